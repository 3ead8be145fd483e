/*
 * Checks that when the plugin config lists a user plugin and a pay plugin, XxAPI routes role data,
 * login, pay, logout, lifecycle calls and exit through those plugins. setUp loads the plugin info
 * from an in-memory XML before initSdk runs. Results are read from three places: the
 * RecordingCallBack, the "ChannelUser" log tag, and the sdkLog.php forms the GameServer records.
 */
package com.zennolio.game.sdk;

import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.SdkTestSupport;
import com.zennolio.gamesdk.SdkTestSupport.GameActivity;
import com.zennolio.gamesdk.SdkTestSupport.RecordingCallBack;
import com.zennolio.gamesdk.XxAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A channel build: xinxin_plugin_config.xml lists the user and pay plugins.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelRouteTest {
    /**
     * Shared by setUp's initSdk and each test, which reads results in order through next.
     */
    private final RecordingCallBack callBack = new RecordingCallBack();
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        final AssetManager assets = mock(AssetManager.class);
        // The AssetManager answers only this file name. The expected log lines below pair the type
        // 1 entry with sdkuser and the type 2 entry with sdkpay.
        when(assets.open("xinxin_plugin_config.xml")).thenReturn(new ByteArrayInputStream(
                ("<plugins><plugin name=\"com.a.b.c.b.a\" type=\"1\"/>"
                        + "<plugin name=\"com.a.b.c.b.b\" type=\"2\"/></plugins>").getBytes("UTF-8")));
        // The application context is wrapped only to override getAssets. Plugin info is loaded
        // before initSdk, so the factory already holds both entries when the SDK initialises.
        XXPluginFactory.getInstance().loadPluginInfo(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
        activity = SdkTestSupport.initSdk(callBack);
    }

    @Test
    public void pluginsTakeTheRoute() throws Exception {
        // StartupTest shows true for the default build; here the loaded plugins make it false.
        assertFalse(XxConnectSDK.getInstance().isXinxin());
        XXUserExtraData data = new XXUserExtraData();
        data.setDataType(2);
        data.setRoleID("r9");
        XxAPI.getInstance().submitExtendData(activity, data);
        // The plugin logs the call as "submitExtraData <dataType> <roleID>", so dataType 2 and
        // role r9 give this text.
        assertEquals("submitExtraData 2 r9", ShadowLog.getLogsForTag("ChannelUser").get(0).msg);
        // await polls this same list object, so the test passes only if the list grows as log
        // requests arrive.
        final List<Map<String, String>> logs = SdkTestSupport.server().received("/mpsw/sdkLog.php");
        SdkTestSupport.await("plugin log lines", new Callable<Boolean>() {
            public Boolean call() {
                return logs.size() >= 2;
            }
        });
        List<String> lines = new ArrayList<String>();
        // Each form becomes "level msg", for example "info add com.a.b.c.b.a u sdkuser". contains
        // is used because the order of the two lines is not checked.
        for (Map<String, String> log : logs) {
            lines.add(log.get("level") + " " + log.get("msg"));
        }
        assertTrue(lines.toString(), lines.contains("info add com.a.b.c.b.a u sdkuser"));
        assertTrue(lines.toString(), lines.contains("info add com.a.b.c.b.b is sdkpay"));
    }

    @Test
    public void accountsPayAndLifecycleGoThroughThePlugins() throws Exception {
        XxAPI api = XxAPI.getInstance();
        api.login(activity);
        // The channel plugin answers with code 0 and its own message.
        assertEquals("login:0:channel login cancelled", callBack.next("login"));
        XXPayParams params = new XXPayParams();
        params.setPrice(30);
        api.pay(activity, params);
        // The plugin's message ends with the price, 30, taken from setPrice.
        assertEquals("pay:0:channel pay cancelled: 30", callBack.next("pay"));
        api.logout(activity);
        assertEquals("logout:1:channel logout", callBack.next("logout"));
        api.onStart();
        api.onWindowFocusChanged(true);
        api.onActivityResult(3, 0, null);
        api.onRequestPermissionsResult(4, new String[0], new int[0]);
        // The count covers everything logged under ChannelUser during this test, including login,
        // pay and logout. A new log line on any of these paths changes it.
        assertEquals(4, ShadowLog.getLogsForTag("ChannelUser").size());
        api.exit(activity);
        assertEquals("exit:1:channel exit", callBack.next("exit"));
        // Exit through the plugin reports code 1 and finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
