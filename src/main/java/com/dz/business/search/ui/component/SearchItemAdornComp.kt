/*
 * Draws a white card edge for the search list, picking the shape from the bound Int. A value of 1
 * gives a cap with 12dp rounded top corners and no padding. Any other value, null included, gives
 * a cap with 12dp rounded bottom corners and 8dp bottom padding. The listener and status hooks are
 * empty. The recycler overrides hand off to CellExposeUtils.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.search.R
import com.dz.business.search.databinding.SearchItemAdornCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class SearchItemAdornComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<SearchItemAdornCompBinding, Int>(context, attrs, defStyleAttr) {

    override fun initListeners() {
    }



    override fun getServerCid() {

    }

    override fun getStatus() {

    }

    override fun bindData(position: Int?) {
        super.bindData(position)
        // For example, binding 1 draws the top cap, while 2 or null draws the bottom cap. Each
        // branch sets all four radii and the padding, so a reused view drops its last shape.
        if(position == 1){
            setPadding(0, 0, 0, 0)
            mViewBinding.viewBg.setShapeBackground(
                ContextCompat.getColor(context, R.color.common_card_FFFFFFFF),
                topRightRadius = DimenUtils.dp2pxF(12f),
                topLeftRadius = DimenUtils.dp2pxF(12f),
                bottomLeftRadius = 0F,
                bottomRightRadius = 0F,
            )
        }else{
            // The 8dp bottom padding leaves a gap under the bottom cap before the next item.
            setPadding(0, 0, 0, DimenUtils.dp2px(8))
            mViewBinding.viewBg.setShapeBackground(
                ContextCompat.getColor(context, R.color.common_card_FFFFFFFF),
                topRightRadius = 0F,
                topLeftRadius = 0F,
                bottomLeftRadius = DimenUtils.dp2pxF(12f),
                bottomRightRadius = DimenUtils.dp2pxF(12f),
            )
        }
    }

    /**
     * Finds the RecyclerCell that holds this view.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

}
