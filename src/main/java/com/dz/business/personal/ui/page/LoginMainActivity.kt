/*
 * Hosts the login screen: it checks the route intent, builds one main login component for the
 * selected mode and lists the remaining modes in a panel below it. Every component sends its
 * action through checkPolicyAgree, which either lets the action go ahead, opens a policy dialog
 * that runs the held-back action later, or shows the privacy tip. Third-party SDK results all end
 * in handleLoginResult, which hands successful ones to the view model. The checkbox state lives in
 * the view model's checked LiveData, written by the toggle, the dialog, the settings source and
 * onResume, and read back by the observer that swaps the icon.
 */
package com.dz.business.personal.ui.page

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.bcommon.BCommonMR
import com.dz.business.base.network.AgreementUrls
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.personal.data.LoginModeBean
import com.dz.business.base.utils.AppConfig
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.base.web.WebMR
import com.dz.business.personal.R
import com.dz.business.personal.data.LoginSdkResult
import com.dz.business.personal.databinding.PersonalLoginMainActiivtyBinding
import com.dz.business.personal.ui.component.LoginHonorComp
import com.dz.business.personal.ui.component.LoginHuaweiComp
import com.dz.business.personal.ui.component.LoginPanelComp
import com.dz.business.personal.ui.component.LoginWechatComp
import com.dz.business.personal.ui.component.PhoneVerifyCodeComp
import com.dz.business.personal.vm.LoginMainVM
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.requester.RequestException
import com.dz.foundation.ui.widget.DzConstraintLayout
import personal.settings.api.PersonalSettingsSource
import personal.settings.data.PersonalKv
import app.toast.ToastUtils

class LoginMainActivity : LoginBaseActivity<PersonalLoginMainActiivtyBinding, LoginMainVM>() {
    /**
     * Holds the main component added by addWechatComp, addHonorComp or addHuaweiComp so onResume
     * can re-enable it; the phone verify component is never stored here, so it stays null for mode
     * 5.
     */
    private var loginComp: DzConstraintLayout? = null
    /**
     * Lets one onResume skip resetStatus: handleLoginResult clears it on a successful SDK result,
     * and the next onResume sets it back to true instead of resetting.
     */
    private var resumeRefresh = true

