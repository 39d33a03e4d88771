/*
 * Reads the reader's current chapter aloud through TtsManager along one of two paths. On the
 * own-audio path (play type 2), chapter TTS info is requested from the network and an mrc timing
 * file is downloaded, then the engine gets the audio URL and the parsed timing list. On the
 * third-party path (play type 1), the engine gets the configured voice credentials straight away.
 * startPlay is the entry point: it registers ttsListener, fixes the starting paragraph and
 * branches on the voice's ownTts flag, after which the listener callbacks drive state, highlight
 * and progress. paragraphIndex is the shared resume point, with -1 meaning the first paragraph on
 * screen. onRelease removes the listener, stops the engine and returns playState to STATE_IDLE.
 */
package com.dz.business.reader.audio.presenter

import android.view.View
import com.dz.business.base.network.HttpResponseModel
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.OwnTtsInfo
import com.dz.business.reader.data.TtsInfo
import com.dz.business.reader.network.ReaderNetwork
import com.dz.business.reader.network.TtsInfoRequest
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ServerClock
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.network.requester.RequestException
import reader.settings.ReaderSettingsStore
import reader.xo.base.TextSection
import tts.xo.base.Mrc
import tts.xo.base.PlatInfo
import tts.xo.base.SectionInfo
import tts.xo.base.ThirdInfo
import tts.xo.base.TtsListener
import tts.xo.base.TtsManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.BufferedReader
import java.io.FileReader

/**
 * TTS 播放控制
 */
class TtsPlayerPresenter(player: TtsPlaybackController) : AudioPresenter(player) {
    companion object {
        private const val TAG = "TTS_PLAYER"
        /**
         * STATE_IDLE is the initial playState and the value onRelease sets last; downloadPresenter
         * ignores download results while playState holds it.
         */
        const val STATE_IDLE = 301
    }

    /**
     * Collects server-clock timestamps for one playback start; the whole object is passed to
     * player.trackEvent once synthesis is first seen to progress.
     */
    class TimeStats {
        var startTime: Long? = null
            private set
        var resEndTime: Long? = null
            private set
        var apiEndTime: Long? = null
            private set
        var endTime: Long? = null
            private set

        fun markStart() {
            // Only the first call counts, and startPlay builds a new TimeStats each time, so each
            // start is measured from its own beginning.
            if (this.startTime == null) {
                this.startTime = ServerClock.currentTimeMillis()
                // The API and resource times are seeded with the start time, so the third-party
                // path, which never calls markApiEnd or markResEnd, still reports non-null values.
                this.apiEndTime = ServerClock.currentTimeMillis()
                this.resEndTime = ServerClock.currentTimeMillis()
                Logger.debug(TAG, "开始播放 startTime=${this.startTime}")
            }
        }

        fun markApiEnd() {
            this.apiEndTime = ServerClock.currentTimeMillis()
            Logger.debug(TAG, "1312 接口请求完成 apiEndTime=${this.apiEndTime}")
        }

        fun markResEnd() {
            this.resEndTime = ServerClock.currentTimeMillis()
            Logger.debug(TAG, "mrc 文件下载成功，开始播放:resEndTime=${this.resEndTime}")
        }

        fun markSynthesizeEnd(player: TtsPlaybackController) {
            // onPlayProgressChange calls this on every progress tick; the null check makes the
            // tracking event fire only on the first tick.
            if (this.endTime == null) {
                this.endTime = ServerClock.currentTimeMillis()
                Logger.debug(TAG, "onSynthesizeSuccess endTime=${this.endTime}")
                player.trackEvent("开始语音朗读", this)
            }
        }
    }

    /**
     * 播放类型，0：已释放，1：实时朗读，2：文件朗读
     */
    private var playType = 0
    /**
     * Paragraph to start or resume from. A value of -1 means none is recorded, and startPlayback
     * and syncReaderSection then use the first paragraph on the current page. release and external
     * states 5 and 6 reset it to -1.
     */
    private var paragraphIndex = -1
    /**
     * Number of paragraphs handed to the engine: the mrc entry count for own audio, or the section
     * count for third-party reading. onProgressDragged clamps against it.
     */
    private var paragraphCount = -1
    private var currentSection: TextSection? = null
    private var ownTtsInfo: OwnTtsInfo? = null
    private var ttsRequest: TtsInfoRequest? = null
    /**
     * Numeric playback state, written only through setStateOf. 302 is set when startPlay or a drag
     * begins, 303 on each progress tick and on resume, 304 by pausePlayback, 305 by
     * onStateChanged, and 306 on completion.
     */
    private var playState = STATE_IDLE
    /**
     * Debounce flag for toggleTTS; it is cleared 500 ms after each accepted toggle, or by release.
     */
    private var toggling = false
    private var toggleTask: TaskHandle? = null
    private var timeStats: TimeStats? = null

