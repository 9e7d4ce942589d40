/*
 * Bound Android service that exposes account-credential and device-binding calls over Binder and
 * forwards them to a native group manager through a GroupManagerDispatcher. onCreate sets up the
 * native service and registers the dispatcher's callback under the "smartHome" name, and onDestroy
 * undoes both in reverse order. Credential sync requests share the pendingCallbacks list: the
 * first caller starts the work, later callers only queue, and resultDispatcher hands one result or
 * error to every queued callback before emptying the list. Binding sessions are keyed by a random
 * request id held in the dispatcher's callback map, with a delayed error message that is re-armed
 * each time session data is processed.
 */
package com.huawei.hichain.inner.lifecycle;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.hichain.inner.authgroup.GroupManagerNative;
import com.huawei.hichain.openapi.fwk.HiChainFramework;
import com.huawei.trustcircle.IAuthLifeCircleServer;
import com.huawei.trustcircle.IResultCallback;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountIdHelper;
import unnamed.AppContextHolder;
import unnamed.AuthLogger;
import unnamed.ClearCredentialRunnable;
import unnamed.CredentialDataParser;
import unnamed.DeviceCredentialSync;
import unnamed.DeviceGetDevicesSession;
import unnamed.DeviceCredentialCallback;
import unnamed.GroupManagerClient;
import unnamed.GroupManagerDispatcher;
import unnamed.SharedInstanceHolder;

public class LocalAuthLifeCycleService extends Service {
    private static final String TAG = "LocalAuthLifeCycleService--boom";

    /**
     * Single stub instance handed to every client that binds.
     */
    public final LifeCycleBinder binder = new LifeCycleBinder();

    /**
     * Guarded by its own monitor; a non-empty list means a credential sync is already running and
     * its outcome will go to every entry.
     */
    public final ArrayList<IResultCallback> pendingCallbacks = new ArrayList<>();

    /**
     * Stays null until onCreate runs, so each binder method checks it before use.
     */
    public GroupManagerDispatcher groupManagerAgent;

