package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;

/**
 * The result of a synchronous cloud request (SyncRestfulUtil): the status code, its message and the
 * response body.
 */
public class NetResponse<T> extends SyncResult<T> {
    public NetResponse(int code, String msg, T data) {
        super(code, msg, data);
    }

    public int getStatusCode() {
        return getCode();
    }

    public String getMessage() {
        return getMsg();
    }

    public String getReason() {
        return getMsg();
    }
}
