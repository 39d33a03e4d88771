// Replacement server for the app's backend (stubs/): listening (TTS): 1311 voices, 1312 a chapter's pre-made audio, and the speech endpoints, spoken by Debian's espeak-ng.
package server;

import static server.Server.obj;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Voices are espeak-ng's Mandarin voice and its variants. The online voices (ownTts 0) are spoken
 * piece by piece at POST /tts/text2audio, a form (lan, ctp, tok, cuid, tex URL-encoded twice, per,
 * spd 0..15, aue) answered with the audio as "audio/mp3", the only type the app takes, or with
 * {err_no, err_msg} as JSON. The audio is espeak-ng's 16-bit PCM WAV, which the player tells by its
 * header. The pre-made voice (ownTts 1) gets, through 1312, a whole chapter at GET /tts/chapter and
 * its timing at GET /tts/mrc: one line, a JSON list of {index, begin, end, prefix} (paragraph, play
 * position in ms, end exclusive, the paragraph's first chars).
 */
final class TtsCommands {
    static final String SYNTH = "/tts/text2audio";
    /** speechId -> espeak-ng voice, title and whether it is pre-made. */
    private static final String[][] VOICES = {
            {"1", "cmn", "标准男声", "0"},
            {"2", "cmn+f3", "温柔女声", "0"},
            {"3", "cmn+m3", "精品男声", "1"},
    };
    private static final int RATE = 22050;

    private TtsCommands() {
    }

    static void register(Map<String, Server.Handler> m) {
        m.put("1311", TtsCommands::voiceList);
        m.put("1312", TtsCommands::ttsInfo);
    }

    /** The key a chapter's pre-made audio is asked for with (1303 hands it out as secretKey). */
    static String secretKey(JsonObject book, int index) {
        return Integer.toHexString((Catalogue.id(book) + "/" + Catalogue.chapterId(book, index)).hashCode());
    }

    /** The synthesis token of a user (VoiceListConf.sn). */
    private static String token(Users.User u) {
        return "sn" + Integer.toHexString(("tts" + u.id).hashCode());
    }

    /** 1311 VoiceListRequest(bookId, speechId) -> VoiceListConf; an unknown book gets ttsEnable 0. */
    static Object voiceList(Server.Call c) {
        Users.User u = c.user();
        boolean known = c.catalogue().books.containsKey(c.str("bookId"));
        List<Object> voices = new ArrayList<>();
        for (String[] v : VOICES) {
            voices.add(obj("id", v[0], "speechId", v[0], "title", v[2], "ownTts", Integer.parseInt(v[3]),
                    "serverUrl", c.url(SYNTH)));
        }
        return obj("ttsSwitch", 1, "ttsEnable", known ? 1 : 0, "ownTts", 1, "otherTts", 1, "voiceInfoList", voices,
                "sn", token(u), "defaultSpeed", 5);
    }

    /** 1312 TtsInfoRequest(bookId, chapterId, orderSecretKey, tone) -> TtsInfo; a wrong key is status 0. */
    static Object ttsInfo(Server.Call c) {
        JsonObject book = c.catalogue().books.get(c.str("bookId"));
        if (book == null) throw new Server.Failure(1, "书籍不存在");
        int index = Catalogue.chapterIndex(book, c.str("chapterId"));
        String[] voice = voice(c.str("tone"));
        if (index < 0 || voice == null || !secretKey(book, index).equals(c.str("orderSecretKey"))) {
            return obj("status", 0);
        }
        String q = "?bookId=" + Catalogue.id(book) + "&chapterId=" + Catalogue.chapterId(book, index) + "&tone=" + voice[0];
        return obj("status", 1, "ownTtsInfo", obj("audioUrl", c.url("/tts/chapter" + q), "mrcUrl", c.url("/tts/mrc" + q),
                "speechId", voice[0]));
    }

    private static String[] voice(String speechId) {
        for (String[] v : VOICES) if (v[0].equals(speechId)) return v;
        return null;
    }

    /** The speech endpoints, added to the server's contexts. */
    static void contexts(Server server, com.sun.net.httpserver.HttpServer http) {
        http.createContext(SYNTH, TtsCommands::synthesize);
        http.createContext("/tts/chapter", ex -> chapter(server, ex, false));
        http.createContext("/tts/mrc", ex -> chapter(server, ex, true));
    }

    /** POST /tts/text2audio: one piece of text spoken. */
    private static void synthesize(HttpExchange ex) throws IOException {
        Map<String, String> form = query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String text = URLDecoder.decode(form.getOrDefault("tex", ""), StandardCharsets.UTF_8).trim();
        String[] voice = voice(form.getOrDefault("per", ""));
        if (form.getOrDefault("tok", "").isEmpty()) {
            error(ex, 502, "token invalid");
        } else if (voice == null || text.isEmpty()) {
            error(ex, 501, "param invalid");
        } else {
            double spd;
            try {
                spd = Double.parseDouble(form.getOrDefault("spd", "5"));
            } catch (NumberFormatException e) {
                spd = 5;
            }
            byte[] pcm = speak(voice[1], (int) Math.round(110 + 13 * Math.max(0, Math.min(15, spd))), text);
            // espeak-ng's own stream: its header names no length, so pieces the app joins play on.
            if (pcm == null) error(ex, 500, "espeak-ng failed");
            else send(ex, "audio/mp3", pcm);
        }
    }

    /** GET /tts/chapter and /tts/mrc: a chapter's paragraphs spoken one after another, or their timing. */
    private static final Map<String, Object[]> CHAPTERS = new HashMap<>();

    private static void chapter(Server server, HttpExchange ex, boolean mrc) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonObject book = server.catalogue.books.get(q.getOrDefault("bookId", ""));
        int index = book == null ? -1 : Catalogue.chapterIndex(book, q.getOrDefault("chapterId", ""));
        String[] voice = voice(q.getOrDefault("tone", ""));
        if (index < 0 || voice == null) {
            send(ex, "text/plain", null);
            return;
        }
        String key = Catalogue.chapterId(book, index) + "/" + voice[0];
        Object[] made = CHAPTERS.get(key);
        if (made == null) {
            // The paragraphs as the reader makes them: the content's non-blank lines, title first.
            String content = ReaderCommands.title(book, index) + "\n" + ReaderCommands.text(book, index);
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            List<Object> marks = new ArrayList<>();
            int paragraph = 0;
            for (String line : content.split("\n")) {
                String p = line.trim();
                if (p.isEmpty()) continue;
                byte[] one = speak(voice[1], 175, p);
                if (one == null) {
                    send(ex, "text/plain", null);
                    return;
                }
                int begin = (int) (pcm.size() / 2 * 1000L / RATE);
                pcm.write(one, 44, one.length - 44);
                int end = (int) (pcm.size() / 2 * 1000L / RATE);
                marks.add(obj("index", paragraph++, "begin", begin, "end", end, "prefix", p.substring(0, Math.min(4, p.length()))));
            }
            made = new Object[]{wav(pcm.toByteArray()), Server.GSON.toJson(marks) + "\n"};
            CHAPTERS.put(key, made);
        }
        if (mrc) send(ex, "text/plain; charset=utf-8", ((String) made[1]).getBytes(StandardCharsets.UTF_8));
        else send(ex, "audio/wav", (byte[]) made[0]);
    }

    /** espeak-ng's speech of the text: a WAV stream (a 44-byte header, then 16-bit mono PCM at 22050 Hz), null when it cannot run. */
    private static byte[] speak(String voice, int wordsPerMinute, String text) {
        try {
            Process p = new ProcessBuilder("espeak-ng", "-v", voice, "-s", String.valueOf(wordsPerMinute), "--stdout",
                    "--", text).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            p.getOutputStream().close();
            byte[] out;
            try (InputStream in = p.getInputStream()) {
                out = in.readAllBytes();
            }
            return p.waitFor() != 0 || out.length <= 44 ? null : out;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** A WAV file of the samples, with its lengths filled in. */
    private static byte[] wav(byte[] pcm) {
        ByteBuffer b = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length).put(pcm);
        return b.array();
    }

    private static Map<String, String> query(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void error(HttpExchange ex, int code, String msg) throws IOException {
        send(ex, "application/json", Server.GSON.toJson(obj("err_no", code, "err_msg", msg)).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }
}
