/*
 * Runs the account security screen. initFragment shows one set of view groups for a logged-out
 * user, or for a logged-in user with or without a bound phone, and it runs again on each
 * privacy-pop event. initLast wires the click handlers, which open login, exit account, the logout
 * notice, or the bind/change-phone login page. The check-privacy and SVIP-show events close the
 * screen.
 */
package com.dz.business.personal.ui.page

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.personal.intent.LoginMainIntent
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.utils.AppConfig
import com.dz.business.personal.databinding.PersonalAccountSecurityActivityBinding
import com.dz.business.personal.vm.AccountSecurityVM
import com.dz.business.personal.vm.LoginModeVM
import personal.settings.api.PersonalSettingsSource
import data.BBaseKV

class AccountSecurityActivity :
    BaseActivity<PersonalAccountSecurityActivityBinding, AccountSecurityVM>() {

    override fun onUiLifecycleChanged(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.onUiLifecycleChanged(lifecycleOwner, lifecycleTag)
        // Unlike the two observers below, this one is tied to uiId rather than the lifecycle
        // owner. Each privacy-pop event re-runs initFragment so the login and bind groups refresh.
        PersonalSettingsSource.getSource().observePrivacyPop().observeForever(uiId) {
            initFragment()
        }
        // Both of these observers are bound to lifecycleOwner, so they stop with it, and either
        // event closes this screen.
        PersonalSettingsSource.getSource().observeCheckPrivacy().observe(lifecycleOwner) {
            this@AccountSecurityActivity.finish()
        }

        PersonalSettingsSource.getSource().observeSvipShow().observe(lifecycleOwner) {
            this@AccountSecurityActivity.finish()
        }
    }

    override fun initStatusBar() {
        AppConfig.isLoggedIn()
    }

    override fun initFragment() {
        // A logged-out user sees only groupNonLogin. Both bind groups are hidden whatever phone
        // holds.
        if (!AppConfig.isLoggedIn()) {
            //未登录
            mViewBinding.groupIsLogin.visibility = View.GONE
            mViewBinding.groupNonLogin.visibility = View.VISIBLE
            mViewBinding.groupLoginHasBind.visibility = View.GONE
            mViewBinding.groupLoginNoBind.visibility = View.GONE
        } else {
            // The phone counts as bound only when phone is longer than 8 characters. The
            // layoutPhone click uses the same test, so keep the two in step. Masking replaces
            // indices 3..6, so 13812345678 shows as 138****5678.
            mViewBinding.groupIsLogin.visibility = View.VISIBLE
            mViewBinding.groupNonLogin.visibility = View.GONE

            //是否绑定手机号
            if (BBaseKV.phone.length > 8) {
                //格式化手机号码
                mViewBinding.tvPhoneNumber.text = BBaseKV.phone.replaceRange(3, 7, "****")
                mViewBinding.groupLoginHasBind.visibility = View.VISIBLE
                mViewBinding.groupLoginNoBind.visibility = View.GONE
            } else {
                mViewBinding.groupLoginHasBind.visibility = View.GONE
                mViewBinding.groupLoginNoBind.visibility = View.VISIBLE
            }
        }
    }

    override fun initLast() {
        // One lambda is shared by the three login-type buttons and the logged-out branch of
        // layoutPhone, so they all open the same login route.
        val gotoLoginClick = {
            PersonalMR.get().login()
                .start()
        }
//去登录
        setClickListener(mViewBinding.btnLogin) {
            gotoLoginClick.invoke()
        }
        setClickListener(mViewBinding.tvGotoLogin) {
            gotoLoginClick.invoke()
        }
        setClickListener(mViewBinding.btnChangeAccount) {
            gotoLoginClick.invoke()
        }
//退出账号
        setClickListener(mViewBinding.btnExitAccount) {
            PersonalMR.get().exitAccount().start()
        }

        // Shows the status view until the login-mode callback fires, then clears it and opens the
        // login main page in bind mode with the given title, without the other login modes.
        fun requestLoginModes(title: String) {
            showStatus()
            LoginModeVM.getLoginModes {
                resetStatus()
                PersonalMR.get().loginMain().apply {
                    this.title = title
                    mainLoginMode = 5
                    showOtherLoginMode = false
                    loginType = LoginMainIntent.TYPE_BIND
                }.start()
            }
        }

        // The title means "bind phone number".
        setClickListener(mViewBinding.tvGotoBindPhone) {
            requestLoginModes("绑定手机号")
        }
        // The title means "change phone number".
        setClickListener(mViewBinding.btnChangePhoneNumber) {
            requestLoginModes("更换手机号")
        }
        // This repeats initFragment's branching at click time. For example, a logged-in user whose
        // phone is "" (length 0, not over 8) gets the bind title, and a user with an 11-digit
        // phone gets the change title.
        setClickListener(mViewBinding.layoutPhone) {
            if (!AppConfig.isLoggedIn()) {
                gotoLoginClick.invoke()
            } else if (BBaseKV.phone.length > 8) {
                requestLoginModes("更换手机号")
            } else {
                requestLoginModes("绑定手机号")
            }
        }
        // This opens the logout notice, unlike btnExitAccount, which starts exitAccount directly.
        setClickListener(mViewBinding.layoutLogout) {
            PersonalMR.get().logoutNotice().start()
        }
    }
}
