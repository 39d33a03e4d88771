/*
 * Builds a push-notification action event: chained setters record the action, job, jump type, push
 * id, type, title and content as strings under their own keys through withExtra. Each returns
 * PushActionTE so the chain can continue before tracking.
 */
package com.dz.business.track.events.sensor

import app.track.event.TrackEvent
import track.withExtra

class PushActionTE : TrackEvent() {

    fun withAction(action: String): PushActionTE {
        return withExtra(this, "action", action)
    }

    fun withJobId(jobId: String): PushActionTE {
        return withExtra(this, "job_id", jobId)
    }

    fun withJumpType(jumpType: String): PushActionTE {
        return withExtra(this, "jump_type", jumpType)
    }

    fun withPushContent(pushContent: String): PushActionTE {
        return withExtra(this, "push_content", pushContent)
    }

    fun withPushId(pushId: String): PushActionTE {
        return withExtra(this, "push_id", pushId)
    }

    fun withPushTitle(pushTitle: String): PushActionTE {
        return withExtra(this, "push_title", pushTitle)
    }

    fun withPushType(pushType: String): PushActionTE {
        return withExtra(this, "push_type", pushType)
    }

    companion object
}
