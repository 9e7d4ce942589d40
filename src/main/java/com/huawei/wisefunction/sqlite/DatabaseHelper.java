/*
 * Opens the SQLite file fgc.db at schema version 4. It forwards the create and upgrade callbacks
 * from SQLiteOpenHelper to every listener held by ListenerRegistry, in the order they were added.
 * On creation it first tags the database file with a security level through a platform policy
 * manager, and it keeps going on devices that lack that API.
 */
package com.huawei.wisefunction.sqlite;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.huawei.fileprotect.HwSfpPolicyManager;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

/**
 * database helper,create instance
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * 初始版本号
     */
    public static final int VERSION_1 = 1;

    public static final int VERSION_2 = 2;

    /**
     * insert modelType field
     */
    public static final int VERSION_3 = 3;

    /**
     * 数据库存储插入任务ID字段
     */
    public static final int VERSION_4 = 4;

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion.
     * Each listener decides from that number which steps to run.
     */
    public static final int DB_VERSION = VERSION_4;

    public static final DatabaseHelper INSTANCE;

    public static DatabaseHelper getInstance() {
        return INSTANCE;
    }

    static {
        // Built once when the class is initialized. Without an Application the initializer throws,
        // and any later use of the class then fails with NoClassDefFoundError.
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            throw new IllegalStateException("application not init");
        }
        INSTANCE = new DatabaseHelper(application);
    }

    public DatabaseHelper(Context context) {
        super(context, "fgc.db", null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.info("FGC_TAG", "begin to create table");
        // The label is set on the database file before any listener creates tables. An empty path
        // from db.getPath() only logs an error.
        applySecurityLabel(AndroidUtil.getApplication(), "S1", 0, db.getPath());
        // Each registered listener gets onCreate with the same db, in the order it was added.
        ListenerRegistry.getInstance().dispatchCreate(listener -> listener.onCreate(db));
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        Logger.info("FGC_TAG", "success to open db");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Logger.info("FGC_TAG", "upgrade " + oldVersion + " to " + newVersion);
        // oldVersion and newVersion reach every listener unchanged, so each listener must handle
        // any gap between them itself.
        ListenerRegistry.getInstance().dispatchUpgrade(listener -> listener.onUpgrade(db, oldVersion, newVersion));
    }

    public final void applySecurityLabel(final Context context, final String level, final int categoryId,
            final String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            Logger.error("FGC_TAG", "get Database Path filePath is empty");
            return;
        }
        try {
            int result = HwSfpPolicyManager.getDefault().setLabel(context, filePath, "SecurityLevel", level,
                    categoryId);
            Logger.info("FGC_TAG", "HwSfpPolicyManager setLabel success#" + result);
        } catch (NoSuchMethodError | NoClassDefFoundError exception) {
            Logger.error("FGC_TAG", "HwSfpPolicyManager setLabel has no NoSuchMethodError");
        } catch (RuntimeException runtimeException) {
            Logger.error("FGC_TAG", "HwSfpPolicyManager setLabel throw RuntimeException");
        }
    }

    /**
     * create table list
     */
    public interface CreateCallback {
        /**
         * apply operation
         * @param lifeCycleListener apply target
         */
        void accept(TableLifecycleListener lifeCycleListener);
    }

    /**
     * upgrade table list
     */
    public interface UpgradeCallback {
        /**
         * apply operation
         * @param lifeCycleListener apply target
         */
        void accept(TableLifecycleListener lifeCycleListener);
    }
}
