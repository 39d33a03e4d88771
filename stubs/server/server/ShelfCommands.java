// Replacement server for the app's backend (stubs/): the shelf commands 1101 (shelf), 1102 (add and delete), 1107 (read records) and 1115 (delete records).
package server;

import static server.Server.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user's shelf is Users.User.shelf (most recently added or read last); read records are
 * Users.User.reads (bookId -> last chapter read, most recent last), which the reader's commands and
 * the shelf's progress uploads fill. Beside the user's own books the shelf shows recommended books
 * (corner "quality"): the best-scored catalogue books the user has neither added nor removed, until
 * the user asks for no more recommendations (1102 delete with refuseRecommend 1).
 */
final class ShelfCommands {
    /** How many recommended books the shelf shows, and how many banners. */
    static final int RECOMMENDED = 2;
    static final int BANNERS = 2;
    /** Read records per page. */
    static final int RECORD_PAGE = 5;

    static void register(Map<String, Server.Handler> m) {
        m.put("1101", ShelfCommands::shelf);
        m.put("1102", ShelfCommands::addOrDelete);
        m.put("1107", ShelfCommands::readRecords);
        m.put("1115", ShelfCommands::deleteRecords);
    }

    /**
     * 1101 ShelfRequest1101(pageFlag, bookIdInfos, oftenBookIdList) -> ShelfBean. Books an older
     * install kept (bookIdInfos) join the shelf; the progress the app uploads (oftenBookIdList:
     * bookId, chapterId, readDate) becomes the book's read record. The first page carries the whole
     * shelf, since the app deletes the local books the reply leaves out; a later page is empty.
     */
    static Object shelf(Server.Call c) {
        Users.User u = c.user();
        for (JsonObject b : books(c.body, "bookIdInfos")) {
            JsonObject book = c.catalogue().books.get(Users.str(b, "bookId"));
            if (book == null) continue;
            u.shelf.add(Catalogue.id(book));
            read(u, book, Users.str(b, "chapterId"));
        }
        List<JsonObject> uploads = books(c.body, "oftenBookIdList");
        uploads.sort(Comparator.comparingLong(b -> b.has("readDate") ? b.get("readDate").getAsLong() : 0));
        for (JsonObject b : uploads) {
            JsonObject book = c.catalogue().books.get(Users.str(b, "bookId"));
            if (book != null && read(u, book, Users.str(b, "chapterId")) && u.shelf.remove(Catalogue.id(book))) {
                u.shelf.add(Catalogue.id(book));
            }
        }
        boolean firstPage = c.str("pageFlag").isEmpty();
        Map<String, Object> bean = shelfBean(c, u, firstPage ? null : List.of());
        bean.put("bannerList", firstPage ? banners(c, u) : List.of());
        return bean;
    }

    /**
     * 1102 ShelfAddRequest(type, refuseRecommend, bookIdInfos, addType, bookshelfLeaveNum, pageFlag)
     * -> ShelfBean. type 1 adds the books (the first one added leads the reply, as the app reads
     * it) at the chapter each names, which becomes its read record; type 2 deletes them,
     * refuseRecommend 1 also ends the recommendations, and the reply (replaceType 0) is the
     * remaining shelf, which replaces the one shown.
     */
    static Object addOrDelete(Server.Call c) {
        Users.User u = c.user();
        int type = c.num("type", 1);
        List<JsonObject> infos = books(c.body, "bookIdInfos");
        if (infos.isEmpty()) throw new Server.Failure(1, "请选择书籍");
        List<String> ids = new ArrayList<>();
        for (JsonObject b : infos) {
            String id = Users.str(b, "bookId");
            if (!c.catalogue().books.containsKey(id)) throw new Server.Failure(1, "书籍不存在");
            ids.add(id);
        }
        if (type == 2) {
            for (String id : ids) {
                if (!u.shelf.remove(id)) u.declined.add(id);
            }
            if (c.num("refuseRecommend", 0) == 1) u.refuseRecommend = true;
            Map<String, Object> bean = shelfBean(c, u, null);
            bean.put("replaceType", 0);
            return bean;
        }
        if (type != 1) throw new Server.Failure(1, "不支持的操作 " + type);
        for (int i = ids.size() - 1; i >= 0; i--) {
            u.shelf.remove(ids.get(i));
            u.shelf.add(ids.get(i));
            read(u, c.catalogue().books.get(ids.get(i)), Users.str(infos.get(i), "chapterId"));
        }
        return shelfBean(c, u, null);
    }

    /**
     * 1107 ReadRecordRequest(pageFlag) -> ReadRecordBean: the books read, most recent first, with the
     * chapter reached; pageFlag is the offset of the next page.
     */
    static Object readRecords(Server.Call c) {
        Users.User u = c.user();
        List<String> ids = new ArrayList<>(u.reads.keySet());
        java.util.Collections.reverse(ids);
        int from = offset(c.str("pageFlag"));
        List<Object> records = new ArrayList<>();
        int end = Math.min(ids.size(), from + RECORD_PAGE);
        for (int i = from; i < end; i++) {
            JsonObject book = c.catalogue().books.get(ids.get(i));
            if (book == null) continue;
            String chapterId = u.reads.get(ids.get(i));
            int index = Math.max(0, Catalogue.chapterIndex(book, chapterId));
            records.add(obj("bookId", Catalogue.id(book), "bookName", Users.str(book, "bookName"),
                    "chapterId", Catalogue.chapterId(book, index), "coverWap", c.url("/cover/" + Catalogue.id(book) + ".png"),
                    "userId", u.id, "whichChapter", "读至 " + chapterTitle(book, index), "contentPosition", ""));
        }
        return obj("hasMore", end < ids.size() ? 1 : 0, "pageFlag", String.valueOf(end), "userReadRecordVos", records);
    }

