/*
 * Defines the SQLite schema for a single orders table and creates it when the database is first
 * opened. Each row pairs a unique product id with an integer state, and SzOrderDbManage reads and
 * writes these rows.
 */
package com.draleza.sdk.pay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SzOrderDbHelper extends SQLiteOpenHelper {

	public static final String TAB_NAME = "orders";
	public static final String KEY_PRODUCT_ID = "productId";
	/**
	 * state
	 */
	public static final String KEY_STATE = "state";
	/**
	 * The UNIQUE constraint on productId keeps at most one row per product, which lets a replace
	 * call act as an upsert.
	 */
	public static final String CREATE_TAB = "CREATE  TABLE  IF  NOT  EXISTS "
	+ TAB_NAME + " "
	+ "("
	+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ KEY_PRODUCT_ID + " VARCHAR(255) UNIQUE, "
	+ KEY_STATE + " int"
	+ ")";

	public SzOrderDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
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
