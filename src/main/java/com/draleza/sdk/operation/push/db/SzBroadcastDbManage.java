/*
 * Stores, queries and prunes push broadcasts in a local SQLite database whose schema the helper
 * class defines. Every public method is static and synchronized on the class, so calls run one at
 * a time. Each call builds a fresh helper, runs one statement or query, and closes the database
 * before returning. Rows are keyed by broadcast id, and send time splits them into two groups:
 * rows at or after a given time are returned as upcoming, and rows before it are deleted as
 * expired.
 */
package com.draleza.sdk.operation.push.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.operation.push.object.SzBroadcast;

import java.util.ArrayList;

/**
 * 广播数据加载处理
 */
public class SzBroadcastDbManage {

	private static final int VERSION = 1;
	public static final String DB_NAME = "SzBroadcast";

	/**
	 * 创建广播数据库帮助类
	 */
	private synchronized static SzBroadcastDbHelper initDb() {

		// Uses the application singleton as the Context, so callers pass none. The fixed name and
		// version select the database file, and onCreate runs only when that file is new.
		return new SzBroadcastDbHelper(SzApplication.getInstance(), DB_NAME, null, VERSION);

	}

	/**
	 * 获取数据库中推送数据的条目数量
	 */
	public synchronized static long getSizeInDb() {
		String sql = "SELECT COUNT(*) FROM " + SzBroadcastDbHelper.TAB_NAME;
		SQLiteDatabase db = initDb().getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		long count = 0;
		if (cursor.moveToFirst()) {
			count = cursor.getLong(0);
		}
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * 更新广播
	 */
	public synchronized static void update(SzBroadcast broadcast) {
		SzBroadcastDbHelper dbHelper = initDb();

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(SzBroadcastDbHelper.KEY_BROADCAST_ID, broadcast.getId());
		cv.put(SzBroadcastDbHelper.KEY_BROADCAST_TITLE, broadcast.getTitle());
		cv.put(SzBroadcastDbHelper.KEY_BROADCAST_SEND_TIME, broadcast.getSendTime());
		cv.put(SzBroadcastDbHelper.KEY_BROADCAST_SECONDS, broadcast.getSeconds());
		cv.put(SzBroadcastDbHelper.KEY_BROADCAST_SHOW_FORCE,broadcast.isShowForce());
		// replace works as insert-or-update. Because bc_id is unique, storing id 7 twice leaves a
		// single row holding the latest title, times and flag.
		db.replace(SzBroadcastDbHelper.TAB_NAME, null, cv);
		db.close();
	}

	/**
	 * 删除推送信息
	 *
	 * @param broadcastId
	 */
	public synchronized static void deleteBroadcast(int broadcastId) {
		SzBroadcastDbHelper dbHelper = initDb();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String whereClause = SzBroadcastDbHelper.KEY_BROADCAST_ID + "=?";
		// The int id becomes a string argument, so 7 becomes "7". This matches the text stored in
		// the VARCHAR id column.
		String[] whereArgs = new String[]{broadcastId + ""};
		db.delete(SzBroadcastDbHelper.TAB_NAME, whereClause, whereArgs);
		db.close();
	}

	/**
	 * 查询广播信息
	 *
	 * @param broadcastId
	 */
	public synchronized static boolean broadcastExist(int broadcastId) {
		SzBroadcastDbHelper dbHelper = initDb();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] sections = new String[]{SzBroadcastDbHelper.KEY_BROADCAST_ID, SzBroadcastDbHelper.KEY_BROADCAST_TITLE,
				SzBroadcastDbHelper.KEY_BROADCAST_SECONDS, SzBroadcastDbHelper.KEY_BROADCAST_SEND_TIME,
				SzBroadcastDbHelper.KEY_BROADCAST_SHOW_FORCE
		};
		String whereClause = SzBroadcastDbHelper.KEY_BROADCAST_ID + "=?";
		String[] whereArgs = new String[]{broadcastId + ""};
		Cursor cursor = db.query(SzBroadcastDbHelper.TAB_NAME, sections, whereClause, whereArgs, null, null, null);
		// Only the number of matching rows matters here; the selected columns are never read.
		long count = cursor.getCount();
		cursor.close();
		db.close();
		return count != 0;
	}

	/**
	 * 获取所有未来要显示的广播
	 */
	public static synchronized ArrayList<SzBroadcast> getUnShowBroadcast(long nowTime) {

		SzBroadcastDbHelper dbHelper = initDb();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String[] sections = new String[]{SzBroadcastDbHelper.KEY_BROADCAST_ID, SzBroadcastDbHelper.KEY_BROADCAST_TITLE,
				SzBroadcastDbHelper.KEY_BROADCAST_SECONDS, SzBroadcastDbHelper.KEY_BROADCAST_SEND_TIME,
				SzBroadcastDbHelper.KEY_BROADCAST_SHOW_FORCE
		};
		// The bound is inclusive. With nowTime 1000, rows sent at 1000 or 1500 are returned and a
		// row sent at 999 is left out. deleteExpireBroadcast uses the strict opposite, so no row
		// falls in both sets.
		String whereClause = SzBroadcastDbHelper.KEY_BROADCAST_SEND_TIME + ">=?";
		String[] whereArgs = new String[]{nowTime + ""};
		Cursor cursor = db.query(SzBroadcastDbHelper.TAB_NAME, sections, whereClause, whereArgs, null, null, null);
		ArrayList<SzBroadcast> data = new ArrayList<>(cursor.getCount());
		if (cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(cursor.getColumnIndex(SzBroadcastDbHelper.KEY_BROADCAST_ID));
				String title = cursor.getString(cursor.getColumnIndex(SzBroadcastDbHelper.KEY_BROADCAST_TITLE));
				int seconds = cursor.getInt(cursor.getColumnIndex(SzBroadcastDbHelper.KEY_BROADCAST_SECONDS));
				// update stores the boolean as 1 or 0, so comparing with 1 restores it.
				Boolean showForce=(cursor.getInt(cursor.getColumnIndex(SzBroadcastDbHelper.KEY_BROADCAST_SHOW_FORCE))==1);
				long showTime = cursor.getLong(cursor.getColumnIndex(SzBroadcastDbHelper.KEY_BROADCAST_SEND_TIME));
				SzBroadcast broadcast= new SzBroadcast(id, title, seconds,showTime,showForce);
				data.add(broadcast);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return data;
	}

	/**
	 * 删除过期的广播记录
	 *
	 * @param nowTime
	 */
	public synchronized static void deleteExpireBroadcast(long nowTime) {
		SzBroadcastDbHelper dbHelper = initDb();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String whereClause = SzBroadcastDbHelper.KEY_BROADCAST_SEND_TIME + "<?";
		String[] whereArgs = new String[]{nowTime + ""};
		db.delete(SzBroadcastDbHelper.TAB_NAME, whereClause, whereArgs);
		db.close();
	}
}
