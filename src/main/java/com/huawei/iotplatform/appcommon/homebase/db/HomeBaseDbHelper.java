/*
 * Opens and versions one shared SQLite file on the Android platform, and builds its schema from
 * the statements of the store managers. getInstance hands out one helper. Callers pair each
 * getDatabase with a closeDatabase, and a counter decides when the writable handle is really
 * opened and closed. A fresh install runs onCreate, which labels the file and creates every table.
 * An older file runs onUpgrade, which calls one upgradeDbToVersionN method by name for each
 * missing version. Most steps log their own SQLException, so one failed step does not stop the
 * later ones.
 */
package com.huawei.iotplatform.appcommon.homebase.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DataSecurityUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.AbilityHelpManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.AbilityProfileManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceConfigDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceIntentHelpMgr;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceLocalControlDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthEventDatabaseManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthSleepDetailManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthSleepFragmentManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthSleepReportManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthSummaryManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HomeSkillDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HomeSkillHelpDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.IntentActionDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.db.store.OhsDeviceConfigStatusDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.OhsDeviceControlStrategyDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.ServiceGroupManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.SignatureDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.SkillServiceHelpDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.SubsystemProfileDbManager;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.StringFormatter;
import unnamed.DeviceEnvironment;

/**
 * Acts as a process-wide singleton and as a reference-counted owner of one writable
 * SQLiteDatabase, with both guarded by the same LOCK.
 */
public class HomeBaseDbHelper extends SQLiteOpenHelper
{
    private static final String TAG = HomeBaseDbHelper.class.getSimpleName();
    
    private static final String TRUSTAPPS_TABLE_NAME = "TrustAppsTable";
    
    private static final String CLIENTAPPCONFIG_TABLE_NAME = "ClientAppConfig";
    
    private static final String HILINKSVC_PRIVACY_STATE_KEY = "hilinksvc_privacy_state";
    
    private static final String SIGN_INFO_PREFERENCE = "com.huawei.hilink.framework";
    
    /**
     * Counter value that, after a decrement, means no caller still holds the database, so it can
     * be closed.
     */
    private static final int INDEX_CLOSE_DB = 0;
    
    /**
     * Counter value that, after an increment, means this is the first holder, so the database must
     * be opened.
     */
    private static final int INDEX_INIT_DB = 1;
    
    /**
     * Schema version stamped into the file. When a table or column changes, raise it together with
     * a new upgradeDbToVersionN method, because onUpgrade never looks past this value.
     */
    private static final int DB_VERSION = 21;
    
    private static final String DB_NAME = "HomeBase.db";
    
    /**
     * Guards both the lazy creation of sInstance and every change to mOpenCounter and mDatabase,
     * so opening and closing cannot interleave.
     */
    private static final Object LOCK = new Object();
    
    /**
     * Holds the handle shared by all current holders. It is null before the first getDatabase and
     * after the last matching closeDatabase.
     */
    private SQLiteDatabase mDatabase;
    
    /**
     * Counts the getDatabase calls not yet matched by a closeDatabase.
     */
    private AtomicInteger mOpenCounter;
    
    /**
     * Volatile, so a thread that reads it outside the lock in getInstance sees a fully built
     * helper.
     */
    private static volatile HomeBaseDbHelper sInstance;
    
    private HomeBaseDbHelper(Context context)
    {
        // Passing null as the cursor factory makes SQLiteOpenHelper use its default cursors.
        super(context, DB_NAME, null, DB_VERSION);
        mOpenCounter = new AtomicInteger();
    }
    
