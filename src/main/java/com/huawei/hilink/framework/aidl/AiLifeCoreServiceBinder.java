package com.huawei.hilink.framework.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;

import com.huawei.hilink.framework.kit.constants.Constants;
import com.huawei.hilink.framework.kit.constants.ErrorCode;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeBundle;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.devicemanager.entity.MemberInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.RefuseShareEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.ShareInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.entity.UnShareInfoEntity;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.HealthCareApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.device.DeviceCardItemEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ClientRequest;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeLocationEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.manager.ClientManager;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.iotplatform.security.e2esecurity.openapi.HiLinkAssetSync;
import com.huawei.iotplatform.security.e2esecurity.openapi.TrustCircleUtil;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.DeviceProtectionProcessor;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityInfo;
import com.huawei.iotplatform.security.e2esecurity.openapi.keyagreement.entity.IdentityType;
import com.huawei.smarthome.homehub.kit.entity.CentralException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.BleConnectionManager;
import unnamed.AdvBleConnectionManager;
import unnamed.BleDeviceCommander;
import unnamed.BleDeviceSessionManager;
import unnamed.CallEventCollector;
import unnamed.CallbackForwarder;
import unnamed.CallerVerifier;
import unnamed.BaseDeviceEnvironment;
import unnamed.DeviceStateEntity;
import unnamed.HomeDataFacade;
import unnamed.HomeHubClient;
import unnamed.HomeSkillHelper;
import unnamed.HubDeviceManager;
import unnamed.MessengerSession;
import unnamed.PrintBusiness;
import unnamed.PrivacySignManager;
import unnamed.ScopeChecker;
import unnamed.StateInfo;
import unnamed.HexStringUtil;
import unnamed.SubsystemManager2;
import unnamed.SubsystemProfileCache;

/**
 * Server side of IAiLifeCoreService; AiLifeCoreService returns it as its binder. Every call checks
 * the caller's scope and hands the work to the appcommon manager that serves it. Results go back
 * through the caller's ICommCallback by way of adapters such as GetDevicesCallback, so this
 * class itself declares no anonymous class. Calls that nothing serves answer
 * ErrorCode.COMMON_SERVICE_NOT_SUPPORT. The BLE calls take the caller's key first: (tag, MAC) for the
 * plain ones, (tag or home id, cloud device id, MAC, ...) for the Ex ones.
 */
public class AiLifeCoreServiceBinder extends IAiLifeCoreService.Stub {
    /**
     * Serves as the log tag and also as the tag field of most replies. onRetryResponse sends it on
     * every attempt, and notifyCallback passes it on. notifyCallbackWithTag puts a MAC in its
     * place, and dispatchEvent puts the registration name there.
     */
    private static final String TAG = "AiLifeCoreServiceBinder";

    /**
     * Passed to CallEventCollector.onCallEvent together with the transaction code, once per
     * transaction that clears both gates in onTransact.
     */
    private static final String SERVICE_NAME = "AiLifeCoreService";

    /**
     * The kit's client version; the kit compares its own with it and reads 0 as no permission.
     */
    private static final int SERVICE_VERSION = 60;

    /**
     * Passed to SystemClock.sleep, so it is in milliseconds: the pause before each retry of a
     * reply that was too large.
     */
    private static final long DELAY_TIME = 10;

    /**
     * onRetryResponse starts with this count and retries while the count is above zero. A reply
     * that keeps failing is therefore tried four times: at counts 3, 2, 1 and 0. There are three
     * 10 ms sleeps between those tries, and after the last failure the reply is dropped with only
     * a log.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * The code isSupportScope sends, with the message "no scope", when the scope check fails and
     * the caller supplied a callback.
     */
    private static final int ERROR_NO_SCOPE = -6;

    /**
     * Guards the device-add flows: scan, register, bind, quick link connect and register, speaker
     * BLE, bond, Wi-Fi scan, guest strategy and personal-info authorization. oneKeyRegisterDevice
     * asks for it together with SCOPE_REQUEST_CLOUD.
     */
    private static final String SCOPE_DEVICE_ADD = "com.huawei.ailife.DeviceAdd";

    /**
     * The broadest scope. It covers the cloud reads and edits of homes, rooms, members, rules,
     * scenarios, skills and health care, and event registration. It also covers the local reads
     * checkDeviceOffline, getCurrentHomeId and getHandoverState.
     */
    private static final String SCOPE_REQUEST_CLOUD = "com.huawei.ailife.RequestCloud";

    /**
     * Needed by the calls that make devices act: executeDeviceIntent, executeRule,
     * executeScenario, executeVA, modifyDeviceProperty, quickControlDevice and
     * setDeviceSwitchStatus.
     */
    private static final String SCOPE_CLOUD_CONTROL = "com.huawei.ailife.CloudControl";

    /**
     * Guards every BLE connect, disconnect, subscribe, read, write and notify call, and
     * modifyDevicePropertyEx. It also guards the DeviceAddApi message calls sendAdvBleMsg,
     * sendBleDeviceMsg and sendQuickLinkCommond, even though those go through the device-add API.
     */
    private static final String SCOPE_LOCAL_CONTROL = "com.huawei.ailife.LocalControl";

    /**
     * Used by calibratePublicKey, deletePublicKey, isTrustCircleSupported and isTrustItem. Each of
     * these passes a null callback, so a denied caller only gets false or nothing back, and the
     * denial appears only in the log.
     */
    private static final String SCOPE_E2E_SECURITY = "com.huawei.ailife.E2eSecurity";

    /**
     * Checked only by controlSubsystem, the one call that sends commands to a subsystem.
     */
    private static final String SCOPE_SUBSYSTEM_CONTROL = "com.huawei.ailife.SubsystemControl";

    /**
     * Checked by the four subsystem reads: getSubsystem, getSubsystemDevices, getSubsystemInfo and
     * getSubsystemProfile.
     */
    private static final String SCOPE_SUBSYSTEM_REQUEST = "com.huawei.ailife.SubsystemRequest";

    /**
     * Keyed by the event name the caller registered. A second registration under the same name
     * replaces the first one, callback included. It is a ConcurrentHashMap because registrations
     * arrive on binder threads while dispatchEvent iterates the entries.
     */
    private final Map<String, EventRegistration> eventRegistrations = new ConcurrentHashMap<>();

    /**
     * Flips from false to true once, on the first accepted registration, so the DeviceMgrOpenApi
     * listener is added a single time per binder. Nothing sets it back to false, not even when the
     * map becomes empty.
     */
    private final AtomicBoolean isEventCallbackRegistered = new AtomicBoolean(false);

    /**
     * An event name that a caller registered, the events it takes and where they go.
     */
    private static final class EventRegistration {
        /**
         * Stored as the caller passed it; dispatchEvent runs contains on it with each incoming
         * event id.
         */
        private final List<String> events;

        /**
         * Receives every matching event, with the registration name as its tag.
         */
        private final ICommCallback callback;

        EventRegistration(List<String> events, ICommCallback callback) {
            this.events = events;
            this.callback = callback;
        }
    }

    /**
     * Each construction installs a new CallbackForwarder on DeviceAddApi. The delegate is
     * therefore in place as soon as the service builds the binder, before any transaction reaches
     * it.
     */
    public AiLifeCoreServiceBinder() {
        // Device add hands the commands that it sends to a hub to this binder's property control.
        DeviceAddApi.setControlDelegate(new CallbackForwarder());
    }

    /**
     * Sends a property change to a device; the control delegate of device add calls it.
     *
     * @param devOSType control type
     * @param devID device id
     * @param propKey service id
     * @param propMap properties
     * @param callback result
     */
    public static void invokeModifyProperty(int devOSType, String devID, String propKey, Map propMap,
        BaseCallback callback) {
        // No scope or caller check runs on this path. The arguments go to DeviceMgrOpenApi
        // untouched, and the result goes to the given BaseCallback rather than to an
        // ICommCallback.
        DeviceMgrOpenApi.modifyDeviceProperty(devOSType, devID, propKey, propMap, callback);
    }

    /**
     * Lets adapter classes in this package, such as AbilitiesAndScenarioCallback, use the private
     * retrying reply path. A null callback is ignored there.
     */
    static void forwardNotify(AiLifeCoreServiceBinder binder, ICommCallback callback, int code, String msg,
        Object data) {
        // setCallback turns data into a string once and then hands it to onRetryResponse with the
        // full retry budget.
        binder.setCallback(callback, code, msg, data);
    }

    /**
     * Single-attempt reply tagged with TAG. TransactionTooLargeException extends RemoteException,
     * so commonCallback catches it, logs it and does not retry.
     */
    static void notifyCallback(AiLifeCoreServiceBinder binder, ICommCallback callback, int code, String msg,
        Object data) {
        // A null callback returns quietly inside commonCallback, so adapters may pass one through
        // without a check.
        binder.commonCallback(callback, TAG, code, msg, data);
    }

