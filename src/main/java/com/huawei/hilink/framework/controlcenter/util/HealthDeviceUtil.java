package com.huawei.hilink.framework.controlcenter.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.WearInfoEntity;
import com.huawei.hilink.framework.controlcenter.data.cache.WearCacheManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.manager.MainHelpManager;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

import unnamed.ResultHandler;
import unnamed.WearDataStore;

/**
 * Device Card health utility
 *
 */
public class HealthDeviceUtil {
    /**
     * The play health util
     */
    private static final String TAG = "PlayHealthUtil";

    /**
     * The custom characteristic manager
     */
    private static final String CHARACTERISTIC_MANAGER = "characteristic.managerIdentifierList";

    /**
     * The custom node manager
     */
    private static final String MANAGER_NODE = "managerNode";

    /**
     * The platform health eco
     */
    private static final String PLATFORM_HEALTH_ECO = "healthEco";

    /**
     * The parameter index offset
     */
    private static final int PARAMETER_INDEX_OFFSET = 1;

    /**
     * The jump uri
     */
    private static final String JUMP_URI = "huaweischeme://healthapp/devicemanagement?";

    /**
     * The jump parameter product id
     */
    private static final String JUMP_PARAMETER_PRODUCT_ID = "ProductID=";

    /**
     * The jump parameter device type
     */
    private static final String JUMP_PARAMETER_DEVICE_TYPE = "&DeviceType=";

    /**
     * The jump parameter sub mac
     */
    private static final String JUMP_PARAMETER_SUB_MAC = "&SubMAC=";

    /**
     * The jump parameter op code
     */
    private static final String JUMP_PARAMETER_OP_CODE = "&Opcode=";

    /**
     * The split length
     */
    private static final int SPLIT_LENGTH = 2;

    /**
     * The huawei health application package name
     */
    public static final String HEALTH_APP_PACKAGE_NAME = "com.huawei.health";

    /**
     * The split char
     */
    private static final String SPLIT_CHAR = "-";

    /**
     * The battery command of the wear data store
     */
    private static final String BATTART_COMMAND = "{\"commandType\":6,\"openOrClose\":1}";

    /**
     * The support version
     */
    private static final long SUPPORT_VERSION = 990057300L;

    /**
     * health support jump result not support to jump
     */
    public static final int START_HEALTH_APP_RESULT_NOT_SUPPORT = 0;

    /**
     * health support jump result show toast text then not to jump
     */
    public static final int START_HEALTH_APP_RESULT_SHOW_TOAST = 1;

    /**
     * health support jump result  suceess to jump
     */
    public static final int START_HEALTH_APP_RESULT_SUCCESS = 2;

    /**
     * wear device connecting status. the open status is opening
     */
    public static final int WEAR_CONNECTING_STATUS = 1;

    /**
     * wear device connect status. the connect success
     */
    public static final int WEAR_CONNECT_STATUS = 2;

    /**
     * wear device disconnect status
     */
    public static final int WEAR_DISCONNECT_STATUS = 3;

    /**
     * wear device connect failed status
     */
    public static final int WEAR_CONNECT_FAILED = 4;

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private HealthDeviceUtil() {

    }

    /**
     * start huawei health app
     *
     * @param cardInfo the card info
     * @param context  the context
     * @return result while start huawei health app
     */
    public static int startHealthApp(HiPlayDeviceCardEntity cardInfo, Context context) {
        // Passes an empty operation type, so the jump URI gets no Opcode parameter.
        return startHealthApp(cardInfo, context, "");
    }

