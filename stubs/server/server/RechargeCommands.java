// Replacement server for the app's backend (stubs/): the reader's paid chapters (1303 lock and purchase, 1307/1308 batch order) and recharge, VIP and pay (1401-1406).
package server;

import static server.Server.obj;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class RechargeCommands {

    /**
     * Whether a pay channel's payment went through. Nothing in the app or the start command sets it:
     * every order stays unpaid; only a test may set it.
     */
    static volatile boolean paidByTest;

    /** Recharge gears: id, money (yuan), coins given. */
    private static final int[][] GEARS = {{1, 6, 600}, {2, 30, 3000}, {3, 50, 5200}};
    /** VIP gears: id, money, days. */
    private static final int[][] VIP_GEARS = {{11, 15, 30}, {12, 40, 90}};
    /** Batch-order gears: chapters bought at once. */
    private static final int[] BATCH = {2, 5};
    private static final Map<String, Object> PAY_WAY_NAMES = obj("dd100", "微信支付", "dd200", "微信H5支付",
            "dd300", "支付宝", "dd400", "支付宝H5", "dd600", "荣耀支付", "dd700", "华为支付");

    static void register(Map<String, Server.Handler> m) {
        Server.Handler chapter = m.get("1303");
        m.put("1303", c -> chapter(c, chapter));
        m.put("1307", RechargeCommands::batchOrder);
        m.put("1308", RechargeCommands::batchConfirm);
        m.put("1401", c -> gears(c, false));
        m.put("1404", c -> gears(c, true));
        m.put("1402", RechargeCommands::order);
        m.put("1403", RechargeCommands::orderStatus);
        m.put("1405", RechargeCommands::coupons);
        m.put("1406", c -> obj("status", 1));
    }

    /** A paid book names its price per chapter and how many chapters are free ("chapterPrice", "freeChapters"). */
    static int price(JsonObject book) {
        return book != null && book.has("chapterPrice") ? book.get("chapterPrice").getAsInt() : 0;
    }

    static boolean locked(Users.User u, JsonObject book, int index) {
        return price(book) > 0 && index >= book.get("freeChapters").getAsInt()
                && index < Catalogue.chapterCount(book) && !u.bought.contains(Catalogue.id(book) + "/" + index);
    }

    /** Spends reward points first, then coins; records the consumption. */
    static void spend(Users.User u, int cost, String title) {
        int fromAward = Math.min(u.award, cost);
        u.award -= fromAward;
        u.amount -= cost - fromAward;
        u.consumes.add(0, PersonalCommands.record(title, System.currentTimeMillis(), "amount", "-" + cost + "看点"));
    }

    /**
     * 1303 for a paid book's locked chapter: with confirmPay 1 (the user's purchase, which names its
     * autoPay choice, or a chapter turned to while the book's auto-buy is on) and enough balance the
     * chapter is bought, the book joins the shelf and the reader's 1303 answers its text as status 1;
     * otherwise the lock: status 4 when the balance pays it, 5 when a recharge is needed. autoPay 1
     * turns auto-buy on for the book, 0 off.
     */
    static Object chapter(Server.Call c, Server.Handler next) {
        JsonObject book = c.catalogue().books.get(c.str("bookId"));
        if (price(book) == 0) return next.handle(c);
        Users.User u = c.user();
        String bookId = Catalogue.id(book);
        int index = Catalogue.chapterIndex(book, c.str("chapterId"));
        if (index < 0) return next.handle(c);
        if (c.num("offset", 0) == 1) index++;
        if (!locked(u, book, index)) return next.handle(c);
        String autoPay = c.str("autoPay");
        if (!autoPay.isEmpty()) u.autoBuy.put(bookId, autoPay.equals("1"));
        int price = price(book);
        int balance = u.amount + u.award;
        boolean confirmed = !autoPay.isEmpty() || Boolean.TRUE.equals(u.autoBuy.get(bookId));
        if ("1".equals(c.str("confirmPay")) && confirmed && balance >= price) {
            u.bought.add(bookId + "/" + index);
            spend(u, price, "《" + Users.str(book, "bookName") + "》" + chapterName(book, index));
            u.shelf.add(bookId);
            @SuppressWarnings("unchecked") Map<String, Object> reply = (Map<String, Object>) next.handle(c);
            reply.put("status", 1);
            return reply;
        }
        boolean enough = balance >= price;
        String text = book.getAsJsonArray("chapters").get(index).getAsJsonArray().get(1).getAsString();
        Map<String, Object> vo = obj("bookId", bookId, "chapterId", Catalogue.chapterId(book, index),
                "chapterName", chapterName(book, index), "title", "本章为付费章节",
                "bookAmount", price, "bookAmountTitle", "本章价格", "bookAmountUnit", "看点",
                "totalAmount", balance, "totalAmountTitle", "我的余额", "totalAmountUnit", "看点",
                "buttonTips", enough ? "购买本章" : "余额不足，充值并购买", "showAutoPay", 1,
                "selectAutoPay", Boolean.TRUE.equals(u.autoBuy.get(bookId)) ? 1 : 0, "unit", 1,
                "previewContent", text.substring(0, Math.min(60, text.length())),
                "rechargeInfo", rechargeData(c, false));
        // The locked chapter, without its text: the lock page's purchase reloads it by this id.
        Map<String, Object> info = obj("bookId", bookId, "bookName", Users.str(book, "bookName"),
                "chapterId", Catalogue.chapterId(book, index), "chapterName", chapterName(book, index), "index", index, "isCharge", 1);
        if (index > 0) info.put("preChapterId", Catalogue.chapterId(book, index - 1));
        if (index + 1 < Catalogue.chapterCount(book)) info.put("nextChapterId", Catalogue.chapterId(book, index + 1));
        return obj("bookId", bookId, "bookName", Users.str(book, "bookName"), "bookStatus", book.get("status").getAsInt(),
                "status", enough ? 4 : 5, "orderPageVo", vo, "currentChapterInfo", info);
    }

    private static String chapterName(JsonObject book, int index) {
        return book.getAsJsonArray("chapters").get(index).getAsJsonArray().get(0).getAsString();
    }

    /** 1307 BatchOrderRequest(bookId, chapterId) -> BatchOrderBean: gears of the next locked chapters from chapterId. */
    static Object batchOrder(Server.Call c) {
        JsonObject book = c.catalogue().books.get(c.str("bookId"));
        if (price(book) == 0) return obj("status", 0, "msg", "本书暂无可购买章节");
        Users.User u = c.user();
        int start = Math.max(0, Catalogue.chapterIndex(book, c.str("chapterId")));
        int open = 0;
        for (int i = start; i < Catalogue.chapterCount(book); i++) if (locked(u, book, i)) open++;
        int balance = u.amount + u.award;
        List<Map<String, Object>> gears = new ArrayList<>();
        for (int n : BATCH) {
            int num = Math.min(n, open);
            int cost = num * price(book);
            gears.add(obj("id", String.valueOf(n), "verifyParam", bookId(book) + ":" + start + ":" + n, "price", String.valueOf(cost),
                    "isEnough", balance >= cost ? 1 : 0, "valid", num > 0 ? 1 : 0,
                    "buttonText", balance >= cost ? "确认购买" : "余额不足，去充值", "amountText", cost + "看点",
                    "batchNum", String.valueOf(num), "cornerMark", ""));
        }
        return obj("status", 1, "bookId", bookId(book), "bookName", Users.str(book, "bookName"), "chapterId", c.str("chapterId"),
                "title", "批量购买", "subtitle", "从本章起购买后续章节", "chapterIndex", String.valueOf(start + 1),
                "remainAmount", String.valueOf(balance), "remainAmountText", "余额：" + balance + "看点",
                "batchOrderGearInfo", gears, "allZcList", payWays(c), "showAgreement", 0, "checkAgreement", 0, "showZffs", 1);
    }

    private static String bookId(JsonObject book) {
        return Catalogue.id(book);
    }

    /** 1308 BatchOrderConfirmRequest(bookId, chapterId, id, verifyParam) -> BatchOrderConfirmBean: buys the gear's chapters from the balance. */
    static Object batchConfirm(Server.Call c) {
        JsonObject book = c.catalogue().books.get(c.str("bookId"));
        if (price(book) == 0) return obj("status", 0, "msg", "本书暂无可购买章节");
        Users.User u = c.user();
        int want;
        try {
            want = Integer.parseInt(c.str("id"));
        } catch (NumberFormatException e) {
            return obj("status", 0, "msg", "请选择购买章节数");
        }
        List<Integer> chapters = lockedFrom(u, book, Catalogue.chapterIndex(book, c.str("chapterId")), want);
        if (chapters.isEmpty()) return obj("status", 0, "msg", "没有需要购买的章节");
        if (u.amount + u.award < chapters.size() * price(book)) return obj("status", 0, "msg", "余额不足");
        buy(u, book, chapters);
        return obj("status", 1, "msg", "订购成功");
    }

    /** The locked chapters of the book from index start on, at most want of them. */
    private static List<Integer> lockedFrom(Users.User u, JsonObject book, int start, int want) {
        List<Integer> chapters = new ArrayList<>();
        for (int i = Math.max(0, start); i < Catalogue.chapterCount(book) && chapters.size() < want; i++) {
            if (locked(u, book, i)) chapters.add(i);
        }
        return chapters;
    }

    /** Buys the chapters from the balance. */
    private static void buy(Users.User u, JsonObject book, List<Integer> chapters) {
        for (int i : chapters) u.bought.add(bookId(book) + "/" + i);
        spend(u, chapters.size() * price(book), "《" + Users.str(book, "bookName") + "》" + chapters.size() + "章");
    }

    /** The pay ways the app supports (supportPayLists) that the backend offers. */
    static List<Map<String, Object>> payWays(Server.Call c) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (c.body.has("supportPayLists") && c.body.get("supportPayLists").isJsonArray()) {
            for (var e : c.body.getAsJsonArray("supportPayLists")) {
                String id = e.getAsString();
                if (PAY_WAY_NAMES.containsKey(id)) {
                    list.add(obj("descId", id, "title", PAY_WAY_NAMES.get(id), "icon", "", "check", list.isEmpty() ? 1 : 0));
                }
            }
        }
        return list;
    }

    /** The recharge page's data (1401), or the VIP page's (1404). */
    static Map<String, Object> rechargeData(Server.Call c, boolean vip) {
        Users.User u = c.user();
        List<Map<String, Object>> gears = new ArrayList<>();
        for (int[] g : vip ? VIP_GEARS : GEARS) {
            gears.add(obj("id", String.valueOf(g[0]), "money", (double) g[1], "moneyText", String.valueOf(g[1]), "moneyUnit", "元",
                    "desc", vip ? g[2] + "天会员" : g[2] + "看点", "bottomDesc", vip || g[2] == g[1] * 100 ? "" : "含赠送" + (g[2] - g[1] * 100) + "看点",
                    "topDesc", vip ? g[2] + "天" : "", "verifyParam", "g" + g[0], "check", gears.isEmpty() ? 1 : 0,
                    "gearLx", vip ? 1 : 0, "cornerMark", "", "optimalYhq", optimal(u, vip ? 1 : 0, g[1], c.str("yhqId"))));
        }
        int hasYhq = held(u).stream().anyMatch(cp -> ((Number) cp.get("jumpPosition")).intValue() == (vip ? 1 : 0)) ? 1 : 0;
        Map<String, Object> data = obj("rechargeGearList", gears, "allZcList", payWays(c), "showAgreement", 1, "checkAgreement", 0,
                "pop", 0, "hasYhq", hasYhq, "showYhq", hasYhq, "showZffs", 1, "title", vip ? "开通会员" : "充值",
                "subtitle", "余额：" + (u.amount + u.award) + "看点", "title2", "选择支付方式");
        if (vip) {
            data.put("vipStatus", u.vipStatus);
            data.put("nickName", u.name);
            data.put("avatar", u.avatar);
            data.put("bannerText", u.vipStatus == 1 ? "会员有效期至" + u.svipEndDate : "开通会员，全站免费读");
        } else {
            data.put("tip", obj("title", "温馨提示", "content", "充值看点仅用于购买本应用内的章节。"));
        }
        return data;
    }

    static Object gears(Server.Call c, boolean vip) {
        return rechargeData(c, vip);
    }

    /**
     * 1402 PayOrderRequest(id, descId, ...) -> OrderInfo: an order for a gear and an offered pay way, with the channel's data.
     * A batch-order gear that the balance does not cover (sourceType 6) is ordered by its verifyParam (bookId:index:chapters).
     */
    static Object order(Server.Call c) {
        String descId = c.str("descId");
        String id = c.str("id");
        String batch = c.num("sourceType", 0) == 6 ? c.str("verifyParam") : null;
        boolean known = batch != null && batch.matches("\\d+:\\d+:\\d+") && price(c.catalogue().books.get(batch.split(":")[0])) > 0;
        String yhqId = c.str("yhqId");
        int gearType = -1;
        int money = 0;
        for (int[] g : GEARS) if (batch == null && String.valueOf(g[0]).equals(id)) { gearType = 0; money = g[1]; }
        for (int[] g : VIP_GEARS) if (batch == null && String.valueOf(g[0]).equals(id)) { gearType = 1; money = g[1]; }
        if (!known && gearType < 0) return obj("status", 0, "msg", "请选择充值金额");
        if (!PAY_WAY_NAMES.containsKey(descId)) return obj("status", 0, "msg", "请选择支付方式");
        boolean couponFits = false;
        for (Map<String, Object> cp : held(c.user())) couponFits |= cp.get("id").equals(yhqId) && fits(cp, gearType, money);
        if (!yhqId.isEmpty() && !couponFits) return obj("status", 0, "msg", "优惠券不可用");
        String orderNum = "o" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        c.user().orders.add(0, PersonalCommands.record("充值订单 " + orderNum, System.currentTimeMillis(),
                "asset", "待支付", "description", PAY_WAY_NAMES.get(descId), "award", "", "type", 0, "orderNum", orderNum,
                "gear", batch == null ? id : null, "batch", batch, "yhqId", yhqId));
        Map<String, Object> reply = obj("status", 1, "descId", descId, "orderNum", orderNum, "time", 3);
        if (descId.equals("dd100") || descId.equals("dd200")) {
            reply.put("dd100", obj("appId", "wx-local", "partnerId", "local", "prepayId", orderNum, "nonceStr", orderNum,
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "packageValue", "Sign=WXPay", "sign", "local"));
            reply.put("dd200", obj("dpAction", c.url("/h5/pay?order=" + orderNum), "referer", c.url("/")));
        }
        if (descId.equals("dd700")) reply.put("dd700", obj("productId", "g" + id, "priceType", 0, "developerPayload", orderNum));
        return reply;
    }

    /**
     * 1403 ProductListRequest(orderNum) -> CustomOrderResult: status 1 only for a paid order; a paid order credits its gear once
     * (a batch gear: the money pays for its chapters, which are bought).
     */
    static Object orderStatus(Server.Call c) {
        Users.User u = c.user();
        for (Map<String, Object> o : u.orders) {
            if (!c.str("orderNum").equals(o.get("orderNum"))) continue;
            if (!paidByTest) return obj("status", 0, "tip", "订单未支付");
            if (!"已支付".equals(o.get("asset"))) {
                o.put("asset", "已支付");
                for (int[] g : GEARS) if (String.valueOf(g[0]).equals(o.get("gear"))) u.amount += g[2];
                for (int[] g : VIP_GEARS) if (String.valueOf(g[0]).equals(o.get("gear"))) u.vipStatus = 1;
                if (o.get("batch") instanceof String batch) {
                    String[] at = batch.split(":");
                    JsonObject book = c.catalogue().books.get(at[0]);
                    List<Integer> chapters = lockedFrom(u, book, Integer.parseInt(at[1]), Integer.parseInt(at[2]));
                    u.amount += chapters.size() * price(book);
                    buy(u, book, chapters);
                }
                for (Map<String, Object> cp : u.coupons) if (cp.get("id").equals(o.get("yhqId"))) cp.put("used", true);
            }
            return obj("status", 1, "tip", "充值成功");
        }
        return obj("status", 0, "tip", "订单不存在");
    }

    /** 1405 CouponListRequest(gearType, money) -> RechargeCouponListBean: the user's coupons that fit the gear, and the rest. */
    static Object coupons(Server.Call c) {
        List<Map<String, Object>> valid = new ArrayList<>();
        List<Map<String, Object>> invalid = new ArrayList<>();
        for (Map<String, Object> cp : held(c.user())) {
            (fits(cp, c.num("gearType", 0), c.num("money", 0)) ? valid : invalid).add(item(cp));
        }
        return obj("validList", valid, "invalidList", invalid);
    }

    /** The user's coupons neither used nor expired (kept as PersonalCommands.coupon makes them). */
    static List<Map<String, Object>> held(Users.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> cp : u.coupons) {
            if (!Boolean.TRUE.equals(cp.get("used")) && ((Number) cp.get("expireAt")).longValue() >= System.currentTimeMillis()) list.add(cp);
        }
        return list;
    }

    /** A coupon fits a gear of its kind (jumpPosition: the gearLx of the page it opens, 0 recharge, 1 VIP) whose money reaches its limit. */
    static boolean fits(Map<String, Object> cp, int gearType, int money) {
        return ((Number) cp.get("jumpPosition")).intValue() == gearType && ((Number) cp.get("limit")).intValue() <= money;
    }

    /** The coupon a gear takes: the one the user chose (yhqId) when it fits, else the one worth most; null when none fits. */
    private static Map<String, Object> optimal(Users.User u, int gearType, int money, String yhqId) {
        Map<String, Object> best = null;
        for (Map<String, Object> cp : held(u)) {
            if (!fits(cp, gearType, money)) continue;
            if (cp.get("id").equals(yhqId)) return item(cp);
            if (best == null || ((Number) cp.get("price")).intValue() > ((Number) best.get("price")).intValue()) best = cp;
        }
        return best == null ? null : item(best);
    }

    /** A coupon in the shape of RechargeCouponItemBean. */
    private static Map<String, Object> item(Map<String, Object> cp) {
        return obj("id", cp.get("id"), "name", cp.get("title"), "useScene", cp.get("des"), "money", ((Number) cp.get("price")).doubleValue(),
                "moneyText", cp.get("price") + "元", "limit", String.valueOf(cp.get("limit")), "limitDesc", "满" + cp.get("limit") + "元可用",
                "expireDaysDesc", "有效期至" + PersonalCommands.day(((Number) cp.get("expireAt")).longValue()));
    }
}
