/*
 * Stores and reads rows of the book_info table through a Room database, converting between table
 * rows and BookInfo2 objects. Most public methods hand their SQL to CoroutinesRoom.execute and
 * pass the result to the given Kotlin continuation, while deleteByRowId runs on the caller's
 * thread. Inserts and the fixed deletes reuse statement holders built once in the constructor. The
 * two IN-list deletes build their SQL on each call from the number of ids. Every write, and
 * rawQuery, wraps its statement in a transaction that commits only if setTransactionSuccessful
 * runs before endTransaction; the other reads map columns onto BookInfo2 fields by fixed position,
 * or by name in getBookByBid.
 */
package app.book.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.chapter.BookInfo2;
import app.chapter.ref.BookRowId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Each instance is bound to one RoomDatabase and keeps its statement holders for its whole life.
 * The Continuation-taking methods return whatever CoroutinesRoom.execute returns. By the Kotlin
 * coroutine convention that may be a suspension marker rather than the final value, so a Java
 * caller must not read the returned Object as the result.
 */
public final class BookInfoDaoImpl implements BookInfoDao {
  /**
   * Database that every statement, transaction and query in this class runs against;
   * beginTransaction and endTransaction on it bracket each write.
   */
  public final RoomDatabase __db;

  /**
   * Writes whole BookInfo2 rows with INSERT OR REPLACE. SQLite therefore deletes any stored row
   * that breaks a uniqueness constraint of the table and stores the new one in its place, instead
   * of failing the insert.
   */
  public final EntityInsertionAdapter<BookInfo2> __insertionAdapterOfBookInfo2;

