/*
 * Builds and persists, per device, a flat list of services taken from the device's template
 * groups, and reads that list back. saveApplianceDetail works only for supported device types. It
 * collects the first trusted service of each card in each group and writes the list as JSON to
 * shared preferences. getApplianceDetail parses that JSON back. Both methods use the key
 * "Appliances_" plus the device ID, so the prefix must stay identical in both.
 */
package com.huawei.hilink.framework.templateui.utils;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.parse.ServiceDataFilter;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppliancesDataManager {
    public static final String TAG = AppliancesDataManager.class.getSimpleName();
    /**
     * Device types for which saveApplianceDetail stores anything; any other type returns without
     * writing.
     */
    public static final List<String> SUPPORTED_DEVICE_TYPES = Arrays.asList("068", "128");

    /**
     * Returns at most one service per card, in card order, skipping cards that yield no trusted
     * service; null or empty input gives an empty list.
     */
    public static List<ServiceEntity> getFirstServicesFromCards(Card[] cards, HiLinkDeviceEntity deviceEntity) {
        if (cards == null || cards.length < 1) {
            return new ArrayList<>();
        }
        int cardCount = cards.length;
        List<ServiceEntity> serviceList = new ArrayList<>();
        for (int i = 0; i < cardCount; i++) {
            // A fresh list is passed for each card, so services from earlier cards cannot carry
            // over. For cards yielding [a, b], [] and [c], the result is [a, c].
            List<ServiceEntity> services = ServiceDataFilter.createTrustServiceList(
                    new ArrayList<>(), cards[i], deviceEntity);
            if (!services.isEmpty()) {
                serviceList.add(services.get(0));
            }
        }
        return serviceList;
    }

    public static List<ServiceEntity> getApplianceDetail(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return new ArrayList<>();
        }
        String id = "Appliances_" + deviceId;
        String services = SharedPreferencesUtil.getString(id);
        return JsonUtil.parseArray(services, ServiceEntity.class);
    }

    public static void saveApplianceDetail(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null || !SUPPORTED_DEVICE_TYPES.contains(deviceEntity.getDeviceType())) {
            return;
        }
        List<Group> groupList = new ArrayList<>(1);
        // groupList is handed to getGroupList alongside the returned list. Below, only the first
        // entry of groupList contributes, while every non-null group in the returned list does.
        List<Group> configGroupList = ModelParser.getGroupList(deviceEntity.getProdId(),
                deviceEntity.getDeviceType(), groupList);
        List<ServiceEntity> serviceResult = new ArrayList<>();
        // The first group's services are added first, so they precede those of the returned groups
        // in the stored list.
        if (!groupList.isEmpty()) {
            List<ServiceEntity> configServices = getFirstServicesFromCards(groupList.get(0).getCards(),
                    deviceEntity);
            if (!configServices.isEmpty()) {
                serviceResult.addAll(configServices);
            }
        }
        for (Group group : configGroupList) {
            if (group == null) {
                continue;
            }
            List<ServiceEntity> services = getFirstServicesFromCards(group.getCards(), deviceEntity);
            if (services.isEmpty()) {
                continue;
            }
            serviceResult.addAll(services);
        }

        String key = "Appliances_" + deviceEntity.getDeviceId();
        // Only a fuzzed form of the device name reaches the log.
        Log.info(true, TAG, "save dsl, device is ",
                CommonLibUtil.fuzzyData(deviceEntity.getDeviceName()));
        // Overwrites any earlier entry for this device; an empty result is still written rather
        // than skipped.
        SharedPreferencesUtil.setString(key, JsonUtil.toJsonString(serviceResult));
    }
}
