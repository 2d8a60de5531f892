package com.belnodex.digigovimultiservices.notification.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

/**
 * Opens the local SQLite file holding received FCM messages. The table layout comes from
 * MainTable.
 */
public class NotificationDBHelper extends SQLiteOpenHelper {

    /**
     * The content URIs in MainTable are built from this authority, so changing it changes every
     * URI.
     */
    public static final String AUTHORITY = "com.belnodex.digigovimultiservices.component.db.NotificationDBHelper";
    private static final String DB_NAME = "fcm_demo.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on devices that already have the file.
     */
    private static final int DB_VERSION = 1;
    private static final String TAG = "NotificationDBHelper";

    public NotificationDBHelper(Context context) {

        super(context, DB_NAME, null, DB_VERSION);

    }

    /**
     * Runs only when the database file does not exist yet. The _ID INTEGER PRIMARY KEY gets its
     * value from SQLite. fcm_date_time falls back to device local time, as 'YYYY-MM-DD HH:MM:SS',
     * when an insert leaves it out.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        /**
         * Creates the underlying database with table name and column names
         * taken from the MainTable class.
         */
        db.execSQL("CREATE TABLE " + MainTable.TABLE_NAME + " ("
                + MainTable._ID + " INTEGER PRIMARY KEY,"
                + MainTable.COLUMN_NAME_GCM_MESSAGES + " TEXT,"
                + MainTable.COLUMN_NAME_GCM_RECEIVE_DATETIME + " TIMESTAMP DEFAULT (datetime('now','localtime'))"
                + ");");

    }

    /**
     * Called only when DB_VERSION is above the version stored on the device.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");

        db.execSQL("DROP TABLE IF EXISTS " + MainTable.TABLE_NAME);
        onCreate(db);

    }

    /**
     * Columns that should be visible to the user.
     *
     * Implements BaseColumns to have an _id column for cursor adaptor,
     */
    public static final class MainTable implements BaseColumns {

        /**
         * The content providers URI for this table.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/fcm_messages");
        /**
         * The trailing slash lets a row id be appended directly, e.g. ".../fcm_messages/" + 5.
         */
        public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://" + AUTHORITY + "/fcm_messages/");

        /**
         * The table name offered by this provider
         */
        public static final String TABLE_NAME = "fcm_messages";

        /**
         * FCM message string
         *
         * Type: TEXT
         */
        public static final String COLUMN_NAME_GCM_MESSAGES = "fcm_messages";

        /**
         * Message Receive time
         *
         * Type: TIMESTAMP
         */
        public static final String COLUMN_NAME_GCM_RECEIVE_DATETIME = "fcm_date_time";

    }

}
