/*
 * Base view model for a device card. Construction runs a fixed pipeline: it parses the card into a
 * base model, builds service trust lists from the card's relations, and derives the disable, lock
 * and hide flags. It then calls the four abstract hooks and applies those flags to the view.
 * Commands are queued per service in mOperationList. For devices without a BLE MAC they are sent
 * one service at a time through DeviceMgrOpenApi; for devices with one, they are merged into one
 * JSON payload and written over BLE. Incoming service lists go through updateUiByChange, which
 * refreshes the flags, copies lock targets and may schedule a one-second reload on a main-looper
 * handler.
 */
package com.huawei.hilink.framework.dsl.template.base.viewmodel;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.manager.StateManager;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.Group;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.RelationParser;
import com.huawei.hilink.framework.dsl.parse.ServiceDataFilter;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.view.CardView;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayParseEntity;
import com.huawei.hilink.framework.dsl.utils.ConfigUtils;
import com.huawei.hilink.framework.dsl.utils.DateFormatUtil;
import com.huawei.hilink.framework.kit.inner.AiLifeProxyBleManager;
import com.huawei.hilink.framework.kit.utils.StaticHandler;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.db.store.MainHelpStore;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.NotificationFacade;
import androidx.annotation.Nullable;
import unnamed.ToastUtils;

/**
 * 页面处理器基类
 */
public abstract class BaseViewModel implements ViewModelProduct {

    public static final int MAX_RETRY_COUNT = 15;

    /**
     * 最大数据长度
     */
    public static final int MAX_DATA_LENGTH = 240;

    public static final int STATE_OFF = 0;

    /**
     * Written into the request bundle under KEY_PROT_TYPE by postBleData.
     */
    public static final int PROT_TYPE_BLE = 3;

    /**
     * The four KEY_ bundle constants together form the request Bundle that postBleData hands to
     * modifyDevicePropertyEx.
     */
    public static final String KEY_DEVICE_ID = "deviceId";

    public static final String KEY_CUSTOM_DATA = "customData";

    public static final String KEY_BLE_MAC = "bleMac";

    public static final String KEY_PROT_TYPE = "protType";

    public static final String TAG = BaseViewModel.class.getSimpleName();

    /**
     * Joins a service id and a characteristic id into one flat JSON key in flattenEntry, and is
     * the split pattern in groupAndPostData; as a regex this single slash matches literally.
     */
    public static final String KEY_SEPARATOR = "/";

    /**
     * 0
     */
    public static final int ZERO_VALUE = 0;

    /**
     * 1
     */
    public static final int ONE_VALUE = 1;

    /**
     * 2
     */
    public static final int TWO_VALUE = 2;

    /**
     * 4
     */
    public static final int FOUR_VALUE = 4;

    /**
     * 延时更新
     */
    public static final long DELAY_UPDATE_MILLIS = 1000;

    /**
     * Keys of each per-service JSON object that groupAndPostData posts, giving payloads such as
     * {"sid":"s1","data":{"c1":1}}.
     */
    public static final String KEY_SERVICE_ID = "sid";

    public static final String KEY_DATA = "data";

    /**
     * Static, so one monitor is shared by every instance; it only guards the lazy creation of
     * mHandler in initHandler2.
     */
    public static final Object LOCK = new Object();

    /**
     * 蓝牙mac地址
     */
    public String bleMac;

    /**
     * Receives relation state changes from notifyRelationResult; it can be set after construction,
     * which is why setRelationCallback replays the current flags.
     */
    public BaseCallback<String> mRelationCallback;

    public Context context;

    public View view;

    /**
     * Derived from card by ModelParser in initWithParam; it holds the disable, lock and hide flags
     * and the UI type the rest of the class reads, and most methods log and return when it is
     * null.
     */
    public Card baseModel;

    /**
     * Raw card as passed in; it supplies the card id, name and UI type, and is input to the
     * trust-list filter.
     */
    public Card card;

    public HiLinkDeviceEntity deviceEntity;

    public Relation[] mRelations;

    public Group[] groups;

    /**
     * Created once in initHandler2 on the main looper; until then scheduleDelayUpdate does
     * nothing.
     */
    public BaseViewModelHandler mHandler;

    /**
     * 默认列表为10个服务
     */
    public List<ServiceEntity> uiUpdateTrustList = new ArrayList<>(10);

    /**
     * 默认列表为10个服务
     */
    public List<ServiceEntity> mDisableUpdateTrustList = new ArrayList<>(10);

    /**
     * 默认列表为10个服务
     */
    public List<ServiceEntity> mLockUpdateTrustList = new ArrayList<>(10);

    /**
     * 默认列表为10个服务
     */
    public List<ServiceEntity> mHideUpdateTrustList = new ArrayList<>(10);

    /**
     * 默认列表为10个服务
     */
    public List<ServiceEntity> mLockTargetList = new ArrayList<>(10);

    /**
     * 操作缓存队列
     */
    public LinkedList<HashMap<String, HashMap<String, Object>>> mOperationList = new LinkedList<>();

    /**
     * Derived from bleMac in setBleMac. It decides whether modifyProperty and modifyPropertyList
     * go through DeviceMgrOpenApi or flush the whole queue over BLE, and whether
     * isBlueDeviceBlocked checks the connection.
     */
    public boolean mIsBlueDevice;

    /**
     * 构造器用于获取创建页面时的上下文、视图、卡片以及设备实体类
     *
     * @param context 传入上下文
     * @param view 视图
     * @param card 卡片实体类
     * @param hiLinkDeviceEntity 设备实体类
     * @param relations 卡片间关联关系实体类数组
     */
    public BaseViewModel(
        Context context, View view, Card card, HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations) {
        // 创建页面处理参数类
        ViewModelProduceParam param = new ViewModelProduceParam();
        // Groups are not set on this param, so initWithParam takes whatever groups value the param
        // object holds by default.
        param.setContext(context);
        param.setView(view);
        param.setCard(card);
        param.setHiLinkDeviceEntity(hiLinkDeviceEntity);
        param.setRelations(relations);
        // 初始化参数
        initWithParam(param);
    }

