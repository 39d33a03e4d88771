/*
 * Pull-to-refresh layout that keeps SmartRefreshLayout's own load-more turned off and shows
 * load-more progress as a footer cell at the end of a DzRecyclerView. onFinishInflate finds the
 * list, moves the inflated load-more flag into loadMoreEnabled, builds the one footer cell and
 * adds a scroll listener. When the list comes to rest at the bottom, that listener sets the footer
 * to loading and calls the load-more listener. Callers then report results through
 * handleLoadMoreResult, setLoadMoreState or resetLoadMore, which remove footer cells and add or
 * update loadEndCell through updateLoadStatus. loadStatus and addFooterIng are shared by these
 * paths and by the delayed posts they schedule.
 */
package com.dz.business.base.ui.refresh

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.cell.RecyclerCell
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator
import com.scwang.smart.refresh.layout.listener.DefaultRefreshInitializer

/**
 * 刷新控件，加载更多由自身添加到列表末尾的底部组件处理
 */
class DzSmartRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SmartRefreshLayout(context, attrs) {
    private var recyclerView: DzRecyclerView? = null
    /**
     * Assigned at the end of onFinishInflate, so updateLoadStatus must not run before inflation
     * finishes.
     */
    private lateinit var loadEndCell: RecyclerCell<LoadEndData>

    /**
     * 是否开启加载更多
     * */
    private var loadMoreEnabled = false

    private var loadMoreListener: ((DzSmartRefreshLayout) -> Unit)? = null
    /**
     * When false, updateLoadStatus waits one post and adds the footer only if the content is
     * taller than the list.
     */
    var whenDataNotFullShowFooter = false// 数据不足一屏时是否也显示底部组件，默认不显示

    /**
     * 是否正在添加底部组件，添加可能延迟执行
     */
    var addFooterIng = false

    /**
     * 是否有更多数据
     */
    private var hasMoreData = true

    /**
     * 是否展示底部组件
     * */
    var showFooter = true
        set(value) {
            // Turning it on only re-enables load more, and the footer appears on the next
            // updateLoadStatus; turning it off also removes footer cells at once.
            field = value
            if (value) {
                loadMoreEnabled = true
            } else {
                loadMoreEnabled = false
                removeFooterCells()
            }
        }

    /**
     * 底部布局状态
     */
    private var loadStatus = ListLoadEndComp.STATE_GONE


    /**
     * 底部组件组件监听事件
     */
    private val actionListener = object : ListLoadEndComp.ActionListener {
        override fun onRetry() {
            // The status is set to loading before the listener runs, so the scroll trigger, which
            // skips STATE_LOADING, cannot fire a second load.
            updateLoadStatus(ListLoadEndComp.STATE_LOADING)
            loadMoreListener?.invoke(this@DzSmartRefreshLayout)
        }
    }

    private fun updateLoadStatus(status: Int) {
        // Only a repeat of the same status is skipped while an add is pending; a different status
        // goes on and overwrites loadStatus.
        if (addFooterIng && loadStatus == status) {
            return
        }
        addFooterIng = true
        loadStatus = status
        // If recyclerView is null, indexOf yields null, and null != -1 is true, so the update
        // branch runs and its safe calls do nothing.
        val isUpdate = recyclerView?.getAllCells()?.indexOf(loadEndCell) != -1
        if (isUpdate) {
            Logger.debug(
                "DzSmartRefreshLayout", "更新 状态为$status"
            )
            // The footer is already in the list, so its data is replaced in place rather than
            // adding a second footer.
            recyclerView?.updateCell(loadEndCell, LoadEndData(status))
            recyclerView?.requestLayout()
            addFooterIng = false
        } else {
            Logger.debug(
                "DzSmartRefreshLayout", "添加状态为$status"
            )
            if (showFooter) {
                if (whenDataNotFullShowFooter) {
                    recyclerView?.let {
                        loadEndCell.data = LoadEndData(status)
                        it.addCell(loadEndCell)
                    }
                    addFooterIng = false
                } else {
                    // The 5 ms delay gives the list time to lay out new cells before
                    // checkFullScreenFooter measures the scroll range.
                    this.recyclerView?.postDelayed({ checkFullScreenFooter(status) }, 5)
                }
            }
        }
    }

