/*
 * Stores call records in an SQLite table called RecentCalls and reads them back, keeping at most
 * fifty. saveCall inserts a row and then stamps the record with the row's id, updateCall rewrites
 * the row with that id, and getRecentCalls loads every row and deletes the surplus through
 * trimCalls. Times and durations are stored as decimal text and the direction as its enum ordinal.
 */
package com.jaldelia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaldelia.data.call.CallDirection;
import com.jaldelia.data.call.CallRecord;

import java.util.ArrayList;
import java.util.List;

public class RecentCallsDbHelper extends SQLiteOpenHelper {

    /**
     * The row cap that trimCalls enforces on each getRecentCalls.
     */
    private static int maxRecentCalls = 50;

    public RecentCallsDbHelper(Context context) {
        // The third argument (null) is for a cursor
        // factory and the last one is the version number.
        super(context, "JaldeLia", null, 9);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id field value is auto incremented by SQLite
        db.execSQL("CREATE TABLE RecentCalls"+
                "(" +
                "id INTEGER PRIMARY KEY," +
                "user_id TEXT,user_name TEXT,time TEXT,duration TEXT,call_type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          int oldVersion, int newVersion) {
        // Any version change drops the table, so all stored calls are lost rather than migrated.
        database.execSQL("DROP TABLE IF EXISTS RecentCalls");
        onCreate(database);
    }
    /**
     * Returns the largest id in the given table, or -1 when the table is empty.
     */
    private long getLastInsertId(String tableName) {
        SQLiteDatabase database = this.getWritableDatabase();

        long id = -1;
        String query = "SELECT id from " + tableName + " order by id DESC limit 1";

        Cursor cursor = database.rawQuery(query, null);
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getLong(0);
            cursor.close();
        }

        return id;
    }

    public void saveCall(CallRecord call){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("user_id",  call.getUserId());
        values.put("user_name", call.getUserName()); // Contact Name
        values.put("time",  Long.valueOf(call.getDate()).toString());
        // The direction is stored as its ordinal, so reordering or inserting CallDirection
        // constants changes how older rows are read back.
        values.put("call_type", call.getDirection().ordinal());
        values.put("duration", Long.valueOf(call.getDurationSeconds()).toString());

        // Inserting Row
        db.insert("RecentCalls", null, values);
        db.close(); // Closing database connection

        // Runs after the insert and the close. The largest id is taken as the row just inserted,
        // and getLastInsertId reopens the database itself.
        call.setId(getLastInsertId("RecentCalls"));
    }

    public void updateCall(CallRecord call){
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("user_id",  call.getUserId());
        values.put("user_name", call.getUserName()); // Contact Name
        values.put("time",  Long.valueOf(call.getDate()).toString());
        values.put("call_type", call.getDirection().ordinal());
        values.put("duration", Long.valueOf(call.getDurationSeconds()).toString());

        // Matches on the id set by saveCall or read from the table, so a record with no matching
        // id updates no row.
        db.update("RecentCalls", values, "id=" + call.getId(), null);
        db.close(); // Closing database connection
    }

    public List<CallRecord> getRecentCalls(){
        List<CallRecord> items = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM RecentCalls";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                String userId = cursor.getString(cursor.getColumnIndex("user_id"));
                String userName = cursor.getString(cursor.getColumnIndex("user_name"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                int callType = cursor.getInt(cursor.getColumnIndex("call_type"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                // Time and duration come back through Long.parseLong, which relies on saveCall
                // having written them as plain long text.
                CallRecord callRecord = new CallRecord(id,userId,userName, Long.parseLong(time));
                callRecord.setDirection(CallDirection.values()[callType]);
                callRecord.setDurationSeconds(Long.parseLong(duration));
                items.add(callRecord);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Trimming works on the loaded list, so the returned list never holds more than
        // maxRecentCalls records.
        trimCalls(items);
        return items;
    }

    private void trimCalls(List<CallRecord> items) {

        SQLiteDatabase db = this.getWritableDatabase();
        int count = items.size();
        // With 57 rows, eliminate is 7, and the first seven rows the query returned are dropped
        // from the list and deleted. With 50 or fewer rows it is zero or negative and the loop
        // never runs.
        int eliminate = count - maxRecentCalls;
        for (int i = 0; i < eliminate; i++) {
            CallRecord item = items.get(0);
            items.remove(0);
            try {
                // Each delete is by id. A failed delete is only printed, so the row can stay in
                // the table even though it is already gone from the list.
                db.delete("RecentCalls", String.format("%s=%d", "id", item.getId()), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        db.close();
    }
}
