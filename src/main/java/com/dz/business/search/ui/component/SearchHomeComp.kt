/*
 * Hosts the search home page as a recycler list whose cells SearchHomeVM builds from a
 * SearchHomeBean. The view model is obtained in initRootView and must exist before
 * bindLifecycleOwner runs. That method subscribes to its history LiveData and pushes each new
 * history list into every existing SearchHomeHistoryComp cell. showHomeData runs updateLoadMore
 * and appends freshly built cells, while scrollToTop is a separate call. Starting a scroll calls
 * NightModeManager.hintKeyboard with the host activity.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.search.data.SearchHomeBean
import com.dz.business.search.databinding.SearchHomeCompBinding
import com.dz.business.search.vm.SearchHomeVM
import com.dz.foundation.base.utils.NightModeManager
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import viewext.activity
import app.component.obtainViewModel

class SearchHomeComp : UIConstraintComponent<SearchHomeCompBinding, String> {
    var mViewModel: SearchHomeVM? = null

    constructor(
        context: Context,
    ) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        @AttrRes defStyleAttr: Int,
    ) : super(context, attrs, defStyleAttr)

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Without this assignment, the history observer in bindLifecycleOwner is never registered
        // and showHomeData passes null items to addCells.
        mViewModel = obtainViewModel(SearchHomeVM::class.java)
    }

    override fun bindLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        super.bindLifecycleOwner(lifecycleOwner)
        // The observer is tied to lifecycleOwner, so it stops receiving updates once that owner is
        // destroyed.
        mViewModel?.historyLiveData?.observe(lifecycleOwner) { list ->
            val allCells = mViewBinding.rvSearchHome.allCells
            // History that arrives before any cells exist is dropped, not kept for later; only
            // cells already built from home data are updated.
            if (allCells.isNullOrEmpty()) return@observe
            allCells.forEach { cell ->
                if (cell.cellClass == SearchHomeHistoryComp::class.java) {
                    mViewBinding.rvSearchHome.updateCell(cell, list)
                }
            }
        }
    }

    override fun initListeners() {

    }

    override fun getServerCid() {
        mViewBinding.rvSearchHome.itemAnimator = null
    }

    override fun getStatus() {
        mViewBinding.rvSearchHome.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    NightModeManager.hintKeyboard(this@SearchHomeComp.activity)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })
    }

    fun showHomeData(data: SearchHomeBean) {
        // Unlike showAssociates, this does not scroll to the top; callers use scrollToTop for
        // that.
        mViewBinding.rvSearchHome.updateLoadMore()
        val items = mViewModel?.buildHomeItems(data)
        mViewBinding.rvSearchHome.addCells(items)
    }

    fun scrollToTop() {
        mViewBinding.rvSearchHome.scrollToPosition(0)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun getRecyclerView(): DzRecyclerView {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerCell(): RecyclerCell<*> {
        return CellExposeUtils.findCell(this)
    }

}
