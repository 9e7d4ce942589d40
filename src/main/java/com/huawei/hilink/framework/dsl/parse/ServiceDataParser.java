/*
 * Static helpers that build ServiceEntity objects and merge their data, which is held as a JSON
 * object string keyed by characteristic name. The createServiceEntity overloads go from a
 * characteristic path, or a numeric string, down to the (serviceId, characteristic, value) form
 * that actually builds the entity. overwriteExistingData replaces only keys the old data already
 * has, while mergeData keeps every new key and carries over old keys the new data lacks.
 * updateServiceValue and updateServicesValue use the first to update matching entities in place,
 * while updateService and updateServices use the second and append entities that match nothing.
 * isContainsCharacter and isContainsCharacters test whether reported characteristics occur in a
 * list of entities.
 */
package com.huawei.hilink.framework.dsl.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设备数据解析类
 */
public class ServiceDataParser {

    public static final String TAG = ServiceDataParser.class.getSimpleName();

    /**
     * 创建ServiceEntity实体
     *
     * @param characteristicPath 特征path
     * @param data service data
     * @return ServiceEntity
     */
    public static ServiceEntity createServiceEntity(String characteristicPath, int data) {
        // An empty or null path yields null before any parsing.
        if (TextUtils.isEmpty(characteristicPath)) {
            return null;
        }

        // The split result must have exactly two elements, used as service id and characteristic;
        // any other count yields null.
        String[] serviceDesc = ModelParser.getSidAndCharacteristicByPath(characteristicPath);
        if (serviceDesc.length != 2) {
            return null;
        }
        // The int is boxed as an Integer, so the JSON value is a number, e.g. 5 is written as 5
        // and not "5".
        return createServiceEntity(serviceDesc[0], serviceDesc[1], data);
    }

    /**
     * 字典的路径 example: FridgeArea.LeftTemValue.value
     *
     * @param characteristicPath json特征路径
     * @param data example: 5
     * @return ServiceEntity
     */
    public static ServiceEntity createServiceEntity(String characteristicPath, String data) {
        ServiceEntity serviceEntity;
        try {
            // Text that is not a decimal int, such as "5a", an empty string or null, throws
            // NumberFormatException and makes the result null, with an error logged.
            int eventValue = Integer.parseInt(data);
            serviceEntity = createServiceEntity(characteristicPath, eventValue);
        } catch (NumberFormatException exception) {
            serviceEntity = null;
            Log.error(
                    true, TAG, "createUiUpdateTrustListByPicJsonObj fail");
        }
        return serviceEntity;
    }

    /**
     * 创建ServiceEntity
     *
     * @param serviceId 服务Id
     * @param characteristic 特征
     * @param characteristicValue 特征值
     * @return ServiceEntity
     */
    public static ServiceEntity createServiceEntity(String serviceId, String characteristic,
        Object characteristicValue) {
        // Both ids must be non-empty; the value itself is not checked.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characteristic)) {
            return null;
        }
        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(serviceId);
        // The service type is set to the same string as the service id.
        serviceEntity.setServiceType(serviceId);

        JSONObject data = new JSONObject();
        data.put(characteristic, characteristicValue);

