// Stand-in: the older app install whose book database this would read does not exist here; it returns no books.
package bookdb

import android.content.Context

object BookDbHelper {
    fun queryBooks(context: Context): List<OldBook>? = null
}

class OldBook(
    val bookid: String,
    val bookname: String?,
    val currentCatelogId: String?,
    val time: String?,
    val payRemind: Int,
    val isMarketBook: Boolean
)
