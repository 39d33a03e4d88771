/*
 * Loads a one-shot, signed debug configuration from a content provider and, once it passes, opens
 * a two-way channel with that provider. loadDebugConfig reads the newest config row, deletes it,
 * checks its RSA SHA-256 signature and its saveTime freshness, then hands the JSON to the callback
 * and registers DebugConfigObserver for later commands, which are Base64-decoded and verified the
 * same way. The shared isDebugLoaded flag is set only after a config passes. writeLog checks that
 * flag before encrypting each log entry with a second embedded public key in 117-byte segments and
 * inserting it at the log URI.
 */
package com.dz.business.splash.utils

import android.annotation.SuppressLint
import android.app.Application
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.BaseColumns
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.dz.foundation.base.utils.Logger
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.text.SimpleDateFormat
import java.util.Date
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import org.json.JSONObject

/**
 * 实现RSA加密签名验证
 */
object DebugJsonLoader {

    /**
     * Set to true only by a config that passes every check in loadDebugConfig and never reset
     * here; writeLog drops every entry while it is false.
     */
    private var isDebugLoaded: Boolean = false;

    // 回调接口
    interface DebugJsonCallback {
        //接收首次接收数据，在这里做了解析，只负责将数据传递出去
        fun onConfigLoaded(configJson: String?)

        // 接收后续命令 只传递数据
        fun onCommandReceived(command: String)
    }

    /**
     * Returns without calling back when no config is stored; once a config has been read, any
     * failed check reports null, and only a passing config is reported as its JSON and followed by
     * command observation.
     */
    fun loadDebugConfig(context: Application, callback: DebugJsonCallback?) {
        val configJson = ResolverUtil.readConfig(context)
        if (TextUtils.isEmpty(configJson)) {
            // 本地没有配置
            return
        }
        // The config is deleted before any check, so each stored config is consumed once, even
        // when it then fails verification.
        ResolverUtil.deleteConfig(context)

        if (!verifySign(configJson)) {
            Logger.debug("debugJson", "验签失败")
            callback?.onConfigLoaded(null)
            return
        }
        // 解析saveTime
        val saveTime = parseSaveTime(configJson)
        // parseSaveTime returns 0 for a missing field or unparsable JSON, so both cases end here
        // as a rejection.
        if (saveTime <= 0) {
            callback?.onConfigLoaded(null)
            return
        }

        // 验证保存时间是否超过20秒（20000毫秒）
        val currentTime = System.currentTimeMillis()
        // Example: a saveTime of 100000 with a current time of 125000 gives 25000 ms, which is
        // over the 20000 ms window, so the config is refused.
        if (currentTime - saveTime > 20000) {
            Logger.debug("debugJson", "超时不可用")
            callback?.onConfigLoaded(null)
            return
        }

        // The flag is set before the callback so that writeLog calls made from inside
        // onConfigLoaded are already accepted.
        isDebugLoaded = true
        // 回调给使用者
        callback?.onConfigLoaded(configJson)
        // 注册命令监听
        val handler = Handler(Looper.getMainLooper())
        // Observer callbacks are posted through a main-looper Handler, so onCommandReceived runs
        // on the main thread.
        ResolverUtil.registerCommandObserver(context, DebugConfigObserver(callback, handler))
    }

    fun isDebugLoaded(): Boolean {
        return isDebugLoaded
    }

