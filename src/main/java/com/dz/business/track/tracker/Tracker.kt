/*
 * Gates app tracking. start enables it, starts upload logging, logs in the current user and
 * registers public properties, in that order. Hive events go to LogPoster and sensor events go to
 * SensorTracker, each sent from a TaskManager.launch block.
 */
package com.dz.business.track.tracker

import app.track.event.TrackEvent
import com.dz.business.track.events.hive.HiveTE
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.platform.uplog.UpLogStarter
import appinfo.AppInfoProvider
import org.json.JSONObject

object Tracker {

    /**
     * Set only by start; resetSensor does not clear it.
     */
    private var enabled: Boolean = false
    fun start() {
        enabled = true
        UpLogStarter.instance.start()
        login(AppInfoProvider.userId())
        initPubProperties()
    }

    private  fun initPubProperties(){
        SensorTracker.initPubProperties()
    }

    fun login(userId: String) {
        SensorTracker.login(userId)
    }

    fun resetSensor() {
        SensorTracker.reset()
    }

    fun trackHive(trackEvent: TrackEvent) {
        if (!enabled) return
        // Events other than HiveTE are ignored.
        if (trackEvent is HiveTE) {
            TaskManager.launch {
                // toJson runs inside the task, so it reads the event's state when the task
                // runs, not when trackHive was called.
                LogPoster.getInstance().log(trackEvent.toJson().toString(), trackEvent.getTag())
            }
        }
    }

    /**
     * Does not check enabled, so it sends even before start is called.
     */
    fun trackEvent(eventName: String, jsonObj: JSONObject) {
        TaskManager.launch {
            SensorTracker.sendEvent(eventName, jsonObj)
        }
    }

    fun trackSensorEvent(trackEvent: TrackEvent) {
        if (!enabled) return
        TaskManager.launch {
            SensorTracker.sendTrackEvent(trackEvent)
        }
    }
}
