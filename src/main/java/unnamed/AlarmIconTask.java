/*
 * Fetches a security alarm icon from the cloud as a background task. The caller fills a Params
 * object and passes it with a callback to the constructor. doInBackground builds a resource query
 * path from the non-empty params and requests it with the token. onPostExecute then logs the
 * result code and message and forwards code, message and data to the callback. The callback and
 * params sit in public fields and are read only when the task runs.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;

public class AlarmIconTask extends BaseTask<String> {
    public static final String TAG = "n7b";
    /**
     * May be null, in which case onPostExecute hands the response only to the superclass and
     * neither logs nor forwards it.
     */
    public BaseCallback<String> callback;
    public AlarmIconTask.Params params;

    public AlarmIconTask(AlarmIconTask.Params params, BaseCallback<String> callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(SyncResult<String> response) {
        super.onPostExecute(response);
        if(response != null && this.callback != null) {
            Log.info(true, TAG, new Object[]{"get security alarm icon:", Integer.valueOf(response.getCode()), ";", response.getMsg()});
            this.callback.onResult(response.getCode(), response.getMsg(), response.getData());
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        // Each non-empty field is appended in this fixed order, and null or empty fields are left
        // out. Example: alarmId "a1", type null and resolution "hd" give
        // AIoT/app/resource/v1/alarm?alarmId=a1&resolution=hd.
        StringBuilder builder = new StringBuilder("AIoT/app/resource/v1/alarm?");
        if(!TextUtils.isEmpty(this.params.getAlarmId())) {
            builder.append("alarmId=").append(this.params.getAlarmId());
        }

        if(!TextUtils.isEmpty(this.params.getType())) {
            // Every field after alarmId is prefixed with an ampersand, because alarmId is the only
            // one written straight after the question mark.
            builder.append("&type=").append(this.params.getType());
        }

        if(!TextUtils.isEmpty(this.params.getResolution())) {
            builder.append("&resolution=").append(this.params.getResolution());
        }

        if(!TextUtils.isEmpty(this.params.getAppId())) {
            builder.append("&appId=").append(this.params.getAppId());
        }

        if(!TextUtils.isEmpty(this.params.getDevId())) {
            builder.append("&devId=").append(this.params.getDevId());
        }

        // The token is passed alongside the path rather than inside the query string.
        return CloudApi.getResourceByRawPath(builder.toString(), this.params.getToken());
    }

    /**
     * Holds the request fields that doInBackground reads. Any field may stay null, which the path
     * builder treats the same as empty and leaves out.
     */
    public static class Params {
        public String alarmId;
        public String type;
        public String resolution;
        public String appId;
        public String devId;
        public String token;

        public Params() {
        }

        /**
         * These static readers return the raw fields, the same values as the matching instance
         * getters.
         */
        public static String alarmIdOf(Params params) {
            return params.alarmId;
        }

        public static String typeOf(Params params) {
            return params.type;
        }

        public static String resolutionOf(Params params) {
            return params.resolution;
        }

        public static String appIdOf(Params params) {
            return params.appId;
        }

        public static String devIdOf(Params params) {
            return params.devId;
        }

        public static String tokenOf(Params params) {
            return params.token;
        }

        public String getAlarmId() {
            return this.alarmId;
        }

        public void setAlarmId(String alarmId) {
            this.alarmId = alarmId;
        }

        public String getType() {
            return this.type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getResolution() {
            return this.resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public String getAppId() {
            return this.appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getDevId() {
            return this.devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getToken() {
            return this.token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public Params(int i) {
        }
    }
}
