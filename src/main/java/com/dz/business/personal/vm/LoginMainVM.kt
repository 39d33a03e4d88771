/*
 * Chooses which login mode the selection screen shows first and which it lists as alternatives. It
 * reads the route intent and the shared mode list that LoginModeVM fills from the network.
 * applyIntent must run before the getters hold meaningful values, and the title and
 * privacy-checkbox state are exposed as LiveData.
 */
package com.dz.business.personal.vm

import com.dz.business.base.personal.data.LoginModeBean
import com.dz.business.base.personal.intent.LoginMainIntent
import personal.settings.data.PersonalKv
import androidx.lifecycle.MutableLiveData

/**
 * @Description: 登录选择页面-ViewModel层
 */
class LoginMainVM : LoginBaseVM<LoginMainIntent>() {

    private var loginType2 = 0
    private var titleData = MutableLiveData<String>()
    private var selectedMode: LoginModeBean? = null
    private val otherModes: MutableList<LoginModeBean> = ArrayList()
    /**
     * Starts checked only when the stored privacy flag equals 1, and is read once when the
     * ViewModel is built.
     */
    private val checkedState = MutableLiveData<Boolean>().apply { setValue(PersonalKv.checkPrivacy2 == 1) }

    fun applyIntent(): Boolean {
        val intent = getRouteIntent() ?: return false
        loginType2 = intent.loginType
        when (loginType2) {
            LoginMainIntent.TYPE_LOGIN -> updateModes(intent)
            LoginMainIntent.TYPE_BIND -> {
                titleData.setValue(intent.title ?: "绑定手机号")
                selectedMode = LoginModeBean(5, "")
            }
            else -> return false
        }
        return true
    }

    /**
     * Mode 4 is never shown. With mainLoginMode 5 and modes [1, 4, 5], 5 is selected and the
     * others are [1]. With mainLoginMode 0, the first remaining mode, 1, is selected and the
     * others are [5]. selectedMode is not reset first, so an earlier selection stays in place.
     */
    fun updateModes(intent: LoginMainIntent) {
        otherModes.clear()
        loginModes.forEach { mode ->
            if (mode.loginMode == 4) {
            } else if (intent.mainLoginMode > 0 && mode.loginMode == intent.mainLoginMode) {
                selectedMode = mode
            } else if (intent.mainLoginMode <= 0 && selectedMode == null) {
                selectedMode = mode
            } else {
                otherModes.add(mode)
            }
        }
        // Covers an empty shared list, or a mainLoginMode that matched none of the modes.
        if (selectedMode == null) {
            selectedMode = LoginModeBean(5, "")
        }
        if (!intent.showOtherLoginMode) {
            otherModes.clear()
        }

        val bean = selectedMode
        if (bean != null) {
            val title = when (bean.loginMode) {
                5 -> "手机号登录"
                1 -> "微信登录"
                else -> "登录"
            }
            titleData.setValue(title)
        }
    }

    fun getCheckedState(): MutableLiveData<Boolean> {
        return checkedState
    }

    fun getLoginType2(): Int {
        return loginType2
    }

    fun getTitleData(): MutableLiveData<String> {
        return titleData
    }

    fun getSelectedMode(): LoginModeBean? {
        return selectedMode
    }

    fun getOtherModes(): MutableList<LoginModeBean> {
        return otherModes
    }

    companion object {
        private val loginModes: MutableList<LoginModeBean> = ArrayList()

        fun getLoginModes(): MutableList<LoginModeBean> {
            return loginModes
        }
    }
}
