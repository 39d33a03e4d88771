/*
 * Adds an error code and message to the voice reading event; call these before the inherited
 * setters in a chain.
 */
package com.dz.business.track.events.sensor

import track.withExtra

class VoiceErrorTE : VoiceReadingTE() {
    fun withErrorCode(code: String): VoiceErrorTE {
        return withExtra(this, "error_code", code)
    }

    fun withErrorMsg(msg: String): VoiceErrorTE {
        return withExtra(this, "error_msg", msg)
    }
}
