/*
 * Builds, queries and merges ServiceEntity objects whose data field holds a flat JSON object of
 * characteristic keys and values. The createServiceEntity overloads wrap one key and value into
 * such an entity, using the service id as both id and type. Two merge rules act on the JSON text:
 * updateExistingKeys only overwrites keys the target already has, while mergeData lets the newer
 * data win and keeps keys that only the older data has. updateService and updateServices apply
 * mergeData across a list and append unknown services, updateServicesValue applies
 * updateExistingKeys to each list entry, and the isContainsCharacter methods look up keys per
 * service id. All methods are static and share no state apart from the log tag.
 */
package com.huawei.hilink.framework.templateui.dsl.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ServiceDataParser {
    public static final String TAG = "ServiceDataParser";

    /**
     * createServiceEntity
     *
     * @param characterPath characterPath
     * @param value         value
     * @return ServiceEntity
     */
    public static ServiceEntity createServiceEntity(String characterPath, int value) {
        // Returns null for an empty path. Otherwise ModelParser splits the path, and only a split
        // with exactly two parts goes on, read as service id then characteristic key, so the
        // result holds a one-key JSON object with the int value.
        if (TextUtils.isEmpty(characterPath)) {
            return null;
        }

        String[] idAndCharacter = ModelParser.getSidAndCharacteristicByPath(characterPath);
        if (idAndCharacter.length != 2) {
            return null;
        }

        return createServiceEntity(idAndCharacter[0], idAndCharacter[1], value);
    }

    /**
     * createServiceEntity
     *
     * @param serviceId serviceId
     * @param value     value
     * @return ServiceEntity
     */
    public static ServiceEntity createServiceEntity(String serviceId, String value) {
        ServiceEntity serviceEntity = null;
        try {
            // A value that is null or not a decimal int makes parseInt throw
            // NumberFormatException, which is logged and yields null. The parsed int goes to the
            // (String, int) overload, so serviceId is split there as a path and must yield two
            // parts, or the result is null.
            int val = Integer.parseInt(value);
            serviceEntity = createServiceEntity(serviceId, val);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "createUiUpdateTrustListByPicJsonObj fail");
        }

        return serviceEntity;
    }

    /**
     * createServiceEntity
     *
     * @param serviceId serviceId
     * @param key       key
     * @param value     value
     * @return ServiceEntity
     */
    public static ServiceEntity createServiceEntity(String serviceId, String key, int value) {
        // Both id and key must be non-empty. For example ("light", "on", 1) gives id and type
        // "light" and data {"on":1}, with the value kept as a JSON number.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(key)) {
            return null;
        }

        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(serviceId);
        serviceEntity.setServiceType(serviceId);

        JSONObject serviceData = new JSONObject();

        serviceData.put(key, value);
        serviceEntity.setData(serviceData.toJSONString());

        return serviceEntity;
    }

    /**
     * createServiceEntity
     *
     * @param serviceId serviceId
     * @param key       key
     * @param value     value
     * @return ServiceEntity
     */
    public static ServiceEntity createServiceEntity(String serviceId, String key, String value) {
        // Only the value is checked here; id and key are used as given. The value is stored as a
        // JSON string, so ("light", "on", "1") gives data {"on":"1"} rather than the number form
        // that the int overload writes.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        ServiceEntity serviceEntity = new ServiceEntity();
        serviceEntity.setServiceId(serviceId);
        serviceEntity.setServiceType(serviceId);

        JSONObject serviceData = new JSONObject();

        serviceData.put(key, value);
        serviceEntity.setData(serviceData.toJSONString());

        return serviceEntity;
    }

    /**
     * updateExistingKeys
     *
     * @param oldData old Data
     * @param newData new Data
     * @return new Data
     */
    public static String updateExistingKeys(String oldData, String newData) {
        // Returns oldData unchanged when either text is empty, when either does not parse to a
        // JSON object, or when no key of newData exists in oldData; keys found only in newData are
        // never added.
        if (TextUtils.isEmpty(oldData)) {
            return oldData;
        }

        if (TextUtils.isEmpty(newData)) {
            return oldData;
        }

        JSONObject oldDataObj = JsonUtil.parseObject(oldData);
        JSONObject newDataObj = JsonUtil.parseObject(newData);
        if (oldDataObj == null || newDataObj == null) {
            return oldData;
        }

        Set<Map.Entry<String, Object>> entries = newDataObj.entrySet();
        Iterator<Map.Entry<String, Object>> itrGroup = entries.iterator();
        // Keys of newData that already exist in oldData are gathered first, then their new values
        // are written into the parsed old object.
        ArrayList<String> keyList = new ArrayList<>(1);
        while (itrGroup.hasNext()) {
            Map.Entry<String, Object> keyEntity = itrGroup.next();
            if (keyEntity == null) {
                continue;
            }
            String key = keyEntity.getKey();
            if (!oldDataObj.containsKey(key)) {
                continue;
            }

            keyList.add(key);
        }

        if (keyList.isEmpty()) {
            return oldData;
        }

        for (String key : keyList) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            oldDataObj.put(key, newDataObj.get(key));
        }

        // Example: old {"a":1,"b":2} and new {"b":5,"c":7} give a re-serialized object with a=1
        // and b=5, without c.
        return oldDataObj.toJSONString();
    }

    /**
     * fillEntityFromList
     *
     * @param oldServiceList oldServiceList
     * @param newServiceList newServiceList
     */
    public static void fillEntityFromList(List<ServiceEntity> oldServiceList,
                                          ServiceEntity newServiceList) {
        // Updates the single entity passed as newServiceList in place from each list entry with
        // the same service id: its data takes the entry's values only for keys it already holds,
        // and the entry's report id and time stamp are copied. Matching does not stop at the first
        // hit, so with duplicate ids the last matching entry's report id and time stamp remain. An
        // entity whose data is empty keeps it empty, since updateExistingKeys returns the old
        // text.
        if ((oldServiceList == null) || oldServiceList.isEmpty()) {
            return;
        }

        if (newServiceList == null) {
            return;
        }

        String serviceId = newServiceList.getServiceId();
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }

        for (ServiceEntity value : oldServiceList) {
            if ((value == null)
                    || !TextUtils.equals(serviceId, value.getServiceId())) {
                continue;
            }

            newServiceList.setData(updateExistingKeys(newServiceList.getData(),
                    value.getData()));
            newServiceList.setReportId(value.getReportId());
            newServiceList.setTimeStamp(value.getTimeStamp());
        }
    }

    /**
     * isContainsCharacter
     *
     * @param serviceEntities serviceEntities
     * @param serviceId       serviceId
     * @param key             key
     * @return isContainsCharacter
     */
    public static boolean isContainsCharacter(List<ServiceEntity> serviceEntities,
                                              String serviceId, String key) {
        if (serviceEntities == null || serviceEntities.isEmpty()) {
            Log.warn(true, TAG, "isContainsCharacter() serviceEntities is empty!");
            return false;
        }

        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(key)) {
            Log.warn(true, TAG, "!isContainsCharacter = ", serviceId, " | ", key);
            return false;
        }

        // Returns true as soon as one entry with the given service id has data that parses to a
        // JSON object containing the key; entries with that id but unparsable data are skipped and
        // the search goes on.
        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null
                    || !TextUtils.equals(serviceEntity.getServiceId(), serviceId)) {
                continue;
            }

            JSONObject jsonObject = JsonUtil.parseObject(serviceEntity.getData());
            if (jsonObject == null) {
                continue;
            }

            if (jsonObject.containsKey(key)) {
                Log.info(true, TAG, "isContainsCharacter = ", serviceId, " | ", key);
                return true;
            }
        }

        return false;
    }

    /**
     * isContainsCharacters
     *
     * @param serviceEntities       serviceEntities
     * @param changeServiceEntities changeServiceEntities
     * @return isContainsCharacters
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

        // True when any key of any change entity's data is present on an entry with the same
        // service id in serviceEntities. Each key triggers a full scan of serviceEntities through
        // isContainsCharacter, so the cost grows with changes times keys times entries.
        for (ServiceEntity entity : changeServiceEntities) {
            if (entity == null) {
                continue;
            }

            String serviceId = entity.getServiceId();
            JSONObject changeData = JsonUtil.parseObject(entity.getData());
            if (TextUtils.isEmpty(serviceId) || changeData == null) {
                continue;
            }

            Set<String> keySet = changeData.keySet();
            if (keySet.isEmpty()) {
                continue;
            }

            for (String key : keySet) {
                if (isContainsCharacter(serviceEntities, serviceId, key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * mergeData
     *
     * @param oldData oldData
     * @param newData newData
     * @return newData
     */
    public static String mergeData(String oldData, String newData) {
        // Empty old data yields newData and empty new data yields oldData; if either side does not
        // parse to a JSON object, the new text is returned as is.
        if (TextUtils.isEmpty(oldData)) {
            return newData;
        }

        if (TextUtils.isEmpty(newData)) {
            return oldData;
        }

        JSONObject oldDataObj = JsonUtil.parseObject(oldData);
        JSONObject newDataObj = JsonUtil.parseObject(newData);
        ArrayList<String> keyList = new ArrayList<>(1);
        if (oldDataObj == null || newDataObj == null) {
            return newData;
        }

        // Keys present only in the old object are collected and copied into the new object, so new
        // values win on shared keys. Example: old {"a":1,"b":2} and new {"b":5} give an object
        // with b=5 and a=1; if the old data adds no key, newData is returned unchanged as text.
        Set<Map.Entry<String, Object>> entries = oldDataObj.entrySet();
        Iterator<Map.Entry<String, Object>> itrGroup = entries.iterator();
        while (itrGroup.hasNext()) {
            Map.Entry<String, Object> keyEntity = itrGroup.next();
            if (keyEntity == null) {
                continue;
            }

            String key = keyEntity.getKey();
            if (!newDataObj.containsKey(key)) {
                keyList.add(key);
            }
        }

        if (keyList.isEmpty()) {
            return newData;
        }

        for (String key : keyList) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            newDataObj.put(key, oldDataObj.get(key));
        }

        return newDataObj.toJSONString();
    }

    /**
     * updateService
     *
     * @param serviceEntities serviceEntities
     * @param serviceEntity   serviceEntity
     */
    public static void updateService(List<ServiceEntity> serviceEntities,
                                     ServiceEntity serviceEntity) {
        if (serviceEntities == null) {
            return;
        }

        if (serviceEntity == null) {
            return;
        }

        String serviceId = serviceEntity.getServiceId();
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }

        // Only the first entry with the same id is updated, by mergeData with the incoming data
        // winning, and the incoming report id and time stamp replace the old ones. With no match
        // the incoming object itself is appended, so the list must accept adds, and later updates
        // with that id modify the caller's object.
        for (ServiceEntity value : serviceEntities) {
            if (value == null
                    || !TextUtils.equals(serviceId, value.getServiceId())) {
                continue;
            }

            value.setData(mergeData(value.getData(), serviceEntity.getData()));
            value.setReportId(serviceEntity.getReportId());
            value.setTimeStamp(serviceEntity.getTimeStamp());
            return;
        }

        serviceEntities.add(serviceEntity);
    }

    /**
     * updateServices
     *
     * @param serviceEntities    serviceEntities
     * @param changeServicesList changeServicesList
     */
    public static void updateServices(List<ServiceEntity> serviceEntities,
                                      List<ServiceEntity> changeServicesList) {
        if ((serviceEntities == null) || (changeServicesList == null)) {
            return;
        }

        if (changeServicesList.isEmpty()) {
            return;
        }

        // Changes are applied in list order, so a later change for the same id merges over an
        // earlier one; null changes are skipped inside updateService. Unlike updateServicesValue,
        // an empty target list gets filled with the changes.
        for (ServiceEntity value : changeServicesList) {
            updateService(serviceEntities, value);
        }
    }

    /**
     * updateServicesValue
     *
     * @param serviceEntities    serviceEntities
     * @param changeServicesList changeServicesList
     */
    public static void updateServicesValue(List<ServiceEntity> serviceEntities,
                                           List<ServiceEntity> changeServicesList) {
        if ((serviceEntities == null) || serviceEntities.isEmpty()) {
            return;
        }

        if ((changeServicesList == null) || changeServicesList.isEmpty()) {
            return;
        }

        // Each non-null existing entity pulls values from the change list through
        // fillEntityFromList, which only overwrites keys it already holds; no service or key is
        // added, and an empty target list returns before any work.
        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity == null) {
                continue;
            }
            fillEntityFromList(changeServicesList, serviceEntity);
        }
    }
}
