/*
 * Base for a template-driven device control widget, holding the device, the template's BaseModel
 * and a queue of pending property writes in mOperationList. initViewModel copies the template into
 * the model and then runs the subclass hooks in a fixed order. A control action goes from
 * executeOperation to onOperation, which sets the global controlling flag, rebuilds the queue with
 * applyOperation and sends it with processOperationList. Without a Bluetooth address the queue is
 * sent one service at a time through DeviceMgrOpenApi, chained by onOperationResult; with an
 * address the whole queue is posted once as JSON. handleErrorCode shows a toast for a result code
 * and may ask the callback once for a local device scan.
 */
package com.huawei.hilink.framework.template.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.bluetooth.BleDataManagerFactory;
import com.huawei.hilink.framework.template.callback.TemplateCallback;
import com.huawei.hilink.framework.template.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.template.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.template.entity.DisableEntity;
import com.huawei.hilink.framework.template.entity.DisplayItemEntity;
import com.huawei.hilink.framework.template.entity.LockEntity;
import com.huawei.hilink.framework.template.entity.PropertyEntity;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.model.BaseModel;
import com.huawei.hilink.framework.template.model.DisplayItemModel;
import com.huawei.hilink.framework.template.utils.TemplateOperationUtils;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import unnamed.JsonUtils;

public abstract class BaseViewModel {

    public static final String TAG = "BaseViewModel";

    public static final String PATH_SEPARATOR = "/";

    public Context mContext;

    public HiLinkDeviceEntity mDeviceEntity;

    public boolean mIsBleDevice;

    public String mAddress;

    /**
     * Base模板控件
     */
    public BaseModel mBaseModel;

    /**
     * 模板实体类
     */
    public BaseTemplateEntity mTemplateEntity;

    public int mViewType;

    public TemplateCallback mCallback;

    public Map<String, String> mDisableConditionMap;

    /**
     * Each element maps exactly one service ID to its characteristic-to-value map, and
     * addOperation keeps one element per service ID; list order is the order in which services are
     * sent.
     */
    public LinkedList<HashMap<String, HashMap<String, Object>>> mOperationList = new LinkedList<>();

    public View mView;

    public List<BaseTemplateCommand> mCommandList;

    /**
     * Result codes that never trigger a local device scan in checkToScanDevice; handleErrorCode's
     * logs name -41 as controlling, -42 as upgrading and -3 as no network.
     */
    public int[] mIgnoreErrorCodes = {0, -3, -41, -42};

    /**
     * Set once the scan has been requested, so later failures do not request it again.
     */
    public boolean mIsScanDevice = false;

    public abstract void refreshData();

    public abstract void refreshUiState();

    public abstract void refreshView();

    public abstract void initDataSource();

    public abstract void initModel();

    public abstract void initListeners();

    public BaseViewModel(Context context, String address, int viewType, View view) {
        mContext = context;
        mAddress = address;
        // Any non-empty address marks the widget as Bluetooth; modifyProperty and
        // modifyPropertyList branch on this flag.
        mIsBleDevice = !TextUtils.isEmpty(address);
        mViewType = viewType;
        mView = view;
    }

    public final void notifyDisableChanged(int viewType, String name, DisableEntity entity, String disableCondition) {
        if (null != mCallback) {
            mCallback.onDisableChanged(viewType, name, entity, disableCondition);
        }
    }

    public final void initDisableConditionMap(String disableCondition) {
        mDisableConditionMap = TemplateOperationUtils.createDisableConditionMap(disableCondition);
    }

    /**
     * Links the chained sends for queues with more than one entry: on success it drops the head
     * entry and sends the next, so the caller's callback hears only the first failure or the final
     * result.
     */
    public final void onOperationResult(final BaseCallback baseCallback, int code, String msg, Object object) {
        Log.info(true, TAG, "onOperation errorCode = ", code);
        if (code == 0) {
            // The head is the entry that was just sent, so removing it moves the chain on by one
            // service.
            mOperationList.removeFirst();
            processOperationList(baseCallback);
        } else {
            // A failure stops the chain; entries not yet sent stay queued until the next
            // applyOperation clears them.
            baseCallback.onResult(code, msg, object);
        }
    }

