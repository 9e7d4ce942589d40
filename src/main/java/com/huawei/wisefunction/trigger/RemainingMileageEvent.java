/*
 * Turns a remaining-range condition into three cockpit data tasks, one each for the WLTC,
 * composite and CLTC range flags of the chosen range kind. It keeps their ids in one event cache
 * row under the sanitized identifier. register reads the ids saved by an earlier registration and
 * creates the new tasks. It deletes an old task only once its replacement was created, and keeps
 * the old id when a create fails, before saving the row. unregister reads the same row and deletes
 * every task id it finds, and removeTask does each deletion.
 */
package com.huawei.wisefunction.trigger;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.CockpitDataManager;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition.Operators;
import com.huawei.hmsauto.intelligence.exception.DteRemoteException;
import com.huawei.wisefunction.action.DteControl;
import com.huawei.wisefunction.bean.EventCache;
import com.huawei.wisefunction.engine.EventRegistrar;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.hianalytics.HiAnalyticsReporter;
import com.huawei.wisefunction.sqlite.EventCacheDao;
import com.huawei.wisefunction.trigger.utils.AwarenessFenceRegistry;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;

import java.util.Map;

/**
 * RemainingMileageEvent
 */
public class RemainingMileageEvent extends EventRegistrar {
    /**
     * 续航里程细分类型，total:总续航，fuel:剩余燃油续航，battery:剩余电量续航
     */
    public static final String TOTAL_TYPE = "total";

    public static final String FUEL_TYPE = "fuel";

    public static final String BATTERY_TYPE = "battery";

    /**
     * Stored as the cache row's task id because one row stands for three tasks; the real ids live
     * in the row's event message under the keys wltcTaskId, compositeTaskId and cltcTaskId.
     */
    public static final String COMPOUNDED_TASK_ID = "compounded_event_remaining_mileage";

    /**
     * 本次注册创建的 WLTC、综合、CLTC 续航任务ID
     */
    public String wltcTaskId;

    /**
     * Like wltcTaskId and cltcTaskId, set by register and read by saveEventCache; after register
     * it holds the new id, or the earlier cached id when creating failed.
     */
    public String compositeTaskId;

    public String cltcTaskId;

