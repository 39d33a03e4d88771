// Replacement server for the app's backend (stubs/): the welfare centre's commands 1501 (page), 1502 (sign-in, beside the store's task report), 1503 (claim) and 1150 (widget book), from per-user state.
package server;

import static server.Server.obj;

import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The welfare page in the shape of com.dz.business.welfare.data.WelfareData. A task's status is 0
 * (to do), 1 (done, reward claimable) or 2 (claimed), worked out from the user's state: reads,
 * shelf, account, and the actions counted in Users.tasks ("<actionType>" in all, "<actionType>@<day>"
 * per day, "read@<day>" seconds read, "claimed:<actionType>[@<day>]", "widget", "popup" once the
 * pendant's pop-up was sent). Action types: sign-in 1..7 (the day of the 7-day round), new-user 8..13,
 * daily 14..18, achievements 19..22. The pendant is one of the activity centre's campaigns.
 */
final class WelfareCommands {
    static final int[] SIGN_AWARDS = {10, 20, 30, 40, 50, 60, 100};

    static void register(Map<String, Server.Handler> m) {
        m.put("1501", WelfareCommands::page);
        m.put("1503", WelfareCommands::claim);
        m.put("1150", WelfareCommands::widgetBook);
        // 1502 is shared: sign-in (actionType 1..7) here, every other report by the store's handler.
        Server.Handler report = m.get("1502");
        m.put("1502", c -> c.num("actionType", 0) >= 1 && c.num("actionType", 0) <= 7 ? signIn(c) : count(c, report));
        // The reader's reading time (1313) also counts toward the daily reading task.
        Server.Handler readTime = m.get("1313");
        m.put("1313", c -> {
            Object reply = readTime.handle(c);
            c.user().tasks.merge("read@" + today(), Math.max(0, c.num("readSeconds", 0)), Integer::sum);
            return reply;
        });
    }

    /** 1501 WelfareWidgetRequest(widget: 1 on the home screen, 2 not) -> WelfareData. */
    static Object page(Server.Call c) {
        Users.User u = c.user();
        if (c.num("widget", 2) == 1) u.tasks.put("widget", 1);
        List<Object> newUser = new ArrayList<>();
        newUser.add(task(u, 8, 100, "新人见面礼", "新用户专享，领取即得", true));
        newUser.add(task(u, 9, 200, "阅读任意一本书", "打开任意一本书阅读", !u.reads.isEmpty()));
        newUser.add(task(u, 13, 500, "首次充值", "首次充值任意金额", u.tasks.containsKey("13")));
        List<Object> daily = new ArrayList<>();
        int minutes = u.tasks.getOrDefault("read@" + today(), 0) / 60;
        Map<String, Object> reading = task(u, 14, 60, "阅读30分钟", "已读" + minutes + "分钟", minutes >= 30);
        List<Object> steps = new ArrayList<>();
        for (int[] s : new int[][] {{5, 10}, {15, 20}, {30, 30}}) {
            steps.add(obj("award", s[1], "minute", s[0], "status", minutes >= s[0] ? 1 : 0));
        }
        reading.put("subItems", steps);
        reading.put("readMinutes", minutes);
        reading.put("totalMinutes", 30);
        reading.put("bookId", u.reads.isEmpty() ? "" : new ArrayList<>(u.reads.keySet()).get(u.reads.size() - 1));
        daily.add(reading);
        daily.add(task(u, 15, 20, "逛书城15秒", "在书城浏览15秒", u.tasks.containsKey("15@" + today())));
        daily.add(task(u, 16, 30, "加入书架", "把喜欢的书加入书架", !u.shelf.isEmpty()));
        daily.add(task(u, 17, 50, "充值任意金额", "今日充值任意金额", u.tasks.containsKey("17@" + today())));
        List<Object> permanent = new ArrayList<>();
        permanent.add(task(u, 19, 100, "登录账号", "绑定手机号，阅读记录不丢失", !u.phone.isEmpty()));
        permanent.add(task(u, 20, 50, "选择阅读偏好", "为你推荐更合口味的书", u.sex != 0));
        permanent.add(task(u, 21, 100, "添加桌面阅读组件", "桌面一点即可继续阅读", u.tasks.containsKey("widget")));
        Map<String, Object> push = task(u, 22, 50, "打开推送通知", "及时获取福利提醒", u.tasks.containsKey("22"));
        push.put("pushInfo", obj("title", "福利提醒", "body", "签到领看点，今日福利已到账"));
        permanent.add(push);
        Map<String, Object> pendant = pendant(c);
        return obj("sign", sign(u), "newUser", obj("items", newUser, "taskType", 1), "daily", obj("items", daily, "taskType", 2),
                "permanent", obj("items", permanent, "taskType", 3), "refreshActionType", 0,
                "pendant", pendant, "popupWindow", u.tasks.putIfAbsent("popup", 1) == null ? pendant : null);
    }

    /** The pendant, and once a user its pop-up: the activity centre's (1114) first running campaign that leads off this page. */
    private static Map<String, Object> pendant(Server.Call c) {
        for (Object o : (List<?>) ((Map<?, ?>) PersonalCommands.activities(c)).get("activitys")) {
            Map<?, ?> a = (Map<?, ?>) o;
            if ((int) a.get("status") == 1 && !a.get("action").toString().endsWith("action=welfare")) {
                return obj("id", "pendant" + a.get("activityId"), "activityId", a.get("activityId"), "title", a.get("title"),
                        "image", a.get("img"), "action", a.get("action"), "actTypeInfo", "activity", "popupScene", "welfare");
            }
        }
        return null;
    }

    /** 1502 with actionType 1..7: signs the user in today and adds the day's award to the balance. */
    static Object signIn(Server.Call c) {
        Users.User u = c.user();
        if (u.signDays.contains(today())) throw new Server.Failure(1, "今天已经签到过了");
        int award = SIGN_AWARDS[streak(u) % 7];
        u.signDays.add(today());
        u.amount += award;
        return obj("award", award, "endTimestamp", endOfDay(), "message", "签到成功");
    }

    /** Any other 1502 report: counted for today too, then answered by the store's task report. */
    static Object count(Server.Call c, Server.Handler report) {
        c.user().tasks.merge(c.str("actionType") + "@" + today(), 1, Integer::sum);
        return report.handle(c);
    }

    /** 1503 WelfareReportRequest(actionType): claims a done task; its award goes to the balance. */
    static Object claim(Server.Call c) {
        Users.User u = c.user();
        int type = c.num("actionType", 0);
        Map<String, Object> task = null;
        Map<?, ?> data = (Map<?, ?>) page(c);
        for (String section : new String[] {"newUser", "daily", "permanent"}) {
            for (Object o : (List<?>) ((Map<?, ?>) data.get(section)).get("items")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> t = (Map<String, Object>) o;
                if ((int) t.get("actionType") == type) task = t;
            }
        }
        if (task == null) throw new Server.Failure(1, "任务不存在");
        if ((int) task.get("status") == 2) throw new Server.Failure(1, "奖励已领取");
        if ((int) task.get("status") != 1) throw new Server.Failure(1, "任务未完成");
        u.tasks.put(claimKey(type), 1);
        int award = (int) task.get("award");
        u.amount += award;
        return obj("award", award, "endTimestamp", endOfDay(), "message", "领取成功");
    }

    /** 1150 WelfareConfigRequest -> WelfareWidgetBookData: the best-scored book, from its first chapter. */
    static Object widgetBook(Server.Call c) {
        JsonObject best = null;
        for (JsonObject b : c.catalogue().books.values()) {
            if (best == null || b.get("score").getAsDouble() > best.get("score").getAsDouble()) best = b;
        }
        if (best == null) return null;
        String id = Catalogue.id(best);
        return obj("bookId", id, "bookName", Users.str(best, "bookName"), "bookCover", c.url("/cover/" + id + ".png"),
                "chapterId", Catalogue.chapterId(best, 0), "chapter", 0);
    }

    private static Map<String, Object> sign(Users.User u) {
        boolean signed = u.signDays.contains(today());
        int s = streak(u);
        // Today's place in the 7-day round: the day just signed, or the next one to sign.
        int todayIndex = signed ? (s - 1) % 7 : s % 7;
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            boolean isSigned = i < todayIndex || (i == todayIndex && signed);
            items.add(obj("award", SIGN_AWARDS[i], "status", isSigned ? 1 : 0, "text", i == todayIndex ? "今天" : "第" + (i + 1) + "天",
                    "today", i == todayIndex ? 1 : 0));
        }
        return obj("award", SIGN_AWARDS[todayIndex], "buttonText", signed ? "今日已签到" : "立即签到", "items", items,
                "signed", signed ? 1 : 0, "taskType", 0, "actionType", todayIndex + 1);
    }

    /** Days signed in a row, up to today (or yesterday when today is not signed yet). */
    private static int streak(Users.User u) {
        LocalDate d = LocalDate.now();
        if (!u.signDays.contains(d.toString())) d = d.minusDays(1);
        int n = 0;
        while (u.signDays.contains(d.toString())) {
            n++;
            d = d.minusDays(1);
        }
        return n;
    }

    private static Map<String, Object> task(Users.User u, int type, int award, String title, String sub, boolean done) {
        boolean claimed = u.tasks.containsKey(claimKey(type));
        int status = claimed ? 2 : done ? 1 : 0;
        String button = status == 2 ? "已领取" : status == 1 ? "领取" : "去完成";
        return obj("actionType", type, "award", award, "title", title, "subTitle", sub, "buttonText", button, "status", status,
                "readMinutes", 0, "totalMinutes", 0, "subItems", List.of(), "bookId", "", "chapterId", "", "action", "");
    }

    /** Daily tasks (14..18) are claimed once a day, the others once. */
    private static String claimKey(int type) {
        return type >= 14 && type <= 18 ? "claimed:" + type + "@" + today() : "claimed:" + type;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    private static long endOfDay() {
        long day = 24 * 3600_000L;
        return (System.currentTimeMillis() / day + 1) * day;
    }
}
