/*
 * A background task that sends one synchronous HTTP request and passes the result to a callback.
 * Builder copies its fields into a new task. doInBackground appends urlTemplate to baseUrl,
 * filling ${name} placeholders from the JSON string stored under pathKey in jsonData. It takes the
 * value under bodyKey as the body and picks the HTTP method by its key. onPostExecute then gives
 * the result's code, message and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RestfulUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestfulRequestTask extends BaseTask<String>
{
    public static final String METHOD_DELETE_KEY = "delete";
    public static final String METHOD_GET_KEY = "get";
    /**
     * Lookups are case-sensitive, so only the four lowercase keys match. "GET" finds no entry and
     * yields the config-error result.
     */
    public static Map<String, Method> METHOD_MAP;
    public static final String METHOD_POST_KEY = "post";
    public static final String METHOD_PUT_KEY = "put";
    public static final String TAG;
    /**
     * Passed as the timeout argument to every syncRequest call.
     */
    public static final int TIMEOUT_MS = 10000;
    /**
     * The reluctant .+? stops each match at its first closing brace. "${a}/${b}" therefore yields
     * the names a and b, not one name "a}/${b".
     */
    public static final Pattern VARIABLE_PATTERN;
    public static final String VARIABLE_REGEX = "\\$\\{(.+?)\\}";

    public String baseUrl;
    public String bodyKey;
    public BaseCallback<String> callback;
    public Map<String, String> headers;
    public String jsonData;
    public String method;
    public String pathKey;
    public String skillId;
    public String urlTemplate;
    
    public RestfulRequestTask() {
        this.skillId = "";
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an absent jsonData or pathKey gives "".
     * doInBackground then uses urlTemplate with its placeholders left in place.
     */
    private String getPathParams() {
        if (TextUtils.isEmpty(this.jsonData) || TextUtils.isEmpty(this.pathKey)) {
            return "";
        }
        return JsonUtil.getString(this.jsonData, this.pathKey);
    }

    /**
     * Example: template "/dev/${id}/state" with json {"id":"42"} gives "/dev/42/state". A name
     * JsonUtil returns null for becomes "", giving "/dev//state".
     */
    private String replaceVariables(final String template, final String json) {
        final Matcher matcher = RestfulRequestTask.VARIABLE_PATTERN.matcher(template);
        final StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String string;
            if ((string = JsonUtil.getString(json, matcher.group(1))) == null) {
                string = "";
            }
            // quoteReplacement is needed because appendReplacement treats $ and \ in the
            // replacement as group syntax. A value like "a$1" would otherwise be substituted or
            // throw.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(string));
        }
        return matcher.appendTail(sb).toString();
    }

    /**
     * Gives "" instead of null when jsonData or bodyKey is unset, so syncRequest always gets a
     * string body.
     */
    private String getBodyParams() {
        if (TextUtils.isEmpty(this.jsonData) || TextUtils.isEmpty(this.bodyKey)) {
            return "";
        }
        return JsonUtil.getString(this.jsonData, this.bodyKey);
    }
    
    @Override
    public SyncResult<String> doInBackground() {
        // Parts are joined with no separator, so one of them must carry any needed slash. A null
        // baseUrl is appended as the text "null".
        final StringBuilder sb = new StringBuilder();
        sb.append(this.baseUrl);
        final String pathParams = this.getPathParams();
        sb.append(!TextUtils.isEmpty(pathParams) ? this.replaceVariables(this.urlTemplate, pathParams) : this.urlTemplate);
        final String bodyParams = this.getBodyParams();
        // The method is checked only after the URL is built, and a null or unknown method skips
        // the request entirely.
        if (!TextUtils.isEmpty(this.method) && RestfulRequestTask.METHOD_MAP.containsKey(this.method)) {
            return RestfulUtil.syncRequest(RestfulRequestTask.METHOD_MAP.get(this.method), sb.toString(), bodyParams, this.headers, RestfulRequestTask.TIMEOUT_MS);
        }
        Log.warn(true, RestfulRequestTask.TAG, new Object[] { "method not exist" });
        // This -1 result goes through onPostExecute like a real response, so the callback still
        // fires.
        return new SyncResult<String>(-1, "skill config error", "");
    }
    
    /**
     * super runs first. The callback fires only when both the result and the callback are
     * non-null; otherwise the result is dropped silently.
     */
    @Override
    public void onPostExecute(final SyncResult<String> syncResult) {
        super.onPostExecute(syncResult);
        if (syncResult != null && this.callback != null) {
            Log.info(true, RestfulRequestTask.TAG, new Object[] { "resultCode: ", syncResult.getCode() });
            this.callback.onResult(syncResult.getCode(), syncResult.getMsg(), syncResult.getData());
        }
    }

    static {
        TAG = "s6a";
        VARIABLE_PATTERN = Pattern.compile("\\$\\{(.+?)\\}");
        METHOD_MAP = new HashMap<String, Method>();
        RestfulRequestTask.METHOD_MAP.put("get", Method.GET);
        RestfulRequestTask.METHOD_MAP.put("put", Method.PUT);
        RestfulRequestTask.METHOD_MAP.put("post", Method.POST);
        RestfulRequestTask.METHOD_MAP.put("delete", Method.DELETE);
    }

    /**
     * Each setter returns the builder so calls can be chained. Unset fields stay null, except
     * skillId, which starts as "".
     */
    public static class Builder
    {
        public String baseUrl;
        public String bodyKey;
        public BaseCallback<String> callback;
        public String method;
        public String jsonData;
        public String skillId;
        public String urlTemplate;
        public Map<String, String> headers;
        public String pathKey;
        
        public Builder() {
            this.skillId = "";
        }

        public Builder baseUrl(final String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder callback(final BaseCallback<String> baseCallback) {
            this.callback = baseCallback;
            return this;
        }

        public Builder bodyKey(final String bodyKey) {
            this.bodyKey = bodyKey;
            return this;
        }

        /**
         * Each call makes a new task, so the builder can be reused. The headers map is shared by
         * reference, so later changes to it show in every built task.
         */
        public RestfulRequestTask build() {
            final RestfulRequestTask restfulRequestTask = new RestfulRequestTask();
            restfulRequestTask.bodyKey = this.bodyKey;
            restfulRequestTask.callback = this.callback;
            restfulRequestTask.jsonData = this.jsonData;
            restfulRequestTask.pathKey = this.pathKey;
            restfulRequestTask.skillId = this.skillId;
            restfulRequestTask.urlTemplate = this.urlTemplate;
            restfulRequestTask.method = this.method;
            restfulRequestTask.headers = this.headers;
            restfulRequestTask.baseUrl = this.baseUrl;
            return restfulRequestTask;
        }

        public Builder headers(final Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder jsonData(final String jsonData) {
            this.jsonData = jsonData;
            return this;
        }

        public Builder method(final String method) {
            this.method = method;
            return this;
        }

        public Builder skillId(final String skillId) {
            this.skillId = skillId;
            return this;
        }

        public Builder pathKey(final String pathKey) {
            this.pathKey = pathKey;
            return this;
        }

        public Builder urlTemplate(final String urlTemplate) {
            this.urlTemplate = urlTemplate;
            return this;
        }
    }
}
