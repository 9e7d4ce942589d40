/*
 * Background task that records whether the user agreed to the user and privacy agreements and
 * reports the server's reply. doInBackground needs the GdprEnums instance, builds a
 * PrivacySignInfo list through getSignInfoList, and serializes it with fastjson. It posts the
 * JSON, service action and access token to the GDPR URL, then parses the reply into a
 * UserQueryResult. onPostExecute passes that SyncResult to notifyCallback, which forwards it to
 * the stored callback.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.PackageUtil;
import com.huawei.iotplatform.appcommon.privacy.GdprEnums;

import unnamed.PrivacySignInfo.PrivacySignInfoItem;

import java.util.ArrayList;
import java.util.HashMap;

public class UserSignTask extends BaseTask {
    public static final String USER_SIGN_ACTION = "as.user.sign";
    public static final String TAG = UserSignTask.class.getSimpleName();
    public static final String REQUEST_KEY = "request";
    public static final String NSP_SVC_KEY = "nsp_svc";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String GDPR_NULL_MESSAGE = "gdprEnum is null";
    public static final String SERVICE_NAME = "AI Life Service";
    public static final String SEPARATOR = " ";
    public static final int MAP_CAPACITY = 3;
    /**
     * Picks the branch of getSignInfoList: true builds two agree records, false builds one record
     * per level.
     */
    public boolean agree;
    public BaseCallback<UserQueryResult> callback;
    /**
     * Supplies the terms and privacy match versions that are stamped on agree records.
     */
    public PrivacySignStore agreement = new PrivacySignStore();

    public UserSignTask(boolean agree, BaseCallback<UserQueryResult> callback) {
        this.agree = agree;
        this.callback = callback;
    }

    /**
     * Returns null when gdprEnum is null or when the type, agree or level string is empty.
     * Otherwise it returns an item carrying the GDPR country and language, the agree flag, the
     * current time and the level as branch id.
     */
    public final PrivacySignInfoItem buildSignInfo(String grdrType, GdprEnums gdprEnum, String agree,
                                                   String level) {
        PrivacySignInfoItem item = null;
        if (gdprEnum == null || TextUtils.isEmpty(grdrType) || TextUtils.isEmpty(agree)) {
            return item;
        }
        if (TextUtils.isEmpty(level)) {
            return null;
        }
        item = new PrivacySignInfoItem(grdrType, gdprEnum.getCountry(), null,
                gdprEnum.getLanguage(), agree);
        // Sign time is the epoch time in milliseconds, stored as a decimal string.
        item.setSignTime(String.valueOf(System.currentTimeMillis()));
        item.setBranchId(level);
        return item;
    }

    /**
     * Always returns a list, which is empty when no GdprEnums instance is available.
     */
    public final ArrayList<PrivacySignInfoItem> getSignInfoList(String agree) {
        ArrayList<PrivacySignInfoItem> list = new ArrayList<>(10);
        GdprEnums gdprEnum = GdprEnums.getGdprEnums();
        if (gdprEnum == null) {
            Log.error(true, TAG, "getSignInfoList gdprEnum is null");
            return list;
        }
        // Only the exact string "true" takes the agree branch. Any other value, including null,
        // takes the per-level branch.
        if (TextUtils.equals("true", agree)) {
            PrivacySignInfoItem userItem = buildSignInfo(gdprEnum.getUserAgreeType(),
                    gdprEnum, agree, String.valueOf(BootGuideUtil.getCarAppLevel()));
            userItem.setVersion(String.valueOf(agreement.getTermsMatchVersion()));
            list.add(userItem);
            PrivacySignInfoItem privacyItem = buildSignInfo(gdprEnum.getPrivacyAgreeType(),
                    gdprEnum, agree, String.valueOf(BootGuideUtil.getCarAppLevel()));
            privacyItem.setVersion(String.valueOf(agreement.getPrivacyMatchVersion()));
            list.add(privacyItem);
        } else {
            // Counts down to 0 inclusive. A support level of 2 adds user-agreement items for
            // levels "2", "1" and "0", and the loop below does the same for privacy with the car
            // app level.
            for (int i = BootGuideUtil.getSupportLevel(); i >= 0; i--) {
                list.add(buildSignInfo(gdprEnum.getUserAgreeType(),
                        gdprEnum, agree, String.valueOf(i)));
            }
            for (int i = BootGuideUtil.getCarAppLevel(); i >= 0; i--) {
                list.add(buildSignInfo(gdprEnum.getPrivacyAgreeType(),
                        gdprEnum, agree, String.valueOf(i)));
            }
        }
        return list;
    }

    @Override
    public SyncResult<UserQueryResult> doInBackground() {
        GdprEnums gdprEnum = GdprEnums.getGdprEnums();
        if (gdprEnum == null) {
            Log.error(true, TAG, "doInBackground gdprEnum is null");
            return new SyncResult<UserQueryResult>(-1, GDPR_NULL_MESSAGE,
                    new UserQueryResult());
        }
        PrivacySignInfo info = new PrivacySignInfo();
        // The boolean becomes the string that getSignInfoList compares against "true".
        info.setAgrInfo(getSignInfoList(agree ? "true" : "false"));
        info.setClientVersion(SERVICE_NAME + SEPARATOR + PackageUtil.getVersionName());
        // Capacity matches the three parameters put below.
        HashMap params = new HashMap<>(MAP_CAPACITY);
        params.put(REQUEST_KEY, JSON.toJSONString(info));
        params.put(NSP_SVC_KEY, USER_SIGN_ACTION);
        params.put(ACCESS_TOKEN_KEY, BaseDeviceEnvironment.getAccessToken());
        // The response body is expected in the result's data as a JSON string.
        SyncResult<?> postResult = BootGuideUtil.postSync(gdprEnum.getUrl(), params);
        UserQueryResult result = JsonUtil.parseObject((String) postResult.getData(), UserQueryResult.class);
        // A reply that cannot be parsed gets an empty result with code -1, so callers always
        // receive a non-null data object.
        if (result == null) {
            Log.warn(true, TAG, "SyncResult response is null from tms");
            result = new UserQueryResult();
            result.resultCode = -1;
        }
        // The outer code and message mirror the parsed result, so the callback sees the server's
        // own status.
        return new SyncResult<UserQueryResult>(result.getResultCode(), result.getResultMessage(), result);
    }

    @Override
    public void onPostExecute(Object data) {
        // Casts the data to the SyncResult type that doInBackground returns.
        notifyCallback((SyncResult<UserQueryResult>) data);
    }

    /**
     * Passes the result to the callback, if both are present.
     *
     * @param result result to be sent
     */
    public void notifyCallback(final SyncResult<UserQueryResult> result) {
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
