/*
 * Handles the hand-raising broadcast for a Bluetooth device. Once privacy consent, account login,
 * network and HMS login all pass, it finds the user's device whose Bluetooth MAC matches the
 * intent and checks that the device's stored hash prefix equals the account hash from the intent.
 * It then connects over BLE and subscribes to one characteristic. Each notification is a hex
 * string with a 14-character header: single packets are handled at once, while multi-packet
 * replies are collected per token in packageMap and joined in index order. Every complete payload
 * is stored in the local table, and once a payload reports no records left, the stored rows for
 * the MAC are posted to the cloud one at a time and the link is closed. Instance fields carry
 * homeId, deviceId, productId, device and the managers between the chained asynchronous callbacks,
 * so each step relies on the earlier ones having set them.
 */
package com.huawei.hilink.framework.easyconnect.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.easyconnect.R;
import com.huawei.hilink.framework.easyconnect.db.manager.BleDataManager;
import com.huawei.hilink.framework.easyconnect.db.table.BleDataTable;
import com.huawei.hilink.framework.easyconnect.entity.BleControlInfoEntity;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.fa.utils.PhoneUtils;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.kit.entity.BleDataTransEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.BleBackgroundService;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.template.bluetooth.BleDataManagerFactory;
import com.huawei.hilink.framework.template.bluetooth.BleDeviceDataManager;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.model.DeviceServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.iotplatform.appcommon.openapi.UserManager;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.BleDataChangeCallback;
import unnamed.DeviceEnvironment;
import unnamed.DeviceStateEntity;
import unnamed.JsonUtils;
import unnamed.NotificationFacade;
import unnamed.HexStringUtil;

/**
 * 举手意图广播
 */
