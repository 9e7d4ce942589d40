/*
 * Defines the `SignatureConfig` table's schema and column names and gives access to the shared
 * database. `clearDatabase` deletes all rows on the calling thread and then tells
 * `ClientAppManager` to drop its cached signature info. `clear` instead schedules
 * `SignatureDbInitTask` on the thread pool and returns at once. The instance comes from a holder
 * class, though every member but `clear` is static.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;

import unnamed.BaseDeviceEnvironment;
import unnamed.SignatureDbInitTask;

/**
 * signature db manager
 *
 */
public class SignatureDbManager
{
    public static final String TABLE_NAME = "SignatureConfig";
    
    public static final String COLUMN_ID = "_id";
    
    public static final String COLUMN_EXPIRATION_TIME = "expirationTime";
    
    public static final String COLUMN_PACKAGE_NAME = "packageName";
    
    public static final String COLUMN_APP_SIGNATURE = "appSignature";
    
    public static final String COLUMN_SUPPORT_ATTACH = "supportAttach";
    
    public static final String COLUMN_SCOPES = "scopes";
    
    public static final String COLUMN_MATCH = "match";
    
    public static final String COLUMN_DEVICES = "devices";
    
    /**
     * `packageName` and `appSignature` are required text. `supportAttach`, `expirationTime` and
     * `match` are `long` columns, and `scopes` and `devices` are free text.
     */
    public static final String CREATE_TABLE_SQL =
        new StringBuilder(10).append("create table  IF NOT EXISTS ").append(TABLE_NAME).append("(").append(COLUMN_ID)
            .append(" integer primary key autoincrement").append(",").append(COLUMN_PACKAGE_NAME)
            .append(" NVARCHAR(1024) not null").append(",").append(COLUMN_APP_SIGNATURE)
            .append(" NVARCHAR(1024) not null").append(",").append(COLUMN_SCOPES).append(" text").append(",")
            .append(COLUMN_SUPPORT_ATTACH).append(" long").append(",").append(COLUMN_EXPIRATION_TIME).append(" long")
            .append(",").append(COLUMN_MATCH).append(" long").append(",").append(COLUMN_DEVICES).append(" text")
            .append(")").toString();
    
    /**
     * Projection listing every column in table order; it is public so other classes can query with
     * it.
     */
    public static final String[] COLUMNS = {COLUMN_ID, COLUMN_PACKAGE_NAME, COLUMN_APP_SIGNATURE, COLUMN_SCOPES,
        COLUMN_SUPPORT_ATTACH, COLUMN_EXPIRATION_TIME, COLUMN_MATCH, COLUMN_DEVICES
    };
    
    private static final String TAG = SignatureDbManager.class.getSimpleName();
    
    private SignatureDbManager()
    {
    }
    
    public static SignatureDbManager getInstance()
    {
        return SignatureDbManagerHolder.INSTANCE;
    }
    
    public static void clearDatabase()
    {
        deleteTable();
    }
    
    /**
     * The rows are deleted first, then the client app cache is cleared, both on the calling
     * thread.
     */
    private static void deleteTable()
    {
        DatabaseUtil.delete(getDatabase(), TABLE_NAME, null, null);
        ClientAppManager.getInstance().removeAllSignatureInfoFromCache();
    }
    
    /**
     * Work happens on the pool, so the table may not be changed yet when this returns.
     */
    public void clear()
    {
        ThreadPoolUtil.execute(new SignatureDbInitTask());
    }
    
    /**
     * Returns null when there is no app context or opening the database throws `SQLiteException`.
     */
    public static SQLiteDatabase getDatabase()
    {
        SQLiteDatabase db = null;
        if (BaseDeviceEnvironment.getAppContext() == null)
        {
            Log.error(true, TAG, "BaseUtil.getAppContext() == null");
            return null;
        }
        try
        {
            db = HomeBaseDbHelper.getInstance(BaseDeviceEnvironment.appContext).getDatabase();
        }
        catch (SQLiteException e)
        {
            Log.error(true, TAG, "getDatabase error");
        }
        
        return db;
    }
    
    /**
     * Creates the single instance returned by `getInstance`.
     */
    public static class SignatureDbManagerHolder {
        private static final SignatureDbManager INSTANCE = new SignatureDbManager();
        
        private SignatureDbManagerHolder()
        {
        }
    }
}
