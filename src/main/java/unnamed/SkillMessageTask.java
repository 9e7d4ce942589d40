/*
 * Queries or deletes home alarm messages through CloudApi and hands the outcome to a callback. A
 * caller builds a MessageQuery, passes it with a home id and callback to the constructor, and the
 * task framework runs doInBackground and then onPostExecute. doInBackground picks one of four URL
 * builders from the query's scope string, and each builder reads the shared homeId and query
 * fields. onPostExecute forwards the SyncResult to deliverResult, which passes the code, message
 * and data to the callback.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

public class SkillMessageTask extends BaseTask {
    public static final String TAG;
    public static final int INVALID_TYPE = -1;
    public static final String TYPE_TOP = "top";
    public static final String TYPE_ALL = "all";
    public static final String TYPE_DEVICE = "device";
    public static final String TYPE_DELETE = "delete";
    public String homeId;
    public BaseCallback<String> callback;
    public MessageQuery query;

    static {
        TAG = "sva";
    }

    /**
     * Nothing is checked here; a null query is caught later in doInBackground, which returns an
     * error result instead of throwing.
     */
    public SkillMessageTask(String homeId, MessageQuery query, BaseCallback<String> callback) {
        this.query = query;
        this.callback = callback;
        this.homeId = homeId;
    }

    private SyncResult<String> requestAlarm() {
        StringBuilder builder = new StringBuilder()
                .append("opr-manager/v3/messages/")
                .append(this.homeId)
                .append("/alarm?serviceType=")
                .append(this.query.getServiceType());
        // devId is added only when the query has a non-empty device id, so the request can target
        // every device in the home.
        if (!TextUtils.isEmpty(this.query.getDeviceId())) {
            builder.append("&devId=").append(this.query.getDeviceId());
        }
        // A null or empty list leaves msgIds out. Otherwise the list is JSON-serialized into the
        // query string, so ids a and b give &msgIds=["a","b"].
        if (!(this.query.getMsgIds() == null || this.query.getMsgIds().isEmpty())) {
            builder.append("&msgIds=").append(JsonUtil.toJsonString(this.query.getMsgIds()));
        }
        // This is the only builder that calls CloudApi.deleteItem; the other three call
        // getResource.
        return CloudApi.deleteItem(builder.toString());
    }

    private SyncResult<String> requestTopMessages() {
        return CloudApi.getResource(
                "opr-manager/v3/messages/" + this.homeId + "/alarm/top?serviceType=" + this.query.getServiceType());
    }

    /**
     * The path has no messages/ segment and sits directly under v3/, unlike the other three
     * builders.
     */
    private SyncResult<String> requestOverview() {
        StringBuilder builder = new StringBuilder()
                .append("opr-manager/v3/")
                .append(this.homeId)
                .append("/alarm/overview?serviceType=")
                .append(this.query.getServiceType())
                .append("&messageType=")
                .append(this.query.getMessageType());
        // Only a zero cursor is left out. The field defaults to -1, so unless the caller sets it,
        // &cursor=-1 is sent.
        if (this.query.getCursor() != 0) {
            builder.append("&cursor=").append(this.query.getCursor());
        }
        builder.append("&pageSize=").append(this.query.getPageSize());
        return CloudApi.getResource(builder.toString());
    }

    private SyncResult<String> requestDeviceMessages() {
        StringBuilder builder = new StringBuilder()
                .append("opr-manager/v3/messages/")
                .append(this.homeId)
                .append("/alarm?serviceType=")
                .append(this.query.getServiceType())
                .append("&messageType=")
                .append(this.query.getMessageType());
        if (this.query.getCursor() != 0) {
            builder.append("&cursor=").append(this.query.getCursor());
        }
        builder.append("&pageSize=").append(this.query.getPageSize());
        // devId and read are always appended here. An empty deviceId therefore yields &devId= with
        // no value, and read is sent as true or false.
        builder.append("&devId=").append(this.query.getDeviceId());
        builder.append("&read=").append(this.query.isRead());
        return CloudApi.getResource(builder.toString());
    }

    /**
     * The base onPostExecute runs first. The callback fires only for a non-null result, so an
     * unknown scope, whose result is null, reaches no callback at all.
     */
    public void deliverResult(SyncResult<String> result) {
        super.onPostExecute(result);
        if (result != null && this.callback != null) {
            Log.info(true, TAG, "get skill message:", Integer.valueOf(result.getCode()), ";", result.getMsg());
            this.callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }

    @Override
    public SyncResult<String> doInBackground() {
        SyncResult<String> syncResult = null;
        // A missing query or empty scope short-circuits with code INVALID_TYPE (-1), message param
        // invalid and empty data, and no request is made.
        if (this.query == null || TextUtils.isEmpty(this.query.getScope())) {
            return new SyncResult<>(INVALID_TYPE, "param invalid", "");
        }
        Log.info(true, TAG, "get home skill message type:", this.query.getScope());
        // The scope is matched exactly and case-sensitively against the four TYPE_ constants. Any
        // other value falls to default and returns null.
        switch (this.query.getScope()) {
            case TYPE_DELETE:
                return requestAlarm();
            case TYPE_DEVICE:
                return requestDeviceMessages();
            case TYPE_ALL:
                return requestOverview();
            case TYPE_TOP:
                return requestTopMessages();
            default:
                return syncResult;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // The framework passes the result as Object. The cast assumes it came from doInBackground;
        // any other type throws ClassCastException.
        deliverResult((SyncResult) result);
    }

    /**
     * Mutable holder for the request parameters. userId and page are stored and exposed, but none
     * of the URL builders above reads them.
     */
    public static class MessageQuery {
        public String userId = "";
        public String serviceType = "";
        public String scope = "";
        public String messageType = "";
        public int page = 0;
        /**
         * The initial -1 is nonzero, so it is sent by requestOverview and requestDeviceMessages
         * unless replaced.
         */
        public int cursor = -1;
        public int pageSize = 0;
        public String deviceId = "";
        /**
         * Left null by default; requestAlarm treats null the same as an empty list.
         */
        public List<String> msgIds;
        public boolean read = false;

        public void setPage(int page) {
            this.page = page;
        }

        public void setCursor(int cursor) {
            this.cursor = cursor;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceId() {
            return this.deviceId;
        }

        public void setMsgIds(List<String> msgIds) {
            this.msgIds = msgIds;
        }

        public List<String> getMsgIds() {
            return this.msgIds;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public boolean isRead() {
            return this.read;
        }

        public int getCursor() {
            return this.cursor;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return this.pageSize;
        }

        public void setMessageType(String messageType) {
            this.messageType = messageType;
        }

        public String getMessageType() {
            return this.messageType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return this.userId;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getServiceType() {
            return this.serviceType;
        }

        public String getScope() {
            return this.scope;
        }

        public int getPage() {
            return this.page;
        }
    }
}
