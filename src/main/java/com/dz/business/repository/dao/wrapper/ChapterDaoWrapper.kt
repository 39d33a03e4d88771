package com.dz.business.repository.dao.wrapper

import app.book.dao.ChapterCacheDao
import app.chapter.ChapterCache
import app.chapter.ref.ChapterRef
import com.dz.business.repository.db.RepositoryDataBase
import com.dz.foundation.base.utils.ServerClock

class ChapterDaoWrapper {

    private val chapterDao: ChapterCacheDao = RepositoryDataBase.getInstance().getSearchDao()

    suspend fun countChapters(): Int {
        return room<Int> { chapterDao.deleteAll(it) }
    }

    suspend fun deleteChapters(vararg cids: String) = room<Int> { chapterDao.deleteByBids(cids, it) }

    suspend fun getChaptersPage(bid: String, limit: Int, offset: Int) = room<List<ChapterRef>> {
        chapterDao.getDownloadedChapters(bid, limit, offset, it)
    }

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
        room<Any?> { c -> chapterDao.rawQuery(it.buildUpdateQuery(), c) }

    }

    /**
     * bid is ignored; the match is by cid only.
     */
    suspend fun getChapterByCid(bid: String?, cid: String?) = chapterDao.getChapterByCid(cid)

}
