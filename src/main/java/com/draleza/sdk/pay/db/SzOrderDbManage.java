/*
 * Stores and reads a per-product order state in the orders table through static methods. Each
 * method builds a new helper via initDb, opens the database, runs one statement and closes the
 * database before returning, so no connection is kept between calls. All public methods are static
 * synchronized on the class, so they run one at a time.
 */
package com.draleza.sdk.pay.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.file.SzBaseFileService;
import com.draleza.sdk.pay.object.SzDbOrder;

public class SzOrderDbManage {
	
	public static final String DB_NAME = "SzOrder";
	private static final int VERSION = 1;

	private static synchronized SzOrderDbHelper initDb() {
		SzBaseFileService.getDataStorageDir();
		return new SzOrderDbHelper(SzApplication.getInstance(), DB_NAME,
				null, VERSION);
	}
	
	/**
	 * COUNT(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives 0.
	 */
	public synchronized static long getOrderSizeInDb() {
		String sql = "SELECT COUNT(*) FROM " + SzOrderDbHelper.TAB_NAME;
		long count = 0;
		SzOrderDbHelper dbHelp = initDb();
		SQLiteDatabase db = dbHelp.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		count = cursor.getLong(0);
		cursor.close();
		db.close();
		return count;
	}

	/**
	 * Because productId is UNIQUE, replace deletes any existing row for the same product and
	 * inserts a new one. For example, saving state 2 for a product stored with state 1 leaves one
	 * row with state 2.
	 */
	public synchronized static void orderUpdate(SzDbOrder order) {
		SzOrderDbHelper dbHelper = initDb();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(SzOrderDbHelper.KEY_PRODUCT_ID, order.productId);
		cv.put(SzOrderDbHelper.KEY_STATE, order.orderStatus);
		db.replace(SzOrderDbHelper.TAB_NAME, null, cv);
		db.close();
	}

	public synchronized static void deleteOrder(SzDbOrder order) {
		SzOrderDbHelper dbHelper = initDb();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String s = SzOrderDbHelper.KEY_PRODUCT_ID + "=?";
		String[] strings = new String[] { order.productId };
		db.delete(SzOrderDbHelper.TAB_NAME, s, strings);
		db.close();
	}

	/**
	 * Returns null when no row matches productId; otherwise it returns the first match, and the
	 * UNIQUE column allows at most one.
	 */
	public synchronized static SzDbOrder getOrder(String productId) {
		SzOrderDbHelper dbHelper = initDb();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String[] columns = new String[] { SzOrderDbHelper.KEY_PRODUCT_ID,
				SzOrderDbHelper.KEY_STATE };
		String where = SzOrderDbHelper.KEY_PRODUCT_ID + "=?";
		String[] strings = new String[] { productId };
		Cursor cursor = db.query(SzOrderDbHelper.TAB_NAME, columns, where,
				strings, null, null, null);
		SzDbOrder order = null;
		if (cursor.moveToFirst()) {
			order = new SzDbOrder();
			order.productId = cursor.getString(cursor
					.getColumnIndex(SzOrderDbHelper.KEY_PRODUCT_ID));
			order.orderStatus = cursor.getInt(cursor
					.getColumnIndex(SzOrderDbHelper.KEY_STATE));
		}
		cursor.close();
		db.close();
		return order;
	}
}
