/*
 * Exposes one shared facade whose public methods mostly build a request task from the caller's
 * arguments and callback and start it with executeParallel, so results arrive later through the
 * callback rather than as return values. Several reads can instead be answered from local database
 * managers: an int source of 0, or a source value inside a JSON request, picks the local path. The
 * sleep detail and fragment reads check the database first and start a task only when it returns
 * nothing. Local paths call the callback directly on the caller's thread with code 0, while an
 * empty or unreadable JSON request reports -1.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.healthservice.task.BindHealthDeviceTask;
import com.huawei.iotplatform.appcommon.devicemanager.healthservice.task.ManagerCaredPersonTask;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthEventDatabaseManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthSleepDetailManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthSleepFragmentManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthSleepReportManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthSummaryManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.HealthEventTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.BaseInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.EventDetails;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.HealthEvent;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.HsSingleEventEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.HsSummaryEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SleepDetailEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SleepFragmentEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SleepRequestEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.SumSleepReportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HealthServiceManager {
    public static final String TAG = "zbb";
    public static final String BE_CARED_NAME = "beCaredName";
    public static final String ICON_NO = "iconNo";

    /**
     * Holder idiom: the JVM initializes InstanceHolder once, on first access, so every getInstance
     * call returns the same HealthServiceManager without explicit locking.
     */
    public static class InstanceHolder {
        public static final HealthServiceManager INSTANCE = new HealthServiceManager();

        public static HealthServiceManager getInstance() {
            return INSTANCE;
        }
    }

    public static HealthServiceManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Runs a ResetServiceDataTask for serviceId and returns at once. What is sent and returned is
     * decided by that task, so read the task rather than trusting this method's name.
     */
    public void queryDeviceStatus(String serviceId, BaseCallback<String> callback) {
        new ResetServiceDataTask(serviceId, callback).executeParallel();
    }

    /**
     * The data string goes to CloseServiceTask unchanged, together with both ids; nothing here
     * parses or checks it.
     */
    public void queryDeviceStatusById(String serviceId, String deviceId, String data,
        BaseCallback<String> callback) {
        new CloseServiceTask(serviceId, deviceId, data, callback).executeParallel();
    }

    /**
     * OpenServiceTask delivers its result as a BaseInfoEntity through the callback.
     */
    public void queryBaseInfo(String serviceId, String deviceId, BaseCallback<BaseInfoEntity> callback) {
        new OpenServiceTask(serviceId, deviceId, callback).executeParallel();
    }

    /**
     * start and end are handed to the task as given; no ordering check such as start <= end is
     * made here.
     */
    public void querySleepDetail(String serviceId, String deviceId, long start, long end,
        BaseCallback<List<SleepDetailEntity.SleepDetail>> callback) {
        new SleepDetailTask(serviceId, deviceId, start, end, callback).executeParallel();
    }

    public void querySleepFragment(String serviceId, String deviceId, long start, long end,
        BaseCallback<List<SleepFragmentEntity.SleepFragment>> callback) {
        new SleepFragmentTask(serviceId, deviceId, start, end, callback).executeParallel();
    }

    public void queryDeviceList(String serviceId, BaseCallback<List<CloudCaredPersonEntity>> callback) {
        new FetchCaredPersonsTask(serviceId, callback).executeParallel();
    }

    /**
     * beCaredName, iconNo and deviceId are passed through untouched; the updated person comes back
     * as a CloudCaredPersonEntity.
     */
    public void queryDeviceSetting(String serviceId, String beCaredName, int iconNo, String deviceId,
        BaseCallback<CloudCaredPersonEntity> callback) {
        new DeviceSettingTask(serviceId, beCaredName, iconNo, deviceId, callback).executeParallel();
    }

    public void queryDeviceDetail(String serviceId, BaseCallback<ContactHolder> callback) {
        new DeviceDetailTask(serviceId, callback).executeParallel();
    }

    // source 0 reads the local database, anything else queries the service
    public void getSleepReport(int source, String serviceId, long start, long end,
        BaseCallback<List<SumSleepReportEntity>> callback) {
        // The local path ignores start and end and passes serviceId into getLocalSleepReport's
        // deviceId parameter. For example, getSleepReport(0, "s1", 100, 200, cb) returns every
        // stored report for "s1" regardless of the range.
        if (source == 0) {
            getLocalSleepReport(serviceId, callback);
        } else {
            new SleepReportTask(serviceId, start, end, callback).executeParallel();
        }
    }

    public void getSummaryData(int source, String serviceId, String type, BaseCallback<List<HsSummaryEntity>> callback) {
        // As with sleep reports, the local path drops the type argument and looks up summaries by
        // serviceId alone.
        if (source == 0) {
            getLocalSummaryData(serviceId, callback);
        } else {
            new SummaryDataTask(serviceId, type, callback).executeParallel();
        }
    }

    public void getHealthEvent(int source, String serviceId, BaseCallback<HsSingleEventEntity> callback) {
        // With source 0 the serviceId argument is parsed as a JSON request, not used as an id. 1
        // queries the service. Any other value returns without ever calling the callback.
        if (source == 0) {
            getHealthEventFromJson(serviceId, callback);
        } else {
            if (source == 1) {
                new GetHealthEventsTask(serviceId, callback).executeParallel();
            }
        }
    }

    /**
     * Empty input and an unparsable request both report -1 with an immutable empty list, so the
     * callback always receives a non-null list on these failure paths.
     */
    public void getSleepDetailFromJson(String requestJson, BaseCallback<List<SleepDetailEntity.SleepDetail>> callback) {
        if (TextUtils.isEmpty(requestJson)) {
            callback.onResult(-1, "querySleepDetailEx Fail", Collections.<SleepDetailEntity.SleepDetail>emptyList());
            return;
        }
        // A null result here is treated as a request that could not be read.
        final SleepRequestEntity sleepRequestEntity = JsonUtil.parseObject(requestJson, SleepRequestEntity.class);
        if (sleepRequestEntity == null) {
            callback.onResult(-1, "querySleepDetailEx req fail", Collections.<SleepDetailEntity.SleepDetail>emptyList());
            return;
        }
        // Source 0 means database first with a network fallback inside getSleepDetail, unlike
        // getSleepReport where 0 means local only. Any other source skips the database. serialNo
        // is used as the device id in both branches.
        if (sleepRequestEntity.getSource() == 0) {
            getSleepDetail(sleepRequestEntity.getServiceId(), sleepRequestEntity.getSerialNo(),
                sleepRequestEntity.getStartTime(), sleepRequestEntity.getEndTime(), callback);
        } else {
            new SleepDetailTask(sleepRequestEntity.getServiceId(), sleepRequestEntity.getSerialNo(),
                sleepRequestEntity.getStartTime(), sleepRequestEntity.getEndTime(), callback).executeParallel();
        }
    }

    /**
     * Same flow as getSleepDetailFromJson, but for sleep fragments and with different failure
     * messages.
     */
    public void getSleepFragmentFromJson(String requestJson,
        BaseCallback<List<SleepFragmentEntity.SleepFragment>> callback) {
        if (TextUtils.isEmpty(requestJson)) {
            callback.onResult(-1, "querySleepFragmentEx str Fail",
                Collections.<SleepFragmentEntity.SleepFragment>emptyList());
            return;
        }
        final SleepRequestEntity sleepRequestEntity = JsonUtil.parseObject(requestJson, SleepRequestEntity.class);
        if (sleepRequestEntity == null) {
            callback.onResult(-1, "querySleepFragmentEx entity Fail",
                Collections.<SleepFragmentEntity.SleepFragment>emptyList());
            return;
        }
        // Source 0 tries the stored fragments before falling back to a SleepFragmentTask; any
        // other source value goes straight to the task.
        if (sleepRequestEntity.getSource() == 0) {
            getSleepFragment(sleepRequestEntity.getServiceId(), sleepRequestEntity.getSerialNo(),
                sleepRequestEntity.getStartTime(), sleepRequestEntity.getEndTime(), callback);
        } else {
            new SleepFragmentTask(sleepRequestEntity.getServiceId(), sleepRequestEntity.getSerialNo(),
                sleepRequestEntity.getStartTime(),
                sleepRequestEntity.getEndTime(), callback).executeParallel();
        }
    }

    public void queryHealthState(String serviceId, BaseCallback<NotifySwitchConfig> callback) {
        new NotifySettingsTask(serviceId, callback).executeParallel();
    }

    public void queryHealthData(String serviceId, BaseCallback<BreatheData> callback) {
        new HealthDataTask(serviceId, callback).executeParallel();
    }

    /**
     * The whole id list is handed to one DeviceListByIdsTask; nothing here checks it for null or
     * duplicate ids.
     */
    public void queryDevicesByIds(List<String> deviceIds, BaseCallback<String> callback) {
        new DeviceListByIdsTask(deviceIds, callback).executeParallel();
    }

    public void queryCaredPerson(String serviceId, BaseCallback<String> callback) {
        new NotifyEventReadTask(serviceId, callback).executeParallel();
    }

    public void queryHealthInfo(String serviceId, BaseCallback<String> callback) {
        new UpdateEventReadFlagTask(serviceId, callback).executeParallel();
    }

    public void requestServiceData(String serviceId, BaseCallback<String> callback) {
        new ServiceDataTask(serviceId, callback).executeParallel();
    }

    public void modifyCaredPersonRaw(String deviceId, String serviceId, BaseCallback<String> callback) {
        // Sends a plain "MODIFY" action through ContactTask with no body, unlike
        // updateCaredPerson, which carries parsed data through ManagerCaredPersonTask.
        new ContactTask("MODIFY", deviceId, serviceId, callback).executeParallel();
    }

    public void modifyDeviceInfo(String deviceId, String serviceId, BaseCallback<String> callback) {
        new ModifyDeviceInfoTask(deviceId, serviceId, callback).executeParallel();
    }

    public void updateCaredPerson(String deviceId, String serviceId, String data, BaseCallback<String> callback) {
        final ManagerCaredPersonTask task = new ManagerCaredPersonTask(ManagerCaredPersonTask.Options.MODIFY,
            deviceId, serviceId, callback);
        // params is assigned before executeParallel so that the request body is in place when the
        // task starts running.
        task.params = JsonUtil.fromJsonObject(data);
        task.executeParallel();
    }

    public void deleteCaredPersonRaw(String deviceId, String serviceId, BaseCallback<String> callback) {
        // Raw counterpart of deleteCaredPerson: the same delete is expressed as a ContactTask with
        // a "DELETE" action string instead of a ManagerCaredPersonTask option.
        new ContactTask("DELETE", deviceId, serviceId, callback).executeParallel();
    }

    public void deleteCaredPerson(String deviceId, String serviceId, BaseCallback<String> callback) {
        new ManagerCaredPersonTask(ManagerCaredPersonTask.Options.DELETE,
            deviceId, serviceId, callback).executeParallel();
    }

    /**
     * The command string goes to ContactUploadTask unchanged, without parsing or validation.
     */
    public void sendDeviceCommand(String deviceId, String serviceId, String command, BaseCallback<String> callback) {
        new ContactUploadTask(deviceId, serviceId, command, callback).executeParallel();
    }

    public void disableService(String deviceId, String serviceId, BaseCallback<String> callback) {
        // Disable and enable share NotifySwitchTask and differ only in the boolean passed: false
        // here, true in enableService.
        new NotifySwitchTask(deviceId, serviceId, false, callback).executeParallel();
    }

    public void enableService(String deviceId, String serviceId, BaseCallback<String> callback) {
        new NotifySwitchTask(deviceId, serviceId, true, callback).executeParallel();
    }

    public void bindHealthDevice(String deviceId, String serviceId, String token, BaseCallback<String> callback) {
        new BindHealthDeviceTask(BindHealthDeviceTask.Options.BIND,
            deviceId, serviceId, token, callback).executeParallel();
    }

    public void unbindHealthDevice(String deviceId, String serviceId, BaseCallback<String> callback) {
        // Unbinding sends no token, so null takes the token's place in the shared
        // BindHealthDeviceTask constructor.
        new BindHealthDeviceTask(BindHealthDeviceTask.Options.UNBIND, deviceId, serviceId, null,
            callback).executeParallel();
    }

    public final void getSleepDetail(String serviceId, String serialNo, long start, long end,
        BaseCallback<List<SleepDetailEntity.SleepDetail>> callback) {
        // A null or empty local result both lead to a network query with the same arguments, so
        // stored data is returned only when at least one row exists. The database success reply
        // uses code 0.
        final List<SleepDetailEntity.SleepDetail> sleepDetails = HealthSleepDetailManager.getInstance()
            .getHealthSleepDetail(serviceId, serialNo, start, end);
        if (sleepDetails == null || sleepDetails.isEmpty()) {
            new SleepDetailTask(serviceId, serialNo, start, end, callback).executeParallel();
        } else {
            callback.onResult(0, "getDatabaseSleepDetail success", sleepDetails);
        }
    }

    public final void getSleepFragment(String serviceId, String serialNo, long start, long end,
        BaseCallback<List<SleepFragmentEntity.SleepFragment>> callback) {
        // Mirrors getSleepDetail: an empty or null fragment list from the database falls back to a
        // SleepFragmentTask, and a non-empty list is returned at once with code 0.
        final List<SleepFragmentEntity.SleepFragment> healthSleepFragments =
            HealthSleepFragmentManager.getInstance().getHealthSleepFragment(serviceId, serialNo, start, end);
        if (healthSleepFragments == null || healthSleepFragments.isEmpty()) {
            new SleepFragmentTask(serviceId, serialNo, start, end,
                callback).executeParallel();
        } else {
            callback.onResult(0, "getDatabaseSleepFragment success", healthSleepFragments);
        }
    }

    public final void getHealthEventFromJson(String requestJson, BaseCallback<HsSingleEventEntity> callback) {
        final JSONObject json = JsonUtil.parseObject(requestJson);
        // An unreadable request reports -1 with a null entity, so callers must handle a null
        // result on this path.
        if (json == null) {
            callback.onResult(-1, "param invalid", null);
            return;
        }
        // Reads the keys serviceId, eventType, beginTime and endTime; a missing time defaults to
        // 0. For example, {"serviceId":"s","eventType":"e"} queries the range 0 to 0.
        getLocalHealthEvents(JsonUtil.getString(json, "serviceId"), JsonUtil.getString(json, "eventType"),
            JsonUtil.getLongValue(json, "beginTime", 0L), JsonUtil.getLongValue(json, "endTime", 0L), callback);
    }

    public final void getLocalSleepReport(String deviceId, BaseCallback<List<SumSleepReportEntity>> callback) {
        final List<SumSleepReportEntity> healthSleepReport = HealthSleepReportManager.getInstance()
            .getHealthSleepReport(deviceId);
        // The list from the database is passed on as-is, and the code is always 0, even when no
        // reports are stored.
        callback.onResult(0, "getSleepReport success", healthSleepReport);
    }

    public final void getLocalHealthEvents(String serviceId, String eventType, long start, long end,
        BaseCallback<HsSingleEventEntity> callback) {
        final List<HealthEventTable> healthEventTables =
            HealthEventDatabaseManager.getHealthEventTable(serviceId, eventType, start, end);
        final ArrayList<HealthEvent> arrayList = new ArrayList<>();
        // Null rows are skipped. Each remaining row is copied field by field into a new
        // HealthEvent, and the stored eventDetail JSON text is parsed into a list of EventDetails.
        for (HealthEventTable healthEventTable : healthEventTables) {
            if (healthEventTable == null) {
                continue;
            }
            final HealthEvent healthEvent = new HealthEvent();
            healthEvent.setEventId(healthEventTable.getEventId());
            healthEvent.setDeviceId(healthEventTable.getDeviceId());
            healthEvent.setOccurTime(healthEventTable.getOccurTime());
            healthEvent.setEventType(healthEventTable.getEventType());
            healthEvent.setActive(healthEventTable.getActive());
            healthEvent.setStatus(healthEventTable.getStatus());
            healthEvent.setRoomId(healthEventTable.getRoomId());
            healthEvent.setReadFlag(healthEventTable.getReadFlag());
            healthEvent.setEventDetails(
                JsonUtil.parseArray(healthEventTable.getEventDetail(), EventDetails.class));
            arrayList.add(healthEvent);
        }
        // The event list is wrapped even when no rows match, so an empty HsSingleEventEntity still
        // reports success with code 0.
        final HsSingleEventEntity hsSingleEventEntity = new HsSingleEventEntity();
        hsSingleEventEntity.setEventList(arrayList);
        callback.onResult(0, "success", hsSingleEventEntity);
    }

    public final void getLocalSummaryData(String deviceId, BaseCallback<List<HsSummaryEntity>> callback) {
        // Like getLocalSleepReport, this returns whatever the summary manager gives for deviceId
        // with code 0 and makes no network request.
        final List<HsSummaryEntity> healthSummary = HealthSummaryManager.getInstance()
            .getHealthSummary(deviceId);
        callback.onResult(0, "getSummaryData success", healthSummary);
    }
}
