/*
 * Loads the categories of one channel and publishes them as two lists: tab titles for a selector
 * and recycler cells for the page body. getCategoryInfo sends the request and reports loading,
 * completion and errors to the view, while bindCategoryData converts a response into both LiveData
 * values. channelName and channelPos are copied into every category during binding, so they need
 * to be set before the response arrives.
 */
package com.dz.business.category.vm

import app.category.CategoryApi
import category.CategorySecondBean
import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.category.data.Category
import com.dz.business.category.data.CategoryMainData
import com.dz.business.category.ui.component.CategoryBottomBrandComp
import com.dz.business.category.ui.component.CategoryListsComp
import com.dz.business.category.ui.component.CategoryTitleBean
import com.dz.business.category.ui.component.CategoryTitleComp
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.router.RouteIntent
import androidx.lifecycle.MutableLiveData
import app.recycler.cell.RecyclerCell

class CategoryChannelVM : PageVM<RouteIntent>(), EventCallbackHost<RequestEventListener> {

    val titleListData = MutableLiveData<List<CategorySecondBean>>()
    val listData = MutableLiveData<List<RecyclerCell<*>>>()

    var channelName: String = ""
    var channelPos: String = ""

    /**
     * Passed to onLoading and onError so the view knows whether a list is already on screen.
     */
    private fun hasListContent(): Boolean {
        return !listData.value.isNullOrEmpty()
    }

    /**
     * 获取分类信息
     */
    fun getCategoryInfo(categoryId: String) {

        CategoryApi.instance
            .getCategoryList()
            .withCategoryId(categoryId)
            .onStart {
                //判断列表数据是否存在
                getViewImp()?.onLoading(hasListContent())
            }
            .onSuccess {
                // Binding runs before onComplete, so both LiveData values are already set when the
                // view is told the request finished.
                bindCategoryData(it.data, categoryId)
                getViewImp()?.onComplete()
            }
            .onError {
                getViewImp()?.onError(it, hasListContent())
            }.send()
    }

    fun bindCategoryData(data: CategoryMainData?, categoryId: String) {
        // A null payload leaves both LiveData values unchanged, while a null or empty category
        // list publishes two empty lists.
        if (data != null) {

            val list = mutableListOf<CategorySecondBean>()
            val cellList = mutableListOf<RecyclerCell<*>>()

            // Each category yields one title entry, selected only for index 0, and two full-width
            // cells of span 6 for its heading and its list. Three categories give three titles and
            // six cells, plus the footer below.
            data.categoryList?.forEachIndexed { index, main ->
                //列表item配置数据
                list.add(CategorySecondBean(main.id, main.title, index == 0))

                //标题模块
                val titleCell = RecyclerCell<CategoryTitleBean>()
                titleCell.setCell(CategoryTitleComp::class.java)
                titleCell.data = CategoryTitleBean(main.id, main.subTitle)
                titleCell.spanSize = 6
                cellList.add(titleCell)

                //列表模块
                val listsCell = RecyclerCell<Category>()
                listsCell.setCell(CategoryListsComp::class.java)
                // The category object is stamped with its position, the requested id and the
                // channel fields before it becomes the list cell's data, so this metadata travels
                // with the cell.
                main.mIndex = "$index"
                main.mCategoryId = categoryId
                main.mChannelPos = channelPos
                main.mChannelName = channelName
                listsCell.data = main
                listsCell.spanSize = 6
                cellList.add(listsCell)
            }

            // The brand footer is added only when there is at least one category, which makes the
            // example above seven cells.
            if (!data.categoryList.isNullOrEmpty()) {
                //底部品牌模块
                val bookCell = RecyclerCell<Any>()
                bookCell.setCell(CategoryBottomBrandComp::class.java)
                bookCell.spanSize = 6
                cellList.add(bookCell)
            }

            titleListData.value = list
            listData.value = cellList
        }
    }

}