    /**
     * start huawei health app
     *
     * @param cardInfo      the card info
     * @param context       the context
     * @param operationType opCode passed to huawei health
     * @return result while start huawei health app
     */
    private static int startHealthApp(HiPlayDeviceCardEntity cardInfo, Context context, String operationType) {
        // Checks run in a fixed order: card type first (no toast), then install state, then
        // version code. Each failing check returns before any jump. Only a device switch type of 1
        // passes the first check.
        int result;
        if (cardInfo.getDeviceSwitchType() != 1) {
            LogUtil.warn(TAG, "the device is not wearable or weightScale, do not jump");
            result = START_HEALTH_APP_RESULT_NOT_SUPPORT;
            return result;
        }
        if (!PackageUtil.isAppInstalled(context, HEALTH_APP_PACKAGE_NAME)) {
            LogUtil.warn(TAG, "healthVersion not install");
            ToastUtil.showToast(R.string.hiplay_download_huawei_health_toast);
            result = START_HEALTH_APP_RESULT_SHOW_TOAST;
            return result;
        }
        // An installed version below SUPPORT_VERSION gets the same download toast and result as a
        // missing app.
        if (PackageUtil.getAppVersionCode(context, HEALTH_APP_PACKAGE_NAME) < SUPPORT_VERSION) {
            LogUtil.warn(TAG, "healthVersion not support jump");
            ToastUtil.showToast(R.string.hiplay_download_huawei_health_toast);
            result = START_HEALTH_APP_RESULT_SHOW_TOAST;
            return result;
        }
        // SUCCESS means the jump was attempted. jumpToHealth may still return early or fail to
        // find an activity without changing this result.
        String parameter = getParameter(cardInfo);
        jumpToHealth(context, cardInfo, operationType, parameter);
        result = START_HEALTH_APP_RESULT_SUCCESS;
        return result;
    }

    /**
     * disconnect the wear data store
     *
     * @param context the context
     */
    public static void disconnectWearDataStore(Context context) {
        // A null context is logged and ignored; otherwise the data store is unbound.
        if (context == null) {
            LogUtil.warn(TAG, "disconnectWearDataStore context is invalid.");
            return;
        }
        WearDataStore.unbind(context);
    }

    /**
     * get the battery of the wear info entities
     *
     * @param context    the context
     * @param resultCall the result call
     */
    public static void getHealthDeviceBattary(Context context, final BaseCallback<String> resultCall) {
        // Refreshes battery values in WearCacheManager with the fixed battery command. The
        // callback gets 0 after merging, or -1 when the response is not a string or parses to no
        // entries.
        LogUtil.info(TAG, " getHealthDeviceBattary info start... ");
        // A null callback aborts before any command is sent.
        if (resultCall == null) {
            LogUtil.info(TAG, " getHealthDeviceBattary info callback is null");
            return;
        }
        // resultCode is not checked here; only the response type and its parsed content decide the
        // outcome.
        ResultHandler commandCall = (resultCode, response) -> {
            if (!(response instanceof String)) {
                resultCall.onResult(-1, "", "");
                return;
            }
            List<WearInfoEntity> wearInfoEntityList = JsonUtil.parseArray((String) response, WearInfoEntity.class);
            if (wearInfoEntityList == null || wearInfoEntityList.isEmpty()) {
                LogUtil.info(TAG, " getHealthDeviceBattary wearInfoEntityList is null ");
                resultCall.onResult(-1, "", "");
                return;
            }
            for (WearInfoEntity info : wearInfoEntityList) {
                if (info == null) {
                    continue;
                }
                // Entries are keyed by device name. A cached entry keeps its other fields and
                // takes only the new battery value; unknown names are added as parsed.
                WearInfoEntity wearInfoEntity = WearCacheManager.getInstance().get(info.getDeviceName());
                if (wearInfoEntity == null) {
                    WearCacheManager.getInstance().put(info);
                } else {
                    wearInfoEntity.setBatteryValue(info.getBatteryValue());
                    WearCacheManager.getInstance().put(wearInfoEntity);
                }
            }
            // The success callback carries no data; callers read the updated values from the
            // cache.
            resultCall.onResult(0, "", "");
        };
        WearDataStore.sendDeviceCommand(context, BATTART_COMMAND, commandCall);
    }

