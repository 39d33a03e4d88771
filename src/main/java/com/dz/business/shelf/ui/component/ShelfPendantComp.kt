/*
 * Shows a shelf pendant image taken from a BaseOperationBean. Setting the data loads the image and
 * reports an exposure. Tapping the image reports a click, records source attribution and routes to
 * the bean's action URI. mPendantData is shared between setData2 and the click listener, so a tap
 * before any non-null data does nothing.
 */
package com.dz.business.shelf.ui.component

import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.bcommon.MarketingDialogManager
import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.shelf.R
import com.dz.business.shelf.databinding.ShelfPendantCompBinding
import com.dz.business.shelf.utils.ShelfBookUtil
import com.dz.business.shelf.vm.ShelfVM
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.common.router.SchemeRouter
import ui.imageload.loadCenterCropRounded
import service.MainService
import track.SourceTracker

/**
 * 书架挂件
 *
 */
class ShelfPendantComp : UIConstraintComponent<ShelfPendantCompBinding, BaseOperationBean> {
    /**
     * Holds the screen width captured in initListeners and stays 0 until then.
     */
    var screenWidth = 0
    /**
     * Holds the last non-null bean passed to setData2. A null value keeps the previous bean.
     */
    var mPendantData: BaseOperationBean? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setData2(value: BaseOperationBean?) {
        super.setData2(value)
        // When the data is null, the image and the stored pendant stay as they were and no
        // exposure is reported. For exposure, 1 is passed to both trackers, while the click path
        // passes 0 to reportPendant and 2 to trackMarketingEvent.
        value?.let { pendantData ->
            mPendantData = pendantData
            // 加载挂件图片（4圆角）
            mViewBinding.ivPendant.loadCenterCropRounded(
                pendantData.image,
                DimenUtils.dp(4),
                R.drawable.bbase_bg_default_book_pendant,
                R.drawable.bbase_bg_default_book_pendant
            )
            // 挂件曝光
            MarketingDialogManager.trackMarketingEvent(pendantData, 1)
            // 挂件曝光上报
            MainService.getInstance()?.reportPendant(
                pendantData.id,
                pendantData.activityId,
                1
            )
        }
    }

    override fun initListeners() {
        screenWidth = ScreenUtils.getScreenWidth()
    }

    override fun getServerCid() {
    }

    override fun getStatus() {
        // 挂件点击跳转
        mViewBinding.ivPendant.setClickListener {
            // When the action is null or empty, a tap does nothing: edit mode is not exited,
            // nothing is reported and there is no routing.
            mPendantData?.let { pendantData ->
                if (!pendantData.action.isNullOrEmpty()) {
                    // Exits shelf edit mode before reporting and navigating.
                    if (ShelfVM.isEditMode()) {
                        ShelfBookUtil.exitEditBookEvent()
                    }
                    // 挂件点击上报
                    MainService.getInstance()?.reportPendant(
                        pendantData.id,
                        pendantData.activityId,
                        0
                    )
                    MarketingDialogManager.trackMarketingEvent(pendantData, 2)

                    // 渠道归因
                    val sourceNode = SourceNode().apply {
                        origin = "sj"
                        channelId = "shgj"
                        channelName = "书架挂件"
                        // contentType is the action field of the parsed URI, or an empty string
                        // when the URI cannot be parsed.
                        contentType = SchemeRouter.parseUriOrNull(pendantData.action)?.action ?: ""
                    }
                    // The attribution is tracked before routeUrl, so it is recorded ahead of the
                    // navigation.
                    SourceTracker.track(sourceNode)
                    SchemeRouter.routeUrl(pendantData.action)
                }
            }
        }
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
}
