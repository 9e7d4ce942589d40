/*
 * Provides a Database that stores nothing. Each insert, delete, update and count returns -1,
 * batchUpdate returns false, each query returns a new empty list, and execSql ignores its SQL. A
 * caller that checks these results therefore sees every operation as failed or empty.
 */
package com.huawei.hilink.framework.fa.database;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 默认数据库链接相关操作
 *
 */
public class DefaultDatabase implements Database {
    /**
     * DEFAULT_NEGATIVE_ONE
     */
    public static final int DEFAULT_NEGATIVE_ONE = -1;

    /**
     * DEFAULT_ZERO
     */
    public static final int DEFAULT_ZERO = 0;

    @Override
    public long batchInsert(String tableName, List<ContentValues> values) {
        // Nothing is written; -1 matches the value SQLiteDatabase.insert returns on failure.
        return DEFAULT_NEGATIVE_ONE;
    }

    @Override
    public int delete(String tableName, String whereCase, String[] args) {
        return DEFAULT_NEGATIVE_ONE;
    }

    @Override
    public long deleteAndInsert(String tableName, List<ContentValues> insertValues,
                                String selectionBase, String[] selectionArgs) {
        return DEFAULT_NEGATIVE_ONE;
    }

    /**
     * The statement is dropped without raising an error, so the caller cannot tell that it was
     * skipped.
     */
    @Override
    public void execSql(String sql) {
    }

    @Override
    public List<Map<String, Object>> query(String tableName, String[] columns, String selectionGroup,
                                           String[] selectionArgs) {
        // Returns a fresh empty list on each call, so a caller that adds to the result does not
        // affect later calls.
        return new ArrayList<>(DEFAULT_ZERO);
    }

    @Override
    public List<Map<String, Object>> query(String tableName, String[] columns, String selectionGroup,
                                           String[] selectionArgs, String groupBy) {
        return new ArrayList<>(DEFAULT_ZERO);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return DEFAULT_NEGATIVE_ONE;
    }

    @Override
    public List<Map<String, Object>> rawQuery(String sql, String[] whereArgs) {
        return new ArrayList<>(DEFAULT_ZERO);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] selectionArgs) {
        return DEFAULT_NEGATIVE_ONE;
    }

    @Override
    public int batchDelete(String tableName, String key, List<String[]> values) {
        return DEFAULT_NEGATIVE_ONE;
    }

    @Override
    public boolean batchUpdate(String tableName, List<ContentValues> keys, String key, List<String[]> values) {
        return false;
    }

    @Override
    public int countQuery(String sql, String[] values) {
        return DEFAULT_NEGATIVE_ONE;
    }
}