    /**
     * A null param leaves every field at its initial value and skips all hooks, because
     * initWithParam returns at once.
     */
    public BaseViewModel(ViewModelProduceParam param) {
        initWithParam(param);
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void setBleMac(String bleMac) {
        // 设备蓝牙地址
        this.bleMac = bleMac;
        // Any non-empty string marks a BLE device and null or "" clears it; the MAC format itself
        // is not checked.
        mIsBlueDevice = !TextUtils.isEmpty(bleMac);
        Log.info(true, TAG, "mIsBlueDevice = ", mIsBlueDevice);
    }

    /**
     * Final so subclasses cannot reorder the steps. It runs inside the constructors, so the
     * abstract hooks execute before any subclass field initializers; a subclass field with an
     * initializer that a hook assigns is overwritten afterwards.
     */
    public final void initWithParam(ViewModelProduceParam param) {
        // A null param returns before anything is assigned, leaving baseModel null so the later
        // methods log and return.
        if (param == null) {
            return;
        }
        // 获取参数实体类中的内容
        context = param.getContext();
        view = param.getView();
        card = param.getCard();
        deviceEntity = param.getHiLinkDeviceEntity();
        mRelations = param.getRelations();
        // Groups must be read before the trust lists are built, because ServiceDataFilter takes
        // them as input. The steps below keep a fixed order: flags are computed before createView,
        // the handler exists before loadData can schedule a delayed reload, and onDisable runs
        // before onLock so the final alpha reflects both flags.
        groups = param.getGroups();
        // 生成基础模型
        baseModel = ModelParser.createBaseModel(card);
        // 根据解析器生成信任列表
        initUpdateTrustLists();
        // 执行页面创建动作
        createView();
        // 初始化消息处理器
        initHandler2();
        // 执行View绑定动作
        bindEvents();
        // 执行数据加载动作
        loadData();
        // 执行view布局类型设定动作
        setupLayout();
        // 执行view禁用变化动作
        onDisable();
        // 执行view锁定变化动作
        onLock();
        // 若存在锁定目标值，则用信任列表更新控件内容
        if (applyLockTargetValues(uiUpdateTrustList)) {
            // 更新信任列表
            updateUiByChange(uiUpdateTrustList);
        }
        // 执行view显隐变化动作
        onHide();
    }

    /**
     * Builds uiUpdateTrustList from the card, groups and device, then takes the DISABLE, LOCK and
     * HIDE relation lists from RelationParser and evaluates each into baseModel; it must run after
     * baseModel is created, since each update method returns early when it is null.
     */
    private void initUpdateTrustLists() {
        // 创建信任列表
        uiUpdateTrustList = ServiceDataFilter.createTrustServiceList(createTrustList(), card, groups,
            deviceEntity);
        Log.info(true, TAG, "init mUiUpdateTrustList = ", uiUpdateTrustList);
        // 示例化支持信任更新的关联服务列表的关联map
        Map<String, List<ServiceEntity>> map = RelationParser.createRelationUpdateTrustList(
            getCardId(), mRelations, deviceEntity);
        // The map keys match the relation types later passed to getRelationResult and
        // notifyRelationResult; by the Map contract a key absent from the map yields null for that
        // list.
        mDisableUpdateTrustList = map.get("DISABLE");
        mLockUpdateTrustList = map.get("LOCK");
        mHideUpdateTrustList = map.get("HIDE");
        Log.info(true, TAG, "init mDisableUpdateTrustList = ", mDisableUpdateTrustList, " mLockUpdateTrustList = ",
            mLockUpdateTrustList, " mHideUpdateTrustList = ", mHideUpdateTrustList);
        // 更新控制状态

        updateDisableState();
        // Lock is evaluated after disable but independently of it; only the lock update also fills
        // mLockTargetList.
        updateLockState();
        updateHideState();
        if (baseModel != null) {
            Log.info(true, TAG, "init isDisable = ", baseModel.getIsDisable(), " isLock = ",
                baseModel.getIsLock(), " isHide = ", baseModel.getIsHide());
        }
    }

    /**
     * Returns a fresh empty list on each call, so the filter starts from nothing rather than from
     * an earlier trust list.
     */
    private List<ServiceEntity> createTrustList() {
        // 默认列表为10个服务
        return new ArrayList<>(10);
    }

    /**
     * Invoked by the handler for delay message 0. It feeds the device's current services back
     * through updateUiByChange, which can schedule the next delay message, so reloads repeat every
     * second while the delay time stays positive.
     */
    private void reloadServices() {
        if (deviceEntity == null) {
            Log.warn(true, TAG, "mDeviceEntity == null");
            return;
        }
        updateUiByChange(deviceEntity.getServices());
    }

    /**
     * Sets isDisable from this card's DISABLE relations; null is passed as the output list because
     * disable collects no target services.
     */
    private void updateDisableState() {
        if (baseModel == null) {
            Log.warn(true, TAG, "updateIsDisableValue mBaseModel == null");
            return;
        }
        // 更新
        boolean relationResult = RelationParser.getRelationResult(getCardId(), "DISABLE",
            mRelations, mDisableUpdateTrustList, null);
        baseModel.setIsDisable(relationResult);
    }

    /**
     * Follows the same pattern as the other two updates but also collects the matched services as
     * lock targets; mLockTargetList is cleared first, so a false result always leaves it empty.
     */
    private void updateLockState() {
        if (baseModel == null) {
            Log.warn(true, TAG, "updateIsLockValue mBaseModel == null");
            return;
        }
        // 根据关联消息找到的服务实体类
        List<ServiceEntity> serviceList = new ArrayList<>(10);
        boolean relationResult = RelationParser.getRelationResult(getCardId(), "LOCK", mRelations,
            mLockUpdateTrustList, serviceList);
        mLockTargetList.clear();
        if (relationResult) {
            mLockTargetList.addAll(serviceList);
        }
        // A COUNTDOWN_WORKTIME card that has lock targets stays unlocked, and
        // applyLockTargetValues writes the target values into its service list instead. Example: a
        // lock relation matching one service gives relationResult true and one target, and the
        // card ends with isLock false.
        if (TextUtils.equals(baseModel.getUiType(), "COUNTDOWN_WORKTIME") && !mLockTargetList.isEmpty()) {
            Log.info(true, TAG, " COUNTDOWN has value not lock view");
            // 若countdown_worktime有锁定目标值，不执行锁定
            relationResult = false;
        }

        baseModel.setIsLock(relationResult);
    }

    /**
     * Same pattern for HIDE; onHide turns the flag into GONE or VISIBLE.
     */
    private void updateHideState() {
        if (baseModel == null) {
            Log.warn(true, TAG, "updateIsHideValue mBaseModel == null");
            return;
        }
        // 更新
        boolean relationResult = RelationParser.getRelationResult(getCardId(), "HIDE", mRelations,
            mHideUpdateTrustList, null);

        baseModel.setIsHide(relationResult);
    }

    /**
     * The null check under LOCK keeps the first handler on repeated calls; binding it to the main
     * looper makes delayed reloads run on the UI thread.
     */
    public final void initHandler2() {
        synchronized (LOCK) {
            if (mHandler == null) {
                Log.info(true, TAG, "initHandler()");
                // 创建Handler
                mHandler = new BaseViewModelHandler(this, Looper.getMainLooper());
            }
        }
    }

    /**
     * Merges every queued service map into one flat JSON object keyed "service/characteristic" and
     * sends it in one BLE write. It returns false only when nothing is queued, and true means the
     * data was handed off, not acknowledged. The queue is not cleared here; loadCommands clears it
     * before the next command.
     */
    private boolean flushOperations() {
        if (mOperationList.isEmpty()) {
            return false;
        }
        JSONObject jsonObject = new JSONObject();
        // Null queue elements are skipped; each element holds one service, and addOperation
        // already merges characteristics of the same service into one element.
        for (HashMap<String, HashMap<String, Object>> bigMap : mOperationList) {
            if (bigMap == null) {
                continue;
            }
            for (Iterator<Map.Entry<String, HashMap<String, Object>>> iterator = bigMap.entrySet().iterator();
                 iterator.hasNext(); ) {
                // 合并数据
                flattenEntry(jsonObject, iterator);
            }
        }
        // 发送数据
        String congealData = jsonObject.toJSONString();
        // When the ConfigUtils check on the product id passes, the flat JSON is regrouped per
        // service and each group is posted separately. Otherwise the whole JSON is written as an
        // uppercase hex string to the given service and characteristic UUIDs.
        if (ConfigUtils.isHiLinkBleRegisterDevice(getProductId())) {
            // 合并后
            groupAndPostData(bleMac, congealData);
        } else {
            // 透传服务UUID
            String serviceUUID = "15f1f000-a277-43fc-a484-dd39ef8a9100";
            // 透传写特征UUID
            String characterUUID = "15f1f001-a277-43fc-a484-dd39ef8a9100";
            NotificationFacade.getInstance().updateStatus(bleMac, serviceUUID, characterUUID, toHexString(congealData));
        }
        return true;
    }

    /**
     * Uses message what 0 as the single delay-update token. True posts it after
     * DELAY_UPDATE_MILLIS only when none is pending, so bursts of updates do not stack messages;
     * false cancels any pending one.
     */
    private void scheduleDelayUpdate(boolean doUpdate) {
        // 处理器未初始化时不处理
        if (mHandler == null) {
            return;
        }
        if (doUpdate) {
            if (mHandler.hasMessages(0)) {
                // 当前消息已发送
                return;
            }
            // 发送延时刷新消息
            mHandler.sendEmptyMessageDelayed(0, DELAY_UPDATE_MILLIS);
        } else {
            mHandler.removeMessages(0);
        }
    }

    /**
     * Acts only when both the card's trust list and the incoming services contain the
     * "delay"/"delay" entry that ServiceDataParser checks; a positive delay time from
     * DateFormatUtil keeps the reload scheduled, while zero or less cancels it.
     */
    private void checkDelayUpdate(List<ServiceEntity> serviceEntities) {
        if (!ServiceDataParser.isContainsCharacter(uiUpdateTrustList, "delay", "delay")) {
            return;
        }
        if (!ServiceDataParser.isContainsCharacter(serviceEntities, "delay", "delay")) {
            return;
        }
        scheduleDelayUpdate(DateFormatUtil.getHilinkDelayTime(serviceEntities) > 0);
    }

    // 将字符串按UTF-8编码转为大写十六进制字符串
    private String toHexString(String data) {
        // Null or empty input is returned unchanged, so null stays null rather than becoming "".
        if (TextUtils.isEmpty(data)) {
            return data;
        }
        char[] hexCharArray = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder();
        byte[] byteData = data.getBytes(StandardCharsets.UTF_8);
        // Each UTF-8 byte yields two digits, high nibble first. Example: "A1" is bytes 0x41 0x31,
        // giving "4131"; a negative byte such as 0xC3 is sign-extended to int, but masking with
        // 0xF0 keeps 0xC0, which shifts to 12 and yields "C3".
        for (int i = 0; i < byteData.length; i++) {
            int bt = (byteData[i] & 0xF0) >> FOUR_VALUE;
            if (bt < hexCharArray.length) {
                sb.append(hexCharArray[bt]);
            }
            bt = byteData[i] & 0x0F;
            if (bt < hexCharArray.length) {
                sb.append(hexCharArray[bt]);
            }
        }
        return sb.toString().trim();
    }

    /**
     * Advances the caller's iterator by one entry and writes each characteristic of that service
     * as a flat key. Example: entry s1 -> {c1:1, c2:2} adds "s1/c1":1 and "s1/c2":2 to the result.
     * The caller must check hasNext first, since next() is called unconditionally.
     */
    public final void flattenEntry(JSONObject resullt, Iterator<Map.Entry<String, HashMap<String, Object>>> iterator) {
        Map.Entry<String, HashMap<String, Object>> entry = iterator.next();
        // 判断当前entry是否为空
        if (entry == null) {
            return;
        }
        // 获取当前entry的key
        String sid = entry.getKey();
        HashMap<String, Object> object = entry.getValue();
        if (object == null) {
            return;
        }
        // A null sub-entry ends the copy of this service's characteristics rather than skipping
        // one item.
        for (Map.Entry<String, Object> subEntry : object.entrySet()) {
            if (subEntry == null) {
                return;
            }
            String characterId = subEntry.getKey();
            Object value = subEntry.getValue();
            resullt.put(sid + KEY_SEPARATOR + characterId, value);
        }
    }

    /**
     * Reverses flattenEntry: each "service/characteristic" key of the parsed JSON is split and
     * regrouped under its service, then one {"sid","data"} object is posted per service. Example:
     * {"s1/c1":1,"s1/c2":2,"s2/c1":3} gives two posts, sid s1 with data {c1:1,c2:2} and sid s2
     * with data {c1:3}.
     */
    public final void groupAndPostData(String mac, String data) {
        JSONObject object = JsonUtil.parseObject(data);
        HashMap<String, HashMap<String, Object>> group = new HashMap<>();
        for (Object rawEntry : object.entrySet()) {
            if (!(rawEntry instanceof Map.Entry)) {
                continue;
            }
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) rawEntry;
            if (entry.getKey() == null) {
                continue;
            }
            // 按"/"分割
            String[] key = String.valueOf(entry.getKey()).split(KEY_SEPARATOR);
            // Keys without a separator are dropped. For a key with more than one separator only
            // the first two parts are used, so "a/b/c" files its value under service a,
            // characteristic b.
            if (key.length < TWO_VALUE) {
                continue;
            }
            HashMap<String, Object> temp;
            // Reuses the map already gathered for this service so its characteristics accumulate;
            // a null map stored for a service stops the method before anything is posted.
            if (group.containsKey(key[ZERO_VALUE])) {
                temp = group.get(key[ZERO_VALUE]);
                if (temp == null) {
                    return;
                }
            } else {
                temp = new HashMap<>();
            }
            // 写入 key:characteristicId ,value:参数值
            temp.put(key[ONE_VALUE], entry.getValue());
            // 写入 key:serviceId ,value
            group.put(key[ZERO_VALUE], temp);
        }
        // Posting order follows HashMap iteration, so services go out in no fixed order; each is
        // sent through postBleData with the same MAC.
        for (Map.Entry<String, HashMap<String, Object>> entry : group.entrySet()) {
            JSONObject jsonObject = new JSONObject();
            // key:serviceId
            jsonObject.put(KEY_SERVICE_ID, entry.getKey());
            // value
            jsonObject.put(KEY_DATA, entry.getValue());
            postBleData(mac, jsonObject.toJSONString());
        }
    }

