// Replacement server for the app's backend (stubs/): per-user state kept in memory (account, shelf, read records, balance, coupons, sign-in, tasks).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Users {
    private final Map<String, User> byId = new HashMap<>();
    private long nextId = 10000001;
    /** Login: phone -> {code, expiry millis} sent by 1007; confirmInfo -> {guest id, owner id, account} awaiting 1003. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, String[]> pendingLogins = new HashMap<>();
    /** Pictures uploaded for feedback: name -> bytes, served under /upload/. */
    final Map<String, byte[]> uploads = new HashMap<>();

    /**
     * The user named by userId. An empty id makes a new user when create is set, else is code 9.
     * An id this server has not seen (it was restarted) gets fresh state under that id.
     */
    User get(String userId, boolean create) {
        if (userId.isEmpty()) {
            if (!create) throw new Server.Failure(9, "请先初始化");
            while (byId.containsKey(String.valueOf(nextId))) nextId++;
            User u = new User(String.valueOf(nextId++));
            u.isNew = true;
            byId.put(u.id, u);
            return u;
        }
        return byId.computeIfAbsent(userId, User::new);
    }

    /** The user holding an account (a phone number or a "channel:openId" key), or null. */
    User withAccount(String account) {
        for (User u : byId.values()) if (account.equals(u.phone) || u.accounts.contains(account)) return u;
        return null;
    }

    /** How many users have read the book. */
    long readers(String bookId) {
        return byId.values().stream().filter(u -> u.reads.containsKey(bookId)).count();
    }

    /** How many users have asked for the book's update (1315). */
    long pushers(String bookId) {
        return byId.values().stream().filter(u -> u.pushed.contains(bookId)).count();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static final class User {
        final String id;
        final String token = UUID.randomUUID().toString().replace("-", "");
        /** Created by the current init; the app shows its guide once. */
        boolean isNew;
        String name;
        String avatar = "";
        String phone = "";
        /** 1 male, 2 female, 0 not set. */
        int sex;
        int isYoungMode;
        /** The teen-mode password (1130), "" while none is set. */
        String teenPassword = "";
        /** The book that the install's init named, kept for the 1600 poll while attribution is late. */
        String installBook = "";
        /** Balance: amount (钻石/看点) and award (阅点). */
        int amount;
        int award;
        /** VIP: vipStatus 1 while svipEndDate ("yyyy-MM-dd") lies ahead. */
        int vipStatus;
        String svipEndDate = "";
        final Set<String> shelf = new LinkedHashSet<>();
        /** Recommended books the user removed from the shelf, and whether the user wants none at all. */
        final Set<String> declined = new LinkedHashSet<>();
        boolean refuseRecommend;
        /** bookId -> last read chapterId, most recent last. */
        final Map<String, String> reads = new LinkedHashMap<>();
        /** Books still being written whose update the user asked for (1315). */
        final Set<String> pushed = new LinkedHashSet<>();
        final List<Map<String, Object>> coupons = new ArrayList<>();
        /** Days signed in, as "yyyy-MM-dd". */
        final Set<String> signDays = new LinkedHashSet<>();
        /** taskId -> progress. */
        final Map<String, Integer> tasks = new HashMap<>();
        /** Store: channelId -> index of the next column that load-more (1104) returns. */
        final Map<String, Integer> storeNext = new HashMap<>();
        /** Sign-in accounts besides the phone ("wx:openId", "hw:openId", "honor:openId"). */
        final Set<String> accounts = new LinkedHashSet<>();
        /** "1" when personalised recommendation is on. */
        String personalize = "0";
        /** The personal centre's welcome gift was given. */
        boolean welcomed;
        /** Money records, newest first: recharge orders, coins spent, coins granted (maps in the shape the pages read). */
        final List<Map<String, Object>> orders = new ArrayList<>();
        final List<Map<String, Object>> consumes = new ArrayList<>();
        final List<Map<String, Object>> grants = new ArrayList<>();
        /** bookId -> auto-buy of the next chapter on. */
        final Map<String, Boolean> autoBuy = new LinkedHashMap<>();
        /** Paid chapters bought, as "bookId/chapterIndex". */
        final Set<String> bought = new LinkedHashSet<>();
        final List<Map<String, Object>> feedbacks = new ArrayList<>();
        /** Home dialogs and marks shown once ("privacy", "teenager", "operation", "redDot"), and reported operation clicks. */
        final Set<String> homeSeen = new LinkedHashSet<>();

        User(String id) {
            this.id = id;
            name = "书友" + id.substring(Math.max(0, id.length() - 4));
        }

        /** The account in the shape of com.dz.business.base.data.bean.UserInfo (plus token, which it ignores). */
        Map<String, Object> info() {
            return Server.obj("userId", id, "token", token, "name", name, "avatar", avatar, "phone", phone, "sex", sex,
                    "amount", amount, "award", award, "isYoungMode", isYoungMode, "vipStatus", vipStatus,
                    "subscribe", vipStatus, "autoPayDesc", vipStatus == 1 ? "会员自动续费" : "", "subscribeType", 0, "svipEndDate", svipEndDate, "personalize", personalize);
        }
    }
}
