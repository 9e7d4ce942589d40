/*
 * Stores device templates in a single database table and converts between DeviceTemplateTable
 * objects, ContentValues for writes and column-keyed maps returned by queries. Keyed reads,
 * updates and deletes find a row by product id and language, using one "prodId = ? and language =
 * ?" clause whose arguments are always given in that order. Writes build their values with
 * toContentValues, and reads turn result maps into objects through convertToTables and toTable.
 * Every operation goes through one static database object that all instances share.
 */
package com.huawei.hilink.framework.fa.database;

import android.content.ContentValues;
import android.text.TextUtils;

import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 设备模板表  DAO层
 */
public class DeviceTemplateManager
{
    public static final String LOG_TAG = DeviceTemplateManager.class.getSimpleName();

    public static final String DATABASE_TABLE = "DeviceTemplateTable";

    public static final String COLUMN_BLOCK = "block";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_DEV_NAME = "devName";

    public static final String COLUMN_DEV_TYPE = "devType";

    public static final String COLUMN_PROD_ID = "prodId";

    public static final String COLUMN_DISABLE = "disable";

    public static final String COLUMN_VERSION = "version";

    public static final String COLUMN_TEMPLATE_UI_INFO = "templateUiInfo";

    public static final String COLUMN_LANGUAGE = "language";

    public static final String EQUALS_PLACEHOLDER = " = ? ";

    public static final String AND_SEPARATOR = " and ";

    /**
     * IF NOT EXISTS lets this statement run again without error on an existing table. No unique
     * constraint covers prodId plus language, so several rows may share a key; get then returns
     * only the first.
     */
    public static final String CREATE_TABLE_SQL = "create table" + (" IF NOT EXISTS ") + DATABASE_TABLE + '(' + COLUMN_ID
            + (" integer primary key autoincrement,") + COLUMN_DEV_NAME + (" NVARCHAR(256),") + COLUMN_DEV_TYPE
            + (" NVARCHAR(256),") + COLUMN_PROD_ID + (" NVARCHAR(256) not null,") + COLUMN_DISABLE
            + (" integer,") + COLUMN_BLOCK + (" NVARCHAR(256),") + COLUMN_VERSION
            + (" NVARCHAR(256),") + COLUMN_TEMPLATE_UI_INFO + (" text,") + COLUMN_LANGUAGE
            + (" NVARCHAR(256)") + ')';

    /**
     * Projection used by get; toTable reads values by column name, so the order here does not
     * matter, and toTable does not read _id.
     */
    public static final String[] ALL_COLUMNS = {COLUMN_ID, COLUMN_DEV_NAME, COLUMN_DEV_TYPE, COLUMN_PROD_ID,
            COLUMN_DISABLE, COLUMN_BLOCK, COLUMN_VERSION, COLUMN_TEMPLATE_UI_INFO, COLUMN_LANGUAGE};

    /**
     * Static, so every DeviceTemplateManager instance shares this one database object.
     */
    public static HilinkServiceDatabase database = new HilinkServiceDatabase();

    /**
     * 删除
     * @param productId 产品id
     * @param language 语言
     * @return 删除结果，参数为空时返回-1
     */
    public int delete(final String productId, final String language)
    {
        Log.info(true, LOG_TAG, "delete productId = ", productId);
        // Both keys are required; returning -1 here means no delete runs with a blank argument.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(language))
        {
            return -1;
        }
        // Order must match the clause: product id binds the first placeholder and language the
        // second.
        String[] ids = {productId, language};
        return database.delete(DATABASE_TABLE, COLUMN_PROD_ID + EQUALS_PLACEHOLDER + AND_SEPARATOR + COLUMN_LANGUAGE
                + EQUALS_PLACEHOLDER, ids);
    }

    /**
     * 删除所有数据
     * @return 删除结果
     */
    public int delete()
    {
        Log.info(true, LOG_TAG, "delete()");
        // With no where clause and no arguments, no row is filtered out of the delete.
        return database.delete(DATABASE_TABLE, null, null);
    }

    /**
     * Never returns null: a null list gives an empty list, and null maps are skipped, so [m1,
     * null, m2] yields two tables. The capacity of 10 is only a sizing hint.
     */
    public static ArrayList<DeviceTemplateTable> convertToTables(final List<Map<String, Object>> queryList)
    {
        ArrayList<DeviceTemplateTable> deviceTemplateTables = new ArrayList<DeviceTemplateTable>(10);
        if (queryList == null)
        {
            return deviceTemplateTables;
        }
        for (Map<String, Object> map : queryList)
        {
            if (null == map)
            {
                continue;
            }
            DeviceTemplateTable deviceTemplateTable = toTable(map);
            deviceTemplateTables.add(deviceTemplateTable);
        }
        return deviceTemplateTables;
    }

