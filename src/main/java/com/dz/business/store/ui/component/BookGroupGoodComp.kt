/*
 * Fills a titled block of books through the inner grid component bookComp. With four or fewer
 * books, all of them are shown and the action area is hidden. With more than four, a window of
 * four is shown, and each click on llAction moves the window forward through the list.
 * fourSortBooks and sortIndex keep that window between binds and clicks.
 */
package com.dz.business.store.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dz.business.store.data.GoodBookCellData
import com.dz.business.store.data.StyleGridData
import com.dz.business.store.data.ColumnItem
import com.dz.business.store.databinding.StoreGroupGoodCompBinding
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

/**
 * 书籍超过4本时，点击操作区轮换展示其中的4本
 * @property fourSortBooks MutableList<ColumnItem>
 * @property sortIndex Int
 */
class BookGroupGoodComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<StoreGroupGoodCompBinding, GoodBookCellData>(context, attrs, defStyleAttr) {

    companion object {
        private const val MAX_GOOD_BOOKS = 4
    }

    // 当前展示的4本书
    private val fourSortBooks = ArrayList<ColumnItem>()
    // 下一本要展示的书籍下标
    private var sortIndex = 0

    override fun getServerCid() {

    }

    override fun initListeners() {

    }

    override fun getStatus() {

        // Each click refills the window from the current books and passes it to the grid again.
        setClickListener(mViewBinding.llAction) {
            mData?.let {
                setFourSortBook(it.books)
                mViewBinding.bookComp.setData2(StyleGridData(fourSortBooks, it.style))
            }
        }
    }

    override fun setData2(data: GoodBookCellData?) {
        super.setData2(data)
        data?.let {
            mViewBinding.run {
                tvTitle.text = it.header.title
                tvAction.text = it.header.action
                // With exactly four or fewer books there is nothing to rotate, so the action area
                // is hidden and every book is shown.
                if (it.books.size <= MAX_GOOD_BOOKS) {
                    llAction.visibility = View.GONE
                    bookComp.setData2(StyleGridData(it.books, it.style))
                } else {
                    // The window is refilled only when it is empty or not full. Later binds keep
                    // the four books already on show instead of moving forward.
                    if (fourSortBooks.isEmpty() || fourSortBooks.size < MAX_GOOD_BOOKS) {
                        setFourSortBook(it.books)
                    }
                    bookComp.setData2(StyleGridData(fourSortBooks, it.style))

                }
            }
        }
    }

    /**
     * 从books中依次轮换取出4本书
     * @param books MutableList<ColumnItem>
     */
    private fun setFourSortBook(books: MutableList<ColumnItem>) {
        // The window is filled in place, wrapping to the start. For example, with 6 books and
        // sortIndex 0, it takes books 0 to 3 and leaves sortIndex at 4. The next call takes 4, 5,
        // 0 and 1, leaving sortIndex at 2.
        fourSortBooks.clear()
        for (index in 0 until MAX_GOOD_BOOKS) {
            fourSortBooks.add(books[sortIndex])
            sortIndex++
            if (sortIndex > books.size - 1) {
                sortIndex = 0
            }
        }
    }

    override fun getRecyclerCell(): RecyclerCell<*>? =
        CellExposeUtils.findCell(this)

    override fun getRecyclerViewItemPosition(): Int =
        CellExposeUtils.getAdapterPosition(this)

    override fun getRecyclerView(): DzRecyclerView? =
        CellExposeUtils.getParentRecyclerView(this)


}
