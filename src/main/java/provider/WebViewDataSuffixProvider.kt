package provider

import adsdk.AdRoiService
import com.dz.foundation.base.module.AppModule
import com.dz.platform.ad.base.data.AdInitConfig
import com.fenvezo.polyunion.view.InitSDKConfig
import com.fenvezo.polyunion.SdkSettings
import com.fenvezo.polyunion.view.AdView
import data.BBaseKV

/**
 * The "type_fenvezo" ad SDK's service (FenveZoAdModule registers it): starts the SDK with the app's ad
 * config; with a test host set, the SDK's own servers are that host.
 */
class WebViewDataSuffixProvider : AdRoiService {
    override fun isAvailable(): Boolean = true

    override fun initSdk(config: AdInitConfig) {
        BBaseKV.testHost.takeIf { it.isNotEmpty() }?.let { SdkSettings.setTestHost("http://$it") }
        AdView.initSDK(AppModule.application, InitSDKConfig().apply {
            appId = config.appId
            appName = config.appName
            oaid = config.oaid
        })
    }
}
