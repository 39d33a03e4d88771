/*
 * Loads reader chapters, first from the local chapter table and otherwise from the server, and
 * wraps each result in a LoadState whose integer status callers check. loadChapterContent drives
 * the full flow for a callback. When offset is 0 it tries the stored chapter on the IO dispatcher,
 * and it asks the server only when that fails. loadFromServer saves the book and chapter through
 * DBHelper, then buildLoadResult maps the response to a status. getNextDoc and getPreDoc follow
 * the stored preCid/nextCid links, and getNextDoc may start preloading further chapters. The
 * source field, set through setSource, is attached to every request and copied onto each loaded
 * bean.
 */
package com.dz.business.reader.load

import com.dz.business.base.data.bean.BaseChapterInfo
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.data.BookEndFid
import com.dz.business.reader.data.EmptyBlockInfo
import com.dz.business.reader.data.LoadOneChapterBean
import com.dz.business.reader.network.LoadOneChapterParamBean
import com.dz.business.reader.network.ReaderNetwork
import com.dz.business.reader.presenter.ReaderCallbackPresenter
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.network.CellAdapter
import com.dz.foundation.network.requester.RequestException
import reader.data.ReaderKV
import app.migration.BookDaoHolder
import app.chapter.ChapterCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reader.xo.base.XoFile

/**
 * 章节内容加载器
 *
 * 职责：
 * 1. 从网络请求章节数据
 * 2. 从本地数据库读取章节
 * 3. 创建 XoFile
 * 4. 保存章节到数据库
 * 5. 加载错误处理
 */
class ContentLoader {
    
    // 数据源
    private var source: String? = null
    
    /**
     * 设置数据源
     */
    fun setSource(source: String?) {
        // Null or empty input is ignored, so a source that was set earlier stays until a non-empty
        // one replaces it.
        if (source.isNullOrEmpty()) return
        this.source = source
    }
    
    /**
     * 加载章节到 callback（自动处理本地和服务器）
     */
    fun loadChapterContent(
        loadParam: LoadOneChapterParamBean,
        loadCallback: ReaderLoadCallback
    ) {
        // Each call creates its own MainScope. The coroutine runs on the main thread and switches
        // to IO only for the database and network work.
        val scope = MainScope()
        scope.launch(Dispatchers.Main) {
            // 本地数据库查询
            if (loadParam.offset == 0) {
                // The local lookup happens only for offset 0. A nonzero offset, such as the 1
                // passed by loadNextChapter, goes straight to the server.
                val localContent = withContext(Dispatchers.IO) {
                    loadLocalChapterContent(loadParam.bookId, loadParam.chapterId ?: "")
                }
                // A null state (no stored row, or a row without valid content) or an unsuccessful
                // one falls through to the server request.
                if (localContent != null && localContent.isSuccess) {
                    loadCallback.setListener(localContent)
                    return@launch
                }
            }
            
            // 服务器请求
            loadCallback.cancelLoad()
            // cancelLoad is called before the request and loadData after it, then the result is
            // passed to setListener. Server failures arrive here as a status 0 LoadState, not as
            // an exception.
            val serverContent = withContext(Dispatchers.IO) {
                loadFromServer(loadParam)
            }
            loadCallback.loadData()
            loadCallback.setListener(serverContent)
            
            // 停止当前 scope
            scope.cancel()
        }
    }
    