    public final void modifyProperty(String deviceId, String serviceId, HashMap<String, Object> modifyMap,
            final BaseCallback<Object> baseCallback) {
        // The cloud path writes only the given service's map and hands the caller's callback
        // straight to DeviceMgrOpenApi.
        if (!mIsBleDevice) {
            DeviceMgrOpenApi.modifyDeviceProperty(deviceId, serviceId, modifyMap, baseCallback);
        } else {
            Log.info(TAG, "modifyDeviceProperty() blue");
            // The Bluetooth path ignores the arguments and posts the whole mOperationList,
            // reporting 0 if it was posted and -1 if the queue was empty.
            boolean isPostDataSuccess = postBlueData();
            Log.info(true, TAG, "isPostDataSuccess = ", isPostDataSuccess);
            baseCallback.onResult(isPostDataSuccess ? 0 : -1, "",
                    new Object());
        }
    }

    public final void modifyPropertyList(String deviceId, String serviceId, HashMap<String, Object> modifyMap,
            final BaseCallback<Object> baseCallback) {
        if (!mIsBleDevice) {
            // Unlike modifyProperty, the result goes to onOperationResult so the next queued
            // service is sent after this one succeeds.
            DeviceMgrOpenApi.modifyDeviceProperty(deviceId, serviceId, modifyMap,
                    (errorCode, msg, obj) -> onOperationResult(baseCallback, errorCode, msg, obj));
        } else {
            Log.info(TAG, "modifyDevicePropertyList() blue");
            // On Bluetooth the whole queue goes out at once, so there is no chaining and the
            // caller is answered at once.
            boolean isPostDataSuccess = postBlueData();
            Log.info(true, TAG, "isPostDataSuccess = ", isPostDataSuccess);
            baseCallback.onResult(isPostDataSuccess ? 0 : -1, "",
                    new Object());
        }
    }

    public final void updateDisableState() {
        if (null == mBaseModel) {
            return;
        }
        // The static disable entity is reported first; the condition is then evaluated against
        // current device data.
        notifyDisableChanged(mViewType, mBaseModel.getName(), mBaseModel.getDisable(),
                mBaseModel.getDisableCondition());
        updateDisableCondition();
    }

    /**
     * 根据禁用条件更新控件的禁用状态
     */
    public final void updateDisableCondition() {
        if (null == mBaseModel) {
            return;
        }
        String disableCondition = mBaseModel.getDisableCondition();
        if (TextUtils.isEmpty(disableCondition)) {
            return;
        }
        // The condition map is refilled from the current device entity before evaluation, so the
        // result follows the latest reported state.
        TemplateOperationUtils.updateDisableConditionMap(mDisableConditionMap, mDeviceEntity);
        String disableOperate = TemplateOperationUtils.getDisableOperation(disableCondition, mDisableConditionMap);
        boolean isDisable = TemplateOperationUtils.logicalOperation(disableOperate);
        mBaseModel.setIsDisable(isDisable);
    }

    public final void applyCommands() {
        if (null == mCommandList || mCommandList.isEmpty()) {
            return;
        }
        // Fixed template commands are queued before the user's value, so a later addOperation for
        // the same service and characteristic overwrites them.
        for (BaseTemplateCommand baseTemplateCommand : mCommandList) {
            if (null == baseTemplateCommand) {
                continue;
            }
            String SID = baseTemplateCommand.getServiceId();
            String characteristic = baseTemplateCommand.getCharacteristic();
            // A non-empty string value wins; otherwise the raw value is used.
            Object commandValue = baseTemplateCommand.getValueString();
            if (TextUtils.isEmpty(baseTemplateCommand.getValueString())) {
                commandValue = baseTemplateCommand.getValue();
            }
            addOperation(SID, characteristic, commandValue);
        }
    }

