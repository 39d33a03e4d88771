/*
 * Keeps one process-wide KeyValueStore2, created as an AdConfigDbHelper by the first init call;
 * later init calls keep that instance, and getHelper returns it, or null if init never ran.
 */
package com.fenvezo.polyunion;

import android.content.Context;

public class DatabaseHolder {

    private static KeyValueStore2 helper;

    public static void init(Context context, String dbName) {
        if (helper == null) {
            helper = new AdConfigDbHelper(context, dbName);
        }
    }

    public static KeyValueStore2 getHelper() {
        if (helper == null) {
            new RuntimeException("MyOpenHelper is null,No init it");
        }
        return helper;
    }
}
