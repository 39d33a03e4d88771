/*
 * Declares each tracking event the app can emit as an interface method whose return type is the
 * event class that callers fill in and send, each tagged with a @Description string. The interface
 * is not implemented here. The companion asks TrackEventManager.of for an implementing object
 * once, and every accessor hands back that same object. Callers reach an event as
 * DzTrackEvents.get().someEvent(), or through instance or instance(), then chain the returned
 * event's setters and call track().
 */
package com.dz.business.track.events

import app.annotation.Description
import app.track.event.EventContract
import app.track.event.TrackEvent
import app.track.event.TrackEventManager
import com.dz.business.track.events.hive.HiveBookDetailPVTE
import com.dz.business.track.events.hive.HiveClickTE
import com.dz.business.track.events.hive.HiveExposureTE
import com.dz.business.track.events.hive.HiveOcpcOpenTE
import com.dz.business.track.events.hive.HivePVTE
import com.dz.business.track.events.hive.HivePushTE
import com.dz.business.track.events.hive.HiveReaderPVTE
import com.dz.business.track.events.hive.HiveRechargePVTE
import com.dz.business.track.events.hive.HiveTE
import com.dz.business.track.events.sensor.AdTE
import com.dz.business.track.events.sensor.EndReadingBookTE
import com.dz.business.track.events.sensor.EndReadingChapterTE
import com.dz.business.track.events.sensor.EnterReaderTE
import com.dz.business.track.events.sensor.LaunchBookTE
import com.dz.business.track.events.sensor.PageClickTE
import com.dz.business.track.events.sensor.PopupShowTE
import com.dz.business.track.events.sensor.PositionActionTE
import com.dz.business.track.events.sensor.PushActionTE
import com.dz.business.track.events.sensor.SearchActionTE
import com.dz.business.track.events.sensor.StartReadingChapterTE
import com.dz.business.track.events.sensor.VoiceErrorTE
import com.dz.business.track.events.sensor.VoiceReadingTE

interface DzTrackEvents: EventContract {
    /**
     * Typed as the base HiveTE, whose own getTag is 103 and whose toJson adds the event name.
     */
    @Description("app_launch")
    fun appLaunch(): HiveTE

    @Description("launchBook")
    fun launchBook(): LaunchBookTE

    /**
     * positionShow and positionClick return the plain TrackEvent, so callers get only its generic
     * members rather than a dedicated event class.
     */
    @Description("positionShow")
    fun positionShow(): TrackEvent

    @Description("positionClick")
    fun positionClick():TrackEvent

    @Description("enterReader")
    fun enterReader(): EnterReaderTE

    @Description("startReadingChapter")
    fun startReadingChapter(): StartReadingChapterTE

    @Description("endReadingChapter")
    fun endReadingChapter(): EndReadingChapterTE

    @Description("endReadingBook")
    fun endReadingBook(): EndReadingBookTE

    @Description("popupShow")
    fun popupShow(): PopupShowTE

    @Description("pageClick")
    fun pageClick(): PageClickTE

    @Description("adEvent")
    fun adEvent(): AdTE

    @Description("voiceReading")
    fun voiceReading(): VoiceReadingTE

    @Description("voiceError")
    fun voiceError(): VoiceErrorTE

    @Description("searchAction")
    fun searchAction(): SearchActionTE

    @Description("pushAction")
    fun pushAction(): PushActionTE

    @Description("positionAction")
    fun positionAction(): PositionActionTE

    // ==================== hive 系列 ======================
    @Description("hivePv")
    fun hivePv(): HivePVTE

    /**
     * The events from here down return HiveTE subclasses, whose track() hands the send to
     * Tracker.trackHive through TaskManager.launch.
     */
    @Description("hiveExposure")
    fun hiveExposure(): HiveExposureTE

    @Description("hiveClick")
    fun hiveClick(): HiveClickTE

    @Description("hiveBookDetailPv")
    fun hiveBookDetailPv(): HiveBookDetailPVTE

    @Description("hiveReaderPv")
    fun hiveReaderPv(): HiveReaderPVTE

    @Description("hiveRechargePv")
    fun hiveRechargePv(): HiveRechargePVTE

    @Description("ocpcOpen")
    fun ocpcOpen(): HiveOcpcOpenTE

    @Description("event_push_open")
    fun eventPushOpen(): HivePushTE

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so even concurrent first reads call
         * TrackEventManager.of only once.
         */
        private val lazyInstance = lazy {
            TrackEventManager.of(DzTrackEvents::class.java)
        }
        /**
         * The getter runs on every read but only returns the cached lazy value, so instance, get()
         * and instance() all yield the same object.
         */
        val instance: DzTrackEvents
            get() {
                return resolveInstance()
            }

        fun resolveInstance(): DzTrackEvents {
            return lazyInstance.value
        }

        fun get(): DzTrackEvents = instance
        fun instance(): DzTrackEvents = instance
    }
}
