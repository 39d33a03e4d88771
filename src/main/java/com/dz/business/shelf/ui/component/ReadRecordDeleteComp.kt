/*
 * Bottom bar for deleting read records. It shows how many items are selected and dims the delete
 * button when none are. A tap on delete is passed to the host's listener. updateSelectedCount is
 * driven from outside, and this class keeps no selection state of its own.
 */
package com.dz.business.shelf.ui.component

import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.shelf.R
import com.dz.business.shelf.data.UserReadRecordVo
import com.dz.business.shelf.databinding.ShelfReadRecordDeleteCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class ReadRecordDeleteComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<ShelfReadRecordDeleteCompBinding, ArrayList<UserReadRecordVo>>(
    context,
    attrs,
    defStyleAttr
), ActionListenerHost<ReadRecordDeleteComp.ReadRecordDeleteListener> {

    override var mActionListener: ReadRecordDeleteListener? = null

    /**
     * 更新选中的图书数量
     * @param checkedNum 选中的图书数量
     */
    fun updateSelectedCount(checkedNum: Int?) {
        // A null count is treated as 0.
        val num = checkedNum ?: 0
        // With count 3 the label shows the formatted shelf_selected text and delete is fully
        // opaque. With count 0 the label is hidden and delete drops to half alpha.
        if (num > 0) {
            mViewBinding.tvCheck.visibility = VISIBLE
            mViewBinding.tvCheck.text =
                String.format(context.resources.getString(R.string.shelf_selected), num)
            mViewBinding.tvDelete.alpha = 1f
        } else {
            mViewBinding.tvCheck.visibility = GONE
            mViewBinding.tvDelete.alpha = 0.5f
        }
    }

    override fun initData() {
    }

    override fun initView() {
    }

    override fun initListener() {
        // The tap calls onDelete whatever the shown count. Nothing is sent if no listener is set.
        mViewBinding.tvDelete.clickWithTrailing {
            mActionListener?.onDelete()
        }
    }

    /**
     * Callback the host implements to carry out deletion.
     */
    interface ReadRecordDeleteListener : ActionListener {
        fun onDelete()
    }
}
