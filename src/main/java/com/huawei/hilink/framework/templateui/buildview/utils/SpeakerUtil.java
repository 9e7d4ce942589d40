/*
 * Reads one characteristic value, as a string, from a device's reported service data, looked up by
 * service id and key.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

/**
 * Speaker相关工具类
 */
public class SpeakerUtil {
    public static final String SPEAKER_SERVICE_ID = "IoTPlaySpeaker";

    /**
     * getServiceCharacteristicValue
     *
     * @param hiLinkDeviceEntity 设备对象
     * @param serviceId 的serviceId
     * @param characteristic 的属性id
     * @return 属性值，找不到返回""
     */
    public static String getServiceCharacteristicValue(HiLinkDeviceEntity hiLinkDeviceEntity,
        String serviceId, String characteristic) {
        String result = "";
        if (hiLinkDeviceEntity == null) {
            return "";
        }
        List<ServiceEntity> serviceEntityList = hiLinkDeviceEntity.getServices();
        if (serviceEntityList == null || TextUtils.isEmpty(serviceId)
            || TextUtils.isEmpty(characteristic)) {
            return "";
        }
        // Only the first service whose id matches is consulted. If it has no data or its data
        // fails to parse, the result is empty even when a later service with the same id holds the
        // value.
        for (ServiceEntity serviceEntity : serviceEntityList) {
            if (serviceEntity == null) {
                continue;
            }
            if (!TextUtils.equals(serviceId, serviceEntity.getServiceId())) {
                continue;
            }
            if (serviceEntity.getData() == null) {
                return "";
            }
            JSONObject jsonObject = JsonUtil.parseObject(serviceEntity.getData());
            // fastjson's getString returns a number or nested object in string form, and returns
            // null when the key is absent.
            result = jsonObject == null ? "" : jsonObject.getString(characteristic);
            break;
        }
        return result;
    }
}
