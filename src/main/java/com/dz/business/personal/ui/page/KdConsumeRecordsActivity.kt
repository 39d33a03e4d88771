package com.dz.business.personal.ui.page

import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.personal.base.BaseRldActivity
import com.dz.business.personal.data.ConsumeRecordVo
import com.dz.business.personal.databinding.PersonalKdConsumeRecordsActivityBinding
import com.dz.business.personal.ui.component.KdConsumeRecordsComp
import com.dz.business.personal.vm.KdConsumeRecordsActivityVM

class KdConsumeRecordsActivity : BaseRldActivity() {
    /**
     * Loading starts here, so the list and refresh layout must be attached before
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
                // Every item must be a ConsumeRecordVo. Any other type throws ClassCastException.
                add(createConsumeRecordItem((it as ConsumeRecordVo)))
            }
        }

    override fun onStateChanged(state: Int) {
        // 1 shows loading. 3 stops load-more and shows the empty state. 4 shows the error only
        // when lastError is non-null. Other states are ignored.
        when (state) {
            1 -> viewModel.statusState.loading().post()
            3 -> {
                viewBinding.dzRefreshLayout.handleLoadMoreResult(false)
                viewModel.statusState.dataEmpty().setDes("暂无看点消费记录").post()
            }

            4 -> viewModel.lastError?.run {
                viewModel.statusState.netError(this).post()
            }
        }
    }

    fun createConsumeRecordItem(bean: ConsumeRecordVo): RecyclerCell<*> {
        return RecyclerCell<ConsumeRecordVo>().apply {
            setCellClass(KdConsumeRecordsComp::class.java)
            setData(bean)
        }
    }

    override fun initLast() {
    }

}
