// Replacement server for the app's backend (stubs/): the personal centre, login and account, settings, money pages, activity centre and feedback commands.
package server;

import static server.Server.obj;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Login modes 1005, user info 1009, SMS code 1007, login 1002 and its account choice 1003, sign-out
 * 1018, account deletion 1008, reading preference 1004, auto-buy list 1010 / switch 1113, grant 1010,
 * consumption 1011 and recharge 1014 records, coupons 1012, feedback 1016, activity centre 1114 and
 * the balance 1140 (a number the tree leaves out). Picture upload and the customer-service page are
 * plain HTTP paths (see Server).
 */
final class PersonalCommands {
    static final int PAGE_SIZE = 10;
    /** Channels the app may offer (login type -> the key prefix of their accounts). */
    private static final String[][] CHANNELS = {{"1", "wx"}, {"7", "honor"}, {"8", "hw"}};
    private static final Random RANDOM = new Random();

    static void register(Map<String, Server.Handler> m) {
        m.put("1005", PersonalCommands::loginModes);
        m.put("1009", PersonalCommands::userInfo);
        m.put("1007", PersonalCommands::sendCode);
        m.put("1002", PersonalCommands::login);
        m.put("1003", PersonalCommands::confirmLogin);
        m.put("1018", PersonalCommands::signOut);
        m.put("1008", PersonalCommands::deleteAccount);
        m.put("1004", PersonalCommands::updatePrefer);
        m.put("1010", PersonalCommands::grantsAndAutoBuy);
        m.put("1113", PersonalCommands::switchAutoBuy);
        m.put("1011", c -> page(c, c.user().consumes, "consumeRecordVos"));
        m.put("1014", c -> page(c, c.user().orders, "orderRecordVos"));
        m.put("1012", PersonalCommands::coupons);
        m.put("1016", PersonalCommands::feedback);
        m.put("1114", PersonalCommands::activities);
        m.put("1140", c -> obj("amount", c.user().amount, "award", c.user().award));
    }

    /** 1005 LoginConfigRequest(loginMode: the channels the app has) -> LoginConfigBean: phone first, then those channels. */
    static Object loginModes(Server.Call c) {
        List<Object> modes = new ArrayList<>();
        modes.add(obj("loginMode", 5, "appId", ""));
        JsonElement offered = c.body.get("loginMode");
        List<String> types = new ArrayList<>();
        if (offered != null && offered.isJsonArray()) for (JsonElement e : offered.getAsJsonArray()) types.add(e.getAsString());
        for (String[] ch : CHANNELS) {
            if (types.contains(ch[0])) modes.add(obj("loginMode", Integer.parseInt(ch[0]), "appId", ch[1] + "-local-app"));
        }
        return obj("checkPrivacy", 0, "pop", 1, "appLogo", "", "loginModeList", modes);
    }

    /**
     * 1009 -> PersonalUserInfoBean {configVo, userInfoVo, svipShow}. The first visit of a user gives
     * the welcome gift: 100 阅点 (a grant record) and two coupons.
     */
    static Object userInfo(Server.Call c) {
        Users.User u = c.user();
        if (!u.welcomed) {
            u.welcomed = true;
            long now = System.currentTimeMillis();
            u.award += 100;
            u.grants.add(0, record("新人礼包", now, "amount", "+100阅点", "endTime", "有效期至" + day(now + 30 * DAY)));
            u.coupons.add(coupon("c" + u.id + "1", "充值满减券", "充值满30元可用", 5, 30, now + 7 * DAY, 0));
            u.coupons.add(coupon("c" + u.id + "2", "会员折扣券", "开通会员可用", 3, 15, now + 7 * DAY, 1));
        }
        return obj("configVo", config(c), "userInfoVo", u.info(), "svipShow", 1);
    }

    static Map<String, Object> config(Server.Call c) {
        return obj("forceLogin", 0, "autoPay", autoPay(c.user()), "checkTimes", 3, "tel", "400-000-0000",
                "customerUrl", c.url("/h5/customer_service.html"), "vipTips", "开通会员，全站免费读");
    }

