/*
 * Renders one background colour swatch in the menu grid along with its check state. setData2
 * paints the swatch, sets the icon and tracking content, then calls setCheckedStatus, which
 * settles the icon visibility and the rounded frame colour. A click on an unchecked cell notifies
 * BgItemActionListener first and only then marks the cell checked, so the parent can clear the old
 * selection before this one is set.
 */
package com.dz.business.reader.ui.component.menu

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.reader.R
import com.dz.business.reader.databinding.ReaderMenuBgItemCompBinding
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIFrameComponent
import track.impl.applyTrackParams

class MenuBgItemComp :
    UIFrameComponent<ReaderMenuBgItemCompBinding, BgItemBean>, ActionListenerHost<MenuBgItemComp.BgItemActionListener> {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle)

    override var mActionListener: BgItemActionListener? = null

    /**
     * Checked cells show their icon on an orange 18 dp rounded background; unchecked cells get a
     * dark background. The index 4 cell keeps an icon in both states, night when checked and day
     * when not, while other unchecked cells hide the icon.
     */
    private fun setCheckedStatus(data: BgItemBean) {
        if (data.isChecked) {
            if (data.index == 4) {
                mViewBinding.ivCheckMark.setImageResource(R.drawable.reader_ic_mode_night)
            } else {
                mViewBinding.ivCheckMark.setImageResource(R.drawable.reader_ic_selected)
            }
            mViewBinding.ivCheckMark.setVisibility(View.VISIBLE)
            applyShapeBackground(
                getColorCompat(
                    if (ReaderStyles.isNightMode()) R.color.reader_color_FFFF7238 else R.color.reader_color_FFFF7238
                ),
                DimenUtils.dp(18)
            )
        } else {
            if (data.index == 4) {
                mViewBinding.ivCheckMark.setImageResource(R.drawable.reader_ic_mode_day)
                mViewBinding.ivCheckMark.setVisibility(View.VISIBLE)
            } else {
                mViewBinding.ivCheckMark.setVisibility(View.GONE)
            }
            applyShapeBackground(
                getColorCompat(R.color.reader_color_242424),
                DimenUtils.dp(18)
            )
        }
    }

    override fun setData2(mData: BgItemBean?) {
        super.setData2(mData)
        mData?.let {
            // The swatch takes the item's own colour, with the same 18 dp radius as the frame
            // drawn in setCheckedStatus.
            mViewBinding.vBgColor.applyShapeBackground(it.bgColor, DimenUtils.dp(18))
            if (it.index == 4) {
                if (ReaderStyles.isNightMode()) {
                    mViewBinding.ivCheckMark.setImageResource(R.drawable.reader_ic_mode_night)
                } else {
                    mViewBinding.ivCheckMark.setImageResource(R.drawable.reader_ic_mode_day)
                }
                applyTrackParams(elementContent = "")
            } else {
                mViewBinding.ivCheckMark.setImageResource(R.drawable.reader_ic_selected)
                // Tracks the colour as lowercase hex with no leading zeros, so a bgColor of
                // 0x0000FF00 becomes ff00.
                applyTrackParams(elementContent = "" + Integer.toHexString(it.bgColor))
            }
            // Runs last, so its icon and visibility choice replaces the one made above.
            setCheckedStatus(it)
        }
    }

    override fun initListeners() {
    }

    override fun initListener() {
        // Does nothing for a cell without data or one already checked, so tapping the current
        // choice fires no callback.
        setClickListener(this) {
            val mData = mData
            if (mData == null) {
                return@setClickListener
            }
            // 已选中时不重复处理
            if (mData.isChecked) {
                return@setClickListener
            }
            // The listener runs before isChecked is set, so a clearSelection triggered by the
            // listener does not find this cell checked and clears only the previous choice.
            mActionListener?.onItemSelected(mData)
            mData.isChecked = true
            setCheckedStatus(mData)
        }
    }

    override fun getServerCid() {
    }

    interface BgItemActionListener : ActionListener {
        fun onItemSelected(item: BgItemBean)
    }
}
