/*
 * Draws a read-duration panel. setData posts bindDuration, which sizes the side margins from the
 * view's width, sets one grid column per sub-item, adds cells built by the view model and sets the
 * progress bar to read minutes out of total minutes.
 */
package com.dz.business.welfare.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dz.business.welfare.data.DailySubItem
import com.dz.business.welfare.databinding.WelfareReadDurationBinding
import com.dz.business.welfare.vm.WelfareReadDurationVM
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.component.obtainViewModel

/**
 * 视图
 * desc   : 阅读时长
 */
class WelfareReadDurationComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<WelfareReadDurationBinding, Any>(
    context, attrs, defStyleAttr
) {
    private var vm: WelfareReadDurationVM? = null

    override fun initListeners() {
        vm = obtainViewModel(WelfareReadDurationVM::class.java)
    }

    override fun getServerCid() {
    }

    override fun getStatus() {
    }

    /**
     * Each side margin is a third of one item's share of the width. For example, a width of 900
     * with 3 items gives 900 / 3 / 3 = 100 px.
     */
    private fun bindDuration(subItems: List<DailySubItem>, totalMinutes: Long, readMinutes: Long) {
        // 三分之一个数据数量长度
        val leftAndRight = width / subItems.size / 3
        (mViewBinding.rvReadDuration.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            leftAndRight, 0, leftAndRight, 0
        )
        val span = subItems.size
        mViewBinding.rvReadDuration.setGridSpanCount(span)
        val cells = vm?.convertItems(subItems)
        mViewBinding.rvReadDuration.updateLoadMore()
        mViewBinding.rvReadDuration.addCells(cells)
        // toInt keeps only the low 32 bits of each Long minute count.
        mViewBinding.pb.max = totalMinutes.toInt()
        mViewBinding.pb.progress = readMinutes.toInt()
    }

    fun setData(subItems: List<DailySubItem>, totalMinutes: Long, readMinutes: Long) {
        // Posting runs the binding on a later turn of the UI queue, which gives layout a chance to
        // set width first.
        post {
            bindDuration(subItems, totalMinutes, readMinutes)
        }
    }
}
