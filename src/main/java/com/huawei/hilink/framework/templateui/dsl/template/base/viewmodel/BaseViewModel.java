/*
 * Abstract base for a device control card: it builds the card view and its parsed model, keeps the
 * card in step with the device's service data, and turns user commands into device property
 * writes. Each constructor sets its fields, creates the view, sets the model and then runs
 * initState, which calls the subclass hooks in a fixed order. command() groups the commands by
 * service and snapshots the current data of each commanded service. It then merges the commanded
 * values into the device entity so the UI changes before any reply, and dispatches through the
 * control adapter, the Bluetooth adapter or a cloud post. While the shared ControlStatus flag is
 * set, a new command is parked on its view model and replayed later by operationDelay. On a
 * non-zero result the snapshot is written back and the UI is refreshed.
 */
package com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.DeviceServiceEntity;
import com.huawei.hilink.framework.kit.entity.DeviceStateEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.DividerView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdDisplayItemView;
import com.huawei.hilink.framework.templateui.callback.LifeCycleCallback;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.layout.ViewAdaptable;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.DeviceControlItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseBleControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.CallbackUtil;
import unnamed.SingletonListUtil;
import androidx.annotation.Nullable;
import unnamed.ToastUtils;
import unnamed.ViewModelReleaser;
import unnamed.ViewModelRunner;

/**
 * 卡片视图模型基类
 */
public abstract class BaseViewModel implements LifeCycleCallback, ViewAdaptable, ViewModelProduct {
    /**
     * Log tag shared by every log call in this class, including the static helpers.
     */
    public static final String TAG = BaseViewModel.class.getSimpleName();

    /**
     * Joins a service id and a character id into one flat key for the Bluetooth payload, e.g. "A"
     * and "x" give "A/x".
     */
    public static final String SEPARATOR = "/";

    public Context context;

    /**
     * Card view returned by createCardView; updateLayout, onDisable and updateHeightType all act
     * on it.
     */
    public View view;

    /**
     * Source of the device id, home id, status and live service list. It may be null: most getters
     * then fall back to "" or an empty list, and commands are rejected.
     */
    public HiLinkDeviceEntity deviceEntity;

    /**
     * Parsed card model. Lock, disable and refresh decisions all go through it. It is set before
     * initState runs.
     */
    public BaseModel model;

    public Card card;

    /**
     * Only the ViewModeProduceParam constructor fills this; the other two leave it null.
     */
    public Group[] groups;

    public Relation[] relations;

    /**
     * Set only through setBleMac, together with blueDevice.
     */
    public String bleMac;

    /**
     * True when a non-empty Bluetooth MAC was given. It selects Bluetooth or cloud dispatch
     * instead of the control adapter, and it makes isNetworkAvailable always return true.
     */
    public boolean blueDevice;

    /**
     * Receives DISABLE and HIDE state changes as JSON from notifyRelationState; while it is null
     * those notifications are dropped.
     */
    public BaseCallback<String> relationCallback;

    public DeviceControlItemModel deviceControlItemModel;

    public String visibleTag;

    public View rootView;

    /**
     * Read only by isBluetoothConnected. It is a separate list from deviceEntity.getServices(),
     * which every other service lookup uses.
     */
    public List<ServiceEntity> services = new ArrayList<ServiceEntity>(1);

    /**
     * Holder for the one command parked while another control is in flight; operationDelay replays
     * it later. A newer parked command overwrites the older one.
     */
    public static class OperationEntity {
        public CommandModel command;

        public BaseCallback<ControlResponse> callback;

        public OperationEntity() {}
    }

    /**
     * 控制中状态标记
     */
    public volatile boolean controlling = false;

    /**
     * Copied from ViewModeProduceParam; the other constructors leave it false.
     */
    public boolean bigCard = false;

    /**
     * Pending writes for the running command. Each element maps exactly one service id to its
     * character values, and there is one element per distinct service. For example, commands
     * A/x=1, A/y=2, B/z=3 give [{A:{x:1,y:2}}, {B:{z:3}}].
     */
    public final LinkedList<HashMap<String, HashMap<String, Object>>> operationList = new LinkedList<>();

    /**
     * Holds the commanded values per service, not old ones. updateUiAfterClick merges them into
     * the device entity ahead of the reply. revertEntityModel only acts while this list is
     * non-empty.
     */
    public final List<ServiceEntity> revertServices = new ArrayList<ServiceEntity>(1);

    /**
     * Snapshot of each commanded service's data taken just before dispatch. revertEntityModel
     * writes it back when the command fails.
     */
    private final List<ServiceEntity> priorServices = new ArrayList<ServiceEntity>(1);

    public final OperationEntity operationEntity = new OperationEntity();

    /**
     * Commanded values of the parked command; they are merged into the device entity at once so
     * the card shows them while it waits.
     */
    public final List<ServiceEntity> newServices = new ArrayList<ServiceEntity>(1);

    /**
     * Operation map list for the parked command, built the same way as operationList but never
     * dispatched from here.
     */
    public final LinkedList<HashMap<String, HashMap<String, Object>>> newOperationList = new LinkedList<>();

    /**
     * Builds the model with ModelParser from the card, the device and the relations. The view is
     * created first, so createCardView must not depend on the model.
     */
    public BaseViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        this.context = context;
        this.card = card;
        this.deviceEntity = deviceEntity;
        this.relations = relations;

        // createCardView and initState are called from the constructor. Subclass overrides of
        // initViews, bindListeners, refreshModel and similar run before the subclass's own field
        // initialisers and constructor body.
        this.view = createCardView();

        model = ModelParser.createBaseModel(this.card, deviceEntity, this.relations);

