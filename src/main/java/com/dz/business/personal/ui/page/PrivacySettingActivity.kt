/*
 * Shows privacy settings. The view model builds the list cells once in initFragment, and initLast
 * observes the storage and camera permission items so that each change patches only its own cell,
 * at the position the view model reports.
 */
package com.dz.business.personal.ui.page

import androidx.lifecycle.Observer
import com.dz.business.base.ui.BaseActivity
import com.dz.business.personal.databinding.PersonalPrivacySettingActivityBinding
import com.dz.business.personal.vm.PrivacySettingActivityVM

/**
 * 隐私设置
 */
class PrivacySettingActivity:
    BaseActivity<PersonalPrivacySettingActivityBinding, PrivacySettingActivityVM>() {

    override fun onResume() {
        super.onResume()
        // This runs on every resume rather than once, so the view model's live data is refreshed
        // each time the screen returns to the foreground.
        mViewModel.refreshLiveData()
    }

    override fun initStatusBar() {
    }

    override fun initFragment() {
        val list = mViewModel.buildItemList()
        mViewBinding.rv.addCells(list)
    }

    override fun initLast() {
        mViewModel.storagePermissionItem.observe(
            this,
            Observer {
                mViewBinding.rv.updateCellPayload(mViewModel.storageItemPosition, it)
            })
        mViewModel.cameraPermissionItem.observe(
            this,
            Observer {
                mViewBinding.rv.updateCellPayload(mViewModel.cameraItemPosition, it)
            })
    }
}
