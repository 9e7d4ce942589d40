package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * Relays the add steps' events to a string callback, with the event names that DeviceBindSession
 * reports: code 0 for progress and success, -1 for failure. A null callback drops every event.
 */
public class DeviceAddEventRelay implements SubsystemDataListener {
    public final BaseCallback<String> callback;

    public DeviceAddEventRelay(BaseCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onAttach() {
        report(0, "onCreateSessionSuccess", "");
    }

    @Override
    public void onDetach() {
        report(0, "onWriteVerifyCodeSuccess", "");
    }

    @Override
    public void onEvent(Object event) {
        report(0, "onGetVerifyCodeSuccess", event);
    }

    @Override
    public void onStatusChanged(int status) {
        report(0, "onStatus", status);
    }

    @Override
    public void onSuccess(Object object) {
        report(0, "onSuccess", object);
    }

    @Override
    public void onFailure(Object object) {
        report(-1, "onFailure", object);
    }

    @Override
    public void onData(String data) {
        report(0, "onData", data);
    }

    private void report(int code, String event, Object value) {
        if (callback != null) {
            callback.onResult(code, event, value instanceof String ? (String) value : JsonUtil.toJsonString(value));
        }
    }
}
