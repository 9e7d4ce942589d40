/*
 * Builds quick-menu card data for a device from its cached profile and its live service data.
 * getQuickMenuStatus is the entry point. It drops product "115J" when that device's deviceList is
 * empty. It reads the switch definition from the profile's first quick-menu entry to get the
 * toggle command and switch state. It picks the first content entry whose conditions match the
 * reported data and fills the '{...}' placeholders in that entry's text with the device name, raw
 * values, scaled numbers or enum descriptions. Data paths take the form 'service/characteristic';
 * devices flagged as old are read by a looser rule, and the service ids each product's menu reads
 * are cached per product id under a shared lock.
 */
package com.huawei.hilink.framework.controlcenter.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.controlcenter.data.profile.ProfileManager;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.QuickMenuShowEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.CommonDbEnumInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.ConditionInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.QuickMenuInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.ServiceInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.IotPlayCompatUtil;

/**
 * 快捷菜单创建解析卡片数据
 */
public class QuickMenuUtil {
    /**
     * Returned by getServiceIdFormPath and getServiceDataFormPath when the path has no usable '/'
     * separator.
     */
    private static final String DEVICE_DATA_REPORT_ABNORMAL = "";
    private static final String NAME_SERVICE_FLAG = "$name";
    private static final String RIGHT_BIG_PARENTHESES = "}";
    private static final String LEFT_BIG_PARENTHESES = "{";
    /**
     * Regex form of '{'; String.split and replaceAll take a regular expression, where a bare brace
     * has special meaning.
     */
    private static final String ESCAPE_LEFT_BIG_PARENTHESES = "\\{";
    private static final String SPACE = " ";
    private static final String DIVIDING_LINE = "/";
    /**
     * Separates a data path from its divisor and decimal-count suffixes in placeholders handled by
     * splitServiceData.
     */
    private static final String PERCENT_DIVIDING_SIGN = "%";
    private static final String SERVICE_VALUE_E = "E";
    /**
     * Multiplying by this turns the integer reading into a float before the division in
     * splitServiceData.
     */
    private static final float INT_TO_FLOAT = 1F;
    /**
     * A divisor whose absolute value is at or below this counts as zero, so splitServiceData
     * produces no text instead of dividing.
     */
    private static final float LIMIT_VALUE = 1e-6f;
    /**
     * When device info is present, isOldDevice can treat only products "100g" and "100h" as old.
     */
    private static final String DEVICE_PRODUCT_ID_MIDEA_G = "100g";
    /**
     * isSpecialDeviceShowQuickMenu shows this product only when its deviceList service reports a
     * non-empty list.
     */
    private static final String DEVICE_PRODUCT_ID_AIR_CONDITIONER_DEVICE = "115J";
    private static final String DEVICE_PRODUCT_ID_MIDEA_H = "100h";
    private static final String DEVICE_LIST = "deviceList";

    private static final String TAG = "QuickMenuUtil";

    /**
     * Quoted key searched for in raw service JSON; for old devices the first service whose data
     * contains it is the one read.
     */
    private static final String SERVICE_DATA_ON = "\"on\"";

    private static final String ON = "on";
    private static final String CONDITION_ANY_VALUE = "ANY_VALUE";
    private static final String CONDITION_OPERATOR_EQUAL = "=";
    private static final String CONDITION_OPERATOR_MORE_THAN = ">";
    private static final String CONDITION_OPERATOR_LESS_THAN = "<";
    private static final String CONDITION_OPERATOR_NOT_EQUAL = "!=";
    /**
     * A content entry whose logic equals this needs every condition to match; any other value,
     * null included, needs only one.
     */
    private static final String LOGIC_AND = "and";
    private static final String KEY_TEXT = "text";
    private static final String KEY_ICON = "icon";
    /**
     * Guards sQuickMenuServicesCache; getQuickMenuStatus checks and fills the cache inside it, so
     * the check and the put happen as one step across threads.
     */
    private static final Object QUERY_QUICK_MENU_SERVICE_LOCK = new Object();
    /**
     * Maps a product id to the service ids its quick menu reads: placeholder paths and condition
     * paths, plus the switch service id. Each product's set is filled on the first
     * getQuickMenuStatus call that reaches the lock, and later calls reuse it.
     */
    private static Map<String, Set<String>> sQuickMenuServicesCache = new HashMap<>();

    // 防止被外部实例化
    private QuickMenuUtil() {
    }

    /**
     * 获取服务记录
     *
     * @param conditionInfoList 配置满足条件列表
     * @param list              服务列表
     */
    private static void getConditionServiceList(List<ConditionInfo> conditionInfoList, Set<String> list) {
        // Null inputs add nothing.
        if (conditionInfoList == null || list == null) {
            return;
        }
        for (ConditionInfo conditionInfo : conditionInfoList) {
            if (conditionInfo == null) {
                continue;
            }
            String path = conditionInfo.getPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // Only the part before the first '/' is kept, so "power/on" adds "power"; a path with
            // no '/' is added whole.
            String[] temps = path.split(DIVIDING_LINE);
            list.add(temps[0]);
        }
    }

