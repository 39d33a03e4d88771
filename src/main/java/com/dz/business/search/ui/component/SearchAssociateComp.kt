/*
 * Shows search association suggestions in a recycler list, with a view model obtained in
 * initRootView turning each SearchAssociateBean into cells. showAssociates depends on that view
 * model: it runs updateLoadMore on the list, jumps to the top, hands the keyword to the view
 * model, then builds the items and appends them. clearAssociates only runs the updateLoadMore
 * step. Scrolling the list away from idle calls NightModeManager.hintKeyboard with the host
 * activity.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.search.data.SearchAssociateBean
import com.dz.business.search.databinding.SearchAssociateCompBinding
import com.dz.business.search.vm.SearchAssociateVM
import com.dz.foundation.base.utils.NightModeManager
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import viewext.activity
import app.component.obtainViewModel

class SearchAssociateComp : UIConstraintComponent<SearchAssociateCompBinding, String> {
    private var viewModel: SearchAssociateVM? = null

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

    /**
     * Does nothing while viewModel is null, so it must follow initRootView. The keyword is set
     * before buildItems, so the view model already holds it when the items are built.
     */
    fun showAssociates(data: SearchAssociateBean) {
        viewModel?.let {
            mViewBinding.rlAssociate.updateLoadMore()
            mViewBinding.rlAssociate.scrollToPosition(0)
            it.setKeyWord(data.keyWord)
            val items = it.buildItems(data.suggestVoList)
            mViewBinding.rlAssociate.addCells(items)
        }
    }

    fun clearAssociates() {
        mViewBinding.rlAssociate.updateLoadMore()
    }

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        super.initRootView(context, attrs, defStyleAttr)
        // Stored once here and read again on every showAssociates call.
        viewModel = obtainViewModel(SearchAssociateVM::class.java)
    }

    override fun initListeners() {

    }

    override fun getServerCid() {
        // With no item animator, new cells appear without change animations.
        mViewBinding.rlAssociate.itemAnimator = null
    }

    override fun getStatus() {
        mViewBinding.rlAssociate.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires for both dragging and settling, never for the return to idle.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    NightModeManager.hintKeyboard(this@SearchAssociateComp.activity)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })
    }

    /**
     * These three overrides look up this view's adapter position, parent list and cell through
     * CellExposeUtils.
     */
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
