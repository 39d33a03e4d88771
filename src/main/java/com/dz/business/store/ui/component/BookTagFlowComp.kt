/*
 * Rebuilds a book card's tag row from a list of strings, one label component per tag, and hides
 * the row when there are none.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.base.databinding.BbaseTagFlowLayoutCompBinding
import com.dz.business.store.data.LabelData
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/** The tags of a book card (flTag): one BookLabelComp per tag; no tags hides the row. */
class BookTagFlowComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    UIConstraintComponent<BbaseTagFlowLayoutCompBinding, List<String>>(context, attrs) {

    override fun bindData(data: List<String>?) {
        mViewBinding.flowLayout.removeAllViews()
        if (data.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        data.forEach { mViewBinding.flowLayout.addView(BookLabelComp(context).apply { setData2(LabelData(it)) }) }
        // This sets the row visible on every non-empty bind, because a component hidden by an
        // earlier empty list would otherwise stay gone.
        visibility = View.VISIBLE
    }
}
