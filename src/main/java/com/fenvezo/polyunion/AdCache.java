package com.fenvezo.polyunion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved segments of the SDK's APK downloads (table fenvezo_d_partial: id = task id, tag =
 * segment id, uri, start, end, finished, length), so a download resumes where it stopped.
 */
class AdCache {
    private static final String TABLE = "fenvezo_d_partial";
    private final DownloadDbHelper dbHelper;

    AdCache(Context context, DownloadDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    void save(DownloadInfo2 segment) {
        ContentValues values = new ContentValues();
        values.put("id", segment.getTaskId());
        values.put("tag", segment.getSegmentId());
        values.put("uri", segment.getUrl());
        values.put("start", segment.getStart());
        values.put("`end`", segment.getEnd());
        values.put("finished", segment.getFinished());
        values.put("length", segment.getLength());
        dbHelper.getWritableDatabase().insert(TABLE, null, values);
    }

    void delete(int taskId) {
        dbHelper.getWritableDatabase().delete(TABLE, "id=?", new String[]{String.valueOf(taskId)});
    }

    void updateTimestamp(int taskId, int segmentId, long finished) {
        ContentValues values = new ContentValues();
        values.put("finished", finished);
        dbHelper.getWritableDatabase().update(TABLE, values, "id=? and tag=?",
                new String[]{String.valueOf(taskId), String.valueOf(segmentId)});
    }

    boolean hasAd(int taskId, int segmentId) {
        try (Cursor c = dbHelper.getWritableDatabase().query(TABLE, new String[]{"_id"}, "id=? and tag=?",
                new String[]{String.valueOf(taskId), String.valueOf(segmentId)}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    List<DownloadInfo2> getAds(int taskId) {
        List<DownloadInfo2> list = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try (Cursor c = db.rawQuery("select tag, uri, start, `end`, finished, length from " + TABLE + " where id=? order by tag",
                new String[]{String.valueOf(taskId)})) {
            while (c.moveToNext()) {
                list.add(new DownloadInfo2(c.getInt(0), taskId, c.getString(1), c.getLong(2), c.getLong(3), c.getLong(4), c.getLong(5)));
            }
        }
        return list;
    }

    /** The bytes downloaded so far for a task, over all its segments. */
    long getAdTimestamp(int taskId) {
        try (Cursor c = dbHelper.getWritableDatabase().rawQuery("select sum(finished) from " + TABLE + " where id=?",
                new String[]{String.valueOf(taskId)})) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }
}
