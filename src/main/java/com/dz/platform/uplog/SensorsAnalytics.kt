package com.dz.platform.uplog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.dz.foundation.base.utils.LogUtils2
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties
import org.json.JSONObject

object SensorsAnalytics {

    fun init(context: Context) {
        val saConfigOptions = SAConfigOptions("https://sa.reader.example/sa?project=hwly")
        saConfigOptions.setAutoTrackEventType(15)
            .enableLog(LogUtils2.isDebug()).enableTrackPageLeave(
            true, true
        )
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions)
    }

    fun login2(id: String) {
        if (TextUtils.isEmpty(id)) return
        SensorsDataAPI.sharedInstance().login(id)
    }

    fun clearSuperProperties2() {
        SensorsDataAPI.sharedInstance().clearSuperProperties()
    }

    fun deleteAll2() {
        SensorsDataAPI.sharedInstance().deleteAll()
    }

    fun ignoreView2(view: View) {
        SensorsDataAPI.sharedInstance().ignoreView(view)
    }

    fun registerDynamicProperties(block: () -> JSONObject?) {
        try {
            SensorsDataAPI.sharedInstance()
                .registerDynamicSuperProperties(object : SensorsDataDynamicSuperProperties {
                    override fun getDynamicSuperProperties(): JSONObject? {
                        return block.invoke()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackViewAppClick2(view: View, p: JSONObject?) {
        SensorsDataAPI.sharedInstance().trackViewAppClick(view, p)
    }

    fun track2(eventName: String, jsonLog: JSONObject) {
        LogUtils2.error("sensorLog", "eventName:$eventName jsonLog=$jsonLog")
        SensorsDataAPI.sharedInstance().track(eventName, jsonLog)
    }
}
