/*
 * Sends event logs to a server. logEvent turns a JSONObject into text and passes it to sendLog,
 * which form-encodes the text, POSTs it and logs success or failure by the response code. Any
 * exception is caught and printed, so callers never see upload errors.
 */
package app.task

import com.dz.foundation.base.utils.Logger
import org.json.JSONObject
import java.io.BufferedOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

 class LogUploader {
    companion object

    /**
     * Synchronized on the instance, so concurrent logEvent calls upload one at a time; direct
     * sendLog calls are not serialized.
     */
    @Synchronized
    fun logEvent(eventName: String, jsLog: JSONObject) {
        val jsObject  = jsLog.toString()
        sendLog(eventName, jsObject)
    }

    // 上传日志至服务器
    fun sendLog(eventName: String, mJson: String, isEncrypt: Boolean = true) {
        try {
            Logger.d("DzLog","----------------------------------------------")
            Logger.d("DzLog","开始上传-- $mJson")
            //创建一个URL对象
            val url = URL("http://www.baidu.com")
            //打开一个HttpURLConnection连接
            val urlConn = url.openConnection() as HttpURLConnection
            //设置连接主机超时时间
            urlConn.requestMethod = "POST"
            urlConn.connectTimeout = 10 * 1000
            //设置读取超时时间
            urlConn.readTimeout = 10 * 1000
            //设置是否向HttpURLConnection输出
            urlConn.doOutput = true


            //拼接请求参数

            val newJson = if (isEncrypt) {
                encrypt(mJson)
            } else {
                mJson
            }
            // encrypt returns its input unchanged, so isencrypt only mirrors the parameter. For
            // example, isEncrypt=false sends the raw JSON with isencrypt=0.
            var requestParams =
                "json=${URLEncoder.encode(newJson, "UTF-8")}&isencrypt=${if (isEncrypt) "1" else "0"}"
            try {
                BufferedOutputStream(urlConn.outputStream).use { out ->
                    out.write(requestParams.toByteArray())
                    out.flush()
                }

                // Reading responseCode sends the request and waits for the status; any 2xx code
                // counts as success.
                val responseCode = urlConn.responseCode
                if (responseCode in 200..299) {
                    Logger.d("DzLog","成功上传-- $mJson")
                } else {
                    Logger.d("DzLog","失败上传-- $mJson")
                }
            } finally {
                urlConn.disconnect()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 加密方法，目前原样返回
    fun encrypt(mstring: String): String {
        return mstring
    }

}
