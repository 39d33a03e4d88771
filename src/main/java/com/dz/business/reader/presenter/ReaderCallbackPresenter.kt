/*
 * Answers the reader engine's callbacks for the reader screen: it supplies file text and
 * neighbouring chapter files, inserts ad blocks, and reacts to book opens, page changes and
 * running out of pages. Each callback reads the layout's current document info and hands work to
 * the view model, the TTS playback controller, the ReaderAdState singleton or the in-process event
 * bus. createCallbackProxy wraps this presenter so callbacks pass through
 * CallbackInvocationHandler, which logs their names before forwarding them. onBookOpen and
 * onPageChange both end in reportProgress, which saves the reading position and posts a
 * chapter-end event when the last page is showing. The contentReady flag lives in the companion,
 * so every instance shares it.
 */
package com.dz.business.reader.presenter

import app.chapter.ChapterCache
import app.migration.BookDaoHolder
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.LoadOneChapterBean
import com.dz.business.reader.databinding.ReaderActivityBinding
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.utils.ReaderAdState
import com.dz.business.reader.utils.ReaderStyles
import com.dz.business.reader.vm.ReaderVM
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ScreenUtils
import kotlinx.coroutines.runBlocking
import reader.xo.base.ReaderCallback
import reader.xo.base.XoFile
import reader.xo.block.Block
import data.BBaseKV
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class ReaderCallbackPresenter(
    readerActivity: ReaderActivity,
    mViewModel: ReaderVM,
    mViewBinding: ReaderActivityBinding,
) : BasePresenter(readerActivity, mViewModel, mViewBinding), ReaderCallback {

    // Logs the name of every callback invoked through the proxy, then forwards it.
    class CallbackInvocationHandler(private val mTarget: ReaderCallback) :
        InvocationHandler {

        /**
         * Calls named onConvertText or getParagraphKey are forwarded without a log line, and every
         * other name is logged under the ReaderListener tag. A null args array means the method
         * takes no arguments, so it is invoked without spreading. The target's return value is
         * passed back unchanged.
         */
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            val aspectMethods = arrayOf("onConvertText", "getParagraphKey")
            if (!aspectMethods.contains(method.name)) {
                Logger.debug("ReaderListener", method.name)
            }
            return if (args != null) method.invoke(mTarget, *args) else method.invoke(mTarget)
        }
    }

    /**
     * Builds a dynamic proxy that implements only ReaderCallback, using this class's class loader.
     * Every interface call on the proxy, including equals, hashCode and toString, goes through the
     * handler to this presenter. Handing the engine the proxy instead of this instance is what
     * adds the logging.
     */
    fun createCallbackProxy(): ReaderCallback {
        return Proxy.newProxyInstance(
            ReaderCallbackPresenter::class.java.classLoader,
            arrayOf<Class<*>>(ReaderCallback::class.java),
            CallbackInvocationHandler(this)
        ) as ReaderCallback
    }

    /**
     * pageIndex is zero-based, so the last page has index pageCount - 1. With pageCount 5, the
     * event fires only at pageIndex 4, and it is posted again each time this runs on that page.
     */
    fun checkChapterEnd() {
        val docInfo = viewBinding.readerLayout.currentDocInfo
        val chapterId = docInfo.fid
        if (docInfo.pageIndex == docInfo.pageCount - 1) {
            notifyChapterEnd(chapterId)
        }
    }

    /**
     * An ad counts as loaded only when the chapter's ad state is exactly true, with null or false
     * counting as not loaded, and the next index, pageIndex + 1, is an insert index. For example,
     * pageIndex 3 checks index 4. The result and the direction flag are stored on the shared
     * ReaderAdState before the loaded flag is posted.
     */
    fun updatePageState(pageIndex: Int, adSwitch: Boolean) {
        val docInfo = viewBinding.readerLayout.currentDocInfo
        val adState = ReaderAdState.instance
        val adLoaded =
            adState.getChapterAdState(docInfo.fid) == true && adState.isInsertIndex(pageIndex + 1)
        Logger.debug(
            "ReaderListener",
            "onPageChange index $pageIndex forward $adSwitch isShow $adLoaded"
        )
        adState.adLoaded = adLoaded
        adState.adSwitch = adSwitch
        ReaderInsideEvents.getInstance().observeLoading().post(adLoaded)
    }

    fun notifyChapterEnd(chapterId: String) {
        ReaderInsideEvents.getInstance().observeChapterId().post(chapterId)
    }

    /**
     * Runs after a book opens and on every page change. isEnd uses the same last-page test as
     * checkChapterEnd, so the view model's end flag matches the chapter-end event. charIndex is
     * the character offset saved as the position, and the behaviour manager then gets the chapter
     * id with the full doc info.
     */
    fun reportProgress() {
        val docInfo = viewBinding.readerLayout.currentDocInfo
        val chapterId = docInfo.fid
        val isEnd = docInfo.pageIndex == docInfo.pageCount - 1
        checkChapterEnd()
        val charIndex = docInfo.charIndex
        Logger.debug(
            "onReaderProgressChanged",
            "chapterId=$chapterId pos=$charIndex"
        )
        viewModel.updateReaderProgress(chapterId, charIndex, isEnd)
        activity.readBehaviourManager.updateChapterInfo(chapterId, docInfo)
    }

    /**
     * The engine gets each file's text through this callback, and the view model builds that text
     * from the XoFile.
     */
    override fun decryptFile(xoFile: XoFile): String {
        return viewModel.getXoContent(xoFile)
    }

    /**
     * A page-turn block in the view model stops this at once, which also leaves TTS untouched.
     * When requestFromUser is true, a book-end block reaches onBookEndEmptyBlock only if its data
     * is a LoadOneChapterBean with a recommended book id; with no block, the next chapter loads.
     * When it is false, a book-end block goes to onPreChapterEmpty; with no block, the previous
     * chapter loads, and the call passes whether the file has a preview-pay block.
     */
    override fun onNoMorePage(file: XoFile, requestFromUser: Boolean) {
        if (viewModel.isTurnPageBlock(file)) {
            Logger.debug("ReaderListener", "orderDialogShowing return ")
            return
        }
        val block = viewModel.getBookEndBlock(file)
        if (requestFromUser) {
            if (block != null) {
                val blockData = block.blockData
                if (blockData is LoadOneChapterBean) {
                    if (blockData.readEndResponse?.recommendBookInfo?.bookId != null) {
                        viewModel.onBookEndEmptyBlock(block)
                    }
                }
            } else {
                viewModel.loadNextChapter()
            }
        } else if (block != null) {
            viewModel.onPreChapterEmpty(block)
        } else {
            viewModel.loadPreChapter(
                true, viewModel.hasPreviewPayBlock(file)
            )
        }
        // Playback that is still loading is left running, and only active playback is paused.
        val controller = TtsPlaybackController.instance
        if (controller.isPlayingOrLoading()) {
            if (!controller.isLoading()) {
                controller.pausePlayback(false)
            }
        }
    }

    override fun onError(errorCode: Int) {}

    override fun onMenuAreaClick() {
        // The middle of the page opens the main menu, or the TTS menu while listening.
        if (TtsPlaybackController.instance.isNotStopped()) activity.refreshTtsMenu() else activity.showMainMenu()
    }

    /**
     * Returns at once when the activity is finishing or destroyed, so nothing here touches a
     * closed screen. On the last chapter the add-to-shelf value is set to false and the method
     * stops, skipping the preview-pay post, the chapter callback, the shelf-index update and
     * reportProgress. On any other chapter the value is true only when BBaseKV.isYoungMode is 0.
     */
    override fun onBookOpen(
        bookFile: XoFile,
        beginPageIndex: Int,
        pageCount: Int,
        position: Block?,
        adSwitch: Boolean?
    ) {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        val adState = ReaderAdState.instance
        adState.adSwitch = adSwitch
        adState.currentChapterId = viewModel.bookId
        Logger.debug(
            "ReaderListener",
            "onBookOpen " + bookFile.chapterName + " "
        )
        viewModel.updateProgressFromXo(bookFile)
        val currentDocInfo = viewBinding.readerLayout.currentDocInfo
        // contentReady is true when the opened document has at least one character. It keeps that
        // value until the next book open.
        contentReady = currentDocInfo.charCount > 0
        ReaderInsideEvents.getInstance().observeBookFile().post(bookFile)
        activity.readBehaviourManager.onChapterOpen(
            viewModel.bookId, bookFile.fid, viewBinding.readerLayout.currentDocInfo, viewModel.isLastChapter()
        )
        if (viewModel.isLastChapter()) {
            viewModel.getAddShelfLiveData().value = (false)
            return
        } else {
            viewModel.getAddShelfLiveData().value = (BBaseKV.isYoungMode == 0)
        }
        // When the opened file carries a preview-pay block whose data is a LoadOneChapterBean,
        // that bean's order page is posted for listeners.
        val previewPayBlock = viewModel.getPreviewPayBlock(bookFile)
        if (previewPayBlock != null) {
            previewPayBlock.blockData?.let { data ->
                if (data is LoadOneChapterBean) {
                    ReaderInsideEvents.getInstance().observeOrderPages()
                        .post(data.orderPageVo)
                }
            }
        }
        // The callback receives the cached chapter or null. With a chapter, the chapter-open
        // presenter gets it first. If TTS is running and the content is non-empty, the TTS chapter
        // presenter takes the chapter and the player gets action 1. return@getCurrentChapterInfo
        // leaves only the lambda, so it does not skip updateBookShelfIndex or reportProgress. With
        // no chapter while TTS runs, the error presenter gets code 9.
        viewModel.getCurrentChapterInfo { chapterInfo: ChapterCache? ->
            if (chapterInfo != null) {
                activity.chapterOpenPresenter.onChapterContentOpen(chapterInfo)
                val controller = TtsPlaybackController.instance
                if (controller.isNotStopped()) {
                    val ttsContent = chapterInfo.content
                    if (ttsContent == null || ttsContent.isEmpty()) {
                        return@getCurrentChapterInfo
                    }
                    controller.chapterPresenter.applyChapterEntity(chapterInfo)
                    controller.playerPresenter.applyPlayAction(1)
                }
            } else if (TtsPlaybackController.instance.isNotStopped()) {
                TtsPlaybackController.instance.errorPresenter.onError(9)
            }
        }
        viewModel.updateBookShelfIndex()
        reportProgress()
    }

    /**
     * Progress is saved first, then the TTS highlight is refreshed, and the ad state for the new
     * page is updated last. The forward value is stored as adSwitch.
     */
    override fun onPageChange(pageIndex: Int, forward: Boolean) {
        reportProgress()
        TtsPlaybackController.instance
            .playerPresenter.refreshHighlight()
        updatePageState(pageIndex, forward)
    }

    /**
     * Returns null to tell the engine there is no following file. For a user request, a blocked
     * page turn also returns null, and otherwise a loading indicator shows before the fetch. The
     * indicator is hidden here only when a file comes back.
     */
    override fun getNextFile(file: XoFile, requestFromUser: Boolean): XoFile? {
        Logger.debug(
            "ReaderListener",
            "getNextFile " + file.chapterName + "  fromUser=" + requestFromUser
        )
        // A preview-pay block or a book-end block means there is no next file.
        if (viewModel.hasPreviewPayBlock(file)) {
            return null
        }
        val block = viewModel.getBookEndBlock(file)
        if (block != null) {
            return null
        }
        if (requestFromUser) {
            if (viewModel.isTurnPageBlock(file)) {
                Logger.debug("ReaderListener", "orderDialogShowing return ")
                return null
            }
            viewModel.statusState.showLoading(0).dispatch()
        }
        val next = viewModel.getNextDoc(viewModel.bookId, file.fid, requestFromUser)
        if (requestFromUser && next != null) {
            viewModel.statusState.hide().dispatch()
        }
        return next
    }

    /**
     * Works like getNextFile with two differences. From a book-end block it steps back to the
     * block's preChapterId when that id is set. For a user request it looks the chapter up first,
     * and chapterNum 0 returns null before any loading indicator shows. A missing chapter or a
     * null number goes on to getPreDoc.
     */
    override fun getPreFile(file: XoFile, requestFromUser: Boolean): XoFile? {
        Logger.debug(
            "ReaderListener",
            "getPreFile " + file.chapterName + "  fromUser=" + requestFromUser
        )
        if (viewModel.hasPreviewPayBlock(file)) {
            return null
        }
        val block = viewModel.getBookEndBlock(file)
        if (block != null) {
            val preChapterId = block.preChapterId
            if (preChapterId != null) {
                return viewModel.getChapterDoc(viewModel.bookId, preChapterId)
            }
            return null
        }
        if (requestFromUser) {
            if (viewModel.isTurnPageBlock(file)) {
                Logger.debug("ReaderListener", "orderDialogShowing return ")
                return null
            }
            val chapterDao = BookDaoHolder.chapterDao
            val chapterId = file.fid
            // runBlocking waits for the suspending DAO query, so this callback hands its answer
            // back to the engine synchronously.
            val chapter: ChapterCache? = runBlocking {
                chapterDao.getChapterByCid(
                    viewModel.bookId,
                    chapterId
                )
            }
            val num = if (chapter != null) chapter.chapterNum else null
            if (chapter != null && num != null && num == 0) {
                return null
            }
            viewModel.statusState.showLoading(0).dispatch()
            Logger.debug("ReaderListener", "getPreFile showLoading ")
        }
        val preFile = viewModel.getPreDoc(viewModel.bookId, file.fid, requestFromUser)
        if (requestFromUser && preFile != null) {
            viewModel.statusState.hide().dispatch()
            Logger.debug("ReaderListener", "getPreFile dismiss ")
        }
        return preFile
    }

    /**
     * Asks the ad state whether an ad belongs in the span that starts at beginPageIndex and covers
     * pageCount pages. If so, the chapter is marked as having an ad, which updatePageState reads
     * later. A Block is then built from the begin index as a string (for example "3"), 0, the
     * screen height as a float and the chapter name. Null means no extra block.
     */
    override fun getExtBlock(
        file: XoFile,
        beginPageIndex: Int,
        pageCount: Int,
        paragraphRatio: Float
    ): Block? {
        val adState = ReaderAdState.instance
        if (adState.isInsertPosition(beginPageIndex, pageCount)) {
            Logger.debug(
                "ReaderListener",
                "getExtBlock fid = " + file.fid + "  " + file.chapterName + " contentPageIndex = " + beginPageIndex + " contentPageCount = " + pageCount
            )
            adState.setChapterAdState(file.fid, true)
            return Block(
                "$beginPageIndex",
                0,
                ScreenUtils.getScreenHeight().toFloat(),
                file.chapterName
            )
        }
        return null
    }

    /**
     * Text passes through unchanged.
     */
    override fun convertText(text: String): String {
        return text
    }

    override fun onLoadStart(file: XoFile) {
    }

    override fun onLoadEnd(file: XoFile) {
    }

    companion object {
        /**
         * Whether chapter loads may buy a paid chapter on the way (1303 confirmPay): the user's
         * auto-buy setting.
         */
        fun isConfirmPay(): Boolean = ReaderStyles.isAutoOrderEnabled()

        /**
         * Only onBookOpen writes this flag, and it is read through isContentReady. It starts false
         * and then reflects the most recently opened book across all instances.
         */
        private var contentReady = false
        fun isContentReady(): Boolean {
            return contentReady
        }
    }
}
