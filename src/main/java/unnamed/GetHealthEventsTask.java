/*
 * Posts a JSON health-event request to the cloud in a background task, parses the reply into a
 * single-event entity, and hands the code, message and entity to the caller's callback. After a
 * successful parse, the events are copied into database rows on a pool thread while the result is
 * returned at once, so the callback can run before the rows are written. The request JSON is read
 * twice: it is sent as-is, and later parsed again to get the serviceId stamped on every stored
 * row.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.HealthEventDatabaseManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.HealthEventTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.HealthEvent;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.health.HsSingleEventEntity;

import java.util.ArrayList;
import java.util.List;
import androidx.annotation.Nullable;

public class GetHealthEventsTask extends BaseTask {

    public static final String TAG = "mfb";

    public String eventEntityJson;

    public BaseCallback<HsSingleEventEntity> callback;

    public GetHealthEventsTask(String eventEntityJson, BaseCallback<HsSingleEventEntity> callback) {
        this.eventEntityJson = eventEntityJson;
        this.callback = callback;
    }

    /**
     * Returns null when the request JSON can't be parsed into an object, which makes persistEvents
     * store nothing.
     */
    @Nullable
    private String getServiceId() {
        JSONObject eventObj = JsonUtil.parseObject(eventEntityJson);

        if (eventObj == null) {
            return null;
        }

        return JsonUtil.getString(eventObj, "serviceId");
    }

    @Override
    public SyncResult<HsSingleEventEntity> doInBackground() {
        // A null or empty request fails with code -1 before any network call.
        if (TextUtils.isEmpty(eventEntityJson)) {
            return WarningSyncResultFactory.createResult(true, TAG, new Object[]{"event entity is null"}, -1, "invalid event entity");
        }

        SyncResult<String> syncResult = CloudApi.postEvents(eventEntityJson);
        Log.info(true, TAG, new Object[]{syncResult.getMsg()});
        // On a cloud failure the cloud's own code and message are passed through, with no data.
        if (!syncResult.isSuccess()) {
            return new SyncResult<HsSingleEventEntity>(syncResult.getCode(), syncResult.getMsg());
        }

        HsSingleEventEntity healthEvents = JsonUtil.parseObject(syncResult.getData(), HsSingleEventEntity.class);

        // A reply body that doesn't parse into the entity is reported as code -1.
        if (healthEvents == null) {
            return WarningSyncResultFactory.logAndCreate(true, TAG, new Object[]{"healthEvents is null"}, -1,
                    "invalid response data format");
        }

        // The save is queued and not awaited, so whatever happens while saving does not change the
        // success result returned below.
        saveEventsAsync(healthEvents);

        return new SyncResult<HsSingleEventEntity>(0, " GetHealthEventsTask success", healthEvents);
    }

    @Override
    public void onPostExecute(Object result) {
        // Unchecked cast; the result is expected to be the SyncResult built by doInBackground.
        deliverResult((SyncResult<HsSingleEventEntity>) result);
    }

    public void deliverResult(SyncResult<HsSingleEventEntity> syncResult) {
        // Nothing is delivered when no callback was given or the result is null.
        if (callback != null && syncResult != null) {
            callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }


    public final void saveEventsAsync(final HsSingleEventEntity healthEvents) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                saveEvents(healthEvents);
            }
        });
    }

    public final void persistEvents(HsSingleEventEntity healthEvents) {
        List<HealthEvent> events = healthEvents.getEventList();
        // A reply without an event list, or a request without a serviceId, writes nothing.
        if (events == null) {
            return;
        }
        String curServiceId = getServiceId();
        if (curServiceId == null) {
            return;
        }
        // Sized for every event, though null entries are skipped and leave no row.
        ArrayList<HealthEventTable> eventTables = new ArrayList<HealthEventTable>(events.size());
        for (HealthEvent healthEvent : events) {
            if (healthEvent == null) {
                continue;
            }
            HealthEventTable eventTable = new HealthEventTable();
            eventTable.setEventId(healthEvent.getEventId());
            eventTable.setDeviceId(healthEvent.getDeviceId());
            // Every row takes the serviceId from the request, not from the event itself.
            eventTable.setServiceId(curServiceId);
            eventTable.setOccurTime(healthEvent.getOccurTime());
            eventTable.setEventType(healthEvent.getEventType());
            eventTable.setRoomId(healthEvent.getRoomId());
            eventTable.setActive(healthEvent.getActive());
            eventTable.setStatus(healthEvent.getStatus());
            eventTable.setReadFlag(healthEvent.getReadFlag());
            // Event details are stored as a single JSON string column.
            eventTable.setEventDetail(JsonUtil.getJsonString(healthEvent.getEventDetails()));
            eventTables.add(eventTable);
        }
        // All rows go to the database in one batch call; a list of only null events still yields
        // an empty batch.
        HealthEventDatabaseManager.updateBatchHealthEventTable(eventTables);
    }

    public final void saveEvents(final HsSingleEventEntity healthEvents) {
        persistEvents(healthEvents);
    }
}