    /** The config's autoPay: 1 while the user has auto-buy on for a book, so the reader confirms the chapters it turns to. */
    static int autoPay(Users.User u) {
        return u.autoBuy.containsValue(true) ? 1 : 0;
    }

    /**
     * 1007 VerCodeRequest(phone, type) -> VerCodeBean: result 1 with the code kept for 5 minutes (the
     * server prints it; SERVER_SMS_CODE fixes it), 2 when binding a number another account holds.
     */
    static Object sendCode(Server.Call c) {
        String phone = c.str("phone");
        if (!phone.matches("1\\d{10}")) return obj("result", 0, "msg", "请输入正确的手机号码", "phone", phone);
        Users.User owner = c.server.users.withAccount(phone);
        if (c.num("type", 0) == 1 && owner != null && owner != c.user()) {
            return obj("result", 2, "msg", "该手机号已绑定其他账号", "phone", phone);
        }
        String fixed = System.getenv("SERVER_SMS_CODE");
        String code = fixed != null && fixed.matches("\\d{6}") ? fixed : String.format("%06d", RANDOM.nextInt(1_000_000));
        c.server.users.smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
        System.out.println("server: SMS code for " + phone + " is " + code);
        return obj("result", 1, "seconds", 60, "msg", "验证码已发送", "phone", phone, "verifyCodeRegex", "\\d{6}",
                "contentTemplateRegex", "验证码(\\d{6})");
    }

    /**
     * 1002 LoginRequest -> LoginResponseBean. loginMode 5: phone and SMS code; 1: a WeChat code; 7/8:
     * an Honor / Huawei authorisation code. type 1 binds the account to the current user. A login
     * into another account switches to it, unless the current user is a guest with its own coins,
     * coupons or VIP: then status 3 lets the user choose (1003).
     */
    static Object login(Server.Call c) {
        int mode = c.num("loginMode", 0);
        String account = switch (mode) {
            case 5 -> checkedPhone(c);
            case 1 -> channelAccount("wx", c.str("code"));
            case 7 -> channelAccount("honor", c.str("authorizationCode"));
            case 8 -> channelAccount("hw", c.str("authorizationCode"));
            default -> null;
        };
        if (account == null) return obj("status", 0, "msg", mode == 5 ? "验证码错误" : "授权失败，请重试");
        Users.User current = c.user();
        Users.User owner = c.server.users.withAccount(account);
        if (c.num("type", 0) == 1) {
            if (owner != null && owner != current) return obj("status", 0, "msg", "该账号已绑定其他用户");
            bind(current, account);
            return loggedIn(c, current);
        }
        if (owner == null) {
            bind(current, account);
            return loggedIn(c, current);
        }
        if (owner == current || !isGuest(current) || !hasAssets(current)) return loggedIn(c, owner);
        String confirm = UUID.randomUUID().toString().replace("-", "");
        c.server.users.pendingLogins.put(confirm, new String[]{current.id, owner.id, account});
        return obj("status", 3, "userId", owner.id, "confirmInfo", confirm, "msg", "该账号已存在",
                "exchangeUserInfoVos", List.of(summary("当前账号", current), summary("原先账号", owner)));
    }

    /** 1003 ConfirmLoginRequest(confirmInfo, loginUserId, type): 1 moves the account and the original's coins and VIP to the current user; 0 logs into the original. */
    static Object confirmLogin(Server.Call c) {
        String[] pending = c.server.users.pendingLogins.remove(c.str("confirmInfo"));
        if (pending == null || !pending[1].equals(c.str("loginUserId"))) return obj("status", 0, "msg", "登录已失效，请重新登录");
        Users.User guest = c.server.users.get(pending[0], false);
        Users.User owner = c.server.users.get(pending[1], false);
        if (c.num("type", 0) == 0) return loggedIn(c, owner);
        if (pending[2].equals(owner.phone)) owner.phone = ""; else owner.accounts.remove(pending[2]);
        bind(guest, pending[2]);
        guest.amount += owner.amount;
        guest.award += owner.award;
        owner.amount = 0;
        owner.award = 0;
        if (owner.vipStatus == 1 && owner.svipEndDate.compareTo(guest.svipEndDate) > 0) {
            guest.vipStatus = 1;
            guest.svipEndDate = owner.svipEndDate;
        }
        return loggedIn(c, guest);
    }

