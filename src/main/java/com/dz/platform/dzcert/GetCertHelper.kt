/*
 * Keeps process-wide request settings from init and turns each getDzCert call into a background
 * certificate request. getDzCert merges device info, the stored settings and the optional md5 into
 * one parameter map. It then starts a thread that runs a new CertRequester with encryption on.
 * Results reach the OnRequestCallback on the main thread.
 */
package com.dz.platform.dzcert

import concurrent.ThreadUtils

object GetCertHelper {

    private var appVersion: String? = null

    private var pname: String? = null

    private var type: Int = 1

    private var pline: Int? = null

    private var userId: String? = null

    private var utdid: String? = null

    private var initialized = false  //是否已经初始化了

    interface OnRequestCallback {
        /**
         * @param content 证书内容
         * @param md5 证书md5
         */
        fun onSuccess(content: String?, md5: String?)

        /**
         * @param code 错误码
         * @param msg 错误信息
         */
        fun onError(code: Int, msg: String)
    }

    /**
     * 在[appVersion], [pName], [type]不变的情况下只需要初始化一次
     *
     * @param appVersion app版本号
     * @param pName 包名
     * @param type 类型
     * @param userId 用户id
     * @param utdid 客户端utdid
     *
     */
    fun init(
        pline: Int,
        type: Int,
        pName: String,
        appVersion: String,
        userId: String? = null,
        utdid: String? = null
    ) {
        // Every field is overwritten, so calling init again without userId or utdid clears the
        // earlier values.
        this.pline = pline
        this.type = type
        this.pname = pName
        this.appVersion = appVersion
        this.userId = userId
        this.utdid = utdid
        initialized = true
    }

    fun getDzCert(
        md5: String?,
        callListener: OnRequestCallback,
    ) {
        // Before init the call only logs, when debug is on, and returns; the listener is never
        // called.
        if (!initialized) {
            DzCertLog.log(
                "dzcert",
                "未调用初始化init()方法"
            )
            return
        }

        val paramsMap: MutableMap<String, Any?> = mutableMapOf()

        val deviceInfo = DeviceInfo.getDeviceInfo()
        deviceInfo.forEach {
            paramsMap[it.key] = it.value
        }

        paramsMap["pline"] = this.pline
        paramsMap["type"] = this.type
        paramsMap["pname"] = this.pname
        paramsMap["appVersion"] = this.appVersion

        if (!this.userId.isNullOrEmpty()) {
            paramsMap["userId"] = this.userId
        }


        if (!this.utdid.isNullOrEmpty()) {
            // The utdid is sent under the key "utdidTmp". Null or empty values, like userId and
            // md5, are left out of the map.
            paramsMap["utdidTmp"] = this.utdid
        }

        if (!md5.isNullOrEmpty()) {
            paramsMap["md5"] = md5
        }

        ThreadUtils.startThread {
            CertRequester().sendRequest(paramsMap, callListener, true)
        }
    }


    fun setDebugMode(isDebug: Boolean) {
        DzCertLog.setDebug(isDebug)
    }
}
