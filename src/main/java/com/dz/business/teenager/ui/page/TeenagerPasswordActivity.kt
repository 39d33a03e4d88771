/*
 * Drives one password entry screen whose behavior is picked by the route intent type: set a
 * password, confirm it, turn teen mode off, or verify the password to keep reading. initLast fills
 * the title, tip and button text for the type. The input view marks the determine button selected
 * once a full code is typed. A determine click either opens the confirm screen or asks the view
 * model to check the code. subscribeObserver then acts on the view model's success, error or
 * failure result, and the typed code is kept in password between input and click.
 */
package com.dz.business.teenager.ui.page

import android.annotation.SuppressLint
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.main.MainMR
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.base.teenager.intent.TeenagerPasswordIntent.TeenagerPasswordType.TYPE_CONFIRM_PASSWORD
import com.dz.business.base.teenager.intent.TeenagerPasswordIntent.TeenagerPasswordType.TYPE_SET_PASSWORD
import com.dz.business.base.teenager.intent.TeenagerPasswordIntent.TeenagerPasswordType.TYPE_TURN_OFF_TEEN_MODE
import com.dz.business.base.teenager.intent.TeenagerPasswordIntent.TeenagerPasswordType.TYPE_VERIFY_PASSWORD
import com.dz.business.base.ui.BaseActivity
import com.dz.business.teenager.R
import com.dz.business.teenager.databinding.TeenagerPasswordActivityBinding
import com.dz.business.teenager.ui.widget.DzInputNumberView
import com.dz.business.teenager.vm.TeenagerPasswordActivityVM
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.DeviceUtils2
import com.gyf.immersionbar.BarHide
import data.BBaseKV
import app.fragment.host2.ServiceLocator
import teenager.data.TeenagerKV
import teenager.timer.TeenagerTimeGuard
import app.toast.ToastUtils

