/*
 * Implements PersonalService by delegation. Fragment creation returns a new PersonalFragment on
 * every call. User info goes to UserInfoUtil. Login setup and dismissal go to the instance
 * returned by LoginManager.getInstanceLazy.
 */
package app.personal

import androidx.fragment.app.Fragment
import com.dz.business.base.data.bean.UserInfo
import com.dz.business.personal.ui.PersonalFragment
import com.dz.business.personal.util.LoginManager
import com.dz.business.personal.util.UserInfoUtil
import personal.settings.api.PersonalService

class PersonalServiceImpl : PersonalService {
    override fun createFragment(): Fragment {
        return PersonalFragment()
    }

    override fun saveUserInfo(userInfo: UserInfo) {
        UserInfoUtil.saveUserInfo(userInfo)
    }

    override fun initLoginSdk() {
        LoginManager.getInstanceLazy().initLoginSdk()
    }

    override fun dismissLogin() {
        LoginManager.getInstanceLazy().dismissLogin()
    }


}