    /**
     * 创建所有的表
     *
     * @param db SQLiteDatabase
     */
    private void createTables(SQLiteDatabase db)
    {
        // Runs inside the transaction that SQLiteOpenHelper opens around onCreate. Every table
        // that an upgrade step adds must also be listed here, or fresh installs will lack it while
        // upgraded files have it.
        try
        {
            db.execSQL(DeviceConfigDbManager.CREATE_TABLE_SQL);
            db.execSQL(MainHelpStore.CREATE_TABLE_SQL);
            db.execSQL(DeviceLocalControlDbManager.CREATE_TABLE_SQL);
            db.execSQL(OhsDeviceConfigStatusDbManager.CREATE_TABLE_SQL);
            db.execSQL(OhsDeviceControlStrategyDbManager.CREATE_TABLE_SQL);
            // DeviceManager and the other managers called through getInstance supply their
            // statements at runtime, while the rest expose a constant.
            db.execSQL(DeviceManager.getInstance().getCreateTableSql());
            db.execSQL(ServiceGroupManager.CREATE_TABLE_SQL);
            db.execSQL(SignatureDbManager.CREATE_TABLE_SQL);
            db.execSQL(AbilityHelpManager.getInstance().getCreateTableSql());
            db.execSQL(AbilityProfileManager.getInstance().getCreateTableSql());
            db.execSQL(HomeSkillHelpDbManager.CREATE_TABLE_SQL);
            db.execSQL(SkillServiceHelpDbManager.CREATE_TABLE_SQL);
            db.execSQL(IntentActionDbManager.CREATE_TABLE_SQL);
            db.execSQL(HomeSkillDbManager.getInstance().getCreateTableSql());
            db.execSQL(SubsystemProfileDbManager.CREATE_TABLE_SQL);
            db.execSQL(DeviceIntentHelpMgr.CREATE_TABLE_SQL);
            db.execSQL(HealthSummaryManager.getInstance().getCreateTableSql());
            db.execSQL(HealthSleepReportManager.getInstance().getCreateTableSql());
            db.execSQL(HealthEventDatabaseManager.CREATE_TABLE_SQL);
            db.execSQL(HealthSleepDetailManager.getInstance().getCreateTableSql());
            db.execSQL(HealthSleepFragmentManager.getInstance().getCreateTableSql());
        }
        catch (SQLException e)
        {
            Log.error(true, TAG, "createTables sql exception");
            // Rethrowing makes the open fail and the transaction roll back, so the file keeps
            // version 0 and the next open runs onCreate again. Swallowing the exception instead
            // would stamp version 21 over a partial schema.
            throw e;
        }
    }
    
    /**
     * Get HomeBaseDbHelper instance
     * 
     * @param context context
     * @return HomeBaseDbHelper HomeBaseDbHelper instance
     */
    public static HomeBaseDbHelper getInstance(Context context)
    {
        // Double-checked locking. The unlocked read avoids the lock once the helper exists, and
        // the locked re-check stops two threads from both constructing one. Only the context from
        // the first call is used, and later arguments are ignored.
        if (null == sInstance)
        {
            synchronized (LOCK)
            {
                if (null == sInstance)
                {
                    sInstance = new HomeBaseDbHelper(context);
                }
            }
        }
        return sInstance;
    }
    
    /**
     * set database file as privacy.
     *
     * @return 是否成功
     */
    private boolean isSetSecurityLabelSuccess()
    {
        // Takes its context from DeviceEnvironment, not from the constructor argument. It returns
        // false only when that context is null, and the result of setLabel is not checked.
        Context context = DeviceEnvironment.getContext();
        if (null == context)
        {
            Log.warn(true, TAG, "onCreate() context is null and return");
            return false;
        }
        
        String label = "S2";
        // The label chosen depends on whether the environment context is a device-protected
        // storage context.
        if (context.isDeviceProtectedStorage())
        {
            label = "S1";
        }
        // Labels the file by its name, DB_NAME, so it works whether or not the database is open.
        DataSecurityUtil.setLabel(context, label, 0, DB_NAME);
        return true;
    }
    
    /**
     * 关闭数据库
     */
    public void closeDatabase()
    {
        synchronized (LOCK)
        {
            // Only the call that brings the count back to zero closes the handle. For example,
            // after three getDatabase calls, the first two closes just lower the count to 2 and
            // then 1, and the third closes and clears mDatabase.
            if (mOpenCounter.decrementAndGet() == INDEX_CLOSE_DB)
            {
                if (null != mDatabase)
                {
                    // Nulling the field makes the next first holder reopen the file instead of
                    // reusing a closed handle.
                    mDatabase.close();
                    mDatabase = null;
                }
            }
        }
    }
    