    /**
     * 数据超过一屏时才添加底部组件
     * */
    private fun checkFullScreenFooter(status: Int) {
        val view = recyclerView
        val isFull: Boolean? = view?.let {
            Logger.debug(
                "DzSmartRefreshLayout", "Range  = ${it.computeVerticalScrollRange()}   Extent = ${it.computeVerticalScrollExtent()}"
            )
            // For example, range 2400 and extent 1800 leave 600, so the footer is added; range
            // equal to extent gives 0, so it is not. A null list gives null, which counts as not
            // full.
            it.computeVerticalScrollRange() - it.computeVerticalScrollExtent() > 0
        }
        Logger.debug("DzSmartRefreshLayout", "isFull  = $isFull")
        if (isFull == true) {//数据超过一屏 使用传递状态
            Logger.debug(
                "DzSmartRefreshLayout", "满屏 添加状态为${status}"
            )
            view?.let {
                loadEndCell.setData(LoadEndData(status))
                it.addCell(loadEndCell)
            }
        } else {
            Logger.debug(
                "DzSmartRefreshLayout", "不满屏，不添加"
            )
        }
        // Cleared whether or not the footer was added, so a later call with the same status is not
        // skipped.
        addFooterIng = false
    }


    /**
     * 延迟将底部组件置为加载失败（点击重试）状态
     */
    fun resetLoadMore() {
        hasMoreData = true
        // hasMoreData is set back to true so the scroll trigger works again; after 10 ms the
        // footer shows the failed state, and tapping it calls onRetry.
        recyclerView?.postDelayed({
            updateLoadStatus(ListLoadEndComp.STATE_FAILED)
        }, 10)
    }


    /**
     * 设置更多状态,内部会GONE底部组件
     */
    fun setLoadMoreState(hasMore: Boolean) {
        // Removing first makes updateLoadStatus take the add path. A STATE_GONE footer is still
        // added, but ListLoadEndComp hides its rows.
        removeFooterCells()
        hasMoreData = hasMore
        if (hasMore) {
            updateLoadStatus(ListLoadEndComp.STATE_GONE)
        } else {
            updateLoadStatus(ListLoadEndComp.STATE_NO_MORE)
        }
    }

    /**
     * 停止加载
     */
    fun stopLoadMore() {
        // Only ends the pull-to-refresh; the footer state is set by the callers.
        finishRefresh()
    }

    /**
     * 根据数据是否是加载更多 对底部loading component处理
     * */
    fun handleLoadMoreResult(hasMoreData: Boolean?) {
        // Null means the result is unknown: only the refresh is ended, and hasMoreData and the
        // footer stay as they were.
        if (hasMoreData == null) {
            stopLoadMore()
            return
        }
        this.hasMoreData = hasMoreData
        // With load more off, footers are removed and none is added; the refresh is ended in both
        // cases.
        if (loadMoreEnabled) {
            removeFooterCells()
            updateLoadStatus(if (hasMoreData) ListLoadEndComp.STATE_GONE else ListLoadEndComp.STATE_NO_MORE)
        } else {
            removeFooterCells()
        }
        stopLoadMore()
    }

    /**
     * 正在加载
     * */
    override fun isLoading() = loadStatus == ListLoadEndComp.STATE_LOADING

    /** The shelf reads the two states also as isLoadMoreEnabled and loading. */
    val isLoadMoreEnabled: Boolean get() = loadMoreEnabled

    /**
     * True only while the footer state is STATE_LOADING.
     */
    val loading: Boolean get() = isLoading

