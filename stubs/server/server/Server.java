// Replacement server for the app's backend (stubs/): the HTTP entry point, the command table and the reply envelope.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers POST /csly-portal/portal/client/&lt;cmd&gt; (header "datas" = JSON, body = JSON params) with
 * {code, msg, data, userInfoVo, userId, timestamp}, and GET /cover/&lt;bookId&gt;.png with a cover.
 * One thread serves all requests, so the state needs no locks.
 */
public final class Server {

    /** A command: reads the call, returns the reply's data (a Map, a JsonElement or null). */
    public interface Handler {
        Object handle(Call call);
    }

    /** Thrown by a handler to answer with a non-zero code and a message the app shows. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** cmd -> handler; each area's file adds its commands in register(). */
    static final Map<String, Handler> HANDLERS = new HashMap<>();

    static {
        BaseCommands.register(HANDLERS);
        StoreCommands.register(HANDLERS);
        ReaderCommands.register(HANDLERS);
        ShelfCommands.register(HANDLERS);
        CategoryCommands.register(HANDLERS);
        PersonalCommands.register(HANDLERS);
        TtsCommands.register(HANDLERS);
        WelfareCommands.register(HANDLERS); // after Store and Reader: it wraps their 1502 and 1313
        TeenagerCommands.register(HANDLERS);
        HomeCommands.register(HANDLERS);
        RechargeCommands.register(HANDLERS);
    }

    static final String CLIENT = "/csly-portal/portal/client/";
    static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();

    final Catalogue catalogue = new Catalogue();
    final Users users = new Users();
    private final HttpServer http;

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext(CLIENT, this::command);
        http.createContext("/cover/", ex -> send(ex, "image/png", catalogue.cover(ex.getRequestURI().getPath())));
        http.createContext("/h5/", ex -> send(ex, "text/html; charset=utf-8", StoreCommands.page(this)));
        PersonalCommands.paths(this, http);
        http.createContext("/center-config/cert/get", PlatformCommands::cert);
        TtsCommands.contexts(this, http);
        HomeCommands.paths(http);
        WebCommands.paths(this, http);
        AdCommands.paths(this, http);
        http.start();
    }

    public static Server start(int port) {
        try {
            return new Server(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to a phone (1007), as the user reads it in the server's log; null if none. */
    public String smsCode(String phone) {
        String[] kept = users.smsCodes.get(phone);
        return kept == null ? null : kept[0];
    }

    /** For tests: coins granted to a user, as a welfare reward grants them; the user's balance after. */
    public int grant(String userId, int coins) {
        Users.User u = users.get(userId, false);
        u.amount += coins;
        return u.amount + u.award;
    }

    /** For tests: the user's balance (coins and reward points). */
    public int balance(String userId) {
        Users.User u = users.get(userId, false);
        return u.amount + u.award;
    }

    /** For tests: whether the book is on the user's shelf. */
    public boolean onShelf(String userId, String bookId) {
        return users.get(userId, false).shelf.contains(bookId);
    }

    /** For tests: the seconds of reading that the user reported today (1313). */
    public int readSeconds(String userId) {
        return users.get(userId, false).tasks.getOrDefault("read@" + WelfareCommands.today(), 0);
    }

    /** For tests only: whether the pay channels' payments go through (1403); nothing else sets it. */
    public static void setPaidByTest(boolean paid) {
        RechargeCommands.paidByTest = paid;
    }

    public static void main(String[] args) {
        Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server port " + s.port());
    }

    /** One request in, one envelope out; a Failure becomes its code and message. */
    private void command(HttpExchange ex) throws IOException {
        String cmd = ex.getRequestURI().getPath().substring(CLIENT.length());
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Call call = new Call(this, cmd, json(ex.getRequestHeaders().getFirst("datas")),
                    json(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)),
                    ex.getRequestHeaders().getFirst("Host"));
            Handler h = HANDLERS.get(cmd);
            if (h == null) throw new Failure(404, "未知命令 " + cmd);
            Object data = h.handle(call);
            reply.put("code", 0);
            reply.put("msg", "成功");
            reply.put("data", data);
            if (call.user != null) {
                reply.put("userInfoVo", call.user.info());
                reply.put("userId", call.user.id);
            }
        } catch (Failure f) {
            reply.put("code", f.code);
            reply.put("msg", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply.put("code", 500);
            reply.put("msg", "服务器错误 " + e);
        }
        reply.put("timestamp", System.currentTimeMillis());
        send(ex, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject json(String s) {
        if (s == null || s.isBlank()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // falls through to the failure below
        }
        throw new Failure(1, "参数格式错误");
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    /** Builds a JSON object from key, value pairs; null values are left out of the reply. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** One command call: its number, the "datas" header, the body, and the user once asked for. */
    public static final class Call {
        final Server server;
        final String cmd;
        final JsonObject datas;
        final JsonObject body;
        final String host;
        Users.User user;

        Call(Server server, String cmd, JsonObject datas, JsonObject body, String host) {
            this.server = server;
            this.cmd = cmd;
            this.datas = datas;
            this.body = body;
            this.host = host == null ? "127.0.0.1:" + server.port() : host;
        }

        /** The calling user; an empty userId is answered with code 9 (no uid) as the app expects. */
        Users.User user() {
            if (user == null) user = server.users.get(Users.str(datas, "userId"), false);
            return user;
        }

        /** The calling user, created when datas carries no userId (init). */
        Users.User userOrNew() {
            if (user == null) user = server.users.get(Users.str(datas, "userId"), true);
            return user;
        }

        Catalogue catalogue() {
            return server.catalogue;
        }

        /** A body parameter as a string, "" when absent. */
        String str(String key) {
            return Users.str(body, key);
        }

        int num(String key, int def) {
            JsonElement e = body.get(key);
            try {
                return e == null || e.isJsonNull() ? def : e.getAsInt();
            } catch (RuntimeException bad) {
                throw new Failure(1, "参数错误 " + key);
            }
        }

        /** An address on this server, as the app reached it. */
        String url(String path) {
            return "http://" + host + path;
        }
    }
}
