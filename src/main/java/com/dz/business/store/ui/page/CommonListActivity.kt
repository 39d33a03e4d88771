/*
 * Shows a titled list of books. initData asks the view model to load, and from initListener each
 * list data emission, observed with the activity as owner, is appended to the list before the
 * load-more state is set to false.
 */
package com.dz.business.store.ui.page

import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.store.R
import com.dz.business.store.databinding.StoreActivityCommonListBinding
import com.dz.business.store.vm.StoreCommonListVM

/**
 *
 * @Description 通用列表页
 */
class CommonListActivity :
    BaseActivity<StoreActivityCommonListBinding, StoreCommonListVM>() {


    override fun createStatusComponent(): StatusComponent =
        super.createStatusComponent().attachWhenLaidOut(mViewBinding.titleBar)
            .setContentBackground(R.color.common_FFF8F8F8)

    override fun initData() {
        viewModel.loadBookList()
    }

    override fun initView() {
        mViewBinding.titleBar.setTitle(viewModel.routeIntent?.title)
    }

    override fun initListener() {
        viewModel.listData.observe(this) {
            mViewBinding.rv.updateLoadMore()
            mViewBinding.rv.addCells(it)
            mViewBinding.refreshLayout.setLoadMoreState(false)
        }
    }
}
