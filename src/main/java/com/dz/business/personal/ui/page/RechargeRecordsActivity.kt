/*
 * Pages recharge order records through the BaseRldActivity base, which is given the recycler view
 * and refresh layout and then asked to refresh. Each OrderRecordVo becomes a RecyclerCell rendered
 * by RecordItemComp. The base's numeric state codes are mapped to the status component's loading,
 * empty and error views.
 */
package com.dz.business.personal.ui.page

import androidx.lifecycle.LifecycleOwner
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.personal.base.BaseRldActivity
import com.dz.business.personal.data.OrderRecordVo
import com.dz.business.personal.data.RechargeRecords
import com.dz.business.personal.databinding.PersonalRechargeRecordsActivityBinding
import com.dz.business.personal.vm.RechargeRecordsVM
import com.dz.business.personal.ui.component.RecordItemComp

class RechargeRecordsActivity : BaseRldActivity<PersonalRechargeRecordsActivityBinding, RechargeRecordsVM, RechargeRecords, OrderRecordVo>() {

    /**
     * The list and refresh layout are registered before refresh, so loaded data has views to
     * reach.
     */
    override fun initStatusBar() {
        //rv
        setRecyclerView(mViewBinding.rvList)
        //rls
        setRefreshLayout(mViewBinding.dzRefreshLayout)
        mViewModel.refresh()
    }

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        super.onUiLifecycleBound(lifecycleOwner)
    }

    override fun createStatusComponent(): StatusComponent {
        // The status views attach to the title layout once it has been laid out.
        return StatusComponent.create(this).attachWhenLaidOut(mViewBinding.layoutTitle)
    }

    override fun initLast() {

    }

    /**
     * Items keep the input order, one cell per record, and an empty list yields no cells.
     */
    override fun buildItems(data: List<OrderRecordVo>): List<RecyclerCell<*>> {
        val result = mutableListOf<RecyclerCell<*>>()
        for (e in data) {
            result.add(toRecordItem(e))
        }
        return result
    }

    override fun onStateChanged(state: Int) {
        // Code 1 shows loading, 3 shows the empty message and 4 shows the last error only if one
        // exists, while other codes leave the status view unchanged.
        when (state) {
            3 -> {
                mViewModel.statusState.showEmpty().setMessage("暂无充值订单记录").dispatch()
            }
            4 -> {
                mViewModel.lastError?.let {
                    mViewModel.statusState.showError(it).dispatch()
                }
            }
            1 -> {
                mViewModel.statusState.showLoading().dispatch()
            }
        }
    }

    fun toRecordItem(vo: OrderRecordVo): RecyclerCell<*> {
        val cell = RecyclerCell<OrderRecordVo>()
        cell.setCellClass(RecordItemComp::class.java)
        cell.setData(vo)
        return cell
    }

    override fun initFragment() {
    }
}
