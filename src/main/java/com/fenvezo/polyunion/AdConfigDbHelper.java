/*
 * Keeps ad configuration text per slot id in one SQLite table, AdConfig, with the columns _id,
 * slotId and configData, and serves it through the KeyValueStore2 methods. Every public method is
 * synchronized on the helper and prints and swallows any Throwable, so callers never see a
 * database error. saveConfig appends a row, deleteConfig removes every row for a slot, and
 * queryConfig returns the configData of the first matching row, or an empty string when there is
 * none or the read fails.
 */
package com.fenvezo.polyunion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 广告配置数据库操作
 */
public class AdConfigDbHelper extends SQLiteOpenHelper implements KeyValueStore2 {

    /**
     * 构造
     */
    public AdConfigDbHelper(Context context, String name) {
        // Schema version 1; onUpgrade is empty, so raising this number would leave the existing
        // table as it is.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // IF NOT EXISTS makes a second run harmless. The column order matters, because
            // queryConfig reads configData by index 2.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + "AdConfig" + " ("
                    + "_id" + " Integer PRIMARY KEY AUTOINCREMENT,"
                    + "slotId" + " text" + ","
                    + "configData" + " text" + ")");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 插入配置数据
     */
    @Override
    public synchronized void saveConfig(NightModeManager value) {
        // Always inserts a new row. Older rows for the same slotId stay, and queryConfig returns
        // whichever one the query yields first.
        try {
            SQLiteDatabase db = getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("slotId", value.getSlotId());
            contentValues.put("configData", value.getConfigData());
            db.insert("AdConfig", null, contentValues);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据slotId删除配置
     */
    @Override
    public synchronized void deleteConfig(String key) {
        try {
            SQLiteDatabase db = getWritableDatabase();
            deleteBySlot(key, db);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据slotId删除配置
     */
    private void deleteBySlot(String key, SQLiteDatabase db) {
        try {
            // Removes every row whose slotId equals key, including the older duplicates that
            // saveConfig's plain inserts leave behind.
            db.delete("AdConfig", "slotId" + " = ?", new String[]{key});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据slotId获取配置数据
     */
    @Override
    public synchronized String queryConfig(String key) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String sql = "slotId" + " = ?";
            // A null column list selects all columns in table order, so index 0 is _id, 1 is
            // slotId and 2 is configData.
            cursor = db.query("AdConfig", null, sql, new String[]{key}, null, null, null);
            if (cursor.moveToFirst()) {
                cursor.getString(1);
                String configData = cursor.getString(2);
                return configData;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row matches or the query threw; callers get an empty string, never null.
        return "";
    }
}
