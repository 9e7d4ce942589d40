/*
 * Wraps SQLiteDatabase queries, raw queries, counts, inserts, deletes, updates and a
 * delete-then-insert. Each wrapper catches SQLiteException, IllegalArgumentException and
 * IllegalStateException, logs under TAG_SQL and returns a fallback (an empty list, or -1) instead
 * of throwing. Query results become a list of maps from column name to value, filled by one of the
 * two cursor readers. Most operations call record before and after the database work. A null
 * database returns the fallback without touching SQLite.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Process;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.PairMapUtil;

/**
 * Encapsulates the tool classes used by smart home database, providing a common interface
 */
public class DatabaseUtil
{
    public static final boolean FLAG_ENABLED              = true;
    
    public static final boolean FLAG_DISABLED             = false;
    
    /**
     * Returned by insert and deleteAndInsert when the database is null or the work fails. It is
     * also compared against db.insert's own -1 result for a rejected row.
     */
    public static final long    LONG_INVALID              = -1L;
    
    /**
     * Log tags
     */
    public static final String  TAG_SQL                   = "Sql_SmartHomeDatabase";
    
    public static final String  TAG_PER_SUM               = "Per_SumSmartHomeDatabase";
    
    public static final String  TAG_STACK_SUM             = "Stack_SumSmartHomeDatabase";
    
    public static ConcurrentHashMap<String, AtomicLong> atomicCounters = new ConcurrentHashMap<String, AtomicLong>();
    
    /**
     * These five keys name the entries that the map-based query reads from sqlQueryParams; a key
     * that is absent reads as null.
     */
    public static final String                          TABLE      = "table";
    
    public static final String                          SELECTION  = "selection";
    
    public static final String                          GROUP_BY   = "groupBy";
    
    public static final String                          HAVING     = "having";
    
    public static final String                          ORDER_BY   = "orderBy";
    
    /**
     * Queries a table with the given selection and no grouping or ordering
     * 
     * @see #query
     */
    public static List<Map<String, Object>> query(SQLiteDatabase db, String table, String[] columns,
        String condition, String[] selectionArgs)
    {
        
        // The table and condition go in under TABLE and SELECTION. The three remaining keys are
        // set to null, so db.query runs with no GROUP BY, HAVING or ORDER BY clause.
        Map<String, String> sqlQueryParams = PairMapUtil.newPairMap(TABLE, table, SELECTION, condition);
        sqlQueryParams.put(GROUP_BY, null);
        sqlQueryParams.put(HAVING, null);
        sqlQueryParams.put(ORDER_BY, null);
        return query(
            db,
            columns,
            selectionArgs,
            sqlQueryParams);
    }
    
    /**
     * Unpacks the clauses from sqlQueryParams and runs db.query. Every row is read through
     * readCursorRowsWithColumns, so REAL columns come back as Float here.
     */
    public static List<Map<String, Object>> query(SQLiteDatabase db, String[] columns,
        String[] selectionArgs, Map<String, String> sqlQueryParams)
    {
        List<Map<String, Object>> rowList = new ArrayList<Map<String, Object>>();
        
        // A null map returns the empty list before record is called at all.
        if (sqlQueryParams == null)
        {
            return rowList;
        }
        
        String table = sqlQueryParams.get(TABLE);
        String selection = sqlQueryParams.get(SELECTION);
        String groupBy = sqlQueryParams.get(GROUP_BY);
        String having = sqlQueryParams.get(HAVING);
        String orderBy = sqlQueryParams.get(ORDER_BY);
        
        // The selection arguments are turned into text before the null-db check and only appear in
        // the closing record label.
        String log = StringUtil.asString(selectionArgs);
        record(TAG_SQL, "|query|" + table, FLAG_ENABLED, System.currentTimeMillis());
        
        // A null database returns the empty list after the opening record call but skips the
        // closing one.
        if (db == null)
        {
            return rowList;
        }
        
        Cursor cursor = null;
        
        try
        {
            
            // If db.query throws, the cursor stays null and the list stays empty. If reading fails
            // midway, the rows already added are kept and returned.
            cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            readCursorRowsWithColumns(rowList, cursor, cursor.getColumnCount());
        }
        catch (SQLiteException | IllegalArgumentException | IllegalStateException e)
        {
            Log.error(true, TAG_SQL, "|query|Exception,", table);
        }
        finally
        {
            // Closing in finally releases the cursor on success, on a caught exception and on any
            // other exception that propagates.
            if (cursor != null)
            {
                cursor.close();
            }
        }
        record(TAG_SQL, "|query|" + table + log, FLAG_ENABLED,
            System.currentTimeMillis());
        return rowList;
    }
    
