/*
 * Wraps SQLiteDatabase reads and writes so that callers get plain Java results and a -1 sentinel
 * instead of exceptions. The query and rawQuery methods both hand their cursor to traverse, which
 * turns each row into a column-name-to-value map. The cursor is closed in a finally block, and
 * each read logs whether it succeeded and how many milliseconds it took. countQuery builds on
 * rawQuery. The write methods return the platform's row ID or row count, or -1 when the database
 * is null or SQLite throws.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PairMapUtil;

public class DatabaseUtil {
    private static final String TAG = "IotPlayDU";

    /**
     * Failure sentinel shared by every method; the int-returning methods cast it to -1.
     */
    private static final long DEFAULT_COUNT = -1;

    /**
     * These five constants are the keys the map-based query reads its clauses from; a key that is
     * absent yields null, which db.query treats as "no such clause".
     */
    public static final String TABLE = "table";

    public static final String SELECTION = "selection";

    public static final String GROUP_BY = "groupBy";

    public static final String HAVING = "having";

    public static final String ORDER_BY = "orderBy";

    private DatabaseUtil() {
    }

    /**
     * query interface
     *
     * @param db            database
     * @param selectColumns columns
     * @param selectionArgs selectionArgs
     * @param params        map
     * @return return
     */
    public static List<Map<String, Object>> query(SQLiteDatabase db, String[] selectColumns,
        String[] selectionArgs, Map<String, String> params) {
        List<Map<String, Object>> result = new ArrayList<>();
        // A null map returns an empty list before the database is even checked, so the caller
        // cannot tell "no rows" apart from "bad input" or "query failed".
        if (params == null) {
            return result;
        }
        String table = params.get(TABLE);
        String selection = params.get(SELECTION);
        String groupBy = params.get(GROUP_BY);
        String having = params.get(HAVING);
        String orderBy = params.get(ORDER_BY);
        long startTime = System.currentTimeMillis();
        boolean ret = true;
        Cursor cursor = null;

        if (db == null) {
            return result;
        }

        try {
            // getColumnCount is read once here, and traverse reuses it for every row.
            cursor = db.query(table, selectColumns, selection, selectionArgs, groupBy, having, orderBy);
            int columnNumber = cursor.getColumnCount();
            traverse(result, cursor, columnNumber);
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException exp) {
            LogUtil.error(TAG, "|query|Exception");
            ret = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long endTime = System.currentTimeMillis();
        LogUtil.info(TAG, "query", ret, (endTime - startTime));
        return result;
    }

    /**
     * query interface
     *
     * @param db            database
     * @param table         table
     * @param selectColumns columns
     * @param selection     selection
     * @param selectionArgs selectionArgs
     * @return return
     */
    public static List<Map<String, Object>> query(SQLiteDatabase db, String table,
        String[] selectColumns, String selection, String[] selectionArgs) {
        // Convenience overload that only sets table and selection; group-by, having and order-by
        // are put explicitly as null so the main query sees them as absent.
        Map<String, String> params = PairMapUtil.newPairMap(TABLE, table, SELECTION, selection);
        params.put(GROUP_BY, null);
        params.put(HAVING, null);
        params.put(ORDER_BY, null);
        return query(db, selectColumns, selectionArgs, params);
    }

    /**
     * Advances the cursor from its current position to the end and appends one HashMap per row.
     * Columns that share a name overwrite each other, so the last one wins.
     */
    private static void traverse(List<Map<String, Object>> result, Cursor cursor,
        int columnNumber) {
        while (cursor.moveToNext()) {
            Map<String, Object> map = new HashMap<>();
            for (int i = 0; i < columnNumber; i++) {
                Object value;
                int type = cursor.getType(i);
                switch (type) {
                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(i);
                        break;

                    case Cursor.FIELD_TYPE_INTEGER:
                        value = cursor.getLong(i);
                        break;

                    // REAL values are read as float, which narrows SQLite's double precision.
                    case Cursor.FIELD_TYPE_FLOAT:
                        value = cursor.getFloat(i);
                        break;

                    // NULL and BLOB columns fall through to getString; for a NULL column this
                    // stores null under the column name.
                    default:
                        value = cursor.getString(i);
                        break;
                }
                map.put(cursor.getColumnName(i), value);
            }
            result.add(map);
        }
    }

    /**
     * raw query interface
     *
     * @param db            database
     * @param sql           sql
     * @param selectionArgs selectionArgs
     * @return return
     */
    public static List<Map<String, Object>> rawQuery(SQLiteDatabase db, String sql,
        String[] selectionArgs) {
        long startTime = System.currentTimeMillis();
        List<Map<String, Object>> result = new ArrayList<>();
        Cursor cursor = null;
        boolean ret = true;

        if (db == null) {
            return result;
        }

        try {
            // Same flow as the map-based query, but the SQL text is passed through unchanged, with
            // selectionArgs bound to its "?" placeholders.
            cursor = db.rawQuery(sql, selectionArgs);
            int columnNumber = cursor.getColumnCount();
            traverse(result, cursor, columnNumber);
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException exp) {
            LogUtil.error(TAG, "|rawQuery|Exception");
            ret = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        long endTime = System.currentTimeMillis();
        LogUtil.info(TAG, "rawQuery", ret, (endTime - startTime));
        return result;
    }

    /**
     * count query interface
     *
     * @param db            database
     * @param sql           sql
     * @param selectionArgs selectionArgs
     * @return return
     */
    public static int countQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
        // Expects exactly one row with exactly one INTEGER column. For example, "SELECT COUNT(*)
        // FROM t" yields one row holding {"COUNT(*)": 7L}, and that returns 7. Zero or several
        // rows, several columns, or a non-integer value all return -1.
        List<Map<String, Object>> result = rawQuery(db, sql, selectionArgs);
        if (result.size() != 1) {
            return (int) DEFAULT_COUNT;
        }

        Map<String, Object> map = result.get(0);
        if (map != null && map.size() == 1) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry == null) {
                    continue;
                }
                Object value = entry.getValue();
                if (value instanceof Long) {
                    // Long.intValue truncates, so a count above Integer.MAX_VALUE wraps around.
                    return ((Long) value).intValue();
                }
            }
        }
        return (int) DEFAULT_COUNT;
    }

    /**
     * insert interface
     *
     * @param db             database
     * @param table          table
     * @param nullColumnHack nullColumnHack
     * @param values         values
     * @return return
     */
    public static long insert(SQLiteDatabase db, String table, String nullColumnHack,
        ContentValues values) {
        long insertCount = DEFAULT_COUNT;
        long startTime = System.currentTimeMillis();

        if (db == null) {
            return insertCount;
        }

        try {
            // db.insert itself returns -1 on a constraint failure without throwing, so -1 means
            // either kind of failure.
            insertCount = db.insert(table, nullColumnHack, values);
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException exp) {
            LogUtil.error(TAG, "|insert|Exception");
        }
        long endTime = System.currentTimeMillis();
        LogUtil.info(TAG, "insert count = ", insertCount, " ,time = ", endTime - startTime);
        return insertCount;
    }

    /**
     * delete And insert interface
     *
     * @param db            database
     * @param table         table
     * @param values        values
     * @param whereClause   whereClause
     * @param selectionArgs selectionArgs
     * @return return
     */
    public static long deleteAndInsert(SQLiteDatabase db, String table,
        List<ContentValues> values, String whereClause, String[] selectionArgs) {
        long startTime = System.currentTimeMillis();
        long insertCount = DEFAULT_COUNT;
        boolean ret = true;

        if (db == null) {
            return insertCount;
        }

        try {
            // start transaction
            db.beginTransaction();
            db.delete(table, whereClause, selectionArgs);
            if (values != null) {
                int length = values.size();
                for (int i = 0; i < length; i++) {
                    // The counter starts at -1 and adds each returned row ID, so it is not a row
                    // count. For example, inserts that return row IDs 5 and 6 give -1 + 5 + 6 =
                    // 10. An insert that fails without throwing adds -1 and does not abort the
                    // transaction.
                    insertCount += db.insert(table, null, values.get(i));
                }
            }
            // Without this call, endTransaction in the finally block rolls back the delete and the
            // inserts.
            db.setTransactionSuccessful();
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException exp) {
            LogUtil.error(TAG, "|deleteAndInsert|Exception");
            ret = false;
            // The partial sum is discarded, so every failure path returns exactly -1.
            insertCount = DEFAULT_COUNT;
        } finally {
            // Checking inTransaction first avoids calling endTransaction when beginTransaction
            // itself threw and no transaction is open.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        long endTime = System.currentTimeMillis();
        LogUtil.info(TAG, "deleteAndInsert", ret, (endTime - startTime));
        return insertCount;
    }

    /**
     * delete interface
     *
     * @param db          database
     * @param table       table
     * @param whereClause whereClause
     * @param whereArgs   whereArgs
     * @return return
     */
    public static int delete(SQLiteDatabase db, String table, String whereClause,
        String[] whereArgs) {
        long startTime = System.currentTimeMillis();
        int deleteFlag = (int) DEFAULT_COUNT;

        if (db == null) {
            return deleteFlag;
        }

        try {
            // Returns the number of rows removed, which can be 0 when nothing matches; only an
            // exception or a null database gives -1.
            deleteFlag = db.delete(table, whereClause, whereArgs);
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException exp) {
            LogUtil.error(TAG, "|delete|Exception");
            // Timing is logged only on the failure path; a successful delete writes no log line.
            long endTime = System.currentTimeMillis();
            LogUtil.info(TAG, "delete : ", false, (endTime - startTime));
            return (int) DEFAULT_COUNT;
        }

        return deleteFlag;
    }

    /**
     * update interface
     *
     * @param db          database
     * @param table       table
     * @param values      values
     * @param whereClause whereClause
     * @param whereArgs   whereArgs
     * @return return
     */
    public static int update(SQLiteDatabase db, String table, ContentValues values,
        String whereClause, String[] whereArgs) {
        int updateCount = (int) DEFAULT_COUNT;
        long startTime = System.currentTimeMillis();

        if (db == null) {
            return updateCount;
        }

        try {
            // The success line is logged before the count is known, so it also appears when zero
            // rows matched.
            updateCount = db.update(table, values, whereClause, whereArgs);
            LogUtil.info(TAG, "update success");
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException exp) {
            LogUtil.error(TAG, "|update|Exception");
        }
        long endTime = System.currentTimeMillis();
        // The elapsed time is logged after both the success and the failure path, and on failure
        // updateCount still holds -1.
        LogUtil.info(TAG, "update count = ", updateCount, " ,time = ", endTime - startTime);
        return updateCount;
    }
}
