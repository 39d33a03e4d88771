package crypto

/**
 * AES/CBC with hex text, for the certificate request; the key and iv are the same placeholders as
 * the app's request encryption (CryptoUtil) uses.
 */
object CipherUtils {
    private const val KEY = "<AES_KEY_16BYTE>"
    private const val IV = "<AES_IV__16BYTE>"

    fun encrypt(text: String): String = AesHexCipher.encryptToHex(text, KEY, IV)

    fun decrypt(hex: String): String = AesHexCipher.decryptHex(hex, KEY, IV)
}
