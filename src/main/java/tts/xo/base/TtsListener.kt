/*
 * Declares the five callbacks of a speech session, each keyed by the chapter's file id; where a
 * section is passed it may be null, so implementations must allow for that.
 */
package tts.xo.base

import reader.xo.base.TextSection

/**
 * Receives the TTS services' callbacks, which TtsManager.TtsReceiver passes on.
 */
interface TtsListener {
    fun onSynthesizeSuccess(fileId: String, section: TextSection?)

    fun onSynthesizeError(fileId: String, section: TextSection?, errorCode: Int, errorMsg: String)

    fun onPlayError(fileId: String, section: TextSection?, errorCode: Int, errorMsg: String)

    fun onPlayProgressChange(fileId: String, section: TextSection?, readStart: Int, readLength: Int)

    fun onPlayComplete(fileId: String)
}