    /**
     * Read data usage entry
     */
    public static void readCursorRows(Cursor cursor, List<Map<String, Object>> rowList)
    {
        // The caller owns the cursor, which is not closed here. Reading starts from the current
        // position via moveToNext, so a fresh cursor yields every row.
        int columnCount = cursor.getColumnCount();
        
        while (cursor.moveToNext())
        {
            Map<String, Object> row = new HashMap<String, Object>();
            for (int i = 0; i < columnCount; i++)
            {
                int type = cursor.getType(i);
                Object value;
                switch (type)
                {
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = cursor.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        // REAL values are stored as Double here, whereas readCursorRowsWithColumns
                        // stores them as Float.
                        value = cursor.getDouble(i);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        value = cursor.getBlob(i);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(i);
                        break;
                    // NULL fields land here, and getString gives null for them, so the key is
                    // present with a null value.
                    default:
                        value = cursor.getString(i);
                }
                // Rows are keyed by column name, so duplicate names collide. For a join selecting
                // a.id and b.id, both named id, only the later column's value survives in the map.
                String column = cursor.getColumnName(i);
                row.put(column, value);
            }
            rowList.add(row);
        }
    }
    
    /**
     * columnCount comes from the caller; query passes cursor.getColumnCount(), so every column is
     * read.
     */
    public static void readCursorRowsWithColumns(List<Map<String, Object>> rowList,
        Cursor cursor, int columnCount)
    {
        while (cursor.moveToNext())
        {
            Map<String, Object> row = new HashMap<String, Object>();
            for (int i = 0; i < columnCount; i++)
            {
                int type = cursor.getType(i);
                Object value;
                switch (type)
                {
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = cursor.getLong(i);
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        // getFloat narrows REAL values to single precision, so a stored 0.1 comes
                        // back as the nearest float rather than the double.
                        value = cursor.getFloat(i);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        value = cursor.getBlob(i);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(i);
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        value = cursor.getString(i);
                        break;
                    default:
                        value = cursor.getString(i);
                        break;
                }
                String column = cursor.getColumnName(i);
                row.put(column, value);
            }
            rowList.add(row);
        }
    }
    
    /**
     * The SQL runs as given, with selectionArgs bound to its ? placeholders. Both record calls use
     * the same label, without the arguments.
     */
    public static List<Map<String, Object>> rawQuery(SQLiteDatabase db, String sql,
        String[] selectionArgs)
    {
        
        record(TAG_SQL, "|rawQuery|", FLAG_ENABLED, System.currentTimeMillis());
        
        List<Map<String, Object>> rowList = new ArrayList<Map<String, Object>>();
        if (db == null)
        {
            return rowList;
        }
        
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery(sql, selectionArgs);
            readCursorRows(cursor, rowList);
        }
        catch (SQLiteException | IllegalArgumentException | IllegalStateException e)
        {
            Log.error(true, TAG_SQL, "|rawQuery|Exception");
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        
        record(TAG_SQL, "|rawQuery|", FLAG_ENABLED, System.currentTimeMillis());
        return rowList;
    }
    
