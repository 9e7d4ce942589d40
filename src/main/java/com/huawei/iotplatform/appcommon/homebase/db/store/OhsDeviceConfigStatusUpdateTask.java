/*
 * Runs on the thread pool from OhsDeviceConfigStatusDbManager.updateDatabase, turning one
 * in-memory row into ContentValues for the manager's table and logging a warning when fewer rows
 * are written than were given.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.ContentValues;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;

/**
 * Writes one config status row to the database, encrypting the device status.
 */
class OhsDeviceConfigStatusUpdateTask implements Runnable {
    public OhsDeviceConfigStatusUpdateTask(OhsDeviceConfigStatusDbManager.OhsDeviceConfigStatusTable table) {
        this.table = table;
    }

    final OhsDeviceConfigStatusDbManager.OhsDeviceConfigStatusTable table;

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        // These literal column names must stay equal to the manager's COLUMNS.
        values.put("nfcTagId", table.getNfcTagId());
        values.put("deviceStatus", AesCbcCryptUtils.encrypt(table.getDeviceStatus()));
        values.put("ttl", table.getTtL());

        List<ContentValues> entries = new ArrayList<>();
        entries.add(values);
        // Passes a null where clause with the single-entry list.
        long ret = DatabaseUtil
                .deleteAndInsert(OhsDeviceConfigStatusDbManager.getDatabase(), "OhsDeviceConfigStatusTable",
                        entries, null, null);
        // The list holds one entry, so any returned count below 1 counts as failure.
        if (ret < entries.size()) {
            Log.warn(true, OhsDeviceConfigStatusDbManager.TAG, "update configStatus db fail. count = ", ret);
        } else {
            Log.info(true, OhsDeviceConfigStatusDbManager.TAG, "update configStatus data to db success, ttl = ",
                    table.getTtL());
        }
    }
}
