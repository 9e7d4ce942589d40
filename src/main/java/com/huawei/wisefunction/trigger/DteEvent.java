/*
 * Registers a vehicle data trigger by creating tasks in CockpitDataManager through DteControl, and
 * records their ids so that a later registration or unregistration can delete them. register reads
 * the "settings" object and maps its operator string to an Operators value. It creates a forward
 * task, plus an inverse task when "duration" is "1", activates them, and stores the ids with
 * setTaskId. After that it deletes the tasks of the earlier registration found in EventCacheDao by
 * identifier. unregister looks up the same cached entry, calls replaceCachedEvent and deletes each
 * task listed there.
 */
package com.huawei.wisefunction.trigger;

import android.app.Application;
import android.text.TextUtils;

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
 * 车机数据触发事件
 */
public class DteEvent extends EventRegistrar {

    /**
     * Returns true only after every required task is created and activated. Tasks created before a
     * later failure are deleted, and remote or number-format errors end in false, while an unknown
     * operator leaves as FgcActionException.
     */
    @Override
    public boolean register() {
        Map argMap = getArgMap();
        if (argMap == null) {
            Logger.error("FGC_Event", "DteEvent register args map is null");
            return false;
        }

        // 获取上下文
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Event", "illegal context");
            return false;
        }
        Thread thread = Thread.currentThread();

        // 查询已注册的任务
        String identifierId = null;
        String registeredTaskId = null;
        // The identifier is built and sanitized exactly as in unregister so both find the same
        // cache row. The task ids read here belong to the previous registration and are deleted
        // only after the new tasks are active.
        identifierId = AwarenessFenceRegistry.getInstance().sanitizeIdentifier(buildIdentifier());
        EventCache eventCache = EventCacheDao.getInstance().getByIdentifier(identifierId);
        if (eventCache != null) {
            registeredTaskId = eventCache.getTaskId();
        }
        Logger.info("FGC_Event", "dteEvent register, registeredTaskId#" + registeredTaskId);

        // 获取触发条件
        JSONObject settingsObject = (JSONObject) argMap.get("settings");
        if (settingsObject == null) {
            Logger.error("FGC_Event", "settings is null");
            return false;
        }

