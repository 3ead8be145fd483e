package com.zennolio.gamesdk.utils;

import android.content.Context;

/**
 * The last crash XxCrashHandler caught, kept until the server has it.
 */
public class XxCrashHandlerInfoUtils {
    private static final String CRASH_INFO = "CRASHHANDLERINFO";

    public static void saveCrashHandlerInfo(Context context, String info) {
        SPUtils.put(context, CRASH_INFO, info);
    }

    /**
     * "" when no crash is stored.
     */
    public static String getCrashHandlerInfo(Context context) {
        return (String) SPUtils.get(context, CRASH_INFO, "");
    }

    public static void delCrashHandlerInfo(Context context) {
        SPUtils.put(context, CRASH_INFO, "");
    }
}
