/*
 * A thin static layer over SensorsAnalytics, used by Tracker. It logs a user in, clears super
 * properties and stored data, registers public properties read from AppInfoProvider, and sends
 * named events, event objects and view clicks. It holds no state of its own, and each method
 * passes its work to the SDK, at most converting or filtering its input first.
 */
package com.dz.business.track.tracker

import android.view.View
import app.track.event.TrackEvent
import com.dz.platform.uplog.SensorsAnalytics
import com.google.gson.Gson
import appinfo.AppInfoProvider
import org.json.JSONObject

class SensorTracker {
    companion object{

        fun login(userId: String) {
            SensorsAnalytics.login(userId)
        }

        fun reset() {
            clearUserData()
            clearSessionData()
        }

        fun clearUserData() {
            SensorsAnalytics.clearSuperProperties()
        }

        fun clearSessionData() {
            SensorsAnalytics.deleteAll()
        }

        private fun buildPubProperties(): JSONObject {
           return JSONObject().apply {
                put("parameter",AppInfoProvider.parameter())
                put("session1",AppInfoProvider.session1())
                put("session2",AppInfoProvider.session2())
                put("install_time",AppInfoProvider.installTime())
                put("nchid",AppInfoProvider.nchid())
                put("chid",AppInfoProvider.chid())
                put("mchid",AppInfoProvider.mchid())
                put("launch",AppInfoProvider.launch())
                put("is_login",AppInfoProvider.isLogin())
                put("is_svip",AppInfoProvider.isSvip())
                put("launch_num",AppInfoProvider.launchNum())
                put("sex",AppInfoProvider.sex())
            }
        }

        fun ignoreView(view: View) {
            SensorsAnalytics.ignoreView(view)
        }

        /**
         * The lambda calls buildPubProperties each time it is invoked, so values such as is_login
         * or launch_num are read fresh rather than fixed when the lambda is registered.
         */
        fun initPubProperties() {
            SensorsAnalytics.registerDynamicProperties { buildPubProperties()}
        }

        fun sendEvent(eventName: String ,jsonObj: JSONObject) {
            SensorsAnalytics.track(eventName, jsonObj)
        }

        fun sendTrackEvent(trackEvent: TrackEvent) {
            val name = trackEvent.eventName
            // Events whose eventName is null are dropped without being sent.
            if (name != null) {
                SensorsAnalytics.track(name,trackEvent.toJson())
            }
        }

        fun trackViewProperties(view: View, properties: MutableMap<String, Any>?) {
            // The map goes through Gson to a JSON string and then back into a JSONObject, so
            // nested values become nested JSON. For example, a map of "pos" to 2 gives {"pos":2}.
            // A null map passes null to the SDK.
            val json  =if(properties!=null) JSONObject(Gson().toJson(properties)) else null
            SensorsAnalytics.trackViewAppClick(view, json)
        }
    }
}
