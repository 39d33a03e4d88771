/*
 * Shows the screen for turning on teenager mode. It styles the system bars, fills the
 * TeenagerModeComp with the enter-mode text, and wires its back and confirm actions. Confirm opens
 * the set-password route, but this screen does not close itself at that point. It finishes only
 * when the shared enter-teen-mode LiveData reports true, and that observer is attached once the UI
 * lifecycle callback runs.
 */
package com.dz.business.teenager.ui.page

import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.teenager.R
import com.dz.business.teenager.databinding.TeenagerEnterTeenagerModeActivityBinding
import com.dz.business.teenager.ui.compoment.TeenagerModeComp
import com.dz.business.teenager.vm.EnterTeenActivityVM
import com.dz.foundation.base.utils.DeviceUtils2 as DeviceUtils
import com.dz.platform.common.R as CommonR
import com.gyf.immersionbar.BarHide
import teenager.data.TeenagerModeCompData
import app.fragment.host2.ServiceLocator

class EnterTeenModeActivity : BaseActivity<TeenagerEnterTeenagerModeActivityBinding, EnterTeenActivityVM>() {
    override fun initListener() {
        immersionBar.statusBarColor(CommonR.color.common_bg_FFFFFFFF)
            .navigationBarColor(R.color.common_card_FFFFFFFF)
            .navigationBarDarkIcon(!DeviceUtils.isDarkMode(this))
            .statusBarDarkFont(!DeviceUtils.isDarkMode(this))
            .fitsSystemWindows(true)
            .hideBar(BarHide.FLAG_SHOW_BAR)
            .init()
    }

    override fun onUiLifecycleChanged(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.onUiLifecycleChanged(lifecycleOwner, lifecycleTag)
        initEventObserver()
    }

    override fun initStatusBar() {
        setPageTitle("进入青少年模式")
    }

    override fun initFragment() {
        viewBinding.teenagerMode.updateContent(TeenagerModeCompData(resources.getString(R.string.teenager_enter_teenager_mode)))
    }

    override fun initLast() {
        viewBinding.teenagerMode.mActionListener = object : TeenagerModeComp.ActionListener {
            override fun onBackClick() {
                finish()
            }

            override fun onConfirmClick() {
                // Starting the password route leaves this page open; it closes later through the
                // observer in initEventObserver.
                TeenagerMR.get().teenagerSetPassword().start()
            }
        }
    }

    private fun initEventObserver() {
        ServiceLocator.provider
            .enterTeenModeLiveData()
            .observe(uiId) {
                // A false value is ignored, so the page stays open until a true arrives.
                if (it) {
                    finish()
                }
            }
    }
}
