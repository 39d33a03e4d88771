/*
 * Declares Room operations on the chapter_cache table, which ChapterCacheDaoImpl carries out.
 * insertChapters and getChapterByCid run synchronously and the rest are suspend functions.
 */
package app.book.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.chapter.ChapterCache;
import app.chapter.ref.ChapterRef;

import java.util.List;
import kotlin.coroutines.Continuation;

@Dao
public interface ChapterCacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertChapters(ChapterCache... charts);

    @Query("delete  from chapter_cache")
    Object deleteAll(Continuation<? super Integer> continuation);

    @Query("select *,chapter_cache.rowid  from chapter_cache where cid in (:cid)")
    ChapterCache getChapterByCid(String cid);

    @Query("delete  from chapter_cache where bid in (:bid)")
    Object deleteByBids(String[] bid,Continuation<? super Integer> continuation);

    /**
     * Both bounds are inclusive and only rows with download == 1 count, so a range of 10 to 12
     * returns only downloaded rows numbered 10, 11 or 12.
     */
    @Query("Select chapter_cache.cid,chapter_cache.chapter_num " +
            "from chapter_cache where bid in(:bid) and chapter_num >= :startIndex " +
            "and chapter_num<=:endIndex and download==1")
    Object getDownloadedChapters(String bid, int startIndex, int endIndex, Continuation<? super List<ChapterRef>> continuation);

    @RawQuery
    @Transaction
    Object rawQuery(SupportSQLiteQuery sql, Continuation<Object> continuation);
}
