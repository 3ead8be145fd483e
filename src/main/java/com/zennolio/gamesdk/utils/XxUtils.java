package com.zennolio.gamesdk.utils;

import android.content.Context;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * Resource ids by name, so the SDK's layouts resolve in whatever package the game builds.
 */
public class XxUtils {

    /**
     * Looks the name up in the context set by init.
     */
    public static int addRInfo(String type, String name) {
        return addRInfo(XxBaseInfo.gContext, type, name);
    }

    /**
     * 0 when there is no such resource.
     */
    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
