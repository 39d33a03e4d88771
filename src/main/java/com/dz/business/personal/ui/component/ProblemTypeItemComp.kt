/*
 * Draws one toggleable problem-type tag. A click flips its selected state, stores it in the bound
 * item, tells the listener, and repaints text and stroke colors to match. Binding in setData2
 * repaints from the item's own flag. Both paths go through setTextViewBg and applyColors.
 */
package com.dz.business.personal.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalFbkProblemTypeItemCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import personal.settings.data.ProblemTypeItem

/**
 * @Describe 帮助与反馈常见问题标签
 */
class ProblemTypeItemComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFbkProblemTypeItemCompBinding, ProblemTypeItem>(
    context,
    attrs,
    defStyleAttr
), ActionListenerHost<ProblemTypeItemComp.ProblemTypeItemListener> {

    /**
     * Declared as a fun interface so a lambda can implement it; it receives the item after its
     * selected flag has been flipped.
     */
    fun interface ProblemTypeItemListener : ActionListener {
        fun onSelectionChanged(item: ProblemTypeItem?)
    }

    override fun getServerCid() {
    }

    @SuppressLint("ResourceType")
    override fun getStatus() {
    }

    override fun initListeners() {
        // The order is: flip the view's selected state, copy it into mData, report mData with the
        // new value, then repaint. mData must already be bound before the first click.
        setClickListener(this) {
            mViewBinding.tvType.isSelected = !mViewBinding.tvType.isSelected
            mData?.selected = mViewBinding.tvType.isSelected
            mActionListener?.onSelectionChanged(mData)
            setTextViewBg(mData!!.selected)
        }
    }

    /**
     * Repaints from the item's stored flag, so a reused view shows this item's state rather than
     * the previous one.
     */
    override fun setData2(item: ProblemTypeItem?) {
        super.setData2(item)
        mViewBinding.tvType.text = mData?.text

        val selected = mData!!.selected
        setTextViewBg(selected)
    }

    /**
     * Selected uses common_FF7238 for both text and stroke. Unselected uses common_40_000000 text
     * and a stroke in the same color as the fill.
     */
    private fun setTextViewBg(selected: Boolean) {
        if (selected) {
            applyColors(R.color.common_FF7238, R.color.common_FF7238)
        } else {
            applyColors(R.color.common_40_000000, R.color.common_FFF8F8F8_FF2E2E2E)
        }
    }

    @SuppressLint("ResourceType")
    fun applyColors(textColorResId: Int, strokeColorResId: Int) {
        mViewBinding.tvType.setTextColor(Color.parseColor(context.resources.getString(textColorResId)))
        mViewBinding.tvType.setShapeBackground(
            Color.parseColor(context.resources.getString(R.color.common_FFF8F8F8_FF2E2E2E)),
            DimenUtils.dpToPx(17f),
            strokeWidth = DimenUtils.dpToPx(1f),
            strokeColor = Color.parseColor(context.resources.getString(strokeColorResId))
        )
        Logger.debug("", "")
    }

    private var listener: ProblemTypeItemListener? = null

    override var mActionListener: ProblemTypeItemListener?
        get() = listener
        set(actionListener) {
            listener = actionListener
        }

    // < Cell >
    override fun getRecyclerCell(): RecyclerCell<*> = CellExposeUtils.findCell(this)
    override fun getRecyclerView(): DzRecyclerView = CellExposeUtils.getParentRecyclerView(this)
    override fun getRecyclerViewItemPosition(): Int =
        CellExposeUtils.getAdapterPosition(this)
    // </ Cell >
}
