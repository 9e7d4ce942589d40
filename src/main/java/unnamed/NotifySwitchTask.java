/*
 * Background task that sends notification switch settings for a service to the cloud and hands the
 * outcome to a callback. doInBackground checks the inputs. The extend flag then decides whether
 * switchInfo JSON is parsed as one switch or as a list config. Either way a "switchs" JSON array
 * is built and passed to CloudApi.updateNotifySettings. The returned SyncResult reaches
 * onPostExecute, which gives its code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.HashMap;

public class NotifySwitchTask extends BaseTask {

    public static final String TAG = "g2c";

    public String serviceId;

    public String switchInfo;

    public boolean extend;

    public BaseCallback<String> callback;

    public NotifySwitchTask(String serviceId, String switchInfo, boolean extend,
        BaseCallback<String> callback) {
        this.serviceId = serviceId;
        this.switchInfo = switchInfo;
        this.extend = extend;
        this.callback = callback;
    }

    @Override
    public SyncResult<String> doInBackground() {
        // An empty serviceId or null switchInfo yields a -1 warning result without any cloud call;
        // an empty switchInfo string passes this check and is left to the parser.
        if (TextUtils.isEmpty(serviceId) || null == switchInfo) {
            return WarningSyncResultFactory.createResult(true, TAG,
                new Object[] {"serviceId or switchInfo invalid"}, -1,
                "serviceId or switchInfo invalid");
        }
        // The extend form sends several switches, each with its id; the plain form sends one
        // switch and no id.
        if (extend) {
            return sendSwitchList();
        }
        return sendSwitch();
    }

    public void deliverResult(SyncResult<String> result) {
        // With no callback or no result, nothing is reported.
        if (null != callback && null != result) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public void onPostExecute(Object o) {
        // The cast relies on doInBackground returning a SyncResult<String>.
        deliverResult((SyncResult<String>)o);
    }

    private SyncResult<String> sendSwitch() {
        Log.info(true, TAG, new Object[] {"setNotifyTask"});
        NotifySwitchConfig.NotifySwitch switchEntity = JsonUtil.parseObject(switchInfo,
            NotifySwitchConfig.NotifySwitch.class);
        // A parse that yields null, or a switch with no notifyType, gives a -1 warning result.
        if (null == switchEntity || TextUtils.isEmpty(switchEntity.getNotifyType())) {
            return WarningSyncResultFactory.createResult(true, TAG,
                new Object[] {"switchEntity invalid"}, -1,
                "switchEntity invalid");
        }
        // The body is a one-element array, e.g.
        // {"switchs":[{"notifyType":...,"notifySwitch":...}]}.
        HashMap<String, Object> map = new HashMap<>();
        JSONArray switchs = new JSONArray();
        JSONObject item = new JSONObject();
        item.put("notifyType", switchEntity.getNotifyType());
        item.put("notifySwitch", switchEntity.getNotifySwitch());
        switchs.add(item);
        map.put("switchs", switchs);
        SyncResult syncResult = CloudApi.updateNotifySettings(serviceId, map);
        Log.info(true, TAG, new Object[] {syncResult.getMsg()});
        // On failure the cloud's code and message are kept, but its data is dropped.
        if (!syncResult.isSuccess()) {
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg());
        }
        Log.info(true, TAG, new Object[] {"getNotifySettings success"});
        // On success the code is set to 0 and the data is cast to String.
        return new SyncResult<>(0, syncResult.getMsg(),
            (String) syncResult.getData());
    }

    private SyncResult<String> sendSwitchList() {
        Log.info(true, TAG, new Object[] {"setNotifyTaskExtend"});
        NotifySwitchConfig switchEntityList = JsonUtil.parseObject(switchInfo,
            NotifySwitchConfig.class);
        // A null config, or a null or empty switch list, gives a -1 warning result before any
        // request.
        if (null == switchEntityList || null == switchEntityList.getSwitchs()
            || switchEntityList.getSwitchs().isEmpty()) {
            return WarningSyncResultFactory.createResult(true, TAG,
                new Object[] {"switchEntityList invalid"}, -1,
                "switchEntityList invalid");
        }
        HashMap<String, Object> map = new HashMap<>();
        JSONArray switchs = new JSONArray();
        // Entries keep their list order, and each also carries its id.
        for (NotifySwitchConfig.NotifySwitch notify : switchEntityList.getSwitchs()) {
            JSONObject item = new JSONObject();
            item.put("notifyType", notify.getNotifyType());
            item.put("notifySwitch", notify.getNotifySwitch());
            item.put("id", notify.getId());
            switchs.add(item);
        }
        map.put("switchs", switchs);
        SyncResult syncResult = CloudApi.updateNotifySettings(serviceId, map);
        Log.info(true, TAG, new Object[] {syncResult.getMsg()});
        if (!syncResult.isSuccess()) {
            return new SyncResult<>(syncResult.getCode(), syncResult.getMsg());
        }
        Log.info(true, TAG, new Object[] {"setNotifyTaskExtend success"});
        return new SyncResult<>(0, syncResult.getMsg(),
            (String) syncResult.getData());
    }
}