    /**
     * 判断设备是否蓝牙设备且蓝牙断开：为true，需定义为离线设备
     *
     * @return result true是，false不是
     */
    public boolean isBlueDeviceBlocked() {
        // 判断设备是否为蓝牙设备且蓝牙断开
        if (mIsBlueDevice && !isBluetoothConnected()) {
            // Reached only for a BLE device whose bluetoothConnectStatus is not "1"; devices
            // without a MAC always get false.
            Log.warn(true, TAG, "isBlueDeviceBlock()");
            return true;
        }
        return false;
    }

    /**
     * 调用蓝牙发送数据
     *
     * @param postData 蓝牙mac地址
     * @param data 透传数据
     */
    public final void postBleData(String postData, String data) {
        // The first parameter is the value stored under KEY_BLE_MAC; it is logged through
        // fuzzyData.
        Log.info(true, TAG, "postData start:", CommonLibUtil.fuzzyData(postData));
        // Both the device id and the MAC must be non-empty; otherwise nothing is sent and the
        // failure is only logged.
        if (TextUtils.isEmpty(getDeviceId()) || TextUtils.isEmpty(postData)) {
            Log.error(true, TAG, "postData params key error");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEVICE_ID, this.getDeviceId());
        bundle.putString(KEY_CUSTOM_DATA, data);
        bundle.putString(KEY_BLE_MAC, postData);
        bundle.putInt(KEY_PROT_TYPE, PROT_TYPE_BLE);
        // The proxy's result code is only logged; no caller callback learns the outcome.
        AiLifeProxyBleManager.getInstance().modifyDevicePropertyEx(this.getDeviceId(), bundle,
            new com.huawei.hilink.framework.kit.callback.BaseCallback<Object>() {
                @Override
                public void onResult(int code, String msg, Object obj) {
                    Log.info(true, getTag(), "postData :", CommonLibUtil.fuzzyData(getDeviceId()),
                        "code:", code);
                }
            });
    }

