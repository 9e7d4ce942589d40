/*
 * Logs the message at error level under the tag and returns, rather than throws, an exception
 * carrying the code.
 */
package unnamed;

import android.util.Log;

import com.huawei.wearengine.WearEngineException;

public class WearEngineExceptions {

    public static WearEngineException create(String tag, String message, int code) {
        Log.e(tag, message);
        return new WearEngineException(code);
    }
}
