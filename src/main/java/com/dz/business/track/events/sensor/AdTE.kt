/*
 * Builds an ad tracking event: each setter files one string under a fixed key through withExtra
 * and returns the result typed as AdTE, so a caller chains the setters it needs and then tracks
 * the event.
 */
package com.dz.business.track.events.sensor

import app.track.event.TrackEvent
import track.withExtra

class AdTE : TrackEvent() {

    fun withActionPage(actionPage: String): AdTE {
        return withExtra(this, "action_page", actionPage)
    }

    fun withActionType(actionType: String): AdTE {
        return withExtra(this, "action_type", actionType)
    }

    fun withAdFrom(adFrom: String): AdTE {
        return withExtra(this, "ad_from", adFrom)
    }

    fun withAdid(adid: String): AdTE {
        return withExtra(this, "adid", adid)
    }

    fun withAdPlatform(adPlatform: String): AdTE {
        return withExtra(this, "ad_platform", adPlatform)
    }

    fun withBookId(bookId: String): AdTE {
        return withExtra(this, "book_id", bookId)
    }

    /**
     * The error tip is reported under the key failure_reason.
     */
    fun withFailureReason(errorTip: String): AdTE {
        return withExtra(this, "failure_reason", errorTip)
    }

    fun withEventType(eventType: String): AdTE {
        return withExtra(this, "event_type", eventType)
    }

    /**
     * The scene type is stored under the key show_site, not under a scene key.
     */
    fun withSceneType(sceneType: String): AdTE {
        return withExtra(this, "show_site", sceneType)
    }

    fun withTaskId(taskId: String): AdTE {
        return withExtra(this, "task_id", taskId)
    }

    companion object
}
