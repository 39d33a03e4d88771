/*
 * Tracks the chapter that TTS listening works on, looking up its cached record through the chapter
 * DAO and passing chapter changes to the playback controller's other presenters. Chapter switches
 * first check isPlayable, then post a value to a ReaderSettingsStore field, set the loader
 * presenter's load state (any nonzero value also puts the controller into state 2) and pause the
 * player presenter. loadChapter and applyChapterEntity both pause playback, release the player
 * presenter, reset progress and give the retry presenter the chapter name and id. chapterId must
 * be set before loading, because loadChapterEntity and loadChapter return early while it is null
 * or empty.
 */
package com.dz.business.reader.audio.presenter

import app.chapter.ChapterCache
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.foundation.base.utils.Logger
import app.migration.BookDaoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import reader.settings.ReaderSettingsStore
import app.toast.ToastUtils

/**
 * 有声听书 - 章节管理
 */
class TtsChapterPresenter(player: TtsPlaybackController) : AudioPresenter(player) {

    companion object {
        private const val TAG = "TTS_CHAPTER"
    }

    /** 当前加载的章节信息 */
    var chapterEntity: ChapterCache? = null
        /**
         * Only loadChapter, applyChapterEntity and reset write this record.
         */
        private set
    /**
     * Holds the value behind chapterId, which reset clears.
     */
    private var chapterIdValue: String? = null
    private var chapterName: String? = null
    private var entityLoaded = false

    var chapterId: String?
        get() = chapterIdValue
        set(value) {
            chapterIdValue = value
        }

    /** State 2: the chapter was read to its end, listening goes on with the next one. */
    override fun setState(state: Int) {
        super.setState(state)
        // setSpeed runs with its default task 1 and does nothing unless isPlayable is true.
        if (state == 2) setSpeed()
    }

    override fun reset() {
        super.reset()
        this.chapterEntity = null
        chapterIdValue = null
        entityLoaded = false
    }

    fun isPlayable(): Boolean {
        val state = player.state
        // Controller state 8 is the state TtsErrorPresenter sets after error 6 opens its retry
        // dialog, so chapter switches are blocked while that dialog is pending.
        return player.isNotStopped() && !player.isLoading() && state != 8
    }

    /**
     * 章节加载失败
     */
    fun onChapterLoadFailed(state: Int, chapterName: String, chapterId: String) {
        Logger.debug(
            "TTS", "章节加载失败：code=$state, chapterName:$chapterName, chapterId:$chapterId"
        )
        // Play state 303 or 304 from the player presenter is mapped to controller state 3 or 4
        // before the error handling.
        when (player.playerPresenter.getPlayState()) {
            303 -> player.setState(3)
            304 -> player.setState(4)
        }
        // Load state 7 comes from setSpeed and 8 from switchNext or switchPrevious; passing it on
        // records the same code, which retryPlayback later reads to repeat that switch.
        if (player.loaderPresenter.loadState == 7) {
            player.errorPresenter.onError(7)
        } else if (player.loaderPresenter.loadState == 8) {
            player.errorPresenter.onError(8)
        }
        // The load state then returns to 0, whatever its earlier value.
        player.loaderPresenter.retryLoad()
        // Code 0 stops playback only while the play state is 306; code 3 reloads the chapter, then
        // sets state 5; any code not listed does nothing further.
        when (state) {
            0 -> {
                if (player.playerPresenter.getPlayState() == 306) {
                    ToastUtils.showIfNotEmpty("网络异常，请稍后重试")
                    player.stopPlayback(false)
                }
            }

            5, 6 -> player.stopPlayback(false)
            4 -> player.stopPlayback()
            3 -> {
                loadChapter(chapterId)
                player.setState(5)
            }
        }
    }

    /**
     * 从数据库加载章节信息
     */
    fun loadChapterEntity(chapterId: String): ChapterCache? {
        // Both the stored chapterId and the argument must be non-empty, and the DAO gets the
        // stored value as its first argument and the argument as its second.
        if (this.chapterId.isNullOrEmpty() || chapterId.isEmpty()) {
            return null
        }
        // runBlocking holds the calling thread until the IO lookup returns.
        return runBlocking {
            withContext(Dispatchers.IO) {
                BookDaoHolder.chapterDaoWrapper().getChapterByCid(
                    this@TtsChapterPresenter.chapterId!!, chapterId
                )
            }
        }
    }

    /**
     * The task value is posted to the textSize field, and load state 7 is what onChapterLoadFailed
     * later reports as error 7.
     */
    fun setSpeed(task: Int = 1) {
        if (!isPlayable())
            return
        ReaderSettingsStore.instance().textSize.post(task)
        player.loaderPresenter.setLoadState(7)
        player.playerPresenter.pausePlayback()
    }

    fun switchNext() {
        if (!isPlayable())
            return
        ReaderSettingsStore.instance().chapterIndex.post(1)
        player.loaderPresenter.setLoadState(8)
        // A null chapterEntity does not count as empty, because null compared with 0 is false, so
        // the player still pauses; only a record whose chapterNum is 0 skips the pause.
        if (!isEntityEmpty())
            player.playerPresenter.pausePlayback()
    }

    /** Listening moves to the previous chapter (the media session's previous button). */
    fun switchPrevious() {
        if (!isPlayable())
            return
        player.loaderPresenter.setLoadState(8)
        player.playerPresenter.pausePlayback()
        player.readerActivity?.viewModel?.loadPreChapter()
    }

    fun isEntityEmpty(): Boolean {
        return this.chapterEntity?.chapterNum == 0
    }

    /**
     * 加载新章节
     */
    fun loadChapter(chapterId: String?) {
        if (this.chapterId.isNullOrEmpty() || chapterId.isNullOrEmpty())
            return
        // Playback is paused, the player released and progress reset before the lookup, so this
        // happens even when no record is found.
        player.pausePlayback(false)
        player.playerPresenter.release()
        player.progressPresenter.resetProgress()
        val chapterEntity = this.loadChapterEntity(chapterId)
        // When the lookup returns null, the previous chapterEntity stays in place.
        if (chapterEntity != null) {
            this.chapterEntity = chapterEntity
            chapterName = chapterEntity.secretKey
            Logger.debug(TAG, "章节信息加载结束")
            chapterEntity.chapterName?.let { name ->
                player.retryPresenter.setChapterInfo(name, chapterId)
            }
        }
    }

    /**
     * 应用章节信息
     */
    fun applyChapterEntity(entity: ChapterCache) {
        chapterEntity = entity
        chapterName = entity.secretKey
        val chapterName = entity.chapterName
        // The entity is stored before this check, so an entity with an empty name or id is kept
        // but leaves playback and the retry presenter untouched.
        if (chapterName.isNullOrEmpty() || entity.chapterId.isEmpty()) {
            return
        }

        player.retryPresenter.setChapterInfo(chapterName, entity.chapterId)
        player.pausePlayback(false)
        player.playerPresenter.release()
        player.progressPresenter.resetProgress()
    }

}