    /**
     * @param productId 产品id
     * @return 服务集合 产品订阅服务缓存
     */
    private static Set<String> getContentServiceList(String productId) {
        // This reads the cache but does not take the lock or store its result; getQuickMenuStatus
        // calls it inside QUERY_QUICK_MENU_SERVICE_LOCK and stores the set it returns.
        Set<String> quickMenuServices = sQuickMenuServicesCache.get(productId);
        if (quickMenuServices != null) {
            return quickMenuServices;
        }
        quickMenuServices = new HashSet<>();
        DeviceProfile deviceProfile = ProfileManager.getInstance().get(productId);
        // A missing profile or quick menu yields an empty set, which the caller still caches for
        // this product.
        if (deviceProfile == null) {
            return quickMenuServices;
        }
        List<QuickMenuInfo> quickMenuInfoList = deviceProfile.getQuickmenu();
        if (quickMenuInfoList == null) {
            return quickMenuServices;
        }
        // Every quick-menu entry is scanned here, while getDeviceContent and getSwitchInfo use
        // only the first.
        for (QuickMenuInfo quickMenuInfo : quickMenuInfoList) {
            if (quickMenuInfo == null) {
                continue;
            }
            List<QuickMenuInfo.ContentInfo> contentInfoLists = quickMenuInfo.getContent();
            if (contentInfoLists == null) {
                continue;
            }
            for (QuickMenuInfo.ContentInfo contentInfo : contentInfoLists) {
                if (contentInfo == null) {
                    continue;
                }
                String text = contentInfo.getText();
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                // Each placeholder holding a data path records the part before its first '/'. For
                // example, "{$name} is {svc/char}" records "svc".
                for (String temp : text.split(ESCAPE_LEFT_BIG_PARENTHESES)) {
                    int slash = temp.indexOf(DIVIDING_LINE);
                    // The '/' must come after the segment's first character and before its closing
                    // brace. So the "$name} is " segment is skipped, and so is a segment such as
                    // "x} a/b" whose slash lies after the brace.
                    if (slash > 0 && slash < temp.indexOf(RIGHT_BIG_PARENTHESES)) {
                        quickMenuServices.add(temp.substring(0, slash));
                    }
                }

                List<ConditionInfo> list = contentInfo.getConditions();
                // The services named in this entry's conditions are added too, so the set covers
                // everything both the text and its conditions read.
                getConditionServiceList(list, quickMenuServices);
            }
        }
        return quickMenuServices;
    }

    /**
     * 获取Content满足条件的文案和图标
     *
     * @param contentInfoLists 卡片状态集合
     * @return 文案和图标
     */
    private static Map<String, String> getContentText(List<QuickMenuInfo.ContentInfo> contentInfoLists,
                                                      HiLinkDeviceEntity entity) {
        Map<String, String> contentMap = new HashMap<>();
        // A missing list or entity yields an empty map, so the card gets no text or icon.
        if (contentInfoLists == null || contentInfoLists.isEmpty() || entity == null) {
            return contentMap;
        }
        for (QuickMenuInfo.ContentInfo contentInfo : contentInfoLists) {
            if (contentInfo == null) {
                continue;
            }
            String logic = contentInfo.getLogic();
            List<ConditionInfo> conditionInfoList = contentInfo.getConditions();
            // Only one of the two flags can be true, since exactly one of them is computed for a
            // given logic value.
            boolean isSingleConditionMatched = !TextUtils.equals(logic, LOGIC_AND)
                    && isSingleConditionMatched(conditionInfoList, entity);
            boolean isAllConditionMatched = TextUtils.equals(logic, LOGIC_AND)
                    && isAllConditionMatched(conditionInfoList, entity);
            // An entry with null or empty conditions always qualifies, so placing it last makes it
            // the fallback.
            if ((conditionInfoList != null && !conditionInfoList.isEmpty()) && !isSingleConditionMatched
                    && !isAllConditionMatched) {
                continue;
            }
            // The first qualifying entry wins, so profile order sets precedence; if no entry
            // qualifies the map stays empty.
            contentMap.put(KEY_TEXT, contentInfo.getText());
            contentMap.put(KEY_ICON, contentInfo.getIcon());
            return contentMap;
        }
        return contentMap;
    }

    /**
     * 获取快捷菜单Content文案和图标
     *
     * @param entity 设备实体
     * @return 设备内容
     */
    private static Map<String, String> getDeviceContent(HiLinkDeviceEntity entity) {
        if (entity == null || entity.getDeviceInfo() == null) {
            LogUtil.warn(TAG, "getDeviceContent entity or deviceInfo is null");
            return IotPlayCompatUtil.newHashMap();
        }
        String productId = getProductId(entity);
        DeviceProfile deviceProfile = ProfileManager.getInstance().get(productId);
        if (deviceProfile == null) {
            return IotPlayCompatUtil.newHashMap();
        }
        List<QuickMenuInfo> quickMenuInfoList = deviceProfile.getQuickmenu();
        if (quickMenuInfoList == null || quickMenuInfoList.isEmpty()) {
            return IotPlayCompatUtil.newHashMap();
        }
        // Only the first quick-menu entry's content supplies the text and icon.
        QuickMenuInfo quickMenuInfo = quickMenuInfoList.get(0);
        if (quickMenuInfo == null || quickMenuInfo.getContent() == null) {
            return IotPlayCompatUtil.newHashMap();
        }
        Map<String, String> contentMap = getContentText(quickMenuInfo.getContent(), entity);
        // When no entry matched, the text is null and parseContentText returns null, so KEY_TEXT
        // is stored with a null value.
        contentMap.put(KEY_TEXT, parseContentText(contentMap.get(KEY_TEXT), entity));
        return contentMap;
    }

