/*
 * Thin wrappers around SQLiteDatabase insert, query, update, delete and raw SQL that take column
 * names, values and arguments as string lists. Each checks that paired arguments match before
 * touching the database. On a mismatch it logs and returns 0, or null for queries.
 */
package soni.beauty.cameraplus.selfie.expert.libs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class AISDatabase {
    Context context;

    public AISDatabase(Context context) {
        this.context = context;
    }

    /**
     * Values pair with columns by index and are all stored as strings, e.g. columns [title, count]
     * with values [x, 3] insert title='x' and count='3'. Returns the new row id from insert, which
     * is -1 on a database error.
     */
    public long insertData(SQLiteDatabase database, String table,
                           ArrayList<String> columnList, ArrayList<String> valueList) {
        if (columnList == null || valueList == null) {
            Log.e("AIS Insert Error:",
                    "columneList and valueList must not be null");
            return 0;
        }

        if (columnList.size() != valueList.size()) {
            Log.e("AIS Insert Error:",
                    "Number of columns and number of values doesn't match.");
            return 0;
        }
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < columnList.size(); i++) {
            contentValues.put(columnList.get(i), valueList.get(i));
        }
        return database.insert(table, null, contentValues);
    }

    public Cursor getData(SQLiteDatabase database, String table,
                          ArrayList<String> projectionList, String selection,
                          ArrayList<String> selectionArgs) {

        // A null projection makes the query return every column.
        String projection[] = null;
        if (projectionList != null) {
            projection = projectionList.toArray(new String[projectionList
                    .size()]);
        }

        // selection and selectionArgs must be both null or both non-null; a selection without
        // placeholders still needs an empty list.
        if ((selection == null && selectionArgs != null)
                || (selection != null && selectionArgs == null)) {
            Log.e("AIS get data Error", "selection and selectionArgs mismatch");
            return null;
        }

        String selectArgs[] = null;
        if (selectionArgs != null) {
            selectArgs = selectionArgs.toArray(new String[selectionArgs.size()]);
        }
        // The caller owns the returned cursor and has to close it.
        return database.query(table, projection, selection,
                selectArgs, null, null, null);
    }

    public int updateData(SQLiteDatabase database, String table,
                          ArrayList<String> columnList, ArrayList<String> valueList,
                          String whereClause, ArrayList<String> whereArgsList) {

        if (columnList == null || valueList == null) {
            Log.e("AIS Update Error:",
                    "columneList and valueList must not be null");
            return 0;
        }

        if (columnList.size() != valueList.size()) {
            Log.e("Update Error:",
                    "Number of columns and number of values doesn't match.");
            return 0;
        }

        // Same pairing rule as the query: clause and argument list both present or both absent.
        if ((whereClause == null && whereArgsList != null)
                || (whereClause != null && whereArgsList == null)) {
            Log.e("AIS update data Error", "whereClause and whereArgs mismatch");
            return 0;
        }

        String whereArgs[] = null;
        if (whereArgsList != null) {
            whereArgs = whereArgsList.toArray(new String[whereArgsList.size()]);
        }

        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < columnList.size(); i++) {
            contentValues.put(columnList.get(i), valueList.get(i));
        }

        // Returns the number of rows changed.
        return database.update(table, contentValues, whereClause, whereArgs);
    }

    public int deleteData(SQLiteDatabase database, String table,
                          String whereClause, ArrayList<String> whereArgsList) {
        if ((whereClause == null && whereArgsList != null)
                || (whereClause != null && whereArgsList == null)) {
            Log.e("AIS delete data Error", "whereClause and whereArgs mismatch");
            return 0;
        }

        String whereArgs[] = null;
        if (whereArgsList != null) {
            whereArgs = whereArgsList.toArray(new String[whereArgsList.size()]);
        }

        // A null whereClause deletes every row in the table and returns that count.
        return database.delete(table, whereClause, whereArgs);
    }

    /**
     * Runs one statement that returns no rows, such as CREATE TABLE; SQL errors surface as
     * SQLException.
     */
    public void executeQuery(SQLiteDatabase database, String sqlQuery) {
        database.execSQL(sqlQuery);
    }
}