    /**
     * 判断蓝牙设备是否连接
     *
     * @return result 布尔值
     */
    public boolean isBluetoothConnected() {
        // Reads the connection state from the trust list rather than querying Bluetooth: only the
        // first bluetoothConnectStatus service is examined, and its "bluetoothConnectStatus" field
        // must equal "1". Example: data {"bluetoothConnectStatus":"1"} gives true, while "0" or
        // unparsable data gives false.
        if (uiUpdateTrustList == null || uiUpdateTrustList.isEmpty()) {
            return false;
        }
        // 遍历
        for (ServiceEntity entity : uiUpdateTrustList) {
            if (Objects.isNull(entity) || !TextUtils.equals("bluetoothConnectStatus",
                entity.getServiceId())) {
                continue;
            }
            JSONObject json = JsonUtil.parseObject(entity.getData());
            if (Objects.isNull(json)) {
                return false;
            }
            return TextUtils.equals(JsonUtil.getString(json, "bluetoothConnectStatus"), "1");
        }
        return false;
    }

    /**
     * 判断设备是否接受控制，当网络异常、设备被禁用、设备被锁定、正在控制时有其中一个条件拒绝时即拒绝操作
     *
     * @return result true表示可以操作，false表示不能进行操作
     */
    public boolean isControlEnable() {
        // Checks stop at the first refusal, in this order: a missing model, then a disabled or
        // locked card (neither shows a toast), then no network (toast via -3), then a command
        // already in progress (toast via -41).
        Log.info(TAG, "isControlEnable()");
        // 判断卡片是否为空
        if (baseModel == null) {
            Log.info(TAG, "isControlEnable() mBaseModel == null");
            return false;
        }
        // 获取卡片disable属性
        if (baseModel.getIsDisable() || baseModel.getIsLock()) {
            // 控制按钮不可用
            Log.warn(true, TAG, "getIsDisable = ", baseModel.getIsDisable()
                , " getIsLock = ", baseModel.getIsLock());
            return false;
        }
        // 获取网络是否可用状态
        boolean isNotAvailable = NetworkUtil.isNetworkAvailable();
        // isNotAvailable holds the value of isNetworkAvailable, so true means the network is up
        // and the branch below handles the offline case.
        Log.info(TAG, "BaseViewModel isNetworkAvailable = ", isNotAvailable);
        if (!isNotAvailable) {
            // 调用处理错误
            handleErrorCode(-3);
            return false;
        }
        if (StateManager.getInstance().getIsControlling()) {
            Log.warn(TAG, "BaseViewModel isControlling");
            handleErrorCode(-41);
            return false;
        }
        return true;
    }

