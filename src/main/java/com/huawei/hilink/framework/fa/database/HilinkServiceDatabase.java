package com.huawei.hilink.framework.fa.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEnvironment;

public class HilinkServiceDatabase extends DefaultDatabase {
    /**
     * Any table string that starts with this prefix is parsed as a Uri and queried through the
     * ContentResolver, not the local database.
     */
    public static final String URI_PREFIX = "content://";
    public static final String LOG_TAG_PREFIX = "Sql_";
    public static final String LOG_TAG = LOG_TAG_PREFIX + "HilinkServiceDatabase";

    public final int getPid() {
        return Process.myPid();
    }

    public final int getUid() {
        return Process.myUid();
    }

    public final String getThreadName() {
        return Thread.currentThread().getName();
    }

    /**
     * Copies every cursor row into a map; REAL columns are read as Double.
     */
    public final void fillRowList(Cursor c, List<Map<String, Object>> result) {
        // A null cursor or list adds nothing and logs nothing; rawQuery relies on this when it
        // passes a cursor it has not checked.
        if (c == null || result == null) {
            return;
        }
        int columnCount = c.getColumnCount();
        while (c.moveToNext()) {
            // A new map is made for each row, so later rows never overwrite earlier ones; only
            // repeated column names within one row collide, and the last one wins.
            Map<String, Object> map = new HashMap<>(10);
            for (int i = 0; i < columnCount; i++) {
                Object value;
                int type = c.getType(i);
                if (type == Cursor.FIELD_TYPE_INTEGER) {
                    value = c.getLong(i);
                } else if (type == Cursor.FIELD_TYPE_FLOAT) {
                    value = c.getDouble(i);
                } else if (type == Cursor.FIELD_TYPE_BLOB) {
                    value = c.getBlob(i);
                } else {
                    value = c.getString(i);
                }
                map.put(c.getColumnName(i), value);
            }
            result.add(map);
        }
    }

