/*
 * Creates and versions the SQLite database that stores download tasks. It has one table of
 * per-task info and one of per-part progress. Both tables are created with 'if not exists', and an
 * upgrade drops and recreates only the partial table.
 */
package com.fenvezo.polyunion;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDbHelper extends SQLiteOpenHelper {
    public DownloadDbHelper(Context context) {
        // Version 1; raising this number makes the framework call onUpgrade.
        super(context, "fenvezo_d.db", null, 1);
    }

    private void createInfoTable(SQLiteDatabase db) {
        // One row per task: URL, status, package name, version code, file name, md5, bytes
        // finished, total length, type and icon URL.
        String infoSql = "create table if not exists fenvezo_d_info(_id integer primary key autoincrement, tid integer, url text, status integer, pname text, vcode long, fname text, md5 text, finished long, length long, dtype integer,iconUrl text)";
        db.execSQL(infoSql);
    }

    private void createPartialTable(SQLiteDatabase db) {
        // end is back-quoted because it is an SQL keyword; start, end, finished and length hold
        // one part's byte range and its progress.
        String partialSql = "create table if not exists fenvezo_d_partial(_id integer primary key autoincrement, id integer, tag integer, uri text, start long, `end` long, finished long, length long)";
        db.execSQL(partialSql);
    }

    private void dropPartialTable(SQLiteDatabase db) {
        String sql = "drop table if exists fenvezo_d_partial";
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.createPartialTable(db);
        this.createInfoTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the partial table is rebuilt, so per-part progress is lost while fenvezo_d_info rows
        // survive an upgrade.
        this.dropPartialTable(db);
        this.createPartialTable(db);
    }
}
