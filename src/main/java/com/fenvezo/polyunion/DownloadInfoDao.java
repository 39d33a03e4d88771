/*
 * Reads and writes download task records in the fenvezo_d_info table, keyed by the integer tid
 * column, through a DownloadDbHelper supplied by the caller. insert and update copy the same ten
 * fields out of a DownloadInfo3, delete removes the rows for one task id, and query rebuilds a
 * DownloadInfo3 from the first row for an id. Errors are swallowed: insert and update show nothing
 * on failure, delete returns -1, and query returns null, just as it does when no row exists.
 */
package com.fenvezo.polyunion;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库数据操作
 */
public class DownloadInfoDao {
    private final DownloadDbHelper dbHelper;
    private Context context;

    public DownloadInfoDao(Context context, DownloadDbHelper databaseHelper) {
        this.context = context.getApplicationContext();
        dbHelper = databaseHelper;
    }

    /**
     * Every operation, reads included, goes through the writable database.
     */
    public SQLiteDatabase getWritableDb() {
        return dbHelper.getWritableDatabase();
    }

    /**
     * 更新下载信息
     */
    public void update(DownloadInfo3 info) {
        try {
            SQLiteDatabase database = getWritableDb();
            ContentValues values = new ContentValues();
            values.put("tid", info.getTaskId());
            values.put("url", info.getUrl());
            values.put("status", info.getStatus());
            values.put("md5", info.getMd5());
            values.put("pname", info.getPackageName());
            values.put("vcode", info.getVersionCode());
            values.put("fname", info.getFileName());
            values.put("finished", info.getFinished());
            values.put("length", info.getLength());
            values.put("dtype", info.getDownloadType());
            // The where clause is built by joining the integer id, e.g. tid=42; because taskId is
            // an int, no other SQL text can get in. When no row has that tid, nothing changes and
            // no error is raised.
            database.update("fenvezo_d_info", values, "tid=" + info.getTaskId(), null);
        } catch (Throwable e) {
        }
    }

    /**
     * 插入下载信息
     */
    public void insert(DownloadInfo3 info) {
        try {
            SQLiteDatabase database = getWritableDb();
            ContentValues values = new ContentValues();
            values.put("tid", info.getTaskId());
            values.put("url", info.getUrl());
            values.put("status", info.getStatus());
            values.put("md5", info.getMd5());
            values.put("pname", info.getPackageName());
            values.put("vcode", info.getVersionCode());
            values.put("fname", info.getFileName());
            values.put("finished", info.getFinished());
            values.put("length", info.getLength());
            values.put("dtype", info.getDownloadType());
            // Adds a new row without looking for an existing one with the same tid; query then
            // uses whichever matching row the cursor yields first.
            database.insert("fenvezo_d_info", null, values);
        } catch (Throwable e) {
        }
    }

    /**
     * 根据id删除对应的information记录
     */
    public int delete(int taskId) {
        try {
            SQLiteDatabase database = getWritableDb();
            // Returns the number of rows removed: 0 when none matched, and -1 only when the delete
            // threw.
            return database.delete("fenvezo_d_info", "tid=" + taskId, null);
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * 根据id查询对应的informaiton信息
     */
    @SuppressLint("Range")
    public DownloadInfo3 query(int taskId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getWritableDb();
            // Only the first matching row is used if several rows share the tid.
            cursor = database.query("fenvezo_d_info", null, "tid=" + taskId, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Columns are looked up by name, so their position in the table does not matter.
                // The constructor takes them in the order tid, status, url, pname, vcode, fname,
                // md5, finished, length, dtype, which differs from the put order in insert, and
                // its last argument is null. The Range lint is suppressed because getColumnIndex
                // can return -1.
                DownloadInfo3 info = new DownloadInfo3(cursor.getInt(cursor.getColumnIndex("tid")),
                        cursor.getInt(cursor.getColumnIndex("status")),
                        cursor.getString(cursor.getColumnIndex("url")),
                        cursor.getString(cursor.getColumnIndex("pname")),
                        cursor.getLong(cursor.getColumnIndex("vcode")),
                        cursor.getString(cursor.getColumnIndex("fname")),
                        cursor.getString(cursor.getColumnIndex("md5")),
                        cursor.getLong(cursor.getColumnIndex("finished")),
                        cursor.getLong(cursor.getColumnIndex("length")),
                        cursor.getInt(cursor.getColumnIndex("dtype")),null);
                return info;
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // null covers three cases: no row, a null cursor, or a failed read.
        return null;
    }
}
