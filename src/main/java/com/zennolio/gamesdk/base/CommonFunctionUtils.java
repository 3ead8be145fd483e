/*
 * Small helpers: a connectivity check and the site id read from the manifest meta-data.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennolio.game.sdk.utils.XXHttpUtils;

public class CommonFunctionUtils {

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as no network, so the
        // method returns false instead of throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The promotion site of this build, meta-data XINXIN_SITEID; "" when there is none.
     */
    public static String getSiteId(Context context) {
        Object siteId = XXHttpUtils.getObjectFromMateData(context, "XINXIN_SITEID");
        // toString lets a numeric meta-data value come back as text.
        return siteId == null ? "" : siteId.toString();
    }
}
