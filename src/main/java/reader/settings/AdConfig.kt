package reader.settings

import app.service.registry.ServiceManager
import serviceprovider.IProvider

/**
 * The reader's ad settings that the reader module serves; logout drops what it cached.
 */
interface AdConfig : IProvider {
    fun clearCache()

    companion object {
        val instance: AdConfig?
            get() = ServiceManager.getService(AdConfig::class.java)
    }
}
