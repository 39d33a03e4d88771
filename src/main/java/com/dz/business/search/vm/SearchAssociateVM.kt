/*
 * Turns a list of SearchBookInfo beans into recycler cells, putting type-4 beans into an author
 * section and every other bean into a book result section, with SearchItemAdornComp cells (data 1
 * or 0) bracketing the sections. Cells follow the input order. setKeyWord stores the keyword that
 * buildItems copies onto every bean, so it should be called before buildItems.
 */
package com.dz.business.search.vm

import app.recycler.cell.RecyclerCell
import com.dz.business.base.vm.ComponentVM
import com.dz.business.search.data.SearchBookInfo
import com.dz.business.search.ui.component.SearchAuthorListItem
import com.dz.business.search.ui.component.SearchItemAdornComp
import com.dz.business.search.ui.component.SearchResultListItem

class SearchAssociateVM : ComponentVM() {
    private var keyWord: String? = null

    private fun createAuthorItem(bean: SearchBookInfo): RecyclerCell<*> {
        return RecyclerCell<SearchBookInfo>().apply {
            type = SearchAuthorListItem::class.java
            data = bean
        }
    }

    private fun createResultItem(bean: SearchBookInfo): RecyclerCell<*> {
        return RecyclerCell<SearchBookInfo>().apply {
            type = SearchResultListItem::class.java
            // cellType 1 tags result cells built here; SearchResultVM uses 2 with the same item
            // class.
            bean.cellType = 1
            data = bean
        }
    }

    private fun createAdornItem(adorn: Int): RecyclerCell<*> {
        return RecyclerCell<Int>().apply {
            type = SearchItemAdornComp::class.java
            data = adorn
        }
    }

    fun buildItems(bookList: List<SearchBookInfo>): MutableList<RecyclerCell<*>> {
        val cellList = ArrayList<RecyclerCell<*>>()
        // Empty input yields no cells at all, not even the closing adorn.
        if (bookList.isEmpty()) {
            return cellList
        }
        // 类型 4 为作者，其余为书籍结果
        val filter = bookList.filter { it.type != 4 }
        // The book section gets its opening adorn only when at least one non-author bean exists.
        if (filter.isNotEmpty()) {
            cellList.add(createAdornItem(1))
        }
        // Tracks whether the author section has been opened, so the adorn cells and the
        // isFirstAuthorItem flag go only on the first type-4 bean. Example: [book, author, author]
        // yields [adorn 1, book, adorn 0, adorn 1, author(first), author, adorn 0]. With only
        // authors, the leading book adorn is skipped, and the first author opens with a single
        // adorn 1.
        var isFirstAuthorItem = false
        bookList.forEach {
            it.keyWord = keyWord
            when (it.type) {
                4 -> {
                    // 作者列表头部
                    if (!isFirstAuthorItem) {
                        isFirstAuthorItem = true
                        it.isFirstAuthorItem = true
                        // Closes the book section before opening the author section, but only if a
                        // book section was opened.
                        if (filter.isNotEmpty()) {
                            cellList.add(createAdornItem(0))
                        }
                        cellList.add(createAdornItem(1))
                    }
                    cellList.add(createAuthorItem(it))
                }
                else -> {
                    // 结果列表项
                    cellList.add(createResultItem(it))
                }
            }
        }
        // 列表尾部
        cellList.add(createAdornItem(0))

        return cellList
    }

    fun setKeyWord(key: String?) {
        keyWord = key
    }

}