    /**
     * 获取数据库
     *
     * @return 数据库对象
     */
    public SQLiteDatabase getDatabase()
    {
        synchronized (LOCK)
        {
            // Only the first holder opens the file. Later holders get the same mDatabase while the
            // count stays above zero.
            if (mOpenCounter.incrementAndGet() == INDEX_INIT_DB)
            {
                try
                {
                    // getWritableDatabase is where onCreate, onUpgrade or onDowngrade runs when
                    // the stored version differs from DB_VERSION, so schema errors surface here.
                    mDatabase = getWritableDatabase();
                }
                catch (RuntimeException e)
                {
                    // Rolls the count back after a failed open, so the next caller is again
                    // counted as the first and retries the open, instead of getting a null handle.
                    mOpenCounter.decrementAndGet();
                    throw e;
                }
            }
            
            // Returned while the lock is still held. Callers must not close this handle
            // themselves, but call closeDatabase so the shared count stays right.
            return mDatabase;
        }
    }
    
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        Log.info(true, TAG, "onCreate()");
        
        // Returning here leaves the table set empty, but the open still counts as successful.
        if (null == db)
        {
            Log.warn(true, TAG, "onCreate() db is null and return");
            return;
        }
        // The file label is applied before any table is created. Without a context the open
        // fails, so the version is not stamped and the next open creates the tables.
        if (!isSetSecurityLabelSuccess())
        {
            throw new SQLiteException("onCreate() context is null");
        }
        createTables(db);
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // The stored data is left untouched, even though the file's version is newer than this
        // code knows.
        Log.warn(true, TAG,
                "HomeBaseDbHelper downgrade database from version ",
                oldVersion,
                " to ",
                newVersion);
        // 数据库降级时候不清除数据内容，保持原有内容不变
        
        if (null == db)
        {
            Log.warn(true, TAG, "onDowngrade() database is null and return");
            return;
        }
        
        // SQLiteOpenHelper's default onDowngrade throws SQLiteException. Catching it lets the open
        // finish and stamps the lower version with the old tables and columns still in place.
        try
        {
            super.onDowngrade(db, oldVersion, newVersion);
        }
        catch (SQLiteException e)
        {
            Log.error(true, TAG, "SQLiteException");
        }
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Runs one step per version, from oldVersion + 1 up to the smaller of newVersion and
        // DB_VERSION. For example, a file at 18 opened with 21 runs steps 19, 20 and 21 in that
        // order. A file at 0 is created rather than upgraded, so it never gets here.
        Log.info(true, TAG, "onUpgrade()");
        
        if (null == db)
        {
            Log.warn(true, TAG, "onUpgrade fail, db is null.");
            return;
        }
        
