package unnamed;

import com.huawei.wearengine.WearEngineException;

public class WearEngineExceptions {

    /**
     * Logs, then returns the exception; the caller must throw it.
     */
    public static WearEngineException create(String tag, String message, int code) {
        WearLogger.log(tag, message);
        return new WearEngineException(code);
    }
}
