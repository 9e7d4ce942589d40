/*
 * Coordinates session-key negotiation through a single shared client. The client moves between
 * uninitialised (1), initialising (2) and ready (3) as the framework is created, dies or is
 * destroyed. Only in the ready state, and only with a stored identity, does it start sessions,
 * route received JSON messages to them, or release them. Sessions live in a bounded cache keyed by
 * session id, while state, identity and the lifecycle callback are guarded by lock. A caller must
 * run initAdapter and wait for its callback to report readiness before negotiating.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.huawei.hichain.openapi.fwk.HiChainFramework;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.speke.api.exception.NegotiateException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpekeClient {
    /**
     * The state field holds one of these three values but is assigned as the literals 0x1 to 0x3
     * throughout the class.
     */
    public static final int STATE_UNINIT = 0x1;
    public static final int STATE_INITING = 0x2;
    public static final int STATE_READY = 0x3;
    public static final String TAG = "fda";
    /**
     * 0x64 is 100, the capacity given to the session cache.
     */
    public static final int MAX_SESSIONS = 0x64;
    /**
     * The monitor that every state change and readiness check synchronises on; state is also
     * volatile, so a plain read sees the latest write.
     */
    public final Object lock = new Object();
    public volatile int state = 0x1;
    public Map<String, String> params = new HashMap<String, String>();
    public SpekeMessageConfig authInfo;
    public BoundedCache<PairingSession> sessionCache;
    public SpekeIdentity identityInfo;
    public HiChainCallback lifecycleCallback;

    public SpekeClient() {
        authInfo = new SpekeMessageConfig();
        sessionCache = new BoundedCache<PairingSession>(MAX_SESSIONS);
    }

    /**
     * Static accessor taking the client explicitly; the lifecycle callback uses it to read the
     * identity stored by initAdapter.
     */
    public static SpekeIdentity getIdentityInfo(SpekeClient client) {
        return client.identityInfo;
    }

    public static void updateState(SpekeClient client, int errCode, int nextState, BaseCallback callback) {
        client.setStateAndNotify(errCode, nextState, callback);
    }

    public static boolean removeSession(SpekeClient client, String sessionId) {
        return client.releaseSession(sessionId);
    }

    public static SpekeClient getInstance() {
        return SingletonHolder.getInstance();
    }

    public static String getTag() {
        return TAG;
    }

    public SpekeMessageConfig getAuthInfo() {
        return authInfo;
    }

    /**
     * Returns the new session id, or "" on every failure. The null-callback check comes first
     * because every later failure is reported through negotiateCallback.onError.
     */
    public String clientNegotiateSpeke(String peerAccount, SpekeIdentity callerAuthInfo, @Nullable SpekeMessageConfig authInfoEvent, SessionKeyNegotiateCallback negotiateCallback) {
        if (negotiateCallback == null) {
            Log.warn(true, TAG, new Object[]{"clientNegotiateSpeke callback is null"});
            return "";
        }
        if ((TextUtils.isEmpty(peerAccount)) || (callerAuthInfo == null)) {
            Log.warn(true, TAG, new Object[]{"clientNegotiateSpeke invalid param"});
            negotiateCallback.onError(new NegotiateException(-268435455, "invalid param"));
            return "";
        }
        boolean precondition = checkReady(negotiateCallback);
        if (!precondition) {
            return "";
        }
        NegotiateAdapter adapter = new NegotiateAdapter(this, negotiateCallback);
        PairingSession session = new PairingSession(peerAccount, authInfoEvent, adapter);
        int ret = sessionCache.put(session.sessionId, session);
        // The cache's put result is compared against this single status value; any other result is
        // passed to the caller as the error code.
        if (ret != -2147483642) {
            negotiateCallback.onError(new NegotiateException(ret, "start request error"));
            return "";
        }
        // Key generation starts only after the session is cached, so that replies arriving through
        // processReceivedMsg can find it by id.
        session.generateSessionKey();
        return session.sessionId;
    }

    /**
     * Callers inside initAdapter already hold lock; Java monitors are reentrant, so the nested
     * synchronized block does not block. The callback receives errCode with two empty strings.
     */
    public final void setStateAndNotify(int errCode, int nextState, BaseCallback<String> callback) {
        synchronized (lock) {
            state = nextState;
        }
        if (callback != null) {
            callback.onResult(errCode, "", "");
        }
    }

    public void initAdapter(@NonNull SpekeIdentity identityInfo, @NonNull SpekeMessageConfig authInfo, BaseCallback<String> callback) {
        Log.info(true, TAG, new Object[]{"init SecurityAdapter"});
        synchronized (lock) {
            // Any state other than 1, including the initialising state 2, is handled as already
            // initialised: the state is forced to 3 and the callback gets 0.
            if (state != 0x1) {
                setStateAndNotify(0, 0x3, callback);
                Log.warn(true, TAG, new Object[]{"the SecurityAdapter is already init"});
                return;
            }
            HiChainFramework hiChainFramework = HiChainFramework.getInstance(BaseDeviceEnvironment.getContext());
            if (hiChainFramework == null) {
                Log.warn(true, TAG, new Object[]{"init SecurityAdapter hiChainFramework null ",
                        BaseDeviceEnvironment.appContext == null});
                // A missing framework leaves the state at 1, so a later initAdapter can try again.
                setStateAndNotify(-268435455, 0x1, callback);
                return;
            }
            state = 0x2;
            this.identityInfo = identityInfo;
            this.authInfo = authInfo;
            // The lifecycle callback is registered with the framework only once; later inits reuse
            // it and only swap the BaseCallback it notifies.
            if (lifecycleCallback == null) {
                HiChainCallback newCallback = new HiChainCallback();
                hiChainFramework.addLifecycleCallback(newCallback);
                lifecycleCallback = newCallback;
            }
            lifecycleCallback.setCallback(callback);
            // Success is not reported here: the state stays 2 until onCreated sets it to 3. On
            // failure the state returns to 1 and the callback gets code 1.
            boolean ret = hiChainFramework.create();
            if (!ret) {
                Log.warn(true, TAG, new Object[]{"create HichainService fail"});
                setStateAndNotify(0x1, 0x1, callback);
            }
            Log.info(true, TAG, new Object[]{"init SecurityAdapter end ", ret});
        }
    }

    /**
     * Messages are dropped silently unless the client is ready. The session id parsed from the
     * message selects the cached session, and an unknown id is logged and ignored.
     */
    public void processReceivedMsg(JSONObject receivedJson) {
        boolean precondition = checkReady(null);
        if (!precondition) {
            return;
        }
        NegotiationMessage message = new NegotiationMessage(receivedJson, identityInfo);
        String sessionId = message.getSessionId();

        PairingSession pairingSession = sessionCache.get(sessionId);
        if (pairingSession == null) {
            Log.warn(true, TAG, new Object[]{"processReceivedMsg session null"});
            return;
        }
        pairingSession.processReceiveData(message.getSecurityData());
    }

    /**
     * Reports failures to the callback only when one is given. For example, state 2 yields error
     * -1 "not init", while state 3 with a null identity yields -268435455.
     */
    public final boolean checkReady(SessionKeyNegotiateCallback negotiateCallback) {
        boolean result;
        synchronized (lock) {
            if (state != 0x3) {
                Log.warn(true, TAG, new Object[]{"not init"});
                if (negotiateCallback != null) {
                    negotiateCallback.onError(new NegotiateException(-1, "not init"));
                }
                result = false;
            } else if (identityInfo == null) {
                Log.warn(true, TAG, new Object[]{"local identityInfo or mDeviceAuthManager is null"});
                if (negotiateCallback != null) {
                    negotiateCallback.onError(new NegotiateException(-268435455, "local identityInfo is null"));
                }
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    public boolean release(@NonNull String sessionId) {
        boolean precondition = checkReady(null);
        if (!precondition) {
            return false;
        }
        return releaseSession(sessionId);
    }

    /**
     * The session leaves the cache before it is cancelled. The result is true only if a session
     * existed and doCancel returned 0; an unknown id leaves retFinish at 1 and gives false.
     */
    public final boolean releaseSession(String sessionId) {
        PairingSession session = sessionCache.remove(sessionId);
        int retFinish = 1;
        if (session != null) {
            retFinish = session.doCancel();
        }
        Log.info(true, TAG, new Object[]{"releaseRequest result ", retFinish});
        return retFinish == 0;
    }

    public void destroy() {
        Log.info(true, TAG, new Object[]{"destroy"});
        synchronized (lock) {
            // Clearing the identity first drops the state to 1, so negotiation calls made during
            // teardown are rejected by checkReady.
            clearIdentity();
            HiChainFramework hiChainFramework = HiChainFramework.getInstance(BaseDeviceEnvironment.getContext());
            if (lifecycleCallback != null) {
                // Detaching the BaseCallback before unregistering means lifecycle events that
                // still arrive notify nobody.
                lifecycleCallback.setCallback(null);
            }
            if (hiChainFramework != null) {
                hiChainFramework.removeLifecycleCallback(lifecycleCallback);
                hiChainFramework.destroy();
            }
            lifecycleCallback = null;
        }
    }

    public void clearIdentity() {
        Log.info(true, TAG, new Object[]{"clear identityInfo"});
        synchronized (lock) {
            identityInfo = null;
            state = 0x1;
        }
    }

    public static class SingletonHolder {
        /**
         * Created once, when the holder class is first initialised on the first getInstance call.
         */
        public static final SpekeClient INSTANCE = new SpekeClient();

        public static SpekeClient getInstance() {
            return INSTANCE;
        }
    }

    // HiChain 框架生命周期回调
    public class HiChainCallback implements HiChainFramework.LifecycleCallback {
        /**
         * The caller to notify on lifecycle events; replaced by each initAdapter and cleared by
         * destroy.
         */
        public BaseCallback<String> callback;

        public void setCallback(BaseCallback<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onCreated() {
            Log.info(true, getTag(), new Object[]{"HiChainFramework create"});
            SpekeIdentity callerIdentityInfo = SpekeClient.getIdentityInfo(SpekeClient.this);
            if (callerIdentityInfo != null) {
                // Logs in with the identity stored by initAdapter, if one is present, before the
                // client is marked ready.
                HichainUtil.initAccountAndLogin(callerIdentityInfo.getValue());
            }
            setStateAndNotify(0, 0x3, callback);
        }

        @Override
        public void onDied() {
            Log.warn(true, getTag(), new Object[]{"HiChainFramework die"});
            // Returns the state to 1 with code 2, so checkReady fails until initAdapter runs
            // again.
            setStateAndNotify(0x2, 0x1, callback);
        }

        @Override
        public void onIdled() {
            // Logging only; an idle framework leaves the state and callback unchanged.
            Log.warn(true, getTag(), new Object[]{"HiChainFramework onIdled"});
        }
    }


}
