package com.dz.business.reader.vm

import androidx.lifecycle.viewModelScope
import app.migration.BookDaoHolder
import com.dz.business.base.reader.intent.ReaderCatalogIntent
import com.dz.business.base.vm.PageVM
import com.dz.business.reader.data.CatalogInfoBaseBean
import com.dz.business.reader.load.ContentLoader
import com.dz.business.reader.network.ReaderNetwork
import com.dz.business.reader.ui.component.ChapterItemBean
import com.dz.foundation.network.onError
import com.dz.foundation.network.onSuccess
import app.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData

/**
 * The catalogue of the reader_catalog screen: the book (1304), its chapters page by page around
 * the one being read, the sort order, and batch download (1305, then each chapter with 1303).
 *
 * Positions handed to the screen for a partial refresh (firstPosition, lastPosition) count from
 * the end of the book, as the screen mirrors them in ascending order.
 */
class ReaderCatalogVM : PageVM<ReaderCatalogIntent>() {
    companion object {
        private const val PAGE_SIZE = 100
    }

    private val bookInfo = MutableLiveData<CatalogInfoBaseBean>()
    private val chapterList = MutableLiveData<List<ChapterItemBean>>()
    private val batchLoad = MutableLiveData<BatchLoadBean>()
    private val batchBtn = MutableLiveData<BatchBtnBean>()

    /** Every chapter of the book in reading order; a chapter not fetched yet has no id. */
    private var chapters = ArrayList<ChapterItemBean>()
    private val loadedPages = HashSet<Int>()
    private var descending = false
    private var reversed = false
    private var finishing = false
    private var refreshing = false
    private var first = 0
    private var last = 0
    private var scrollTo: Int? = null
    private var current = 0
    private var downloaded = 0
    private var batchJob: Job? = null

    fun catalogIntent(): ReaderCatalogIntent? = routeIntent

    fun bookInfoLiveData(): MutableLiveData<CatalogInfoBaseBean> = bookInfo

    fun chapterListLiveData(): MutableLiveData<List<ChapterItemBean>> = chapterList

    fun batchLoadLiveData(): MutableLiveData<BatchLoadBean> = batchLoad

    fun batchBtnLiveData(): MutableLiveData<BatchBtnBean> = batchBtn

    /** The chapter batch download starts from when the screen was opened without one. */
    fun defaultChapterId(): String? = chapters.firstOrNull { !it.chapterId.isNullOrEmpty() }?.chapterId

    fun isDescending(): Boolean = descending

    /** True for the list emitted right after the order was toggled. */
    fun isReversed(): Boolean = reversed

    fun firstPosition(): Int = first

    fun lastPosition(): Int = last

    /** Where the list shows after a full rebuild: the chapter being read. */
    fun scrollPosition(): Int? = scrollTo

    fun currentIndex(): Int = current

    fun downloadCount(): Int = downloaded

    fun setFinishing(finishing: Boolean) {
        this.finishing = finishing
        if (finishing) batchJob?.cancel()
    }

    fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    fun toggleSort() {
        descending = !descending
        reversed = true
        emit()
        reversed = false
    }

    /**
     * Shows the chapters around index (or around chapterId on the first call), fetching their page
     * with 1304 when it is not there yet.
     */
    fun scrollToChapter(index: Int?, chapterId: String?) {
        val bookId = routeIntent?.bookId ?: return
        val target = index ?: chapters.indexOfFirst { it.chapterId == chapterId }.takeIf { it >= 0 } ?: 0
        current = target
        val page = if (chapters.isEmpty()) -1 else target / PAGE_SIZE
        if (page >= 0 && !loadedPages.add(page)) return
        refreshing = true
        ReaderNetwork.get().requestCatalogInfo()
            .withCatalogParams(
                bookId,
                chapterIndex = if (page >= 0) page * PAGE_SIZE else index,
                currentChapterId = chapterId,
                userChapterId = routeIntent?.chapterId,
                chapterNum = PAGE_SIZE
            )
            .onSuccess { response ->
                val data = response.data
                if (response.isSuccess && data != null) {
                    onCatalog(data)
                } else {
                    if (page >= 0) loadedPages.remove(page)
                    ToastUtils.showIfNotEmpty(response.msg)
                }
            }
            .onError {
                if (page >= 0) loadedPages.remove(page)
                statusState.showError(it).dispatch()
            }
            .send()
    }