    @Override
    public boolean register() {
        // A missing args map or application returns false before any task is created or any cache
        // row is written.
        Map argMapReg = getArgMap();
        if (argMapReg == null) {
            Logger.error("FGC_Event", "DteEvent register args map is null");
            return false;
        }
        Application applicationReg = AndroidUtil.getApplication();
        if (applicationReg == null) {
            Logger.error("FGC_Event", "illegal context");
            return false;
        }

        Thread thread = Thread.currentThread();
        boolean wltcTaskSuc;
        boolean compositTaskSuc;
        boolean cltcTaskSuc;
        // Built the same way as in saveEventCache, so this lookup finds the row a previous
        // register saved.
        String identifier = AwarenessFenceRegistry.RegistryHolder.getInstance().sanitizeIdentifier(buildIdentifier());
        String registeredWltcTaskId = null;
        String registeredCompoTaskId = null;
        String registeredCltcTaskId = null;
        // With no cached row all three earlier ids stay null, so every task below is treated as a
        // first registration and nothing is deleted.
        EventCache eventCache = EventCacheDao.getInstance().getByIdentifier(identifier);
        if (eventCache != null) {
            // 读取缓存中已注册的 wltcTaskId， compositeTaskId，cltcTaskId
            try {
                // A parse failure is only logged; the ids stay null and registration continues
                // without removing any earlier task.
                JSONObject remainingMileage = JSON.parseObject(eventCache.getEventMessage());
                registeredWltcTaskId = remainingMileage == null ? null : remainingMileage.getString("wltcTaskId");
                registeredCompoTaskId = remainingMileage == null ? null : remainingMileage.getString("compositeTaskId");
                registeredCltcTaskId = remainingMileage == null ? null : remainingMileage.getString("cltcTaskId");
            } catch (JSONException e) {
                Logger.error("FGC_Event", "RemainingMileageEvent queryRegisteredTaskId#JSONException");
            }
        }
        HiAnalyticsReporter.ReporterHolder.getInstance().logDebug(thread.getName()
                + "RemainingMileageEvent register, registeredTaskId WLTC#" + registeredWltcTaskId
                + ", Composite" + registeredCompoTaskId + ", CLTC#" + registeredCltcTaskId);

        // The settings object supplies setkey (range kind), option (comparison operator) and
        // values; the same values are passed to all three tasks.
        JSONObject settingsObj = (JSONObject) argMapReg.get("settings");
        String setKey = (String) settingsObj.get("setkey");
        String operator = (String) settingsObj.get("option");
        // A blank or unmapped operator throws rather than returning false, so no task is created
        // and the cache is left unchanged.
        if (StringUtils.isBlank(operator)) {
            Logger.error("FGC_Event", "RemainingMileageEvent register, unknown operator#" + operator);
            throw new FgcActionException(-717,
                    "RemainingMileageEvent register unknown operator");
        }
        // Both the looked-up Operators and the raw option text are passed to createTask.
        Operators operators = DteControl.operatorMap.get(operator);
        if (operators == null) {
            Logger.error("FGC_Event", "RemainingMileageEvent register, unknown operator#" + operator);
            throw new FgcActionException(-717,
                    "RemainingMileageEvent register unknown operator");
        }

        String wltcRangeFlag;
        String compositRangeFlag;
        String cltcRangeFlag;
        // The range kind picks one flag triple; any other setkey throws before any task is
        // created.
        switch (setKey) {
            case TOTAL_TYPE:
                compositRangeFlag = "BATTERY_TOTAL_REMAINING_RANGE";
                wltcRangeFlag = "BATTERY_WLTC_TOTAL_REMAINING_RANGE";
                cltcRangeFlag = "BATTERY_CLTC_TOTAL_REMAINING_RANGE";
                break;
            case FUEL_TYPE:
                compositRangeFlag = "BATTERY_FUEL_REMAINING_RANGE";
                wltcRangeFlag = "BATTERY_WLTC_FUEL_REMAINING_RANGE";
                cltcRangeFlag = "BATTERY_CLTC_FUEL_REMAINING_RANGE";
                break;
            case BATTERY_TYPE:
                compositRangeFlag = "BATTERY_REMAINING_MILEAGE";
                wltcRangeFlag = "BATTERY_WLTC_REMAINING_RANGE";
                cltcRangeFlag = "BATTERY_CLTC_REMAINING_RANGE";
                break;
            default:
                Logger.error("FGC_Event", "RemainingMileageEvent register, unknown remainingMileageType#" + setKey);
                throw new FgcActionException(-717,
                        "RemainingMileageEvent register unknown operator");
        }
        // Each of the three tasks follows the same pattern: create, then delete the earlier task
        // only if the create gave an id, otherwise keep the earlier id. Example: cached WLTC id
        // "a", create returns "b", so "a" is deleted and "b" stored; if create returns empty, "a"
        // is kept and stays live.
        wltcTaskId = DteControl.createTask(applicationReg, wltcRangeFlag, operators, operator,
                settingsObj.get("values"));
        wltcTaskSuc = !TextUtils.isEmpty(wltcTaskId);
        if (wltcTaskSuc && !TextUtils.isEmpty(registeredWltcTaskId)) {
            removeTask(applicationReg, registeredWltcTaskId);
        } else if (!wltcTaskSuc) {
            wltcTaskId = registeredWltcTaskId;
        }
        // Composite task, handled exactly like the WLTC task above.
        compositeTaskId = DteControl.createTask(applicationReg, compositRangeFlag, operators, operator,
                settingsObj.get("values"));
        compositTaskSuc = !TextUtils.isEmpty(compositeTaskId);
        if (compositTaskSuc && !TextUtils.isEmpty(registeredCompoTaskId)) {
            removeTask(applicationReg, registeredCompoTaskId);
        } else if (!compositTaskSuc) {
            compositeTaskId = registeredCompoTaskId;
        }
        // CLTC task, handled exactly like the WLTC task above.
        cltcTaskId = DteControl.createTask(applicationReg, cltcRangeFlag, operators, operator,
                settingsObj.get("values"));
        cltcTaskSuc = !TextUtils.isEmpty(cltcTaskId);
        if (cltcTaskSuc && !TextUtils.isEmpty(registeredCltcTaskId)) {
            removeTask(applicationReg, registeredCltcTaskId);
        } else if (!cltcTaskSuc) {
            cltcTaskId = registeredCltcTaskId;
        }
        // Writes the ids this call produced, keeping the previous id for a failed create.
        saveEventCache();
        // True only if all three creates succeeded; a partial success still saved its new ids, so
        // false can leave some new tasks active and recorded.
        return wltcTaskSuc && compositTaskSuc && cltcTaskSuc;
    }

    @Override
    public void unregister() {
        // Returns quietly on missing args or application, leaving the tasks and the cache row in
        // place.
        Map argMapUnReg = getArgMap();
        if (argMapUnReg == null) {
            Logger.error("FGC_Event", "DteEvent unregister, args map is null");
            return;
        }
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Event", "illegal context");
            return;
        }

