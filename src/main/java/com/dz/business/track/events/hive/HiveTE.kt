/*
 * Base for hive events. On every read, baseParams assembles a fresh map of device, user and app
 * fields. It nests the event's own params, completed by addCommonParams, under "map", and balance
 * and VIP data under "pubmap". toJson serialises that map plus the event name, subclasses change
 * the tag through getTag, and track defers the send. Subclasses that override toJson using
 * baseParams alone omit the event key.
 */
package com.dz.business.track.events.hive

import appinfo.AppInfoProvider
import app.track.event.TrackEvent
import data.BBaseKV
import com.dz.business.track.tracker.Tracker
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.module.AppModule
import org.json.JSONObject

/**
 * Hive 埋点基础类:继承 TrackEvent 基类，新增 event 字段与 baseParams 构造逻辑。
 * 具体业务埋点建议继承 HivePVTE。
 */
open class HiveTE : TrackEvent() {
    override fun toJson(): JSONObject {
        val baseParams = baseParams
        baseParams["event"] = getEventName()
        return JSONObject(baseParams)
    }

    override fun track() {
        // The call to Tracker.trackHive is handed to TaskManager.launch, not run inline here.
        TaskManager.launch { Tracker.trackHive(this) }
    }

    open fun getTag(): Int {
        return 103
    }

    /**
     * 添加公共参数
     */
    fun addCommonParams(map: HashMap<String, Any>?): HashMap<String, Any> {
        // ih, ise, ph, p and vip are filled only if absent, while the five keys after them are
        // always overwritten. Example: an input holding vip=1 keeps that value, but its app_name
        // is replaced.
        var params = map
        if (params == null) {
            params = HashMap()
        }
        // Any exception from a provider is swallowed, leaving the keys set before it. A null input
        // still yields a new map.
        try {
            if (!params.containsKey("ih")) {
                params["ih"] = AppInfoProvider.getIh().toString()
            }
            if (!params.containsKey("ise")) {
                params["ise"] = AppInfoProvider.getIse().toString()
            }
            if (!params.containsKey("ph")) {
                params["ph"] = AppInfoProvider.getPhoto()
            }
            if (!params.containsKey("p")) {
                params["p"] = AppInfoProvider.getPlatform()
            }
            if (!params.containsKey("vip")) {
                params["vip"] = if (AppInfoProvider.isVip()) 1 else 0
            }
            params["app_name"] = AppInfoProvider.getAppName()
            params["current_apk_channel"] = AppInfoProvider.getCurrentApkChannel()
            params["first_install_time"] = AppInfoProvider.getFirstInstallTime()
            params["last_update_time"] = AppInfoProvider.getLastUpdateTime()
            params["launch_from"] = AppInfoProvider.getLaunchFrom()
        } catch (e: Exception) {
        }
        return params
    }

    /**
     * This is a getter, not a stored field: each access calls the providers again and returns a
     * new map, so writes to one result are lost on the next read.
     */
    val baseParams: HashMap<String, Any>
        get() {
            val map: HashMap<String, Any> = HashMap()
            map["app"] = "4"
            map["ust"] = "2"
            map["chid"] = AppInfoProvider.getChannelId()
            map["pkna"] = AppModule.packageName
            map["ptx"] = "2"
            map["sessionid"] = AppInfoProvider.getSessionId()
            map["ua"] = AppInfoProvider.getUserAgent()
            map["vn"] = AppModule.appVersionName
            map["map"] = addCommonParams(getParams())
            map["pubmap"] = pubParams
            // The time is in seconds, truncated: 12345 ms becomes 12.
            map["ltime"] = System.currentTimeMillis() / 1000
            map["trackid"] = AppInfoProvider.getTrackId()
            map["uid"] = AppInfoProvider.getUserId()
            map["oaid"] = BBaseKV.oaid
            map["utdid"] = BBaseKV.utdid
            // The platform also sits in the nested map, where addCommonParams keeps a
            // caller-supplied p instead.
            map["p"] = AppInfoProvider.getPlatform()
            map["sjms"] = 1
            map["tag"] = getTag()
            return map
        }

    /**
     * Open, so subclasses can replace this block; the balance and coupon values are sent as
     * strings.
     */
    open val pubParams: HashMap<String, String>
        get() {
            val map = HashMap<String, String>()
            map["account_balance"] = AppInfoProvider.getAccountBalance().toString()
            map["cash_coupon"] = AppInfoProvider.getCashCoupon().toString()
            map["vip_type"] = if (AppInfoProvider.isVip()) "超级VIP" else "普通用户"
            return map
        }

    companion object {
    }
}
