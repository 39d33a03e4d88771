/*
 * Wraps the SensorsDataAPI singleton. init configures and starts the SDK, and every other method
 * forwards to sharedInstance, so init is expected to run first. registerDynamicProperties lets
 * callers supply properties from a block the SDK calls back into, and track writes each event to
 * the log before sending it.
 */
package com.dz.platform.uplog

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.dz.foundation.base.utils.Logger
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties
import org.json.JSONObject

object SensorsAnalytics {

    fun init(context: Context) {
        val saConfigOptions = SAConfigOptions("https://sa.reader.example/sa?project=hwly")
        // The auto-track mask is passed as a raw value. SDK logging follows the app's debug flag,
        // and page-leave tracking is switched on with both flags true.
        saConfigOptions.setAutoTrackEventType(15)
            .enableLog(Logger.isDebug()).enableTrackPageLeave(
            true, true
        )
        SensorsDataAPI.startWithConfigOptions(context, saConfigOptions)
    }

    fun login(id: String) {
        // Empty ids are skipped, so the current login identity stays in place.
        if (TextUtils.isEmpty(id)) return
        SensorsDataAPI.sharedInstance().login(id)
    }

    fun clearSuperProperties() {
        SensorsDataAPI.sharedInstance().clearSuperProperties()
    }

    fun deleteAll() {
        SensorsDataAPI.sharedInstance().deleteAll()
    }

    fun ignoreView(view: View) {
        SensorsDataAPI.sharedInstance().ignoreView(view)
    }

    fun registerDynamicProperties(block: () -> JSONObject?) {
        try {
            SensorsDataAPI.sharedInstance()
                .registerDynamicSuperProperties(object : SensorsDataDynamicSuperProperties {
                    override fun getDynamicSuperProperties(): JSONObject? {
                        // The block runs each time the SDK asks for properties, not once at
                        // registration.
                        return block.invoke()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackViewAppClick(view: View, p: JSONObject?) {
        SensorsDataAPI.sharedInstance().trackViewAppClick(view, p)
    }

    fun track(eventName: String, jsonLog: JSONObject) {
        // Every event and its payload are logged at error level before the SDK call.
        Logger.error("sensorLog", "eventName:$eventName jsonLog=$jsonLog")
        SensorsDataAPI.sharedInstance().track(eventName, jsonLog)
    }
}
