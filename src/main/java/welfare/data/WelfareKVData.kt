/*
 * Keeps the book and chapter details shown by a widget in a key-value store, where each property
 * reads and writes its own key through createDelegate with a default.
 */
package welfare.data

import app.kvstore.KvNamespace

object WelfareKVData : KvNamespace {
    var widgetBookId: String by createDelegate("widgetBookId", "")
    var widgetBookCover: String by createDelegate("widgetBookCover", "")
    var widgetBookName: String by createDelegate("widgetBookName", "")
    var widgetChapterId: String by createDelegate("widgetChapterId", "")
    var widgetChapterPosition: Int by createDelegate("widgetChapterPosition", 0)
    var widgetTotalChapterNum: Int by createDelegate("widgetTotalChapterNum", 0)
    var widgetBookStatus: Int by createDelegate("widgetBookStatus", 0)

    /**
     * This namespace groups all of the keys above in the store.
     */
    override val namespace: String = "com.dz.business.welfare.data.WelfareKVData"
}
