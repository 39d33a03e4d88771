/*
 * Holds reader preferences as delegated properties that persist in a key-value namespace; each
 * read or write goes through the KvProperty that create builds from its key and default.
 */
package reader.data

import app.kvstore.KvNamespace
import app.kvstore.KvProperty

object ReaderKV : KvNamespace {
    var preloadNum: Int by createSetting("preloadNum", 1)
    var preloadPrevChapter: Boolean by createSetting("preloadPrevChapter", false)
    var autoAddShelfTime by createSetting("autoAddShelfTime", 180)
    var autoAddShelfChapterNum by createSetting("autoAddShelfChapterNum", 3)

    /**
     * This value is stored under the key ttsTimbre, not ttsVoiceId, so saved data follows that
     * key.
     */
    var ttsVoiceId: String by createSetting("ttsTimbre", "")

    var ttsVoiceTitle: String by createSetting("ttsVoiceTitle", "")

    var ttsSpeed: Float by createSetting("ttsSpeed", 1.0f)

    var isReportWidgetStart: Boolean by createSetting("isReportWidgetStart", false)
    fun <T : Any> createSetting(key: String, default: T): KvProperty<T> = create(key, default)

    override val namespace: String = "com.dz.business.reader.data.ReaderKV"
}