    /**
     * Same single-attempt path, but the caller chooses the tag. The BLE paths pass the MAC here,
     * so a client watching several devices can tell their replies apart.
     */
    static void notifyCallbackWithTag(AiLifeCoreServiceBinder binder, ICommCallback callback, String tag, int code,
        String msg, String data) {
        binder.commonCallback(callback, tag, code, msg, data);
    }

    /**
     * Creates the BLE session of a connected device; the result is tagged with the mac.
     */
    static void createSession(AiLifeCoreServiceBinder binder, String mac, String deviceId, ICommCallback callback) {
        // An empty id skips the lookup. As a result, a null id, an empty id and an id that
        // DeviceMgrOpenApi does not know all end in the same COMMON_PARAMETER_INVALID reply below.
        HiLinkDeviceEntity device = TextUtils.isEmpty(deviceId) ? null : DeviceMgrOpenApi.getDevice(deviceId);
        if (device == null) {
            Log.warn(true, TAG, "createSession device not found");
            // Tagged with the MAC, like every reply BleSessionResultCallback produces, so the
            // caller matches this failure to the same device as a success.
            notifyCallbackWithTag(binder, callback, mac, ErrorCode.COMMON_PARAMETER_INVALID, "device not found", "");
            return;
        }
        // The session creation gets the id, the MAC and the entity looked up above. Its outcome
        // reaches the caller through a BleSessionResultCallback bound to this binder and MAC.
        BleDeviceCommander.getInstance().createBleSession(deviceId, mac, device,
            new BleSessionResultCallback(binder, callback, mac));
    }

    /**
     * Negotiates the STS session of a connected device with the caller's extras.
     */
    static void processSts(AiLifeCoreServiceBinder binder, String mac, Bundle extras, ICommCallback callback) {
        // Neither a device lookup nor a scope check runs here: the MAC and the extras go straight
        // to BleDeviceSessionManager, and the result comes back through the MAC-tagged adapter.
        BleDeviceSessionManager.getInstance().startSts(mac, extras, new BleSessionResultCallback(binder, callback, mac));
    }

    /**
     * Bridges an adapter to the BaseCallback type an API declares. The cast is unchecked and does
     * nothing at run time because of erasure, so the adapter has to accept whatever object the API
     * later delivers.
     */
    @SuppressWarnings("unchecked")
    private static <T> BaseCallback<T> typed(BaseCallback<?> callback) {
        return (BaseCallback<T>) callback;
    }

    private static String toDataString(Object data) {
        // A null result becomes the empty string, so a caller never receives null data from the
        // paths that use this method.
        if (data == null) {
            return "";
        }
        // A string goes out as it is, without JSON quoting: a result of abc arrives as abc, not as
        // "abc".
        if (data instanceof String) {
            return (String) data;
        }
        // Any other object is serialised to JSON. For example, a list of two card items arrives as
        // a JSON array with two elements.
        return JsonUtil.toJsonString(data);
    }

    /**
     * Reply path that tries once. A null callback is a no-op, which lets the one-way methods pass
     * null to isSupportScope and notSupported.
     */
    private void commonCallback(ICommCallback callback, String tag, int code, String msg, Object data) {
        if (callback == null) {
            return;
        }
        try {
            // Any RemoteException from the caller's side, a dead process or an oversized payload
            // included, is caught and logged, and the reply is lost.
            callback.onResult(tag, code, msg, toDataString(data));
        } catch (RemoteException e) {
            Log.error(true, TAG, "commonCallback exception.");
        }
    }

    // Retries after a short pause while the payload is too large for the binder transaction.
    private void onRetryResponse(ICommCallback callback, int errCode, String msg, String data, int count) {
        // Recursion depth is bounded by count. Only TransactionTooLargeException is retried; any
        // other RemoteException is logged once and the reply is dropped. The retries run on
        // whatever thread called the adapter.
        try {
            callback.onResult(TAG, errCode, msg, data);
        } catch (TransactionTooLargeException e) {
            // Logs the payload length and the remaining count, not the payload, so the logs show
            // how large the failed reply was.
            Log.error(true, TAG, "onRetryResponse, large Exception, length:", StringUtil.getLength(data),
                ", count:", count);
            // With count 0 the method falls through after the log, which ends the retries. Counts
            // of 3, 2 and 1 lead to a pause and another try.
            if (count > 0) {
                // Blocks the current thread for the delay; the API thread that delivered the
                // result waits through each retry.
                SystemClock.sleep(DELAY_TIME);
                onRetryResponse(callback, errCode, msg, data, count - 1);
            }
        } catch (RemoteException e) {
            Log.error(true, TAG, "onRetryResponse, RemoteException");
        }
    }

    /**
     * Converts the data once, before the retries, so each attempt resends the same string and does
     * not serialise the object again.
     */
    private void setCallback(ICommCallback callback, int errorCode, String msg, Object data) {
        if (callback == null) {
            return;
        }
        onRetryResponse(callback, errorCode, msg, toDataString(data), MAX_RETRY_COUNT);
    }

    /**
     * Binder.getCallingUid and getCallingPid name the remote caller only while the binder call
     * runs on its own thread. The check must therefore run at the start of a method, before any
     * work is handed to another thread. Some calls pass more than one key.
     */
    private boolean isSupportScope(ICommCallback callback, String... scopeKeys) {
        if (ScopeChecker.getInstance().checkScope2(Binder.getCallingUid(), Binder.getCallingPid(), scopeKeys)) {
            return true;
        }
        // The denial is sent through the single-attempt path and is logged after that; with a null
        // callback only the log line remains.
        commonCallback(callback, TAG, ERROR_NO_SCOPE, "no scope", "");
        Log.info(true, TAG, "scope check failed");
        return false;
    }

    /**
     * Logs the method name and answers COMMON_SERVICE_NOT_SUPPORT. Callers that return a value
     * then give "" or false, and with a null callback the log is the only trace.
     */
    private void notSupported(ICommCallback callback, String method) {
        Log.warn(true, TAG, method, " is not supported");
        commonCallback(callback, TAG, ErrorCode.COMMON_SERVICE_NOT_SUPPORT, "not support", "");
    }

    /**
     * Passes a null first argument and the caller's callback to ClientManager. stopDeviceBind and
     * stopDeviceRegister call it with a null callback.
     */
    private ClientInfoEntity collectClientInfo(ICommCallback callback) {
        return ClientManager.getInstance().collectClientInfo(null, callback);
    }

    /**
     * The listener given to DeviceMgrOpenApi. It serialises param once and sends it to every
     * registration whose list holds eventId, with the registration name as tag, COMMON_SUCCESS as
     * code and the event id as message. For example, with "a" holding [x, y] and "b" holding [y],
     * event y reaches both and event x reaches only "a".
     */
    private void dispatchEvent(String eventId, String userId, Object param) {
        String data = toDataString(param);
        // Iteration of a ConcurrentHashMap does not throw when registrations change at the same
        // time. It may or may not see a registration that is added or removed during the loop.
        for (Map.Entry<String, EventRegistration> entry : eventRegistrations.entrySet()) {
            EventRegistration registration = entry.getValue();
            if (registration.events.contains(eventId)) {
                // Event replies go through commonCallback, so an oversized event is tried once and
                // then dropped.
                commonCallback(registration.callback, entry.getKey(), ErrorCode.COMMON_SUCCESS, eventId, data);
            }
        }
    }

    // These calls bind, register and sign the privacy, so they run before the privacy is signed.
    private static boolean isSignFree(int code) {
        // These four calls run before the privacy is signed: reading the version, registering,
        // asking whether the service is available and starting the sign. Every other code needs
        // isSignAllowed to pass.
        return code == TRANSACTION_getVersion || code == TRANSACTION_registerClient
            || code == TRANSACTION_checkAiLifeServiceAvailable || code == TRANSACTION_startSignPrivacy;
    }

