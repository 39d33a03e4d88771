/*
 * One selectable chip in the page-turn menu. setData2 copies a TurnPageItemBean's name into tvName
 * and its isChecked flag into isItemSelected, then restyles. refreshColors picks the night or day
 * palette from NightModeManager. It runs again on each ReaderInsideEvents signal and from
 * getServerCid. A click on an unchecked item first reports it through mActionListener, then marks
 * the bean checked and restyles; clicks on the item that is already checked do nothing.
 */
package com.dz.business.reader.ui.component.menu

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.drawable.DensityUtils
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.databinding.ReaderMenuTurnPageItemCompBinding
import com.dz.business.reader.utils.NightModeManager
import com.dz.foundation.base.utils.asDp
import com.dz.platform.common.base.ui.component.UIFrameComponent
import app.action.ActionListener
import app.action.ActionListenerHost

class MenuTurePageItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIFrameComponent<ReaderMenuTurnPageItemCompBinding, TurnPageItemBean>(context, attrs, defStyleAttr),
    ActionListenerHost<MenuTurePageItemComp.ItemActionListener> {

    /**
     * Mirrors the bound bean's isChecked and is written only by setCheckedStatus, so both palette
     * methods read it rather than the bean.
     */
    var isItemSelected: Boolean = false
        private set

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        // Restyles on every reader signal observed under this lifecycle tag, so a theme change
        // reaches items that are already drawn.
        ReaderInsideEvents.get().observeSignal().observe(lifecycleOwner, lifecycleTag) {
            refreshColors()
        }
    }

    fun refreshColors() {
        if (NightModeManager.isNightMode()) {
            applyAltStyle()
        } else {
            applyDefaultStyle()
        }
    }

    /**
     * Day palette: a selected item uses reader_color_FFFF7238 for both text and its 1dp stroke,
     * and an unselected one uses reader_color_50_ffffff for both. The corner radius is 18dp in
     * either case.
     */
    fun applyDefaultStyle() {
        val bind = mViewBinding
        if (isItemSelected) {
            bind.tvName.setTextColor(getColorCompat(R.color.reader_color_FFFF7238))
            bind.tvName.setShapeBackground(
                radius = 18.asDp(),
                strokeWidth = DensityUtils.dpToPx(1.0f),
                strokeColor = getColorCompat(R.color.reader_color_FFFF7238)
            )
        } else {
            bind.tvName.setTextColor(getColorCompat(R.color.reader_color_50_ffffff))
            bind.tvName.setShapeBackground(
                radius = 18.asDp(),
                strokeWidth = DensityUtils.dpToPx(1.0f),
                strokeColor = getColorCompat(R.color.reader_color_50_ffffff)
            )
        }
    }

    /**
     * Night palette: only the text colours differ from the day palette, and the stroke colours for
     * each state stay the same as in day mode.
     */
    fun applyAltStyle() {
        val bind = mViewBinding
        if (isItemSelected) {
            bind.tvName.setTextColor(getColorCompat(R.color.reader_color_FFD0D0D0))
            bind.tvName.setShapeBackground(
                radius = 18.asDp(),
                strokeWidth = DensityUtils.dpToPx(1.0f),
                strokeColor = getColorCompat(R.color.reader_color_FFFF7238)
            )
        } else {
            bind.tvName.setTextColor(getColorCompat(R.color.reader_color_8A8A8A))
            bind.tvName.setShapeBackground(
                radius = 18.asDp(),
                strokeWidth = DensityUtils.dpToPx(1.0f),
                strokeColor = getColorCompat(R.color.reader_color_50_ffffff)
            )
        }
    }

    override fun initListeners() {
    }

    override fun setData2(data: TurnPageItemBean?) {
        super.setData2(data)
        // A null bean leaves the current text and selection styling untouched.
        data?.let {
            setCheckedStatus(it)
            mViewBinding.tvName.text = it.name
        }
    }

    override fun getStatus() {
        setClickListener(this) {
            // Clicks before a bean is bound, or on the mode that is already checked, return early,
            // so tapping the current mode fires no callback.
            val data = mData ?: return@setClickListener
            if (data.isChecked) return@setClickListener
            // 通知选中
            mActionListener?.onItemSelected(data)
            // 更新状态
            data.isChecked = true
            setCheckedStatus(data)
        }
    }

    /**
     * Applies the initial palette for whatever selection state is already set.
     */
    override fun getServerCid() {
        refreshColors()
    }

    override var mActionListener: ItemActionListener? = null

    /**
     * Keeps isItemSelected and the drawn style in step with the bean after each data bind or
     * click.
     */
    private fun setCheckedStatus(bean: TurnPageItemBean) {
        isItemSelected = bean.isChecked
        refreshColors()
    }

    interface ItemActionListener : ActionListener {
        fun onItemSelected(item: TurnPageItemBean)
    }
}