    /**
     * Copies every cursor row into a map with logging; REAL columns are read as Double.
     */
    public final void fillDataList(Cursor cursor, List<Map<String, Object>> dataList) {
        if (cursor == null || dataList == null) {
            Log.info(true, LOG_TAG, " getDataList() param null");
            return;
        }
        // The list size is logged before and after the rows are added, so the difference is the
        // number of rows copied from this cursor.
        Log.info(true, LOG_TAG, " getDataList() = ", dataList.size());
        int columnCount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<>(10);

            for (int i = 0; i < columnCount; i++) {
                Object value;
                int type = cursor.getType(i);
                switch (type) {
                    case Cursor.FIELD_TYPE_BLOB:
                        value = cursor.getBlob(i);
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = cursor.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        value = cursor.getDouble(i);
                        break;
                    // FIELD_TYPE_STRING shares the default branch, so NULL columns are read with
                    // getString just as text columns are.
                    case Cursor.FIELD_TYPE_STRING:
                    default:
                        value = cursor.getString(i);
                        break;
                }
                map.put(cursor.getColumnName(i), value);
            }
            dataList.add(map);
        }
        Log.info(true, LOG_TAG, " getDataList() = ", dataList.size());
    }

    @Override
    public List<Map<String, Object>> rawQuery(String sql, String[] selectionArgs) {
        // The list is made before any lookup, so every early return and every caught exception
        // still gives the caller an empty list instead of null.
        List<Map<String, Object>> resultList = new ArrayList<>(10);
        DatabaseHelper helper = DatabaseHelper.getInstance(DeviceEnvironment.getAppContext());
        if (helper == null) {
            return resultList;
        }
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getDatabase();
            if (db == null) {
                return resultList;
            }
            // sql is run as it is given and selectionArgs bind its ? placeholders in order; the
            // rows are copied out before the finally block closes the cursor.
            cursor = db.rawQuery(sql, selectionArgs);
            fillRowList(cursor, resultList);
            return resultList;
        } catch (SQLiteException | IllegalArgumentException ex) {
            Log.error(true, LOG_TAG, "|rawQuery|Exception");
            return resultList;
        } finally {
            // The cursor is closed before closeDatabase, because its rows have already been copied
            // into resultList.
            if (cursor != null) {
                cursor.close();
            }
            helper.closeDatabase();
        }
    }

    /**
     * Returns the first Long value in the first result row, or -1 when the SQL is null, returns no
     * rows or has no integer column.
     */
    @Override
    public int countQuery(String table, String[] selectionArgs) {
        if (table == null) {
            return -1;
        }
        // The table argument is passed to rawQuery as a complete SQL statement, so callers supply
        // something like a SELECT COUNT(*) query, not a bare table name.
        List<Map<String, Object>> list = rawQuery(table, selectionArgs);
        if (list.isEmpty()) {
            return -1;
        }
        Map<String, Object> map = CompatUtils.getFirstElement(list);
        if (map == null || map.isEmpty()) {
            return -1;
        }

        // The row is a HashMap, so columns are not visited in select order; a query with one
        // integer column, such as COUNT(*) returning 42, gives 42 directly.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            Object value = entry.getValue();
            if (value instanceof Long) {
                // intValue keeps only the low 32 bits, so a count above Integer.MAX_VALUE would
                // not come back as the same number.
                return ((Number) value).intValue();
            }
        }
        return -1;
    }

    @Override
    public List<Map<String, Object>> query(String table, String[] columns, String selection,
        String[] selectionArgs) {
        List<Map<String, Object>> resultList = new ArrayList<>(10);
        Cursor cursor = null;
        // helper stays null on the content-provider path, so the finally block calls closeDatabase
        // only when the local database was opened.
        DatabaseHelper helper = null;
        try {
            if (TextUtils.isEmpty(table)) {
                return resultList;
            }
            if (table.startsWith(URI_PREFIX)) {
                ContentResolver resolver = DeviceEnvironment.getContentResolver();
                if (resolver == null) {
                    return resultList;
                }
                // The sort order is passed as null, so provider rows come back in whatever order
                // the provider uses.
                cursor = resolver.query(Uri.parse(table), columns, selection, selectionArgs, null);
            } else {
                helper = DatabaseHelper.getInstance(DeviceEnvironment.getAppContext());
                if (helper == null) {
                    return resultList;
                }

                SQLiteDatabase db = helper.getDatabase();
                if (db == null) {
                    return resultList;
                }
                // The three trailing nulls mean no GROUP BY, HAVING or ORDER BY.
                cursor = db.query(table, columns, selection, selectionArgs, null, null, null);
            }
            fillDataList(cursor, resultList);
            return resultList;
        } catch (SQLiteException | IllegalArgumentException | SecurityException ex) {
            Log.error(true, LOG_TAG, "|query|Exception");
            return resultList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.closeDatabase();
            }
        }
    }

    /**
     * Works like the four-argument query, but passes orderBy to both the provider and the SQLite
     * query; a null orderBy gives the same result as the overload.
     */
    @Override
    public List<Map<String, Object>> query(String table, String[] columns, String selection,
        String[] selectionArgs, String orderBy) {
        List<Map<String, Object>> resultList = new ArrayList<>(10);
        Cursor cursor = null;
        DatabaseHelper helper = null;
        try {
            if (TextUtils.isEmpty(table)) {
                return resultList;
            }
            if (table.startsWith(URI_PREFIX)) {
                ContentResolver resolver = DeviceEnvironment.getContentResolver();
                if (resolver == null) {
                    return resultList;
                }
                cursor = resolver.query(Uri.parse(table), columns, selection, selectionArgs, orderBy);
            } else {
                helper = DatabaseHelper.getInstance(DeviceEnvironment.getAppContext());
                if (helper == null) {
                    return resultList;
                }

                SQLiteDatabase db = helper.getDatabase();
                if (db == null) {
                    return resultList;
                }
                // orderBy goes in the last position of SQLiteDatabase.query, after the null GROUP
                // BY and HAVING.
                cursor = db.query(table, columns, selection, selectionArgs, null, null, orderBy);
            }
            fillDataList(cursor, resultList);
            return resultList;
        } catch (SQLiteException | IllegalArgumentException | SecurityException ex) {
            Log.error(true, LOG_TAG, "orderBy|query|Exception");
            return resultList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (helper != null) {
                helper.closeDatabase();
            }
        }
    }

    /**
     * Returns the row ID of the new row, or -1 if the table is null, the database cannot be had,
     * insert reports failure or an exception is caught.
     */
    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        if (table == null) {
            Log.info(true, LOG_TAG, "table == null ");
            return -1;
        }
        DatabaseHelper helper = DatabaseHelper.getInstance(DeviceEnvironment.getAppContext());
        if (helper == null) {
            return -1;
        }
        try {
            SQLiteDatabase db = helper.getDatabase();
            if (db == null) {
                return -1;
            }
            // SQLiteDatabase.insert returns -1 on its own failure without throwing, so -1 can come
            // from SQLite as well as from the checks above.
            long count = db.insert(table, nullColumnHack, values);
            Log.info(true, LOG_TAG, "count ", count);
            return count;
        } catch (SQLiteException | IllegalArgumentException ex) {
            Log.error(true, LOG_TAG, "|insert|Exception");
            return -1;
        } finally {
            helper.closeDatabase();
        }
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        if (table == null) {
            return -1;
        }

        // count is assigned only on the success path; every other path returns -1 first, so the
        // return after the finally block always sees a value.
        int count;
        DatabaseHelper helper = DatabaseHelper.getInstance(DeviceEnvironment.getAppContext());
        if (helper == null) {
            return -1;
        }

        try {
            SQLiteDatabase db = helper.getDatabase();
            if (db == null) {
                return -1;
            }

            // Returns the number of rows changed; a whereClause of null updates every row of the
            // table.
            count = db.update(table, values, whereClause, whereArgs);
            Log.warn(true, LOG_TAG, "update success");
        } catch (SQLiteException | IllegalArgumentException ex) {
            Log.error(true, LOG_TAG, "|update|Exception");
            return -1;
        } finally {
            helper.closeDatabase();
        }
        return count;
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        if (table == null) {
            return -1;
        }
        DatabaseHelper helper = DatabaseHelper.getInstance(DeviceEnvironment.getAppContext());
        if (helper == null) {
            return -1;
        }

        try {
            SQLiteDatabase db = helper.getDatabase();
            if (db == null) {
                return -1;
            }
            // A null whereClause deletes every row; the returned count is the number of rows
            // removed.
            return db.delete(table, whereClause, whereArgs);
        } catch (SQLiteException | IllegalArgumentException ex) {
            Log.error(true, LOG_TAG, "|delete|Exception");
            return -1;
        } finally {
            helper.closeDatabase();
        }
    }

    @Override
    public void execSql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return;
        }
        DatabaseHelper helper = DatabaseHelper.getInstance(DeviceEnvironment.getAppContext());
        if (helper == null) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getDatabase();
            if (db == null) {
                return;
            }
            // The statement runs in a transaction, so if execSQL throws, setTransactionSuccessful
            // is skipped and endTransaction rolls it back.
            db.beginTransaction();
            db.execSQL(sql);
            db.setTransactionSuccessful();
        } catch (SQLiteException | IllegalArgumentException e) {
            Log.error(true, LOG_TAG, "|execSQL|Exception");
        } finally {
            try {
                // inTransaction is checked so endTransaction is called only when beginTransaction
                // was reached, for example not when getDatabase returned null.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (IllegalStateException ex) {
                Log.error(true, LOG_TAG, "|execSQL|IllegalStateException");
            }
            helper.closeDatabase();
        }
    }

    /**
     * Runs one delete for each argument array, all with the same whereClause, in one transaction;
     * all of them commit or none do.
     */
    @Override
    public int batchDelete(String table, String whereClause, List<String[]> whereArgs) {
        if (table == null) {
            return -1;
        }
        DatabaseHelper helper = DatabaseHelper.getInstance(DeviceEnvironment.getAppContext());
        if (helper == null) {
            return -1;
        }
        SQLiteDatabase db = null;
        // result holds only the count from the last delete and is not a total: with deletes
        // removing 2, 0 and 1 rows it returns 1. A null whereArgs list leaves it at -1 and commits
        // an empty transaction.
        int result = -1;
        try {
            db = helper.getDatabase();
            if (db == null) {
                return -1;
            }

            db.beginTransaction();
            if (whereArgs != null) {
                int nums = whereArgs.size();
                for (int i = 0; i < nums; i++) {
                    result = db.delete(table, whereClause, whereArgs.get(i));
                }
            }

            db.setTransactionSuccessful();
        } catch (SQLiteException | IllegalArgumentException ex) {
            Log.error(true, LOG_TAG, "|batchDelete|Exception");
            // After a caught exception the transaction is not marked successful, so every delete
            // in it is rolled back and -1 is returned.
            result = -1;
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (IllegalStateException ex) {
                Log.error(true, LOG_TAG, "|batchDelete|IllegalStateException");
            }
            helper.closeDatabase();
        }
        return result;
    }

    /**
     * Replaces rows in pairs: for each index i, rows matching whereClaues with whereArgs[i] are
     * deleted and values[i] is inserted in their place.
     */
    @Override
    public boolean batchUpdate(String table, List<ContentValues> values, String whereClaues,
        List<String[]> whereArgs) {
        // The two lists must be the same size because values[i] is paired with whereArgs[i]; a
        // mismatch returns false before the database is touched.
        if (table == null || values == null || whereArgs == null || values.size() != whereArgs.size()) {
            return false;
        }
        DatabaseHelper helper = DatabaseHelper.getInstance(DeviceEnvironment.getAppContext());
        if (helper == null) {
            return false;
        }
        SQLiteDatabase db = null;
        boolean result = false;
        try {
            db = helper.getDatabase();
            if (db == null) {
                return false;
            }
            db.beginTransaction();
            int nums = values.size();
            for (int i = 0; i < nums; i++) {
                ContentValues cv = values.get(i);
                // The delete count and the insert row ID are not checked, so only a thrown
                // exception stops the commit and makes the method return false.
                db.delete(table, whereClaues, whereArgs.get(i));
                db.insert(table, null, cv);
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (SQLiteException | IllegalArgumentException ex) {
            Log.error(true, LOG_TAG, "|batchUpdate|Exception");
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (IllegalStateException ex) {
                Log.error(true, LOG_TAG, "|batchUpdate|IllegalStateException");
            }
            helper.closeDatabase();
        }
        return result;
    }

    @Override
    public long batchInsert(String table, List<ContentValues> values) {
        // An empty list returns -1 at once, so the database is never opened just to commit
        // nothing.
        if (table == null || values == null || values.isEmpty()) {
            return -1;
        }
        DatabaseHelper helper = DatabaseHelper.getInstance(DeviceEnvironment.getAppContext());
        if (helper == null) {
            return -1;
        }
        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = helper.getDatabase();
            if (db == null) {
                return -1;
            }
            db.beginTransaction();
            int nums = values.size();
            for (int i = 0; i < nums; i++) {
                ContentValues cv = values.get(i);
                // Null entries are skipped. result keeps the row ID of the last insert that ran,
                // so a list whose entries are all null commits nothing and returns -1.
                if (cv != null) {
                    result = db.insert(table, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException | IllegalArgumentException ex) {
            Log.error(true, LOG_TAG, "|batchInsert|Exception");
            // Resetting to -1 here means a caught exception never returns a row ID from an insert
            // that is now rolled back.
            result = -1;
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (IllegalStateException ex) {
                Log.error(true, LOG_TAG, "|batchInsert|IllegalStateException");
            }
            helper.closeDatabase();
        }
        return result;
    }

    /**
     * Deletes the matching rows and then inserts every value, all in one transaction, so readers
     * never see the table with the old rows gone and the new ones not yet added.
     */
    @Override
    public long deleteAndInsert(String table, List<ContentValues> values, String whereClause,
        String[] whereArgs) {
        if (table == null) {
            return -1;
        }
        DatabaseHelper helper = DatabaseHelper.getInstance(DeviceEnvironment.getAppContext());
        if (helper == null) {
            return -1;
        }
        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = helper.getDatabase();
            if (db == null) {
                return - 1;
            }
            db.beginTransaction();
            // The delete always runs, even when values is null, so a null list leaves the matching
            // rows removed and returns -1.
            db.delete(table, whereClause, whereArgs);
            if (values != null) {
                int nums = values.size();
                for (int i = 0; i < nums; i++) {
                    ContentValues cv = values.get(i);
                    // Each insert overwrites result, so the method returns the row ID of the last
                    // inserted row; for three values whose rows get IDs 7, 8 and 9 it returns 9.
                    result = db.insert(table, null, cv);
                }
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException | IllegalArgumentException ex) {
            Log.error(true, LOG_TAG, "|deleteAndInsert|Exception");
            result = -1;
        } finally {
            try {
                // Rolls back the delete and every insert together if any step threw before
                // setTransactionSuccessful.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (IllegalStateException ex) {
                Log.error(true, LOG_TAG, "|deleteAndInsert|IllegalStateException");
            }
            helper.closeDatabase();
        }
        return result;
    }
}
