/*
 * Drives the registration of a Bluetooth LE device during device adding, combining a negotiation
 * with the device over BLE and calls to the cloud. startRegister queries the device version with a
 * one-byte random length, and notifyStep turns the reported version into a protocol type for the
 * inherited startSpekeNegotiate. When device info JSON arrives in onDeviceInfoQueried, it is
 * stored in the inherited advBleInfo field. handleDeviceId then picks one of two paths: the
 * challenge path (cloud challenge, device revoke info and signature, cloud revoke request) or
 * proxy registration with retries. Each failure in this class is reported as an empty message on
 * the inherited handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.deviceadd.BleAdvDeviceInfoEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.FuzzLogUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceAddBleEntity;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceBindEntity;
import com.huawei.iotplatform.appcommon.deviceadd.entity.BleDeviceRegisterCallbackEntity;

public class BleDeviceRegisterPresenter extends BleDeviceAdder {
    public static final String TAG = BleDeviceRegisterPresenter.class.getSimpleName() + "-da-reg-advBle";

    /**
     * Product id whose registration entity is forced to the SPEKE protocol type when the device
     * reports any other type; see buildDeviceAddEntity.
     */
    public static final String SPECIAL_PRODUCT_ID = "X0A4";

    /**
     * Starting retry budget for proxy registration: counts 3, 2, 1 and 0 each make an attempt, so
     * up to four attempts run before failure is reported.
     */
    public static final int RETRY_COUNT3 = 3;

    public static final int PROTOCOL_TYPE_SPEKE = 4;

    /**
     * Creates the add-device manager for this context and keeps the bind entity in the shared
     * field as well as passing it to the base class.
     */
    public BleDeviceRegisterPresenter(Context context, DeviceBindEntity deviceBindEntity) {
        super(context, deviceBindEntity);
        bleConnectManager = AddDeviceManager.createAddDeviceManager(context);
        this.deviceBindEntity = deviceBindEntity;
    }

    /**
     * All three static accessors return the same inherited handler, so messages sent through any
     * of them land in one queue.
     */
    public static Handler getHandler(BleDeviceRegisterPresenter presenter) {
        return presenter.handler;
    }

    public static Handler getCallbackHandler(BleDeviceRegisterPresenter presenter) {
        return presenter.handler;
    }

    public static Handler getResultHandler(BleDeviceRegisterPresenter presenter) {
        return presenter.handler;
    }

    /**
     * Lets code outside the instance call the private onRevokeInfoFinish, which continues the
     * challenge path with the device's revoke data.
     */
    public static void dispatchRevokeInfoFinish(BleDeviceRegisterPresenter presenter, String devId, String data) {
        presenter.onRevokeInfoFinish(devId, data);
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The version query result comes back through notifyStep.
     */
    public void startSpekeNegotiation(byte randomLength) {
        // The query runs over the BLE link identified by deviceMac using the shared
        // spekeNegotiator; the callback is given this presenter and the random length.
        DeviceAuthApi.queryDeviceVersion(deviceMac, randomLength, spekeNegotiator,
                new DeviceInfoQueryCallback(this, randomLength));
    }

    /**
     * Maps the device version to a protocol type and starts negotiation with the current
     * addDeviceInfo.
     */
    @Override
    public void notifyStep(int version) {
        Log.info(true, TAG, "handleDeviceVersionFinish, to speke negotiate.");
        int spekeProtocolType = getSpekeProtocolType(version);
        startSpekeNegotiate(addDeviceInfo, spekeProtocolType);
    }

    /**
     * Starts the flow by querying the device version with a random length of one byte.
     */
    @Override
    public void startRegister() {
        Log.info(true, TAG, "speke success");
        startSpekeNegotiation((byte) 1);
    }

    /**
     * 获取设备挑战值
     */
    public void sendAuthCodeAsync(final String devId) {
        // The lambda carries devId into onChallengeResult so the later revoke-info request targets
        // the same device.
        ApiClient.getDeviceChallenge(
                devId,
                (code, parsedResult, authToken) ->
                        onChallengeResult(devId, code, parsedResult, authToken));
    }

    /**
     * 生成注册使用的DeviceAddBleEntity
     *
     * @param advBleInfo 设备信息
     * @return DeviceAddBleEntity 设备注册信息
     */
    public DeviceAddBleEntity buildDeviceAddEntity(BleAdvDeviceInfoEntity advBleInfo) {
        DeviceAddBleEntity deviceAddBleEntity = new DeviceAddBleEntity();
        // Base fields come from addDeviceInfo, from mainHelpEntity (empty strings when it is null)
        // and from homeId; the device-reported fields below override or add to them.
        deviceAddBleEntity.setDeviceName(addDeviceInfo.getDeviceNameSpreading());
        deviceAddBleEntity.setDeviceModel(mainHelpEntity == null ? "" : mainHelpEntity.getDeviceModel());
        deviceAddBleEntity.setDeviceType(mainHelpEntity == null ? "" : mainHelpEntity.getDeviceTypeId());
        deviceAddBleEntity.setHomeId(homeId);
        deviceAddBleEntity.setSn(advBleInfo.getSn());
        deviceAddBleEntity.setProductId(addDeviceInfo.getProductId());
        deviceAddBleEntity.setSubProductId(addDeviceInfo.getSubProductId());
        // Version, MAC, udid, hichain and protocol fields are filled only when the advertised info
        // has both a vendor and device info; otherwise the entity keeps just the base fields.
        if (advBleInfo.getVendor() != null && advBleInfo.getVendor().getDeviceInfo() != null) {
            BleAdvDeviceInfoEntity.DeviceInfo deviceKitInfo = advBleInfo.getVendor().getDeviceInfo();
            deviceAddBleEntity.setFirmwareVersion(deviceKitInfo.getFwv());
            deviceAddBleEntity.setHardwareVersion(deviceKitInfo.getHwv());
            deviceAddBleEntity.setSoftwareVersion(deviceKitInfo.getSwv());
            // A non-empty sub product id from the device replaces the one taken from
            // addDeviceInfo.
            if (!TextUtils.isEmpty(deviceKitInfo.getSubProdId())) {
                deviceAddBleEntity.setSubProductId(deviceKitInfo.getSubProdId());
            }
            fillMacAddresses(deviceAddBleEntity, deviceKitInfo);
            deviceAddBleEntity.setUdId(deviceKitInfo.getUdId());
            // A null hichain flag counts as false.
            deviceAddBleEntity.setHichainEnable(Boolean.TRUE.equals(advBleInfo.getVendor().getIsHichainEnable()));
            int protocolType = parseProtocolType(deviceKitInfo.getProtType());
            // A value of -1 means the prot type was missing or not a number, so the entity keeps
            // its default protocol type.
            if (protocolType != -1) {
                deviceAddBleEntity.setProtocolType(protocolType);
            }
            // Example: a device with product id X0A4 that reports prot type 2, or none at all,
            // still registers with protocol type 4.
            if (protocolType != PROTOCOL_TYPE_SPEKE && addDeviceInfo != null
                    && SPECIAL_PRODUCT_ID.equals(addDeviceInfo.getProductId())) {
                deviceAddBleEntity.setProtocolType(PROTOCOL_TYPE_SPEKE);
                Log.info(true, TAG, "correct protocolType");
            }
            Log.info(true, TAG, "deviceInfo udid ", CommonLibUtil.fuzzyData(deviceKitInfo.getUdId()), " hichainEnable ",
                    Boolean.TRUE.equals(advBleInfo.getVendor().getIsHichainEnable()));
        }
        return deviceAddBleEntity;
    }

    public void handleDeviceId(byte status) {
        // Relies on advBleInfo and its vendor being set, which onDeviceInfoQueried checks before
        // calling here.
        String deviceId = advBleInfo.getVendor().getDeviceId();
        // A non-zero status with a device id already present takes the challenge and revoke path;
        // otherwise the device is registered through the proxy with a fresh retry budget.
        if (status != 0 && !TextUtils.isEmpty(deviceId)) {
            Log.info(true, TAG, "get deviceId in device info, to get challenge.");
            sendAuthCodeAsync(deviceId);
        } else {
            proxyRegisterDevice(advBleInfo, RETRY_COUNT3);
        }
    }

    public void proxyRegisterDevice(BleAdvDeviceInfoEntity advBleInfo, int count) {
        // Retry budget exhausted: each failed attempt calls back with count minus one, so when
        // starting from 3 this branch is reached after the attempt with count 0.
        if (count < 0) {
            Log.warn(true, TAG, "proxy register device fail.");
            handler.sendEmptyMessage(1011);
            return;
        }
        // The entity is rebuilt on every attempt, so it reflects the current addDeviceInfo and
        // homeId.
        DeviceAddBleEntity bleEntity = buildDeviceAddEntity(advBleInfo);
        Log.info(true, TAG, "proxy register ble entity: ", CommonLibUtil.fuzzyData(JsonUtil.toJsonString(bleEntity)),
                "retry count: ", count);
        // The result lambda keeps the same advBleInfo and count so that a failure can retry with
        // one less.
        DeviceAddImpl.getInstance().connectBle(bleEntity,
                (resultCode, msg, resExtra) -> onProxyRegisterResult(advBleInfo, count, resultCode, msg, resExtra));
    }

    public final void onProxyRegisterResult(BleAdvDeviceInfoEntity advBleInfo, int count, int resultCode, String msg,
                                            Object resExtra) {
        Log.info(true, TAG, "proxy register device result: ", resultCode, " msg: ", msg);
        // These two result codes stop the flow at once with message 1029 and no retry.
        if (resultCode == 15069 || resultCode == 15070) {
            Log.warn(true, TAG, "oneKeyRegisterDevice forbidden");
            handler.sendEmptyMessage(1029);
            return;
        }
        // Any other non-zero code, or an extra that is not a String, consumes one retry.
        if (resultCode != 0 || !(resExtra instanceof String)) {
            proxyRegisterDevice(advBleInfo, count - 1);
            return;
        }
        BleDeviceRegisterCallbackEntity callbackEntity =
                JsonUtil.parseObject((String) resExtra, BleDeviceRegisterCallbackEntity.class);
        if (callbackEntity != null) {
            String deviceId = callbackEntity.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                // Success needs a non-empty device id in the response; it is stored in
                // addDeviceInfo before the auth code fetch starts.
                addDeviceInfo.setDeviceId(deviceId);
                requestAuthCodeFetch();
                return;
            }
        }
        // An unparsable response or an empty device id also consumes one retry.
        proxyRegisterDevice(advBleInfo, count - 1);
    }

    public final void fillMacAddresses(DeviceAddBleEntity deviceAddBleEntity,
                                       BleAdvDeviceInfoEntity.DeviceInfo deviceKitInfo) {
        String bleMac = deviceKitInfo.getBleMac();
        String brMac = deviceKitInfo.getBrMac();
        String sleMac = deviceKitInfo.getSleMac();
        // With no MAC at all, the entity's MAC fields are left untouched.
        if (TextUtils.isEmpty(bleMac) && TextUtils.isEmpty(brMac) && TextUtils.isEmpty(sleMac)) {
            Log.warn(true, TAG, "mac in device info is null.");
            return;
        }
        // The primary MAC prefers the BR MAC and falls back to the BLE MAC; for example, an empty
        // BR MAC and a present BLE MAC give the BLE MAC.
        if (TextUtils.isEmpty(brMac)) {
            deviceAddBleEntity.setMac(bleMac);
        } else {
            deviceAddBleEntity.setMac(brMac);
        }
        if (!TextUtils.isEmpty(sleMac)) {
            deviceAddBleEntity.setSleMac(sleMac);
        }

        // BR and BLE MACs are copied even when one of them is empty, unlike the SLE MAC above.
        deviceAddBleEntity.setBrMac(brMac);
        deviceAddBleEntity.setBleMac(bleMac);
        Log.info(true, TAG, "deviceInfo mac: ", CommonLibUtil.fuzzyData(deviceAddBleEntity.getMac()), " ble mac: ",
                CommonLibUtil.fuzzyData(deviceAddBleEntity.getBleMac()),
                " br mac:", CommonLibUtil.fuzzyData(deviceAddBleEntity.getBrMac()),
                " sle mac: ", CommonLibUtil.fuzzyData(deviceAddBleEntity.getSleMac()));
    }

    public void onDeviceInfoQueried(String data, byte status) {
        Log.info(true, TAG, "query device info finish, data: ", CommonLibUtil.fuzzyData(data));
        // A null parse result or a missing vendor ends the flow with message 1002 before any state
        // changes.
        BleAdvDeviceInfoEntity holder = JsonUtil.parseObject(data, BleAdvDeviceInfoEntity.class);
        if (holder == null || holder.getVendor() == null) {
            Log.warn(true, TAG,
                    "query device info finish fail, get device info entity is null.");
            handler.sendEmptyMessage(1002);
            return;
        }
        if (holder.getVendor().getDeviceInfo() != null) {
            Log.info(true, TAG, "query device info sleMac = ", FuzzLogUtil
                    .fuzzyMac(holder.getVendor().getDeviceInfo().getSleMac()),
                    "bleMac = ", FuzzLogUtil
                            .fuzzyMac(holder.getVendor().getDeviceInfo().getBleMac()),
                    "prodId = ", holder.getVendor().getDeviceInfo().getProdId());
        }
        // Stored for handleDeviceId, for proxy retries and for retryRegisterWithStoredInfo.
        advBleInfo = holder;
        handleDeviceId(status);
    }

    /**
     * Returns -1 for an empty or non-numeric string; for example, "4" gives 4 and "4a" gives -1.
     */
    public int parseProtocolType(String protocolType) {
        int result = -1;
        if (TextUtils.isEmpty(protocolType)) {
            return result;
        }
        try {
            result = Integer.parseInt(protocolType);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "parseInt error");
        }
        return result;
    }

    private void onChallengeResult(String devId, int code, String parsedResult,
                                   String authToken) {
        Log.info(true, TAG, "get device challenge result: ", code, " msg: ", parsedResult);
        // Both a failed call and a missing challenge end with message 1002; only a non-empty
        // challenge continues.
        if (code != 0) {
            Log.warn(true, TAG, "get device challenge fail!");
        } else {
            String challenge = parseChallenge(authToken);
            if (!TextUtils.isEmpty(challenge)) {
                requestChallenge(devId, challenge);
                return;
            }
            Log.warn(true, TAG, "parse challenge from rsp is null!");
        }
        handler.sendEmptyMessage(1002);
    }

    /**
     * Returns an empty string for an empty token or for one that parses to null; a missing
     * challenge key yields null, which the caller's isEmpty check also rejects.
     */
    private String parseChallenge(String authToken) {
        if (TextUtils.isEmpty(authToken)) {
            Log.warn(true, TAG, "get challenge is null");
            return "";
        }
        JSONObject parseObject = JSON.parseObject(authToken);
        if (parseObject == null) {
            Log.warn(true, TAG, "get jsonObject from rsp is null!");
            return "";
        }
        return parseObject.getString("challenge");
    }

    private void requestChallenge(String devId, String challenge) {
        // The device receives a JSON object with devId and challenge, sent over the shared
        // negotiator; the callback keeps devId for the signature step.
        JSONObject dataObject = new JSONObject();
        dataObject.put("devId", devId);
        dataObject.put("challenge", challenge);
        DeviceAuthApi.getRevokeInfo(deviceMac, dataObject.toJSONString(),
                spekeNegotiator, new RevokeInfoCallback(this, devId));
    }

    private void onRevokeInfoFinish(String devId, String data) {
        Log.info(true, TAG, "get revoke info finish, data: ",
                CommonLibUtil.fuzzyData(data));
        ChallengeSignatureEntity entity =
                JsonUtil.parseObject(data, ChallengeSignatureEntity.class);
        // A response that does not parse ends the flow with message 1002.
        if (entity == null) {
            Log.warn(true, TAG, "get revoke info finish fail, get revoke "
                    + "info entity is null.");
            handler.sendEmptyMessage(1002);
            return;
        }
        sendSignatureRequest(devId, entity);
    }

    private void sendSignatureRequest(String devId, ChallengeSignatureEntity entity) {
        // An entity without a signature is also treated as a failure, again with message 1002.
        if (TextUtils.isEmpty(entity.getSignature())) {
            Log.warn(true, TAG, "get signature info is null.");
            handler.sendEmptyMessage(1002);
            return;
        }
        RevokeRequest revokeRequest = new RevokeRequest(0);
        revokeRequest.deviceId = devId;
        revokeRequest.signature = entity.getSignature();
        // The revoke request carries the device id and the device's signature; its result goes to
        // a callback bound to this presenter.
        ApiClient.setDeviceRevoke(revokeRequest, new DeviceRevokeCallback(this));
    }

    public void retryRegisterWithStoredInfo() {
        // Does nothing until onDeviceInfoQueried has stored device info; after that it restarts
        // proxy registration with the full retry budget.
        if (advBleInfo != null) {
            proxyRegisterDevice(advBleInfo, RETRY_COUNT3);
        }
    }
}
