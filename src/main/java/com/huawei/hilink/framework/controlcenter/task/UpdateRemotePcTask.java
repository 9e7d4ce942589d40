/*
 * Downloads supportDeviceList.json from the CDN on a background thread, parses it into a
 * PcSupportBean, and passes the code, message and bean to the callback given at construction.
 */
package com.huawei.hilink.framework.controlcenter.task;

import com.huawei.ailife.base.net.Method;
import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.pcfilter.PcSupportBean;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import unnamed.SyncRestfulUtil;
import unnamed.TwoStringConcat;
import unnamed.NetResponse;

public class UpdateRemotePcTask extends BaseTask<PcSupportBean> {
    private static final String CONFIG = "aiLifePlugins/remotepcPlugin/plugin/supportDeviceList.json";
    private static final String TAG = UpdateRemotePcTask.class.getSimpleName();
    /**
     * May be null, in which case onPostExecute drops the result.
     */
    private BaseCallback<PcSupportBean> mCallback;

    public UpdateRemotePcTask(BaseCallback<PcSupportBean> callback) {
        mCallback = callback;
    }

    @Override
    public SyncResult<PcSupportBean> doInBackground() {
        // The plugin path is appended to the CDN domain returned for the app context.
        String uriStr = TwoStringConcat.concat(DeviceUtil.getCdnDomain(AiLifeManager.getInstance().getAppContext()), CONFIG);
        NetResponse<String> result = SyncRestfulUtil.syncRequestWithAuth(Method.GET, uriStr, null, false);
        if (!result.isSuccess()) {
            Log.info(TAG, "UpdateRemotePc config failed, err msg is ", result.getMessage());
            // A failed request gives code -1 and null data; the response body is not parsed.
            return new SyncResult<>(-1, "get remote pc list fail", null);
        }
        // The parsed object is passed on with code 0 and is not checked here.
        PcSupportBean pcSupportBean = JsonUtil.parseObject(result.getData(), PcSupportBean.class);
        return new SyncResult<>(0, "get remote pc list success", pcSupportBean);
    }

    @Override
    public void onPostExecute(SyncResult<PcSupportBean> result) {
        // Returns without calling anything when there is no callback or no result.
        if (mCallback == null || result == null) {
            return;
        }
        mCallback.onResult(result.getCode(), result.getMsg(), result.getData());
    }
}
