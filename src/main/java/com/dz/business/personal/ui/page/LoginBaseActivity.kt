/*
 * Base screen for login flows. Once the UI lifecycle is bound, it sends every loginStatus value
 * from the view model to handleLoginState, which subclasses may override. Success closes the page,
 * the error state and state 4 show errorMessage, and the select-account state opens the bindUid
 * route with data from loginResponse. On destroy it clears NightModeManager for this activity and
 * posts false to observeSubscribe.
 */
package com.dz.business.personal.ui.page

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.toast.ToastUtils
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.personal.vm.LoginBaseVM
import com.dz.foundation.base.utils.NightModeManager
import com.dz.foundation.router.RouteIntent
import personal.settings.api.PersonalSettingsSource

/**
 * 登录基础页面
 */
abstract class LoginBaseActivity<VB : ViewDataBinding, VM : LoginBaseVM<out RouteIntent>> :
    BaseActivity<VB, VM>() {

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        super.onUiLifecycleBound(lifecycleOwner)
        // Every emitted status goes through handleLoginState, so an override changes the reaction
        // for all states.
        mViewModel.loginStatus.observe(lifecycleOwner) {
            this@LoginBaseActivity.handleLoginState(it)
        }
    }

    /**
     * 处理登录状态
     * @param loginState Int:登录状态
     */
    open fun handleLoginState(loginState: Int) {
        // Status values not listed here do nothing.
        when (loginState) {
            LoginBaseVM.STATUS_VALUE_LOGIN_SUCCESS -> {
                finish()
            }
            LoginBaseVM.STATUS_VALUE_LOGIN_ERROR -> {
                ToastUtils.showIfNotEmpty(mViewModel.errorMessage)
            }
            //需要绑定账号
            LoginBaseVM.STATUS_VALUE_LOGIN_SELECT_ACCOUNT -> {
                val logInResponse = mViewModel.loginResponse
                val accountInfos = logInResponse?.exchangeUserInfoVos
                // The bind route opens only when userId is non-null, the account list is non-empty
                // and confirmInfo is non-empty; otherwise a fixed error toast is shown.
                if (logInResponse?.userId != null
                    && accountInfos != null
                    && accountInfos.isNotEmpty()
                    && !logInResponse.confirmInfo.isNullOrEmpty()
                ) {
                    // The route's fields come from the response plus the view model's loginType
                    // before start(); this activity stays open in this case.
                    PersonalMR.get().bindUid().apply {
                        userId = logInResponse.userId
                        confirmInfo = logInResponse.confirmInfo
                        exchangeUserInfoVos = logInResponse.exchangeUserInfoVos
                        logInType = mViewModel.loginType
                    }.start()
                } else {
                    ToastUtils.showIfNotEmpty("接口数据异常")
                }
            }
            // State 4 shows the same errorMessage toast as the error state.
            4 -> {
                ToastUtils.showIfNotEmpty(mViewModel.errorMessage)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cleanup runs after super.onDestroy().
        NightModeManager.clear(this)
        PersonalSettingsSource.get().observeSubscribe().post(false)
    }
}
