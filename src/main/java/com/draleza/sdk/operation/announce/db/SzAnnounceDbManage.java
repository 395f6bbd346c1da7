/*
 * Gives static, synchronized access to the announcement table; every method opens its own helper
 * and database, and closes the database before it returns. insert makes the table match a list
 * from the server. update writes back rows with a recalculated show_day. getAnnounceNeedShow reads
 * the rows inside their time window that meet their receive-type rule. delete drops rows that have
 * ended. Because all entry points lock on the class, the background worker and any other caller
 * never touch the database at the same time.
 */
package com.draleza.sdk.operation.announce.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.draleza.sdk.SzApplication;
import com.draleza.sdk.user.fragment.Announce;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzUtility;

import java.util.ArrayList;

public class SzAnnounceDbManage {

    public final static String DB_NAME = "SzAnnounce";

    private final static int VERSION = 1;

    /**
     * Builds a new helper on each call instead of holding a shared one, so each operation opens
     * the database afresh.
     */
    private static synchronized SzAnnounceDbHelper initDb() {
        return new SzAnnounceDbHelper(SzApplication.getInstance(), DB_NAME, null, VERSION);
    }

    /**
     * COUNT(*) always returns exactly one row, so reading column 0 after moveToFirst is valid even
     * for an empty table.
     */
    public static synchronized long getSizeInDb(){
        final String SQL_GET_SIZE = "SELECT COUNT(*) FROM " + SzAnnounceDbHelper.TAB_NAME;

        SzAnnounceDbHelper dbHelp = initDb();
        SQLiteDatabase db = dbHelp.getReadableDatabase();


        Cursor cursor = db.rawQuery(SQL_GET_SIZE, null);
        cursor.moveToFirst();
        long size = cursor.getLong(0);
        cursor.close();

        db.close();

        return size;
    }

    /**
     * A null list does nothing and an empty list deletes every row. Otherwise rows whose id is not
     * in the list are deleted and only unseen ids are inserted, so rows that already exist keep
     * their stored show_day and content.
     */
    public static synchronized void insert(ArrayList<Announce> arrayList){
        if (arrayList != null) {

            SzAnnounceDbHelper dbHelp = initDb();
            SQLiteDatabase db = dbHelp.getWritableDatabase();

            if (arrayList.size() == 0) {
                db.delete(SzAnnounceDbHelper.TAB_NAME, null, null);
                db.close();
                return;
            }

            StringBuilder stringBuilder = new StringBuilder();
            ArrayList<String> whereArgs = new ArrayList<>(arrayList.size());

            for (Announce announce : arrayList) {
                // For ids 5 and 7 this builds "id != ? AND id != ? AND " with args ["5", "7"];
                // after the trim, every row except those two is deleted.
                stringBuilder.append(SzAnnounceDbHelper.KEY_ID).append(" != ?").append(" AND ");
                whereArgs.add("" + announce.id);
            }

            String where = stringBuilder.toString();
            // Drops the trailing " AND ", which is 5 characters long, so the WHERE clause is valid
            // SQL.
            if (where.endsWith(" AND ")) {
                where = where.substring(0, where.length() - 5);
            }
            String[] array = new String[whereArgs.size()];
            whereArgs.toArray(array);
            db.delete(SzAnnounceDbHelper.TAB_NAME, where, array);


            for (Announce announce : arrayList) {
                String[] sections = {SzAnnounceDbHelper.KEY_ID};
                String type = SzAnnounceDbHelper.KEY_ID + "= ?";
                String[] args = new String[]{"" + announce.id};
                Cursor cursor = db.query(SzAnnounceDbHelper.TAB_NAME, sections, type, args, null, null, null);
                // An existing row makes moveToNext false, so a changed title or html from the
                // server does not overwrite a row that is already stored.
                if (!cursor.moveToNext()) {
                    SzLogger.debug("公共插入:" + announce.receiveType);
                    ContentValues cv = new ContentValues();
                    cv.put(SzAnnounceDbHelper.KEY_ID, announce.id);
                    cv.put(SzAnnounceDbHelper.KEY_TITLE, announce.title);
                    cv.put(SzAnnounceDbHelper.KEY_LANGUAGE, announce.language);
                    cv.put(SzAnnounceDbHelper.KEY_DAYS, announce.intervalDay);
                    cv.put(SzAnnounceDbHelper.KEY_END, announce.end);
                    cv.put(SzAnnounceDbHelper.KEY_START, announce.start);
                    cv.put(SzAnnounceDbHelper.KEY_HTML, announce.html);
                    cv.put(SzAnnounceDbHelper.KEY_TYPE, announce.receiveType);
                    cv.put(SzAnnounceDbHelper.KEY_URL, announce.url);
                    cv.put(SzAnnounceDbHelper.KEY_LAST_SHOW, announce.show_day);
                    db.insert(SzAnnounceDbHelper.TAB_NAME, null, cv);
                }
                cursor.close();
            }


            db.close();
        }
    }