    /**
     * get Health device status
     *
     * @param context    the context
     * @param callback   the callback
     */
    public static void getHealthDeviceStatus(Context context, final BaseCallback<String> callback) {
        // Replaces the whole wear cache with the current device list and hands the raw JSON to the
        // callback.
        LogUtil.info(TAG, " getHealthDeviceStatus start ");
        if (callback == null) {
            LogUtil.error(TAG, " getHealthDeviceStatus callback is null");
            return;
        }
        WearDataStore.getDeviceList(context, new ResultHandler() {
            @Override
            public void onResult(int resultCode, Object response) {
                LogUtil.info("ResultCallback", " getHealthDeviceStatus resultCode ", resultCode);
                // The cache is cleared before any check, so a failed, non-string or empty answer
                // leaves it empty rather than stale.
                WearCacheManager.getInstance().delete();
                // A non-zero result code is forwarded unchanged, with empty data.
                if (resultCode != 0) {
                    LogUtil.info("ResultCallback", " getHealthDeviceStatus response is null ");
                    callback.onResult(resultCode, "", "");
                    return;
                }
                // A non-string or empty response still reports 0, with empty data.
                if (!(response instanceof String)) {
                    LogUtil.info("ResultCallback", " getHealthDeviceStatus response is error ");
                    callback.onResult(0, "", "");
                    return;
                }
                String health = (String) response;
                List<WearInfoEntity> wearInfoEntityList = JsonUtil.parseArray(health, WearInfoEntity.class);
                if (wearInfoEntityList == null || wearInfoEntityList.isEmpty()) {
                    LogUtil.info("ResultCallback", " getHealthDeviceStatus wearInfoEntityList is null ");
                    callback.onResult(0, "", "");
                    return;
                }
                LogUtil.info("ResultCallback", " getHealthDeviceStatus wearInfoEntityList size = ",
                    wearInfoEntityList.size());
                // Only a non-empty parsed list is cached. The raw JSON string goes out as the
                // third callback argument.
                WearCacheManager.getInstance().set(wearInfoEntityList);
                callback.onResult(0, "", health);
            }
        });
    }