    /**
     * Created on first use. Its status callback runs only while playState is not STATE_IDLE, so a
     * download that finishes after onRelease does not restart playback.
     */
    private val downloadPresenter by lazy {
        DownloadPresenter(player).apply {
            onStatusChange = {
                if (playState != STATE_IDLE) {
                    when (it.state) {
                        // Status 3 is handled as a finished download: the first line of the file
                        // at it.path holds the mrc JSON that playWithOwnAudio parses.
                        3 -> {
                            MainScope().launch {
                                try {
                                    // readLine yields null for an empty file, so the isNotEmpty
                                    // call below throws and lands in the catch, which sets the
                                    // same error state 4 as an unusable file.
                                    val mrc = BufferedReader(FileReader(it.path)).use { reader -> reader.readLine() }
                                    withContext(Dispatchers.Main) {
                                        if (mrc.isNotEmpty() && ownTtsInfo != null) {
                                            ownTtsInfo!!.mrc = mrc
                                            Logger.debug(TAG, "mrc 文件下载成功，开始播放")
                                            // Playback is started before markResEnd, so the
                                            // resource time is stamped after the start call has
                                            // been issued.
                                            startPlayback(2, ownTtsInfo)
                                            timeStats?.markResEnd()
                                        } else {
                                            Logger.debug(TAG, "mrc 文件下载成功，但文件异常")
                                            player.errorPresenter.state = 4
                                        }
                                    }
                                } catch (e: Exception) {
                                    Logger.debug(TAG, "mrc下载失败或者不可用")
                                    player.errorPresenter.state = 4
                                }
                            }
                        }

                        // Status 4 is a failed download and sets the same error state 4 as
                        // unreadable content.
                        4 -> {
                            Logger.debug(TAG, "mrc 文件下载失败")
                            player.errorPresenter.state = 4
                        }
                    }
                }
            }
        }
    }

    /**
     * Engine callbacks, added in startPlay and removed in onRelease. The synthesis callbacks are
     * empty, so progress ticks and errors drive all state changes.
     */
    val ttsListener: TtsListener by lazy {
        object : TtsListener {
            override fun onSynthesizeSuccess(
                fileId: String,
                section: TextSection?,
            ) {
            }

            override fun onSynthesizeError(
                fileId: String,
                section: TextSection?,
                errorCode: Int,
                errorMsg: String,
            ) {
            }

            override fun onPlayError(
                fileId: String,
                section: TextSection?,
                errorCode: Int,
                errorMsg: String,
            ) {
                player.trackPresenter.trackEvent(errorCode.toString(), errorMsg)
                // 报错后，同步一次当前的 paragraphIndex
                paragraphIndex = TtsManager.currentParagraphIndex
                Logger.debug(TAG, "播放出现错误，当前段落$paragraphIndex")
                // Own-audio playback (type 2) reports error state 5; every other play type reports
                // 6.
                val errorState = if (playType == 2) 5 else 6
                player.errorPresenter.state = errorState
            }

            override fun onPlayComplete(fileId: String) {
                // Sets 306 before handing over to the player, then moves chapterPresenter to state
                // 2 to go on to the next chapter.
                setStateOf(306)
                player.pausePlayback(false)
                Logger.debug(TAG, "播放结束，开始下一章节")
                player.chapterPresenter.state = 2
            }

            override fun onPlayProgressChange(
                fileId: String,
                section: TextSection?,
                readStart: Int,
                readLength: Int,
            ) {
                Logger.debug(TAG, "onPlayProgressChange：$readStart")
                // The first progress tick closes the timing stats and sends the tracking event.
                timeStats?.markSynthesizeEnd(player)
                player.state = 3
                setStateOf(303)
                player.readerView?.syncTextSection(fileId, section)
                currentSection = section
                // The on-screen check runs 300 ms after the sync call, and refreshHighlight reads
                // the currentSection assigned just above.
                TaskManager.delayTask(300) {
                    refreshHighlight()
                }
                // readStart, the position reported by the engine, is passed straight through as
                // the progress value.
                player.progressPresenter.setProgress(readStart)
            }
        }
    }

