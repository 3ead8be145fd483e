/*
 * Drives the SDK's own account dialog: two accounts logging in one after the other, a wrong
 * password, empty fields, no network, and the exit confirmation. Each test starts from initSdk on
 * a new activity. The helpers fill the "login" dialog's fields, click its button, and take the
 * next login result from the RecordingCallBack. Account names get a nanoTime prefix because the
 * first login of a name succeeds with whatever password it uses, and later logins are checked
 * against that password.
 */
package com.zennolio.gamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.SdkTestSupport.GameActivity;
import com.zennolio.gamesdk.SdkTestSupport.RecordingCallBack;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.utils.XxUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final RecordingCallBack callBack = new RecordingCallBack();
    /**
     * A singleton, so callbacks and orientation set in one test are set on the same object other
     * tests use.
     */
    private final XxAPI api = XxAPI.getInstance();
    private final String prefix = "player" + System.nanoTime();
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = SdkTestSupport.initSdk(callBack);
    }

    @Test
    public void twoAccountsLogInOneAfterTheOther() throws Exception {
        final List<Integer> authentication = new ArrayList<Integer>();
        // Each login adds one authentication state; the two successful logins below leave "[0,
        // 0]".
        api.setAuthenticationCallBack(new AuthenticationCallBack() {
            public void onAuthentication(int state) {
                authentication.add(state);
            }
        });
        api.setScreenOrientation(XxAPI.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals("login:1:success", login(prefix + "a", "pw"));
        // The landscape setting takes effect as SENSOR_LANDSCAPE once login has succeeded.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        String firstUid = api.getUid();
        String firstSession = api.getSessionId(activity);
        assertEquals(prefix + "a", api.getAccountName(activity));
        // XXSDK's user carries the same id that XxAPI reports.
        assertEquals(firstUid, XXSDK.getInstance().getUser().getUserID());

        // fill reopens the dialog here, because a successful login leaves no "login" fragment. The
        // second account then replaces the first one's uid and session.
        assertEquals("login:1:success", login(prefix + "b", "pw"));
        assertEquals(prefix + "b", api.getAccountName(activity));
        assertNotEquals(firstUid, api.getUid());
        assertNotEquals(firstSession, api.getSessionId(activity));
        assertEquals("[0, 0]", authentication.toString());
        assertNull(loginDialog());

        api.logout(activity);
        assertEquals("logout:1:logout success", callBack.next("logout"));
        // After logout, all three getters return empty strings, not null, while XXSDK's user
        // becomes null.
        assertEquals("", api.getUid());
        assertEquals("", api.getAccountName(activity));
        assertEquals("", api.getSessionId(activity));
        assertNull(XXSDK.getInstance().getUser());
    }

    @Test
    public void wrongPasswordFailsAndEmptyFieldsSendNothing() throws Exception {
        // Registers the name with "right"; the result is not checked, but login still requires
        // exactly one new result.
        login(prefix, "right");
        // A wrong password gives code -1 with the server's message, and the name from the earlier
        // login stays.
        assertEquals("login:-1:密码错误", login(prefix, "wrong"));
        assertEquals(prefix, api.getAccountName(activity));

        // Counts are taken before the empty-field attempt. That attempt is stopped by a toast,
        // adding no callback result and sending no login.php request.
        int results = callBack.results.size();
        int sent = SdkTestSupport.server().received("/mpsw/login.php").size();
        fill(prefix, "");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(results, callBack.results.size());
        assertEquals(sent, SdkTestSupport.server().received("/mpsw/login.php").size());
    }

    @Test
    public void loginWithoutNetworkDoesNothing() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, login opens no dialog.
        shadowOf(manager).setActiveNetworkInfo(null);
        api.login(activity);
        assertNull(loginDialog());
    }

    @Test
    public void exitConfirmFinishesAndCancelOnlyCloses() throws Exception {
        api.exit(activity);
        // Cancel only closes the dialog.
        clickExit("xinxin_exit_cencal");
        assertFalse(activity.isFinishing());
        // The single result is the one from init, so cancel reports nothing.
        assertEquals(1, callBack.results.size());

        api.exit(activity);
        // Confirm reports exit code 1 and finishes the activity.
        clickExit("xinxin_exit_sure");
        assertEquals("exit:1:exit", callBack.next("exit"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Waits for the next login result, checks that exactly one result was added, and returns it by
     * its index, before.
     */
    private String login(String account, String password) throws Exception {
        int before = callBack.results.size();
        fill(account, password);
        callBack.next("login");
        assertEquals(before + 1, callBack.results.size());
        return callBack.results.get(before);
    }

    private void fill(String account, String password) {
        // The dialog is opened only when none is showing, so one still open after a failed attempt
        // is reused.
        if (loginDialog() == null) {
            api.login(activity);
        }
        View view = loginDialog().getView();
        ((EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"))).setText(account);
        ((EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"))).setText(password);
        view.findViewById(XxUtils.addRInfo("id", "xinxin_account_login")).performClick();
    }

    private DialogFragment loginDialog() {
        // Pending transactions run first so a dialog just shown can be found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("login");
    }

    private void clickExit(String button) {
        activity.getFragmentManager().executePendingTransactions();
        ((DialogFragment) activity.getFragmentManager().findFragmentByTag("退出确认")).getView()
                .findViewById(XxUtils.addRInfo("id", button)).performClick();
        // Runs the dismissal before the test checks results or isFinishing.
        activity.getFragmentManager().executePendingTransactions();
    }
}