        initState();
    }

    /**
     * Picks the renderer from the card's UI type. A PROGRESS card on a curtain device is drawn as
     * PROGRESS_CURTAINS, and any other type is passed to CardBuilder unchanged.
     */
    public View createCardView() {
        String uiType = card.getUiType();
        // 针对PROGRESS卡片，窗帘使用PROGRESS_CURTAINS渲染
        if (TextUtils.equals(card.getUiType(), "PROGRESS") && BaseDeviceUtil.isCurtain(getDeviceType())) {
            uiType = "PROGRESS_CURTAINS";
        }
        return CardBuilder.create(context, uiType);
    }

    /**
     * Returns "" without a device entity, so curtain detection in createCardView and
     * updateDisplayItemVisibleTag then depends only on how BaseDeviceUtil treats "".
     */
    public String getDeviceType() {
        return deviceEntity != null ? deviceEntity.getDeviceType() : "";
    }

    /**
     * 初始化view、model、状态
     */
    public final void initState() {
        initViews();
        bindListeners();
        updateLayout();
        initData();
        refreshModel();
        if (deviceEntity != null) {
            if (model.isNeedUpdateDisable(deviceEntity.getServices())) {
                onDisable();
            }
            if (model.isNeedUpdateLock(deviceEntity.getServices())) {
                onLock();
            }
        }
    }


    /**
     * Same steps as the parser-based constructor, but uses the caller's model as is. A null
     * defModel leaves every model-guarded method as a no-op; initState itself only reaches the
     * model through the subclass hooks and when a device entity is present.
     */
    public BaseViewModel(Context context, Card card, BaseModel defModel, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        this.context = context;
        this.card = card;
        this.deviceEntity = deviceEntity;
        this.relations = relations;

        this.view = createCardView();

        model = defModel;

        initState();
    }


    /**
     * The param is read without a null check despite the annotation, so a null param fails on its
     * first line. This is the only constructor that also sets groups, visible tag, root view,
     * big-card flag and control item model.
     */
    public BaseViewModel(@Nullable ViewModeProduceParam param) {
        this.context = param.getContext();
        this.card = param.getCard();
        this.deviceEntity = param.getHiLinkDeviceEntity();
        this.groups = param.getGroups();
        this.relations = param.getRelation();
        this.visibleTag = param.getVisibleTag();
        this.rootView = param.getRootView();
        this.bigCard = param.isBigCard();
        this.deviceControlItemModel = param.getDeviceControlItemModel();

        this.view = createCardView();

        model = ModelParser.createBaseModel(card, deviceEntity, relations);

        initState();
    }

    /**
     * Subclass hook called from initState after updateLayout and before the first refreshModel.
     */
    public abstract void initData();

    /**
     * 按模型更新卡片布局
     */
    public void updateLayout() {
        if (view instanceof CardView) {
            ((CardView) view).updateLayout(model);
        }
    }

    /**
     * Uses onCommandResult as the callback, so the result only drives toasts, flag resets and
     * revert, and reaches no caller.
     */
    public void command(CommandModel commandModel) {
        command(commandModel, (code, message, payload) -> onCommandResult(code, message, payload));
    }

    /**
     * 下发命令；控制中时记录为待执行操作，并先行更新服务数据
     *
     * @param commandModel 命令下发命令对象
     * @param callback     callback
     */
    public void command(CommandModel commandModel, BaseCallback<ControlResponse> callback) {
        if (callback == null) {
            return;
        }

        if (commandModel == null) {
            CallbackUtil.sendResult(callback, -1, "");
            return;
        }

        List<CommandModel.Command> commands = commandModel.getCommands();
        if (commands == null || commands.isEmpty()) {
            CallbackUtil.sendResult(callback, -1, "");
            return;
        }

        if (ControlStatus.getInstance().getIsControlling()) {
            Log.warn(true, TAG, "onOperation isControlling");
            // Each parked command replaces the previous one; only the latest is replayed by
            // operationDelay.
            operationEntity.command = commandModel;
            operationEntity.callback = callback;
            // 标记控制中对象
            ControlStatus.getInstance().setNewViewModel(this);
            // newServices is cleared here because fillOperations only clears the operation list.
            newServices.clear();
            fillOperations(commands, true);
            updateDeviceService(newServices);
            if (deviceEntity != null) {
                updateUiByChange(deviceEntity.getServices());
            }
            return;
        }
        // Set before dispatch; it is cleared only in onCommandResult or
        // onCommandResultWithCallback, so a path that never calls back leaves it set.
        controlling = true;
        // 标记控制中
        ControlStatus.getInstance().setIsControlling(true);
        // Clearing here, not in fillOperations, keeps revertServices limited to the services of
        // this command.
        revertServices.clear();
        fillOperations(commands, false);
        savePriorServices();
        executeOperations(callback);
        ThreadPoolUtil.executeInMainThread(this::updateUiAfterClick);

    }

    /**
     * For each commanded service id, stores the data of the first matching device service in
     * priorServices. If the same service appears twice in revertServices, its data is stored
     * twice, and restoring both writes the same value. Services the device does not have are not
     * stored, so a failure cannot restore them.
     */
    private void savePriorServices() {
        priorServices.clear();
        List<ServiceEntity> current = getServices();
        if (current == null) {
            return;
        }
        for (ServiceEntity commanded : revertServices) {
            if (commanded == null) {
                continue;
            }
            for (ServiceEntity service : current) {
                if (service != null && TextUtils.equals(commanded.getServiceId(), service.getServiceId())) {
                    ServiceEntity prior = new ServiceEntity();
                    prior.setServiceId(service.getServiceId());
                    prior.setData(service.getData());
                    priorServices.add(prior);
                    break;
                }
            }
        }
    }

    /**
     * 填充操作的命令到list中
     *
     * @param commands 命令列表
     * @param isNew    是否为控制中记录的新操作
     */
    public final void fillOperations(List<CommandModel.Command> commands, boolean isNew) {
        // 清空操作
        if (isNew) {
            newOperationList.clear();
        } else {
            operationList.clear();
        }
        for (CommandModel.Command command : commands) {
            if (command == null) {
                continue;
            }
            putOperationList(command.getServiceId(), command.getCharacterId(), command.getValue(), isNew);
        }
    }

    /**
     * 下发指令后刷新界面
     */
    public void updateUiAfterClick() {
        if (model == null) {
            return;
        }

        if (operationList == null || operationList.isEmpty()) {
            return;
        }
        // 更新上报数据到服务实体
        updateDeviceService(revertServices);

        if (deviceEntity != null) {
            updateUiByChange(deviceEntity.getServices());
        }
    }

    /**
     * 根据命令集合执行命令列表
     *
     * @param callback 结果回调
     */
    private void executeOperations(BaseCallback<ControlResponse> callback) {
        Log.info(true, TAG, "mOperationList.size() = ", operationList.size());
        if (operationList.isEmpty()) {
            Log.warn(true, TAG, "mOperationList.isEmpty()");
            callback.onResult(0, "", new ControlResponse());
            return;
        }
        if (deviceEntity == null) {
            Log.warn(true, TAG, "mDeviceEntity is null");
            CallbackUtil.sendResult(callback, -1, "");
            return;
        }
        // With one operation map, its first service entry is dispatched on a worker thread. With
        // several maps, a non-Bluetooth device gets each map sent in order.
        // For a Bluetooth device outside "seatPosition", modifyBleDeviceProperty sends every
        // queued operation in one payload.
        if (operationList.size() == 1) {
            Iterator<Map.Entry<String, HashMap<String, Object>>> iterator = operationList.getFirst().entrySet()
                .iterator();
            if (!iterator.hasNext()) {
                return;
            }

            // Each map in operationList holds one service, so this first entry is the whole
            // single-map command.
            Map.Entry next = iterator.next();
            if (next == null) {
                Log.warn(true, TAG, "next == null");
                return;
            }

            ThreadPoolUtil.execute(() -> modifyDeviceProperty(next, callback));
        } else if (!blueDevice) {
            // Copied so later edits to operationList by a new command cannot change the chain
            // already running.
            List<HashMap<String, HashMap<String, Object>>> operations = new ArrayList<>(operationList);
            ThreadPoolUtil.execute(() -> modifyOperationsInOrder(operations, 0, callback));
        } else {
            Iterator<Map.Entry<String, HashMap<String, Object>>> iterator = operationList.getFirst().entrySet()
                .iterator();
            if (!iterator.hasNext()) {
                return;
            }

            // On a Bluetooth device only this first entry's service id is used for routing:
            // "seatPosition" posts just this entry to the cloud, and any other id sends every
            // queued operation over Bluetooth.
            Map.Entry next = iterator.next();
            if (next == null) {
                Log.warn(true, TAG, "next == null");
                return;
            }

            ThreadPoolUtil.execute(() -> modifyDevicePropertyWithLegacy(next, callback));
        }

    }

    /**
     * Entry key is the service id and value the character map, as built by putOperationList.
     * deviceEntity must be non-null; executeOperations checks this before scheduling.
     */
    public final void modifyDeviceProperty(Map.Entry entry, BaseCallback callback) {
        doModifyDeviceProperty(deviceEntity.getDeviceId(), (String) entry.getKey(),
            (HashMap<String, Object>) entry.getValue(), callback);
    }

    public final void modifyDevicePropertyWithLegacy(Map.Entry entry, BaseCallback callback) {
        doModifyDevicePropertyWithLegacy(deviceEntity.getDeviceId(), (String) entry.getKey(),
            (HashMap<String, Object>) entry.getValue(), callback);
    }

    /**
     * Sends one map per step and starts the next step only after a zero result. A non-zero code
     * stops the chain and goes straight to the caller; the last step reports its own result. With
     * three maps, step 0 and step 1 each chain to the next, and step 2 answers the caller. Each
     * map holds one service entry, so iterator().next() always finds one.
     */
    private void modifyOperationsInOrder(List<HashMap<String, HashMap<String, Object>>> operations, int index,
        BaseCallback<ControlResponse> callback) {
        Map.Entry<String, HashMap<String, Object>> entry = operations.get(index).entrySet().iterator().next();
        if (index == operations.size() - 1) {
            modifyDevicePropertyWithLegacy(entry, callback);
            return;
        }
        BaseCallback<ControlResponse> nextStep = (code, message, payload) -> {
            if (code != 0) {
                callback.onResult(code, message, payload);
                return;
            }
            ThreadPoolUtil.execute(() -> modifyOperationsInOrder(operations, index + 1, callback));
        };
        modifyDevicePropertyWithLegacy(entry, nextStep);
    }

    /**
     * Non-Bluetooth devices go through the control adapter; without one the callback gets -1.
     * Bluetooth devices send "seatPosition" to the cloud and route every other service through
     * modifyBleDeviceProperty, which ignores serviceId and map and sends the whole queued list.
     */
    private void doModifyDeviceProperty(String deviceId, String serviceId, HashMap<String, Object> map,
        BaseCallback<ControlResponse> callback) {
        if (!blueDevice) {
            BaseControlAdapter helper = DeviceTemplateMgr.getDeviceControlAdapter();
            if (helper != null) {
                helper.modifyDeviceProperty(deviceId, serviceId, map, callback);
            } else {
                Log.error(true, TAG, "modifyDeviceProperty helper == null ");
                if (callback != null) {
                    CallbackUtil.sendResult(callback, -1, "Device Template Helper not init");
                }
            }
        } else {
            // 蓝牙设备：seatPosition服务上报到云端，其余走蓝牙下发
            if (TextUtils.equals(serviceId, "seatPosition")) {
                postDeviceDataToCloud(deviceId, serviceId, map, callback);
            } else {
                modifyBleDeviceProperty(deviceId, bleMac, callback);
            }
        }
    }

    /**
     * Same routing as doModifyDeviceProperty; used by the multi-map chain and the Bluetooth
     * branch.
     */
    private void doModifyDevicePropertyWithLegacy(String deviceId, String serviceId, HashMap<String, Object> map,
        BaseCallback<ControlResponse> callback) {
        if (!blueDevice) {
            BaseControlAdapter helper = DeviceTemplateMgr.getDeviceControlAdapter();
            if (helper != null) {
                helper.modifyDeviceProperty(deviceId, serviceId, map, callback);
            } else {
                Log.error(true, TAG, "modifyDeviceProperty helper == null ");
                if (callback != null) {
                    CallbackUtil.sendResult(callback, -1, "Device Template Helper not init");
                }
            }
        } else {
            // 蓝牙设备：seatPosition服务上报到云端，其余走蓝牙下发
            if (TextUtils.equals(serviceId, "seatPosition")) {
                postDeviceDataToCloud(deviceId, serviceId, map, callback);
            } else {
                modifyBleDeviceProperty(deviceId, bleMac, callback);
            }
        }
    }

    /**
     * Builds a one-service state where each value is converted with toString; empty keys and null
     * values are skipped. For example, {x:1, y:null} gives data {"x":"1"}. The home id falls back
     * to "" without a device entity. A missing Bluetooth adapter reports -1.
     */
    private void postDeviceDataToCloud(String deviceId, String serviceId, HashMap<String, Object> map,
        BaseCallback<ControlResponse> callback) {
        BaseBleControlAdapter helper = DeviceTemplateMgr.getBleDeviceControlAdapter();
        if (helper == null) {
            com.huawei.iotplatform.appcommon.base.openapi.log.Log.error(true, TAG,
                new Object[]{"modifyBleDeviceProperty adapter is null "});
            if (callback != null) {
                CallbackUtil.sendResult(callback, -1, "Ble Device adapter is null");
            }
            return;
        }

        DeviceServiceEntity entity = new DeviceServiceEntity();
        entity.setServiceId(serviceId);
        HashMap<String, String> dataMap = new HashMap<>();
        Set<String> characterIds = map.keySet();
        for (String characterId : characterIds) {
            if (TextUtils.isEmpty(characterId)) {
                continue;
            }
            Object value = map.get(characterId);
            if (value == null) {
                continue;
            }

            dataMap.put(characterId, value.toString());
        }
        entity.setData(dataMap);
        List<DeviceServiceEntity> services = new ArrayList<>();
        services.add(entity);

        DeviceStateEntity stateEntity = new DeviceStateEntity();
        stateEntity.setServices(services);
        String homeId = deviceEntity != null ? deviceEntity.getHomeId() : "";
        helper.postDeviceDataToCloud(homeId, deviceId, JsonUtil.toJsonString(stateEntity),
            (code, message, payload) -> onPostDeviceDataResult(callback, code, message, payload));
    }

    /**
     * Forwards only code and description to the caller; the payload is dropped, so the caller
     * receives whatever CallbackUtil.sendResult supplies.
     */
    public static void onPostDeviceDataResult(BaseCallback callback, int errorCode, String errorDesc,
        Object payload) {
        Log.info(true, TAG, "postDeviceDataToCloud error : ", errorCode, " msg : ", errorDesc);
        if (callback != null) {
            CallbackUtil.sendResult(callback, errorCode, errorDesc);
        }
    }

    /**
     * 命令结果处理回调
     *
     * @param errorCode 错误码
     * @param errorDesc 错误描述
     * @param info      控制响应
     */
    public final void onCommandResult(int errorCode, String errorDesc, ControlResponse info) {
        Log.info(true, TAG, "errorCode = ", errorCode);
        handleErrorCode(errorCode);
        ControlStatus.getInstance().setIsControlling(false);
        controlling = false;
        handleControlResult(errorCode);
        ThreadPoolUtil.executeInMainThread(
            new ViewModelRunner(0));
    }

    /**
     * Replays the parked command on the view model registered by command(). Because the shared
     * flag has been cleared by then, the replay takes the normal dispatch path. The registration
     * is not cleared here.
     */
    public static void triggerPendingOperation() {
        BaseViewModel newViewModel = ControlStatus.getInstance().getNewViewModel();
        if (newViewModel != null) {
            newViewModel.operationDelay();
        }
    }

    /**
     * 命令结果处理回调，并将结果透传给调用方
     *
     * @param callback  调用方回调
     * @param errorCode 错误码
     * @param errorDesc 错误描述
     * @param info      控制响应
     */
    public final void onCommandResultWithCallback(BaseCallback callback, int errorCode, String errorDesc,
        ControlResponse info) {
        Log.info(true, TAG, "errorCode = ", errorCode);
        handleErrorCode(errorCode);
        ControlStatus.getInstance().setIsControlling(false);
        controlling = false;
        handleControlResult(errorCode);
        if (callback != null) {
            callback.onResult(errorCode, errorDesc, info);
        }

        ThreadPoolUtil.executeInMainThread(
            new ViewModelReleaser(0));
    }

    /**
     * Same body as triggerPendingOperation.
     */
    public static void resumePendingOperation() {
        BaseViewModel newViewModel = ControlStatus.getInstance().getNewViewModel();
        if (newViewModel != null) {
            newViewModel.operationDelay();
        }
    }

    public static void runResumePendingOperation() {
        resumePendingOperation();
    }

    public static void runTriggerPendingOperation() {
        triggerPendingOperation();
    }

    /**
     * Ignores the payload; only code and description reach the callback.
     */
    public static void notifyCallback(BaseCallback callback, int errorCode, String errorDesc, Object payload) {
        CallbackUtil.sendResult(callback, errorCode, errorDesc);
    }

    /**
     * Reads exactly one entry from the iterator, so the caller loops on hasNext(). Each character
     * becomes a flat key: service A with {x:1, y:2} adds "A/x":1 and "A/y":2. A null service map
     * adds nothing.
     */
    private void appendOperationToJson(JSONObject json, Iterator<Map.Entry<String, HashMap<String, Object>>> iterator) {
        Map.Entry<String, HashMap<String, Object>> next = iterator.next();
        if (next == null) {
            return;
        }

        String serviceId = next.getKey();
        HashMap<String, Object> value = next.getValue();
        if (value == null) {
            return;
        }

        Set<Map.Entry<String, Object>> entries = value.entrySet();
        for (Map.Entry<String, Object> item : entries) {
            if (item == null) {
                return;
            }
            String charactorId = item.getKey();
            Object charactorValue = item.getValue();
            json.put(serviceId + SEPARATOR + charactorId, charactorValue);
        }
    }

    /**
     * Flattens every queued operation, across all services, into one JSON object and sends it with
     * the MAC in a single call. An empty queue or a missing adapter reports -1. The deviceMac
     * argument is not checked here.
     */
    private void modifyBleDeviceProperty(String deviceId, String deviceMac,
        BaseCallback<ControlResponse> callback) {
        Log.info(true, TAG, "modifyBleDeviceProperty");
        if (operationList.isEmpty()) {
            if (callback != null) {
                CallbackUtil.sendResult(callback, -1, "no operations");
            }
            return;
        }

        JSONObject newProperty = new JSONObject();
        Iterator<HashMap<String, HashMap<String, Object>>> mainIterator = operationList.iterator();
        while (mainIterator.hasNext()) {
            HashMap<String, HashMap<String, Object>> mainItem = mainIterator.next();
            if (mainItem == null) {
                continue;
            }
            Iterator<Map.Entry<String, HashMap<String, Object>>> iterator = mainItem.entrySet().iterator();
            while (iterator.hasNext()) {
                appendOperationToJson(newProperty, iterator);
            }
        }

        BaseBleControlAdapter adapter = DeviceTemplateMgr.getBleDeviceControlAdapter();
        if (adapter == null) {
            Log.error(true, TAG, "modifyBleDeviceProperty adapter is null ");
            if (callback != null) {
                CallbackUtil.sendResult(callback, -1, "Ble Device adapter is null");
            }
            return;
        }

        // 真正执行前改为未控制中
        ControlStatus.getInstance().setIsControlling(false);
        // The Bluetooth result goes through notifyCallback, so only code and description reach the
        // caller.
        adapter.modifyDevicePropertyEx(deviceId, deviceMac, newProperty.toJSONString(),
            (code, message, payload) -> notifyCallback(callback, code, message, payload));

    }

    /**
     * 记录命令到列表中
     *
     * @param serviceId   服务Id
     * @param characterId 特征值Id
     * @param value       所要处理的值
     * @param isNew       是否为控制中记录的新操作
     */
    private void putOperationList(String serviceId, String characterId, Object value, boolean isNew) {
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characterId)) {
            return;
        }

        Map characterMap = findOperationMap(serviceId, isNew);
        // findOperationMap returns a new empty map when the service is not queued yet; maps that
        // are already queued always hold at least one entry, so isEmpty() tells the two cases
        // apart.
        if (characterMap.isEmpty()) {
            HashMap<String, Object> newCharacterMap = new HashMap<String, Object>(1);
            newCharacterMap.put(characterId, value);
            HashMap<String, HashMap<String, Object>> operationMap = new HashMap<String, HashMap<String, Object>>(1);
            operationMap.put(serviceId, newCharacterMap);

            if (isNew) {
                newOperationList.add(operationMap);
            } else {
                operationList.add(operationMap);
            }

            ServiceEntity entity = new ServiceEntity();
            entity.setServiceId(serviceId);
            entity.setData(JsonUtil.toJsonString(newCharacterMap));
            if (isNew) {
                newServices.add(entity);
            } else {
                revertServices.add(entity);
            }
            Log.warn(true, TAG, "putOperationList ", entity.toString());
        } else {
            // characterMap is the live map inside the operation list, so this put also updates the
            // queued operation.
            characterMap.put(characterId, value);
            ServiceEntity entity = new ServiceEntity();
            entity.setServiceId(serviceId);
            entity.setData(JsonUtil.toJsonString(characterMap));

            if (isNew) {
                newServices.add(entity);
            } else {
                revertServices.add(entity);
            }
            Log.warn(true, TAG, "putOperationList ", entity.toString());
        }
    }

    /**
     * Returns the live character map for the service from the chosen list, or a new empty map when
     * it is missing. Callers therefore never get null and must test isEmpty() instead.
     */
    private HashMap<String, Object> findOperationMap(String serviceId, boolean isNew) {
        if (TextUtils.isEmpty(serviceId)) {
            Log.warn(true, TAG, "sid is null");
            return new HashMap<String, Object>(0);
        }
        // 获得命令Map
        Iterator<HashMap<String, HashMap<String, Object>>> operationIte =
            isNew ? newOperationList.iterator() : operationList.iterator();
        while (operationIte.hasNext()) {
            HashMap<String, HashMap<String, Object>> operationMap = operationIte.next();
            if (operationMap == null) {
                continue;
            }
            HashMap<String, Object> characterMap = operationMap.get(serviceId);
            if (characterMap != null) {
                return characterMap;
            }
        }
        return new HashMap<String, Object>(0);
    }

    /**
     * 获得卡片id
     *
     * @return 卡片id
     */
    public String getCardId() {
        // Returns "" when no card is set, which notifyRelationState then sends as the card id.
        if (card != null) {
            return card.getCardId();
        }
        return "";
    }

    /**
     * 获得是否在线状态
     *
     * @return true-在线;反之下线
     */
    public boolean isOnline() {
        // Only the exact status "online" counts; any other value, or no device, is offline.
        if (deviceEntity != null) {
            return "online".equals(deviceEntity.getStatus());
        }
        return false;
    }


    @Override
    public void updateHeightType(int type) {
        RenderUtils.resizeViewHeight(view, RenderUtils.getHeightByType(type));
    }

    /**
     * Adds variants to the given list in place and returns that same list. For each non-empty word
     * it adds name+word, name+"的"+word and typeName+word, skipping any part whose name is empty.
     * Name "Lamp", type "Light" and ["on"] give ["on","Lampon","Lamp的on","Lighton"]. A null or
     * empty list, or a missing model, is returned untouched.
     */
    public List<String> updateHotWords(List<String> hotWords) {
        if (hotWords == null || hotWords.isEmpty()) {
            return hotWords;
        }

        if (model == null) {
            return hotWords;
        }

        String deviceName = model.getDeviceName();
        String deviceTypeName = model.getDeviceTypeName();

        List<String> words = new ArrayList<>();
        for (String hotWord : hotWords) {
            if (TextUtils.isEmpty(hotWord)) {
                continue;
            }

            if (!TextUtils.isEmpty(deviceName)) {
                words.add(deviceName + hotWord);
                words.add(deviceName + "的" + hotWord);
            }

            if (!TextUtils.isEmpty(deviceTypeName)) {
                words.add(deviceTypeName + hotWord);
            }
        }

        hotWords.addAll(words);

        return hotWords;
    }

    public void setTopVisibleTag(String pageId) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag(pageId);
        }
    }

    /**
     * Despite the name, this calls clearHotWord on the page id.
     */
    public void clearTopVisibleTag(String pageId) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.clearHotWord(pageId);
        }
    }

    /**
     * Registers one word for the whole view as a "page" hot word under this card's visible tag.
     * Nothing happens without a view, a word, a visibility adapter or a visible tag.
     */
    public void setPageHotWord(String hotWord, View view) {
        if (view == null || TextUtils.isEmpty(hotWord)) {
            return;
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null || TextUtils.isEmpty(getVisibleTag())) {
            return;
        }

        List<String> hotWords = SingletonListUtil.singletonArrayList(hotWord);
        visibleAdapter.setHotWord(getVisibleTag(), view, "page", true, hotWords);
    }

    public void clearHotWords(View view) {
        clearHotWordsWith(view, true);
    }

    /**
     * cleanAll is passed straight to the adapter; clearHotWords always uses true.
     */
    public void clearHotWordsWith(View view, boolean cleanAll) {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }

        visibleAdapter.clearHotWord(getVisibleTag(), view, cleanAll);
    }

    /**
     * Appends the bare device name and type name, when non-empty, to the same list and returns it;
     * null or empty input is returned unchanged.
     */
    public List<String> appendHotWords(List<String> hotWords) {
        if (hotWords == null || hotWords.isEmpty()) {
            return hotWords;
        }

        if (model == null) {
            return hotWords;
        }

        String deviceName = model.getDeviceName();
        String deviceTypeName = model.getDeviceTypeName();

        if (!TextUtils.isEmpty(deviceName)) {
            hotWords.add(deviceName);
        }

        if (!TextUtils.isEmpty(deviceTypeName)) {
            hotWords.add(deviceTypeName);
        }

        return hotWords;
    }

    public boolean isControlling() {
        return controlling;
    }

    /**
     * 将服务数据合并到设备实体中对应的服务上
     *
     * @param services 待合并的服务数据
     */
    public void updateDeviceService(List<ServiceEntity> services) {
        if (services == null || services.isEmpty()) {
            return;
        }

        List<ServiceEntity> found = getServices();
        if (found == null || found.isEmpty()) {
            return;
        }

        for (ServiceEntity serviceNew : services) {
            if (serviceNew == null) {
                continue;
            }
            for (ServiceEntity service : found) {
                if (service == null) {
                    continue;
                }
                if (TextUtils.equals(serviceNew.getServiceId(), service.getServiceId())) {
                    String result = JsonUtil.mergerJsonString(service.getData(), serviceNew.getData());
                    Log.info(true, "update serviceData = ", result);
                    if (!TextUtils.isEmpty(result)) {
                        service.setData(result);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void updateUiByChange(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            Log.warn(true, TAG, "deviceEntity == null.");
            return;
        }

        this.deviceEntity = deviceEntity;

        updateUiByChange(deviceEntity.getServices());
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> services) {
        Log.info(true, TAG, "updateUiByChange.");
        if (model == null) {
            return;
        }
        if (model.isNeedUpdateLock(services)) {
            onLock();
        }
        if (model.isNeedUpdateModel(services, false)) {
            refreshModel();
        }
        if (model.isNeedUpdateDisable(services)) {
            onDisable();
        }
    }

    /**
     * Raw-list overload used by revertEntityModel's main-thread post.
     */
    public final void updateUiByServices(List services) {
        updateUiByChange(services);
    }

    /**
     * Curtain devices do not get device and type names on the item view; every other device does.
     */
    public void updateDisplayItemVisibleTag(DisplayItemView displayItemView) {
        if (displayItemView == null || model == null) {
            return;
        }

        displayItemView.setViewType(model.getUiType());
        displayItemView.setVisibleTag(getVisibleTag());

        if (!BaseDeviceUtil.isCurtain(getDeviceType())) {
            displayItemView.setDeviceName(model.getDeviceName());
            displayItemView.setDeviceTypeName(model.getDeviceTypeName());
        }
    }

    public String getUiType() {
        return card != null ? card.getUiType() : "";
    }

    public String getDeviceId() {
        return deviceEntity != null ? deviceEntity.getDeviceId() : "";
    }

    public String getProductId() {
        return deviceEntity != null ? deviceEntity.getProdId() : "";
    }

    /**
     * 创建命令对象，带上模型的前置命令
     *
     * @param serviceId   服务id
     * @param characterId 特征值
     * @param value       具体的值
     * @return 通用命令实体类的对象
     */
    public CommandModel createCommandModel(String serviceId, String characterId, Object value) {
        return createCommandModel(model != null ? model.getPreCommand() : null, serviceId, characterId, value);
    }

    /**
     * 创建命令对象
     *
     * @param command     前置命令对象
     * @param serviceId   服务id
     * @param characterId 特征值
     * @param value       具体的值
     * @return 通用命令实体类的对象
     */
    public CommandModel createCommandModel(@Nullable NormalCommand command, String serviceId, String characterId,
        Object value) {
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characterId)) {
            Log.warn(true, TAG, "createCommandModel param null");
            return null;
        }

        CommandModel.Command preCommand = null;

        if (command != null) {
            preCommand = new CommandModel.Command();
            preCommand.setServiceId(command.getServiceId());
            preCommand.setCharacterId(command.getCharacterId());
            preCommand.setValue(command.getValue());
        }

        CommandModel.Command commandNew = new CommandModel.Command();
        commandNew.setServiceId(serviceId);
        commandNew.setCharacterId(characterId);
        commandNew.setValue(value);

        CommandModel model = new CommandModel();
        List<CommandModel.Command> commands = new ArrayList<>();
        if (preCommand != null) {
            commands.add(preCommand);
        }
        commands.add(commandNew);
        model.setCommands(commands);

        return model;
    }

    /**
     * Routes the result through onCommandResultWithCallback, so the flags are reset and any revert
     * is done before the caller's callback runs.
     */
    public void commandAndCallBack(CommandModel commandModel, BaseCallback<ControlResponse> callback) {
        command(commandModel, (code, message, payload) -> onCommandResultWithCallback(callback, code, message, payload));
    }

    /**
     * Bluetooth devices are treated as reachable whatever the phone's network state.
     */
    public boolean isNetworkAvailable() {
        if (blueDevice) {
            return true;
        }
        return NetworkUtil.isNetworkAvailable();
    }

    /**
     * Writes the snapshot in priorServices back into the matching device services, then clears
     * both lists so a second call does nothing. The UI is refreshed directly on the main thread or
     * posted there otherwise. Services that had no snapshot keep the commanded values.
     */
    public void revertEntityModel() {
        if (revertServices == null || revertServices.isEmpty()) {
            return;
        }

        List<ServiceEntity> services = getServices();
        if (services == null || services.isEmpty()) {
            return;
        }

        for (ServiceEntity middle : priorServices) {
            if (middle == null) {
                continue;
            }
            for (ServiceEntity service : services) {
                if (service == null) {
                    continue;
                }
                if (TextUtils.equals(middle.getServiceId(), service.getServiceId())) {
                    service.setData(middle.getData());
                    break;
                }
            }
        }

        revertServices.clear();
        priorServices.clear();

        if (ThreadPoolUtil.isMainThread()) {
            updateUiByChange(services);
        } else {
            ThreadPoolUtil.executeInMainThread(
                () -> updateUiByServices(services));
        }

    }

    /**
     * Without a device entity this returns a new empty list, so changes made to it are not kept
     * anywhere.
     */
    public List<ServiceEntity> getServices() {
        return deviceEntity != null ? deviceEntity.getServices() : new ArrayList<>(1);
    }

    /**
     * Prefers the model's own text, then the text display's upper-left text, else "".
     */
    public String getDisplayText(DisplayItemModel model) {
        if (model == null) {
            return "";
        }

        if (!TextUtils.isEmpty(model.getText())) {
            return model.getText();
        }

        TextDisplayModel displayModel = model.getTextDisplay();
        if (displayModel != null && !TextUtils.isEmpty(displayModel.getUpLeft())) {
            return displayModel.getUpLeft();
        }

        return "";
    }

    /**
     * Success keeps the values already written optimistically; any other code restores the
     * snapshot.
     */
    public void handleControlResult(int errorCode) {
        Log.info(true, TAG, "errorCode = ", errorCode);
        if (errorCode == 0) {
            return;
        }

        revertEntityModel();
    }

    /**
     * Each listed code shows its own string resource. Codes -2, 406, 408, 101 and 102 share one
     * message. Code 0 shows nothing, and any other code shows the generic failure string. The
     * toast gets the application context, or null when no context is set.
     */
    public void handleErrorCode(int errorCode) {
        Log.info(true, TAG, " handleErrorCode errorCode = ", errorCode);
        switch (errorCode) {
            case 500000500:
                Log.info(true, TAG, " handleErrorCode MSG_HILINK_MQTT_DEVICE_OFFLINE");
                ToastUtils.showToastRes(context != null ? context.getApplicationContext() : null,
                    R.string.hilinksvc_device_is_offline);
                break;

            case -2:
            case 406:
            case 408:
            case 101:
            case 102:
                Log.info(true, TAG, " handleErrorCode COMMON_TIMEOUT");
                ToastUtils.showToastRes(context != null ? context.getApplicationContext() : null,
                    R.string.hilinksvc_hw_common_device_modify_location_time_out_tip);
                break;

            case -42:
                Log.info(true, TAG, " handleErrorCode DEVICE_IS_UPGRADING");
                ToastUtils.showToastRes(context != null ? context.getApplicationContext() : null,
                    R.string.hilinksvc_device_is_upgrading);
                break;

            case -41:
                Log.info(true, TAG, " handleErrorCode DEVICE_IS_CONTROLLING");
                ToastUtils.showToastRes(context != null ? context.getApplicationContext() : null,
                    R.string.hilinksvc_device_is_controlling);
                break;

            case -3:
                Log.info(true, TAG, " handleErrorCode COMMON_NO_NETWORK");
                ToastUtils.showToastRes(context != null ? context.getApplicationContext() : null,
                    R.string.hilinksvc_net_error);

                break;

            case 0:
                Log.info(true, TAG, " handleErrorCode COMMON_SUCCESS");
                break;

            default:
                Log.info(true, TAG, " handleErrorCode default fail");
                ToastUtils.showToastRes(context != null ? context.getApplicationContext() : null,
                    R.string.hilinksvc_msg_cloud_login_fail);
                break;
        }
    }

    /**
     * Any view status other than 2 counts as connected; both arguments must be non-null.
     */
    public void updateForegroundState(CardDisplayItemView stateView, DisplayItemModel itemModel) {
        // 获得当前状态
        boolean isContentConnected = itemModel.getViewStatus() != 2;
        // 做状态更新
        stateView.setForegroundWithColor(isContentConnected);
    }

    @Override
    public void setBleMac(String deviceMac) {
        bleMac = deviceMac;
        blueDevice = !TextUtils.isEmpty(deviceMac);
        Log.info(true, TAG, "mIsBlueDevice = ", blueDevice);
    }

    /**
     * Only a Bluetooth device can be blocked, and only while isBluetoothConnected is false.
     */
    public boolean isBlueDeviceBlocked() {
        if (blueDevice) {
            if (!isBluetoothConnected()) {
                Log.warn(true, TAG, "isBlueDeviceBlock()");
                return true;
            }
        }
        return false;
    }

    /**
     * 获得蓝牙连接状态
     *
     * @return true为连接状态，false为断开状态
     */
    public boolean isBluetoothConnected() {
        if (services == null || services.isEmpty()) {
            return false;
        }

        for (ServiceEntity service : services) {
            if (service == null) {
                continue;
            }

            if (TextUtils.equals(service.getServiceId(), "bluetoothConnectStatus")) {
                JSONObject json = JsonUtil.parseObject(service.getData());
                if (json == null) {
                    return false;
                }
                String bluetoothConnectStatus = json.getString("bluetoothConnectStatus");
                return TextUtils.equals(bluetoothConnectStatus, "1");
            }
        }

        return false;
    }

    /**
     * Reports only the disable flag; the lock state is not checked here.
     */
    public boolean isDisableOrLock() {
        if (model == null) {
            return false;
        }

        return model.getIsDisable();
    }

    /**
     * 动态设置卡片容器大小
     *
     * @param context    Context上下文
     * @param cardHolder 卡片容器
     * @param heightType 卡片高度
     */
    public static void setContainerHeightByHeightType(Context context, ViewGroup cardHolder, String heightType) {
        if (context == null || cardHolder == null) {
            return;
        }
        if (TextUtils.equals(heightType, "high")) {
            cardHolder.getLayoutParams().height = DensityUtilsBase.dipToPx(context, 96.0f);
        } else if (TextUtils.equals(heightType, "low")) {
            cardHolder.getLayoutParams().height = DensityUtilsBase.dipToPx(context, 64.0f);
        } else if (TextUtils.equals(heightType, "medium")) {
            cardHolder.getLayoutParams().height = DensityUtilsBase.dipToPx(context, 76.0f);
        } else {
            cardHolder.getLayoutParams().height = DensityUtilsBase.dipToPx(context, 88.0f);
        }

    }

    /**
     * 根据最新数据刷新卡片状态和图片、文字等
     */
    public abstract void refreshModel();

    /**
     * Default does nothing; subclasses that support a lock state override it.
     */
    @Override
    public void onLock() {
    }

    /**
     * 卡片销毁回调
     */
    @Override
    public void onDestroyed() {
        Log.info(true, TAG, "onDestroyed");
    }

    @Override
    public void setRelationCallback(BaseCallback<String> relationCallback) {
        this.relationCallback = relationCallback;
        if (model == null) {
            Log.warn(true, TAG, "setRelationCallback mBaseModel == null");
            return;
        }
        notifyDisableAndHideState();
    }

    @Override
    public void onDisable() {
        if (view == null || model == null) {
            Log.warn(true, TAG, "onDisable() mBaseModel == null");
            return;
        }
        if (!model.getIsDisable()) {
            view.setAlpha(1.0f);
        } else {
            view.setAlpha(0.4f);
        }
        notifyRelationState("DISABLE", model.getIsDisable());
    }

    @Override
    public void onHide() {
        notifyRelationState("HIDE", model.getIsHide());
    }

    public final void notifyDisableAndHideState() {
        notifyRelationState("DISABLE", model.getIsDisable());
        notifyRelationState("HIDE", model.getIsHide());
    }

    /**
     * Sends code 0, the state type as the message, and JSON {"cardId":..., "relation":...} as the
     * payload. Nothing is sent while no callback is set.
     */
    public void notifyRelationState(String type, boolean isRelation) {
        if (relationCallback != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cardId", getCardId());
            jsonObject.put("relation", isRelation);
            relationCallback.onResult(0, type, jsonObject.toJSONString());
        }
    }

    /**
     * Subclass hook called first in initState, before listeners are bound.
     */
    public abstract void initViews();

    public abstract void bindListeners();

    @Override
    public View getView() {
        return view;
    }

    /**
     * Base height type for cards that do not override it.
     */
    @Override
    public int getDefaultHeightType() {
        return 1;
    }

    /**
     * Replays the parked command. If nothing was parked, the null callback makes command return at
     * once.
     */
    public void operationDelay() {
        command(operationEntity.command, operationEntity.callback);
    }

    public String getVisibleTag() {
        return visibleTag;
    }

    public DividerView createDividerView() {
        return new DividerView(context);
    }

    /**
     * Builds an LCD item view with the card's UI type, visible tag and device names.
     */
    public DisplayItemView createDisplayItemView() {
        DisplayItemView displayItemView = new LcdDisplayItemView(context);
        displayItemView.setViewType(model.getUiType());
        displayItemView.setVisibleTag(getVisibleTag());
        if (model != null) {
            displayItemView.setDeviceName(model.getDeviceName());
            displayItemView.setDeviceTypeName(model.getDeviceTypeName());
        }
        return displayItemView;
    }

    /**
     * Builds the same item view as createDisplayItemView, using the view model's own context
     * field.
     */
    public DisplayItemView getDisplayItemView(Context context) {
        DisplayItemView displayItemView = new LcdDisplayItemView(this.context);
        displayItemView.setVisibleTag(getVisibleTag());
        displayItemView.setViewType(model.getUiType());
        if (model != null) {
            displayItemView.setDeviceName(model.getDeviceName());
            displayItemView.setDeviceTypeName(model.getDeviceTypeName());
        }
        return displayItemView;
    }
}
