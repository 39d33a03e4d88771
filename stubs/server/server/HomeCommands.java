// Replacement server for the app's backend (stubs/): the home screen's commands 1015 (home dialogs), 1017 (desktop shortcuts), 1112 (activity click report) and the update APK at /apk/.
package server;

import static server.Server.obj;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the operator has put up on this server (environment at start; tests set the fields): a newer
 * privacy policy, a teenager-mode prompt, a marketing pop-up for the best-scored book, and a new app
 * version whose APK it serves. Each user sees the privacy update, the teenager prompt, the marketing
 * pop-up and the store's red dot once; the update is offered while the app's version is lower.
 */
public final class HomeCommands {
    public static String updateVersion = System.getenv("SERVER_UPDATE_VERSION");
    public static boolean privacyUpdated = System.getenv("SERVER_PRIVACY_UPDATE") != null;
    public static boolean teenagerPrompt = System.getenv("SERVER_TEEN_PROMPT") != null;
    public static boolean marketing = System.getenv("SERVER_MARKETING") != null;

    static void register(Map<String, Server.Handler> m) {
        m.put("1015", HomeCommands::dialogs);
        m.put("1017", HomeCommands::shortcuts);
        m.put("1112", HomeCommands::click);
    }

    /** GET /apk/reader-&lt;version&gt;.apk: the update's package (a small archive naming its version). */
    static void paths(HttpServer http) {
        http.createContext("/apk/", ex -> {
            String name = ex.getRequestURI().getPath().substring(5);
            byte[] body = updateVersion != null && name.equals(apkName()) ? apk() : null;
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (var out = ex.getResponseBody()) {
                if (body != null) out.write(body);
            }
        });
    }

    /** 1015 -> HomeDialogInfoBean, in the queue's order: privacy update, teenager prompt, marketing, update. */
    static Object dialogs(Server.Call c) {
        Users.User u = c.user();
        Map<String, Object> info = obj("isBookCityRedHot", once(u, "redDot") ? 1 : 0);
        if (privacyUpdated && once(u, "privacy")) info.put("privacyProtocol", obj("isShow", 1));
        if (teenagerPrompt && u.isYoungMode == 0 && once(u, "teenager")) info.put("isPopTeenModel", 1);
        JsonObject book = marketing ? promoted(c, u) : null;
        if (book != null && once(u, "operation")) {
            String id = Catalogue.id(book);
            info.put("operating", obj("id", "op" + id, "activityId", "home" + id, "type", 0,
                    "title", "本周主推《" + Users.str(book, "bookName") + "》", "image", c.url("/cover/" + id + ".png"),
                    "action", "dz://android?action=book_detail&param={\"bookId\":\"" + id + "\"}",
                    "popupScene", "home", "actTypeInfo", "book"));
        }
        if (updateVersion != null && newer(updateVersion, Users.str(c.datas, "version"))) {
            info.put("versionUpdateVo", obj("version", updateVersion, "title", "发现新版本 " + updateVersion,
                    "content", "1. 阅读器翻页更流畅\n2. 书城新增排行榜\n3. 修复已知问题", "isForceUpdate", 0,
                    "address", c.url("/apk/" + apkName())));
        }
        return info;
    }

    /** 1017 -> ShortcutBean: continue the book read last (else the best-scored one), and the shelf. */
    static Object shortcuts(Server.Call c) {
        Users.User u = c.user();
        List<Map<String, Object>> list = new ArrayList<>();
        String last = null;
        for (String id : u.reads.keySet()) last = id;
        JsonObject book = last != null ? c.catalogue().books.get(last) : promoted(c, null);
        if (book != null) {
            String param = "{\"bookId\":\"" + Catalogue.id(book) + "\"" + (last != null ? ",\"chapterId\":\"" + u.reads.get(last) + "\"" : "") + "}";
            list.add(obj("title", (last != null ? "继续读《" : "读《") + Users.str(book, "bookName") + "》", "imageType", 1,
                    "jumpUrl", "dz://android?action=reader&param=" + param, "operateId", "sc1", "sort", 1, "sceneType", 1));
        }
        list.add(obj("title", "我的书架", "imageType", 2, "jumpUrl", "dz://android?action=main&param={\"selectedTab\":\"shelf\"}",
                "operateId", "sc2", "sort", 2, "sceneType", 1));
        return obj("pressureApplicationVoList", list);
    }

    /** 1112 (pageCode = the operation's id, id = its activityId, clickType 1 shown / 0 clicked) -> {isClickSuccess}. */
    static Object click(Server.Call c) {
        Users.User u = c.user();
        String op = c.str("pageCode");
        boolean known = u.homeSeen.contains("operation") && op.startsWith("op")
                && c.catalogue().books.containsKey(op.substring(2)) && c.str("id").equals("home" + op.substring(2));
        if (known) u.homeSeen.add((c.num("clickType", 0) == 0 ? "click:" : "shown:") + op);
        return obj("isClickSuccess", known ? 1 : 0);
    }

    /** The best-scored catalogue book not on the user's shelf. */
    private static JsonObject promoted(Server.Call c, Users.User u) {
        return c.catalogue().books.values().stream().filter(b -> u == null || !u.shelf.contains(Catalogue.id(b)))
                .max(Comparator.comparingDouble(b -> b.get("score").getAsDouble())).orElse(null);
    }

    private static boolean once(Users.User u, String what) {
        return u.homeSeen.add(what);
    }

    /** Whether version a is higher than b, comparing dotted numbers ("1.10" > "1.9"; "" is 0). */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return p > q;
        }
        return false;
    }

    private static long num(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    private static String apkName() {
        return "reader-" + updateVersion + ".apk";
    }

    private static byte[] apk() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(updateVersion.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
