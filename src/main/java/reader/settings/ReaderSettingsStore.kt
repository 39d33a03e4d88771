package reader.settings

import com.dz.business.base.reader.data.ExitReaderAnimationInfo
import com.dz.business.base.reader.data.VoiceInfo
import app.chapter.BookInfo2
import datastore.SettingsBase
import datastore.ServiceFactory
import datastore.UserInfoLiveData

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
        val instance: ReaderSettingsStore = ServiceFactory.create(ReaderSettingsStore::class.java)
    }
}
