/*
 * Shows the automatic purchase entries. initData refreshes the view model, and so does every
 * emission of the user info LiveData from PersonalSettingsSource. The view model then emits on
 * selectedIndexLiveData, and the page builds the item list only when that value equals
 * defaultLayoutType. An empty list shows an empty status whose action closes this page and opens
 * the main page. Otherwise the status is hidden and the cells are added to the recycler view.
 */
package com.dz.business.personal.ui.page

import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.main.MainMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalAutomaticPurchaseActivityBinding
import com.dz.business.personal.vm.AutomaticPurchaseActivityVM
import personal.settings.api.PersonalSettingsSource

/**
 * 自动购买管理
 */
class AutomaticPurchaseActivity : BaseActivity<PersonalAutomaticPurchaseActivityBinding, AutomaticPurchaseActivityVM>() {

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        // The base class subscriptions are kept by calling super first.
        super.subscribeEvent(lifecycleOwner, lifecycleTag)
        // If this LiveData already holds a value, it is delivered once the owner is active, so a
        // refresh can follow the one started by initData.
        PersonalSettingsSource.get().observeUserInfo().observe(lifecycleOwner) {
            mViewModel.refreshLiveData()
        }
    }

    override fun initData() {
        mViewModel.refreshLiveData()
    }

    override fun createStatusComponent(): StatusComponent {
        return super.createStatusComponent().attachWhenLaidOut(mViewBinding.tvTitle)
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        mViewModel.selectedIndexLiveData.observe(lifecycleOwner) {
            // Values other than defaultLayoutType are ignored.
            if (it == mViewModel.defaultLayoutType) {
                // 设置数据
                val list = mViewModel.buildItemList()
                if (list.size == 0) {
                    mViewModel.statusState.showEmpty()
                        .setIconRes(R.drawable.bbase_ic_empty)
                        .setMessage(resources.getString(R.string.personal_no_automatic_purchase_is_enabled))
                        .setMessageLayout(2)
                        .setActionText(resources.getString(R.string.personal_more_highlights))
                        .setActionListener(object : StatusComponent.ActionListener {
                            override fun onActionClick() {
                                finish()
                                MainMR.get().main().start()
                            }
                        })
                        .dispatch()
                } else {
                    mViewModel.statusState.hide().dispatch()
                    mViewBinding.rv.updateLoadMore()
                    mViewBinding.rv.addCells(list)
                }
            }
        }
    }

    override fun initView() {
    }

    override fun initListener() {
    }

    override fun initStatusBar() {
    }

    override fun initFragment() {
    }

    override fun initLast() {
    }
}
