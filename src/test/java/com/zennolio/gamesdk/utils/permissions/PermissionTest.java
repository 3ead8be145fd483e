/*
 * Robolectric tests that drive XxAPI's permission request and result handling against a shadowed
 * activity, with every answer that reaches the callback recorded as a string in told. Each test
 * either calls requestPermissions and inspects the last permission request the shadow activity
 * saw, or feeds onPermissionsResult a hand-made result and then checks told and any AlertDialog
 * that was shown. Only hasPermission and onPermissionsGranted are overridden, so any other
 * callback outcome leaves told empty.
 */
package com.zennolio.gamesdk.utils.permissions;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.zennolio.gamesdk.SdkTestSupport;
import com.zennolio.gamesdk.SdkTestSupport.GameActivity;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String AUDIO = Manifest.permission.RECORD_AUDIO;
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private final GameActivity activity = SdkTestSupport.activity();
    /**
     * JUnit builds a new test instance for each test method, so told starts empty in every test.
     */
    private final List<String> told = new ArrayList<String>();
    /**
     * Answers are recorded as "has" or as "granted <requestCode> <count>", which lets the
     * assertions compare plain strings.
     */
    private final XxPermissionCallbackAdapter callback = new XxPermissionCallbackAdapter() {
        @Override
        public void hasPermission() {
            told.add("has");
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            told.add("granted " + requestCode + " " + perms.size());
        }
    };

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        // All three permissions are granted beforehand, so nothing is missing. hasPermission fires
        // and no system request is made, even with null as the permission list.
        shadowOf(activity.getApplication()).grantPermissions(PHONE, STORAGE, AUDIO);
        XxAPI.getInstance().requestPermissions(activity, null, callback);
        assertEquals(Arrays.asList("has"), told);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreAskedAndAllGrantedIsTold() {
        XxAPI.getInstance().requestPermissions(activity, new String[]{AUDIO}, callback);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(XxAPI.PERMISSIONS_REQUEST, request.requestCode);
        // Three permissions are requested although only AUDIO was passed, so the SDK adds
        // permissions of its own to the request.
        assertEquals(3, request.requestedPermissions.length);

        // The result is built by hand rather than taken from the request. With both entries
        // granted, onPermissionsGranted gets the request code and a two-item list, recorded as
        // "granted 1010 2", so PERMISSIONS_REQUEST is 1010 here.
        XxAPI.getInstance().onPermissionsResult(activity, XxAPI.PERMISSIONS_REQUEST,
                new String[]{PHONE, STORAGE}, new int[]{GRANTED, GRANTED}, callback);
        assertEquals(Arrays.asList("granted 1010 2"), told);
    }

    @Test
    public void aPartialDenialAsksAgainForTheDeniedOnlyAfterTheRationale() {
        // A true rationale flag for AUDIO makes its denial count as not permanent, so the
        // rationale dialog is shown instead of the settings dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(AUDIO, true);
        XxAPI.getInstance().onPermissionsResult(activity, XxAPI.PERMISSIONS_REQUEST,
                new String[]{PHONE, AUDIO}, new int[]{GRANTED, DENIED}, callback);
        // With AUDIO denied, onPermissionsGranted is not called for PHONE alone.
        assertTrue(told.isEmpty());
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏运行需要一些必要的权限，请给予授权", shadowOf(rationale).getMessage().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-looper work posted by the click before the new request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the denied permission is asked for again, not the granted PHONE.
        assertArrayEquals(new String[]{AUDIO}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aPermanentDenialShowsTheSettingsDialog() {
        // No rationale flag is set for PHONE, so its denial is handled as permanent: the settings
        // dialog is shown and nothing is requested again.
        XxAPI.getInstance().onPermissionsResult(activity, XxAPI.PERMISSIONS_REQUEST,
                new String[]{PHONE}, new int[]{DENIED}, callback);
        assertEquals("权限被拒绝", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void anotherRequestCodeIsIgnored() {
        // Code 7 is not PERMISSIONS_REQUEST, so neither a denial nor a grant leads to a callback
        // or a dialog.
        XxAPI.getInstance().onPermissionsResult(activity, 7, new String[]{PHONE}, new int[]{DENIED}, callback);
        XxAPI.getInstance().onPermissionsResult(activity, 7, new String[]{PHONE}, new int[]{GRANTED}, callback);
        assertTrue(told.isEmpty());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