    /**
     * replace resolves the UNIQUE id conflict by deleting the old row and inserting this one, so
     * every column is rewritten and the row gets a new _id.
     */
    public static synchronized void update(ArrayList<Announce> arrayList) {
        SzAnnounceDbHelper dbHelp = initDb();
        SQLiteDatabase db = dbHelp.getWritableDatabase();

        for (Announce announce : arrayList) {
            SzLogger.debug("公共更新:"+announce.receiveType);
            ContentValues cv = new ContentValues();
            cv.put(SzAnnounceDbHelper.KEY_ID, announce.id);
            cv.put(SzAnnounceDbHelper.KEY_TITLE, announce.title);
            cv.put(SzAnnounceDbHelper.KEY_LANGUAGE, announce.language);
            cv.put(SzAnnounceDbHelper.KEY_DAYS, announce.intervalDay);
            cv.put(SzAnnounceDbHelper.KEY_END, announce.end);
            cv.put(SzAnnounceDbHelper.KEY_START, announce.start);
            cv.put(SzAnnounceDbHelper.KEY_HTML, announce.html);
            cv.put(SzAnnounceDbHelper.KEY_TYPE, announce.receiveType);
            cv.put(SzAnnounceDbHelper.KEY_URL, announce.url);
            cv.put(SzAnnounceDbHelper.KEY_LAST_SHOW, announce.show_day);
            db.replace(SzAnnounceDbHelper.TAB_NAME, null, cv);
        }

        db.close();
    }

    /**
     * Deletes rows whose endTime is strictly before nowTime; nowTime has to be in the same units
     * as the stored endTime values.
     */
    public static synchronized void delete(long nowTime) {
        SzAnnounceDbHelper dbHelp = initDb();
        SQLiteDatabase db = dbHelp.getWritableDatabase();

        String whereClause = SzAnnounceDbHelper.KEY_END + "<?";
        String[] whereArgs = new String[]{""+nowTime};
        db.delete(SzAnnounceDbHelper.TAB_NAME, whereClause, whereArgs);

        db.close();
    }

    public static synchronized ArrayList<Announce> getAnnounceNeedShow(long nowTime) {
        // ((type == 3 AND show_day <= dayInYear)
        // OR (type == 2)
        // OR (type == 1 AND show_day == 0)) AND start<now AND end>now

        SzAnnounceDbHelper dbHelp = initDb();
        SQLiteDatabase db = dbHelp.getReadableDatabase();
        String[] sections = {SzAnnounceDbHelper.KEY_ID,
                SzAnnounceDbHelper.KEY_TITLE,
                SzAnnounceDbHelper.KEY_LANGUAGE,
                SzAnnounceDbHelper.KEY_START,
                SzAnnounceDbHelper.KEY_END,
                SzAnnounceDbHelper.KEY_URL,
                SzAnnounceDbHelper.KEY_TYPE,
                SzAnnounceDbHelper.KEY_DAYS,
                SzAnnounceDbHelper.KEY_HTML,
                SzAnnounceDbHelper.KEY_LAST_SHOW};
        String type;
        ArrayList<String> argsArray = new ArrayList<>();
        // Both bounds are strict, so a row whose start or end equals nowTime is not selected.
        String timeType = SzAnnounceDbHelper.KEY_START+"<? AND "+ SzAnnounceDbHelper.KEY_END+">? ";
        argsArray.add(""+nowTime);
        argsArray.add(""+nowTime);
        String type1 = SzAnnounceDbHelper.KEY_TYPE+" =? AND "+SzAnnounceDbHelper.KEY_LAST_SHOW+" = ?";
        argsArray.add("1");
        argsArray.add("0");
        String type2 = SzAnnounceDbHelper.KEY_TYPE+" =? ";
        argsArray.add("2");
        // The same getDayInYear is used in SzAnnounceService when setting show_day, so both sides
        // compare day numbers on the same scale.
        int dayInYear = SzUtility.getDayInYear(nowTime);
        String type3 = SzAnnounceDbHelper.KEY_TYPE+" =? AND "+SzAnnounceDbHelper.KEY_LAST_SHOW+" <= ?";
        argsArray.add("3");
        argsArray.add(""+dayInYear);
        // The placeholders are filled in the order the args were added: two for the time window,
        // two for type 1, one for type 2 and two for type 3, which makes 7. Reordering the clauses
        // without reordering the args would bind the wrong values.
        type = timeType+" AND (("+type1+") OR ("+type2+") OR ("+type3+"))";
        String[] args = new String[argsArray.size()];
        argsArray.toArray(args);

        Cursor cursor = db.query(SzAnnounceDbHelper.TAB_NAME, sections, type, args, null, null, null);
        ArrayList<Announce> list = new ArrayList<>();
        // With no matching rows, the loop is skipped and an empty list is returned, never null.
        if (cursor.moveToFirst()) {
            do {
                Announce data = new Announce();
                data.id = cursor.getInt(cursor.getColumnIndex(SzAnnounceDbHelper.KEY_ID));
                data.title = cursor.getString(cursor.getColumnIndex(SzAnnounceDbHelper.KEY_TITLE));
                data.language = cursor.getInt(cursor.getColumnIndex(SzAnnounceDbHelper.KEY_LANGUAGE));
                data.start = cursor.getInt(cursor.getColumnIndex(SzAnnounceDbHelper.KEY_START));
                data.end = cursor.getInt(cursor.getColumnIndex(SzAnnounceDbHelper.KEY_END));
                data.url = cursor.getString(cursor.getColumnIndex(SzAnnounceDbHelper.KEY_URL));
                data.receiveType = cursor.getInt(cursor.getColumnIndex(SzAnnounceDbHelper.KEY_TYPE));
                data.intervalDay = cursor.getInt(cursor.getColumnIndex(SzAnnounceDbHelper.KEY_DAYS));
                data.html = cursor.getString(cursor.getColumnIndex(SzAnnounceDbHelper.KEY_HTML));
                data.show_day = cursor.getInt(cursor.getColumnIndex(SzAnnounceDbHelper.KEY_LAST_SHOW));

                list.add(data);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();

        return list;
    }

}
