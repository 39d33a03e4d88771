/*
 * Drives a paged, filterable category detail list. getCategoryDetailData requests one page with
 * the chosen filters and posts the raw response to detailData. buildItems turns such a response
 * into a filter cell, book cells or an empty-state cell. buildItems also keeps the latest filter
 * options in conditionBean and accumulates books across pages in bookList. The getSelected methods
 * and getSelectedText read conditionBean to rebuild the request and the filter summary. Page 1
 * resets the accumulated books and is the only page that shows the full-page loading state.
 */
package com.dz.business.category.vm

import android.text.TextUtils
import app.category.CategoryApi
import com.dz.business.base.category.intent.CategoryDetailIntent
import com.dz.business.base.data.bean.BaseBookInfo
import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.category.data.BookStatusBean
import com.dz.business.category.data.CategoryBookBean
import com.dz.business.category.data.CategoryConditionBean
import com.dz.business.category.data.CategoryDetailBean
import com.dz.business.category.data.SortBean
import com.dz.business.category.data.WordNumBean
import com.dz.business.category.ui.component.CategoryBookEmptyComp
import com.dz.business.category.ui.component.CategoryBookNetErrorComp
import com.dz.business.category.ui.component.CategoryDetailBookItem
import com.dz.business.category.ui.component.CategoryFilterComp
import com.dz.business.track.trace.toSourceNode
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.withCharset
import androidx.lifecycle.MutableLiveData
import app.recycler.cell.RecyclerCell

