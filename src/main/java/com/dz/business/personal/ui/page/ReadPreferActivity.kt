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
import com.dz.foundation.base.utils.DeviceUtils
import com.gyf.immersionbar.BarHide
import data.BBaseKV
import toast.ToastUtils

/**
 * @Description 阅读偏好
 */
class ReadPreferActivity : BaseActivity<PersonalReadPreferActivityBinding, ReadPreferActivityVM>() {
    //性别，1-男性，2-女性，0-未选择
    private var sex = 1
    /**
     * Assigned only in selectSex on the guide path; reading it before any guide selection throws,
     * since it is lateinit.
     */
    lateinit var timeOutTask: TaskHandle

    override fun initListener() {
        // The guide flow draws full screen with a transparent status bar, and icon colours follow
        // dark mode; other entries keep the base styling.
        if (viewModel.routeIntent?.isGuide == true) {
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
        if (viewModel.routeIntent?.isGuide == true) {
            // The guide flow closes with a fade; other entries keep the base exit transition.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } else {
            super.overrideExitTransition()
        }
    }

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        super.onUiLifecycleBound(lifecycleOwner)
        viewModel.preferUpdated.observe(lifecycleOwner, Observer {
            // Only a confirmed update outside the guide saves and closes here; the guide path
            // saves and navigates in confirmOk. A null routeIntent matches neither branch.
            if (it == true) {
                //非来自引导页
                if (viewModel.routeIntent?.isGuide == false) {
                    viewModel.statusState.showLoading().show()
                    saveSex()
                    finish()
                }
            }
        })
        viewModel.toastMessage.observe(lifecycleOwner, Observer {
            ToastUtils.showIfNotEmpty(it)
        })
    }

    /**
     * 选择
     *
     * @param sex 当前sex
     */
    private fun updateSexViews(sex: Int) {
        // Maps a value to the views: 2 shows girl, 0 or -1 selects nothing and disables OK, and
        // any other value, 1 included, falls back to boy.
        when (sex) {
            2 -> {
                this.sex = 2
                viewBinding.viewBoy.visibility = View.GONE
                viewBinding.viewGirl.visibility = View.VISIBLE
                viewBinding.tvOk.isEnabled = true
            }

            0, -1 -> {
                this.sex = 0
                viewBinding.viewBoy.visibility = View.GONE
                viewBinding.viewGirl.visibility = View.GONE
                viewBinding.tvOk.isEnabled = false
            }

            else -> {
                this.sex = 1
                viewBinding.viewBoy.visibility = View.VISIBLE
                viewBinding.viewGirl.visibility = View.GONE
                viewBinding.tvOk.isEnabled = true
            }
        }
    }

    override fun initStatusBar() {
    }

    override fun initFragment() {
        // The stored preference picks the first selection; the guide shows skip, hides OK and
        // keeps the title's space with INVISIBLE.
        val sex = BBaseKV.personReadPref
        updateSexViews(sex)
        if (viewModel.routeIntent?.isGuide == true) {
            viewBinding.tvJump.visibility = View.VISIBLE
            viewBinding.tvOk.visibility = View.GONE
            viewBinding.tvTitle.visibility = View.INVISIBLE
        } else {
            viewBinding.tvJump.visibility = View.GONE
            viewBinding.tvOk.visibility = View.VISIBLE
            viewBinding.tvTitle.visibility = View.VISIBLE
        }
    }

    private fun selectSex(isGuide: Boolean, sex: Int) {
        updateSexViews(sex)
        //来自引导页
        if (isGuide) {
            //倒计时0.1s自动确认
            timeOutTask = TaskManager.delay(100) {
                timeOutTask.cancel()
                confirmOk()
            }
        }
    }

    private fun saveSex() {
        // A sex of 0 leaves the stored preference as it was but still marks a preference as
        // existing.
        if (sex == 1) {
            BBaseKV.personReadPref = 1
        } else if (sex == 2) {
            BBaseKV.personReadPref = 2
        }
        BBaseKV.personAlreadyExistsReadPref = true
    }

    override fun initLast() {
        addClickListener(viewBinding.tvJump) {
            confirmOk()
        }
        addClickListener(viewBinding.clBoy) {
            selectSex(viewModel.routeIntent?.isGuide == true, 1)
        }
        addClickListener(viewBinding.clGirl) {
            selectSex(viewModel.routeIntent?.isGuide == true, 2)
        }
        addClickListener(viewBinding.tvOk) {
            confirmOk()
        }
    }

    private fun confirmOk() {
        viewModel.throttle() {
            // Calls turned down by the throttle return without updating.
            if (!it) return@throttle
            // True only when routeIntent is present and not a guide, so updateReadPrefer gets the
            // non-guide flag.
            val isGuide = viewModel.routeIntent?.isGuide == false
            viewModel.updateReadPrefer(this, isGuide, sex)
            if (viewModel.routeIntent?.isGuide == true) {
                saveSex()
                finishAndNavigate()
            }
        }
    }

    private fun finishAndNavigate() {
        // Marked initialized before leaving; young-mode 0 opens the main screen, and any other
        // value opens teenager mode.
        BBaseKV.appInitialized = true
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