        boolean wltcTaskSuc;
        boolean compositTaskSuc;
        boolean cltcTaskSuc;
        String identifier = AwarenessFenceRegistry.RegistryHolder.getInstance().sanitizeIdentifier(buildIdentifier());
        String registeredWltcTaskId = null;
        String registeredCompoTaskId = null;
        String registeredCltcTaskId = null;
        // Same cached-id read as in register, so unregister deletes whatever the last register
        // saved.
        EventCache eventCache = EventCacheDao.getInstance().getByIdentifier(identifier);
        if (eventCache != null) {
            // 读取缓存中已注册的 wltcTaskId， compositeTaskId，cltcTaskId
            try {
                JSONObject remainingMileage = JSON.parseObject(eventCache.getEventMessage());
                registeredWltcTaskId = remainingMileage == null ? null : remainingMileage.getString("wltcTaskId");
                registeredCompoTaskId = remainingMileage == null ? null : remainingMileage.getString("compositeTaskId");
                registeredCltcTaskId = remainingMileage == null ? null : remainingMileage.getString("cltcTaskId");
            } catch (JSONException e) {
                Logger.error("FGC_Event", "RemainingMileageEvent queryRegisteredTaskId#JSONException");
            }
        }
        Logger.info("FGC_Event", "RemainingMileageEvent unregister, identifier#"
                + StringUtils.maskSensitive(identifier)
                + "taskId WLTC#" + registeredWltcTaskId
                + ", Composite" + registeredCompoTaskId
                + ", CLTC#" + registeredCltcTaskId);

        // The ids are already in local variables, so the deletions below do not depend on the
        // cache row after this call.
        replaceCachedEvent();
        // These flags only gate each deletion; unregister reports no result, and delete failures
        // show up only in removeTask's log.
        wltcTaskSuc = !TextUtils.isEmpty(registeredWltcTaskId);
        if (wltcTaskSuc) {
            removeTask(application, registeredWltcTaskId);
        }
        compositTaskSuc = !TextUtils.isEmpty(registeredCompoTaskId);
        if (compositTaskSuc) {
            removeTask(application, registeredCompoTaskId);
        }
        cltcTaskSuc = !TextUtils.isEmpty(registeredCltcTaskId);
        if (cltcTaskSuc) {
            removeTask(application, registeredCltcTaskId);
        }
    }

    /**
     * Deletes one task by id. A DteRemoteException is logged and swallowed, so the caller goes on
     * to the next id. The returned response text is only logged.
     */
    public final void removeTask(Context context, String removeTaskId) {
        Thread thread = Thread.currentThread();
        try {
            String deleteTaskResult = CockpitDataManager.getInstance(context).deleteTask(removeTaskId);
            HiAnalyticsReporter.ReporterHolder.getInstance()
                    .logDebug(thread.getName()
                            + "RemainingMileageEvent, delete task, deleteTask:"
                            + removeTaskId
                            + " response#" + deleteTaskResult);
        } catch (DteRemoteException e) {
            HiAnalyticsReporter.ReporterHolder.getInstance()
                    .logDebug(thread.getName() + "deleteTask or activeTask, DteRemoteException");
        }
    }

    /**
     * Writes one cache row describing this registration. The identifier must match the one
     * register and unregister look up. The event message holds the three current task ids, and a
     * null id reads back as null there.
     */
    public final void saveEventCache() {
        Thread thread = Thread.currentThread();
        EventCache registDteEventdCache = new EventCache();
        registDteEventdCache.setEventType("remainingMileageEvent");
        String sanitizeIdentifier = AwarenessFenceRegistry.RegistryHolder.getInstance()
                .sanitizeIdentifier(buildIdentifier());
        registDteEventdCache.setIdentifier(sanitizeIdentifier);
        registDteEventdCache.setFlowId(flowId);
        registDteEventdCache.setScenarioId(scenarioCardId);
        registDteEventdCache.setEventName(eventName);
        registDteEventdCache.setVirtualAppId(virtualAppId);
        // Stamped at save time, so each re-registration refreshes it.
        registDteEventdCache.setRegisterTimestamp(System.currentTimeMillis());
        registDteEventdCache.setEventAbstract(getEventAbstractCode());
        // 表达式
        registDteEventdCache.setEventExpression(getExpression());
        registDteEventdCache.setModelType(getModelType());
        registDteEventdCache.setTaskId(COMPOUNDED_TASK_ID);
        // These keys must match the getString keys used in register and unregister, or earlier
        // tasks would never be found for deletion.
        JSONObject eventMessageObj = new JSONObject();
        eventMessageObj.put("wltcTaskId", wltcTaskId);
        eventMessageObj.put("compositeTaskId", compositeTaskId);
        eventMessageObj.put("cltcTaskId", cltcTaskId);
        HiAnalyticsReporter.ReporterHolder.getInstance().logDebug(thread.getName()
                + "mileageEventRegister, wltcTaskId#" + wltcTaskId
                + ", compositeTaskId#" + compositeTaskId
                + ", cltcTaskId#" + cltcTaskId);
        registDteEventdCache.setEventMessage(eventMessageObj.toJSONString());
        EventCacheDao.getInstance().save(registDteEventdCache);
    }
}
