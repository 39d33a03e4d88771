/*
 * Lists RechargeRecordVo entries with pull-to-refresh and paging through BaseRldActivity.
 * initStatusBar binds the views and triggers the first refresh, and buildItems wraps every record
 * in a cell rendered by KdObtainRecordsItemComp. onStateChanged maps the base class's state codes
 * to loading, empty or error views.
 */
package com.dz.business.personal.ui.page

import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.personal.base.BaseRldActivity
import com.dz.business.personal.data.KdObtainRecordsBean
import com.dz.business.personal.data.RechargeRecordVo
import com.dz.business.personal.databinding.PersonalKdObtianRecordsActivityBinding
import com.dz.business.personal.ui.component.KdObtainRecordsItemComp
import com.dz.business.personal.vm.KdObtainRecordsActivityVM

class KdObtainRecordsActivity : BaseRldActivity<PersonalKdObtianRecordsActivityBinding, KdObtainRecordsActivityVM, KdObtainRecordsBean, RechargeRecordVo>() {
    override fun initStatusBar() {
        setRecyclerView(mViewBinding.rvList)
        // The refresh layout must be registered before refresh() so the base class has both views
        // when data arrives.
        setRefreshLayout(mViewBinding.dzRefreshLayout)
        mViewModel.refresh()
    }

    override fun createStatusComponent(): StatusComponent {
        return StatusComponent.create(this).attachWhenLaidOut(mViewBinding.layoutTitle)
    }

    override fun buildItems(data: List<RechargeRecordVo>) =
        ArrayList<RecyclerCell<*>>().apply {
            // Records map one-to-one onto cells, keeping their order.
            data.forEach {
                add(createObtainRecordItem(it))
            }
        }

    /**
     * States other than 1, 3 and 4 are ignored here.
     */
    override fun onStateChanged(state: Int) {
        when (state) {
            1 -> mViewModel.statusState.showLoading().dispatch()
            3 -> {
                // For state 3, load-more is closed with false before the fixed empty message is
                // dispatched.
                mViewBinding.dzRefreshLayout.handleLoadMoreResult(false)
                mViewModel.statusState.showEmpty().setMessage("暂无看点获得记录").dispatch()
            }

            // The error view appears only if lastError holds a value.
            4 -> mViewModel.lastError?.run {
                mViewModel.statusState.showError(this).dispatch()
            }
        }
    }

    fun createObtainRecordItem(bean: RechargeRecordVo): RecyclerCell<*> {
        return RecyclerCell<RechargeRecordVo>().apply {
            setCellClass(KdObtainRecordsItemComp::class.java)
            setData(bean)
        }
    }

    override fun initLast() {
    }

    override fun initFragment() {
    }
}
