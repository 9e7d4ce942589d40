package com.huawei.hilink.framework.fa.database;

import android.content.ContentValues;

import java.util.List;
import java.util.Map;

/**
 * 数据库接口类
 *
 */
public interface Database {
    /**
     * 批量插入数据
     *
     * @param tableName String
     * @param values    List
     * @return long
     */
    long batchInsert(String tableName, List<ContentValues> values);

    /**
     * 删除数据
     *
     * @param tableName String
     * @param whereCase String
     * @param args      String[]
     * @return int
     */
    int delete(String tableName, String whereCase, String[] args);

    /**
     * 删除并插入数据
     *
     * @param tableName     String
     * @param insertValues  List
     * @param selectionBase String
     * @param selectionArgs String[]
     * @return long
     */
    long deleteAndInsert(
            String tableName, List<ContentValues> insertValues,
            String selectionBase, String[] selectionArgs);

    /**
     * 执行sql语句
     *
     * @param sql String
     */
    void execSql(String sql);

    /**
     * 查询数据
     *
     * @param tableName      String
     * @param columns        String[]
     * @param selectionGroup String
     * @param selectionArgs  String[]
     * @return List<Map < String, Object> >
     */
    List<Map<String, Object>> query(
            String tableName, String[] columns, String selectionGroup, String[] selectionArgs);

    /**
     * 查询数据
     *
     * @param tableName      String
     * @param columns        String[]
     * @param selectionGroup String
     * @param selectionArgs  String[]
     * @param groupBy        String
     * @return List<Map < String, Object> >
     */
    List<Map<String, Object>> query(
            String tableName, String[] columns, String selectionGroup, String[] selectionArgs,
            String groupBy);

    /**
     * 插入数据
     *
     * @param table          String
     * @param nullColumnHack String
     * @param values         ContentValues
     * @return long
     */
    long insert(String table, String nullColumnHack, ContentValues values);

    /**
     * 原生sql语句查找数据
     *
     * @param sql        String
     * @param whereArgs  String[]
     * @return List<Map < String, Object> >
     */
    List<Map<String, Object>> rawQuery(String sql, String[] whereArgs);

    /**
     * 更新数据
     *
     * @param table         String
     * @param values        ContentValues
     * @param whereClause   String
     * @param selectionArgs String[]
     * @return int
     */
    int update(
            String table, ContentValues values, String whereClause, String[] selectionArgs);

    /**
     * 批量删除数据
     *
     * @param tableName String
     * @param key       String
     * @param values    List<String [ ] >
     * @return int
     */
    int batchDelete(String tableName, String key, List<String[]> values);

    /**
     * 批量更新数据
     *
     * @param tableName String
     * @param keys      List
     * @param key       String
     * @param values    List<String [ ] >
     * @return boolean
     */
    boolean batchUpdate(String tableName, List<ContentValues> keys, String key,
                        List<String[]> values);

    /**
     * 统计数据
     *
     * @param sql    String
     * @param values String[]
     * @return int
     */
    int countQuery(String sql, String[] values);
}
