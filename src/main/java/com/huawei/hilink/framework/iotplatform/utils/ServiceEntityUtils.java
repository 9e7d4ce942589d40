/*
 * Keeps a cache of reported service entities current. updateServicesByTemp finds the cached entity
 * with the same service id and folds the new report into it through mergeData, which joins two
 * JSON objects at top level with the new values winning; a report with no cached match is appended
 * instead.
 */
package com.huawei.hilink.framework.iotplatform.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.JsonUtils;

/**
 * 保存上报属性utils
 */
public class ServiceEntityUtils {
    public static final String TAG = "ServiceEntityUtils";

    /**
     * 对旧数据为新数据未附带的部分以旧数据为基础做合并。以新数据优先，如果重复，覆盖旧数据
     *
     * @param oldData 旧数据中属性对应的新增属性及属性值
     * @param newData 新数据中属性对应的新增属性及属性值
     * @return 返回合并好的数据值。如果没有需要合并的属性则返回新数据，包括空新数据
     */
    public static String mergeData(String oldData, String newData) {
        // An empty old value leaves nothing to keep, so the new string is returned as is, even if
        // it is empty too.
        if (TextUtils.isEmpty(oldData)) {
            return newData;
        }

        if (TextUtils.isEmpty(newData)) {
            return oldData;
        }

        JSONObject oldDataTree = JsonUtils.parseJsonObject(oldData);
        JSONObject newDataTree = JsonUtils.parseJsonObject(newData);

        // 存储旧属性中为新属性中没有的属性名
        ArrayList<String> attrNamelist = new ArrayList<String>(10);

        // If either side does not parse to an object, the new string is returned unmerged.
        if ((oldDataTree == null) || (newDataTree == null)) {
            return newData;
        }

        Set<Map.Entry<String, Object>> attrs = oldDataTree.entrySet();
        for (Map.Entry<String, Object> attrNodePair : attrs) {
            if (attrNodePair == null) {
                continue;
            }

            String attrName = attrNodePair.getKey();
            if (!newDataTree.containsKey(attrName)) {
                attrNamelist.add(attrName);
            }
        }

        // Only top-level keys are compared, so nested objects are replaced whole. Example: old
        // {"a":1,"b":{"x":1}} and new {"b":{"y":2}} give b={"y":2} plus a=1. When every old key is
        // already in the new data, the original new string is returned without re-serializing.
        if (attrNamelist.isEmpty()) {
            return newData;
        }
        for (String attrName : attrNamelist) {
            if (TextUtils.isEmpty(attrName)) {
                continue;
            }
            newDataTree.put(attrName, oldDataTree.get(attrName));
        }

        return newDataTree.toJSONString();
    }

    /**
     * 保存上报属性服务到属性临时缓存
     *
     * @param serviceList 属性缓存
     * @param service 待缓存的属性
     */
    public static void updateServicesByTemp(List<ServiceEntity> serviceList, ServiceEntity service) {
        // A null or empty cache is left untouched, so a service is only appended to a list that
        // already holds at least one entry.
        if (serviceList == null || serviceList.isEmpty() || service == null) {
            return;
        }

        String serviceId = service.getServiceId();
        if (TextUtils.isEmpty(serviceId)) {
            return;
        }

        // Only the first entity with a matching id is updated: its data is merged, and its report
        // id and timestamp are overwritten. Without a match, the passed object itself is appended.
        for (ServiceEntity entity : serviceList) {
            if ((entity != null) && (TextUtils.equals(serviceId, entity.getServiceId()))) {
                entity.setData(mergeData(entity.getData(), service.getData()));
                entity.setReportId(service.getReportId());
                entity.setTimeStamp(service.getTimeStamp());
                return;
            }
        }
        serviceList.add(service);
    }

}
