/*
 * Defines the SQLite table that caches function switches and creates it when the database is first
 * opened. Each row is keyed by a unique function id. It keeps the two states as booleans and the
 * allowed channel and game-server codes as JSON array text.
 */
package com.draleza.sdk.operation.control.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SzFunctionDbHelper extends SQLiteOpenHelper {
    public static final String TAB_NAME = "SzFunctionState";
    public static final String KEY_FUNCTION_ID = "function_id";
    public static final String KEY_FUNCTION_STATE = "function_state";
    public static final String KEY_FUNCTION_DEFAULT_STATE = "function_default_state";
    public static final String KEY_CHANNEL_CODE = "channelCode";
    public static final String KEY_GAME_SER_CODE = "gameServCode";

    /**
     * The UNIQUE function_id is what lets SzFunctionDbManage.update use replace, which swaps out
     * any row with the same id instead of adding a second one.
     */
    public static final String CREATE_TAB =
            "CREATE  TABLE  IF  NOT  EXISTS " + TAB_NAME + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_FUNCTION_ID + " VARCHAR(255) UNIQUE, " +
                    KEY_CHANNEL_CODE + " VARCHAR(255), " +
                    KEY_GAME_SER_CODE + " VARCHAR(255), " +
                    KEY_FUNCTION_DEFAULT_STATE + " BOOLEAN, " +
                    KEY_FUNCTION_STATE + " BOOLEAN )";

    public SzFunctionDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
