/*
 * Shows a paged book list for one category, with a filter header whose conditions drive new
 * queries. initStatusBar sends the first unfiltered request (requestType 0). Filter changes,
 * retries and load-more all go through loadData, which sends requestType 1 with the view model's
 * selected status, word count and sort. The detailData observer turns each response into cells,
 * appends them and advances page while hasMore is 1. page, requestType, categoryCondition and
 * exposurePending are shared by these paths, so the observer's handling of page 1 and of errors
 * depends on which path ran last.
 */
package com.dz.business.category.ui

import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.category.R
import com.dz.business.category.data.CategoryConditionBean
import com.dz.business.category.databinding.CategoryDetailActivityBinding
import com.dz.business.category.ui.component.CategoryBookNetErrorComp
import com.dz.business.category.ui.component.CategoryFilterComp
import com.dz.business.category.vm.CategoryDetailVM
import com.dz.business.track.trace.toSourceNode
import com.dz.foundation.network.requester.RequestException
import app.recycler.cell.ExposeManager
import app.recycler.cell.RecyclerCell
import app.toast.ToastUtils

class CategoryDetailActivity :
    BaseActivity<CategoryDetailActivityBinding, CategoryDetailVM>(),
    CategoryFilterComp.CategoryFilterListener, CategoryBookNetErrorComp.RetryActionListener {
    /**
     * Filled from routeIntent in initStatusBar and used for every request.
     */
    private var categoryId: String? = null
    private var categoryName: String? = null
    /**
     * Latest RecyclerView scroll state; the top-layer click opens the filter panel only while this
     * is SCROLL_STATE_IDLE.
     */
    var scrollState = 0
    /**
     * Set once, from the first response's categorySecondVo, while still null. Once it is non-null,
     * errors become an inline retry cell instead of a full-page error, and filtered page-1
     * responses keep the header cell.
     */
    var categoryCondition: CategoryConditionBean? = null
    /**
     * Next page to request. It is reset to 1 by onFilterChanged and onRetry and incremented after
     * each response with hasMore == 1: page 1 returning hasMore 1 makes the next load-more request
     * page 2.
     */
    var page: Int = 1
    /**
     * 0 only for the initial request in initStatusBar; loadData always sets 1.
     */
    var requestType = 0
        private set
    private var exposureTracker: ExposeManager? = null
    /**
     * Raised by onFilterChanged so the next response schedules an exposure check, then cleared
     * there.
     */
    private var exposurePending = false

    override fun initStatusBar() {
        viewModel.routeIntent?.let {
            categoryId = it.categoryId
            categoryName = it.categoryName
        }
        // The observer skips null, so nothing is rendered until the new response replaces this
        // value.
        viewModel.detailData.value = null
        requestType = 0
        // Nulls for status, word count and sort make this the unfiltered first load of the current
        // page.
        viewModel.getCategoryDetailData(categoryId, requestType, null, null, null, page)

        exposureTracker = ExposeManager()
        
        // 从跳转参数中提取渠道和栏目信息
        val routeIntent = viewModel.routeIntent
        // Copies channel and column ids and names from the route's source node onto this
        // container's properties; skipped when there is no route or node.
        routeIntent?.toSourceNode()?.let { nodes ->
            this.getContainerProps().apply {
                channelId = nodes.channelId
                channelName = nodes.channelName
                columnId = nodes.columnId
                columnName = nodes.columnName
            }
        }
    }

    override fun createStatusComponent(): StatusComponent {
        return StatusComponent.create(this)
            .attachWhenLaidOut(mViewBinding.titleBar)
            .setContentBackground(R.color.common_FFF8F8F8)
    }

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        super.onUiLifecycleBound(lifecycleOwner)
        viewModel.detailData.observe(lifecycleOwner) { detailBean ->
            detailBean?.let {
                // page is only advanced further down, so the response is tagged with the page that
                // was just requested.
                it.page = page
                if (page == 1) {
                    // On page 1 of a filtered request, once conditions are known, every cell but
                    // the CategoryFilterComp header is dropped before the new cells are appended.
                    // Otherwise the list resets load-more and jumps to the top.
                    if (requestType == 1 && categoryCondition != null) {
                        removeFilterCells()
                    } else {
                        mViewBinding.rvCategoryDetail.updateLoadMore()
                        mViewBinding.rvCategoryDetail.scrollToPosition(0)
                    }
                }
                if (categoryCondition == null) {
                    categoryCondition = it.categorySecondVo
                }
                val cells = viewModel.buildItems(it, this)
                mViewBinding.rvCategoryDetail.addCells(cells)
                // Load-more stays enabled only while the server reports hasMore == 1, and page
                // advances in the same case.
                mViewBinding.refreshLayout.setLoadMoreState(it.hasMore == 1)
                if (it.hasMore == 1) {
                    page += 1
                }
                
                // 数据加载完成后，检查并上报曝光
                if (exposurePending) {
                    exposurePending = false
                    exposureTracker?.post300CheckExpose(mViewBinding.rvCategoryDetail)
                }
            }
        }
    }

    /**
     * Clears the error cell and all other non-header cells, then reloads page 1 with the current
     * filter selections.
     */
    override fun onRetry() {
        removeFilterCells()
        page = 1
        loadData()
    }

    override fun initFragment() {
        mViewBinding.titleBar.setTitle(categoryName)
        // Disables item animations, so cell replacement and updateCell apply without animated
        // transitions.
        mViewBinding.rvCategoryDetail.setItemAnimator(null)
    }

    private fun loadData() {
        requestType = 1
        viewModel.getCategoryDetailData(
            categoryId,
            requestType,
            viewModel.getSelectedBookStatus(),
            viewModel.getSelectedWordNum(),
            viewModel.getSelectedSort(),
            page
        )
    }

    override fun initLast() {
        mViewBinding.rvCategoryDetail.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Assumes the list uses a LinearLayoutManager; any other manager would make this
                // cast throw.
                val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition()
                // Once position 0 has scrolled out of view, the floating layer shows the current
                // selection text. Any scroll also hides an open filter panel.
                if (firstVisibleItemPosition >= 1) {
                    mViewBinding.tvSelected.text = viewModel.getSelectedText()
                    mViewBinding.clTopLayer.visibility = VISIBLE
                } else {
                    mViewBinding.clTopLayer.visibility = GONE
                }
                mViewBinding.compFilter.visibility = GONE
            }
        })
        setClickListener(mViewBinding.clTopLayer) {
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                mViewBinding.compFilter.visibility = VISIBLE
                mViewBinding.compFilter.setActionListener(this@CategoryDetailActivity)
                // Binds the conditions from the first response; this is null if no response has
                // arrived yet.
                mViewBinding.compFilter.bindData(categoryCondition)
            }
        }
        mViewBinding.refreshLayout.setDzLoadMoreListener {
            loadData()
        }
        viewModel.addRequestListener(this, object : RequestEventListener {
            override fun onLoading(showLoading: Boolean) {}

            override fun onError(e: RequestException, showToast: Boolean) {
                if (showToast) {
                    ToastUtils.showIfNotEmpty(e.message)
                } else {
                    // Before conditions are known there is no list to keep, so the whole page
                    // shows the error. After that, the list body is replaced by a retry cell.
                    if (categoryCondition == null) {
                        viewModel.statusState.showError(e).dispatch()
                    } else {
                        addNetErrorCell()
                    }
                }
                // Ends a pending load-more so the footer leaves its loading state after a failure.
                if (mViewBinding.refreshLayout.isLoading) {
                    mViewBinding.refreshLayout.resetLoadMore()
                }
            }

            override fun onComplete() {}
        })
        //拦截点击事件
        mViewBinding.compFilter.setOnClickListener(null)
    }

    /**
     * Removes any retry cell and pushes the new bean into the header cell, then requests page 1.
     * That response, with requestType 1 and known conditions, clears the old results before the
     * new ones are appended. allCells is a snapshot taken before removeCell, and both lookups use
     * it.
     */
    override fun onFilterChanged(bean: CategoryConditionBean) {
        val allCells = mViewBinding.rvCategoryDetail.getAllCells()
        if (!allCells.isNullOrEmpty()) {
            val findCell = allCells.firstOrNull { it.cellClass == CategoryBookNetErrorComp::class.java }
            findCell?.let {
                mViewBinding.rvCategoryDetail.removeCell(findCell)
            }
            val findFilterCell = allCells.firstOrNull { it.cellClass == CategoryFilterComp::class.java }
            findFilterCell?.let {
                mViewBinding.rvCategoryDetail.scrollToPosition(0)
                mViewBinding.rvCategoryDetail.updateCell(it, bean)
            }
        }
        page = 1
        exposurePending = true
        loadData()
    }

    /**
     * Removes every cell except the CategoryFilterComp header (replaceCells removes the cells it
     * is given). It does nothing when the list is empty.
     */
    private fun removeFilterCells() {
        val allCells = mViewBinding.rvCategoryDetail.getAllCells()
        if (!allCells.isNullOrEmpty()) {
            val cells = mutableListOf<RecyclerCell<*>>()
            for (cellInfo in allCells) {
                if (cellInfo.cellClass != CategoryFilterComp::class.java) {
                    cells.add(cellInfo)
                }
            }
            mViewBinding.rvCategoryDetail.replaceCells(cells)
        }
    }

    /**
     * Replaces the list body with a retry cell while keeping the filter header.
     */
    private fun addNetErrorCell() {
        removeFilterCells()
        val comp = viewModel.createNetErrorComp(this)
        mViewBinding.rvCategoryDetail.addCell(comp)
    }
}
