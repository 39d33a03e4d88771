/*
 * Exposes the chapter cache DAO as suspend calls through the room helper and adds an upsert that
 * stamps timestamps before it inserts or runs an update query.
 */
package com.dz.business.repository.dao.wrapper

import app.book.dao.ChapterCacheDao
import app.chapter.ChapterCache
import app.chapter.ref.ChapterRef
import com.dz.business.repository.db.RepositoryDataBase
import com.dz.foundation.base.utils.ServerClock

class ChapterDaoWrapper {

    private val chapterDao: ChapterCacheDao = RepositoryDataBase.getInstance().getChapterDao()

    suspend fun deleteAllChapters(): Int {
        return room<Int> { chapterDao.deleteAll(it) }
    }

    suspend fun deleteChapters(vararg bids: String) = room<Int> { chapterDao.deleteByBids(bids, it) }

    /**
     * Paging values reach the DAO unchanged.
     */
    suspend fun getChaptersPage(bid: String, limit: Int, offset: Int) = room<List<ChapterRef>> {
        chapterDao.getDownloadedChapters(bid, limit, offset, it)
    }

    /**
     * Existence is checked by cid alone, because getChapterByCid ignores bid. A new chapter reuses
     * one clock reading, so its createTime equals its updateTime.
     */
    suspend fun insertOrUpdate(chapter: ChapterCache) {
        if (getChapterByCid(chapter.bookId, chapter.chapterId) == null) {
            chapter.createTime = ServerClock.currentTimeMillis()
            chapter.updateTime = chapter.createTime
            chapterDao.insertChapters(chapter)
        } else {
            chapter.updateTime = ServerClock.currentTimeMillis()
            updateChapter(chapter)
        }
    }

    suspend fun updateChapter(chapter: ChapterCache) {
        room<Any?> { c -> chapterDao.rawQuery(chapter.buildUpdateQuery(), c) }

    }

    /**
     * Only cid is passed to the DAO.
     */
    suspend fun getChapterByCid(bid: String?, cid: String?) = chapterDao.getChapterByCid(cid)

}