    /**
     * Adapter that turns the dispatcher's single result or error into a fan-out to all queued sync
     * callbacks.
     */
    public final GroupManagerDispatcher.CredentialCallback resultDispatcher
            = new GroupManagerDispatcher.CredentialCallback() {
        @Override
        public void onResult(String result) {
            postSuccessCallback(result);
        }

        @Override
        public void onError(int errorCode) {
            postErrorCallback(errorCode);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        AuthLogger.info(TAG, "onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AuthLogger.info(TAG, "onCreate");
        // The application context is published through the shared holder before the native service
        // is initialized.
        AppContextHolder contextHolder = AppContextHolder.SingletonHolder.INSTANCE;
        contextHolder.context = getApplicationContext();
        Context context = getApplicationContext();
        groupManagerAgent = new GroupManagerDispatcher();
        AuthLogger.info("GroupManagerDispatcher--boom", "create");
        // The native service keeps its data under the app's private files directory.
        GroupManagerNative.initService(context.getFilesDir().getPath());
        // The "smartHome" name must match the unregister call in onDestroy and the group name
        // passed to bindPeer.
        GroupManagerNative.registerGmCallback(GroupManagerNative.getGmInstance(),
                "smartHome", groupManagerAgent.authCallback);
        AuthLogger.info(TAG, "onCreate over");
    }

    @Override
    public void onDestroy() {
        AuthLogger.info(TAG, "onDestroy");
        AuthLogger.info("GroupManagerDispatcher--boom", "destroy");
        // The callback is unregistered before destroyService, the reverse of the order used in
        // onCreate.
        GroupManagerNative.unregisterGmCallback(GroupManagerNative.getGmInstance(),
                "smartHome");
        GroupManagerNative.destroyService();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AuthLogger.info(TAG, "onStartCommand");
        // A start with an intent asks Android to restart the service and redeliver that intent if
        // the process is killed; a null intent asks for no restart.
        if (intent != null) {
            return START_REDELIVER_INTENT;
        }
        return START_NOT_STICKY;
    }

    /**
     * The list is copied and cleared under the lock, and the callbacks are invoked outside it, so
     * slow remote calls never hold the monitor. A sync request that arrives during delivery finds
     * the list empty and starts fresh work. A RemoteException from one client is logged and the
     * remaining clients are still called.
     */
    private void postSuccessCallback(String data) {
        AuthLogger.info(TAG, "postSuccessCallback");
        ArrayList<IResultCallback> callbacks;
        synchronized (pendingCallbacks) {
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (IResultCallback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            try {
                callback.onSuccess(data);
            } catch (RemoteException e) {
                AuthLogger.error(TAG, "postErrorCallback: Invoked method failed");
            }
        }
    }

    /**
     * Same snapshot-and-clear pattern as the success path, delivering the error code to every
     * queued caller.
     */
    private void postErrorCallback(int errorCode) {
        AuthLogger.info(TAG, "postErrorCallback " + "errorcode is " + errorCode);
        ArrayList<IResultCallback> callbacks;
        synchronized (pendingCallbacks) {
            callbacks = new ArrayList<>(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (IResultCallback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            try {
                AuthLogger.info(TAG, "postErrorCallback hit callback");
                callback.onError(errorCode);
            } catch (RemoteException e) {
                AuthLogger.error(TAG, "postErrorCallback: Invoked method failed");
            }
        }
    }

    /**
     * Binder entry points; they run on Binder threads, which is why shared lists and maps are
     * touched under locks.
     */
    public final class LifeCycleBinder extends IAuthLifeCircleServer.Stub {
        @Override
        public void syncAccountCredentials(long takeSeq, String jsonRequest,
                IResultCallback callback) throws RemoteException {
            AuthLogger.info(TAG, "syncAccountCredentials in Localservice");
            // With no callback there is nowhere to report a result, so the request is dropped
            // after logging.
            if (callback == null) {
                AuthLogger.error(TAG, "syncAccountCredentials: listener is null!");
                return;
            }

            // These failures go straight to this caller with -2 and never touch the shared queue,
            // so a sync already in flight is unaffected.
            if (TextUtils.isEmpty(jsonRequest)
                    || groupManagerAgent == null
                    || HiChainFramework.getAccountHandle() == null) {
                AuthLogger.error(TAG, "syncAccountCredentials: Input is invalid!");
                callback.onError(-2);
                return;
            }

            // Coalescing: if A is running, the list is [A]; when B arrives, the list becomes [A,
            // B] and B returns at once; A's eventual result then reaches both.
            synchronized (pendingCallbacks) {
                if (!pendingCallbacks.isEmpty()) {
                    pendingCallbacks.add(callback);
                    return;
                }
                pendingCallbacks.add(callback);
            }
            // The error is routed through resultDispatcher rather than this callback alone, so the
            // queue, which now holds this caller, is delivered -3 and cleared.
            if (!HiChainFramework.getAccountHandle().isLoggedIn()) {
                resultDispatcher.onError(-3);
                return;
            }
            GroupManagerDispatcher.CredentialCallback credCallBack = resultDispatcher;

            AuthLogger.info(TAG, "getDeviceInfo start");
            // The final outcome of the device sync reaches the queued callers through this wrapper
            // around resultDispatcher.
            DeviceCredentialCallback deviceCallBack = new DeviceCredentialCallback(
                    LocalAuthLifeCycleService.this,
                    credCallBack);
            String accountId = HiChainFramework.getAccountHandle().getAccountId();
            GroupManagerDispatcher agent = groupManagerAgent;
            AccountIdHelper.validate(accountId);
            AuthLogger.info("GroupManagerDispatcher--boom", "processCredentials: start! ");

            // Collect the ids of requested devices whose credentials differ from the local ones
            List<String> deviceList;
            if (TextUtils.isEmpty(jsonRequest)) {
                deviceList = Collections.emptyList();
            } else {
                // First pass collects each element's "devId". Malformed elements are logged and
                // skipped, and an unparsable request still leads to a query with an empty id
                // array.
                JSONArray requestArray = CredentialDataParser.parseArray(jsonRequest);
                JSONArray deviceIds = new JSONArray();
                if (requestArray == null) {
                    AuthLogger.error("CredentialDataParser--boom", "getDeviceIds: failed array is null");
                } else {
                    for (int i = 0; i < requestArray.length(); i++) {
                        try {
                            JSONObject deviceObject = requestArray.getJSONObject(i);
                            if (deviceObject != null) {
                                deviceIds.put(deviceObject.getString("devId"));
                            }
                        } catch (JSONException e) {
                            AuthLogger.error("CredentialDataParser--boom", "getDeviceIds: Get device id failed!");
                        }
                    }
                }
                // Asks the native side for the locally stored credentials of those devices, using
                // auth form 3. If the reply lacks a "devicesCredential" array, localCredentials
                // stays empty.
                String queryResult = agent.updateCredential(3,
                        CredentialDataParser.buildRequest(deviceIds.toString(), "query_device_credential"));
                String localCredentials = "";
                JSONObject resultObject = CredentialDataParser.parseObject(queryResult);
                if (resultObject != null) {
                    try {
                        localCredentials = resultObject.getJSONArray("devicesCredential").toString();
                    } catch (JSONException e) {
                        AuthLogger.error("GroupManagerDispatcher--boom", "filterRequestDeviceList: Get Array error");
                    }
                }
                AuthLogger.info("CredentialDataParser--boom", "compareCredential: start ");
                List<String> changedDevices = new ArrayList<>();
                deviceList = changedDevices;
                // The request is parsed again so whole credential objects, not just ids, can be
                // compared.
                JSONArray requestedCredentials = CredentialDataParser.parseArray(jsonRequest);
                if (requestedCredentials == null) {
                    deviceList = Collections.emptyList();
                } else {
                    JSONArray storedCredentials = CredentialDataParser.parseArray(localCredentials);
                    // With no usable local credentials, every requested device is treated as
                    // changed.
                    if (storedCredentials == null) {
                        for (int i = 0; i < requestedCredentials.length(); i++) {
                            try {
                                JSONObject credentialObject =
                                        CredentialDataParser.parseObject(requestedCredentials.get(i).toString());
                                if (credentialObject != null) {
                                    changedDevices.add(credentialObject.getString("devId"));
                                }
                            } catch (JSONException e) {
                                AuthLogger.error("CredentialDataParser--boom", "getDeviceIds: Get device id failed!");
                            }
                        }
                    } else {
                        // A requested device counts as unchanged only when an equal parsed
                        // Credential is stored. Example: a request for d1 and d2 where only d1's
                        // credential matches the stored one gives deviceList [d2].
                        HashSet<CredentialDataParser.Credential> storedSet = new HashSet<>();
                        for (int i = 0; i < storedCredentials.length(); i++) {
                            try {
                                CredentialDataParser.Credential credential =
                                        new CredentialDataParser.Credential(storedCredentials.getJSONObject(i).toString());
                                credential.parse();
                                storedSet.add(credential);
                            } catch (JSONException e) {
                                AuthLogger.error("CredentialDataParser--boom", "compareCredential: Get data failed!");
                            }
                        }
                        for (int i = 0; i < requestedCredentials.length(); i++) {
                            try {
                                CredentialDataParser.Credential credential =
                                        new CredentialDataParser.Credential(requestedCredentials.getJSONObject(i).toString());
                                credential.parse();
                                if (!storedSet.contains(credential)) {
                                    changedDevices.add(credential.deviceId);
                                }
                            } catch (JSONException e) {
                                AuthLogger.error("CredentialDataParser--boom", "compareCredential: Get data failed!");
                            }
                        }
                    }
                }
            }
            SharedInstanceHolder.getInstance();
            AuthLogger.info("WiseDeviceSessionManager--boom", "handleDeviceUpdate");
            // Nothing to sync is reported as -2 through deviceCallBack.
            if (deviceList.isEmpty()) {
                AuthLogger.error("WiseDeviceSessionManager--boom", "handleDeviceUpdate deviceList is empty");
                deviceCallBack.onError(-2);
            } else {
                // The task is started and its executor is then shut down, which lets already
                // submitted work finish but accepts no new tasks.
                DeviceCredentialSync syncTask = new DeviceCredentialSync(deviceList, deviceCallBack);
                syncTask.processAsync();
                ExecutorService executor = syncTask.executor;
                if (executor != null && !executor.isShutdown()) {
                    syncTask.executor.shutdown();
                }
            }
        }

        @Override
        public void queryAccountCredInfos(long requestId, String jsonRequest,
                IResultCallback callback) throws RemoteException {
            AuthLogger.info(TAG, "queryAccountCredInfos");
            if (groupManagerAgent == null) {
                AuthLogger.error(TAG, "listTrustedDevices: GroupManagerAgent is null!");
                callback.onError(-1);
            }
            // Auth form 3 and the "query_device_credential" operation are the same pair the sync
            // path uses for its local lookup; the raw reply string is returned as the success
            // value.
            int authForm = 3;
            String jsonParam = CredentialDataParser.buildRequest(jsonRequest,
                    "query_device_credential");
            String result = groupManagerAgent.updateCredential(authForm, jsonParam);
            callback.onSuccess(result);
        }

        @Override
        public long startAgreeSession(byte[] data, String deviceId,
                IResultCallback callback) {
            AuthLogger.info(TAG, "startAgreeSession");
            // Invalid input is reported only through the return value; the callback is not
            // invoked.
            if (callback == null || data == null || groupManagerAgent == null) {
                AuthLogger.error(TAG, "startAgreeSession: Input is invalid!");
                return -1L;
            }

            GroupManagerDispatcher agent = groupManagerAgent;
            // The payload bytes are read as a UTF-8 PIN code.
            String pinCode = new String(data, StandardCharsets.UTF_8);
            if (agent.manager == null) {
                AuthLogger.error("GroupManagerDispatcher--boom", "startProvision: The parameter is null!");
                return -2L;
            }

            // Ids come from SecureRandom so they are hard to predict; the caller tells a request
            // id from the -1 and -2 error returns by its value.
            Random random = new SecureRandom();
            long requestId;
            do {
                requestId = Math.abs(random.nextLong());
            } while (agent.callbacks.containsKey(requestId) && requestId == Long.MAX_VALUE);
            // The callback is stored under the map's lock before bindPeer runs, so native results
            // for this id can already be matched to it.
            synchronized (agent.callbacks) {
                agent.callbacks.put(requestId, callback);
            }
            // Schedules the dispatcher's delayed error message (what 2) for this request.
            agent.postDelayedError(requestId, 2, "requestId");

            int resultCode;
            if (TextUtils.isEmpty(pinCode)) {
                AuthLogger.error("GroupManager--boom", "addMemberToGroupByChannel: Input is invalid!");
                resultCode = -2;
            } else {
                // The bind request carries the PIN, an optional device id, fixed admin, client and
                // account-bind flags, and the "init_binding" method name.
                JSONObject bindParams = new JSONObject();
                try {
                    bindParams.put("pinCode", pinCode);
                    if (deviceId != null) {
                        bindParams.put("deviceId", deviceId);
                    }
                    bindParams.put("isAdmin", true);
                    bindParams.put("isClient", true);
                    bindParams.put("method_name", "init_binding");
                    bindParams.put("isAccountBind", true);
                    resultCode = GroupManagerNative.bindPeer(GroupManagerNative.getGmInstance(), requestId,
                            "smartHome", bindParams.toString());
                } catch (JSONException e) {
                    AuthLogger.error("GroupManager--boom", "bindPeer: Pack parameters error!");
                    resultCode = -1;
                }
            }
            AuthLogger.info("GroupManagerDispatcher--boom", "resultCode is :" + resultCode);
            // On -1 or -2 the session is undone: its callback is removed and pending what-2
            // messages are dropped. Any other code returns the new request id to the caller.
            if (resultCode == -1 || resultCode == -2) {
                agent.removeCallback(requestId);
                agent.handler.removeMessages(2);
                return resultCode;
            }
            return requestId;
        }

        @Override
        public int processAgreeSession(long requestId, byte[] jsonRequest) {
            AuthLogger.info(TAG, "processAgreeSession");
            GroupManagerDispatcher agent = groupManagerAgent;
            if (agent == null) {
                AuthLogger.error(TAG, "processAgreeSession: GroupManagerAgent is null!");
                return -1;
            }
            AuthLogger.info("GroupManagerDispatcher--boom", "processRequestData " + requestId);
            if (agent.callbacks.containsKey(requestId)) {
                Handler handler = agent.handler;
                if (handler != null && agent.manager != null) {
                    if (handler.hasMessages(2)) {
                        agent.handler.removeMessages(2);
                    }
                    agent.postDelayedError(requestId, 2, "requestId");
                    return GroupManagerClient.processData(requestId, jsonRequest);
                }
            }
            AuthLogger.error("GroupManagerDispatcher--boom", "processRequestData: Request id is invalid!");
            return -5;
        }


        @Override
        public int clearInvalidAccountCredentials(long requestId) {
            AuthLogger.info(TAG, "clearInvalidAccountCredentials");
            if (groupManagerAgent == null) {
                AuthLogger.error(TAG, "clearInvalidAccountCredentials: GroupManagerAgent is null!");
                return -1;
            }
            ClearCredentialRunnable clearTask =
                    new ClearCredentialRunnable(LocalAuthLifeCycleService.this, requestId);
            SharedInstanceHolder.getInstance();
            AuthLogger.info("WiseDeviceSessionManager--boom", "handleDeviceGetDevices");
            DeviceGetDevicesSession session = new DeviceGetDevicesSession(clearTask);
            session.processAsync();
            ExecutorService executor = session.executor;
            // As in the sync path, shutdown lets the already started work finish while refusing
            // further tasks.
            if (executor != null && !executor.isShutdown()) {
                session.executor.shutdown();
            }
            return 0;
        }
    }
}
