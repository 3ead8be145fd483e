/*
 * Drives a game Activity through the SDK under Robolectric and prints each result the SDK hands
 * back. GameActivity passes every lifecycle, result and permission callback on to XxAPI, and print
 * records each XxSDKCallBack result by appending its step name to the shared steps list. play runs
 * the steps in order: init, permissions, login through the login dialog's views, the role report,
 * two payments, the clipboard, lifecycle changes, logout and exit. Login has to finish before role
 * data and pay. After each asynchronous call, waitFor pumps the main looper until that step's
 * result is recorded.
 */
package com.zennolio.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.mobile.dsfh.PayCallbackStateCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import gameserver.GameServer;

/**
 * A game as it uses the SDK, run on Robolectric against the server stand-in; it prints what each
 * call gives back. mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    /**
     * Step names in the order print recorded them; waitFor searches this list from index waited
     * onward.
     */
    static final List<String> steps = new ArrayList<String>();
    /**
     * Start of the part of steps that the next waitFor searches. It moves to steps.size() after
     * each wait, so an older result of the same step is never matched again.
     */
    static int waited;

    /**
     * Each override calls super first, then the matching XxAPI method, then prints, so the SDK
     * always sees a callback after the framework has handled it.
     */
    public static class GameActivity extends Activity implements XxSDKCallBack {
        /**
         * Passed to both requestPermissions and onPermissionsResult. hasPermission prints when
         * nothing needed asking; onPermissionsGranted prints the permissions the user granted.
         */
        final XxPermissionCallbackAdapter permissions = new XxPermissionCallbackAdapter() {
            @Override
            public void hasPermission() {
                print("permissions", "all granted already");
            }

            @Override
            public void onPermissionsGranted(int requestCode, List<String> perms) {
                print("permissions", "granted " + perms);
            }
        };

        /**
         * onLauncherCreate runs before initSDK. The init result comes back later through
         * onInitResult, which play waits for.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            XxAPI.getInstance().onLauncherCreate(this);
            XxAPI.getInstance().initSDK(this, savedInstanceState, this);
        }

        @Override protected void onStart() { super.onStart(); XxAPI.getInstance().onStart(); print("lifecycle", "onStart"); }
        @Override protected void onResume() { super.onResume(); XxAPI.getInstance().onResume(); print("lifecycle", "onResume"); }
        @Override protected void onPause() { super.onPause(); XxAPI.getInstance().onPause(); print("lifecycle", "onPause"); }
        @Override protected void onStop() { super.onStop(); XxAPI.getInstance().onStop(); print("lifecycle", "onStop"); }
        @Override protected void onRestart() { super.onRestart(); XxAPI.getInstance().onRestart(); print("lifecycle", "onRestart"); }
        @Override protected void onDestroy() { super.onDestroy(); XxAPI.getInstance().onDestroy(); print("lifecycle", "onDestroy"); }
        @Override protected void onNewIntent(Intent intent) { super.onNewIntent(intent); XxAPI.getInstance().onNewIntent(intent); print("lifecycle", "onNewIntent"); }
        @Override public void onConfigurationChanged(Configuration c) { super.onConfigurationChanged(c); XxAPI.getInstance().onConfigurationChanged(c); print("lifecycle", "onConfigurationChanged"); }
        @Override protected void onSaveInstanceState(Bundle b) { super.onSaveInstanceState(b); XxAPI.getInstance().onSaveInstanceState(b); print("lifecycle", "onSaveInstanceState"); }
        @Override public void onWindowFocusChanged(boolean f) { super.onWindowFocusChanged(f); XxAPI.getInstance().onWindowFocusChanged(f); print("lifecycle", "onWindowFocusChanged " + f); }

        /**
         * Only XxAPI gets the result; super is not called.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
        }

        /**
         * The same result goes to XxAPI twice: first as a plain forward, then with the adapter so
         * that granted permissions reach it.
         */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            XxAPI.getInstance().onRequestPermissionsResult(requestCode, perms, grantResults);
            XxAPI.getInstance().onPermissionsResult(this, requestCode, perms, grantResults, permissions);
        }

        public void onInitResult(int code, String msg) { print("init", code + " " + msg); }
        public void onLoginResult(int code, String msg) { print("login", code + " " + msg); }
        public void onLogoutResult(int code, String msg) { print("logout", code + " " + msg); }
        public void onExitResult(int code, String msg) { print("exit", code + " " + msg); }

        /**
         * Any code other than Success or Cancel prints as Fail.
         */
        public void onPayResult(int code, String msg) {
            print("pay", (code == PayCallbackStateCode.Success ? "Success" : code == PayCallbackStateCode.Cancel ? "Cancel" : "Fail") + " " + msg);
        }
    }

    @Test
    public void play() throws Exception {
        GameServer server = GameServer.start();
        // setup() runs create, start and resume, so initSDK has already been called when this
        // returns.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        waitFor("init");

        XxAPI api = XxAPI.getInstance();
        // Robolectric shows no permission dialog. The test reads back what was requested, grants
        // all of it, and delivers the result itself with XxAPI.PERMISSIONS_REQUEST.
        api.requestPermissions(game, new String[]{Manifest.permission.CAMERA}, game.permissions);
        String[] asked = shadowOf(game).getLastRequestedPermission().requestedPermissions;
        print("permissions", "asked " + Arrays.toString(asked));
        // One grant per permission asked, so a request for CAMERA alone gives
        // {PERMISSION_GRANTED}.
        int[] grants = new int[asked.length];
        Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
        shadowOf(game.getApplication()).grantPermissions(asked);
        game.onRequestPermissionsResult(XxAPI.PERMISSIONS_REQUEST, asked, grants);

        api.setScreenOrientation(XxAPI.SCREEN_ORIENTATION_LANDSCAPE);
        api.login(game);
        // Without this the login fragment is not yet attached, and findFragmentByTag or getView
        // would return null.
        game.getFragmentManager().executePendingTransactions();
        View login = ((DialogFragment) game.getFragmentManager().findFragmentByTag("login")).getView();
        ((EditText) login.findViewById(XxUtils.addRInfo(game, "id", "xinxin_account_login_account"))).setText("player1");
        ((EditText) login.findViewById(XxUtils.addRInfo(game, "id", "xinxin_account_login_password"))).setText("secret");
        // The SDK resolves view ids by name at runtime, so the fields are found by resource name,
        // filled in, and then the login button is clicked.
        login.findViewById(XxUtils.addRInfo(game, "id", "xinxin_account_login")).performClick();
        waitFor("login");
        // After a successful login the uid, account name and session id can be read.
        print("account", "uid=" + api.getUid() + " name=" + api.getAccountName(game) + " session=" + api.getSessionId(game));

        XXUserExtraData role = new XXUserExtraData();
        // dataType must lie in 0 to 5, per XXUserExtraData.
        role.setDataType(2);
        role.setServerID("1");
        role.setServerName("一区");
        role.setRoleID("9001");
        role.setRoleName("侠客");
        role.setRoleLevel("10");
        role.setMoneyNum("500");
        api.submitExtendData(game, role);
        // The loop keeps polling this same list object, so it only ends if the list grows as
        // requests reach the server. Unlike waitFor, it has no limit on rounds.
        List<Map<String, String>> roles = server.received("/face/andUserInfo.php");
        while (roles.isEmpty()) {
            idle();
        }
        print("role data", "server received " + roles.get(0));

        // Two payments: round 0 sends card0 at price 30 and picks item 0 of the pay-kind dialog,
        // and round 1 sends card1 at price 31 and picks item 1.
        for (int client = 0; client < 2; client++) {
            XXPayParams params = new XXPayParams();
            params.setProductId("card" + client);
            params.setProductName("月卡");
            params.setProductDesc("30天月卡");
            params.setPrice(30 + client);
            params.setBuyNum(1);
            api.pay(game, params);
            // Creating the order is asynchronous, so the test waits until a new dialog replaces
            // the one shown before pay.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            while (ShadowAlertDialog.getLatestAlertDialog() == before) {
                idle();
            }
            // The item index chooses the pay kind in the order the dialog lists them.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(client);
            waitFor("pay");
        }

        // Two separate CopyFunction classes, each set up with the activity before Copy, then read
        // back with Paste.
        com.zennolio.mobile.dsfh.CopyFunction.Init(game);
        com.zennolio.mobile.dsfh.CopyFunction.Copy("邀请码 XX1");
        print("clipboard", "dsfh " + com.zennolio.mobile.dsfh.CopyFunction.Paste());
        com.vellevo.jpzc.ewan.CopyFunction.Init(game);
        com.vellevo.jpzc.ewan.CopyFunction.Copy("邀请码 XX2");
        print("clipboard", "ewan " + com.vellevo.jpzc.ewan.CopyFunction.Paste());

        // Drives the remaining lifecycle callbacks so that each forward to XxAPI runs and prints a
        // lifecycle line.
        controller.saveInstanceState(new Bundle());
        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent("again"));
        controller.windowFocusChanged(true);
        controller.configurationChange(new Configuration(game.getResources().getConfiguration()));

        api.logout(game);
        waitFor("logout");
        // Printed after logout to show what uid and name read once the user is cleared.
        print("account", "uid=" + api.getUid() + " name=" + api.getAccountName(game));

        api.exit(game);
        // The exit dialog must be attached before it is found by its tag and its confirm button is
        // clicked.
        game.getFragmentManager().executePendingTransactions();
        ((DialogFragment) game.getFragmentManager().findFragmentByTag("退出确认")).getView()
                .findViewById(XxUtils.addRInfo(game, "id", "xinxin_exit_sure")).performClick();
        waitFor("exit");
        // Shows whether the confirmed exit finished the activity.
        print("exit", "finishing=" + game.isFinishing());
        controller.pause().stop().destroy();
    }

    static void print(String step, String result) {
        steps.add(step);
        System.out.println("[" + step + "] " + result);
    }

    /**
     * Waits for a result of this step printed since the last wait.
     */
    static void waitFor(String step) throws Exception {
        // At most 500 rounds of about 20 ms each, so roughly 10 s plus looper work. If the step
        // never shows up, this returns anyway without failing.
        for (int i = 0; i < 500 && !steps.subList(waited, steps.size()).contains(step); i++) {
            idle();
        }
        waited = steps.size();
    }

    static void idle() throws InterruptedException {
        // Runs the queued main-looper tasks, then sleeps so results posted from other threads have
        // time to arrive.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }
}
