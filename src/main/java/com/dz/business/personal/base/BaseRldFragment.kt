/*
 * Fragment counterpart of BaseRldActivity with the same flow. Pull-to-refresh and load-more on the
 * given DzSmartRefreshLayout call refreshWithoutLoading and loadMore on the view model.
 * loadMoreStatus changes append buildItems(pageItemsData) to the DzRecyclerView and report hasMore
 * to the layout. loadStatus values go to onStateChanged.
 */
package com.dz.business.personal.base

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseFragment
import com.dz.business.base.ui.refresh.DzSmartRefreshLayout
import com.dz.business.personal.vm.RefreshLoadMoreVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView

/**
 * Fragment version of BaseRldActivity with the same rules: setRefreshLayout attaches the
 * pull-to-refresh and load-more listeners.
 */
abstract class BaseRldFragment<VB : ViewDataBinding, VM : RefreshLoadMoreVM<PB, CB>,
        PB : RefreshLoadMoreBean, CB : RefreshLoadMoreChildBean> : BaseFragment<VB, VM>() {

    /**
     * Null until setRecyclerView is called. The loadMoreStatus observer skips every update while
     * this or refreshLayout is null.
     */
    private var recyclerView: DzRecyclerView? = null

    private var refreshLayout: DzSmartRefreshLayout? = null

    /**
     * 构建数据项
     *
     * @param items [List<CB>] 泛型ChildBean类型的数据集合
     *
     * @return [List<RecyclerCell<*>>] 构建后的cell列表
     */
    protected abstract fun buildItems(items: List<CB>): List<RecyclerCell<*>>

    /**
     * 页面状态变化的回调
     * @param loadState [Int] 页面状态
     */
    protected abstract fun onStateChanged(loadState: Int)

    /**
     * Clearing itemAnimator turns off the default item animations when cells are appended.
     */
    fun setRecyclerView(dzRv: DzRecyclerView) {
        this.recyclerView = dzRv
        dzRv.itemAnimator = null
    }

    /**
     * Listeners are attached as soon as the layout is given, so the call order relative to
     * initView does not matter for wiring.
     */
    fun setRefreshLayout(refreshLayout: DzSmartRefreshLayout) {
        this.refreshLayout = refreshLayout
        refreshLayout.setDzRefreshListener {
            mViewModel.refreshWithoutLoading()
        }
        refreshLayout.setDzLoadMoreListener {
            mViewModel.loadMore()
        }
    }

    fun getRecyclerView(): DzRecyclerView? {
        return recyclerView
    }

    fun getRefreshLayout(): DzSmartRefreshLayout? {
        return refreshLayout
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        super.subscribeObserver(lifecycleOwner)
        // Status 0 calls updateLoadMore, then returns early if pageItemsData is null, so
        // handleLoadMoreResult is skipped. Any other status adds cells only when there is data,
        // but always calls setLoadMoreState. For example, a non-zero status with null data and
        // hasMore false adds nothing and calls setLoadMoreState(false).
        mViewModel.loadMoreStatus.observe(lifecycleOwner) {
            if (getRefreshLayout() == null || getRecyclerView() == null) {
                return@observe
            }

            if (it == 0) {
                getRecyclerView()!!.updateLoadMore()
                val pageItems = mViewModel.pageItemsData ?: return@observe
                getRecyclerView()!!.addCells(buildItems(pageItems))
                getRefreshLayout()!!.handleLoadMoreResult(mViewModel.hasMore)
            } else {
                val pageItems = mViewModel.pageItemsData
                if (pageItems != null) {
                    getRecyclerView()!!.addCells(buildItems(pageItems))
                }
                getRefreshLayout()!!.setLoadMoreState(mViewModel.hasMore)
            }
        }
        mViewModel.loadStatus.observe(lifecycleOwner) {
            onStateChanged(it)
        }
    }

    /**
     * Re-attaches the same listeners when a layout was set before this runs. Otherwise it does
     * nothing, since setRefreshLayout wires them itself.
     */
    override fun initView() {
        if (refreshLayout != null) {
            refreshLayout!!.setDzRefreshListener {
                mViewModel.refreshWithoutLoading()
            }
            refreshLayout!!.setDzLoadMoreListener {
                mViewModel.loadMore()
            }
        }
        if(recyclerView != null){
            recyclerView?.itemAnimator = null
        }
    }

    fun initListeners() {
    }
}
