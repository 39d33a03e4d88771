package personal.settings.api

import androidx.fragment.app.Fragment
import app.service.registry.ServiceManager
import com.dz.business.base.data.bean.UserInfo
import serviceprovider.IProvider

/**
 * The personal module's service: the home screen's "mine" tab, the account holder's data, and the
 * login SDKs.
 */
interface PersonalService : IProvider {
    fun createFragment(): Fragment

    fun saveUserInfo(userInfo: UserInfo)

    fun initLoginSdk()

    fun dismissLogin()

    /** The home screen asks for its tab as getPersonalFragment, and readies login once it is up. */
    fun getPersonalFragment(): Fragment = createFragment()

    fun onMainCreated() = initLoginSdk()

    companion object {
        fun get(): PersonalService? = ServiceManager.getService(PersonalService::class.java)

        fun instance(): PersonalService? = get()

        @get:JvmName("instanceValue")
        val instance: PersonalService?
            get() = get()
    }
}
