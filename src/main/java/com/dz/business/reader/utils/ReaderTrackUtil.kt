/*
 * Sends the reader's analytics events: entering and leaving a book, starting and ending a chapter,
 * and text-to-speech playback and errors. Every public method first calls
 * getReaderEventProperties. That method reads the book and chapter rows through the DAOs on the IO
 * dispatcher and merges them into one ReadingTE.Properties. The caller then adds its own fields to
 * a builder from DzTrackEvents, applies the shared properties and calls track(). All methods
 * except trackEndReadChapter run inside TaskManager.launch, so the caller does not wait for the
 * database reads; no state is kept between calls.
 */
package com.dz.business.reader.utils

import android.text.TextUtils
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.events.sensor.ReadingTE
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.Logger
import app.migration.BookDaoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import reader.data.ReaderKV

/**
 * Every member sits in the companion object, so callers use ReaderTrackUtil.trackX without
 * creating an instance.
 */
class ReaderTrackUtil {
    companion object {
        /**
         * 获取阅读中公共事件属性
         */
        private suspend fun getReaderEventProperties(
            bookId: String,
            chapterId: String?
        ): ReadingTE.Properties {
            // These defaults (empty strings, zero counts, false flags) stay in place when the book
            // or chapter row is absent, so a complete properties object is still built.
            var bookName = ""
            var chapterName = ""
            var chapterNum = 0
            var buyWay = ""
            var totalChapterNum = 0
            var wordNum = 0
            var charge = false
            var serialStatus = ""
            var source = ""
            var addToShelf = false
            // The book query suspends on Dispatchers.IO; a null result skips the block below and
            // keeps the defaults.
            val bookEntity = withContext(Dispatchers.IO) { BookDaoHolder.bookDao().getBook(bookId) }
            bookEntity?.let {
                bookName = it.bookName ?: ""
                totalChapterNum = it.totalChapterNum ?: 0
                // 0: serializing, 1: finished
                serialStatus = when (it.status) {
                    0 -> "连载"
                    1 -> "完结"
                    else -> ""
                }
                source = it.source ?: ""
                // The shelf column is an integer, and only the value 1 counts as on-shelf; null or
                // any other value gives false.
                addToShelf = it.addToShelf == 1
            }
            Logger.debug("ReaderTrackUtil", "trackEnterReader chapterId=$chapterId")
            val entity = withContext(Dispatchers.IO) {
                // A null chapterId is queried as an empty string instead of skipping the lookup;
                // if no row matches, the chapter defaults remain.
                BookDaoHolder.chapterDao().getChapterByCid(bookId, chapterId ?: "")
            }
            entity?.let {
                chapterName = it.chapterName ?: ""
                chapterNum = it.chapterNum ?: 0
                buyWay = it.buyWay ?: ""
                wordNum = it.wordNum ?: 0
                // As with the shelf flag, only 1 marks the chapter as chargeable.
                charge = it.charge == 1
            }
            val properties = ReadingTE.Properties().apply {
                this.bookId = bookId
                this.bookName = bookName
                this.chapterName = chapterName
                this.chapterIndex = chapterNum
                this.buyWay = buyWay
                this.chapterTotal = totalChapterNum
                this.chapterWordNumber = wordNum
                this.isChargeable = charge
                this.serialStatus = serialStatus
                // This flag comes from the live TTS controller at build time, not from the
                // database.
                this.isEnabled = TtsPlaybackController.instance.isNotStopped()
                this.source = source
                this.onShelf = addToShelf
                // extraName holds the raw chapter id, or an empty string when it is null.
                this.extraName = chapterId ?: ""
            }
            return properties
        }

        fun trackEnterReader(
            bookId: String,
            chapterId: String?,
            isFirstTimeRead: Boolean,
            bookIsFirstRead: Boolean,
        ) {
            TaskManager.launch {
                val properties = getReaderEventProperties(bookId, chapterId)
                // The font size, colour, page-turn and voice values are read inside the coroutine,
                // so they reflect the settings when the event is built, not when trackEnterReader
                // was called.
                DzTrackEvents.instance.enterReader()
                    .withFontSize(ReaderStyles.getFontSize().toString())
                    .withBgColor(ReaderStyles.getCurrentColorName())
                    .withIsFirstTimeRead(isFirstTimeRead)
                    .withBookIsFirst(bookIsFirstRead)
                    .withPageTurning(ReaderStyles.getAnimTypeName())
                    .withTone(ReaderKV.ttsVoiceTitle)
                    .applyProperties(properties)
                    .track()
            }
        }

        fun trackStartReadChapter(
            bookId: String,
            chapterId: String?
        ) {
            TaskManager.launch {
                val properties = getReaderEventProperties(bookId, chapterId)
                // Nothing is sent when the chapter has no word count and no buy way. For example,
                // a missing chapter row gives wordNum 0 and buyWay "" and is dropped, while
                // wordNum 0 with buyWay set is still tracked.
                if (properties.chapterWordNumber <= 0 && TextUtils.isEmpty(properties.buyWay)) {
                    return@launch
                }
                DzTrackEvents.instance.startReadingChapter()
                    .setListening(properties.isEnabled)
                    .applyProperties(properties)
                    .track()
                // Each tracked chapter start sends a second, page-view event with the same
                // properties.
                DzTrackEvents.instance.hiveReaderPv()
                    .withReading(properties)
                    .setPType("reader")
                    .track()
            }
        }

        /**
         * Being suspend, this runs in the caller's coroutine, and the database reads finish before
         * it returns.
         */
        suspend fun trackEndReadChapter(
            readingTrace: ReadBehaviourManager.ReadingTrace,
        ) {
            val properties = getReaderEventProperties(readingTrace.bookId, readingTrace.chapterId)
            if (properties.chapterWordNumber <= 0 && TextUtils.isEmpty(properties.buyWay)) {
                return
            }
            val progress = readingTrace.progress
            val playing = readingTrace.audioPlaying
            // The listening state recorded in the trace takes precedence; the current TTS state is
            // used only when audioPlaying is null. For example, audioPlaying=false while TTS is
            // now playing reports false.
            val isEnabled = playing ?: properties.isEnabled
            val id = readingTrace.audioId
                ?: TtsPlaybackController.instance.voicePresenter.getVoiceInfo()?.speechId.orEmpty()
            val event = DzTrackEvents.instance.endReadingChapter()
                .withReadingDuration(readingTrace.totalSeconds)
                .withIsShowScore(readingTrace.exited)
                .withIsScore(readingTrace.paused)
            // The score is attached only when the chapter was paused; withIsScore still carries
            // the paused flag in either case.
            if (readingTrace.paused) {
                event.withScore(readingTrace.pauseReason)
            }
            event.withIsListening(isEnabled)
                .withRateOfProgress(progress)
                .withVoiceType(id)
                .applyProperties(properties)
                .track()
        }

        /**
         * Duration and progress are passed to the builder unchanged, and chapterId must be
         * non-null here.
         */
        fun trackExitReader(
            bookId: String,
            chapterId: String,
            totalReadSeconds: Int,
            rateOfProgress: Float
        ) {
            TaskManager.launch {
                val properties = getReaderEventProperties(bookId, chapterId)
                DzTrackEvents.instance.endReadingBook()
                    .setReadingDuration(totalReadSeconds)
                    .setRateOfProgress(rateOfProgress)
                    .applyProperties(properties)
                    .track()
            }
        }

        /**
         * The four timestamps may be null and are handed to the builder as they are.
         */
        fun trackTTS(
            bookId: String,
            chapterId: String,
            action: String,
            tone: String,
            timing: Int,
            voiceType: String,
            speed: String,
            startTime: Long?,
            apiEndTime: Long?,
            resEndTime: Long?,
            endTime: Long?,
        ) {
            TaskManager.launch {
                val properties = getReaderEventProperties(bookId, chapterId)
                DzTrackEvents.instance.voiceReading()
                    .withTone(tone)
                    .withTiming(timing)
                    .withVoiceType(voiceType)
                    .withSpeed(speed)
                    .withAction(action)
                    .withStartTime(startTime)
                    .withApiEndTime(apiEndTime)
                    .withResEndTime(resEndTime)
                    .withEndTime(endTime)
                    .applyProperties(properties)
                    .track()
            }
        }

        /**
         * The error code and message are sent together with the voice settings and the shared book
         * and chapter properties.
         */
        fun trackTTSError(
            bookId: String,
            chapterId: String,
            tone: String,
            timing: Int,
            voiceType: String,
            speed: String,
            code: String,
            msg: String
        ) {
            TaskManager.launch {
                val properties = getReaderEventProperties(bookId, chapterId)
                DzTrackEvents.instance.voiceError()
                    .withErrorCode(code)
                    .withErrorMsg(msg)
                    .withTone(tone)
                    .withTiming(timing)
                    .withVoiceType(voiceType)
                    .withSpeed(speed)
                    .applyProperties(properties)
                    .track()
            }
        }
    }
}
