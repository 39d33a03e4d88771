/*
 * Shows one ColumnItem as an icon, a title and a red dot. setData2 fills the views from the item,
 * clearRedDot resets the item's flag and hides the dot, and the click handler set in getServerCid
 * reads the bound item's action.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.store.R
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.databinding.StoreIconTextCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import ui.imageload.loadImage
import app.toast.ToastUtils

class IconTextComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<StoreIconTextCompBinding, ColumnItem>(context, attrs, defStyleAttr) {

    override fun initListeners() {
    }

    override fun setData2(item: ColumnItem?) {
        super.setData2(item)
        item?.apply {
            mViewBinding.ivIcon.loadImage(
                this.img,
                R.drawable.bbase_bg_default_book_pendant
            )
            mViewBinding.tvTitle.text = this.title
            // Only the value 1 shows the dot. Any other value, including 0 after clearRedDot,
            // hides it with GONE.
            if (isHasRedDot == 1) {
                mViewBinding.redDot.visibility = VISIBLE
            } else {
                mViewBinding.redDot.visibility = GONE
            }
        }
    }

    fun clearRedDot() {
        // Resetting the flag on the stored item keeps the dot hidden if that same item is bound
        // again. INVISIBLE here, unlike GONE, keeps the dot's space.
        mData?.isHasRedDot = 0
        mViewBinding.redDot.visibility = INVISIBLE
    }

    override fun getStatus() {

    }

    override fun getServerCid() {
        // The handler reads mData at click time, so it uses whichever item was bound last.
        setClickListener(this) {
            ToastUtils.showIfNotEmpty(mData?.action)
        }
    }
}
