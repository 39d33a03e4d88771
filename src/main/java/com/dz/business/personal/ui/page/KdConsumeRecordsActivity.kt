/*
 * Shows a refreshable, paged list of ConsumeRecordVo entries on top of BaseRldActivity. The
 * recycler view and refresh layout are handed to the base class, and then the first refresh
 * starts. Each record becomes a RecyclerCell drawn by KdConsumeRecordsComp, and numeric list
 * states are shown through the status component.
 */
package com.dz.business.personal.ui.page

import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.personal.base.BaseRldActivity
import com.dz.business.personal.data.KdConsumeRecordsBean
import com.dz.business.personal.data.ConsumeRecordVo
import com.dz.business.personal.databinding.PersonalKdConsumeRecordsActivityBinding
import com.dz.business.personal.ui.component.KdConsumeRecordsComp
import com.dz.business.personal.vm.KdConsumeRecordsActivityVM

class KdConsumeRecordsActivity : BaseRldActivity<PersonalKdConsumeRecordsActivityBinding, KdConsumeRecordsActivityVM, KdConsumeRecordsBean, ConsumeRecordVo>() {
    override fun initStatusBar() {
        // Setup happens in initStatusBar: the views are registered first, then refresh() loads the
        // first page.
        setRecyclerView(mViewBinding.rvList)
        setRefreshLayout(mViewBinding.dzRefreshLayout)
        mViewModel.refresh()
    }

    override fun createStatusComponent(): StatusComponent {
        // Status views attach relative to layoutTitle once it has been laid out.
        return StatusComponent.create(this).attachWhenLaidOut(mViewBinding.layoutTitle)
    }

    override fun buildItems(data: List<ConsumeRecordVo>) =
        ArrayList<RecyclerCell<*>>().apply {
            // One cell per record in the same order; an empty list gives no cells.
            data.forEach {
                add(createConsumeRecordItem(it))
            }
        }

    /**
     * Only states 1, 3 and 4 change the status view, and any other state leaves it as it is.
     */
    override fun onStateChanged(state: Int) {
        when (state) {
            1 -> mViewModel.statusState.showLoading().dispatch()
            3 -> {
                // The empty state first ends load-more with false, then shows a fixed empty
                // message.
                mViewBinding.dzRefreshLayout.handleLoadMoreResult(false)
                mViewModel.statusState.showEmpty().setMessage("暂无看点消费记录").dispatch()
            }

            // The error state shows nothing when lastError is null.
            4 -> mViewModel.lastError?.run {
                mViewModel.statusState.showError(this).dispatch()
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

    override fun initFragment() {
    }
}
