package adsdk

import com.dz.platform.ad.base.data.AdInitConfig
import serviceprovider.IProvider

/** An ad SDK that AdCoreImpl starts with its config when it is available. */
interface AdSdkService : IProvider {
    fun isAvailable(): Boolean

    fun initSdk(config: AdInitConfig)
}

/** The "type_dzjh" SDK. */
interface AdDzjhService : AdSdkService

/** The "type_fenvezo" SDK. */
interface AdRoiService : AdSdkService