    /**
     * 判断云拓扑设备列表服务是否为零
     *
     * @param entity 设备实体
     * @return 设备列表长度
     */
    private static int getDeviceListSize(HiLinkDeviceEntity entity) {
        if (entity == null) {
            return 0;
        }
        List<ServiceEntity> services = entity.getServices();
        if (services == null || services.isEmpty()) {
            return 0;
        }
        int deviceListSize;
        // The first service whose id is deviceList decides the size; its data is read as a JSON
        // object holding a "list" array.
        for (ServiceEntity service : services) {
            if (service == null) {
                continue;
            }
            String serviceId = service.getServiceId();
            if (TextUtils.equals(serviceId, DEVICE_LIST)) {
                String data = service.getData();
                deviceListSize = getJsonObjectArraySize(data, "list");
                return deviceListSize;
            }
        }
        return 0;
    }

    /**
     * 解析字段数据取Array长度
     *
     * @param data 服务数据
     * @param path 特征名
     * @return Array长度
     */
    private static int getJsonObjectArraySize(String data, String path) {
        int deviceListSize;
        // Unparseable data, or a "list" that is missing or not a JSON array, counts as zero
        // entries.
        JSONObject jsonObject = JsonUtil.parseObject(data);
        if (jsonObject == null) {
            return 0;
        }
        Object list = jsonObject.get(path);
        JSONArray jsonArray = IotPlayCompatUtil.castOrNull(list, JSONArray.class);
        deviceListSize = (jsonArray != null) ? jsonArray.size() : 0;
        return deviceListSize;
    }

    /**
     * Returns the first characteristic of chosenService whose name equals parsePath, or null when
     * there is none; chosenService must not be null.
     */
    private static ServiceInfo.CharacteristicInfo getMatchedCharacteristicInfo(ServiceInfo chosenService,
                                                                               String parsePath) {
        List<ServiceInfo.CharacteristicInfo> characteristicInfoList = chosenService.getCharacteristics();
        if (characteristicInfoList == null || characteristicInfoList.isEmpty()) {
            return null;
        }
        for (ServiceInfo.CharacteristicInfo characteristicInfo : characteristicInfoList) {
            if (characteristicInfo == null) {
                continue;
            }
            if (TextUtils.equals(parsePath, characteristicInfo.getCharacteristicName())) {
                return characteristicInfo;
            }
        }
        return null;
    }

    /**
     * Returns the first profile service whose id equals serviceId, or null when there is none;
     * deviceProfile must not be null.
     */
    private static ServiceInfo getMatchedServiceInfo(DeviceProfile deviceProfile, String serviceId) {
        List<ServiceInfo> services = deviceProfile.getServices();
        if (services == null || services.isEmpty()) {
            return null;
        }
        for (ServiceInfo serviceInfo : services) {
            if (serviceInfo == null) {
                continue;
            }
            if (TextUtils.equals(serviceId, serviceInfo.getServiceId())) {
                return serviceInfo;
            }
        }
        return null;
    }

    /**
     * Returns "" for a missing entity or device info; otherwise the product id comes back
     * unchecked.
     */
    private static String getProductId(HiLinkDeviceEntity entity) {
        if (entity == null || entity.getDeviceInfo() == null) {
            return "";
        }
        return entity.getDeviceInfo().getProductId();
    }

    /**
     * 获取特殊设备快捷菜单展示状态
     *
     * @param entity 设备实体
     * @return 设备快捷信息
     */
    public static QuickMenuShowEntity getQuickMenuStatus(HiLinkDeviceEntity entity) {
        // A missing entity, or product "115J" with an empty device list, yields null before any
        // profile lookup.
        if (!isSpecialDeviceShowQuickMenu(entity)) {
            return null;
        }
        String productId = getProductId(entity);
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        // Stays empty when the profile defines no switch; the card is then built without a switch
        // state, and no switch service is cached.
        String serviceId = "";
        Map<String, Object> quickControlMap = new HashMap<>(1);
        QuickMenuInfo.SwitchInfo switchInfo = getSwitchInfo(productId);
        if (switchInfo != null) {
            serviceId = getQuickControlInfo(entity, quickControlMap, switchInfo);
            // When a switch is defined but its service or current value cannot be read, no card is
            // produced at all.
            if (TextUtils.isEmpty(serviceId) || quickControlMap.isEmpty()) {
                return null;
            }
        }

        // 获取快捷菜单文案和图标
        Map<String, String> contentMap = getDeviceContent(entity);

        // 用于缓存产品订阅的服务以及动态渲染相关服务的订阅
        synchronized (QUERY_QUICK_MENU_SERVICE_LOCK) {
            Set<String> quickMenuServiceList = sQuickMenuServicesCache.get(productId);
            // Only the first call for a product computes the set; the switch service id is merged
            // into that same set before it is stored.
            if (quickMenuServiceList == null) {
                quickMenuServiceList = getContentServiceList(productId);
                if (!TextUtils.isEmpty(serviceId)) {
                    quickMenuServiceList.add(serviceId);
                }
                sQuickMenuServicesCache.put(productId, quickMenuServiceList);
            }
        }

        QuickMenuShowEntity quickMenuShowEntity = new QuickMenuShowEntity();
        if (switchInfo != null) {
            Collection<Object> controlList = quickControlMap.values();
            Object controlObj = IotPlayCompatUtil.firstOf(controlList);
            // quickControlMap holds the command that flips the switch, which is the off value
            // while the device reads the on value. The status is therefore 1 when the map holds
            // the object from getOff(), compared by reference, and 0 otherwise.
            quickMenuShowEntity.setSwitchStatus((controlObj != switchInfo.getOff() ? 0 : 1));
        }
        // Text and icon may be null when no content entry matched or the profile has no quick
        // menu.
        quickMenuShowEntity.setText(contentMap.get(KEY_TEXT));
        quickMenuShowEntity.setIcon(contentMap.get(KEY_ICON));
        return quickMenuShowEntity;
    }