    public final void applyOperation(String SID, String characteristic, Object value, List<LockEntity> lockEntityList) {
        // Clearing first keeps writes left from an earlier or failed operation from being sent
        // again.
        mOperationList.clear();
        applyCommands();
        // Queue order is commands, then the chosen value, then lock properties. For example, a
        // command switch/on=1 followed by a value for switch/mode=2 gives one entry
        // {switch:{on:1,mode:2}}.
        addOperation(SID, characteristic, value);
        if (null == lockEntityList || lockEntityList.isEmpty()) {
            return;
        }
        for (LockEntity lockEntity : lockEntityList) {
            if (null == lockEntity) {
                continue;
            }
            List<PropertyEntity> propertyList = lockEntity.getPropertyEntityList();
            if (null == propertyList || propertyList.isEmpty()) {
                continue;
            }
            for (PropertyEntity propertyEntity : propertyList) {
                if (null == propertyEntity) {
                    continue;
                }
                String[] result = TemplateUtils.getSidAndCharacteristicByPath(propertyEntity.getPath());
                // Only paths that split into exactly a service ID and a characteristic are queued;
                // other lock properties are skipped.
                if (result.length != 2) {
                    continue;
                }
                String serviceId = result[0];
                String resultCharacteristic = result[1];
                Object propertyValue = propertyEntity.getValueString();
                if (TextUtils.isEmpty(propertyEntity.getValueString())) {
                    propertyValue = propertyEntity.getValue();
                }
                addOperation(serviceId, resultCharacteristic, propertyValue);
            }
        }
    }

    public final void processOperationList(BaseCallback<Object> baseCallback) {
        Log.info(true, TAG, "mOperationList.size() = ", mOperationList.size());
        // With nothing queued the operation counts as a success and reports 0.
        if (mOperationList.isEmpty()) {
            Log.warn(true, TAG, "mOperationList.isEmpty()");
            baseCallback.onResult(0, "", new Object());
        } else {
            if (null == mDeviceEntity) {
                Log.warn(TAG, "mDeviceEntity is null");
                baseCallback.onResult(-1, "", new Object());
                return;
            }
            Iterator<Entry<String, HashMap<String, Object>>> iterator = mOperationList.getFirst().entrySet().iterator();
            // A single entry goes through modifyProperty, which answers the caller directly;
            // longer queues start the chain through modifyPropertyList, which sends only the head
            // entry here.
            if (mOperationList.size() == 1) {
                if (iterator.hasNext()) {
                    Entry<String, HashMap<String, Object>> next = iterator.next();
                    if (null == next) {
                        Log.warn(TAG, "next == null");
                        return;
                    }
                    modifyProperty(mDeviceEntity.getDeviceId(), next.getKey(), next.getValue(), baseCallback);
                }
                return;
            }
            if (iterator.hasNext()) {
                Entry<String, HashMap<String, Object>> next = iterator.next();
                if (null == next) {
                    Log.warn(TAG, "next == null");
                    return;
                }
                modifyPropertyList(mDeviceEntity.getDeviceId(), next.getKey(), next.getValue(), baseCallback);
            }
        }
    }

    public final void putOperationEntry(JSONObject map, Iterator<Entry<String, HashMap<String, Object>>> iterator) {
        // Consumes exactly one element from the caller's iterator, which lets postBlueData loop on
        // hasNext.
        Entry<String, HashMap<String, Object>> next = iterator.next();
        if (null == next) {
            return;
        }
        String SID = next.getKey();
        HashMap<String, Object> operationMap = next.getValue();
        if (null == operationMap) {
            return;
        }
        for (Entry<String, Object> entry : operationMap.entrySet()) {
            if (null == entry) {
                return;
            }
            String characteristic = entry.getKey();
            Object value = entry.getValue();
            // Keys are flattened to service/characteristic paths, so {switch:{on:1}} becomes
            // {"switch/on":1} in the posted JSON.
            map.put(SID + PATH_SEPARATOR + characteristic, value);
        }
    }

