package loginapi

import android.app.Activity
import android.content.Intent
import app.service.registry.ServiceManager
import com.dz.platform.login.base.data.LoginBaseInfo
import com.dz.platform.login.base.data.LoginInitConfig
import serviceprovider.IProvider

/**
 * The login core's service: which sign-in channels this install offers, and a login through one
 * of them.
 */
interface LoginService : IProvider {
    fun getLoginTypes(): Array<String>

    fun initSdks(activity: Activity?, adInitConfig: Map<String, LoginInitConfig>)

    fun login(activity: Activity?, loginInfo: LoginBaseInfo, callback: LoginCallback?)

    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)

    fun onPageShow(activity: Activity?)

    fun isAvailable(): Boolean

    /** The business side calls initSdks as initSdk, and asks whether it may log in yet. */
    fun initSdk(activity: Activity?, config: Map<String, LoginInitConfig>) = initSdks(activity, config)

    fun isInitialized(): Boolean = isAvailable()

    /** Closes a login page that a channel keeps open itself; the channels here keep none. */
    fun dismissLogin(activity: Activity?) {}

    companion object {
        fun get(): LoginService? = ServiceManager.getService(LoginService::class.java)
    }
}