    /**
     * 处理异常错误码
     *
     * @param errorCode 错误码
     */
    public void handleErrorCode(int errorCode) {
        // Maps result codes to toasts on context. -2, 406, 408, 101 and 102 share the time-out
        // message, 0 only logs, and any code not listed shows the generic failure string.
        Log.info(true, TAG, " errorCode = ", errorCode);
        // 根据不同的错误码做不同的处理
        switch (errorCode) {
            case -2:
            case 406:
            case 408:
            case 101:
            case 102:
                Log.info(TAG, " COMMON_TIMEOUT");
                ToastUtils.showToastRes(context, R.string.hilinksvc_hw_common_device_modify_location_time_out_tip);
                break;
            case 500000500:
                Log.info(TAG, " MSG_HILINK_MQTT_DEVICE_OFFLINE");
                ToastUtils.showToastRes(context, R.string.hilinksvc_device_is_offline);
                break;
            case -42:
                // 设备正在升级
                Log.info(TAG, " DEVICE_IS_UPGRADING");
                ToastUtils.showToastRes(context, R.string.hilinksvc_device_is_upgrading);
                break;
            case -41:
                Log.info(TAG, " DEVICE_IS_CONTROLLING");
                ToastUtils.showToastRes(context, R.string.hilinksvc_device_is_controlling);
                break;
            case -3:
                Log.info(TAG, " COMMON_NO_NETWORK");
                ToastUtils.showToastRes(context, R.string.hilinksvc_net_error);
                break;
            case 0:
                Log.info(TAG, " COMMON_SUCCESS");
                break;
            default:
                Log.info(TAG, " default fail");
                ToastUtils.showToastRes(context, R.string.hilinksvc_msg_cloud_login_fail);
                break;
        }
    }

    /***
     * 创建传输数据对象，并加入队列等待发送
     *
     * @param commandModel 命令实体类列表
     * @param callback 命令传输结果回调
     */
    public void command(CommandModel commandModel, BaseCallback<Object> callback) {
        // Validates the inputs, claims the shared controlling flag, then replaces the queue with
        // these commands before sending. A null callback returns silently without sending, since
        // every later result is reported through it.
        Log.info(true, BaseViewModel.TAG, "command() commandModel = ", commandModel);
        if (callback == null) {
            return;
        }
        // 判断空
        if (deviceEntity == null || commandModel == null) {
            Log.warn(BaseViewModel.TAG, "mDeviceEntity == null || commandModel == null");
            callback.onResult(-1, "", new Object());
            return;
        }
        // 获取数组为传入实体类中的数组
        CommandModel.Command[] commands = commandModel.getCommands();
        // A null or empty command array is answered with -1 before the controlling flag is
        // touched.
        if (commands == null || commands.length == 0) {
            callback.onResult(-1, "", new Object());
            return;
        }
        // 判断正在控制
        if (StateManager.getInstance().getIsControlling()) {
            // A second command while one is in progress is rejected with -41, the same code
            // isControlEnable turns into the controlling toast.
            Log.warn(BaseViewModel.TAG, "onOperation isControlling");
            callback.onResult(-41, "", new Object());
            return;
        }
        // 正在控制置成true
        StateManager.getInstance().setIsControlling(true);
        // 穿插进队列
        loadCommands(commands);
        // 执行缓存队列
        executeOperations(callback);
    }

