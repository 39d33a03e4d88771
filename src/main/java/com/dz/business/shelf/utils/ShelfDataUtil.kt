/*
 * Builds bookshelf data from the local book database and a stored banner JSON string, reconciles a
 * server shelf list with the local rows, and collects records that still need uploading. The
 * cachedBooks field holds a book query result that initLocalShelfBooks can fill in the background.
 * getLocalShelfData uses that result if it is present, otherwise queries on the IO dispatcher, and
 * clears the field afterwards. mergeServerLocalBooks writes server books, carrying local reading
 * progress, on the IO dispatcher. It then deletes local books missing from the server list and
 * runs the callback on the main thread.
 */
package com.dz.business.shelf.utils

import android.text.TextUtils
import com.dz.business.shelf.data.Banner
import com.dz.business.shelf.data.ShelfBean
import com.dz.business.shelf.data.ShelfBookInfo
import com.dz.business.shelf.data.ShelfRequestBook
import com.dz.foundation.base.manager.task.TaskManager
import com.google.gson.Gson
import app.migration.BookDaoHolder
import app.chapter.BookInfo2
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.shelf.data.ShelfKVData

object ShelfDataUtil {

    // 临时缓存本地书籍
    private var cachedBooks: List<BookInfo2?>? = null

    /**
     * 删除本地且服务端没有的书籍数据
     *
     * 直接根据bid做删除
     */
    private suspend fun deleteShelfBooks(deleteLocalBooks: Map<String, BookInfo2>) {
        // 转list
        val idList = ArrayList<String>()
        // Only the map keys (book ids) are used; the same ids drive both the book and chapter
        // deletions.
        for (entry in deleteLocalBooks.entries) {
            idList.add(entry.key)
        }
        BookDaoHolder.bookDao().deleteBooksByIds(idList)
        BookDaoHolder.chapterDao().deleteChapters(*idList.toTypedArray())
    }

    fun parseBanners(bannerJson: String?): List<Banner> {
        // The caller passes only a non-empty string here.
        return Gson().fromJson<List<Banner>>(bannerJson, object : TypeToken<ArrayList<Banner>>() {}.type)
    }

    /**
     * 获取本地数据
     */
    suspend fun getLocalShelfData(): ShelfBean? {
        // 轮播图
        val bannerJson = ShelfKVData.shelfBannerData
        val bannerData: List<Banner>? =
            if (!TextUtils.isEmpty(bannerJson)) parseBanners(bannerJson) else null

        // 书架书数据
        val localBookIds: MutableMap<String, BookInfo2> = LinkedHashMap()
        // Reuses a result that initLocalShelfBooks has already stored; otherwise queries on the IO
        // dispatcher.
        if (cachedBooks == null) {
            cachedBooks = withContext(Dispatchers.IO) {
                queryAllBooks()
            }
        }
        val books = cachedBooks
        val shelfBooks: ArrayList<ShelfBookInfo>? =
            if (!books.isNullOrEmpty()) {
                val list = ArrayList<ShelfBookInfo>()
                // The first row with a given bid is kept and later duplicates are deleted by
                // rowId. Index is the position in the query result, so rows A(bid 1), B(bid 2),
                // C(bid 1) give A at 0 and B at 1, and delete C.
                books.forEachIndexed { index, item ->
                    if (item != null) {
                        if (!localBookIds.containsKey(item.bid)) {
                            list.add(ShelfBookInfo().fromBookEntity(index, item))
                            localBookIds[item.bid] = item
                        } else {
                            // This delete runs on the caller's context, not inside
                            // withContext(Dispatchers.IO).
                            BookDaoHolder.bookDao().deleteBookByRowId(item.rowId)
                        }
                    }
                }
                list
            } else {
                null
            }

        // A bean is returned when either books or banners exist; when both are empty the result is
        // null.
        return if (!shelfBooks.isNullOrEmpty() || !bannerData.isNullOrEmpty()) {
            val shelfBean = ShelfBean(
                0,
                "",
                bannerData,
                shelfBooks
            )
            // Clearing the cache in both branches makes the next call query the database again.
            cachedBooks = null
            shelfBean
        } else {
            cachedBooks = null
            null
        }
    }

