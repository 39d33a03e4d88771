/*
 * Lists a WelfareItem's achievement tasks: setData2 has the view model turn data.items into cells,
 * refreshes rvAchievementTask with updateLoadMore and then appends the cells with addCells.
 * initListeners fetches the view model, and getServerCid turns off the list's nested scrolling.
 */
package com.dz.business.welfare.ui.component

import android.content.Context
import android.util.AttributeSet
import com.dz.business.welfare.data.WelfareItem
import com.dz.business.welfare.databinding.WelfareAchievementTaskBinding
import com.dz.business.welfare.vm.WelfareAchievementVM
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.component.obtainViewModel

class WelfareAchievementTaskComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<WelfareAchievementTaskBinding, WelfareItem>(
    context, attrs, defStyleAttr
) {
    /**
     * Stays null until initListeners runs; while it is null, convertItems is skipped and cells is
     * null.
     */
    private var vm: WelfareAchievementVM? = null

    override fun setData2(data: WelfareItem?) {
        super.setData2(data)
        data?.let {
            val cells = vm?.convertItems(data.items)
            mViewBinding.rvAchievementTask.updateLoadMore()
            mViewBinding.rvAchievementTask.addCells(cells)
        }
    }

    override fun initListeners() {
        vm = obtainViewModel(WelfareAchievementVM::class.java)
    }

    override fun getServerCid() {
        mViewBinding.rvAchievementTask.isNestedScrollingEnabled = false
    }

    override fun getStatus() {
    }
}
