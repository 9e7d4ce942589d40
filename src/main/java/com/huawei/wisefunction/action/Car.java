/*
 * Counts how many times a flow has been triggered, using a car start timestamp from a snapshot
 * query and trigger records from the local database. getTriggerCountAfterStarted takes the flow id
 * from the event, or from a String "id" input parameter when one is present. It then fetches the
 * timestamp through getCarStartTimestamp, derives a time bound from it, and returns the number of
 * matching records.
 */
package com.huawei.wisefunction.action;

import com.huawei.wisefunction.action.util.SnapshotQuery;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.sqlite.TriggerRecordDao;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Car extends AbstractAction {
    /**
     * Data id passed to SnapshotQuery.queryBundle to select which snapshot bundle is read.
     */
    public static final int CAR_START_DATA_ID = 100000213;

    public final long getCarStartTimestamp() {
        SnapshotQuery snapshotQuery = new SnapshotQuery();
        JSONObject bundleJson = snapshotQuery.queryBundle(CAR_START_DATA_ID, new JSObject());
        try {
            // getLong throws JSONException when "Timestamp" is absent or not numeric. That
            // exception is logged and rethrown as FgcActionException, so callers never receive a
            // default value.
            long timestamp = bundleJson.getLong("Timestamp");
            Logger.info("FGC_Action", "car start timestamp#" + timestamp);
            return timestamp;
        } catch (JSONException e) {
            Logger.error("FGC_Action", "get car start timestamp#" + "JSONException");
            throw new FgcActionException("get car start timestamp#JSONException");
        }
    }

    /**
     * query flow trigger times after car started
     *
     * @param flow flow to be queried
     * @return trigger times
     * @throws FgcActionException fgc action exception
     */
    public int getTriggerCountAfterStarted(Event flow, JSObject parameters) throws FgcActionException {
        JSObject param = AbstractAction.getInputParams(parameters);
        String flowId = flow.getFlowId();
        // Only a String "id" overrides the event's flow id. Any other type, or no value, keeps
        // flow.getFlowId().
        if (param.get("id") instanceof String) {
            flowId = param.getString("id");
        }
        Logger.info("FGC_Action",
                "getTriggerCountAfterStarted,flowId#" + StringUtils.maskSensitive(flowId));
        long carStartTimestamp = getCarStartTimestamp();
        long startTime = System.currentTimeMillis() - carStartTimestamp;
        List<?> records = TriggerRecordDao.getInstance().queryTimestampsByFlow(flowId, startTime);
        // The result is simply the number of records returned, with each record counted once.
        int res = records.size();
        InfoLogger.logInfoWithNumber("trigger count after car started#", res, "FGC_Action");
        return res;
    }
}
