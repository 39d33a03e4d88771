/*
 * Draws the continue-reading bar at the end of a book. When its bottom button is clicked, it hands
 * the bound ReadEndResponse to the hosting ReaderActivity. The parent block forwards color-style
 * changes to setColorStyle, which ignores its argument and re-picks day or night colors from
 * ReaderStyles through applyTheme. The day palette depends on the color-style index, while night
 * uses one fixed pair. Both paint a top gradient that ends in the bottom background color, a
 * transparent rounded button with a thin outline, and matching text and arrow colors.
 */
package com.dz.business.reader.ui.component.block

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import android.content.Context
import android.util.AttributeSet
import com.dz.business.reader.R
import com.dz.business.reader.data.ReadEndResponse
import com.dz.business.reader.databinding.ReaderBookEndContinueReadCompBinding
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.utils.ReaderStyles
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import viewutils.ActivityUtils
import reader.xo.config.ColorStyle

class BookEndContinueReadComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : UIConstraintComponent<ReaderBookEndContinueReadCompBinding, ReadEndResponse>(
    context,
    attrs,
    defStyleAttr
) {

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {}

    override fun setData2(data: ReadEndResponse?) {
        super.setData2(data)
    }

    override fun initData() {
    }

    override fun initListener() {
        // A click does nothing unless the view sits in a ReaderActivity and data has been bound
        // through setData2.
        setClickListener(mViewBinding.dlBottomBtn){
            val activity = ActivityUtils.getActivity(this)
            if (activity != null) {
                if (activity is ReaderActivity) {
                    mData?.let {
                        activity.submitReadEnd(it)
                    }
                }
            }
        }
    }

    /**
     * 应用主题配置，根据是否为夜间主题调用相应的主题应用方法。
     */
    fun applyTheme() {
        // The mode is read from ReaderStyles at call time, so this must be called again after the
        // reader switches between day and night.
        if (ReaderStyles.isNightMode()) {
            applyNightTheme()
        } else {
            applyDayTheme()
        }
    }

    /**
     * 应用日间主题配置，根据不同的颜色风格设置相应的背景颜色和文本颜色。
     */
    fun applyDayTheme() {
        // Indices 0 to 3 each select a matching gradient-start and background color, and any other
        // index falls back to style 0. For example, index 2 fades from gradient_start_2 into bg_2,
        // and index 7 uses the style 0 pair.
        val (topBgGradient, bgColor) = when (ReaderStyles.getColorStyleIndex()) {
            0 -> Pair(
                R.color.reader_config_color_style_gradient_start_0,
                R.color.reader_config_color_style_bg_0
            )

            1 -> Pair(
                R.color.reader_config_color_style_gradient_start_1,
                R.color.reader_config_color_style_bg_1
            )

            2 -> Pair(
                R.color.reader_config_color_style_gradient_start_2,
                R.color.reader_config_color_style_bg_2
            )

            3 -> Pair(
                R.color.reader_config_color_style_gradient_start_3,
                R.color.reader_config_color_style_bg_3
            )

            else -> Pair(
                R.color.reader_config_color_style_gradient_start_0,
                R.color.reader_config_color_style_bg_0
            )
        }

        // A transparent fill leaves only the stroke to outline the button against the background.
        val topBgStrokeColor = R.color.common_transparent

        // The gradient ends at the same color that is set on the bottom background, so the top
        // cover blends into the bottom area without a visible edge.
        mViewBinding.flTopCover.setShapeBackground(
            gradientOrientation = 1,
            gradientStartColor = getColorCompat(topBgGradient),
            gradientEndColor = getColorCompat(bgColor)
        )

        mViewBinding.flBottomBg.setBackgroundResource(bgColor)
        // The radius of 20dp and the stroke width of 0.5dp are converted to pixels for the current
        // screen density.
        mViewBinding.dlBottomBtn.setShapeBackground(
            solidColor = getColorCompat(topBgStrokeColor),
            radius = DimenUtils.dpToPx(20f),
            strokeWidth = DimenUtils.dpToPx(0.5f),
            strokeColor = getColorCompat(R.color.reader_4D000000)
        )
        mViewBinding.tvText.setTextColor(getColorCompat(R.color.reader_80000000))
        mViewBinding.ivRightArrow.setImageResource(R.drawable.reader_ic_arrow_right_gray)
    }

    /**
     * 应用夜间主题配置，设置夜间模式下的背景颜色、文本颜色等。
     */
    fun applyNightTheme() {
        // Night mode ignores the color-style index and always uses this fixed gradient pair.
        val topBgGradient = R.color.reader_config_color_style_gradient_start_night
        val bgColor = R.color.reader_config_color_style_gradient_end_night
        val topBgStrokeColor = R.color.common_transparent

        mViewBinding.flTopCover.setShapeBackground(
            gradientOrientation = 1,
            gradientStartColor = getColorCompat(topBgGradient),
            gradientEndColor = getColorCompat(bgColor)
        )
        // As in the day theme, the bottom background repeats the gradient's end color so that the
        // two areas join seamlessly.
        mViewBinding.flBottomBg.setBackgroundResource(bgColor)
        // Only the stroke color and the text and arrow colors differ from the day button,
        // switching from dark tints to light tints.
        mViewBinding.dlBottomBtn.setShapeBackground(
            solidColor = getColorCompat(topBgStrokeColor),
            radius = DimenUtils.dpToPx(20f),
            strokeWidth = DimenUtils.dpToPx(0.5f),
            strokeColor = getColorCompat(R.color.reader_4DFFFFFF)
        )
        mViewBinding.tvText.setTextColor(getColorCompat(R.color.reader_80FFFFFF))
        mViewBinding.ivRightArrow.setImageResource(R.drawable.reader_ic_arrow_right_white)
    }

    /**
     * 当颜色风格改变时调用
     */
    fun setColorStyle(colorStyle: ColorStyle) {
        // The colorStyle argument is not used; the colors come entirely from the current state of
        // ReaderStyles.
        applyTheme()
    }

    override fun initView() {}

    /**
     * 获取 RecyclerCell 对象
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        // This lookup, like the two below it, is delegated to CellExposeUtils with this view as
        // the starting point.
        return CellExposeUtils.findCell(this)
    }

    /**
     * 获取 RecyclerView 对象
     */
    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    /**
     * 获取 RecyclerView 的当前列表项位置
     */
    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}
