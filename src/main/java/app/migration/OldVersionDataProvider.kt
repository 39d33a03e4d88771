/*
 * Implements ShelfStore from the current UserManager session and the BookDbHelper book rows.
 * getUserData copies the session fields into one RecordValues. getOldBooks turns each non-market
 * book row into an AppState. parseTimeOrDefault supplies a timestamp when a row's time is missing
 * or not numeric.
 */
package app.migration

import account.ChannelUtils
import account.UserManager
import bookdb.BookDbHelper
import shelf.ShelfStore
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ServerClock
import app.model.AppState
import app.model.RecordValues

internal class OldVersionDataProvider : ShelfStore {

    override fun getUserData(): RecordValues? {
        val userId: String? = UserManager.get().userId
        Logger.debug("initOldVersionData", "getOVUserData userId=$userId")
        // With a null or empty user id no record is built, and callers get null instead.
        if (userId.isNullOrEmpty()) {
            return null
        } else {
            var userInfo: RecordValues? = RecordValues()
            userInfo?.run {
                name = userId
                setFlag(UserManager.get().vip)
                label = ChannelUtils.channelOf(AppModule.application)
                setEnabled(UserManager.get().autoBuy)
                timeout = UserManager.get().timeout.toLong()
                count = UserManager.get().count
            }
            return userInfo
        }
    }

    override fun getOldBooks(): MutableList<AppState>? {
        val books = mutableListOf<AppState>()
        val bookInfos =
            BookDbHelper.queryBooks(AppModule.application)
        // A null query result counts as zero rows, so the method returns an empty list, never
        // null.
        val size = bookInfos?.size ?: 0
        for (i in 0 until size) {
            bookInfos?.get(i).takeIf { null != it }?.run {
                // Market books are skipped, so only the other rows reach the returned list.
                if (!isMarketBook) {
                    books.add(AppState().apply {
                        text = bookid
                        label = currentCatelogId
                        timestamp = parseTimeOrDefault(i, time)
                        enabled = payRemind == 2
                    })
                    Logger.debug("initOldVersionData", "bookName=$bookname")
                }
            }
        }
        return books
    }

    fun parseTimeOrDefault(i: Int, time: String?): Long {
        // The fallback subtracts the row index from the current clock, so rows without a usable
        // time are offset by their position; at a clock of 1000, row 3 gets 997.
        var timestamp: Long = ServerClock.currentTimeMillis() - i
        try {
            // A null or empty time keeps the fallback. A non-numeric time makes toLong throw, and
            // the empty catch lets the fallback stand.
            if (time?.isNotEmpty() == true) {
                timestamp = time.toLong()
            }
        } catch (_: Throwable) {
        }
        return timestamp
    }
}
