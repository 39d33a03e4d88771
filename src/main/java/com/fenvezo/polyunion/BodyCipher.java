package com.fenvezo.polyunion;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The SDK's body and query cipher: every byte is XORed with the key (repeated), and the result is
 * sent as URL-safe Base64 without padding. decrypt undoes transform.
 */
public class BodyCipher {
    private static final byte[] KEY = "fvz#2015".getBytes(StandardCharsets.US_ASCII);
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static byte[] transform(byte[] plain) {
        return Base64.encode(xor(plain), FLAGS);
    }

    public static byte[] decrypt(byte[] encoded) {
        return xor(Base64.decode(new String(encoded, StandardCharsets.US_ASCII).trim(), FLAGS));
    }

    private static byte[] xor(byte[] in) {
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i++) {
            out[i] = (byte) (in[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
