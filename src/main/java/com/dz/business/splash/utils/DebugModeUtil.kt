/*
 * Provides a debug toolkit: init sets logging and asks DebugJsonLoader to load debug
 * configuration, handing it a DebugCallback that routes results back into this object.
 * Configuration JSON is parsed by Gson into a DebugBean and applied by applyDebugBean, which may
 * wipe local data and then stores device id, channel and test host. Command JSON goes through
 * handleJsonCommand, where "showAppInfo" builds a text report with buildAppInfo and writes it
 * through DebugJsonLoader.writeLog. The remaining helpers format times and read signing, meta-data
 * and shared-user details for that report.
 */
package com.dz.business.splash.utils

import android.app.Application
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import com.dz.business.base.network.DomainManager
import com.dz.business.base.utils.AppConfig
import com.dz.business.base.utils.HostStore
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.base.utils.Logger
import com.google.gson.Gson
import app.migration.BookDaoHolder
import debug.DebugSwitch
import java.io.ByteArrayInputStream
import java.io.Serializable
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Date
import data.BBaseKV
import app.kvstore.KvNamespace
import org.json.JSONObject

/**
 * Debug模式工具类
 * 用于管理应用的调试和测试环境配置
 */
object DebugModeUtil {

    /**
     * 初始化Debug模式
     */
    fun init() {
        // Debug builds always log; other builds follow the persisted DebugSwitch, which
        // applyDebugBean turns on once a config has been applied.
        if (HostStore.isDebugBuild()) {
            Logger.setDebug(true)
        }else{
            Logger.setDebug(DebugSwitch.isEnabled())
        }
        // The loader reports back only through DebugCallback, so configs and commands reach the
        // private methods below through that callback.
        DebugJsonLoader.loadDebugConfig(AppModule.application, DebugCallback())
    }

