/*
 * Declares Room queries over the book_info table. Most are suspend functions, which Java sees as a
 * trailing Continuation parameter and an Object return. Shelf queries keep only rows with
 * add_to_shelf = 1. Read queries list rowid next to * so each BookInfo2 comes back with its row
 * id.
 */
package app.book.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.sqlite.db.SupportSQLiteQuery;

import app.chapter.BookInfo2;
import app.chapter.ref.BookRowId;

import java.util.List;
import kotlin.coroutines.Continuation;

@Dao
public interface BookInfoDao {

    //批量添加
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insertBooks(BookInfo2[] books,Continuation<? super long[]> continuation);

    @Query("select *,book_info.rowid  from book_info where add_to_shelf = 1 order by shelf_index asc")
    Object getShelfBooks(Continuation<? super List<BookInfo2>> continuation);

    @Query("delete  from book_info")
    Object deleteAll(Continuation<? super Integer> continuation);

    /**
     * Runs synchronously on the calling thread and returns how many rows were deleted.
     */
    @Query("delete  from book_info where rowid in (:rowid)")
    int deleteByRowId(int rowid);

    @Query("Select * from book_info")
    Object getAllBooks(Continuation<? super List<BookInfo2>> continuation);

    @Query("delete  from book_info where add_to_shelf != 1 ")
    Object deleteNotOnShelf(Continuation<? super Integer> continuation);

    @Query("delete  from book_info where bid in (:bid)")
    Object deleteByBids(String[] bid,Continuation<? super Integer> continuation);

    /**
     * Runs caller-built SQL inside one transaction.
     */
    @RawQuery
    @Transaction
    Object rawQuery(SupportSQLiteQuery sql, Continuation<Object> continuation);

    @Query("delete  from book_info where add_to_shelf = 1 and bid in (:bookIdList)")
    Object deleteOnShelfByBids(List<String> bookIdList,Continuation<? super Integer> continuation);

    @Query("select *,book_info.rowid  from book_info where add_to_shelf = 1 and need_upload_record=1 order by utime desc")
    Object getShelfBooksNeedUpload(Continuation<? super List<BookInfo2>> continuation);

    @Query("select book_info.rowid  from book_info where bid in (:bid)")
    Object getRowIdByBid(String bid,Continuation<? super BookRowId> continuation);

    /**
     * The ascending sort plus limit 1 gives the shelf book with the lowest shelf_index, or null
     * when nothing is on the shelf.
     */
    @Query("select *,book_info.rowid  from book_info where add_to_shelf = 1  order by shelf_index asc limit 1")
    Object getFirstShelfBook(Continuation<? super BookInfo2> continuation);

    @Query("select *,book_info.rowid  from book_info where bid in (:bid)")
    Object getBookByBid(String bid,Continuation<? super BookInfo2> continuation);

}
