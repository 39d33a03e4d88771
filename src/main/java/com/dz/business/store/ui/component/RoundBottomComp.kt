/*
 * A placeholder row backed by StoreGroupBottomCompBinding. All four hooks are empty, and setData2
 * skips the base call, so a bound item is never handed to the base component.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.store.databinding.StoreGroupBottomCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class RoundBottomComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    UIConstraintComponent<StoreGroupBottomCompBinding, Any>(context, attrs, defStyleAttr) {

    override fun initListeners() {

    }

    override fun setData2(data: Any?) {

    }

    override fun getStatus() {

    }

    override fun getServerCid() {

    }
}
