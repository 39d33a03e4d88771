/*
 * Carries out ChapterCacheDao with Room plumbing over the chapter_cache table. The constructor
 * prepares two helpers that later calls on the same RoomDatabase reuse: an insertion adapter that
 * maps each ChapterCache field to a positional parameter, and a shared delete-all statement.
 * Suspend methods hand a Callable to CoroutinesRoom.execute, which runs it on Room's executors and
 * resumes the Continuation with the result. insertChapters and getChapterByCid run on the calling
 * thread instead. Cursors are closed and pooled statements released in finally blocks, so a
 * failing query does not hold them.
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

import app.chapter.ChapterCache;
import app.chapter.ref.ChapterRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.coroutines.Continuation;

public final class ChapterCacheDaoImpl implements ChapterCacheDao {
    /**
     * Database on which every statement is compiled and every transaction is opened. The adapter
     * and shared statement below are bound to it as well.
     */
    public final RoomDatabase __db;

    /**
     * Caches the INSERT OR REPLACE statement; each execution binds one ChapterCache.
     */
    public final EntityInsertionAdapter<ChapterCache> __insertionAdapterOfChapterCache;

    /**
     * One compiled delete-all statement shared between calls. Each acquire must be paired with a
     * release so the statement can be handed out again.
     */
    public final SharedSQLiteStatement __preparedStmtOfClear;

    public ChapterCacheDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChapterCache = new EntityInsertionAdapter<ChapterCache>(__db) {
            @Override
            public String createQuery() {
                // rowid is written through nullif(?, 0). A ChapterCache with row id 0 binds NULL,
                // so SQLite assigns a fresh rowid. A row id of 7 targets row 7, and REPLACE
                // overwrites it. The column order here fixes the bind positions 1 to 22 used in
                // bind.
                return "INSERT OR REPLACE INTO `chapter_cache` (`rowid`,`bid`,`cid`,`uid`,`chapter_num`,`book_name`,`chapter_name`,`download`,`content`,`next_cid`,`pre_cid`,`ctime`,`utime`,`etime`,`ver`,`secret_key`,`buy_way`,`word_num`,`charge`,`ext1`,`ext2`,`ext3`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChapterCache value) {
                // Position 1 is the rowid slot; binding 0 here is what lets a new chapter get its
                // id from SQLite.
                stmt.bindLong(1, value.getRowId());
                // Reference-typed fields bind SQL NULL when empty, because bindString does not
                // take null. The same pattern repeats for every nullable column below.
                if (value.getBookId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBookId());
                }
                if (value.getChapterId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getChapterId());
                }
              if (value.getUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserId());
                }
                if (value.getChapterNum() == null) {
                    stmt.bindNull(5);
                } else {
                    // Integer fields are unboxed only after the null check, so a missing chapter
                    // number is stored as NULL instead of throwing.
                    stmt.bindLong(5, value.getChapterNum().intValue());
                }
                if (value.getBookName() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBookName());
                }

                if (value.getChapterName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getChapterName());
                }
                // download is a primitive and always gets a number; getDownloadedChapters later
                // matches rows where it is 1.
                stmt.bindLong(8, value.getDownload());
                if (value.getContent() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getContent());
                }
                if (value.getNextCid() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getNextCid());
                }
                if (value.getPreCid() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getPreCid());
                }
                // Creation, update and expiry times go into ctime, utime and etime in that order.
                // Reordering these binds would shift values into the wrong columns.
                stmt.bindLong(12, value.getCreateTime());
                stmt.bindLong(13, value.getUpdateTime());
                stmt.bindLong(14, value.getExpireTime());
                if (value.getVer() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getVer());
                }
                if (value.getSecretKey() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getSecretKey());
                }
                if (value.getBuyWay() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getBuyWay());
                }
                if (value.getWordNum() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getWordNum().intValue());
                }
                if (value.getCharge() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindLong(19, value.getCharge().intValue());
                }
                if (value.getExtra1() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getExtra1());
                }
                if (value.getExtra2() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getExtra2());
                }
                if (value.getExtra3() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getExtra3());
                }
            }
        };
        // Statement behind deleteAll, compiled once and reused while no other call holds it.
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete  from chapter_cache";
                return _query;
            }
        };
    }

    /**
     * Clears every chapter row and resumes with the number of rows deleted.
     */
    @Override
    public Object deleteAll(Continuation<? super Integer> continuation) {
        // true makes Room run the Callable on its transaction executor, which matches the explicit
        // transaction opened inside.
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Acquired before the transaction starts; the finally below releases it even when
                // the delete throws, so the shared statement is free for the next caller.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
                __db.beginTransaction();
                try {
                    final Integer _result = _stmt.executeUpdateDelete();
                    // Success is marked only after the delete returns. If the delete throws,
                    // endTransaction rolls it back.
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfClear.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Deletes the chapters of every listed book in one statement and resumes with the total number
     * of rows removed.
     */
    @Override
    public Object deleteByBids(String[] bid, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // The IN list is sized to the array, so two book ids give "bid in (?,?)" bound at
                // positions 1 and 2. A new statement is compiled on each call.
                final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
                _stringBuilder.append("delete  from chapter_cache where bid in (");
                final int _inputSize = bid.length;
                StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
                _stringBuilder.append(")");
                final String _sql = _stringBuilder.toString();
                final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
                int _argIndex = 1;
                for (String _item : bid) {
                    // A null id binds NULL, which never equals a bid under SQL IN, so it deletes
                    // nothing.
                    if (_item == null) {
                        _stmt.bindNull(_argIndex);
                    } else {
                        _stmt.bindString(_argIndex, _item);
                    }
                    _argIndex ++;
                }
                // All placeholders are bound before the transaction opens, so only the delete
                // itself runs inside it.
                __db.beginTransaction();
                try {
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
     * Lists the cid and chapter_num of downloaded chapters of one book between startIndex and
     * endIndex. There is no ORDER BY, so the row order is whatever SQLite returns.
     */
    @Override
    public Object getDownloadedChapters(String bid, int startIndex, int endIndex,
                                        Continuation<? super List<ChapterRef>> continuation) {
        final String _sql = "Select chapter_cache.cid,chapter_cache.chapter_num from chapter_cache where bid in(?) and chapter_num >= ? and chapter_num<=? and download==1";
        // Takes a pooled query with three argument slots: position 1 holds bid, 2 holds startIndex
        // and 3 holds endIndex. The pooled object goes back in the finally inside call.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (bid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bid);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, startIndex);
        _argIndex = 3;
        _statement.bindLong(_argIndex, endIndex);
        // The signal is passed to CoroutinesRoom.execute, which cancels it if the calling
        // coroutine is cancelled.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means a plain read without a transaction, so Room uses its query executor.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ChapterRef>>() {
            @Override
            public List<ChapterRef> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Presized from the cursor's row count. An empty range yields an empty list,
                    // not null.
                    final List<ChapterRef> _result = new ArrayList<ChapterRef>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final ChapterRef _item;
                        _item = new ChapterRef();
                        final String _tmpCid;
                        // Columns are read by position, 0 for cid and 1 for chapter_num, matching
                        // the SELECT order. Changing the selected columns means changing these
                        // indexes.
                        if (_cursor.isNull(0)) {
                            _tmpCid = null;
                        } else {
                            _tmpCid = _cursor.getString(0);
                        }
                        _item.setCid(_tmpCid);
                        final int _tmpChapterNum;
                        _tmpChapterNum = _cursor.getInt(1);
                        _item.setChapterNum(_tmpChapterNum);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed before the pooled statement is released, and both
                    // happen even when mapping a row throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Runs an arbitrary caller-built query inside a transaction and reports its first column as a
     * Boolean.
     */
    @Override
    public Object rawQuery(SupportSQLiteQuery sql, Continuation<Object> continuation) {
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The cursor lives inside the transaction: the inner finally closes it first, then
                // the outer finally ends the transaction.
                __db.beginTransaction();
                try {
                    // First column of the first row read as a Boolean; null when there is no row
                    final Object _result;
                    final Cursor _cursor = DBUtil.query(__db, sql, false, null);
                    try {
                        if (_cursor.moveToFirst()) {
                            final Boolean _tmp;
                            final Integer _tmp_1;
                            // Any non-zero integer counts as true, so 1 or 5 gives true and 0
                            // gives false.
                            _tmp_1 = _cursor.getInt(0);
                            _tmp = _tmp_1 != 0;
                            _result = _tmp;
                        } else {
                            _result = null;
                        }
                        // Success is marked only after the row is read. If reading throws,
                        // endTransaction rolls back whatever the query changed.
                        __db.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Loads the chapter stored under one cid on the calling thread, or returns null when none
     * matches.
     */
    @Override
    public ChapterCache getChapterByCid(String cid) {
        final String _sql = "select *,chapter_cache.rowid  from chapter_cache where cid in (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (cid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, cid);
        }
        // Room's guard against running this blocking method from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are resolved by name once, before reading. A column missing from the
            // result throws here rather than being read from the wrong position.
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bid");
            final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "cid");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfChapterNum = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_num");
            final int _cursorIndexOfBookName = CursorUtil.getColumnIndexOrThrow(_cursor, "book_name");
            final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
            final int _cursorIndexOfDownload= CursorUtil.getColumnIndexOrThrow(_cursor, "download");
            final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _cursorIndexOfNextChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "next_cid");
            final int _cursorIndexOfPreChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_cid");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "ctime");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "utime");
            final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "etime");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfSecretKey = CursorUtil.getColumnIndexOrThrow(_cursor, "secret_key");
            final int _cursorIndexOfBuyWay = CursorUtil.getColumnIndexOrThrow(_cursor, "buy_way");
            final int _cursorIndexOfWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "word_num");
            final int _cursorIndexOfCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "charge");
            final int _cursorIndexOfExtra1 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext1");
            final int _cursorIndexOfExtra2 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext2");
            final int _cursorIndexOfExtra3 = CursorUtil.getColumnIndexOrThrow(_cursor, "ext3");
            // rowid is present in the result only because the SELECT lists it after *.
            final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowid");

            ChapterCache _result = null;
            // Only the first row is mapped; any further rows with the same cid are ignored.
            if(_cursor.moveToFirst()) {
                _result = new ChapterCache();
                final String _tmpBookId;
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _tmpBookId = null;
                } else {
                    _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                }
                _result.setBookId(_tmpBookId);
                final String _tmpChapterId;
                if (_cursor.isNull(_cursorIndexOfChapterId)) {
                    _tmpChapterId = null;
                } else {
                    _tmpChapterId = _cursor.getString(_cursorIndexOfChapterId);
                }
                _result.setChapterId(_tmpChapterId);
                final String _tmpUserId;
                if (_cursor.isNull(_cursorIndexOfUserId)) {
                    _tmpUserId = null;
                } else {
                    _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                }
                _result.setUserId(_tmpUserId);

                // chapter_num, word_num and charge map to nullable Integer, so a NULL column stays
                // null instead of becoming 0.
                final Integer _tmpChapterNum;
                if (_cursor.isNull(_cursorIndexOfChapterNum)) {
                    _tmpChapterNum = null;
                } else {
                    _tmpChapterNum = _cursor.getInt(_cursorIndexOfChapterNum);
                }
                _result.setChapterNum(_tmpChapterNum);
                final String _tmpBookName;
                if (_cursor.isNull(_cursorIndexOfBookName)) {
                    _tmpBookName = null;
                } else {
                    _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
                }
                _result.setBookName(_tmpBookName);

                final String _tmpChapterName;
                if (_cursor.isNull(_cursorIndexOfChapterName)) {
                    _tmpChapterName = null;
                } else {
                    _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
                }
                _result.setChapterName(_tmpChapterName);
                // download and the three timestamps are read straight into primitives, without a
                // NULL check.
                final int _tmpDownload;
                _tmpDownload = _cursor.getInt(_cursorIndexOfDownload);
                _result.setDownload(_tmpDownload);
                final String _tmpContent;
                if (_cursor.isNull(_cursorIndexOfContent)) {
                    _tmpContent = null;
                } else {
                    _tmpContent = _cursor.getString(_cursorIndexOfContent);
                }
                _result.setContent(_tmpContent);
                final String _tmpNextChapterId;
                if (_cursor.isNull(_cursorIndexOfNextChapterId)) {
                    _tmpNextChapterId = null;
                } else {
                    _tmpNextChapterId = _cursor.getString(_cursorIndexOfNextChapterId);
                }
                _result.setNextCid(_tmpNextChapterId);
                final String _tmpPreChapterId;
                if (_cursor.isNull(_cursorIndexOfPreChapterId)) {
                    _tmpPreChapterId = null;
                } else {
                    _tmpPreChapterId = _cursor.getString(_cursorIndexOfPreChapterId);
                }
                _result.setPreCid(_tmpPreChapterId);
                final long _tmpCreateTime;
                _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.setCreateTime(_tmpCreateTime);
                final long _tmpUpdateTime;
                _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.setUpdateTime(_tmpUpdateTime);
                final long _tmpExpireTime;
                _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                _result.setExpireTime(_tmpExpireTime);
                final String _tmpVer;
                if (_cursor.isNull(_cursorIndexOfVer)) {
                    _tmpVer = null;
                } else {
                    _tmpVer = _cursor.getString(_cursorIndexOfVer);
                }
                _result.setVer(_tmpVer);
                final String _tmpSecretKey;
                if (_cursor.isNull(_cursorIndexOfSecretKey)) {
                    _tmpSecretKey = null;
                } else {
                    _tmpSecretKey = _cursor.getString(_cursorIndexOfSecretKey);
                }
                _result.setSecretKey(_tmpSecretKey);
                final String _tmpBuyWay;
                if (_cursor.isNull(_cursorIndexOfBuyWay)) {
                    _tmpBuyWay = null;
                } else {
                    _tmpBuyWay = _cursor.getString(_cursorIndexOfBuyWay);
                }
                _result.setBuyWay(_tmpBuyWay);
                final Integer _tmpWordNum;
                if (_cursor.isNull(_cursorIndexOfWordNum)) {
                    _tmpWordNum = null;
                } else {
                    _tmpWordNum = _cursor.getInt(_cursorIndexOfWordNum);
                }
                _result.setWordNum(_tmpWordNum);

                final Integer _tmpCharge;
                if (_cursor.isNull(_cursorIndexOfCharge)) {
                    _tmpCharge = null;
                } else {
                    _tmpCharge = _cursor.getInt(_cursorIndexOfCharge);
                }
                _result.setCharge(_tmpCharge);

                final String _tmpExtra1;
                if (_cursor.isNull(_cursorIndexOfExtra1)) {
                    _tmpExtra1 = null;
                } else {
                    _tmpExtra1 = _cursor.getString(_cursorIndexOfExtra1);
                }
                _result.setExtra1(_tmpExtra1);

                final String _tmpExtra2;
                if (_cursor.isNull(_cursorIndexOfExtra2)) {
                    _tmpExtra2 = null;
                } else {
                    _tmpExtra2 = _cursor.getString(_cursorIndexOfExtra2);
                }
                _result.setExtra2(_tmpExtra2);

                final String _tmpExtra3;
                if (_cursor.isNull(_cursorIndexOfExtra3)) {
                    _tmpExtra3 = null;
                } else {
                    _tmpExtra3 = _cursor.getString(_cursorIndexOfExtra3);
                }
                _result.setExtra3(_tmpExtra3);

                // With the row id set, passing this entity back to insertChapters replaces the
                // same row through the nullif rule.
                final int _tmpRowId;
                _tmpRowId = _cursor.getInt(_cursorIndexOfRowId);
                _result.setRowId(_tmpRowId);

            } else  {
                _result = null;
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts or replaces all given chapters in one transaction and returns their row ids in
     * argument order. If any insert fails, none of them is kept.
     */
    @Override
    public long[] insertChapters(ChapterCache... charts) {
        // This call is synchronous, so it must not run inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            long[] _result = __insertionAdapterOfChapterCache.insertAndReturnIdsArray(charts);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns an immutable empty list; adding to it throws UnsupportedOperationException.
     */
    public static List<Class<?>> getEmptyClassList(){
        return Collections.emptyList();
    }
}
