/*
 * Obtains the device OAID through MdidSdkHelper and hands it to one stored callback. It tries the
 * in-memory value first, then the value persisted in CertStore, and only then the SDK. getOaId
 * records the callback and, when nothing is cached, calls getDeviceIds, which sets up the
 * certificate and starts the SDK with this object as listener. The result arrives later through
 * onSupport, or at once through onErrorSupport when InitSdk returns a failure code. A certificate
 * failure starts a network fetch; CertCallback stores the new certificate and reruns getDeviceIds.
 * The flags isInLoading and isCertGetting are checked so that repeated calls during a pending
 * request do not start another SDK load or certificate fetch.
 */
package com.dz.platform.oaid

import android.content.Context
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.bun.miitmdid.pojo.IdSupplierImpl
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.Logger
import com.dz.platform.dzcert.GetCertHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import store.CertStore

object OaidHelper : IIdentifierListener {

    private const val TAG = "OaidHelper"
    private const val HELPER_VERSION_CODE = 20230919

    /**
     * Runs once when the object is first used; a mismatch with the SDK's version code only logs a
     * warning and does not stop later calls.
     */
    init {
        if (MdidSdkHelper.SDK_VERSION_CODE != HELPER_VERSION_CODE) {
            Log.w(TAG, "SDK version not match.")
        }
    }

    /**
     * Passed to InitSdk as its log switch.
     */
    private var isSDKLogOn: Boolean = true
    /**
     * Set from InitCert's result; once true, later getDeviceIds calls skip certificate setup
     * entirely.
     */
    private var isCertInit: Boolean = false
    /**
     * True while a GetCertHelper request is outstanding; both CertCallback methods reset it.
     */
    private var isCertGetting = false

    /**
     * Null means not yet known; an empty string is stored after a failed or empty SDK answer, and
     * getOaId treats any non-null value, empty included, as a cached result.
     */
    @Volatile
    private var oaid: String? = null

    /**
     * True from the moment getOaId starts an SDK request until onSupport, onErrorSupport or a
     * CertCallback failure clears it.
     */
    @Volatile
    private var isInLoading = false

    /**
     * Only the most recent callback passed to getOaId is kept, and every result path invokes this
     * one.
     */
    private var callBack: ((oaid: String) -> Unit)? = null

    /**
     * 工具方法: load pem文件中的内容到字符串
     */
    private fun loadPemFromAssetFile(context: Context, assetFileName: String): String = try {
        // Re-appends a newline after each line so the PEM text keeps its line structure; any
        // IOException, a missing asset included, yields an empty string.
        val isStream: InputStream = context.assets.open(assetFileName)
        BufferedReader(InputStreamReader(isStream)).use { bufReader ->
            val builder = StringBuilder()
            var line: String? = null
            while (bufReader.readLine().also { line = it } != null) {
                builder.append(line)
                builder.append('\n')
            }
            builder.toString()
        }
    } catch (e: IOException) {
        Log.e(TAG, "loadPemFromAssetFile failed")
        ""
    }

    /**
     * Sets up the certificate once, sets a 5000 ms global timeout, then starts the SDK with this
     * object as listener; the returned code decides whether the result comes later via onSupport
     * or is handled now via onErrorSupport.
     */
    private fun getDeviceIds(
        context: Context,
        supportedIdSupplier: Boolean = true,
        supportedCaid: Boolean = false,
        supportedHaid: Boolean = false
    ) {
        // 初始化证书：优先使用存储的证书，否则读取assets目录下的证书文件
        if (!isCertInit) {
            // If both CertStore and the "<packageName>.cert.pem" asset are empty, InitCert
            // receives an empty string.
            try {
                var certStore = CertStore.cert
                if (certStore.isEmpty()) {
                    Logger.debug(TAG, "存储证书为null，读取本地证书文件")
                    certStore = loadPemFromAssetFile(context, "${context.packageName}.cert.pem")
                } else {
                    Logger.debug(TAG, "使用了存储的证书")
                }
                isCertInit = MdidSdkHelper.InitCert(context, certStore)
            } catch (error: Error) {
                error.printStackTrace()
            }
            if (!isCertInit) {
                Log.w(TAG, "getDeviceIds: cert init failed")
            }
        }
        // Like the other SDK calls here, only Error is caught, so a missing SDK class is printed
        // rather than crashing, while Exceptions propagate.
        try {
            MdidSdkHelper.setGlobalTimeout(5000L)
        } catch (error: Error) {
            error.printStackTrace()
        }
        // Stays 0 if InitSdk throws; 0 falls to the else branch, which only logs.
        var errCode = 0
        try {
            errCode = MdidSdkHelper.InitSdk(
                context,
                isSDKLogOn,
                supportedIdSupplier,
                supportedCaid,
                supportedHaid,
                this
            )
        } catch (error: Error) {
            error.printStackTrace()
        }
        // onErrorSupport does not read its idSupplier argument.
        val idSupplierImpl = IdSupplierImpl()
        // The async-delay and sync-ok codes leave the result to onSupport; the four unsupported or
        // failure codes end the request with an empty OAID; the cert code starts a certificate
        // download.
        when (errCode) {
            1008614 -> {
                Log.i(TAG, "result delay (async)")
            }

            1008615 -> {
                Log.w(TAG, "sdk call error")
                onErrorSupport(errCode, idSupplierImpl)
            }

            1008611 -> {
                Log.w(TAG, "manufacturer not supported")
                onErrorSupport(errCode, idSupplierImpl)
            }

            1008612 -> {
                Log.w(TAG, "device not supported")
                onErrorSupport(errCode, idSupplierImpl)
            }

            1008613 -> {
                Log.w(TAG, "failed to load config file")
                onErrorSupport(errCode, idSupplierImpl)
            }

            1008616 -> {
                Log.w(TAG, "cert not init or check not pass")
                onErrorSupport(errCode, idSupplierImpl)
            }

            1008610 -> {
                Log.i(TAG, "result ok (sync)")
            }

            else -> {
                Log.w(TAG, "getDeviceIds: unknown code: $errCode")
            }
        }
    }