    private fun onCatalog(data: CatalogInfoBaseBean) {
        if (finishing) return
        val total = data.totalChapterNum ?: data.chapterList?.size ?: 0
        val firstLoad = chapters.isEmpty()
        if (chapters.size != total) {
            val old = chapters
            chapters = ArrayList((0 until total).map { old.getOrNull(it) ?: ChapterItemBean(null, null, it, 0, 0) })
        }
        bookInfo.value = data
        batchBtn.value = BatchBtnBean(data.supportBatch == 1, data.batchBtnText)
        val start = data.startIndex ?: 0
        val list = data.chapterList.orEmpty()
        val readingId = routeIntent?.chapterId
        list.forEachIndexed { i, c ->
            val index = c.chapterIndex ?: (start + i)
            if (index in chapters.indices) {
                chapters[index] = ChapterItemBean(c.chapterName, c.chapterId, index, if (c.chapterId == readingId) 1 else 0, c.hasLock)
            }
        }
        if (firstLoad) {
            val reading = chapters.indexOfFirst { it.chapterId == readingId }.takeIf { it >= 0 } ?: current
            current = reading
            loadedPages.add(reading / PAGE_SIZE)
        }
        first = total - 1 - (start + list.size - 1)
        last = total - 1 - start
        markCached()
    }

    /** Chapters already in the chapter cache show as downloaded (readType 2). */
    private fun markCached() {
        val bookId = routeIntent?.bookId ?: return
        viewModelScope.launch {
            val cached = withContext(Dispatchers.IO) {
                BookDaoHolder.chapterDao.getChaptersPage(bookId, Int.MAX_VALUE, 0).mapNotNull { it.cid }.toSet()
            }
            chapters.forEach { if (it.readType != 1 && it.chapterId in cached) it.readType = 2 }
            emit()
        }
    }

    private fun emit() {
        scrollTo = if (descending) chapters.size - 1 - current else current
        chapterList.value = if (descending) chapters.reversed() else ArrayList(chapters)
    }

    /**
     * Downloads the chapters 1305 lists from chapterId on, one by one with 1303, reporting the
     * progress; each download lands in the chapter cache.
     */
    fun startBatchLoad(chapterId: String) {
        val bookId = routeIntent?.bookId ?: return
        batchJob?.cancel()
        downloaded = 0
        ReaderNetwork.get().requestBatchLoadChapter()
            .withBookChapter(bookId, chapterId)
            .onSuccess { response ->
                val ids = response.data?.chapterIdList
                if (!response.isSuccess || ids.isNullOrEmpty()) {
                    ToastUtils.showIfNotEmpty(response.data?.msg ?: response.msg)
                    return@onSuccess
                }
                batchJob = viewModelScope.launch { download(bookId, ids) }
            }
            .onError { ToastUtils.showIfNotEmpty(it.message) }
            .send()
    }

    private suspend fun download(bookId: String, ids: List<String>) {
        val loader = ContentLoader()
        var success = 0
        batchLoad.value = BatchLoadBean(ids.size, 0, 0, null, null)
        ids.forEachIndexed { i, cid ->
            if (finishing) return
            val state = withContext(Dispatchers.IO) { loader.loadChapter(bookId, cid) }
            downloaded = i + 1
            val index = chapters.indexOfFirst { it.chapterId == cid }
            var bean: ChapterItemBean? = null
            if (state.isSuccess) {
                success++
                if (index >= 0) {
                    chapters[index].readType = if (chapters[index].readType == 1) 1 else 2
                    bean = chapters[index]
                }
            }
            val position = if (index < 0) null else if (descending) chapters.size - 1 - index else index
            batchLoad.value = BatchLoadBean(ids.size, downloaded, success, bean, position)
        }
    }

    fun cancelBatchLoad() {
        batchJob?.cancel()
        batchJob = null
    }
}
