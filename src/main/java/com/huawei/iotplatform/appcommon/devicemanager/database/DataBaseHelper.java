/*
 * Opens and migrates the app's SQLite database for scenes and attach records as a single shared
 * helper. init builds that helper under a static lock, and the constructor opens a writable
 * database at once, so table creation or migration runs during init. A new database gets its
 * storage label and both tables in onCreate. An older one is brought forward in onUpgrade, which
 * reflectively calls upgradeDbToVersionN for each step. getDatabase and closeDatabase share the
 * lock and the cached handle, so a closed handle is reopened on the next getDatabase.
 */
package com.huawei.iotplatform.appcommon.devicemanager.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DataSecurityUtil;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;

import unnamed.DeviceEnvironment;
import unnamed.StringFormatter;

/**
 * manage database
 * 
 * 
 */
public class DataBaseHelper extends SQLiteOpenHelper
{
    private static final String TAG = "DataBaseHelper";
    
    /**
     * One static lock guards both singleton creation and the cached database handle.
     */
    private static final Object LOCK = new Object();
    
    /**
     * DB_VERSION
     */
    private static final int DB_VERSION = 5;
    
    /**
     * DB_NAME
     */
    private static final String DB_NAME = "ailife.db";
    
    /**
     * Stays null until init gets a non-null context, and getInstance returns it as it is.
     */
    private static volatile DataBaseHelper sInstance;
    
    private volatile SQLiteDatabase mDatabase;
    
    private DataBaseHelper(Context context)
    {
        super(context, DB_NAME, null, DB_VERSION);
        try
        {
            // Opening here runs onCreate or onUpgrade during init; a failure is logged and the
            // helper is kept, and since the handle stays null, a later getDatabase tries to open
            // it again.
            getDatabase();
        }
        catch (SQLiteException exception)
        {
            Log.error(true, TAG, "getDatabase error");
        }

    }
    
    private void createTables(SQLiteDatabase db)
    {
        Log.info(true, TAG, "createTables");
        try
        {
            // Both tables share one try block. A failure is rethrown, so the open fails, the
            // version is not stamped and the next open creates both tables again.
            String createSceneSql = ScenesManager.getInstance().getCreateTableSql();
            db.execSQL(createSceneSql);
            
            String createAttachInfoSql = AttachInfoManager.getInstance().getCreateTableSql();
            db.execSQL(createAttachInfoSql);            
        }
        catch (SQLException sqlException)
        {
            Log.error(true, TAG, "createTables sql exception");
            throw sqlException;
        }
    }
    
    /**
     * getInstance
     * @return DataBaseHelper
     */
    public static DataBaseHelper getInstance() 
    {
        return sInstance;
    }
    
    /**
     * init
     * @param context context
     */
    public static void init(Context context)
    {
        if (null == context)
        {
            Log.warn(true, TAG, "context is null.");
            return;
        }
        // Double-checked: once the field is set, the volatile read skips the lock, and a second
        // init with another context keeps the first instance.
        if (null == sInstance) {
            synchronized (LOCK) {
                if (null == sInstance) {
                    sInstance = new DataBaseHelper(context);
                }
            }
        }
    }
    
    /**
     * close database
     */
    public void closeDatabase()
    {
        if (null != mDatabase)
        {
            synchronized (LOCK)
            {
                if (null != mDatabase)
                {
                    mDatabase.close();
                    // Clearing the handle lets the next getDatabase open a new one.
                    mDatabase = null;
                }
            }
        }
    }
    
