/*
 * Covers SDK startup: the manifest's application, initSDK filling XxBaseInfo, the version-update
 * dialog, and the launcher hooks. The application part checks that the crash handler is installed
 * and that resources and assets can be read. Version data is published on GameServer before
 * initSdk, and the dialog is looked up by its "versionUpdate" fragment tag. The launcher tests
 * show that a channel id changed in the package meta-data at runtime changes whether YSDK is
 * reached.
 */
package com.zennolio.game.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.SdkTestSupport;
import com.zennolio.gamesdk.SdkTestSupport.GameActivity;
import com.zennolio.gamesdk.SdkTestSupport.RecordingCallBack;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.versionupdate.service.XxDownLoadService;
import com.zennolio.gamesdk.versionupdate.versionupdates.VersionUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Each initSdk call in a test appends its init result here first.
     */
    private final RecordingCallBack callBack = new RecordingCallBack();

    @Test
    public void applicationFromManifestInstallsCrashHandlerAndReadsResources() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof XXApplication);
        // The handler is already the default one just from the application starting; the test
        // makes no init call.
        assertSame(XxCrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertNotEquals(0, XxUtils.addRInfo(app, "layout", "xinxin_view_versionundate"));
        assertTrue(XXSDKTools.getAssetConfigs(app, "xinxin_plugin_config.xml").contains("<plugins>"));
        // A missing asset gives null rather than an exception.
        assertNull(XXSDKTools.getAssetConfigs(app, "missing.xml"));
        // The same "1001" later appears in XxBaseInfo.gAppId and as site_id in NetworkTest's role
        // data.
        assertEquals("1001", XXSDK.getInstance().getSDKParams().getString("XINXIN_APPID"));
    }

    @Test
    public void initReportsSuccessWithBaseInfo() throws Exception {
        SdkTestSupport.initSdk(callBack);
        assertEquals("init:1:init success", callBack.results.get(0));
        assertEquals("1", XxBaseInfo.gChannelId);
        assertEquals("1001", XxBaseInfo.gAppId);
        assertNotNull(XxBaseInfo.gContext);
        // Contrast with ChannelRouteTest, where a config listing plugins makes this false.
        assertTrue(XxConnectSDK.getInstance().isXinxin());
    }

    @Test
    public void forcedUpdateCannotBeClosedAndDownloadsTheNewVersion() throws Exception {
        // Type "3" hides both cancel and close, type "2" keeps cancel. A published "1.0" gives no
        // dialog even with type "3", so the version name decides whether a dialog appears and the
        // type decides whether it can be dismissed.
        SdkTestSupport.server().publishVersion("2.0", "3", "发现新版本");
        View view = updateDialog(SdkTestSupport.initSdk(callBack)).getView();
        assertEquals(View.GONE, view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_cancel")).getVisibility());
        assertEquals(View.GONE, view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia")).getVisibility());
        // Confirm starts XxDownLoadService; the intent is read back below.
        view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_confirm")).performClick();

        final Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedService();
        // The downloadTaskId extra carries the full download URL of the published version.
        assertEquals("https://face.sdk.example/download/game-2.0.apk", intent.getStringExtra("downloadTaskId"));
        // The captured intent is not run by itself, so the service is built with it and given
        // flags 0 and startId 1.
        Robolectric.buildService(XxDownLoadService.class, intent).create().startCommand(0, 1);
        // The download runs in the background and ends by opening a package installer session,
        // which is polled here.
        SdkTestSupport.await("install offer", new Callable<Boolean>() {
            public Boolean call() {
                return !app.getPackageManager().getPackageInstaller().getAllSessions().isEmpty();
            }
        });
        // The file is stored under APK_NAME in the app's files dir. The body is 64 KiB and starts
        // with the request path: "/download/" (10 bytes) plus "game-2.0.apk" (12 bytes) makes 22.
        byte[] apk = Files.readAllBytes(new File(app.getFilesDir(), XxDownLoadService.APK_NAME).toPath());
        assertEquals(64 * 1024, apk.length);
        assertEquals("/download/game-2.0.apk", new String(apk, 0, 22, "UTF-8"));
    }

    @Test
    public void optionalUpdateKeepsCancelAndCurrentVersionShowsNone() throws Exception {
        GameServer server = SdkTestSupport.server();
        server.publishVersion("2.1", "2", "可选更新");
        View view = updateDialog(SdkTestSupport.initSdk(callBack)).getView();
        assertEquals(View.VISIBLE, view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_cancel")).getVisibility());

        server.publishVersion("1.0", "3", "当前版本");
        // A new callback and a new activity keep this init's result and fragments apart from the
        // first one; updateDialog returns null when no dialog was shown.
        assertNull(updateDialog(SdkTestSupport.initSdk(new RecordingCallBack())));
    }

    @Test
    public void launcherReachesYsdkOnlyForItsChannels() {
        GameActivity activity = SdkTestSupport.activity();
        // With the default channel id, neither hook logs under YSDKApi.
        XxAPI.getInstance().onLauncherCreate(activity);
        XxAPI.getInstance().onLauncherNewIntent(new Intent("other"));
        assertTrue(ShadowLog.getLogsForTag("YSDKApi").isEmpty());

        // The meta-data is changed after the activity exists, and the hooks' behaviour changes, so
        // the channel id is read at call time; 56 is a channel that reaches YSDK.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putInt("XINXIN_CHANNELID", 56);
        XxAPI.getInstance().onLauncherCreate(activity);
        XxAPI.getInstance().onLauncherNewIntent(new Intent("again"));
        // The two calls give three YSDKApi lines, and the last one carries the new intent's action
        // "again".
        assertEquals(3, ShadowLog.getLogsForTag("YSDKApi").size());
        assertTrue(ShadowLog.getLogsForTag("YSDKApi").get(2).msg.contains("again"));
    }

    private static VersionUpdateDialog updateDialog(GameActivity activity) {
        // Running pending transactions first makes a dialog shown with a plain commit findable by
        // its tag.
        activity.getFragmentManager().executePendingTransactions();
        return (VersionUpdateDialog) activity.getFragmentManager().findFragmentByTag("versionUpdate");
    }
}
