/*
 * Tracks a reader session: chapter opens, pauses, resumes and exits feed per-chapter ReadingTrace
 * objects that time reading segments. Elapsed seconds are folded into a manager-wide total and
 * uploaded when a chapter ends. Entry, chapter start and chapter end events go to ReaderTrackUtil.
 * On exit the totals and the count of distinct chapters decide whether the book is added to the
 * shelf, or, if it is not on the shelf, whether its local rows are deleted. Callers must report
 * chapter opens through onChapterOpen before timing, progress or shelf checks have a trace to work
 * on.
 */
package com.dz.business.reader.utils

import android.text.TextUtils
import app.chapter.BookInfo2
import app.migration.BookDaoHolder
import com.dz.business.base.shelf.ShelfCallback
import com.dz.business.base.shelf.ShelfEvents
import com.dz.business.base.shelf.ShelfService
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.BookOpenBean
import com.dz.business.reader.network.ReaderNetwork
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.NetworkUtils
import com.dz.foundation.network.requester.RequestException
import reader.data.ReaderKV
import reader.settings.ReaderSettingsStore
import reader.xo.base.DocInfo
import data.BBaseKV
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadBehaviourManager(readerActivity: ReaderActivity) {

    companion object {
        private const val TAG = "ReadBehaviourManager"
    }

    /**
     * 单个章节的阅读轨迹
     */
    class ReadingTrace {
        /**
         * Timing uses SystemClock.elapsedRealtime, so device clock changes do not affect the
         * seconds counted.
         */
        var bookId: String = ""
        var chapterId: String = ""
        /**
         * Defaults of 1 for the counts and 0 for the indexes keep progress defined before the
         * first updatePageInfo call.
         */
        private var pageCount: Int = 1
        private var pageIndex: Int = 0
        private var charCount: Int = 1
        private var charIndex: Int = 0
        var audioPlaying: Boolean? = null
        var audioId: String? = null
        var paused = false
            private set
        var pauseReason = 0
            private set
        private var startTimeMillis = 0L

        // 已上报的累计秒数
        private var accumulatedSeconds: Int = 0
        var exited = false
            private set

        fun addSeconds(s: Int){
            accumulatedSeconds+=s
        }

        // 当前段实际阅读秒数(阅读计时起点到现在, 不含 accumulatedSeconds)
        val elapsedSeconds: Int
            get() = if (startTimeMillis <= 0L) 0 else ((android.os.SystemClock.elapsedRealtime() - startTimeMillis) / 1000).toInt()

        // 标记暂停及原因
        fun pause(i: Int) {
            paused = true
            pauseReason = i
        }

        // 进度 0~1 of current chapter
        val progress: Float
            get() = try {
                if (pageCount <= 0) 0f else {
                    // Example: pageIndex 1 of pageCount 3 gives 2/3 = 0.6666667, which rounds
                    // half-up to 0.67; the last page, index 2 of 3, gives 1.0.
                    val f = (pageIndex + 1f) / pageCount
                    // Building the BigDecimal from the float's string keeps the printed digits, so
                    // rounding works on 0.6666667 rather than on the float's binary expansion.
                    BigDecimal(f.toString())
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toFloat()
                }
            } catch (e: Throwable) {
                -1f
            }

        // 标记已退出
        fun markExited() {
            exited = true
        }

        // 累计的已上报秒数 + 当前段实际阅读秒数
        val totalSeconds : Int get() = elapsedSeconds + accumulatedSeconds

        fun stopTiming(){
            startTimeMillis = -1
        }

        // 开始阅读计时
        fun startTiming(){
            startTimeMillis = android.os.SystemClock.elapsedRealtime()
        }

        fun updatePageInfo(info: DocInfo?){
            // A null DocInfo leaves the old page data in place.
            info?.apply {
                // Inside apply, bare names resolve to DocInfo's properties, so the trace's own
                // fields need the labelled receiver.
                this@ReadingTrace.pageCount = pageCount
                this@ReadingTrace.pageIndex = pageIndex
                this@ReadingTrace.charCount = charCount
                this@ReadingTrace.charIndex = charIndex
            }
        }
    }

    /**
     * Replaced on every chapter open and never set back to null, so after exit it still holds the
     * last, stopped trace.
     */
    private var readingTrace: ReadingTrace?=null

    private var bookOpenBean: BookOpenBean? = null
    private var trackStarted = false
    /**
     * While true, shouldAutoAddShelf returns false; the shelf callback sets and clears it.
     */
    private var autoAddDisabled = false
    private var bookId = ""
    private var chapterId = ""
    /**
     * A set, so reopening a chapter does not raise the count checked against
     * autoAddShelfChapterNum.
     */
    private val readChapterIds = LinkedHashSet<String>()
    private var sourceTag: String = ""
    /**
     * Set once by the first non-empty chapter open; it gates onEnterReader and the entry report.
     */
    private var firstChapterId = ""

    init {
        ReaderSettingsStore.instance
            .backgroundColor
            .observe(readerActivity) {
                when (it) {
                    3 -> updateAudioState()
                    4, 6 -> {}
                    else -> {}
                }
            }
    }

    private var bookAddedToShelf = false

    /**
     * Seconds folded in from all ended segments of the session; the current segment is added only
     * when read through getReadSeconds.
     */
    private var accumulatedSeconds: Int = 0


    /**
     * 章节打开
     * @param isPlayingBack 为 true 时不记录为当前阅读章节
     */
    fun onChapterOpen(
        bookId: String,
        chapterId: String,
        docInfo: DocInfo?,
        isPlayingBack: Boolean
    ) {
        if (chapterId.isEmpty()) return

        this.bookId = bookId
        // Playback opens still start or replace a trace, but they do not move the current chapter
        // or count toward the auto-add threshold.
        if(!isPlayingBack){
            this.chapterId = chapterId
            readChapterIds.add(chapterId)
        }
        if (firstChapterId.isEmpty()) {
            firstChapterId = chapterId
            onEnterReader(bookId, chapterId)
        }

        var reading = readingTrace
        if (reading == null) {
            // The first trace skips the start-chapter event because onEnterReader already
            // schedules it with a delay.
            startReadingTrace(bookId, chapterId, docInfo,true)
        } else if (!TextUtils.equals(reading.chapterId, chapterId)) {
            endAndStartChapter(bookId, chapterId, docInfo, reading)
        } else {
            // Reopening the same chapter replaces the trace with a fresh one, restarting its timer
            // and page data.
            startReadingTrace(bookId, chapterId, docInfo)
        }

        Logger.debug(TAG,"chapterOpen=chapterId=$chapterId")
    }

    /**
     * 开启新章节，结束上一章节
     */
    private fun endAndStartChapter(
        bookId: String,
        chapterId: String,
        docInfo: DocInfo?,
        reading: ReadingTrace
    ) {
        // Ending the old chapter runs on IO first, and only after that is the new trace created
        // back on the main thread, so the old trace's seconds are reported before it is replaced;
        // onChapterOpen returns before either step finishes.
        MainScope().launch {
            //结束上一章节
            withContext(Dispatchers.IO) {
                onChapterReadingEnd(reading)
            }
            //开启当前章节
            startReadingTrace(bookId, chapterId, docInfo)
        }
    }

    private suspend fun onChapterReadingEnd(readingTrace: ReadingTrace) {
        // --- 跟踪埋点 ---
        ReaderTrackUtil.trackEndReadChapter(readingTrace)

        // stopReading runs after the end event so that the trace's elapsed seconds reach the event
        // before timing is reset.
        stopReading()
    }

    private fun startReadingTrace(
        bookId: String,
        chapterId: String,
        docInfo: DocInfo?,
        isPlayingBack: Boolean = false
    ) {
        readingTrace = ReadingTrace().apply {
            this.bookId = bookId
            this.chapterId = chapterId
            //开启阅读计时
            startTiming()
            updatePageInfo(docInfo)
        }
        if(!isPlayingBack){
            ReaderTrackUtil.trackStartReadChapter(bookId, chapterId)
        }
    }

    /**
     * 上报进入阅读器的埋点
     */
    private fun reportBookOpened() {
        // One-shot: both the open config and the first chapter id are needed, and whichever comes
        // second triggers the report.
        if (trackStarted) return
        var bean = this.bookOpenBean ?: return
        if (firstChapterId.isEmpty()) return
        trackStarted = true
        val isFirstTimeRead = bean.isFirstTimeRead
        // Only an explicit value of 1 counts as true; null or any other value is false.
        val isFirstFlag = isFirstTimeRead != null && isFirstTimeRead == 1
        val bookFirst = bean.bookIsFirst
        val bookIsFirstFlag = bookFirst != null && bookFirst == 1
        ReaderTrackUtil.trackEnterReader(bookId, firstChapterId, isFirstFlag, bookIsFirstFlag)
        this.bookOpenBean = null
    }

    fun onBookOpenConfig(bookOpenBean: BookOpenBean) {
        this.bookOpenBean = bookOpenBean
        // The delay lets a first chapter open that arrives soon after the config set
        // firstChapterId before the report is attempted.
        TaskManager.delayTask(100L) {
            reportBookOpened()
        }
    }

    fun onChapterResumed(bookId: String, chapterId: String) {
        // Resume only restarts timing for the chapter and book that are current; a playback-only
        // chapter never matches.
        if (TextUtils.equals(chapterId, this.chapterId) && TextUtils.equals(
                this.bookId,
                bookId
            )
        ) {
            startTiming()
        }
    }

    fun getReadSeconds(): Int {
        var elapsed = readingTrace?.elapsedSeconds ?: 0
        // Example: 120 folded seconds plus a running 30-second segment gives 150.
        return accumulatedSeconds + elapsed
    }

    /**
     * 阅读结束上报
     */
    private fun reportReadingProgress() {
        if (chapterId.isNotEmpty()) {
            val progress = readingTrace?.progress ?: 0f
            // Uses the folded total only; onReadExit calls this after onChapterReadingEnd, so the
            // last segment is already included.
            ReaderTrackUtil.trackExitReader(bookId, chapterId, accumulatedSeconds, progress)
        }
    }

    /**
     * 暂停阅读并记录原因
     */
    fun pauseReading(reason: Int) {
        readingTrace?.pause(reason)
    }

    /**
     * 标记退出
     */
    fun markReadingExited() {
        readingTrace?.markExited()
    }

    /**
     * 章节信息更新
     */
    fun updateChapterInfo(chapterId: String, docInfo: DocInfo?) {
        // Page updates for any chapter other than the traced one are ignored, but the auto-add
        // check below still runs.
        readingTrace
            ?.takeIf { TextUtils.equals(chapterId, it.chapterId) }
            ?.let {
                it.updatePageInfo(docInfo)
                // 同步音频状态
                updateAudioState()
            }

        checkAutoAddShelf()
    }

    fun onReadExit() {
        // Order matters: the exit upload goes first, ending the chapter folds its seconds, and
        // only then are progress and the shelf decision computed from the final totals.
        TaskManager.launch {
            //上报阅读章节
            reportChapterRead()
            // 结束阅读
            readingTrace?.let { onChapterReadingEnd(it) }
            // 埋点上报
            reportReadingProgress()

            // Without a network connection the shelf request is not tried, so a book that is not
            // on the shelf is cleaned up instead.
            if (shouldAutoAddShelf() && NetworkUtils.isConnected(AppModule.application)) {
                checkAutoAddShelf()
            } else {
                clearNotOnShelf()
            }
        }
    }

    //满足自动添加书架
    private fun shouldAutoAddShelf(): Boolean {
        //青少年模式不自动加入
        if (BBaseKV.isYoungMode == 1) return false
        if (bookAddedToShelf) return false
        if (autoAddDisabled) return false
        var readSeconds = getReadSeconds()
        Logger.debug(
            TAG,
            "hasReadChapterNum=${readChapterIds.size} autoAddNum=${ReaderKV.autoAddShelfChapterNum}" +
                    " hasReadTotalSeconds=${readSeconds} autoAddShelfTime=${ReaderKV.autoAddShelfTime}"
        )
        // Either threshold is enough. Example: with a chapter threshold of 3, three distinct
        // chapters trigger an add even if the seconds are below autoAddShelfTime.
        return readChapterIds.size >= ReaderKV.autoAddShelfChapterNum || readSeconds >= ReaderKV.autoAddShelfTime
    }

    /**
     * 判断书籍是否在书架上
     */
    private suspend fun bookIsOnShelf(): Boolean {
        return withContext(Dispatchers.IO) {
            val book = BookDaoHolder.bookDao.getBook(bookId)
            // A book missing from the database counts as not on the shelf.
            book?.addToShelf == 1
        }
    }

    private val shelfCallback = object : ShelfCallback() {
        override fun onSuccess(bookInfo: BookInfo2) {
            // Marking success stops every later auto-add check for this session.
            bookAddedToShelf = true
            autoAddDisabled = false
            ShelfEvents.get().operationEvent.post(bookInfo)
        }

        override fun onError(exception: RequestException) {
            autoAddDisabled = false
        }

        override fun onComplete() {
            // Sets the disabled flag, which blocks later auto-add checks while it stays true.
            autoAddDisabled = true
        }
    }

    private fun addToShelf() {
        ShelfService.getInstance()?.requestShelf(
            bookId, chapterId, getSourceTag(), "阅读加入", shelfCallback
        )
    }

    private fun checkAutoAddShelf() {
        // The threshold check runs on the caller's thread; only the database lookup moves to IO.
        if (!shouldAutoAddShelf()) return
        MainScope().launch {
            val bookIsOnShelf = withContext(Dispatchers.IO) { bookIsOnShelf() }
            Logger.debug(TAG,"checkAutoAddShelf  bookIsOnShelf=$bookIsOnShelf")
            if (!bookIsOnShelf) {
                addToShelf()
            }
        }
    }



    /**
     * 重新计时
     */
    private fun startTiming() {
        readingTrace?.startTiming()
    }

    /**
     * 停止计时
     */
    private fun stopTiming() {
        readingTrace?.stopTiming()
    }

    /**
     * 上报当前段实际阅读秒数到服务器
     */
    private fun reportReadDuration() {
        val reading = readingTrace ?: return
        val s = reading.elapsedSeconds
        // The segment's seconds go into both the session total and the trace's own total. Example:
        // 45 elapsed seconds raise each by 45 and upload 45.
        accumulatedSeconds += s
        reading.addSeconds(s)

        // Zero-second segments are counted but not sent.
        if (s > 0) {
            ReaderNetwork.instance.requestUploadReadTime()
                .withBookId(reading.bookId)
                .withChapterId(reading.chapterId)
                .withReadSeconds(s)
                .send()
        }
    }

    /**
     * 结束当前章节的阅读计时
     */
    fun onReadEnd() {
        stopReading()
    }

    fun getSourceTag(): String {
        return sourceTag
    }

    /**
     *  设置来源
     */
    fun setSourceTag(sourceTag: String?) {
        this.sourceTag = sourceTag ?: ""
    }

    /**
     * reportReadDuration does not reset the start time itself, so this pairing is what keeps a
     * segment from being folded twice.
     */
    private fun stopReading() {
        // 上报当前段阅读时长 (实时累加)
        reportReadDuration()
        // 无论是否上报成功, 计时起点都归零, 防止本段秒数被下一次 report 重复累加
        stopTiming()
    }

    /**
     * 记录书籍是否有音频播放
     */
    private fun updateAudioState() {
        // Records whether TTS is active and which book it plays, which may differ from the book
        // being read.
        readingTrace?.audioPlaying = TtsPlaybackController.instance.isNotStopped()
        readingTrace?.audioId = TtsPlaybackController.instance.bookId
    }

    /**
     * 上报阅读章节, 关闭阅读页时调用
     */
    private fun reportChapterRead() {
        ReaderNetwork.instance.requestExitReaderUpload()
            .withBookId(bookId)
            .withChapterId(chapterId)
            .send()
    }

    private suspend fun clearNotOnShelf() {
        // Only a local book that is not on the shelf is removed, together with its chapters; a
        // missing book ends the cleanup.
        val book = BookDaoHolder.bookDao.getBook(bookId) ?: return
        if (book.addToShelf == 1) return
        BookDaoHolder.bookDao.deleteBooks(*arrayOf(book.bid) )
            BookDaoHolder.chapterDao.deleteChapters(*arrayOf(bookId))
    }

    /**
     * 进入阅读器
     */
    fun onEnterReader(bookId: String, chapterId: String) {
        // 尝试上报进入阅读器埋点
        reportBookOpened()

        // If the entry report has already gone out, the start-chapter event follows after 100 ms;
        // otherwise it waits 2000 ms, giving the delayed entry report time to go first.
        if (trackStarted) {
            TaskManager.delayTask(100L) {
                ReaderTrackUtil.trackStartReadChapter(bookId, chapterId)
            }
        } else {
            TaskManager.delayTask(2000L) {
                ReaderTrackUtil.trackStartReadChapter(bookId, chapterId)
            }
        }
    }
}
