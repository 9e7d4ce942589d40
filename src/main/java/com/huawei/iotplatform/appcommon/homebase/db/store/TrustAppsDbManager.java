package com.huawei.iotplatform.appcommon.homebase.db.store;

/**
 * Trust Apps List db manager
 */
public class TrustAppsDbManager {
    /**
     * name
     */
    public static final String TABLE_NAME = "TrustAppsTable";

        /**
     * create table sql
     */
    public static final String CREATE_TABLE_SQL =
        "create table  IF NOT EXISTS " + TABLE_NAME + "(" + "type" + " NTEXT," + "data" + " NTEXT" + ")";

    /**
     * column type
     */
    public static final String COLUMN_TYPE = "type";

    /**
     * column data
     */
    public static final String COLUMN_DATA = "data";

    /**
     * configKey
     */
    public static final String TYPE_CONFIG = "config";

    /**
     * versionKey
     */
    public static final String TYPE_VERSION = "version";
}
