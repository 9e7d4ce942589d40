package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;

/**
 * 同步结果转换工厂类
 */
public final class WarningSyncResultFactory {
    /**
     * 记录警告日志并创建同步结果
     *
     * @param isDebug 日志开关
     * @param tag     TAG
     * @param param   参数信息
     * @param code    错误码
     * @param message 错误信息
     * @return SyncResult
     */
    public static SyncResult createResult(boolean isDebug, String tag, Object[] param, int code, String message) {
        // Logs param under tag as a warning, then wraps code and message in a new SyncResult.
        Log.warn(isDebug, tag, param);
        return new SyncResult<>(code, message);
    }

    public static SyncResult logAndCreate(boolean isDebug, String tag, Object[] param, int code, String message) {
        return createResult(isDebug, tag, param, code, message);
    }
}
