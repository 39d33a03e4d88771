/*
 * Shows the account deletion notice before the user confirms deletion. The view model loads the
 * rule text and tracks agreement, the button countdown text, whether submitting is enabled, and
 * the page state, and the activity copies each of these into the views. Submitting needs the
 * agreement checked. If the rule has a non-empty red word, a confirm screen opens first and logout
 * runs only from its agree callback; otherwise logout runs at once. The page state controls the
 * logout group's visibility, moves to the success page, shows error toasts and blocks back while
 * logout is running.
 */
package com.dz.business.personal.ui.page

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dz.business.base.data.bean.RuleBean
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalLogoutNoticeActivityBinding
import com.dz.business.personal.vm.LogoutNoticeVM
import personal.settings.api.PersonalSettingsSource
import app.toast.ToastUtils

/**
 * @Description    注销账号提示页
 */
class LogoutNoticeActivity :
    BaseActivity<PersonalLogoutNoticeActivityBinding, LogoutNoticeVM>() {


    override fun initStatusBar() {
    }

    override fun createStatusComponent(): StatusComponent {
        // Attaches the status overlay to the title layout once that layout has been laid out.
        return super.createStatusComponent().attachWhenLaidOut(mViewBinding.layoutTitle)
    }

    override fun initFragment() {
    }

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.subscribeEvent(lifecycleOwner, lifecycleTag)
        // Every emission closes the screen, whatever its value.
        PersonalSettingsSource.get().observeSvipShow().observe(lifecycleOwner, Observer<Int> {
            finish()
        })
    }

    override fun initListener() {
        setClickListener(mViewBinding.btnLogout) {
            // A null agreement value counts as unchecked and shows the protocol hint instead.
            if (mViewModel.agreeChecked.value == true) {
                val rule = mViewModel.noticeRule.value
                val userInfoVo = rule?.userInfoVo
                // A null or empty redWord skips the confirm screen. A null blackWord falls back to
                // an empty string.
                if (userInfoVo != null && userInfoVo.redWord?.isNotEmpty() == true) {
                    val intent = PersonalMR.ext().logoutConfirm()
                    intent.setBlackText(userInfoVo.blackWord ?: "")
                    intent.setRedText(userInfoVo.redWord ?: "")
                    intent.setAgree {
                        mViewModel.doLogout()
                    }
                    intent.start()
                } else {
                    mViewModel.doLogout()
                }
            } else {
                ToastUtils.showResource(R.string.personal_logoff_protocol_hint)
            }
        }

        // The checkbox and its label share one toggle, so tapping either one flips the agreement.
        val protocolClick: () -> Unit = {
            mViewModel.toggleAgree()
        }
        setClickListener(mViewBinding.cbProtocol) { protocolClick() }
        setClickListener(mViewBinding.tvProtocol) { protocolClick() }
        // The title's back button goes through the same check as system back.
        mViewBinding.layoutTitle.onClickBackListener = {
            callSuperOnBackPressed()
        }
    }

    override fun callSuperOnBackPressed() {
        // 页面状态为4时拦截返回事件
        val currentState = mViewModel.pageState.value
        // A null page state does not block back.
        if (currentState != null && currentState == LogoutNoticeVM.LOGOUT_STATE_START) {
            return
        }
        super.callSuperOnBackPressed()
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        super.subscribeObserver(lifecycleOwner)
        mViewModel.agreeChecked.observe(lifecycleOwner, Observer<Boolean> {
            mViewBinding.cbProtocol.setImageResource(
                if (it) R.drawable.personal_login_ic_cb_checked else R.drawable.personal_login_ic_cb_uncheck
            )
        })
        mViewModel.countdownText.observe(lifecycleOwner, Observer<String?> {
            mViewBinding.btnLogout.text = it
        })

        mViewModel.submitEnabled.observe(lifecycleOwner, Observer<Boolean> {
            mViewBinding.btnLogout.isEnabled = it
        })
        mViewModel.noticeRule.observe(lifecycleOwner, Observer<RuleBean> {
            mViewBinding.tvNotice.text = it.rule
        })
        // The loading start and loading error states both hide the logout group, and only loaded
        // data shows it.
        mViewModel.pageState.observe(lifecycleOwner, Observer<Int?> {
            when (it) {
                LogoutNoticeVM.PAGE_STATE_LOADING_START -> {
                    mViewBinding.groupLogout.visibility = View.GONE
                }
                LogoutNoticeVM.PAGE_STATE_LOADING_ERROR -> {
                    mViewBinding.groupLogout.visibility = View.GONE
                }
                LogoutNoticeVM.PAGE_STATE_LOADING_DATA -> {
                    mViewBinding.groupLogout.visibility = View.VISIBLE
                }
                LogoutNoticeVM.LOGOUT_STATE_SUCCESS -> {
                    // 跳转到注销成功页
                    PersonalMR.ext().logoutSuccess().start()
                    // Closes this page after opening the success page, so this page is no longer
                    // on the back stack.
                    finish()
                }
                LogoutNoticeVM.LOGOUT_STATE_ERROR -> {
                    // The error state keeps the user on this page and shows the view model's error
                    // message.
                    ToastUtils.showIfNotEmpty(mViewModel.errorMessage)
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model owns the countdown, and it is stopped here when the screen is destroyed.
        mViewModel.cancelCountdown()
    }

    override fun initLast() {
    }
}
