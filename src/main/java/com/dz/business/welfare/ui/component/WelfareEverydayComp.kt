/*
 * Lists a WelfareItem's everyday tasks: setData2 has the view model convert data.items into cells,
 * calls updateLoadMore on rvEverydayTask and then adds the cells. initListeners fetches the view
 * model and getServerCid disables nested scrolling on the list. A null item goes only to the base
 * setData2.
 */
package com.dz.business.welfare.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.welfare.data.WelfareItem
import com.dz.business.welfare.databinding.WelfareEverydayTaskBinding
import com.dz.business.welfare.vm.WelfareEverydayVM
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.component.obtainViewModel

/**
 * 视图
 */
class WelfareEverydayComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<WelfareEverydayTaskBinding, WelfareItem>(
    context, attrs, defStyleAttr
) {
    /**
     * Null until initListeners runs. Before that, convertItems is skipped and addCells receives
     * null.
     */
    private var vm: WelfareEverydayVM? = null

    override fun setData2(data: WelfareItem?) {
        super.setData2(data)
        data?.let {
            val cells = vm?.convertItems(data.items)
            mViewBinding.rvEverydayTask.updateLoadMore()
            mViewBinding.rvEverydayTask.addCells(cells)
        }
    }

    override fun initListeners() {
        vm = obtainViewModel(WelfareEverydayVM::class.java)
    }

    override fun getServerCid() {
        mViewBinding.rvEverydayTask.isNestedScrollingEnabled = false
    }

    override fun getStatus() {
    }
}
