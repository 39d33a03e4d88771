/*
 * Shows order settings as a recycler list built by the view model. The list is rebuilt whenever
 * the auto-purchase state emits true. The view model is asked to refresh its live data whenever
 * the user info source emits.
 */
package com.dz.business.personal.ui.page

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dz.business.base.ui.BaseActivity
import com.dz.business.personal.databinding.PersonalOrderSettingActivityBinding
import com.dz.business.personal.vm.OrderSettingActivityVM
import personal.settings.api.PersonalSettingsSource

class OrderSettingActivity:
    BaseActivity<PersonalOrderSettingActivityBinding, OrderSettingActivityVM>() {

    override fun onUiLifecycleChanged(
        owner: LifecycleOwner,
        lifecycleTag: String
    ) {
        super.onUiLifecycleChanged(owner, lifecycleTag)
        // Each user info emission makes the view model refresh its live data, scoped to the owner
        // passed to this callback.
        PersonalSettingsSource.getInstance().observeUserInfo()
            .observe(owner, Observer {
            mViewModel.refreshLiveData()
        })
    }

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        super.onUiLifecycleBound(lifecycleOwner)
        // False emissions are ignored, and true rebuilds the list through refreshOrderList.
        mViewModel.autoPurchaseState.observe(lifecycleOwner, Observer {
            if(it) {
                refreshOrderList()
            }
        })
    }


    private fun refreshOrderList() {
        // The load-more state is updated first, then the view model's freshly built items are
        // handed to the recycler view.
        mViewBinding.rv.updateLoadMore()
        val list = mViewModel.buildItemList()
        mViewBinding.rv.addCells(list)
    }

    override fun initStatusBar() {
    }

    override fun initFragment() {
        refreshOrderList()
    }

    override fun initLast() {
    }
}
