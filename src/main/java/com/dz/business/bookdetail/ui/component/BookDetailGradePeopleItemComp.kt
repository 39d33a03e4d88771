/*
 * Shows one row of a rating breakdown: setData makes a number of star icons visible and fills a
 * progress bar with the given max and progress. The recycler accessors hand this view to
 * CellExposeUtils to find its cell, parent list and adapter position.
 */
package com.dz.business.bookdetail.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.bookdetail.databinding.BookdetailGradePeopleItemBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

/**
 * 书籍详情 评价打分组件
 */
class BookDetailGradePeopleItemComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<BookdetailGradePeopleItemBinding, Any>(
    context, attrs, defStyleAttr
) {

    override fun initListeners() {

    }

    public override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    public override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    public override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    public override fun getServerCid() {

    }

    public override fun getStatus() {

    }

    /**
     * Stars are listed from ivStar5 down to ivStar1, and the first 5 - index are made visible;
     * e.g. index 2 shows ivStar5, ivStar4 and ivStar3. An index of 5 or more shows none, and no
     * star is set hidden here.
     */
    private fun setStar(index: Int) {
        val starList = ArrayList<ImageView>()
        starList.add(mViewBinding.ivStar5)
        starList.add(mViewBinding.ivStar4)
        starList.add(mViewBinding.ivStar3)
        starList.add(mViewBinding.ivStar2)
        starList.add(mViewBinding.ivStar1)
        for (i in 0 until 5 - index) {
            starList[i].visibility = View.VISIBLE
        }
    }

    fun setData(index: Int, max: Int, progress: Int) {
        setStar(index)
        // max is set before progress, so the progress is measured against the new max.
        mViewBinding.pb.max = max
        mViewBinding.pb.progress = progress
    }

}
