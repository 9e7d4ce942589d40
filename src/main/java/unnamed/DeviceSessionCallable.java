/*
 * Runs one credential fetch for a DeviceSessionBase as a Callable and returns the fetched
 * "RESPONSE" value. If the result's "ERROR_CODE" parses to 401, it fetches once more with the flag
 * set to true and returns that second response.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.Callable;

public final class DeviceSessionCallable implements Callable {
    public final DeviceSessionBase session;
    public DeviceSessionCallable(DeviceSessionBase session) {
        this.session = session;
    }

    @Override
    public final Object call() throws Exception {
        DeviceSessionBase session = this.session;
        DeviceSessionLog.info("DeviceSessionBase-boom", "process");
        Map<String, String> results = session.fetchCredentials(false);
        String errorCodeStr = results.get("ERROR_CODE");
        int errorCode;
        // A missing or non-numeric error code becomes -1, which never equals 401, so no second
        // fetch happens.
        if (TextUtils.isEmpty(errorCodeStr)) {
            DeviceSessionLog.error("Util", "Input is invalid");
            errorCode = -1;
        } else {
            try {
                errorCode = Integer.parseInt(errorCodeStr);
            } catch (NumberFormatException e) {
                DeviceSessionLog.error("Util", "String parseInt error");
                errorCode = -1;
            }
        }

        DeviceSessionLog.info("DeviceSessionBase-boom", "process processInner responseCode is " + errorCode);
        if (errorCode == 401) {
            DeviceSessionLog.error("DeviceSessionBase-boom", "process meet 401 error");
            // The second result fully replaces the first, so the returned response comes from the
            // retry; there is only one retry, whatever its code.
            results = session.fetchCredentials(true);
        }

        // This can be null when the map has no "RESPONSE" entry.
        return results.get("RESPONSE");
    }
}
