/*
 * Uploads log lines as form posts of level, tag and message. The two public methods differ only in
 * the level they send, "info" or "error".
 */
package com.zennolio.gamesdk.net.service;

import com.zennolio.gamesdk.net.http.XxHttpUtils;

/**
 * Sends the SDK's log lines to the server, off the main thread.
 */
public class SystemService {
    private static final String LOG_URL = "https://face.sdk.example/mpsw/sdkLog.php";
    private static SystemService mInstance;

    private SystemService() {
    }

    public static SystemService getInstance() {
        if (mInstance == null) {
            mInstance = new SystemService();
        }
        return mInstance;
    }

    public void upInfoToServerThread(String tag, String msg) {
        upToServer("info", tag, msg);
    }

    public void upErrorToServerThread(String tag, String msg) {
        upToServer("error", tag, msg);
    }

    private void upToServer(String level, String tag, String msg) {
        // execute without a callback runs the post on XxHttpUtils' pool and ignores the answer.
        // The caller never waits, and a failed upload is simply lost.
        XxHttpUtils.getInstance().post()
                .url(LOG_URL)
                .addParams("level", level)
                .addParams("tag", tag)
                .addParams("msg", msg)
                .build()
                .execute();
    }
}
