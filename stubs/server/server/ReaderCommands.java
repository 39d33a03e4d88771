// Replacement server for the app's backend (stubs/): the reader's commands (book and chapter open, chapter text, catalogue, batch download, reading time, score, push-more, shelf status).
package server;

import static server.Server.obj;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Chapters are free and never expire (expireDate 0); their content is the chapter's title line and
 * its text from the catalogue. Reading progress is kept in Users.User.reads (bookId -> chapterId,
 * most recent last), which the read records (1107) list.
 */
final class ReaderCommands {
    /** The version the chapters' text carries; 1306 asks the app to reload cached text of another. */
    static final String VER = "1";
    /** Chapters a catalogue page (1304) holds when the app names no size, and a batch download (1305). */
    static final int PAGE = 100;
    static final int BATCH = 50;

    private ReaderCommands() {
    }

    static void register(Map<String, Server.Handler> m) {
        m.put("1301", ReaderCommands::bookOpen);
        m.put("1302", ReaderCommands::exitReader);
        m.put("1303", ReaderCommands::loadChapter);
        m.put("1304", ReaderCommands::catalog);
        m.put("1305", ReaderCommands::batchLoad);
        m.put("1306", ReaderCommands::chapterOpen);
        m.put("1313", ReaderCommands::readTime);
        m.put("1314", ReaderCommands::score);
        m.put("1315", ReaderCommands::pushMore);
        m.put("1316", ReaderCommands::shelfStatus);
    }

    private static JsonObject book(Server.Call c) {
        return c.catalogue().books.get(c.str("bookId"));
    }

    private static JsonObject bookOrFail(Server.Call c) {
        JsonObject book = book(c);
        if (book == null) throw new Server.Failure(1, "书籍不存在");
        return book;
    }

    static String title(JsonObject book, int index) {
        return book.getAsJsonArray("chapters").get(index).getAsJsonArray().get(0).getAsString();
    }

    static String text(JsonObject book, int index) {
        return book.getAsJsonArray("chapters").get(index).getAsJsonArray().get(1).getAsString();
    }

    /** The chapter the request names, else the user's last read one, else the first. */
    private static int chapterIndex(Server.Call c, JsonObject book, String chapterId) {
        int index = Catalogue.chapterIndex(book, chapterId);
        String last = c.user().reads.get(Catalogue.id(book));
        if (index < 0 && last != null) index = Catalogue.chapterIndex(book, last);
        return Math.max(index, 0);
    }

    /** Records the chapter as the user's latest reading of the book (moved to the end). */
    private static void recordRead(Server.Call c, JsonObject book) {
        int index = Catalogue.chapterIndex(book, c.str("chapterId"));
        if (index < 0) return;
        Users.User u = c.user();
        String id = Catalogue.id(book);
        u.reads.remove(id);
        u.reads.put(id, Catalogue.chapterId(book, index));
    }

    /** A chapter in the shape of BaseChapterInfo. */
    private static Map<String, Object> chapterInfo(JsonObject book, int index) {
        int count = Catalogue.chapterCount(book);
        Map<String, Object> info = obj("bookId", Catalogue.id(book), "bookName", Users.str(book, "bookName"),
                "chapterId", Catalogue.chapterId(book, index), "chapterName", title(book, index),
                "content", title(book, index) + "\n" + text(book, index), "index", index, "isCharge", 0,
                "expireDate", 0, "ver", VER, "chapterWordNumber", text(book, index).length(), "buyWay", "",
                "secretKey", TtsCommands.secretKey(book, index));
        if (index > 0) {
            info.put("preChapterId", Catalogue.chapterId(book, index - 1));
            info.put("preChapterName", title(book, index - 1));
        }
        if (index + 1 < count) {
            info.put("nextChapterId", Catalogue.chapterId(book, index + 1));
            info.put("nextChapterName", title(book, index + 1));
        }
        return info;
    }

    /** Another catalogue book to recommend: the next one of the same sub-category, else the next one. */
    private static JsonObject recommend(Server.Call c, JsonObject book) {
        List<JsonObject> all = new ArrayList<>(c.catalogue().books.values());
        int at = all.indexOf(book);
        for (int i = 1; i < all.size(); i++) {
            JsonObject other = all.get((at + i) % all.size());
            if (Users.str(other, "category").equals(Users.str(book, "category"))) return other;
        }
        return all.size() > 1 ? all.get((at + 1) % all.size()) : null;
    }

