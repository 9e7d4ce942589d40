/*
 * Background job that writes the action-name-to-JSON map built by ServiceGroupManager.set into the
 * ServiceGroup table, then stamps the save time that isOverTime reads.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.ContentValues;

import com.huawei.iotplatform.appcommon.base.openapi.utils.DatabaseUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ServiceGroupSaveTask implements Runnable
{
    final ServiceGroupManager manager;

    /**
     * Raw map whose keys are action names and whose values are JSON strings; run casts both to
     * String.
     */
    final ConcurrentHashMap serviceGroupStringMap;

    public ServiceGroupSaveTask(ServiceGroupManager manager, ConcurrentHashMap serviceGroupStringMap)
    {
        this.manager = manager;
        this.serviceGroupStringMap = serviceGroupStringMap;
    }

    @Override
    public void run()
    {
        List<ContentValues> addValues = new ArrayList<>();
        Iterator iterator = serviceGroupStringMap.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            ContentValues values = new ContentValues();
            // Literal column names that must match ServiceGroupManager's private constants.
            values.put("actionName", (String)entry.getKey());
            values.put("content", (String)entry.getValue());
            addValues.add(values);
        }

        // Builds one ContentValues row per action; the result of the write is not checked.
        DatabaseUtil.deleteAndInsert(manager.getDatabase(), "ServiceGroup", addValues, null, null);
        // The timestamp is written whatever the write's outcome, under the same key as
        // KEY_SERVICE_GROUP, and it restarts the eight-hour interval.
        SharedPreferencesUtil.setLong("ServiceGroup", System.currentTimeMillis());
    }
}
