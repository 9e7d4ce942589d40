/*
 * A device model that extends HiLinkDeviceInfo and forwards operations on this one device to a
 * remote AI Life service over AIDL. Each operation gets the service from HiLinkServiceClient's
 * singleton, either directly or through AidlCallHelper. It puts this device's id, and for
 * Bluetooth calls its BLE MAC, into the request. Asynchronous calls pass an ICommCallback.Stub
 * whose onResult sends a nonzero error code to onFailure and parses the JSON data into model
 * objects for onSuccess. Synchronous getters return null or an empty string when no service is
 * bound. ExtendInfo is a fastjson-mapped holder for the extended device data, and the
 * serialize=false marks keep remote-calling getters out of JSON output when a device is
 * serialized.
 */
package com.huawei.ailife.service.kit.model;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.ailife.service.kit.callback.BleDeviceDataListener;
import com.huawei.ailife.service.kit.callback.DataCallback;
import com.huawei.ailife.service.openapi.model.HiLinkDeviceInfo;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryRequest;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AidlCallHelper;
import com.huawei.ailife.service.aidl.IEventListener;
import unnamed.BundleBuilder;
import com.huawei.hilink.framework.aidl.ICommCallback;
import unnamed.DeviceRepository;
import unnamed.HiLinkServiceClient;
import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import unnamed.AiLifeKitJsonUtil;
import unnamed.AiLifeKitLog;
import unnamed.RemoteApplier;

/**
 * 连接后的设备信息
 *
 */
public class HiLinkDevice extends HiLinkDeviceInfo {
    /**
     * Log tag passed to every AiLifeKitLog call in this class.
     */
    public static final String TAG = "HiLinkDevice";

    /**
     * 设备扩展信息
     */
    public static class ExtendInfo {
        /**
         * Each field, getter and setter carries the same short JSON key, so fastjson reads and
         * writes "swv", "fwv" and so on whether it goes through the fields or the accessors,
         * instead of names derived from accessor names such as "softwareVersion".
         */
        @JSONField(name = "mac")
        public String mMac;

        @JSONField(name = "swv")
        public String mSoftwareVersion;

        @JSONField(name = "fwv")
        public String mFirmwareVersion;

        @JSONField(name = "model")
        public String mModel;

        @JSONField(name = "gatewayId")
        public String mGatewayId;

        @JSONField(name = "homeType")
        public String mHomeType;

        @JSONField(name = "protType")
        public String mProtType;

        @JSONField(name = "subProductId")
        public String mSubProductId;

        /**
         * 获取设备MAC地址
         *
         * @return 设备MAC地址
         */
        @JSONField(name = "mac")
        public String getMac() {
            return mMac;
        }

        /**
         * 获取软件版本号
         *
         * @return 软件版本号
         */
        @JSONField(name = "swv")
        public String getSoftwareVersion() {
            return mSoftwareVersion;
        }

        /**
         * 获取固件版本号
         *
         * @return 固件版本号
         */
        @JSONField(name = "fwv")
        public String getFirmwareVersion() {
            return mFirmwareVersion;
        }

        /**
         * 获取模块号
         *
         * @return 模块号
         */
        @JSONField(name = "model")
        public String getModel() {
            return mModel;
        }

        /**
         * 获取gatewayId
         *
         * @return gatewayId
         */
        @JSONField(name = "gatewayId")
        public String getGatewayId() {
            return mGatewayId;
        }

        /***
         * 获取家庭模式
         *
         * @return 家庭模式
         */
        @JSONField(name = "homeType")
        public String getHomeType() {
            return mHomeType;
        }

        /***
         * 获取设备协议
         *
         * @return 设备协议
         */
        @JSONField(name = "protType")
        public String getProtType() {
            return mProtType;
        }

        /**
         * 获取子产品id
         *
         * @return 子产品id
         */
        @JSONField(name = "subProductId")
        public String getSubProductId() {
            return mSubProductId;
        }

        /**
         * 设置设备MAC地址
         *
         * @param mac 设备MAC地址
         */
        @JSONField(name = "mac")
        public void setMac(String mac) {
            mMac = mac;
        }

        /**
         * 设置软件版本号
         *
         * @param softwareVersion 软件版本号
         */
        @JSONField(name = "swv")
        public void setSoftwareVersion(String softwareVersion) {
            mSoftwareVersion = softwareVersion;
        }

