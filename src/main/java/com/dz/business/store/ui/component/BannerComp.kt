/*
 * Shows a carousel of ColumnItem entries inside a recycler cell and reports exposure and click
 * events for them. setData2 installs a BannerAdapter over the cell's items and reports page 0.
 * After that, the page-change listener added in getStatus reports each newly selected page.
 * Exposure goes through trackExposure, which uses shownPositions so that each index is reported at
 * most once. A click reports a click event, records the source node, routes to the item's action,
 * and attaches tracking params before the element-click call. The banner's lifecycle observer
 * follows the view's attach and detach.
 */
package com.dz.business.store.ui.component

import adapter.BannerAdapter
import android.content.Context
import android.util.AttributeSet
import com.dz.business.store.data.BannerCellData
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.databinding.StoreBannerCompBinding
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.business.track.utis.ElementClickUtils
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.ui.view.banner.indicator.RectangleIndicator
import com.dz.foundation.ui.view.banner.listener.OnPageChangeListener
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.common.router.SchemeRouter
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import service.MainService
import track.SourceTracker
import track.impl.applyTrackParams

class BannerComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<StoreBannerCompBinding, BannerCellData>(context, attrs, defStyleAttr) {

    /** 同一份数据只初始化一次轮播，换了数据才重新初始化 **/
    private var initialized = false

    override fun getServerCid() {

    }

    override fun initListeners() {
        mViewBinding.banner.let {
            it.setIndicator(RectangleIndicator(it.context))
        }
    }

    override fun getStatus() {
        // Registers a fresh listener on each getStatus call; only onPageSelected does any work.
        mViewBinding.banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            /**
             * 轮播切换时上报曝光
             * 去重逻辑在 [trackExposure] 中处理
             */
            override fun onPageSelected(position: Int) {
                trackExposure(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    override fun setData2(data: BannerCellData?) {
        // Compares by identity, so passing the same instance again does nothing. An equal but
        // distinct object rebuilds the adapter and the click listener.
        if (initialized && data === mData) return
        super.setData2(data)
        initialized = true

        data?.let { cellData ->
            mViewBinding.banner.let {
                it.setAdapter(BannerAdapter(cellData.items))
                // 首次上报第一项的曝光
                trackExposure(0)
                it.setOnBannerListener { data2, position ->
                    Logger.debug("", "$position")
                    // Event source 2 marks a click, and this report is sent before routing.
                    trackItemEvent(cellData.items[position], 2)
                    val item : SourceNode? = cellData.items[position].sourceNode
                    item?.let { node ->
                        SourceTracker.record(node)
                    }
                    // A click passes 0 as the last argument, while exposure passes 1.
                    MainService.get()?.reportOperation(cellData.items[position].id, "", 0)
                    val columnItem = data2 as ColumnItem
                    SchemeRouter.routeUrl(columnItem.action)
                    val sourceNode : SourceNode? = cellData.items[position].sourceNode
                    //跳转书籍详情时，storeBlockId取action中的bookId
                    val storeBlockId = if (sourceNode?.contentType == "book_detail") {
                        val uri = SchemeRouter.parseUriOrNull(columnItem.action)
                        uri?.extras?.getString("bookId")
                    } else null
                    // The params are set on the banner view before trackClick is called with that
                    // same view.
                    mViewBinding.banner.applyTrackParams(title = columnItem.title,
                        channelId = sourceNode?.channelId,
                        channelName = sourceNode?.channelName,
                        columnId = sourceNode?.columnId,
                        columnName = sourceNode?.columnName,
                        contentId = storeBlockId,
                    )
                    ElementClickUtils.trackClick(mViewBinding.banner)
                }
            }
        }
    }

    /** 已上报过曝光的位置 **/
    private val shownPositions = mutableSetOf<Int>()

    /**
     * 去重曝光上报
     * @param position 轮播 item 对应的数据索引
     */
    private fun trackExposure(position: Int) {
        // The position is marked before the data is checked. If mData or its items are null, the
        // index is still counted as shown, and nothing is reported for it.
        if (!markShown(position)) return
        mData?.items?.let { items ->
            val item = items[position]
            Logger.debug("", "$position")
            trackItemEvent(item, 1)
            MainService.get()?.reportOperation(item.id, "", 1)
        }
    }

    /**
     * 去重标记：若 position 尚未曝光过，标记并返回 true（应上报）；已曝光返回 false（跳过）
     * @param position 轮播 item 对应的数据索引
     * @return true 需要上报，false 已曝光跳过
     */
    private fun markShown(position: Int): Boolean {
        // For example, selecting pages 0, 1 and then 0 again gives true, true and false, so page 0
        // is reported once.
        if (shownPositions.contains(position)) return false
        shownPositions.add(position)
        return true
    }

    /**
     * 上报单个轮播项事件
     * @param item 数据项
     * @param eventSource 事件来源（1 曝光 / 2 点击）
     */
    private fun trackItemEvent(item: ColumnItem, eventSource: Int) {
        DzTrackEvents.get().positionAction().withAction(eventSource).withTactics(item.userTacticInfo)
                .withContentId(item.id).withTitle(item.title).applyScheme(item.action).track()
    }

    override fun getRecyclerViewItemPosition(): Int =
        CellExposeUtils.getAdapterPosition(this)

    override fun getRecyclerView(): DzRecyclerView? =
        CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerCell(): RecyclerCell<*>? =
        CellExposeUtils.findCell(this)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binds the banner to the container fragment only while the view is attached;
        // onDetachedFromWindow removes it.
        mViewBinding.banner.addBannerLifecycleObserver(getContainerFragment())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mViewBinding.banner.removeBannerLifecycleObserver()
    }

}
