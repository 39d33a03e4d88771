/*
 * Builds the recycler cells for one page of search results. Each call returns cells for that page
 * only: an opening adorn (1), one cell per result book or an empty-state cell on an empty first
 * page, a closing adorn (0), and on page 1 a recommendation cell. Result books are also collected
 * across pages in books, which a page-1 call resets.
 */
package com.dz.business.search.vm

import app.recycler.cell.RecyclerCell
import com.dz.business.base.vm.ComponentVM
import com.dz.business.search.data.RecommendBookVo
import com.dz.business.search.data.SearchBookInfo
import com.dz.business.search.data.SearchResultBean
import com.dz.business.search.ui.component.SearchEmptyItem
import com.dz.business.search.ui.component.SearchHomeRecBookComp
import com.dz.business.search.ui.component.SearchItemAdornComp
import com.dz.business.search.ui.component.SearchResultListItem

/**
 * 搜索结果列表VM
 *
 */
class SearchResultVM : ComponentVM() {
    /**
     * 书籍结果列表
     */
    private var books = mutableListOf<SearchBookInfo>()

    /********************************
     * 列表Cell
     ********************************/
    private fun createBookItem(bean: SearchBookInfo): RecyclerCell<*> {
        return RecyclerCell<SearchBookInfo>().apply {
            type = SearchResultListItem::class.java
            // cellType 2 tags result-page cells; SearchAssociateVM uses 1 with the same item
            // class.
            bean.cellType = 2
            data = bean
        }
    }

    /**
     * 搜索结果列表空结果
     */
    private fun createEmptyItem(): RecyclerCell<*> {
        // Carries no data; the item class alone renders the empty state.
        return RecyclerCell<Any>().apply {
            type = SearchEmptyItem::class.java
        }
    }

    /**
     * 列表头部和尾部
     */
    private fun createAdornItem(adorn: Int): RecyclerCell<*> {
        return RecyclerCell<Int>().apply {
            type = SearchItemAdornComp::class.java
            data = adorn
        }
    }

    /**
     * 创建推荐书
     *
     * @param data 推荐书籍列表
     * @return 推荐Cell
     */
    private fun createRecBookItem(data: RecommendBookVo): RecyclerCell<*> {
        return RecyclerCell<RecommendBookVo>().apply {
            type = SearchHomeRecBookComp::class.java
            // 搜索结果页
            data.recommendType = 2
            this.data = data
        }
    }

    /**
     * *************************************
     * 列表构建
     * *************************************
     *
     * @param data 页码、搜索结果列表和推荐书籍列表
     * @return 列表
     */
    fun buildItems(
        data: SearchResultBean,
    ): MutableList<RecyclerCell<*>> {
        val cellList = ArrayList<RecyclerCell<*>>()
        val page = data.page
        // Page 1 starts a new search, so the collected books are dropped; later pages append to
        // them.
        if (page == 1) {
            books.clear()
        }
        val bookList = data.bookList
        // 列表头部
        cellList.add(createAdornItem(1))

        // A null or empty list on a later page adds nothing between header and footer, giving
        // [adorn 1, adorn 0].
        if (!bookList.isNullOrEmpty()) {
            bookList.forEach {
                // Each result bean is stamped with the keyword from the response.
                it.keyWord = data.keyWord
                cellList.add(createBookItem(it))
            }
            books.addAll(bookList)
        } else if (data.page == 1) {
            //第一页为空列表，显示空数据
            cellList.add(createEmptyItem())
        }

        // 列表尾部
        cellList.add(createAdornItem(0))

        // Recommendations follow only on page 1, and only when they contain books. Example: page 1
        // with two results gives [adorn 1, book, book, adorn 0, recommendations] with isEmpty
        // false. With no results it gives [adorn 1, empty, adorn 0, recommendations] with isEmpty
        // true.
        if (data.page == 1) {
            val recommendBookVo = data.recommendBookVo
            if (recommendBookVo != null) {
                recommendBookVo.keyWord = data.keyWord
                val recommends = recommendBookVo.bookList
                if (!recommends.isNullOrEmpty()) {
                    // isEmpty tells the recommendation cell whether the search itself found
                    // nothing.
                    recommendBookVo.isEmpty = bookList.isNullOrEmpty()
                    cellList.add(createRecBookItem(recommendBookVo))
                }
            }
        }
        return cellList
    }
}
