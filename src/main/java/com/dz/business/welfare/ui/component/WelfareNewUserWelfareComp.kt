/*
 * Lists a WelfareItem's new-user welfare tasks: setData2 has the view model convert data.items
 * into cells, calls updateLoadMore on rvNewUserWelfare and then adds the cells. initListeners
 * fetches the view model and getServerCid disables nested scrolling on the list. A null item goes
 * only to the base setData2.
 */
package com.dz.business.welfare.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.welfare.data.WelfareItem
import com.dz.business.welfare.databinding.WelfareNewUserWelfareBinding
import com.dz.business.welfare.vm.WelfareNewUserVM
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.component.obtainViewModel

/**
 * 视图
 */
class WelfareNewUserWelfareComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<WelfareNewUserWelfareBinding, WelfareItem>(
    context, attrs, defStyleAttr
) {
    /**
     * Null until initListeners runs. Before that, convertItems is skipped and addCells receives
     * null.
     */
    private var vm: WelfareNewUserVM? = null

    override fun setData2(data: WelfareItem?) {
        super.setData2(data)
        data?.let {
            val cells = vm?.convertItems(data.items)
            mViewBinding.rvNewUserWelfare.updateLoadMore()
            mViewBinding.rvNewUserWelfare.addCells(cells)
        }
    }

    override fun initListeners() {
        vm = obtainViewModel(WelfareNewUserVM::class.java)
    }

    override fun getServerCid() {
        mViewBinding.rvNewUserWelfare.isNestedScrollingEnabled = false
    }

    override fun getStatus() {
    }
}
