/*
 * Keeps the TTS reading progress, posting every change to the ReaderSettingsStore pageIndex field,
 * and moves the reader view when the user seeks. Progress returns to 0 when the state becomes 5, 6
 * or 7 and when the chapter presenter loads a chapter. seekToProgress treats player.progress as
 * the paragraph count: 0 stops playback, and larger targets are clamped to the last paragraph
 * before the reader view moves and the player presenter is told.
 */
package com.dz.business.reader.audio.presenter

import android.view.View
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.Logger
import reader.xo.config.AnimType
import reader.xo.config.ReaderConfigs
import reader.settings.ReaderSettingsStore

/**
 * 有声听书 - 进度管理
 */
class TtsProgressPresenter(player: TtsPlaybackController) : AudioPresenter(player) {

    private var progressValue = 0
    val progress: Int
        get() = progressValue
    /**
     * Holds the pending highlight refresh, so a new seek can cancel the previous one.
     */
    private var scrollTask: TaskHandle? = null

    override fun onStateChanged(currentState: Int) {
        if (currentState == 5
            || currentState == 6 || currentState == 7
        ) {
            setProgress(0)
        }
    }

    /**
     * 设置朗读进度
     *
     * @param progress 朗读进度
     */
    fun setProgress(progress: Int) {
        Logger.debug("TTS_Progress", "播放进度变化：$progress")
        this@TtsProgressPresenter.progressValue = progress
        ReaderSettingsStore.instance().pageIndex.post(progress)
    }

    /**
     * 重置朗读进度
     */
    fun resetProgress() {
        setProgress(0)
    }

    /**
     * 进度跳转
     */
    fun seekToProgress(targetProgress: Int) {
        Logger.debug("TTS_Progress", "进度跳转：$targetProgress")
        // In controller state 7 or 5 the seek is ignored.
        if (player.state == 7 || player.state == 5) {
            Logger.debug("TTS_Progress", "听书已经退出，不做进度跳转")
            return
        }

        if ((0 == player.progress)) {
            // 当前章节内容为空，直接退出
            Logger.error("TTS_Progress", "当前章节没有内容，退出听书模式")
            player.stopPlayback()
            return
        }

        val readerView = player.readerView
        // Without a reader view nothing moves and the player presenter is not told about the drag.
        if (readerView != null) {
            // Example: with player.progress 10, target 12 becomes 9 and target 4 stays 4.
            val curProgress = if ((targetProgress < player.progress))
                targetProgress
            else
                (player.progress - 1)
            readerView.goToParagraph(curProgress)
            // In scroll mode the highlight refresh waits for the scroll animation duration plus 16
            // ms, so it runs after the scroll ends; other modes hide the TTS back control instead.
            if (readerView.mAnimType == AnimType.SCROLL) {
                scrollTask?.cancel()
                scrollTask = TaskManager.delayTask(ReaderConfigs.readerScrollAnimDuration.toLong() + 16) {
                    player.playerPresenter.refreshHighlight()
                }
            } else {
                player.readerActivity?.setTtsBackVisibility(View.GONE)
            }
            player.playerPresenter.onProgressDragged(curProgress)
        }
    }

}
