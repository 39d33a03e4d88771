package loginsdk

import android.app.Activity
import android.content.Intent
import app.service.registry.ServiceManager
import com.dz.platform.login.base.data.LoginBaseInfo
import com.dz.platform.login.base.data.LoginInitConfig
import loginapi.LoginCallback
import serviceprovider.IProvider

/**
 * One sign-in channel (an SDK): login type "1" is the primary (WeChat), "7" the secondary (Honor),
 * "8" the tertiary (Huawei) one; each is registered by its module under its interface.
 */
interface LoginChannel<out T : LoginBaseInfo> : IProvider {
    fun login(activity: Activity?, loginInfo: LoginBaseInfo, callback: LoginCallback?)

    fun init(activity: Activity?, config: LoginInitConfig?)

    fun isEnabled(): Boolean

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun checkAppUpdate(activity: Activity?) {}

    /** The login service calls init, isEnabled and checkAppUpdate under these names. */
    fun initSdk(activity: Activity?, config: LoginInitConfig?) = init(activity, config)

    fun isAvailable(): Boolean = isEnabled()

    fun onPageShow(activity: Activity?) = checkAppUpdate(activity)
}

interface PrimaryLoginChannel : LoginChannel<LoginBaseInfo> {
    companion object {
        fun get(): PrimaryLoginChannel? = ServiceManager.getService(PrimaryLoginChannel::class.java)
    }
}

interface SecondaryLoginChannel : LoginChannel<LoginBaseInfo> {
    companion object {
        fun get(): SecondaryLoginChannel? = ServiceManager.getService(SecondaryLoginChannel::class.java)
    }
}

interface TertiaryLoginChannel : LoginChannel<LoginBaseInfo> {
    companion object {
        fun get(): TertiaryLoginChannel? = ServiceManager.getService(TertiaryLoginChannel::class.java)
    }
}