        try {
            String setKey = settingsObject.getString("setkey");
            String option = settingsObject.getString("option");
            String dualTrigger = settingsObject.getString("duration");
            // Only the exact string "1" enables the inverse task; a blank or any other value gives
            // a single forward task.
            boolean createInverseTask = !StringUtils.isBlank(dualTrigger) ? dualTrigger.equals("1") : false;
            // Both unknown-operator cases throw FgcActionException with code -712, which the outer
            // catch does not handle, so it leaves register.
            if (StringUtils.isBlank(option)) {
                Logger.error("FGC_Event", "dteEvent register, unknown operator#" + option);
                throw new FgcActionException(-712, "dteEvent register unknown operator");
            }
            Operators operators = DteControl.operatorMap.get(option);
            if (operators == null) {
                Logger.error("FGC_Event", "dteEvent register, unknown operator" + option);
                throw new FgcActionException(-712, "dteEvent register unknown operator");
            }

            // 创建正向事件任务
            String tasksId = DteControl.createTask(application, setKey, operators, option, settingsObject.get("values"));
            if (TextUtils.isEmpty(tasksId)) {
                Logger.error("FGC_Event", "DteEvent register tasks failed, delete it");
                return false;
            }
            if (createInverseTask) {
                // 创建反向事件任务
                JSONObject eventMessageObject = new JSONObject();
                // Symbol and operator are looked up in separate maps and only the operator is
                // checked; since the forward task already exists, it is deleted before throwing.
                String inverseSymbolOption = DteControl.inverseSymbolMap.get(option);
                Operators inverseOperators = DteControl.inverseOperatorMap.get(option);
                if (inverseOperators == null) {
                    Logger.error("FGC_Event", "dteEvent register, unknown operator" + inverseSymbolOption);
                    deleteCreatedTask(application, tasksId);
                    throw new FgcActionException(-712, "dteEvent register unknown operator");
                }
                String inverseTasksId = null;
                // Starting at null lets deleteCreatedTask skip the inverse id when createTask
                // itself throws, so only the forward task is removed.
                try {
                    inverseTasksId = DteControl.createTask(application, setKey, inverseOperators, inverseSymbolOption, settingsObject.get("values"));
                    if (TextUtils.isEmpty(inverseTasksId)) {
                        CockpitDataManager.getInstance(application).deleteTask(tasksId);
                        Logger.error("FGC_Event", "DteEvent register tasks failed, delete them");
                        return false;
                    }
                    HiAnalyticsReporter.getInstance().logDebug(thread.getName() + "DteEvent register identifierId#" + StringUtils.maskSensitive(identifierId) + ", tasksId#" + StringUtils.maskSensitive(tasksId) + ",#" + StringUtils.maskSensitive(inverseTasksId));
                    // Activation happens only after both tasks exist. If either activation fails,
                    // both are deleted and the exception is rethrown to the outer catch, which
                    // returns false.
                    CockpitDataManager.getInstance(application).activeTask(tasksId);
                    CockpitDataManager.getInstance(application).activeTask(inverseTasksId);
                } catch (DteRemoteException | NumberFormatException e) {
                    deleteCreatedTask(application, tasksId);
                    deleteCreatedTask(application, inverseTasksId);
                    throw e;
                }
                // 创建成功
                setTaskId(tasksId + "," + inverseTasksId);
                eventMessageObject.put("positive", tasksId);
                eventMessageObject.put("opposite", inverseTasksId);
                // The event message is JSON of the form {"positive": forward id, "opposite":
                // inverse id}.
                setEventMessage(eventMessageObject.toJSONString());
                cacheEventType("dteEvent");
                // 移除已注册的任务
                if (!TextUtils.isEmpty(registeredTaskId)) {
                    // Old ids are deleted one at a time and each response is logged; a single-task
                    // entry such as "12" yields one deletion.
                    for (String taskId : registeredTaskId.split(",")) {
                        String result = CockpitDataManager.getInstance(application).deleteTask(taskId);
                        HiAnalyticsReporter.getInstance().logDebug(thread.getName() + "DteEvent register, delete old task, deleteTask:" + taskId + " response#" + result);
                    }
                }
                return true;
            } else {
                HiAnalyticsReporter.getInstance().logDebug(thread.getName() + "DteEvent register identifierId#" + StringUtils.maskSensitive(identifierId) + ", taskId#" + StringUtils.maskSensitive(tasksId));
                if (!TextUtils.isEmpty(tasksId)) {
                    try {
                        // A failing activation deletes the task just created and rethrows to the
                        // outer catch, leaving no inactive task behind.
                        CockpitDataManager.getInstance(application).activeTask(tasksId);
                    } catch (DteRemoteException e) {
                        deleteCreatedTask(application, tasksId);
                        throw e;
                    }
                    setTaskId(tasksId);
                    cacheEventType("dteEvent");
                    // 移除已注册的任务
                    if (!TextUtils.isEmpty(registeredTaskId)) {
                        for (String taskId : registeredTaskId.split(",")) {
                            String result = CockpitDataManager.getInstance(application).deleteTask(taskId);
                            HiAnalyticsReporter.getInstance().logDebug(thread.getName() + "DteEvent register, delete old task, deleteTask:" + taskId + " response#" + result);
                        }
                    }
                    return true;
                } else {
                    Logger.error("FGC_Event", "DteEvent register, taskId invalid");
                    return false;
                }
            }
        } catch (DteRemoteException | NumberFormatException e) {
            Logger.error("FGC_Event", "createTask or activeTask error #" + e);
        }
        return false;
    }

    @Override
    public void unregister() {
        Map argMap = getArgMap();
        if (argMap == null) {
            Logger.error("FGC_Event", "DteEvent unregister, args map is null");
            return;
        }

        // 获取上下文
        Application application = AndroidUtil.getApplication();
        if (application == null) {
            Logger.error("FGC_Event", "illegal context");
            return;
        }

        try {
            String identifierId = AwarenessFenceRegistry.getInstance().sanitizeIdentifier(buildIdentifier());
            String taskId = null;
            EventCache eventCache = null;
            eventCache = EventCacheDao.getInstance().getByIdentifier(identifierId);
            if (eventCache != null) {
                taskId = eventCache.getTaskId();
            }
            Thread thread = Thread.currentThread();
            HiAnalyticsReporter.getInstance().logDebug(thread.getName() + "DteEvent unregister, identifier#" + StringUtils.maskSensitive(identifierId) + " ,taskId#" + StringUtils.maskSensitive(taskId));
            // replaceCachedEvent runs before the remote deletions, and the task ids were already
            // read from the cache entry above.
            replaceCachedEvent();
            // 移除已注册的任务
            if (!TextUtils.isEmpty(taskId)) {
                // A DteRemoteException from one deletion ends the loop, and is caught below and
                // logged, so later ids in the list are not deleted.
                for (String id : taskId.split(",")) {
                    String result = CockpitDataManager.getInstance(application).deleteTask(id);
                    HiAnalyticsReporter.getInstance().logDebug(thread.getName() + "DteEvent unregister, deleteTask:" + StringUtils.maskSensitive(id) + " response#" + result);
                }
            }
        } catch (DteRemoteException e) {
            Logger.error("FGC_Event", "DteEvent unregister, deleteTask DteRemoteException");
        }
    }

    /**
     * Cleanup helper: a null or empty id is ignored and a DteRemoteException is only logged, so
     * cleanup never replaces the error being rethrown by register.
     */
    private static void deleteCreatedTask(Application application, String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        try {
            CockpitDataManager.getInstance(application).deleteTask(taskId);
        } catch (DteRemoteException e) {
            Logger.error("FGC_Event", "DteEvent register, deleteTask DteRemoteException");
        }
    }
}
