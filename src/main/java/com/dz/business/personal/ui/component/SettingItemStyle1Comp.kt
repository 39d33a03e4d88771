/*
 * Renders one settings row from a SettingItemStyle1 and reports taps to a listener. setData2
 * applies the title, its size, the divider and the right-hand arrow. The click handler from
 * initListeners passes the currently bound item to mActionListener, which is kept in a private
 * field.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.personal.databinding.PersonalSettingItemStyle1CompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import personal.settings.data.SettingItemStyle1

/**
 * @Describe 设置Item-1
 */
class SettingItemStyle1Comp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalSettingItemStyle1CompBinding, SettingItemStyle1>(
    context, attrs, defStyleAttr
),
    ActionListenerHost<SettingItemStyle1Comp.SettingItemListener> {

    fun interface SettingItemListener : ActionListener {
        fun onItemClick(bean: SettingItemStyle1?)
    }

    override fun getServerCid() {
    }

    override fun getStatus() {
    }

    /**
     * Passes mData as it is at click time, which is null if nothing has been bound yet.
     */
    override fun initListeners() {
        setClickListener(this) {
            mActionListener?.onItemClick(mData)
        }
    }

    /**
     * The item and its titleSize must be non-null. The size is applied as raw pixels through
     * COMPLEX_UNIT_PX. A null showImg hides the arrow the same way false does.
     */
    override fun setData2(item: SettingItemStyle1?) {
        super.setData2(item)
        mViewBinding.tvTitle.text = item?.title
        mViewBinding.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, item?.titleSize!!)
        mViewBinding.viewLine.visibility = if (item.showLine) View.VISIBLE else View.GONE
        mViewBinding.ivRight.visibility = if (item.showImg == true) View.VISIBLE else View.GONE

    }

    private var listener: SettingItemListener? = null

    override var mActionListener: SettingItemListener?
        get() = listener
        set(actionListener) {
            listener = actionListener
        }


    // < Cell >
    override fun getRecyclerCell(): RecyclerCell<*> = CellExposeUtils.findCell(this)
    /**
     * Resolves the hosting cell, parent list and adapter position from this view through
     * CellExposeUtils.
     */
    override fun getRecyclerView(): DzRecyclerView = CellExposeUtils.getParentRecyclerView(this)
    override fun getRecyclerViewItemPosition(): Int =
        CellExposeUtils.getAdapterPosition(this)
    // </ Cell >
}
