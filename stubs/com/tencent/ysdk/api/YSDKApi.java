package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the YSDK channel SDK's entry points that the launcher calls: it only logs what
 * reaches it (tag YSDKApi).
 */
public class YSDKApi {
    private static final String TAG = "YSDKApi";

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity.getClass().getName());
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }
}
