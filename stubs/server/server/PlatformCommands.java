// Replacement server for the app's backend (stubs/): the OAID SDK's certificate, POST /center-config/cert/get.
package server;

import static server.Server.obj;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class PlatformCommands {
    /** The app's certificate request cipher (crypto.CipherUtils): AES/CBC, hex text, its placeholder key and iv. */
    private static final byte[] KEY = "<AES_KEY_16BYTE>".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "<AES_IV__16BYTE>".getBytes(StandardCharsets.UTF_8);

    /**
     * The encrypted JSON {pname, pline, type, appVersion, md5?, ...} -> the encrypted {code, msg, data:{content, md5}}:
     * a certificate made for that package name and product line; code 1 without a package name, 2 for a body that
     * does not decrypt.
     */
    static void cert(HttpExchange ex) throws IOException {
        String reply;
        try {
            JsonObject req = JsonParser.parseString(cipher(Cipher.DECRYPT_MODE,
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).getAsJsonObject();
            String pname = Users.str(req, "pname");
            if (pname.isEmpty()) {
                reply = Server.GSON.toJson(obj("code", 1, "msg", "缺少包名 pname"));
            } else {
                String body = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.UTF_8)).encodeToString(
                        ("local certificate for " + pname + " pline " + Users.str(req, "pline")).getBytes(StandardCharsets.UTF_8));
                String content = "-----BEGIN CERTIFICATE-----\n" + body + "\n-----END CERTIFICATE-----\n";
                reply = Server.GSON.toJson(obj("code", 0, "msg", "成功", "data", obj("content", content, "md5", md5(content))));
            }
        } catch (RuntimeException e) {
            reply = Server.GSON.toJson(obj("code", 2, "msg", "请求无法解密"));
        }
        byte[] out = cipher(Cipher.ENCRYPT_MODE, reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Decrypts hex text, or encrypts text to lowercase hex. */
    private static String cipher(int mode, String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            if (mode == Cipher.DECRYPT_MODE) {
                byte[] raw = new byte[text.length() / 2];
                for (int i = 0; i < raw.length; i++) raw[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
                return new String(c.doFinal(raw), StandardCharsets.UTF_8);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.GeneralSecurityException | NumberFormatException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
