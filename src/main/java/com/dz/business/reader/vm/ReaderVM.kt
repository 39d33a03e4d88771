/*
 * Holds the reader screen's state and drives chapter loading. The route intent supplies the book
 * and chapter ids, and ContentLoader fetches chapter content and reports back through
 * loadCallback. initReader asks the network for the book-open settings and starts the opening
 * chapter. applyBookOpenData stores those settings in ReaderKV and saves the book locally. As
 * pages appear, setBookId records the on-screen fid and, unless it is a book-end fid, the last
 * chapter id, which then takes precedence over the intent's chapter id. Progress and shelf order
 * are written through BookDaoHolder on IO coroutines, and marketing and tracking fire on open,
 * exit and book end.
 */
package com.dz.business.reader.vm

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import app.chapter.BookInfo2
import app.chapter.ChapterCache
import reader.data.ReaderKV
import androidx.lifecycle.MutableLiveData
import app.migration.BookDaoHolder
import service.MainService
import app.toast.ToastUtils
import com.dz.business.base.bcommon.MarketingDialogManager
import com.dz.business.base.data.bean.BaseBookInfo
import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.base.reader.ReaderMR
import com.dz.business.base.reader.intent.ReaderIntent
import com.dz.business.base.utils.OCPCManager
import com.dz.business.base.vm.PageVM
import com.dz.business.base.vm.event.EventCallbackHost
import com.dz.business.base.welfare.WelfareService
import com.dz.business.reader.data.BookEndFid
import com.dz.business.reader.data.BookOpenBean
import com.dz.business.reader.data.EmptyBlockInfo
import com.dz.business.reader.data.LoadOneChapterBean
import com.dz.business.reader.data.ReadEndResponse
import com.dz.business.reader.load.ContentLoader
import com.dz.business.reader.load.LoadState
import com.dz.business.reader.load.ReaderLoadCallback
import com.dz.business.reader.network.LoadOneChapterParamBean
import com.dz.business.reader.network.ReaderNetwork
import com.dz.business.reader.utils.ReaderAdState
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ServerClock
import com.dz.foundation.network.onSuccess
import com.dz.platform.common.router.SchemeRouter
import reader.settings.ReaderSettingsStore
import reader.xo.base.XoFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import com.dz.business.reader.vm.insertOrUpdateBook as insertOrUpdateBookTask
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.welfare.WelfareVMContract
import com.dz.business.reader.data.GetAddShelfStatusBean
import com.dz.business.reader.data.WidgetReportData
import data.BBaseKV

private const val TAG = "ReaderVM"

/**
 * As an EventCallbackHost it hands the book-open response to the registered ReaderBookOpenListener
 * once the settings have been applied.
 */
class ReaderVM : PageVM<ReaderIntent>(), EventCallbackHost<ReaderBookOpenListener> {
    /**
     * Source from the book-open response; when non-empty it overrides the intent's bookRouteSource
     * in getRouteSource.
     */
    private var bookSource: String? = null
    /**
     * Shared by every load path here; applyBookOpenData passes it the book's source once the open
     * response arrives.
     */
    internal val contentLoader: ContentLoader = ContentLoader()

    internal val chapterLiveData: MutableLiveData<LoadState> = MutableLiveData()
    internal val shelfLiveData: MutableLiveData<BookInfo2> = MutableLiveData()
    private val addShelfLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Cover image kept for the screen; written by setCover and read back by getBitmap.
     */
    private var pageBitmap: Bitmap? = null
    // The fid of the file on screen: a chapter id, or a book-end fid.
    private var fid: String = ""
    /**
     * Last real chapter shown, null until setBookId sees a fid that is not a book-end fid.
     * getChapterId prefers it over the intent's chapterId, and reload uses it to choose what to
     * load again.
     */
    private var lastChapterId: String? = null
    internal var sourceTag: String? = null
    /**
     * Marketing config from the book-open response; exitReader uses it once and then clears it.
     */
    private var operation: BaseOperationBean? = null
    /**
     * Turned true only by a successful book-open response that carries data.
     */
    private var initialized: Boolean = false
    /**
     * Default callback for loadChapter and loadChapterFromBook. Results are handed to
     * postLoadResult on the main thread, loadData hides the status overlay and cancelLoad shows
     * the loading state.
     */
    internal val loadCallback: ReaderLoadCallback = object : ReaderLoadCallback {
        override fun setListener(loadResult: LoadState) {
            viewModelScope.launch(Dispatchers.Main) {
                postLoadResult(loadResult)
            }
        }

        override fun loadData() {
            statusState.hide().dispatch()
        }

        override fun cancelLoad() {
            statusState.showLoading().dispatch()
        }
    }

