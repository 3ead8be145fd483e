package com.zennolio.gamesdk.log;

/**
 * The SDK's log, written to the system log.
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }
}
