// Replacement server for the app's backend (stubs/): start-up commands 1001 (init), 1600 (OCPC poll) and 1522 (rules).
package server;

import static server.Server.obj;

import com.google.gson.JsonObject;
import java.util.Map;

public final class BaseCommands {
    /** SERVER_OCPC_LATE: installs are attributed late: init names no book, the user's next 1600 poll finds it. */
    public static boolean lateAttribution = System.getenv("SERVER_OCPC_LATE") != null;

    static void register(Map<String, Server.Handler> m) {
        m.put("1001", BaseCommands::init);
        m.put("1600", BaseCommands::ocpc);
        m.put("1522", BaseCommands::rule);
    }

    /**
     * 1001 app.init.InitRequest -> InitBean. Makes the user when datas has no userId and the body no
     * upgradeUserId (showGuide 1 then); ocpcInfoVo only when bookId, deeplink or chapterId names a
     * catalogue book, and attribution is not late (then the user keeps the book for 1600).
     */
    static Object init(Server.Call c) {
        String upgrade = c.str("upgradeUserId");
        // A device upgraded from an older install sends its old id once: it keeps that account.
        Users.User u = upgrade.isEmpty() || !Users.str(c.datas, "userId").isEmpty() ? c.userOrNew()
                : (c.user = c.server.users.get(upgrade, false));
        int sex = c.num("sex", 0);
        if (sex > 0) u.sex = sex;
        if (lateAttribution) u.installBook = c.str("bookId");
        Map<String, Object> data = obj("blackUtdid", 0, "showGuide", u.isNew ? 1 : 0, "userId", u.id,
                "privacyVersion", "1", "userInfoVo", u.info(),
                "configVo", obj("forceLogin", 0, "autoPay", PersonalCommands.autoPay(u), "checkTimes", 3, "customerUrl", "",
                        "personalizeDefault", 1, "vipTips", "开通会员，全站免费读", "tel", ""),
                "advertConfVo", obj("zyAppId", "local"),
                "ocpcInfoVo", lateAttribution ? null : ocpcInfo(c));
        u.isNew = false;
        return data;
    }

    /** 1600 OcpcInfoRequest -> OCPCInfo: the attributed book, or none with stop 1 to end polling. */
    static Object ocpc(Server.Call c) {
        Map<String, Object> info = ocpcInfo(c);
        return info != null ? info : obj("requestType", c.num("requestType", 1), "stop", 1);
    }

    /** The OCPCInfo for the book the request (or, once, the user's late-attributed install) names, else null. Polling stops once it is found. */
    private static Map<String, Object> ocpcInfo(Server.Call c) {
        Users.User u = c.user != null || !Users.str(c.datas, "userId").isEmpty() ? c.user() : null;
        String late = u != null ? u.installBook : "";
        JsonObject book = c.catalogue().bookNamedIn(c.str("bookId"), c.str("deeplink"), c.str("chapterId"), late);
        if (book == null) return null;
        if (u != null) u.installBook = "";
        String id = Catalogue.id(book);
        int index = Catalogue.chapterIndex(book, c.str("chapterId"));
        if (index < 0 && u != null && u.reads.containsKey(id)) index = Catalogue.chapterIndex(book, u.reads.get(id));
        if (index < 0) index = 0;
        Map<String, Object> bookVo = Catalogue.bookInfo(book, c);
        bookVo.put("readNumTips", c.server.users.readers(id) + "人在读");
        bookVo.put("source", "ocpc");
        return obj("baseBookVo", bookVo, "chapterId", Catalogue.chapterId(book, index), "chapterIndex", index,
                "status", 1, "onTheShelf", u != null && u.shelf.contains(id) ? 1 : 0,
                "pullType", c.str("bookId").equals(id) ? "bookId" : "deeplink", "requestType", c.num("requestType", 1),
                "deeplink", c.str("deeplink"), "duration", 1800, "interval", 10, "stop", 1);
    }

    /**
     * 1522 RuleRequest(type, userInfo) -> RuleBean: 1 coupon rules, 2 account cancellation notice,
     * 3 VIP rules; userInfo 1 adds userInfoVo {blackWord, redWord} with what cancelling would lose.
     */
    static Object rule(Server.Call c) {
        int type = c.num("type", 0);
        Map<String, Object> rule = switch (type) {
            case 1 -> obj("title", "优惠券使用规则", "rule",
                    "1. 优惠券在充值时使用，每次充值限用一张。\n2. 优惠券须在有效期内使用，过期作废。\n3. 优惠券不可兑换现金，不可转让。");
            case 2 -> obj("title", "注销账号须知", "rule",
                    "1. 注销后账号无法恢复，书架、阅读记录、余额与优惠券将全部清除。\n2. 注销前请确认账号内无未完成的订单。\n3. 注销申请提交后立即生效。");
            case 3 -> obj("title", "会员服务规则", "rule",
                    "1. 会员有效期内可免费阅读全站书籍。\n2. 会员到期后不自动续费，可随时再次开通。\n3. 会员权益仅限本账号使用。");
            default -> throw new Server.Failure(1, "没有这类规则 " + type);
        };
        if (c.num("userInfo", 0) == 1) {
            Users.User u = c.user();
            int coupons = u.coupons.size();
            boolean loses = u.amount + u.award + coupons > 0 || u.vipStatus == 1;
            rule.put("userInfoVo", obj("blackWord", "注销后，您账号内的以下权益将被清空：",
                    "redWord", loses ? u.amount + "钻石、" + u.award + "阅点、" + coupons + "张优惠券"
                            + (u.vipStatus == 1 ? "、会员（至" + u.svipEndDate + "）" : "") : ""));
        }
        return rule;
    }
}
