package com.dz.business.personal.ui.page

import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.personal.base.BaseRldActivity
import com.dz.business.personal.data.RechargeRecordVo
import com.dz.business.personal.databinding.PersonalKdObtianRecordsActivityBinding
import com.dz.business.personal.ui.component.KdObtainRecordsItemComp
import com.dz.business.personal.vm.KdObtainRecordsActivityVM

class KdObtainRecordsActivity : BaseRldActivity() {
    /**
     * The refresh is triggered here, so setRecyclerView and setRefreshLayout must come before
     * refreshWithLoading.
     */
    override fun initStatusBar() {
        setRecyclerView(viewBinding.rvList)
        setRefreshLayout(viewBinding.dzRefreshLayout)
        viewModel.refreshWithLoading()
    }

    override fun createStatusComponent(): StatusComponent {
        return StatusComponent.create(this).attachWhenLaidOut(viewBinding.layoutTitle)
    }

    override fun buildItems(data: MutableList<Any?>) =
        ArrayList<RecyclerCell<*>>().apply {
            data.forEach {
                // The data list must hold only RechargeRecordVo. A different element type fails
                // the cast.
                add(createObtainRecordItem((it as RechargeRecordVo)))
            }
        }

    override fun onStateChanged(state: Int) {
        // Only states 1, 3 and 4 change the status view. State 4 with a null lastError posts
        // nothing.
        when (state) {
            1 -> viewModel.statusState.loading().post()
            3 -> {
                viewBinding.dzRefreshLayout.handleLoadMoreResult(false)
                viewModel.statusState.dataEmpty().setDes("暂无看点获得记录").post()
            }

            4 -> viewModel.lastError?.run {
                viewModel.statusState.netError(this).post()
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

}
