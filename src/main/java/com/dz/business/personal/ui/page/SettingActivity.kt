package com.dz.business.personal.ui.page

import account.AccountSdk
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.utils.AppConfig
import com.dz.business.personal.databinding.PersonalSettingActivityBinding
import com.dz.business.personal.vm.SettingActivityVM

/**
 * Description: 设置页
 */
class SettingActivity : BaseActivity<PersonalSettingActivityBinding, SettingActivityVM>() {

    /**
     * The lambda value is treated as a logged-out flag. Because the subscription is sticky, a true
     * value already held when subscribing also closes this page at once.
     */
    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.subscribeEvent(lifecycleOwner, lifecycleTag)
        AccountSdk.commonService().userInfo.observeSticky(uiId) { loginOut ->
            if (loginOut)
                finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the page, so values and login state changed elsewhere are
        // re-read before the account buttons are shown.
        viewModel.refreshLiveData()
        updateAccountButtons()
    }

    override fun initFragment() {
        // Nested scrolling is off so the list scrolls with its parent instead of on its own.
        viewBinding.rv.isNestedScrollingEnabled = false
        val list = viewModel.buildItemList()
        viewBinding.rv.addCells(list)
    }

    fun updateAccountButtons() {
        // Both account buttons appear only while logged in and are GONE otherwise.
        if (AppConfig.isLogin) {
            viewBinding.btnChangeAccount.visibility = View.VISIBLE
            viewBinding.btnExitAccount.visibility = View.VISIBLE
        } else {
            viewBinding.btnChangeAccount.visibility = View.GONE
            viewBinding.btnExitAccount.visibility = View.GONE
        }
    }

    override fun initStatusBar() {
    }

    override fun initListener() {
        viewModel.readPreferLiveData.observe(this) {
            // Each observer passes its new value as a payload to the cell keyed by one spacing
            // value; the list is not rebuilt.
            viewBinding.rv.updateCellPayload(viewModel.smallSpacing, it)
        }
        viewModel.personalizedDesignLiveData.observe(this) {
        }
        viewModel.pushNotificationLiveData.observe(this) {
            viewBinding.rv.updateCellPayload(viewModel.largeSpacing, it)
        }

        //切换账号
        setClickListener(viewBinding.btnChangeAccount) {
            PersonalMR.get().login().start()
        }
        //退出账号
        setClickListener(viewBinding.btnExitAccount) {
            PersonalMR.get().exitAccount().start()
        }

    }
}
