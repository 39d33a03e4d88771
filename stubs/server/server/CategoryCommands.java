// Replacement server for the app's backend (stubs/): category tab 1108, category book list 1109, search home / suggestions / results 1120-1122, book detail 1111.
package server;

import static server.Server.obj;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The catalogue's channels, categories and books as the category, search and book detail screens
 * read them. A book's word count, tags, alias, readers and sale state come from the catalogue's
 * bookMeta (a book's word count else from its chapters); a book off sale (marketStatus other than
 * 1) is left out of lists and shows the off-sale page in detail.
 */
final class CategoryCommands {
    /** Books per page of 1109 and of the search results. */
    static final int PAGE_SIZE = 4;

    static void register(Map<String, Server.Handler> m) {
        m.put("1108", CategoryCommands::categories);
        m.put("1109", CategoryCommands::categoryBooks);
        m.put("1120", CategoryCommands::searchHome);
        m.put("1121", CategoryCommands::searchSuggest);
        m.put("1122", CategoryCommands::searchResult);
        m.put("1111", CategoryCommands::bookDetail);
    }

    // ---------------------------------------------------------------- catalogue helpers

    private static JsonObject meta(Server.Call c, JsonObject book) {
        JsonObject all = c.catalogue().root.getAsJsonObject("bookMeta");
        JsonElement m = all == null ? null : all.get(Catalogue.id(book));
        return m != null && m.isJsonObject() ? m.getAsJsonObject() : new JsonObject();
    }

    private static int words(Server.Call c, JsonObject book) {
        JsonObject m = meta(c, book);
        return m.has("words") ? m.get("words").getAsInt() : Catalogue.words(book);
    }

    private static int reads(Server.Call c, JsonObject book) {
        JsonObject m = meta(c, book);
        return (m.has("reads") ? m.get("reads").getAsInt() : 0) + (int) c.server.users.readers(Catalogue.id(book));
    }

    private static List<String> tags(Server.Call c, JsonObject book) {
        List<String> tags = new ArrayList<>();
        JsonElement t = meta(c, book).get("tags");
        if (t != null && t.isJsonArray()) t.getAsJsonArray().forEach(e -> tags.add(e.getAsString()));
        return tags;
    }

    private static int marketStatus(Server.Call c, JsonObject book) {
        JsonObject m = meta(c, book);
        return m.has("marketStatus") ? m.get("marketStatus").getAsInt() : 1;
    }

    private static double score(JsonObject book) {
        return book.get("score").getAsDouble();
    }

    /** 1234567 -> "123.5万字"; under ten thousand the plain number. */
    private static String wordsText(int words) {
        return words >= 10000 ? String.format(Locale.ROOT, "%.1f万字", words / 10000.0).replace(".0万", "万") : words + "字";
    }

    private static String countText(int n) {
        return n >= 10000 ? String.format(Locale.ROOT, "%.1f万", n / 10000.0).replace(".0万", "万") : String.valueOf(n);
    }

    private static String cover(Server.Call c, JsonObject book) {
        return c.url("/cover/" + Catalogue.id(book) + ".png");
    }

    /** The catalogue's category (top level) holding this sub-category id, or null. */
    private static JsonObject categoryOfSub(Server.Call c, String subId) {
        for (JsonElement e : c.catalogue().root.getAsJsonArray("categories")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subs")) {
                if (Users.str(s.getAsJsonObject(), "id").equals(subId)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The books on sale, in catalogue order. */
    private static List<JsonObject> onSale(Server.Call c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : c.catalogue().books.values()) if (marketStatus(c, b) == 1) list.add(b);
        return list;
    }

    private static List<JsonObject> booksOfSubs(Server.Call c, Set<String> subIds) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : onSale(c)) if (subIds.contains(Users.str(b, "category"))) list.add(b);
        return list;
    }

