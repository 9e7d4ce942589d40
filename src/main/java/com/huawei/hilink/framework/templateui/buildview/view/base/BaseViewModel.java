/*
 * Base view model for template cards that show a device property and send user changes to the
 * device. initViewModel stores the model and then runs the subclass hooks prepareData, initViews,
 * bindListeners and updateUi in that order. A control request becomes a queue of per-service
 * property maps: template commands first, then the chosen value, then lock-rule properties. The
 * model is updated before the result arrives, and the queue goes out through the cloud control
 * adapter one service at a time, or as one batch for BLE devices. While the shared ControlStatus
 * flag is set, a new request is parked in lastOperation and replayed on the main thread once the
 * running control finishes.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.DeviceServiceEntity;
import com.huawei.hilink.framework.kit.entity.DeviceStateEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisableEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumInfoEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.LockEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.PropertyEntity;
import com.huawei.hilink.framework.templateui.buildview.model.BaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumModel;
import com.huawei.hilink.framework.templateui.buildview.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.callback.LifeCycleCallback;
import com.huawei.hilink.framework.templateui.callback.ModuleViewLayoutCallback;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;
import com.huawei.hilink.framework.templateui.openapi.BaseBleControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.SingletonListUtil;
import androidx.annotation.NonNull;
import unnamed.ToastUtils;
import unnamed.CallbackUtil;

public abstract class BaseViewModel implements LifeCycleCallback, ModuleViewLayoutCallback {
    public static final String PATH_SEPARATOR = "/";

    public static final String TAG = "BaseViewModel";

    /**
     * 控制中被打断时保存的操作，控制结束后重新执行
     */
    public static class OperationEntity {

        /**
         * Together with the fields below, holds the arguments of the latest onOperation call made
         * while another control was running; operationDelay passes them back to onOperation
         * unchanged.
         */
        public String serviceId;
        public String characteristic;
        public Object value;
        public List<LockEntity> lockList;
        public BaseCallback<ControlResponse> callback;
    }

    /**
     * dispatcher callback
     */
    public TemplateViewCallback viewCallback;
    /**
     * Supplies the height type that createDisplayItemModel copies onto each display item; when
     * null, items keep whatever TemplateUtils gave them.
     */
    public BaseTemplateEntity templateEntity;
    /**
     * Derived from bleDeviceMac by setBleDeviceMac; when true, isNetworkAvailable always reports
     * true and writes go through the BLE adapter.
     */
    public boolean bleDevice;
    public String bleDeviceMac;

    public BaseModel baseModel;
    public Context context;
    // operationList用来缓存待下发的操作列表
    public LinkedList<HashMap<String, HashMap<String, Object>>> operationList = new LinkedList<>();
    /**
     * Per-instance busy flag, set and cleared alongside the shared ControlStatus flag. It is
     * volatile so reads from other threads see the latest write.
     */
    public volatile boolean controlling = false;
    public EnumTemplateCommand enumCommand;
    public EnumModel enumModel;
    public List<BaseTemplateCommand> templateCommands;
    public View rootView;
    public View hostView;
    /**
     * Makes layoutContainer apply the LCD width only on its first call for this instance.
     */
    public boolean widthApplied = false;
    public String visibleTag;
    public boolean bigCard = false;
    /**
     * Receives one ServiceEntity per putOperation call on the normal path; updateUiAfterClick
     * applies these to the model before the device answers.
     */
    public List<ServiceEntity> pendingServiceList = new ArrayList<>(1);
    /**
     * Only the most recent interrupted request is kept, because each interrupted onOperation call
     * overwrites all five fields.
     */
    public OperationEntity lastOperation = new OperationEntity();
    /**
     * loopServiceList and loopOperationList mirror pendingServiceList and operationList for
     * requests made during a running control. They feed only the preview update and are never
     * dispatched.
     */
    public List<ServiceEntity> loopServiceList = new ArrayList<>(1);
    public LinkedList<HashMap<String, HashMap<String, Object>>> loopOperationList = new LinkedList<>();

    /**
     * The view passed in is stored as hostView, not rootView; rootView stays null until
     * setRootView is called. A non-empty deviceMac switches the instance into BLE mode.
     */
    public BaseViewModel(Context context, String deviceMac, View rootView) {
        this.context = context;
        setBleDeviceMac(deviceMac);
        this.hostView = rootView;
    }

    public void loadImage(ImageView imageView, String imagePath, String imageName) {
        TemplateUtils.loadImage(imageView, imagePath, imageName, false);
    }

    public void loadImage(ImageView imageView, String imagePath, String imageName, boolean needCache) {
        TemplateUtils.loadImage(imageView, imagePath, imageName, needCache);
    }

    /**
     * A null model stops initialisation after the callback is stored, so no views are built and no
     * disable state is reported. Subclass hooks can rely on baseModel being non-null.
     */
    public void initViewModel(BaseModel baseModel, TemplateViewCallback viewCallback) {
        this.viewCallback = viewCallback;

        this.baseModel = baseModel;
        if (this.baseModel == null) {
            return;
        }
        prepareData();
        initViews();
        bindListeners();
        updateUi();
        // Reports the initial disable state only after updateUi, so listeners see the card already
        // populated.
        notifyDisableChanged(this.baseModel.getName(), this.baseModel.getDisable(), this.baseModel.getDisableCondition());
    }

    @Override
    public void onDestroyed() {
        Log.info(true, TAG, "onDestroyed");
    }

    @Override
    public boolean resizeSingleView() {
        return false;
    }

    @Override
    public int singleViewHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public abstract void initViews();

    public abstract void bindListeners();

    public abstract void refreshDisableState();

    public abstract void refreshComponents();

    public abstract void updateUi();

    public abstract void prepareData();

    /**
     * BLE devices are controlled locally, so the network check is skipped for them and they are
     * treated as always reachable.
     */
    public boolean isNetworkAvailable() {
        if (bleDevice) {
            return true;
        }
        return NetworkUtil.isNetworkAvailable();
    }

    /**
     * Picks the first non-empty text in this order: left text, then the text display's upper-left,
     * upper-right and down values, then "". For example, an empty left text with upLeft "" and
     * upRight "25°C" returns "25°C".
     */
    public String getDisplayText(DisplayItemModel model) {
        if (model == null) {
            return "";
        }
        if (TextUtils.isEmpty(model.getLeftText())) {
            TextDisplayModel textDisplayModel = model.getTextDisplay();
            if (textDisplayModel != null && !TextUtils.isEmpty(textDisplayModel.getUpLeft())) {
                return textDisplayModel.getUpLeft();
            }

            if (textDisplayModel != null && !TextUtils.isEmpty(textDisplayModel.getUpRight())) {
                return textDisplayModel.getUpRight();
            }

            if (textDisplayModel != null && !TextUtils.isEmpty(textDisplayModel.getDown())) {
                return textDisplayModel.getDown();
            }
            return "";

        } else {
            return model.getLeftText();
        }
    }

    public void setBaseModel(BaseModel baseModel) {
        this.baseModel = baseModel;
    }

    public boolean isControlling() {
        return controlling;
    }

    public DisplayItemModel createDisplayItemModel(DisplayItemEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        DisplayItemModel displayItemModel = TemplateUtils.getDisplayItemModel(templateEntity, deviceEntity);
        if (displayItemModel != null && this.templateEntity != null) {
            displayItemModel.setHeightType(this.templateEntity.getHeightType());
        }
        return displayItemModel;
    }

    public String getViewModeType() {
        return "BASE_MODE";
    }

    public BaseModel getBaseModel() {
        return baseModel;
    }

    /**
     * enumCommand must be set before this is called. Out-of-range indexes return null; for
     * example, with three enum entries, wheelValue 3 or -1 gives null.
     */
    public EnumInfoEntity getEnumInfo(int wheelValue) {
        List<EnumInfoEntity> enumInfoEntityList = enumCommand.getEnumInfoEntityList();
        if (enumInfoEntityList != null && !enumInfoEntityList.isEmpty() && wheelValue >= 0 && wheelValue < enumInfoEntityList.size()) {
            return enumInfoEntityList.get(wheelValue);
        }
        return null;
    }

    /**
     * A missing network reports -3 and a bad wheel index reports -1 through handleErrorCode. Both
     * cases only show a toast and never touch the control state.
     */
    public void executeEnumOperation(int wheelValue) {
        if (!isNetworkAvailable()) {
            handleErrorCode(-3);
            return;
        }
        EnumInfoEntity enumInfoEntity = getEnumInfo(wheelValue);
        if (enumInfoEntity == null) {
            handleErrorCode(-1);
            return;
        }
        onOperation(enumInfoEntity.getValue(), enumInfoEntity.getValueString(), enumInfoEntity.getLockList());
    }

    public void onOperation(int value, String valueString, List<LockEntity> lockEntityList) {
        if (null == baseModel) {
            return;
        }

        Log.info(true, TAG, "value = ", value, ", valueString=", valueString);

        // Routes the device result into onControlFinished, which clears the busy flags, reverts
        // the model on failure and triggers any parked request.
        BaseCallback<ControlResponse> callback = (errorCode, msg, response) -> {
            onControlFinished(errorCode, msg, response);
        };
        // A non-empty valueString wins over the int value. For example, value 2 with valueString
        // "" sends Integer 2, while value 2 with valueString "high" sends "high".
        onOperation(baseModel.getServiceId(), baseModel.getCharacteristic(),
            !TextUtils.isEmpty(valueString) ? valueString : value, lockEntityList, callback);
    }

    /**
     * Main entry for sending a property change; the callback receives the final result. A null
     * callback drops the request silently, and an empty ID or a null value answers -1 without
     * changing any state.
     */
    public void onOperation(String serviceId, String characteristic, Object value, final List<LockEntity> lockEntityList,
        final BaseCallback<ControlResponse> callback) {
        Log.info(true, TAG, "onOperation enter serviceId = ", serviceId,
            " characteristic = ", characteristic, " value = ", value,
            " lockEntityList = ", lockEntityList);

        // callback 为空则直接返回，防止空指针异常
        if (callback == null) {
            return;
        }
        // 入参数为空则返回失败
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characteristic) || value == null) {
            CallbackUtil.sendResult(callback, -1, "");
            return;
        }

        // While another control is running anywhere, this request is not sent. It is saved, this
        // view model is registered for replay, and the model is updated from the loop lists so the
        // UI previews the queued value. runActiveOperationDelay later resends it.
        if (ControlStatus.getInstance().getIsControlling()) {
            Log.warn(true, TAG, "onOperation isControlling");
            lastOperation.serviceId = serviceId;
            lastOperation.characteristic = characteristic;
            lastOperation.value = value;
            lastOperation.lockList = lockEntityList;
            lastOperation.callback = callback;
            ControlStatus.getInstance().setViewModel(this);

            // 更新正在下发的值
            Log.info(true, TAG, "save loop value = ", value);
            loopServiceList.clear();
            // Passing isLoop true builds the loop lists only, which leaves operationList untouched
            // while the running control may still be sending from it.
            prepareOperation(serviceId, characteristic, value, lockEntityList, true);
            baseModel.updateDeviceEntity(loopServiceList, true);
            baseModel.updateTemplateModel();
            updateView();
            return;
        }
        // Both flags are set before the queue is built, so a second request arriving during
        // dispatch takes the parked path above.
        controlling = true;
        ControlStatus.getInstance().setIsControlling(true);

        pendingServiceList.clear();
        prepareOperation(serviceId, characteristic, value, lockEntityList, false);
        // Runs before dispatch starts, so the pending values show before the result.
        // handleControlResult reverts them on failure.
        updateUiAfterClick();
        dispatchNextOperation(callback);
    }

    /**
     * Skips the update when nothing was queued, for example when every ID was empty; otherwise the
     * model would be refreshed with no change.
     */
    public void updateUiAfterClick() {
        if (baseModel == null || operationList == null || operationList.isEmpty()) {
            return;
        }
        baseModel.updateDeviceEntity(pendingServiceList, false);
        baseModel.updateTemplateModel();
        updateView();
    }

    /**
     * Runs refreshComponents and then updateUi so the components read the updated model before
     * redraw, then re-reports the disable state, which may depend on the new values.
     */
    public void updateView() {
        refreshComponents();
        updateUi();
        notifyDisableChanged(baseModel.getName(), baseModel.getDisable(), baseModel.getDisableCondition());
    }

    /**
     * Rebuilds one queue from scratch. Template commands go in first, then the requested value,
     * then every lock-rule property. Later puts on the same service and characteristic overwrite
     * earlier ones, so the requested value replaces a template command with the same key.
     */
    public final void prepareOperation(String serviceId, String characteristic, Object value, List<LockEntity> lockEntityList, boolean isLoop) {
        (isLoop ? loopOperationList : operationList).clear();

        applyTemplateCommands(isLoop);

        putOperation(serviceId, characteristic, value, isLoop);

        // 锁定规则中的属性一并下发
        if (lockEntityList != null && !lockEntityList.isEmpty()) {
            for (LockEntity lockEntity : lockEntityList) {
                if (lockEntity == null) {
                    continue;
                }
                List<PropertyEntity> propertyEntityList = lockEntity.getPropertyEntityList();
                if (propertyEntityList == null || propertyEntityList.isEmpty()) {
                    continue;
                }
                for (PropertyEntity propertyEntity : propertyEntityList) {
                    if (propertyEntity == null) {
                        continue;
                    }
                    // The path must split into exactly a service ID and a characteristic; other
                    // shapes are skipped without error.
                    String[] ids = TemplateUtils.getSidAndCharacteristicByPath(propertyEntity.getPath());
                    if (ids.length != 2) {
                        continue;
                    }
                    String sid = ids[0];
                    String characteristic2 = ids[1];
                    String valueString = propertyEntity.getValueString();
                    Object value2 = valueString;
                    int v2 = propertyEntity.getValue();
                    // Same rule as for template commands: the string value is used when non-empty,
                    // otherwise the int value.
                    if (TextUtils.isEmpty(valueString)) {
                        value2 = v2;
                    }
                    putOperation(sid, characteristic2, value2, isLoop);
                }
            }
        }
    }

    /**
     * Fixed commands from the template are queued with every request, before the user's value. A
     * null or empty command list adds nothing.
     */
    public final void applyTemplateCommands(boolean isLoop) {
        if (templateCommands == null || templateCommands.isEmpty()) {
            return;
        }
        for (BaseTemplateCommand templateCommand : templateCommands) {
            if (templateCommand == null) {
                continue;
            }
            String serviceId = templateCommand.getServiceId();
            String characteristic = templateCommand.getCharacteristic();
            String valueString = templateCommand.getValueString();
            Object value = valueString;
            int v = templateCommand.getValue();
            if (TextUtils.isEmpty(valueString)) {
                value = v;
            }
            putOperation(serviceId, characteristic, value, isLoop);
        }
    }

    /**
     * Merges one property into the selected queue and records a service entity for the model
     * update. Example: putting (svcA, mode, 1) and then (svcA, level, 3) gives the queue
     * [{svcA:{mode:1, level:3}}] and two entities, svcA {mode:1} and svcA {mode:1, level:3}.
     */
    public final void putOperation(String serviceId, String characteristic, Object value, boolean isLoop) {
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characteristic)) {
            return;
        }

        Log.info(true, TAG, "isLooper:", isLoop);

        Map<String, Object> operation = getOperationMap(serviceId, isLoop);
        // An empty result means the service has no entry yet, because every stored map is created
        // with one property and never emptied here.
        if (operation.isEmpty()) {
            Map<String, Object> propertyMap = new HashMap<>(10);
            propertyMap.put(characteristic, value);

            HashMap<String, HashMap<String, Object>> map2 = new HashMap<>(10);
            // The cast holds because propertyMap is created as a HashMap just above.
            map2.put(serviceId, (HashMap<String, Object>) propertyMap);

            (isLoop ? loopOperationList : operationList).add(map2);

            // 下发成功，需要user pending service list 来做设备服务数据更新
            ServiceEntity entity = new ServiceEntity();
            entity.setServiceId(serviceId);
            entity.setData(JsonUtil.toJsonString(propertyMap));
            (isLoop ? loopServiceList : pendingServiceList).add(entity);

            Log.warn(true, TAG, "putOperationList ", entity.toString());
        } else {
            // 对operationList已存在的对象去重，重复key直接覆盖老数据
            operation.put(characteristic, value);
            // 下发成功，需要user pending service list 来做设备服务数据更新
            ServiceEntity entity = new ServiceEntity();
            entity.setServiceId(serviceId);
            entity.setData(JsonUtil.toJsonString(operation));

            (isLoop ? loopServiceList : pendingServiceList).add(entity);

            Log.warn(true, TAG, "putOperationList ", entity.toString());
        }

    }

    /**
     * Returns the live inner map of the first queue element that holds serviceId, so callers can
     * modify the queue through it. Otherwise it returns a fresh empty map that is not linked to
     * the queue.
     */
    public final HashMap<String, Object> getOperationMap(String serviceId, boolean isLoop) {
        if (TextUtils.isEmpty(serviceId)) {
            return new HashMap<>(0);
        }

        for (HashMap<String, HashMap<String, Object>> operation : isLoop ? loopOperationList : operationList) {
            if (operation == null) {
                continue;
            }
            HashMap<String, Object> operationMap = operation.get(serviceId);
            if (operationMap == null) {
                continue;
            }
            return operationMap;
        }
        return new HashMap<>(0);
    }

    /**
     * Sends a single service write. For BLE devices, the "seatPosition" service is posted as one
     * service; any other service sends the whole operationList as a batch, not just the given
     * properties. Cloud devices go through the control adapter, and a missing adapter answers -1.
     */
    public void modifyDeviceProperty(String deviceId, String serviceId, HashMap<String, Object> properties,
        BaseCallback<ControlResponse> callback) {
        if (bleDevice) {
            if (TextUtils.equals(serviceId, "seatPosition")) {
                modifyBleDeviceService(deviceId, serviceId, properties, callback);
                return;
            }
            modifyBleDevicePropertyBatch(deviceId, bleDeviceMac, callback);
        } else {
            BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
            if (controlAdapter != null) {
                controlAdapter.modifyDeviceProperty(deviceId, serviceId, properties, callback);
            } else {
                Log.error(true, TAG, "modifyDeviceProperty helper == null ");
                if (callback != null) {
                    CallbackUtil.sendResult(callback, -1, "Device Template Helper not init");
                }
            }
        }
    }

    /**
     * Used when more than one service is queued. For cloud devices, success is routed through
     * handleListResult so the remaining services follow. For BLE devices, the whole queue goes in
     * one batch and the result goes straight to the callback.
     */
    public void modifyDevicePropertyList(String deviceId, String serviceId, HashMap<String, Object> properties,
        @NonNull BaseCallback<ControlResponse> callback) {
        if (bleDevice) {
            modifyBleDevicePropertyBatch(deviceId, bleDeviceMac, callback);
        } else {
            BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
            if (controlAdapter != null) {
                controlAdapter.modifyDeviceProperty(deviceId, serviceId, properties,
                    (errorCode, msg, response) -> handleListResult(callback, errorCode, msg, response));
            } else {
                Log.error(true, TAG, "DeviceTemplateHelper == null ");
                callback.onResult(-1, "Device Template helper not init", new ControlResponse());
            }
        }
    }

    /**
     * On success, the service just sent is removed and the next one is dispatched. On failure, the
     * error goes to the callback at once and the remaining services stay queued without being
     * sent.
     */
    public final void handleListResult(BaseCallback<ControlResponse> callback, int errorCode, String msg,
        ControlResponse response) {
        if (errorCode == 0) {
            operationList.removeFirst();
            dispatchNextOperation(callback);
        } else {
            callback.onResult(errorCode, msg, response);
        }
    }

    /**
     * Sends the head of the queue; an empty queue reports success straight away. Example with
     * [{svcA:…}, {svcB:…}]: svcA goes through modifyDevicePropertyList, and its success removes
     * it. svcB is then alone and goes through modifyDeviceProperty with the original callback.
     * That last entry stays in operationList until prepareOperation next clears it.
     */
    public void dispatchNextOperation(BaseCallback<ControlResponse> callback) {
        if (callback == null || operationList == null) {
            return;
        }
        Log.info(true, TAG, "mOperationList.size() = ", operationList.size());
        if (operationList.isEmpty()) {
            Log.warn(true, TAG, "mOperationList.isEmpty()");
            callback.onResult(0, "", new ControlResponse());
            return;
        }
        // Each queue element holds one service key, so only the first entry of the head map needs
        // to be read.
        Iterator<Map.Entry<String, HashMap<String, Object>>> iterator = operationList.getFirst().entrySet().iterator();
        if (operationList.size() == 1) {
            if (iterator.hasNext()) {
                Map.Entry<String, HashMap<String, Object>> next = iterator.next();
                if (next == null) {
                    Log.warn(true, TAG, "next == null");
                    return;
                }
                modifyDeviceProperty(baseModel.getDeviceId(), next.getKey(), next.getValue(), callback);
            }
        } else {
            if (iterator.hasNext()) {
                Map.Entry<String, HashMap<String, Object>> next = iterator.next();
                if (next == null) {
                    Log.warn(true, TAG, "next == null");
                    return;
                }
                modifyDevicePropertyList(baseModel.getDeviceId(), next.getKey(), next.getValue(), callback);
            }
        }
    }

    /**
     * 通知卡片禁用状态变化
     */
    public void notifyDisableChanged(String cardName, DisableEntity disableEntity, String disableCondition) {
        if (viewCallback != null) {
            viewCallback.onDisableChanged(cardName, disableEntity, disableCondition);
        }
    }

    public String getDeviceType() {
        if (baseModel != null) {
            return baseModel.getDeviceType();
        }
        return "";
    }

    /**
     * Templates with a scheme version use a fixed picture folder chosen by platform; older
     * templates use the product ID as the icon location.
     */
    public String getIconUrl() {
        if (baseModel == null) {
            return "";
        }
        if (!TextUtils.isEmpty(baseModel.getSchemeVersion())) {
            if (BaseDeviceUtil.isOpenHarmony()) {
                return "deviceTemplate/pic/oem";
            }
            return "deviceTemplate/pic/lcd";
        }
        return baseModel.getProdId();
    }

    public String getName() {
        if (baseModel != null) {
            return baseModel.getName();
        }
        return "";
    }

    public String getVisibleTag() {
        return visibleTag;
    }

    public void updateDisplayItemVisibleTag(DisplayItemView displayItem) {
        if (displayItem != null && baseModel != null) {
            displayItem.setViewType(baseModel.getUiType());
            displayItem.setVisibleTag(getVisibleTag());
            displayItem.setDeviceName(baseModel.getDeviceName());
            displayItem.setDeviceTypeName(baseModel.getDeviceTypeName());
        }
    }

    /**
     * The hot word is registered only when a visible adapter exists, the view and word are
     * present, and this model has a visible tag to register under.
     */
    public void setHotWords(String hotWord, View view) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null || view == null || TextUtils.isEmpty(hotWord)) {
            return;
        }
        if (TextUtils.isEmpty(getVisibleTag())) {
            return;
        }
        ArrayList<String> hotWordList = SingletonListUtil.singletonArrayList(hotWord);
        visibleAdapter.setHotWord(getVisibleTag(), view, "page", true, hotWordList);
    }

    /**
     * Mutates and returns the given list, so it must be modifiable. The device name and type name
     * are appended once each, not per hot word.
     */
    public List<String> appendHotWords(List<String> hotWords) {
        if (hotWords == null || hotWords.isEmpty() || baseModel == null) {
            return hotWords;
        }

        String deviceName = baseModel.getDeviceName();
        String deviceTypeName = baseModel.getDeviceTypeName();

        if (!TextUtils.isEmpty(deviceName)) {
            hotWords.add(deviceName);
        }

        if (!TextUtils.isEmpty(deviceTypeName)) {
            hotWords.add(deviceTypeName);
        }

        return hotWords;
    }

    /**
     * For every non-empty hot word, adds type+word, name+word and name+'的'+word. Example:
     * ["open"], type "Lamp", name "Desk" becomes ["open", "Lampopen", "Deskopen", "Desk的open"].
     * The input list is mutated.
     */
    public List<String> updateHotWords(List<String> hotWords) {
        if (hotWords == null || hotWords.isEmpty() || baseModel == null) {
            return hotWords;
        }

        String deviceName = baseModel.getDeviceName();
        String deviceTypeName = baseModel.getDeviceTypeName();

        List<String> extHotWords = new ArrayList<>();

        // 热词扩展：设备类型+热词、设备名+热词、设备名+的+热词
        for (String hotWord : hotWords) {
            if (TextUtils.isEmpty(hotWord)) {
                continue;
            }

            if (!TextUtils.isEmpty(deviceTypeName)) {
                extHotWords.add(deviceTypeName + hotWord);
            }

            if (!TextUtils.isEmpty(deviceName)) {
                extHotWords.add(deviceName + hotWord);
                extHotWords.add(deviceName + '的' + hotWord);
            }
        }

        // The expansions are collected separately and added afterwards, because adding to hotWords
        // while iterating it would throw ConcurrentModificationException.
        hotWords.addAll(extHotWords);

        return hotWords;
    }

    public void setVisibleTag(String visibleTag) {
        this.visibleTag = visibleTag;
    }

    public void setBigCard(boolean bigCard) {
        this.bigCard = bigCard;
    }

    /**
     * A non-empty MAC marks the view as BLE; null or empty switches back to cloud control.
     */
    public void setBleDeviceMac(String deviceMac) {
        bleDeviceMac = deviceMac;
        if (!TextUtils.isEmpty(bleDeviceMac)) {
            Log.info(true, TAG, "this is BLE device view");
            bleDevice = true;
        } else {
            bleDevice = false;
        }
    }

    /**
     * 更新离线状态
     *
     * @param isDisable 是否下线
     */
    public void setIsDisableAndUpdateUi(boolean isDisable) {
        if (baseModel != null) {
            baseModel.setIsDisable(isDisable);
            refreshDisableState();
        }
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Static entry so the main-thread task in onControlFinished can reach whichever view model
     * parked a request.
     */
    public static void triggerOperationDelay() {
        runActiveOperationDelay();
    }

    /**
     * On LCD screens that are not in a car, width and height are set only once per instance. On a
     * 4-inch screen the span is 8 out of a 16-column grid (half width); otherwise it is 12 of 12
     * (full width). Other screens recompute width and height on every call.
     */
    public void layoutContainer(BaseModel model, ViewGroup viewGroup) {
        if (TemplateUtils.isLcd() && !BaseDeviceUtil.isCar()) {
            if (widthApplied) {
                return;
            }
            widthApplied = true;
            boolean is4InchesScreen = DensityUtils.is4InchesScreen(context);
            // 4寸屏宽度设置为水平方向的50%
            int spanBySize = is4InchesScreen ? 8 : 12;
            TemplateUtils.changeViewWidth(viewGroup, getItemWidth(model, spanBySize));
            TemplateUtils.setLcdContainerHeightByHeightType(context, model, viewGroup);
        } else {
            TemplateUtils.changeViewWidth(viewGroup, getItemWidth(model));
            TemplateUtils.setContainerHeightByHeightType(context, model, viewGroup);
        }

        updateContainerHeight();
    }

    /**
     * The span comes from the first vararg and is 0 when none is passed. The total column count is
     * 16 on 4-inch LCD screens and 12 otherwise. Non-LCD screens and cars ignore the span.
     */
    public int getItemWidth(BaseModel model, int... columnSpan) {
        if (TemplateUtils.isLcd() && !BaseDeviceUtil.isCar()) {
            int span = 0;
            if (columnSpan != null && columnSpan.length > 0) {
                span = columnSpan[0];
            }
            boolean is4InchesScreen = DensityUtils.is4InchesScreen(context);
            int totalSpan = is4InchesScreen ? 16 : 12;
            return TemplateUtils.getContainerItemWidthBySpan(context, model, totalSpan, span);
        } else {
            return TemplateUtils.getContainerItemWidthBySpan(context, model);
        }
    }

    /**
     * 更新container高度
     */
    public void updateContainerHeight() {
        Log.info(true, TAG, "updateContainerHeight");
    }

    /**
     * Shows the toast first, then clears the shared and local busy flags so the replay can start a
     * new control. It reverts on failure, then posts the replay to the main thread so it runs
     * after this callback returns.
     */
    public final void onControlFinished(int errorCode, String msg, ControlResponse response) {
        Log.info(true, TAG, "errorCode = ", errorCode);

        handleErrorCode(errorCode);

        ControlStatus.getInstance().setIsControlling(false);

        controlling = false;
        handleControlResult(errorCode);
        ThreadPoolUtil.executeInMainThread(() -> triggerOperationDelay());
    }

    /**
     * Undoes the early model update made by updateUiAfterClick when the device rejects the write;
     * baseModel must be non-null.
     */
    public void handleControlResult(int errorCode) {
        Log.info(true, TAG, "errorCode = ", errorCode);

        if (errorCode != 0) {
            baseModel.revertEntityModel();
        }
    }

    /**
     * Forwards every result from the BLE service post to the callback, whatever the code, and
     * drops the response data.
     */
    public static void reportPostError(BaseCallback<ControlResponse> callback, int code, String msg, Object data) {
        Log.info(true, TAG, "postDeviceDataToCloud error : ", code, " msg : ", msg);
        if (callback != null) {
            CallbackUtil.sendResult(callback, code, msg);
        }
    }

    /**
     * Maps result codes to toasts. -3 shows the network error, 500000500 shows device offline, and
     * 406, 408, 101, 102 and -2 share the timeout text. -41 and -42 show "controlling" and
     * "upgrading", 0 is silent, and any other code shows the generic failure text.
     */
    public void handleErrorCode(int errorCode) {
        Log.info(true, TAG, " handleErrorCode errorCode = ", errorCode);

        switch (errorCode) {
            case -3:
                Log.info(true, TAG, " handleErrorCode COMMON_NO_NETWORK.");
                ToastUtils.showToastRes(null == context ? null : context.getApplicationContext(),
                    R.string.hilinksvc_net_error);
                break;
            case 500000500:
                Log.info(true, TAG, " handleErrorCode MSG_HILINK_MQTT_DEVICE_OFFLINE.");
                ToastUtils.showToastRes(null == context ? null : context.getApplicationContext(),
                    R.string.hilinksvc_device_is_offline);
                break;
            case 406:
            case 408:
            case 101:
            case 102:
            case -2:
                Log.info(true, TAG, " handleErrorCode COMMON_TIMEOUT.");
                ToastUtils.showToastRes(null == context ? null : context.getApplicationContext(),
                    R.string.hilinksvc_hw_common_device_modify_location_time_out_tip);
                break;
            case -41:
                Log.info(true, TAG, " handleErrorCode DEVICE_IS_CONTROLLING.");
                ToastUtils.showToastRes(null == context ? null : context.getApplicationContext(),
                    R.string.hilinksvc_device_is_controlling);
                break;
            case -42:
                Log.info(true, TAG, " handleErrorCode DEVICE_IS_UPGRADING.");
                ToastUtils.showToastRes(null == context ? null : context.getApplicationContext(),
                    R.string.hilinksvc_device_is_upgrading);
                break;
            case 0:
                Log.info(true, TAG, " handleErrorCode COMMON_SUCCESS.");
                break;
            default:
                Log.info(true, TAG, " handleErrorCode default fail.");
                ToastUtils.showToastRes(null == context ? null : context.getApplicationContext(),
                    R.string.hilinksvc_msg_cloud_login_fail);
        }
    }

    /**
     * dataMap must be non-null. Empty keys and null values are skipped, and the rest are converted
     * to strings with toString. They are wrapped as a single service in a device state and posted
     * as JSON, with an empty home ID when no model is set.
     */
    public final void modifyBleDeviceService(String deviceId, String serviceName, HashMap<String, Object> dataMap,
        BaseCallback<ControlResponse> callback) {
        BaseBleControlAdapter adapter = DeviceTemplateMgr.getBleDeviceControlAdapter();
        if (adapter == null) {
            Log.error(true, TAG, "modifyBleDeviceProperty adapter is null ");
            if (callback != null) {
                CallbackUtil.sendResult(callback, -1, "Ble Device adapter is null");
            }
            return;
        }

        DeviceServiceEntity serviceEntity = new DeviceServiceEntity();
        serviceEntity.setServiceId(serviceName);

        HashMap<String, String> mapProperties = new HashMap<>();
        for (String key : dataMap.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = dataMap.get(key);
            if (value == null) {
                continue;
            }
            mapProperties.put(key, value.toString());
        }
        serviceEntity.setData(mapProperties);

        ArrayList<DeviceServiceEntity> serviceList = new ArrayList<>();
        serviceList.add(serviceEntity);

        DeviceStateEntity stateEntity = new DeviceStateEntity();
        stateEntity.setServices(serviceList);

        adapter.postDeviceDataToCloud(
            baseModel != null ? baseModel.getHomeId() : "",
            deviceId, JsonUtil.toJsonString(stateEntity),
            (errorCode, msg, response) -> reportPostError(callback, errorCode, msg, response));
    }

    /**
     * Flattens every queued service into one JSON object and sends it in a single call; an empty
     * queue answers -1. The shared busy flag is cleared before sending, so another request can
     * start without being parked.
     */
    public final void modifyBleDevicePropertyBatch(String deviceId, String bleDeviceMac,
        BaseCallback<ControlResponse> callback) {
        Log.info(true, TAG, "modifyBleDeviceProperty");

        if (operationList.isEmpty()) {
            if (callback != null) {
                CallbackUtil.sendResult(callback, -1, "no operations");
            }
            return;
        }

        JSONObject data = new JSONObject();
        for (HashMap<String, HashMap<String, Object>> serviceOperation : operationList) {
            if (serviceOperation == null) {
                continue;
            }
            for (Iterator<Map.Entry<String, HashMap<String, Object>>> iterator = serviceOperation.entrySet().iterator(); iterator
                .hasNext(); ) {
                appendOperationEntry(data, iterator);
            }
        }

        BaseBleControlAdapter adapter = DeviceTemplateMgr.getBleDeviceControlAdapter();
        if (adapter == null) {
            Log.error(true, TAG, "modifyBleDeviceProperty adapter is null.");
            if (callback != null) {
                CallbackUtil.sendResult(callback, -1, "Ble Device adapter is null");
            }
            return;
        }
        ControlStatus.getInstance().setIsControlling(false);
        adapter.modifyDevicePropertyEx(deviceId, bleDeviceMac, data.toJSONString(),
            (errorCode, msg, response) -> forwardResult(callback, errorCode, msg, response));
    }

    /**
     * Passes on only the code and message; the response object is not delivered to the callback.
     */
    public static void forwardResult(BaseCallback<ControlResponse> callback, int errorCode, String msg,
        Object response) {
        CallbackUtil.sendResult(callback, errorCode, msg);
    }

    /**
     * Writes each property as "serviceId/characteristic" mapped to a string value. For example,
     * {svcA:{mode:1}} gives "svcA/mode":"1". Only String and Integer values are accepted; a null
     * entry or any other type stops the loop and drops the rest of that service's properties.
     */
    public final void appendOperationEntry(final JSONObject data, Iterator<Map.Entry<String, HashMap<String, Object>>> iterator) {
        Map.Entry<String, HashMap<String, Object>> next = iterator.next();
        if (next == null) {
            return;
        }
        String key = next.getKey();
        HashMap<String, Object> value = next.getValue();
        if (value == null) {
            return;
        }
        Iterator<Map.Entry<String, Object>> valueIterator = value.entrySet().iterator();
        while (valueIterator.hasNext()) {
            Map.Entry<String, Object> propertyValue = valueIterator.next();
            if (propertyValue == null) {
                return;
            }
            String property = propertyValue.getKey();
            Object v = propertyValue.getValue();

            String pValue;
            if (v instanceof String) {
                pValue = (String) v;
            } else if (v instanceof Integer) {
                pValue = Integer.toString((Integer) v);
            } else {
                return;
            }

            data.put(key + PATH_SEPARATOR + property, pValue);
        }
    }

    /**
     * Does nothing unless a view model registered itself in ControlStatus while a control was
     * running.
     */
    public static void runActiveOperationDelay() {
        BaseViewModel viewModel = ControlStatus.getInstance().getViewModel();
        if (viewModel != null) {
            viewModel.operationDelay();
        }
    }

    /**
     * Resends the parked request through the normal onOperation path, which rebuilds
     * operationList. If nothing was ever parked, the callback field is null and onOperation
     * returns at its first check.
     */
    public void operationDelay() {
        Log.info(true, TAG, "operationDelay value = ", lastOperation.value);

        // 恢复被打断的操作
        onOperation(lastOperation.serviceId, lastOperation.characteristic,
            lastOperation.value, lastOperation.lockList, lastOperation.callback);
    }
}
