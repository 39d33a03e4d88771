/*
 * Settings screen that lists cells built by the view model and shows the switch-account and
 * exit-account buttons only while a user is logged in. New values from the view model's LiveData
 * are pushed into single cells as payloads. Each onResume refreshes that data and checks the login
 * state again. The screen closes itself when the account userInfo stream reports true.
 */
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

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.subscribeEvent(lifecycleOwner, lifecycleTag)
        AccountSdk.commonService().userInfo.observeSticky(uiId) { loginOut ->
            if (loginOut)
                finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume, not only at creation, picks up changes made on screens
        // opened from here, such as the login or exit-account flows.
        mViewModel.refreshLiveData()
        updateAccountButtons()
    }

    override fun initFragment() {
        mViewBinding.rv.isNestedScrollingEnabled = false
        val list = mViewModel.buildItemList()
        mViewBinding.rv.addCells(list)
    }

    fun updateAccountButtons() {
        // Both buttons always share one visibility: visible while logged in, and gone, taking no
        // space, otherwise.
        if (AppConfig.isLoggedIn()) {
            mViewBinding.btnChangeAccount.visibility = View.VISIBLE
            mViewBinding.btnExitAccount.visibility = View.VISIBLE
        } else {
            mViewBinding.btnChangeAccount.visibility = View.GONE
            mViewBinding.btnExitAccount.visibility = View.GONE
        }
    }

    override fun initStatusBar() {
    }

    override fun initListener() {
        mViewModel.readPreferLiveData.observe(this) {
            // Each LiveData updates only its own cell: read preference goes to the smallSpacing
            // cell and push notification goes to the largeSpacing cell.
            mViewBinding.rv.updateCellPayload(mViewModel.smallSpacing, it)
        }
        mViewModel.personalizedDesignLiveData.observe(this) {
        }
        mViewModel.pushNotificationLiveData.observe(this) {
            mViewBinding.rv.updateCellPayload(mViewModel.largeSpacing, it)
        }

        //切换账号
        setClickListener(mViewBinding.btnChangeAccount) {
            PersonalMR.get().login().start()
        }
        //退出账号
        setClickListener(mViewBinding.btnExitAccount) {
            PersonalMR.get().exitAccount().start()
        }

    }

    override fun initLast() {
    }
}
