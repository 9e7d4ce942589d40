/*
 * Keeps an in-memory cache of local-control device records, keyed by device id and loaded from the
 * database when the singleton is first built, and answers session, auth-code and capability
 * questions from it. Each change goes to the map under LOCK first. Each update or delete then
 * queues a StorageTask and submits StorageWorker to the thread pool, which drains the queue and
 * writes to the database in the background. A sub-device without its own record is resolved to its
 * gateway's record when that gateway reports a bridge version of at least 2.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceLocalControlDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.table.DeviceLocalControlTable;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.entity.HiLinkControlResponse;
import com.huawei.iotplatform.appcommon.localcontrol.openapi.listener.LocalDeviceDataReportListener;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 本地控制设备存储、管理
 *
 */
public class LocalControlManager {
    /**
     * Lowest bridge_version value that makes a gateway's record usable for its sub-devices.
     */
    private static final int MIN_BRIDGE_VERSION = 2;
    private static final String BRIDGE_VERSION = "bridge_version";
    private static final String PATH_SEPARATION = "/";
    private static final String SUPPORT_DATAREPORT = "support_data_report";

    private static final int DEFAULT_FLAG = 0;
    private static final int DEFAULT_COUNT = 0;
    /**
     * 6 * 24 * 3600 * 1000 = 518,400,000 ms, computed in int arithmetic, which stays below
     * Integer.MAX_VALUE. A session whose handshake timestamp is older than this counts as expired.
     */
    private static final long SESSION_TIME_OUT = 6 * 24 * 3600 * 1000; // 6天的过期时间

    private static final String LOG_TAG = "LocalControl-LocalDeviceDataManager";

    private static final String PHONE_ACCOUNT_ID = "phoneAccountID";

    private static final int PHONE_ACCOUNT_ID_BYTE_LENGTH = 8;

    private static final String TASK_TYPE_UPDATE = "update";

    private static final String TASK_TYPE_TIMER = "timer";

    private static final String TASK_TYPE_DELAY = "delay";

    private static final String TASK_TYPE_DIAGNOSE = "diagnose";

    // 队列的循环时间，超过设置的时间，查询为空，停止队列线程
    private static final long QUEUE_LOOP_TIME = 1000;

    /**
     * 所有存在的本地设备集合
     */
    private Map<String, DeviceLocalControlTable> localDevices;

    /**
     * Volatile so that the unlocked read in getInstance sees a fully built object.
     */
    private static volatile LocalControlManager instance;

    /**
     * Guards creation of the singleton and, after construction, every read or write of
     * localDevices and authCodeIds. getPhoneAccountId locks on the instance instead.
     */
    private static final Object LOCK = new Object();

    /**
     * Handshake flag value that marks a completed session. clearSession sets -2 instead.
     */
    private static final int HANDSHAKE_SUCCESS_FLAG = 2;

    /**
     * Maps device id to auth code id. It is filled only by updateAuthCodeId and emptied by
     * loadLocalDevices; no database rows are put into it here.
     */
    private Map<String, String> authCodeIds;

    /**
     * Capacity is Integer.MAX_VALUE, so offer fails only when that many tasks are pending. Callers
     * then write to the database directly on their own thread.
     */
    private LinkedBlockingQueue<StorageTask> taskQueue = new LinkedBlockingQueue<StorageTask>(Integer.MAX_VALUE);

    /**
     * One shared Runnable is submitted again on every queued update or delete, so several pool
     * threads may drain the queue at the same time.
     */
    private Runnable storageRunnable = new StorageWorker();

    // 设备数据上报监听管理器
    private LocalDeviceDataReportListener dataReportListener;

    private List<String> taskTypes;

    /**
     * Maps home id to a device id set. It is a ConcurrentHashMap, so it is used without LOCK, and
     * it rejects null keys and values.
     */
    private Map<String, Set<String>> envDeviceInfo = new ConcurrentHashMap<>();

    /**
     * Builds the maps and loads the database rows. It runs once, from getInstance.
     */
    private LocalControlManager() {
        localDevices = new HashMap<String, DeviceLocalControlTable>(DEFAULT_COUNT);
        authCodeIds = new HashMap<String, String>(DEFAULT_COUNT);
        taskTypes = new ArrayList<String>(DEFAULT_FLAG);
        taskTypes.add(TASK_TYPE_UPDATE);
        taskTypes.add(TASK_TYPE_TIMER);
        taskTypes.add(TASK_TYPE_DELAY);
        taskTypes.add(TASK_TYPE_DIAGNOSE);
        loadLocalDevices();
    }

