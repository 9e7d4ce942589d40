/*
 * Logs the given values through Log.info using the flag and tag, then returns a new, empty Intent.
 */
package unnamed;

import android.content.Intent;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * IntentLogger
 */
public final class IntentLogger {
    public static Intent logAndCreateIntent(boolean switchFlag, String fragmentTag, Object... listenerState) {
        Log.info(switchFlag, fragmentTag, listenerState);
        return new Intent();
    }
}
