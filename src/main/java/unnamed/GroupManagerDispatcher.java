package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hichain.inner.authgroup.DeviceAuthCallback;
import com.huawei.hichain.inner.authgroup.GroupManagerNative;
import com.huawei.hichain.inner.common.utils.StringUtil;
import com.huawei.trustcircle.IResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges native device-auth callbacks to binder result callbacks, keyed by request id, and to
 * one-shot credential listeners. Work posted to the handler runs on one dedicated thread.
 */
public final class GroupManagerDispatcher {
    /**
     * Only onSessionKeyReturned goes through the handler. onTransmit, onFinish and onError run on
     * whatever thread the native side calls from.
     */
    public final DeviceAuthCallback authCallback = new DeviceAuthCallback() {
        public final String onRequest(long j, int i, String str) {
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "onRequest");
            return null;
        }

        public final boolean onTransmit(long j, String str) {
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "callback onTransmit");
            // The return value tells the native side whether the request id has a registered,
            // non-null callback.
            return transmitData(GroupManagerDispatcher.this, j, str);
        }

        public final void onSessionKeyReturned(long j, byte[] bArr) {
            // The handler is null only if the looper was unavailable at construction. In that case
            // the key is dropped and the callback gets no answer.
            if (GroupManagerDispatcher.this.handler == null) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "handleSessionKey: handler is null!");
                return;
            }
            // The key is sent as message 0, so handlePakeResult looks up the callback on the
            // handler thread and cancels any pending message 2.
            Message obtain = Message.obtain();
            obtain.what = 0;
            Bundle bundle = new Bundle();
            bundle.putLong("requestId", j);
            bundle.putByteArray("resultData", bArr);
            obtain.setData(bundle);
            obtain.setTarget(GroupManagerDispatcher.this.handler);
            obtain.sendToTarget();
        }

        public final void onFinish(long j, int i, String str) {
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "callback onFinish");
            GroupManagerDispatcher.this.handleGroupFinishCallback(j, i, str);
        }

        public final void onError(long j, int i, int i2, String str) {
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "callback onError " + i2);
            // Unknown request ids are ignored. The callback stays in the map after an error.
            IResultCallback iResultCallback;
            synchronized (GroupManagerDispatcher.this.callbacks) {
                if (!GroupManagerDispatcher.this.callbacks.containsKey(j)) {
                    return;
                }
                iResultCallback = GroupManagerDispatcher.this.callbacks.get(j);
            }
            if (iResultCallback == null) {
                return;
            }
            try {
                iResultCallback.onError(i2);
            } catch (RemoteException e) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "onError RemoteException");
            }
        }
    };
    /**
     * Used directly by syncCredential, so it must be set before that call.
     */
    public CredentialCallback listener;
    /**
     * Request id to binder callback. Entries are removed after a delivered session key or a PAKE
     * error.
     */
    public final HashMap<Long, IResultCallback> callbacks = new HashMap<>();
    /**
     * One-shot: every result or error dispatch empties this list.
     */
    public final ArrayList<CredentialCallback> listeners = new ArrayList<>();
    public final DispatchHandler handler;
    public final GroupManagerClient manager;

    public interface CredentialCallback {
        void onError(int i);

        void onResult(String str);
    }

    public final class DispatchHandler extends Handler {
        public DispatchHandler(Looper looper) {
            super(looper);
        }

        // 0: session key returned, 1/2: PAKE error, 3/5: error for listeners, 4: result for listeners
        public final void handleMessage(Message message) {
            if (message == null) {
                DeviceSessionLog.warn("GroupManagerDispatcher--boom", "handleMessage:message is null");
                return;
            }
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "handleMessage: msg.what = " + message.what);
            int i = message.what;
            if (i == 0) {
                handlePakeResult(message);
            } else if (i == 1 || i == 2) {
                handlePakeError(message);
            } else if (i == 3 || i == 5) {
                // A result or error cancels all pending message 3 entries posted by
                // postDelayedError, so no later delayed error follows it.
                removeMessages(3);
                dispatchError(message.getData());
            } else if (i == 4) {
                removeMessages(3);
                dispatchResult(message.getData());
            }
        }

        /**
         * The list is copied and cleared under its lock, so each listener is called at most once.
         * The calls run outside the lock.
         */
        public final void dispatchResult(Bundle bundle) {
            String string = bundle.getString("resultData");
            ArrayList arrayList;
            synchronized (GroupManagerDispatcher.this.listeners) {
                arrayList = new ArrayList(GroupManagerDispatcher.this.listeners);
                GroupManagerDispatcher.this.listeners.clear();
            }
            if (!arrayList.isEmpty()) {
                for (Object obj: arrayList) {
                    CredentialCallback callback = (CredentialCallback) obj;
                    if (callback != null) {
                        callback.onResult(string);
                    }
                }
            }
        }

        public final void dispatchError(Bundle bundle) {
            int i = bundle.getInt("errorCode");
            ArrayList arrayList;
            synchronized (GroupManagerDispatcher.this.listeners) {
                arrayList = new ArrayList(GroupManagerDispatcher.this.listeners);
                GroupManagerDispatcher.this.listeners.clear();
            }
            if (!arrayList.isEmpty()) {
                for (Object obj: arrayList) {
                    CredentialCallback callback = (CredentialCallback) obj;
                    if (callback != null) {
                        callback.onError(i);
                    }
                }
            }
        }

        private void handlePakeResult(Message message) {
            // This cancels every pending message 2, not only the one for this request id.
            removeMessages(2);
            Bundle data = message.getData();
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "callback onSessionKeyReturned");
            long j = data.getLong("requestId");
            try {
                byte[] byteArray = data.getByteArray("resultData");
                IResultCallback iResultCallback;
                synchronized (GroupManagerDispatcher.this.callbacks) {
                    iResultCallback = GroupManagerDispatcher.this.callbacks.get(j);
                }
                if (iResultCallback == null) {
                    DeviceSessionLog.error("GroupManagerDispatcher--boom", "handlePakeResult: Callback get failed!");
                    return;
                }
                JSONObject jSONObject = new JSONObject();
                // The key is sent as a hex string, two characters per byte, under "sessionKey".
                jSONObject.put("sessionKey", StringUtil.toHexString(byteArray));
                iResultCallback.onSuccess(jSONObject.toString());
                // Removal happens only after onSuccess returns. On RemoteException the entry stays
                // in the map.
                GroupManagerDispatcher.this.removeCallback(j);
            } catch (ArrayIndexOutOfBoundsException unused) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "handlePakeResult ArrayIndexOutOfBoundsException");
            } catch (RemoteException e) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "handlePakeResult RemoteException");
            } catch (JSONException e2) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "handlePakeResult JSONException");
            }
        }

        /**
         * One error fails every pending request with the same code, and the map is emptied.
         */
        private void handlePakeError(Message message) {
            removeMessages(2);
            int i = message.getData().getInt("errorCode");
            HashMap hashMap;
            synchronized (GroupManagerDispatcher.this.callbacks) {
                hashMap = new HashMap(GroupManagerDispatcher.this.callbacks);
                GroupManagerDispatcher.this.callbacks.clear();
            }
            if (!hashMap.isEmpty()) {
                for (Long l: (Set<Long>) hashMap.keySet()) {
                    try {
                        ((IResultCallback) hashMap.get(l)).onError(i);
                        DeviceSessionLog.info("GroupManagerDispatcher--boom", "handlePakeError: Get session key failed!");
                    } catch (RemoteException unused) {
                        DeviceSessionLog.error("GroupManagerDispatcher--boom", "handlePakeError: Callback failed!");
                    }
                }
            }
        }
    }

    /**
     * The thread is started here and never quit. If no looper is available, the handler stays null
     * and every post is skipped.
     */
    public GroupManagerDispatcher() {
        HandlerThread thread = new HandlerThread("GroupManagerDispatcher--boom");
        thread.start();
        Looper looper = thread.getLooper();
        this.handler = looper == null ? null : new DispatchHandler(looper);
        this.manager = new GroupManagerClient(0);
    }

    /**
     * Returns "" when the manager is null or the request is empty. Otherwise it returns whatever
     * the native call returns.
     */
    public final String updateCredential(int bizSubState, String str) {
        if (this.manager == null || TextUtils.isEmpty(str)) {
            DeviceSessionLog.error("GroupManagerDispatcher--boom", "updateCredential: mGroupManager is null!");
            return "";
        }
        DeviceSessionLog.info("GroupManager--boom", "processCredential");
        return GroupManagerNative.processCredentials(GroupManagerNative.getGmInstance(), bizSubState, str);
    }

    /**
     * Sends {requestId as a string, pakeData, dataLength} as UTF-8 JSON. dataLength counts chars,
     * so "abc" gives 3. This returns true whenever a non-null callback exists, even if sending
     * failed. str must be non-null.
     */
    public static boolean transmitData(GroupManagerDispatcher dispatcher, long j, String str) {
        boolean contains;
        IResultCallback iResultCallback;
        synchronized (dispatcher.callbacks) {
            contains = dispatcher.callbacks.containsKey(j);
            iResultCallback = dispatcher.callbacks.get(j);
        }
        if (contains) {
            if (iResultCallback != null) {
                // The RemoteException text is the default. A JSONException replaces it.
                String str2 = "onTransmit RemoteException";
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("requestId", Long.toString(j));
                    jSONObject.put("pakeData", str);
                    jSONObject.put("dataLength", str.length());
                    iResultCallback.onProgress(jSONObject.toString().getBytes(StandardCharsets.UTF_8));
                    return true;
                } catch (JSONException unused) {
                    str2 = "onTransmit JSONException";
                } catch (RemoteException unused2) {
                }
                DeviceSessionLog.error("GroupManagerDispatcher--boom", str2);
                return true;
            }
        }
        return false;
    }

    public final synchronized void removeCallback(long j) {
        synchronized (this.callbacks) {
            this.callbacks.remove(j);
        }
    }

    /**
     * After 150000 ms (150 s), delivers error code -4 as message what = i, with bizSubState stored
     * under key str. Removing message 2 or 3 cancels it.
     */
    public final void postDelayedError(long bizSubState, int i, String str) {
        if (this.handler != null) {
            Message obtain = Message.obtain();
            obtain.what = i;
            Bundle bundle = new Bundle();
            bundle.putLong(str, bizSubState);
            bundle.putInt("errorCode", -4);
            obtain.setData(bundle);
            this.handler.sendMessageDelayed(obtain, 150000);
        }
    }

    /**
     * Only operation 0 posts a result (message 4) to listeners. Other codes are only logged, so
     * listeners then hear only from a scheduled delayed error.
     */
    private void handleGroupFinishCallback(long j, int i, String str) {
        if (i != 0) {
            if (i != 5) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "handleGroupFinishCallback: Group operation is invalid!");
            } else {
                DeviceSessionLog.info("GroupManagerDispatcher--boom", "handleGroupFinishCallback: ACCOUNT_BIND_OPERATION");
            }
        } else {
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "CASE CREATE_OPERATION");
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "postResult");
            if (this.handler == null) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "postResult: handler is null!");
                return;
            }
            Message obtain = Message.obtain();
            obtain.what = 4;
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "postResult type 4");
            Bundle bundle = new Bundle();
            bundle.putLong("requestId", j);
            bundle.putString("resultData", str);
            obtain.setData(bundle);
            this.handler.sendMessage(obtain);
        }
    }

    /**
     * This runs synchronously on the caller's thread and bypasses the listeners list. An empty
     * string from updateCredential reaches onResult; only null reaches onError.
     */
    public final void syncCredential(String str) {
        DeviceSessionLog.info("GroupManagerDispatcher--boom", "syncCredential");
        String updateCredential = updateCredential(2, CredentialDataParser.buildRequest(str, "update_device_credential"));
        if (updateCredential == null) {
            this.listener.onError(-1);
        } else {
            this.listener.onResult(updateCredential);
        }
    }
}