public class BleHandRaisingBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = BleHandRaisingBroadcastReceiver.class.getSimpleName();
    /**
     * Only intents with this action are processed; onReceive drops any other action after logging
     * a warning.
     */
    public static final String HAND_RAISING_ACTION = "com.huawei.hwddmp.action.HAND_RAISING";
    /**
     * Service id whose JSON data carries the device-side hashUid read by getRemoteHashUid.
     */
    public static final String BLE_BACKGROUND_SYNC_SERVICE = "bleBackgroundSync";
    /**
     * Key in the decoded payload JSON; a value of zero or less ends the sync in isSyncFinished.
     */
    public static final String SYNC_RECORD_COUNT_KEY = "syncRecordCount";
    public static final String HASH_UID_KEY = "hashUid";
    public static final byte DEFAULT_BYTE = 0x00;
    public static final byte DEFAULT_FLAG_BYTE = 0x00;
    public static final int STATUS_OK = 0;
    /**
     * Gap added between successive rows in reportDataToCloud so each report gets its own
     * timestamp, e.g. three rows get now+1000, now+2000 and now+3000 ms.
     */
    public static final long TIME_STEP_MS = 1000L;
    /**
     * Number of hex characters at the start of each notification taken as the packet header;
     * everything after it is content.
     */
    public static final int HEADER_LENGTH = 14;
    public static final int SIGN_PRIVACY_SCENE = 1;
    /**
     * Regex for a literal dot, used to split sync list entries of the form prefix.field.
     */
    public static final String SPLIT_DOT_REGEX = "\\.";
    public static final int SUCCESS_CODE = 0;
    /**
     * Upper bound on how long processCloudData blocks per row while a post and its retries run.
     */
    public static final int AWAIT_TIMEOUT_SECONDS = 15;
    public static final String OFFLINE_STATE = "offline";
    public static final String BRUSHING_HISTORY_SERVICE = "brushingHistory";
    /**
     * Mode passed to notifyWithPriority when enabling notifications after service discovery.
     */
    public static final int NOTIFY_MODE = 2;
    /**
     * Report built by processCloudData and read by postDeviceStateToCloud on every attempt, so it
     * must be set before posting.
     */
    public DeviceStateEntity reportBatch;
    /**
     * Attempts left for the current row: starting from 3, three failed posts in a row (3, 2, 1, 0)
     * give up on that row; a success resets it to 3.
     */
    public int retryCount = 3;
    /**
     * Only logs the outcome of connectBle; no later step waits on this result.
     */
    public static void logConnectResult(int errorCode, String msg, Boolean data) {
        Log.info(true, TAG, new Object[]{" mConnectBleCallback ", errorCode, " ", msg, " ", data});
    }
    public String homeId;
    public String deviceId;
    public String productId;
    public Context appContext;
    /**
     * Key of the row being uploaded; onPostDeviceStateResult deletes the row with this key and the
     * device MAC on success.
     */
    public String lastTableKey;
    /**
     * Set from the intent in initDevice; later steps read its MAC and account hash, so none of
     * them may run before it.
     */
    public HandRaisingDevice device;
    public BleDeviceDataManager bleDeviceDataManager;
    public NotificationFacade bleApi = NotificationFacade.getInstance();
    public BleDataManager bleDataManager;
    /**
     * Partial multi-packet replies grouped by header token; an entry is removed once merged, and
     * the whole map is cleared in doFinishWork.
     */
    public HashMap<Integer, List<BleControlInfoEntity>> packageMap = new HashMap<>(10);

    public BaseCallback<Boolean> connectCallback = (errorCode, msg, data) -> logConnectResult(errorCode, msg, data);

    /**
     * Registered on every broadcast; on logout it calls delete() on the data manager created in
     * onReceive, and does nothing if no broadcast has set one yet.
     */
    public BaseCallback<Boolean> loginOutCallback = new BaseCallback<Boolean>() {
        @Override
        public void onResult(int errorCode, String msg, Boolean data) {
            if (bleDataManager != null) {
                bleDataManager.delete();
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.info(true, TAG, "onReceive");
        if (intent == null || context == null) {
            return;
        }
        if (isScenarioBlocked(context)) {
            return;
        }
        this.appContext = context;
        bleDataManager = new BleDataManager();
        AccountHelper.getInstance().setLoginOutCallback(loginOutCallback);
        final SafeIntent safeIntent = new SafeIntent(intent);
        String whiteListAction = safeIntent.getAction();
        if (!TextUtils.equals(whiteListAction, HAND_RAISING_ACTION)) {
            Log.warn(true, TAG, "onReceive: unsupported action");
            return;
        }
        router(safeIntent);
    }
    /**
     * Returns true while a phone call is in progress; the broadcast is then dropped and this class
     * makes no later attempt.
     */
    public final boolean isScenarioBlocked(Context context) {
        boolean isCallingNotHandle = PhoneUtils.isPhoneCalling(context);
        if (isCallingNotHandle) {
            Log.info(true, TAG, "isScenarioBlocked isCallingNotHandle");
            return true;
        }
        return false;
    }
    /**
     * Starts the gated chain: privacy signing comes first, and onSignPrivacyResult continues with
     * the same intent.
     */
    public final void router(SafeIntent intent) {
        Log.info(true, TAG, "router");
        AiLifeCoreManager.getInstance().startSignPrivacy(SIGN_PRIVACY_SCENE,
                (code, msg, data) -> onSignPrivacyResult(intent, code, msg, data));
    }
    /**
     * Any non-zero code stops the flow. Login and network are checked only after privacy is
     * accepted, and HMS login starts only when both pass.
     */
    public final void onSignPrivacyResult(SafeIntent intent, int code, String msg, Object data) {
        Log.info(true, TAG, "startSignPrivacy errorCode ", code);
        if (code != 0) {
            Log.warn(true, TAG, "user don't agree privacy");
            return;
        }
        if (!AccountHelper.getInstance().isHuaweiIdLogined(appContext)) {
            Log.warn(TAG, "account is not login");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            Log.warn(true, TAG, "network not available");
            return;
        }
        loginHmsForBusiness(intent);
    }
    public final void loginHmsForBusiness(SafeIntent intent) {
        FaHmsManager.getInstance().hmsLoginManagerConnect(
            (code, msg, data) -> onHmsLoginResult(intent, code, msg, data));
    }
    /**
     * A zero code is not enough: two messages mark a different or overseas account and only show a
     * toast, and any other message goes on to the account update and device lookup.
     */
    public final void onHmsLoginResult(SafeIntent intent, int code, String msg, AccountInfo data) {
        Log.info(true, TAG, "hmsLoginToHandleBusiness code = ", code, " msg = ", msg);
        if (code != 0) {
            return;
        }
        if (TextUtils.equals(msg, "error_msg_other_user")) {
            ToastUtil.showLongToast(DeviceEnvironment.getAppContext(),
                R.string.hilinksvc_user_change_hint);
        } else if (TextUtils.equals(msg, "error_msg_oversea_user")) {
            ToastUtil.showLongToast(DeviceEnvironment.getAppContext(),
                R.string.hilinksvc_oversea_user_hint);
        } else {
            Log.info(true, TAG, "hmsLoginToHandleBusiness success");
            updateAccountInfo(data);
            initDevice(intent);
        }
    }
    /**
     * Copies uid, token, name and region into UserManager and HwIotSdk. It runs before initDevice
     * in onHmsLoginResult, and a null result leaves the SDK values unchanged.
     */
    public final void updateAccountInfo(AccountInfo data) {
        Log.info(true, TAG, "updateAccountInfo");
        if (data == null) {
            return;
        }
        UserManager.getInstance().setUserId(data.getUid());
        HwIotSdk.setAccessToken(data.getAccessToken());
        HwIotSdk.setUserId(data.getUid());
        HwIotSdk.setAccountName(data.getDisplayName());
        HwIotSdk.setRegion(data.getRegion());
    }
    /**
     * Builds HandRaisingDevice from the intent extras, then looks up the cloud device that has the
     * intent's Bluetooth MAC.
     */
    public final void initDevice(SafeIntent intent) {
        device = new HandRaisingDevice(intent);
        Log.info(true, TAG, "local hashUid: " + CommonLibUtil.fuzzyData(device.getAccountHash()));
        getDevicesByBleMac(device.getBleMac(),
                (code, msg, data) -> onDeviceEntityLoaded(code, msg, data));
    }
    /**
     * A null entity covers both a failed list load and a list with no matching MAC; either ends
     * the flow here.
     */
    public final void onDeviceEntityLoaded(int code, String msg, final HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity == null) {
            Log.warn(true, TAG, "hiLinkDeviceEntity is null");
            return;
        }
        handleDeviceEntity(hiLinkDeviceEntity);
    }
    /**
     * Saves homeId, deviceId and productId in fields used later by storage, profile lookup and
     * upload, and stops if any of them is empty. If the listed device carries no hashUid, it
     * fetches the device properties once and checks again there.
     */
    public final void handleDeviceEntity(final HiLinkDeviceEntity hiLinkDevice) {
        homeId = hiLinkDevice.getHomeId();
        deviceId = hiLinkDevice.getDeviceId();
        productId = hiLinkDevice.getProdId();
        if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(productId)) {
            Log.warn(true, TAG, " entity some data is empty");
            return;
        }
        final String remoteHashUid = getRemoteHashUid(hiLinkDevice);
        Log.info(true, TAG, "remote hashUid: " + CommonLibUtil.fuzzyData(remoteHashUid));
        if (TextUtils.isEmpty(remoteHashUid)) {
            DeviceMgrOpenApi.getDeviceProperty(homeId, deviceId,
                    (code, msg, data) -> onDevicePropertyReceived(code, msg, data));
        } else {
            verifyUidHash(remoteHashUid, hiLinkDevice);
        }
    }
    /**
     * Second chance for the hash: errorCode is only logged, and an empty hash here ends the flow
     * without a warning.
     */
    public final void onDevicePropertyReceived(int errorCode, String msg, HiLinkDeviceEntity data) {
        Log.info(true, TAG, "getDeviceProperty errorCode: ", errorCode);
        if (data == null) {
            Log.warn(true, TAG, "getDeviceProperty hiLinkDevice is null");
            return;
        }
        final String remoteHashUid = getRemoteHashUid(data);
        if (!TextUtils.isEmpty(remoteHashUid)) {
            Log.info(true, TAG, "remote hashUid2: " + CommonLibUtil.fuzzyData(remoteHashUid));
            verifyUidHash(remoteHashUid, data);
        }
    }
    /**
     * Compares the first four characters of the remote hash, ignoring case, with the whole local
     * hash from the intent. For example, remote A1B2C3D4 and local a1b2 match, while a remote hash
     * under four characters becomes empty and cannot match a non-empty local hash.
     */
    public final void verifyUidHash(final String remoteHashUid, HiLinkDeviceEntity hiLinkDevice) {
        final String subRemoteHashUid = remoteHashUid.length() >= 4 ? remoteHashUid.substring(0, 4) : "";
        final String subLocalAccountHash = device.getAccountHash();
        if (!TextUtils.equals(subRemoteHashUid.toLowerCase(Locale.ENGLISH), subLocalAccountHash.toLowerCase(Locale.ENGLISH))) {
            Log.warn(true, TAG, "check uid is failed");
            return;
        }
        Log.info(true, TAG, "check uid is OK");
        doLoadFromBle(hiLinkDevice);
    }
    /**
     * Gets the per-product data manager and registers BLE callbacks for the MAC before connectBle
     * is called. The callback enables notifications once services are discovered and passes
     * matching notifications to parseResponsePackage.
     */
    public final void doLoadFromBle(final HiLinkDeviceEntity hiLinkDevice) {
        Log.info(true, TAG, "doLoadFromBle");
        String prodId = hiLinkDevice.getProdId();
        String deviceId = hiLinkDevice.getDeviceId();
        bleDeviceDataManager = BleDataManagerFactory.getInstance().getBleDeviceDataManager(prodId, deviceId,
                appContext.getPackageName());
        bleApi.queryStatus(TAG, device.getBleMac(), new BleDataChangeCallback() {
            @Override
            public void onConnectionStateChange(String bleMac, final int status, int newState) {
            }

            @Override
            public void onServicesDiscovered(final int state) {
                Log.info(true, TAG, "subscribeBleEvent discover state = ", state);
                // Enables notifications only after service discovery, for the same service and
                // characteristic UUID pair that onCharacteristicChanged filters on.
                boolean isSetSuccess = bleApi.notifyWithPriority(device.getBleMac(),
                    "15f1e600-a277-43fc-a484-dd39ef8a9100", "15f1e601-a277-43fc-a484-dd39ef8a9100", NOTIFY_MODE);
                Log.info(true, TAG, "setNotifyChange isSetSuccess = ", isSetSuccess);
            }

            @Override
            public void onCharacteristicChanged(String data) {
                Log.info(true, TAG, "subscribeBleEvent change data");
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                // The JSON wraps the UUIDs and the hex payload; notifications from any other
                // service or characteristic are ignored.
                BleDataTransEntity bleDataTransEntity = JsonUtil.parseObject(data, BleDataTransEntity.class);
                String serviceUuid = bleDataTransEntity.getServiceUuid();
                String characteristicUuid = bleDataTransEntity.getCharacteristicUuid();
                if (!TextUtils.equals(serviceUuid, "15f1e600-a277-43fc-a484-dd39ef8a9100")
                    || !TextUtils.equals(characteristicUuid, "15f1e601-a277-43fc-a484-dd39ef8a9100")) {
                    return;
                }
                String characteristicData = bleDataTransEntity.getData();
                if (TextUtils.isEmpty(characteristicData)) {
                    return;
                }
                parseResponsePackage(characteristicData);
            }

            @Override
            public void onCharacteristicRead(String data) {
            }

            @Override
            public void onCharacteristicWrite(String data) {
            }

            @Override
            public void onMtuChanged(int mtu, int status) {
            }

        });
        bleDeviceDataManager.connectBle(appContext, device.getBleMac(), connectCallback);
    }
    /**
     * Splits a notification into the 14-character header and the content. A total of 1 is handled
     * at once, and any other total goes through reassembly by token.
     */
    public final void parseResponsePackage(String data) {
        if (TextUtils.isEmpty(data) || data.length() < HEADER_LENGTH) {
            Log.warn(true, TAG, "parseResponsePackage data error");
            return;
        }
        String headerData = data.substring(0, HEADER_LENGTH);
        String contentData = data.substring(HEADER_LENGTH);
        BleControlInfoEntity responseEntity = parseResponseHeader(headerData);
        responseEntity.setData(contentData);
        if (responseEntity.getPackageTotalNum() == 1) {
            handleCompleteData(contentData);
        } else {
            assembleResponsePackage(responseEntity);
        }
    }
    /**
     * Adds a packet to its token's list, and a packet whose index is already present replaces the
     * earlier copy instead of adding a second one. When the list holds at least the total given in
     * this packet's header, the packets are merged. For example, with total 3, the third distinct
     * index triggers the merge, while a repeated index keeps the size at 2.
     */
    public final void assembleResponsePackage(BleControlInfoEntity responseEntity) {
        Log.info(true, TAG, "assembleResponsePackage");
        int token = responseEntity.getToken();
        if (packageMap.containsKey(token)) {
            List<BleControlInfoEntity> currentPackageList = packageMap.get(token);
            if (currentPackageList == null) {
                currentPackageList = new ArrayList<>(10);
            }
            if (currentPackageList.isEmpty()) {
                currentPackageList.add(responseEntity);
                return;
            } else {
                List<BleControlInfoEntity> tempList = new ArrayList<>(10);
                boolean isFind = false;
                for (BleControlInfoEntity entity : currentPackageList) {
                    if (entity == null) {
                        continue;
                    }
                    if (entity.getPackageIndex() == responseEntity.getPackageIndex()) {
                        isFind = true;
                        Log.warn(true, TAG, "the data has been reported");
                    } else {
                        tempList.add(entity);
                    }
                }
                // With no duplicate, the packet is appended to the existing list in place;
                // otherwise the rebuilt list without the old copy, plus the new packet, replaces
                // the map entry.
                if (!isFind) {
                    currentPackageList.add(responseEntity);
                } else {
                    tempList.add(responseEntity);
                    packageMap.put(token, tempList);
                }
            }
        } else {
            List<BleControlInfoEntity> list = new ArrayList<>(10);
            list.add(responseEntity);
            packageMap.put(token, list);
        }
        // The size check uses the total from the packet just received, so packets of one token are
        // expected to agree on the total.
        List<BleControlInfoEntity> currentPackageList = packageMap.get(token);
        if (currentPackageList.size() >= responseEntity.getPackageTotalNum()
            && currentPackageList.size() > 0) {
            mergePackages(token, currentPackageList);
        }
    }
    /**
     * Reads three two-character fields from the header through hexStringToInt: characters 2-3 give
     * the token, 4-5 the total packet count and 6-7 this packet's index. Characters 0-1 and 8
     * onward are not read, and a header of eight characters or fewer returns an entity with
     * default values.
     */
    public final BleControlInfoEntity parseResponseHeader(String header) {
        BleControlInfoEntity responseEntity = new BleControlInfoEntity();
        if (header != null && header.length() > 8) {
            int startIndex = 2;
            int endIndex = 4;
            String token = header.substring(startIndex, endIndex);
            if (!TextUtils.isEmpty(token)) {
                responseEntity.setToken(HexStringUtil.hexStringToInt(token));
                CommonLibUtil.fuzzyData(responseEntity.getToken() + "");
            }
            int startIndex2 = 4;
            int endIndex2 = 6;
            String total = header.substring(startIndex2, endIndex2);
            if (!TextUtils.isEmpty(total)) {
                responseEntity.setPackageTotalNum(HexStringUtil.hexStringToInt(total));
                Log.info(true, TAG, "parseResponseEntity total is: ",
                    responseEntity.getPackageTotalNum());
            }
            int startIndex3 = 6;
            int endIndex3 = 8;
            String seq = header.substring(startIndex3, endIndex3);
            if (!TextUtils.isEmpty(seq)) {
                responseEntity.setPackageIndex(HexStringUtil.hexStringToInt(seq));
                Log.info(true, TAG, "parseResponseEntity seq is: ",
                    responseEntity.getPackageIndex());
            }
        }
        return responseEntity;
    }
    /**
     * Sorts by packet index so the content is joined in order regardless of arrival, drops the
     * token's entry, then treats the joined hex as one complete payload.
     */
    public final void mergePackages(int token, List<BleControlInfoEntity> currentPackageList) {
        if (currentPackageList == null || currentPackageList.size() <= 0) {
            Log.warn(true, TAG, "current package list is empty");
            return;
        }
        StringBuilder packageSB = new StringBuilder();
        Log.info(true, TAG, "current package list is: ", currentPackageList.size());
        Collections.sort(currentPackageList, (a, b) -> Integer.compare(a.getPackageIndex(), b.getPackageIndex()));
        for (BleControlInfoEntity entity : currentPackageList) {
            if (entity == null) {
                continue;
            }
            String contentData = entity.getData();
            if (!TextUtils.isEmpty(contentData)) {
                packageSB.append(contentData);
            }
        }
        packageMap.remove(token);
        handleCompleteData(packageSB.toString());
    }
    /**
     * Stores every complete payload under the current time in milliseconds, then decides whether
     * the device has more records to send. Only when none are left are the stored rows uploaded
     * and the link closed.
     */
    public final void handleCompleteData(String completeData) {
        // Two payloads finishing in the same millisecond get the same key, so setStorageSync
        // updates the existing row instead of inserting a second one.
        setStorageSync("" + System.currentTimeMillis(), completeData);
        boolean isSyncFinished = isSyncFinished(completeData);
        if (isSyncFinished) {
            reportDataToCloud();
            doFinishWork();
        } else {
            Log.info(true, TAG, "data is reporting");
        }
    }
    /**
     * Decodes the hex payload to text and reads syncRecordCount from its JSON. An empty payload,
     * empty text or text that is not JSON counts as finished, as does a count of zero or less; for
     * example, a count of 5 keeps the link open and a count of 0 ends it.
     */
    public final boolean isSyncFinished(String completeData) {
        if (TextUtils.isEmpty(completeData)) {
            return true;
        }
        String dataStr = HexStringUtil.hexStringToString(completeData);
        if (TextUtils.isEmpty(dataStr)) {
            return true;
        }
        JSONObject json = JsonUtil.parseObject(dataStr);
        if (json == null) {
            return true;
        }
        String syncRecordCountKey = SYNC_RECORD_COUNT_KEY;
        int recordCount = JsonUtil.getInteger(json, syncRecordCountKey);
        Log.info(true, TAG, "record need count ", recordCount);
        return recordCount <= 0;
    }
    /**
     * Writes one row with the device MAC, productId, the given key and the payload; an existing
     * matching row is updated, otherwise a new row is inserted. Needs device and productId to be
     * set already.
     */
    public final void setStorageSync(String key, String finishData) {
        if (TextUtils.isEmpty(finishData)) {
            Log.warn(true, TAG, "setStorageSync data is null");
            return;
        }
        BleDataTable bleData = new BleDataTable();
        bleData.setMac(device.getBleMac());
        bleData.setProductId(productId);
        bleData.setKey(key);
        bleData.setValue(finishData);
        long count = 0;
        if (bleDataManager.isExist(bleData)) {
            count = bleDataManager.update(bleData);
        } else {
            count = bleDataManager.insert(bleData);
        }
        Log.info(true, TAG, " count: ", count);
    }
    /**
     * Drops any partial packets, calls isEnabled for the MAC, then disconnects it through the
     * device data manager obtained in doLoadFromBle.
     */
    public final void doFinishWork() {
        Log.info(true, TAG, "doFinishWork");
        packageMap.clear();
        bleApi.isEnabled(TAG, device.getBleMac());
        bleDeviceDataManager.disconnectBle(device.getBleMac());
    }
    /**
     * Looks only at the first service with id bleBackgroundSync and reads hashUid from its JSON
     * data. Having no services, no such service, empty data or unparsable JSON all give an empty
     * string.
     */
    public final String getRemoteHashUid(HiLinkDeviceEntity hiLinkDevice) {
        String strUid = "";
        List<ServiceEntity> serviceEntities = hiLinkDevice.getServices();
        if (serviceEntities == null) {
            return strUid;
        }
        for (ServiceEntity entity : serviceEntities) {
            if (entity == null) {
                continue;
            }
            String serviceId = entity.getServiceId();
            if (TextUtils.equals(serviceId, BLE_BACKGROUND_SYNC_SERVICE)) {
                String data = entity.getData();
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(data);
                    if (jsonObject != null) {
                        String hashUidKey = HASH_UID_KEY;
                        strUid = JsonUtils.getString(jsonObject, hashUidKey);
                    }
                }
                break;
            }
        }
        return strUid;
    }
    /**
     * Loads the full device list and passes it, with the MAC, to onDevicesLoaded; the result
     * reaches the callback asynchronously.
     */
    public final void getDevicesByBleMac(String bleMac, BaseCallback<HiLinkDeviceEntity> callback) {
        Log.info(true, TAG, "ble mac is: ", CommonLibUtil.fuzzyData(bleMac));
        FaTemplateManager.getDevices((code, msg, data) -> onDevicesLoaded(bleMac, callback, code, msg, data));
    }
    /**
     * An empty or missing list is reported as -1 with a null entity; errCode itself is only
     * logged.
     */
    public final void onDevicesLoaded(final String bleMac, BaseCallback callback,
        int errCode, String msg, List<HiLinkDeviceEntity> data) {
        Log.info(true, TAG, "getDevices() errCode = ", errCode);
        if (!HexStringUtil.isListEmpty(data)) {
            getDeviceByBleMac(bleMac, data, callback);
        } else {
            callback.onResult(-1, "get device failed", null);
        }
    }
    /**
     * Takes the first entity whose device info has a matching Bluetooth MAC or, failing that, a
     * matching MAC; devices without info are skipped with a warning. No match still reports
     * STATUS_OK, but with a null entity.
     */
    public final void getDeviceByBleMac(String bleMac, List<HiLinkDeviceEntity> data,
        BaseCallback<HiLinkDeviceEntity> callback) {
        HiLinkDeviceEntity deviceEntity = null;
        for (HiLinkDeviceEntity entity : data) {
            if (entity == null) {
                return;
            }
            DeviceInfoEntity deviceInfoEntity = entity.getDeviceInfo();
            if (deviceInfoEntity == null) {
                Log.warn(true, TAG, "getDeviceByBleMac: info is null");
            } else if (TextUtils.equals(deviceInfoEntity.getBleMac(), bleMac)) {
                Log.info(true, TAG, "getLocalDeviceByBleMac: ble mac found");
                deviceEntity = entity;
                break;
            } else if (TextUtils.equals(entity.getDeviceInfo().getMac(), bleMac)) {
                Log.info(true, TAG, "getLocalDeviceByBleMac: mac found");
                deviceEntity = entity;
                break;
            }
        }
        callback.onResult(STATUS_OK, "get device success", deviceEntity);
    }
    /**
     * Snapshot of the intent extras stored under the *_KEY names: missing numeric extras read as
     * 0, and missing strings or bytes stay null. Of these, only the MAC and the account hash are
     * read elsewhere in this class.
     */
    public class HandRaisingDevice {
        // 毫秒时间戳
        public long nowTimeMs;
        // 蓝牙Mac
        public String bleMac;
        // hashUid
        public String accountHash;
        public int deviceTypeId;
        // hashId
        public String deviceIdHash;
        // heartbeat的Version
        public int heartbeatVer;
        // heartbeat的Type
        public int heartbeatType;
        public byte[] heartbeatValue;
        public static final String NOW_TIME_MS_KEY = "nowTimeMS";
        public static final String BLE_MAC_KEY = "bleMac";
        public static final String ACCOUNT_HASH_KEY = "accountHash";
        public static final String DEVICE_TYPE_ID_KEY = "deviceTypeId";
        public static final String DEVICE_ID_HASH_KEY = "deviceIdHash";
        public static final String HEARTBEAT_VER_KEY = "heartbeatVer";
        public static final String HEARTBEAT_TYPE_KEY = "heartbeatType";
        public static final String HEARTBEAT_VALUE_KEY = "heartbeatValue";
        public HandRaisingDevice(SafeIntent intent) {
            setNowTimeMs(intent.getLongExtra(NOW_TIME_MS_KEY, 0L));
            setBleMac(intent.getStringExtra(BLE_MAC_KEY));
            setAccountHash(intent.getStringExtra(ACCOUNT_HASH_KEY));
            setDeviceTypeId(intent.getIntExtra(DEVICE_TYPE_ID_KEY, 0));
            setDeviceIdHash(intent.getStringExtra(DEVICE_ID_HASH_KEY));
            setHeartbeatVer(intent.getIntExtra(HEARTBEAT_VER_KEY, 0));
            setHeartbeatType(intent.getIntExtra(HEARTBEAT_TYPE_KEY, 0));
            setHeartbeatValue(intent.getByteArrayExtra(HEARTBEAT_VALUE_KEY));
        }
        public long getNowTimeMs() {
            return nowTimeMs;
        }
        public void setNowTimeMs(long nowTimeMs) {
            this.nowTimeMs = nowTimeMs;
        }
        public String getBleMac() {
            return bleMac;
        }
        public void setBleMac(String bleMac) {
            this.bleMac = bleMac;
        }
        public String getAccountHash() {
            return accountHash;
        }
        public void setAccountHash(String accountHash) {
            this.accountHash = accountHash;
        }
        public int getDeviceTypeId() {
            return deviceTypeId;
        }
        public void setDeviceTypeId(int deviceTypeId) {
            this.deviceTypeId = deviceTypeId;
        }
        public String getDeviceIdHash() {
            return deviceIdHash;
        }
        public void setDeviceIdHash(String deviceIdHash) {
            this.deviceIdHash = deviceIdHash;
        }
        public int getHeartbeatVer() {
            return heartbeatVer;
        }
        public void setHeartbeatVer(int heartbeatVer) {
            this.heartbeatVer = heartbeatVer;
        }
        public int getHeartbeatType() {
            return heartbeatType;
        }
        public void setHeartbeatType(int heartbeatType) {
            this.heartbeatType = heartbeatType;
        }
        public byte[] getHeartbeatValue() {
            return heartbeatValue;
        }
        public void setHeartbeatValue(byte[] heartbeatValue) {
            this.heartbeatValue = heartbeatValue;
        }
    }

    /**
     * Uploads the stored rows for the MAC one after another, on the thread that delivered the
     * final notification. Each processCloudData call blocks until that row's post ends or times
     * out, so rows go strictly in sequence with timestamps one second apart.
     */
    public final void reportDataToCloud() {
        List<BleDataTable> dataList = bleDataManager.getAllDataByMac(device.getBleMac());
        if (HexStringUtil.isListEmpty(dataList)) {
            Log.warn(true, TAG, "reportDataToCloud data table is empty");
            return;
        }
        Log.info(true, TAG, "reportDataToCloud data size: ", dataList.size());
        long nowTime = System.currentTimeMillis();
        for (BleDataTable data : dataList) {
            if (data == null) {
                continue;
            }
            nowTime += TIME_STEP_MS;
            processCloudData(data, nowTime);
        }
    }

    /**
     * Decodes the row's hex value, keeps only the profile's sync fields, and wraps them as an
     * offline brushingHistory service state before posting. The post callback counts the latch
     * down when it is done.
     */
    public final void processCloudData(BleDataTable data, long nowTime) {
        // Recorded before posting so the callback deletes this row and not another; rows never
        // overlap because each one waits here.
        lastTableKey = data.getKey();
        String hexStr = data.getValue();
        String result = HexStringUtil.hexStringToString(hexStr);
        HashMap<String, Object> serviceMap = getMapData(result);
        Log.info(true, TAG, " processCloudData serviceMap size: ", serviceMap.entrySet().size());
        reportBatch = new DeviceStateEntity();
        reportBatch.setStatus(OFFLINE_STATE);
        DeviceServiceEntity dataEntity = new DeviceServiceEntity();
        dataEntity.setData(serviceMap);
        dataEntity.setServiceId(BRUSHING_HISTORY_SERVICE);
        dataEntity.setTimeStamp(formatTimestamp(nowTime));
        List<DeviceServiceEntity> list = new ArrayList<>(10);
        list.add(dataEntity);
        reportBatch.setServices(list);
        CountDownLatch countDownLatch = new CountDownLatch(1);
        postDeviceStateToCloud(countDownLatch);
        try {
            countDownLatch.await(AWAIT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.error(true, TAG, " processCloudData exception");
        }
        // After the wait ends, the latch is counted down under the same lock as the callback, so a
        // late result sees a zero count and is ignored.
        synchronized (this) {
            countDownLatch.countDown();
        }
    }
    /**
     * Posts the shared reportBatch. It is also called again from onPostDeviceStateResult for each
     * retry, reusing the same latch.
     */
    public final void postDeviceStateToCloud(final CountDownLatch countDownLatch) {
        DeviceMgrOpenApi.postDeviceStateToCloud(homeId, deviceId, reportBatch,
                (errorCode, msg, data) -> onPostDeviceStateResult(countDownLatch, errorCode, msg, data));
    }
    /**
     * Runs under the same lock as the countDown after the wait. Success deletes the uploaded row
     * and resets the retry count; failure retries until retryCount reaches zero, then releases the
     * latch and leaves the row stored.
     */
    public final void onPostDeviceStateResult(CountDownLatch countDownLatch, int errorCode, String msg, Object data) {
        synchronized (this) {
            if (countDownLatch.getCount() == 0) {
                Log.warn(true, TAG, " postDeviceStateToCloud result ignored");
                return;
            }
            if (errorCode == SUCCESS_CODE) {
                Log.info(true, TAG, " postDeviceStateToCloud success");
                retryCount = 3;
                bleDataManager.delete(device.getBleMac(), lastTableKey);
                countDownLatch.countDown();
            } else {
                Log.info(true, TAG, " postDeviceStateToCloud failed repeat count:", retryCount,
                    " errorCode: ", errorCode, " msg: ", msg);
                retryCount--;
                if (retryCount <= 0) {
                    Log.info(true, TAG, " postDeviceStateToCloud repeat finish");
                    countDownLatch.countDown();
                } else {
                    postDeviceStateToCloud(countDownLatch);
                }
            }
        }
    }
    /**
     * Copies only the field names from the profile sync list out of the decoded JSON, skipping
     * empty values. For example, sync entries svc.a and svc.b with JSON {"a":"12"} give {a=12}.
     * Unparsable text gives an empty map.
     */
    public final HashMap<String, Object> getMapData(String result) {
        HashMap<String, Object> serviceMap = new HashMap<>(10);
        JSONObject json = JsonUtil.parseObject(result);
        if (json == null) {
            Log.warn(true, TAG, " json is null");
            return new HashMap<>(0);
        }
        Map<String, Set<String>> syncMap = getSyncList();
        for (String key : syncMap.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Set<String> valueSet = syncMap.get(key);
            if (valueSet == null) {
                continue;
            }
            for (String value : valueSet) {
                String value2 = JsonUtils.getString(json, value);
                if (TextUtils.isEmpty(value2)) {
                    continue;
                }
                serviceMap.put(value, value2);
            }
        }
        Log.info(true, TAG, "getMapData size: ", serviceMap.size());
        return serviceMap;
    }
    /**
     * Reads the product's device profile and returns its bleBackgroundService sync list grouped by
     * processSyncData. An empty productId, profile, config, service or list each yields an empty
     * map, and getMapData then copies no fields.
     */
    public final Map<String, Set<String>> getSyncList() {
        Map<String, Set<String>> syncMap = new HashMap<>(0);
        if (TextUtils.isEmpty(productId)) {
            Log.warn(true, TAG, "getsyncList productid is null");
            return syncMap;
        }
        String deviceProfile = DeviceConfigApi.getDeviceProfile(productId);
        if (TextUtils.isEmpty(deviceProfile)) {
            Log.warn(true, TAG, "getsyncList deviceProfile empty");
            return syncMap;
        }
        DeviceProfileConfig deviceProfileConfig = JsonUtils.parseJsonObjectAs(deviceProfile, DeviceProfileConfig.class);
        if (deviceProfileConfig == null) {
            Log.warn(true, TAG, "getsyncList deviceProfileConfig == null");
            return syncMap;
        }
        BleBackgroundService bleBackgroundService = deviceProfileConfig.getBleBackgroundService();
        if (bleBackgroundService == null) {
            Log.warn(true, TAG, "getsyncList bleBackgroundService == null");
            return syncMap;
        }
        List<String> syncList = bleBackgroundService.getSyncList();
        if (syncList == null || syncList.isEmpty()) {
            Log.warn(true, TAG, "getsyncList syncList is empty");
            return syncMap;
        }
        Log.info(true, TAG, "getsyncList syncList size:", syncList.size());
        return processSyncData(syncList);
    }
    /**
     * Splits each entry on the dot and keeps the part after it in one shared set, skipping entries
     * that do not split into exactly two parts. The whole set is stored under the prefix of the
     * last valid entry, e.g. x.a and y.b give {y=[a, b]}; getMapData reads only the set. A list
     * with no valid entry gives one empty set under an empty key.
     */
    public final Map<String, Set<String>> processSyncData(List<String> syncList) {
        Map<String, Set<String>> syncMap = new HashMap<>(10);
        Set<String> set = new HashSet<>(10);
        String key = "";
        for (String item : syncList) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            String[] itemTemp = item.split(SPLIT_DOT_REGEX);
            if (itemTemp.length != 2) {
                Log.warn(true, TAG, "processSyncData data is error");
                continue;
            }
            set.add(itemTemp[1]);
            key = itemTemp[0];
        }
        syncMap.put(key, set);
        Log.info(true, TAG, "processSyncData data set size:", set.size());
        return syncMap;
    }
    /**
     * Formats milliseconds as a compact UTC timestamp, e.g. 0 becomes 19700101T000000Z. A new
     * formatter is built on each call, so no SimpleDateFormat instance is shared.
     */
    public final String formatTimestamp(long currentTime) {
        Date date = new Date(currentTime);
        String pattern = "yyyyMMdd'T'HHmmss'Z'";
        SimpleDateFormat simpl = new SimpleDateFormat(pattern, Locale.ENGLISH);
        simpl.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpl.format(date);
    }

}