    /**
     * 加载上一章到 callback
     *
     * @param pageMode 为 true 时提示“已经是第一页了”，否则提示“已经是第一章了”
     */
    suspend fun loadPreChapter(
        pageMode: Boolean,
        bookId: String?,
        chapterId: String?,
        callback: ReaderLoadCallback
    ) {
        // The previous chapter ID comes from the preCid of the stored current chapter. If there is
        // none, an error state is delivered instead of a load.
        val preCid = getPreChapterId(bookId, chapterId)
        if (!preCid.isNullOrBlank()) {
            loadChapterContent(
                LoadOneChapterParamBean(bookId ?: "", preCid, 0, null, ReaderCallbackPresenter.isConfirmPay(), false, false),
                callback
            )
            // This return ensures the error path below runs only when no previous chapter ID is
            // known.
            return
        }
        var msg = "找不到上一章"
        // 当前章节序号为 0 时，说明已经到了开头
        val chapter = BookDaoHolder.instance.chapterDaoWrapper().getChapterByCid(bookId, chapterId)
        // A chapterNum of 0 replaces the default message with one chosen by pageMode. Any other
        // case, including a missing row, keeps the default message.
        if (chapter?.chapterNum == 0) {
            msg = if (pageMode) "已经是第一页了" else "已经是第一章了"
        }
        // Status 2 reaches the callback through the same setListener call as a loaded chapter,
        // carrying only the message.
        val state = LoadState(2)
        state.errorMessage = msg
        callback.setListener(state)
    }
    
    /**
     * 加载下一章到 callback
     */
    suspend fun loadNextChapter(
        bookId: String?,
        chapterId: String?,
        callback: ReaderLoadCallback
    ) {
        // Example: if stored chapter c5 has nextCid c6, c6 is loaded with offset 0, so the local
        // table is tried first. If nextCid is missing, c5 itself is sent with offset 1 and the
        // server resolves the chapter after it.
        val nextCid = getNextChapterId(bookId, chapterId)
        if (nextCid.isNullOrBlank()) {
            // 本地没有下一章，按偏移 1 向服务器请求
            loadChapterContent(
                LoadOneChapterParamBean(bookId ?: "", chapterId, 1, null, ReaderCallbackPresenter.isConfirmPay(), false, false),
                callback
            )
        } else {
            loadChapterContent(
                LoadOneChapterParamBean(bookId ?: "", nextCid, 0, null, ReaderCallbackPresenter.isConfirmPay(), false, false),
                callback
            )
        }
    }
    
