// Replacement server for the app's backend (stubs/): the web area's plain paths, the H5 page that tries the JS bridge (GET /h5/web) and the Hive log receiver (POST /clientlog.php).
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * GET /h5/web: a page whose buttons call the app's JS modules through window.JsBridge.invoke
 * ({module, action, params, callback}) for the catalogue's first books. POST /clientlog.php: one
 * Hive log (form json = AES-CBC hex with LogPoster's key and IV, isencrypt = 1), kept decrypted.
 */
public final class WebCommands {
    private static final List<String> HIVE_LOGS = Collections.synchronizedList(new ArrayList<>());

    /** The Hive logs received so far, oldest first, as the JSON the app sent. */
    public static List<String> hiveLogs() {
        synchronized (HIVE_LOGS) {
            return new ArrayList<>(HIVE_LOGS);
        }
    }

    static void paths(Server server, HttpServer http) {
        http.createContext("/h5/web", ex -> send(ex, "text/html; charset=utf-8", page(server)));
        http.createContext("/clientlog.php", WebCommands::log);
    }

    static byte[] page(Server server) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>书友活动</title>"
                + "<script>function call(m,a,p){window.JsBridge.invoke(JSON.stringify({module:m,action:a,params:p,callback:'show'}));}"
                + "function show(r){document.getElementById('out').textContent=JSON.stringify(r);}</script></head><body>"
                + "<h3>书友活动</h3><button onclick=\"call('Common','isLogin',{})\">登录状态</button>"
                + "<button onclick=\"call('Common','showToast',{msg:'欢迎参加书友活动'})\">提示</button>");
        int n = 0;
        for (JsonObject b : server.catalogue.books.values()) {
            if (n++ == 3) break;
            String id = Catalogue.id(b);
            html.append("<p>").append(Users.str(b, "bookName"))
                    .append(" <button onclick=\"call('Network','request',{method:'post',callNo:'1111',body:{bookId:'").append(id).append("'}})\">详情</button>")
                    .append(" <button onclick=\"call('Log','trackHivePv',{pType:'h5_web',extParam:{bookId:'").append(id).append("'}})\">记录</button></p>");
        }
        html.append("<button onclick=\"call('Recharge','doPay',{id:'1',descId:'dd100',source:'h5'})\">充值</button><pre id=\"out\"></pre></body></html>");
        return html.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void log(HttpExchange ex) throws IOException {
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String hex = null;
        boolean encrypted = false;
        for (String kv : form.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) continue;
            String k = kv.substring(0, eq), v = URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8);
            if (k.equals("json")) hex = v;
            if (k.equals("isencrypt")) encrypted = v.equals("1");
        }
        if (hex == null) {
            send(ex, "application/json", "{\"code\":1,\"msg\":\"no json\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            String json = encrypted ? decrypt(hex) : hex;
            HIVE_LOGS.add(json);
            System.out.println("server: hive log " + json);
        } catch (Exception e) {
            send(ex, "application/json", "{\"code\":1,\"msg\":\"bad log\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, "application/json", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
    }

    private static String decrypt(String hex) throws Exception {
        byte[] raw = new byte[hex.length() / 2];
        for (int i = 0; i < raw.length; i++) raw[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.US_ASCII), "AES"),
                new IvParameterSpec("apiupdownedcrypt".getBytes(StandardCharsets.US_ASCII)));
        return new String(cipher.doFinal(raw), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