    /** 1018 ExitLoginRequest -> ExitLoginBean: the device goes on as a new guest. */
    static Object signOut(Server.Call c) {
        c.user();
        Users.User guest = c.server.users.get("", true);
        guest.isNew = false;
        c.user = guest;
        return obj("configVo", config(c), "userInfoVo", guest.info());
    }

    /** 1008 -> LogoutStatus: the account is deleted: its sign-in accounts, coins, coupons and records go. */
    static Object deleteAccount(Server.Call c) {
        Users.User u = c.user();
        u.phone = "";
        u.accounts.clear();
        u.amount = 0;
        u.award = 0;
        u.vipStatus = 0;
        u.svipEndDate = "";
        u.coupons.clear();
        u.orders.clear();
        u.consumes.clear();
        u.grants.clear();
        u.shelf.clear();
        u.reads.clear();
        u.autoBuy.clear();
        return obj("status", 1, "msg", "账号已注销");
    }

    /** 1004 UpdatePreferRequest(sex 1/2 or personalize on/off) -> {status}. */
    static Object updatePrefer(Server.Call c) {
        Users.User u = c.user();
        int sex = c.num("sex", 0);
        String personalize = c.str("personalize");
        if (sex != 1 && sex != 2 && !personalize.equals("on") && !personalize.equals("off")) return obj("status", 0);
        if (sex > 0) u.sex = sex;
        if (!personalize.isEmpty()) u.personalize = personalize.equals("on") ? "1" : "0";
        return obj("status", 1);
    }