    /**
     * 使用自有音频进行播放
     */
    fun playWithOwnAudio(
        ownTtsInfo: OwnTtsInfo?,
        sections: SectionInfo,
        sectionIndex: Int,
    ) {
        // Both URLs must be non-null even though the mrc text itself may be absent. A missing URL
        // sets error state 3, the same state fetchOwnTtsInfo uses when own audio cannot be
        // obtained.
        if (ownTtsInfo?.mrcUrl == null || ownTtsInfo.audioUrl == null) {
            player.errorPresenter.setState(3)
            return
        }
        Logger.debug(TAG, "使用自有音频进行播放，段落index:$sectionIndex")
        this.ownTtsInfo = ownTtsInfo
        var mrcList: List<Mrc>? = null
        val type = object : TypeToken<List<Mrc>>() {}.type
        val mrcJson = ownTtsInfo.mrc
        if (mrcJson != null) {
            // mrc holds a JSON array of Mrc entries. Without it the activity status is reset and
            // an empty list is used, so paragraphCount becomes 0.
            mrcList = Gson().fromJson(mrcJson, type)
        }
        if (mrcList == null) {
            player.readerActivity?.resetStatus()
            mrcList = emptyList()
        }
        val plat = PlatInfo(ownTtsInfo.audioUrl, mrcList)
        paragraphCount = mrcList.size
        TtsManager.setDataSource(context, sections, plat)
        TtsManager.setSpeed(context, player.timerPresenter.getSpeed())
        // Starts at the sectionIndex chosen by startPlayback; loader state 5 is set only after the
        // engine has been started.
        TtsManager.start(context, sectionIndex)
        player.loaderPresenter.setState(5)
    }

    /**
     * 使用第三方进行播放
     */
    fun playWithThirdParty(
        sections: SectionInfo,
        sectionIndex: Int,
    ) {
        val tts = player.voicePresenter.getVoiceListConf()
        val voiceInfo = player.voicePresenter.getVoiceInfo()
        // A missing voice config, serial, speech id or default speed sets error state 2, the same
        // state startPlay uses when no voice is chosen.
        if (tts == null || tts.sn.isNullOrEmpty() ||
            voiceInfo == null || voiceInfo.speechId.isNullOrEmpty() ||
            tts.defaultSpeed == null
        ) {
            player.errorPresenter.setState(2)
            return
        }
        // Loader state 6 is set before the engine starts, whereas the own-audio path sets state 5
        // afterwards.
        player.loaderPresenter.setState(6)
        paragraphCount = sections.sectionList.size
        Logger.debug(TAG, "使用第三方进行播放，段落index:$sectionIndex")
        val third =
            ThirdInfo(
                tts.sn!!,
                voiceInfo.speechId!!,
                tts.defaultSpeed!!.toString(),
                voiceInfo.serverUrl!!,
            )
        TtsManager.setDataSource(context, sections, third)
        TtsManager.setSpeed(context, player.timerPresenter.getSpeed())
        TtsManager.start(context, sectionIndex)
    }