    /**
     * Builds the SubMAC value for the jump URI. The result is empty when the card is null or has
     * no device ID. A non-empty MAC wins over the device name.
     */
    private static String getParameter(HiPlayDeviceCardEntity cardInfo) {
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.getDeviceId())) {
            return "";
        }
        String mac = cardInfo.getMac();
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        String deviceName = cardInfo.getDeviceName();
        if (TextUtils.isEmpty(deviceName)) {
            return "";
        }
        // Uses the last "-" segment of the name: "Band-A1B2" gives "A1B2". String.split drops
        // trailing empty segments, so "Band-" yields one segment and returns "".
        String[] split = deviceName.split(SPLIT_CHAR);
        if (split.length < SPLIT_LENGTH) {
            return "";
        }
        return split[split.length - PARAMETER_INDEX_OFFSET];
    }

    /**
     * get the hilink device service characteristic value
     *
     * @param hiLinkDeviceEntity hilink device entity
     * @param serviceId          serviceId
     * @param propertyName       propertyName
     * @return String value
     */
    public static String getServiceCharacteristicValue(HiLinkDeviceEntity hiLinkDeviceEntity, String serviceId,
        String propertyName) {
        // Returns "" for a null entity, null services, an empty id or property name, or service
        // data that is null or fails to parse.
        String dataValue = "";
        if (hiLinkDeviceEntity == null) {
            return "";
        }
        List<ServiceEntity> services = hiLinkDeviceEntity.getServices();
        if (services == null || TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(propertyName)) {
            return dataValue;
        }
        // only the first service with a matching id is read
        for (ServiceEntity service : services) {
            if (service != null && TextUtils.equals(serviceId, service.getServiceId())) {
                String data = service.getData();
                if (data != null) {
                    JSONObject dataJson = JsonUtil.parseObject(data);
                    if (dataJson != null) {
                        dataValue = JsonUtil.getString(dataJson, propertyName);
                    }
                }
                break;
            }
        }
        return dataValue;
    }

    /**
     * Whether to hide health devices
     *
     * @param hiLinkDeviceEntity the hi link device entity
     * @return the boolean
     */
    public static boolean isHideHealthDevice(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // A null entity is always hidden.
        if (hiLinkDeviceEntity == null) {
            return true;
        }
        // Weight devices that are not Bluetooth devices are always shown, skipping the manager and
        // cache checks.
        boolean isWightDevice = isWightDevice(hiLinkDeviceEntity);
        if (isWightDevice && !BluetoothUtils.isBluetoothDevice(hiLinkDeviceEntity.getProdId(), hiLinkDeviceEntity)) {
            return false;
        }
        // For non-weight devices, an empty manager list or one containing "ANDROID" hides the
        // device. Bluetooth weight devices skip this test.
        String characteristicManager = getServiceCharacteristicValue(hiLinkDeviceEntity, MANAGER_NODE,
            CHARACTERISTIC_MANAGER);
        if (!isWightDevice && (TextUtils.isEmpty(characteristicManager) || characteristicManager
            .contains("ANDROID"))) {
            return true;
        }
        // The device is shown only if the wear cache holds an entry under the same device name. If
        // that entry carries a device ID, the IDs must also match.
        WearInfoEntity wearInfoEntity = WearCacheManager.getInstance().get(hiLinkDeviceEntity.getDeviceName());
        if (wearInfoEntity == null) {
            return true;
        }
        if (!TextUtils.isEmpty(wearInfoEntity.getDeviceId())
            && !TextUtils.equals(hiLinkDeviceEntity.getDeviceId(), wearInfoEntity.getDeviceId())) {
            LogUtil.info(TAG, "isHideHealthDevice:deviceId not match ");
            return true;
        }
        return false;
    }

    /**
     * Whether is sports health device
     *
     * @param hiLinkDeviceEntity the hi link device entity
     * @return is sports health device or not
     */
    public static boolean isSportsHealthDevice(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Device types 06D and 06E match regardless of product. Any other type matches only when
        // the product's MainHelpEntity platform is healthEco.
        if (hiLinkDeviceEntity == null) {
            return false;
        }
        String deviceType = hiLinkDeviceEntity.getDeviceType();
        String prodId = hiLinkDeviceEntity.getProdId();
        if (TextUtils.equals(deviceType, "06D")
            || TextUtils.equals(deviceType, "06E")) {
            return true;
        }
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(prodId);
        return mainHelpEntity != null && TextUtils.equals(PLATFORM_HEALTH_ECO, mainHelpEntity.getPlatform());
    }

    /**
     * Whether is weight device
     *
     * @param hiLinkDeviceEntity the hi link device entity
     * @return is wight device or not
     */
    public static boolean isWightDevice(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Both conditions are required: device type 025 and a product whose MainHelpEntity
        // platform is healthEco.
        if (hiLinkDeviceEntity == null) {
            return false;
        }
        if (!TextUtils.equals(hiLinkDeviceEntity.getDeviceType(), "025")) {
            return false;
        }
        MainHelpEntity mainHelpEntity = MainHelpManager.getInstance().get(hiLinkDeviceEntity.getProdId());
        return mainHelpEntity != null && TextUtils.equals(PLATFORM_HEALTH_ECO, mainHelpEntity.getPlatform());
    }

    /**
     * jump to health
     *
     * @param context       the context
     * @param cardInfo      the card info
     * @param operationType opCode
     * @param subMacFuzzy   sub mac
     */
    private static void jumpToHealth(Context context, HiPlayDeviceCardEntity cardInfo,
        String operationType, String subMacFuzzy) {
        // With a null argument or an empty product ID nothing happens, and the panel is not
        // folded.
        if (context == null || cardInfo == null) {
            LogUtil.warn(TAG, "jumpToHealth params error");
            return;
        }
        String productId = cardInfo.getProductId();
        if (TextUtils.isEmpty(productId)) {
            LogUtil.warn(TAG, "jumpToHealth productId empty");
            return;
        }
        // The panel is folded before the intent is built, so it stays folded even if the start
        // fails.
        ClickUtil.foldPanel(context);
        StringBuilder buf = new StringBuilder();
        buf.append(JUMP_URI);
        buf.append(JUMP_PARAMETER_PRODUCT_ID);
        buf.append(productId);
        buf.append(JUMP_PARAMETER_DEVICE_TYPE);
        buf.append(cardInfo.getDeviceType());
        buf.append(JUMP_PARAMETER_SUB_MAC);
        buf.append(subMacFuzzy);
        if (!TextUtils.isEmpty(operationType)) {
            buf.append(JUMP_PARAMETER_OP_CODE);
            buf.append(operationType);
        }
        Intent oHealthSchemeInent = new Intent(Intent.ACTION_VIEW, Uri.parse(buf.toString()));
        PackageManager pMarket = context.getPackageManager();
        List<ResolveInfo> resolveList = pMarket.queryIntentActivities(oHealthSchemeInent,
            PackageManager.MATCH_DEFAULT_ONLY);
        // The intent is pinned to the health package only when some activity resolves the URI.
        // Otherwise the package stays null, and startActivity throws ActivityNotFoundException,
        // which is logged below.
        oHealthSchemeInent.setPackage(
            (resolveList == null || resolveList.isEmpty()) ? null : HEALTH_APP_PACKAGE_NAME);
        // NEW_TASK is required because the context may not be an Activity.
        oHealthSchemeInent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        LogUtil.info(TAG, "start to jumpToHealth, prodId =", productId, " operationType=", operationType);
        try {
            context.startActivity(oHealthSchemeInent);
        } catch (ActivityNotFoundException exception) {
            LogUtil.error(TAG, "jumpToHealth Activity not found");
        }
    }
}
