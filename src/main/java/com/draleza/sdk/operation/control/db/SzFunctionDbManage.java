/*
 * Reads and writes the cached function switches and decides whether a function is on for a given
 * channel and game server. Every public method is static and synchronized on the class, opens its
 * own helper and database, and closes the database before returning, so calls run one at a time
 * and hold no connection between them. update replaces the whole table with the latest server
 * list. getFunctionState then reads one row by function id and picks between its state and its
 * default state.
 */
package com.draleza.sdk.operation.control.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.operation.control.FunctionState;
import com.draleza.sdk.utility.SzLogger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class SzFunctionDbManage {
    public static final String DB_NAME = "SzFunctionState";
    private static final int VERSION = 1;

    /**
     * A new helper is made on each call, with the SzApplication instance as its context, so that
     * instance must be set before any method here runs.
     */
    private synchronized static SzFunctionDbHelper initDb() {
        return new SzFunctionDbHelper(
                SzApplication.getInstance(), DB_NAME, null, VERSION);
    }

    /**
     * 数据库内功能状态的条数
     *
     * @return
     */
    public synchronized static long getSizeInDb() {
        String sql = "SELECT COUNT(*) FROM " + SzFunctionDbHelper.TAB_NAME;
        SQLiteDatabase db = initDb().getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty table
        // and the count is 0.
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        db.close();
        return count;
    }

    /**
     * 更新，
     *
     * @param arrayList 需要更新的数据，如果以前有，删除，以后的所有数据都会被保存
     */
    public synchronized static void update(ArrayList<FunctionState> arrayList) {
        // A null or empty list returns before the delete, so the previous rows are kept rather
        // than cleared.
        if (arrayList == null || arrayList.size() == 0)
            return;
        SzFunctionDbHelper dbHelp = initDb();
        SQLiteDatabase db = dbHelp.getWritableDatabase();
        db.beginTransaction();
        // The delete and the inserts commit together. If the list holds the same functionCode
        // twice, replace leaves the later entry.
        db.delete(SzFunctionDbHelper.TAB_NAME, null, null);//修改先清空，然后插入
        for (FunctionState obj : arrayList) {
            ContentValues cv = new ContentValues();
            cv.put(SzFunctionDbHelper.KEY_FUNCTION_ID, obj.functionCode);
            cv.put(SzFunctionDbHelper.KEY_FUNCTION_STATE, obj.state);
            cv.put(SzFunctionDbHelper.KEY_FUNCTION_DEFAULT_STATE, obj.defaultState);
            // channelArray and gameSer must be non-null here. SzControlService fills in empty
            // arrays, so toString yields "[]".
            cv.put(SzFunctionDbHelper.KEY_CHANNEL_CODE, obj.channelArray.toString());
            cv.put(SzFunctionDbHelper.KEY_GAME_SER_CODE, obj.gameSer.toString());
            db.replace(SzFunctionDbHelper.TAB_NAME, null, cv);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * 根据功能号删除一条记录
     *
     * @param key
     */
    public synchronized static void deleteFunction(String key) {
        SzFunctionDbHelper dbHelp = initDb();
        SQLiteDatabase db = dbHelp.getWritableDatabase();
        db.delete(SzFunctionDbHelper.TAB_NAME,
                SzFunctionDbHelper.KEY_FUNCTION_ID + "=?", new String[]{key});
        db.close();
    }

    /**
     * 根据功能函数查询当前状态， 没有符合的，返回false  安全起见
     *
     * @param key
     * @return
     */
    public synchronized static boolean getFunctionState(String key, String channel, String serviceCode) {
        boolean result = false;
        SzFunctionDbHelper dbHelp = initDb();
        SQLiteDatabase db = dbHelp.getReadableDatabase();
        Cursor cur = db.query(SzFunctionDbHelper.TAB_NAME, new String[]{
                        SzFunctionDbHelper.KEY_FUNCTION_ID,
                        SzFunctionDbHelper.KEY_FUNCTION_STATE,
                        SzFunctionDbHelper.KEY_FUNCTION_DEFAULT_STATE,
                        SzFunctionDbHelper.KEY_CHANNEL_CODE,
                        SzFunctionDbHelper.KEY_GAME_SER_CODE},
                SzFunctionDbHelper.KEY_FUNCTION_ID + "=?", new String[]{key},
                null, null, null);
        // No row for the key leaves result false, whatever the channel and server.
        if (cur.moveToFirst()) {
            Boolean state = cur.getInt(cur.getColumnIndex(SzFunctionDbHelper.KEY_FUNCTION_STATE)) == 1;
            Boolean defaultState = cur.getInt(cur.getColumnIndex(SzFunctionDbHelper.KEY_FUNCTION_DEFAULT_STATE)) == 1;
            String channelCodeList = cur.getString(cur.getColumnIndex(SzFunctionDbHelper.KEY_CHANNEL_CODE));
            String serverCodeList = cur.getString(cur.getColumnIndex(SzFunctionDbHelper.KEY_GAME_SER_CODE));
            // Each code must equal a whole element of its stored JSON list.
            if (listed(channelCodeList, channel) && listed(serverCodeList, serviceCode)) {
                result = state;
            } else {
                result = defaultState;
            }
        }
        cur.close();
        db.close();
        SzLogger.debug("key:" + key + "  channel:" + channel + "   serviceCode:" + serviceCode + "   result:" + result, true);
        return result;
    }

    /**
     * Parses the stored text as a JSON array and compares each element as a string. Malformed text
     * is logged and counts as not listed, as does a null code.
     */
    private static boolean listed(String jsonList, String code) {
        try {
            JSONArray list = new JSONArray(jsonList);
            for (int i = 0; i < list.length(); i++) {
                if (list.getString(i).equals(code)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            SzLogger.error(Log.getStackTraceString(e), true);
        }
        return false;
    }
}