class CategoryDetailVM : PageVM<CategoryDetailIntent>(),
    EventCallbackHost<RequestEventListener> {

    /**
     * 分类筛选数据
     */
    var conditionBean: CategoryConditionBean? = null

    /**
     * Receives the raw response of each successful request for every page, so observers get page 1
     * and later pages alike.
     */
    var detailData = MutableLiveData<CategoryDetailBean>()

    /**
     * Holds the books from every page since the last page-1 response, in arrival order, and only
     * buildItems changes it.
     */
    var bookList = mutableListOf<BaseBookInfo>()

    fun createEmptyComp(): RecyclerCell<*> {
        val recyclerCell = RecyclerCell<String>()
        recyclerCell.setCell(CategoryBookEmptyComp::class.java)
        recyclerCell.data = ""
        return recyclerCell
    }

    fun createBookItem(book: CategoryBookBean): RecyclerCell<*> {
        val recyclerCell = RecyclerCell<CategoryBookBean>()
        recyclerCell.setCell(CategoryDetailBookItem::class.java)
        recyclerCell.data = book
        return recyclerCell
    }

    /**
     * The retry listener travels with the cell to the error component.
     */
    fun createNetErrorComp(actionListener: CategoryBookNetErrorComp.RetryActionListener): RecyclerCell<*> {
        val recyclerCell = RecyclerCell<String>()
        recyclerCell.setCell(CategoryBookNetErrorComp::class.java)
        recyclerCell.data = ""
        recyclerCell.setCellListener(actionListener)
        return recyclerCell
    }

    /**
     * Returns an empty list for a null bean. Otherwise the filter cell comes first when the
     * response has filter options, and it replaces conditionBean, followed by one cell per book.
     */
    fun buildItems(bean: CategoryDetailBean?, actionListener: CategoryFilterComp.CategoryFilterListener): List<RecyclerCell<*>> {
        val recyclerCells = mutableListOf<RecyclerCell<*>>()
        if(bean != null){
            //筛选
            bean.categorySecondVo?.let {
                this.conditionBean = it
                recyclerCells.add(createFilterComp(it, actionListener))
            }
            //page 1 刷新
            if (bean.page == 1) {
                // Clearing on page 1 keeps bookList from mixing results of an earlier filter or
                // refresh with the new first page.
                bookList.clear()
            }
            //书籍列表
            val beanList = bean.bookList
            if (!beanList.isNullOrEmpty()) {
                for (i in beanList) {
                    // Each book is tagged with a source node derived from the route intent, or
                    // with null when there is no route intent.
                    i.sourceNode = this.routeIntent?.toSourceNode()
                    recyclerCells.add(createBookItem(i))
                }
                this.bookList.addAll(beanList)
            } else {
                // Only an empty first page shows the empty-state cell. An empty later page adds no
                // book cells, which leaves just the filter cell if one came back.
                if (bean.page == 1) {
                    //空页面
                    recyclerCells.add(createEmptyComp())
                }
            }
        }
        return recyclerCells
    }

    fun createFilterComp(bean: CategoryConditionBean, listener: CategoryFilterComp.CategoryFilterListener): RecyclerCell<*> {
        val recyclerCell = RecyclerCell<CategoryConditionBean>()
        recyclerCell.setCell(CategoryFilterComp::class.java)
        recyclerCell.data = bean
        recyclerCell.setCellListener(listener)
        return recyclerCell
    }

    /**
     * The category id, isHasCondition, the three filters, the page and the route's twoCategoryName
     * all go into the request.
     */
    fun getCategoryDetailData(categoryId: String?, isHasCondition: Int, bookStatus: Int?, wordNum: Int?, sort: Int?, page: Int) {
        CategoryApi.instance.getCategoryDetail()
            .withCondition(categoryId, isHasCondition, bookStatus, wordNum, sort,page, routeIntent?.twoCategoryName)
            .withCharset(pageName)
            .onStart {
                // Only the first page shows the page-level loading state, but both success and
                // error hide it.
                if (page == 1) {
                    statusState.showLoading().dispatch()
                }
            }
            .onSuccess {
                detailData.value = it.data
                statusState.hide().dispatch()
            }
            .onError {
                statusState.hide().dispatch()
                // The second argument is true for any page after the first.
                getViewImp()?.onError(it, page > 1)
            }.send()
    }

    /**
     * Builds the filter summary from the checked book statuses and word counts, skipping the first
     * option of each list, and then from every checked sort option. Status names are appended
     * directly, and later names get a "·" prefix once text exists. Statuses [X, A checked], counts
     * [Y, B checked] and sorts [C checked] give "A·B·C", and with nothing picked the text falls
     * back to "综合排序".
     */
    fun getSelectedText(): String {
        val selectedText = StringBuilder("")

        conditionBean?.let { bean ->

            bean.bookStatusVoList?.let { stateList->
                if (!stateList.isNullOrEmpty()){
                    for (i in stateList.indices) {
                        if (stateList[i].isCheck && i != 0) {
                            selectedText.append(stateList[i].name)
                        }
                    }
                }
            }

            bean.wordNumList?.let { lengthList->
                if (!lengthList.isNullOrEmpty()) {
                    for (i in lengthList.indices) {
                        if (lengthList[i].isCheck && i != 0) {
                            if (TextUtils.isEmpty(selectedText)) {
                                selectedText.append(lengthList[i].name)
                            } else {
                                selectedText.append("·" + lengthList[i].name)
                            }
                        }
                    }
                }
            }

            bean.sortList?.let { sortList ->
                if (!sortList.isNullOrEmpty()){
                    for (i in sortList.indices) {
                        if (sortList[i].isCheck) {
                            if (TextUtils.isEmpty(selectedText)) {
                                selectedText.append(sortList[i].name)
                            } else {
                                selectedText.append("·" + sortList[i].name)
                            }
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(selectedText)) {
            selectedText.append("综合排序")
        }
        return selectedText.toString()
    }

    /**
     * This getter and the next two each return the value of the first checked option in their
     * list. They return null when there is no conditionBean, the list is null or empty, or nothing
     * is checked.
     */
    fun getSelectedSort(): Int? {
        conditionBean?.sortList?.let {
            if (!it.isNullOrEmpty()){
                return it.firstOrNull { i -> i.isCheck }?.sort
            }
        }
        return null
    }

    fun getSelectedBookStatus(): Int? {
        conditionBean?.bookStatusVoList?.let {
            if (!it.isNullOrEmpty()){
                return it.firstOrNull { i -> i.isCheck }?.bookStatus
            }
        }
        return null
    }

    fun getSelectedWordNum(): Int? {
        conditionBean?.wordNumList?.let {
            if (!it.isNullOrEmpty()){
                return it.firstOrNull { i -> i.isCheck }?.wordNum
            }
        }
        return null
    }
}
