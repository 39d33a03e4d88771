/*
 * Declares the reader's shared state as typed event channels, one per setting or position, and
 * keeps a single implementation built by EventFactory.create from this interface's class. All
 * accessors in the companion return that same object.
 */
package reader.settings

import com.dz.business.base.reader.data.ExitReaderAnimationInfo
import com.dz.business.base.reader.data.VoiceInfo
import app.chapter.BookInfo2
import eventbus.ModuleEvent
import eventbus.EventFactory
import eventbus.EventChannel

/**
 * Settings contract only; the implementation comes from EventFactory.create below.
 */
internal interface ReaderSettingsStore : ModuleEvent {
    val bookId: EventChannel<String>

    val chapterIndex: EventChannel<Int>

    val pageIndex: EventChannel<Int>

    val isNightMode: EventChannel<Boolean>

    val progress: EventChannel<BookInfo2?>

    val exitAnimation: EventChannel<ExitReaderAnimationInfo?>

    val status: EventChannel<Int?>

    val theme: EventChannel<Int?>

    val textSize: EventChannel<Int>

    val voiceInfo: EventChannel<VoiceInfo?>

    val lineSpacing: EventChannel<Int?>

    val backgroundColor: EventChannel<Int?>

    val speechRate: EventChannel<Float?>

    companion object {
        // Without this name, the property getter would compile to getInstance(), which would clash
        // with the getInstance() function declared below.
        @get:JvmName("instanceValue")
        val instance: ReaderSettingsStore = EventFactory.create(ReaderSettingsStore::class.java)

        /** The callers reach the store as instance(), get() and getInstance() too. */
        fun instance(): ReaderSettingsStore = instance
        fun get(): ReaderSettingsStore = instance
        fun getInstance(): ReaderSettingsStore = instance
    }
}
