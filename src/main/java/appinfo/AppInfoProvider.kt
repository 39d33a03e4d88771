// The app, device and user values that tracking events carry, read from the app's own settings
// (the same ones DzDataRequest's headers send).
package appinfo

import com.dz.business.base.BaseAppState
import com.dz.business.base.utils.AppConfig
import com.dz.foundation.base.module.AppModule
import data.BBaseKV
import java.util.UUID

class AppInfoProvider {
    companion object {
        private var sessionId = ""

        /** Starts a new tracking session for this process. */
        fun init() {
            sessionId = UUID.randomUUID().toString()
        }

        fun getSessionId(): String = sessionId

        fun userId(): String = BBaseKV.userId
        fun getUserId(): String = userId()

        /** The tracking device id (the requests' session1). */
        fun pageId(): String = AppConfig.getOrCreateDeviceId()

        /** The tracking user id (the requests' session2): the user id once known, else the device id. */
        fun sourceId(): String = userId().ifEmpty { pageId() }

        fun session1(): String = pageId()
        fun session2(): String = sourceId()
        fun getTrackId(): String = pageId()

        fun installTime(): Long = AppConfig.getInstallTime()
        fun getFirstInstallTime(): Long = installTime()
        fun getLastUpdateTime(): Long =
            AppModule.application.packageManager.getPackageInfo(AppModule.packageName, 0).lastUpdateTime

        fun chid(): String = AppConfig.getChannel()
        fun getChannelId(): String = chid()
        fun nchid(): String = AppConfig.getChannelName()
        fun getCurrentApkChannel(): String = nchid()
        fun mchid(): String = BBaseKV.mchid
        fun launch(): String = BaseAppState.channel
        fun getLaunchFrom(): String = launch()

        fun isLogin(): Boolean = AppConfig.isLoggedIn()
        fun isSvip(): Boolean = BBaseKV.vipStatus == 1
        fun isVip(): Boolean = isSvip()
        fun launchNum(): Int = BBaseKV.launchNum
        fun sex(): Int = BBaseKV.personReadPref
        fun getAccountBalance(): Int = BBaseKV.amount
        fun getCashCoupon(): Int = BBaseKV.award

        fun getAppName(): String = AppConfig.getAppName()
        fun getUserAgent(): String = AppConfig.getUserAgent()

        /** The requests' platform code (header p). */
        fun getPlatform(): Int = 20

        // Nothing in the app says what these hold; they are sent empty.
        fun parameter(): String = ""
        fun getIh(): Int = 0
        fun getIse(): Int = 0
        fun getPhoto(): String = ""
    }
}