    /**
     * 获取数据
     *
     * @param conditionsEntityPath 特征
     * @param entity               设备实体
     * @return 满足条件判断的服务值
     */
    private static Object getServiceData(String conditionsEntityPath, HiLinkDeviceEntity entity) {
        if (entity == null || entity.getDeviceInfo() == null) {
            LogUtil.info(TAG, "getServiceData entity or deviceInfo is null");
            return null;
        }
        List<ServiceEntity> services = entity.getServices();
        if (services == null || services.isEmpty()) {
            LogUtil.info(TAG, "getServiceData services is null");
            return null;
        }
        // Splits at the first '/': "svc/char/x" gives service id "svc" and characteristic key
        // "char/x".
        String serviceId = getServiceIdFormPath(conditionsEntityPath);
        String serviceData = getServiceDataFormPath(conditionsEntityPath);
        if (serviceId == null || serviceData == null) {
            LogUtil.info(TAG, "getServiceData conditionsEntityPath is null");
            return null;
        }
        Object serviceEntityValue;
        boolean isOldDevice = isOldDevice(entity);
        for (ServiceEntity service : services) {
            if (service == null || TextUtils.isEmpty(service.getData())) {
                continue;
            }
            // For old devices the service id is ignored, and the first service whose raw data
            // contains the quoted on key is read. Every other device needs the service id to
            // match.
            if (isOldDevice) {
                if (service.getData().contains(SERVICE_DATA_ON)) {
                    String serviceEntityId = service.getServiceId();
                    serviceEntityValue = JsonUtil.getObject(service.getData(), serviceData);
                } else {
                    continue;
                }
            } else if (!TextUtils.equals(serviceId, service.getServiceId())) {
                continue;
            } else {
                serviceEntityValue = JsonUtil.getObject(service.getData(), serviceData);
            }
            // Returns at the first service that gets this far, even when the lookup gives null, so
            // later services are not tried.
            return serviceEntityValue;
        }
        return null;
    }

    /**
     * 从特殊的字段中拿到服务特征值
     *
     * @param path 路径
     * @return 数据
     */
    private static String getServiceDataFormPath(String path) {
        String serviceData;
        // Keeps everything after the first '/': "svc/char" gives "char", and "/char" also gives
        // "char".
        int index = path.indexOf(DIVIDING_LINE);
        serviceData = (index >= 0) ? path.substring(index + 1) : DEVICE_DATA_REPORT_ABNORMAL;
        return serviceData;
    }

    /**
     * 从特殊的字段中拿到服务标识
     *
     * @param path 路径
     * @return 数据
     */
    private static String getServiceIdFormPath(String path) {
        int index = path.indexOf(DIVIDING_LINE);
        // The '/' must follow at least one character, so "svc/char" gives "svc" while "/char"
        // gives the abnormal marker.
        return (index > 0) ? path.substring(0, index) : DEVICE_DATA_REPORT_ABNORMAL;
    }

    /**
     * 获取快捷菜单Switch状态信息
     *
     * @param productId 产品Id
     * @return Switch信息
     */
    private static QuickMenuInfo.SwitchInfo getSwitchInfo(String productId) {
        DeviceProfile deviceProfile = ProfileManager.getInstance().get(productId);
        if (deviceProfile == null) {
            return null;
        }
        List<QuickMenuInfo> quickMenuInfoList = deviceProfile.getQuickmenu();
        if (quickMenuInfoList == null || quickMenuInfoList.isEmpty()) {
            return null;
        }
        // Only the first quick-menu entry's switch definition is used.
        QuickMenuInfo quickMenuInfo = IotPlayCompatUtil.firstListItem(quickMenuInfoList);
        return (quickMenuInfo != null) ? quickMenuInfo.getSwitchInfo() : null;
    }

    /**
     * 验证
     *
     * @param switchInfo 切换信息
     * @return 按路径拆分后的Switch属性
     */
    private static String[] getValidSwitchAttributes(QuickMenuInfo.SwitchInfo switchInfo) {
        // A path without '/' has no characteristic part and is rejected.
        if (switchInfo == null || TextUtils.isEmpty(switchInfo.getPath())
                || !switchInfo.getPath().contains(DIVIDING_LINE)) {
            return new String[0];
        }
        final String splitPath = switchInfo.getPath();
        String[] switchAttributes = splitPath.split(DIVIDING_LINE);
        // split drops trailing empty parts, so "svc/" yields one part and is rejected; "a/b/c"
        // passes, and callers use only the first two parts.
        if (switchAttributes.length < 2) {
            return new String[0];
        }
        return switchAttributes;
    }