    // 标记本轮登录是否已通过政策隐私校验
    private var policyAgreed = false

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.subscribeEvent(lifecycleOwner, lifecycleTag)
        // A privacy-pop value of 1 closes the page; any other value is ignored.
        PersonalSettingsSource.source.observePrivacyPop().observe(uiId) {
            if (it == 1) finish()
        }
        // Copies the subscribe state from the settings source into the checked state, so the
        // checkbox icon follows it through the observer in subscribeObserver.
        PersonalSettingsSource.source.observeSubscribe().observe(uiId) {
            mViewModel.getCheckedState().value = it
        }
    }

    /**
     * 检查隐私协议勾选态，未勾选则拉起政策隐私弹窗或显示隐私提示。
     * @return 当前是否已勾选隐私协议
     */
    fun checkPolicyAgree(nextActionBlock: (() -> Unit)?): Boolean {
        // The !! throws if the checked LiveData has no value yet, so it must be set before any
        // component calls in.
        val agreed = mViewModel.getCheckedState().value!!
        if (!agreed) {
            // On the dialog path the action is held back in sureListener, which checks the box,
            // records the agreement and only then runs nextActionBlock.
            if (PersonalKv.privacyPop2 == 1) {
                BCommonMR.instance().policyTips().apply {
                    pType = mViewModel.getRouteIntent()?.action
                    policyType = 1
                    sureListener = {
                        mViewModel.getCheckedState().value = true
                        policyAgreed = true
                        nextActionBlock?.invoke()
                    }
                }.start()
            } else {
                // Here only the tip is shown and the action is dropped; the checked observer hides
                // the tip again once the box becomes checked.
                mViewBinding.layoutPrivacyTip.visibility = View.VISIBLE
            }
        } else {
            policyAgreed = true
        }
        // On the dialog path this still reads false because the dialog answers later, so callers
        // stop now and rely on sureListener to carry on.
        return mViewModel.getCheckedState().value!!
    }

    override fun initStatusBar() {
        // An intent the view model cannot apply ends the page with an error toast.
        if (!mViewModel.applyIntent()) {
            ToastUtils.showResource(com.dz.business.personal.R.string.personal_login_params_error)
            finish()
        }
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        super.subscribeObserver(lifecycleOwner)
        // Besides swapping the icon, a checked value hides the privacy tip; an unchecked value
        // leaves the tip as it is.
        mViewModel.getCheckedState().observe(lifecycleOwner) { checked ->
            mViewBinding.cbProtocol.setImageResource(
                if (checked) {
                    mViewBinding.layoutPrivacyTip.visibility = View.GONE
                    R.drawable.personal_login_ic_cb_checked
                } else {
                    R.drawable.personal_login_ic_cb_uncheck
                }
            )
        }
        mViewModel.getTitleData().observe(lifecycleOwner) {
            mViewBinding.tvTitle.setTitle(it)
        }
        mViewModel.statusState.setLoadingType(2)
    }

    override fun initFragment() {
        mViewBinding.ivLogo.setImageResource(AppConfig.getIconResId())
        // Only modes 5, 1, 7 and 8 get a main component; a null mode or any other value leaves
        // layoutMainLogin empty, while the other-modes panel below is still set up.
        when (mViewModel.getSelectedMode()?.loginMode) {
            5 -> addPhoneVerifyComp()
            1 -> addWechatComp(mViewModel.getSelectedMode())
            7 -> addHonorComp(mViewModel.getSelectedMode())
            8 -> addHuaweiComp(mViewModel.getSelectedMode())
        }
        // The panel is hidden when there are no other modes, but it still gets the empty list and
        // its listener.
        mViewBinding.layoutOtherLogin.isVisible = mViewModel.getOtherModes().isNotEmpty()
        mViewBinding.layoutOtherLogin.setData2(mViewModel.getOtherModes())
        mViewBinding.layoutOtherLogin.mActionListener = object : LoginPanelComp.ActionListener {
            override fun interceptAction(nextActionBlock: () -> Unit): Boolean {
                return checkPolicyAgree(nextActionBlock)
            }

            // The panel's Wechat entry is re-enabled before the result is handled, whether the
            // login succeeded or not.
            override fun onLoginResult(loginResult: LoginSdkResult) {
                mViewBinding.layoutOtherLogin.setWechatEnabled(true)
                handleLoginResult(loginResult)
            }

            override fun onLoginMainOpened() {
                finish()
            }

            // The loading shown here is hidden by handleLoginResult only on failure; a successful
            // result leaves it for the view model's login.
            override fun onLoginStart() {
                mViewModel.statusState.showLoading().dispatch()
            }
        }
        // 设置用户协议文案
        val tips = mViewBinding.tvProtocol.text
        // Both links are placed by offsets from the end of the text, so its last 13 characters
        // must hold the two link words. For a 30-character text the first span covers 24 to 30 and
        // the second 17 to 23, leaving character 23 unlinked; a text shorter than 13 characters
        // makes setSpan throw.
        val span = SpannableString(tips).apply {
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebMR.instance().webViewPage().apply {
                        url = AgreementUrls.newVipAgreementUrl
                    }.start()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(this@LoginMainActivity, R.color.common_FF609CE8_FF4C8FE4)
                }
            }, tips.length - 6, tips.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    WebMR.instance().webViewPage().apply {
                        url = AgreementUrls.signRuleUrl
                    }.start()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(this@LoginMainActivity, R.color.common_FF609CE8_FF4C8FE4)
                }
            }, tips.length - 13, tips.length - 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        mViewBinding.tvProtocol.text = span
        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the press colour.
        mViewBinding.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        mViewBinding.tvProtocol.highlightColor = ContextCompat.getColor(this, R.color.common_transparent)
    }

    /**
     * 加微信登录
     */
    fun addWechatComp(loginModeBean: LoginModeBean?) {
        // The listener is set before setData2 and before the view is attached; on a result the
        // component re-enables itself and then the shared handler runs.
        LoginWechatComp(this).apply {
            mActionListener =
                object : LoginWechatComp.WechatActionListener {
                    override fun interceptAction(nextActionBlock: () -> Unit): Boolean {
                        return checkPolicyAgree(nextActionBlock)
                    }

                    override fun onLoginResult(loginResult: LoginSdkResult) {
                        isEnabled = true
                        handleLoginResult(loginResult)
                    }
                }
            setData2(loginModeBean)
            this@LoginMainActivity.mViewBinding.layoutMainLogin.addView(this)
            loginComp = this
        }
    }

    /**
     * 加Honor登录
     */
    fun addHonorComp(loginModeBean: LoginModeBean?) {
        // Wired the same way as the Wechat component, except that the listener's policy hook is
        // named handleAction.
        LoginHonorComp(this).apply {
            mActionListener = object : LoginHonorComp.ActionListener {
                override fun handleAction(nextActionBlock: () -> Unit): Boolean {
                    return checkPolicyAgree(nextActionBlock)
                }

                override fun onLoginResult(loginResult: LoginSdkResult) {
                    isEnabled = true
                    handleLoginResult(loginResult)
                }
            }
            setData2(loginModeBean)
            this@LoginMainActivity.mViewBinding.layoutMainLogin.addView(this)
            loginComp = this
        }
    }

    /**
     * 加华为登录
     */
    fun addHuaweiComp(loginModeBean: LoginModeBean?) {
        // Same wiring as the Honor component, with its own ActionListener type.
        LoginHuaweiComp(this).apply {
            mActionListener = object : LoginHuaweiComp.ActionListener {
                override fun handleAction(nextActionBlock: () -> Unit): Boolean {
                    return checkPolicyAgree(nextActionBlock)
                }

                override fun onLoginResult(loginResult: LoginSdkResult) {
                    isEnabled = true
                    handleLoginResult(loginResult)
                }
            }
            setData2(loginModeBean)
            this@LoginMainActivity.mViewBinding.layoutMainLogin.addView(this)
            loginComp = this
        }
    }

    /**
     * 加手机号登录
     */
    fun addPhoneVerifyComp() {
        // When a code is sent, this opens the verify-code page with the route's login type, or 0
        // when the intent is missing, passing on the phone number, countdown seconds and regex.
        val phoneVerifyComp = PhoneVerifyCodeComp(this).apply {
            mActionListener = object : PhoneVerifyCodeComp.ActionListener {
                override fun showError(code: Int, msg: String) {
                    Logger.d("login_verify_code", "获取验证码失败，code: $code, msg: $msg")
                    ToastUtils.showIfNotEmpty(msg)
                }

                override fun onVerifyCodeSent(phoneNum: String?, second: Int, verifyCode: String?) {
                    PersonalMR.instance().loginVerifyCode().apply {
                        this.type = mViewModel.getRouteIntent()?.loginType ?: 0
                        this.phoneNum = phoneNum
                        this.second = second
                        this.verifyCodeRegex = verifyCode
                    }.start()
                }

                override fun interceptGetCode(nextActionBlock: () -> Unit): Boolean {
                    return checkPolicyAgree(nextActionBlock)
                }
            }
            setData2(mViewModel.getLoginType2())
        }
        mViewBinding.layoutMainLogin.addView(phoneVerifyComp)
        // Request events only toggle the component's loading view; onError hides it without
        // showing any message.
        phoneVerifyComp.setEventVerCodeCallback(this@LoginMainActivity, object : RequestEventListener {
            override fun onLoading(force: Boolean) {
                phoneVerifyComp.showLoading()
            }

            override fun onComplete() {
                phoneVerifyComp.hideLoading()
            }

            override fun onError(e: RequestException, force: Boolean) {
                phoneVerifyComp.hideLoading()
            }
        })
    }

    /**
     * 处理第三方登录 SDK 返回结果
     */
    private fun handleLoginResult(result: LoginSdkResult) {
        // A failed result shows its message, if it has one, hides the status loading and stops
        // before the view model is called.
        if (!result.isSuccess) {
            ToastUtils.showIfNotEmpty(result.message)
            mViewModel.statusState.hide().dispatch()
            return
        }
        // Clearing resumeRefresh before the view model logs in keeps the next onResume from
        // calling resetStatus.
        resumeRefresh = false
        mViewModel.loginWithSdkResult(result)
    }

    override fun initListener() {
        // Tapping the protocol text or the policy row flips the checked state; the !! throws if it
        // has never been set.
        val policyClick = {
            Logger.d("login", "隐私协议发生变化")
            mViewModel.apply {
                getCheckedState().value = !getCheckedState().value!!
                Logger.d("login", "新状态：${getCheckedState().value}")
            }
        }
        setClickListener(mViewBinding.tvProtocol) {
            policyClick()
        }
        setClickListener(mViewBinding.layoutPolicy) {
            policyClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // Trace: after a successful result resumeRefresh is false, so this resume skips
        // resetStatus and sets the flag back; the resume after that resets again.
        if (resumeRefresh) {
            resetStatus()
        } else {
            resumeRefresh = true
        }
        // The stored main component and the panel's Wechat entry are re-enabled on every resume.
        loginComp?.isEnabled = true
        mViewBinding.layoutOtherLogin.setWechatEnabled(true)
        // 本轮已同意的隐私协议在回到页面时重置为未勾选
        if (policyAgreed) {
            policyAgreed = false
            mViewModel.getCheckedState().value = false
        }
    }

    override fun initLast() {
    }
}
