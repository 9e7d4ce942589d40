/*
 * Holds one process-wide cache of control-center card data and turns platform commands into cache
 * changes plus listener callbacks. The cache has a current list, a candidate list, a scene list
 * rebuilt from the current list, a card sequence, a home list and two flags. refreshData checks
 * the error code and then dispatches on the action string to a full refresh, unsubscribe,
 * image-ready, sequence change or a per-device add, remove or update handler. Each handler changes
 * the cached ListDataManager objects before it loops over the listeners, so a listener that reads
 * through the getters sees the new data.
 */
package com.huawei.hilink.framework.controlcenter.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.common.ImageUpdateEntity;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.SequenceOnCarEntity;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.entity.HomeEntity;
import com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.next.util.NextSharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DeviceEnvironment;

/**
 * 数据管理，管理全部缓存数据
 */
public class DataProcessManager {

    private static final String TAG = "IotPlayDPM";

    /**
     * Eager singleton. The static helpers further down reach the caches through getInstance
     * instead of the fields.
     */
    private static final DataProcessManager INSTANCE = new DataProcessManager();

    /**
     * 当前显示的list
     */
    private ListDataManager mCurrentListDataManager = new ListDataManager();

    /**
     * 候选list
     */
    private ListDataManager mCandidateDataManager = new ListDataManager(2);

    /**
     * Rebuilt from the current list's scene items whenever the current list is replaced or
     * refilled. It is cleaned directly only on unsubscribe.
     */
    private ListDataManager mSceneDataManager = new ListDataManager();

    /**
     * Set from the "dataSequence" string of a full refresh or by a sequence-changed command. It is
     * null after unsubscribe.
     */
    private SequenceOnCarEntity mEntity;

    /**
     * Null until a full refresh carries a "dataHome" string, and null again after clearNextData or
     * unsubscribe. getHomeEntityList never hands out this list itself.
     */
    private List<HomeEntity> mHomeEntityList;

    /**
     * Read from "hasDevices" and "hasScenes" on every non-empty full refresh, defaulting to false
     * when the key is absent.
     */
    private boolean mHasDevices = false;

    private boolean mHasScenes = false;

    /**
     * Copy-on-write, so a callback can add or remove listeners while a notification loop is
     * running without a ConcurrentModificationException; the loop keeps iterating its snapshot.
     */
    private List<com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener> mOnDataChangeListener = new CopyOnWriteArrayList<>();

    public static DataProcessManager getInstance() {
        return INSTANCE;
    }

    /**
     * 增加设备更新监听者
     *
     * @param listener 监听者
     */
    public void addDataChangeListener(com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener listener) {
        LogUtil.info(TAG, "addDataChangeListener:", listener);
        // The equals-based check means a listener registered twice still gets one callback per
        // event.
        if (!mOnDataChangeListener.contains(listener)) {
            mOnDataChangeListener.add(listener);
        }
    }

    /**
     * 清除所有监听器
     */
    public void clearDataChangeListener() {
        LogUtil.info(TAG, " ClearDataChangeListener ");
        mOnDataChangeListener.clear();
    }

    /**
     * Resets only the home list, the two flags and the two stored preference keys. It leaves the
     * device and scene lists alone and notifies no listener.
     */
    public void clearNextData() {
        mHasDevices = false;
        mHasScenes = false;
        mHomeEntityList = null;
        NextSharedPreferencesUtil.removeString("selected_home");
        NextSharedPreferencesUtil.removeString("is_device");
    }

    /**
     * 通知有数据更新,通知界面元素刷新
     *
     * @param type 设备数据类型，候选设备或当前设备
     * @param data 设备数据
     */
    private void addDeviceChanged(String type, ListDataItem data) {
        for (com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener listener: mOnDataChangeListener) {
            if (listener != null) {
                listener.onDataAdd(type, data);
            }
        }
    }