    /**
     * Blocks the calling thread until PreDocLoadBlock has run on the IO dispatcher, and returns
     * its file, which may be null.
     */
    fun getPreDoc(bookId: String, chapterId: String, fromUser: Boolean): XoFile? {
        return runBlocking {
            withContext(Dispatchers.IO) {
                PreDocLoadBlock(this@ReaderVM, bookId, chapterId, fromUser)()
            }
        }
    }

    /**
     * Same blocking pattern as getPreDoc, for the following document.
     */
    fun getNextDoc(bookId: String, chapterId: String, fromUser: Boolean): XoFile? {
        return runBlocking {
            withContext(Dispatchers.IO) {
                NextDocLoadBlock(this@ReaderVM, bookId, chapterId, fromUser)()
            }
        }
    }

    /**
     * Blocks the caller while ChapterDocLoadBlock builds the requested chapter's file on IO.
     */
    fun getChapterDoc(bookId: String, chapterId: String): XoFile? {
        return runBlocking {
            withContext(Dispatchers.IO) {
                ChapterDocLoadBlock(this@ReaderVM, bookId, chapterId)()
            }
        }
    }

    /**
     * Runs CurrentChapterInfoTask in viewModelScope and forwards its chapter, possibly null, to
     * block.
     */
    fun getCurrentChapterInfo(block: (ChapterCache?) -> Unit) {
        viewModelScope.launch {
            CurrentChapterInfoTask(this@ReaderVM) { chapter ->
                block(chapter)
            }()
        }
    }

    fun isInitialized(): Boolean = initialized


    /**
     * True only while a book-end fid is on screen, not while the book's last real chapter is
     * shown.
     */
    fun isLastChapter(): Boolean {
        return BookEndFid.isEndFid(fid)
    }

    /**
     * A null or empty chapter id returns null without a lookup; otherwise the caller blocks until
     * ChapterEntityDispatchBlock finishes.
     */
    fun getChapterEntity(bookId: String, chapterId: String?): ChapterCache? {
        if (chapterId.isNullOrEmpty()) return null
        return runBlocking {
            ChapterEntityDispatchBlock(bookId, chapterId)()
        }
    }

    /**
     * The top-level task is imported as insertOrUpdateBookTask because calling it by its own name
     * here would resolve to this member.
     */
    fun insertOrUpdateBook(bookInfo: BaseBookInfo) {
        viewModelScope.launch {
            insertOrUpdateBookTask(bookInfo)
        }
    }

    /**
     * 判断书籍是否已经加入书架
     */
    fun isBookAddToShelf(): Boolean {
        // Blocks the calling thread until checkBookAddToShelf completes.
        var result = false
        runBlocking {
            result = checkBookAddToShelf()
        }
        return result
    }

    /**
     * True only for files whose tag is a preview-pay block.
     */
    fun hasPreviewPayBlock(xoFile: XoFile): Boolean {
        return getPreviewPayBlock(xoFile) != null
    }

    fun onBookEndEmptyBlock(bookEndEmptyBlockInfo: EmptyBlockInfo) {
        // Does nothing unless the block carries a LoadOneChapterBean with a readEndResponse.
        val loadBean = bookEndEmptyBlockInfo.blockData as? LoadOneChapterBean ?: return
        val readEndResponse = loadBean.readEndResponse ?: return
        handleReadEndResponse(readEndResponse)
    }

    fun onPreChapterEmpty(bookEndEmptyBlockInfo: EmptyBlockInfo) {
        // A block without a previous chapter id is ignored.
        val cid = bookEndEmptyBlockInfo.preChapterId ?: return
        loadChapter(cid)
    }

    fun handleReadEndResponse(readEndResponse: ReadEndResponse) {
        // Missing recommendation data gives an empty bookId and a null chapterId for the next
        // reader.
        val nextBookId = readEndResponse.recommendBookInfo?.bookId
        val nextChapterId = readEndResponse.chapterInfo?.chapterId

        // Tracking and the operate report go out before the next reader is started.
        onReadEnd(readEndResponse)

        val intent = ReaderMR.get().reader()
        intent.bookId = nextBookId ?: ""
        intent.chapterId = nextChapterId
        intent.start()
    }