    public final boolean postBlueData() {
        if (mOperationList.isEmpty()) {
            return false;
        }
        JSONObject map = new JSONObject();
        // All queued services are merged into one JSON object, so the device receives one message
        // per operation.
        for (HashMap<String, HashMap<String, Object>> operationEntry : mOperationList) {
            if (null == operationEntry) {
                continue;
            }
            Iterator<Entry<String, HashMap<String, Object>>> operationIterator = operationEntry.entrySet().iterator();
            while (operationIterator.hasNext()) {
                putOperationEntry(map, operationIterator);
            }
        }
        // The data manager is chosen by product ID, device ID and app package; the first two are
        // empty strings when no device entity is set.
        BleDataManagerFactory.getInstance()
                .getBleDeviceDataManager(getProductId(), getDeviceId(), mContext.getPackageName())
                .postData(mAddress, map.toJSONString());
        return true;
    }

    public final void addOperation(String SID, String characteristic, Object value) {
        if (TextUtils.isEmpty(SID) || TextUtils.isEmpty(characteristic)) {
            return;
        }
        // getOperationMap returns the live map of an existing entry, so writing into it updates
        // the queue in place; an empty map means the service is not queued yet.
        Map<String, Object> controlMap = getOperationMap(SID);
        if (controlMap.isEmpty()) {
            Map<String, Object> map = new HashMap<>(10);
            map.put(characteristic, value);
            HashMap<String, HashMap<String, Object>> item = new HashMap<>(10);
            item.put(SID, (HashMap<String, Object>) map);
            // New services are appended, so the send order follows the order of first appearance.
            mOperationList.add(item);
            return;
        }
        controlMap.put(characteristic, value);
    }

    /**
     * Returns the first queued map for the service ID, or a fresh empty map when the key is empty
     * or the service is not queued.
     */
    public final HashMap<String, Object> getOperationMap(String key) {
        if (TextUtils.isEmpty(key)) {
            return new HashMap<>(0);
        }
        for (HashMap<String, HashMap<String, Object>> map : mOperationList) {
            if (null == map) {
                continue;
            }
            HashMap<String, Object> operationMap = map.get(key);
            if (null != operationMap) {
                return operationMap;
            }
        }
        return new HashMap<>(0);
    }

