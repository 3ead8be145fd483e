/*
 * Covers the SDK's network paths. A crash stored by the crash handler is uploaded to
 * sdkErrorLog.php by the next initSDK. Role data is posted to andUserInfo.php. The HttpFunction
 * helpers are run against GameServer and a local HttpServer, and XxHttpUtils callbacks are checked
 * for a refusal and an unreachable host. Each test clears the list of recorded forms it checks
 * before acting, so only its own requests count. Background work is awaited, and a fixed 300 ms
 * idle shows that nothing more arrives.
 */
package com.zennolio.gamesdk.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.http.function.HttpFunction;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxCrashHandler;
import com.zennolio.gamesdk.SdkTestSupport;
import com.zennolio.gamesdk.SdkTestSupport.GameActivity;
import com.zennolio.gamesdk.SdkTestSupport.RecordingCallBack;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.utils.XxCrashHandlerInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private static final String ERROR_LOG = "/mpsw/sdkErrorLog.php";
    private static final String ROLE_DATA = "/face/andUserInfo.php";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void crashIsStoredHandedOnUploadedAtInitThenDeleted() throws Exception {
        // This handler is installed before XxCrashHandler.init, so the assertion shows the crash
        // is handed on to the handler that was the default before init.
        final List<Throwable> handedOn = new ArrayList<Throwable>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                handedOn.add(e);
            }
        });
        XxCrashHandler.getInstance().init(app);
        IllegalStateException crash = new IllegalStateException("boom");
        // The installed handler is called directly on this thread rather than by throwing.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(Collections.singletonList(crash), handedOn);

        final List<Map<String, String>> received = SdkTestSupport.server().received(ERROR_LOG);
        received.clear();
        SdkTestSupport.initSdk(new RecordingCallBack());
        SdkTestSupport.await("crash upload", new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only when there is exactly one upload and the stored crash text is
                // empty, so deletion after a successful upload is part of the condition.
                return received.size() == 1 && XxCrashHandlerInfoUtils.getCrashHandlerInfo(app).isEmpty();
            }
        });
        assertTrue(received.get(0).get("msg").contains("java.lang.IllegalStateException: boom"));
        // Crash uploads carry type "3" and a non-empty error_time.
        assertEquals("3", received.get(0).get("type"));
        assertFalse(received.get(0).get("error_time").isEmpty());
    }

    @Test
    public void crashIsKeptWhenTheServerRefusesIt() throws Exception {
        // The stored text has no time part; per the test name the server refuses it.
        XxCrashHandlerInfoUtils.saveCrashHandlerInfo(app, "crash without a time");
        final List<Map<String, String>> received = SdkTestSupport.server().received(ERROR_LOG);
        received.clear();
        SdkTestSupport.initSdk(new RecordingCallBack());
        SdkTestSupport.await("crash upload", new Callable<Boolean>() {
            public Boolean call() {
                return received.size() == 1;
            }
        });
        // After 300 ms, a delete following the refused upload would already have run.
        idle(300);
        assertEquals("crash without a time", XxCrashHandlerInfoUtils.getCrashHandlerInfo(app));
    }

    @Test
    public void noCrashUploadWithoutChannelId() throws Exception {
        // Removing XINXIN_CHANNELID from the meta-data stops the crash upload at init.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("XINXIN_CHANNELID");
        XxCrashHandlerInfoUtils.saveCrashHandlerInfo(app, "crash");
        SdkTestSupport.server().received(ERROR_LOG).clear();
        SdkTestSupport.initSdk(new RecordingCallBack());
        // A fixed wait is used because the expected outcome is that no request arrives.
        idle(300);
        assertTrue(SdkTestSupport.server().received(ERROR_LOG).isEmpty());
    }

    @Test
    public void roleDataArrivesWithEveryFieldAndABadTypeSendsNothing() throws Exception {
        GameActivity activity = SdkTestSupport.initSdk(new RecordingCallBack());
        final List<Map<String, String>> received = SdkTestSupport.server().received(ROLE_DATA);
        received.clear();
        XxAPI.getInstance().submitExtendData(activity, role(1));
        // Types 1 and 5 are both sent, and the forms may arrive in either order.
        XxAPI.getInstance().submitExtendData(activity, role(5));
        SdkTestSupport.await("role data", new Callable<Boolean>() {
            public Boolean call() {
                return received.size() == 2;
            }
        });
        List<Map<String, String>> forms = new ArrayList<Map<String, String>>(received);
        // Sorted by dataType; a string compare is enough for single digits.
        Collections.sort(forms, (a, b) -> a.get("dataType").compareTo(b.get("dataType")));
        assertEquals("1", forms.get(0).get("dataType"));
        Map<String, String> form = forms.get(1);
        assertEquals("5", form.get("dataType"));
        assertEquals("1", form.get("mtype"));
        assertEquals("1001", form.get("site_id"));
        // role(5) gives s5, 区5, r5, 角色5, 5 and 500, joined with "|" for one comparison.
        assertEquals("s5|区5|r5|角色5|5|500", form.get("serverID") + "|" + form.get("serverName") + "|"
                + form.get("roleID") + "|" + form.get("roleName") + "|" + form.get("roleLevel") + "|" + form.get("moneyNum"));
        // No account is logged in during this test, so both fields are "nologin".
        assertEquals("nologin", form.get("userid"));
        assertEquals("nologin", form.get("uname"));
        assertTrue(form.containsKey("imei"));

        XxAPI.getInstance().submitExtendData(activity, role(7));
        idle(300);
        assertEquals(2, received.size());
        // Type 7 is stopped before sending: the received count stays 2 and a toast names the type.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error datatype:7"));
    }

    @Test
    public void httpFunctionReturnsTheAnswerBody() throws Exception {
        GameServer server = SdkTestSupport.server();
        Map<String, Object> query = Collections.<String, Object>singletonMap("versionName", "1.0");
        // httpGet sends the map as the query and returns the body text unchanged.
        assertEquals("{\"UpdateType\":\"0\",\"ret\":1,\"msg\":\"success\"}",
                HttpFunction.httpGet("https://face.sdk.example/mpsw/version.php", query));
        // The last recorded version.php form shows the query reached the server.
        assertEquals("1.0", server.received("/mpsw/version.php").get(server.received("/mpsw/version.php").size() - 1).get("versionName"));
        // A refusal with ret 0 still comes back as the body text, not null.
        assertEquals("{\"ret\":0,\"msg\":\"dataType must be 0 to 5\"}",
                HttpFunction.httpPost("https://stats.example/face/andUserInfo.php",
                        Collections.<String, Object>singletonMap("dataType", "9")));
    }

    @Test
    public void httpFunctionReadsAnyAnswerLengthAndReturnsNullOnFailure() throws Exception {
        // Port 0 lets the system pick a free port, read back below.
        HttpServer plain = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        plain.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "{\"ret\":1}".getBytes("UTF-8");
                String path = exchange.getRequestURI().getPath();
                // 0 sends the body chunked, with no Content-Length; -1 sends Content-Length: 0.
                exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, path.equals("/empty") ? -1 : 0);
                // /empty writes no body, matching the -1 length.
                if (!path.equals("/empty")) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        plain.start();
        try {
            String base = "http://localhost:" + plain.getAddress().getPort();
            Map<String, Object> form = Collections.<String, Object>singletonMap("password", "p");
            // A chunked body with no Content-Length is still read whole.
            assertEquals("{\"ret\":1}", HttpFunction.httpPost(base + "/chunked", form));
            // An empty body gives "" rather than null.
            assertEquals("", HttpFunction.httpPost(base + "/empty", form));
            assertNull(HttpFunction.httpPost(base + "/error", form));
            // Status 500 gives null for both post and get, even though a body is sent.
            assertNull(HttpFunction.httpGet(base + "/error", form));
            // A connection to port 1 on localhost also gives null.
            assertNull(HttpFunction.httpGet("http://localhost:1/nothing", form));
        } finally {
            // Stopped in finally so the server closes even when an assertion fails.
            plain.stop(0);
        }
    }

    @Test
    public void refusalsAndUnreachableServersReachOnError() throws Exception {
        // GameServer is started so the first request below gets an answer.
        SdkTestSupport.server();
        final List<String> errors = new ArrayList<String>();
        // onNext also appends, so if either request reached onNext, "next" would take a slot and
        // the assertions below would fail.
        Callback<BaseData> callback = new Callback<BaseData>(BaseData.class) {
            protected void onError(int ret, String msg) {
                errors.add(ret + ":" + msg);
            }

            protected void onNext(BaseData data) {
                errors.add("next");
            }
        };
        // Only account is sent, and the server refuses with ret 0.
        XxHttpUtils.getInstance().post().url("https://face.sdk.example/mpsw/login.php")
                .addParams("account", "a").build().execute(callback);
        XxHttpUtils.getInstance().post().url("https://localhost:1/nothing")
                .addParams("password", "SeCrEt-991").build().execute(callback);
        SdkTestSupport.await("two errors", new Callable<Boolean>() {
            public Boolean call() {
                return errors.size() == 2;
            }
        });
        // The errors arrive in either order. After sorting, "-1:…" comes before "0:…" because '-'
        // sorts before '0'.
        Collections.sort(errors);
        // An unreachable server reaches onError with ret -1 and a fixed message.
        assertEquals("-1:无法解析服务器返回", errors.get(0));
        assertEquals("0:账号或密码不能为空", errors.get(1));
    }

    /**
     * Every field is derived from type; for example, 5 gives serverID s5, roleLevel "5" and
     * moneyNum "500".
     */
    private static XXUserExtraData role(int type) {
        XXUserExtraData data = new XXUserExtraData();
        data.setDataType(type);
        data.setServerID("s" + type);
        data.setServerName("区" + type);
        data.setRoleID("r" + type);
        data.setRoleName("角色" + type);
        data.setRoleLevel(String.valueOf(type));
        data.setMoneyNum(type + "00");
        return data;
    }

    /**
     * Lets wall-clock time pass while the main looper keeps running through await; 300 ms is well
     * under await's ten-second limit.
     */
    private static void idle(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        SdkTestSupport.await("time", new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() >= end;
            }
        });
    }
}
