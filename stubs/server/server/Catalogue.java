// Replacement server for the app's backend (stubs/): the catalogue (books with chapters, channels, ranks, categories) read from stubs/server/catalogue.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * The data file is read relative to the working directory, which is the project's root (/work/main)
 * both for `java -cp ... server.Server` and for tests run by Maven.
 * A book: bookId, bookName, author, roles, category (a sub-category id), status (0 serial, 1
 * finished), score, intro, chapters [[title, text], ...]; its word count is its chapters' length.
 */
final class Catalogue {
    static final Path FILE = Path.of("stubs/server/catalogue.json");

    final JsonObject root;
    final Map<String, JsonObject> books = new LinkedHashMap<>();

    Catalogue() {
        try {
            root = JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement b : root.getAsJsonArray("books")) books.put(Users.str(b.getAsJsonObject(), "bookId"), b.getAsJsonObject());
    }

    /** The first catalogue book whose id is a word of one of the texts (a bare id, a deeplink, JSON). */
    JsonObject bookNamedIn(String... texts) {
        for (String t : texts) {
            for (String w : t.split("[^0-9A-Za-z_]+")) if (books.containsKey(w)) return books.get(w);
        }
        return null;
    }

    static String id(JsonObject book) {
        return Users.str(book, "bookId");
    }

    static int chapterCount(JsonObject book) {
        return book.getAsJsonArray("chapters").size();
    }

    /** Chapter ids are the book id and a two-digit number from 01: 11001 -> 1100101. */
    static String chapterId(JsonObject book, int index) {
        return id(book) + String.format("%02d", index + 1);
    }

    /** The chapter index of a chapter id of this book, or -1. */
    static int chapterIndex(JsonObject book, String chapterId) {
        for (int i = 0; i < chapterCount(book); i++) if (chapterId(book, i).equals(chapterId)) return i;
        return -1;
    }

    static int words(JsonObject book) {
        int n = 0;
        for (JsonElement c : book.getAsJsonArray("chapters")) n += c.getAsJsonArray().get(1).getAsString().length();
        return n;
    }

    /** A book in the shape of com.dz.business.base.data.bean.BaseBookInfo. */
    static Map<String, Object> bookInfo(JsonObject book, Server.Call call) {
        int status = book.get("status").getAsInt();
        return Server.obj("bookId", id(book), "bookName", Users.str(book, "bookName"),
                "author", Users.str(book, "author"), "coverWap", call.url("/cover/" + id(book) + ".png"),
                "introduction", Users.str(book, "intro"), "roleName", Users.str(book, "roles"),
                "status", status, "statusTips", status == 1 ? "已完结" : "连载中",
                "totalChapterNum", chapterCount(book), "wordSizeText", words(book) + "字");
    }

    /** GET /cover/<bookId>.png: a plain cover in a colour of its own per book; null (404) for others. */
    byte[] cover(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1).replace(".png", "");
        if (!books.containsKey(id)) return null;
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((id.hashCode() % 360) / 360f, 0.45f, 0.8f));
        g.fillRect(0, 0, 60, 80);
        g.setColor(Color.WHITE);
        g.fillRect(8, 12, 44, 6);
        g.fillRect(8, 24, 30, 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