    /**
     * 初始化本地书籍
     */
    fun initLocalShelfBooks() {
        // The query runs through TaskManager, so its result may land before or after
        // getLocalShelfData reads the field.
        TaskManager.runTask {
            cachedBooks = queryAllBooks()
        }
    }

    /**
     * 查询所有本地书架书
     */
    private suspend fun queryAllBooks(): List<BookInfo2?>? {
        return BookDaoHolder.bookDao().getAllBookList()
    }

    /**
     * 逐本插入或更新书籍
     */
    private suspend fun insertBooks(
        books: List<BookInfo2>
    ) {
        books.forEach {
            BookDaoHolder.bookDao().insertOrUpdateBooks(it)
        }
    }

    /**
     * 对比服务端数据与本地的数据后，入库
     */
    fun mergeServerLocalBooks(
        data: ShelfBean,
        block: (ShelfBean) -> Unit
    ) {
        MainScope().launch(Dispatchers.Main) {
            return@launch withContext(Dispatchers.IO) {
                // 书架书数据
                val dbBooks = queryAllBooks()
                val localBookIds: MutableMap<String, BookInfo2> = LinkedHashMap()
                dbBooks?.forEach {
                    if (it != null) {
                        localBookIds[it.bid] = it
                    }
                }

                // 添加删除也用到的数据
                val books = mutableListOf<BookInfo2>()

                // Marketing books are neither stored nor removed from localBookIds, so a local row
                // with the same id is deleted later.
                data.bookshelfBooks?.forEachIndexed { index, it ->
                    if (!it.isMarketingBook()) {
                        val dbBookInfo = localBookIds[it.bookId]
                        if (dbBookInfo != null) {
                            // Non-empty local progress overrides the server's. With server
                            // chapterId "c5", local curCid "c7" and curIndex 6, the entry becomes
                            // chapterId "c7" and chapterIndex 6. chapterIndex changes only when
                            // the chapter ids differ.
                            if (!dbBookInfo.curCid.isNullOrEmpty()) {
                                if (!TextUtils.equals(dbBookInfo.curCid, it.chapterId)) {
                                    it.chapterIndex = dbBookInfo.curIndex
                                }
                                // 根据本地数据库数据刷新最新进度
                                it.chapterId = dbBookInfo.curCid
                                it.readToEnd = dbBookInfo.readToEnd == 1
                            }
                        }
                        val bookInfo2 = it.toBookEntity(index)
                        bookInfo2.addToShelf = 1
                        // Without local progress, the server's chapter becomes curCid, and
                        // curIndex is set only if chapterIndex is non-null.
                        if (dbBookInfo?.curCid.isNullOrEmpty() && !it.chapterId.isNullOrEmpty()) {
                            bookInfo2.curCid = it.chapterId
                            it.chapterIndex?.let { chapterIndex ->
                                bookInfo2.curIndex = chapterIndex
                            }
                        }
                        books.add(bookInfo2)
                        // Whatever stays in localBookIds after the loop is a local book absent
                        // from the server list, and deleteShelfBooks removes it.
                        localBookIds.remove(bookInfo2.bid)
                    }
                }
                insertBooks(books)
                deleteShelfBooks(localBookIds)
            }.run {
                // Runs on the main thread after the IO work, and receives the same data object,
                // now updated with local progress.
                block(data)
            }
        }
    }

    /**
     * 获取需要上传到服务器的书籍信息
     */
    suspend fun getNeedUploadBookList(): List<ShelfRequestBook> {
        val list = ArrayList<ShelfRequestBook>()
        val booksInfo = BookDaoHolder.bookDao().getPendingBooks()
        booksInfo?.let {
            if (it.isNotEmpty()) {
                it.forEach { item ->
                    if (item?.needUploadRecord == 1) {
                        val book = ShelfRequestBook()
                        book.bookId = item.bid
                        book.chapterId = item.curCid
                        book.readDate = item.updateTime
                        list.add(book)
                    }
                }
                return list
            }
        }
        // A null or empty query result yields an empty list.
        return ArrayList()
    }
}
