/*
 * Serves the shared feed ad loader and starts ad SDKs from a config map keyed by ad type. Each SDK
 * starts only if the registry returns its service and that service reports itself available.
 */
package ad.core

import app.service.registry.ServiceManager
import com.dz.foundation.base.utils.Logger
import com.dz.platform.ad.base.data.AdInitConfig
import com.dz.platform.ad.core.util.FeedAdLoader as AdLoaderManager
import ad.callback.FeedAdLoader
import app.ad.apifactory.AdCoreService
import adsdk.AdDzjhService
import adsdk.AdRoiService

/**
 * 广告初始化
 *
 */
class AdCoreImpl : AdCoreService {
    override fun getFeedAdLoader(): FeedAdLoader {
        return AdLoaderManager.getInstance().getLoadManager()
    }

    /**
     * 按配置初始化各广告sdk
     */
    override fun init(adInitConfig: Map<String, AdInitConfig>) {
        Logger.debug("king_ad-AdCoreMSImpl","init")
        // Each key is handled on its own. A missing key, a null service or an unavailable one
        // skips that SDK without error, so an empty map starts nothing.
        adInitConfig["type_dzjh"]?.let {
            val service = ServiceManager.getService(AdDzjhService::class.java)
            if (service?.isAvailable() == true) {
                service.initSdk(it)
            }
        }
        adInitConfig["type_fenvezo"]?.let {
            val service = ServiceManager.getService(AdRoiService::class.java)
            if (service?.isAvailable() == true) {
                service.initSdk(it)
            }
        }
    }
}
