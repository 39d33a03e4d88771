/*
 * Extends the reading event with listening fields: action, speed, tone, voice type, timing, and
 * the start, end, API end and resource end times. It is open so VoiceErrorTE can add error fields.
 * Its setters return VoiceReadingTE, which keeps them chainable as long as they come before the
 * ReadingTE setters.
 */
package com.dz.business.track.events.sensor

import track.withExtra

open class VoiceReadingTE : ReadingTE() {
    fun withAction(action: String): VoiceReadingTE {
        return withExtra(this, "action", action)
    }

    /**
     * The time setters take nullable Longs and pass them on as given.
     */
    fun withApiEndTime(l: Long?): VoiceReadingTE {
        return withExtra(this, "api_end_time", l)
    }

    fun withEndTime(l: Long?): VoiceReadingTE {
        return withExtra(this, "end_time", l)
    }

    fun withResEndTime(l: Long?): VoiceReadingTE {
        return withExtra(this, "res_end_time", l)
    }

    fun withSpeed(speed: String): VoiceReadingTE {
        return withExtra(this, "speed", speed)
    }

    fun withStartTime(l: Long?): VoiceReadingTE {
        return withExtra(this, "start_time", l)
    }

    fun withTiming(i: Int): VoiceReadingTE {
        return withExtra(this, "timing", i)
    }

    fun withTone(tone: String): VoiceReadingTE {
        return withExtra(this, "tone", tone)
    }

    fun withVoiceType(type: String): VoiceReadingTE {
        return withExtra(this, "voice_type", type)
    }
}
