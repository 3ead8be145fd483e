package com.zennolio.gamesdk.utils.permissions.callback;

import java.util.List;

/**
 * The game overrides what it wants to hear of XxAPI's permission requests.
 */
public class XxPermissionCallbackAdapter {

    /**
     * Every permission asked for was already granted.
     */
    public void hasPermission() {
    }

    /**
     * The player granted every permission of the request.
     */
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