        // 通过反射依次调用每个版本的升级方法
        for (int i = oldVersion + 1; i <= newVersion && i <= DB_VERSION; i++)
        {
            Log.info(true, TAG, StringFormatter.format("enter upgradeDbToVersion", i));
            // The method is found by building its name from the loop index, so each step must keep
            // the exact name upgradeDbToVersionN and a single SQLiteDatabase parameter. Their
            // order in this file does not matter.
            CompatUtil.invoke(this, "upgradeDbToVersion" + i, db);
        }
    }
    
    /**
     * add profilecontent and iftttcontent columns in device config table
     * 
     * @param db SQLiteDatabase
     */
    public void upgradeDbToVersion1(SQLiteDatabase db)
    {
        // Each step checks its argument for null, because it is called by name rather than through
        // a typed call.
        if (null == db)
        {
            return;
        }
        
        try
        {
            // The SQLException is logged and not rethrown, so the upgrade goes on to the later
            // steps.
            db.execSQL("ALTER TABLE DeviceConfigTable ADD COLUMN profilecontent NTEXT,iftttcontent NTEXT;");
        }
        catch (SQLException e)
        {
            Log.error(true, TAG, "upgradeDbToVersion1 exception");
        }
    }
    
    /**
     * 版本2无升级操作
     *
     * @param db SQLiteDatabase
     */
    public void upgradeDbToVersion2(SQLiteDatabase db)
    {
    }
    
    /**
     * add table service signature
     * 
     * @param db SQLiteDatabase
     */
    public void upgradeDbToVersion10(SQLiteDatabase db)
    {
        // Creates the signature table and removes the two table names held in the constants above.
        if (null == db)
        {
            Log.warn(true, TAG, "db is null.");
            return;
        }
        
        try
        {
            // The create runs first. If it fails, the two drops in the same try block are skipped.
            db.execSQL(SignatureDbManager.CREATE_TABLE_SQL);
            db.execSQL("DROP TABLE IF EXISTS " + CLIENTAPPCONFIG_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + TRUSTAPPS_TABLE_NAME);
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion10 create table exception");
        }
    }
    
    /**
     * add main_help_new table
     *
     * @param db database
     */
    public void upgradeDbToVersion11(SQLiteDatabase db)
    {
        // Drops MainHelpNew, then runs MainHelpStore's create statement, so anything kept in
        // MainHelpNew is gone after this step.
        if (null == db)
        {
            Log.warn(true, TAG, "db is null.");
            return;
        }
        
        try
        {
            // 删除帮助菜单相关表
            db.execSQL("DROP TABLE IF EXISTS MainHelpNew");
            // 新增帮助菜单相关表
            db.execSQL(MainHelpStore.CREATE_TABLE_SQL);
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion11 create table exception");
        }
    }
    
    /**
     * set Security label
     *
     * @param db database
     */
    public void upgradeDbToVersion12(SQLiteDatabase db)
    {
        // Relabels the file only. The result is ignored, so a null context does not stop the
        // upgrade.
        if (null == db)
        {
            Log.warn(true, TAG, "db is null.");
            return;
        }
        
        // 设置数据库文件安全标签
        isSetSecurityLabelSuccess();
    }
    
    /**
     * create subsystem profile table
     *
     * @param db database
     */
    public void upgradeDbToVersion13(SQLiteDatabase db)
    {
        // Adds the table that createTables also creates, so that files upgraded past 13 and fresh
        // files match.
        if (null == db)
        {
            Log.warn(true, TAG, "db is null.");
            return;
        }
        
        try
        {
            // 新增subsystem profile表
            db.execSQL(SubsystemProfileDbManager.CREATE_TABLE_SQL);
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion13 create table exception");
        }
    }
    
    /**
     * add hichainSalt column in device local control table
     *
     * @param db database
     */
    public void upgradeDbToVersion14(SQLiteDatabase db)
    {
        // In SQLite, ADD COLUMN fails when the column already exists. That error is only logged,
        // so running this step on such a table leaves it unchanged.
        if (null == db)
        {
            Log.warn(true, TAG, "db is null.");
            return;
        }
        
        try
        {
            // 新增hichainSalt列
            db.execSQL("ALTER TABLE DeviceLocalControl ADD COLUMN hichainSalt NVARCHAR(64);");
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion14 update localtable error");
        }
    }
    
    /**
     * reset Security label
     *
     * @param db database
     */
    public void upgradeDbToVersion15(SQLiteDatabase db)
    {
        // Repeats the labelling done at version 12. It uses the same label choice as onCreate and
        // also ignores the result.
        if (null == db)
        {
            Log.warn(true, TAG, "db is null.");
            return;
        }
        
        // 设置数据库文件安全标签
        isSetSecurityLabelSuccess();
    }
    
    /**
     * add DeviceIntentHelp table
     *
     * @param db database
     */
    public void upgradeDbToVersion16(SQLiteDatabase db)
    {
        // Creates the table from DeviceIntentHelpMgr's constant statement.
        if (null == db)
        {
            Log.warn(true, TAG, "db is null.");
            return;
        }

        try
        {
            // 新增DeviceIntentHelp表
            db.execSQL(DeviceIntentHelpMgr.CREATE_TABLE_SQL);
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion16 create table exception");
        }
    }

    /**
     * create healthSummaryTable table
     *
     * @param database database
     */
    public void upgradeDbToVersion17(SQLiteDatabase database)
    {
        // Uses the same runtime statement that createTables uses for this table.
        if (null == database)
        {
            Log.warn(true, TAG, "database is null.");
            return;
        }

        try
        {
            // create healthSummaryTable table
            database.execSQL(HealthSummaryManager.getInstance().getCreateTableSql());
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion17 create table exception");
        }
    }

    /**
     * create healthSleepReport table
     *
     * @param database database
     */
    public void upgradeDbToVersion18(SQLiteDatabase database)
    {
        // Each health step runs its statement inside its own try block, so a failure here does not
        // stop steps 19 to 21.
        if (null == database)
        {
            Log.warn(true, TAG, "database is null");
            return;
        }

        try
        {
            // create healthSleepReport table
            database.execSQL(HealthSleepReportManager.getInstance().getCreateTableSql());
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion18 create table exception");
        }
    }
    
    /**
     * create hihealthEvent
     *
     * @param database database
     */
    public void upgradeDbToVersion19(SQLiteDatabase database)
    {
        // Version 21 runs the same create statement again after dropping healthServiceEvent.
        if (null == database)
        {
            Log.warn(true, TAG, "database is null");
            return;
        }
        
        try
        {
            // create hihealthEvent
            database.execSQL(HealthEventDatabaseManager.CREATE_TABLE_SQL);
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion19 create table exception");
        }
    }
    
    /**
     * create sleepDetail/sleepFragment
     *
     * @param database database
     */
    public void upgradeDbToVersion20(SQLiteDatabase database)
    {
        // Both statements share one try block. If the sleep detail create fails, the sleep
        // fragment create is skipped for this upgrade.
        if (null == database)
        {
            Log.warn(true, TAG, "database is null");
            return;
        }
        
        try
        {
            // create sleepDetail
            database.execSQL(HealthSleepDetailManager.getInstance().getCreateTableSql());
            // create sleepFragment
            database.execSQL(HealthSleepFragmentManager.getInstance().getCreateTableSql());
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion20 create table exception");
        }
    }

    /**
     * create HealthEventDatabase
     *
     * @param database database
     */
    public void upgradeDbToVersion21(SQLiteDatabase database)
    {
        // Drops healthServiceEvent, then reruns HealthEventDatabaseManager's create statement. On
        // a file that came up through step 19, this runs that statement a second time.
        if (null == database)
        {
            Log.warn(true, TAG, "database is null");
            return;
        }

        try
        {
            // delete exist table
            database.execSQL("DROP TABLE IF EXISTS healthServiceEvent");
            // create HealthEventDatabase table
            database.execSQL(HealthEventDatabaseManager.CREATE_TABLE_SQL);
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion21 create table exception");
        }
    }
    
    /**
     * create DeviceManager table
     * 
     * @param db SQLiteDatabase
     */
    public void upgradeDbToVersion3(SQLiteDatabase db)
    {
        // Uses two separate try blocks, so a failed table create does not prevent the column from
        // being added, and the reverse.
        if (null == db)
        {
            Log.warn(true, TAG, "upgradeDbToVersion3, database is null.");
            return;
        }
        
        try
        {
            db.execSQL(DeviceManager.getInstance().getCreateTableSql());
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion3 create device table exception");
        }
        
        try
        {
            // A failure here is logged at info level, not error level, unlike the create above.
            db.execSQL("ALTER TABLE DeviceLocalControl ADD COLUMN localCustomInfo NTEXT;");
        }
        catch (SQLException ex)
        {
            Log.info(true, TAG, "upgradeDbToVersion3 update localtable error");
        }
    }
    
    /**
     * 数据库升级到版本4
     *
     * @param db SQLiteDatabase
     */
    public void upgradeDbToVersion4(SQLiteDatabase db)
    {
        // 新增关联组表
        if (null == db)
        {
            // The null check comes first, so a null database skips both the table create and the
            // column flag below.
            Log.warn(true, TAG, "ServiceGroupManager database invalid");
            return;
        }
        
        try
        {
            db.execSQL(ServiceGroupManager.CREATE_TABLE_SQL);
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion4 create table exception");
        }
        
        try
        {
            // Adds chatMenuContent to DeviceConfigTable. Failure is logged at info level.
            db.execSQL("ALTER TABLE DeviceConfigTable ADD COLUMN chatMenuContent NTEXT;");
        }
        catch (SQLException ex)
        {
            Log.info(true, TAG, "upgradeDbToVersion4 update deviceconfigtable error");
        }
        // Set after either outcome of the ALTER above, so DeviceConfigDbManager is told the
        // columns changed even if the add failed.
        DeviceConfigDbManager.setColumnChanged(true);
    }
    
    /**
     * update the value of HILINKSVC_PRIVACY_STATE_KEY to true
     * 
     * @param db SQLiteDatabase
     */
    public void upgradeDbToVersion5(SQLiteDatabase db)
    {
        // Does not use the database at all. It only rewrites a shared preference, so it still runs
        // when db is null but stops without effect when there is no context.
        Context context = DeviceEnvironment.getContext();
        if (null == context)
        {
            Log.error(true, TAG, "SharedPreferenceIfNeed context is null");
            return;
        }
        SharedPreferences preference = context.getSharedPreferences(SIGN_INFO_PREFERENCE,
                Context.MODE_PRIVATE);
        if (null == preference)
        {
            return;
        }
        
        // The default true also covers a missing key. For example, an absent key reads as true and
        // is written back as an explicit true. A stored false reads as false and is left
        // unchanged.
        boolean isPrivacyStateTrue = preference.getBoolean(HILINKSVC_PRIVACY_STATE_KEY, true);
        Log.info(true, TAG, "upgradeDbToVersion5 update privacyState: ", isPrivacyStateTrue);
        if (isPrivacyStateTrue)
        {
            SharedPreferences.Editor editor = preference.edit();
            editor.putBoolean(HILINKSVC_PRIVACY_STATE_KEY, true);
            // commit writes synchronously during the upgrade, and its boolean result is ignored.
            editor.commit();
        }
    }
    
    /**
     * 数据库升级到版本6
     *
     * @param db SQLiteDatabase
     */
    public void upgradeDbToVersion6(SQLiteDatabase db)
    {
        // Creates the table from AbilityHelpManager's runtime statement, which createTables also
        // uses.
        if (null == db)
        {
            Log.warn(true, TAG, "db is null.");
            return;
        }
        
        try
        {
            db.execSQL(AbilityHelpManager.getInstance().getCreateTableSql());
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion6 create table exception");
        }
    }
    
    /**
     * 数据库升级到版本7
     *
     * @param db SQLiteDatabase
     */
    public void upgradeDbToVersion7(SQLiteDatabase db)
    {
        // Creates the table from AbilityProfileManager's runtime statement.
        if (null == db)
        {
            Log.warn(true, TAG, "db is null.");
            return;
        }
        
        try
        {
            db.execSQL(AbilityProfileManager.getInstance().getCreateTableSql());
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion7 create table exception");
        }
    }
    
    /**
     * add hichainKey and hichainVersion columns in device local control table
     * 
     * @param db SQLiteDatabase
     */
    public void upgradeDbToVersion8(SQLiteDatabase db)
    {
        // Both ALTER statements share one try block. If the first fails, for example because
        // hichainKey already exists, then hichainVersion is not added in this step.
        if (null == db)
        {
            Log.warn(true, TAG, "db is null.");
            return;
        }
        
        try
        {
            // 新增hichainKey列
            db.execSQL("ALTER TABLE DeviceLocalControl ADD COLUMN hichainKey NVARCHAR(64);");
            // 新增hichainVersion列
            db.execSQL("ALTER TABLE DeviceLocalControl ADD COLUMN hichainVersion integer;");
        }
        catch (SQLException ex)
        {
            Log.info(true, TAG, "upgradeDbToVersion8 update localtable error");
        }
    }
    
    /**
     * 数据库升级到版本9
     * 
     * @param db database
     */
    public void upgradeDbToVersion9(SQLiteDatabase db)
    {
        // Runs four creates in one try block. The first failure skips all the creates after it,
        // and the error is only logged.
        if (null == db)
        {
            Log.warn(true, TAG, "db is null.");
            return;
        }
        
        try
        {
            // 新增帮助菜单相关表
            db.execSQL(HomeSkillHelpDbManager.CREATE_TABLE_SQL);
            // 新增帮助菜单相关表
            db.execSQL(SkillServiceHelpDbManager.CREATE_TABLE_SQL);
            // 新增帮助菜单相关表
            db.execSQL(IntentActionDbManager.CREATE_TABLE_SQL);
            // 新增技能相关表
            db.execSQL(HomeSkillDbManager.getInstance().getCreateTableSql());
        }
        catch (SQLException ex)
        {
            Log.error(true, TAG, "upgradeDbToVersion9 create table exception");
        }
    }
}