    /**
     * Null or empty strings are left out of the values, so an insert leaves those columns NULL and
     * an update leaves them unchanged. For devName "" and disable 0, the result holds disable=0
     * and no devName. The argument must not be null.
     */
    public static ContentValues toContentValues(final DeviceTemplateTable deviceTemplateTable)
    {
        ContentValues initialValues = new ContentValues();
        if (!TextUtils.isEmpty(deviceTemplateTable.getDevName()))
        {
            initialValues.put(COLUMN_DEV_NAME, deviceTemplateTable.getDevName());
        }
        if (!TextUtils.isEmpty(deviceTemplateTable.getDevType()))
        {
            initialValues.put(COLUMN_DEV_TYPE, deviceTemplateTable.getDevType());
        }
        if (!TextUtils.isEmpty(deviceTemplateTable.getProdId()))
        {
            initialValues.put(COLUMN_PROD_ID, deviceTemplateTable.getProdId());
        }
        // disable is a primitive int and is always written, so an update sets the stored value to
        // whatever the object holds, which is 0 unless it was set.
        initialValues.put(COLUMN_DISABLE, deviceTemplateTable.getDisable());
        if (!TextUtils.isEmpty(deviceTemplateTable.getBlock()))
        {
            initialValues.put(COLUMN_BLOCK, deviceTemplateTable.getBlock());
        }
        if (!TextUtils.isEmpty(deviceTemplateTable.getVersion()))
        {
            initialValues.put(COLUMN_VERSION, deviceTemplateTable.getVersion());
        }
        if (!TextUtils.isEmpty(deviceTemplateTable.getTemplateUiInfo()))
        {
            initialValues.put(COLUMN_TEMPLATE_UI_INFO, deviceTemplateTable.getTemplateUiInfo());
        }
        if (!TextUtils.isEmpty(deviceTemplateTable.getLanguage()))
        {
            initialValues.put(COLUMN_LANGUAGE, deviceTemplateTable.getLanguage());
        }
        return initialValues;
    }

    /**
     * Each field is set only when the map value has the expected runtime type; a missing or
     * differently typed value leaves the field at its default. The map must not be null, which
     * convertToTables ensures.
     */
    public static DeviceTemplateTable toTable(final Map<String, Object> map)
    {
        DeviceTemplateTable deviceTemplateTable = new DeviceTemplateTable();
        Object object = map.get(COLUMN_DEV_NAME);
        if (object instanceof String)
        {
            deviceTemplateTable.setDevName((String) map.get(COLUMN_DEV_NAME));
        }
        object = map.get(COLUMN_DEV_TYPE);
        if (object instanceof String)
        {
            deviceTemplateTable.setDevType((String) map.get(COLUMN_DEV_TYPE));
        }

        object = map.get(COLUMN_PROD_ID);
        if (object instanceof String)
        {
            deviceTemplateTable.setProdId((String) map.get(COLUMN_PROD_ID));
        }

        object = map.get(COLUMN_DISABLE);
        // Only a Long is accepted. An Integer 1 leaves disable at 0, while Long 1 gives 1.
        // intValue keeps just the low 32 bits of larger values.
        if (object instanceof Long)
        {
            deviceTemplateTable.setDisable(((Long) map.get(COLUMN_DISABLE)).intValue());
        }

        // Reuses the looked-up value instead of reading the map a second time; the result is the
        // same as for the other fields.
        Object dbObj = map.get(COLUMN_BLOCK);
        if (dbObj instanceof String)
        {
            deviceTemplateTable.setBlock((String) dbObj);
        }

        object = map.get(COLUMN_VERSION);
        if (object instanceof String)
        {
            deviceTemplateTable.setVersion((String) map.get(COLUMN_VERSION));
        }

        object = map.get(COLUMN_TEMPLATE_UI_INFO);
        if (object instanceof String)
        {
            deviceTemplateTable.setTemplateUiInfo((String) map.get(COLUMN_TEMPLATE_UI_INFO));
        }

        object = map.get(COLUMN_LANGUAGE);
        if (object instanceof String)
        {
            deviceTemplateTable.setLanguage((String) map.get(COLUMN_LANGUAGE));
        }
        return deviceTemplateTable;
    }

