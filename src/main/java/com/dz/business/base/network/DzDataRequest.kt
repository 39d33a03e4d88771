/*
 * Base request for the portal client API. It builds the URL from a tag and serializes params to
 * JSON; outside debug builds it encrypts the body and a single combined header, and decrypts the
 * response's data field. Responses are decrypted, then parsed with Gson into the request's
 * response type. A response is accepted only when the model's code is 0; otherwise a
 * ResponseCodeException is thrown. Failures feed DomainManager: errors other than response-code
 * errors count toward switching domain, and each accepted response resets that count.
 */
package com.dz.business.base.network

import android.os.Build
import android.text.TextUtils
import com.dz.business.base.BaseAppState
import com.dz.business.base.utils.AppConfig
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.DataRequest
import com.dz.foundation.network.requester.RequestException
import com.dz.foundation.network.requester.ResponseCodeException
import com.google.gson.Gson
import com.google.gson.internal.`$Gson$Types`
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import org.json.JSONObject
import data.BBaseKV

/**
 * T is bounded by HttpResponseModel so that onResponseSuccess can read code and msg from any
 * response.
 */
@Suppress("UNCHECKED_CAST")
open class DzDataRequest<T : HttpResponseModel<*>> : DataRequest<T>() {

    /**
     * The URL is the portal client base, then "/", then the tag. For example, tag "1600" gives
     * "<base>/csly-portal/portal/client/1600".
     */
    override fun defaultUrl(): String {
        return AgreementUrls.portalClientUrl + "/" + tag
    }

    /**
     * Every failure goes through handleRequestError after the base handling.
     */
    override fun onResponseError(e: Throwable) {
        super.onResponseError(e)
        handleRequestError(RequestException(e, this))
    }

    /**
     * 方便子类选择是否启用加密
     */
    open fun isEncryptEnabled(): Boolean {
        // Encrypted in release and plain in debug; the body, the headers and the response decoding
        // all follow this one switch.
        return !Logger.isDebug()
    }

    /**
     * Shared by getRequestBody and getParamNames, so both see the same JSON built from params.
     */
    open fun serializeParams(): String {
        return Gson().toJson(params)
    }

    /**
     * Reads only the direct superclass. For class FooRequest :
     * DzDataRequest<HttpResponseModel<Foo>>() it returns HttpResponseModel<Foo>, but a subclass of
     * FooRequest has a plain Class as its superclass and gets null.
     */
    fun findGenericType(clazz: Class<*>): Type? {
        var subClsGenerSuperClg = clazz.genericSuperclass
        if (subClsGenerSuperClg is Class<*>) {
            return null
        }

        subClsGenerSuperClg = (subClsGenerSuperClg as ParameterizedType).actualTypeArguments[0]
        subClsGenerSuperClg = `$Gson$Types`.canonicalize(subClsGenerSuperClg)
        return subClsGenerSuperClg
    }

    val resolvedResponseType: Type?
        get() {
            // An explicitly set responseType takes priority over the type read from the class
            // declaration.
            val type = responseType
            if (type != null) {
                return `$Gson$Types`.canonicalize(type)
            }

            return findGenericType(javaClass)
        }

    fun handleRequestError(e: RequestException) {
        // Only failures other than ResponseCodeException count toward a domain switch; a nonzero
        // server code does not.
        if (!e.isResponseCodeException) {
            DomainManager.onRequestError()
        }
        logError(e)
    }

    fun logError(e: RequestException) {
        Logger.error(
            "DzDataRequest",
            "onError  " + javaClass.getName() + " message:" + e.message
        )
    }

    override fun onResponseSuccess(model: T) {
        val code = model.code
        var message = model.msg
        // A blank msg gets a generic server-error text, so the thrown exception always carries a
        // message.
        if (TextUtils.isEmpty(message)) {
            message = "服务器错误请稍后再试"
        }
        // Any nonzero code throws before super is called, so the success path and the error-count
        // reset run only for code 0.
        if (code != 0) {
            throw ResponseCodeException(code, message)
        }
        super.onResponseSuccess(model)
        DomainManager.resetErrorTimes()
    }

