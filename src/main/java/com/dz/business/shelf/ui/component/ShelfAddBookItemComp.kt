/*
 * Draws the shelf's add-book tile, which opens the store tab of the main screen when its add
 * button is tapped. The tile is hidden but still takes up space while the shelf is in edit mode,
 * and a tap in that mode leaves edit mode first. The bound Int is handed to the base class and not
 * read here.
 */
package com.dz.business.shelf.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.base.main.MainMR
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.shelf.intent.EditBookMode
import com.dz.business.shelf.R
import com.dz.business.shelf.databinding.ShelfAddBookItemCompBinding
import com.dz.business.shelf.vm.ShelfVM
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.impl.applyTrackParams

class ShelfAddBookItemComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : UIConstraintComponent<ShelfAddBookItemCompBinding, Int>(
    context, attrs
) {
    override fun bindData(data2: Int?) {
        super.bindData(data2)
        // INVISIBLE rather than GONE keeps the tile's layout slot, so the surrounding layout does
        // not shift when edit mode toggles.
        mViewBinding.clRoot.setVisibility(if (ShelfVM.isEditMode()) View.INVISIBLE else View.VISIBLE)

    }

    override fun initView() {
        setShapeBackground(
            getColorCompat(R.color.common_card_FFFFFFFF),
        )
    }

    override fun initData() {

    }

    override fun initListener() {
        doAction(mViewBinding.ivAdd) {
            if (ShelfVM.isEditMode()) {
                // Posting false asks listeners to leave edit mode before the navigation starts.
                ShelfEvents.instance.editBookEvent
                    .postValue(EditBookMode(false))
            }

            MainMR.instance.main().apply { selectedTab = "store" }.start()
            it.applyTrackParams(elementContent = "", pType = "store")
        }
    }
}