    /**
     * saveTime is read as epoch milliseconds to compare with System.currentTimeMillis; any parse
     * failure yields 0, which the caller treats as invalid.
     */
    fun parseSaveTime(json: String): Long {
        try {
            val jsonObject = JSONObject(json)
            return jsonObject.optLong("saveTime", 0)
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    fun writeLog(context: Context, tag: String?, content: String?) {
        ResolverUtil.writeLog(context, tag, content)
    }

    /**
     * Turns each change notified for the command URI into a verified command; a change with no
     * decodable param or with a bad signature is dropped with no callback.
     */
    class DebugConfigObserver(private val callback: DebugJsonCallback?, handler: Handler) :
        ContentObserver(handler) {

        override fun onChange(selfChange: Boolean, uri: Uri?) {
            val uCommand = uri.toString()
            // The param query value is Base64 text whose decoded form must itself be JSON carrying
            // a sign field, checked the same way as the config.
            val param = ResolverUtil.decodeParam(uri)
            if (callback != null && !TextUtils.isEmpty(param)) {
                // 命令需要校验合法性
                if (!verifySign(param)) {
                    return
                }
                callback.onCommandReceived(param)
            }
        }
    }

    /**
     * 去掉json中的sign字段后，用sign校验其余内容的签名
     */
    private fun verifySign(json: String): Boolean {
        // Example: {"a":1,"sign":"X"} is verified as the bytes of {"a":1} against X, so the signer
        // must sign exactly the text JSONObject produces for the remaining fields.
        try {
            val jsonObject = JSONObject(json)
            // A missing or empty sign fails at once, before any key is built.
            val sign = jsonObject.optString("sign", null)
            if (TextUtils.isEmpty(sign)) {
                return false
            }
            jsonObject.remove("sign")
            return ResolverUtil.RsaUtil.verifySignature(jsonObject.toString(), sign)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Groups the provider I/O (reading and deleting the config, watching commands, writing
     * encrypted logs) with the Base64 and RSA helpers those steps use.
     */
    object ResolverUtil {
        /**
         * 获取build配置
         */
        @SuppressLint("Range")
        fun readConfig(content: Application): String {
            // Rows are sorted by _ID descending so the first row read is the newest config; a null
            // cursor or any exception yields an empty string, which loadDebugConfig treats as no
            // config.
            try {
                content.contentResolver
                    .query(Uri.parse("content://dz.android.debug/config"), null, null, null, BaseColumns._ID + " DESC")
                    ?.use {
                        it.moveToNext()
                        val config = it.getString(it.getColumnIndex("config"))
                        return config
                    } ?: return ""
            } catch (e: Exception) {
                return ""
            }
        }

        fun deleteConfig(context: Application) {
            try {
                // No selection is passed, so every row at the config URI is deleted, not only the
                // one just read; failures are only printed.
                val delete = context.contentResolver.delete(
                    Uri.parse("content://dz.android.debug/config"),
                    null,
                    null
                )
                if (delete > 0) {
                    Log.d("ResolverUtil", "删除成功！")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 注册命令监听
         */
        fun registerCommandObserver(content: Context, observer: ContentObserver?) {
            // notifyForDescendants is true, so changes on the command URI or any path below it
            // reach the observer; a null observer throws here because of the non-null assertion.
            content.contentResolver.registerContentObserver(
                Uri.parse("content://dz.android.debug/command"),
                true,
                observer!!
            )
        }

        /**
         * 写入日志，通知其它端监听
         */
        @SuppressLint("WrongConstant")
        fun writeLog(context: Context, tag: String?, content: String?) {
            // Any exception in this block, such as a null insert result reaching the non-null
            // assertion, is swallowed, so writeLog never throws to its caller.
            try {
                if (!isDebugLoaded()){
                    return
                }
                val contentValue = ContentValues()
                val jsonObject = JSONObject()
                // Each entry is one JSON string holding a bracketed month/day and millisecond
                // timestamp with a trailing space, the tag, the package name and the content.
                val simpleDateFormat = SimpleDateFormat("[MM/dd HH:mm:ss.SSS] ")
                val millis = System.currentTimeMillis()
                val systemTime = simpleDateFormat.format(Date(millis))
                jsonObject.put("systemTime", systemTime)
                jsonObject.put("tag", tag)
                jsonObject.put("packageName", context.packageName)
                jsonObject.put("content", content)
                val logJson = jsonObject.toString()
                // The whole JSON string is encrypted and stored in Base64 under the log column; a
                // failed encryption stores null.
                contentValue.put("log", RsaUtil.encrypt(logJson))
                val insert = context.contentResolver.insert(
                    Uri.parse("content://dz.android.debug/log"),
                    contentValue
                )
                // From API 24 the three-argument notifyChange is used with a flags value; older
                // versions fall back to the two-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    context.contentResolver.notifyChange(
                        Uri.parse("content://dz.android.debug/log"),
                        null,
                        0x8000
                    )
                } else {
                    context.contentResolver.notifyChange(
                        Uri.parse("content://dz.android.debug/log"),
                        null
                    )
                }
                val contentId = ContentUris.parseId(insert!!)
                if (contentId > 0) {
                    Log.d("ResolverUtil", "保存成功")
                }
            } catch (e: Exception) {
            }
        }

        /**
         * Returns the param query value Base64-decoded in the platform default charset, which is
         * UTF-8 on Android; a null URI, a missing param or bad Base64 all give an empty string.
         */
        fun decodeParam(uri: Uri?): String {
            try {
                val param = uri!!.getQueryParameter("param")
                if (!TextUtils.isEmpty(param)) {
                    return String(Base64Util.decodeBase64(param), Charset.defaultCharset())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }

        object Base64Util {
            /**
             * 解码BASE64
             */
            fun decodeBase64(s: String): ByteArray {
                val bytes = Base64.decode(s, Base64.NO_WRAP)
                return bytes
            }

            /**
             * 编码BASE64
             */
            fun encodeBase64(bytes: ByteArray): String {
                // NO_WRAP keeps the encoded output on a single line with no line breaks.
                val s = Base64.encodeToString(bytes, Base64.NO_WRAP)
                return s
            }
        }

        /**
         * encrypt uses one embedded public key for outgoing logs, while verifySignature uses a
         * different embedded key for incoming configs and commands.
         */
        object RsaUtil {
            /**
             * 使用公钥对明文进行分段加密
             *
             * @param plainText 明文
             */
            fun encrypt(plainText: String): String? {
                // Example: a 300-byte log is read as 117, 117 and 66 bytes, each segment goes
                // through its own doFinal, and the ciphertext blocks are concatenated and
                // Base64-encoded; any exception returns null.
                try {
                    val cipher: Cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                    val publicKey = buildPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCs8Phmr3Vc/AbI9T+kh8j9bE/IgMPQd3L2oTBJyqzx4ykhq0nF1WW4zU4RGXJV+K8aHe/dqgSuAn3/RcGPPMjieNOcsQi8sxBh7uLoCAAUilqI1HLXZxBAQnzlRhyeeuUFKDph0/d/tec/OoDJVHtCaVlTiUdoWLpPufY03FrTAQIDAQAB")
                    cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                    // 加密时超过117字节就报错。为此采用分段加密的办法来加密
                    val bytes = plainText.toByteArray()
                    //输入流
                    val bais = ByteArrayInputStream(bytes)
                    //输出流，字节数组会从这里生成
                    val baos = ByteArrayOutputStream()
                    //分段加密时读取的字节个数
                    var readSize = 0
                    //分段加密的字节数组，117字节
                    val buf = ByteArray(flag)
                    // doFinal resets the cipher to its initialized state, so the same Cipher
                    // encrypts every segment without being initialized again.
                    while ((bais.read(buf).also { readSize = it }) != -1) {
                        val data: ByteArray?
                        if (flag == readSize) {
                            data = buf
                        } else {
                            //只有最后一次的readSize才会小于117
                            data = ByteArray(readSize)
                            // The short last read is copied into an array of exactly that size so
                            // that leftover bytes from the previous full segment are not
                            // encrypted.
                            for (i in 0 until readSize) {
                                data[i] = buf[i]
                            }
                        }
                        //加密
                        val doFinalResult = cipher.doFinal(data)
                        //拼接加密的字节
                        baos.write(doFinalResult)
                    }
                    //读出来所有的字节
                    val dataByte = baos.toByteArray()

                    // base64
                    val resultBase64: String? = Base64Util.encodeBase64(dataByte)
                    return resultBase64
                } catch (e: InvalidKeyException) {
                    e.printStackTrace()
                } catch (e: IllegalBlockSizeException) {
                    e.printStackTrace()
                } catch (e: BadPaddingException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return null
            }

            @Throws(Exception::class)
            fun buildPublicKey(publicKeyStr: String): PublicKey {
                // Decodes a Base64 X.509 public key string into an RSA key; errors propagate to
                // the caller.
                val base64 = Base64Util
                val x509EncodedKeySpec =
                    X509EncodedKeySpec(base64.decodeBase64(publicKeyStr))
                val factory = KeyFactory.getInstance("RSA")
                val keys: PublicKey = factory.generatePublic(x509EncodedKeySpec)
                return keys
            }

            // 使用固定公钥校验签名
            fun verifySignature(content: String, sign: String): Boolean {
                // The verification key is fixed here and differs from the key used in encrypt.
                return verifyWithKey(
                    content,
                    sign,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCm4Y8O8j5KE5eVQA+Uk8fz6/tMVQnYyTPrhLyn59FXBl6nTrd6uY2FLZUPpPevUotbGlr4s2DjBWi0GJSiAEnKfc+SkzghANG0nwkK/ICLXrIfx+idWBMz8YF17FFzC5fTpn9QF26kg1N6JmYKNJFzSdJQzoqe+cMCl2yiUZ9FwwIDAQAB"
                );
            }

            /**
             * 验证签名值
             * @param content 需要验证签名的字符串
             * @param sign 经过签名后的字符串
             * @param key 公钥
             * @return 是否验证通过
             */
            fun verifyWithKey(content: String, sign: String, key: String): Boolean {
                // The content is taken as UTF-8 bytes, hashed with SHA-256 and checked against the
                // Base64-decoded signature; a bad key, bad Base64 or a malformed signature returns
                // false instead of throwing.
                try {
                    val keyFactory = KeyFactory.getInstance("RSA")
                    val decodedKey = Base64Util.decodeBase64(key)
                    val pubKey =
                        keyFactory.generatePublic(X509EncodedKeySpec(decodedKey))

                    // SHA256算法生成
                    val signature = Signature.getInstance("SHA256WithRSA")
                    signature.initVerify(pubKey)
                    signature.update(content.toByteArray(charset("UTF-8")))

                    return signature.verify(Base64Util.decodeBase64(sign))
                } catch (e: Exception) {
                    // 记录错误信息
                    e.printStackTrace()
                    return false
                }
            }

            //分段加密每段的字节数
            private const val flag: Int = 117
        }
    }
}