    /**
     * 服务值全部满足
     *
     * @param list   条件列表
     * @param entity 设备实体
     * @return true：满足
     */
    private static boolean isAllConditionMatched(List<ConditionInfo> list, HiLinkDeviceEntity entity) {
        // A null or empty list counts as all matched.
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (ConditionInfo conditionInfo : list) {
            // Stops at the first failing condition; a null condition fails.
            if (!isConditionMatched(conditionInfo, entity)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 服务值是否满足条件，支持Integer和String类型
     *
     * @param serviceEntityValue 服务数值
     * @param operator           运算符
     * @param value              条件值
     * @return true：满足
     */
    private static boolean isCheckServiceEntityDataMatched(Object serviceEntityValue, String operator, String value) {
        boolean isMatchedCondition = false;
        // Integer readings support "=", ">", "<" and "!=". A condition value that does not parse
        // as an integer, or any other operator, gives false; for example, reading 25 with ">" and
        // "20" matches.
        if (serviceEntityValue instanceof Integer) {
            Integer serviceInteger = (Integer) serviceEntityValue;
            Integer valueInteger = null;
            try {
                valueInteger = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                LogUtil.error(TAG, "isConditionMatched NumberFormatException");
            }
            if (valueInteger == null) {
                return false;
            }
            isMatchedCondition = isMatchedCondition
                    || (TextUtils.equals(operator, CONDITION_OPERATOR_EQUAL) && serviceInteger.equals(valueInteger));
            isMatchedCondition = isMatchedCondition
                    || (TextUtils.equals(operator, CONDITION_OPERATOR_MORE_THAN)
                    && (serviceInteger > valueInteger));
            isMatchedCondition = isMatchedCondition
                    || (TextUtils.equals(operator, CONDITION_OPERATOR_LESS_THAN)
                    && (serviceInteger < valueInteger));
            isMatchedCondition = isMatchedCondition
                    || (TextUtils.equals(operator, CONDITION_OPERATOR_NOT_EQUAL)
                    && !serviceInteger.equals(valueInteger));
            return isMatchedCondition;
        } else if (serviceEntityValue instanceof String) {
            String serviceString = (String) serviceEntityValue;
            // 字符串判断
            isMatchedCondition = isMatchedCondition
                    || (TextUtils.equals(operator, CONDITION_OPERATOR_EQUAL) && serviceString.equalsIgnoreCase(value));
            isMatchedCondition = isMatchedCondition
                    || (TextUtils.equals(operator, CONDITION_OPERATOR_NOT_EQUAL)
                    && !serviceString.equalsIgnoreCase(value));
            return isMatchedCondition;
        } else {
            // Readings of any other type, such as Long or Boolean, never match.
            LogUtil.info(TAG, "other type");
        }
        return isMatchedCondition;
    }

    /**
     * 值是否满足条件
     *
     * @param conditionInfo 条件信息
     * @param entity        设备实体
     * @return true：满足
     */
    private static boolean isConditionMatched(ConditionInfo conditionInfo, HiLinkDeviceEntity entity) {
        if (conditionInfo == null || entity == null) {
            return false;
        }
        String path = conditionInfo.getPath();
        String operator = conditionInfo.getOperator();
        String value = conditionInfo.getValue();
        if (path == null || operator == null || value == null) {
            LogUtil.warn(TAG, "isMatchedCondition conditionInfo null");
            return false;
        }
        // value为any_value，并且operator为“=”，直接返回true
        if (CONDITION_ANY_VALUE.equalsIgnoreCase(value) && CONDITION_OPERATOR_EQUAL.equalsIgnoreCase(operator)) {
            return true;
        }
        // A condition whose data cannot be read fails, and this holds for "!=" as well.
        Object serviceEntityValue = getServiceData(path, entity);
        if (serviceEntityValue == null) {
            return false;
        }
        return isCheckServiceEntityDataMatched(serviceEntityValue, operator, value);
    }

    /**
     * 判断是否是旧设备
     *
     * @param entity 设备实体
     * @return true：旧设备
     */
    private static boolean isOldDevice(HiLinkDeviceEntity entity) {
        if (entity == null) {
            return false;
        }
        if (entity.getDeviceInfo() == null) {
            // Without device info, the general old-device check decides alone; with device info,
            // the product must also be "100g" or "100h".
            return DeviceUtil.isOldDevice(entity);
        }
        boolean isMideaProduct = TextUtils.equals(entity.getDeviceInfo().getProductId(), DEVICE_PRODUCT_ID_MIDEA_G)
                || TextUtils.equals(entity.getDeviceInfo().getProductId(), DEVICE_PRODUCT_ID_MIDEA_H);
        return DeviceUtil.isOldDevice(entity) && isMideaProduct;
    }

    /**
     * 服务值其中一个满足
     *
     * @param conditionInfoList 条件列表
     * @param entity            设备实体
     * @return true：满足
     */
    private static boolean isSingleConditionMatched(List<ConditionInfo> conditionInfoList, HiLinkDeviceEntity entity) {
        // A null or empty list counts as matched, as in isAllConditionMatched.
        if (conditionInfoList == null || conditionInfoList.isEmpty()) {
            return true;
        }
        for (ConditionInfo conditionInfo : conditionInfoList) {
            if (isConditionMatched(conditionInfo, entity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 特殊设备是否显示
     *
     * @param entity 设备实体
     * @return true：显示
     */
    private static boolean isSpecialDeviceShowQuickMenu(HiLinkDeviceEntity entity) {
        if (entity == null || entity.getDeviceInfo() == null) {
            LogUtil.warn(TAG, "isSpecialDeviceShowQuickMenu entity or deviceInfo is null");
            return false;
        }
        // Every product other than "115J" is shown; "115J" is shown only when its deviceList
        // reports at least one entry.
        return !TextUtils.equals(entity.getDeviceInfo().getProductId(), DEVICE_PRODUCT_ID_AIR_CONDITIONER_DEVICE)
                || getDeviceListSize(entity) != 0;
    }

    /**
     * 是否支持快捷控制
     *
     * @param entity 设备实体
     * @return 是否支持快捷控制
     */
    public static boolean isSupportQuickControl(HiLinkDeviceEntity entity) {
        if (entity == null || entity.getDeviceInfo() == null) {
            return false;
        }
        String productId = entity.getDeviceInfo().getProductId();
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        // Requires a switch definition in the profile's first quick-menu entry; unlike
        // getQuickMenuStatus, this does not check that the switch value can be read.
        if (getSwitchInfo(productId) == null) {
            return false;
        }
        return isSpecialDeviceShowQuickMenu(entity);
    }

    /**
     * 获取解析后的文本内容
     *
     * @param tempContent 设备属性内容
     * @param entity      实体
     * @param resultStr   返回值对象
     * @return 文本内容
     */
    private static StringBuilder parseContent(String tempContent, HiLinkDeviceEntity entity, StringBuilder resultStr) {
        // Handles one token from parseContentText's space split; a token missing either brace is
        // copied as is.
        if (!tempContent.contains(LEFT_BIG_PARENTHESES) || !tempContent.contains(RIGHT_BIG_PARENTHESES)) {
            // 不满足条件就直接拼接
            resultStr.append(tempContent);
            return resultStr;
        }
        // Counts the '{' characters as the length lost when all of them are removed, so
        // "{a/b}/{c/d}" gives 2 and the loop runs once per placeholder.
        int result = tempContent.length() - tempContent.replaceAll(ESCAPE_LEFT_BIG_PARENTHESES, "").length();
        // Trace of "{a/b}/{c/d}": pass 1 cuts the token to "{a/b}", appends the value of a/b and
        // moves on to "/{c/d}". Pass 2 appends "/" and then the value of c/d, giving "v1/v2".
        for (int i = 0; i < result; i++) {
            String originStr = tempContent;
            // Each placeholder except the last is cut down to its own "{...}" so that indexOf
            // finds it; the last keeps its trailing text.
            if (i != (result - 1)) {
                // 不是的话取出一个完整的{}的数
                tempContent = tempContent.substring(0, tempContent.indexOf(RIGHT_BIG_PARENTHESES) + 1);
            }
            // 在tempString索引左大括号
            String frontStr = tempContent.substring(0, tempContent.indexOf(LEFT_BIG_PARENTHESES));
            resultStr.append(frontStr);
            // {后面一个}前面的就是解析到的设备信息
            int indexLeft = tempContent.indexOf(LEFT_BIG_PARENTHESES) + 1;
            int indexRight = tempContent.indexOf(RIGHT_BIG_PARENTHESES);
            String deviceProperty = "";
            // An empty "{}" leaves deviceProperty empty, which resolves to nothing.
            if (indexLeft < indexRight) {
                deviceProperty = tempContent.substring(indexLeft, indexRight);
            }
            String mideaContent = parseDeviceCharacteristic(deviceProperty, entity);
            if (!TextUtils.isEmpty(mideaContent)) {
                resultStr.append(mideaContent);
            }
            int mLastLeft = tempContent.indexOf(RIGHT_BIG_PARENTHESES);
            // Text after the last placeholder, such as the unit in "{svc/temp}°C", is appended
            // only when that placeholder resolved; an empty value drops the unit as well.
            if (!TextUtils.isEmpty(mideaContent) && i == (result - 1) && mLastLeft < tempContent.length() - 1) {
                String secondStr = tempContent.substring(mLastLeft + 1);
                resultStr.append(secondStr);
            }
            if (i < result - 1) {
                // Continues from the original token just after its first '}', so the next pass
                // starts at the next placeholder's leading text.
                tempContent = originStr.substring(originStr.indexOf(RIGHT_BIG_PARENTHESES) + 1);
                LogUtil.info(TAG, "tempContent ", tempContent);
            }
        }
        return resultStr;
    }

    /**
     * 解析快捷菜单文本
     *
     * @param tempText 文本
     * @param entity   实体
     * @return 文本
     */
    private static String parseContentText(String tempText, HiLinkDeviceEntity entity) {
        StringBuilder resultStrBuild = new StringBuilder();
        // Null or empty text is returned unchanged, and text lacking either brace also passes
        // through untouched.
        if (TextUtils.isEmpty(tempText)) {
            return tempText;
        }
        if (tempText.contains(LEFT_BIG_PARENTHESES) && tempText.contains(RIGHT_BIG_PARENTHESES)) {
            // 先按空格解析，每个空格解析需要拼接单独字段
            String[] content = tempText.split(SPACE);
            for (String tempContent : content) {
                if (tempContent == null) {
                    continue;
                }
                // Tokens are appended back to back into the same builder; the spaces removed by
                // split are not written back between them.
                resultStrBuild = parseContent(tempContent, entity, resultStrBuild);
            }
            tempText = resultStrBuild.toString();
        }
        return tempText;
    }

    /**
     * 解析Content文案
     *
     * @param deviceProperty 属性内容
     * @param entity         实体
     * @return 文案
     */
    private static String parseDeviceCharacteristic(String deviceProperty, HiLinkDeviceEntity entity) {
        String mideaContent = "";
        if (TextUtils.isEmpty(deviceProperty) || entity == null) {
            return mideaContent;
        }
        // A placeholder without '/' resolves only when it contains "$name", and then to the device
        // name; anything else becomes empty.
        if (!deviceProperty.contains(DIVIDING_LINE)) {
            if (deviceProperty.contains(NAME_SERVICE_FLAG)) {
                mideaContent = entity.getDeviceName();
                LogUtil.info(TAG, "parseDeviceCharacteristic name");
            } else {
                LogUtil.info(TAG, "parseDeviceCharacteristic other service");
            }
            return mideaContent;
        }
        // A plain path such as "svc/char" gives the reading's toString, so 25 gives "25"; a path
        // with '%' goes to splitServiceData for scaling or enum lookup.
        if (!deviceProperty.contains(PERCENT_DIVIDING_SIGN)) {
            LogUtil.info(TAG, "parseDeviceCharacteristic Does not contain %");
            Object serviceEntityValue = getServiceData(deviceProperty, entity);
            if (serviceEntityValue != null) {
                mideaContent = serviceEntityValue.toString();
            } else {
                LogUtil.info(TAG, "parseDeviceCharacteristic getServiceData error");
            }
            return mideaContent;
        }
        mideaContent = splitServiceData(deviceProperty, entity);
        return mideaContent;
    }

    /**
     * 解析枚举，获取代表的描述
     *
     * @param deviceProperty 属性
     * @param entity         实体
     * @param number         数字
     * @return 枚举类型的描述
     */
    private static String parseEnumDescription(String deviceProperty, HiLinkDeviceEntity entity, int number) {
        String descEnum = "";
        if (TextUtils.isEmpty(deviceProperty) || entity == null || entity.getDeviceInfo() == null) {
            return descEnum;
        }
        // parsePath receives the part before the first '/', which is matched as the service id;
        // serviceId receives the part after it, which is matched as the characteristic name.
        String parsePath = getServiceIdFormPath(deviceProperty);
        String serviceId = getServiceDataFormPath(deviceProperty);
        if (TextUtils.isEmpty(parsePath) || TextUtils.isEmpty(serviceId)) {
            return descEnum;
        }
        // 解析缓存本地profile, 获取desc
        String productId = entity.getDeviceInfo().getProductId();
        // The descriptions come from the locally cached profile, not from the device data; a
        // missing profile, service or characteristic gives "".
        DeviceProfile deviceProfile = ProfileManager.getInstance().get(productId);
        if (deviceProfile == null) {
            return "";
        }
        ServiceInfo chosenService = getMatchedServiceInfo(deviceProfile, parsePath);
        if (chosenService == null) {
            return "";
        }
        ServiceInfo.CharacteristicInfo characteristicInfo = getMatchedCharacteristicInfo(chosenService, serviceId);
        if (characteristicInfo == null) {
            return "";
        }
        List<CommonDbEnumInfo> enumInfoList = characteristicInfo.getEnumList();
        if (enumInfoList == null || enumInfoList.isEmpty()) {
            return descEnum;
        }
        for (CommonDbEnumInfo enumInfo : enumInfoList) {
            if (enumInfo == null) {
                continue;
            }
            // The first enum entry whose value equals number supplies its getDescCh text; when
            // nothing matches the result stays "".
            if (number != enumInfo.getEnumVal()) {
                continue;
            }
            String enumDesc = enumInfo.getDescCh();
            descEnum = enumDesc;
            break;
        }
        return descEnum;
    }

    /**
     * 本地解析的服务拆分
     *
     * @param deviceProperty 属性内容
     * @param entity         实体
     * @return 文案内容
     */
    private static String splitServiceData(String deviceProperty, HiLinkDeviceEntity entity) {
        String contents = "";
        // 属性不满足拆分条件直接返回空
        String[] splitStrings = deviceProperty.split(PERCENT_DIVIDING_SIGN);
        if (splitStrings.length <= 1) {
            return contents;
        }
        String conditionStr = splitStrings[0];
        String digitStr = splitStrings[1];
        // Only the part before the first '%' is used as the data path.
        Object serviceEntityValue = getServiceData(conditionStr, entity);
        if (serviceEntityValue == null) {
            LogUtil.info(TAG, "parseDeviceCharacteristic serviceEntityValue = null");
            return "";
        }
        try {
            // "E" converts the integer reading to its enum description from the profile.
            if (TextUtils.equals(digitStr, SERVICE_VALUE_E)) {
                return parseEnumDescription(conditionStr, entity,
                        Integer.parseInt(serviceEntityValue.toString()));
            } else if (splitStrings.length == 2
                    && Math.abs(Float.parseFloat(digitStr)) > LIMIT_VALUE) {
                // 小数位数不传的情况就直接取整，防止除以0的情况
                float dataSource = Integer.parseInt(serviceEntityValue.toString())
                        / Float.parseFloat(digitStr);
                // For example, "svc/char%10" with reading 235 gives 235 / 10 = 23.5, which rounds
                // to "24"; a divisor of zero skips this branch and leaves the text empty.
                contents = String.valueOf(Math.round(dataSource));
            } else if (splitStrings.length == 3 && Math.abs(Float.parseFloat(digitStr)) > LIMIT_VALUE) {
                // For example, "svc/char%10%1" with reading 235 gives 23.5 kept to one decimal
                // with HALF_UP, which is "23.5".
                String afterDot = splitStrings[2];
                // 集中拆分%后，第三个传的是小数点后保留几位
                if (TextUtils.isEmpty(afterDot)) {
                    LogUtil.info(TAG, "digit isEmpty");
                    float dataSource = Integer.parseInt(serviceEntityValue.toString())
                            / Float.parseFloat(digitStr);
                    contents = String.valueOf(Math.round(dataSource));
                } else {
                    BigDecimal decimalSource = new BigDecimal((Integer.parseInt(serviceEntityValue.toString())
                            * INT_TO_FLOAT) / Float.parseFloat(digitStr));
                    // The decimals part must parse as an integer; it sets the scale, and ties
                    // round away from zero.
                    BigDecimal result = decimalSource.setScale(Integer.parseInt(afterDot), RoundingMode.HALF_UP);
                    contents = result.toString();
                }
            } else {
                // 当前只考虑三个
                LogUtil.info(TAG, "splitStrings length more three");
            }
        } catch (NumberFormatException ex) {
            // A non-integer reading, a non-numeric divisor or a bad decimals count all end here,
            // and the result is empty text.
            LogUtil.error(TAG, "parseDeviceCharacteristic NumberFormatException");
        }
        return contents;
    }

    /**
     * Looks up the switch definition from the device's profile, then delegates to fill
     * quickControlInfoMap with the command that flips the switch. It returns the switch service
     * id, or "" when the profile defines no switch.
     */
    public static String getQuickControlInfo(HiLinkDeviceEntity entity, Map<String, Object> quickControlInfoMap) {
        QuickMenuInfo.SwitchInfo switchInfo = getSwitchInfo(getProductId(entity));
        if (switchInfo == null) {
            return "";
        }
        return getQuickControlInfo(entity, quickControlInfoMap, switchInfo);
    }

    /**
     * 获取本地解析后的控制指令
     *
     * @param entity                   实体
     * @param quickControlInfoMap      控制指令
     * @return 服务id
     */
    private static String getQuickControlInfo(HiLinkDeviceEntity entity, Map<String, Object> quickControlInfoMap,
            QuickMenuInfo.SwitchInfo switchInfo) {
        if (entity == null || quickControlInfoMap == null) {
            return "";
        }
        // A switch path "svc/char" gives the service id at index 0 and the characteristic key at
        // index 1.
        String[] switchAttributes = getValidSwitchAttributes(switchInfo);
        if (switchAttributes.length < 2) {
            return "";
        }
        boolean isOldDevice = isOldDevice(entity);
        List<ServiceEntity> serviceEntityList = entity.getServices();
        if (serviceEntityList == null || serviceEntityList.isEmpty()) {
            return "";
        }
        String controlResult;
        for (ServiceEntity service : serviceEntityList) {
            if (service == null || TextUtils.isEmpty(service.getData())) {
                continue;
            }
            // Old devices read the "on" key from the first service with non-empty data, whatever
            // its id; all other devices need the service id from the switch path.
            if (isOldDevice) {
                controlResult = JsonUtil.getString(service.getData(), ON);
            } else if (!switchAttributes[0].equals(service.getServiceId())) {
                continue;
            } else {
                controlResult = JsonUtil.getString(service.getData(), switchAttributes[1]);
            }
            // A service whose value cannot be read is skipped, and the next one is tried.
            if (TextUtils.isEmpty(controlResult)) {
                continue;
            }
            // Compares as strings: a current value equal to String.valueOf(on) stores the off
            // value under the characteristic key; any other value stores the on value. For
            // example, with path "switch/on", on 1, off 0 and reading "1", the map gets "on" -> 0.
            if (TextUtils.equals(controlResult, String.valueOf(switchInfo.getOn()))) {
                quickControlInfoMap.put(switchAttributes[1], switchInfo.getOff());
            } else {
                quickControlInfoMap.put(switchAttributes[1], switchInfo.getOn());
            }
            // Returns the id of the service actually read, which getQuickMenuStatus adds to the
            // product's cached service set.
            return service.getServiceId();
        }
        return "";
    }
}
