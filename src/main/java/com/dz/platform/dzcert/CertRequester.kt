/*
 * Sends one certificate request and reports the outcome to an OnRequestCallback. sendRequest
 * blocks the calling thread while it serializes the parameter map to JSON, optionally encrypts it
 * with CipherUtils, POSTs it to ConnectionHttpUtil.connectUrl and reads the whole body.
 * handleResponse then decrypts and parses that body. Outcomes reach the listener through
 * postSuccess or postError, which move the call onto the main looper.
 */
package com.dz.platform.dzcert

import android.os.Handler
import android.os.Looper
import com.dz.platform.dzcert.GetCertHelper.OnRequestCallback
import crypto.CipherUtils
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

class CertRequester {

    /**
     * Set by sendRequest before its try, so the catch block can still report to it.
     */
    private var callListener: OnRequestCallback? = null

    private val TAG = "dzcert"

    /**
     * 加密
     */
    private fun encrypt(params: String) = CipherUtils.encrypt(params)


    private fun postError(code: Int, errorMsg: String) {
        // Posting through a main-looper Handler runs the listener on the main thread, whatever
        // thread did the network work.
        Handler(Looper.getMainLooper()).post { callListener?.onError(code, errorMsg) }
    }

    private fun postSuccess(content: String?, md5: String?) {
        Handler(Looper.getMainLooper()).post { callListener?.onSuccess(content, md5) }
    }


    /**
     * A 2xx body with code 0 but no data object posts onSuccess with null content and md5.
     */
    private fun handleResponse(responseCode: Int, result: String, isSuccess: Boolean, encrypt: Boolean) {
        try {
            if (isSuccess) {
                var deSuccessResult = result
                if (encrypt) {//如果加密了需要解密
                    deSuccessResult = CipherUtils.decrypt(result)
                    DzCertLog.log(TAG, "响应解密后 -- $deSuccessResult")
                }
                val jsonObject = JSONObject(deSuccessResult)

                // optInt gives 0 when "code" is absent or not a number, so such a body takes the
                // success path.
                val code = jsonObject.optInt("code")
                if (code == 0) { //code为0请求正常
                    val jsonObjectData = jsonObject.optJSONObject("data")
                    if (jsonObjectData != null) {
                        var content = jsonObjectData.optString("content")
                        var md5 = jsonObjectData.optString("md5")
                        // optString returns the text "null" for a JSON null, which becomes a
                        // Kotlin null here; a missing key yields an empty string instead.
                        if (content == "null") {
                            content = null
                        } // 如果content等于"null"则将其置为null
                        if (md5 == "null") {
                            md5 = null
                        } // 如果md5等于"null"则将其置为null
                        postSuccess(content, md5)
                    } else {
                        postSuccess(null, null)
                    }
                } else {//其他关于code的code值不正确，msg返回上报问题原因
                    val msg = jsonObject.optString("msg")
                    postError(code, msg)
                }
            } else {//响应状态码不在200..299之间
                // Error bodies are neither decrypted nor parsed; the status and raw text go
                // straight to onError.
                postError(responseCode, result)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Decryption or JSON parsing failures are reported as code -1 with the exception text.
            postError(-1, e.toString())
        }
    }


    fun sendRequest(paramMap: Map<String, Any?>, callListener: OnRequestCallback, encrypt: Boolean) {
        val connectUrl = ConnectionHttpUtil.connectUrl
        // This check sits outside the try, so an unset URL throws to the caller instead of
        // reaching onError.
        if (connectUrl.isEmpty()) {
            throw Exception("please set the connectUrl use \"ConnectionHttpUtil.connectUrl = xxxxx\"")
        }
        this.callListener = callListener

        try {
            DzCertLog.log(TAG, "发送请求 post $connectUrl")
            val mURL = URL(connectUrl)

            val mHttpURLConnection = mURL.openConnection() as HttpURLConnection
            mHttpURLConnection.requestMethod = "POST"
            // 设置连接属性
            mHttpURLConnection.setRequestProperty("Content-type", "application/json;charset=UTF-8")

            // 设置链接超时时间
            mHttpURLConnection.connectTimeout = 1000 * 10
            // Connect and read each time out after 10 seconds; a timeout lands in the catch as
            // code -1.
            mHttpURLConnection.readTimeout = 1000 * 10

            mHttpURLConnection.doOutput = true
            mHttpURLConnection.doInput = true

            var strParams = JSONObject(paramMap).toString()
            DzCertLog.log(TAG, "请求参数未加密: $strParams")

            if (encrypt) {
                strParams = encrypt(strParams)
                DzCertLog.log(TAG, "请求参数加密后: $strParams")
            }

            // use closes both streams after the write; toByteArray defaults to UTF-8, matching the
            // Content-type header.
            mHttpURLConnection.outputStream.use { out ->
                BufferedOutputStream(out).use { bufStr ->
                    bufStr.write(strParams.toByteArray())
                    bufStr.flush()
                }
            }

            val responseCode = mHttpURLConnection.responseCode
            DzCertLog.log(TAG, "响应状态码-- $responseCode")
            // For example, 204 reads inputStream while 404 reads errorStream.
            val isSuccess = responseCode in 200 until 300
            val streams = if (isSuccess) {
                mHttpURLConnection.inputStream
            } else {
                mHttpURLConnection.errorStream
            }
            val resultBytes = ByteArrayOutputStream()
            BufferedInputStream(streams).use { bufStr ->
                val buffer = ByteArray(1024)
                var len: Int?
                while (bufStr.read(buffer).also { len = it } != -1) {
                    resultBytes.write(buffer, 0, len!!)
                }
            }
            // Decoding once after all chunks are collected keeps multi-byte UTF-8 characters that
            // straddle a 1024-byte boundary intact.
            val strResult = String(resultBytes.toByteArray(), Charsets.UTF_8)

            DzCertLog.log(TAG, "响应原始结果-- $strResult")

            handleResponse(responseCode, strResult, isSuccess, encrypt)

        } catch (e: Exception) {
            e.printStackTrace()
            postError(-1, e.toString())
        }
    }


}

/** Where certificate requests go; the app's test host setting points it at that host. */
object ConnectionHttpUtil {
    /**
     * sendRequest reads this on every call, so a new value applies to the next request.
     */
    var connectUrl = "https://certconfig.example/center-config/cert/get"
}