    /**
     * 1010 is read by two pages: the grant records (rechargeRecordVos, paged) and the auto-buy list
     * (books); each reads its own part of this reply.
     */
    static Object grantsAndAutoBuy(Server.Call c) {
        Map<String, Object> reply = page(c, c.user().grants, "rechargeRecordVos");
        List<Object> books = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : c.user().autoBuy.entrySet()) {
            JsonObject book = c.catalogue().books.get(e.getKey());
            if (book == null) continue;
            String id = Catalogue.id(book);
            String last = c.user().reads.getOrDefault(id, Catalogue.chapterId(book, 0));
            books.add(obj("bookId", id, "bookName", Users.str(book, "bookName"), "autoPay", e.getValue() ? 1 : 0,
                    "chapterId", last, "lastChapterId", Catalogue.chapterId(book, Catalogue.chapterCount(book) - 1)));
        }
        reply.put("books", books);
        return reply;
    }

    /** 1113 OperateAutoOrderRequest(bookId, type 1 on / 0 off) -> {status}. */
    static Object switchAutoBuy(Server.Call c) {
        String bookId = c.str("bookId");
        if (!c.catalogue().books.containsKey(bookId)) return obj("status", 0);
        c.user().autoBuy.put(bookId, c.num("type", 0) == 1);
        return obj("status", 1);
    }

    /** 1012 CouponRequest(type 1 usable / 2 used / 3 expired, page) -> CouponBean. */
    static Object coupons(Server.Call c) {
        int type = c.num("type", 1);
        long now = System.currentTimeMillis();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> cp : c.user().coupons) {
            boolean used = Boolean.TRUE.equals(cp.get("used"));
            boolean expired = !used && ((Number) cp.get("expireAt")).longValue() < now;
            int state = used ? 2 : expired ? 3 : 1;
            if (state != type) continue;
            list.add(obj("cId", cp.get("id"), "title", cp.get("title"), "des", cp.get("des"), "type", state,
                    "couponPrice", String.valueOf(cp.get("price")), "couponUnit", "元", "limitPrice", "满" + cp.get("limit") + "元可用",
                    "expireTime", "有效期至" + day(((Number) cp.get("expireAt")).longValue()), "jumpPosition", cp.get("jumpPosition")));
        }
        return page(c, list, "userCouponList");
    }

    /** 1016 FeedbackRequest(content, images, phone, types) -> FeedbackBean: kept with the user. */
    static Object feedback(Server.Call c) {
        List<String> types = strings(c.body.get("types"));
        List<String> images = strings(c.body.get("images"));
        if (types.isEmpty()) return obj("status", 0);
        c.user().feedbacks.add(obj("types", types, "content", c.str("content"), "images", images, "phone", c.str("phone"),
                "time", System.currentTimeMillis()));
        System.out.println("server: feedback from " + c.user().id + ": " + types + " " + c.str("content") + " " + images);
        return obj("status", 1);
    }

    /** 1114 -> ActivityBean: the current campaigns (sign-in, recharge, VIP) and the last one that ended. */
    static Object activities(Server.Call c) {
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        String[][] items = {
                {"a1001", "每日签到领阅点", "dz://android?action=welfare", "11001", "7"},
                {"a1002", "充值满30元送5元", "dz://android?action=recharge", "11002", "3"},
                {"a1003", "会员限时特惠", "dz://android?action=open_vip", "11003", "5"},
                {"a1000", "新春读书季", "dz://android?action=main", "11004", "-2"}};
        List<String> ids = new ArrayList<>(c.catalogue().books.keySet());
        for (int i = 0; i < items.length; i++) {
            String[] a = items[i];
            int days = Integer.parseInt(a[4]);
            long end = now + days * DAY;
            String cover = ids.contains(a[3]) ? a[3] : ids.get(i % ids.size());
            list.add(obj("activityId", a[0], "title", a[1], "action", a[2], "img", c.url("/cover/" + cover + ".png"),
                    "startDate", day(end - 14 * DAY), "endDate", day(end), "status", days > 0 ? 1 : 0,
                    "countDown", Math.max(0, days) * 86400, "otypeId", "activity", "otypeName", "活动中心", "columnPosition", String.valueOf(i),
                    "userTacticVo", obj("groupId", "", "groupName", "", "optName", "活动中心", "tacticId", "", "tacticName", "")));
        }
        return obj("activitys", list);
    }

    /**
     * The plain HTTP paths of these pages: the feedback pictures' upload (a multipart POST, answered
     * in the command envelope with the pictures' addresses), the uploaded pictures, and the
     * customer-service page that 1009's customerUrl names.
     */
    static void paths(Server server, HttpServer http) {
        http.createContext("/csly-portal/console/uploadfile", ex -> upload(server, ex));
        http.createContext("/upload/", ex -> {
            byte[] body = server.users.uploads.get(ex.getRequestURI().getPath().substring("/upload/".length()));
            send(ex, "image/jpeg", body);
        });
        http.createContext("/h5/customer_service.html", ex -> send(ex, "text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>在线客服</title></head><body>"
                        + "<h3>在线客服</h3><p>您好，请描述您遇到的问题，客服将尽快回复。</p>"
                        + "<p>客服电话：400-000-0000</p><input type=\"file\" accept=\"image/*\"></body></html>")
                        .getBytes(StandardCharsets.UTF_8)));
    }

    private static void upload(Server server, HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        List<String> addresses = new ArrayList<>();
        int b = type.indexOf("boundary=");
        if (b >= 0) {
            byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, boundary, 0);
            while (at >= 0) {
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
                int next = indexOf(body, boundary, at + boundary.length);
                if (headersEnd < 0 || next < 0) break;
                int end = next - 2;
                if (end > headersEnd + 4) {
                    String name = UUID.randomUUID().toString().substring(0, 8) + ".jpg";
                    byte[] file = new byte[end - headersEnd - 4];
                    System.arraycopy(body, headersEnd + 4, file, 0, file.length);
                    server.users.uploads.put(name, file);
                    addresses.add("http://" + ex.getRequestHeaders().getFirst("Host") + "/upload/" + name);
                }
                at = next;
            }
        }
        Map<String, Object> reply = addresses.isEmpty() ? obj("code", 1, "msg", "没有收到图片")
                : obj("code", 0, "msg", "成功", "data", obj("addresses", addresses, "status", 1));
        reply.put("timestamp", System.currentTimeMillis());
        send(ex, "application/json; charset=utf-8", Server.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    // --- helpers

    static final long DAY = 86_400_000L;

    /** The phone number whose kept code the request carries (the code is used up), or null. */
    private static String checkedPhone(Server.Call c) {
        String phone = c.str("phone");
        String[] kept = c.server.users.smsCodes.get(phone);
        if (kept == null || !kept[0].equals(c.str("code")) || Long.parseLong(kept[1]) < System.currentTimeMillis()) return null;
        c.server.users.smsCodes.remove(phone);
        return phone;
    }

    /** A channel's authorisation code is "<channel>.<openId>.<nonce>" (the sign-in stand-ins hand these out). */
    private static String channelAccount(String channel, String code) {
        String[] parts = code.split("\\.");
        if (parts.length != 3 || !parts[0].equals(channel) || parts[1].isEmpty()) return null;
        return channel + ":" + parts[1];
    }

    private static void bind(Users.User u, String account) {
        boolean first = isGuest(u);
        if (account.contains(":")) u.accounts.add(account); else u.phone = account;
        if (first) {
            String tail = account.substring(Math.max(0, account.length() - 4));
            u.name = (account.startsWith("wx:") ? "微信用户" : account.startsWith("hw:") ? "华为用户"
                    : account.startsWith("honor:") ? "荣耀用户" : "手机用户") + tail;
        }
    }

    private static boolean isGuest(Users.User u) {
        return u.phone.isEmpty() && u.accounts.isEmpty();
    }

    private static boolean hasAssets(Users.User u) {
        return u.amount > 0 || u.award > 0 || u.vipStatus == 1 || !u.coupons.isEmpty();
    }

    private static Map<String, Object> loggedIn(Server.Call c, Users.User u) {
        c.user = u;
        Map<String, Object> info = u.info();
        return obj("status", 1, "token", u.token, "userId", u.id, "userInfoVo", info, "loginUserInfo", info, "msg", "登录成功");
    }

    private static Map<String, Object> summary(String title, Users.User u) {
        return obj("title", title + "：" + u.name, "amountInfo", "钻石" + u.amount + "，阅点" + u.award,
                "svipLeftDays", u.vipStatus == 1 ? "会员至" + u.svipEndDate : "",
                "lastPayInfo", u.orders.isEmpty() ? "" : "最近充值：" + u.orders.get(0).get("ctime"));
    }

    /** A page of records: page (from 1) of PAGE_SIZE, with hasMore; each record gets its month. */
    private static Map<String, Object> page(Server.Call c, List<Map<String, Object>> all, String key) {
        int page = Math.max(1, c.num("page", 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        return obj(key, new ArrayList<>(all.subList(from, to)), "hasMore", to < all.size() ? 1 : 0, "pageFlag", String.valueOf(page));
    }

    /** A money record at a time, with its month; extra key/value pairs follow. */
    static Map<String, Object> record(String title, long time, Object... kv) {
        Map<String, Object> r = obj("title", title, "ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)),
                "month", new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date(time)));
        r.putAll(obj(kv));
        return r;
    }

    /** A coupon as Users keeps it: price and limit in yuan, jumpPosition 0 recharge / 1 VIP. */
    static Map<String, Object> coupon(String id, String title, String des, int price, int limit, long expireAt, int jumpPosition) {
        return obj("id", id, "title", title, "des", des, "price", price, "limit", limit, "expireAt", expireAt, "used", false,
                "jumpPosition", jumpPosition);
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : (JsonArray) e) out.add(x.getAsString());
        return out;
    }
}
