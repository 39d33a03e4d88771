package reader.settings

import app.service.registry.ServiceManager
import serviceprovider.IProvider

/**
 * The reader's ad settings that the reader module serves; logout drops what it cached.
 */
interface AdConfig : IProvider {
    fun clearCache()

    /** What the reader module serves besides: stop TTS, the open reader's book id, auto-order, config cache. */
    fun stopAudio()

    fun getCurrentReaderBookId(): String?

    fun isAutoOrderEnabled(): Boolean

    fun clearConfigCache()

    /** Whether the reader shows its night colours (the ads follow them). */
    fun isNightMode(): Boolean

    companion object {
        val instance: AdConfig?
            get() = ServiceManager.getService(AdConfig::class.java)
    }
}
