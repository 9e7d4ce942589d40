/*
 * Reads router details from a device entity's service list and builds an icon URL for it.
 * getLingXiaoRouterInfo scans the services for one with the lingxiaoAbility id and parses its JSON
 * data for a count. getLingxiaoIcon maps a count to one of three icon files and joins it onto the
 * CDN domain and the device's product id.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.AiLifeManager;
import com.huawei.hilink.framework.controlcenter.data.entity.LingXiaoRouterInfo;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.StringUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.io.File;
import java.util.List;

import unnamed.JsonUtils;

/**
 * 路由工具类
 *
 */
public class RouterUtils {
    private static final String TAG = "IotPlayRouterUtils";

    private static final String THREE_OR_MORE = "N";

    private static final String UNDERLINE = "_";

    private static final String SERVICE_ID_LINGXIAO_ROUTER = "lingxiaoAbility";

    private static final String LINGXIAO_COUNT = "lingxiaoCount";

    private static final String ICON_B = "iconB";

    private static final String ICON_PNG = ".png";

    private static final String LINGXIAO_PATH = "lingxiao";

    private RouterUtils() {
    }

    /**
     * 获取小路由器信息
     *
     * @param deviceEntity 设备实体对象
     * @return 小路由器信息
     */
    public static LingXiaoRouterInfo getLingXiaoRouterInfo(HiLinkDeviceEntity deviceEntity) {
        // A non-null default info is returned for null or empty input, so callers never receive
        // null.
        LingXiaoRouterInfo info = new LingXiaoRouterInfo();
        if (deviceEntity == null) {
            Log.warn(true, TAG, "isLingXiaoRouter entity is null");
            return info;
        }
        List<ServiceEntity> serviceEntities = deviceEntity.getServices();
        if (StringUtil.isEmptyList(serviceEntities)) {
            Log.warn(true, TAG, "isLingXiaoRouter services is null");
            return info;
        }
        for (ServiceEntity entity : serviceEntities) {
            if (entity == null) {
                continue;
            }
            // Any matching service marks the device as a router. The loop stops only at a match
            // that has data, so a match with empty data leaves the count unset and scanning
            // continues.
            if (TextUtils.equals(entity.getServiceId(), SERVICE_ID_LINGXIAO_ROUTER)) {
                info.setLingXiaoRouter(true);
                String data = entity.getData();
                if (!TextUtils.isEmpty(data)) {
                    // The count is read from the lingxiaoCount JSON field, with -1 when it is
                    // missing.
                    info.setLingXiaoCount(JsonUtils.getIntValue(data, LINGXIAO_COUNT, -1));
                    Log.info(true, TAG, "isLingXiaoRouter count is : ", info.getLingXiaoCount());
                    break;
                }
            }
        }
        return info;
    }

    /**
     * 获取小路由器小图标
     *
     * @param count 小路由器数目
     * @param deviceEntity 设备实体对象
     * @return 小路由器小图标
     */
    public static String getLingxiaoIcon(int count, HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            Log.warn(true, TAG, "getLingxiaoIcon entity is null");
            return "";
        }
        String prodId = deviceEntity.getProdId();
        String iconName;
        // Counts of 1 or less, including 0 and negatives, share the single-router icon.
        if (count <= 1) {
            iconName = ICON_B + UNDERLINE + "1" + ICON_PNG;
        } else if (count == 2) {
            iconName = ICON_B + UNDERLINE + "2" + ICON_PNG;
        } else {
            // Every count of 3 or more maps to iconB_N.png.
            iconName = ICON_B + UNDERLINE + THREE_OR_MORE + ICON_PNG;
        }
        // For example, count 5 and prodId "A1" give the CDN domain followed by
        // "A1/lingxiao/iconB_N.png", since File.separator is "/" on Android. The domain is joined
        // directly, with no separator added before prodId.
        return DeviceUtil.getCdnDomain(AiLifeManager.getInstance().getAppContext())
                + prodId + File.separator + LINGXIAO_PATH + File.separator + iconName;
    }
}
