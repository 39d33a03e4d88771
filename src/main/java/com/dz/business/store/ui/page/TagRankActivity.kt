/*
 * Shows a tag's book ranking: the book list is requested during status-bar setup, the title comes
 * from the route intent, and each list the view model emits is appended to the recycler.
 */
package com.dz.business.store.ui.page

import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.store.R
import com.dz.business.store.databinding.StoreActivityTagRankBinding
import com.dz.business.store.vm.StoreTagRankVM

class TagRankActivity : BaseActivity<StoreActivityTagRankBinding, StoreTagRankVM>() {
    override fun initStatusBar() {
        mViewModel.getBookList()
    }

    override fun createStatusComponent(): StatusComponent {
        return super.createStatusComponent()
            .attachWhenLaidOut(mViewBinding.titleBar)
            .setContentBackground(R.color.common_FFF8F8F8)
    }

    override fun initFragment() {
        // The title is null when there is no route intent.
        mViewBinding.titleBar.setTitle(mViewModel.getRouteIntent()?.title)
    }

    override fun initLast() {
        mViewModel.bookListLiveData.observe(this) { list ->
            mViewBinding.rv.updateLoadMore()
            // Appends rather than replaces, so successive pages accumulate, then the load-more
            // spinner is cleared.
            mViewBinding.rv.addCells(list)
            mViewBinding.refreshLayout.setLoadMoreState(false)
        }
    }
}