    /**
     * 获取LocalControlManager实例
     *
     * @return LocalControlManager
     */
    public static LocalControlManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    LocalControlManager.instance = new LocalControlManager();
                }

            }
        }

        return LocalControlManager.instance;
    }

    /**
     * 返回给定设备ID对应的本地控制设备,如果不存在该设备,则返回为空
     *
     * @param deviceId 设备ID
     * @return DeviceLocalControlTable
     */
    public DeviceLocalControlTable getLocalDevice(String deviceId) {
        // A null or empty id returns null, the same as an unknown id.
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        synchronized (LOCK) {
            return localDevices.get(deviceId);
        }
    }

    /**
     * 内部存储任务
     *
     */
    static class StorageTask {
        /**
         * The worker acts on these two values only. A task with any other type is taken off the
         * queue and dropped.
         */
        private static final int TYPE_UPDATE = 1;
        private static final int TYPE_DELETE = 2;

        // 任务类型
        private int taskType;

        private String deviceId;

        /**
         * 构造内部存储任务的构造方法
         *
         * @param type int
         * @param deviceID String
         */
        StorageTask(int type, String deviceID) {
            deviceId = deviceID;
            taskType = type;
        }

        /**
         * 获取设备ID
         *
         * @return String
         */
        public String getDeviceId() {
            return deviceId;
        }

        /**
         * 设置任务类型
         *
         * @param type int 任务类型
         */
        public void setTaskType(int type) {
            taskType = type;
        }

        /**
         * 设置设备ID
         *
         * @param deviceID String
         */
        public void setDeviceId(String deviceID) {
            deviceId = deviceID;
        }

        public int getTaskType() {
            return taskType;
        }
    }

    /**
     * 队列线程
     *
     */
    private class StorageWorker implements Runnable {

        @Override
        public void run() {
            try {
                // Waits up to QUEUE_LOOP_TIME (1 s) for a task. If none arrives, the loop ends and
                // the thread returns to the pool until the next update or delete submits it again.
                StorageTask task = taskQueue.poll(QUEUE_LOOP_TIME, TimeUnit.MILLISECONDS);

                while (task != null) {
                    if (task.getTaskType() == StorageTask.TYPE_UPDATE) {
                        // Reads the cached record when the task runs, not when it was queued, so
                        // several queued updates for one device each write its latest state.
                        DeviceLocalControlDbManager.updateLocalControlInfo(getLocalDevice(task.getDeviceId()));
                    }

                    if (task.getTaskType() == StorageTask.TYPE_DELETE) {
                        DeviceLocalControlDbManager.deleteLocalControl(task.getDeviceId());
                    }

                    task = taskQueue.poll(QUEUE_LOOP_TIME, TimeUnit.MILLISECONDS);
                }
            } catch (InterruptedException e) {
                // An interrupt while waiting ends this worker. Tasks still in the queue wait for
                // the next submission.
                Log.error(true, LOG_TAG, "mInternalStorageRun() Exception");
            }
        }
    }

    /**
     * 从数据库加载本地设备
     */
    private void loadLocalDevices() {
        synchronized (LOCK) {
            // Both maps are emptied first, so after a reload authCodeIds holds nothing until
            // updateAuthCodeId is called again.
            localDevices.clear();
            authCodeIds.clear();
            List<DeviceLocalControlTable> localDeviceList = DeviceLocalControlDbManager.getAllLocalDeviceList();
            if (localDeviceList == null || localDeviceList.isEmpty()) {
                Log.info(true, LOG_TAG, "no store local device");
                return;
            }

            Log.info(true, LOG_TAG, "store local device size: ", localDeviceList.size());
            DeviceLocalControlTable deviceLocalControlTable;

            for (DeviceLocalControlTable localDevice : localDeviceList) {
                if (localDevice == null) {
                    continue;
                }
                deviceLocalControlTable = localDevice;
                // Rows are keyed by device id. If two rows share an id, the later one replaces the
                // earlier.
                localDevices.put(deviceLocalControlTable.getDeviceId(), deviceLocalControlTable);
            }
        }
    }

    /**
     * 查询deviceTable是否为支持子设备控制的Bridge
     *
     * @param deviceTable deviceTable
     * @return boolean
     */
    public boolean isSupportSubDeviceControl(DeviceLocalControlTable deviceTable) {
        if (deviceTable == null) {
            return false;
        }
        // Example: "2" or "3" gives true and "1" gives false. A non-numeric value such as "v2" is
        // logged and gives false.
        String bridgeVersion = deviceTable.getCustomInfo(BRIDGE_VERSION);
        if (TextUtils.isEmpty(bridgeVersion)) {
            return false;
        }
        try {
            if (Integer.parseInt(bridgeVersion) >= MIN_BRIDGE_VERSION) {
                return true;
            }
            return false;
        } catch (NumberFormatException exception) {
            Log.error(true, LOG_TAG, "isSupportSubDeviceControl parse error");
        }
        return false;
    }

    /**
     * 清除设备session信息
     *
     * @param deviceId LocalControlDevice
     */
    public void clearSession(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        // This is the cached instance itself, so the resets below change the map entry directly.
        // updateLocalDevice then merges the object into itself and queues the database write; a
        // separate object with empty or zero fields would not clear anything, because
        // copyLocalControlDevice skips such values.
        DeviceLocalControlTable localControlDevice = getLocalDevice(deviceId);
        if (localControlDevice == null) {
            return;
        }

        localControlDevice.setSessionAppReqNo(DEFAULT_FLAG);
        localControlDevice.setSessionDeviceReqNo(DEFAULT_FLAG);
        localControlDevice.setSessionId("");
        localControlDevice.setSessionInfo("");
        localControlDevice.setSn1("");
        localControlDevice.setSn2("");
        // -2 is neither 0 nor HANDSHAKE_SUCCESS_FLAG, so session checks fail until a new handshake
        // sets the flag to 2.
        localControlDevice.setHandShakeFlag(-2);
        updateLocalDevice(localControlDevice);
    }

    /**
     * 删除本地设备，并从数据库中移除
     */
    public void deleteLocalDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        synchronized (LOCK) {
            // Memory is updated before the queued delete runs, so lookups stop finding the device
            // at once.
            if (localDevices.containsKey(deviceId)) {
                localDevices.remove(deviceId);
            }
        }

        StorageTask deleteTask = new StorageTask(StorageTask.TYPE_DELETE, deviceId);
        // If the queue refuses the task, the row is deleted on this thread and no worker is
        // started.
        if (!taskQueue.offer(deleteTask)) {
            DeviceLocalControlDbManager.deleteLocalControl(deviceId);
            return;
        }
        ThreadPoolUtil.execute(storageRunnable);
    }

    /**
     * 判断本地设备session是否有效
     *
     * @param deviceId 设备id
     * @param sessionId session info
     * @return boolean
     */
    public boolean isSessionInvalid(String deviceId, String sessionId) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(sessionId)) {
            return true;
        }

        // Uses findDeviceTable, so a sub-device is checked against its bridge gateway's session.
        DeviceLocalControlTable deviceTable = findDeviceTable(deviceId);
        if (deviceTable == null) {
            Log.warn(true, LOG_TAG, "current device no record.");
            return true;
        }

        if (deviceTable.getHandShakeFlag() != HANDSHAKE_SUCCESS_FLAG) {
            Log.warn(true, LOG_TAG, "current session not same");
            return true;
        }

        // The checks run in order: handshake flag, then session id, then age. The first failure
        // returns true.
        if (!TextUtils.equals(sessionId, deviceTable.getSessionId())) {
            Log.warn(true, LOG_TAG, "current session not same");
            return true;
        }
        long handShakeTime = deviceTable.getFormatSessionTimestamp();
        // Example: a handshake 7 days ago gives about 604,800,000 ms, more than 518,400,000, so
        // the session is invalid. A handshake 5 days ago passes.
        if (System.currentTimeMillis() - handShakeTime > SESSION_TIME_OUT) {
            Log.warn(true, LOG_TAG, "current session info is expired.");
            return true;
        }

        return false;
    }

    /**
     * 同步设备列表
     *
     * @param devices List<HiLinkDeviceEntity>
     */
    public void syncDeviceList(List<HiLinkDeviceEntity> devices) {
        // Removal runs on the thread pool, so this call returns before any device is removed.
        ThreadRunnable removeThread = new ThreadRunnable(devices);
        ThreadPoolUtil.execute(removeThread);
    }

    /**
     * 检测设备ID是否在devices中
     *
     * @param deviceId id
     * @param devices devices
     * @return boolean
     */
    private boolean containsDevice(String deviceId, List<HiLinkDeviceEntity> devices) {
        if (TextUtils.isEmpty(deviceId) || devices == null || devices.isEmpty()) {
            return false;
        }

        CopyOnWriteArrayList<HiLinkDeviceEntity> deviceInfoList;

        // The argument is reused if it is already a CopyOnWriteArrayList. Otherwise it is copied
        // into one on each call, and the loop iterates over that copy.
        if (devices instanceof CopyOnWriteArrayList) {
            deviceInfoList = (CopyOnWriteArrayList<HiLinkDeviceEntity>) devices;
        } else {
            deviceInfoList = new CopyOnWriteArrayList<HiLinkDeviceEntity>(devices);
        }

        for (HiLinkDeviceEntity deviceEntity : deviceInfoList) {
            if (deviceEntity == null) {
                continue;
            }
            // Null entries are skipped. The first entry with an equal device id ends the search.
            if (TextUtils.equals(deviceId, deviceEntity.getDeviceId())) {
                return true;
            }

        }
        return false;
    }

    /**
     * 内部线程实现类
     *
     */
    class ThreadRunnable implements Runnable {

        List<HiLinkDeviceEntity> devices;

        ThreadRunnable(List<HiLinkDeviceEntity> devices) {
            this.devices = devices;
        }

        @Override
        public void run() {
            // Takes LOCK through removeDevicesNotInSync, so lookups wait until the whole removal
            // is done.
            removeDevicesNotInSync(devices);
        }
    }

    /**
     * 移除所有不在集合中的设备信息
     *
     * @param devices List<HiLinkDeviceEntity>
     */
    private void removeDevicesNotInSync(List devices) {
        // Holds LOCK for the whole pass. deleteLocalDevice takes the same lock again, which Java
        // monitors allow.
        synchronized (LOCK) {
            removeDevicesNotIn(devices);
        }
    }

    /**
     * 移除所有不在集合中的设备信息
     *
     * @param devices List<HiLinkDeviceEntity>
     */
    private void removeDevicesNotIn(List<HiLinkDeviceEntity> devices) {
        if (localDevices == null || localDevices.isEmpty()) {
            return;
        }

        // Ids are collected first and deleted afterwards, because deleteLocalDevice removes from
        // localDevices and removing entries while iterating values() would throw
        // ConcurrentModificationException.
        List<String> deviceToRemove = new ArrayList<String>(DEFAULT_FLAG);

        // 寻找需要删除的设备
        for (DeviceLocalControlTable localControlDevice : localDevices.values()) {
            if (localControlDevice == null) {
                continue;
            }
            // A null or empty devices list makes containsDevice false for every entry. Example:
            // syncing with an empty list removes every cached device and queues one database
            // delete per device.
            if (!containsDevice(localControlDevice.getDeviceId(), devices)) {
                deviceToRemove.add(localControlDevice.getDeviceId());
            }
        }

        // 遍历整个deviceToRemove，在localDevices找到相应的设备，从内存中和数据库中移除
        Iterator<String> iterator = deviceToRemove.iterator();
        String removeDeviceId;
        while (iterator.hasNext()) {
            removeDeviceId = iterator.next();
            deleteLocalDevice(removeDeviceId);
        }
    }

    /**
     * 根据设备ID获取authcodeID
     *
     * @param deviceId deviceId
     * @return String
     */
    public String getAuthCodeId(String deviceId) {
        // An empty id gives "", but an id with no entry gives null from the map.
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        synchronized (LOCK) {
            return authCodeIds.get(deviceId);
        }
    }

    /**
     * Returns the device's own cached record if there is one. Otherwise it returns its gateway's
     * record, but only when that gateway supports sub-device control; in every other case it
     * returns null. The gateway id comes from DeviceManager, and a gateway id equal to the device
     * id is not looked up again.
     */
    public DeviceLocalControlTable findDeviceTable(String deviceId) {
        DeviceLocalControlTable deviceTable = getLocalDevice(deviceId);
        if (deviceTable != null) {
            return deviceTable;
        }

        HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
        if (deviceEntity == null) {
            return deviceTable;
        }

        String gatewayId = deviceEntity.getGatewayId();
        if (TextUtils.isEmpty(gatewayId)) {
            return deviceTable;
        }
        if (TextUtils.equals(deviceId, gatewayId)) {
            return deviceTable;
        }

        // A path-like gateway id keeps only its last segment: "a/b/gw01" becomes "gw01". split
        // drops trailing empty strings, so "a/gw01/" also gives "gw01". A lone "/" yields an empty
        // array and stays unchanged.
        if (gatewayId.contains(PATH_SEPARATION)) {
            String[] ids = gatewayId.split(PATH_SEPARATION);
            if (ids != null && ids.length > 0) {
                gatewayId = ids[ids.length - 1];
            }
        }
        DeviceLocalControlTable gatewayTable = getLocalDevice(gatewayId);
        if (gatewayTable == null) {
            return deviceTable;
        }
        if (isSupportSubDeviceControl(gatewayTable)) {
            deviceTable = gatewayTable;
        }

        return deviceTable;
    }

    public boolean hasAuthCode(String deviceId) {
        // A null id gives false. An empty id goes on to findDeviceTable.
        if (deviceId  == null) {
            return false;
        }
        DeviceLocalControlTable deviceTable = findDeviceTable(deviceId);
        if (deviceTable == null) {
            Log.info(true, LOG_TAG, "current device no record.");
            return false;
        }
        int authCodeFlag = deviceTable.getAuthCodeFlag();
        // From hichain version 3 up, only the stored secret decides and authCodeFlag is ignored.
        // Below 3, only a flag value of 2 counts as having an auth code.
        if (deviceTable.getHichainVersion() >= 3) {
            return !TextUtils.isEmpty(deviceTable.getHichainSecret());
        }

        if (authCodeFlag != 2) {
            Log.info(true, LOG_TAG, "current device not have authCode");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 更新本地设备信息
     *
     * @param deviceTable DeviceLocalControlTable
     */
    public void updateLocalDevice(DeviceLocalControlTable deviceTable) {
        if (deviceTable == null) {
            Log.error(true, LOG_TAG, "updateLocalControlDevice deviceTable is null");
            return;
        }

        String deviceId = deviceTable.getDeviceId();

        synchronized (LOCK) {
            // A new device is stored as the given object, so later changes the caller makes to it
            // also change the cache. An existing device is merged field by field.
            if (!localDevices.containsKey(deviceId)) {
                localDevices.put(deviceId, deviceTable);
            } else {
                DeviceLocalControlTable currdeviceTable = localDevices.get(deviceId);
                copyLocalControlDevice(deviceTable, currdeviceTable);
            }
        }

        // Only the id is queued. The worker writes the cached record as it is when the task runs.
        StorageTask deleteTask = new StorageTask(StorageTask.TYPE_UPDATE, deviceId);
        if (!taskQueue.offer(deleteTask)) {
            DeviceLocalControlDbManager.updateLocalControlInfo(getLocalDevice(deviceId));
            return;
        }

        ThreadPoolUtil.execute(storageRunnable);
    }

    /**
     * LocalControlDevice 对象复制
     *
     * @param srcDevice source LocalControlDevice
     * @param dstDevice nation LocalControlDevice
     */
    private void copyLocalControlDevice(DeviceLocalControlTable srcDevice, DeviceLocalControlTable dstDevice) {
        // Copies only fields that carry a value, meaning non-empty strings and non-zero numbers,
        // so a zero or empty field in srcDevice never clears dstDevice. Session id, sn1 and sn2
        // are not among the copied fields.
        if (srcDevice == null || dstDevice == null) {
            Log.error(true, LOG_TAG, "copyLocalControlDevice srcDevice or dstDevice is null");
            return;
        }

        // Records with different device ids are left untouched.
        if (!TextUtils.equals(srcDevice.getDeviceId(), dstDevice.getDeviceId())) {
            return;
        }

        if (!TextUtils.isEmpty(srcDevice.getAuthCode())) {
            dstDevice.setAuthCode(srcDevice.getAuthCode());
        }

        if (!TextUtils.isEmpty(srcDevice.getAuthCodeId())) {
            dstDevice.setAuthCodeId(srcDevice.getAuthCodeId());
        }

        if (!TextUtils.isEmpty(srcDevice.getDeviceIp())) {
            dstDevice.setDeviceIp(srcDevice.getDeviceIp());
        }
        if (!TextUtils.isEmpty(srcDevice.getMobileAccountId())) {
            dstDevice.setMobileAccountId(srcDevice.getMobileAccountId());
        }
        if (srcDevice.getHichainVersion() != DEFAULT_FLAG) {
            dstDevice.setHichainVersion(srcDevice.getHichainVersion());
        }
        if (!TextUtils.isEmpty(srcDevice.getSessionInfo())) {
            dstDevice.setSessionInfo(srcDevice.getSessionInfo());
        }
        if (srcDevice.getSessionAppReqNo() != DEFAULT_FLAG) {
            dstDevice.setSessionAppReqNo(srcDevice.getSessionAppReqNo());
        }
        if (srcDevice.getSessionDeviceReqNo() != DEFAULT_FLAG) {
            dstDevice.setSessionDeviceReqNo(srcDevice.getSessionDeviceReqNo());
        }
        if (srcDevice.getHandShakeFlag() != DEFAULT_FLAG) {
            dstDevice.setHandShakeFlag(srcDevice.getHandShakeFlag());
        }
        if (srcDevice.getAuthCodeFlag() != DEFAULT_FLAG) {
            dstDevice.setAuthCodeFlag(srcDevice.getAuthCodeFlag());
        }
        if (!TextUtils.isEmpty(srcDevice.getLocalCustomInfo())) {
            dstDevice.setLocalCustomInfo(srcDevice.getLocalCustomInfo());
        }
    }

    /**
     * 获取手机账号ID
     *
     * @return Strings
     */
    public synchronized String getPhoneAccountId() {
        // Synchronized on the instance, so two concurrent first calls cannot each create and store
        // a different id.
        String id = SharedPreferencesUtil.getString(PHONE_ACCOUNT_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }

        Log.info(true, LOG_TAG, "phoneAccountId is null");
        // With no stored id, 8 secure random bytes are turned into hex text by CommonLibUtil and
        // saved, so later calls return the same value.
        SecureRandom random = CryptoUtil.getSecureRandom();
        byte[] bytes = new byte[PHONE_ACCOUNT_ID_BYTE_LENGTH];
        random.nextBytes(bytes);
        String phoneAccountId = CommonLibUtil.parseByte2HexStr(bytes);
        SharedPreferencesUtil.setString(PHONE_ACCOUNT_ID, phoneAccountId);
        return phoneAccountId;
    }

    /**
     * 清除数据库所有数据及手机账号ID
     */
    public void clearStorageData() {
        Log.info(true, LOG_TAG, "clearStorageData");
        DeviceLocalControlDbManager.clearData();
        // Only the database and the stored phone account id are cleared. The in-memory
        // localDevices and authCodeIds maps keep their entries.
        SharedPreferencesUtil.setString(PHONE_ACCOUNT_ID, "");
    }

    /**
     * 当本地存储AuthcodeId改变时， 需要更新本地设备authcodeId为最新
     *
     * @param deviceId 设备id
     * @param authcodeId 最新的authcodeId
     */
    public void updateAuthCodeId(String deviceId, String authcodeId) {
        // An empty auth code id is refused. deviceId is not checked.
        if (TextUtils.isEmpty(authcodeId)) {
            Log.error(true, LOG_TAG, "updateLocalDeviceAuthcodeId authcodeId is null");
            return;
        }
        synchronized (LOCK) {
            authCodeIds.put(deviceId, authcodeId);
        }
    }

    /**
     * 判断本地设备的authcodeId是否与新的一致
     *
     * @param deviceId 设备id
     * @param newAuthCodeId 新的authcodeID
     * @return true: 无设备记录、authcodeId为空或已改变
     *         false： authcodeId一致
     */
    public boolean isAuthCodeChanged(String deviceId, String newAuthCodeId) {
        // Compares against the auth code id on the resolved record, not authCodeIds. Through
        // findDeviceTable, a sub-device is compared with its gateway's value.
        DeviceLocalControlTable deviceTable = findDeviceTable(deviceId);
        if (deviceTable == null) {
            Log.warn(true, LOG_TAG, "no device record");
            return true;
        }

        if (TextUtils.isEmpty(deviceTable.getAuthCodeId())) {
            Log.warn(true, LOG_TAG, "authcodeId is empty");
            return true;
        }

        if (!TextUtils.equals(deviceTable.getAuthCodeId(), newAuthCodeId)) {
            Log.warn(true, LOG_TAG, "authcodeId changed");
            return true;
        }

        return false;
    }

    /**
     * dispatch device data
     *
     * @param response HiLinkControlResponse
     */
    public void dispatchDeviceData(HiLinkControlResponse response) {
        if (response == null) {
            return;
        }

        if (TextUtils.isEmpty(response.getDeviceId())) {
            return;
        }

        // When no listener is set, the response is dropped without notice.
        if (dataReportListener != null) {
            dataReportListener.onDeviceDataReport(response);
        }
    }

    /**
     * 设置数据上报监听接口
     *
     * @param listener LocalDeviceDataReportListener
     */
    public void setDataReportListener(LocalDeviceDataReportListener listener) {
        // Null is ignored, so once a listener is set it can be replaced but not cleared.
        if (listener == null) {
            return;
        }
        dataReportListener = listener;
    }

    /**
     * 判断是否支持数据上报
     *
     * @param deviceTable DeviceLocalControlTable
     * @return boolean
     */
    public boolean isSupportDataReport(DeviceLocalControlTable deviceTable) {
        if (deviceTable == null) {
            return false;
        }

        String supportDataReport = deviceTable.getCustomInfo(SUPPORT_DATAREPORT);
        if (TextUtils.isEmpty(supportDataReport)) {
            return false;
        }
        // Boolean.parseBoolean gives true only for "true", in any letter case. "1" or "yes" gives
        // false.
        return Boolean.parseBoolean(supportDataReport);
    }

    /**
     * 设置当前所处环境内设备(在线和本地)列表信息
     *
     * @param homeId 对应家庭Id
     * @param deviceIds 在线或本地发现的deviceId集合
     *
     */
    public void setEnvDeviceInfo(String homeId, Set<String> deviceIds) {
        if (TextUtils.isEmpty(homeId)) {
            return;
        }
        // Replaces any earlier set for this home and keeps a reference to the caller's set. A null
        // deviceIds makes ConcurrentHashMap throw NullPointerException.
        envDeviceInfo.put(homeId, deviceIds);
        Log.info(true, LOG_TAG, "setCurrentEnvLocalDeviceInfo end");
    }

    /**
     * 清除环境设备信息，包括离线及在线设备信息
     */
    public void clearEnvDeviceInfo() {
        envDeviceInfo.clear();
    }

    /**
     * 获取对应家庭Id下当前环境内在线的设备deviceId集合
     *
     * @param homeId 家庭Id
     * @return 设备Id集合
     */
    public Set<String> getEnvDeviceInfo(String homeId) {
        if (TextUtils.isEmpty(homeId)) {
            return new HashSet<>();
        }
        // An unknown home id gives null, while an empty id gives a new empty set.
        return envDeviceInfo.get(homeId);
    }

    /**
     * 本地控制流程中是否完成握手
     *
     * @param deviceId  设备ID
     * @return boolean
     */
    public boolean isSessionReady(String deviceId) {
        // A null id gives false. Unlike isSessionInvalid, there is no session id comparison, only
        // the handshake flag and the age check.
        if (deviceId == null) {
            return false;
        }
        DeviceLocalControlTable deviceTable = findDeviceTable(deviceId);
        if (deviceTable == null) {
            Log.warn(true, LOG_TAG, "current device no record");
            return false;
        }

        if (deviceTable.getHandShakeFlag() != HANDSHAKE_SUCCESS_FLAG) {
            Log.warn(true, LOG_TAG, "current device need to start session.");
            return false;
        }

        // Same age rule as isSessionInvalid: the session is ready only while the time since the
        // timestamp is at most SESSION_TIME_OUT.
        long handShakeTime = deviceTable.getFormatSessionTimestamp();
        if (System.currentTimeMillis() - handShakeTime > SESSION_TIME_OUT) {
            Log.warn(true, LOG_TAG, "current session info is expired.");
            return false;
        }

        return true;
    }
}
