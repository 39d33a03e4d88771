/*
 * Shows a titled common channel page whose cells come from the view model. initData starts the
 * load, and each batch emitted by the observed channel item data is appended to the list, after
 * which the load-more footer is closed.
 */
package com.dz.business.store.ui.page

import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.store.R
import com.dz.business.store.databinding.StoreActivityCommonChannelBinding
import com.dz.business.store.vm.StoreCommonChannelVM

/**
 * @Description 通用频道页
 */
class CommonChannelActivity :
    BaseActivity<StoreActivityCommonChannelBinding, StoreCommonChannelVM>() {

    override fun onUiLifecycleChanged(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        // Observed with the owner passed in, so updates follow that lifecycle; each emission
        // appends cells rather than replacing them.
        viewModel.getChannelItems().observe(lifecycleOwner) {
            mViewBinding.rv.updateLoadMore()
            mViewBinding.rv.addCells(it)
            mViewBinding.refreshLayout.handleLoadMoreResult(false)
        }
    }

    override fun createStatusComponent(): StatusComponent =
        super.createStatusComponent().attachWhenLaidOut(mViewBinding.titleBar)
            .setContentBackground(R.color.common_FFF8F8F8)

    override fun initData() {
        viewModel.loadCommonChannel()
    }

    override fun initView() {
        mViewBinding.titleBar.setTitle(viewModel.routeIntent?.title)
        mViewBinding.rv.itemAnimator = null
    }

    override fun initListener() {
    }

}
