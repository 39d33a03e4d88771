/*
 * Serves as the entry point for login. It shows a loading status, requests the available login
 * modes, then either opens the main login page or skips it depending on the first mode, and
 * finishes itself on the next resume. The view model's status updates drive either an embedded
 * loading view or the shared status component. Login outcomes arrive through handleLoginState.
 * They are reported to the route callback, and the activity then finishes, shows a toast or opens
 * account binding.
 */
package com.dz.business.personal.ui.page

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.personal.data.LoginModeBean
import com.dz.business.personal.databinding.PersonalLoginOnekeyBinding
import com.dz.business.personal.network.LoginConfigRequest
import com.dz.business.personal.vm.LoginBaseVM
import com.dz.business.personal.vm.LoginEntranceVM
import com.dz.business.personal.vm.LoginMainVM
import com.dz.business.personal.vm.LoginModeVM
import com.dz.foundation.base.utils.Logger
import personal.settings.api.PersonalSettingsSource
import app.toast.ToastUtils

class LoginEntranceActivity :
    LoginBaseActivity<PersonalLoginOnekeyBinding, LoginEntranceVM>() {

    private var isEmbedded: Boolean = false
    private var loadingView: View? = null
    private var loginModeRequest: LoginConfigRequest? = null
    private var isFirstLoad = true
    private var pendingFinish = false
    /**
     * Read by the status observer to decide whether the loading view may appear; hideLoadingView
     * and onDestroy reset it to 0.
     */
    private var loginStatus = 0

    override fun overrideTransitionForIntent(intent: Intent?) {
        // Zero resource ids disable the enter animation; overrideExitTransition does the same on
        // exit.
        overridePendingTransition(0, 0)
    }


    override fun initData() {
        setPageTitle("登录总入口")
        mViewModel.statusState.showLoading().dispatch()
        // The request is kept in a field so onDestroy can reach it; its callback runs
        // onLoginModeReady.
        loginModeRequest = LoginModeVM.getLoginModes(true) { onLoginModeReady() }
        application.registerActivityLifecycleCallbacks(activityLifecycle)
    }

    override fun initFragment() {
        mViewModel.statusState.observe(this, Observer { status ->
            if (isEmbedded) {
                // State 3 shows the loading view only while loginStatus is 4, and state 4 hides it
                // again.
                if (status.getState() == 3) {
                    setLoadingVisible(loginStatus == 4)
                } else if (status.getState() == 4) {
                    hideLoadingView(0)
                }
            } else {
                statusComponent.setData2(status)
            }
        })
    }

    override fun initLast() {}

    private val activityLifecycle: Application.ActivityLifecycleCallbacks by lazy {
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        }
    }

    private fun onLoginModeReady() {
        // The mode request can complete after this activity is gone, so the callback does nothing
        // then.
        if (isDestroyed) return
        val firstMode = LoginMainVM.getLoginModes().let { modes ->
            if (modes.isEmpty()) {
                Logger.error("login", "登录方式获取失败，添加默认登录")
                // Inserting a default mode keeps first() from throwing on an empty list; this
                // relies on the list being mutable.
                modes.add(LoginModeBean(5, ""))
            }
            // A null loginMode becomes 0, which is not 4, so the main login page is started.
            modes.first().loginMode ?: 0
        }
        if (firstMode != 4) {
            PersonalMR.get().loginMain().start()
        }
        // Finishing is deferred: when the user comes back from the started page, onResume sees
        // this flag and closes the entry activity.
        pendingFinish = true
    }

    override fun handleLoginState(type: Int) {
        hideLoadingView(0)
        when (type) {
            LoginBaseVM.STATUS_VALUE_LOGIN_ERROR -> {
                // The failure code is -1, and the toast appears only when the error message is
                // non-empty.
                mViewModel.routeIntent?.routeCallback?.onLoginFailed(-1, mViewModel.errorMessage)
                ToastUtils.showIfNotEmpty(mViewModel.errorMessage)
            }
            LoginBaseVM.STATUS_VALUE_LOGIN_SUCCESS -> {
                mViewModel.routeIntent?.routeCallback?.onLoginSuccess()
                finish()
            }
            LoginBaseVM.STATUS_VALUE_LOGIN_SELECT_ACCOUNT -> {
                // Account binding needs exchange accounts, a user id and a confirmation text
                if (!mViewModel.loginResponse?.exchangeUserInfoVos.isNullOrEmpty() &&
                    mViewModel.loginResponse?.userId != null &&
                    !mViewModel.loginResponse?.confirmInfo.isNullOrEmpty()
                ) {
                    val intent = PersonalMR.get().bindUid()
                    // The userId null check just above is what lets this non-null assertion pass.
                    intent.userId = mViewModel.loginResponse?.userId!!
                    intent.confirmInfo = mViewModel.loginResponse?.confirmInfo
                    intent.exchangeUserInfoVos = mViewModel.loginResponse?.exchangeUserInfoVos
                    intent.logInType = 4
                    intent.start()
                    return
                }
                // Reached when any one of the three required fields is missing or empty.
                ToastUtils.showIfNotEmpty("接口数据异常")
            }
        }
    }

    private fun hideLoadingView(value: Int) {
        loadingView?.visibility = View.GONE
        loginStatus = 0
    }

    private fun setLoadingVisible(visible: Boolean) {
        if (!visible) return
        loadingView?.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        if (pendingFinish) {
            finish()
        }
    }

    override fun overrideExitTransition() {
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        super.onDestroy()
        loginModeRequest?.start()
        loginStatus = 0
        // Pairs with the registration in initData; without it the application would keep a
        // reference to this callback object.
        application.unregisterActivityLifecycleCallbacks(activityLifecycle)
    }

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.subscribeEvent(lifecycleOwner, lifecycleTag)
        PersonalSettingsSource.getSource().observePrivacyPop()
            .observe(uiId) { value ->
                if (value == 1) {
                    mViewModel.routeIntent?.routeCallback?.onLoginSuccess()
                    finish()
                }
            }

        PersonalSettingsSource.getSource().observeSubscribe()
            .observe(uiId) { }
    }

    override fun initStatusBar() {
    }
}
