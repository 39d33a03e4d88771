/*
 * A list-cell view that shows one shelf banner's cover, title, subtitle and description, and
 * reports and opens the banner's action when tapped. setData2 fills the views from the Banner. The
 * click action set in getStatus first leaves shelf edit mode, then calls handleBannerAction, then
 * tags the view with tracking params. The three recycler overrides ask CellExposeUtils for this
 * view's cell, parent list and adapter position.
 */
package com.dz.business.shelf.ui.component

import service.MainService
import android.content.Context
import android.util.AttributeSet
import com.dz.business.shelf.R
import com.dz.business.shelf.data.Banner
import com.dz.business.shelf.databinding.ShelfBannerItemCompBinding
import com.dz.business.shelf.utils.ShelfBookUtil
import com.dz.business.shelf.vm.ShelfVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.common.router.SchemeRouter
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import track.impl.applyTrackParams
import ui.imageload.loadCenterCropRounded

class ShelfBannerItemComp : UIConstraintComponent<ShelfBannerItemCompBinding, Banner> {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getServerCid() {
    }

    override fun getStatus() {
        // The handler reads mData when the tap happens, so it always acts on the most recently
        // bound Banner.
        mViewBinding.root.registerClickAction { view ->
            // 编辑状态下点击先退出编辑
            if (ShelfVM.isEditMode()) {
                ShelfBookUtil.exitEditBookEvent()
            }
            mData?.let { handleBannerAction(it) }
            // bookId is the "bookId" extra of the parsed action URI. It is null when the action is
            // null or cannot be parsed, and the tracking params then carry only the title.
            val bookId =
                SchemeRouter.parseUriOrNull(mData?.action)?.extras?.getString("bookId")
            view.applyTrackParams(title = mData?.title, contentId = bookId)
        }
    }

    override fun initListeners() {
    }

    override fun setData2(data: Banner?) {
        super.setData2(data)
        // A null Banner leaves the previous cover and texts on screen, because nothing is cleared.
        data?.let {
            // The 4dp corner radius is converted to pixels, and the default book drawable serves
            // as both the placeholder and the error image.
            mViewBinding.ivCover.loadCenterCropRounded(
                it.img,
                DimenUtils.dp2px(4),
                R.drawable.bbase_bg_default_book,
                R.drawable.bbase_bg_default_book
            )
            mViewBinding.tvTitle.setText(it.title)
            mViewBinding.tvSubTitle.setText(it.subTitle)
            mViewBinding.tvDes.setText(it.description)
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

    /**
     * 有跳转地址时上报点击并跳转
     */
    fun handleBannerAction(data: Banner?) {
        Logger.v("", "")
        data ?: return
        // A banner without an action, null or empty, does nothing: no reports and no routing.
        if (data.action.isNullOrEmpty()) {
            return
        }
        // The click is reported through the banner's own tracking, MainService's click report and,
        // when a source node exists, a hive click event, all before routing to the action URL.
        data.trackToSensor(2)
        MainService.instance()?.reportClick(data.id, data.activityId, 0)
        data.sourceNode?.let {
            DzTrackEvents.get().hiveExposure().asClick(it)
                .track()
        }
        SchemeRouter.routeUrl(data.action)
    }
}
