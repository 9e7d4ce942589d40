/*
 * Writes one strategy row on a background thread, encrypting the policy first, and logs whether
 * the expected row count was written.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.ContentValues;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;

import java.util.ArrayList;
import java.util.List;

import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;

class OhsDeviceControlStrategyUpdateTask implements Runnable {
    /**
     * The same object that updateDatabase has just put into sCache; it is read only when run
     * executes.
     */
    final OhsDeviceControlStrategyDbManager.OhsDeviceControlStrategyTable table;

    OhsDeviceControlStrategyUpdateTask(OhsDeviceControlStrategyDbManager.OhsDeviceControlStrategyTable ohsDeviceControlStrategyTable) {
        table = ohsDeviceControlStrategyTable;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        // These literal keys must match the column constants in OhsDeviceControlStrategyDbManager,
        // which are private there.
        values.put("nfcTagId", table.getNfcTagId());
        // Only the encrypted form reaches the table; convertToTable decrypts it when the row is
        // loaded.
        values.put("policy", AesCbcCryptUtils.encrypt(table.getPolicy()));
        values.put("ttl", table.getTtL());

        List<ContentValues> addValues = new ArrayList<ContentValues>();
        addValues.add(values);

        long count = DatabaseUtil.deleteAndInsert(
                OhsDeviceControlStrategyDbManager.getDatabase(),
                "OhsDeviceControlStrategyTable",
                addValues,
                null,
                null);

        // With one row in the list, a count below 1 means the insert did not land. This is only
        // logged, and sCache keeps the row in either case.
        if (count < addValues.size()) {
            Log.warn(
                    true,
                    OhsDeviceControlStrategyDbManager.TAG,
                    "update fa control strategy db fail. count = ",
                    count);
        } else {
            Log.info(
                    true,
                    OhsDeviceControlStrategyDbManager.TAG,
                    "update device manager strategy data to db success, ttl = ",
                    table.getTtL());
        }
    }
}
