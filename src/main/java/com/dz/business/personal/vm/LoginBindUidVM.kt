/*
 * Holds the confirm info, user id and exchange-user list taken from the route intent, then sends a
 * confirm-login request with them and passes the outcome to the shared login handlers with code
 * 51. loadIntent must succeed before bindAccount, because bindAccount reads the stored fields.
 */
package com.dz.business.personal.vm

import com.dz.business.base.personal.data.ExchangeUserInfoVos
import com.dz.business.base.personal.intent.LoginBindIntent
import com.dz.business.personal.network.PersonalNetwork
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess

class LoginBindUidVM : LoginBaseVM<LoginBindIntent>() {

    private var confirmInfo: String = ""
    private var userId: String? = null
    private var exchangeUserInfoVos: List<ExchangeUserInfoVos>? = null

    /**
     * Returns false and leaves all three fields unchanged unless the intent exists and none of the
     * three values is null or empty.
     */
    fun loadIntent(): Boolean {
        val intent = getRouteIntent() ?: return false
        val code = intent.confirmInfo
        val userId = intent.userId
        val exchangeUserInfoVos = intent.exchangeUserInfoVos
        if (code.isNullOrEmpty() || exchangeUserInfoVos.isNullOrEmpty() || userId.isNullOrEmpty()) {
            return false
        }
        confirmInfo = code
        this.userId = userId
        this.exchangeUserInfoVos = exchangeUserInfoVos
        return true
    }

    fun getExchangeUserInfoVos(): List<ExchangeUserInfoVos>? {
        return exchangeUserInfoVos
    }

    fun bindAccount(loginMerge: Int) {
        PersonalNetwork.instance().getConfirmLoginRequest()
            .setConfirmParams(confirmInfo, userId, loginMerge).onSuccess {
                // Prefers loginUserInfo over userInfoVo and sets the changed flag before
                // onLoginResponse sees the response.
                it.data?.let { bean ->
                    (bean.loginUserInfo ?: bean.userInfoVo)?.isUserAccountChanged = true
                }
                onLoginResponse(51, it)
            }.onError {
                onLoginFailed(51, it)
            }.send()
    }
}
