package com.dz.business.repository.dao.wrapper

import app.book.dao.ChapterCacheDao
import app.chapter.ChapterCache
import com.dz.business.repository.db.RepositoryDataBase
import com.dz.foundation.base.utils.ServerClock

class ChapterDaoWrapper {

    private val chapterDao: ChapterCacheDao = RepositoryDataBase.instance.getSearchDao()

    suspend fun countChapters(): Int {
        return chapterDao.deleteAll()
    }

    suspend fun deleteChapters(cids: Array<String>) = chapterDao.deleteByBids(*cids)

    suspend fun getChaptersPage(bid: String, limit: Int, offset: Int) = chapterDao.getDownloadedChapters(bid,
        limit, offset)

    /**
     * Lookup is by cid alone. A new chapter gets equal create and update times; an existing one
     * only gets a new updateTime before the update query.
     */
    suspend fun insertOrUpdate(it: ChapterCache) {
        if (getChapterByCid(it.bookId, it.chapterId) == null) {
            it.createTime = ServerClock.currentTimeMillis()
            it.updateTime = it.createTime
            chapterDao.insertChapters(it)
        } else {
            it.updateTime = ServerClock.currentTimeMillis()
            deleteChapter(it)
        }
    }

    suspend fun deleteChapter(it: ChapterCache) {
        chapterDao.rawQuery(it.buildUpdateQuery())

    }

    /**
     * bid is ignored; the match is by cid only.
     */
    suspend fun getChapterByCid(bid: String?, cid: String?) = chapterDao.getChapterByCid(cid)

}
