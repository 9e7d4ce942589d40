/*
 * Turns quick-link add events into onConnectionStateChange results on a BaseCallback, each
 * carrying a JSON object whose newStatus field holds the status.
 */
package unnamed;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * 快连的回调。
 */
public class QuickLinkAddCallback implements AddCallback {

    public final QuickLinkController quickLinkManager;

    /**
     * Receives every result and must be non-null, since notifyState calls it without a check.
     */
    public final BaseCallback callback;

    public QuickLinkAddCallback(QuickLinkController quickLinkManager, BaseCallback callback) {
        this.quickLinkManager = quickLinkManager;
        this.callback = callback;
    }

    @Override
    public void onStatusChanged(int status) {
        Log.info(true, QuickLinkController.getTag(), "quick link status ", status);
        // Intermediate status changes also report code -1, so callers tell them from failure only
        // by the status value.
        notifyState(-1, status);
    }

    @Override
    public void onSuccess(Object result) {
        Log.info(true, QuickLinkController.getTag(), "quick link success");
        // Success reports code 0 with status 1022, and failure reports -1 with 1004. result and
        // error are both ignored.
        notifyState(0, 1022);
    }

    @Override
    public void onFailure(Object error) {
        Log.info(true, QuickLinkController.getTag(), "quick link fail");
        notifyState(-1, 1004);
    }

    /**
     * Success, for example, sends code 0 with the string {"newStatus":1022}.
     */
    public final void notifyState(int code, int status) {
        JSONObject result = new JSONObject();
        result.put("newStatus", status);
        callback.onResult(code, "onConnectionStateChange", JsonUtil.toJsonString(result));
    }

}
