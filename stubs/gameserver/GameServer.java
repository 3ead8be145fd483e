package gameserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's server (face.sdk.example, stats.example): HTTPS on 127.0.0.1:443 with
 * the key of -Djavax.net.ssl.keyStore, reached through the hosts file stubs/hosts. It answers
 * every URL the SDK posts to from the request and what it keeps in memory: accounts, orders, the
 * published version and every request it received.
 */
public class GameServer implements HttpHandler {
    private static GameServer instance;

    private final Gson gson = new Gson();
    private final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();
    private final Map<String, String[]> accounts = new HashMap<String, String[]>();
    private int nextUserId = 10001;
    private int nextOrderId = 1;
    private String[] publishedVersion;

    /**
     * Starts the server once for this process.
     */
    public static synchronized GameServer start() throws Exception {
        if (instance == null) {
            GameServer server = new GameServer();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            https.createContext("/", server);
            https.start();
            instance = server;
        }
        return instance;
    }

    /**
     * The forms received on a path, oldest first.
     */
    public synchronized List<Map<String, String>> received(String path) {
        if (!received.containsKey(path)) {
            received.put(path, new ArrayList<Map<String, String>>());
        }
        return received.get(path);
    }

    /**
     * From now on a game whose version differs from versionName is asked to update
     * (updateType "2" offered, "3" forced).
     */
    public synchronized void publishVersion(String versionName, String updateType, String tip) {
        publishedVersion = new String[]{versionName, updateType, tip};
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = parseForm("POST".equals(exchange.getRequestMethod())
                ? new String(readAll(exchange.getRequestBody()), "UTF-8") : query == null ? "" : query);
        byte[] body;
        String type = "application/json;charset=utf-8";
        synchronized (this) {
            received(path).add(form);
            if (path.startsWith("/download/")) {
                body = apkBytes(path);
                type = "application/vnd.android.package-archive";
            } else {
                body = gson.toJson(answer(path, form)).getBytes("UTF-8");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private Map<String, Object> answer(String path, Map<String, String> form) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if ("/mpsw/sdkErrorLog.php".equals(path)) {
            return isEmpty(form.get("msg")) || isEmpty(form.get("error_time"))
                    ? error("msg and error_time are required") : ok(answer);
        } else if ("/face/andUserInfo.php".equals(path)) {
            int dataType = toInt(form.get("dataType"));
            return dataType < 0 || dataType > 5 ? error("dataType must be 0 to 5") : ok(answer);
        } else if ("/mpsw/sdkLog.php".equals(path)) {
            return ok(answer);
        } else if ("/mpsw/version.php".equals(path)) {
            boolean update = publishedVersion != null && !publishedVersion[0].equals(form.get("versionName"));
            answer.put("UpdateType", update ? publishedVersion[1] : "0");
            if (update) {
                answer.put("versionName", publishedVersion[0]);
                answer.put("UpdateTip", publishedVersion[2]);
                answer.put("downloadPath", "https://face.sdk.example/download/game-" + publishedVersion[0] + ".apk");
            }
            return ok(answer);
        } else if ("/mpsw/login.php".equals(path)) {
            return login(form.get("account"), form.get("password"), answer);
        } else if ("/mpsw/createOrder.php".equals(path)) {
            if (toInt(form.get("price")) <= 0) {
                return error("price must be above 0");
            }
            answer.put("orderid", String.valueOf(nextOrderId++));
            answer.put("partnerid", "2088" + form.get("appid"));
            answer.put("notify_url", "https://face.sdk.example/mpsw/notify.php");
            return ok(answer);
        }
        return error("no such url: " + path);
    }

    /**
     * An account is made on its first login; after that its password must match.
     */
    private Map<String, Object> login(String account, String password, Map<String, Object> answer) {
        if (isEmpty(account) || isEmpty(password)) {
            return error("账号或密码不能为空");
        }
        String[] user = accounts.get(account);
        if (user == null) {
            user = new String[]{String.valueOf(nextUserId++), password};
            accounts.put(account, user);
        } else if (!user[1].equals(password)) {
            return error("密码错误");
        }
        answer.put("userID", user[0]);
        answer.put("username", account);
        answer.put("sessionid", UUID.randomUUID().toString());
        answer.put("authentication", 0);
        return ok(answer);
    }

    private static Map<String, Object> ok(Map<String, Object> answer) {
        answer.put("ret", 1);
        answer.put("msg", "success");
        return answer;
    }

    private static Map<String, Object> error(String msg) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("ret", 0);
        answer.put("msg", msg);
        return answer;
    }

    /**
     * The bytes of a published package: its name repeated to 64 KiB.
     */
    private static byte[] apkBytes(String path) throws IOException {
        byte[] name = path.getBytes("UTF-8");
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = name[i % name.length];
        }
        return apk;
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return Collections.unmodifiableMap(values);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
