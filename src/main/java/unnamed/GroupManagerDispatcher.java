/*
 * Bridges events from the native group and authentication layer to per-request IResultCallback
 * binder callbacks and to CredentialCallback listeners. The authCallback object receives those
 * events. Transmit data is forwarded at once as progress JSON, and errors go straight to the
 * matching request's callback. Session keys and finished create operations are posted as messages
 * to a handler on a dedicated HandlerThread. That handler delivers session keys as JSON, fails
 * every pending request on a key error, drains the listener list for results and errors, and
 * removes delayed timeout messages that postDelayedError queued. The callbacks map and listeners
 * list are shared across threads and are read or changed here only while holding their own
 * monitors.
 */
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

public final class GroupManagerDispatcher {
    /**
     * onSessionKeyReturned hands its work to the handler thread, while onTransmit and onError make
     * their binder calls on the thread that invokes them.
     */
    public final DeviceAuthCallback authCallback = new DeviceAuthCallback() {
        // Only logs, and answers every request with null.
        public final String onRequest(long requestId, int operationCode, String paramsJson) {
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "onRequest");
            return null;
        }

        public final boolean onTransmit(long requestId, String data) {
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "callback onTransmit");
            return transmitData(GroupManagerDispatcher.this, requestId, data);
        }

        public final void onSessionKeyReturned(long requestId, byte[] sessionKey) {
            // With no handler, because no looper was available at construction, the session key is
            // dropped after logging.
            if (GroupManagerDispatcher.this.handler == null) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "handleSessionKey: handler is null!");
                return;
            }
            Message message = Message.obtain();
            // what 0 routes to handlePakeResult, which looks up the callback by the requestId
            // stored in the bundle.
            message.what = 0;
            Bundle bundle = new Bundle();
            bundle.putLong("requestId", requestId);
            bundle.putByteArray("resultData", sessionKey);
            message.setData(bundle);
            message.setTarget(GroupManagerDispatcher.this.handler);
            message.sendToTarget();
        }

        public final void onFinish(long requestId, int operationCode, String authReturnDataJson) {
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "callback onFinish");
            GroupManagerDispatcher.this.handleGroupFinishCallback(requestId, operationCode, authReturnDataJson);
        }

        public final void onError(long requestId, int operationCode, int errorCode, String errorReturnDataJson) {
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "callback onError " + errorCode);
            IResultCallback iResultCallback;
            synchronized (GroupManagerDispatcher.this.callbacks) {
                // Unknown request ids are ignored, and a found entry stays in the map after its
                // error is reported, whereas handlePakeResult removes its entry on success.
                if (!GroupManagerDispatcher.this.callbacks.containsKey(requestId)) {
                    return;
                }
                iResultCallback = GroupManagerDispatcher.this.callbacks.get(requestId);
            }
            if (iResultCallback == null) {
                return;
            }
            try {
                iResultCallback.onError(errorCode);
            } catch (RemoteException e) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "onError RemoteException");
            }
        }
    };
    /**
     * The single listener that syncCredential reports to; it must be set before that call.
     */
    public CredentialCallback listener;
    /**
     * Pending binder callbacks keyed by request id; each access in this class synchronizes on this
     * map.
     */
    public final HashMap<Long, IResultCallback> callbacks = new HashMap<>();
    /**
     * Listeners waiting for the next result or error message; each dispatch empties the list, so
     * each registration is served at most once.
     */
    public final ArrayList<CredentialCallback> listeners = new ArrayList<>();
    /**
     * Null when the HandlerThread's looper could not be obtained; each path that posts to it
     * checks for null first.
     */
    public final DispatchHandler handler;
    public final GroupManagerClient manager;

    /**
     * Receives an error code or a result string from dispatchError, dispatchResult or
     * syncCredential.
     */
    public interface CredentialCallback {
        void onError(int errorCode);

        void onResult(String result);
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
            int what = message.what;
            if (what == 0) {
                handlePakeResult(message);
            } else if (what == 1 || what == 2) {
                handlePakeError(message);
            } else if (what == 3 || what == 5) {
                // A result or error removes any queued what 3 timeout, so that timeout does not
                // later reach listeners registered afterwards.
                removeMessages(3);
                dispatchError(message.getData());
            } else if (what == 4) {
                removeMessages(3);
                dispatchResult(message.getData());
            }
        }

        /**
         * Copies and clears the list under the lock, then calls the listeners outside it, so
         * listener code never runs while holding the lock and listeners added during the calls
         * wait for a later message.
         */
        public final void dispatchResult(Bundle bundle) {
            String resultData = bundle.getString("resultData");
            ArrayList snapshot;
            synchronized (GroupManagerDispatcher.this.listeners) {
                snapshot = new ArrayList(GroupManagerDispatcher.this.listeners);
                GroupManagerDispatcher.this.listeners.clear();
            }
            if (!snapshot.isEmpty()) {
                for (Object entry: snapshot) {
                    CredentialCallback callback = (CredentialCallback) entry;
                    if (callback != null) {
                        callback.onResult(resultData);
                    }
                }
            }
        }

        /**
         * Uses the same drain-then-notify pattern as dispatchResult with the bundle's errorCode; a
         * bundle from postDelayedError carries -4.
         */
        public final void dispatchError(Bundle bundle) {
            int errorCode = bundle.getInt("errorCode");
            ArrayList snapshot;
            synchronized (GroupManagerDispatcher.this.listeners) {
                snapshot = new ArrayList(GroupManagerDispatcher.this.listeners);
                GroupManagerDispatcher.this.listeners.clear();
            }
            if (!snapshot.isEmpty()) {
                for (Object entry: snapshot) {
                    CredentialCallback callback = (CredentialCallback) entry;
                    if (callback != null) {
                        callback.onError(errorCode);
                    }
                }
            }
        }

        private void handlePakeResult(Message message) {
            // Removes any queued what 2 timeout once a session key arrives.
            removeMessages(2);
            Bundle data = message.getData();
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "callback onSessionKeyReturned");
            long requestId = data.getLong("requestId");
            try {
                byte[] sessionKey = data.getByteArray("resultData");
                IResultCallback iResultCallback;
                synchronized (GroupManagerDispatcher.this.callbacks) {
                    iResultCallback = GroupManagerDispatcher.this.callbacks.get(requestId);
                }
                if (iResultCallback == null) {
                    DeviceSessionLog.error("GroupManagerDispatcher--boom", "handlePakeResult: Callback get failed!");
                    return;
                }
                JSONObject resultJson = new JSONObject();
                resultJson.put("sessionKey", StringUtil.toHexString(sessionKey));
                iResultCallback.onSuccess(resultJson.toString());
                // The entry is removed only after onSuccess returns; if onSuccess throws
                // RemoteException, the callback stays in the map.
                GroupManagerDispatcher.this.removeCallback(requestId);
            } catch (ArrayIndexOutOfBoundsException unused) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "handlePakeResult ArrayIndexOutOfBoundsException");
            } catch (RemoteException e) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "handlePakeResult RemoteException");
            } catch (JSONException e) {
                DeviceSessionLog.error("GroupManagerDispatcher--boom", "handlePakeResult JSONException");
            }
        }

        private void handlePakeError(Message message) {
            // Removes the what 2 timeout, then fails every pending request with the same code,
            // because the whole map is drained rather than one request id.
            removeMessages(2);
            int errorCode = message.getData().getInt("errorCode");
            HashMap pendingCallbacks;
            synchronized (GroupManagerDispatcher.this.callbacks) {
                // Copying and clearing under the lock keeps binder calls outside it and leaves
                // callbacks registered afterwards untouched.
                pendingCallbacks = new HashMap(GroupManagerDispatcher.this.callbacks);
                GroupManagerDispatcher.this.callbacks.clear();
            }
            if (!pendingCallbacks.isEmpty()) {
                for (Long requestId: (Set<Long>) pendingCallbacks.keySet()) {
                    try {
                        ((IResultCallback) pendingCallbacks.get(requestId)).onError(errorCode);
                        DeviceSessionLog.info("GroupManagerDispatcher--boom", "handlePakeError: Get session key failed!");
                    } catch (RemoteException unused) {
                        DeviceSessionLog.error("GroupManagerDispatcher--boom", "handlePakeError: Callback failed!");
                    }
                }
            }
        }
    }

    public GroupManagerDispatcher() {
        HandlerThread thread = new HandlerThread("GroupManagerDispatcher--boom");
        // The thread must be started before getLooper, which waits for the looper and returns null
        // if the thread is not alive.
        thread.start();
        Looper looper = thread.getLooper();
        this.handler = looper == null ? null : new DispatchHandler(looper);
        this.manager = new GroupManagerClient(0);
    }

    /**
     * Returns "" when manager is null or paramsJson is empty, otherwise whatever the native
     * processCredentials call returns for the native group manager instance; manager is only
     * null-checked here.
     */
    public final String updateCredential(int operationCode, String paramsJson) {
        if (this.manager == null || TextUtils.isEmpty(paramsJson)) {
            DeviceSessionLog.error("GroupManagerDispatcher--boom", "updateCredential: mGroupManager is null!");
            return "";
        }
        DeviceSessionLog.info("GroupManager--boom", "processCredential");
        return GroupManagerNative.processCredentials(GroupManagerNative.getGmInstance(), operationCode, paramsJson);
    }

    /**
     * Sends {requestId as a string, pakeData, dataLength} as UTF-8 JSON. dataLength counts chars,
     * so "abc" gives 3. This returns true whenever a non-null callback exists, even if sending
     * failed. data must be non-null.
     */
    public static boolean transmitData(GroupManagerDispatcher dispatcher, long requestId, String data) {
        boolean contains;
        IResultCallback iResultCallback;
        // Both lookups happen under one lock, so the presence flag and the fetched value agree.
        synchronized (dispatcher.callbacks) {
            contains = dispatcher.callbacks.containsKey(requestId);
            iResultCallback = dispatcher.callbacks.get(requestId);
        }
        if (contains) {
            if (iResultCallback != null) {
                // Stays as the RemoteException message unless the JSON branch replaces it.
                String errorMessage = "onTransmit RemoteException";
                try {
                    JSONObject progressJson = new JSONObject();
                    progressJson.put("requestId", Long.toString(requestId));
                    progressJson.put("pakeData", data);
                    progressJson.put("dataLength", data.length());
                    iResultCallback.onProgress(progressJson.toString().getBytes(StandardCharsets.UTF_8));
                    return true;
                } catch (JSONException unused) {
                    errorMessage = "onTransmit JSONException";
                } catch (RemoteException unused2) {
                }
                DeviceSessionLog.error("GroupManagerDispatcher--boom", errorMessage);
                return true;
            }
        }
        return false;
    }

    /**
     * The method also locks the dispatcher, but exclusion with the other users of the map comes
     * from the inner lock on callbacks.
     */
    public final synchronized void removeCallback(long requestId) {
        synchronized (this.callbacks) {
            this.callbacks.remove(requestId);
        }
    }

    /**
     * After 150000 ms (150 s), delivers error code -4 as message what, with requestId stored
     * under key. Removing message 2 or 3 cancels it.
     */
    public final void postDelayedError(long requestId, int what, String key) {
        // Without a handler, no timeout is scheduled.
        if (this.handler != null) {
            Message message = Message.obtain();
            message.what = what;
            Bundle bundle = new Bundle();
            // The caller chooses the key; dispatchError and handlePakeError read only errorCode
            // from the bundle.
            bundle.putLong(key, requestId);
            bundle.putInt("errorCode", -4);
            message.setData(bundle);
            this.handler.sendMessageDelayed(message, 150000);
        }
    }

    /**
     * Only operation 0 posts a result: onFinish(7, 0, json) queues what 4 and reaches listeners
     * through dispatchResult, while 5 and any other code are only logged.
     */
    private void handleGroupFinishCallback(long requestId, int operationCode, String resultData) {
        if (operationCode != 0) {
            if (operationCode != 5) {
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
            Message message = Message.obtain();
            message.what = 4;
            DeviceSessionLog.info("GroupManagerDispatcher--boom", "postResult type 4");
            Bundle bundle = new Bundle();
            bundle.putLong("requestId", requestId);
            bundle.putString("resultData", resultData);
            message.setData(bundle);
            // dispatchResult then runs on the handler thread after any messages already queued.
            this.handler.sendMessage(message);
        }
    }

    /**
     * Sends operation code 2 with a request built from data. If updateCredential fails early it
     * returns "", not null, so listener gets onResult("") instead of onError(-1).
     */
    public final void syncCredential(String data) {
        DeviceSessionLog.info("GroupManagerDispatcher--boom", "syncCredential");
        String result = updateCredential(2, CredentialDataParser.buildRequest(data, "update_device_credential"));
        if (result == null) {
            this.listener.onError(-1);
        } else {
            this.listener.onResult(result);
        }
    }
}
