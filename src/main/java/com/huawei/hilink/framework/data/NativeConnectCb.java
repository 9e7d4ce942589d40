package com.huawei.hilink.framework.data;

import android.util.Pair;

import com.huawei.hilink.framework.TaskQueueThread;
import com.huawei.hilink.framework.aidl.ConnectRequest;
import com.huawei.hilink.framework.aidl.IConnectResultCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.StringFormatter;

/**
 * Handle the message of the connecter sent by the JNI,
 * including information such as the connection result.
 */
public class NativeConnectCb {
    private static final String TAG = "hilinkService";

    private TaskQueueThread mTaskThread;

    /**
     * Construction method
     *
     * @param taskThread Task Queue Execution Thread
     */
    public NativeConnectCb(TaskQueueThread taskThread) {
        mTaskThread = taskThread;
    }

    /**
     * Check whether the original request is to connect the device.
     *
     * @param requestPair Used to determine whether the original request
     * is to connect to the device.
     * @return Whether the original request is to connect to the device
     */
    public static boolean isConnectPair(Pair<Object, Object> requestPair) {
        if (requestPair == null) {
            return false;
        }
        // Both fields must have the connect types before a caller casts them.
        if (requestPair.first instanceof ConnectRequest && requestPair.second instanceof IConnectResultCallback) {
            return true;
        }
        return false;
    }

    /**
     * Processing the Connection Results
     *
     * @param action Connection action
     * @param errorCode Error code
     */
    public void onResultCallback(int action, int errorCode) {
        // Every connection result is logged at error level, whatever the code.
        Log.error(TAG, StringFormatter.format("onResultCallback native error code:", errorCode));
        // Result handling is handed to the task queue thread; no token matching happens here.
        mTaskThread.dealConnectResult(action, errorCode);
    }
}