    /**
     * 批量加载队列方法
     *
     * @param commands 命令实体类的数组
     */
    public final void loadCommands(CommandModel.Command[] commands) {
        // 清除
        mOperationList.clear();
        // Null commands are skipped. Commands for the same service merge into one queue element
        // through addOperation, which keeps the order in which each service first appears.
        for (CommandModel.Command command : commands) {
            if (command == null) {
                continue;
            }
            addOperation(command.getServiceId(), command.getCharacterId(), command.getValue());
        }
    }

    /**
     * Entries with an empty service or characteristic id are ignored. Example: (s1,c1,1),
     * (s1,c2,2), (s2,c1,3) builds [{s1:{c1:1,c2:2}}, {s2:{c1:3}}], and a repeated characteristic
     * for the same service keeps the last value.
     */
    public final void addOperation(String serviceId, String characterId, Object value) {
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characterId)) {
            return;
        }
        // 查找
        HashMap<String, Object> operationObject = findOperation(serviceId);
        // findOperation returns a new empty map when the service is not queued, while a queued
        // service's map is created holding one value, so isEmpty separates the two cases.
        if (operationObject.isEmpty()) {
            HashMap<String, Object> object = new HashMap<>(10);
            object.put(characterId, value);
            HashMap<String, HashMap<String, Object>> small = new HashMap<>(10);
            small.put(serviceId, object);
            mOperationList.add(small);
        } else {
            operationObject.put(characterId, value);
        }
    }

    /**
     * Scans the queue in order and returns the live map of the first element holding this service,
     * so callers that modify it change the queued operation directly.
     */
    public final HashMap<String, Object> findOperation(String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return new HashMap<>(0);
        }
        for (HashMap<String, HashMap<String, Object>> bigMap : mOperationList) {
            if (bigMap == null) {
                continue;
            }
            // 获取bigMap中key为serviceId的Object
            HashMap<String, Object> object = bigMap.get(serviceId);
            if (object != null) {
                return object;
            }
        }
        return new HashMap<>(0);
    }

    /**
     * 将缓存队列信息发送给云端
     *
     * @param callback 数据回调对象
     */
    public final void executeOperations(final BaseCallback<Object> callback) {
        // Sends the head of the queue. With one element the result goes straight to the caller;
        // with more, sendDeviceProperty removes the head on success and calls back here, draining
        // one service per request. Example: services A, B, C send A, then B, then C through
        // modifyProperty, and the caller hears one final code or the first failure.
        Log.info(true, TAG, "mOperationList.size() = ", mOperationList.size(), " mOperations = ", mOperationList);
        // An empty queue, such as when every command had an empty id, reports 0 to the caller
        // without sending anything.
        if (mOperationList.isEmpty()) {
            Log.warn(true, TAG, "mOperationList.isEmpty()");
            callback.onResult(0, "", new Object());
            return;
        }
        // 设备实体类为空
        if (deviceEntity == null) {
            Log.warn(TAG, "mDeviceEntity is null");
            callback.onResult(-1, "", new Object());
            return;
        }
        // 获取Iterator循环器
        Iterator<Map.Entry<String, HashMap<String, Object>>> iterator = mOperationList.getFirst().entrySet().iterator();
        // Only the first entry of the head map is read; addOperation stores single-entry maps, so
        // that entry is the whole element.
        if (mOperationList.size() == 1) {
            if (iterator.hasNext()) {
                Map.Entry<String, HashMap<String, Object>> next = iterator.next();
                if (next == null) {
                    Log.warn(TAG, "next == null");
                    return;
                }
                modifyProperty(deviceEntity.getDeviceId(), next.getKey(), next.getValue(), callback);
            }
        } else {
            if (iterator.hasNext()) {
                Map.Entry<String, HashMap<String, Object>> next = iterator.next();
                if (next == null) {
                    Log.warn(TAG, "next == null");
                    return;
                }
                modifyPropertyList(deviceEntity.getDeviceId(), next.getKey(), next.getValue(), callback);
            }
        }
    }

    /**
     * 发送修改参数的请求
     *
     * @param deviceId 设备Id
     * @param serviceId 服务Id
     * @param characterArray 参数
     * @param callback 数据回调对象
     */
    public final void modifyProperty(String deviceId, String serviceId, HashMap<String, Object> characterArray,
        final BaseCallback<Object> callback) {
        // 判断是否蓝牙连接设备
        if (!mIsBlueDevice) {
            // Devices without a BLE MAC pass the characteristics to DeviceMgrOpenApi with the
            // caller's callback. BLE devices ignore the chosen service and flush the whole queue
            // in one write, answering 0 if anything was queued and -1 otherwise.
            DeviceMgrOpenApi.modifyDeviceProperty(deviceId, serviceId, characterArray, callback);
        } else {
            Log.info(TAG, "modifyDeviceProperty() blue");
            boolean isPostDataSuccess = flushOperations();
            Log.info(true, TAG, "isPostDataSuccess = ", isPostDataSuccess);
            callback.onResult(isPostDataSuccess ? 0 : -1, "",
                new Object());
        }
    }

    /**
     * 发送修改参数的请求
     *
     * @param deviceId 设备Id
     * @param serviceId 服务Id
     * @param characterArray 参数数组
     * @param callback 数据回调对象
     */
    public final void modifyPropertyList(final String deviceId, final String serviceId,
        final HashMap<String, Object> characterArray, final BaseCallback<Object> callback) {
        // 判断是否蓝牙连接设备
        if (!mIsBlueDevice) {
            // For BLE devices this branch also flushes every queued service at once, so no chain
            // of per-service requests happens.
            sendDeviceProperty(deviceId, serviceId, characterArray, callback);
        } else {
            Log.info(TAG, "modifyDevicePropertyList() blue");
            boolean isPostDataSuccess = flushOperations();
            Log.info(true, TAG, "isPostDataSuccess = ", isPostDataSuccess);
            callback.onResult(isPostDataSuccess ? 0 : -1, "",
                new Object());
        }
    }

    /**
     * 发送修改属性的请求，成功后继续执行队列中的下一项
     *
     * @param deviceId 设备Id
     * @param serviceId 服务Id
     * @param characterArray 参数
     * @param callback 数据回调对象
     */
    public final void sendDeviceProperty(final String deviceId, final String serviceId,
        final HashMap<String, Object> characterArray, BaseCallback<Object> callback) {
        final BaseCallback<Object> baseCallback = callback;

        // The wrapper continues with the next queued service on code 0 and otherwise hands the
        // code, data and extra to the caller unchanged, leaving the remaining services unsent.
        DeviceMgrOpenApi.modifyDeviceProperty(deviceId, serviceId, characterArray, new BaseCallback<Object>() {
            @Override
            public void onResult(final int code, String data, @Nullable Object extra) {
                Log.info(true, getTag(), "onOperation errorCode = ", code);
                if (code == 0) {
                    // 移除头部数据
                    mOperationList.removeFirst();
                    // 执行操作
                    executeOperations(baseCallback);
                } else {
                    // 更新回调错误码
                    baseCallback.onResult(code, data, extra);
                }
            }
        });
    }

    /**
     * 当UI隐藏时调用此接口
     */
    @Override
    public void onHide() {
        // A hidden card is set GONE, so it takes no layout space; the flag is also forwarded to
        // any relation callback.
        if (view == null || baseModel == null) {
            Log.warn(true, TAG, "onHide() mBaseModel == null");
            return;
        }
        // 根据卡片实体类IsHide属性来隐藏或显示View
        view.setVisibility(baseModel.getIsHide() ? View.GONE : View.VISIBLE);

        // 更新关系处理结果
        notifyRelationResult("HIDE", baseModel.getIsHide());
    }

    /**
     * Alpha is 0.4 when either lock or disable is set, so a locked or disabled card stays dimmed
     * whichever of the two ran last.
     */
    @Override
    public void onLock() {
        if (view == null || baseModel == null) {
            Log.warn(true, TAG, "onLock() dsl mBaseModel == null");
            return;
        }
        // 根据实体类IsLock属性控制透明度
        view.setAlpha(baseModel.getIsLock() || baseModel.getIsDisable() ? 0.4f : 1.0f);

        // 更新关系处理结果
        notifyRelationResult("LOCK", baseModel.getIsLock());
    }

    /**
     * 当UI禁用消息传递时调用此接口
     */
    @Override
    public void onDisable() {
        // Looks only at the disable flag; in initWithParam onLock runs after this, so the combined
        // alpha is what remains there.
        if (view == null || baseModel == null) {
            Log.warn(true, TAG, "onDisable() dsl mBaseModel == null");
            return;
        }
        // 根据实体类IsDisable属性控制透明度
        view.setAlpha(baseModel.getIsDisable() ? 0.4f : 1.0f);

        // 更新关系处理结果
        notifyRelationResult("DISABLE", baseModel.getIsDisable());
    }

    /**
     * 传入需要被更新的实体类
     *
     * @param deviceEntity 需要更新的实体类
     */
    @Override
    public void updateUiByChange(HiLinkDeviceEntity deviceEntity) {
        // Stores the new device entity so getDeviceId, getServices and the delayed reload use it,
        // then handles its service list.
        if (deviceEntity == null) {
            Log.warn(true, TAG, "deviceEntity == null");
            return;
        }
        this.deviceEntity = deviceEntity;
        updateUiByChange(deviceEntity.getServices());
    }

    /**
     * 当服务参数发生变化时调用此通用接口
     *
     * @param serviceList 服务列表
     */
    @Override
    public void updateUiByChange(List<ServiceEntity> serviceList) {
        // Each relation group is re-evaluated only when the incoming services touch that group's
        // trust list, and its stored values are updated first so getRelationResult sees the new
        // data. Disable, lock and hide are handled in that order, and each pushes its view change
        // and relation notification.
        if (baseModel == null) {
            Log.warn(true, TAG, "updateUiByChange mBaseModel == null");
            return;
        }
        Log.info(true, TAG, "updateUiByChange() serviceEntities = ", serviceList);
        // 物连网禁用
        if (ServiceDataParser.isContainsCharacters(mDisableUpdateTrustList, serviceList)) {
            // 更新参数值
            ServiceDataParser.updateServicesValue(mDisableUpdateTrustList, serviceList);
            // 执行更新
            updateDisableState();
            onDisable();
        }
        // 物连网锁定，更新参数值
        if (ServiceDataParser.isContainsCharacters(mLockUpdateTrustList, serviceList)) {
            ServiceDataParser.updateServicesValue(mLockUpdateTrustList, serviceList);
            // 执行更新
            updateLockState();
            onLock();
        }
        // 物连网显隐，更新参数值
        if (ServiceDataParser.isContainsCharacters(mHideUpdateTrustList, serviceList)) {
            ServiceDataParser.updateServicesValue(mHideUpdateTrustList, serviceList);
            // 执行更新
            updateHideState();
            onHide();
        }
        // 将锁定目标值更新到服务列表中
        applyLockTargetValues(serviceList);
        // 检查是否需要延时更新
        checkDelayUpdate(serviceList);
    }

    /**
     * Applies only to COUNTDOWN_WORKTIME cards that have lock targets: it copies the target values
     * into the given list and returns true. In initWithParam a true result triggers one extra UI
     * update with the trust list.
     */
    public final boolean applyLockTargetValues(List<ServiceEntity> serviceList) {
        if (baseModel == null) {
            Log.warn(true, TAG, " checkLockTargetValue() mBaseModel == null");
            return false;
        }
        if (mLockTargetList.isEmpty()) {
            return false;
        }
        if (!TextUtils.equals(baseModel.getUiType(), "COUNTDOWN_WORKTIME")) {
            return false;
        }
        // 将锁定目标值更新到呈现服务列表中
        ServiceDataParser.updateServices(serviceList, mLockTargetList);
        Log.info(true, TAG, " checkLockTargetValue return true");
        return true;
    }

    /**
     * 设置关联的回调
     *
     * @param callback 传入的回调
     */
    @Override
    public void setRelationCallback(BaseCallback<String> callback) {
        // Replays the current disable, lock and hide flags at once, so a callback attached after
        // construction still receives the states computed in initWithParam.
        mRelationCallback = callback;
        if (baseModel == null) {
            Log.warn(true, TAG, "setRelationCallback mBaseModel == null");
            return;
        }
        notifyRelationResult("DISABLE", baseModel.getIsDisable());
        notifyRelationResult("LOCK", baseModel.getIsLock());
        notifyRelationResult("HIDE", baseModel.getIsHide());

    }

    /**
     * 通知关联关系处理结果
     *
     * @param type 关联关系类型
     * @param result 处理结果
     */
    public final void notifyRelationResult(String type, boolean result) {
        // Each notification reports code 0, the relation type as the message, and a JSON string
        // such as {"cardId":"c1","relation":true}; without a callback it does nothing.
        if (mRelationCallback != null) {
            JSONObject jObject = new JSONObject();
            jObject.put("cardId", getCardId());
            jObject.put("relation", result);
            mRelationCallback.onResult(0, type, jObject.toJSONString());
        }
    }

    /**
     * 重新布局
     */
    public void refreshLayout() {
        // Only a CardView can be re-laid out from the base model; other views are left as they
        // are.
        if (view instanceof CardView) {
            ((CardView) view).updateLayout(baseModel);
        }
    }

    /**
     * 获取卡片ID
     *
     * @return cardId
     */
    public String getCardId() {
        // Without a card the id is empty, and that empty id is what the relation parser and
        // notifications then receive.
        if (card != null) {
            return card.getCardId();
        }
        return "";
    }

    /**
     * 获取设备ID
     *
     * @return deviceId
     */
    public String getDeviceId() {
        // Empty when no device entity is set, in which case postBleData refuses to send.
        if (deviceEntity != null) {
            return deviceEntity.getDeviceId();
        }
        return "";
    }

    /**
     * 获取ProductId
     *
     * @return productId
     */
    public String getProductId() {
        // Empty without a device entity; flushOperations passes this value to the ConfigUtils
        // check.
        if (deviceEntity != null) {
            return deviceEntity.getProdId();
        }
        return "";
    }

    /**
     * 获取设备实体类的服务列表
     *
     * @return serviceEntities
     */
    public List<ServiceEntity> getServices() {
        // Falls back to a new empty list rather than null, so callers can iterate without a check.
        if (deviceEntity != null) {
            return deviceEntity.getServices();
        }
        // 默认列表为10个服务
        return new ArrayList<>(10);
    }

    /**
     * 处理延时刷新消息的Handler
     */
    public static class BaseViewModelHandler extends StaticHandler<BaseViewModel> {
        /**
         * The StaticHandler base holds the view model and hands it to handleMessage. Only what 0,
         * posted by scheduleDelayUpdate, is acted on; other messages are ignored.
         */
        public BaseViewModelHandler(BaseViewModel object, Looper looper) {
            super(object, looper);
        }

        @Override
        public void handleMessage(BaseViewModel object, Message msg) {
            if (object == null || msg == null) {
                Log.error(true, BaseViewModel.getTag(), "object or msg is null !");
                return;
            }
            if (msg.what == 0) {
                Log.info(true, BaseViewModel.getTag(), "MSG_DELAY_UPDATE");
                object.reloadServices();
            }
        }
    }

    /**
     * 创建显示解析实体类
     *
     * @param valueName 字段名称
     * @return DisplayParseEntity 显示实体类
     */
    public DisplayParseEntity createDisplayParseEntity(String valueName) {
        // When the device has no nickname, the device name falls back to the help-store entry for
        // the product id, and to an empty string when neither exists. Card fields default to empty
        // strings when card is null.
        DisplayParseEntity entity = new DisplayParseEntity();
        String deviceNickName = deviceEntity != null ? deviceEntity.getDeviceName() : "";
        // 判断昵称是否为空
        if (TextUtils.isEmpty(deviceNickName)) {
            String prodId = deviceEntity != null ? deviceEntity.getProdId() : "";
            MainHelpEntity mainHelpEntity = MainHelpStore.getInstance().get(prodId);
            if (mainHelpEntity != null) {
                deviceNickName = mainHelpEntity.getDeviceNameSpreading();
            } else {
                deviceNickName = "";
            }
        }
        String cardName = card != null ? card.getName() : "";
        String cardUiType = card != null ? card.getUiType() : "";
        entity.setDeviceName(deviceNickName);
        entity.setCardName(cardName);
        entity.setCardUiType(cardUiType);
        entity.setInlineValue(valueName);
        return entity;
    }

    /**
     * 创建view
     */
    public abstract void createView();

    /**
     * 绑定事件
     */
    public abstract void bindEvents();

    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 设定布局
     */
    public abstract void setupLayout();
}