        // The data is a single-key JSON object, e.g. characteristic "temp" with value 5 gives
        // {"temp":5}.
        serviceEntity.setData(data.toJSONString());
        return serviceEntity;
    }

    /**
     * 新旧数据合并
     *
     * @param oldData 旧特征数据
     * @param newData 新特征数据
     * @return 合并后的数据
     */
    public static String overwriteExistingData(String oldData, String newData) {
        // If either side is empty, the old string is returned unchanged, so an empty old value
        // stays empty.
        if (TextUtils.isEmpty(oldData) || TextUtils.isEmpty(newData)) {
            return oldData;
        }

        JSONObject oldJsonObject = JsonUtil.parseObject(oldData);
        JSONObject newJsonObject = JsonUtil.parseObject(newData);
        // If either side fails to parse as a JSON object, the old string is returned unchanged.
        if (oldJsonObject == null || newJsonObject == null) {
            return oldData;
        }

        // Only keys present in both objects are collected, so new keys the old data lacks are
        // dropped. For example, old {"a":1,"b":2} and new {"b":3,"c":4} give {"a":1,"b":3}.
        Iterator<Map.Entry<String, Object>> iterator = newJsonObject.entrySet().iterator();
        ArrayList<String> keyList = new ArrayList<>(10);
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            if (entry == null) {
                continue;
            }

            String key = entry.getKey();
            if (!oldJsonObject.containsKey(key)) {
                continue;
            }
            keyList.add(key);
        }
        // With no shared key, the original string is returned as is rather than re-serialized.
        if (keyList.isEmpty()) {
            return oldData;
        }
        for (String key : keyList) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            oldJsonObject.put(key, newJsonObject.get(key));
        }
        return oldJsonObject.toJSONString();
    }

    /**
     * 根据现有的ServiceEntity构建出刷新后的新的ServiceEntity
     *
     * @param serviceEntities 已有的ServiceEntity
     * @param changeServiceEntity 上报的ServiceEntity
     */
    public static void updateServiceValue(List<ServiceEntity> serviceEntities, ServiceEntity changeServiceEntity) {
        // Only the first entity with the same service id is updated; a change with no matching
        // entity is discarded, not appended.
        if (serviceEntities == null || serviceEntities.isEmpty() || changeServiceEntity == null) {
            return;
        }

        String serviceId = changeServiceEntity.getServiceId();
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null) {
                continue;
            }
            if (!TextUtils.equals(serviceId, serviceEntity.getServiceId())) {
                continue;
            }

            // The report id and timestamp are copied even when no data key matched and the data
            // stayed the same.
            serviceEntity.setData(overwriteExistingData(serviceEntity.getData(), changeServiceEntity.getData()));
            serviceEntity.setReportId(changeServiceEntity.getReportId());
            serviceEntity.setTimeStamp(changeServiceEntity.getTimeStamp());
            // Stopping here leaves any later entity with the same service id untouched.
            break;
        }
    }

    /**
     * serviceIds 的特征characteristic 是否在 serviceEntities
     *
     * @param serviceEntities 本质数据
     * @param serviceId 服务Id
     * @param characteristic 特征
     * @return boolean true 包含
     */
    public static boolean isContainsCharacter(List<ServiceEntity> serviceEntities, String serviceId,
        String characteristic) {
        // An empty list, or an empty id or characteristic, counts as not contained, with a warning
        // logged.
        if (serviceEntities == null || serviceEntities.isEmpty()) {
            Log.warn(true, TAG, "isContainsCharacter() serviceEntities is empty!");
            return false;
        }

        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characteristic)) {
            Log.warn(true, TAG, "!isContainsCharacter = ", serviceId, " | ", characteristic);
            return false;
        }

        // The scan goes on past entities whose data does not parse, so a later entity with the
        // same id can still match.
        for (ServiceEntity entity : serviceEntities) {
            if (entity == null) {
                continue;
            }

            if (!TextUtils.equals(entity.getServiceId(), serviceId)) {
                continue;
            }
            String serviceData = entity.getData();
            JSONObject dataObject = JsonUtil.parseObject(serviceData);
            if (dataObject == null) {
                continue;
            }

            // Only top-level keys of the data object are checked.
            if (dataObject.containsKey(characteristic)) {
                Log.info(true, TAG, "isContainsCharacter = ", serviceId, " | ", characteristic);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断新的数据是否在之前刷新的数据的范围内
     *
     * @param serviceEntities 构建的过程中上报的serviceEntities集合
     * @param changeServiceEntities 各个view展示的serviceEntity集合
     * @return boolean
     */
    public static boolean isContainsCharacters(List<ServiceEntity> serviceEntities,
        List<ServiceEntity> changeServiceEntities) {
        if (serviceEntities == null || serviceEntities.isEmpty()) {
            Log.warn(true, TAG, "isContainsCharacters() serviceEntities is empty!");
            return false;
        }

        if (changeServiceEntities == null || changeServiceEntities.isEmpty()) {
            Log.warn(true, TAG, "isContainsCharacters() changeServiceEntities is empty!");
            return false;
        }

        // Returns true as soon as any one characteristic of any change entity is found under the
        // same service id in serviceEntities. For example, a change for s1 with data {"a":1,"b":2}
        // matches if some s1 entity's data has key a or b.
        for (ServiceEntity entity : changeServiceEntities) {
            if (entity == null) {
                continue;
            }

            String serviceId = entity.getServiceId();
            String data = entity.getData();
            JSONObject dataObject = JsonUtil.parseObject(data);
            // Entities without a service id, or with data that is not a JSON object, are skipped
            // rather than failing the whole check.
            if (TextUtils.isEmpty(serviceId) || dataObject == null) {
                continue;
            }

            Set<String> characterNames = dataObject.keySet();
            if (characterNames.isEmpty()) {
                continue;
            }
            for (String character : characterNames) {
                if (!ServiceDataParser.isContainsCharacter(serviceEntities, serviceId, character)) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 新旧数据合并
     *
     * @param oldData 新数据未变化的属性会被覆盖，所以用旧数据中的进行覆盖，以防丢失
     * @param newData 最新的数据
     * @return 合并后的数据
     */
    public static String mergeData(String oldData, String newData) {
        // An empty old value yields the new one, and an empty new value yields the old one.
        if (TextUtils.isEmpty(oldData)) {
            return newData;
        }

        if (TextUtils.isEmpty(newData)) {
            return oldData;
        }

        JSONObject oldJsonObject = JsonUtil.parseObject(oldData);
        JSONObject newJsonObject = JsonUtil.parseObject(newData);
        ArrayList<String> keyList = new ArrayList<>(10);
        // If either side fails to parse, the new string wins.
        if (oldJsonObject == null || newJsonObject == null) {
            return newData;
        }
        // Old keys missing from the new data are carried over, and new values always win. For
        // example, old {"a":1,"b":2} and new {"b":3,"c":4} give an object holding b=3, c=4 and
        // a=1.
        for (Map.Entry<String, Object> entry : oldJsonObject.entrySet()) {
            if (entry == null) {
                continue;
            }

            String key = entry.getKey();
            if (newJsonObject.containsKey(key)) {
                continue;
            }
            keyList.add(key);
        }
        // When the new data already has every old key, the new string is returned as is.
        if (keyList.isEmpty()) {
            return newData;
        }
        for (String key : keyList) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            newJsonObject.put(key, oldJsonObject.get(key));
        }
        return newJsonObject.toJSONString();
    }

    /**
     * 根据新的serviceEntity更新service集合
     *
     * @param serviceEntities service集合
     * @param newServiceEntity 新的serviceEntity
     */
    public static void updateService(List<ServiceEntity> serviceEntities, ServiceEntity newServiceEntity) {
        // Unlike updateServiceValue, an empty list is accepted, because an unmatched entity is
        // appended.
        if (serviceEntities == null || newServiceEntity == null) {
            return;
        }

        String serviceId = newServiceEntity.getServiceId();
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }
        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null) {
                continue;
            }
            if (!TextUtils.equals(serviceId, serviceEntity.getServiceId())) {
                continue;
            }

            // Data is merged with mergeData, so keys that are new to this service are kept; the
            // report id and timestamp are taken from the new entity.
            serviceEntity.setData(mergeData(serviceEntity.getData(), newServiceEntity.getData()));
            serviceEntity.setReportId(newServiceEntity.getReportId());
            serviceEntity.setTimeStamp(newServiceEntity.getTimeStamp());
            // Returning here skips the append below once a match has been updated.
            return;
        }

        // The given object itself goes into the list, so later updates for this id merge into it.
        serviceEntities.add(newServiceEntity);
    }

    /**
     * 更新serviceEntities
     *
     * @param serviceEntities 被更新的serviceEntities
     * @param newServiceEntities 新的serviceEntities
     */
    public static void updateServices(List<ServiceEntity> serviceEntities, List<ServiceEntity> newServiceEntities) {
        if (serviceEntities == null || newServiceEntities == null || newServiceEntities.isEmpty()) {
            return;
        }
        // Entities are applied in order, so if two share an id, the first is appended and the
        // second is merged into it; null entries are ignored by updateService.
        for (ServiceEntity newEntity : newServiceEntities) {
            ServiceDataParser.updateService(serviceEntities, newEntity);
        }
    }

    /**
     * 更新serviceEntities
     *
     * @param serviceEntities 被更新的serviceEntities
     * @param newServiceEntities 新的serviceEntities
     */
    public static void updateServicesValue(List<ServiceEntity> serviceEntities, List<ServiceEntity> newServiceEntities) {
        // Nothing happens unless both lists have entries, because updateServiceValue never
        // appends.
        if (serviceEntities == null || serviceEntities.isEmpty() || newServiceEntities == null
            || newServiceEntities.isEmpty()) {
            return;
        }

        // Each non-null entity updates at most the first existing entity with its service id.
        for (ServiceEntity serviceEntity : newServiceEntities) {
            if (serviceEntity == null) {
                continue;
            }
            ServiceDataParser.updateServiceValue(serviceEntities, serviceEntity);
        }
    }
}