    override fun parseResponse(response: String): T {
        // The body is decrypted first, then parsed into resolvedResponseType.
        val decryptResponse = decryptResponse(response)
        return parseDecryptedResponse(decryptResponse)
    }

    fun parseDecryptedResponse(decryptResponse: String): T {
        return Gson().fromJson(decryptResponse, resolvedResponseType)
    }

    fun decryptResponse(response: String): String {
        // The body is parsed as a JSON object before the encryption check, so it must be valid
        // JSON in both modes.
        val jsonObject = JSONObject(response)
        if (isEncryptEnabled()) {
            val data = jsonObject.optString("data")
            // When encryption is on, data is a ciphertext string; it is decrypted, parsed as a
            // JSON object and put back under "data", so Gson sees a nested object. An empty data
            // field leaves the rest of the body as it is.
            if (!TextUtils.isEmpty(data)) {
                val decrypted = CryptoUtil.decrypt(data)
                val decryptedData = JSONObject(decrypted)
                jsonObject.remove(data)
                jsonObject.put("data", decryptedData)
            }
            return jsonObject.toString()
        } else {
            return response
        }
    }

    /**
     * The JSON from serializeParams, encrypted when isEncryptEnabled is true.
     */
    override fun getRequestBody(): String {
        var request = serializeParams()
        if (isEncryptEnabled()) {
            request = CryptoUtil.encrypt(request)
        }
        return request
    }

    override fun getParamNames(): ArrayList<String> {
        val params = serializeParams()
        // Param names come from the "uploadFile" array in the serialized params; every element
        // must be a string, or the cast fails.
        var jarray = JSONObject(params)
            .optJSONArray("uploadFile")

        val paramNames: ArrayList<String> = ArrayList()

        val length = jarray.length()
        for (i in 0 until length) {
            val path = jarray[i] as String
            paramNames.add(path)
        }

        return paramNames
    }

    override fun getHeaders(): Map<String, String> {
        // Values are typed Any so that numbers such as p stay numbers in the JSON, and
        // LinkedHashMap keeps insertion order.
        val headers: MutableMap<String, Any> = LinkedHashMap()
        val appVer: String = AppModule.appVersionName
        headers["version"] = appVer
        val pname = AppModule.packageName
        headers["pname"] = pname
        headers["channelCode"] = AppConfig.getChannel()
        headers["utdidTmp"] = AppConfig.getOrCreateDeviceId()
        headers["token"] = BBaseKV.token
        headers["utdid"] = BBaseKV.utdid
        headers["os"] = "android"
        headers["osv"] = DeviceUtils2.HELPER.getOsVersion()
        headers["brand"] = Build.BRAND
        headers["model"] = Build.MODEL
        headers["manu"] = Build.MANUFACTURER
        headers["userId"] = BBaseKV.userId
        headers["launch"] = BaseAppState.channel
        headers["mchid"] = AppConfig.getCachedString()
        headers["nchid"] = AppConfig.getChannelName()
        headers["session1"] = AppConfig.getTrackDeviceId()
        headers["session2"] = AppConfig.getTrackUserId()
        //安装时间
        headers["installTime"] = AppConfig.getInstallTime()

        headers["p"] = 20
        headers["sex"] = BBaseKV.personReadPref

        headers["launchNum"] = BBaseKV.launchNum

        // All fields travel as one JSON string in the single "datas" header, encrypted outside
        // debug builds, rather than as separate headers.
        val headerData = Gson().toJson(headers)

        val finalHeaders: MutableMap<String, String> = LinkedHashMap()
        if (isEncryptEnabled()) {
            val enData = CryptoUtil.encrypt(headerData)
            finalHeaders["datas"] = enData
        } else {
            finalHeaders["datas"] = headerData
            finalHeaders["ueixjkdu"] = "YOUR_DEBUG_HEADER_KEY"
        }

        return finalHeaders
    }
}