    /** 1301 BookOpenRequest(bookId, source, widget) -> BookOpenBean. */
    static Object bookOpen(Server.Call c) {
        JsonObject book = bookOrFail(c);
        Users.User u = c.user();
        String id = Catalogue.id(book);
        boolean first = !u.reads.containsKey(id);
        return obj("bookInfo", Catalogue.bookInfo(book, c), "addBookshelfChapterNum", 2, "addBookshelfTime", 60,
                "ownTts", 1, "ttsEnable", 1, "preloadNum", 1, "preloadPrevChapter", 1, "onTheShelf", u.shelf.contains(id) ? 1 : 0,
                "bookIsFirst", first ? 1 : 0, "isFirstTimeRead", first ? 1 : 0,
                "bookAdvertBottomVo", readerAd(1), "bookAdvertNoticeVo", readerAd(2), "bookAdvertInsertVo", readerAd(3));
    }

    /**
     * The reader's ad slot config (BookAdConfigInfo) of a type: 1 the bottom banner (reloaded each
     * minute), 2 the book notice, 3 an ad page after every third page; each one Fenvezo slot
     * (adSource 1) named after its scene.
     */
    static Map<String, Object> readerAd(int type) {
        String slot = type == 1 ? "reader_bottom" : type == 2 ? "reader_notice" : "reader_insert_page";
        return obj("id", slot, "type", type, "adVoList", List.of(obj("adId", slot, "adSource", 1)),
                "bottomReqInterval", 60, "insertReqInterval", 3, "noticeTitle", "内容免费公告",
                "noticeDesc", "本书由广告支持，免费阅读");
    }

    /** 1302 ExitReaderUploadRequest(bookId, chapterId) -> ExitReaderUploadResult: the place left is kept. */
    static Object exitReader(Server.Call c) {
        recordRead(c, bookOrFail(c));
        return obj("status", 1);
    }

    /**
     * 1303 LoadOneChapterRequest(bookId, chapterId, offset, autoPay, confirmPay, preload, source) ->
     * LoadOneChapterBean. Offset 1 asks for the chapter after chapterId (currentChapterInfo is
     * chapterId's); past the last chapter the answer is status 6 with the book-end data. An unknown
     * book is status 9 (deleted). A chapter's text is status 2: status 1, which the app takes as the
     * book added to the shelf, answers a purchase (RechargeCommands).
     */
    static Object loadChapter(Server.Call c) {
        JsonObject book = book(c);
        if (book == null) return obj("bookId", c.str("bookId"), "status", 9, "msg", "本书已下架");
        int current = chapterIndex(c, book, c.str("chapterId"));
        int offset = c.num("offset", 0);
        int index = current + (offset == 1 ? 1 : 0);
        int bookStatus = book.get("status").getAsInt();
        Map<String, Object> reply = obj("bookId", Catalogue.id(book), "bookName", Users.str(book, "bookName"),
                "bookStatus", bookStatus, "coverWap", c.url("/cover/" + Catalogue.id(book) + ".png"));
        if (offset == 1) reply.put("currentChapterInfo", chapterInfo(book, current));
        if (index >= Catalogue.chapterCount(book)) {
            Map<String, Object> end = obj("chapterInfo", chapterInfo(book, current),
                    "isPushMore", c.user().pushed.contains(Catalogue.id(book)) ? 1 : 0,
                    "pushMoreNum", c.server.users.pushers(Catalogue.id(book)),
                    "pushMoreText", "催更成功，作者更新后会第一时间通知你",
                    "serialText", bookStatus == 1 ? "全书完" : "作者正在努力更新中",
                    "bookStatus", bookStatus, "bookId", Catalogue.id(book), "bookName", Users.str(book, "bookName"));
            JsonObject other = recommend(c, book);
            if (other != null) {
                end.put("recommendBookInfo", Catalogue.bookInfo(other, c));
                end.put("chapterInfo", chapterInfo(other, 0));
                end.put("recommendBookTitle", "看过本书的人还在看");
            }
            reply.put("status", 6);
            reply.put("readEndResponse", end);
            return reply;
        }
        reply.put("status", 2);
        reply.put("chapterInfo", chapterInfo(book, index));
        return reply;
    }