    /**
     * Malformed JSON is caught and printed, and unknown actions fall through with no effect;
     * "open_book" needs an "extra" object and only logs the book id.
     */
    private fun handleJsonCommand(json: String) {
        try {
            val jsonObject = JSONObject(json)
            val packageName = jsonObject.optString("packageName", "")
            val action = jsonObject.optString("action")
            val extra = jsonObject.optJSONObject("extra")
            if (action == "showAppInfo") {
                sendAppBaseInfo()
            } else if (action == "open_book" && extra != null) {
                val bookId = extra.optString("bookId")
                Log.d(
                    "DebugSetUtil",
                    "open_book=$bookId"
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Exceptions are swallowed so that a failed report cannot stop applyDebugBean, which calls
     * this before changing any settings.
     */
    private fun sendAppBaseInfo() {
        try {
            Logger.debug("debugJson", "sendAppBaseInfo ")
            val application: Application = AppModule.application
            val info: String = buildAppInfo(application)
            Logger.debug("debugJson", "sendAppBaseInfo = $info")
            DebugJsonLoader.writeLog(application, "appBaseInfo", info)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the report as labelled lines grouped into app, phone, Git and signing sections;
     * screen size comes from the system resources while density comes from the app's resources.
     */
    fun buildAppInfo(context: Context): String {
        val dm: DisplayMetrics = AppModule.application.resources.displayMetrics
        val systemdm = android.content.res.Resources.getSystem().displayMetrics
        //获取屏幕的宽
        val screenWidth = systemdm.widthPixels
        //获取屏幕的高
        val screenHeight = systemdm.heightPixels
        // The integer sum is divided by density before conversion: 1080x1920 at density 3 gives
        // (1166400 + 3686400) / 3 = 1617600, whose square root of about 1271.8 is printed as 1271.
        var diagonalPixels: Double = Math.sqrt(
            ((screenWidth * screenWidth + screenHeight * screenHeight) / dm.density).toDouble()
        )
        val sb = StringBuilder()
        sb.append("USER:")
        sb.append(BBaseKV.userId)
        sb.append("\n")
        sb.append("p:").append(20).append("\n")
        sb.append("当前样式:").append(HostStore.getCurrentStyle())
        sb.append("\n")
        sb.append("当前用户渠道:").append(AppConfig.getChannel())
        sb.append("\n")
        sb.append("安装包渠道:").append(AppConfig.resolveChannel())
        sb.append("\n")
        sb.append("┏━━app info━━━").append("\n")
        sb.append("PKNA:").append(context.packageName).append("\n")
        sb.append("VER:").append(AppModule.appVersionName).append("[")
            .append(AppModule.getAppVersionCode(context)).append("]").append("\n")
        val lastupdatetime: Long = HostStore.getLastUpdateTime()
        // formatTime returns an empty string if formatting fails, so the line can end right after
        // the label.
        sb.append("BUILD:").append(formatTime(lastupdatetime, "yyyy-MM-dd HH:mm")).append("\n")
        sb.append("UID:").append(getSharedUserId(context)).append("\n")
        sb.append("ise:").append(formatTime(AppConfig.getInstallTime(), "yyyy-MM-dd HH:mm"))
            .append("\n")
        sb.append("┏━━phone info━━━").append("\n")
        sb.append("[").append(DeviceUtils2.getBrand()).append("]").append(DeviceUtils2.getModel())
            .append("\n")
        sb.append(DeviceUtils2.getSdkVersion()).append(",").append(screenWidth).append("x")
            .append(screenHeight).append(",").append(dm.density).append(", ").append(dm.densityDpi)
            .append(", ").append(diagonalPixels.toInt())
        sb.append("\n")
        sb.append("OAID:").append(BBaseKV.oaid).append("\n")
        sb.append("┏━━Git info━━━").append("\n")
        // The Git section is whatever ContextHolder's toString produces for this context.
        sb.append(ContextHolder.getInstance(context).toString())
        sb.append("\n")
        sb.append("┏━━sign info━━━").append("\n")
        // getSignInfo can return null, which StringBuilder appends as the text "null".
        sb.append(getSignInfo(context)).append("\n")
        // The git code comes from the manifest meta-data "GIT_CODE" and is empty when that entry
        // is absent.
        sb.append("---Base").append(" gitCode:").append(getGitCode(context)).append("---")
        return sb.toString()
    }

    /**
     * A null bean, as Gson returns for null JSON, leaves every setting untouched and sends no
     * report.
     */
    private fun applyDebugBean(debugBean: DebugBean?) {
        if (debugBean == null) {
            return
        }
        // The report goes out before any change below, so it shows the settings that were in
        // effect beforehand.
        sendAppBaseInfo()
        val oldHost = DomainManager.getDomainHost()

        // A different non-empty host forces a user reset even when the config did not ask for one.
        if (!TextUtils.isEmpty(debugBean.host) && !TextUtils.equals(oldHost, debugBean.host)) {
            debugBean.resetUser = true
        }

        // Local data is wiped only once the app has finished initializing. The DAO clear runs as a
        // background task, while KvNamespace.clearAll runs synchronously before the imei, channel and
        // host below are written.
        if (debugBean.resetUser && BBaseKV.appInitialized) {
            // The DAO clear runs as a launched task, so it may still be running when the keys
            // below are written.
            TaskManager.launchTask { BookDaoHolder.clear() }
            KvNamespace.clearAll()
        }
        // 如果有imei信息，则更新设备标识
        if (!TextUtils.isEmpty(debugBean.imei)) {
            // The configured imei value is stored in the oaid field that the report prints as
            // OAID.
            BBaseKV.oaid = debugBean.imei?:""

        }
        if (!TextUtils.isEmpty(debugBean.style)) {

        }
        // 保存渠道信息
        if (!TextUtils.isEmpty(debugBean.channel)) {
            // The isEmpty check above rules out null here, so the non-null assertion cannot throw.
            AppConfig.saveChannel(debugBean.channel!!, true)
        }

        // 保存测试域名
        if (!TextUtils.isEmpty(debugBean.host)) {
            val host = debugBean.host?:""
            // The test host is saved only when non-empty, so an empty host keeps the previously
            // stored one.
            BBaseKV.testHost = host
            Logger.debug("debugJson", "setDebugConfig testHost= ${BBaseKV.testHost}")
        }

        // Persisting the switch keeps logging on after restart in non-debug builds, because init
        // reads DebugSwitch there.
        DebugSwitch.setEnabled(true)
        Logger.setDebug(true)
    }

    // 回调实现
    private class DebugCallback : DebugJsonLoader.DebugJsonCallback {
        override fun onCommandReceived(json: String) {
            if (json != null) {
                handleJsonCommand(json)
            }
        }

        /**
         * Any exception Gson raises on malformed JSON is not caught here and propagates to the
         * loader.
         */
        override fun onConfigLoaded(json: String?) {
            Logger.debug("debugJson", "onDebugInfo   debugJson=$json")
            // Gson builds the bean through its no-argument constructor, so fields missing from the
            // JSON keep their defaults: resetUser false and encrypt true.
            val bean = Gson().fromJson<DebugBean>(json, DebugBean::class.java)
            applyDebugBean(bean)
        }
    }

    // 定义数据类用于配置保存
    class DebugBean : Serializable {
        var channel: String? = null
        var style: String? = null
        var host: String? = null
        var net_protocol: String? = null
        var imei: String? = null
        var ad_host_key: String? = null
        var resetUser: Boolean = false
        var encrypt: Boolean = true
    }

    /**
     * time is epoch milliseconds formatted in the default time zone; an invalid or null pattern
     * throws inside the try and yields "".
     */
    fun formatTime(time: Long, fomate: String?): String {
        val date = Date(time)
        try {
            val format = SimpleDateFormat(fomate)
            return format.format(date)
        } catch (e: Exception) {
            Logger.printStackTrace(e)
        }
        return ""
    }

    /**
     * 获取应用签名信息（颁发者、序列号、签名算法）
     * @return 签名信息字符串
     */
    fun getSignInfo(context: Context): String? {
        // A missing X.509 factory is only acted on after the package lookup, and both failures
        // return null.
        var certificateFactory: CertificateFactory? = null
        try {
            certificateFactory = CertificateFactory.getInstance("X.509")
        } catch (e: CertificateException) {
            e.printStackTrace()
        }
        val pm: PackageManager = context.getPackageManager()
        val packageInfo: PackageInfo = try {
            pm.getPackageInfo(
                context.getPackageName(),
                PackageManager.GET_SIGNATURES
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return null
        }
        if (certificateFactory == null) {
            return null
        }
        val info: X509Certificate
        try {
            // Only the first signing certificate is decoded; a null signatures array throws
            // NullPointerException, which the catch below turns into null.
            info = certificateFactory.generateCertificate(
                ByteArrayInputStream(
                    packageInfo.signatures!![0].toByteArray()
                )
            ) as X509Certificate
        } catch (e: CertificateException) {
            e.printStackTrace()
            return null
        } catch (e: NullPointerException) {
            e.printStackTrace()
            return null
        }
        val result = "issuerDN:" + info.issuerDN + "\n" +
                "signNumber:" + info.serialNumber + "\n" +
                "signName:" + info.sigAlgName

        // The trim drops leading and trailing characters at or below a space, such as newlines.
        return result.trim { it <= ' ' }
    }

    /**
     * 获取gitCode
     */
    fun getGitCode(context: Context): String {
        return getMetaDataOrEmpty(context, "GIT_CODE")
    }

    /**
     * 获取指定元数据
     */
    fun getMetaDataOrEmpty(context: Context, dataName: String): String {
        // Both a null and an empty meta-data value become "", so callers never receive null.
        val result = readMetaData(context, dataName)
        return if (TextUtils.isEmpty(result)) "" else result!!
    }

    private fun readMetaData(context: Context, metaDataName: String): String? {
        var metaDataValue: String? = null
        try {
            val appInfo = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA
            )
            val bundle = appInfo.metaData
            // getString returns null when the key is absent from the bundle.
            metaDataValue = bundle.getString(metaDataName)
        } catch (e: PackageManager.NameNotFoundException) {
            // 找不到包信息时忽略，返回null
        }
        return metaDataValue
    }

    /**
     * Returns null when the manifest declares no shared user id and "_unknown_" when the package
     * lookup fails.
     */
    fun getSharedUserId(context: Context): String? {
        return try {
            val pi = context.packageManager.getPackageInfo(context.packageName, 0)
            pi.sharedUserId
        } catch (e: PackageManager.NameNotFoundException) {
            "_unknown_"
        }
    }
}