    private static Set<String> subIds(JsonObject category) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement s : category.getAsJsonArray("subs")) ids.add(Users.str(s.getAsJsonObject(), "id"));
        return ids;
    }

    /** The page (from 1) of a list, and whether more follow. */
    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static int hasMore(List<?> all, int page) {
        return all.size() > page * PAGE_SIZE ? 1 : 0;
    }

    // ---------------------------------------------------------------- 1108 category tab

    /**
     * CategoryListRequest(channelId or categoryId = the channel) -> CategoryMainData: the channels
     * (the asked one checked; with none asked, the user's sex or the first) and that channel's
     * categories, each with its sub-categories. The first category of a channel is drawn as
     * picture tiles (type 1); the sub-category with the most books carries a "热" corner.
     */
    static Object categories(Server.Call c) {
        String asked = !c.str("categoryId").isEmpty() ? c.str("categoryId") : c.str("channelId");
        List<JsonObject> channels = new ArrayList<>();
        c.catalogue().root.getAsJsonArray("channels").forEach(e -> channels.add(e.getAsJsonObject()));
        if (asked.isEmpty()) {
            int sex = c.user().sex;
            asked = sex == 2 ? "2" : "1";
        }
        String channelId = asked;
        if (channels.stream().noneMatch(ch -> Users.str(ch, "id").equals(channelId))) {
            throw new Server.Failure(1, "没有这个频道 " + channelId);
        }
        List<Object> channelList = new ArrayList<>();
        for (JsonObject ch : channels) {
            String id = Users.str(ch, "id");
            channelList.add(obj("channelId", id, "name", Users.str(ch, "name"), "isCheck", id.equals(channelId) ? 1 : 0));
        }
        List<Object> categoryList = new ArrayList<>();
        for (JsonElement e : c.catalogue().root.getAsJsonArray("categories")) {
            JsonObject cat = e.getAsJsonObject();
            if (!Users.str(cat, "channel").equals(channelId)) continue;
            boolean tiles = categoryList.isEmpty();
            String hottest = null;
            int most = 0;
            for (String sub : subIds(cat)) {
                int n = booksOfSubs(c, Set.of(sub)).size();
                if (n > most) {
                    most = n;
                    hottest = sub;
                }
            }
            List<Object> subs = new ArrayList<>();
            for (JsonElement s : cat.getAsJsonArray("subs")) {
                JsonObject sub = s.getAsJsonObject();
                String subId = Users.str(sub, "id");
                List<JsonObject> books = booksOfSubs(c, Set.of(subId));
                subs.add(obj("id", subId, "title", Users.str(sub, "name"),
                        "img", tiles && !books.isEmpty() ? cover(c, books.get(0)) : null,
                        "corner", subId.equals(hottest) ? obj("title", "热", "type", "1") : null));
            }
            String name = Users.str(cat, "name");
            categoryList.add(obj("id", Users.str(cat, "id"), "channelId", channelId, "title", name,
                    "subTitle", name, "type", tiles ? 1 : 0, "subCategoryVoList", subs));
        }
        return obj("categoryChannelList", channelList, "categoryList", categoryList);
    }

    // ---------------------------------------------------------------- 1109 category books

    private static final String[][] STATUS = {{"0", "全部"}, {"1", "连载"}, {"2", "完结"}};
    private static final String[][] WORDS = {{"0", "全部"}, {"1", "50万字以下"}, {"2", "50-100万字"}, {"3", "100万字以上"}};
    private static final String[][] SORT = {{"1", "人气最高"}, {"2", "评分最高"}, {"3", "最新上架"}};

    private static List<Object> options(String[][] opts, String key) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < opts.length; i++) {
            list.add(obj(key, Integer.parseInt(opts[i][0]), "name", opts[i][1], "isCheck", i == 0));
        }
        return list;
    }

    /**
     * CategoryDetailRequest(categoryId = a sub-category or a category, isHasCondition, bookStatus
     * 0 all / 1 serial / 2 finished, wordNum 0 all / 1 under 500k / 2 500k-1M / 3 over 1M, sort
     * 1 readers / 2 score / 3 newest, page) -> CategoryDetailBean, PAGE_SIZE books a page. The
     * filter options (first checked) come with isHasCondition 0, the first request.
     */
    static Object categoryBooks(Server.Call c) {
        String categoryId = c.str("categoryId");
        Set<String> subs;
        JsonObject top = null;
        for (JsonElement e : c.catalogue().root.getAsJsonArray("categories")) {
            if (Users.str(e.getAsJsonObject(), "id").equals(categoryId)) top = e.getAsJsonObject();
        }
        if (top != null) {
            subs = subIds(top);
        } else if (categoryOfSub(c, categoryId) != null) {
            subs = Set.of(categoryId);
        } else {
            throw new Server.Failure(1, "没有这个分类 " + categoryId);
        }
        int status = c.num("bookStatus", 0);
        int wordNum = c.num("wordNum", 0);
        int sort = c.num("sort", 1);
        int pageNo = Math.max(1, c.num("page", 1));
        Predicate<JsonObject> byStatus = b -> status == 0 || b.get("status").getAsInt() == status - 1;
        Predicate<JsonObject> byWords = b -> {
            int w = words(c, b);
            return switch (wordNum) {
                case 1 -> w < 500000;
                case 2 -> w >= 500000 && w <= 1000000;
                case 3 -> w > 1000000;
                default -> true;
            };
        };
        List<JsonObject> books = new ArrayList<>(booksOfSubs(c, subs).stream().filter(byStatus.and(byWords)).toList());
        Comparator<JsonObject> order = switch (sort) {
            case 2 -> Comparator.comparingDouble(CategoryCommands::score).reversed();
            case 3 -> Comparator.comparing((JsonObject b) -> Catalogue.id(b)).reversed();
            default -> Comparator.comparingInt((JsonObject b) -> reads(c, b)).reversed();
        };
        books.sort(order);
        List<Object> bookList = new ArrayList<>();
        for (JsonObject b : page(books, pageNo)) {
            Map<String, Object> info = Catalogue.bookInfo(b, c);
            info.put("comScore", b.get("score").getAsString() + "分");
            info.put("readUv", countText(reads(c, b)) + "人在读");
            info.put("totalWordSize", wordsText(words(c, b)));
            bookList.add(info);
        }
        return obj("bookList", bookList, "hasMore", hasMore(books, pageNo),
                "categorySecondVo", c.num("isHasCondition", 0) == 0
                        ? obj("bookStatusVoList", options(STATUS, "bookStatus"), "wordNumList", options(WORDS, "wordNum"),
                        "sortList", options(SORT, "sort"))
                        : null);
    }

    // ---------------------------------------------------------------- search

    /** A book in the shape of SearchBookInfo (BaseBookInfo plus title, type, heat, tags). */
    private static Map<String, Object> searchBook(Server.Call c, JsonObject b) {
        Map<String, Object> info = Catalogue.bookInfo(b, c);
        info.put("title", Users.str(b, "bookName"));
        info.put("type", 0);
        info.put("bookAlias", Users.str(meta(c, b), "alias"));
        info.put("heat", countText(reads(c, b)) + "热度");
        info.put("tags", tags(c, b));
        return info;
    }

    private static List<JsonObject> byReads(Server.Call c) {
        List<JsonObject> books = new ArrayList<>(onSale(c));
        books.sort(Comparator.comparingInt((JsonObject b) -> reads(c, b)).reversed());
        return books;
    }

    /** The popular books' list: the search home's ranking and the no-result page's suggestions. */
    private static Map<String, Object> recommend(Server.Call c, String title) {
        List<Object> list = new ArrayList<>();
        for (JsonObject b : byReads(c).subList(0, Math.min(6, byReads(c).size()))) list.add(searchBook(c, b));
        return obj("title", title, "rankId", 1, "actionUrl", "dz://android?action=rank&param={\"rankId\":\"1\"}", "bookList", list);
    }

    /**
     * 1120 search home -> SearchHomeBean: hot words (the four most read books, type 1 with a corner
     * 热 / 荐 / 新, then the most read books' tags and authors as words to search) and the ranking.
     */
    static Object searchHome(Server.Call c) {
        List<Object> words = new ArrayList<>();
        List<JsonObject> hot = byReads(c);
        for (int i = 0; i < Math.min(4, hot.size()); i++) {
            JsonObject b = hot.get(i);
            words.add(obj("title", Users.str(b, "bookName"), "type", 1,
                    "cornerVo", obj("bookId", Catalogue.id(b), "type", i < 3 ? i + 1 : 0)));
        }
        Set<String> more = new LinkedHashSet<>();
        for (JsonObject b : hot) {
            more.add(tags(c, b).isEmpty() ? "" : tags(c, b).get(0));
            more.add(Users.str(b, "author"));
        }
        more.remove("");
        more.stream().limit(4).forEach(w -> words.add(obj("title", w, "type", 0, "cornerVo", obj("bookId", "", "type", 0))));
        return obj("words", words, "recommendBookVo", recommend(c, "热门排行"));
    }

    private static String keyword(Server.Call c) {
        String k = c.str("keyWord").trim();
        if (k.isEmpty()) throw new Server.Failure(1, "请输入搜索内容");
        return k;
    }

    private static boolean matches(Server.Call c, JsonObject b, String k) {
        if (Users.str(b, "bookName").contains(k) || Users.str(b, "author").contains(k)
                || Users.str(b, "roles").contains(k) || Users.str(meta(c, b), "alias").contains(k)) return true;
        for (String t : tags(c, b)) if (t.contains(k)) return true;
        return false;
    }

    /**
     * 1121 SearchAssociateRequest(keyWord) -> SearchAssociateBean: the books whose name, author or
     * alias holds the word, then one row (type 4) per author whose name holds it.
     */
    static Object searchSuggest(Server.Call c) {
        String k = keyword(c);
        List<Object> list = new ArrayList<>();
        Set<String> authors = new LinkedHashSet<>();
        for (JsonObject b : onSale(c)) {
            String author = Users.str(b, "author");
            if (Users.str(b, "bookName").contains(k) || author.contains(k) || Users.str(meta(c, b), "alias").contains(k)) {
                list.add(searchBook(c, b));
            }
            if (author.contains(k)) authors.add(author);
        }
        for (String a : authors) list.add(obj("title", a, "type", 4, "author", a, "tags", List.of()));
        return obj("suggestVoList", list, "keyWord", k);
    }

    /**
     * 1122 SearchResultRequest(keyWord, page, type) -> SearchResultBean: type 0 the books whose
     * name, author, alias, roles or tags hold the word; type 4 the books of the author named by it.
     * PAGE_SIZE books a page; a first page with no book carries the popular books.
     */
    static Object searchResult(Server.Call c) {
        String k = keyword(c);
        int type = c.num("type", 0);
        int pageNo = Math.max(1, c.num("page", 1));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : onSale(c)) {
            if (type == 4 ? Users.str(b, "author").equals(k) : matches(c, b, k)) found.add(b);
        }
        List<Object> list = new ArrayList<>();
        for (JsonObject b : page(found, pageNo)) list.add(searchBook(c, b));
        return obj("bookList", list, "hasMore", hasMore(found, pageNo),
                "recommendBookVo", pageNo == 1 && found.isEmpty() ? recommend(c, "大家都在看") : null);
    }

    // ---------------------------------------------------------------- 1111 book detail

    /**
     * BookDetailRequest(bookId, chapterId, source) -> BookDetailData: the book with its score and
     * star counts, whether it is on the user's shelf and has been read (the Read button's words),
     * its last chapter, the chapter asked for (else the one last read, else the first) with its
     * text, and its place among its category's books by readers (the rank tag).
     */
    static Object bookDetail(Server.Call c) {
        JsonObject b = c.catalogue().books.get(c.str("bookId"));
        if (b == null) throw new Server.Failure(1, "书籍不存在");
        String id = Catalogue.id(b);
        Users.User u = c.user();
        int count = Catalogue.chapterCount(b);
        int index = Catalogue.chapterIndex(b, c.str("chapterId"));
        if (index < 0 && u.reads.containsKey(id)) index = Catalogue.chapterIndex(b, u.reads.get(id));
        if (index < 0) index = 0;
        int status = b.get("status").getAsInt();
        String score = b.get("score").getAsString();
        int readers = reads(c, b);
        // Star counts that give the book's score: most at the stars nearest to it.
        int raters = 40 + readers / 100;
        double s = score(b);
        int five = (int) Math.round(raters * Math.max(0, (s - 6) / 4) * 0.8);
        int four = (int) Math.round((raters - five) * 0.6);
        int three = (int) Math.round((raters - five - four) * 0.6);
        int two = (int) Math.round((raters - five - four - three) * 0.6);
        int one = raters - five - four - three - two;
        JsonObject category = categoryOfSub(c, Users.str(b, "category"));
        Map<String, Object> rankInfo = obj("rankName", "", "tagName", "", "index", "", "tagId", "");
        if (category != null) {
            List<JsonObject> peers = new ArrayList<>(booksOfSubs(c, subIds(category)));
            peers.sort(Comparator.comparingInt((JsonObject x) -> reads(c, x)).reversed());
            int place = peers.indexOf(b) + 1;
            if (place > 0) {
                rankInfo = obj("rankName", c.catalogue().root.getAsJsonArray("ranks").get(0).getAsJsonObject().get("name").getAsString(),
                        "tagName", Users.str(category, "name"), "index", String.valueOf(place), "tagId", Users.str(category, "id"));
            }
        }
        com.google.gson.JsonArray chapter = b.getAsJsonArray("chapters").get(index).getAsJsonArray();
        com.google.gson.JsonArray last = b.getAsJsonArray("chapters").get(count - 1).getAsJsonArray();
        Map<String, Object> detail = obj("bookId", id, "bookName", Users.str(b, "bookName"),
                "author", Users.str(b, "author"), "alias", Users.str(meta(c, b), "alias"),
                "bookAlias", Users.str(meta(c, b), "alias"), "coverWap", cover(c, b),
                "introduction", Users.str(b, "intro"), "roleName", Users.str(b, "roles"), "tags", tags(c, b),
                "status", status, "statusTips", status == 1 ? "已完结" : "连载中",
                "totalChapterNum", count, "totalWordSize", wordsText(words(c, b)),
                "comScore", score, "comCount", raters, "clickNum", readers, "bookType", 0, "bookCoverTag", 0,
                "bookScoreVo", obj("isShowDetail", 1, "comScore", score, "commentTips", raters + "人评分",
                        "fiveStarNum", five, "fourStarNum", four, "threeStarNum", three, "twoStarNum", two, "oneStarNum", one),
                "isAddBookShelf", u.shelf.contains(id) ? 1 : 0,
                "readButtonTips", u.reads.containsKey(id) ? "继续阅读" : "开始阅读",
                "readNumTips", countText(readers), "readNumUnit", "人在读",
                "newest", status == 1 ? "完结" : "连载",
                "lastChapterId", Integer.parseInt(Catalogue.chapterId(b, count - 1)), "lastChapterName", last.get(0).getAsString(),
                "lastChapterUtime", "共" + count + "章",
                "limitCountTime", 0, "marketStatus", marketStatus(c, b), "isSvip", 0, "isTts", 1);
        Map<String, Object> chapterInfo = obj("bookId", id, "chapterId", Catalogue.chapterId(b, index),
                "chapterName", chapter.get(0).getAsString(), "content", chapter.get(1).getAsString(), "index", index,
                "isCharge", 0, "totalSize", chapter.get(1).getAsString().length(),
                "wordNum", String.valueOf(chapter.get(1).getAsString().length()), "ver", "1",
                "preChapterId", index > 0 ? Catalogue.chapterId(b, index - 1) : "",
                "preChapterName", index > 0 ? b.getAsJsonArray("chapters").get(index - 1).getAsJsonArray().get(0).getAsString() : "",
                "nextChapterId", index + 1 < count ? Catalogue.chapterId(b, index + 1) : "",
                "nextChapterName", index + 1 < count ? b.getAsJsonArray("chapters").get(index + 1).getAsJsonArray().get(0).getAsString() : "");
        return obj("bookDetail", detail, "chapterInfo", chapterInfo, "rankInfo", rankInfo);
    }
}