        /**
         * 设置固件版本号
         *
         * @param firmwareVersion 固件版本号
         */
        @JSONField(name = "fwv")
        public void setFirmwareVersion(String firmwareVersion) {
            mFirmwareVersion = firmwareVersion;
        }

        /**
         * 设置模块号
         *
         * @param model 模块号
         */
        @JSONField(name = "model")
        public void setModel(String model) {
            mModel = model;
        }

        /**
         * 设置所在网关
         *
         * @param gatewayId 所在网关
         */
        @JSONField(name = "gatewayId")
        public void setGatewayId(String gatewayId) {
            mGatewayId = gatewayId;
        }


        /**
         * 设置家庭模式
         *
         * @param homeType 家庭模式
         */
        @JSONField(name = "homeType")
        public void setHomeType(String homeType) {
            mHomeType = homeType;
        }

        /***
         * 设置设备协议
         *
         * @param protType 设备协议
         */
        @JSONField(name = "protType")
        public void setProtType(String protType) {
            mProtType = protType;
        }

        /**
         * 设置子产品Id
         *
         * @param subProductId 子产品id
         */
        @JSONField(name = "subProductId")
        public void setSubProductId(String subProductId) {
            mSubProductId = subProductId;
        }


    }


    /**
     * 取子设备的网关Token
     *
     * @param callback 回调方法
     */
    @JSONField(serialize = false)
    public void attach(final DataCallback<AttachInfo> callback) {
        // With no bound service, the callback gets -4 "invalid param" and nothing is sent to the
        // remote side.
        IAiLifeOpenService service = HiLinkServiceClient.getInstance().getService();
        if(service == null) {
            if(callback != null) {
                callback.onFailure(-4, "invalid param");
            }
            return;
        }
        // The remote API takes a list of device ids; only this device's id is put in it.
        ArrayList<String> deviceList = new ArrayList<>();
        deviceList.add(this.getDeviceId());
        try {
            service.attach(deviceList, null, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestId, int errorCode, String errorMsg, String data) {
                    // The result code is logged before the null-callback check, so it is recorded
                    // even when the caller passed no callback.
                    AiLifeKitLog.info(true, TAG, "attach result:", errorCode);
                    if(callback == null) {
                        return;
                    }
                    if(errorCode != 0) {
                        callback.onFailure(errorCode, errorMsg);
                        return;
                    }
                    // A successful reply that parses to null or to an empty list is reported as -1
                    // "failed". Otherwise only the first AttachInfo is delivered, so a reply with
                    // two entries yields just the first.
                    List<AttachInfo> itemOut = AiLifeKitJsonUtil.parseList(
                            data, AttachInfo.class);
                    if(itemOut == null || itemOut.isEmpty()) {
                        callback.onFailure(-1, "failed");
                        return;
                    }
                    AiLifeKitLog.info(true, TAG, "attach size:", itemOut.size());
                    callback.onSuccess(DeviceRepository.firstOrNull(itemOut));
                }
            });
        } catch(RemoteException e) {
            // On a RemoteException only a log line is written; the callback is not invoked in this
            // path.
            AiLifeKitLog.error(true, TAG, "attach remote exception");
        }
    }

    /**
     * 取消绑定设备
     *
     * @param callback 回调方法
     */
    @JSONField(serialize = false)
    public void detach(final DataCallback<AttachInfo> callback) {
        // Mirrors attach step for step, including the -4 failure when no service is bound, but
        // calls service.detach.
        IAiLifeOpenService service = HiLinkServiceClient.getInstance().getService();
        if(service == null) {
            if(callback != null) {
                callback.onFailure(-4, "invalid param");
            }
            return;
        }
        ArrayList<String> deviceList = new ArrayList<>();
        deviceList.add(this.getDeviceId());
        try {
            service.detach(deviceList, null, new ICommCallback.Stub() {
                @Override
                public void onResult(String requestId, int errorCode, String errorMsg, String data) {
                    AiLifeKitLog.info(true, TAG, "detach result:", errorCode);
                    if(callback == null) {
                        return;
                    }
                    if(errorCode != 0) {
                        callback.onFailure(errorCode, errorMsg);
                        return;
                    }
                    List<AttachInfo> itemOut = AiLifeKitJsonUtil
                            .parseList(data, AttachInfo.class);
                    // An empty or unparseable reply is reported as -1 "failed"; otherwise the
                    // first parsed entry goes to onSuccess.
                    if(itemOut == null || itemOut.isEmpty()) {
                        callback.onFailure(-1, "failed");
                        return;
                    }
                    AiLifeKitLog.info(true, TAG, "detach size:", itemOut.size());
                    callback.onSuccess(DeviceRepository.firstOrNull(itemOut));
                }
            });
        } catch(RemoteException e) {
            // On a RemoteException only a log line is written; the callback is not invoked.
            AiLifeKitLog.error(true, TAG, "detach remote exception");
        }
    }

    /**
     * 获取设备Token
     *
     * @return 数据转换为实体类
     */
    @JSONField(serialize = false)
    public AttachInfo getAttachInfo() {
        // This is the blocking counterpart of attach. ret stays null when the remote call throws,
        // and a missing service returns null before any call is made.
        AttachInfo ret = null;
        IAiLifeOpenService service = HiLinkServiceClient.getInstance().getService();
        if(service == null) {
            return null;
        }

        ArrayList<String> deviceList = new ArrayList<>();
        deviceList.add(this.getDeviceId());
        try {
            String strResult = service.getAttachInfo(deviceList, null);
            List<AttachInfo> itemOut = AiLifeKitJsonUtil.parseList(strResult,
                    AttachInfo.class);
            // Only the first parsed entry, as picked by DeviceRepository.firstOrNull, is returned.
            ret = DeviceRepository.firstOrNull(itemOut);
        } catch(RemoteException e) {
            AiLifeKitLog.error(true, TAG, "getAttachInfo remote exception");
        }
        return ret;
    }

    /**
     * 获取设备信息
     *
     * @return 设备信息
     */
    @JSONField(serialize = false)
    public ExtendInfo getExtendData() {
        // fetchDeviceData is passed as the remote call, with "" as the value to fall back on. The
        // string that comes back is then parsed into ExtendInfo.
        String result = AidlCallHelper.callAidlWithDefault(this
                ::fetchDeviceData, "");
        return AiLifeKitJsonUtil.parseObject(result, ExtendInfo.class);

    }

    private String fetchDeviceData(IAiLifeOpenService service) throws RemoteException {
        // Asks the service for this device's extended data as a JSON string.
        return service.getExtendData(getDeviceId(), null);
    }

    /**
     * 获取设备元数据
     *
     * @param type 元数据类型
     * @return 元数据
     */
    @JSONField(serialize = false)
    public String getMetaData(int type) {
        // Returns "" when no service is bound or the remote call throws, so callers cannot tell a
        // failure from an empty reply.
        IAiLifeOpenService service = HiLinkServiceClient.getInstance().getService();
        if(service == null) {
            return "";
        }

        String jsonResult = "";
        try {
            // This is keyed by the product id, not the device id, so devices of the same product
            // get the same metadata.
            jsonResult = service.getMetaData(type, getProductId(), null);
        } catch(RemoteException e) {
            AiLifeKitLog.error(true, TAG, "remote exception");
        }
        return jsonResult;
    }


    /**
     * 获取产品配置信息
     *
     * @param mode   执行模式
     * @param filter 过滤信息
     * @param callback 回调方法
     */
    @JSONField(serialize = false)
    public void getProfileData(final int mode, final List<String> filter,
            final DataCallback<List<ServiceEntity>> callback) {
        // The remote call and the callback wiring are delegated to fetchProfileData through
        // AidlCallHelper.
        AidlCallHelper.callAidlVoid(service ->
                fetchProfileData(mode, filter, callback, service));
    }

    private void fetchProfileData(int mode, List<String> filter,
            final DataCallback<List<ServiceEntity>> callback,
            IAiLifeOpenService service) throws RemoteException {
        // mode and filter are passed through unchanged together with this device's id.
        service.getProfileData(mode, filter, this.getDeviceId(), null,
                new ICommCallback.Stub() {
                    @Override
                    public void onResult(String requestId, int errorCode,
                            String errorMsg, String data) {
                        if(callback == null) {
                            return;
                        }
                        if(errorCode != 0) {
                            callback.onFailure(errorCode, errorMsg);
                            return;
                        }
                        List<ServiceEntity> data1 = AiLifeKitJsonUtil
                                .parseList(data, ServiceEntity.class);
                        // Unlike attach, a null parse result is not a failure: it is replaced with
                        // an empty list, so onSuccess always receives a list.
                        if(data1 == null) {
                            data1 = DeviceRepository.emptyList();
                        }
                        callback.onSuccess(data1);
                    }
                });
    }

    /**
     * 获取设备历史记录
     *
     * @param param    历史记录请求参数
     * @param callback 历史记录数据返回
     */
    public void getDeviceHistory(DeviceHistoryRequest param,
            final DataCallback<DeviceHistoryListEntity> callback) {
        // Results only reach the caller through the callback, so a null callback ends the call
        // before any remote work.
        if(callback == null) {
            return;
        }

        // The request is sent only when isVersionAtMost(7) returns true; otherwise the callback
        // gets -1 "version is not match".
        if(!HiLinkServiceClient.getInstance().isVersionAtMost(7)) {
            callback.onFailure(
                    -1, "version is not match");
            return;
        }
        // The bundle is built on the caller's thread before the lambda runs; a null param throws a
        // NullPointerException here.
        Bundle bundle = param.createBundleParam();
        AidlCallHelper.callAidlVoid(service ->
                fetchDeviceHistory(bundle, callback, service));
    }

    private void fetchDeviceHistory(Bundle bundle,
            final DataCallback<DeviceHistoryListEntity> callback,
            IAiLifeOpenService service) throws RemoteException {
        service.getDeviceHistory(bundle, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int errorCode, String errorMsg, String data) {
                AiLifeKitLog.info(true, TAG, "getDeviceHistory result:", errorCode);
                if(callback == null) {
                    return;
                }
                if(errorCode != 0) {
                    callback.onFailure(errorCode, errorMsg);
                    return;
                }
                // A reply that parses to null is reported as -1 "failed".
                DeviceHistoryListEntity itemOut = AiLifeKitJsonUtil
                        .parseObject(data, DeviceHistoryListEntity.class);
                if(itemOut == null) {
                    callback.onFailure(-1, "failed");
                    return;
                }
                callback.onSuccess(itemOut);
            }
        });
    }

    /**
     * 发送控制指令
     *
     * @param commandParam 控制指令设置参数
     * @param callback 回调方法
     */
    public void sendCommand(CommandParam commandParam, final DataCallback<String> callback) {

        IAiLifeOpenService service = HiLinkServiceClient.getInstance().getService();
        // Without a bound service this returns silently and the callback is never invoked.
        if(service == null) {
            return;
        }

        // One stub serves both command paths below. On error code 0 the raw data string is handed
        // to onSuccess unparsed.
        ICommCallback.Stub iCallback = new ICommCallback.Stub() {

            @Override
            public void onResult(String requestId, int errorCode, String errorMsg, String data) {
                if(callback == null) {
                    return;
                }
                if(errorCode == 0) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(errorCode, errorMsg);
                }
            }
        };

        try {
            int mode = commandParam.getMode();
            Bundle param = commandParam.getExtraParams();
            // A fresh Bundle is used when no extra params were given. The mode, BLE MAC and
            // customData keys are then written into it, replacing any entries with the same names.
            if(param == null) {
                param = new Bundle();
            }
            param.putInt("mode", mode);
            param.putString("bleMac", getBleMac());

            // customData is a JSON object with "sid" set to the service id and "data" set to the
            // characteristic map.
            HashMap<String, Object> customMap = new HashMap<>();
            customMap.put("sid", commandParam.getServiceId());
            customMap.put("data", commandParam.getCharasticMap());
            param.putString("customData", JSON.toJSONString(customMap));

            int commandType = commandParam.getType();
            // Type 0 sends the characteristic map as JSON to one service id, and type 1 runs an
            // action on the service group id. Any other type sends nothing, and the callback is
            // never invoked.
            if(commandType == 0) {
                service.sendCommand(this.getDeviceId(), commandParam.getServiceId(),
                        JSON.toJSONString(commandParam.getCharasticMap()), param, iCallback);
            } else if(commandType == 1) {
                String serviceId = commandParam.getServiceGroupId();
                service.executeAction(this.getDeviceId(), serviceId, param, iCallback);

            }
        } catch(RemoteException e) {
            AiLifeKitLog.error(true, TAG, "sendCommand remote exception");
        }
    }

    /**
     * 连接蓝牙设备
     *
     * @param callback 回调方法
     */
    public void connectBleDevice(final DataCallback<String> callback) {
        // The connection is requested with an empty tag.
        AidlCallHelper.callAidlVoid(service -> connectBle("", callback, service));
    }

    private void connectBle(String tag,
            final DataCallback<String> callback,
            IAiLifeOpenService service) throws RemoteException {
        Bundle bundle = new Bundle();
        // The reply data goes to onSuccess as a raw string, without parsing.
        service.connectBle(tag, this.getDeviceId(), getBleMac(), bundle, new ICommCallback.Stub() {
            @Override
            public void onResult(String requestId, int errorCode, String errorMsg, String data) {
                if (callback == null) {
                    return;
                }
                if (errorCode != 0) {
                    callback.onFailure(errorCode, errorMsg);
                    return;
                }
                callback.onSuccess(data);
            }
        });
    }

    /**
     * 断开蓝牙设备
     *
     * @param tag 连接蓝牙设备的tag
     */
    public void disconnectBleDevice(final String tag) {
        // No callback is taken, so the caller gets no result for a disconnect.
        AidlCallHelper.callAidlVoid(service -> disconnectBle(tag, service));
    }

    private void disconnectBle(String tag, IAiLifeOpenService service) throws RemoteException {
        Bundle bundle = new Bundle();
        // The tag, this device's id and its BLE MAC identify the link to drop.
        service.disconnectBle(tag, this.getDeviceId(), getBleMac(), bundle);
    }

    /**
     * 订阅蓝牙设备事件，如连接状态变化、特征值变化
     *
     * @param tag 连接蓝牙设备的tag
     * @param listener 蓝牙设备事件监听器
     */
    public void subscribeBleDeviceEvent(final String tag, final BleDeviceDataListener listener) {
        AidlCallHelper.callAidlVoid(new RemoteApplier() {
            @Override
            public void apply(IAiLifeOpenService service) throws RemoteException {
                // Type 1 marks a BLE event subscription. unsubscribeBleEvent builds a bundle with
                // the same type, tag, deviceId and bleMac keys.
                Bundle param = BundleBuilder.withInt("type", 1);
                param.putString("tag", tag);
                param.putString("deviceId", getDeviceId());
                param.putString("bleMac", getBleMac());
                // Every event is forwarded to onBleEvent, which also does the listener null check.
                // A null listener therefore still registers the subscription, but its events are
                // dropped.
                service.subscribeDeviceEvent("", param, new IEventListener.Stub() {
                    @Override
                    public void onEvent(String type, String data) {
                        onBleEvent(type, data, listener);
                    }
                });
            }
        });
    }

    /**
     * 取消订阅蓝牙设备事件
     *
     * @param tag 订阅时使用的tag
     * @param listener 监听器
     */
    public void unsubscribeBleDeviceEvent(String tag, BleDeviceDataListener listener) {
        // The listener is never sent to the service; it only has to be non-null for the request to
        // go ahead. The subscription is identified by the tag and device keys alone.
        if (listener == null) {
            AiLifeKitLog.warn(true, TAG, "unregisterEventListener eventTypes is empty");
            return;
        }

        AidlCallHelper.callAidlVoid(service -> unsubscribeBleEvent(tag, service));
    }

    private void unsubscribeBleEvent(String tag, IAiLifeOpenService service) throws RemoteException {
        Bundle param = new Bundle();
        param.putInt("type", 1);
        param.putString("tag", tag);
        param.putString("deviceId", getDeviceId());
        param.putString("bleMac", getBleMac());
        // The second argument is passed as null, so no result comes back from the unsubscribe.
        service.unsubscribeEvent(param, null);
    }

    private void onBleEvent(String type, String data, BleDeviceDataListener listener) {
        // Events with an empty type or empty data are dropped before dispatch.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(data) || listener == null) {
            return;
        }
        switch (type) {
            case "onCharacteristicChanged":
                // Characteristic data is passed to the listener as the raw JSON string.
                listener.onCharacteristicChanged(data);
                break;
            case "onConnectionStateChange":
                // mac, status and newStatus are read from the event JSON, and a missing integer
                // defaults to 0. For example, {"status":1} gives status 1 and newStatus 0.
                listener.onConnectionStateChange(AiLifeKitJsonUtil.getString(data, "mac"),
                        AiLifeKitJsonUtil.getIntFromJson(data, "status", 0),
                        AiLifeKitJsonUtil.getIntFromJson(data, "newStatus", 0));
                break;
            // Event types other than the two above are ignored.
            default:
                break;
        }
    }



}
