/*
 * Draws one tab of a vertical ranking tab list. A tab whose isDefault is 1 is the selected one and
 * gets bold highlighted text and a white background. A click on an unselected tab rewrites
 * isDefault on every cell of the owning recyclerView so that only this tab is selected. It then
 * refreshes the list, notifies the TabActionListener and attaches tracking parameters. Selection
 * lives in the shared data objects, so each tab's look follows from the next bind after the
 * refresh.
 */
package com.dz.business.store.ui.component

import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.dz.business.store.R
import com.dz.business.store.data.RankSubChannelVo
import com.dz.business.store.databinding.StoreRankLeftTabCompBinding
import com.dz.foundation.base.utils.dp
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.impl.applyTrackParams

class RankLeftTapComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    UIConstraintComponent<StoreRankLeftTabCompBinding, RankSubChannelVo>(
        context, attrs, defStyleAttr
    ), ActionListenerHost<RankLeftTapComp.TabActionListener> {
    override var mActionListener: TabActionListener? = null
    /**
     * Stores the adapter index from bindData. The click handler compares it with each cell's
     * index.
     */
    private var position = 0
    override fun bindData(vo: RankSubChannelVo?, position: Int) {
        super.bindData(vo, position)
        this.position = position
        vo?.let {
            mViewBinding.tvTabName.text = vo.title
            mViewBinding.tvTabName.apply {
                if (vo.isDefault == 1) {
                    mViewBinding.tvTabName.paint.isFakeBoldText = true
                    setTextColor(ContextCompat.getColor(context, R.color.common_FF7238))
                } else {
                    mViewBinding.tvTabName.paint.isFakeBoldText = false
                    setTextColor(ContextCompat.getColor(context, R.color.common_60_000000))
                }
            }
            // The selected tab's white background stands out from the grey background of the other
            // tabs.
            val bg = if (vo.isDefault == 1) {
                ContextCompat.getColor(context, R.color.common_card_FFFFFFFF)
            } else {
                ContextCompat.getColor(context, R.color.common_FFF8F8F8)
            }
            // Only the first tab rounds its top-left corner, by 12 dp, so the list's top edge is
            // curved.
            if (position == 0) {
                setShapeBackground(shape = bg, radiusTopLeft = 12f.dp())
            } else {
                setShapeBackground(shape = bg)
            }
        }
    }

    override fun initListeners() {
    }

    override fun getStatus() {
        setClickListener(this) {
            // Clicking the tab that is already selected does nothing, so the refresh and the
            // listener call are skipped.
            if (mData?.isDefault == 1) return@setClickListener
            val datas = recyclerView?.allCells ?: return@setClickListener
            // For example, with three cells and a click on position 2, the flags become 0, 0 and
            // 1. Every cell must hold a RankSubChannelVo, or the cast throws.
            for ((index, cell) in datas.withIndex()) {
                (cell.data as RankSubChannelVo).isDefault = if (position == index) 1 else 0
            }
            recyclerView?.refresh()
            // mData must be bound before a click. The !! throws if it is null.
            mActionListener?.onTabSelected(mData!!)
            it.applyTrackParams(
                channelId = mData?.channelId,
                channelName = mData?.channelName,
                columnId = mData?.rankId,
                columnName = mData?.title,
                buttonFunction = "切换榜单"
            )
        }
    }

    override fun getServerCid() {

    }

    interface TabActionListener : ActionListener {
        //点击tab
        fun onTabSelected(vo: RankSubChannelVo)
    }
}