    /**
     * 从服务器加载章节
     */
    private suspend fun loadFromServer(param: LoadOneChapterParamBean): LoadState {
        // This default message is kept unless the request's exception supplies a non-empty message
        // of its own.
        var resultMsg = "网络异常，请稍后重试"
        var exception: RequestException? = null

        // A thrown exception is printed and ends in the same status 0 state as a failed request.
        try {
            val result = requestChapter(param)
            if (!result.isSuccess()) {
                exception = result.exception
                resultMsg = result.exception?.message?.takeIf { it.isNotEmpty() } ?: resultMsg
            } else {
                val response = result.data
                // A successful transport with an unsuccessful response model, or with a null data
                // bean, also falls to the status 0 result with the default message.
                if (response != null && response.isSuccess) {
                    val loadBean = response.data
                    if (loadBean != null) {
                        // The source, book ID and auto pay dialog flag are copied onto the bean
                        // and its order page before anything is saved.
                        loadBean.source = source
                        loadBean.orderPageVo?.batchUnlockAct?.source = source
                        loadBean.orderPageVo?.bookId = loadBean.bookId
                        loadBean.orderPageVo?.needAutoShowPayDialog = param.needAutoShowPayDialog
                        val confirmPay = param.confirmPay == true

                        // 处理响应
                        val data = ChapterLoadData()
                        data.oneChapter = loadBean
                        // handleResponse saves the book and chapter. An XoFile is built only when
                        // a chapter row comes back, and createChapterFile can still yield null if
                        // that row has no valid content.
                        val chapterCache = handleResponse(loadBean, confirmPay)
                        if (chapterCache != null) {
                            data.chapterEntity = chapterCache
                            data.xoFile = createChapterFile(chapterCache)
                        }
                        
                        return buildLoadResult(
                            loadBean,
                            data
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The failure state has status 0 and the message. An exception is attached only when the
        // request reported one.
        return LoadState(0).apply {
            errorMessage = resultMsg
            exception?.let { setException(it) }
        }
    }
    
    /**
     * 从本地数据库加载章节内容
     */
    private suspend fun loadLocalChapterContent(
        bookId: String?,
        chapterId: String
    ): LoadState? {
        // Either a missing row or a row without valid content returns null, which
        // loadChapterContent treats as a reason to ask the server.
        val chapterCache = BookDaoHolder.instance.chapterDaoWrapper().getChapterByCid(bookId, chapterId) ?: return null
        val xoFile = createChapterFile(chapterCache) ?: return null
        
        // Status 1 is the same value buildLoadResult assigns when content loads successfully.
        val state = LoadState(1)
        val data = ChapterLoadData()
        data.xoFile = xoFile
        data.chapterEntity = chapterCache
        chapterCache.chapterId?.let { data.chapterId = it }
        chapterCache.chapterName?.let { data.chapterName = it }
        state.loadData = data
        return state
    }

    /**
     * 请求章节内容
     */
    private suspend fun requestChapter(param: LoadOneChapterParamBean): CellAdapter<HttpResponseModel<LoadOneChapterBean>> {
        // The source is added to the request only when it is non-empty, so an unset source sends
        // the load parameters alone.
        val requestBuilder = ReaderNetwork.getInstance().requestLoadOneChapter()
            .withLoadParams(param)
        val currentSource = source
        if (!currentSource.isNullOrEmpty()) {
            requestBuilder.withSource(currentSource)
        }
        return requestBuilder.sendSync()
    }

    /**
     * 处理服务器响应
     */
    private suspend fun handleResponse(
        data: LoadOneChapterBean,
        confirmPay: Boolean
    ): ChapterCache? {
        // The book record is written for every successful bean, before any shelf or chapter
        // handling.
        DBHelper.insertBook(
            data.bookId,
            data.bookName,
            data.coverWap,
            null,
            data.bookStatus
        )
        // The shelf check runs for bean status 1, or for status 3 when the caller confirmed
        // payment.
        if (data.status == 1 || (confirmPay
                    && data.status == 3)
        ) {
            val bookId = data.bookId
            if (bookId != null) {
                DBHelper.checkBookAddToShelf(bookId, data.bookName, data.coverWap)
            }
        }
        // currentChapterInfo is saved as well, but only the row saved from chapterInfo is
        // returned. Both objects receive the bean's bookName before saving.
        if (data.currentChapterInfo != null) {
            data.currentChapterInfo?.bookName = data.bookName
            saveChapterInfo(data.currentChapterInfo)
        }

        if (data.chapterInfo != null) {
            // 【1】设置书籍名到章节信息
            data.chapterInfo?.bookName = data.bookName

            // 【2】保存章节到数据库
            return saveChapterInfo(data.chapterInfo)
        }
        return null
    }
    
    /**
     * 从服务器加载单个章节
     *
     * @param bookId 书籍ID
     * @param chapterId 章节ID
     * @param offset 请求的章节偏移（可选）
     * @return 加载结果
     */
    suspend fun loadChapter(bookId: String?, chapterId: String?, offset: Int? = null): LoadState {
        // Unlike the callback path, confirmPay is null and the sixth flag is true. Offset stays 0
        // unless a caller passes one; getNextDoc passes 1.
        val param = LoadOneChapterParamBean(bookId ?: "", chapterId, 0, null, null, true, false)
        if (offset != null) {
            param.offset = offset
        }
        return loadFromServer(param)
    }
    
    /**
     * 保存章节到数据库 - 单个章节
     *
     * @param chapter 章节信息对象
     * @return 保存结果
     */
    suspend fun saveChapterInfo(chapter: BaseChapterInfo?): ChapterCache? {
        // A null chapter returns null without touching the database.
        if (chapter == null) {
            return null
        }
        return DBHelper.insertOrUpdateChapter(chapter)
    }
    
    /**
     * 创建章节 XoFile
     */
    private fun createChapterFile(chapter: ChapterCache): XoFile? {
        // A chapter without valid content yields null. getChapterDoc and loadLocalChapterContent
        // pass that null on as "not available locally".
        if (!chapter.hasValidContent()) return null
        
        // This chapter-backed variant passes the ChapterCache and status 0, and it leaves
        // stopFlingWhenEnter false, whereas createXoFile passes no cache and sets that flag to
        // true.
        val xoFile = XoFile(
            chapter.chapterId,
            null,
            chapter.bookName ?: "",
            chapter.chapterName ?: "",
            null,
            false,
            false,
            false,
            false,
            false,
            false,
            0,
            chapter
        )
        
        xoFile.containsTitle = true
        xoFile.isEncrypted = true
        xoFile.stopFlingWhenEnter = false
        
        return xoFile
    }
    
    /**
     * 创建 XoFile（从 LoadOneChapterBean）
     */
    fun createXoFile(fid: String, status: Int, loadBean: LoadOneChapterBean): XoFile {
        // The chapter name comes from currentChapterInfo, not chapterInfo. Missing names become
        // empty strings.
        val bookName = loadBean.bookName ?: ""
        val chapterName = loadBean.currentChapterInfo?.chapterName ?: ""
        
        // The ID and status come from the caller. No ChapterCache is passed in, so content is not
        // taken from a stored row.
        val xoFile = XoFile(
            fid,
            null,
            bookName,
            chapterName,
            null,
            true,
            false,
            false,
            false,
            false,
            false,
            status,
            null
        )
        
        xoFile.containsTitle = true
        xoFile.isEncrypted = true
        xoFile.stopFlingWhenEnter = true
        
        return xoFile
    }
    
    /**
     * 创建书籍结束 XoFile
     */
    fun createBookEndFile(loadBean: LoadOneChapterBean): XoFile {
        // Step 1: 创建 BookEndFid
        val bookEndFid = BookEndFid()
        // The fid is filled from the bean, with missing recommendation IDs as empty strings. Its
        // string form becomes the XoFile's ID.
        bookEndFid.bookId = loadBean.bookId.toString()
        
        // 设置推荐书籍和章节信息
        val readEndResponse = loadBean.readEndResponse
        val recommendBook = readEndResponse?.recommendBookInfo
        bookEndFid.recommendBookId = recommendBook?.bookId ?: ""
        
        val chapterInfo = readEndResponse?.chapterInfo
        bookEndFid.recommendChapterId = chapterInfo?.chapterId ?: ""
        
        // 设置当前章节ID（用于后续处理）
        bookEndFid.preChapterId =
            loadBean.currentChapterInfo?.chapterId.toString()
        
        // Step 2: 创建 XoFile
        val fidString = bookEndFid.toString()
        // Book-end files are always created with status 1.
        val xoFile = createXoFile(fidString, 1, loadBean)
        
        // Step 3: 创建 EmptyBlockInfo，标记为书籍结束块
        val blockInfo = EmptyBlockInfo()
        // The tag holds the whole bean as a book-end block, so code reading the file can get the
        // end-of-book data back from it.
        blockInfo.blockType = EmptyBlockInfo.BLOCK_BOOK_END
        blockInfo.blockData = loadBean
        blockInfo.preChapterId = loadBean.currentChapterInfo?.chapterId
        
        // Step 4: 将 EmptyBlockInfo 设置给 XoFile
        xoFile.tag = blockInfo
        
        return xoFile
    }
    
    /**
     * 构建加载结果
     */
    private fun buildLoadResult(loadBean: LoadOneChapterBean, data: ChapterLoadData): LoadState {
        
        // 判断加载状态
        val status: Int
        val msg: String

        // The checks run in a fixed order and the first match wins. For example, a bean that both
        // needs an order and reports book end gets status 3.
        if (loadBean.loadContentSuccess()) {
            status = 1
            msg = "加载成功"
        } else if (loadBean.needShowOrder()) {
            status = 3
            msg = "章节需要订购"
        } else if (loadBean.bookEnd()) {
            status = 4
            msg = "已是最后一章"
        } else if (loadBean.unshelve()) {
            status = 5
            msg = "非常抱歉，该书已下架"
        } else if (loadBean.removed()) {
            status = 6
            msg = "非常抱歉，该书已下架"
        } else {
            status = 0
            msg = "章节加载失败，请稍后再试"
        }

        // The order page's chapter name and ID overwrite the data only when they are present.
        loadBean.orderPageVo?.chapterName?.let { data.chapterName = it }
        loadBean.orderPageVo?.chapterId?.let { data.chapterId = it }
        // 构建 LoadState
        val state = LoadState(status)
        state.loadData = data
        state.errorMessage = msg
        
        return state
    }
    
    /**
     * 从 XoFile 获取章节ID
     */
    fun getChapterIdOfFile(xoFile: XoFile): String {
        // Returns an empty string unless the tag is a ChapterCache; in that case it returns that
        // cache's content field.
        val tag = xoFile.tag ?: return ""

        if (tag is ChapterCache) {
            return tag.content ?: ""
        }
        return ""
    }
    
    // ==================== 章节查询方法 ====================
    
    /**
     * 获取上一章ID
     */
    suspend fun getPreChapterId(bookId: String?, chapterId: String?): String? {
        // A missing row gives null here, and the same holds in getNextChapterId.
        val chapterCache = BookDaoHolder.instance.chapterDaoWrapper().getChapterByCid(bookId, chapterId)
        return chapterCache?.preCid
    }

    
    /**
     * 获取下一章ID
     */
    suspend fun getNextChapterId(bookId: String?, chapterId: String?): String? {
        val chapterCache = BookDaoHolder.instance.chapterDaoWrapper().getChapterByCid(bookId, chapterId)
        return chapterCache?.nextCid
    }

    
    /**
     * 获取章节文档（XoFile）
     */
    suspend fun getChapterDoc(bookId: String?, chapterId: String?): XoFile? {
        // Returns null when there is no row or the row has no valid content.
        val chapterCache = BookDaoHolder.instance.chapterDaoWrapper().getChapterByCid(bookId, chapterId)
        return if (chapterCache != null) {
            createChapterFile(chapterCache)
        } else
            null
    }
    
    /**
     * 获取章节实体
     */
    suspend fun getChapterEntity(bookId: String?, chapterId: String?): ChapterCache? {
        // A null ID returns null at once, so getNextChapterEntity yields null when no next chapter
        // is known.
        if (chapterId == null) return null
        return BookDaoHolder.instance.chapterDaoWrapper().getChapterByCid(bookId, chapterId)
    }
    suspend fun getNextChapterEntity(bookId: String?, chapterId: String): ChapterCache? {
        val nextCid = getNextChapterId(bookId, chapterId)
        return getChapterEntity(bookId, nextCid)
    }
    
    /**
     * 获取下一章文档
     *
     * @param bookId 书籍ID
     * @param chapterId 当前章节ID
     * @param preload 是否预加载（强制加载）
     * @return 下一章XoFile
     */
    suspend fun getNextDoc(bookId: String?, chapterId: String?, preload: Boolean): XoFile? {
        val nextCid = getNextChapterId(bookId, chapterId)
        // 如果下一章不存在，强制请求（offset=1）
        if (nextCid.isNullOrEmpty()) {
            // With no known next chapter, the current chapter is requested with offset 1. A status
            // 4 result becomes a book-end file built from the returned bean.
            val nextChapter = loadChapter(bookId, chapterId, 1)
            if (nextChapter.status == 4) {
                return nextChapter.loadData?.oneChapter?.let { createBookEndFile(it) }
            }
            return nextChapter.loadData?.xoFile
        }
        // preloadNum is the configured number of chapters to keep ready after the current one.
        val preloadNum = ReaderKV.preloadNum
        // 检查本地是否已加载
        val localNext = getChapterDoc(bookId, nextCid)
        // On a local hit, preloading continues from the chapter after it for preloadNum - 1
        // chapters. Example: with preloadNum 3, the next chapter is returned and two more are
        // checked, starting from its nextCid.
        if (localNext != null) {
            // 检查后续偏好预加载章节
            val mNextCid = getNextChapterId(bookId, nextCid)
            checkToPreloadAfterChapters(bookId, mNextCid, preloadNum - 1)
            return localNext
        }
        // Without a local copy, the chapter is fetched only if preload is true or preloadNum is
        // positive; otherwise the result is null.
        if (!preload && preloadNum <= 0) {
            return null
        }

        Logger.debug("preloadAfterChapters", "start")
        val networkNext = loadChapter(bookId, nextCid, null)
        Logger.debug("preloadAfterChapters", "got nextChapterXoFile=" + networkNext.loadData?.chapterEntity?.chapterName)
        val nextChapter = networkNext.loadData?.chapterEntity

        if (nextChapter != null) {
            // Further chapters are queued only when preloadNum - 1 > 0. With preloadNum 1, only
            // this chapter is fetched.
            if (preloadNum - 1 > 0) {
                checkToPreloadAfterChapters(bookId, nextChapter.nextCid, preloadNum - 1)
            }
        }
        Logger.debug("preloadAfterChapters", "return")
        return networkNext.loadData?.xoFile
    }

    
    /**
     * 获取上一章文档
     *
     * @param bookId 书籍ID
     * @param chapterId 当前章节ID
     * @param preload 是否预加载（强制加载）
     * @return 上一章XoFile
     */
   suspend fun getPreDoc(bookId: String?, chapterId: String?, preload: Boolean): XoFile? {
        val preCid =  getPreChapterId(bookId, chapterId)

        // A missing preCid returns null without any request.
        if (preCid.isNullOrEmpty()) {
            // 已经是第一章
            return null
        }

 
        // 检查本地是否已加载
        val localPre = getChapterDoc(bookId, preCid)
        // A local hit returns at once; unlike getNextDoc, no further chapters are preloaded here.
        if (localPre != null) {
            
            return localPre
        }
        
        // 检查是否预加载上一章
        if (!ReaderKV.preloadPrevChapter && !preload) {
            return null
        }
 
        // This network request is reached only when ReaderKV.preloadPrevChapter or preload is
        // true.
        val networkPre = loadChapter(bookId, preCid, null)
 
        return networkPre.loadData?.xoFile
    }
 
    
    /**
     * 检查并预加载后续章节
     *
     * @param nextChapterId 下一章节ID
     * @param preloadNum 预加载数量
     */
    suspend fun checkToPreloadAfterChapters(
        bookId: String?,
        nextChapterId: String?,
        preloadNum: Int
    ) {
        // A blank start ID means there is nothing to preload, so no task is submitted.
        if (nextChapterId.isNullOrBlank()) {
            return
        }
        // The loop runs inside the task passed to TaskManager.runTask, following the nextCid links
        // from the given chapter.
        TaskManager.runTask {
            var nextCid: String? = nextChapterId
            var i = 0
            while (i < preloadNum) {
                // 尝试本地加载
                val chapterEntity = getChapterEntity(bookId, nextCid)
                
                // A stored chapter with valid content counts toward preloadNum without any
                // request, and the walk moves on to its nextCid.
                if (chapterEntity != null && chapterEntity.hasValidContent()) {
                    nextCid = chapterEntity.nextCid.toString()
                    i++
                    continue
                }
                
                // 本地无章节，网络加载
                val nextChapter = loadChapter(bookId, nextCid, null)
                // A missing loadData or a missing saved chapter entity ends the whole task, so one
                // failed fetch stops the preloading.
                nextChapter.loadData?.let { data ->
                    if (data.chapterEntity == null) {
                        return@runTask
                    }
                    // 获取下一章
                    data.chapterEntity?.let { chapter ->
                        nextCid = chapter.nextCid.toString()
                        Logger.debug("preloadAfterChapters","got nextChapterXoFile=" + data.chapterEntity?.chapterName)
                    }
                } ?: return@runTask
                // Every chapter, whether found locally or fetched, counts once. A preloadNum of 0
                // or less does no work.
                i++
            }
        }
    }
}