    //不支持获取oaid时的处理
    private fun onErrorSupport(errCode: Int, idSupplier: IdSupplier) {
        // For the certificate code, isInLoading stays true until CertCallback finishes; every
        // other code caches an empty OAID, ends loading and reports an empty string.
        if (errCode == 1008616) {//证书没有初始化或者证书无效
            Logger.debug(TAG, "证书未初始化或证书无效,从网路获取")
            //从网络获取
            if (!isCertGetting) {
                isCertGetting = true
                // Sends the stored certificate's MD5 with the request.
                GetCertHelper.getDzCert(CertStore.getCertMd5(), CertCallback())
            }
        } else {
            oaid = ""
            isInLoading = false
            callBack?.invoke(oaid!!)
        }
    }

    /**
     * Example: with nothing cached, the first call starts the SDK and returns without calling
     * back; when onSupport later reports OAID "abc", it is stored and delivered, and the next call
     * returns "abc" from memory at once.
     */
    fun getOaId(callBack: (oaid: String) -> Unit) {
        // Replaces any earlier callback, so only this one receives the pending result.
        this.callBack = callBack
        // Read once into a local so the null check and the invoke see the same value.
        val oaid = this.oaid
        Logger.debug(TAG, "开始获取oaid")
        if (oaid != null) {
            Logger.debug(TAG, "从内存中获取返回：$oaid")
            callBack.invoke(oaid)
            return
        } else {
            Logger.debug(TAG, "内存oaid无效")
            //从本地存储获取
            val localOaid = CertStore.getLocalOaid()
            if (localOaid.isNotEmpty()) {
                Logger.debug(TAG, "从本地存储中获取返回：$localOaid")
                this.oaid = localOaid
                callBack.invoke(localOaid)
                return
            } else {
                Logger.debug(TAG, "本地存储oaid无效")
                //从sdk中获取
                if (!isInLoading) {
                    isInLoading = true
                    Logger.debug(TAG, "开始从sdk中获取oaid")
                    // Uses the application context, not the caller's.
                    getDeviceIds(AppModule.application)
                }
            }
        }
    }

    /**
     * 处理移动安全联盟的证书的回调
     */
    class CertCallback : GetCertHelper.OnRequestCallback {
        override fun onSuccess(cert: String?, certMD5: String?) {
            Logger.debug(
                TAG,
                "证书无效后获取网络证书\n certStr：$cert \n md5：$certMD5"
            )
            // getDeviceIds runs before isCertGetting is reset, so a certificate failure inside it
            // sees a fetch still in progress and does not start another.
            if (!cert.isNullOrEmpty() && !certMD5.isNullOrEmpty()) {
                CertStore.setCert(cert)
                CertStore.setCertMd5(certMD5)
                getDeviceIds(AppModule.application)
            }
            isCertGetting = false
            if (cert.isNullOrEmpty() || certMD5.isNullOrEmpty()) {
                isInLoading = false
                callBack?.invoke("")
            }
        }

        override fun onError(code: Int, errorMsg: String) {
            isCertGetting = false
            isInLoading = false
            callBack?.invoke("")
        }
    }

    /**
     * 移动安全联盟sdk的回调函数：通过IdSupplier获取OAID/AAID/VAID的值
     */
    override fun onSupport(supplier: IdSupplier) {

        // Caches the supplier's OAID, with null turned into an empty string, and persists only a
        // non-empty value so getOaId's CertStore step can reuse it; the other values only feed the
        // log.
        val isSupport = supplier.isSupported
        val isLimit = supplier.isLimited
        val oaid = supplier.oaid
        val vaid = supplier.vaid
        val aaid = supplier.aaid
        val idsText = """
            support: ${if (isSupport) "true" else "false"}
            limit: ${if (!isLimit) "false" else "true"}
            OAID: $oaid
            VAID: $vaid
            AAID: $aaid
        """.trimIndent()
        Logger.debug(TAG, "sdk 回调信息: idsText: $idsText")

        this.oaid = oaid ?: ""

        //存储从sdk的返回
        if (oaid != null && oaid.isNotEmpty()) {
            CertStore.setLocalOaid(oaid)
        }
        isInLoading = false
        callBack?.invoke(oaid ?: "")

    }
}
