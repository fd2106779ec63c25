/*
 * Persists AdRecord objects in one SQLite table, opened lazily through a single shared
 * SQLiteOpenHelper built on the application context. findRecord, updateRecord and deleteRecord
 * select rows by the pair of request id and channel, while queryRecords returns every row keyed by
 * its autoincrement row id. insertRecord does no lookup, so inserting the same pair twice gives
 * two rows, which updateRecord and deleteRecord then both touch and findRecord returns only the
 * first of.
 */
package com.hb.adsdk.internal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.hb.adsdk.core.AdRecord;

/**
 * The impressions not yet accepted by the ad server, kept in a local SQLite database; a record is
 * one ad request of one channel.
 */
public class AdRecordStore {

    private static final String DB_NAME = "hb_ad_records.db";
    private static final String TABLE = "ad_record";
    /**
     * Shared by find, update and delete, so the same two values always pick the same rows.
     */
    private static final String WHERE_RECORD = "request_id = ? AND channel = ?";
    private static SQLiteOpenHelper sHelper;

    /**
     * Synchronized so concurrent first calls create only one helper; the application context keeps
     * the helper from holding an activity. getWritableDatabase creates the file and runs onCreate
     * on first use.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        if (sHelper == null) {
            // Version 1 with an empty onUpgrade: raising the version would leave the existing
            // table unchanged.
            sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " request_id TEXT, channel TEXT, ad_type TEXT, placement_id TEXT,"
                            + " show_count INTEGER, extras TEXT, script TEXT, code TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * Columns are looked up by name, so their order in the table does not matter; _id is not
     * copied into the record.
     */
    private static AdRecord read(Cursor c) {
        AdRecord record = new AdRecord();
        record.requestId = c.getString(c.getColumnIndexOrThrow("request_id"));
        record.channel = c.getString(c.getColumnIndexOrThrow("channel"));
        record.adType = c.getString(c.getColumnIndexOrThrow("ad_type"));
        record.placementId = c.getString(c.getColumnIndexOrThrow("placement_id"));
        record.showCount = c.getInt(c.getColumnIndexOrThrow("show_count"));
        record.extras = c.getString(c.getColumnIndexOrThrow("extras"));
        record.script = c.getString(c.getColumnIndexOrThrow("script"));
        record.code = c.getString(c.getColumnIndexOrThrow("code"));
        return record;
    }

    /**
     * _id is left out so each insert gets a new row id; an update rewrites all eight columns, key
     * columns included.
     */
    private static ContentValues values(AdRecord record) {
        ContentValues values = new ContentValues();
        values.put("request_id", record.requestId);
        values.put("channel", record.channel);
        values.put("ad_type", record.adType);
        values.put("placement_id", record.placementId);
        values.put("show_count", record.showCount);
        values.put("extras", record.extras);
        values.put("script", record.script);
        values.put("code", record.code);
        return values;
    }

    /** Every stored record, by its row id. */
    public static SparseArray<AdRecord> queryRecords(Context context) {
        SparseArray<AdRecord> records = new SparseArray<>();
        // Ordered by _id, which is insertion order; try-with-resources closes the cursor even if
        // reading throws.
        try (Cursor c = db(context).query(TABLE, null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                records.put(c.getInt(c.getColumnIndexOrThrow("_id")), read(c));
            }
        }
        return records;
    }

    public static AdRecord findRecord(Context context, String requestId, String channel) {
        try (Cursor c = db(context).query(TABLE, null, WHERE_RECORD, new String[]{requestId, channel}, null, null, null)) {
            return c.moveToFirst() ? read(c) : null;
        }
    }

    public static void insertRecord(Context context, AdRecord record) {
        // The new row id, or -1 on failure, is discarded, so a failed insert goes unnoticed here.
        db(context).insert(TABLE, null, values(record));
    }

    public static void updateRecord(Context context, AdRecord record) {
        db(context).update(TABLE, values(record), WHERE_RECORD, new String[]{record.requestId, record.channel});
    }

    public static void deleteRecord(Context context, AdRecord record) {
        db(context).delete(TABLE, WHERE_RECORD, new String[]{record.requestId, record.channel});
    }
}