    /**
     * Gets the total returned by the count statement
     *
     * @param db
     *            Database object
     * @param sql
     *            SQL statement
     * @param selectionArgs
     *            Query the condition parameter list
     * @return returns the total data result, no data returns -1
     */
    public static int countQuery(SQLiteDatabase db, String sql, String[] selectionArgs)
    {
        StringUtil.asString(selectionArgs);
        List<Map<String, Object>> results = rawQuery(db, sql, selectionArgs);
        // Exactly one row is required. SELECT COUNT(*) FROM t yields one row with one INTEGER
        // column, read as Long, so a count of 42 returns 42. No rows, several rows, or a caught
        // exception (which leaves rawQuery's list empty) all return -1.
        if ((results == null) || (results.size() != 1))
        {
            return -1;
        }
        
        // the result must have exactly one row with one column
        Map<String, Object> result = results.get(0);
        if ((result == null) || (result.size() != 1))
        {
            return -1;
        }
        
        // The row map holds exactly one entry, so the loop only ever inspects that one value. A
        // non-Long value, such as a Double from a REAL column or a String, returns -1.
        Iterator<Entry<String, Object>> iterator = result.entrySet()
            .iterator();
        
        while (iterator.hasNext())
        {
            Entry<String, Object> entry = iterator.next();
            
            Object value = entry.getValue();
            if (value instanceof Long)
            {
                return ((Long) value).intValue();
            }
            
            return -1;
        }
        
        return -1;
    }
    
    /**
     * Insert a record
     *
     * @param db
     * @param table
     * @param nullColumnHack
     * @param values
     * @return long
     */
    public static long insert(SQLiteDatabase db, String table, String nullColumnHack,
        ContentValues values)
    {
        
        // Holds db.insert's result, which is the new row ID, or -1 when SQLite rejects the row. A
        // caught exception also leaves it at -1.
        long insertLong = -1;
        record(TAG_SQL, "|insert|", FLAG_ENABLED, System.currentTimeMillis());
        
        if (db == null)
        {
            return LONG_INVALID;
        }
        
        try
        {
            insertLong = db.insert(table, nullColumnHack, values);
        }
        catch (SQLiteException | IllegalArgumentException | IllegalStateException e)
        {
            Log.error(true, TAG_SQL, "|insert|Exception,", table);
        }
        
        record(TAG_SQL, "|insert|", FLAG_ENABLED,
            System.currentTimeMillis());
        
        return insertLong;
    }
    
    /**
     * Delete the SQL operation
     *
     * @param db
     * @param table
     * @param whereClause
     * @param whereArgs
     * @return int
     */
    public static int delete(SQLiteDatabase db, String table, String whereClause, String[] whereArgs)
    {
        
        String log = StringUtil.asString(whereArgs);
        
        record(TAG_SQL, "|delete|", FLAG_ENABLED, System.currentTimeMillis());
        // An empty table name is also rejected here. The result is the number of rows deleted, and
        // a null whereClause deletes every row.
        if ((db == null) || TextUtils.isEmpty(table))
        {
            return -1;
        }
        int deleteInt = -1;
        try
        {
            deleteInt = db.delete(table, whereClause, whereArgs);
        }
        catch (SQLiteException | IllegalArgumentException | IllegalStateException e)
        {
            Log.error(true, TAG_SQL, "|delete|Exception,", table);
        }
        record(TAG_SQL, "|delete|" + log, FLAG_ENABLED,
            System.currentTimeMillis());
        
        return deleteInt;
    }
    
    /**
     * Update the persistence layer quantity
     *
     * @param db
     * @param table
     * @param values
     * @param whereClause
     * @param whereArgs
     * @return int
     */
    public static int update(SQLiteDatabase db, String table, ContentValues values,
        String whereClause, String[] whereArgs)
    {
        
        String log = StringUtil.asString(whereArgs);
        record(TAG_SQL, "|update|", FLAG_ENABLED, System.currentTimeMillis());
        
        int updateInt = -1;
        // Unlike delete, there is no empty-table check, so a blank name reaches db.update and ends
        // in the catch, returning -1.
        if (db == null)
        {
            return -1;
        }
        
        try
        {
            // Returns the number of rows changed by the update.
            updateInt = db.update(table, values, whereClause, whereArgs);
        }
        catch (SQLiteException | IllegalArgumentException | IllegalStateException e)
        {
            Log.error(true, TAG_SQL, "|update|Exception,", table);
        }
        
        record(TAG_SQL, "|update|" + log, FLAG_ENABLED,
            System.currentTimeMillis());
        
        return updateInt;
    }
    
