package unnamed;

import android.os.Binder;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.huawei.hilink.framework.aidl.ICommCallback;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

/**
 * Hands a result on to a remote caller's ICommCallback, the data as JSON text. Callers whose kit
 * reads split replies (checkFlag) get large data in "continue:" frames ended by a "finish:" frame.
 *
 * @param <T> type of the result data
 */
public class CommCallbackTask<T> implements BaseCallback<T> {
    private static final String TAG = "CommCallbackTask";

    private static final String PREFIX_CONTINUE = "continue:";

    private static final String PREFIX_FINISH = "finish:";

    private static final int FRAGMENT_SIZE = 100 * 1024;

    private final ICommCallback callback;

    private final int type;

    private final int flag;

    public CommCallbackTask(ICommCallback callback) {
        this(0, callback);
    }

    public CommCallbackTask(int type, ICommCallback callback) {
        this.type = type;
        this.callback = callback;
        // The calling pid only means the client while the incoming binder call is handled.
        this.flag = Binder.getCallingPid();
    }

    public int getFlag() {
        return flag;
    }

    public int getType() {
        return type;
    }

    /**
     * Whether the client joins split replies.
     *
     * @return true when large data may be sent in frames
     */
    public boolean checkFlag() {
        return false;
    }

    @Override
    public void onResult(int code, String msg, T data) {
        if (callback == null) {
            return;
        }
        String text = data == null ? "" : data instanceof String ? (String) data : JsonUtil.toJsonString(data);
        try {
            if (text.length() > FRAGMENT_SIZE && checkFlag()) {
                sendFragments(code, msg, text);
            } else {
                callback.onResult(TAG, code, msg, text);
            }
        } catch (TransactionTooLargeException e) {
            Log.error(true, TAG, "onResult too large, length:", text.length());
            if (checkFlag()) {
                try {
                    sendFragments(code, msg, text);
                } catch (RemoteException ex) {
                    Log.error(true, TAG, "onResult fragments exception");
                }
            }
        } catch (RemoteException e) {
            Log.error(true, TAG, "onResult exception");
        }
    }

    private void sendFragments(int code, String msg, String text) throws RemoteException {
        int start = 0;
        while (text.length() - start > FRAGMENT_SIZE) {
            callback.onResult(TAG, code, PREFIX_CONTINUE + msg, text.substring(start, start + FRAGMENT_SIZE));
            start += FRAGMENT_SIZE;
        }
        callback.onResult(TAG, code, PREFIX_FINISH + msg, text.substring(start));
    }
}
