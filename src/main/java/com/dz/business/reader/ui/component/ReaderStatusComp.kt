/*
 * Wraps a status component, compStatus, under a title bar, themes both for reader night or day
 * mode, and passes StatusData on to the child. initView makes the title bar taller by the status
 * bar height and pads its top by the same amount. setData2 shows and themes the view, then adjusts
 * it by state. State 3 makes the status background transparent, hides the title and, inside
 * ReaderActivity, picks loading type 1 or 2. State 4 hides the whole component. The data is handed
 * to compStatus last.
 */
package com.dz.business.reader.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.base.ui.component.status.StatusData
import com.dz.business.reader.R
import com.dz.business.reader.databinding.ReaderStatusCompBinding
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import viewutils.ActivityUtils
import reader.xo.config.ReaderConfigs
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

/**
 * 阅读页状态组件
 * ReaderStatusComp
 */
class ReaderStatusComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderStatusCompBinding, StatusData>(
    context, attrs, defStyleAttr
) {
    override fun initData() {}

    override fun initListener() {}

    override fun initView() {
        val statusBarHeight =
            ScreenUtils.getStatusBarHeightReflect(context)
        val params = mViewBinding.statusTitle.layoutParams
        // For example, a status bar of 24 px plus 48 dp at density 2 (96 px) gives a height of 120
        // px.
        params.height = statusBarHeight + DimenUtils.intDpToPx(48).toInt()
        mViewBinding.statusTitle.layoutParams = params
        // Top padding equal to the status bar height keeps the title content in the lower 48 dp.
        mViewBinding.statusTitle.setPadding(
            mViewBinding.statusTitle.paddingLeft, statusBarHeight,
            mViewBinding.statusTitle.paddingRight, mViewBinding.statusTitle.paddingBottom
        )
    }

    override fun setData2(data: StatusData?) {
        super.setData2(data)
        // A null StatusData leaves visibility and backgrounds as they were.
        data?.also { statusData ->
            visibility = VISIBLE
            mViewBinding.statusTitle.visibility = VISIBLE
            if (ReaderConfigs.getNightEnable()) {
                mViewBinding.compStatus.setBackgroundResource(R.color.reader_FF2E2E2E)
                mViewBinding.statusTitle.setBackgroundResource(R.color.reader_FF242424)
                mViewBinding.statusTitle.setBackArrowImageResource(
                    R.drawable.reader_arrow_back_night_mode)
            } else {
                mViewBinding.statusTitle.setBackgroundResource(R.color.reader_FFFFFFFF)
                mViewBinding.statusTitle.setBackArrowImageResource(R.drawable.reader_arrow_back_day_mode)
                mViewBinding.compStatus.setBackgroundResource(R.color.reader_FFF8F8F8)
            }
        }
        // The state checks run after the theming, so for state 3 they override the compStatus
        // background and the title visibility.
        if (data?.getState() == 3) {
            val ctx = ActivityUtils.getActivity(this)
            if (ctx is ReaderActivity) {
                // Loading type 1 is used when the current document's fid is empty, otherwise 2; it
                // is set before compStatus receives the data below. Outside ReaderActivity no type
                // is set.
                if (ctx.readerLayoutOf().currentDocInfo.fid.isEmpty()) {
                    data?.setLoadingType(1)
                } else {
                    data?.setLoadingType(2)
                }
            }
            mViewBinding.compStatus.setBackgroundResource(R.color.common_transparent)
            mViewBinding.statusTitle.visibility = GONE
        } else if (data?.getState() == 4) {
            // This overrides the VISIBLE set above, so state 4 hides the whole component.
            visibility = GONE
        }
        // Called even when data is null, so the child always receives the latest value.
        mViewBinding.compStatus.setData2(data)
    }

    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
