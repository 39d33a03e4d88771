/*
 * Builds the search home list and keeps the search history. buildHomeItems emits a hot-word cell,
 * a history cell and a recommendation cell. History is loaded from SearchKVData.keySearchHistory,
 * a comma-joined string, into the single LinkedList historyWords, which is the same object the
 * history cell and historyLiveData hold. addHistory edits that list in memory and writes it back,
 * while the history cell's clear callback wipes it and republishes it through refreshHistory.
 */
package com.dz.business.search.vm

import android.text.TextUtils
import app.recycler.cell.RecyclerCell
import app.search.SearchKVData
import com.dz.business.base.vm.ComponentVM
import com.dz.business.search.data.RecommendBookVo
import com.dz.business.search.data.SearchHomeBean
import com.dz.business.search.ui.component.SearchHomeHistoryComp
import com.dz.business.search.ui.component.SearchHomeHotComp
import com.dz.business.search.ui.component.SearchHomeRecBookComp
import androidx.lifecycle.MutableLiveData
import java.util.LinkedList

/**
 * 搜索首页ViewModel
 *
 */
class SearchHomeVM : ComponentVM() {
    companion object {
        /**
         * Cap on kept entries; when the list is full, a new entry pushes out the oldest one.
         */
        private const val HISTORY_WORDS_MAX = 20
    }
    val historyLiveData = MutableLiveData<LinkedList<String>>()

    /**
     * **********************************
     * 历史列表
     * **********************************
     */
    private var historyWords = LinkedList<String>()

    /**
     * 添加一条搜索记录
     *
     * @param item 文本
     */
    fun addHistory(item: String) {
        // Works on the list filled by loadHistory, so buildHomeItems or refreshHistory should have
        // run first; saveHistory then overwrites the stored string with exactly this list.
        val words = historyWords
        if (!words.isEmpty()) {
            // An existing entry is removed so a repeated search moves to the front instead of
            // appearing twice.
            if (words.contains(item)) {
                words.remove(item)
            }
        }

        // Example: with 20 entries, a new word drops the last one and goes first, keeping 20.
        // Re-adding a word that is already stored first shrinks the list to 19, so nothing is
        // dropped.
        if (words.size < HISTORY_WORDS_MAX) {
            words.addFirst(item)
        } else {
            words.removeLast()
            words.addFirst(item)
        }

        saveHistory()
    }

    /**
     * 清除所有历史记录
     */
    fun clearHistory() {
        if (!historyWords.isNullOrEmpty()) {
            historyWords.clear()
        }
        // Written directly because saveHistory skips writing when the list is empty.
        SearchKVData.keySearchHistory = ""
    }

    private val historyListener =
        object : SearchHomeHistoryComp.ClearHistoryListener {
            // Clears memory and storage, then refreshHistory reloads the now-empty list and posts
            // it to historyLiveData.
            override fun onClearAll() {
                clearHistory()
                refreshHistory()
            }
        }

    private fun createHistoryComp(data: LinkedList<String>): RecyclerCell<*> {
        return RecyclerCell<LinkedList<String>>().apply {
            type = SearchHomeHistoryComp::class.java
            listener = historyListener
            this.data = data
        }
    }

    /************************************
     * 热词
     ************************************/
    private fun createHotComp(data: SearchHomeBean): RecyclerCell<*> {
        return RecyclerCell<SearchHomeBean>().apply {
            type = SearchHomeHotComp::class.java
            this.data = data
        }
    }

    /**
     * *********************************
     * 构建首页列表
     * *********************************
     *
     * @param data 热词列表和推荐书籍列表
     * @return 列表数据
     */
    fun buildHomeItems(
        data: SearchHomeBean,
    ): MutableList<RecyclerCell<*>> {
        val cellList = ArrayList<RecyclerCell<*>>()
        val words = data.words
        if (!words.isNullOrEmpty()) {
            // The hot-word cell is added only when the bean has words, and it receives the whole
            // bean.
            cellList.add(createHotComp(data))
        }
        // The history cell is always added, even with nothing stored, and its data is the shared
        // historyWords instance.
        cellList.add(createHistoryComp(loadHistory()))
        val recommendBookVo = data.recommendBookVo
        if (recommendBookVo != null) {
            val bookList = recommendBookVo.bookList
            // Recommendations appear only when recommendBookVo exists and has books.
            if (!bookList.isNullOrEmpty()) {
                cellList.add(createRecBookComp(recommendBookVo))
            }
        }
        return cellList
    }

    /*******************************
     * 推荐书单（猜你喜欢）
     *****************************/
    private fun createRecBookComp(data: RecommendBookVo): RecyclerCell<*> {
        // Mutates the passed RecommendBookVo by setting recommendType 1; SearchResultVM sets 2 on
        // its own bean.
        return RecyclerCell<RecommendBookVo>().apply {
            type = SearchHomeRecBookComp::class.java

            // 搜索首页
            data.recommendType = 1
            this.data = data
        }
    }

    /**
     * 读取搜索记录
     *
     * @return 列表
     */
    private fun loadHistory(): LinkedList<String> {
        // Clears and refills the same LinkedList instance instead of creating a new one, so cells
        // and LiveData values built earlier see the reloaded contents.
        historyWords.clear()
        val history = SearchKVData.keySearchHistory
        if (!TextUtils.isEmpty(history)) {
            // Example: stored text "b,a" loads as [b, a]; a null or empty string leaves the list
            // empty.
            val array = history?.split(",")
            array?.forEach {
                historyWords.add(it)
            }
        }

        return historyWords
    }

    /**
     * 保存搜索记录
     *
     */
    private fun saveHistory() {
        // An empty list writes nothing, so the stored string is left unchanged.
        if (!historyWords.isNullOrEmpty()) {
            var searchHistory = ""
            historyWords.forEach { item ->
                if (!TextUtils.isEmpty(item)) {
                    // Empty entries are skipped. Example: [b, a] builds "b,a," and the trailing
                    // comma is cut below to give "b,a".
                    searchHistory += "$item,"
                }
            }
            // 去逗号
            if (!TextUtils.isEmpty(searchHistory) && searchHistory.length > 1) {
                searchHistory = searchHistory.substring(0, searchHistory.length - 1)
            }
            SearchKVData.keySearchHistory = searchHistory
        }
    }

    fun refreshHistory() {
        // setValue must run on the main thread, as LiveData requires.
        historyLiveData.setValue(loadHistory())
    }
}