    /**
     * 移除loadMore尾布局
     */
    private fun removeFooterCells() {
        val cells = recyclerView?.getAllCells()
        val removeCells = ArrayList<RecyclerCell<*>>()

        cells?.forEach {
            // Matched by cell class, so every ListLoadEndComp cell is collected, not only
            // loadEndCell.
            if (it.getCellClass() == ListLoadEndComp::class.java) {
                removeCells.add(it)
            }
        }

        if (removeCells.isNotEmpty()) {
            Logger.debug("DzSmartRefreshLayout", "移除 ${removeCells.size}个footer")
            recyclerView?.replaceCells(removeCells)
        }
    }

    override fun setEnableLoadMore(enabled: Boolean): RefreshLayout {
        // 只记录是否开启，加载更多由底部组件处理，SmartRefreshLayout自身的加载更多始终关闭
        loadMoreEnabled = enabled
        // Passing false to super keeps the library's own load-more off whatever the caller asks
        // for.
        return super.setEnableLoadMore(false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        //判断设置的Recycler是否可用
        val listView = mRefreshContent.view
        if (listView is DzRecyclerView) {
            recyclerView = listView

            listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // The last check means the list is scrolled to the bottom: for example, extent
                    // 1800 plus offset 600 reaches range 2400. Here recyclerView is the listener's
                    // parameter, not the field.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && loadMoreEnabled
                        && hasMoreData
                        && loadStatus != ListLoadEndComp.STATE_LOADING
                        && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()
                    ) {
                        Logger.debug("DzSmartRefreshLayout", "滑动到底触发加载")
                        updateLoadStatus(ListLoadEndComp.STATE_LOADING)
                        loadMoreListener?.invoke(this@DzSmartRefreshLayout)
                    }
                }

            })
        } else {
            // The footer is a list cell, so load more needs a DzRecyclerView. With load more
            // enabled, any other view throws.
            if (mEnableLoadMore) {
                throw RuntimeException("DzSmartRefreshLayout 不支持非DzRecyclerView开启加载更多 ")
            }
        }
        // mEnableLoadMore is copied into loadMoreEnabled and then cleared.
        if (mEnableLoadMore) {
            loadMoreEnabled = true
            // Clearing it stops SmartRefreshLayout from running its own load-more; loadMoreEnabled
            // keeps the flag.
            mEnableLoadMore = false
        } else {
            loadMoreEnabled = false
        }

        //end component
        val loadEnd = RecyclerCell<LoadEndData>()
        loadEnd.setCellClass(ListLoadEndComp::class.java)
        // Placeholder state; updateLoadStatus sets the data again before each add.
        loadEnd.setData(LoadEndData(ListLoadEndComp.STATE_LOADING))
        if (recyclerView?.layoutManager is GridLayoutManager) {
            // In a grid, the footer spans the full span count so it fills a whole row.
            recyclerView?.getGridSpanCount()?.let { loadEnd.spanSize = it }
        }
        // Through this listener a tap on the failed footer reaches onRetry.
        loadEnd.setCellListener(actionListener)
        loadEndCell = loadEnd
    }

    /**
     * 设置加载更多事件
     * */
    fun setDzLoadMoreListener(listener: (DzSmartRefreshLayout) -> Unit) {
        this.loadMoreListener = listener
    }

    fun setDzRefreshListener(listener: (DzSmartRefreshLayout) -> Unit) {
        // Wraps the listener so it receives this layout instead of the library's RefreshLayout.
        super.setOnRefreshListener { listener(this) }
    }

    companion object {
        fun setDefaultHeaderCreator(creator: DefaultRefreshHeaderCreator) {
            // Stored statically on SmartRefreshLayout, so it applies to every refresh layout, not
            // only this subclass.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(creator)
        }

        fun setDefaultFooterCreator(creator: DefaultRefreshInitializer) {
            SmartRefreshLayout.setDefaultRefreshInitializer(creator)
        }
    }
}