    /**
     * get database
     * @return SQLiteDatabase/null
     */
    public SQLiteDatabase getDatabase()
    {
        if (null == mDatabase)
        {
            synchronized (LOCK)
            {
                if (null == mDatabase)
                {
                    // getWritableDatabase can throw SQLiteException, and the handle then stays
                    // null.
                    mDatabase = getWritableDatabase();
                }
            }
        }
        return mDatabase;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.info(true, TAG, "onCreate()");
        if (null == db)
        {
            Log.warn(true, TAG, "onCreate() database is null and return");
            return;
        }
        
        Context context = DeviceEnvironment.getContext();
        if (null == context)
        {
            Log.warn(true, TAG, "onCreate() context is null");
            // Throwing aborts the open, so the transaction around onCreate is rolled back and no
            // version is stamped.
            throw new SQLiteException("onCreate() context is null");
        }
        
        // Device-protected storage gets label S1, otherwise S2; upgrades 4 and 5 repeat the same
        // choice.
        String tag = context.isDeviceProtectedStorage() ? "S1" : "S2";
        DataSecurityUtil.setLabel(context, tag, 0, DB_NAME);
        
        // A new database is created directly in its latest form, so none of the upgrade steps run
        // for it.
        createTables(db);
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.warn(true, TAG, "DataBaseHelper downgrade database from version ", oldVersion, " to ", newVersion);
        if (null == db)
        {
            Log.warn(true, TAG, "onDowngrade() database is null and return");
            return;
        }
        try
        {
            // The base implementation throws SQLiteException; it is caught here instead of letting
            // it fail the open.
            super.onDowngrade(db, oldVersion, newVersion);
        }
        catch (SQLiteException exception)
        {
            Log.error(true, TAG, "SQLiteException.");
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Log.info(true, TAG, "onUpgrade()");
        if (db == null)
        {
            Log.warn(true, TAG, "onUpgrade fail, database is null.");
            return;
        }
        // One step runs per version: going from 2 to 5 calls upgradeDbToVersion3, 4 and 5 in that
        // order, and any version above DB_VERSION stops the loop.
        for (int version = oldVersion + 1; version <= newVersion; version++)
        {
            if (version > DB_VERSION)
            {
                break;
            }
            Log.info(true, TAG, StringFormatter.format("enter upgradeDbToVersion", version));
            // Looked up by name, so each new version needs a method named upgradeDbToVersion
            // followed by that number; no method exists for version 1.
            CompatUtil.invoke(this, "upgradeDbToVersion" + version, db);
        }
    }
    
    /**
     * upgrade Db To Version 2
     * 
     * @param database database
     */
    public void upgradeDbToVersion2(SQLiteDatabase database)
    {
        if (null == database)
        {
            Log.warn(true, TAG, "database is null.");
            return;
        }
        try
        {
            String dropAiServiceSql =
                DeviceManager.getInstance().getDropTableSql();
            database.execSQL(dropAiServiceSql);
        }
        catch (SQLException exception)
        {
            // Errors are logged and swallowed, so the later steps still run and the new version is
            // stamped.
            Log.error(true, TAG, "upgradeDbToVersion2 exception");
        }
    }
    
    /**
     * upgrade db version 3
     * @param database database
     */
    public void upgradeDbToVersion3(SQLiteDatabase database)
    {
        if (null == database)
        {
            Log.warn(true, TAG, "database is null.");
            return;
        }
        try
        {
            String createAttachInfoSql = AttachInfoManager.getInstance().getCreateTableSql();
            // Creates the AttachInfo table for databases made before version 3.
            database.execSQL(createAttachInfoSql);
        }
        catch (SQLException exception)
        {
            // Like the other steps, a failure here does not stop the upgrade.
            Log.error(true, TAG, "upgradeDbToVersion3 exception");
        }
    }
    
    /**
     * upgrade db version 4
     * 
     * @param database database
     */
    public void upgradeDbToVersion4(SQLiteDatabase database)
    {
        if (null == database)
        {
            Log.warn(true, TAG, "database is null.");
            return;
        }

        Context context = DeviceEnvironment.getContext();
        if (null == context)
        {
            Log.warn(true, TAG, "onCreate() context is null and return");
            return;
        }

        String tag = context.isDeviceProtectedStorage() ? "S1"
            : "S2";
        // Applies the storage label to existing databases, as onCreate does for new ones.
        DataSecurityUtil.setLabel(context, tag, 0, DB_NAME);
    }

    /**
     * upgrade db version 5
     * 
     * @param database database
     */
    public void upgradeDbToVersion5(SQLiteDatabase database)
    {
        if (null == database)
        {
            Log.warn(true, TAG, "database is null.");
            return;
        }

        Context context = DeviceEnvironment.getContext();
        if (null == context)
        {
            Log.warn(true, TAG, "onCreate() context is null and return");
            return;
        }

        String tag = context.isDeviceProtectedStorage() ? "S1"
            : "S2";
        // The same labeling as version 4, run again for databases that pass through version 5.
        DataSecurityUtil.setLabel(context, tag, 0, DB_NAME);
    }
}