    /**
     * 删除数据并插入数据到表
     *
     * @param insertTable 插入的数据
     * @param deleteProductId 需要删除的数据 产品id
     * @param deleteLanguage 需要删除的数据 语言
     * @return 数据库结果，参数无效时返回-1
     */
    public long deleteAndInsert(final DeviceTemplateTable insertTable, final String deleteProductId,
            final String deleteLanguage)
    {
        // The null check comes first because toContentValues would dereference insertTable.
        if (null == insertTable)
        {
            Log.warn(true, LOG_TAG, "deleteAndInsert insertTable == null");
            return -1L;
        }
        // The delete keys come from these arguments, not from insertTable, so the new row's own
        // prodId and language may differ from the rows removed.
        if (TextUtils.isEmpty(deleteProductId) || TextUtils.isEmpty(deleteLanguage))
        {
            Log.warn(true, LOG_TAG, "deleteAndInsert deleteProductId || deleteLanguage empty!");
            return -1L;
        }
        ContentValues initialValues = toContentValues(insertTable);
        Log.info(true, LOG_TAG, "deleteAndInsert initialValues = ", initialValues);
        // Wraps the single row in a list because the database call takes a list of rows.
        ArrayList<ContentValues> arrayList = new ArrayList<ContentValues>(10);
        arrayList.add(initialValues);
        String[] ids = {deleteProductId, deleteLanguage};
        // Delete clause, its arguments and the rows to insert go to one database call, using the
        // same key clause as delete.
        long dbResult = database.deleteAndInsert(DATABASE_TABLE, arrayList, COLUMN_PROD_ID + EQUALS_PLACEHOLDER
                + AND_SEPARATOR + COLUMN_LANGUAGE + EQUALS_PLACEHOLDER, ids);
        Log.info(true, LOG_TAG, "deleteAndInsert result = ", dbResult);
        return dbResult;
    }

    /**
     * 获取数据
     *
     * @param productId 产品id
     * @param language 语言
     * @return 返回设备模板
     */
    public DeviceTemplateTable get(final String productId, final String language)
    {
        Log.info(true, LOG_TAG, "get productId = ", productId);
        // Only productId is checked; language is not validated and goes straight into the argument
        // array.
        if (TextUtils.isEmpty(productId))
        {
            Log.warn(true, LOG_TAG, " get return null");
            return null;
        }
        String[] ids = {productId, language};
        List<Map<String, Object>> queryList = database.query(DATABASE_TABLE,
                ALL_COLUMNS, COLUMN_PROD_ID + EQUALS_PLACEHOLDER + AND_SEPARATOR + COLUMN_LANGUAGE + EQUALS_PLACEHOLDER, ids);
        // A null result is reported as null, the same as a missing product id, so callers cannot
        // tell the two cases apart.
        if (queryList == null)
        {
            Log.warn(true, LOG_TAG, "queryList is null.");
            return null;
        }
        Log.info(true, LOG_TAG, " queryList.size() = ", queryList.size());
        // Takes index 0 of the converted list, so only the first matching row is returned and any
        // other rows with the same key are ignored.
        DeviceTemplateTable table = CompatUtils.getListElement(convertToTables(queryList), 0);
        Log.info(true, LOG_TAG, "get table = ", table);
        return table;
    }

    /**
     * 插入数据
     *
     * @param insertTable 需要插入的数据
     * @return 插入结果，参数为空时返回0
     */
    public long insert(final DeviceTemplateTable insertTable)
    {
        // Null input returns 0 here, whereas the other methods return -1 for invalid input.
        if (null == insertTable)
        {
            return 0;
        }
        Log.info(true, LOG_TAG, "insert table = ", insertTable.getProdId());
        ContentValues initialValues = toContentValues(insertTable);
        Log.info(true, LOG_TAG, "insert initialValues = ", initialValues);
        // The null second argument is the null-column hack of the insert call, and the result is
        // passed back unchanged.
        long insertResult = database.insert(DATABASE_TABLE, null, initialValues);
        Log.info(true, LOG_TAG, "insert insertResult = ", insertResult);
        return insertResult;
    }

    /**
     * 更新数据
     *
     * @param builder 包含要更新的数据
     * @return 更新结果，参数为空时返回-1
     */
    public long update(final DeviceTemplateTable builder)
    {
        Log.info(true, LOG_TAG, "update table = ", builder);
        if (builder == null)
        {
            return -1L;
        }

        ContentValues initialValues = toContentValues(builder);
        // The row to change is found by the object's own prodId and language. Empty values are
        // still bound here even though toContentValues leaves them out of the values.
        String[] ids = {builder.getProdId(), builder.getLanguage()};
        int updateResult = database.update(DATABASE_TABLE, initialValues, COLUMN_PROD_ID + EQUALS_PLACEHOLDER
                + AND_SEPARATOR + COLUMN_LANGUAGE + EQUALS_PLACEHOLDER, ids);
        Log.info(true, LOG_TAG, "insert updateResult = ", updateResult);
        // The int count of updated rows is widened to long.
        return updateResult;
    }

}