class TeenagerPasswordActivity :
    BaseActivity<TeenagerPasswordActivityBinding, TeenagerPasswordActivityVM>() {
    /**
     * Handle for the delayed keyboard task created on the first onResume; being lateinit, it
     * exists only after that point.
     */
    private lateinit var timeOutTask: TaskHandle

    /**
     * Last complete code from the input view, read with !! on determine clicks, which relies on
     * the button being selected only after onInputDone stored a code.
     */
    private var password: String? = null

    override fun initImmersionBar() {

        immersionBar.statusBarColor(R.color.common_bg_FFFFFFFF)
            .navigationBarColor(R.color.common_card_FFFFFFFF)
            .navigationBarDarkIcon(!DeviceUtils2.isDarkMode(this))
            .statusBarDarkFont(!DeviceUtils2.isDarkMode(this)).fitsSystemWindows(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init()
    }

    override fun onUiLifecycleChanged(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.onUiLifecycleChanged(lifecycleOwner, lifecycleTag)
        // Only the set and confirm types subscribe; with no route intent nothing is observed.
        viewModel.routeIntent?.run {
            when (type) {
                TYPE_SET_PASSWORD, TYPE_CONFIRM_PASSWORD -> {
                    // The set and confirm screens close themselves when teen mode is reported open, so
                    // the stacked screens all leave once the mode turns on.
                    ServiceLocator.get().teenagerModeOpened().observe(uiId) {
                        if (it == true) {
                            finish()
                        }
                    }
                }
                else -> {}
            }
        }
    }

    override fun initLast() {
        viewModel.routeIntent?.run {
            when (type) {
                TYPE_SET_PASSWORD -> {
                    bindTitleViews(
                        getStringRes(R.string.teenager_set_password),
                        getStringRes(R.string.teenager_set_password_tip1),
                        getStringRes(R.string.teenager_next_step)
                    )
                }
                TYPE_CONFIRM_PASSWORD -> {
                    bindTitleViews(
                        getStringRes(R.string.teenager_confirm_password),
                        getStringRes(R.string.teenager_set_password_tip2),
                        getStringRes(R.string.teenager_determine)
                    )

                }
                TYPE_TURN_OFF_TEEN_MODE -> {
                    // The reset row is made visible only for the turn-off and verify types.
                    viewBinding.llReset.visibility = View.VISIBLE
                    bindTitleViews(
                        getStringRes(R.string.teenager_close_teenager_mode),
                        getStringRes(R.string.teenager_set_password_tip3),
                        getStringRes(R.string.teenager_determine)
                    )

                }
                TYPE_VERIFY_PASSWORD -> {
                    viewBinding.llReset.visibility = View.VISIBLE
                    bindTitleViews(
                        getStringRes(R.string.teenager_input_password),
                        getStringRes(R.string.teenager_input_password_continue_read),
                        getStringRes(R.string.teenager_determine)
                    )
                }
                else -> {}
            }
        }
    }

    override fun finish() {
        super.finish()
        // The keyboard is hidden after super.finish() on every finish, including those triggered
        // by results and by the teen-mode-opened observer.
        viewBinding.invPassword.hideKeyboard()

    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        super.subscribeObserver(lifecycleOwner)
        viewModel.resultLiveData.observe(lifecycleOwner) { result ->
            when {
                viewModel.successState == result -> viewModel.routeIntent?.run {
                    when (type) {
                        TYPE_CONFIRM_PASSWORD -> {
                            // Example: a code set as 1234 and retyped as 1234 succeeds here, so
                            // the mode is enabled, the teen-mode page started and
                            // teenagerModeOpened posts true, which also finishes the set screen
                            // still beneath this one.
                            viewModel.enableTeenagerMode()
                            TeenagerMR.get().teenagerMode().start()
                            ServiceLocator.get().teenagerModeOpened().post(true)
                            finish()
                        }
                        TYPE_VERIFY_PASSWORD -> {
                            // Verifying resets antiTime to 0 and restarts the timer before posting
                            // false to antiAddiction, so counted time starts again from zero.
                            TeenagerKV.antiTime = 0
                            TeenagerTimeGuard.startTiming()
                            ServiceLocator.get().antiAddiction().post(false)
                            finish()
                        }
                        TYPE_TURN_OFF_TEEN_MODE -> {
                            // Turning off disables the mode, returns to the main page and posts
                            // true to teenagerModeClosed before closing.
                            viewModel.disableTeenagerMode()
                            MainMR.get().main().start()
                            ServiceLocator.get().teenagerModeClosed().post(true)
                            finish()
                        }
                        else -> {}
                    }
                }
                viewModel.errorState == result -> {
                    viewModel.routeIntent?.run {
                        when (type) {
                            TYPE_TURN_OFF_TEEN_MODE, TYPE_VERIFY_PASSWORD -> {
                                // A wrong code on turn-off or verify clears the input and
                                // deselects the button, so a fresh full code must be typed, then
                                // shows a fixed password-error toast; other types show the view
                                // model's message if there is one.
                                viewBinding.invPassword.clearInput()
                                deselectDetermineButton()
                                ToastUtils.showIfNotEmpty(getString(R.string.teenager_password_error))
                            }
                            else -> {
                                viewModel.errorMessage?.let { msg ->
                                    ToastUtils.showIfNotEmpty(msg)
                                }
                            }
                        }
                    }
                }
                // Failures show only the view model's message; a null message shows nothing.
                viewModel.failureState == result -> viewModel.errorMessage?.let { msg ->
                    ToastUtils.showIfNotEmpty(msg)
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Only the first resume opens the keyboard, after a 100 ms delay, and the task cancels its
        // own handle when it runs; later resumes leave the keyboard alone.
        if (firstResume) {
            timeOutTask = TaskManager.delayTask(100) {
                timeOutTask.cancel()
                viewBinding.invPassword.showKeyboard()
            }
            firstResume = false
        }
    }

    private var firstResume = true

    override fun initView() {
        viewBinding.tvTitle.setBackgroundColor(
            ContextCompat.getColor(this, R.color.common_bg_FFFFFFFF)
        )
    }

    /**
     * 获取文字
     */
    private fun getStringRes(@StringRes id: Int): String {
        return getString(id)
    }

    /**
     * The selected state is the gate for every determine click: each type acts only while the
     * button is selected.
     */
    private fun selectDetermineButton() {
        viewBinding.tvDetermine.isSelected = true

    }

    private fun deselectDetermineButton() {
        viewBinding.tvDetermine.isSelected = false
    }

    override fun initListener() {
        viewBinding.invPassword.setOnInputListener(object :
            DzInputNumberView.PasswordInputListener {
            @SuppressLint("ResourceType")
            override fun onInputDone(code: String?) {
                // A full code is stored, the button selected and the keyboard hidden; removing a
                // digit only deselects the button, so the stored code stays until the next full
                // entry.
                password = code
                selectDetermineButton()
                viewBinding.invPassword.hideKeyboard()

            }

            @SuppressLint("ResourceType")
            override fun onInputRemove(code: String?) {
                deselectDetermineButton()
            }

        })

        setClickListener(viewBinding.tvDetermine) { view ->
            viewModel.routeIntent?.run {

                when (type) {
                    TYPE_SET_PASSWORD -> {
                        // The set screen does not save the code itself; it opens a second instance
                        // in confirm type carrying the code in its intent.
                        if (view.isSelected) {
                            TeenagerMR.get().teenagerSetPassword().apply {
                                this.type = TYPE_CONFIRM_PASSWORD
                                this.password = this@TeenagerPasswordActivity.password!!
                            }.start()
                        }
                    }

                    TYPE_CONFIRM_PASSWORD -> {
                        if (view.isSelected) {
                            // this.password is the intent's code from the set screen, the other is
                            // the one typed here; a mismatch clears the input and shows the
                            // inconsistency toast without calling the view model.
                            if (this.password == this@TeenagerPasswordActivity.password!!) {
                                // Each type sends the typed code with its own mode value, 1 here,
                                // 0 for turn-off and 2 for verify; the outcome arrives through
                                // resultLiveData.
                                viewModel.setTeenagerMode(this@TeenagerPasswordActivity.password!!, 1)
                            } else {
                                viewBinding.invPassword.clearInput()
                                deselectDetermineButton()
                                ToastUtils.showIfNotEmpty(getStringRes(R.string.teenager_inconsistent_password_input))
                            }
                        }
                    }
                    TYPE_TURN_OFF_TEEN_MODE -> {
                        if (view.isSelected) {
                            viewModel.setTeenagerMode(this@TeenagerPasswordActivity.password!!, 0)
                        }
                    }
                    TYPE_VERIFY_PASSWORD -> {
                        if (view.isSelected) {
                            viewModel.setTeenagerMode(this@TeenagerPasswordActivity.password!!, 2)
                        }
                    }
                    else -> {}
                }
            }

        }
        setClickListener(viewBinding.tvReset) {
            // The reset link opens the online service page at the customer URL stored in BBaseKV.
            PersonalMR.get().onlineService().apply {
                this.url = BBaseKV.customerUrl
            }.start()
        }
    }

    /**
     * 绑定上方提示文字
     */
    private fun bindTitleViews(title: String, dec: String, determine: String?) {
        viewBinding.tvTitle.setTitle(title)
        viewBinding.tvDec.text = dec
        // The button starts unselected on each screen, so nothing can be submitted before a full
        // code is typed.
        viewBinding.tvDetermine.isSelected = false
        viewBinding.tvDetermine.text = determine
    }

    override fun getMaxInstanceSize(): Int {
        // Reports two as this activity's instance limit, enough for a set screen plus the confirm
        // screen it opens.
        return 2
    }
}
