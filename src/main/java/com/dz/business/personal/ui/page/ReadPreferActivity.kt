/*
 * Lets the user pick a reading preference sex and saves it, with two flows chosen by the route
 * intent's isGuide flag. In guide mode the screen is full-screen and shows a skip button, and a
 * pick auto-confirms after 100 ms, saves locally and opens the main or teenager screen before
 * finishing. Otherwise OK asks the view model to update, and the choice is saved and the screen
 * closed only after preferUpdated emits true. The sex field is the selection shared by the click
 * handlers, confirmOk and saveSex.
 */
package com.dz.business.personal.ui.page

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dz.business.base.main.MainMR
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalReadPreferActivityBinding
import com.dz.business.personal.vm.ReadPreferActivityVM
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.DeviceUtils2 as DeviceUtils
import com.gyf.immersionbar.BarHide
import data.BBaseKV
import app.toast.ToastUtils

/**
 * @Description 阅读偏好
 */
class ReadPreferActivity : BaseActivity<PersonalReadPreferActivityBinding, ReadPreferActivityVM>() {
    //性别，1-男性，2-女性，0-未选择
    private var sex = 1
    /**
     * The task body cancels this handle, relying on the assignment finishing before the 100 ms
     * delay elapses.
     */
    lateinit var timeOutTask: TaskHandle

    override fun initListener() {
        // Guide mode sets up its own full-screen bars, with dark icons and font only outside dark
        // mode.
        if (mViewModel.routeIntent?.isGuide == true) {
            immersionBar.transparentStatusBar()
                .navigationBarColor(R.color.common_card_FFFFFFFF)
                .navigationBarDarkIcon(!DeviceUtils.isDarkMode(this))
                .statusBarDarkFont(!DeviceUtils.isDarkMode(this))
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .fullScreen(true)
                .init()
        } else {
            super.initListener()
        }
    }

    override fun overrideExitTransition() {
        if (mViewModel.routeIntent?.isGuide == true) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else {
            super.overrideExitTransition()
        }
    }

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        super.onUiLifecycleBound(lifecycleOwner)
        mViewModel.preferUpdated.observe(lifecycleOwner, Observer {
            // Only non-guide routes react here, and a null routeIntent matches neither this branch
            // nor the guide branch in confirmOk.
            if (it == true) {
                //非来自引导页
                if (mViewModel.routeIntent?.isGuide == false) {
                    mViewModel.statusState.showLoading().dispatch()
                    saveSex()
                    finish()
                }
            }
        })
        mViewModel.toastMessage.observe(lifecycleOwner, Observer {
            ToastUtils.showIfNotEmpty(it)
        })
    }

    /**
     * 选择
     *
     * @param sex 当前sex
     */
    private fun updateSexViews(sex: Int) {
        // Any value maps to one of three states: 2 selects girl, 0 or -1 clears both and disables
        // OK, and anything else (1, or 5) becomes 1 with the boy mark.
        when (sex) {
            2 -> {
                this.sex = 2
                mViewBinding.viewBoy.visibility = View.GONE
                mViewBinding.viewGirl.visibility = View.VISIBLE
                mViewBinding.tvOk.isEnabled = true
            }

            0, -1 -> {
                this.sex = 0
                mViewBinding.viewBoy.visibility = View.GONE
                mViewBinding.viewGirl.visibility = View.GONE
                mViewBinding.tvOk.isEnabled = false
            }

            else -> {
                this.sex = 1
                mViewBinding.viewBoy.visibility = View.VISIBLE
                mViewBinding.viewGirl.visibility = View.GONE
                mViewBinding.tvOk.isEnabled = true
            }
        }
    }

    override fun initStatusBar() {
    }

    override fun initFragment() {
        val sex = BBaseKV.personReadPref
        updateSexViews(sex)
        // Guide routes swap OK for the skip button and hide the title while keeping its space.
        if (mViewModel.routeIntent?.isGuide == true) {
            mViewBinding.tvJump.visibility = View.VISIBLE
            mViewBinding.tvOk.visibility = View.GONE
            mViewBinding.tvTitle.visibility = View.INVISIBLE
        } else {
            mViewBinding.tvJump.visibility = View.GONE
            mViewBinding.tvOk.visibility = View.VISIBLE
            mViewBinding.tvTitle.visibility = View.VISIBLE
        }
    }

    private fun selectSex(isGuide: Boolean, sex: Int) {
        updateSexViews(sex)
        //来自引导页
        if (isGuide) {
            //倒计时0.1s自动确认
            timeOutTask = TaskManager.delayTask(100) {
                timeOutTask.cancel()
                confirmOk()
            }
        }
    }

    private fun saveSex() {
        // A selection of 0 leaves the stored preference unchanged, but the already-exists flag is
        // still set.
        if (sex == 1) {
            BBaseKV.personReadPref = 1
        } else if (sex == 2) {
            BBaseKV.personReadPref = 2
        }
        BBaseKV.personAlreadyExistsReadPref = true
    }

    override fun initLast() {
        setClickListener(mViewBinding.tvJump) {
            confirmOk()
        }
        setClickListener(mViewBinding.clBoy) {
            selectSex(mViewModel.routeIntent?.isGuide == true, 1)
        }
        setClickListener(mViewBinding.clGirl) {
            selectSex(mViewModel.routeIntent?.isGuide == true, 2)
        }
        setClickListener(mViewBinding.tvOk) {
            confirmOk()
        }
    }

    private fun confirmOk() {
        mViewModel.throttle() {
            if (!it) return@throttle
            // The value passed to updateReadPrefer is true only when the route is explicitly not a
            // guide.
            val isGuide = mViewModel.routeIntent?.isGuide == false
            mViewModel.updateReadPrefer(this, isGuide, sex)
            // Guide routes do not wait for preferUpdated, and they save and leave right after
            // requesting the update.
            if (mViewModel.routeIntent?.isGuide == true) {
                saveSex()
                finishAndNavigate()
            }
        }
    }

    private fun finishAndNavigate() {
        BBaseKV.appInitialized = true
        // isYoungMode 0 opens the main screen, and any other value opens teenager mode.
        if (BBaseKV.isYoungMode == 0) {
            MainMR.get()
                .main()
                .start()
        } else {
            TeenagerMR.get()
                .teenagerMode()
                .start()
        }
        finish()
    }

}
