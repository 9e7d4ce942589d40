package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SyncCloudApiUtil;

import java.util.Map;

/**
 * The URL comes from BaseDeviceEnvironment. The query and body are read from the intent params JSON
 * fields "iotHomeHttpParam" and "iotHomeHttpBody".
 */
public class CloudIntentTask extends CloudTask {

    /**
     * TAG
     */
    public static final String TAG = "IotHomeCloudIntentTask";

    /**
     * 构造函数
     *
     * @param intentParams 入参
     * @param callback 异步回调
     */
    public CloudIntentTask(CloudTask.RequestParams intentParams, BaseCallback<String> callback) {
        super(intentParams, callback);
    }

    /**
     * 获取请求URL
     *
     * @return 请求URL
     */
    @Override
    public String getRequestUrl() {
        return BaseDeviceEnvironment.getIotHomeIntentUrl();
    }

    /**
     * 执行任务
     *
     * @return 结果
     */
    @Override
    public SyncResult<String> doInBackground() {
        return super.doInBackground();
    }

    /**
     * 结果处理
     *
     * @param result 结果
     */
    @Override
    public void handleResult(SyncResult<String> result) {
        super.handleResult(result);
    }

    /**
     * 获取请求URL参数
     *
     * @return 请求URL参数
     */
    @Override
    public String getHttpParam() {
        // Null or empty params give "" without parsing.
        String params = getIntentParams();
        if (params == null || params.isEmpty()) {
            return "";
        }
        return JsonUtil.getString(params, "iotHomeHttpParam");
    }

    /**
     * 获取请求BODY
     *
     * @return 请求BODY
     */
    @Override
    public String getHttpBody() {
        String params = getIntentParams();
        if (params == null || params.isEmpty()) {
            return "";
        }
        return JsonUtil.getString(params, "iotHomeHttpBody");
    }

    /**
     * 获取请求header
     *
     * @return 请求header
     */
    @Override
    public Map<String, String> getHeaders() {
        return SyncCloudApiUtil.genAiLifeHeaders(getHeaderInfo());
    }

    @Override
    public void onPostExecute(Object result) {
        // Assumes doInBackground produced a SyncResult; anything else throws ClassCastException.
        handleResult((SyncResult) result);
    }
}