    /**
     * Handles per-device actions. Several action names map to each of the remove, add and update
     * paths, and any action not listed is silently ignored.
     */
    private void changeSingleDevice(String action, String devices) {
        switch (action) {
            case "deviceDeleted":
            case "deleteHomeDevice":
            case "assistant_device_delete":
                // The returned index goes to listeners unchanged; a negative one makes
                // removeFirstPageData return without any callback. The raw device JSON is passed
                // as the callback's first argument.
                int pageIndex = mCurrentListDataManager.removeDeviceData(devices);
                removeFirstPageData(devices, "currentData", pageIndex);
                break;
            case "addHomeDevice":
            case "deviceAdded":
            case "assistant_device_added":
                /*
                 * 单个设备数据更新
                 * 1.是否是更新设备数据
                 * 2.该设备数据是否在现有manager中存在，否则作为新增device
                 */
                HiPlayDeviceCardEntity data = JsonUtil.parseObject(devices, HiPlayDeviceCardEntity.class);
                // Skips entities that failed to parse, have no device id, or already sit in the
                // current or candidate list, so a repeated added event creates no duplicate card.
                if (isExistAddedDevice(data)) {
                    return;
                }
                mCurrentListDataManager.addDeviceData(data);
                // The item reported to listeners is read at getDeviceSize() - 1, the position this
                // code treats as the newly added device.
                ListDataItem deviceItem = mCurrentListDataManager.get(mCurrentListDataManager.getDeviceSize() - 1);
                addDeviceChanged("currentData", deviceItem);
                break;
            case "deviceDataChanged":
            case "deviceStatus":
            case "deviceNameUpdated":
            case "deviceMoved":
            case "assistant_device_state_or_name_changed":
            case "anc_device_state_changed":
                // Updates in place: the current list is tried first, and the candidate list only
                // when the current list returns a negative index.
                handleDataNotify(devices);
                break;
            default:
                break;
        }
    }