    /**
     * The order is fixed: the interface query first, then the sign gate, then the caller gate,
     * then the event record, then dispatch. Returning false leaves the reply unwritten and the
     * method never runs, so any callback argument receives nothing.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The descriptor query passes without any check, so a client can link to the interface
        // before it has signed or been verified.
        if (code == INTERFACE_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // Sign-free codes skip only this check; the caller check below still applies to them.
        if (!isSignFree(code) && !PrivacySignManager.getInstance()
            .isSignAllowed(Binder.getCallingUid(), Binder.getCallingPid(), false)) {
            // The log gives no code or caller, only that the transaction stopped at the sign gate.
            Log.info(true, TAG, "onTransact isPrivacyCheckPass is false");
            return false;
        }
        // Runs for every code except the interface query, the four sign-free codes included, and
        // uses the same uid and pid as the scope checks later on.
        if (!CallerVerifier.getInstance().isCallerAllowed(Binder.getCallingUid(), Binder.getCallingPid())) {
            Log.info(true, TAG, "client no permission");
            return false;
        }
        // Reached only after both gates pass, so refused transactions are not counted.
        CallEventCollector.onCallEvent(SERVICE_NAME, code);
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public void addCaredPerson(String name, String imei, int searchId, String extra, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // typed lets HealthCareDataCallback serve APIs that declare different result types;
            // the health care reads below follow the same pattern.
            HealthCareApi.addCaredPerson(name, imei, searchId, extra, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void addContact(String userId, String name, String telephone, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // HealthCareAndBondCallback is shared by the health care writes and by createBond.
            HealthCareApi.addContact(userId, name, telephone, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void addMember(String homeId, String memberStr, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The member comes in as JSON text and JsonUtil.parseObject turns it into a
            // MemberInfoEntity; what the API receives for text that does not parse depends on
            // JsonUtil.
            DeviceMgrOpenApi.addMember(homeId, JsonUtil.parseObject(memberStr, MemberInfoEntity.class),
                new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void bindHealthDevice(String userId, String deviceId, String deviceType, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Passes the three strings through unchanged; the result goes back through
            // BindHealthDeviceCallback.
            HealthCareApi.bindHealthDevice(userId, deviceId, deviceType, new BindHealthDeviceCallback(this, callback));
        }
    }

    @Override
    public void bindPhoneNumber(String phoneNumber, String verifyCode, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The verification code comes from an earlier sendVerificationCode; this call passes
            // it through.
            DeviceMgrOpenApi.bindPhoneNumber(phoneNumber, verifyCode, new BindPhoneNumberCallback(this, callback));
        }
    }

    @Override
    public void calibratePublicKey(List<String> updateIds, List<String> deleteIds) {
        // One-way call with a null callback. A denied caller gets no answer at all, and the public
        // key lists are not applied.
        if (isSupportScope(null, SCOPE_E2E_SECURITY)) {
            HiLinkAssetSync.calibratePublicKey(updateIds, deleteIds);
        }
    }

    @Override
    public void changeHsCardSequence(List<String> healthCardList, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The health card ids are passed on in the order the caller gave them.
            HealthCareApi.changeHsCardSequence(healthCardList, new ChangeHsCardSequenceCallback(this, callback));
        }
    }

    @Override
    public void checkAiLifeServiceAvailable(ICommCallback callback) {
        // The codes are the kit's proxy codes: region not supported, then privacy not signed.
        if (!PrivacySignManager.getInstance().isRegionSupported()) {
            notifyCallback(this, callback, ErrorCode.Proxy.REGION_NOT_SUPPORT, "region not support", "");
        } else if (!PrivacySignManager.getInstance().isPrivacySigned()) {
            notifyCallback(this, callback, ErrorCode.Proxy.NO_SIGN_INFO, "no sign info", "");
        } else {
            notifyCallback(this, callback, ErrorCode.Proxy.PROXY_OK, "service available", "");
        }
    }

    @Override
    public boolean checkDeviceOffline(String devId) {
        // A denied caller gets false, the same value an online device yields, and gets no reply
        // because no callback exists.
        if (!isSupportScope(null, SCOPE_REQUEST_CLOUD)) {
            return false;
        }
        HiLinkDeviceEntity device = DeviceMgrOpenApi.getDevice(devId);
        // An unknown id counts as offline. The equals call runs on the constant, so a device whose
        // status is null counts as online.
        return device == null || Constants.DeviceStatus.OFFLINE.equals(device.getStatus());
    }

    @Override
    public void closeSensitiveProtected(String deviceHiLinkId, ICommCallback callback) {
        // The same not-support reply is used by every sensitive-protection and security-service
        // call in this class.
        notSupported(callback, "closeSensitiveProtected");
    }

    @Override
    public void closeService(String userId, String deviceId, String serviceId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            HealthCareApi.closeService(userId, deviceId, serviceId, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public boolean connectBle(String tag, String mac, boolean isManual, ICommCallback callback) {
        // This path and the other LOCAL_CONTROL calls are the only way into BleConnectionManager
        // for a remote caller.
        if (!isSupportScope(callback, SCOPE_LOCAL_CONTROL)) {
            return false;
        }
        // isManual is only logged here; the connect call below does not receive it.
        Log.info(true, TAG, "connectBle isManual ", isManual);
        // The connection runs with the default retry settings, as the framework's other BLE callers use.
        StateInfo stateInfo = new StateInfo();
        // The boolean is whatever BleConnectionManager.connect returns. Any later outcome reaches
        // the caller through ConnectBleListener.
        return BleConnectionManager.getInstance().connect(tag, mac,
            new ConnectBleListener(this, callback), stateInfo, BaseDeviceEnvironment.getAppContext());
    }

    @Override
    public boolean connectBleEx(String tag, String deviceId, String mac, Bundle bundle, ICommCallback callback) {
        if (!isSupportScope(callback, SCOPE_LOCAL_CONTROL)) {
            return false;
        }
        // The SafeBundle is only for reading flags here; the original bundle is still what goes to
        // AdvBleConnectionManager and to the listener.
        SafeBundle safeBundle = bundle == null ? null : new SafeBundle(bundle);
        // The listener gets the wrapped and the raw bundle, the MAC and the device id, so its
        // replies can carry the device key the caller supplied.
        ConnectBleExListener listener =
            new ConnectBleExListener(this, callback, safeBundle, mac, deviceId, bundle);
        // The kit puts "isBond" into the bundle when the device is to be bonded before it connects.
        if (safeBundle != null && safeBundle.getBoolean("isBond", false)) {
            AdvBleConnectionManager.connect(mac, bundle, listener);
        } else {
            AdvBleConnectionManager.connectDevice(mac, bundle, listener);
        }
        // Returns true once the scope passes, whichever connect branch ran; a failed connection is
        // reported through the listener only.
        return true;
    }

    @Override
    public void connectQuickLink(String uniqueId, String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // The unique id and the value go to DeviceAddApi untouched; the result is reported
            // through ConnectQuickLinkCallback.
            DeviceAddApi.connectQuickLink(uniqueId, value, new ConnectQuickLinkCallback(this, callback));
        }
    }

    @Override
    public void connectSpeakerBleDevice(String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // Needs SCOPE_DEVICE_ADD, like the other speaker BLE calls.
            DeviceAddApi.connectSpeakerBleDevice(value, new ConnectSpeakerBleDeviceCallback(this, callback));
        }
    }

    @Override
    public boolean connectSpp(String bleMac, ICommCallback callback) {
        // Every SPP call here answers not-support and returns false.
        notSupported(callback, "connectSpp");
        return false;
    }

    @Override
    public void controlSubsystem(int type, String subsystemId, Bundle params, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_SUBSYSTEM_CONTROL)) {
            // The string result is passed back as it comes; StringResultForwarder also serves the
            // other calls that return a JSON string.
            SubsystemManager2.getInstance().sendControl(type, subsystemId, params, new StringResultForwarder(this, callback));
        }
    }

    @Override
    public void createBond(String bindInfo, int bondType, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // Uses the same adapter as the health care writes; bondType is passed to DeviceAddApi
            // as it is.
            DeviceAddApi.createBond(bindInfo, bondType, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void createRoom(String homeId, String name, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Uses RoomListResultCallback, the same adapter as getRooms, so both calls answer in
            // the same format.
            DeviceMgrOpenApi.createRoom(homeId, name, new RoomListResultCallback(this, callback));
        }
    }

    @Override
    public void createRule(String param1, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The rule arrives as one string and goes to DeviceMgrOpenApi without parsing.
            DeviceMgrOpenApi.createRule(param1, new CreateRuleCallback(this, callback));
        }
    }

    @Override
    public void createScene(String scene, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The scene arrives as one string and goes to DeviceMgrOpenApi without parsing.
            DeviceMgrOpenApi.createScene(scene, new CreateSceneCallback(this, callback));
        }
    }

    @Override
    public String decryptHiLinkIdData(String src) {
        // With a null callback the caller sees only the empty return value; no reply is sent.
        notSupported(null, "decryptHiLinkIdData");
        return "";
    }

    @Override
    public void deleteCaredPerson(String accountSpaceId, String contactName, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Like the other health care writes, the result goes through
            // HealthCareAndBondCallback.
            HealthCareApi.deleteCaredPerson(accountSpaceId, contactName, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void deleteContact(String userId, String contactId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            HealthCareApi.deleteContact(userId, contactId, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void deleteDevice(String value, String deviceId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // value is passed first and the device id second, in the order the API takes them.
            DeviceMgrOpenApi.deleteDevice(value, deviceId, new DeleteDeviceCallback(this, callback));
        }
    }

    @Override
    public void deleteMember(String homeId, String memberId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The home id and member id go through as they are; DeleteMemberCallback reports the
            // result.
            DeviceMgrOpenApi.deleteMember(homeId, memberId, new DeleteMemberCallback(this, callback));
        }
    }

    @Override
    public boolean deletePublicKey(int type, String deviceId) {
        if (!isSupportScope(null, SCOPE_E2E_SECURITY)) {
            return false;
        }
        // The int type becomes an IdentityType through fromValue, and the result of
        // HiLinkAssetSync is returned as it is. A denied caller gets false.
        return HiLinkAssetSync.deletePublicKey(new IdentityInfo(deviceId, IdentityType.fromValue(type)));
    }

    @Override
    public void deleteRoom(String homeId, String id, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The room is named by the home id and the room id together.
            DeviceMgrOpenApi.deleteRoom(homeId, id, new DeleteRoomCallback(this, callback));
        }
    }

    @Override
    public void deleteRule(String id, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Only the rule id is needed to delete the rule.
            DeviceMgrOpenApi.deleteRule(id, new DeleteRuleCallback(this, callback));
        }
    }

    @Override
    public void deviceAddInit(String addDeviceInfo) {
        if (isSupportScope(null, SCOPE_DEVICE_ADD)) {
            // One-way call: the device-add info string goes to DeviceAddApi.init, and a denied
            // caller gets no answer.
            DeviceAddApi.init(addDeviceInfo);
        }
    }

    @Override
    public void directGetDevices(int source, List<String> devIdsList, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Only the id list is forwarded; the result goes back through
            // DirectGetDevicesCallback.
            DeviceMgrOpenApi.directGetDevices(devIdsList, new DirectGetDevicesCallback(this, callback));
        }
    }

    @Override
    public boolean disconnectBle(String tag, String mac) {
        if (!isSupportScope(null, SCOPE_LOCAL_CONTROL)) {
            return false;
        }
        // Returns BleConnectionManager's own result, keyed by the caller's tag and MAC.
        return BleConnectionManager.getInstance().disconnect(tag, mac);
    }

    @Override
    public boolean disconnectBleEx(String tag, String deviceId, String mac, Bundle bundle) {
        if (!isSupportScope(null, SCOPE_LOCAL_CONTROL)) {
            return false;
        }
        // Closes the session through BleDeviceCommander, although connectBleEx opened the link
        // through AdvBleConnectionManager.
        BleDeviceCommander.getInstance().closeBleSession(tag, deviceId, mac, bundle);
        // Returns true once the scope passes; no result from the close reaches the caller.
        return true;
    }

    @Override
    public void disconnectQuickLink(String uniqueId) {
        if (isSupportScope(null, SCOPE_DEVICE_ADD)) {
            // One-way; the link is named by the same unique id that connectQuickLink used.
            DeviceAddApi.disconnectQuickLink(uniqueId);
        }
    }

    @Override
    public boolean disconnectSpp(String bleMac, boolean isAutoReconnect) {
        // Answers not-support in the log only and returns false.
        notSupported(null, "disconnectSpp");
        return false;
    }

    @Override
    public void editSkillBlockDevices(String homeId, String skillId, List<String> devices, Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Goes to HomeSkillHelper rather than to DeviceMgrOpenApi, and reports through
            // SkillBlockAndIntentCallback.
            HomeSkillHelper.getInstance().setBlockDevices(homeId, skillId, devices,
                new SkillBlockAndIntentCallback(this, callback));
        }
    }

    @Override
    public String encryptHiLinkIdData(String src) {
        // Like decryptHiLinkIdData, this returns "" after a log line.
        notSupported(null, "encryptHiLinkIdData");
        return "";
    }

    @Override
    public void executeDeviceIntent(Bundle dataBundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_CLOUD_CONTROL)) {
            // Shares SkillBlockAndIntentCallback with editSkillBlockDevices but needs
            // SCOPE_CLOUD_CONTROL, because it makes devices act.
            DeviceMgrOpenApi.executeDeviceIntent(dataBundle, new SkillBlockAndIntentCallback(this, callback));
        }
    }

    @Override
    public void executeRule(String ruleId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_CLOUD_CONTROL)) {
            // The rule runs under the control scope, while reading or editing rules needs only
            // SCOPE_REQUEST_CLOUD.
            DeviceMgrOpenApi.executeRule(ruleId, new ExecuteRuleCallback(this, callback));
        }
    }

    @Override
    public void executeScenario(String jsonRequest, String appId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_CLOUD_CONTROL)) {
            // The JSON request and app id go through unparsed; ExecuteScenarioCallback reports the
            // result.
            DeviceMgrOpenApi.executeScenario(jsonRequest, appId, new ExecuteScenarioCallback(this, callback));
        }
    }

    @Override
    public void executeSkillIntent(String skillId, Bundle params, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "executeSkillIntent");
    }

    @Override
    public void executeVA(String jsonRequest, String appId, String appType, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_CLOUD_CONTROL)) {
            // All three strings are forwarded as they are.
            DeviceMgrOpenApi.executeVA(jsonRequest, appId, appType, new ExecuteVaCallback(this, callback));
        }
    }

    @Override
    public void getAbilitiesForFilterDevices(String value, Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // value is a JSON array of strings: ["a","b"] becomes a two-element list. The string
            // result comes back through AbilitiesAndScenarioCallback.
            DeviceMgrOpenApi.getAbilitiesForFilterDevices(JsonUtil.parseArray(value, String.class),
                new AbilitiesAndScenarioCallback(this, callback));
        }
    }

    @Override
    public void getAccountAuthInfo(String aiLifeAppName, List<String> serviceAliasNames, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "getAccountAuthInfo");
    }

    @Override
    public void getAllMembers(String homeId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The members result reaches GetAllMembersCallback through the unchecked cast.
            DeviceMgrOpenApi.getAllMembers(homeId, typed(new GetAllMembersCallback(this, callback)));
        }
    }

    @Override
    public void getAutoUpgradeConfig(ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Reads the setting that setAutoUpgradeConfig writes.
            DeviceMgrOpenApi.getAutoUpgradeConfig(new GetAutoUpgradeConfigCallback(this, callback));
        }
    }

    @Override
    public void getBiAnonymousUserId(ICommCallback callback) {
        notSupported(callback, "getBiAnonymousUserId");
    }

    @Override
    public void getContactList(String userId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // One of several health care reads that share HealthCareDataCallback through typed.
            HealthCareApi.getContactList(userId, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void getCurrentHome(ICommCallback callback) {
        // Callers that need the current home use getCurrentHomeId, which answers synchronously.
        notSupported(callback, "getCurrentHome");
    }

    @Override
    public String getCurrentHomeId() {
        // A denied caller gets the empty string, and no reply is sent.
        if (!isSupportScope(null, SCOPE_REQUEST_CLOUD)) {
            return "";
        }
        // Returned synchronously, with no callback involved.
        return DeviceMgrOpenApi.getCurrentHomeId();
    }

    @Override
    public void getCurrentHubDeviceId(Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The bundle is not passed on; HubScenarioSwitchCallback reports the hub id.
            DeviceMgrOpenApi.getCurrentHubDeviceId(new HubScenarioSwitchCallback(this, callback));
        }
    }

    /**
     * Looks the device up synchronously and answers through the retrying reply path, so a large
     * device entity serialised to JSON gets retries.
     */
    @Override
    public void getDevice(int source, String value, String deviceId, ICommCallback callback) {
        if (!isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            return;
        }
        // Only deviceId is used for the lookup.
        HiLinkDeviceEntity device = DeviceMgrOpenApi.getDevice(deviceId);
        if (device == null) {
            // An unknown device is reported as COMMON_FAILED, while createSession reports the same
            // case as COMMON_PARAMETER_INVALID.
            forwardNotify(this, callback, ErrorCode.COMMON_FAILED, "device not found", "");
        } else {
            // The entity goes to toDataString and reaches the caller as JSON.
            forwardNotify(this, callback, ErrorCode.COMMON_SUCCESS, "", device);
        }
    }

