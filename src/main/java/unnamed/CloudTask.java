/*
 * Runs one HTTP call in fixed steps. doInBackground resolves the URL, appends the query text from
 * getHttpParam, and takes the body from getHttpBody. It sends them with getMethod and headers made
 * from the home id that getHeaderInfo picks. onPostExecute hands the outcome to handleResult,
 * which reports it to the callback. Each step is a separate public method, so the request can be
 * changed one part at a time.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SyncCloudApiUtil;
import com.huawei.iotplatform.appcommon.homebase.db.store.HomeSkillDbManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeSkill;

import java.util.Locale;
import java.util.Map;

/**
 * One cloud call of a skill intent: the URL and method come from the intent's cloud param, the
 * body is the caller's custom data, and the reply text goes to the callback.
 */
public class CloudTask extends BaseTask {
    public static final String TAG = "CloudTask2";

    public static final int TIMEOUT_MS = 10000;

    public RequestParams params;

    public BaseCallback<String> callback;

    public CloudTask(RequestParams params, BaseCallback<String> callback) {
        // A null params becomes an empty object so that later field reads cannot throw. With every
        // field null, getRequestUrl returns null and the task ends with -1 "invalid url".
        this.params = params == null ? new RequestParams() : params;
        this.callback = callback;
    }

    /**
     * The cloud param's url as it is when absolute, else as a path on the smart-home server.
     */
    public String getRequestUrl() {
        String cloudUrl = params.cloudUrl;
        // The prefix check is case-sensitive. A relative value such as "/skill/run" is appended to
        // the base URL, while a null or empty value is returned as is and stops the task.
        if (TextUtils.isEmpty(cloudUrl) || cloudUrl.startsWith(CloudApi.HTTPS_PREFIX)) {
            return cloudUrl;
        }
        return BaseDeviceEnvironment.getBaseUrl() + cloudUrl;
    }

    public String getIntentParams() {
        return params.customData;
    }

    /**
     * The home of the skill that runs the intent, else the current home.
     */
    public String getHeaderInfo() {
        // The database lookup is skipped when no skill id was given. A missing skill or one with
        // an empty home id falls back to the environment's home id.
        HomeSkill skill = TextUtils.isEmpty(params.homeSkillId) ? null
                : HomeSkillDbManager.getInstance().get(params.homeSkillId);
        if (skill != null && !TextUtils.isEmpty(skill.getHomeId())) {
            return skill.getHomeId();
        }
        return BaseDeviceEnvironment.getHomeId();
    }

    public String getHttpParam() {
        return "";
    }

    public String getHttpBody() {
        return getIntentParams();
    }

    public Map<String, String> getHeaders() {
        return SyncCloudApiUtil.genAiLifeHeaders(getHeaderInfo());
    }

    public Method getMethod() {
        // The name is upper-cased with the English locale, so "put" and "PUT" match the same
        // constant regardless of the phone's language. An empty name, or one that matches no
        // Method constant, falls back to POST.
        if (TextUtils.isEmpty(params.method)) {
            return Method.POST;
        }
        try {
            return Method.valueOf(params.method.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException ex) {
            return Method.POST;
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        String url = getRequestUrl();
        if (TextUtils.isEmpty(url)) {
            Log.warn(true, TAG, "intent url is empty");
            return new SyncResult<>(-1, "invalid url");
        }
        // getHttpParam returns an empty string here, so nothing is appended. A non-empty value is
        // joined with "&" when the URL already has a query marker, otherwise with
        // CloudApi.QUESTION_MARK.
        String httpParam = getHttpParam();
        if (!TextUtils.isEmpty(httpParam)) {
            url = url + (url.contains(CloudApi.QUESTION_MARK) ? "&" : CloudApi.QUESTION_MARK) + httpParam;
        }
        String body = getHttpBody();
        // An empty body is sent as null, so the request carries no body. The call waits at most
        // TIMEOUT_MS, which is 10 seconds.
        return RestfulUtil.syncRequest(getMethod(), url, TextUtils.isEmpty(body) ? null : body, getHeaders(),
                TIMEOUT_MS);
    }

    public void handleResult(SyncResult<String> result) {
        if (callback == null) {
            return;
        }
        // A null result becomes code -1 with an empty data string, so the callback always gets a
        // call when one is set.
        if (result == null) {
            callback.onResult(-1, "cloud intent fail", "");
            return;
        }
        Log.info(true, TAG, "intent ", params.intentId, " result ", result.getCode());
        callback.onResult(result.getCode(), result.getMsg(), result.getData());
    }

    @Override
    public void onPostExecute(Object result) {
        // Unchecked cast; it relies on doInBackground's result type.
        handleResult((SyncResult<String>) result);
    }

    /**
     * What a cloud intent call needs, as the Builder collected it.
     */
    public static class RequestParams {
        public String authType;
        public String intentId;
        public String customData;
        public String homeSkillId;
        public String method;
        public String cloudUrl;
        public String cloudTag;
    }

    /**
     * Filled field by field by HomeSkillHelper; the int argument is unused.
     */
    public static class Builder {
        public String authType;
        public String intentId;
        public String customData;
        public String homeSkillId;
        public String method;
        public String cloudUrl;
        public String cloudTag;

        public Builder(int unused) {
        }

        /**
         * Copies the builder's current values, so assigning builder fields afterwards does not
         * change the params already built.
         */
        public RequestParams build() {
            RequestParams requestParams = new RequestParams();
            requestParams.authType = authType;
            requestParams.intentId = intentId;
            requestParams.customData = customData;
            requestParams.homeSkillId = homeSkillId;
            requestParams.method = method;
            requestParams.cloudUrl = cloudUrl;
            requestParams.cloudTag = cloudTag;
            return requestParams;
        }
    }
}