    /**
     * The candidate item is fetched with get before notifyUpdate gets a chance to filter a
     * negative index. That is why the whole update runs inside a try that catches
     * ArrayIndexOutOfBoundsException.
     */
    private void handleDataNotify(String devices) {
        HiPlayDeviceCardEntity data = JsonUtil.parseObject(devices, HiPlayDeviceCardEntity.class);
        try {
            int currentIndex = mCurrentListDataManager.updateDeviceData(data);
            LogUtil.info(TAG, "handleDataNotify index is :", currentIndex);
            if (currentIndex >= 0) {
                notifyUpdate("currentData", currentIndex,
                        mCurrentListDataManager.get(currentIndex));
            } else {
                int candidateIndex = mCandidateDataManager.updateDeviceData(data);
                notifyUpdate("candidateData", candidateIndex,
                        mCandidateDataManager.get(candidateIndex));
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // An index that get cannot serve ends the event here, with a log line and no listener
            // callback.
            LogUtil.error(TAG, "handleDataNotify updateDeviceData error");
        }
    }

    /**
     * Also returns true for a null entity or one without a device id, so the add path drops such
     * input as if it were already present.
     */
    private static boolean isExistAddedDevice(HiPlayDeviceCardEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getDeviceId())) {
            return true;
        }
        String deviceId = entity.getDeviceId();
        ListDataManager listDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        ListDataManager candidateDataManager = DataProcessManager.getInstance().getCandidateDataManager();
        boolean isExitCurrentData = isExistListDataManager(deviceId, listDataManager);
        if (isExitCurrentData) {
            LogUtil.info(TAG, "isExitAddedDevice isExitCurrentData: ", isExitCurrentData);
            return true;
        }
        boolean isExitCandidateDataManager = isExistListDataManager(deviceId, candidateDataManager);
        LogUtil.info(TAG, "isExitAddedDevice isExitcandidatedataManager: ", isExitCandidateDataManager);
        return isExitCandidateDataManager;
    }

    /**
     * A null manager counts as not found and an empty id as found. Only items that DeviceUtil
     * accepts as devices are compared by device id, so scene cards never match.
     */
    private static boolean isExistListDataManager(String deviceId, ListDataManager listDataManager) {
        if (listDataManager == null) {
            return false;
        }
        if (TextUtils.isEmpty(deviceId)) {
            return true;
        }
        List<ListDataItem> data = listDataManager.getData();
        if (data != null && data.size() > 0) {
            for (ListDataItem listDataItem : data) {
                /**
                 * 排除 非设备的数据
                 */
                if (!DeviceUtil.isDeviceListDataItem(listDataItem)) {
                    continue;
                }
                HiPlayDeviceCardEntity item = listDataItem.getDeviceItem();
                if (item != null && StringUtil.isEquals(deviceId, item.getDeviceId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A null or empty payload wipes both lists and the home data, clears the stored preferences,
     * then signals a full refresh. Otherwise each key is applied only when its value is a String,
     * and a missing key keeps the old data for that part. For example, {"currentData":"[...]"}
     * replaces the current list and keeps the old candidates.
     */
    private void handleRefreshAllDevices(JSONObject jsonData) {
        /*
        刷新当前数据列表所有数据并通知界面更新
        */
        if (jsonData == null || jsonData.isEmpty()) {
            LogUtil.warn(TAG, "handleRefreshAllDevices devices is empty");
            mCurrentListDataManager.cleanData();
            mCandidateDataManager.cleanData();
            clearNextData();
            refreshAllData();
            return;
        }

        Object localObj = jsonData.get("currentData");
        if (localObj instanceof String) {
            String data = (String) localObj;
            List<ListDataItem> currentList = JsonUtil.parseArray(data, ListDataItem.class);
            refreshLocalAllData(currentList);
        }

        Object candidateObj = jsonData.get("candidateData");
        if (candidateObj instanceof String) {
            String data = (String) candidateObj;
            List<ListDataItem> currentList = JsonUtil.parseArray(data, ListDataItem.class);
            refreshCandidateData(currentList);
        }

        Object entityObj = jsonData.get("dataSequence");
        if (entityObj instanceof String) {
            String data = (String) entityObj;
            mEntity = JsonUtil.parseObject(data, SequenceOnCarEntity.class);
        }

        Object nextListObj = jsonData.get("dataHome");
        if (nextListObj instanceof String) {
            String data = (String) nextListObj;
            mHomeEntityList = JsonUtil.parseArray(data, HomeEntity.class);
        }
        // Unlike the list keys, the flags do not keep old values: a payload without "hasDevices"
        // sets mHasDevices back to false.
        mHasDevices = JsonUtil.getBooleanValue(jsonData, "hasDevices", false);
        mHasScenes = JsonUtil.getBooleanValue(jsonData, "hasScenes", false);
        LogUtil.info(TAG, "mHasDevices:", mHasDevices, ", mHasScenes:", mHasScenes);
        refreshAllData();
    }

    /**
     * Clears every cache, including the scene list, but leaves the stored preferences. It notifies
     * both data types even on a watch, unlike refreshAllData.
     */
    private void handleUnsubscribe() {
        mCurrentListDataManager.cleanData();
        mSceneDataManager.cleanData();
        mCandidateDataManager.cleanData();

        mEntity = null;
        mHomeEntityList = null;
        mHasDevices = false;
        mHasScenes = false;

        notifyRefreshAll("currentData");
        notifyRefreshAll("candidateData");
    }

    private void notifyImageReady(String url, String id, String type) {
        for (com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener listener: mOnDataChangeListener) {
            if (listener != null) {
                listener.onImageReady(url, id, type);
            }
        }
    }

    private void notifyRefreshAll(String type) {
        // Logs hash codes of this manager, its class loader and each listener's class loader,
        // which shows in logs whether both sides come from the same loader.
        LogUtil.info(TAG, "DataProcessManager:", this.hashCode(), ",",
                this.getClass().getClassLoader().hashCode());
        for (com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener listener: mOnDataChangeListener) {
            if (listener != null) {
                LogUtil.info(TAG, "notifyRefreshAll:", listener, ",",
                        listener.getClass().getClassLoader().hashCode());
                listener.onDataRefresh(type);
            }
        }
    }

    private void notifySequence(String devices) {
        // The sequence is replaced before the loop, so listeners read the new value through
        // getEntity.
        mEntity = JsonUtil.parseObject(devices, SequenceOnCarEntity.class);
        for (com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener listener: mOnDataChangeListener) {
            if (listener != null) {
                listener.onSequenceChanged();
            }
        }
    }

    /**
     * 通知设备数据更新
     *
     * @param type 设备数据类型，候选设备或当前设备
     * @param pageIndex 位置id
     * @param data 设备数据
     */
    private void notifyUpdate(String type, int pageIndex, ListDataItem data) {
        // 异常情况处理
        if (pageIndex < 0) {
            // A negative index means the device was not found; no listener is called.
            return;
        }
        for (com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener listener: mOnDataChangeListener) {
            if (listener != null) {
                listener.onDataUpdate(type, pageIndex, data);
            }
        }
    }

    /**
     * The first parameter is forwarded as the key argument of onDataRemove. From
     * changeSingleDevice it is the raw device JSON.
     */
    private void removeFirstPageData(String action, String type, int pageIndex) {
        if (pageIndex < 0) {
            return;
        }
        for (com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener listener : mOnDataChangeListener) {
            if (listener != null) {
                listener.onDataRemove(action, type, pageIndex);
            }
        }
    }

    /**
     * 删除设备变更通知
     *
     * @param listener 变更监听
     */
    public void removeDataChangeListener(com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener listener) {
        LogUtil.info(TAG, "removeDataChangeListener:", listener);
        mOnDataChangeListener.remove(listener);
    }

    /**
     * 设置当前数据列表
     */
    public void setDataManager(ListDataManager list, ListDataManager candidateList) {
        // A non-null argument is adopted by reference, so later changes made here act on the
        // caller's object. A null argument cleans the existing manager instead. The scene list is
        // rebuilt only when a current list is given, and no listener is notified.
        if (list == null) {
            mCurrentListDataManager.cleanData();
        } else {
            mCurrentListDataManager = list;
            mSceneDataManager.setSceneData(mCurrentListDataManager.getSceneItems());
        }
        if (candidateList == null) {
            mCandidateDataManager.cleanData();
        } else {
            mCandidateDataManager = candidateList;
        }
    }

    /**
     * 判断当前manager中是否有数据，候选和当前都没有数据返回true，否则返回false
     *
     * @return true没有数据返回 false 有数据返回
     */
    public boolean isEmpty() {
        return mCurrentListDataManager.isEmpty() && mCandidateDataManager.isEmpty();
    }

    /**
     * 通知全部数据刷新
     */
    public void notifyChanged() {
        notifyRefreshAll("currentData");
    }

    /*
     * 通知插件加载失败
     */
    public void notifyLoadStatus(int errCode) {
        for (com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener listener : mOnDataChangeListener) {
            if (listener != null) {
                listener.onPluginLoadFailed(errCode);
            }
        }
    }

    /**
     * 通知当前数据刷新，非手表设备同时通知候选数据刷新
     */
    public void refreshAllData() {
        notifyRefreshAll("currentData");
        // Watch devices get only the current-data refresh.
        if (!DeviceEnvironment.isWatchDevice()) {
            notifyRefreshAll("candidateData");
        }
    }

    /**
     * 刷新候选数据
     */
    public void refreshCandidateData(List<ListDataItem> dataList) {
        // Null keeps the old candidates, while an empty list clears them. No listener is notified;
        // a caller wanting a UI update must follow with refreshAllData.
        if (dataList == null) {
            return;
        }
        mCandidateDataManager.cleanData();
        mCandidateDataManager.addAllData(dataList);
    }

    /**
     * 平台数据刷新命令
     * 同步全量 + 刷新图片 + 增量数据
     *
     * @param errCode 查询设备返回结果
     * @param action 操作指令
     * @param data 设备数据
     */
    public void refreshData(int errCode, String action, String data) {
        LogUtil.info(TAG, "refreshData action = ", action, ", errorCode = ",  errCode);
        // A load failure is reported only for "refresh_show_devices". A positive code still goes
        // on to processing below, because only negative codes return. For example, code 1 sends
        // onPluginLoadFailed(1) and then a full refresh, while code -1 sends the failure and
        // stops.
        if (errCode != 0 && TextUtils.equals(action, "refresh_show_devices")) {
            notifyLoadStatus(errCode);
        }
        if (errCode < 0 || TextUtils.isEmpty(data) || TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "refresh_devices_cache":
            case "refresh_show_devices":
                handleRefreshAllDevices(JsonUtil.parseObject(data));
                break;
            case "unsubscribe":
                handleUnsubscribe();
                break;
            case "image_ready":
                ImageUpdateEntity entity = JsonUtil.parseObject(data, ImageUpdateEntity.class);
                if (entity == null) {
                    return;
                }
                notifyImageReady(entity.getmUrl(), entity.getmId(), entity.getType());
                break;
            case "dataSequenceChanged":
                notifySequence(data);
                break;
            // 设备变化
            default:
                // Every action not matched above falls through to changeSingleDevice.
                changeSingleDevice(action, data);
        }
    }

    /**
     * Same as refreshCandidateData for the current list, plus a scene-list rebuild; no listener is
     * notified.
     */
    public void refreshLocalAllData(List<ListDataItem> dataList) {
        if (dataList == null) {
            return;
        }
        LogUtil.info(TAG, "dataList.size() = ", dataList.size());
        mCurrentListDataManager.cleanData();
        mCurrentListDataManager.addAllData(dataList);
        mSceneDataManager.setSceneData(mCurrentListDataManager.getSceneItems());
    }

    /**
     * 单个设备更新
     *
     * @param data 设备数据
     */
    public void refreshSingleDevice(HiPlayDeviceCardEntity data) {
        // Only the current list is searched, unlike handleDataNotify, which falls back to the
        // candidates.
        if (data == null) {
            return;
        }

        try {
            int index = mCurrentListDataManager.updateDeviceData(data);
            LogUtil.info(TAG, "index:", index);
            // get(index) runs before notifyUpdate's negative check, so an index get cannot serve
            // ends in the catch below.
            notifyUpdate("currentData", index, mCurrentListDataManager.get(index));
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.error(TAG, "refreshSingleDevice updateDeviceData error");
        }
    }

    public ListDataManager getCandidateDataManager() {
        return mCandidateDataManager;
    }

    public ListDataManager getCurrentListDataManager() {
        return mCurrentListDataManager;
    }

    public SequenceOnCarEntity getEntity() {
        return mEntity;
    }

    public List<HomeEntity> getHomeEntityList() {
        // Each call returns a new list, empty when nothing is loaded, so callers cannot alter the
        // cached list. The entities inside are shared.
        if (mHomeEntityList == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(mHomeEntityList);
        }
    }

    public ListDataManager getSceneDataManager() {
        return mSceneDataManager;
    }

    public boolean isHasDevices() {
        return mHasDevices;
    }

    public boolean isHasScenes() {
        return mHasScenes;
    }

    /**
     * What the control center's screens implement: the data listener with a removal that gives only
     * the data type ("currentData" or "candidateData") and the index, and a new-device tip. It is a
     * data listener, so the screens register with addDataChangeListener.
     */
    public interface DataChangeListener extends com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener {
        void onDataRemove(String type, int index);

        void onNewDeviceTip();

        /**
         * The removed item's id is dropped; type and index are handed on.
         */
        @Override
        default void onDataRemove(String key, String type, int index) {
            onDataRemove(type, index);
        }

        /**
         * Empty defaults, so screens implement only the data callbacks, the two-argument removal
         * and the new-device tip.
         */
        @Override
        default void onSequenceChanged() {
        }

        @Override
        default void onPluginLoadFailed(int intResult) {
        }
    }

}
