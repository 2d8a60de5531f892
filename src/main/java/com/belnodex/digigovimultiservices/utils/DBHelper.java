/*
 * Keeps the operator list in a one-table SQLite database. replaceOperators clears the table and
 * inserts each element of a JSON array, fetchAllOperatorByType reads back one service type's rows
 * in insertion order, and countNumberOfRecord reports whether anything is stored. Each method
 * opens the database on demand, so the first call creates the table.
 */
package com.belnodex.digigovimultiservices.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnodex.digigovimultiservices.pojo.OperatorList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The local cache of the server's operators, filled at login from GetOperator.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "operators.db";
    /**
     * Raising this makes onUpgrade drop and recreate the table, which loses the stored operators.
     */
    private static final int DB_VERSION = 1;
    public static final String TABLE_OPERATOR = "operator";
    private static final String COLUMN_NAME = "operator_name";
    private static final String COLUMN_SERVICE_TYPE = "service_type";
    private static final String COLUMN_CODE = "operator_code";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The autoincrement _id records insertion order, and fetchAllOperatorByType sorts by it.
        db.execSQL("CREATE TABLE " + TABLE_OPERATOR + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT, " + COLUMN_SERVICE_TYPE + " TEXT, " + COLUMN_CODE + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_OPERATOR);
        onCreate(db);
    }

    /**
     * Returns 1 when the table holds any row, 0 when it is empty.
     */
    public int countNumberOfRecord(String tableName) {
        // The table name goes straight into the count query, so pass a table constant such as
        // TABLE_OPERATOR.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), tableName) > 0 ? 1 : 0;
    }

    public long insertOperator(String operatorName, String serviceType, String operatorCode) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, operatorName);
        values.put(COLUMN_SERVICE_TYPE, serviceType);
        values.put(COLUMN_CODE, operatorCode);
        // Returns the new row id, or -1 if the insert failed.
        return getWritableDatabase().insert(TABLE_OPERATOR, null, values);
    }

    public List<OperatorList> fetchAllOperatorByType(String serviceType) {
        List<OperatorList> operators = new ArrayList<>();
        // The service type is bound as a ? argument and must match exactly, case included; if no
        // row matches, the list comes back empty.
        Cursor cursor = getReadableDatabase().query(TABLE_OPERATOR,
                new String[]{COLUMN_NAME, COLUMN_SERVICE_TYPE, COLUMN_CODE},
                COLUMN_SERVICE_TYPE + " = ?", new String[]{serviceType}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                // Columns are read by index in the projection's order: name, service type, code.
                operators.add(new OperatorList(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return operators;
    }

    public void deleteAllExistingOperatorOperator() {
        // A null where clause deletes every row.
        getWritableDatabase().delete(TABLE_OPERATOR, null, null);
    }

    /**
     * Replaces the cached operators with GetOperator's list.
     */
    public void replaceOperators(JSONArray operators) throws JSONException {
        // The old rows are removed first. getString throws JSONException on a missing key, which
        // ends the loop with only the earlier elements stored. An empty array leaves the table
        // empty.
        deleteAllExistingOperatorOperator();
        for (int i = 0; i < operators.length(); i++) {
            JSONObject operator = operators.getJSONObject(i);
            insertOperator(operator.getString("OperatorName"), operator.getString("ServiceType"), operator.getString("OperatorCode"));
        }
    }
}
