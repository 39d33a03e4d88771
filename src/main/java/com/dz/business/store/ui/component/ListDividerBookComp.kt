/*
 * Shows a fixed divider row from the StoreDividerBookCompBinding layout and accepts any data type.
 * Every hook is empty except setData2, which only passes the item on to the base component.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.store.databinding.StoreDividerBookCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class ListDividerBookComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    UIConstraintComponent<StoreDividerBookCompBinding, Any>(context, attrs, defStyleAttr) {

    override fun initListeners() {
    }

    override fun setData2(data: Any?) {
        super.setData2(data)
    }

    override fun getServerCid() {
    }

    override fun getStatus() {
    }
}
