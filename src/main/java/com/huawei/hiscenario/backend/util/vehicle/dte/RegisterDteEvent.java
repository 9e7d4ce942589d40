/*
 * Registers a cockpit-data task for a condition taken from the intent and keeps track of the task
 * id across calls. The condition JSON gives a data key (setKey) and a value (setValue); a task is
 * created that fires when that key equals the value, and then it is activated. The previous task,
 * whose id arrives in the same extra name, is deleted only after the new task is active, and the
 * new id is written to the outgoing intent. Any failed step returns early, leaving the old task
 * and the intent unchanged; only DteRemoteException and GsonUtilException are caught and logged.
 */
package com.huawei.hiscenario.backend.util.vehicle.dte;

import android.app.Service;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hiscenario.common.file.SecurityUtils;
import com.huawei.hiscenario.common.gson.GsonUtilException;
import com.huawei.hiscenario.common.gson.GsonUtils;
import com.huawei.hiscenario.common.gson.SafeGson;
import com.huawei.hiscenario.common.newlog.FastLogger;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.CockpitDataManager;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.cockpitdata.CockpitData;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition.Condition;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition.Conditions;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.condition.Operators;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.task.Task;
import com.huawei.hmsauto.intelligence.appmanager.cockpitdata.task.Tasks;
import com.huawei.hmsauto.intelligence.exception.DteRemoteException;
import com.huawei.secure.android.common.intent.SafeIntent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * RegisterDteEvent
 *
 */
public class RegisterDteEvent {
    private static final String REGISTER_DTE_EVENT_SIGNAL = "register_dte_event_signal";

    private static final String REGISTER_DTE_EVENT_TASK_ID_KEY = "Register_Dte_Event_taskId";

    /**
     * registerDteEvent
     *
     * @param service service
     * @param safeIntent safeIntent
     * @param intent intent
     */
    public static void registerDteEvent(Service service, SafeIntent safeIntent, Intent intent) {
        try {
            // Id from an earlier successful registration; empty or null means there is nothing to
            // delete later.
            String lastRegisteredTaskId = safeIntent.getStringExtra(REGISTER_DTE_EVENT_TASK_ID_KEY);

            String dteEvent = safeIntent.getStringExtra(REGISTER_DTE_EVENT_SIGNAL);
            FastLogger.info("DteEvent register dte  from duLo edit page json {} , last registeredTaskId {} ",
                    dteEvent, lastRegisteredTaskId);

            JsonObject dteEventJson = GsonUtils.fromJson(dteEvent, JsonObject.class);

            // A missing setKey becomes "", so the task is still built with an empty data key.
            String scopeOfCockpitId = SafeGson.getAsString(dteEventJson.get("setKey")).orElse("");
            JsonElement value = dteEventJson.get("setValue");
            // The data item allows only the equality operator, matching the eq condition on the
            // next line; value is passed as raw JSON and is null when setValue is absent.
            CockpitData cockpitData = new CockpitData(scopeOfCockpitId, new Operators[]{Operators.EQ});
            Condition condition = Conditions.build().eq(cockpitData,value).getCondition();

            Task task = Tasks.build().when(condition).create();
            String createResultOfDte = CockpitDataManager.getInstance(service)
                    .createTask(task);
            // The create reply must be JSON with both code and data present, or the method stops
            // here.
            JsonObject responseOfCreate = GsonUtils.fromJson(createResultOfDte, JsonObject.class);
            if (responseOfCreate == null
                    || responseOfCreate.get("code") == null
                    || responseOfCreate.get("data") == null) {
                FastLogger.info("DteEvent register, dte createTask callback is error ");
                return;
            }

            int codeOfCreate = responseOfCreate.get("code").getAsInt();

            // Zero is the only code treated as success.
            if (codeOfCreate != 0) {
                //subscribe condition of cockpit data failed ,should not go on register dte event
                FastLogger.error("DteEvent register createTask , failed code {} ", codeOfCreate);
                return;
            }

            // The data field is read as the new task's id.
            String taskId = responseOfCreate.get("data").getAsString();
            // The id is logged only in obscured form through fuzzyData.
            FastLogger.info("DteEvent register, taskId {} ", SecurityUtils.fuzzyData(taskId));

            // An empty id stops before activation, so no task is activated and the old one is
            // kept.
            if (TextUtils.isEmpty(taskId)) {
                return;
            }

            String activeTaskResult = CockpitDataManager
                    .getInstance(service)
                    .activeTask(taskId);
            FastLogger.info(" DteEvent register dte activeTask is result {} ", activeTaskResult);
            JsonObject responseOfActive = GsonUtils.fromJson(activeTaskResult, JsonObject.class);
            // Same shape check for activeTask: a missing code or data means failure.
            if (responseOfActive == null
                    || responseOfActive.get("code") == null
                    || responseOfActive.get("data") == null) {
                FastLogger.info("DteEvent register dte activeTask callback is error ");
                return;
            }
            int codeOfActive = responseOfActive.get("code").getAsInt();
            // A nonzero code stops here as well, so the old task is kept and the intent is not
            // updated.
            if (codeOfActive != 0) {
                //This is the case that should not go on delete old task of cockpit data
                return;
            }

            FastLogger.info("DteEvent register dte activeTask callback is success ");

            // The old task is removed only after the new one is active. The delete reply is only
            // logged, so the new id is recorded even if deletion fails.
            if (!TextUtils.isEmpty(lastRegisteredTaskId)) {
                //delete cockpit data of old task
                String deleteTaskResultOfOld = CockpitDataManager
                        .getInstance(service)
                        .deleteTask(lastRegisteredTaskId);

                FastLogger.info("DteEvent unregister, delete old task, deleteTask {} response {}  ",
                        SecurityUtils.fuzzyData(lastRegisteredTaskId), deleteTaskResultOfOld);
            }

            //record the new task id
            intent.putExtra(REGISTER_DTE_EVENT_TASK_ID_KEY, taskId);
        } catch (DteRemoteException | GsonUtilException e) {
            // The log names only the exception kinds, not the message or the step that failed.
            FastLogger.error("createTask or activeTask, DteRemoteException, GsonUtilException");
        }
    }
}
