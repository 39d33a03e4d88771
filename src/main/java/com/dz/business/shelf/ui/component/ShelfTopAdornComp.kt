/*
 * Shows a top decoration for the shelf with an edit button. Whether the button is visible depends
 * on both the Boolean data and ShelfVM's global edit mode. Tapping the button posts an enter-edit
 * event on ShelfEvents.
 */
package com.dz.business.shelf.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.AttrRes
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.shelf.intent.EditBookMode
import com.dz.business.shelf.databinding.ShelfTopAdornCompBinding
import com.dz.business.shelf.vm.ShelfVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 顶部装饰
 */
class ShelfTopAdornComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<ShelfTopAdornCompBinding, Boolean>(context, attrs, defStyleAttr) {
    override fun initListeners() {
    }

    override fun setData2(data: Boolean?) {
        super.setData2(data)
        // INVISIBLE hides the button but keeps its layout space. When the data is true or edit
        // mode is on, the button is hidden. When the data is null or false and edit mode is off,
        // it is shown.
        mViewBinding.tvEdit.visibility = if (data == true || ShelfVM.isEditMode()) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }
    override fun getServerCid() {
    }

    override fun getStatus() {
        // 编辑按钮
        mViewBinding.tvEdit.setClickListener {
            // The check stops a second enter-edit event from being posted while the shelf is
            // already in edit mode.
            if (!ShelfVM.isEditMode())
                ShelfEvents.get().editBookEvent.post(EditBookMode(true, null))
        }
    }

    /**
     * Looks up the recycler cell through CellExposeUtils, just like the other decoration
     * components.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerViewItemPosition(): Int =
        CellExposeUtils.getAdapterPosition(this@ShelfTopAdornComp)
}
