/*
 * Logs the given arguments with Log.info under the flag and service tag, then returns a SyncResult
 * holding only code and message.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;

public final class SyncResultFactory {

    public static SyncResult logAndCreate(boolean isStatute, String service,
                                              Object[] args, int code, String msg) {
        Log.info(isStatute, service, args);
        return new SyncResult<>(code, msg);
    }
}
