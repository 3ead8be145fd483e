package com.zennolio.gamesdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zennolio.game.sdk.XxSDKCallBack;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import gameserver.GameServer;

/**
 * What the tests share: the server stand-in, a game activity that hands its results to XxAPI,
 * a callback that records what the game is told, and waiting for the SDK's background work.
 */
public class SdkTestSupport {

    public static class GameActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each result as "kind:code:msg".
     */
    public static class RecordingCallBack implements XxSDKCallBack {
        public final List<String> results = new ArrayList<String>();

        public void onInitResult(int code, String msg) { results.add("init:" + code + ":" + msg); }
        public void onLoginResult(int code, String msg) { results.add("login:" + code + ":" + msg); }
        public void onLogoutResult(int code, String msg) { results.add("logout:" + code + ":" + msg); }
        public void onPayResult(int code, String msg) { results.add("pay:" + code + ":" + msg); }
        public void onExitResult(int code, String msg) { results.add("exit:" + code + ":" + msg); }

        private int read;

        /**
         * The first result of this kind not yet returned, waiting for it.
         */
        public String next(final String kind) throws Exception {
            await(kind, () -> results.subList(read, results.size()).stream().anyMatch(r -> r.startsWith(kind + ":")));
            while (!results.get(read).startsWith(kind + ":")) {
                read++;
            }
            return results.get(read++);
        }
    }

    public static GameServer server() throws Exception {
        return GameServer.start();
    }

    public static GameActivity activity() {
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * initSDK on a new game activity, waiting for its result.
     */
    public static GameActivity initSdk(RecordingCallBack callBack) throws Exception {
        server();
        GameActivity activity = activity();
        XxAPI.getInstance().initSDK(activity, null, callBack);
        callBack.next("init");
        return activity;
    }
}