    /**
     * 初始化模板
     *
     * @param templateEntity template entity
     * @param deviceEntity device entity
     * @param callback template callback
     */
    public void initViewModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity,
            TemplateCallback callback) {
        // The fields are stored before any hook runs, so the subclass hooks can read the device,
        // template and callback.
        mTemplateEntity = templateEntity;
        mDeviceEntity = deviceEntity;
        mCallback = callback;
        if (null != mTemplateEntity) {
            mBaseModel = TemplateUtils.createBaseModel(mTemplateEntity.getUiType());
            if (null == mBaseModel) {
                // If no model exists for the template's UI type, the method stops here and no
                // subclass hook runs. With a null template entity the hooks still run, but
                // mBaseModel stays unset.
                return;
            }
            mBaseModel.setName(mTemplateEntity.getName());
            mBaseModel.setUiType(mTemplateEntity.getUiType());
            mBaseModel.setSpan(mTemplateEntity.getSpan());
            mBaseModel.setTag(mTemplateEntity.getTag());
            // The widget starts enabled; updateDisableState below may change this from the
            // condition.
            mBaseModel.setIsDisable(false);
            mBaseModel.setHeightType(mTemplateEntity.getHeightType());
            mBaseModel.setDisableCondition(mTemplateEntity.getDisableCondition());
            initDisableConditionMap(mBaseModel.getDisableCondition());
        }
        // Hook order: data source first, then model, then disable state, UI state and finally
        // listeners, so listeners are attached only after the UI reflects the data.
        initDataSource();
        initModel();
        updateDisableState();
        refreshUiState();
        initListeners();
    }

    /**
     * set device
     *
     * @param deviceEntity device entity
     */
    public void setDeviceEntityAndUpdateUi(HiLinkDeviceEntity deviceEntity) {
        // On each device update, data is refreshed before the disable condition is evaluated, and
        // the UI is drawn last with both applied.
        mDeviceEntity = deviceEntity;
        refreshData();
        updateDisableState();
        refreshUiState();
    }

    /**
     * DisplayItem操作
     *
     * @param baseTemplateEntity entity
     * @return DisplayItemModel
     */
    public DisplayItemModel createDisplayItemModel(DisplayItemEntity baseTemplateEntity) {
        return createDisplayItemModel(baseTemplateEntity, mDeviceEntity);
    }

    /**
     * DisplayItem操作
     *
     * @param baseTemplateEntity entity
     * @param deviceEntity device entity
     * @return DisplayItemModel
     */
    public DisplayItemModel createDisplayItemModel(DisplayItemEntity baseTemplateEntity,
            HiLinkDeviceEntity deviceEntity) {
        DisplayItemModel model = TemplateUtils.getDisplayItemModel(baseTemplateEntity, deviceEntity);
        if (null != model && null != mTemplateEntity) {
            // Display items take their height type from the enclosing template when both exist.
            model.setHeightType(mTemplateEntity.getHeightType());
        }
        return model;
    }

    /**
     * Set disable
     *
     * @param isDisable is disable
     */
    public void setIsDisableAndUpdateUi(boolean isDisable) {
        // Without a model there is no state to change, so the view is not refreshed either.
        if (null == mBaseModel) {
            return;
        }
        Log.info(true, TAG, "setIsDisableAndUpdateUi isDisable = ", isDisable);
        mBaseModel.setIsDisable(isDisable);
        refreshView();
    }

    /**
     * get device id
     *
     * @return device id
     */
    public String getDeviceId() {
        // Callers get an empty string rather than null when no device is set.
        if (null != mDeviceEntity) {
            return mDeviceEntity.getDeviceId();
        }
        return "";
    }

    /**
     * get name of template
     *
     * @return name
     */
    public String getName() {
        if (null != mBaseModel) {
            return mBaseModel.getName();
        }
        return "";
    }

    /**
     * get product id of device
     *
     * @return product id
     */
    public String getProductId() {
        if (null != mDeviceEntity) {
            return mDeviceEntity.getProdId();
        }
        return "";
    }

    /**
     * check whether bluetooth is connected
     *
     * @return true if connected
     */
    public boolean isBluetoothConnected() {
        if (null == mDeviceEntity) {
            return false;
        }
        // Only the first service whose ID is bluetoothConnectStatus is checked; its data must
        // parse to JSON with the same key set to "1".
        List<ServiceEntity> serviceEntityList = mDeviceEntity.getServices();
        if (null == serviceEntityList || serviceEntityList.isEmpty()) {
            return false;
        }
        for (ServiceEntity serviceEntity : serviceEntityList) {
            if (null == serviceEntity) {
                continue;
            }
            if (!TextUtils.equals(serviceEntity.getServiceId(), "bluetoothConnectStatus")) {
                continue;
            }
            JSONObject jsonObject = JsonUtils.parseJsonObject(serviceEntity.getData());
            if (null == jsonObject) {
                return false;
            }
            String status = JsonUtils.getString(jsonObject, "bluetoothConnectStatus");
            return TextUtils.equals(status, "1");
        }
        return false;
    }

    /**
     * 进行操作回调
     *
     * @param value value
     * @param parseControl entity
     * @param lockEntityList list of lock
     * @param baseCallback callback
     */
    public void executeOperation(int value, String parseControl, List<LockEntity> lockEntityList,
            BaseCallback<Object> baseCallback) {
        // Without a callback nothing can be reported, so the operation is dropped.
        if (null == baseCallback) {
            return;
        }
        if (null == mBaseModel) {
            baseCallback.onResult(-1, "", new Object());
            return;
        }
        String serviceId = mBaseModel.getServiceId();
        String characteristic = mBaseModel.getCharacteristic();
        // A non-empty parsed control string takes priority over the int value and is sent as the
        // string.
        if (!TextUtils.isEmpty(parseControl)) {
            onOperation(serviceId, characteristic, parseControl, lockEntityList, baseCallback);
        } else {
            onOperation(serviceId, characteristic, value, lockEntityList, baseCallback);
        }
    }

    /**
     * 操作回调
     *
     * @param SID SID
     * @param characteristic characteristic
     * @param value value
     * @param lockEntityList lock list
     * @param baseCallback callback
     */
    public void onOperation(String SID, String characteristic, Object value, List<LockEntity> lockEntityList,
            BaseCallback<Object> baseCallback) {
        Log.info(true, TAG, "onOperation enter serviceId = ", SID, " characteristic = ", characteristic,
                " value = ", value, " lockEntityList = ", lockEntityList);
        if (null == baseCallback) {
            return;
        }
        if (null == mDeviceEntity) {
            baseCallback.onResult(-1, "", new Object());
            return;
        }
        // Missing target or value is reported as -1 before the controlling flag is checked, so bad
        // input never sets the flag.
        if (TextUtils.isEmpty(SID) || TextUtils.isEmpty(characteristic) || null == value) {
            baseCallback.onResult(-1, "", new Object());
            return;
        }
        // While the manager's flag is set, any further operation from any widget is refused with
        // -41.
        if (FaTemplateManager.getInstance().getIsControlling()) {
            Log.warn(TAG, "onOperation isControlling");
            baseCallback.onResult(-41, "", new Object());
            return;
        }
        // The flag is set before the queue is built and sent.
        FaTemplateManager.getInstance().setIsControlling(true);
        applyOperation(SID, characteristic, value, lockEntityList);
        processOperationList(baseCallback);
    }

    public void handleErrorCode(int errorCode) {
        Log.info(true, TAG, " handleErrorCode errorCode = ", errorCode);
        // Each known code maps to one toast message; 0 shows nothing, and any unlisted code shows
        // the generic failure message.
        switch (errorCode) {
            case -42:
                Log.info(TAG, " handleErrorCode DEVICE_IS_UPGRADING");
                ToastUtil.showShortToast(mContext, R.string.hilinksvc_device_is_upgrading);
                break;
            case -41:
                Log.info(TAG, " handleErrorCode DEVICE_IS_CONTROLLING");
                ToastUtil.showShortToast(mContext, R.string.hilinksvc_device_is_controlling);
                break;
            case 500000500:
                Log.info(TAG, " handleErrorCode MSG_HILINK_MQTT_DEVICE_OFFLINE");
                ToastUtil.showShortToast(mContext, R.string.hilinksvc_device_is_offline);
                break;
            case 0:
                Log.info(TAG, " handleErrorCode COMMON_SUCCESS");
                break;
            case 406:
            case 408:
                Log.info(TAG, " handleErrorCode COMMON_TIMEOUT");
                ToastUtil.showShortToast(mContext,
                        R.string.hilinksvc_hw_common_device_modify_location_time_out_tip);
                break;
            case -2:
            case 101:
            case 102:
                Log.info(TAG, " handleErrorCode COMMON_TIMEOUT");
                ToastUtil.showShortToast(mContext,
                        R.string.hilinksvc_hw_common_device_modify_location_time_out_tip);
                break;
            case -3:
                Log.info(TAG, " handleErrorCode COMMON_NO_NETWORK");
                ToastUtil.showShortToast(mContext, R.string.hilinksvc_net_error);
                break;
            case -11:
                // -11 shows a toast only when CommonUtils.isLocalNanDevice is true for the current
                // device.
                if (CommonUtils.isLocalNanDevice(mDeviceEntity.getDeviceId())) {
                    ToastUtil.showShortToast(mContext, R.string.control_fail);
                }
                break;
            default:
                Log.info(TAG, " handleErrorCode default fail");
                ToastUtil.showShortToast(mContext, R.string.hilinksvc_msg_cloud_login_fail);
                break;
        }
        // Every code, including 0, then goes through the scan check, which returns early for codes
        // in mIgnoreErrorCodes.
        checkToScanDevice(errorCode);
    }

    public final void checkToScanDevice(int errorCode) {
        for (int errCode : mIgnoreErrorCodes) {
            if (errorCode == errCode) {
                return;
            }
        }
        Log.info(true, TAG, "checkToScanDevice() mIsScanDevice = ", mIsScanDevice);
        // The scan is requested at most once per instance, on the first code not in
        // mIgnoreErrorCodes that arrives while a callback is set.
        if (!mIsScanDevice && null != mCallback) {
            mCallback.onStartScanLocalDevice(true);
            mIsScanDevice = true;
        }
    }

}