    /**
     * 1304 CatalogInfoRequest(bookId, chapterIndex, currentChapterId, userChapterId, chapterNum) ->
     * CatalogInfoBaseBean: chapterNum chapters from chapterIndex, else the page holding
     * currentChapterId (or userChapterId, or the user's last read chapter).
     */
    static Object catalog(Server.Call c) {
        JsonObject book = bookOrFail(c);
        int count = Catalogue.chapterCount(book);
        int size = Math.max(1, c.num("chapterNum", PAGE));
        int start = c.num("chapterIndex", -1);
        if (start < 0) {
            String named = c.str("currentChapterId").isEmpty() ? c.str("userChapterId") : c.str("currentChapterId");
            start = chapterIndex(c, book, named) / size * size;
        }
        start = Math.max(0, Math.min(start, Math.max(0, count - 1)));
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = start; i < Math.min(count, start + size); i++) {
            list.add(obj("chapterId", Catalogue.chapterId(book, i), "chapterName", title(book, i), "chapterIndex", i, "hasLock", 0));
        }
        return obj("bookId", Catalogue.id(book), "bookName", Users.str(book, "bookName"), "author", Users.str(book, "author"),
                "coverWap", c.url("/cover/" + Catalogue.id(book) + ".png"), "totalChapterNum", count,
                "supportBatch", 1, "batchBtnText", "批量下载", "startIndex", start, "chapterList", list);
    }

    /** 1305 BatchLoadChapterRequest(bookId, chapterId) -> BatchLoadChapterData: up to BATCH chapter ids from chapterId on. */
    static Object batchLoad(Server.Call c) {
        JsonObject book = bookOrFail(c);
        int count = Catalogue.chapterCount(book);
        int start = chapterIndex(c, book, c.str("chapterId"));
        int end = Math.min(count, start + BATCH) - 1;
        List<String> ids = new ArrayList<>();
        for (int i = start; i <= end; i++) ids.add(Catalogue.chapterId(book, i));
        return obj("chapterIdList", ids, "status", 1, "startIndex", start, "endIndex", end,
                "msg", "共" + ids.size() + "章");
    }

    /**
     * 1306 ChapterOpenRequest(bookId, chapterId, ver, isOrderPage) -> ChapterOpenBean. diff 1 when the
     * app's cached text is of another version. The chapter-end block: a score banner after the last
     * chapter, a book card after every third chapter, a text link to the book's detail after the
     * others that follow it.
     */
    static Object chapterOpen(Server.Call c) {
        JsonObject book = bookOrFail(c);
        int index = chapterIndex(c, book, c.str("chapterId"));
        String ver = c.str("ver");
        Map<String, Object> reply = obj("currentChatperId", Catalogue.chapterId(book, index), "bookId", Catalogue.id(book),
                "bookName", Users.str(book, "bookName"), "diff", !ver.isEmpty() && !ver.equals(VER) ? 1 : 0,
                "ownTts", 0, "ttsEnable", 0, "bookAdvertInsertVo", readerAd(3));
        if (index == Catalogue.chapterCount(book) - 1) {
            reply.put("scoreBannerInfo", obj("title", "给本书打个分吧", "totalScore",
                    (int) Math.round(book.get("score").getAsDouble())));
        } else if (index % 3 == 2) {
            JsonObject other = recommend(c, book);
            if (other != null) {
                Map<String, Object> card = Catalogue.bookInfo(other, c);
                card.put("id", Catalogue.id(other));
                card.put("title", "读过本书的人还在读");
                reply.put("recommendBookInfo", card);
            }
        } else if (index % 3 == 1) {
            reply.put("textActionAct", obj("id", Catalogue.id(book), "title", "查看《" + Users.str(book, "bookName") + "》的简介",
                    "buttonTxt", "去看看", "action",
                    "dz://android?action=book_detail&param=%7B%22bookId%22%3A%22" + Catalogue.id(book) + "%22%7D"));
        }
        return reply;
    }

    /** 1313 UploadReadTimeRequest(bookId, chapterId, readSeconds) -> UploadReadTimeResult; records the place. */
    static Object readTime(Server.Call c) {
        JsonObject book = bookOrFail(c);
        if (c.num("readSeconds", 0) < 0) throw new Server.Failure(1, "参数错误 readSeconds");
        recordRead(c, book);
        return obj("status", 1);
    }

    /** 1314 ScoreRequest(bookId, score) -> ScoreBean: scores 1..10 are taken. */
    static Object score(Server.Call c) {
        bookOrFail(c);
        int score = c.num("score", 0);
        if (score < 1 || score > 10) return obj("status", 0, "tips", "请选择评分");
        return obj("status", 1, "tips", "评分成功，感谢您的评价");
    }

    /**
     * 1315 PushMoreRequest(bookId, push) -> PushMoreBean: the user asks for the update of a book still
     * being written; the book end counts the users who asked.
     */
    static Object pushMore(Server.Call c) {
        JsonObject book = bookOrFail(c);
        if (book.get("status").getAsInt() != 0) return obj("status", 0);
        c.user().pushed.add(Catalogue.id(book));
        return obj("status", 1);
    }

    /**
     * 1316 GetAddShelfStatusRequest(bookId) -> GetAddShelfStatusBean: onTheShelf 1 while the book is on
     * the user's shelf, as 1301 says; status 1 (ask to add on exit) while it is not, 0 once it is, 3
     * for an unknown book.
     */
    static Object shelfStatus(Server.Call c) {
        JsonObject book = book(c);
        if (book == null) return obj("onTheShelf", 0, "status", 3);
        boolean onShelf = c.user().shelf.contains(Catalogue.id(book));
        return obj("onTheShelf", onShelf ? 1 : 0, "status", onShelf ? 0 : 1);
    }
}
