/*
 * Logs the user out on the server and then resets local session state. doExitLogin builds the
 * exit-login request, sends it at once and returns it. On success with data, onExitLogin clears
 * the token, saves any returned config and user info, posts a privacy-check event and shows the
 * shelf. All of this happens before the listener is told of success.
 */
package com.dz.business.personal.util

import com.dz.business.base.utils.AppConfig
import com.dz.business.bridge.util.AppManager
import com.dz.business.personal.network.ExitLoginRequest
import com.dz.business.personal.network.PersonalNetwork
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess
import personal.settings.api.ExitLoginListener
import personal.settings.api.PersonalSettingsSource
import data.BBaseKV
import com.dz.business.base.personal.data.ExitLoginBean

/**
 * @Description 退出登录的网络请求及结果处理
 */
class ExitLoginUtil {
    companion object {
        private fun onExitLogin(bean: ExitLoginBean) {
            // 此处置空token
            BBaseKV.token = ""

            // Each part of the response is saved only when present, so a null part leaves the
            // stored value as it was.
            bean.configVo?.let { AppConfig.saveConfig(it) }
            bean.userInfoVo?.let { UserInfoUtil.saveUserInfo(it) }

            PersonalSettingsSource.get().observeCheckPrivacy().post(1)

            AppManager.showShelf()
        }

        fun doExitLogin(callback: ExitLoginListener): ExitLoginRequest {
            val exitLoginRequest = PersonalNetwork.get().getExitLoginRequest().withOaid()
                .onSuccess { result ->
                    result.data?.let {
                        onExitLogin(it)
                        callback.onExitLoginSuccess(it)
                    }
                }.onError { exception ->
                    callback.onExitLoginFailed(exception)
                }
            // The request is already sent when it is returned, so the caller gets a request that
            // is in flight.
            exitLoginRequest.send()
            return exitLoginRequest
        }
    }
}
