/*
 * Opens the appsData.db SQLite file at schema version 1 and creates the appslocat table that
 * AppsDao reads and writes.
 */
package com.almerel.messenage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppsDbHelper extends SQLiteOpenHelper {
    /**
     * Constructor
     */
    public AppsDbHelper(Context context) {
        super(context, "appsData.db", null, 1);
    }

    /**
     * Runs only when the database file does not yet exist; the column names here must match the
     * ones AppsDao uses.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //id，点击次数，照片路径，跳转路径，app的名字
        db.execSQL("CREATE TABLE appslocat("
                + "Id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "Click INTECER,"
                + "Photo_path VARCHAR(30),"
                + "To_path VARCHAR(30),"
                + "App_name VARCHAR(20),"
                + "Show INTECER)");
    }

    /**
     * Empty, so raising the version passed to super would leave an existing table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