    /**
     * 开始进行播放
     * @param type 1：实时朗读，2：文件朗读
     */
    fun startPlayback(
        type: Int,
        ownTtsInfo: OwnTtsInfo? = null,
    ) {
        // playType is stored before the paused check, so even a cancelled start changes what
        // onProgressDragged and getPlayTypeName see.
        playType = type
        // A pause that lands while the request or mrc download is still running takes priority:
        // the late start is dropped and paragraphIndex is kept for resume.
        if (playState == 304) {
            Logger.debug(TAG, "准备进行播放，但当前为暂停状态，取消播放")
            return
        }
        val readerView = player.readerView
        if (readerView != null) {
            val doc = readerView.getCurrentDocInfo()
            val textSections = readerView.getTextSectionList(doc.fid)
            // A missing or empty section list sets error state 13 and stops here without touching
            // the engine.
            if (textSections.isNullOrEmpty()) {
                Logger.error(TAG, "当前章节无内容或未加载到内容，${player.chapterPresenter.chapterEntity?.chapterName}")
                Logger.error(TAG, "当前播放器状态：$playState")
                player.errorPresenter.setState(13)
                return
            } else {
                if (!readerView.ttsModeEnable) {
                    readerView.ttsModeEnable = true
                }
                player.setParagraphCount(textSections.size)
                Logger.debug(
                    TAG,
                    "当前章节 ${doc.bookName} ${doc.chapterName} 共${player.progress}个段落"
                )
            }
            Logger.debug(
                TAG,
                "loadAudio 当前页第一段index：${readerView.getFirstParagraphIndexInScreen()}"
            )
            // Example: with paragraphIndex -1 and the page starting at paragraph 12, reading
            // starts at 12; with paragraphIndex 4 it starts at 4 wherever the page is.
            val sectionIndex =
                paragraphIndex.takeIf { it > -1 } ?: readerView.getFirstParagraphIndexInScreen()
            val sections = SectionInfo(doc.fid, textSections)
            if (type == 2) {
                playWithOwnAudio(ownTtsInfo, sections, sectionIndex)
            } else {
                playWithThirdParty(sections, sectionIndex)
            }
        } else {
            Logger.error(TAG, "获取XoReader失败，停止播放")
            player.stopPlayback()
        }
    }

    /**
     * 进行 tts 播放
     */
    fun startPlay() {
        Logger.debug(TAG, "开始播放")
        val voiceInfo = player.voicePresenter.getVoiceInfo()
        if (voiceInfo != null) {
            // Setting 302 before anything else makes playerPresenter show the active state while
            // the request or setup runs.
            setStateOf(302)
            TtsManager.addListener(context, ttsListener)
            // Any current engine playback is paused before a new data source is set.
            TtsManager.pause(context)
            player.readerActivity?.setTtsBackVisibility(View.GONE)
            // Pins paragraphIndex to a real paragraph and highlights it before playback begins.
            syncReaderSection()
            timeStats = TimeStats()
            timeStats?.markStart()
            // ownTts 1 takes the network path to own audio; any other value starts live
            // third-party reading at once.
            if (voiceInfo.ownTts == 1) {
                fetchOwnTtsInfo()
            } else {
                startPlayback(1)
            }
        } else {
            player.errorPresenter.setState(2)
        }
    }

    /**
     * 暂停播放
     */
    fun pausePlayback() {
        // The engine's paragraph is read after pausing, so a resume or a later start continues
        // from it.
        setStateOf(304)
        player.state = 4
        TtsManager.pause(context).apply {
            paragraphIndex = TtsManager.currentParagraphIndex
        }
    }

    /**
     * 继续播放
     */
    fun resumePlayback() {
        // Only a real pause (304) resumes in place. Any other state, such as 305 after an
        // interruption, restarts through applyPlayAction(3), which reloads from the engine's
        // current paragraph.
        if (playState == 304) {
            TtsManager.resume(context)
            player.state = 3
            setStateOf(303)
        } else {
            applyPlayAction(3)
        }
    }

    /**
     * 释放占用资源
     */
    fun release() {
        // Resets the resume point and debounce, releases the mrc download and clears the highlight
        // target; stopping TtsManager is left to onRelease.
        paragraphIndex = -1
        toggling = false
        toggleTask?.cancel()
        ttsRequest?.start()
        downloadPresenter.release()
        currentSection = null
        player.readerActivity?.setTtsBackVisibility(View.GONE)
    }

    /**
     * 同步阅读器选中的段落：优先使用已记录的段落，否则取当前页第一个段落
     */
    fun syncReaderSection() {
        val readerView = player.readerView
        if (readerView != null) {
            val docInfo = readerView.getCurrentDocInfo()
            val sectionList = readerView.getTextSectionList(docInfo.fid)
            // Nothing is synced for an empty chapter, and paragraphIndex keeps its old value.
            if (sectionList.isNullOrEmpty()) return
            if (!readerView.ttsModeEnable) {
                readerView.ttsModeEnable = true
            }
            val index = paragraphIndex.takeIf { it > -1 } ?:
                        readerView.getFirstParagraphIndexInScreen()
            // An index past the end, such as 20 in a 15-paragraph chapter, is ignored and leaves
            // paragraphIndex unchanged.
            if (index < sectionList.size) {
                paragraphIndex = index
                val textSection = sectionList[index]
                player.readerView?.syncTextSection(docInfo.fid, textSection)
                currentSection = textSection
            }
        }
    }

