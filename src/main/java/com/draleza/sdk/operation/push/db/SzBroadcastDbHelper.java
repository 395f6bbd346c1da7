/*
 * Defines the SQLite table that holds push broadcasts and creates it when the database file is
 * first created. The column-name constants are shared with the manager class, which builds its
 * queries and ContentValues from them, so renaming one changes both the schema and every
 * statement.
 */
package com.draleza.sdk.operation.push.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 消息推送数据库管理构造器
 */
public class SzBroadcastDbHelper extends SQLiteOpenHelper {

	public static final String TAB_NAME = "Broadcasts";

	public static final String KEY_BROADCAST_ID = "bc_id";
	//广播标题
	public static final String KEY_BROADCAST_TITLE = "bc_title";
	//广播显示秒数
	public static final String KEY_BROADCAST_SECONDS = "bc_seconds";
	//广播发送时间
	public static final String KEY_BROADCAST_SEND_TIME = "bc_send_time";
	//是否强制显示广播信息
	public static final String KEY_BROADCAST_SHOW_FORCE="bc_show_force";

	/**
	 * bc_id is UNIQUE, so a replace with an existing id deletes the old row and inserts a new one
	 * with a fresh _id. Send time and display seconds are stored as integers, and the boolean flag
	 * as 1 or 0.
	 */
	public static final String CREATE_TAB = "CREATE  TABLE  IF  NOT  EXISTS " + TAB_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			KEY_BROADCAST_ID + " VARCHAR(255)" + " UNIQUE" + ", " +
			KEY_BROADCAST_TITLE + " VARCHAR(255), " +
			KEY_BROADCAST_SEND_TIME + " INTEGER, " +
			KEY_BROADCAST_SECONDS + " INTEGER, " +
			KEY_BROADCAST_SHOW_FORCE+" BOOLEAN "+
			")";

	public SzBroadcastDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
