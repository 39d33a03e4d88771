/*
 * Hosts the search result list inside a refresh layout that loads more. initRootView gets a
 * SearchResultVM. initListeners creates an ExposeManager, and both stay null until those hooks
 * run. showResult handles each page: page 1 calls updateLoadMore, scrolls to the top and decides
 * the footer. Every page then appends cells built by the view model, sets the load-more state from
 * hasMore and schedules an exposure check. Scrolling calls hideSoftInput. Load more posts a null
 * event on SearchService's authorData, and finishLoadMore resets the loading state.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import activity.findActivity
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.ExposeManager
import app.recycler.cell.RecyclerCell
import app.component.obtainViewModel
import com.dz.business.base.search.SearchService
import com.dz.business.search.data.SearchResultBean
import com.dz.business.search.databinding.SearchResultBinding
import com.dz.business.search.vm.SearchResultVM
import com.dz.foundation.base.utils.NightModeManager
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * @Description: 搜索结果
 */
class SearchResultComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<SearchResultBinding, String>(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Stays null until initListeners runs, and showResult skips the exposure check while it is
     * null.
     */
    private var exposureTracker: ExposeManager? = null
    private var viewModel: SearchResultVM? = null
    private var keyWord: String? = null

    override fun initListeners() {
        exposureTracker = ExposeManager()
    }

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        super.initRootView(context, attrs, defStyleAttr)
        // While this is null, showResult passes null cells to addCells.
        viewModel = obtainViewModel(SearchResultVM::class.java)
    }


    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun getServerCid() {
        // Turns off item animations on the result list.
        mViewBinding.rvSearchResult.itemAnimator = null
    }

    override fun getStatus() {
        mViewBinding.rvSearchResult.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any state other than idle, meaning dragging or settling, calls hideSoftInput on
                // the hosting activity.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    NightModeManager.hideSoftInput(this@SearchResultComp.findActivity())
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })

        mViewBinding.refreshLayout.setDzLoadMoreListener {
            // The listener loads nothing itself. It only posts a null event on authorData.
            SearchService.get().authorData.post(null)

        }
    }

    fun showResult(data: SearchResultBean) {
        val books = data.bookList
        keyWord = data.keyWord
        val page = data.page
        // Only the first page resets the list and the footer. Later pages append and leave the
        // footer as page 1 set it.
        if (page == 1) {
            mViewBinding.rvSearchResult.updateLoadMore()
            mViewBinding.rvSearchResult.scrollToPosition(0)
            // The footer shows only when page 1 has more than 3 books. For example, 3 books hide
            // it and 4 show it.
            if (books.isNullOrEmpty() || books.size <= 3) {
                mViewBinding.refreshLayout.showFooter = false
            } else {
                //大于3本的时候，才展示footer
                mViewBinding.refreshLayout.showFooter = true
            }
        }
        val booksCells = viewModel?.buildItems(data)
        mViewBinding.rvSearchResult.addCells(booksCells)
        // Only a hasMore of exactly 1 enables further loading. Zero, null or any other value
        // disables it.
        mViewBinding.refreshLayout.setLoadMoreState(data.hasMore == 1)

        // The exposure check is scheduled after the cells are added, so it covers the new items.
        exposureTracker?.post300CheckExpose(mViewBinding.rvSearchResult)

    }

    fun finishLoadMore() {
        // It resets only while a load is running, so calling it at any other time does nothing.
        if (mViewBinding.refreshLayout.isLoading()) {
            mViewBinding.refreshLayout.resetLoadMore()
        }
    }

    fun clearResults() {
        // Makes the same updateLoadMore call that showResult makes for page 1.
        mViewBinding.rvSearchResult.updateLoadMore()
    }

    fun show() {
        this.visibility = VISIBLE
    }

    fun hide() {
        this.visibility = GONE
    }

    fun isShowing(): Boolean {
        // INVISIBLE counts as not showing, just like GONE.
        return visibility == VISIBLE
    }

}
