/*
 * Asks a remote service for the user's privacy-agreement status and passes the reply to a
 * callback. doInBackground builds a request with two agreement items taken from GdprEnums and
 * BootGuideUtil, serializes it to JSON, posts it synchronously to the URL from GdprEnums, and
 * parses the reply into a UserQueryResult. onPostExecute casts its argument to SyncResult and
 * forwards the code, message and data to the callback.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.privacy.GdprEnums;

import java.util.ArrayList;
import java.util.HashMap;

public class UserQueryTask extends BaseTask {

    public static final String TAG = "ymb";

    public static final String USER_QUERY_METHOD = "as.user.query";

    public static final String NSP_SVC_KEY = "nsp_svc";

    public static final String ACCESS_TOKEN_KEY = "access_token";

    public static final String REQUEST_KEY = "request";

    public static final String GDPR_ENUM_NULL_MSG = "gdprEnum is null";

    public static final String SERVICE_NAME = "AI Life Service";

    public static final String SPACE = " ";

    public static final int PARAM_MAP_SIZE = 3;

    public static final int LIST_CAPACITY = 10;

    public BaseCallback<UserQueryResult> callback;

    public UserQueryTask(BaseCallback<UserQueryResult> callback) {
        this.callback = callback;
    }

    /**
     * Does nothing if either the callback or the result is null, so the caller gets no notice in
     * that case.
     */
    public void notifyResult(SyncResult<UserQueryResult> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<UserQueryResult> doInBackground() {
        GdprEnums gdprEnums = GdprEnums.getGdprEnums();
        // With no GdprEnums there is no URL or country, so no request is sent and the result is
        // code -1 with an empty UserQueryResult.
        if (gdprEnums == null) {
            Log.error(true, TAG, "doInBackground " + "gdprEnum is null");
            return new SyncResult<>(-1, GDPR_ENUM_NULL_MSG, new UserQueryResult());
        }

        ArrayList<PrivacySignInfo.PrivacySignInfoItem> infoItems = new ArrayList<>(LIST_CAPACITY);
        int supportLevel = BootGuideUtil.getSupportLevel();
        // Both items share the country; the first pairs the user agreement type with the support
        // level, the second pairs the privacy agreement type with the car app level, each level
        // sent as a string.
        infoItems.add(new PrivacySignInfo.PrivacySignInfoItem(gdprEnums.getUserAgreeType(), gdprEnums.getCountry(),
                String.valueOf(supportLevel)));

        int carAppLevel = BootGuideUtil.getCarAppLevel();
        infoItems.add(new PrivacySignInfo.PrivacySignInfoItem(gdprEnums.getPrivacyAgreeType(), gdprEnums.getCountry(),
                String.valueOf(carAppLevel)));
        PrivacySignInfo signInfo = new PrivacySignInfo();
        signInfo.setAgrInfo(infoItems);
        // For a version name "X" this gives "AI Life Service X".
        signInfo.setClientVersion(SERVICE_NAME + SPACE + PackageUtil.getVersionName());

        HashMap map = new HashMap<>(PARAM_MAP_SIZE);
        map.put(NSP_SVC_KEY, USER_QUERY_METHOD);
        map.put(ACCESS_TOKEN_KEY, BaseDeviceEnvironment.getAccessToken());
        map.put(REQUEST_KEY, JSON.toJSONString(signInfo));

        SyncResult stringSyncResult = BootGuideUtil.postSync(gdprEnums.getUrl(), map);
        // The reply data is cast to String; if parsing yields null, the result gets code -1 and
        // the message of an empty UserQueryResult.
        UserQueryResult res = JsonUtil.parseObject((String) stringSyncResult.getData(), UserQueryResult.class);
        if (res == null) {
            Log.warn(true, TAG, "response is null from tms");
            res = new UserQueryResult();
            res.resultCode = -1;
        }
        return new SyncResult<>(res.getResultCode(), res.getResultMessage(), res);
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast is unchecked, so any argument that is not a SyncResult fails here.
        notifyResult((SyncResult<UserQueryResult>) result);
    }
}
