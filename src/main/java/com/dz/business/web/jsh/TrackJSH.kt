/*
 * Forwards analytics from a web page under the "Log" module. trackToSensor passes an event name
 * and its parameter object straight to Tracker, while trackHivePv builds a hive page-view event
 * from pType and optional extras. Both send success after tracking.
 */
package com.dz.business.web.jsh

import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.tracker.Tracker
import jsbridge.JsHandler
import jsbridge.JsInvokeRequest
import jsbridge.JsInvokeResponse
import org.json.JSONObject
import app.track.event.withExtra

class TrackJSH : JsHandler {
  companion object {

    const val JS_ACTION_TRACK_TO_SENSOR = "trackToSensor"
    const val JS_ACTION_TRACK_TO_HIVE = "trackHivePv"
  }

  override fun getModuleName(): String {
    return "Log"
  }

  override fun handleInvoke(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse): Boolean {
    return when (jsInvokeRequest.action) {
      JS_ACTION_TRACK_TO_SENSOR -> {
        trackToSensor(jsInvokeRequest, jsInvokeResponse)
        true
      }

      JS_ACTION_TRACK_TO_HIVE -> {
        trackHivePv(jsInvokeRequest, jsInvokeResponse)
        true
      }

      else -> {
        false
      }
    }
  }

  /**
   * Values are read with optString, so numbers, booleans and nested objects arrive as strings; a
   * missing extParam adds no extras, and a missing pType becomes an empty string.
   */
  fun trackHivePv(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    val jsonObject = JSONObject(jsInvokeRequest.jsonParam)
    val pType = jsonObject.optString("pType")
    val extParam = jsonObject.optJSONObject("extParam")

    val hivePVTE = DzTrackEvents.get().hivePv()
      .setPType(pType)

    extParam?.let {
      val iterator: Iterator<String> = it.keys()
      while (iterator.hasNext()) {
        val key: String = iterator.next()
        val value: String = it.optString(key)
        hivePVTE.withExtra(key, value)
      }
    }

    hivePVTE.track()

    jsInvokeResponse.sendSuccess()
  }

  /**
   * A missing "event" gives an empty name and a missing or non-object "eventParam" gives null,
   * both passed to trackEvent unchanged.
   */
  fun trackToSensor(jsInvokeRequest: JsInvokeRequest, jsInvokeResponse: JsInvokeResponse) {
    val jsonObject = JSONObject(jsInvokeRequest.jsonParam)
    val eventName = jsonObject.optString("event")
    val eventParams = jsonObject.optJSONObject("eventParam")
    Tracker.trackEvent(eventName, eventParams)
    jsInvokeResponse.sendSuccess()
  }


}
