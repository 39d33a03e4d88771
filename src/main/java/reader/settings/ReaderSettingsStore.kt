package reader.settings

import com.dz.business.base.reader.data.ExitReaderAnimationInfo
import com.dz.business.base.reader.data.VoiceInfo
import app.chapter.BookInfo2
import eventbus.ModuleEvent as SettingsBase
import eventbus.EventFactory as ServiceFactory
import eventbus.EventChannel as UserInfoLiveData

/**
 * Settings contract only; the implementation comes from ServiceFactory.create below.
 */
internal interface ReaderSettingsStore : SettingsBase {
    val bookId: UserInfoLiveData<String>

    val chapterIndex: UserInfoLiveData<Int>

    val pageIndex: UserInfoLiveData<Int>

    val isNightMode: UserInfoLiveData<Boolean>

    val progress: UserInfoLiveData<BookInfo2?>

    val exitAnimation: UserInfoLiveData<ExitReaderAnimationInfo?>

    val status: UserInfoLiveData<Int?>

    val theme: UserInfoLiveData<Int?>

    val textSize: UserInfoLiveData<Int>

    val voiceInfo: UserInfoLiveData<VoiceInfo?>

    val lineSpacing: UserInfoLiveData<Int?>

    val backgroundColor: UserInfoLiveData<Int?>

    val brightness: UserInfoLiveData<Float?>

    companion object {
        // Created once, on first access to the companion, so every caller shares the same store.
        @get:JvmName("instanceValue")
        val instance: ReaderSettingsStore = ServiceFactory.create(ReaderSettingsStore::class.java)

        /** The callers reach the store as instance(), get() and getInstance() too. */
        fun instance(): ReaderSettingsStore = instance
        fun get(): ReaderSettingsStore = instance
        fun getInstance(): ReaderSettingsStore = instance
    }
}