    /**
     * 刷新高亮
     */
    fun refreshHighlight() {
        // Shows the back-to-reading button only while the player is not stopped and only when the
        // section being read is off the current page.
        if (!player.isNotStopped()) return
        val readerView = player.readerView
        if (readerView != null) {
            val section = currentSection
            if (section != null) {
                val contains = readerView.checkCurrentPageContainsTextSection(section)
                player.readerActivity?.setTtsBackVisibility(if (contains) View.GONE else View.VISIBLE)
            } else {
                return
            }
        }
    }

    fun setVolume(volume: Float) {
        TtsManager.setVolume(context, volume)
    }

    fun toggleTTS() {
        // Taps within 500 ms of an accepted toggle are ignored.
        if (toggling) return
        toggling = true
        toggleTask =
            TaskManager.delayTask(500) {
                toggling = false
            }
        // Only 303 pauses; every other state, including 302 during setup, goes to resumePlayback.
        if (playState == 303) {
            pausePlayback()
        } else {
            resumePlayback()
        }
    }

    override fun onStateChanged(state: Int) {
        super.onStateChanged(state)
        // External states 5 and 6 also clear the resume point so the next start uses the page,
        // while 8 keeps it. All three pause the engine and set 305, so resumePlayback restarts
        // playback instead of resuming.
        when (state) {
            5, 6 -> {
                TtsManager.pause(context)
                paragraphIndex = -1
                setStateOf(305)
            }

            8 -> {
                TtsManager.pause(context)
                setStateOf(305)
            }
        }
    }

    /**
     * The listener is removed before TtsManager.stop is called, and STATE_IDLE is set last so
     * downloadPresenter's callback ignores any later result.
     */
    override fun onRelease() {
        super.onRelease()
        TtsManager.removeListener(context, ttsListener)
        TtsManager.stop(context)
        player.readerView?.ttsModeEnable = false
        playType = 0
        release()
        setStateOf(STATE_IDLE)
    }

    /**
     * Single writer of playState. States 302 and 303 post true to isNightMode and to
     * playerPresenter; every other state posts false to both.
     */
    private fun setStateOf(state: Int) {
        this.playState = state
        when (state) {
            302, 303 -> {
                ReaderSettingsStore.get().isNightMode.post(true)
                player.playerPresenter.setState(true)
            }
            else -> {
                ReaderSettingsStore.get().isNightMode.post(false)
                player.playerPresenter.setState(false)
            }
        }
    }

    /**
     * @param action 1：从第一段开始，2：从当前页第一段开始，3：从记录的段落继续
     * @param syncIndex action 为 3 时是否先同步 TTS 当前播放的段落
     */
    fun applyPlayAction(
        action: Int,
        syncIndex: Boolean = true,
    ) {
        // Example: action 1 restarts at paragraph 0, and action 2 sets -1 so startPlayback uses
        // the page's first paragraph. Action 3 with syncIndex takes the engine's paragraph, while
        // action 3 without it keeps whatever paragraphIndex the caller set.
        if (action == 1) {
            paragraphIndex = 0
        } else if (action == 2) {
            paragraphIndex = -1
        } else if (action == 3 && syncIndex) {
            paragraphIndex = TtsManager.currentParagraphIndex
        }
        startPlay()
    }

    /**
     * 进度拖动处理逻辑
     */
    fun onProgressDragged(value: Int) {
        if (playType == 1) {
            player.loaderPresenter.setState(6)
        }
        // Example: progress 10 and paragraphCount 8 give maxIndex 8, so a drag to 9 becomes 6 and
        // a drag to 5 stays 5. The smaller of the reader's and the engine's counts is used.
        val maxIndex = kotlin.math.min(player.progress, paragraphCount)
        // Compared against the old index before it is overwritten; true means a forward drag.
        val direction = value > paragraphIndex
        Logger.debug(TAG, "进度${if (direction) "向右" else "向左"}拖动至${value}段")
        paragraphIndex =
            if (value >= maxIndex) {
                maxIndex - 2
            } else {
                value
            }
        syncReaderSection()
        if (TtsManager.isPaused) {
            TtsManager.resume(context)
        }
        // After an interruption (305), the full start path runs with syncIndex false, so the
        // dragged index is kept instead of being replaced by the engine's paragraph.
        if (playState == 305) {
            applyPlayAction(3, false)
        } else {
            setStateOf(302)
            // 自有音频向左拖动时重新加载
            if (playType == 2 && !direction) {
                // A backward drag with own audio rebuilds the data source through startPlayback,
                // which starts at paragraphIndex; other drags only call TtsManager.start at the
                // new index.
                startPlayback(2, ownTtsInfo)
            } else {
                TtsManager.start(context, paragraphIndex)
            }
        }
    }