  /**
   * Reusable statement that removes rows whose add_to_shelf is not 1; only deleteNotOnShelf uses
   * it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteNotOnShelf;

  /**
   * Reusable statement that empties book_info; only deleteAll uses it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable one-parameter statement that deletes by rowid; only deleteByRowId uses it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByRowId;

  /**
   * Only builds the statement holders. Room compiles their SQL when a holder is first acquired, so
   * constructing the DAO runs no SQL.
   */
  public BookInfoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookInfo2 = new EntityInsertionAdapter<BookInfo2>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 28 placeholders must stay in the same order as the bind indexes
        // below. The second placeholder is wrapped in nullif(?, 0), so SQLite turns a bound rowId
        // of exactly 0 into NULL and stores any other value as given. For example, getRowId() of 0
        // writes NULL into rowid, while 12 writes 12.
        return "INSERT OR REPLACE INTO `book_info` (`bid`,`rowid`,`book_name`,`uid`,`author`,`introduction`,`coverurl`,`source`,`ctime`,`utime`,`cur_cid`,`cur_pos`,`cur_index`,`add_to_shelf`,`marketing_ext`,`log_ext`,`need_upload_record`,`shelf_index`,`server_cid`,`role_name`,`read_to_end`,`unit`,`total_chapter_num`,`last_cid`,`status`,`ext1`,`ext2`,`ext3`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookInfo2 value) {
        // bid is bound like every other nullable text column; a null bid is stored as NULL, and
        // such a row can never be found by the bid lookups further down.
        if (value.getBid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBid());
        }
        // Bound even when 0, with no null branch; the SQL's nullif maps only 0 to NULL, so
        // negative and positive values are stored unchanged.
        stmt.bindLong(2, value.getRowId());
        if (value.getBookName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBookName());
        }
        if (value.getUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUid());
        }
        if (value.getAuthor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAuthor());
        }
        if (value.getIntroduction() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIntroduction());
        }
        if (value.getCoverUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCoverUrl());
        }
        if (value.getSource() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSource());
        }
        // Creation and update times are written without a null branch, so every stored row gets a
        // value for ctime and utime.
        stmt.bindLong(9, value.getCreateTime());
        stmt.bindLong(10, value.getUpdateTime());
        // A null current chapter id is stored as NULL and read back as null by every reader in
        // this class.
        if (value.getCurCid() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCurCid());
        }
        stmt.bindLong(12, value.getCurPos());
        stmt.bindLong(13, value.getCurIndex());
        // A null flag stays NULL in the table. This matters for the deletes, because both
        // add_to_shelf != 1 and add_to_shelf = 1 leave NULL rows untouched.
        if (value.getAddToShelf() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getAddToShelf());
        }
        if (value.getMarketingExt() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMarketingExt());
        }
        if (value.getLogExt() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLogExt());
        }
        // Always written; getShelfBooksNeedUpload later keeps only rows where this column equals
        // 1.
        stmt.bindLong(17, value.getNeedUploadRecord());
        // A null shelfIndex becomes NULL, and in the ascending shelf queries SQLite sorts such
        // rows ahead of every numbered one.
        if (value.getShelfIndex() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getShelfIndex());
        }
        if (value.getServerCid() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getServerCid());
        }
        if (value.getRoleName() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getRoleName());
        }
        // readToEnd, like curPos and curIndex above, is bound without a null check.
        stmt.bindLong(21, value.getReadToEnd());
        if (value.getUnit() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getUnit());
        }
        if (value.getTotalChapterNum() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getTotalChapterNum());
        }
        if (value.getLastCid() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getLastCid());
        }
        // status is nullable here and is read back as a nullable Integer by the mapping code.
        if (value.getStatus() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getStatus());
        }
        if (value.getExt1() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getExt1());
        }
        if (value.getExt2() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getExt2());
        }
        if (value.getExt3() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getExt3());
        }
      }
    };
    this.__preparedStmtOfDeleteNotOnShelf = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows whose add_to_shelf is NULL survive, because NULL != 1 is not true in SQL.
        final String _query = "delete  from book_info where add_to_shelf != 1 ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of book_info is removed.
        final String _query = "delete  from book_info";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByRowId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With its single parameter, 'in (?)' behaves like rowid = ?; an id that matches no row
        // deletes nothing.
        final String _query = "delete  from book_info where rowid in (?)";
        return _query;
      }
    };
  }

  /**
   * Inserts all given books in one transaction and returns one id per book, in array order. If any
   * insert throws, setTransactionSuccessful is skipped and endTransaction rolls back the earlier
   * inserts from the same call. So with three books and a failure on the second, none is kept.
   */
  @Override
  public Object insertBooks(final BookInfo2[] books, Continuation<? super long[]> continuation) {
    // Passing true makes Room run the callable on its transaction executor rather than on the
    // caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<long[]>() {
      @Override
      public long[] call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds each book through bind above, runs the shared INSERT once per
          // element and collects the id of each execution into the array.
          long[] _result = __insertionAdapterOfBookInfo2.insertAndReturnIdsArray(books);
          // This must come before endTransaction; without it the finally block would roll the
          // inserts back even though nothing failed.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Commits when marked successful and rolls back otherwise; being in finally, it also
          // runs when an insert throws, so the transaction is never left open.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking delete that runs on the calling thread and returns the number of rows removed, 0 when
   * no row has the given rowid.
   */
  @Override
  public int deleteByRowId(int rowId) {
    // Throws when called from inside a suspending Room transaction, because this blocking path
    // would run apart from that transaction's connection.
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a newly compiled one if the shared one
    // is in use, so concurrent callers never share bindings.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByRowId.acquire();
    int _argIndex = 1;
    // The int rowId is widened to long and bound to the single placeholder.
    _stmt.bindLong(_argIndex, rowId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows the DELETE changed.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after the transaction ends and inside finally, so the shared statement is handed
      // back even when the delete throws.
      __preparedStmtOfDeleteByRowId.release(_stmt);
    }
  }

  /**
   * Suspending delete of every row whose add_to_shelf is not 1, resolved with the row count. Rows
   * with a NULL flag are kept; for stored flags 0, 1, NULL and 2 it removes the rows holding 0 and
   * 2 and reports 2.
   */
  @Override
  public Object deleteNotOnShelf(Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // The statement is acquired inside the callable, on the executor thread that runs the
        // transaction, and released on that same thread in finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotOnShelf.acquire();
        __db.beginTransaction();
        try {
          // The int row count is boxed into the Integer passed on to the continuation.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          // Handing the statement back in finally keeps it reusable after a failed delete.
          __preparedStmtOfDeleteNotOnShelf.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes every row in one transaction and reports how many went; an already empty table reports
   * 0.
   */
  @Override
  public Object deleteAll(Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The count covers the whole table, since the statement has no filter.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Builds 'delete from book_info where bid in (...)' with one placeholder per element, so for
   * three bids the list is ?,?,? and the bids are bound at 1, 2 and 3. The SQL text depends on the
   * array length, so it is compiled on each call instead of coming from a shared holder. A null
   * array throws NullPointerException when its length is read.
   */
  @Override
  public Object deleteByBids(final String[] bids, Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete  from book_info where bid in (");
        final int _inputSize = (bids).length;
        // Appends as many comma-separated question marks as the array has elements; a very large
        // array can exceed SQLite's limit on bound parameters and fail to compile.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled only after the placeholder count is fixed, because binding needs the final
        // number of parameters.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // _argIndex advances for null elements too, keeping each bid at the index of its own
        // placeholder.
        for (String _item : bids) {
          if (_item == null) {
            // A null bid is bound as NULL, and bid IN (NULL) is never true in SQL, so it matches
            // no row.
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        // The transaction starts after building and binding; only the DELETE itself runs inside
        // it.
        __db.beginTransaction();
        try {
          // Counts only rows whose bid was listed; duplicate bids in the array still delete each
          // matching row once.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Runs a caller-supplied query and reduces its result to a Boolean from the first column of the
   * first row. A non-zero value gives true and zero gives false; for example a query returning 3
   * yields true. A query with no rows resolves to null, and any further rows or columns are
   * ignored.
   */
  @Override
  public Object rawQuery(final SupportSQLiteQuery supportQuery, Continuation<Object> continuation) {
    // Ties the running query to the coroutine, so cancelling the caller can cancel the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Unlike the other reads, this passes true, so the query runs inside a transaction on Room's
    // transaction executor.
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<Object>() {
      @Override
      public Object call() throws Exception {
        __db.beginTransaction();
        try {
          // false disables Room's copying of the cursor into memory; the cursor is read and closed
          // before this callable returns.
          final Cursor _cursor = DBUtil.query(__db, supportQuery, false, null);
          try {
            Boolean _result = null;
            // moveToFirst is false on an empty result, which leaves _result null.
            if(_cursor.moveToFirst()) {
              final Integer _tmp;
              _tmp = _cursor.getInt(0);
              // Column 0 is read as an int and compared with 0, so text or real values go through
              // the cursor's own int conversion first.
              _result = _tmp != 0;
            }
            // Marked successful only after the value is read, so a failure while reading rolls the
            // transaction back.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            // The cursor's finally is nested inside the transaction's, so the cursor is closed
            // before endTransaction runs.
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Uses the same placeholder scheme as deleteByBids but takes a List, and removes a listed book
   * only while its add_to_shelf is 1. For bids x and y where only x is on the shelf, one row goes
   * and the count is 1. A null list throws NullPointerException at size().
   */
  @Override
  public Object deleteOnShelfByBids(final List<String> bids,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("delete  from book_info where add_to_shelf = 1 and bid in (");
        // size() fixes the placeholder count. The loop below binds one value per element, so the
        // list must not change between these two steps.
        final int _inputSize = bids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : bids) {
          if (_item == null) {
            // A null element takes its placeholder as NULL and matches nothing.
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindString(_argIndex, _item);
          }
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // Rows whose add_to_shelf is 0 or NULL stay even when their bid is listed.
          final Integer _result = _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Loads every row of book_info as a BookInfo2. The query has no ORDER BY, so the list follows
   * whatever order SQLite returns. An empty table yields an empty list, never null.
   */
  @Override
  public Object getAllBooks(Continuation<? super List<BookInfo2>> continuation) {
    final String _sql = "Select `book_info`.`bid` AS `bid`, `book_info`.`rowid` AS `rowid`, `book_info`.`book_name` AS `book_name`, `book_info`.`uid` AS `uid`, `book_info`.`author` AS `author`, `book_info`.`introduction` AS `introduction`, `book_info`.`coverurl` AS `coverurl`, `book_info`.`source` AS `source`, `book_info`.`ctime` AS `ctime`, `book_info`.`utime` AS `utime`, `book_info`.`cur_cid` AS `cur_cid`, `book_info`.`cur_pos` AS `cur_pos`, `book_info`.`cur_index` AS `cur_index`, `book_info`.`add_to_shelf` AS `add_to_shelf`, `book_info`.`marketing_ext` AS `marketing_ext`, `book_info`.`log_ext` AS `log_ext`, `book_info`.`need_upload_record` AS `need_upload_record`, `book_info`.`shelf_index` AS `shelf_index`, `book_info`.`server_cid` AS `server_cid`, `book_info`.`role_name` AS `role_name`, `book_info`.`read_to_end` AS `read_to_end`, `book_info`.`unit` AS `unit`, `book_info`.`total_chapter_num` AS `total_chapter_num`, `book_info`.`last_cid` AS `last_cid`, `book_info`.`status` AS `status`, `book_info`.`ext1` AS `ext1`, `book_info`.`ext2` AS `ext2`, `book_info`.`ext3` AS `ext3` from book_info";
    // Takes a query object from Room's pool with zero arguments; it must be released in the
    // finally below so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false runs the read on Room's query executor outside any transaction; the cancellation
    // signal lets a cancelled coroutine stop it.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BookInfo2>>() {
      @Override
      public List<BookInfo2> call() throws Exception {
        // Columns are read by fixed position, 0 to 27, matching the order of the aliased list in
        // _sql; reordering that SELECT without changing these indexes would put values into the
        // wrong fields.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // getCount sizes the list up front, so adding every row needs no growth.
          final List<BookInfo2> _result = new ArrayList<BookInfo2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookInfo2 _item;
            final String _tmpBid;
            if (_cursor.isNull(0)) {
              _tmpBid = null;
            } else {
              _tmpBid = _cursor.getString(0);
            }
            // bid is the only constructor argument; every other field is set through setters after
            // construction.
            _item = new BookInfo2(_tmpBid);
            // Column 1 is rowid, read as an int.
            _item.setRowId(_cursor.getInt(1));
            final String _tmpBookName;
            if (_cursor.isNull(2)) {
              _tmpBookName = null;
            } else {
              _tmpBookName = _cursor.getString(2);
            }
            _item.setBookName(_tmpBookName);
            final String _tmpUid;
            if (_cursor.isNull(3)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(3);
            }
            _item.setUid(_tmpUid);
            final String _tmpAuthor;
            if (_cursor.isNull(4)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(4);
            }
            _item.setAuthor(_tmpAuthor);
            final String _tmpIntroduction;
            if (_cursor.isNull(5)) {
              _tmpIntroduction = null;
            } else {
              _tmpIntroduction = _cursor.getString(5);
            }
            _item.setIntroduction(_tmpIntroduction);
            final String _tmpCoverUrl;
            if (_cursor.isNull(6)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(6);
            }
            _item.setCoverUrl(_tmpCoverUrl);
            final String _tmpSource;
            if (_cursor.isNull(7)) {
              _tmpSource = null;
            } else {
              _tmpSource = _cursor.getString(7);
            }
            _item.setSource(_tmpSource);
            final long _tmpCreateTime;
            // ctime and utime have no isNull branch, so they are always read as longs.
            _tmpCreateTime = _cursor.getLong(8);
            _item.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(9);
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpCurCid;
            if (_cursor.isNull(10)) {
              _tmpCurCid = null;
            } else {
              _tmpCurCid = _cursor.getString(10);
            }
            _item.setCurCid(_tmpCurCid);
            final int _tmpCurPos;
            _tmpCurPos = _cursor.getInt(11);
            _item.setCurPos(_tmpCurPos);
            final int _tmpCurIndex;
            _tmpCurIndex = _cursor.getInt(12);
            _item.setCurIndex(_tmpCurIndex);
            final Integer _tmpAddToShelf;
            // Integer-typed fields check isNull first, so a NULL column becomes a null field
            // instead of 0.
            if (_cursor.isNull(13)) {
              _tmpAddToShelf = null;
            } else {
              _tmpAddToShelf = _cursor.getInt(13);
            }
            _item.setAddToShelf(_tmpAddToShelf);
            final String _tmpMarketingExt;
            if (_cursor.isNull(14)) {
              _tmpMarketingExt = null;
            } else {
              _tmpMarketingExt = _cursor.getString(14);
            }
            _item.setMarketingExt(_tmpMarketingExt);
            final String _tmpLogExt;
            if (_cursor.isNull(15)) {
              _tmpLogExt = null;
            } else {
              _tmpLogExt = _cursor.getString(15);
            }
            _item.setLogExt(_tmpLogExt);
            final int _tmpNeedUploadRecord;
            // need_upload_record, like cur_pos, cur_index and read_to_end, is read as a plain int
            // without a null check.
            _tmpNeedUploadRecord = _cursor.getInt(16);
            _item.setNeedUploadRecord(_tmpNeedUploadRecord);
            final Integer _tmpShelfIndex;
            if (_cursor.isNull(17)) {
              _tmpShelfIndex = null;
            } else {
              _tmpShelfIndex = _cursor.getInt(17);
            }
            _item.setShelfIndex(_tmpShelfIndex);
            final String _tmpServerCid;
            if (_cursor.isNull(18)) {
              _tmpServerCid = null;
            } else {
              _tmpServerCid = _cursor.getString(18);
            }
            _item.setServerCid(_tmpServerCid);
            final String _tmpRoleName;
            if (_cursor.isNull(19)) {
              _tmpRoleName = null;
            } else {
              _tmpRoleName = _cursor.getString(19);
            }
            _item.setRoleName(_tmpRoleName);
            final int _tmpReadToEnd;
            _tmpReadToEnd = _cursor.getInt(20);
            _item.setReadToEnd(_tmpReadToEnd);
            final Integer _tmpUnit;
            if (_cursor.isNull(21)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getInt(21);
            }
            _item.setUnit(_tmpUnit);
            final Integer _tmpTotalChapterNum;
            if (_cursor.isNull(22)) {
              _tmpTotalChapterNum = null;
            } else {
              _tmpTotalChapterNum = _cursor.getInt(22);
            }
            _item.setTotalChapterNum(_tmpTotalChapterNum);
            final String _tmpLastCid;
            if (_cursor.isNull(23)) {
              _tmpLastCid = null;
            } else {
              _tmpLastCid = _cursor.getString(23);
            }
            _item.setLastCid(_tmpLastCid);
            final Integer _tmpStatus;
            if (_cursor.isNull(24)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(24);
            }
            _item.setStatus(_tmpStatus);
            final String _tmpExt1;
            if (_cursor.isNull(25)) {
              _tmpExt1 = null;
            } else {
              _tmpExt1 = _cursor.getString(25);
            }
            _item.setExt1(_tmpExt1);
            final String _tmpExt2;
            if (_cursor.isNull(26)) {
              _tmpExt2 = null;
            } else {
              _tmpExt2 = _cursor.getString(26);
            }
            _item.setExt2(_tmpExt2);
            final String _tmpExt3;
            if (_cursor.isNull(27)) {
              _tmpExt3 = null;
            } else {
              _tmpExt3 = _cursor.getString(27);
            }
            _item.setExt3(_tmpExt3);
            // Every row is appended, so the list size equals the cursor's row count.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the cursor closes, even when mapping throws, which returns the query
          // object to the pool.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns only rows whose add_to_shelf is 1, ordered by ascending shelf_index. SQLite sorts
   * NULLs first, so shelf indexes 2, NULL and 0 come back in the order NULL, 0, 2. Rows with equal
   * shelf_index have no defined order among themselves.
   */
  @Override
  public Object getShelfBooks(Continuation<? super List<BookInfo2>> continuation) {
    // Positions 0 to 27 carry the same columns as in getAllBooks, so the mapping below follows the
    // same indexes.
    final String _sql = "select `book_info`.`bid` AS `bid`, `book_info`.`rowid` AS `rowid`, `book_info`.`book_name` AS `book_name`, `book_info`.`uid` AS `uid`, `book_info`.`author` AS `author`, `book_info`.`introduction` AS `introduction`, `book_info`.`coverurl` AS `coverurl`, `book_info`.`source` AS `source`, `book_info`.`ctime` AS `ctime`, `book_info`.`utime` AS `utime`, `book_info`.`cur_cid` AS `cur_cid`, `book_info`.`cur_pos` AS `cur_pos`, `book_info`.`cur_index` AS `cur_index`, `book_info`.`add_to_shelf` AS `add_to_shelf`, `book_info`.`marketing_ext` AS `marketing_ext`, `book_info`.`log_ext` AS `log_ext`, `book_info`.`need_upload_record` AS `need_upload_record`, `book_info`.`shelf_index` AS `shelf_index`, `book_info`.`server_cid` AS `server_cid`, `book_info`.`role_name` AS `role_name`, `book_info`.`read_to_end` AS `read_to_end`, `book_info`.`unit` AS `unit`, `book_info`.`total_chapter_num` AS `total_chapter_num`, `book_info`.`last_cid` AS `last_cid`, `book_info`.`status` AS `status`, `book_info`.`ext1` AS `ext1`, `book_info`.`ext2` AS `ext2`, `book_info`.`ext3` AS `ext3`,book_info.rowid  from book_info where add_to_shelf = 1 order by shelf_index asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BookInfo2>>() {
      @Override
      public List<BookInfo2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty shelf gives an empty list rather than null.
          final List<BookInfo2> _result = new ArrayList<BookInfo2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookInfo2 _item;
            final String _tmpBid;
            if (_cursor.isNull(0)) {
              _tmpBid = null;
            } else {
              _tmpBid = _cursor.getString(0);
            }
            // Column 0 may be NULL, in which case the book is built with a null bid.
            _item = new BookInfo2(_tmpBid);
            _item.setRowId(_cursor.getInt(1));
            final String _tmpBookName;
            if (_cursor.isNull(2)) {
              _tmpBookName = null;
            } else {
              _tmpBookName = _cursor.getString(2);
            }
            _item.setBookName(_tmpBookName);
            final String _tmpUid;
            if (_cursor.isNull(3)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(3);
            }
            _item.setUid(_tmpUid);
            final String _tmpAuthor;
            if (_cursor.isNull(4)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(4);
            }
            _item.setAuthor(_tmpAuthor);
            final String _tmpIntroduction;
            if (_cursor.isNull(5)) {
              _tmpIntroduction = null;
            } else {
              _tmpIntroduction = _cursor.getString(5);
            }
            _item.setIntroduction(_tmpIntroduction);
            final String _tmpCoverUrl;
            if (_cursor.isNull(6)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(6);
            }
            _item.setCoverUrl(_tmpCoverUrl);
            final String _tmpSource;
            if (_cursor.isNull(7)) {
              _tmpSource = null;
            } else {
              _tmpSource = _cursor.getString(7);
            }
            _item.setSource(_tmpSource);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(8);
            _item.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(9);
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpCurCid;
            if (_cursor.isNull(10)) {
              _tmpCurCid = null;
            } else {
              _tmpCurCid = _cursor.getString(10);
            }
            _item.setCurCid(_tmpCurCid);
            final int _tmpCurPos;
            _tmpCurPos = _cursor.getInt(11);
            _item.setCurPos(_tmpCurPos);
            final int _tmpCurIndex;
            _tmpCurIndex = _cursor.getInt(12);
            _item.setCurIndex(_tmpCurIndex);
            final Integer _tmpAddToShelf;
            // Every row here has add_to_shelf equal to 1 because of the WHERE clause, yet it is
            // still read with a null check like any other nullable column.
            if (_cursor.isNull(13)) {
              _tmpAddToShelf = null;
            } else {
              _tmpAddToShelf = _cursor.getInt(13);
            }
            _item.setAddToShelf(_tmpAddToShelf);
            final String _tmpMarketingExt;
            if (_cursor.isNull(14)) {
              _tmpMarketingExt = null;
            } else {
              _tmpMarketingExt = _cursor.getString(14);
            }
            _item.setMarketingExt(_tmpMarketingExt);
            final String _tmpLogExt;
            if (_cursor.isNull(15)) {
              _tmpLogExt = null;
            } else {
              _tmpLogExt = _cursor.getString(15);
            }
            _item.setLogExt(_tmpLogExt);
            final int _tmpNeedUploadRecord;
            _tmpNeedUploadRecord = _cursor.getInt(16);
            _item.setNeedUploadRecord(_tmpNeedUploadRecord);
            final Integer _tmpShelfIndex;
            // shelf_index can still be NULL on shelf rows; those rows are the ones placed first by
            // the ordering.
            if (_cursor.isNull(17)) {
              _tmpShelfIndex = null;
            } else {
              _tmpShelfIndex = _cursor.getInt(17);
            }
            _item.setShelfIndex(_tmpShelfIndex);
            final String _tmpServerCid;
            if (_cursor.isNull(18)) {
              _tmpServerCid = null;
            } else {
              _tmpServerCid = _cursor.getString(18);
            }
            _item.setServerCid(_tmpServerCid);
            final String _tmpRoleName;
            if (_cursor.isNull(19)) {
              _tmpRoleName = null;
            } else {
              _tmpRoleName = _cursor.getString(19);
            }
            _item.setRoleName(_tmpRoleName);
            final int _tmpReadToEnd;
            _tmpReadToEnd = _cursor.getInt(20);
            _item.setReadToEnd(_tmpReadToEnd);
            final Integer _tmpUnit;
            if (_cursor.isNull(21)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getInt(21);
            }
            _item.setUnit(_tmpUnit);
            final Integer _tmpTotalChapterNum;
            if (_cursor.isNull(22)) {
              _tmpTotalChapterNum = null;
            } else {
              _tmpTotalChapterNum = _cursor.getInt(22);
            }
            _item.setTotalChapterNum(_tmpTotalChapterNum);
            final String _tmpLastCid;
            if (_cursor.isNull(23)) {
              _tmpLastCid = null;
            } else {
              _tmpLastCid = _cursor.getString(23);
            }
            _item.setLastCid(_tmpLastCid);
            final Integer _tmpStatus;
            if (_cursor.isNull(24)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(24);
            }
            _item.setStatus(_tmpStatus);
            final String _tmpExt1;
            if (_cursor.isNull(25)) {
              _tmpExt1 = null;
            } else {
              _tmpExt1 = _cursor.getString(25);
            }
            _item.setExt1(_tmpExt1);
            final String _tmpExt2;
            if (_cursor.isNull(26)) {
              _tmpExt2 = null;
            } else {
              _tmpExt2 = _cursor.getString(26);
            }
            _item.setExt2(_tmpExt2);
            final String _tmpExt3;
            if (_cursor.isNull(27)) {
              _tmpExt3 = null;
            } else {
              _tmpExt3 = _cursor.getString(27);
            }
            _item.setExt3(_tmpExt3);
            _item.setRowId(_cursor.getInt(1));
            _result.add(_item);
          }
          // The list keeps the cursor's order, so callers receive books already sorted by
          // shelf_index.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Selects shelf rows that also have need_upload_record equal to 1, newest utime first. With
   * utimes 100, 300 and 200 the list comes back as 300, 200, 100. A row with either flag set to
   * anything other than exactly 1, including NULL, is left out.
   */
  @Override
  public Object getShelfBooksNeedUpload(Continuation<? super List<BookInfo2>> continuation) {
    final String _sql = "select `book_info`.`bid` AS `bid`, `book_info`.`rowid` AS `rowid`, `book_info`.`book_name` AS `book_name`, `book_info`.`uid` AS `uid`, `book_info`.`author` AS `author`, `book_info`.`introduction` AS `introduction`, `book_info`.`coverurl` AS `coverurl`, `book_info`.`source` AS `source`, `book_info`.`ctime` AS `ctime`, `book_info`.`utime` AS `utime`, `book_info`.`cur_cid` AS `cur_cid`, `book_info`.`cur_pos` AS `cur_pos`, `book_info`.`cur_index` AS `cur_index`, `book_info`.`add_to_shelf` AS `add_to_shelf`, `book_info`.`marketing_ext` AS `marketing_ext`, `book_info`.`log_ext` AS `log_ext`, `book_info`.`need_upload_record` AS `need_upload_record`, `book_info`.`shelf_index` AS `shelf_index`, `book_info`.`server_cid` AS `server_cid`, `book_info`.`role_name` AS `role_name`, `book_info`.`read_to_end` AS `read_to_end`, `book_info`.`unit` AS `unit`, `book_info`.`total_chapter_num` AS `total_chapter_num`, `book_info`.`last_cid` AS `last_cid`, `book_info`.`status` AS `status`, `book_info`.`ext1` AS `ext1`, `book_info`.`ext2` AS `ext2`, `book_info`.`ext3` AS `ext3`,book_info.rowid  from book_info where add_to_shelf = 1 and need_upload_record=1 order by utime desc";
    // No arguments are bound; both filters are literal 1s in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BookInfo2>>() {
      @Override
      public List<BookInfo2> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // When nothing is pending, the result is an empty list, not null.
          final List<BookInfo2> _result = new ArrayList<BookInfo2>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final BookInfo2 _item;
            final String _tmpBid;
            if (_cursor.isNull(0)) {
              _tmpBid = null;
            } else {
              _tmpBid = _cursor.getString(0);
            }
            _item = new BookInfo2(_tmpBid);
            _item.setRowId(_cursor.getInt(1));
            final String _tmpBookName;
            if (_cursor.isNull(2)) {
              _tmpBookName = null;
            } else {
              _tmpBookName = _cursor.getString(2);
            }
            _item.setBookName(_tmpBookName);
            final String _tmpUid;
            if (_cursor.isNull(3)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(3);
            }
            _item.setUid(_tmpUid);
            final String _tmpAuthor;
            if (_cursor.isNull(4)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(4);
            }
            _item.setAuthor(_tmpAuthor);
            final String _tmpIntroduction;
            if (_cursor.isNull(5)) {
              _tmpIntroduction = null;
            } else {
              _tmpIntroduction = _cursor.getString(5);
            }
            _item.setIntroduction(_tmpIntroduction);
            final String _tmpCoverUrl;
            if (_cursor.isNull(6)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(6);
            }
            _item.setCoverUrl(_tmpCoverUrl);
            final String _tmpSource;
            if (_cursor.isNull(7)) {
              _tmpSource = null;
            } else {
              _tmpSource = _cursor.getString(7);
            }
            _item.setSource(_tmpSource);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(8);
            _item.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            // utime is the sort key of this query; each returned item keeps the value it was
            // ordered by.
            _tmpUpdateTime = _cursor.getLong(9);
            _item.setUpdateTime(_tmpUpdateTime);
            final String _tmpCurCid;
            if (_cursor.isNull(10)) {
              _tmpCurCid = null;
            } else {
              _tmpCurCid = _cursor.getString(10);
            }
            _item.setCurCid(_tmpCurCid);
            final int _tmpCurPos;
            _tmpCurPos = _cursor.getInt(11);
            _item.setCurPos(_tmpCurPos);
            final int _tmpCurIndex;
            _tmpCurIndex = _cursor.getInt(12);
            _item.setCurIndex(_tmpCurIndex);
            final Integer _tmpAddToShelf;
            if (_cursor.isNull(13)) {
              _tmpAddToShelf = null;
            } else {
              _tmpAddToShelf = _cursor.getInt(13);
            }
            _item.setAddToShelf(_tmpAddToShelf);
            final String _tmpMarketingExt;
            if (_cursor.isNull(14)) {
              _tmpMarketingExt = null;
            } else {
              _tmpMarketingExt = _cursor.getString(14);
            }
            _item.setMarketingExt(_tmpMarketingExt);
            final String _tmpLogExt;
            if (_cursor.isNull(15)) {
              _tmpLogExt = null;
            } else {
              _tmpLogExt = _cursor.getString(15);
            }
            _item.setLogExt(_tmpLogExt);
            final int _tmpNeedUploadRecord;
            _tmpNeedUploadRecord = _cursor.getInt(16);
            // The value is 1 in every returned row, matching the filter.
            _item.setNeedUploadRecord(_tmpNeedUploadRecord);
            final Integer _tmpShelfIndex;
            if (_cursor.isNull(17)) {
              _tmpShelfIndex = null;
            } else {
              _tmpShelfIndex = _cursor.getInt(17);
            }
            _item.setShelfIndex(_tmpShelfIndex);
            final String _tmpServerCid;
            if (_cursor.isNull(18)) {
              _tmpServerCid = null;
            } else {
              _tmpServerCid = _cursor.getString(18);
            }
            _item.setServerCid(_tmpServerCid);
            final String _tmpRoleName;
            if (_cursor.isNull(19)) {
              _tmpRoleName = null;
            } else {
              _tmpRoleName = _cursor.getString(19);
            }
            _item.setRoleName(_tmpRoleName);
            final int _tmpReadToEnd;
            _tmpReadToEnd = _cursor.getInt(20);
            _item.setReadToEnd(_tmpReadToEnd);
            final Integer _tmpUnit;
            if (_cursor.isNull(21)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getInt(21);
            }
            _item.setUnit(_tmpUnit);
            final Integer _tmpTotalChapterNum;
            if (_cursor.isNull(22)) {
              _tmpTotalChapterNum = null;
            } else {
              _tmpTotalChapterNum = _cursor.getInt(22);
            }
            _item.setTotalChapterNum(_tmpTotalChapterNum);
            final String _tmpLastCid;
            if (_cursor.isNull(23)) {
              _tmpLastCid = null;
            } else {
              _tmpLastCid = _cursor.getString(23);
            }
            _item.setLastCid(_tmpLastCid);
            final Integer _tmpStatus;
            if (_cursor.isNull(24)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(24);
            }
            _item.setStatus(_tmpStatus);
            final String _tmpExt1;
            if (_cursor.isNull(25)) {
              _tmpExt1 = null;
            } else {
              _tmpExt1 = _cursor.getString(25);
            }
            _item.setExt1(_tmpExt1);
            final String _tmpExt2;
            if (_cursor.isNull(26)) {
              _tmpExt2 = null;
            } else {
              _tmpExt2 = _cursor.getString(26);
            }
            _item.setExt2(_tmpExt2);
            final String _tmpExt3;
            if (_cursor.isNull(27)) {
              _tmpExt3 = null;
            } else {
              _tmpExt3 = _cursor.getString(27);
            }
            _item.setExt3(_tmpExt3);
            _item.setRowId(_cursor.getInt(1));
            _result.add(_item);
          }
          // The returned list preserves the descending utime order produced by SQLite.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Looks up only the rowid for one bid and wraps it in a BookRowId, or resolves to null when
   * nothing matches. A null bid is bound as NULL and bid IN (NULL) is never true, so it also gives
   * null. If several rows share the bid, the first one the cursor returns is used.
   */
  @Override
  public Object getRowIdByBid(final String bid, Continuation<? super BookRowId> continuation) {
    final String _sql = "select book_info.rowid  from book_info where bid in (?)";
    // The 1 reserves one bind slot. Binding happens here on the caller's thread, before the query
    // is handed to the executor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BookRowId>() {
      @Override
      public BookRowId call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final BookRowId _result;
          if(_cursor.moveToFirst()) {
            _result = new BookRowId();
            final int _tmpRowId;
            // Read as an int from column 0, the only selected column.
            _tmpRowId = _cursor.getInt(0);
            _result.setRowId(_tmpRowId);
          } else {
            // No match leaves the continuation with null rather than a BookRowId carrying a
            // default rowId.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released in every path, including a failed read.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns the shelf book with the smallest shelf_index, a NULL index counting as smallest, or
   * null when no row has add_to_shelf equal to 1. Because of limit 1 the cursor holds at most one
   * row.
   */
  @Override
  public Object getFirstShelfBook(Continuation<? super BookInfo2> continuation) {
    final String _sql = "select `book_info`.`bid` AS `bid`, `book_info`.`rowid` AS `rowid`, `book_info`.`book_name` AS `book_name`, `book_info`.`uid` AS `uid`, `book_info`.`author` AS `author`, `book_info`.`introduction` AS `introduction`, `book_info`.`coverurl` AS `coverurl`, `book_info`.`source` AS `source`, `book_info`.`ctime` AS `ctime`, `book_info`.`utime` AS `utime`, `book_info`.`cur_cid` AS `cur_cid`, `book_info`.`cur_pos` AS `cur_pos`, `book_info`.`cur_index` AS `cur_index`, `book_info`.`add_to_shelf` AS `add_to_shelf`, `book_info`.`marketing_ext` AS `marketing_ext`, `book_info`.`log_ext` AS `log_ext`, `book_info`.`need_upload_record` AS `need_upload_record`, `book_info`.`shelf_index` AS `shelf_index`, `book_info`.`server_cid` AS `server_cid`, `book_info`.`role_name` AS `role_name`, `book_info`.`read_to_end` AS `read_to_end`, `book_info`.`unit` AS `unit`, `book_info`.`total_chapter_num` AS `total_chapter_num`, `book_info`.`last_cid` AS `last_cid`, `book_info`.`status` AS `status`, `book_info`.`ext1` AS `ext1`, `book_info`.`ext2` AS `ext2`, `book_info`.`ext3` AS `ext3`,book_info.rowid  from book_info where add_to_shelf = 1  order by shelf_index asc limit 1";
    // Zero arguments; the shelf filter, the ordering and the limit are all literal in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BookInfo2>() {
      @Override
      public BookInfo2 call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final BookInfo2 _result;
          // moveToFirst is false on an empty shelf, which takes the else branch and resolves to
          // null.
          if(_cursor.moveToFirst()) {
            final String _tmpBid;
            if (_cursor.isNull(0)) {
              _tmpBid = null;
            } else {
              _tmpBid = _cursor.getString(0);
            }
            // Mapped by the same fixed positions as getShelfBooks, but into a single object
            // instead of a list.
            _result = new BookInfo2(_tmpBid);
            _result.setRowId(_cursor.getInt(1));
            final String _tmpBookName;
            if (_cursor.isNull(2)) {
              _tmpBookName = null;
            } else {
              _tmpBookName = _cursor.getString(2);
            }
            _result.setBookName(_tmpBookName);
            final String _tmpUid;
            if (_cursor.isNull(3)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(3);
            }
            _result.setUid(_tmpUid);
            final String _tmpAuthor;
            if (_cursor.isNull(4)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(4);
            }
            _result.setAuthor(_tmpAuthor);
            final String _tmpIntroduction;
            if (_cursor.isNull(5)) {
              _tmpIntroduction = null;
            } else {
              _tmpIntroduction = _cursor.getString(5);
            }
            _result.setIntroduction(_tmpIntroduction);
            final String _tmpCoverUrl;
            if (_cursor.isNull(6)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(6);
            }
            _result.setCoverUrl(_tmpCoverUrl);
            final String _tmpSource;
            if (_cursor.isNull(7)) {
              _tmpSource = null;
            } else {
              _tmpSource = _cursor.getString(7);
            }
            _result.setSource(_tmpSource);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(8);
            _result.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(9);
            _result.setUpdateTime(_tmpUpdateTime);
            final String _tmpCurCid;
            if (_cursor.isNull(10)) {
              _tmpCurCid = null;
            } else {
              _tmpCurCid = _cursor.getString(10);
            }
            _result.setCurCid(_tmpCurCid);
            final int _tmpCurPos;
            _tmpCurPos = _cursor.getInt(11);
            _result.setCurPos(_tmpCurPos);
            final int _tmpCurIndex;
            _tmpCurIndex = _cursor.getInt(12);
            _result.setCurIndex(_tmpCurIndex);
            final Integer _tmpAddToShelf;
            if (_cursor.isNull(13)) {
              _tmpAddToShelf = null;
            } else {
              _tmpAddToShelf = _cursor.getInt(13);
            }
            _result.setAddToShelf(_tmpAddToShelf);
            final String _tmpMarketingExt;
            if (_cursor.isNull(14)) {
              _tmpMarketingExt = null;
            } else {
              _tmpMarketingExt = _cursor.getString(14);
            }
            _result.setMarketingExt(_tmpMarketingExt);
            final String _tmpLogExt;
            if (_cursor.isNull(15)) {
              _tmpLogExt = null;
            } else {
              _tmpLogExt = _cursor.getString(15);
            }
            _result.setLogExt(_tmpLogExt);
            final int _tmpNeedUploadRecord;
            _tmpNeedUploadRecord = _cursor.getInt(16);
            _result.setNeedUploadRecord(_tmpNeedUploadRecord);
            final Integer _tmpShelfIndex;
            if (_cursor.isNull(17)) {
              _tmpShelfIndex = null;
            } else {
              _tmpShelfIndex = _cursor.getInt(17);
            }
            _result.setShelfIndex(_tmpShelfIndex);
            final String _tmpServerCid;
            if (_cursor.isNull(18)) {
              _tmpServerCid = null;
            } else {
              _tmpServerCid = _cursor.getString(18);
            }
            _result.setServerCid(_tmpServerCid);
            final String _tmpRoleName;
            if (_cursor.isNull(19)) {
              _tmpRoleName = null;
            } else {
              _tmpRoleName = _cursor.getString(19);
            }
            _result.setRoleName(_tmpRoleName);
            final int _tmpReadToEnd;
            _tmpReadToEnd = _cursor.getInt(20);
            _result.setReadToEnd(_tmpReadToEnd);
            final Integer _tmpUnit;
            if (_cursor.isNull(21)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getInt(21);
            }
            _result.setUnit(_tmpUnit);
            final Integer _tmpTotalChapterNum;
            if (_cursor.isNull(22)) {
              _tmpTotalChapterNum = null;
            } else {
              _tmpTotalChapterNum = _cursor.getInt(22);
            }
            _result.setTotalChapterNum(_tmpTotalChapterNum);
            final String _tmpLastCid;
            if (_cursor.isNull(23)) {
              _tmpLastCid = null;
            } else {
              _tmpLastCid = _cursor.getString(23);
            }
            _result.setLastCid(_tmpLastCid);
            final Integer _tmpStatus;
            if (_cursor.isNull(24)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(24);
            }
            _result.setStatus(_tmpStatus);
            final String _tmpExt1;
            if (_cursor.isNull(25)) {
              _tmpExt1 = null;
            } else {
              _tmpExt1 = _cursor.getString(25);
            }
            _result.setExt1(_tmpExt1);
            final String _tmpExt2;
            if (_cursor.isNull(26)) {
              _tmpExt2 = null;
            } else {
              _tmpExt2 = _cursor.getString(26);
            }
            _result.setExt2(_tmpExt2);
            final String _tmpExt3;
            if (_cursor.isNull(27)) {
              _tmpExt3 = null;
            } else {
              _tmpExt3 = _cursor.getString(27);
            }
            _result.setExt3(_tmpExt3);
            _result.setRowId(_cursor.getInt(1));
          } else {
            // An empty shelf resolves to null, so callers must handle a missing first book.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Fetches the full row for one bid with 'select *', resolving to null when no row matches or
   * when bid is null. Since select * does not list its columns, they are found by name. Every name
   * looked up must exist in the result, or getColumnIndexOrThrow throws before any row is read.
   */
  @Override
  public Object getBookByBid(final String bid, Continuation<? super BookInfo2> continuation) {
    final String _sql = "select *,book_info.rowid  from book_info where bid in (?)";
    // One bind slot for the bid, filled here before the query reaches the executor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bid);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BookInfo2>() {
      @Override
      public BookInfo2 call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved once per call, before moving to a row. A result missing any of
          // these names fails here with an IllegalArgumentException, even when the query returned
          // no rows.
          final int _cursorIndexOfBid = CursorUtil.getColumnIndexOrThrow(_cursor, "bid");
          final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
          final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
          final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
          final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
          final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "coverurl");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ctime");
          final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "utime");
          final int _cursorIndexOfCurCid = CursorUtil.getColumnIndexOrThrow(_cursor, "cur_cid");
          final int _cursorIndexOfCurPos = CursorUtil.getColumnIndexOrThrow(_cursor, "cur_pos");
          final int _cursorIndexOfCurIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "cur_index");
          final int _cursorIndexOfAddToShelf = CursorUtil.getColumnIndexOrThrow(_cursor, "add_to_shelf");
          final int _cursorIndexOfMarketingExt = CursorUtil.getColumnIndexOrThrow(_cursor, "marketing_ext");
          final int _cursorIndexOfLogExt = CursorUtil.getColumnIndexOrThrow(_cursor, "log_ext");
          final int _cursorIndexOfNeedUploadRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "need_upload_record");
          final int _cursorIndexOfShelfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "shelf_index");
          final int _cursorIndexOfServerCid = CursorUtil.getColumnIndexOrThrow(_cursor, "server_cid");
          final int _cursorIndexOfRoleName = CursorUtil.getColumnIndexOrThrow(_cursor, "role_name");
          final int _cursorIndexOfReadToEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "read_to_end");
          final int _cursorIndexOfUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "unit");
          final int _cursorIndexOfTotalChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "total_chapter_num");
          final int _cursorIndexOfLastCid = CursorUtil.getColumnIndexOrThrow(_cursor, "last_cid");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfExt1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
          final int _cursorIndexOfExt2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
          final int _cursorIndexOfExt3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
          final int _cursorIndexOfRowid = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");
          final BookInfo2 _result;
          // Only the first matching row is mapped; any other rows with the same bid are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpBid;
            if (_cursor.isNull(_cursorIndexOfBid)) {
              _tmpBid = null;
            } else {
              _tmpBid = _cursor.getString(_cursorIndexOfBid);
            }
            // Unlike the positional readers, rowId is not set right after construction here; it is
            // set last, from the column found by name.
            _result = new BookInfo2(_tmpBid);
            final String _tmpBookName;
            if (_cursor.isNull(_cursorIndexOfBookName)) {
              _tmpBookName = null;
            } else {
              _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
            }
            _result.setBookName(_tmpBookName);
            final String _tmpUid;
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _tmpUid = null;
            } else {
              _tmpUid = _cursor.getString(_cursorIndexOfUid);
            }
            _result.setUid(_tmpUid);
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            _result.setAuthor(_tmpAuthor);
            final String _tmpIntroduction;
            if (_cursor.isNull(_cursorIndexOfIntroduction)) {
              _tmpIntroduction = null;
            } else {
              _tmpIntroduction = _cursor.getString(_cursorIndexOfIntroduction);
            }
            _result.setIntroduction(_tmpIntroduction);
            final String _tmpCoverUrl;
            if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
              _tmpCoverUrl = null;
            } else {
              _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
            }
            _result.setCoverUrl(_tmpCoverUrl);
            final String _tmpSource;
            if (_cursor.isNull(_cursorIndexOfSource)) {
              _tmpSource = null;
            } else {
              _tmpSource = _cursor.getString(_cursorIndexOfSource);
            }
            _result.setSource(_tmpSource);
            final long _tmpCreateTime;
            // Column positions come from the name lookups above, so this mapping keeps working if
            // the table's column order differs from the INSERT list.
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _result.setCreateTime(_tmpCreateTime);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _result.setUpdateTime(_tmpUpdateTime);
            final String _tmpCurCid;
            if (_cursor.isNull(_cursorIndexOfCurCid)) {
              _tmpCurCid = null;
            } else {
              _tmpCurCid = _cursor.getString(_cursorIndexOfCurCid);
            }
            _result.setCurCid(_tmpCurCid);
            final int _tmpCurPos;
            _tmpCurPos = _cursor.getInt(_cursorIndexOfCurPos);
            _result.setCurPos(_tmpCurPos);
            final int _tmpCurIndex;
            _tmpCurIndex = _cursor.getInt(_cursorIndexOfCurIndex);
            _result.setCurIndex(_tmpCurIndex);
            final Integer _tmpAddToShelf;
            // A NULL add_to_shelf is kept as null, so callers can tell an unset flag from 0.
            if (_cursor.isNull(_cursorIndexOfAddToShelf)) {
              _tmpAddToShelf = null;
            } else {
              _tmpAddToShelf = _cursor.getInt(_cursorIndexOfAddToShelf);
            }
            _result.setAddToShelf(_tmpAddToShelf);
            final String _tmpMarketingExt;
            if (_cursor.isNull(_cursorIndexOfMarketingExt)) {
              _tmpMarketingExt = null;
            } else {
              _tmpMarketingExt = _cursor.getString(_cursorIndexOfMarketingExt);
            }
            _result.setMarketingExt(_tmpMarketingExt);
            final String _tmpLogExt;
            if (_cursor.isNull(_cursorIndexOfLogExt)) {
              _tmpLogExt = null;
            } else {
              _tmpLogExt = _cursor.getString(_cursorIndexOfLogExt);
            }
            _result.setLogExt(_tmpLogExt);
            final int _tmpNeedUploadRecord;
            _tmpNeedUploadRecord = _cursor.getInt(_cursorIndexOfNeedUploadRecord);
            _result.setNeedUploadRecord(_tmpNeedUploadRecord);
            final Integer _tmpShelfIndex;
            if (_cursor.isNull(_cursorIndexOfShelfIndex)) {
              _tmpShelfIndex = null;
            } else {
              _tmpShelfIndex = _cursor.getInt(_cursorIndexOfShelfIndex);
            }
            _result.setShelfIndex(_tmpShelfIndex);
            final String _tmpServerCid;
            if (_cursor.isNull(_cursorIndexOfServerCid)) {
              _tmpServerCid = null;
            } else {
              _tmpServerCid = _cursor.getString(_cursorIndexOfServerCid);
            }
            _result.setServerCid(_tmpServerCid);
            final String _tmpRoleName;
            if (_cursor.isNull(_cursorIndexOfRoleName)) {
              _tmpRoleName = null;
            } else {
              _tmpRoleName = _cursor.getString(_cursorIndexOfRoleName);
            }
            _result.setRoleName(_tmpRoleName);
            final int _tmpReadToEnd;
            _tmpReadToEnd = _cursor.getInt(_cursorIndexOfReadToEnd);
            _result.setReadToEnd(_tmpReadToEnd);
            final Integer _tmpUnit;
            if (_cursor.isNull(_cursorIndexOfUnit)) {
              _tmpUnit = null;
            } else {
              _tmpUnit = _cursor.getInt(_cursorIndexOfUnit);
            }
            _result.setUnit(_tmpUnit);
            final Integer _tmpTotalChapterNum;
            if (_cursor.isNull(_cursorIndexOfTotalChapterNum)) {
              _tmpTotalChapterNum = null;
            } else {
              _tmpTotalChapterNum = _cursor.getInt(_cursorIndexOfTotalChapterNum);
            }
            _result.setTotalChapterNum(_tmpTotalChapterNum);
            final String _tmpLastCid;
            if (_cursor.isNull(_cursorIndexOfLastCid)) {
              _tmpLastCid = null;
            } else {
              _tmpLastCid = _cursor.getString(_cursorIndexOfLastCid);
            }
            _result.setLastCid(_tmpLastCid);
            final Integer _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            }
            _result.setStatus(_tmpStatus);
            final String _tmpExt1;
            if (_cursor.isNull(_cursorIndexOfExt1)) {
              _tmpExt1 = null;
            } else {
              _tmpExt1 = _cursor.getString(_cursorIndexOfExt1);
            }
            _result.setExt1(_tmpExt1);
            final String _tmpExt2;
            if (_cursor.isNull(_cursorIndexOfExt2)) {
              _tmpExt2 = null;
            } else {
              _tmpExt2 = _cursor.getString(_cursorIndexOfExt2);
            }
            _result.setExt2(_tmpExt2);
            final String _tmpExt3;
            if (_cursor.isNull(_cursorIndexOfExt3)) {
              _tmpExt3 = null;
            } else {
              _tmpExt3 = _cursor.getString(_cursorIndexOfExt3);
            }
            _result.setExt3(_tmpExt3);
            // rowId is read as an int from the column named rowid.
            _result.setRowId(_cursor.getInt(_cursorIndexOfRowid));
          } else {
            // No match, including a null bid, resolves to null.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reports the type converters this DAO depends on. The empty list matches the code above, where
   * every column maps straight to a String, long or int value without conversion.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
