/*
 * Keeps health service summaries in a cache backed by the "healthServiceSummary" SQLite table,
 * relying on the BaseCache superclass for storage and lookup. Entries are keyed by the home id
 * inside each summary's home info. The overridden put and set calls pick the persistence flag from
 * DatabaseUtil before handing off to the base class. getHealthSummary filters the cached list by
 * home, and a holder class supplies one shared instance.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.homebase.db.BaseCache;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.HsHomeInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.HsSummaryEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceEnvironment;

public class HealthSummaryManager extends BaseCache<HsSummaryEntity> {
    private static final String TAG = "HealthSummaryManager";

    private static final String TABLE_NAME = "healthServiceSummary";

    @Override
    public Class<HsSummaryEntity> getDataClass() {
        return HsSummaryEntity.class;
    }

    @Override
    public String getKeyField(HsSummaryEntity value) {
        // A missing entity or missing home info yields an empty key instead of a
        // NullPointerException.
        if (value == null || value.getHomeInfo() == null) {
            return "";
        }

        return value.getHomeInfo().getHomeId();
    }

    /**
     * Save HsSummaryEntity to cache and database.
     *
     * @param value value
     */
    @Override
    public void put(HsSummaryEntity value) {
        // The boolean passed to the base class is the negation of
        // DatabaseUtil.isLimitDataBaseSave(), so that global setting decides which base-class path
        // runs; the two overloads below pass the same flag.
        put(value, !DatabaseUtil.isLimitDataBaseSave());
    }

    @Override
    public void put(List<HsSummaryEntity> values) {
        put(values, !DatabaseUtil.isLimitDataBaseSave());
    }

    @Override
    public void set(List<HsSummaryEntity> values) {
        set(values, null, !DatabaseUtil.isLimitDataBaseSave());
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // Callers get null from this method when there is no application context or when the
        // helper throws SQLiteException.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            Log.error(true, TAG, "context invalid");
            return null;
        }

        SQLiteDatabase db = null;

        try {
            db = HomeBaseDbHelper.getInstance(context).getDatabase();
        } catch (SQLiteException exception) {
            Log.error(true, TAG, "getDatabase error");
        }

        return db;
    }

    /**
     * Get HealthSummaryManager instance.
     *
     * @return HealthSummaryManager
     */
    public static HealthSummaryManager getInstance() {
        // The instance is created when the holder class is first initialized, which the JVM does
        // once, on the first call here.
        return HealthSummaryMangerHolder.INSTANCE;
    }

    /**
     * Get all HsSummaryEntity of a home.
     *
     * @param homeId homeId
     * @return List<HsSummaryEntity>
     */

    public List<HsSummaryEntity> getHealthSummary(String homeId) {
        // An empty or null homeId returns the base-class list unfiltered, including any null
        // entries in it.
        List<HsSummaryEntity> summaryEntities = get();
        if (TextUtils.isEmpty(homeId)) {
            return summaryEntities;
        }

        // Example: with cached summaries for homes "h1", "h2" and one with no home info, homeId
        // "h1" returns a list holding only the "h1" summary.
        List<HsSummaryEntity> allHomeSummary = new ArrayList<>();
        for (HsSummaryEntity summaryEntity : summaryEntities) {
            if (summaryEntity == null) {
                continue;
            }

            HsHomeInfoEntity homeInfoEntity = summaryEntity.getHomeInfo();
            if (homeInfoEntity != null && homeId.equals(homeInfoEntity.getHomeId())) {
                allHomeSummary.add(summaryEntity);
            }
        }

        return allHomeSummary;
    }

    public static class HealthSummaryMangerHolder {
        private static final HealthSummaryManager INSTANCE = new HealthSummaryManager();

        private HealthSummaryMangerHolder() {
        }
    }
}