    fun getParagraphIndex(): Int {
        return paragraphIndex
    }

    fun setParagraphIndex(index: Int) {
        this.paragraphIndex = index
    }

    fun getCurrentParagraphIndex(): Int {
        return TtsManager.currentParagraphIndex
    }

    fun getCurrentSection(): TextSection? {
        return currentSection
    }

    fun setCurrentSection(value: TextSection?) {
        this.currentSection = value
    }

    fun getPlayType(): Int {
        return playType
    }

    fun getPlayTypeName(): String {
        return when (playType) {
            1 -> "实时"
            2 -> "预转"
            else -> ""
        }
    }

    /** Whether audio is being prepared or played (302, 303), for the media session. */
    var isPlaying = false
        private set

    /**
     * isPlaying changes only through this method; setStateOf does not touch it.
     */
    fun setState(playing: Boolean) {
        isPlaying = playing
    }

    fun getPlayState(): Int {
        return playState
    }

    fun fetchOwnTtsInfo() {
        val chapterCache = player.chapterPresenter.chapterEntity
        val voicePresenter = player.voicePresenter
        // Chapter id, book id, secret key and voice id are all required, and a missing one sets
        // error state 3 without sending a request.
        if (chapterCache != null &&
            chapterCache.chapterId.isNotEmpty() &&
            !chapterCache.secretKey.isNullOrEmpty() &&
            chapterCache.bookId.isNotEmpty() &&
            voicePresenter.getVoiceInfo()?.id != null
        ) {
            // Stored in ttsRequest so that release can reach the request.
            ttsRequest = ReaderNetwork.instance.requestTtsInfo()
            ttsRequest!!.withTtsParams(
                bookId = chapterCache.bookId.toLong(),
                chapterId = chapterCache.chapterId.toLong(),
                orderSecretKey = chapterCache.secretKey!!,
                tone = voicePresenter.getVoiceInfo()?.id!!
            ).onStart {
                player.loaderPresenter.setState(3)
            }
            .onSuccess { response: HttpResponseModel<TtsInfo> ->
                val data = response.data
                if (data != null) {
                    // The API time is stamped whenever data is present, even if own audio is then
                    // rejected.
                    timeStats?.markApiEnd()
                    // 存在自有音频地址时
                    if (data.status == 1 && data.ownTtsInfo != null &&
                        data.ownTtsInfo?.audioUrl?.isNotEmpty() == true
                    ) {
                        ownTtsInfo = data.ownTtsInfo
                        Logger.debug(TAG, "开始下载 mrc 文件")
                        // With a null or empty mrc URL, playback starts at once. playWithOwnAudio
                        // still rejects a null mrcUrl with error 3, so only an empty URL reaches
                        // the engine, using whatever mrc text the response already carries.
                        if (data.ownTtsInfo?.mrcUrl.isNullOrEmpty()) {
                            Logger.debug(TAG, "mrc 文件下载地址为空，但依然继续播放")
                            startPlayback(2, data.ownTtsInfo)
                            return@onSuccess
                        }
                        // The download result arrives in downloadPresenter's status callback,
                        // which stores the mrc text and calls startPlayback(2).
                        downloadPresenter.download(data.ownTtsInfo!!.mrcUrl)
                        return@onSuccess
                    }
                    Logger.debug(TAG, "自有听书请求异常，改用三方")
                    player.errorPresenter.setState(3)
                } else {
                    Logger.debug(TAG, "自有听书请求异常，改用三方")
                    player.errorPresenter.setState(3)
                }
            }.onError { _: RequestException ->
                Logger.debug(TAG, "自有听书请求异常，改用三方")
                player.errorPresenter.setState(3)
            }.send()
        } else {
            Logger.debug(TAG, "自有听书请求失败，必备参数缺失")
            player.errorPresenter.setState(3)
        }
    }
}
