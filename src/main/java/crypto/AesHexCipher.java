/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and converts between raw
 * bytes and hex text. encryptToHex runs encrypt and then toHex, and decryptHex runs hexToBytes and
 * then decrypt. The key and IV are taken straight from the bytes of the strings, so their byte
 * lengths must suit AES (16, 24 or 32 for the key, 16 for the IV), or Cipher.init throws.
 */
package crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesHexCipher {
    /**
     * Masks each byte to 0..255 and writes it as two lowercase hex digits. For example, byte -1
     * becomes "ff" and byte 5 becomes "05".
     */
    public static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder(2 * buf.length);
        for (byte b : buf) {
            int intVal = b & 0xff;
            if (intVal < 0x10) result.append("0");
            result.append(Long.toString(intVal, 16));
        }
        return result.toString();
    }

    /**
     * Returns 0..15 for 0-9 and uppercase A-F. Any other character, including lowercase, gives -1,
     * which is why hexToBytes uppercases its input first.
     */
    public static byte hexCharValue(char hex) {
        return (byte) "0123456789ABCDEF".indexOf(hex);
    }

    public static String decryptHex(String src /* hexadecimal */, String key, String iv) throws Exception {
        byte[] raw = hexToBytes(src);
        return decrypt(raw, key, iv);
    }

    /**
     * doFinal throws if the decrypted padding does not check out. The plaintext bytes are decoded
     * with the platform default charset.
     */
    public static String decrypt(byte[] raw, String key, String iv) throws Exception {
        byte[] keyBytes = key.getBytes("ASCII");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
        byte[] origin = cipher.doFinal(raw);
        return new String(origin);
    }

    public static String encryptToHex(String src, String key, String iv) throws Exception {
        return toHex(encrypt(src, key, iv));
    }

    public static byte[] encrypt(String src, String key, String iv) throws Exception {
        byte[] keyBytes = key.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
        byte[] srcBytes = src.getBytes();
        return cipher.doFinal(srcBytes);
    }

    /**
     * Returns null for null or empty input. Odd-length input drops its last character: "ABC" gives
     * len 1 and produces only the byte 0xAB.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals("")) return null;
        hex = hex.toUpperCase();
        int len = hex.length() / 2;
        char[] chars = hex.toCharArray();
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int index = i * 2;
            // Shifts the high nibble left four bits and ORs it with the low one: "F1" gives 15<<4
            // | 1 = 0xF1.
            result[i] = (byte) (hexCharValue(chars[index]) << 4 | hexCharValue(chars[index + 1]));
        }
        return result;
    }
}
