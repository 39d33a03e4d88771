/*
 * Runs the verification code step of phone login. The view model supplies the phone number, the
 * countdown length, new code requests and the login attempt, and this screen shows their results.
 * initStatusBar first checks the intent, then shows the masked number, starts the countdown and
 * links request events to the view model's loading overlay. The retry link stays hidden until the
 * countdown ends, and tapping it asks for a new code. A complete code triggers a login attempt,
 * and login state changes either restart the countdown or show the input in the error color.
 */
package com.dz.business.personal.ui.page

import android.os.CountDownTimer
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dz.business.base.utils.AppConfig
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalLoginPhoneCodeInputBinding
import com.dz.business.personal.ui.widget.VerificationCodeEditText
import com.dz.business.personal.vm.LoginBaseVM
import com.dz.business.personal.vm.LoginPhoneCodeVM
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.network.requester.RequestException
import com.gyf.immersionbar.BarHide
import personal.settings.api.PersonalSettingsSource
import app.toast.ToastUtils

class LoginPhoneCodeActivity : LoginBaseActivity<PersonalLoginPhoneCodeInputBinding, LoginPhoneCodeVM>() {

    /**
     * Holds the most recent timer so onDestroy can cancel it; each startCountDown call replaces
     * it.
     */
    var countDownTimer: CountDownTimer? = null

    override fun initImmersionBar() {
        immersionBar.transparentStatusBar()
            .navigationBarColor(R.color.common_card_FFFFFFFF)
            .navigationBarDarkIcon(
                !DeviceUtils2.isDarkMode(this@LoginPhoneCodeActivity)
            )
            .statusBarDarkFont(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init()
    }

    override fun initStatusBar() {
        // If the intent parameters fail to load, the screen shows a toast and closes before any
        // view is filled, so no later step runs without a phone number.
        if (!mViewModel.loadIntent()) {
            ToastUtils.showResource(R.string.personal_login_params_error)
            finish()
            return
        }

        // Keeps the first three digits and everything from index 7 on, so 13812345678 is shown as
        // 138****5678.
        mViewBinding.tvPhoneNumber.text = "验证码已发送至 ${mViewModel.getPhoneNum().replaceRange(3, 7, "****")}"
        startCountDown()

        // Any request that starts loading shows the status overlay, and both completion and error
        // hide it again.
        mViewModel.addRequestListener(
            this,
            object : RequestEventListener {
                override fun onLoading(isLoadingMore: Boolean) {
                    mViewModel.statusState.showLoading().dispatch()
                }

                override fun onComplete() {
                    mViewModel.statusState.hide().dispatch()
                }

                override fun onError(e: RequestException, isLoadingMore: Boolean) {
                    mViewModel.statusState.hide().dispatch()
                }
            })
    }

    override fun handleLoginState(loginState: Int) {
        super.handleLoginState(loginState)
        // Runs after the base handling. Value 5 restarts the countdown, and the login error state
        // recolors the entered code.
        when (loginState) {
            5 -> {
                startCountDown()
            }
            LoginBaseVM.STATUS_VALUE_LOGIN_ERROR -> {
                mViewBinding.layoutCodeInput.setTextColor(ContextCompat.getColor(this, R.color.common_FFE55749))
            }
        }
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        super.subscribeObserver(lifecycleOwner)
        mViewModel.statusState.setLoadingType(2)
        // Observed with uiId rather than the lifecycleOwner passed in. Only the value 1 closes the
        // screen, and other values are ignored.
        PersonalSettingsSource.get().observePrivacyPop().observe(uiId, Observer<Int> {
            if (it == 1) {
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so they do not write to views after the screen is destroyed.
        countDownTimer?.cancel()
    }

    fun startCountDown() {
        mViewBinding.tvFreezeTime.visibility = View.VISIBLE
        mViewBinding.tvRetry.visibility = View.GONE
        // Ticks every 1000 ms, and integer division truncates the remainder, so 59999 ms shows as
        // 59s.
        countDownTimer = object :
            CountDownTimer(mViewModel.getCountdownMillis(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mViewBinding.tvFreezeTime.text = "${millisUntilFinished / 1000}s后重新获取"
            }

            override fun onFinish() {
                mViewBinding.tvFreezeTime.visibility = View.GONE
                mViewBinding.tvRetry.visibility = View.VISIBLE
            }
        }
        countDownTimer?.start()
    }

    override fun initFragment() {
        mViewBinding.ivLogo.setImageResource(AppConfig.getIconResId())
    }

    override fun initListener() {
        setClickListener(mViewBinding.tvRetry) {
            mViewModel.getVerCode()
        }

        mViewBinding.layoutCodeInput.setOnInputTextListener(object : VerificationCodeEditText.OnInputTextListener {
            override fun onInputChanged(editable: CharSequence?) {
                // Any non-empty input restores the normal text color and clears the error color
                // set in handleLoginState.
                if (editable?.isNotEmpty() == true) {
                    mViewBinding.layoutCodeInput.setTextColor(ContextCompat.getColor(this@LoginPhoneCodeActivity, R.color.common_FF222222))
                }
            }

            override fun onInputComplete(editable: CharSequence) {
                // Only a non-empty complete code is passed to the view model for login.
                if (editable.isNotEmpty()) {
                    mViewModel.tryToLogin(editable.toString())
                }
            }
        })
    }

    override fun initLast() {
    }
}
