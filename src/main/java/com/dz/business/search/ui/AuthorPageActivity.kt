/*
 * Shows the books of one author, loaded four at a time through the view model. The author name is
 * read from the route intent in initStatusBar, which also requests the first page. Each result
 * that arrives on searchResultLiveData is appended to the list. The page number advances only
 * while the server reports more, so the load-more listener always asks for the next unseen page.
 * Errors either show a toast or switch the status view, and they end any load-more in progress.
 */
package com.dz.business.search.ui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.toast.ToastUtils
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.search.R
import com.dz.business.search.databinding.SearchAuthorPageActivityBinding
import com.dz.business.search.vm.AuthorPageActivityVM
import com.dz.foundation.network.requester.RequestException

/**
 * 作者页面
 */
class AuthorPageActivity : BaseActivity<SearchAuthorPageActivityBinding, AuthorPageActivityVM>() {
    var keyWord: String? = null
    var source: String? = null
    /**
     * This is the next page to request. It starts at 1 and is incremented only in the result
     * observer, when hasMore is 1.
     */
    var page = 1
    var pageSize = 4
    override fun initStatusBar() {
        mViewModel.getRouteIntent()?.let { keyWord = it.author }
        source = "zzss"
        mViewModel.searchByKeyWord(keyWord!!, page, pageSize)
    }

    override fun createStatusComponent(): StatusComponent = StatusComponent.create(this)
        .attachWhenLaidOut(mViewBinding.titleBar)
        .setContentBackground(R.color.common_bg_F4F5F7)

    override fun initFragment() {
        mViewBinding.tvTitle.text = "作者“$keyWord”包含以下书籍"
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        super.subscribeObserver(lifecycleOwner)
        mViewModel.searchResultLiveData.observe(lifecycleOwner) {
            mViewBinding.llBook.visibility = View.VISIBLE
            it.page = page
            it.keyWord = keyWord
            // A page-1 result replaces the list and scrolls back to the top. Only the first page
            // sends the tracking events, so loading more pages does not repeat them.
            if (page == 1) {
                mViewBinding.rlBook.removeAllCells()
                mViewBinding.rlBook.scrollToPosition(0)
                mViewModel.trackSearchResult(!it.bookList.isNullOrEmpty(), source!!, keyWord!!)
                mViewModel.trackAdClick("ssym", source!!, keyWord!!)
            }
            val items = mViewModel.buildItems(it)
            mViewBinding.rlBook.addCells(items)
            // Load-more stays enabled only while hasMore is 1. For example, hasMore 1 on page 1
            // sets page to 2 for the next listener call; any other value leaves page unchanged.
            mViewBinding.refreshLayout.setLoadMoreState(it.hasMore == 1)
            if (it.hasMore == 1) page++
        }
    }

    override fun initListener() {
        mViewBinding.refreshLayout.setDzLoadMoreListener {
            mViewModel.searchByKeyWord(keyWord!!, page, pageSize)
        }
        mViewModel.observeEvent(this, object : RequestEventListener {
            override fun onLoading(loading: Boolean) {

            }

            override fun onError(exception: RequestException, showToast: Boolean) {
                if (showToast) {
                    ToastUtils.showIfNotEmpty(exception.message)
                } else {
                    mViewModel.statusState.showError(exception).dispatch()
                }
                // A failed request never advances page, so after this reset the next load-more
                // asks for the same page again.
                if (mViewBinding.refreshLayout.isLoading()) {
                    mViewBinding.refreshLayout.resetLoadMore()
                }
            }

            override fun onComplete() {
            }

        })
    }
}
