/*
 * Adds end-of-chapter fields (listening flag, scoring, progress, duration, voice type) to the
 * shared reading event in ReadingTE. These setters return EndReadingChapterTE while the inherited
 * ones return ReadingTE, so in a chain they must come before the inherited setters or
 * applyProperties.
 */
package com.dz.business.track.events.sensor

import track.withExtra

class EndReadingChapterTE : ReadingTE() {

    fun withIsListening(isListening: Boolean): EndReadingChapterTE {
        return withExtra(this, "is_listening", isListening)
    }

    fun withIsScore(isScore: Boolean): EndReadingChapterTE {
        return withExtra(this, "is_score", isScore)
    }

    fun withIsShowScore(isShowScore: Boolean): EndReadingChapterTE {
        return withExtra(this, "is_show_score", isShowScore)
    }

    fun withRateOfProgress(rateOfProgress: Float): EndReadingChapterTE {
        return withExtra(this, "rate_of_progress", rateOfProgress)
    }

    fun withReadingDuration(readingDuration: Int): EndReadingChapterTE {
        return withExtra(this, "reading_duration", readingDuration)
    }

    fun withScore(score: Int): EndReadingChapterTE {
        return withExtra(this, "score", score)
    }

    fun withVoiceType(voiceType: String): EndReadingChapterTE {
        return withExtra(this, "voice_type", voiceType)
    }

}