    /**
     * Loads a chapter of the current book through the default loadCallback.
     */
    fun loadChapter(chapterId: String) {
        loadChapterWithCallback(
            LoadOneChapterParamBean(
                bookId = getBookId(),
                chapterId = chapterId
            ),
            loadCallback
        )
    }

    /**
     * Single hand-off to ContentLoader used by loadChapter and loadChapterFromBook.
     */
    fun loadChapterWithCallback(paramBean: LoadOneChapterParamBean, callback: ReaderLoadCallback) {
        contentLoader.loadChapterContent(paramBean, callback)
    }

    fun loadNextChapter() {
        viewModelScope.launch {
            // The book-end check reads fid on the calling dispatcher; only the load itself moves
            // to IO.
            if (BookEndFid.isEndFid(fid)) {
                ToastUtils.showIfNotEmpty("您已经在最后一章")
                return@launch
            }
            withContext(Dispatchers.IO) {
                loadNextChapterContent()
            }
        }
    }

    /**
     * Both flags default to false and are passed on to loadPreChapterAfterCheck.
     */
    fun loadPreChapter(onNoMorePage: Boolean = false, isPreViewPayPage: Boolean = false) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                loadPreChapterAfterCheck(onNoMorePage, isPreViewPayPage)
            }
        }
    }

    private fun pushShelfIndex(bookInfo: BookInfo2) {
        Logger.debug("updateBookShelfIndex", "notify")
        // On a book-end page the stored curIndex and curCid are posted unchanged; only a real
        // chapter overwrites them.
        if (!BookEndFid.isEndFid(fid)) {
            bookInfo.curIndex = getChapterIndex()
            bookInfo.curCid = getChapterId()
        }
        ReaderSettingsStore.get().progress.post(bookInfo)
    }

    fun updateProgressFromXo(xoFile: XoFile) {
        // The shown file's fid becomes the current position; setBookId decides whether it also
        // counts as a chapter.
        setBookId(xoFile.fid)
    }

    fun isOcpcMatch(): Boolean {
        val ocpcResult = OCPCManager.getOcpcResult()
        val dataId = ocpcResult?.dataId
        val routeIntent = getRouteIntent()
        // TextUtils.equals treats two nulls as equal, so the null check keeps a missing OCPC
        // result from matching an intent without an id.
        return (TextUtils.equals(routeIntent?.ocpcDataId, dataId) && dataId != null)
    }

    private fun showMarketingDialog(bean: BaseOperationBean) {
        // Preloading needs an attached activity; without one, only the kept bean remains for
        // exitReader.
        activity?.let {
            MarketingDialogManager.preloadMarketing(it, bean)
        }
    }

    fun getAddShelfLiveData(): MutableLiveData<Boolean> {
        return addShelfLiveData
    }

    fun getShelfLiveData(): MutableLiveData<BookInfo2> {
        return shelfLiveData
    }

    /**
     * 获取当前章节的数据库记录
     */
    internal suspend fun fetchShelfIndex(): ChapterCache? {
        // Without a current chapter id, returns null and skips the database.
        getChapterId()?.let {
            return BookDaoHolder.chapterDao()
                .getChapterByCid(getBookId(), it)
        }
        return null
    }

    fun getChapterLiveData(): MutableLiveData<LoadState> {
        return chapterLiveData
    }

    fun getBookId(): String {
        // Empty string when there is no route intent or it has no book id.
        return getRouteIntent()?.bookId ?: ""
    }

    /** The screen, presenters and load helpers read the ids also as properties. */
    @get:JvmName("bookIdValue")
    val bookId: String get() = getBookId()

    /**
     * Each JvmName renames a property getter so it does not clash on the JVM with the method of
     * the same name, such as getChapterId.
     */
    @get:JvmName("chapterIdValue")
    val chapterId: String? get() = getChapterId()

    @get:JvmName("routeSourceValue")
    val routeSource: String get() = getRouteSource()

    fun getRouteSource(): String {
        // A non-empty source from the book-open response wins over the intent's route source; with
        // neither, the result is empty.
        if (!bookSource.isNullOrEmpty()) {
            return bookSource!!
        }
        return getRouteIntent()?.bookRouteSource ?: ""
    }

    fun refreshAddShelfStatus() {
        ReaderNetwork.get().requestAddShelfStatus()
            .withBookId(getBookId())
            .onSuccess {
                // A success without data changes nothing; otherwise the status is saved on an IO
                // task.
                it.data?.run {
                    Logger.debug("ReaderVM", "refreshAddShelfStatus")
                    TaskManager.ioTask {
                        saveAddShelfStatus(this)
                    }
                }
            }
            .send()
    }

    fun setChapterIdAndReload(chapterId: String) {
        // getChapterId still returns lastChapterId when one is set, so this intent change matters
        // mainly before a chapter has been shown.
        getRouteIntent()?.let {
            it.chapterId = chapterId
        }
        initChapterContent()
    }

    fun getChapterId(): String? {
        return lastChapterId ?: getRouteIntent()?.chapterId
    }

    /**
     * 0 when there is no chapter id or no cached record; blocks through getChapterEntity.
     */
    fun getChapterIndex(): Int {
        return getChapterEntity(getBookId(), getChapterId())?.chapterNum ?: 0
    }

    fun getBitmap(): Bitmap? {
        return pageBitmap
    }

    /** Set by the screen before initReader: the saved position is restored on the first open. */
    var firstOpen: Boolean = false

    /** The source type of the opening (21: from the welfare widget before the app was set up). */
    var sourceType: Int? = null

    /** Whether the book can be listened to (1301 ttsEnable). */
    val ttsEnableLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /** Opens the book: its reading settings (1301) and its chapter. */
    fun initReader() {
        // The chapter load starts right after the open request is sent, not from its success
        // callback, so the two run side by side.
        initBookOpenConfig()
        initChapterContent(firstOpen)
    }

    /** The screen got a new route intent (another chapter of the book): open it. */
    fun reloadBook() {
        // Reopens with reloadChapterId false, unlike initReader, which passes firstOpen.
        initChapterContent()
    }

    /** Listening's previous chapter (the pair of loadNextChapter, from the store's chapterIndex event). */
    fun reloadChapter() = loadPreChapter()

    /** Retry after a failed load: the chapter on screen again, or the opening chapter when none was shown yet. */
    fun reload() {
        // For example, a failure before any page was shown leaves this null, so the opening
        // chapter is loaded again with firstOpen.
        val cid = lastChapterId
        if (cid.isNullOrEmpty()) initChapterContent(firstOpen) else loadChapter(cid)
    }

    fun initBookOpenConfig() {
        // Without a book id it shows an error state and sends no request.
        if (getBookId().isEmpty()) {
            statusState.showError(Exception("出错啦~")).dispatch()
            return
        }
        // The third parameter is the widget-added flag, and it defaults to true when the welfare
        // service is absent.
        ReaderNetwork.get().requestBookOpen()
            .withBookOpenParams(
                getBookId(),
                getRouteSource(),
                WelfareService.Companion.instance()?.isWidgetAdded(AppModule.application) ?: true
            )
            .onSuccess {
                // A response without data leaves the reader uninitialized and no settings applied.
                it.data?.let { data ->
                    ReaderAdState.instance.adConfig = data.bookAdvertInsertVo
                    setInitialized(true)
                    applyBookOpenData(data)
                    operation = data.operating
                    operation?.let { bean ->
                        showMarketingDialog(bean)
                    }
                }
            }
            .send()
    }

    fun initChapterContent(reloadChapterId: Boolean = false) {
        getRouteIntent()?.let {
            viewModelScope.launch {
                loadInitialChapter(it, reloadChapterId)
            }
        }
    }

    private fun applyBookOpenData(data: BookOpenBean) {
        // Optional counts overwrite ReaderKV only when present, so an absent
        // addBookshelfChapterNum keeps the stored value.
        data.preloadNum?.let {
            ReaderKV.preloadNum = it.toInt()
        }
        // Always rewritten: anything but 1, including null, stores false.
        ReaderKV.preloadPrevChapter = data.preloadPrevChapter == 1
        data.addBookshelfChapterNum?.let {
            ReaderKV.autoAddShelfChapterNum = it.toInt()
        }
        data.addBookshelfTime?.let {
            ReaderKV.autoAddShelfTime = it.toInt()
        }
        data.bookInfo?.let {
            // The shelf flag from the response is copied onto the book before it is saved.
            it.add_to_shelf = data.onTheShelf
            it.source?.let { source ->
                bookSource = source
                contentLoader?.setSource(source)
            }
            insertOrUpdateBook(it)
        }
        // False unless the response's ttsEnable is exactly 1.
        ttsEnableLiveData.value = data.ttsEnable == 1
        // The listener is told last, after settings, source and book have been stored.
        getEventCallback()?.onBookOpened(data)
    }

    fun setCover(pageBitmap: Bitmap?) {
        this.pageBitmap = pageBitmap
    }

    fun setBookId(bookId: String) {
        // fid always changes first, so isLastChapter judges the new file. For example, moving from
        // chapter c5 to a book-end fid keeps lastChapterId at c5.
        this.fid = bookId
        // 书末页不记录为当前章节
        if (isLastChapter()) {
            return
        }
        lastChapterId = bookId
    }

    fun isTurnPageBlock(xoFile: XoFile): Boolean {
        // False unless the file has a preview-pay block holding a LoadOneChapterBean whose order
        // page blocks turning; a missing orderPageVo also gives false.
        val emptyBlock = getPreviewPayBlock(xoFile) ?: return false
        val loadBean = emptyBlock.blockData as? LoadOneChapterBean ?: return false
        val orderVo = loadBean.orderPageVo
        return orderVo?.blockTurnPage() ?: false
    }

    fun isCurrentChapterPaid(): Boolean {
        // Uses lastChapterId only, not the intent's id; no chapter shown yet or no record gives
        // false.
        return getChapterEntity(getBookId(), lastChapterId)?.hasValidContent() ?: false
    }

    fun loadChapterFromBook(bookId: String, chapterId: String, isBookLoad: Boolean?) {
        // The purchase's auto-pay choice also confirms the chapters turned to next (isConfirmPay).
        isBookLoad?.let { BBaseKV.autoPay = if (it) 1 else 0 }
        // confirmPay is always true here, whereas loadChapter does not set it.
        loadChapterWithCallback(
            LoadOneChapterParamBean(
                bookId = bookId,
                chapterId = chapterId,
                autoPay = isBookLoad,
                confirmPay = true
            ),
            loadCallback
        )
    }

    fun setInitialized(value: Boolean) {
        initialized = value
    }


    fun getXoContent(xoFile: XoFile): String {
        // Returns the chapter id that contentLoader maps to the given file.
        return contentLoader.getChapterIdOfFile(xoFile)
    }

    /**
     * 退出阅读器时，如有营销配置则弹出营销弹窗，只弹一次
     *
     * @param closeAction 关闭营销弹窗时执行
     * @return 已弹出营销弹窗则返回true
     */
    fun exitReader(closeAction: () -> Unit): Boolean {
        // Returns false without showing anything when no bean was received or it was already used.
        val op = operation ?: return false
        op.fromType = "reader_exit"
        //营销埋点
        val sourceNode = SourceNode().apply {
            origin = "ydq"
            channelId = "reader_tc"
            channelName = "退出阅读弹窗"
            contentType = SchemeRouter.getActionParam(op.action) ?: ""
        }
        MarketingDialogManager.showMarketingDialogIfAlive(
            activity,
            op,
            sourceNode,
            closeAction
        )
        // Cleared after one attempt, so a later exit returns false whatever the manager did with
        // the dialog.
        operation = null
        return true
    }

    fun trackEndRecommend(bean: ReadEndResponse?) {
        val recommendInfo = bean?.recommendBookInfo
        // Sends only when a recommendation exists; missing names and ids are sent as empty
        // strings.
        if (recommendInfo != null) {
            //大数据
            DzTrackEvents.get()
                .hiveExposure()
                .asClick(SourceNode().apply {
                    origin = "ydq"
                    channelId = "zztj"
                    channelName = "终章推荐"
                    columnId = bean.bookId ?: ""
                    columnName = bean.bookName ?: ""
                    contentId = recommendInfo.bookId ?: ""
                    contentName = recommendInfo.bookName ?: ""
                    contentType = "reader"
                    logId = recommendInfo.bigDataDotInfoVo?.logId ?: ""
                    expId = recommendInfo.bigDataDotInfoVo?.expId ?: ""
                    strategyId = recommendInfo.bigDataDotInfoVo?.strategyId ?: ""
                    strategyName = recommendInfo.bigDataDotInfoVo?.strategyName ?: ""
                })
                .track()
        }
    }

    fun updateBookShelfIndex() {
        Logger.debug("updateBookShelfIndex", "updateBookShelfIndex")

        // If the current book is already the latest one, it is only posted. Otherwise a book on
        // the shelf is placed relative to the latest book and posted, and a book off the shelf is
        // left alone.
        viewModelScope.launch {
            // 两本是同一本，退出阅读器只需要更新curBook一本
            val firstShelBookEntity = withContext(Dispatchers.IO) {
                fetchFirstShelBookEntity()
            }
            if (firstShelBookEntity != null && TextUtils.equals(firstShelBookEntity.bid, getBookId())) {
                Logger.debug("updateBookShelfIndex", "is firstBook return")
                pushShelfIndex(firstShelBookEntity)
                return@launch
            }

            val curBookEntity = withContext(Dispatchers.IO) {
                fetchCurBookEntity()
            }
            // A book that is missing or off the shelf gets no index change and no post.
            if (curBookEntity?.addToShelf == 1) {
                if (firstShelBookEntity != null) {
                    withContext(Dispatchers.IO) {
                        updateFirstBookIndex(curBookEntity, firstShelBookEntity)
                    }
                }
                pushShelfIndex(curBookEntity)
            }
        }
    }

    fun onReadEnd(bean: ReadEndResponse?) {
        // 大数据
        trackRecommendPosition(bean)

        // 终章推荐
        trackEndRecommend(bean)

        // 曝光上报
        val service = MainService.get()
        // The operate report still goes out with an empty id when the bean or its id is missing,
        // provided MainService is available.
        service?.reportOperate(bean?.operateId ?: "", "", 0)
    }

    fun updateReaderProgress(chapterId: String, pos: Int, isLastPage: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            // The stored book's lastCid decides readToEnd; with no stored book it is null, so
            // readToEnd is 0.
            val oldBook = BookDaoHolder.bookDao().getBook(getBookId())
            val lastId = oldBook?.lastCid

            // A fresh record keyed by bid carries only progress fields. For example, with lastCid
            // c100, chapterId c100 and isLastPage true, readToEnd is 1; any other combination
            // gives 0.
            val book = BookInfo2(bid = getBookId()).apply {
                curCid = chapterId
                curPos = pos
                readToEnd = if (chapterId == lastId && isLastPage) 1 else 0
                updateTime = ServerClock.currentTimeMillis()
            }
            // curIndex comes from the record of getChapterId's chapter and stays unset when none
            // is cached.
            val index = fetchShelfIndex()
            index?.let {
                book.curIndex = it.chapterNum ?: 0
            }
            BookDaoHolder.bookDao().insertOrUpdateBooks(book)
        }
    }

    fun trackRecommendPosition(bean: ReadEndResponse?) {
        val recommendInfo = bean?.recommendBookInfo
        if (recommendInfo != null) {
            // The book name is read from shelfLiveData, so it is null until a book has been posted
            // there.
            DzTrackEvents.get().positionAction()
                .withAction(2)
                .withActivityId("")
                .withBookId(getBookId())
                .withBookName(shelfLiveData.value?.bookName)
                .withTactics(bean.userTacticInfo)
                .withTitle(recommendInfo.bookName)
                .withContentId(recommendInfo.bookId)
                .withContentName(recommendInfo.bookName)
                .withContentType("reader")
                .track()
        }
    }

    /**
     * 读者福利Widget曝光上报
     */
    fun welfareWidgetReport(reportId: Int) {
        // The response handler acts only when the response's code is 200.
        ReaderNetwork.get().requestFeatureConfig()
            .withActionType(reportId)
            .onSuccess(welfareWidgetReport)
            .send()
    }

    fun buildXoFile(loadBean: LoadOneChapterBean): XoFile {
        // Builds the book-end file from the chapter response.
        return contentLoader.createBookEndFile(loadBean)
    }

    fun getBookEndBlock(xoFile: XoFile): EmptyBlockInfo? {
        val tag = xoFile.tag
        // Only block type 0 is returned here. getPreviewPayBlock below accepts only type 1.
        if (tag is EmptyBlockInfo && tag.blockType == EmptyBlockInfo.BLOCK_BOOK_END) {
            return tag
        }
        return null
    }

    fun getPreviewPayBlock(xoFile: XoFile): EmptyBlockInfo? {
        val tag = xoFile.tag
        if (tag is EmptyBlockInfo && tag.blockType == EmptyBlockInfo.BLOCK_PREVIEW_PAY) {
            return tag
        }
        return null
    }

    fun loadXoFile(fid: String, index: Int, loadBean: LoadOneChapterBean): XoFile {
        // Builds the chapter file for the given fid and index from the response.
        return contentLoader.createXoFile(fid, index, loadBean)
    }

    /**
     * 加载上一章，书末标识时直接跳转到其上一章
     * @param onNoMorePage 是否为最后一页
     * @param isPreViewPayPage 是否章节预览页
     */
    suspend fun loadPreChapterAfterCheck(onNoMorePage: Boolean, isPreViewPayPage: Boolean) {
        // Both ids are read before any branching, so the chosen path uses one snapshot.
        val curBookId = bookId
        val curChapterId = getChapterId()

        // On a book-end page the previous chapter id is parsed from the fid itself, so neither the
        // stored chapter id nor the loader's lookup is used.
        if (BookEndFid.isEndFid(fid)) {
            BookEndFid.parseFid(fid).apply {
                loadChapter(preChapterId)
            }
        } else {
            if (!curChapterId.isNullOrBlank()) {
                contentLoader.loadPreChapter(
                    onNoMorePage,
                    curBookId,
                    curChapterId,
                    callback = PreChapterLoadCallback(
                        this, onNoMorePage, isPreViewPayPage
                    )
                )
            } else {
                // A missing chapter id becomes a failed LoadState, delivered through the default
                // callback on the main thread.
                loadCallback.setListener(
                    LoadState(0).apply {
                        errorMessage = "找不到当前章节id"
                    }
                )
            }
        }

    }

    /**
     * 按接口返回的收藏状态更新当前书籍，并同步本地库与书架
     */
    private suspend fun saveAddShelfStatus(addShelfStatus: GetAddShelfStatusBean) {
        // Needs a book already posted to shelfLiveData; without one, the server status is dropped.
        val book = shelfLiveData.value ?: return
        book.addToShelf = addShelfStatus.onTheShelf
        BookDaoHolder.bookDao().insertOrUpdateBooks(book)
        ShelfEvents.get().operationEvent.post(book)
        Logger.debug(
            TAG,
            "refreshAddShelfStatus bookAddToShelf bookId=${book.bookName}"
        )
    }

    /**
     * Already on IO, so callers that also switch to IO simply nest the context.
     */
    private suspend fun fetchCurBookEntity(): BookInfo2? = withContext(Dispatchers.IO) {
        BookDaoHolder.bookDao().getBook(bookId)
    }

    /**
     * Returns the book that getLatestBook reports, the one updateBookShelfIndex compares against.
     */
    private suspend fun fetchFirstShelBookEntity(): BookInfo2? = withContext(Dispatchers.IO) {
        BookDaoHolder.bookDao().getLatestBook()
    }

    /**
     * 将当前书籍排到书架首位
     */
    private suspend fun updateFirstBookIndex(curBook: BookInfo2, firstShelBookEntity: BookInfo2) {
        // Only id, shelfIndex, updateTime and needUploadRecord are set. For example, a latest book
        // at shelfIndex 5 gives this book 4, and a null index leaves shelfIndex at its default.
        val update = BookInfo2(curBook.bid).apply {
            val index = firstShelBookEntity.shelfIndex
            if (null != index) {
                shelfIndex = index - 1
            }
            updateTime = ServerClock.currentTimeMillis()
            needUploadRecord = 1
        }
        BookDaoHolder.bookDao().updateBooks(update)
        Logger.debug(
            "updateBookShelfIndex",
            "update firstBook=${firstShelBookEntity.bookName} first index=${firstShelBookEntity.shelfIndex}"
        )
    }

    /**
     * 标记当前书籍已读完
     */
    private suspend fun updateReadEndStatus(): Unit = withContext(Dispatchers.IO) {
        // Writes a record keyed by bookId with only readToEnd set to 1.
        BookInfo2(bookId).apply {
            readToEnd = 1
        }.also {
            BookDaoHolder.bookDao().insertOrUpdateBooks(it)
        }
    }

    /**
     * 福利挂件上报成功后记录状态并通知福利模块
     */
    private val welfareWidgetReport: (HttpResponseModel<WidgetReportData>) -> Unit = { it ->
        if (it.data?.code == 200) {
            // The flag is stored before the welfare module is notified.
            ReaderKV.isReportWidgetStart = true
            WelfareVMContract.getInstance().getCoinCount().post(21)
        }
    }
}
