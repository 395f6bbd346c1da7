/*
 * Defines the SQLite table that caches announcements and creates it the first time the database
 * opens. SzAnnounceDbManage builds all of its queries from the column-name constants here. The id
 * column holds the server message id, kept apart from the autoincrement _id row key.
 */
package com.draleza.sdk.operation.announce.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SzAnnounceDbHelper extends SQLiteOpenHelper {
    public final static String TAB_NAME = "SzAnnounceState";
    public final static String KEY_ID = "id";
    public static final String KEY_TITLE="title";
    public static final String KEY_LANGUAGE="language";
    public final static String KEY_START = "startTime";
    public final static String KEY_END = "endTime";
    /**
     * The column is named show_day and holds a day-of-year number, which is compared against the
     * current day when picking rows to show.
     */
    public final static String KEY_LAST_SHOW = "show_day";
    public final static String KEY_URL="url";
    public final static String KEY_TYPE = "type";
    public final static String KEY_DAYS="day";
    public static final String KEY_HTML = "html";
    /**
     * id is UNIQUE, so there is at most one row per announcement, and a replace on an existing id
     * swaps out the old row. IF NOT EXISTS lets the statement run safely when the table is already
     * there.
     */
    public final static String CREATE_TAB = "CREATE  TABLE  IF  NOT  EXISTS " + TAB_NAME + " ("+
            "_id INTEGER PRIMARY KEY AUTOINCREMENT, "+
            KEY_ID +" INTEGER UNIQUE, " +
            KEY_TITLE + " VARCHAR(255), "+
            KEY_LANGUAGE + " INTEGER, " +
            KEY_START + " INTEGER, " +
            KEY_END + " INTEGER, " +
            KEY_URL + " VARCHAR(255), " +
            KEY_TYPE+" INTEGER, " +
            KEY_DAYS + " INTEGER, " +
            KEY_LAST_SHOW + " INTEGER, " +
            KEY_HTML +" VARCHAR(255)" +
            ")";

    public SzAnnounceDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TAB);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