    @Override
    public String getDeviceCardEntity(String productId) {
        // Returns "" after logging; no reply is sent.
        notSupported(null, "getDeviceCardEntity");
        return "";
    }

    @Override
    public void getDeviceCardEntityList(int source, String devIdsJson, ICommCallback callback) {
        if (!isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            return;
        }
        // Each HiLinkDeviceEntity becomes a card item. A null list turns into an empty one and
        // reaches the caller as "[]", with the code and message of getDevices passed on unchanged.
        // Three devices, for example, give a JSON array of three cards.
        DeviceMgrOpenApi.getDevices(devIdsJson, (code, msg, devices) -> {
            List<DeviceCardItemEntity> cards = new ArrayList<>();
            if (devices != null) {
                for (HiLinkDeviceEntity device : devices) {
                    cards.add(DeviceMgrOpenApi.convertHiLinkEntityToCardItemEntity(device));
                }
            }
            forwardNotify(this, callback, code, msg, cards);
        });
    }

    @Override
    public void getDeviceGuestStrategy(String deviceId, String modelId, String prodId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // The three ids are passed unchanged; GetDeviceGuestStrategyCallback carries the
            // result.
            DeviceAddApi.getDeviceGuestStrategy(deviceId, modelId, prodId, new GetDeviceGuestStrategyCallback(this, callback));
        }
    }

    @Override
    public void getDeviceHistory(Bundle parameters, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The parameter bundle goes to DeviceMgrOpenApi as it is.
            DeviceMgrOpenApi.getDeviceHistory(parameters, typed(new GetDeviceHistoryCallback(this, callback)));
        }
    }

    @Override
    public void getDeviceIfttt(String path, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The path string goes to DeviceConfigApi unchanged, and the string result is
            // forwarded as it comes.
            DeviceConfigApi.getDeviceIfttt(path, new StringResultForwarder(this, callback));
        }
    }

    @Override
    public void getDeviceIntentData(int devices, Bundle dataBundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The int and the bundle go through as they are; the shared DeviceMgrResultCallback
            // reports the result.
            DeviceMgrOpenApi.getDeviceIntentData(devices, dataBundle, typed(new DeviceMgrResultCallback(this, callback)));
        }
    }

    @Override
    public void getDeviceLatestInfo(String devId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Asks DeviceMgrOpenApi for the latest info of the one device id.
            DeviceMgrOpenApi.getDeviceLatestInfo(devId, typed(new GetDeviceLatestInfoCallback(this, callback)));
        }
    }

    @Override
    public void getDeviceMainHelp(String productId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Goes to DeviceConfigApi by product id, not by device id.
            DeviceConfigApi.getDeviceMainHelp(productId, new GetDeviceMainHelpCallback(this, callback));
        }
    }

    @Override
    public void getDeviceProfile(String productId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The profile is looked up by product id through DeviceConfigApi.
            DeviceConfigApi.getDeviceProfile(productId, new GetDeviceProfileCallback(this, callback));
        }
    }

    @Override
    public void getDeviceProperty(String value, String deviceId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // value and deviceId go through in the order given.
            DeviceMgrOpenApi.getDeviceProperty(value, deviceId, typed(new GetDevicePropertyCallback(this, callback)));
        }
    }

    @Override
    public void getDevices(int source, String devIdsJson, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The id list stays JSON text here; DeviceMgrOpenApi reads it.
            DeviceMgrOpenApi.getDevices(devIdsJson, typed(new GetDevicesCallback(this, callback)));
        }
    }

    @Override
    public void getDevicesIntents(Bundle dataBundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The data bundle is forwarded unchanged.
            DeviceMgrOpenApi.getDevicesIntents(dataBundle, typed(new DeviceMgrResultCallback(this, callback)));
        }
    }

    @Override
    public int getHandoverState() {
        if (!isSupportScope(null, SCOPE_REQUEST_CLOUD)) {
            // -1 stands for both a denied caller and a failed query, so the caller cannot tell the
            // two apart.
            return -1;
        }
        try {
            // Calls the home hub synchronously on the binder thread, and the value is returned as
            // it is.
            return HomeHubClient.getInstance().getHomeManager().getHandoverState();
        } catch (CentralException e) {
            Log.error(true, TAG, "getHandoverState CentralException");
            return -1;
        }
    }

    @Override
    public void getHealthEvent(int healthCardType, String userId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The card type and user id are forwarded, and the result is sent through
            // HealthCareDataCallback.
            HealthCareApi.getHealthEvent(healthCardType, userId, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void getHmsAt(String agcClientId, List<String> hmsScope, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "getHmsAt");
    }

    @Override
    public void getHomeSkillMessage(String pkg, Bundle parameters, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Package name and parameters are forwarded unchanged.
            DeviceMgrOpenApi.getHomeSkillMessage(pkg, parameters, new GetHomeSkillMessageCallback(this, callback));
        }
    }

    @Override
    public void getHomeSkillMessages(String homeId, String skillId, Bundle params, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "getHomeSkillMessages");
    }

    @Override
    public void getHomeSkills(String homeId, Bundle params, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Home skills come from HomeSkillHelper, and SkillAndProfileCallback reports them.
            HomeSkillHelper.getInstance().getHomeSkill(homeId, params, new SkillAndProfileCallback(this, callback));
        }
    }

    @Override
    public void getHomes(ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The second argument is the empty string, and the homes result comes back through
            // DeviceMgrResultCallback.
            DeviceMgrOpenApi.getHomes(typed(new DeviceMgrResultCallback(this, callback)), "");
        }
    }

    @Override
    public void getHomesForAgent(boolean isAgent, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "getHomesForAgent");
    }

    @Override
    public void getHubHomeInfo(Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The bundle is not passed on; the hub home info comes from HubDeviceManager.
            HubDeviceManager.getInstance().getHubHomeInfo(typed(new DeviceMgrResultCallback(this, callback)));
        }
    }

    @Override
    public void getMemberInfo(String homeId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Goes through the same shared adapter as getHomes.
            DeviceMgrOpenApi.getMemberInfo(homeId, typed(new DeviceMgrResultCallback(this, callback)));
        }
    }

    @Override
    public void getNotifySettings(String userId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Reads the settings that setNotifySettings writes.
            HealthCareApi.getNotifySettings(userId, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void getProductConfigVersion(String productId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Goes to DeviceConfigApi by product id; the result comes back through
            // SkillAndProfileCallback.
            DeviceConfigApi.getProductConfigVersion(productId, new SkillAndProfileCallback(this, callback));
        }
    }

    @Override
    public void getProfileDeviceTypes(ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The list result goes through StringListResultCallback, which queryPhoneList also
            // uses.
            DeviceConfigApi.getProfileDeviceTypes(new StringListResultCallback(this, callback));
        }
    }

    @Override
    public void getRooms(String homeId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Uses the same adapter as createRoom.
            DeviceMgrOpenApi.getRooms(homeId, new RoomListResultCallback(this, callback));
        }
    }

    @Override
    public void getRules(int ruleCategory, String homeId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // DeviceMgrOpenApi takes the home id before the category, the reverse of this method's
            // parameter order.
            DeviceMgrOpenApi.getRules(homeId, ruleCategory, typed(new DeviceMgrResultCallback(this, callback)));
        }
    }

    @Override
    public void getScenarioAbilityProfile(String id, Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The bundle is not passed on; the profile string is forwarded as it comes.
            DeviceMgrOpenApi.getScenarioAbilityProfile(id, new StringResultForwarder(this, callback));
        }
    }

    @Override
    public void getScenarioDetail(String scenarioId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Shares AbilitiesAndScenarioCallback, so the detail string comes back with its code
            // and error unchanged.
            DeviceMgrOpenApi.getScenarioDetail(scenarioId, new AbilitiesAndScenarioCallback(this, callback));
        }
    }

    @Override
    public void getScenarioList(Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The bundle is forwarded, and HubScenarioSwitchCallback returns the list.
            DeviceMgrOpenApi.getScenarioList(bundle, new HubScenarioSwitchCallback(this, callback));
        }
    }

    @Override
    public void getScenarioSettings(String sceneId, Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Only the scene id goes to DeviceMgrOpenApi.
            DeviceMgrOpenApi.getScenarioSettings(sceneId, new StringResultForwarder(this, callback));
        }
    }

    @Override
    public void getSceneIconList(String appId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The app id goes through to DeviceMgrOpenApi unchanged.
            DeviceMgrOpenApi.getSceneIconList(appId, new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void getSecurityAlarmIcon(Bundle param, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Served by HomeDataFacade rather than by DeviceMgrOpenApi.
            HomeDataFacade.getInstance().getSecurityAlarmIcon(param, new StringResultForwarder(this, callback));
        }
    }

    @Override
    public void getSecurityRecord(Bundle param, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Served by HomeDataFacade, like getSecurityAlarmIcon.
            HomeDataFacade.getInstance().getSecurityRecord(param, new StringResultForwarder(this, callback));
        }
    }

    @Override
    public void getShareCode(String homeId, String resources, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The resources string is passed through as the caller built it.
            DeviceMgrOpenApi.getShareCode(homeId, resources, new GetShareCodeCallback(this, callback));
        }
    }

    @Override
    public void getSingleRule(String ruleId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Reads one rule by its id.
            DeviceMgrOpenApi.getSingleRule(ruleId, new GetSingleRuleCallback(this, callback));
        }
    }

    @Override
    public void getSkillDeviceList(String homeId, String skillId, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "getSkillDeviceList");
    }

    @Override
    public void getSleepReport(int mode, String userId, long startDate, long endDate, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The dates are passed as the caller gave them.
            HealthCareApi.getSleepReport(mode, userId, startDate, endDate, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void getSubsystem(int source, Bundle extras, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_SUBSYSTEM_REQUEST)) {
            // Reads from SubsystemManager2 and needs SCOPE_SUBSYSTEM_REQUEST rather than the cloud
            // scope.
            SubsystemManager2.getInstance().getSubsystem(source, extras, typed(new SubsystemAndDeviceNameCallback(this, callback)));
        }
    }

    @Override
    public void getSubsystemDevices(int source, String subsystemId, Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_SUBSYSTEM_REQUEST)) {
            // SubsystemAndDeviceNameCallback serves all three subsystem reads here and
            // modifyDeviceName.
            SubsystemManager2.getInstance().getDeviceList(source, subsystemId, typed(new SubsystemAndDeviceNameCallback(this, callback)));
        }
    }

    @Override
    public void getSubsystemInfo(int source, String subsystemId, Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_SUBSYSTEM_REQUEST)) {
            // Only source and subsystemId go to SubsystemManager2.
            SubsystemManager2.getInstance().getDeviceInfo(source, subsystemId, typed(new SubsystemAndDeviceNameCallback(this, callback)));
        }
    }

    @Override
    public void getSubsystemProfile(String subsystemId, Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_SUBSYSTEM_REQUEST)) {
            // Read through SubsystemProfileCache, not SubsystemManager2.
            SubsystemProfileCache.getInstance().getSubsystemProfile(subsystemId, new SkillAndProfileCallback(this, callback));
        }
    }

    @Override
    public void getSummaryList(int type, String userId, String deviceId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // All three values are forwarded, and the list comes back through
            // HealthCareDataCallback.
            HealthCareApi.getSummaryList(type, userId, deviceId, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void getThirdPartyDevId(List<String> devIds, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The id list is forwarded, and the result comes back through DeviceMgrResultCallback.
            DeviceMgrOpenApi.getThirdPartyDevId(devIds, typed(new DeviceMgrResultCallback(this, callback)));
        }
    }

    @Override
    public void getVerifyCode(String userId, String telephone, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Sends the verification code request for a contact phone number through the health
            // care API.
            HealthCareApi.getVerifyCode(userId, telephone, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public int getVersion() {
        // Needs no scope and is sign-free, so any caller that clears the caller check can read it.
        return SERVICE_VERSION;
    }

    @Override
    public void getWeather(String homeId, Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Maps to getHomeWeather; WeatherAndPropertyCallback is shared with
            // modifyDeviceProperty.
            DeviceMgrOpenApi.getHomeWeather(homeId, typed(new WeatherAndPropertyCallback(this, callback)));
        }
    }

    @Override
    public boolean isTrustCircleSupported() {
        if (!isSupportScope(null, SCOPE_E2E_SECURITY)) {
            return false;
        }
        // A denied caller gets false, the same value as no trust circle support.
        return TrustCircleUtil.isTrustCircleSupported();
    }

    @Override
    public boolean isTrustItem(int type, String deviceId) {
        if (!isSupportScope(null, SCOPE_E2E_SECURITY)) {
            return false;
        }
        // The int type becomes an IdentityType through fromValue, and the peer check result is
        // returned; a denied caller gets false.
        return DeviceProtectionProcessor.isTrustPeer(new IdentityInfo(deviceId, IdentityType.fromValue(type)));
    }

    @Override
    public void joinFamily(String homeId, String shareData, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The share data is passed as the caller gave it.
            DeviceMgrOpenApi.joinFamily(homeId, shareData, new JoinFamilyCallback(this, callback));
        }
    }

    @Override
    public void jumpToFa(String appPackage, String abilityName, String data) {
        // One-way call, so nothing reaches the caller but the log.
        notSupported(null, "jumpToFa");
    }

    @Override
    public void modifyCaredPerson(String name, String imei, String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Forwarded unchanged; the result goes through HealthCareAndBondCallback.
            HealthCareApi.modifyCaredPerson(name, imei, value, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void modifyContact(String userId, String contactId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Forwarded unchanged; the result goes through HealthCareAndBondCallback.
            HealthCareApi.modifyContact(userId, contactId, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void modifyDeviceName(String value, String deviceId, String deviceName, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Renames through DeviceMgrOpenApi, and the result comes back through the subsystem
            // name adapter.
            DeviceMgrOpenApi.modifyDeviceName(value, deviceId, deviceName, new SubsystemAndDeviceNameCallback(this, callback));
        }
    }

    @Override
    public void modifyDeviceProperty(String devId, String serviceId, String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_CLOUD_CONTROL)) {
            // value is JSON text that JsonUtil.fromJsonObject turns into the property structure.
            // This cloud path needs SCOPE_CLOUD_CONTROL.
            DeviceMgrOpenApi.modifyDeviceProperty(devId, serviceId, JsonUtil.fromJsonObject(value),
                new WeatherAndPropertyCallback(this, callback));
        }
    }

    @Override
    public void modifyDevicePropertyEx(String deviceId, Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_LOCAL_CONTROL)) {
            // The local counterpart of modifyDeviceProperty: the bundle goes to BleDeviceCommander
            // as a BLE command, under SCOPE_LOCAL_CONTROL.
            BleDeviceCommander.getInstance().handleBleCommand(deviceId, bundle, new BleMessageCallback(this, callback));
        }
    }

    @Override
    public void modifyMember(String homeId, String memberId, String memberStr, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The member JSON is parsed as in addMember and goes to updateMember.
            DeviceMgrOpenApi.updateMember(homeId, memberId, JsonUtil.parseObject(memberStr, MemberInfoEntity.class),
                new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void modifyRoom(String homeId, String roomId, String newRoomInfo, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The new room info stays a string here.
            DeviceMgrOpenApi.modifyRoom(homeId, roomId, newRoomInfo, new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void modifyRule(String param, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The rule parameter is passed as one string.
            DeviceMgrOpenApi.modifyRule(param, new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void moveDevices(String fromRoomId, String toRoomId, String devIdsStr, ICommCallback callback) {
        // The kit sends the home id, the target room id and the device ids as a JSON array.
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The id text is a JSON array: ["d1","d2"] becomes a list of two strings.
            DeviceMgrOpenApi.addDeviceToRoom(fromRoomId, toRoomId, JsonUtil.parseArray(devIdsStr, String.class),
                new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public boolean notifyBleCharacteristicValueChange(String deviceId, String characteristicUUID, String serviceUUID, int notifyType) {
        if (!isSupportScope(null, SCOPE_LOCAL_CONTROL)) {
            return false;
        }
        // BleConnectionManager takes the service UUID before the characteristic UUID, so the two
        // swap places here. A denied caller gets false.
        return BleConnectionManager.getInstance().readCharacteristicByType(deviceId, serviceUUID, characteristicUUID, notifyType);
    }

    @Override
    public void notifyDeviceDeleteUserPublicKey(String deviceId, String userDeletedPublicKey, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "notifyDeviceDeleteUserPublicKey");
    }

    @Override
    public void notifyEventRead(String healthCardSequence, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Marks a health card as read through the health care API.
            HealthCareApi.notifyEventRead(healthCardSequence, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void notifyMistakeReport(String eventId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Only the event id is sent.
            HealthCareApi.notifyMistakeReport(eventId, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void oneKeyRegisterDevice(String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD, SCOPE_REQUEST_CLOUD)) {
            // Needs both scopes, because registration both adds the device and talks to the cloud.
            DeviceAddApi.oneKeyRegisterDevice(value, new OneKeyRegisterDeviceCallback(this, callback));
        }
    }

    @Override
    public void openSecurityService(String deviceHiLinkId, String sensitiveDataAuthorizeResult, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "openSecurityService");
    }

    @Override
    public void openSensitiveProtected(String deviceHiLinkId, String sensitiveDataAuthorizeResult, ICommCallback callback) {
        notSupported(callback, "openSensitiveProtected");
    }

    @Override
    public void openService(String userId, String serviceId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The service is opened through HealthCareApi, and its result comes back through
            // HealthCareDataCallback.
            HealthCareApi.openService(userId, serviceId, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void operateNfcPolling(boolean canPolling) {
        if (isSupportScope(null, SCOPE_DEVICE_ADD)) {
            // One-way call; a denied caller leaves the NFC polling state unchanged.
            DeviceAddApi.operateNfcPolling(canPolling);
        }
    }

    @Override
    public void postDeviceDataToCloud(String homeId, String deviceId, Bundle serviceData, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The device state is read from the post_device_data string in the bundle. A null
            // bundle or a missing key leaves "" to be parsed into a DeviceStateEntity.
            String state = serviceData == null ? "" : new SafeBundle(serviceData).getString("post_device_data", "");
            DeviceMgrOpenApi.postDeviceStateToCloud(homeId, deviceId, JsonUtil.parseObject(state, DeviceStateEntity.class),
                new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void processHiLinkMessenger(int msgId, ICommCallback callback) {
        // Printing (4) is the business served through another app's messenger service.
        if (msgId != 4) {
            // Every other id answers not-support.
            notSupported(callback, "processHiLinkMessenger");
            return;
        }
        // A new session is made on each call; the binder stores none of them.
        MessengerSession session = new MessengerSession();
        // The same session is also given to HiLinkMessengerCallback, so the callback holds the
        // session that start runs. No scope check runs here, but the transaction still passes both
        // gates in onTransact.
        session.start(PrintBusiness.getInstance(BaseDeviceEnvironment.getAppContext(),
            new HiLinkMessengerCallback(this, session, callback)));
    }

    @Override
    public void queryBreathFrequency(String userId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Forwarded under SCOPE_REQUEST_CLOUD like the other health care reads.
            HealthCareApi.queryBreathFrequency(userId, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void queryCaredPerson(String userName, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The user name is sent as it is.
            HealthCareApi.queryCaredPerson(userName, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void queryDevicePersonalInfo(String deviceId, String modelId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // PersonalInfoAuthorizationCallback is shared with requestOwnerAuthorization.
            DeviceAddApi.queryDevicePersonalInfo(deviceId, modelId, new PersonalInfoAuthorizationCallback(this, callback));
        }
    }

    @Override
    public void queryExpressInfoList(int type, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The type is forwarded, and the result comes back through the shared
            // DeviceMgrResultCallback.
            DeviceMgrOpenApi.queryExpressInfoList(type, typed(new DeviceMgrResultCallback(this, callback)));
        }
    }

    @Override
    public void queryPhoneList(ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The phone list comes back through StringListResultCallback.
            DeviceMgrOpenApi.queryPhoneList(new StringListResultCallback(this, callback));
        }
    }

    @Override
    public void querySleepDetail(String userId, String deviceId, long start, long end, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Start and end are passed unchanged.
            HealthCareApi.querySleepDetail(userId, deviceId, start, end, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void querySleepDetailEx(String userId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The Ex form takes only the user id.
            HealthCareApi.querySleepDetailEx(userId, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void querySleepFragment(String userId, String deviceId, long start, long end, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The fragments cover the start and end that the caller gave.
            HealthCareApi.querySleepFragment(userId, deviceId, start, end, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void querySleepFragmentEx(String userId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The Ex form takes only the user id.
            HealthCareApi.querySleepFragmentEx(userId, typed(new HealthCareDataCallback(this, callback)));
        }
    }

    @Override
    public void quickControlDevice(String paramJsonObject, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_CLOUD_CONTROL)) {
            // The JSON is parsed into a HiLinkDeviceEntity before it reaches DeviceMgrOpenApi.
            DeviceMgrOpenApi.quickControlDevice(JsonUtil.parseObject(paramJsonObject, HiLinkDeviceEntity.class),
                new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void readBleCharacteristicValue(String deviceId, String characteristicUUID, String serviceUUID) {
        if (isSupportScope(null, SCOPE_LOCAL_CONTROL)) {
            // One-way read with the UUIDs swapped into service-then-characteristic order; the
            // value read does not come back through this call.
            BleConnectionManager.getInstance().readCharacteristic(deviceId, serviceUUID, characteristicUUID);
        }
    }

    @Override
    public void refuseShared(String homeId, String deviceListJson, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The device list is a JSON array parsed into RefuseShareEntity items.
            DeviceMgrOpenApi.refuseToAccept(homeId, JsonUtil.parseArray(deviceListJson, RefuseShareEntity.class),
                new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void registerClient(String value, ICommCallback callback) {
        // Older kits send only their process name, which is no JSON request and registers with defaults.
        ClientRequest request = JsonUtil.parseObject(value, ClientRequest.class);
        // No scope check applies, and the call is sign-free. The caller's callback goes to
        // ClientManager directly, without an adapter.
        ClientManager.getInstance().registerClient(request, callback);
    }

    @Override
    public void registerEventCallback(String eventName, List<String> params, ICommCallback callback) {
        // Invalid arguments are only logged, before any scope check, so the caller gets no reply.
        if (TextUtils.isEmpty(eventName) || params == null || callback == null) {
            Log.warn(true, TAG, "registerEventCallback params is invalid");
            return;
        }
        if (!isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            return;
        }
        // Replaces any earlier registration stored under this name.
        eventRegistrations.put(eventName, new EventRegistration(params, callback));
        // Only the call that moves the flag from false to true adds the listener. If two
        // registrations race, one of them wins and the other skips the listener.
        if (isEventCallbackRegistered.compareAndSet(false, true)) {
            // The method reference binds this binder, so events are dispatched against this
            // instance's map.
            DeviceMgrOpenApi.registerEventCallback(this::dispatchEvent);
        }
    }

    @Override
    public void requestAuthorization(String ownId, String deviceId, String sensitiveData, String messageId, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "requestAuthorization");
    }

    @Override
    public void requestOwnerAuthorization(String deviceId, String modelId, String prodId, String params, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // The params string is forwarded unparsed.
            DeviceAddApi.requestOwnerAuthorization(deviceId, modelId, prodId, params, new PersonalInfoAuthorizationCallback(this, callback));
        }
    }

    @Override
    public void resetServiceData(String userId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Resets the health service data of the user through HealthCareApi.
            HealthCareApi.resetServiceData(userId, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void scanWifiList(ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // Needs SCOPE_DEVICE_ADD; ScanWifiListCallback reports the list.
            DeviceAddApi.scanWifiList(new ScanWifiListCallback(this, callback));
        }
    }

    @Override
    public void sendAdvBleMsg(String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_LOCAL_CONTROL)) {
            // A DeviceAddApi call, but one that needs SCOPE_LOCAL_CONTROL. Its result comes
            // through BleMessageCallback, like modifyDevicePropertyEx.
            DeviceAddApi.sendAdvBleMsg(value, new BleMessageCallback(this, callback));
        }
    }

    @Override
    public void sendBleDeviceMsg(String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_LOCAL_CONTROL)) {
            // A DeviceAddApi call guarded by SCOPE_LOCAL_CONTROL, not SCOPE_DEVICE_ADD.
            DeviceAddApi.sendBleDeviceMsg(value, new SendBleDeviceMsgCallback(this, callback));
        }
    }

    @Override
    public boolean sendDataBySpp(String bleMac, String serviceId, String characteristicId) {
        // Logs and returns false; no reply is sent.
        notSupported(null, "sendDataBySpp");
        return false;
    }

    @Override
    public void sendLocalCommand(String value, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "sendLocalCommand");
    }

    @Override
    public void sendQuickLinkCommond(String uniqueId, Bundle payLoad, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_LOCAL_CONTROL)) {
            // The payload bundle goes to DeviceAddApi unchanged.
            DeviceAddApi.sendQuickLinkCommond(uniqueId, payLoad, new SendQuickLinkCommandCallback(this, callback));
        }
    }

    @Override
    public void sendVerificationCode(String phoneNumber, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Starts the exchange that bindPhoneNumber completes.
            DeviceMgrOpenApi.sendVerificationCode(phoneNumber, new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void setAutoUpgradeConfig(String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The config string goes through as it is.
            DeviceMgrOpenApi.setAutoUpgradeConfig(value, new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void setCharacteristicNotificationEx(String deviceId, String characteristicUUID, String serviceUUID, int type, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_LOCAL_CONTROL)) {
            // The UUIDs swap into service-then-characteristic order for AdvBleConnectionManager,
            // and the notifications come through CharacteristicNotificationListener.
            AdvBleConnectionManager.setCharacteristicNotification(deviceId, serviceUUID, characteristicUUID, type,
                new CharacteristicNotificationListener(this, callback));
        }
    }

    @Override
    public void setDeviceSwitchStatus(Bundle dataBundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_CLOUD_CONTROL)) {
            // The switch state is set under the control scope.
            DeviceMgrOpenApi.setDeviceSwitchStatus(dataBundle, new HubScenarioSwitchCallback(this, callback));
        }
    }

    @Override
    public void setNotifySettings(String userId, String sceneId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Writes the settings that getNotifySettings reads.
            HealthCareApi.setNotifySettings(userId, sceneId, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void setNotifySettingsExtend(String userId, String sceneId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The extended variant takes the same two strings.
            HealthCareApi.setNotifySettingsExtend(userId, sceneId, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void shareDevices(String homeId, String shareJson, int shareType, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The share JSON becomes a ShareInfoEntity, and shareType follows it in the argument
            // list.
            DeviceMgrOpenApi.shareToMember(homeId, JsonUtil.parseObject(shareJson, ShareInfoEntity.class), shareType,
                new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void startDeviceBindSkipConnectAp(boolean isBleOnly, String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // collectClientInfo runs first, on the binder thread, while the caller is still known.
            DeviceAddApi.startDeviceBindSkipConnectAp(isBleOnly, value, collectClientInfo(callback),
                new StartDeviceBindSkipConnectApCallback(this, callback));
        }
    }

    @Override
    public void startDeviceRegister(String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // The client info is gathered before registration starts.
            DeviceAddApi.startDeviceRegister(value, collectClientInfo(callback), new StartDeviceRegisterCallback(this, callback));
        }
    }

    @Override
    public void startDeviceScan(String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // The client info is gathered before the scan starts.
            DeviceAddApi.startDeviceScan(value, collectClientInfo(callback), new StartDeviceScanCallback(this, callback));
        }
    }

    @Override
    public void startLocalScan(String value, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "startLocalScan");
    }

    @Override
    public void startQuickLinkRegister(String uniqueId, String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // The unique id ties this registration to the link that connectQuickLink opened.
            DeviceAddApi.startQuickLinkRegister(uniqueId, value, new StartQuickLinkRegisterCallback(this, callback));
        }
    }

    @Override
    public void startSignPrivacy(ICommCallback callback) {
        // Type 0 is the sign that the framework's own callers start.
        AiLifeCoreManager.getInstance().startSignPrivacy(0, new StartSignPrivacyCallback(this, callback));
    }

    @Override
    public void startSpeakerBleDeviceRegister(String value, String value2, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_DEVICE_ADD)) {
            // Both values are forwarded unchanged.
            DeviceAddApi.startSpeakerBleDeviceRegister(value, value2, new StartSpeakerBleDeviceRegisterCallback(this, callback));
        }
    }

    @Override
    public void stopDeviceBind() {
        if (isSupportScope(null, SCOPE_DEVICE_ADD)) {
            // Collected with a null callback, because stopping the bind has nothing to reply to.
            DeviceAddApi.stopDeviceBind(collectClientInfo(null));
        }
    }

    @Override
    public void stopDeviceRegister() {
        if (isSupportScope(null, SCOPE_DEVICE_ADD)) {
            // Stops registration with client info collected without a callback.
            DeviceAddApi.stopDeviceRegister(collectClientInfo(null));
        }
    }

    @Override
    public void stopDeviceScan(String sessionId) {
        if (isSupportScope(null, SCOPE_DEVICE_ADD)) {
            // The session id is passed through to DeviceAddApi.
            DeviceAddApi.stopDeviceScan(sessionId);
        }
    }

    @Override
    public void stopLocalScan(String uniKey, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "stopLocalScan");
    }

    @Override
    public void stopQuickLinkRegister(String uniqueId) {
        if (isSupportScope(null, SCOPE_DEVICE_ADD)) {
            // One-way; the quick link is named by its unique id.
            DeviceAddApi.stopQuickLinkRegister(uniqueId);
        }
    }

    @Override
    public void stopSpeakerBleDeviceRegister(boolean isAddNow) {
        if (isSupportScope(null, SCOPE_DEVICE_ADD)) {
            // One-way; the flag goes to DeviceAddApi as it is.
            DeviceAddApi.stopSpeakerBleDeviceRegister(isAddNow);
        }
    }

    @Override
    public boolean subscribeBleEvent(String tag, String mac, ICommCallback callback) {
        if (!isSupportScope(callback, SCOPE_LOCAL_CONTROL)) {
            return false;
        }
        // Returns BleConnectionManager's result. The data changes come through
        // SubscribeBleEventCallback, which also knows the MAC.
        return BleConnectionManager.getInstance().subscribeDataChange(tag, mac,
            new SubscribeBleEventCallback(this, callback, mac));
    }

    @Override
    public boolean subscribeBleEventEx(String tag, String deviceId, String mac, Bundle bundle, ICommCallback callback) {
        if (!isSupportScope(callback, SCOPE_LOCAL_CONTROL)) {
            return false;
        }
        // Goes through queryBleSession with the same MAC-tagged adapter that createSession and
        // processSts use.
        return BleDeviceCommander.getInstance().queryBleSession(tag, deviceId, mac, bundle,
            new BleSessionResultCallback(this, callback, mac));
    }

    @Override
    public boolean subscribeSppEvent(String bleMac, String sppType, ICommCallback callback) {
        // Logs, answers not-support through the callback and returns false.
        notSupported(callback, "subscribeSppEvent");
        return false;
    }

    @Override
    public void synchronizeInfo(String deviceId, String homeId) {
        if (isSupportScope(null, SCOPE_DEVICE_ADD)) {
            // One-way; both ids are passed to DeviceAddApi.
            DeviceAddApi.synchronizeInfo(deviceId, homeId);
        }
    }

    @Override
    public void transferDevice(String fromHomeId, String toHomeId, List<String> deviceList, String roomId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The device list and the room id are forwarded with both home ids.
            DeviceMgrOpenApi.transferDevice(fromHomeId, toHomeId, deviceList, roomId, new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void turnOnSecurityCenterService(String deviceHiLinkId, String sensitiveDataAuthorizeResult, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "turnOnSecurityCenterService");
    }

    @Override
    public boolean unSubscribeBleEvent(String tag, String mac) {
        if (!isSupportScope(null, SCOPE_LOCAL_CONTROL)) {
            return false;
        }
        // Returns BleConnectionManager's result for the tag and MAC.
        return BleConnectionManager.getInstance().unsubscribeDataChange(tag, mac);
    }

    @Override
    public boolean unSubscribeBleEventEx(String tag, String deviceId, String mac, Bundle bundle) {
        if (!isSupportScope(null, SCOPE_LOCAL_CONTROL)) {
            return false;
        }
        // Cancels through AdvBleConnectionManager by tag and MAC, and returns true once the scope
        // passes.
        AdvBleConnectionManager.cancelRequest(tag, mac);
        return true;
    }

    @Override
    public boolean unSubscribeSppEvent(String bleMac, String sppType) {
        // Logs and returns false; no reply is sent.
        notSupported(null, "unSubscribeSppEvent");
        return false;
    }

    @Override
    public void unbindHealthDevice(String userId, String deviceId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The health device is unbound through HealthCareApi.
            HealthCareApi.unbindHealthDevice(userId, deviceId, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void unbindPhoneNumber(String phoneNumber, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The number goes through as it is.
            DeviceMgrOpenApi.unbindPhoneNumber(phoneNumber, new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void unregisterEventCallback(String eventName, List<String> supportParams) {
        // Only this caller's registration ends; the MQTT events keep flowing to the others.
        if (!TextUtils.isEmpty(eventName)) {
            // The entry is removed by name alone, without a scope check, and no caller identity is
            // compared. The DeviceMgrOpenApi listener and isEventCallbackRegistered stay as they
            // are.
            eventRegistrations.remove(eventName);
        }
    }

    @Override
    public void unshareDevices(String homeId, String shareInfo, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The share info JSON becomes an UnShareInfoEntity for cancelShareFromMember.
            DeviceMgrOpenApi.cancelShareFromMember(homeId, JsonUtil.parseObject(shareInfo, UnShareInfoEntity.class),
                new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public boolean updateAuthorizedStatus(int sensitiveDataAuthorizeResult, Bundle requestParam) {
        // Logs and returns false; no reply is sent.
        notSupported(null, "updateAuthorizedStatus");
        return false;
    }

    @Override
    public void updateEventReadFlag(String eventId, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // Only the event id is sent.
            HealthCareApi.updateEventReadFlag(eventId, new HealthCareAndBondCallback(this, callback));
        }
    }

    @Override
    public void updateHomeLocationInfo(String homeId, String locationInfoStr, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The location JSON becomes a HomeLocationEntity before it reaches DeviceMgrOpenApi.
            DeviceMgrOpenApi.updateHomeLocationInfo(homeId, JsonUtil.parseObject(locationInfoStr, HomeLocationEntity.class),
                new DeviceMgrResultCallback(this, callback));
        }
    }

    @Override
    public void updateScenario(String scenarioId, String scenario, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The string result is forwarded unchanged.
            DeviceMgrOpenApi.updateScenario(scenarioId, scenario, new StringResultForwarder(this, callback));
        }
    }

    @Override
    public void updateSkillData(String homeId, String value, Bundle bundle, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The value goes to HomeSkillHelper.sendSkillCloudData with the home id.
            HomeSkillHelper.getInstance().sendSkillCloudData(homeId, value, new SkillAndProfileCallback(this, callback));
        }
    }

    @Override
    public void wholeHouseUpgrade(String homeId, String value, ICommCallback callback) {
        if (isSupportScope(callback, SCOPE_REQUEST_CLOUD)) {
            // The upgrade request covers the whole home named by homeId.
            DeviceMgrOpenApi.wholeHouseUpgrade(homeId, value, new DeviceMgrResultCallback(this, callback));
        }
    }

    /**
     * One-way write with no callback, so a denied caller only produces a log line; the UUIDs are
     * reordered to service before characteristic.
     */
    @Override
    public void writeBleCharacteristicValue(String deviceId, String characteristicUUID, String serviceUUID, String value) {
        if (isSupportScope(null, SCOPE_LOCAL_CONTROL)) {
            // The caller writes text and BleConnectionManager takes hex, as values read come back.
            BleConnectionManager.getInstance().writeCharacteristic(deviceId, serviceUUID, characteristicUUID,
                HexStringUtil.stringToHexString(value));
        }
    }

    @Override
    public void writeCharacteristic(String deviceId, String serviceUUID, String characteristicUUID, String value, String type, ICommCallback callback) {
        // Answers not-support through the caller's callback.
        notSupported(callback, "writeCharacteristic");
    }
}
