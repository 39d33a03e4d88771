// Replacement server for the app's backend (stubs/): the store's commands 1103-1106, 1110, 1116, 1118 and the task report 1502, computed from the catalogue.
package server;

import static server.Server.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The store: per channel (a catalogue channel, the books of its categories) a list of columns in
 * the shape of com.dz.business.store.data.StoreColumn: banner, classify (entries to the rank,
 * limited-free, finished-books and category pages), rank, two "sj" book columns and guessLike.
 * 1103 gives the first FIRST columns, load-more (1104, which sends no page) the next ones from a
 * cursor kept per user and channel. Column ids are "<owner>-<kind>"; 1106 lists a column's books.
 * Second-level channels (1118) are "<channel>-end" (finished books) and "<channel>-serial".
 */
final class StoreCommands {
    static final int FIRST = 4;
    static final int MORE = 2;
    static final int RANK_PAGE = 10;

    static void register(Map<String, Server.Handler> m) {
        m.put("1103", StoreCommands::channelData);
        m.put("1104", StoreCommands::channelMore);
        m.put("1105", StoreCommands::limitFree);
        m.put("1106", StoreCommands::columnBooks);
        m.put("1110", StoreCommands::rank);
        m.put("1116", StoreCommands::tagRank);
        m.put("1118", StoreCommands::subChannel);
        m.put("1502", StoreCommands::taskReport);
    }

    /** 1103 ChannelDataRequest(channelId, needChannel, personalize, sex) -> StoreData. */
    static Object channelData(Server.Call c) {
        String ch = channel(c, c.str("channelId"));
        List<Map<String, Object>> columns = columns(c, ch);
        int first = Math.min(FIRST, columns.size());
        c.user().storeNext.put(ch, first);
        Map<String, Object> data = obj("columnList", columns.subList(0, first), "hasMore", first < columns.size() ? 1 : 0);
        if ("1".equals(c.str("needChannel"))) data.put("channelList", channelList(c, ch));
        return data;
    }

    /** 1104 ChannelSimpleRequest(channelId): the channel's next columns after those already sent. */
    static Object channelMore(Server.Call c) {
        String ch = channel(c, c.str("channelId"));
        List<Map<String, Object>> columns = columns(c, ch);
        int from = Math.min(c.user().storeNext.getOrDefault(ch, FIRST), columns.size());
        int to = Math.min(from + MORE, columns.size());
        c.user().storeNext.put(ch, to);
        return obj("columnList", columns.subList(from, to), "hasMore", to < columns.size() ? 1 : 0);
    }

    /**
     * 1105 StoreChannelRequest(channelId) -> StoreData: the limited-free books (catalogue
     * store.limitFree) of the channel, or of each channel when none is named, and countDown, the
     * ms left in the current free window (windows of store.limitFreeHours from the epoch).
     */
    static Object limitFree(Server.Call c) {
        JsonObject store = c.catalogue().root.getAsJsonObject("store");
        long period = store.get("limitFreeHours").getAsLong() * 3600_000L;
        long now = System.currentTimeMillis();
        String asked = c.str("channelId").isEmpty() ? "" : channel(c, c.str("channelId"));
        List<Map<String, Object>> columns = new ArrayList<>();
        for (JsonElement e : c.catalogue().root.getAsJsonArray("channels")) {
            String ch = Users.str(e.getAsJsonObject(), "id");
            if (!asked.isEmpty() && !ch.equals(asked)) continue;
            List<JsonObject> free = new ArrayList<>();
            for (JsonObject b : books(c, ch)) if (isFree(c, b)) free.add(b);
            if (free.isEmpty()) continue;
            columns.add(column(ch + "-free", "sj", "4", Users.str(e.getAsJsonObject(), "name") + "限免", "", ch, items(c, free)));
        }
        return obj("columnList", columns, "countDown", (now / period + 1) * period - now, "hasMore", 0);
    }

