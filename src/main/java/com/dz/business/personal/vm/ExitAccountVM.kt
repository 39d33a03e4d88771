/*
 * Runs sign-out for a dialog page. exitAccount shows the loading state, passes a listener to
 * ExitLoginUtil.doExitLogin and keeps the request that call returns. The listener hides the
 * loading state on either outcome. On success it also dismisses the given dialog; on failure it
 * shows a toast.
 */
package com.dz.business.personal.vm

import personal.settings.api.ExitLoginListener
import com.dz.business.base.personal.data.ExitLoginBean
import com.dz.business.base.vm.PageVM
import com.dz.business.personal.network.ExitLoginRequest
import com.dz.business.personal.util.ExitLoginUtil
import com.dz.foundation.network.requester.RequestException
import com.dz.platform.common.base.ui.dialog.PDialogComponent
import com.dz.platform.common.router.DialogRouteIntent
import app.toast.ToastUtils

/**
 * 退出登录
 */
class ExitAccountVM : PageVM<DialogRouteIntent>() {

    /**
     * Holds the request returned by doExitLogin and stays null until exitAccount has run.
     */
    private var exitRequest: ExitLoginRequest? = null

    /**
     * 退出登陆
     */
    fun exitAccount(dialog: PDialogComponent<*>) {
        statusState.showLoading().dispatch()
        exitRequest = ExitLoginUtil.doExitLogin(object : ExitLoginListener {
            override fun onExitLoginSuccess(exitLoginBean: ExitLoginBean) {
                statusState.hide().dispatch()
                dialog.requestDismiss()
            }

            override fun onExitLoginFailed(e: RequestException) {
                statusState.hide().dispatch()
                // The toast shows a fixed message and does not include the text from the
                // RequestException.
                ToastUtils.showIfNotEmpty("网络异常，请稍后重试")
            }
        })
    }

    /**
     * 取消退出登录
     */
    fun cancelExit() {
        exitRequest?.start()
    }
}
