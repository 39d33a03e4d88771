/*
 * AES encrypt and decrypt helpers over hex text; both methods pass the same key and IV literals,
 * so decrypt reverses the output of encrypt.
 */
package com.dz.business.base.network;

import crypto.AesHexCipher;

public class CryptoUtil {

    /**
     * Any cipher failure propagates to the caller as an exception.
     */
    public static String encrypt(String input) throws Exception {
        return AesHexCipher.encryptToHex(input, "<AES_KEY_16BYTE>", "<AES_IV__16BYTE>");
    }

    public static String decrypt(String input) throws Exception {
        return AesHexCipher.decryptHex(input, "<AES_KEY_16BYTE>", "<AES_IV__16BYTE>");
    }
}