    /**
     * Delete and plug SQL
     *
     * @param db
     * @param table
     * @param insertList
     * @param whereClause
     * @param whereArgs
     * @return Long
     */
    public static long deleteAndInsert(SQLiteDatabase db, String table,
        List<ContentValues> insertList, String whereClause, String[] whereArgs)
    {
        String log = StringUtil.asString(whereArgs);
        
        record(TAG_SQL, "|deleteAndInsert|", FLAG_ENABLED, System.currentTimeMillis());
        if (db == null)
        {
            Log.warn(true, TAG_SQL, "db is null");
            return LONG_INVALID;
        }
        
        long l = LONG_INVALID;
        try
        {
            // The delete and the inserts share one transaction, which commits only if
            // setTransactionSuccessful is reached. An exception before that point makes
            // endTransaction roll back the delete too, and the method returns -1.
            db.beginTransaction();
            
            db.delete(table,
                whereClause,
                whereArgs);
            
            // Counts the rows actually inserted. For example, with three values where one is
            // rejected, the method returns 2, and the delete plus the other two inserts commit.
            long insertResult = 0;
            // A null list only performs the delete, which commits, and the method returns 0.
            if (insertList != null)
            {
                int insertSize = insertList.size();
                for (int loop = 0; loop < insertSize; loop++)
                {
                    // db.insert reports a rejected row as -1 without throwing, so such a row does
                    // not roll back the others; it is left out of the count of rows inserted.
                    if (db.insert(table, null, insertList.get(loop)) != LONG_INVALID)
                    {
                        insertResult++;
                    }
                }
            }
            db.setTransactionSuccessful();
            l = insertResult;
        }
        catch (SQLiteException | IllegalArgumentException | IllegalStateException e)
        {
            Log.error(true, TAG_SQL, "|deleteAndInsert|Exception,", table);
        }
        finally
        {
            try
            {
                // The inTransaction check avoids calling endTransaction when beginTransaction
                // itself threw. An endTransaction failure is logged and does not change the value
                // already assigned to l.
                if (db.inTransaction())
                {
                    db.endTransaction();
                }
                
            }
            catch (SQLiteException | IllegalArgumentException | IllegalStateException e)
            {
                Log.error(true, TAG_SQL, "endTransaction Exception,", table);
            }
        }
        
        record(TAG_SQL, "|deleteAndInsert|" + log, FLAG_ENABLED,
            System.currentTimeMillis());
        return l;
    }
    
    /**
     * Returns whatever CommonLibUtil.isHomePanel reports; nothing else is checked.
     */
    public static boolean isLimitDataBaseSave()
    {
        return CommonLibUtil.isHomePanel();
    }
    
    public static final int               DEFAULT_LIMIT = 15;
    
    /**
     * Every database operation calls this with a tag, an operation label and the current time,
     * before and after its work. The body is empty, so those calls currently have no effect, and a
     * change here reaches all operations at once.
     */
    @SuppressWarnings("unused")
    public static void record(String tag, String sql, boolean flag, long longObj)
    {
        // statistics recording is disabled
    }
    
    /**
     * Accepts any arguments and does nothing with them.
     */
    public static void ignoreArgs(Object... obj)
    {
        //No operation
        return;
    }
    
    /**
     * Process.myPid gives the id of the current process.
     */
    public static int getPid()
    {
        return Process.myPid();
    }
    
    /**
     * Process.myUid gives the Linux user id the app runs under.
     */
    public static int getUid()
    {
        return Process.myUid();
    }    
    
    /**
     *   getThreadName
     * @return String
     */
    public static String getThreadName()
    {
        // Returns the bare thread name, without the ids that CompatUtil.getThreadName appends and
        // without its masking of names containing http schemes.
        return Thread.currentThread().getName();
    }
    
}
