package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.deviceadd.entity.GetVerifyCodeEntity;
import com.huawei.iotplatform.appcommon.homebase.coap.builder.CoapWriteIdentifyCodeBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapIdentifyCodeEntity;
import com.huawei.iotplatform.appcommon.homebase.coap.model.CoapSessionInterfaceEntityModel;

import java.util.Map;

/**
 * Asks the cloud whether a device being added is registered (activated) in the home. The
 * callback gets code 0 with a GetDeviceActiveStatusEntity on success.
 */
public class OnlineChecker {
    public final CoapClient coapClient = new CoapClient();

    /**
     * The verify code last fetched, which writeVerifyCode hands to the device.
     */
    public GetVerifyCodeEntity verifyCodeEntity;

    public void checkOnline(String homeId, String deviceId, BaseCallback<Object> callback) {
        ApiClient.getDeviceRegStatus(homeId, deviceId, callback);
    }

    /**
     * Status query for products that are not bound to a home: only the device id is sent.
     */
    public void checkDeviceStatusByProduct(String productId, String deviceId, BaseCallback<Object> callback) {
        ApiClient.getHealthDeviceRegStatus(productId, deviceId, callback);
    }

    /**
     * Vendor data (the access address) of a third-party cloud.
     */
    public void queryVendorData(String thirdPartyId, BaseCallback<Object> callback) {
        ApiClient.getVendorData(thirdPartyId, callback);
    }

    /**
     * Asks the cloud for a verify code of the home: code 0 gives a GetVerifyCodeEntity. The request
     * asks for a unified device id of the default registry type.
     */
    public void getVerifyCode(String homeId, BaseCallback<Object> callback) {
        GetVerifyCodeRequestEntity request = new GetVerifyCodeRequestEntity();
        request.setRegistryType(DeviceAddImpl.DEFAULT_TYPE);
        request.setUniDevId(true);
        ApiClient.getVerifyCode(homeId, request, (code, msg, response) -> {
            if (code == 0 && response instanceof GetVerifyCodeEntity) {
                verifyCodeEntity = (GetVerifyCodeEntity) response;
            }
            callback.onResult(code, msg, response);
        });
    }

    public void requestVerifyCode(String homeId, BaseCallback<Object> callback) {
        getVerifyCode(homeId, callback);
    }

    /**
     * Opens the CoAP session that the verify code is written over: sn is the app's serial number,
     * seed the first sequence number. A device that takes broadcasts is asked on the broadcast
     * address, with its own address as destination.
     */
    public void createCoapSessionRequest(String ip, boolean isBroadcast, String sn, int seed,
            EntityModelCallback callback) {
        CoapSessionInterfaceEntityModel model = new CoapSessionInterfaceEntityModel();
        model.setType(CoapSessionInterfaceEntityModel.DEFAULT_TYPE);
        model.setModeSupport(CoapSessionInterfaceEntityModel.DEFAULT_MODE_SUPPORT);
        model.setSerialNumber1(sn);
        model.setSeq(seed);
        String target = ip;
        if (isBroadcast) {
            model.setDestIp(ip);
            target = AddDeviceManager.BROADCAST_IP;
        }
        coapClient.createSession(target, model, callback);
    }

    /**
     * Writes the fetched verify code, the device id and psk and the cloud addresses to the device
     * of the session. Sent to the broadcast address, the session's device is named as destination.
     */
    public void writeVerifyCode(String ip, CoapSession coapSession, EntityModelCallback callback) {
        if (verifyCodeEntity == null) {
            callback.onResponse(null);
            return;
        }
        CoapIdentifyCodeEntity entity = new CoapIdentifyCodeEntity();
        entity.setCode(verifyCodeEntity.getVerifyCode());
        entity.setDeviceId(verifyCodeEntity.getDeviceId());
        entity.setPsk(verifyCodeEntity.getPsk());
        Map<String, String> hostInfo = CloudEnvUtil.getHostInfoMap();
        entity.setCloudUrl(TextUtils.isEmpty(verifyCodeEntity.getCloudUrl()) ? hostInfo.get("0")
                : verifyCodeEntity.getCloudUrl());
        entity.setCloudPrimaryUrl(hostInfo.get("1"));
        entity.setCloudStandbyUrl(hostInfo.get("2"));
        NetInfoSnapshot cloudConfig = CloudEnvUtil.createCloudConfig();
        CloudEnvUtil.fillCountryCode(cloudConfig);
        if (cloudConfig != null) {
            entity.setAppName(cloudConfig.getAppName());
            entity.setServiceName(cloudConfig.getServiceName());
            entity.setCloudPrimaryUrlKey(cloudConfig.getCloudPrimaryUrlKey());
            entity.setCloudStandbyUrlKey(cloudConfig.getCloudStandbyUrlKey());
            entity.setCountryCode(cloudConfig.getCountryCode());
        }
        if (coapSession != null && AddDeviceManager.BROADCAST_IP.equals(ip)) {
            entity.setDestIp(coapSession.ip);
        }
        CoapWriteIdentifyCodeBuilder builder = new CoapWriteIdentifyCodeBuilder(entity);
        builder.setCoapIp(ip);
        builder.setIpAddress(ip);
        coapClient.manager.postAsync(builder, CoapClientManager.COAP_PORT, callback);
    }
}
