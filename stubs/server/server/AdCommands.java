// Replacement server for the app's backend (stubs/): the ad SDK's own paths (channel list, cache config, reports, tracking).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The fenvezo ad SDK's paths, reached through its test host (SdkSettings.setTestHost):
 * POST /strategy/frequency/v2 answers the channel list for the asked-for slots (a GDT then a CSJ
 * self-render channel each, tried one at a time), POST /cache/config/v2 the channels' cache times,
 * POST /send/v2 and GET /track.shtml/v2 record a report or a tracking call, POST /sdk/goods/search/v2,
 * /api/ad/v2 and /api/searchAds/v2 answer no ad. Request bodies and queries, and the channel list's
 * and the API ads' replies, go through the SDK's cipher (BodyCipher): each byte XORed with the key,
 * then URL-safe Base64 without padding.
 */
public final class AdCommands {
    private static final byte[] KEY = "fvz#2015".getBytes(StandardCharsets.US_ASCII);
    /** Channel codes of the SDK's AdSource: GDT and CSJ (TOUTIAO). */
    private static final int[] CHANNELS = {32, 34};
    private static final String[] CHANNEL_PREFIX = {"gdt", "csj"};
    /** Seconds a cached ad of a channel stays good. */
    private static final int EFFECTIVE_TIME = 1800;
    private static final AtomicLong SEARCH_IDS = new AtomicLong();
    private static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<>());

    private AdCommands() {
    }

    /** What the SDK sent so far, oldest first: "<path> <decrypted body or query>". */
    public static List<String> records() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    static void paths(Server s, HttpServer http) {
        http.createContext("/strategy/frequency/v2", AdCommands::frequency);
        http.createContext("/cache/config/v2", AdCommands::cacheConfig);
        http.createContext("/send/v2", AdCommands::record);
        http.createContext("/track.shtml/v2", AdCommands::record);
        http.createContext("/sdk/goods/search/v2", AdCommands::record);
        http.createContext("/api/ad/v2", AdCommands::apiAds);
        http.createContext("/api/searchAds/v2", AdCommands::apiAds);
    }

    private static void frequency(HttpExchange ex) throws IOException {
        JsonObject req = parse(readable(body(ex)));
        RECORDS.add(ex.getRequestURI().getPath() + " " + req);
        JsonObject media = req.has("media") && req.get("media").isJsonObject() ? req.getAsJsonObject("media") : new JsonObject();
        String appId = media.has("app_id") ? media.get("app_id").getAsString() : "";
        JsonArray dspSlots = new JsonArray();
        for (String slotId : slotIds(req)) {
            for (int i = 0; i < CHANNELS.length; i++) {
                JsonObject dsp = new JsonObject();
                dsp.addProperty("appId", CHANNEL_PREFIX[i] + "-" + (appId.isEmpty() ? "app" : appId));
                dsp.addProperty("slotId", CHANNEL_PREFIX[i] + "-" + slotId);
                dsp.addProperty("channel", CHANNELS[i]);
                dsp.addProperty("style", 0);
                dsp.addProperty("isApi", 0);
                dsp.addProperty("num", 1);
                dsp.addProperty("effectiveTime", EFFECTIVE_TIME);
                dspSlots.add(dsp);
            }
        }
        JsonObject filterWord = new JsonObject();
        filterWord.addProperty("word_ver", 1);
        filterWord.addProperty("words", "");
        JsonObject result = new JsonObject();
        result.add("dspSlots", dspSlots);
        result.addProperty("searchId", "s" + SEARCH_IDS.incrementAndGet());
        result.addProperty("dspCode", 0);
        result.addProperty("dspErrCode", dspSlots.size() == 0 ? "no slot asked for" : "");
        result.add("equivalentSlot", new JsonArray());
        result.addProperty("criteriaId", 1);
        result.addProperty("adParallel", 2);
        result.add("filterWord", filterWord);
        result.addProperty("isCacheConfig", 0);
        result.addProperty("isShake", 0);
        result.addProperty("clickControl", 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("guid", "g-" + Integer.toHexString((appId + req.get("device")).hashCode()));
        reply.add("result", result);
        send(ex, encrypt(reply.toString().getBytes(StandardCharsets.UTF_8)));
    }

    private static void cacheConfig(HttpExchange ex) throws IOException {
        JsonObject req = parse(readable(body(ex)));
        RECORDS.add(ex.getRequestURI().getPath() + " " + req);
        JsonObject effective = new JsonObject();
        for (int channel : CHANNELS) effective.addProperty(String.valueOf(channel), EFFECTIVE_TIME);
        JsonObject equivalent = new JsonObject();
        if (req.has("adSlotIdList") && req.get("adSlotIdList").isJsonArray()) {
            for (JsonElement id : req.getAsJsonArray("adSlotIdList")) equivalent.add(id.getAsString(), new JsonArray());
        }
        JsonObject data = new JsonObject();
        data.add("effectiveTime", effective);
        data.add("equivalentSlot", equivalent);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.add("data", data);
        send(ex, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A report (body) or a tracking call (query): kept decrypted where it decrypts. */
    private static void record(HttpExchange ex) throws IOException {
        byte[] body = body(ex);
        String query = ex.getRequestURI().getRawQuery();
        String what = body.length > 0 ? readable(body) : query == null ? "" : readable(query.getBytes(StandardCharsets.US_ASCII));
        RECORDS.add(ex.getRequestURI().getPath() + " " + what);
        send(ex, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
    }

    /** The first-party (API) ad requests: recorded, answered with no ad (ciphered like the SDK reads it). */
    private static void apiAds(HttpExchange ex) throws IOException {
        RECORDS.add(ex.getRequestURI().getPath() + " " + readable(body(ex)));
        send(ex, encrypt("{\"code\":200,\"data\":{\"ads\":[]}}".getBytes(StandardCharsets.UTF_8)));
    }

    private static List<String> slotIds(JsonObject req) {
        List<String> ids = new ArrayList<>();
        if (req.has("adslots") && req.get("adslots").isJsonArray()) {
            for (JsonElement slot : req.getAsJsonArray("adslots")) {
                if (slot.isJsonObject() && slot.getAsJsonObject().has("id")) {
                    String id = slot.getAsJsonObject().get("id").getAsString().trim();
                    if (!id.isEmpty() && !ids.contains(id)) ids.add(id);
                }
            }
        }
        return ids;
    }

    private static String readable(byte[] data) {
        try {
            return new String(decrypt(data), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private static JsonObject parse(String json) {
        try {
            JsonElement e = JsonParser.parseString(json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static byte[] encrypt(byte[] plain) {
        return Base64.getUrlEncoder().withoutPadding().encode(xor(plain));
    }

    static byte[] decrypt(byte[] encoded) {
        return xor(Base64.getUrlDecoder().decode(new String(encoded, StandardCharsets.US_ASCII).trim()));
    }

    private static byte[] xor(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) out[i] = (byte) (in[i] ^ KEY[i % KEY.length]);
        return out;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        return ex.getRequestBody().readAllBytes();
    }

    private static void send(HttpExchange ex, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
