/*
 * Merges template services into a device's service list, and picks out or strips chosen
 * characteristics from template service data. updateService and updateServices handle the service
 * list in one of two ways. If the device has no services, they hand the template entries to it as
 * they are. Otherwise they pass each template to TemplateUtils.updateServicesByTemp to merge into
 * the existing list, then set the list back on the device. getFilterPriorityCloudServices and
 * filterPriorityCloudServices run the same match, by service id and then by JSON key: the first
 * copies each matched value into a new service entity, and the second deletes it from the template
 * data in place. getDeviceNameFromMqttBody reads a device name from an MQTT JSON body only when
 * the body's devId matches.
 */
package com.huawei.hilink.framework.template.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.template.entity.ValueChangeEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 模板数据工具类
 *
 */
public class TemplateDataUtils {
    public static final String LOG_TAG = TemplateDataUtils.class.getSimpleName();

    /**
     * 更新单个service
     *
     * @param device 设备
     * @param tempService 模板Service
     */
    public static void updateService(HiLinkDeviceEntity device, ServiceEntity tempService) {
        Log.info(true, LOG_TAG, " updateService service = ", tempService);
        if (device == null || tempService == null) {
            Log.warn(true, LOG_TAG, "updateService param null");
            return;
        }

        List<ServiceEntity> originServices = device.getServices();
        // A null list is replaced by a new one, so the device is always given a non-null list by
        // the branches below.
        if (originServices == null) {
            originServices = new ArrayList<>(10);
        }
        // An empty service list takes the template as it is and is set on the device; merging only
        // runs when services already exist.
        if (originServices.isEmpty()) {
            originServices.add(tempService);
            device.setServices(originServices);
            return;
        }

        // 更新设备服务
        TemplateUtils.updateServicesByTemp(originServices, tempService);
        device.setServices(originServices);
    }

    /**
     * 根据模板更新服务属性
     *
     * @param device 设备
     * @param tempServices 模板servicelist
     */
    public static void updateServices(HiLinkDeviceEntity device, List<ServiceEntity> tempServices) {
        // An empty template list is treated like a missing one, so the device is left untouched.
        if (device == null || tempServices == null || tempServices.isEmpty()) {
            Log.warn(true, LOG_TAG, "updateServices param null");
            return;
        }

        List<ServiceEntity> originServices = device.getServices();
        if (originServices == null) {
            originServices = new ArrayList<>(10);
        }
        // With no existing services, the templates are copied in as a block in their order, with
        // no merging; null entries in tempServices are kept as they are.
        if (originServices.isEmpty()) {
            originServices.addAll(tempServices);
            device.setServices(originServices);
            return;
        }

        // 更新设备服务
        for (ServiceEntity newService : tempServices) {
            // The same list is passed on every pass, so each template is merged against the list
            // as the previous merge left it.
            TemplateUtils.updateServicesByTemp(originServices, newService);
        }
        device.setServices(originServices);
    }

    /**
     * 获取4G/NB2模板属性最高云端软件属性
     *
     * @param tempServices 模板list
     * @param propertyEntities 特殊属性
     * @return 特殊属性list
     */
    public static List<ServiceEntity> getFilterPriorityCloudServices(List<ServiceEntity> tempServices,
            List<ValueChangeEntity> propertyEntities) {
        // The result starts empty and is returned that way on bad input, so callers never get
        // null.
        List<ServiceEntity> result = new ArrayList<>(10);
        if (tempServices == null || tempServices.isEmpty() || propertyEntities == null
                || propertyEntities.isEmpty()) {
            Log.warn(true, LOG_TAG, "getFilterPriorityCloudServices param null");
            return result;
        }
        for (ServiceEntity entity : tempServices) {
            if (entity == null) {
                continue;
            }
            String serviceId = entity.getServiceId();
            // Each service is checked against every property entry. A service that matches several
            // entries gives one result per characteristic found, and a repeated entry gives a
            // repeated result.
            for (ValueChangeEntity valueChangeEntity : propertyEntities) {
                if (valueChangeEntity == null) {
                    continue;
                }
                if (TextUtils.equals(valueChangeEntity.getServiceId(), serviceId)) {
                    // The data is parsed again for each matching entry; data that does not parse
                    // skips only that entry.
                    JSONObject jsonObject = JsonUtils.parseJsonObject(entity.getData());
                    if (jsonObject == null) {
                        continue;
                    }
                    String characteristic = valueChangeEntity.getCharacteristic();
                    // Example: the data {"on":1,"mode":2} and an entry for the same service with
                    // characteristic "mode" add the entity that TemplateUtils.createServiceEntity
                    // builds from the service id, "mode" and 2.
                    if (jsonObject.containsKey(characteristic)) {
                        result.add(TemplateUtils.createServiceEntity(serviceId, characteristic,
                                jsonObject.get(characteristic)));
                    }
                }
            }
        }
        return result;
    }

    /**
     * 从模板云设备属性中移除特殊属性
     *
     * @param tempServices 模板云设备属性
     * @param propertyEntities 特殊属性
     */
    public static void filterPriorityCloudServices(List<ServiceEntity> tempServices,
                                                   List<ValueChangeEntity> propertyEntities) {
        // Works in place on the template list and returns nothing; bad input leaves the list
        // unchanged.
        if (tempServices == null || tempServices.isEmpty() || propertyEntities == null
            || propertyEntities.isEmpty()) {
            Log.warn(true, LOG_TAG, "filterPriorityCloudServices param null");
            return;
        }
        for (ServiceEntity entity : tempServices) {
            if (entity == null) {
                continue;
            }
            String serviceId = entity.getServiceId();
            for (ValueChangeEntity valueChangeEntity : propertyEntities) {
                if (valueChangeEntity == null) {
                    continue;
                }
                if (TextUtils.equals(valueChangeEntity.getServiceId(), serviceId)) {
                    // The data is read through getData for each matching entry and written back
                    // with setData after each removal, so several characteristics of one service
                    // are removed one at a time.
                    JSONObject jsonObject = JsonUtils.parseJsonObject(entity.getData());
                    if (jsonObject == null) {
                        continue;
                    }
                    String key = valueChangeEntity.getCharacteristic();
                    // Only a key that is present causes a rewrite; an absent key leaves the data
                    // string exactly as it was.
                    if (jsonObject.containsKey(key)) {
                        jsonObject.remove(key);
                        entity.setData(jsonObject.toJSONString());
                    }
                }
            }
        }
    }

    /**
     * 从MQTT数据类解析设备名称
     *
     * @param data MQTT消息体
     * @param deviceId 设备ID
     * @return 设备名称
     */
    public static String getDeviceNameFromMqttBody(String data, String deviceId) {
        // Each failure returns an empty string: empty data, JSON that does not parse, a devId
        // other than deviceId, or no devInfo object.
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        JSONObject mqttBody = JsonUtils.parseJsonObject(data);
        if (mqttBody == null) {
            return "";
        }
        String mqttDeviceId = mqttBody.getString("devId");
        // TextUtils.equals treats two nulls as equal, so a null deviceId matches a body that has
        // no devId.
        if (!TextUtils.equals(deviceId, mqttDeviceId)) {
            return "";
        }
        JSONObject devInfo = JsonUtils.getJsonObject(mqttBody, "devInfo", null);
        if (devInfo == null) {
            return "";
        }
        // If devInfo has no deviceName, fastjson's getString returns null, so unlike the other
        // paths this one can yield null.
        return devInfo.getString("deviceName");
    }
}
