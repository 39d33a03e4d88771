package app.ad.apifactory

import ad.callback.FeedAdLoader
import app.service.registry.ServiceManager
import com.dz.platform.ad.base.data.AdInitConfig
import serviceprovider.IProvider

/** The ad core: the feed-ad loader and the ad SDKs' start-up, found through ServiceManager. */
interface AdCoreService : IProvider {
    fun getFeedAdLoader(): FeedAdLoader

    fun init(adInitConfig: Map<String, AdInitConfig>)

    companion object {
        fun getInstance(): AdCoreService? = ServiceManager.getService(AdCoreService::class.java)
    }
}
