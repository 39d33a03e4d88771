/*
 * Shows a titled group of recommended books, each drawn by SearchHomeRecBookItem in the rlRecBook
 * list. bindData builds one RecyclerCell per book and swaps them in for the old cells. Before the
 * cells are built, each book copies the parent's keyWord and recommendType, which the item later
 * reads to fill its tracking node. The "all" label and the arrow both route to the group's
 * actionUrl. The three recycler overrides hand off to CellExposeUtils, so the component can find
 * its own cell, parent list and adapter position.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.annotation.AttrRes
import activity.findActivity
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.search.data.RecommendBookVo
import com.dz.business.search.data.SearchBookInfo
import com.dz.business.search.databinding.SearchHomeRecBookCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.NightModeManager
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.common.router.SchemeRouter

class SearchHomeRecBookComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<SearchHomeRecBookCompBinding, RecommendBookVo>(
    context,
    attrs,
    defStyleAttr
) {

    override fun initListeners() {

    }

    override fun bindData(vo: RecommendBookVo?) {
        super.bindData(vo)

        // A null vo leaves the old cells and title in place. A vo with a null or empty bookList
        // still clears the list, because removeAllCells runs and an empty list is added.
        vo?.let {
            val cellList = buildBookCells(it)
            // Removing first keeps a repeat bind of the same vo from adding the books a second
            // time.
            mViewBinding.rlRecBook.removeAllCells()
            mViewBinding.rlRecBook.addCells(cellList)
            mViewBinding.tvTitle.text = it.title
        }
    }


    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    /**
     * Never returns null. A null vo, or a null or empty bookList, gives an empty list. The books
     * are changed in place, so the vo's own SearchBookInfo objects keep the copied fields
     * afterwards.
     */
    fun buildBookCells(
        recommendBookVo: RecommendBookVo?
    ): MutableList<RecyclerCell<*>> {
        val cellList = mutableListOf<RecyclerCell<*>>()
        recommendBookVo?.let { vo ->
            val bookList = vo.bookList
            if (!bookList.isNullOrEmpty()) {
                bookList.forEach {
                    // The item's tracking code reads these two copied fields to choose between
                    // ranking values and no-result values.
                    it.keyWord = vo.keyWord
                    it.recommendType = vo.recommendType
                    val childCell = buildBookCell(it)
                    cellList.add(childCell)
                }
            }
        }
        return cellList
    }

    fun buildBookCell(searchBookInfo: SearchBookInfo): RecyclerCell<*> {
        val childCell = RecyclerCell<SearchBookInfo>()
        // The cell renders as a SearchHomeRecBookItem, and that item receives this SearchBookInfo
        // through its bindData.
        childCell.setCellClass(SearchHomeRecBookItem::class.java)
        childCell.data = searchBookInfo
        return childCell
    }

    override fun getServerCid() {
        // Adds 8dp above the group and zeroes the other three sides.
        setPadding(0, DimenUtils.dp2px(8), 0, 0)
    }

    override fun getStatus() {
        setClickListener(mViewBinding.tvAll) {
            // mData is read at click time, so the route follows the latest bind. A null or empty
            // actionUrl makes the click do nothing.
            if (!TextUtils.isEmpty(mData?.actionUrl)) {
                NightModeManager.hideSoftInput(findActivity())
                SchemeRouter.routeUrl(mData?.actionUrl)
            }
        }
        // The arrow repeats the label's check and route, so both react the same way.
        setClickListener(mViewBinding.imgArrow) {
            if (!TextUtils.isEmpty(mData?.actionUrl)) {
                NightModeManager.hideSoftInput(findActivity())
                SchemeRouter.routeUrl(mData?.actionUrl)
            }
        }
    }

}