    /** 1106 ColumnRequest(columnId) -> CommonListData: every book of that store column. */
    static Object columnBooks(Server.Call c) {
        String id = c.str("columnId");
        int dash = id.lastIndexOf('-');
        if (dash > 0) {
            String owner = id.substring(0, dash);
            List<Map<String, Object>> columns = owner.contains("-") ? subColumns(c, owner) : columns(c, channel(c, owner));
            for (Map<String, Object> col : columns) {
                if (!id.equals(col.get("id"))) continue;
                List<Map<String, Object>> list = new ArrayList<>();
                for (Object item : (List<?>) col.get("items")) {
                    JsonObject b = c.catalogue().books.get(String.valueOf(((Map<?, ?>) item).get("id")));
                    Map<String, Object> book = Catalogue.bookInfo(b, c);
                    book.put("totalWordSize", Catalogue.words(b) + "字");
                    book.put("statusTips", book.get("statusTips") + " · " + Catalogue.words(b) + "字");
                    list.add(book);
                }
                return obj("bookList", list);
            }
        }
        throw new Server.Failure(1, "栏目不存在");
    }

    /**
     * 1110 StoreRankRequest -> StoreRankData. The page's first call names rankId and rankType (the
     * channel); the later ones rankChannelId, rankId, dateType (0 day, 1 month) and indexId (the
     * offset of the next page). The channel and rank asked for are marked isDefault; a rank by
     * score has day and month lists: by today's readers, by score.
     */
    static Object rank(Server.Call c) {
        String ch = channel(c, c.str("rankChannelId").isEmpty() ? c.str("rankType") : c.str("rankChannelId"));
        JsonObject rank = rankOf(c, c.str("rankId"));
        int dateType = c.num("dateType", 0);
        int from = c.num("indexId", 0);
        if (from < 0) throw new Server.Failure(1, "参数错误 indexId");
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (JsonElement e : c.catalogue().root.getAsJsonArray("channels")) {
            String id = Users.str(e.getAsJsonObject(), "id");
            tabs.add(obj("rankChannelId", id, "title", Users.str(e.getAsJsonObject(), "name"), "isDefault", id.equals(ch) ? 1 : 0));
        }
        List<Map<String, Object>> subs = new ArrayList<>();
        for (JsonElement e : c.catalogue().root.getAsJsonArray("ranks")) {
            JsonObject r = e.getAsJsonObject();
            boolean asked = r == rank;
            boolean days = "score".equals(Users.str(r, "by"));
            subs.add(obj("rankId", Users.str(r, "id"), "title", Users.str(r, "name"), "isDefault", asked ? 1 : 0,
                    "showDateType", days ? (asked && dateType == 1 ? 2 : 1) : 0,
                    "desc", !days ? "按作品字数排序" : asked && dateType == 1 ? "按读者评分排序" : "按今日在读人数排序"));
        }
        List<JsonObject> sorted = ranked(c, books(c, ch), rank, dateType);
        int to = Math.min(from + RANK_PAGE, sorted.size());
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject b : sorted.subList(Math.min(from, to), to)) list.add(rankBook(c, b));
        return obj("bankChannelVoList", tabs, "rankSubChannelVoList", subs, "rankList", list,
                "hasMore", to < sorted.size() ? 1 : 0, "lastIndexId", String.valueOf(to));
    }

    /**
     * 1116 TagRankRequest(rankName, tagId) -> TagRankData: the books of a category or sub-category
     * (tagId) in the order of a rank (its name or id; the first rank when empty).
     */
    static Object tagRank(Server.Call c) {
        String tag = c.str("tagId");
        List<JsonObject> tagged = new ArrayList<>();
        boolean known = false;
        for (JsonElement e : c.catalogue().root.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject();
            boolean whole = Users.str(cat, "id").equals(tag);
            for (JsonElement s : cat.getAsJsonArray("subs")) {
                String sub = Users.str(s.getAsJsonObject(), "id");
                if (!whole && !sub.equals(tag)) continue;
                known = true;
                for (JsonObject b : c.catalogue().books.values()) if (Users.str(b, "category").equals(sub)) tagged.add(b);
            }
        }
        if (!known) throw new Server.Failure(1, "标签不存在");
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject b : ranked(c, tagged, rankOf(c, c.str("rankName")), 1)) list.add(rankBook(c, b));
        return obj("rankList", list);
    }

    /** 1118 StoreChannelDetailRequest(channelId) -> StoreData: a second-level channel's columns. */
    static Object subChannel(Server.Call c) {
        return obj("columnList", subColumns(c, c.str("channelId")));
    }

    /**
     * 1502 TaskReportRequest(actionType) -> UpReportTaskData: the user did the task's action (15:
     * browsed the store for 15 s); its count goes up in Users.tasks, where the welfare tasks read
     * it. The award comes with claiming (1503), so the report grants none.
     */
    static Object taskReport(Server.Call c) {
        String action = c.str("actionType");
        if (action.isEmpty()) throw new Server.Failure(1, "参数错误 actionType");
        int done = c.user().tasks.merge(action, 1, Integer::sum);
        long day = 24 * 3600_000L;
        long now = System.currentTimeMillis();
        return obj("award", 0, "endTimestamp", (now / day + 1) * day, "message", "任务已完成 " + done + " 次");
    }

    /** GET /h5/store: the H5 channel's page, the catalogue's books by score, each linking to its detail. */
    static byte[] page(Server server) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>精选</title></head><body><h3>精选好书</h3><ul>");
        List<JsonObject> all = new ArrayList<>(server.catalogue.books.values());
        all.sort(Comparator.comparingDouble((JsonObject b) -> b.get("score").getAsDouble()).reversed());
        for (JsonObject b : all) {
            html.append("<li><a href=\"").append(link("book_detail", obj("bookId", Catalogue.id(b)))).append("\">")
                    .append(Users.str(b, "bookName")).append("</a> ").append(Users.str(b, "author")).append("</li>");
        }
        return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- columns

    private static List<Map<String, Object>> columns(Server.Call c, String ch) {
        List<JsonObject> books = books(c, ch);
        List<JsonObject> byScore = ranked(c, books, null, 1);
        List<Map<String, Object>> columns = new ArrayList<>();
        columns.add(column(ch + "-banner", "banner", "", "", "", ch, banner(c, ch, byScore)));
        columns.add(column(ch + "-classify", "classify", "", "分类", "", ch, classify(c, ch, byScore)));
        List<Map<String, Object>> ranks = new ArrayList<>();
        for (JsonElement e : c.catalogue().root.getAsJsonArray("ranks")) {
            JsonObject r = e.getAsJsonObject();
            List<JsonObject> top = ranked(c, books, r, 1);
            Map<String, Object> group = obj("id", Users.str(r, "id"), "title", Users.str(r, "name"),
                    "items", items(c, top.subList(0, Math.min(6, top.size()))));
            ranks.add(group);
        }
        columns.add(column(ch + "-rank", "rank", "", "排行榜", "完整榜单", ch, ranks));
        columns.add(column(ch + "-sj1", "sj", "1", "主编力荐", "更多", ch, items(c, byScore)));
        List<JsonObject> finished = new ArrayList<>();
        for (JsonObject b : byScore) if (b.get("status").getAsInt() == 1) finished.add(b);
        if (!finished.isEmpty()) columns.add(column(ch + "-sj3", "sj", "3", "完本好书", "更多", ch, items(c, finished)));
        List<JsonObject> unread = new ArrayList<>();
        for (JsonObject b : byScore) if (!c.user().reads.containsKey(Catalogue.id(b))) unread.add(b);
        columns.add(column(ch + "-guess", "guessLike", "", "猜你喜欢", "", ch, items(c, unread.isEmpty() ? byScore : unread)));
        return columns;
    }

    /** The second-level channel "<channel>-end" or "<channel>-serial": its hot and top-scored books. */
    private static List<Map<String, Object>> subColumns(Server.Call c, String sub) {
        int dash = sub.lastIndexOf('-');
        String kind = dash > 0 ? sub.substring(dash + 1) : "";
        if (!kind.equals("end") && !kind.equals("serial")) throw new Server.Failure(1, "频道不存在");
        String ch = channel(c, sub.substring(0, dash));
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : books(c, ch)) if (b.get("status").getAsInt() == (kind.equals("end") ? 1 : 0)) books.add(b);
        String name = kind.equals("end") ? "完本" : "连载";
        List<Map<String, Object>> columns = new ArrayList<>();
        if (books.isEmpty()) return columns;
        columns.add(column(sub + "-hot", "sj", "3", name + "热读", "更多", ch, items(c, ranked(c, books, null, 0))));
        columns.add(column(sub + "-score", "sj", "4", "高分" + name, "更多", ch, items(c, ranked(c, books, null, 1))));
        return columns;
    }

    private static Map<String, Object> column(String id, String type, String template, String title, String subTitle,
                                              String sex, List<Map<String, Object>> items) {
        return obj("id", id, "type", type, "template", template, "title", title, "subTitle", subTitle, "sex", sex, "items", items);
    }

    /** The banner: the channel's limited-free page first, then its two best books' detail pages. */
    private static List<Map<String, Object>> banner(Server.Call c, String ch, List<JsonObject> byScore) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject b : byScore) {
            if (!isFree(c, b)) continue;
            items.add(entry(c, ch + "-free", "限时免费 · " + Users.str(b, "bookName"), b,
                    link("limit_free", obj("channelId", ch, "title", "限时免费"))));
            break;
        }
        for (JsonObject b : byScore.subList(0, Math.min(2, byScore.size()))) {
            items.add(entry(c, Catalogue.id(b), Users.str(b, "bookName"), b, link("book_detail", obj("bookId", Catalogue.id(b)))));
        }
        return items;
    }

    /** The entries: ranks, limited free, finished books, then each category of the channel. */
    private static List<Map<String, Object>> classify(Server.Call c, String ch, List<JsonObject> byScore) {
        JsonObject top = byScore.isEmpty() ? null : byScore.get(0);
        String firstRank = Users.str(c.catalogue().root.getAsJsonArray("ranks").get(0).getAsJsonObject(), "id");
        List<Map<String, Object>> items = new ArrayList<>();
        items.add(entry(c, "rank", "排行榜", top, link("rank", obj("rankId", firstRank, "sex", ch))));
        items.add(entry(c, "free", "限时免费", top, link("limit_free", obj("channelId", ch, "title", "限时免费"))));
        items.add(entry(c, "end", "完本", top, link("channel_second", obj("channelId", ch + "-end", "title", "完本精选"))));
        for (JsonElement e : c.catalogue().root.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (!Users.str(cat, "channel").equals(ch)) continue;
            List<JsonObject> inCat = new ArrayList<>(byScore);
            inCat.retainAll(booksOfCategory(c, cat));
            items.add(entry(c, Users.str(cat, "id"), Users.str(cat, "name"), inCat.isEmpty() ? top : inCat.get(0), link("book_category_list",
                    obj("categoryId", Users.str(cat, "id"), "categoryName", Users.str(cat, "name")))));
        }
        return items;
    }

    private static Map<String, Object> entry(Server.Call c, String id, String title, JsonObject cover, String action) {
        return obj("id", id, "title", title, "img", cover == null ? "" : c.url("/cover/" + Catalogue.id(cover) + ".png"),
                "action", action, "isHasRedDot", 0);
    }

    /** Books as ColumnItems: id is the book id the reader opens. */
    private static List<Map<String, Object>> items(Server.Call c, List<JsonObject> books) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject b : books) {
            items.add(obj("id", Catalogue.id(b), "title", Users.str(b, "bookName"), "desc", Users.str(b, "intro"),
                    "img", c.url("/cover/" + Catalogue.id(b) + ".png"), "action", link("book_detail", obj("bookId", Catalogue.id(b))),
                    "bookCoverTag", isFree(c, b) ? 1 : 0, "bookMark", marks(c, b)));
        }
        return items;
    }

    private static Map<String, Object> rankBook(Server.Call c, JsonObject b) {
        Map<String, Object> book = Catalogue.bookInfo(b, c);
        book.put("desc", Users.str(b, "intro"));
        book.put("bookMark", marks(c, b));
        return book;
    }

    /** A book's tags: its category and sub-category names. */
    private static List<String> marks(Server.Call c, JsonObject b) {
        List<String> marks = new ArrayList<>();
        for (JsonElement e : c.catalogue().root.getAsJsonArray("categories")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subs")) {
                if (!Users.str(s.getAsJsonObject(), "id").equals(Users.str(b, "category"))) continue;
                marks.add(Users.str(e.getAsJsonObject(), "name"));
                marks.add(Users.str(s.getAsJsonObject(), "name"));
            }
        }
        return marks;
    }

    // ---- catalogue look-ups

    /** The channel named, or (none named) the one of the reader's preference (sex), else the first. */
    private static String channel(Server.Call c, String asked) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : c.catalogue().root.getAsJsonArray("channels")) ids.add(Users.str(e.getAsJsonObject(), "id"));
        if (!asked.isEmpty()) {
            if (!ids.contains(asked)) throw new Server.Failure(1, "频道不存在");
            return asked;
        }
        String sex = c.str("sex");
        return ids.contains(sex) ? sex : ids.get(0);
    }

    private static List<Map<String, Object>> channelList(Server.Call c, String checked) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : c.catalogue().root.getAsJsonArray("channels")) {
            String id = Users.str(e.getAsJsonObject(), "id");
            list.add(obj("channelId", id, "channelName", Users.str(e.getAsJsonObject(), "name"),
                    "isCheck", id.equals(checked) ? 1 : 0, "channelType", 0, "channelLink", ""));
        }
        JsonObject store = c.catalogue().root.getAsJsonObject("store");
        list.add(obj("channelId", "h5", "channelName", Users.str(store, "h5Channel"), "isCheck", 0,
                "channelType", 1, "channelLink", c.url("/h5/store")));
        return list;
    }

    /** The books of a channel: those whose sub-category belongs to one of its categories. */
    private static List<JsonObject> books(Server.Call c, String ch) {
        List<String> subs = new ArrayList<>();
        for (JsonElement e : c.catalogue().root.getAsJsonArray("categories")) {
            if (!Users.str(e.getAsJsonObject(), "channel").equals(ch)) continue;
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subs")) subs.add(Users.str(s.getAsJsonObject(), "id"));
        }
        List<JsonObject> books = new ArrayList<>();
        for (JsonObject b : c.catalogue().books.values()) if (subs.contains(Users.str(b, "category"))) books.add(b);
        return books;
    }

    private static List<JsonObject> booksOfCategory(Server.Call c, JsonObject cat) {
        List<JsonObject> books = new ArrayList<>();
        for (JsonElement s : cat.getAsJsonArray("subs")) {
            for (JsonObject b : c.catalogue().books.values()) {
                if (Users.str(b, "category").equals(Users.str(s.getAsJsonObject(), "id"))) books.add(b);
            }
        }
        return books;
    }

    /** A rank by its id or name; the first rank when empty. */
    private static JsonObject rankOf(Server.Call c, String asked) {
        for (JsonElement e : c.catalogue().root.getAsJsonArray("ranks")) {
            JsonObject r = e.getAsJsonObject();
            if (asked.isEmpty() || asked.equals(Users.str(r, "id")) || asked.equals(Users.str(r, "name"))) return r;
        }
        throw new Server.Failure(1, "榜单不存在");
    }

    /**
     * Books in a rank's order, best first: by its field (score or words), or with dateType 0 on a
     * score rank (and for no rank) by how many users read them, then by score.
     */
    private static List<JsonObject> ranked(Server.Call c, List<JsonObject> books, JsonObject rank, int dateType) {
        String by = rank == null ? "score" : Users.str(rank, "by");
        Comparator<JsonObject> field = "words".equals(by) ? Comparator.comparingInt(Catalogue::words)
                : Comparator.comparingDouble(b -> b.get("score").getAsDouble());
        Comparator<JsonObject> order = "score".equals(by) && dateType == 0
                ? Comparator.<JsonObject>comparingLong(b -> c.server.users.readers(Catalogue.id(b))).thenComparing(field) : field;
        List<JsonObject> sorted = new ArrayList<>(books);
        sorted.sort(order.reversed());
        return sorted;
    }

    private static boolean isFree(Server.Call c, JsonObject b) {
        for (JsonElement e : c.catalogue().root.getAsJsonObject("store").getAsJsonArray("limitFree")) {
            if (e.getAsString().equals(Catalogue.id(b))) return true;
        }
        return false;
    }

    /** An in-app deep link: dz://android?action=<action>&param=<json>. */
    static String link(String action, Map<String, Object> param) {
        return "dz://android?action=" + action + "&param=" + URLEncoder.encode(Server.GSON.toJson(param), StandardCharsets.UTF_8);
    }
}
