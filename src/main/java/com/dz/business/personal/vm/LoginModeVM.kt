/*
 * Fetches the login configuration, stores its privacy flags in PersonalKv and replaces the shared
 * mode list in LoginMainVM. It then runs the caller's callback from onEnd. The request is returned
 * after send, so the caller keeps a handle on it.
 */
package com.dz.business.personal.vm

import com.dz.business.personal.network.LoginConfigRequest
import com.dz.business.personal.network.PersonalNetwork
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import personal.settings.data.PersonalKv

object LoginModeVM {

    fun getLoginModes(hasLimitTime: Boolean? = null, block: (() -> Unit)?): LoginConfigRequest {
        //根据登录配置，构建登录方式
        val task = PersonalNetwork.instance().getLoginConfigRequest().withLoginMode()
        task.onStart {
            if (hasLimitTime == true) {
                TaskManager.delayTask(2000) {
                    task.start()
                }
            }
        }.onSuccess {
            it.data?.let { result ->
                PersonalKv.checkPrivacy = result.checkPrivacy ?: 0
                PersonalKv.privacyPop = result.pop ?: 0
                // Clearing before adding keeps the list equal to the latest response instead of
                // letting it grow. A null loginModeList leaves the list empty.
                LoginMainVM.getLoginModes().clear()
                result.loginModeList?.let { list -> LoginMainVM.getLoginModes().addAll(list) }
            }
        }.onError {
            Logger.error("login", "获取登录配置信息失败")
            // An empty list makes LoginMainVM fall back to its default mode 5.
            LoginMainVM.getLoginModes().clear()
        }.onEnd {
            block?.invoke()
        }.send()
        return task
    }
}