    /** 1115 ReadRecordDeleteRequest(bookIdList) -> ReadRecordDeleteBean: isDelete 1 once any record is gone. */
    static Object deleteRecords(Server.Call c) {
        Users.User u = c.user();
        JsonElement list = c.body.get("bookIdList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().isEmpty()) throw new Server.Failure(1, "请选择阅读记录");
        int removed = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            if (u.reads.remove(e.getAsString()) != null) removed++;
        }
        return obj("isDelete", removed > 0 ? 1 : 0);
    }

    /** The shelf: the user's books, most recent first, then the recommended ones; given books instead when not null. */
    private static Map<String, Object> shelfBean(Server.Call c, Users.User u, List<Object> given) {
        List<Object> books = given;
        if (books == null) {
            books = new ArrayList<>();
            List<String> own = new ArrayList<>(u.shelf);
            java.util.Collections.reverse(own);
            for (String id : own) {
                JsonObject book = c.catalogue().books.get(id);
                if (book != null) books.add(shelfBook(c, u, book, false));
            }
            for (JsonObject book : recommended(c, u)) books.add(shelfBook(c, u, book, true));
        }
        return obj("hasMore", 0, "pageFlag", "", "bookshelfBooks", books);
    }

    /** A book in the shape of com.dz.business.shelf.data.ShelfBookInfo; its progress comes from the read record. */
    private static Map<String, Object> shelfBook(Server.Call c, Users.User u, JsonObject book, boolean recommended) {
        Map<String, Object> info = Catalogue.bookInfo(book, c);
        String id = Catalogue.id(book);
        info.put("lastChapterId", Catalogue.chapterId(book, Catalogue.chapterCount(book) - 1));
        String chapterId = u.reads.get(id);
        int index = chapterId == null ? -1 : Catalogue.chapterIndex(book, chapterId);
        if (index >= 0) {
            info.put("chapterId", chapterId);
            info.put("chapterIndex", index);
        }
        info.put("source", recommended ? "shelf_recommend" : "shelf");
        if (recommended) {
            info.put("id", "rec" + id);
            info.put("cornerTips", obj("title", "精选", "type", "quality"));
        }
        return info;
    }

    /** The best-scored books that are neither on the shelf nor removed by the user; none once refused. */
    private static List<JsonObject> recommended(Server.Call c, Users.User u) {
        List<JsonObject> list = new ArrayList<>();
        if (u.refuseRecommend) return list;
        for (JsonObject book : byScore(c)) {
            String id = Catalogue.id(book);
            if (list.size() < RECOMMENDED && !u.shelf.contains(id) && !u.declined.contains(id)) list.add(book);
        }
        return list;
    }

    /** Banners for books the shelf does not show yet, each opening the book's detail page. */
    private static List<Object> banners(Server.Call c, Users.User u) {
        Set<String> shown = new LinkedHashSet<>(u.shelf);
        for (JsonObject book : recommended(c, u)) shown.add(Catalogue.id(book));
        List<Object> banners = new ArrayList<>();
        for (JsonObject book : byScore(c)) {
            String id = Catalogue.id(book);
            if (banners.size() >= BANNERS || shown.contains(id)) continue;
            String param = URLEncoder.encode("{\"bookId\":\"" + id + "\"}", StandardCharsets.UTF_8);
            banners.add(obj("id", "banner" + id, "activityId", "shelf_banner", "type", 1,
                    "title", Users.str(book, "bookName"), "subTitle", Users.str(book, "author") + " · " + book.get("score").getAsString() + "分",
                    "description", Users.str(book, "intro"), "img", c.url("/cover/" + id + ".png"),
                    "action", "dz://android?action=book_detail&param=" + param));
        }
        return banners;
    }

    private static List<JsonObject> byScore(Server.Call c) {
        List<JsonObject> books = new ArrayList<>(c.catalogue().books.values());
        books.sort(Comparator.comparingDouble((JsonObject b) -> b.get("score").getAsDouble()).reversed());
        return books;
    }

    /** Records the chapter as the book's last read one (moving it to the most recent); false for a chapter not of the book. */
    private static boolean read(Users.User u, JsonObject book, String chapterId) {
        if (Catalogue.chapterIndex(book, chapterId) < 0) return false;
        u.reads.remove(Catalogue.id(book));
        u.reads.put(Catalogue.id(book), chapterId);
        return true;
    }

    private static String chapterTitle(JsonObject book, int index) {
        return book.getAsJsonArray("chapters").get(index).getAsJsonArray().get(0).getAsString();
    }

    private static int offset(String pageFlag) {
        if (pageFlag.isEmpty()) return 0;
        try {
            return Math.max(0, Integer.parseInt(pageFlag));
        } catch (NumberFormatException e) {
            throw new Server.Failure(1, "参数错误 pageFlag");
        }
    }

    private static List<JsonObject> books(JsonObject body, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = body.get(key);
        if (e == null || !e.isJsonArray()) return list;
        JsonArray a = e.getAsJsonArray();
        for (JsonElement b : a) if (b.isJsonObject()) list.add(b.getAsJsonObject());
        return list;
    }
}
