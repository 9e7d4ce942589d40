/*
 * Computes what a HiLink device's quick menu shows and what its quick toggle sends, using the
 * per-product profile that ProfileManager returns for the device's product id. getQuickMenuStatus
 * drives the flow: shouldShowQuickMenu gates it, applySwitchValue reads the current switch value
 * from the device's service data and writes the opposite value into a command map, and
 * getDeviceContent picks the first matching content entry and fills the placeholders in its text.
 * Conditions and placeholders name device data as a "service/field" path, which getServiceData2
 * resolves against the device's service JSON, with a different lookup for legacy devices. The
 * static CONTENT_KEYS_CACHE keeps, per product id, the service ids that content text, conditions
 * and the switch refer to; getQuickMenuStatus fills it while holding LOCK, and getContentKeys
 * reads it first.
 */
package com.huawei.hilink.framework.templateui.buildview.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.QuickMenuShowEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.CharacteristicInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.ConditionInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.ContentInfoEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.entity.deviceprofile.EnumInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.QuickMenuInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.ServiceInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.SwitchInfo;
import com.huawei.hilink.framework.templateui.database.ProfileManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only static members; every method takes the device entity or profile data it needs as arguments
 * and keeps no per-call state besides the shared key cache.
 */
public class QuickMenuUtil {
    public static final String TAG = "QuickMenuUtil";

    public static final String DEVICE_LIST_SERVICE = "deviceList";

    public static final String ON_KEY = "on";

    public static final String TEXT_KEY = "text";

    public static final String ICON_KEY = "icon";

    public static final String PRODUCT_ID_115J = "115J";

    public static final String ENUM_FORMAT_FLAG = "E";

    public static final String DEVICE_NAME_PLACEHOLDER = "$name";

    public static final String PATH_SEPARATOR = "/";

    public static final String OPERATOR_EQUAL = "=";

    public static final String OPERATOR_GREATER = ">";

    public static final String OPERATOR_LESS = "<";

    public static final String OPERATOR_NOT_EQUAL = "!=";

    public static final String PLACEHOLDER_START = "{";

    public static final String PLACEHOLDER_START_REGEX = "\\{";

    public static final String PLACEHOLDER_END = "}";

    public static final String EMPTY = "";

    public static final String SPACE = " ";

    public static final String LOGIC_AND = "and";

    public static final String FORMULA_SEPARATOR = "%";

    public static final String ON_QUOTED = "\"on\"";

    public static final String ANY_VALUE = "ANY_VALUE";

    public static final String PRODUCT_ID_100G = "100g";

    public static final String PRODUCT_ID_100H = "100h";

    /**
     * Formula divisors whose absolute value is at most this are skipped in parseFormulaValue, so a
     * zero divisor never reaches a division.
     */
    public static final float EPSILON = 1e-06f;

    /**
     * Multiplying the integer data value by this forces float division before BigDecimal rounding;
     * otherwise 235 / 10 would first be cut to 23.
     */
    public static final float FLOAT_ONE = 1.0f;

    /**
     * Guards the check-then-put on CONTENT_KEYS_CACHE in getQuickMenuStatus, so that for a given
     * product only one thread builds and stores its key set.
     */
    public static final Object LOCK = new Object();

    /**
     * Maps a product id to the service ids referenced by its quick-menu text placeholders and
     * conditions, plus the switch service found at the first status query. This class only adds
     * entries, so a product's set is built once.
     */
    public static Map<String, Set<String>> CONTENT_KEYS_CACHE = new HashMap<>();

    /**
     * Adds the segment before the first "/" of each condition path, so "switch/on" adds "switch"
     * and a path without "/" adds the whole path. Null or empty-path conditions are skipped, and a
     * null list or set leaves everything unchanged.
     */
    public static void collectConditionPaths(List<ConditionInfo> conditions, Set<String> ids) {
        if (conditions == null || ids == null) {
            return;
        }

        for (ConditionInfo conditionInfo : conditions) {
            if (conditionInfo != null && !TextUtils.isEmpty(conditionInfo.getPath())) {
                ids.add(conditionInfo.getPath().split(PATH_SEPARATOR)[0]);
            }
        }
    }
    
    /**
     * A cached set is returned as is, so a caller that adds to it changes the cache. On a miss a
     * new set is built but not stored here; getQuickMenuStatus stores it. A missing profile or
     * quick-menu list gives an empty set.
     */
    public static Set<String> getContentKeys(String productId) {
        Set<String> ids = CONTENT_KEYS_CACHE.get(productId);
        if (ids != null) {
            return ids;
        }
        Set<String> mIds = new HashSet<>();
        DeviceProfileConfig config = ProfileManager.getInstance().get(productId);
        if (config == null) {
            return mIds;
        }

        List<QuickMenuInfo> menuInfoList = config.getQuickmenu();
        if (menuInfoList == null) {
            return mIds;
        }

        for (QuickMenuInfo quickMenuInfo : menuInfoList) {
            if (quickMenuInfo == null) {
                continue;
            }

            List<ContentInfoEntity> content = quickMenuInfo.getContent();
            if (content == null) {
                continue;
            }

            for (ContentInfoEntity contentInfoEntity : content) {
                if (contentInfoEntity == null) {
                    continue;
                }

                String textValue = contentInfoEntity.getText();
                if (TextUtils.isEmpty(textValue)) {
                    continue;
                }

                // Each placeholder holding a data path adds the text before its first "/". For
                // example, "{$name} is {switch/on}" gives "switch".
                for (String part : textValue.split(PLACEHOLDER_START_REGEX)) {
                    // After splitting on "{", the text before the first "}" of each part is one
                    // placeholder; the part before the first "{", or one without "}", gives an
                    // empty placeholder.
                    int end = part.indexOf(PLACEHOLDER_END);
                    String placeholder = end >= 0 ? part.substring(0, end) : EMPTY;
                    // getServiceIdFromPath returns empty for "$name" or any placeholder without a
                    // "/" after its first character, so only data paths add an id.
                    String id = getServiceIdFromPath(placeholder);
                    if (!TextUtils.isEmpty(id)) {
                        mIds.add(id);
                    }
                }
                // Services named only in conditions also count, so a condition on a service not
                // shown in the text still registers that service.
                collectConditionPaths(contentInfoEntity.getConditions(), mIds);
            }
        }
        return mIds;
    }
    
    /**
     * Entries are tried in list order and the first match wins, so an entry with no conditions
     * matches at once and hides every entry after it. When nothing matches, the map is empty and
     * TEXT_KEY and ICON_KEY are absent.
     */
    public static Map<String, String> getMatchedContent(List<ContentInfoEntity> content, HiLinkDeviceEntity entity) {
        Map<String, String> matchMap = new HashMap<String, String>();
        if (content == null || content.isEmpty()) {
            return matchMap;
        }

        if (entity == null) {
            return matchMap;
        }

        for (ContentInfoEntity contentItem : content) {
            if (contentItem == null) {
                continue;
            }

            String logic = contentItem.getLogic();
            List<ConditionInfo> conditions = contentItem.getConditions();

            // A logic of exactly "and" requires every condition; any other value, including null,
            // needs just one. Only the check chosen by the logic runs, because the other flag's
            // first test short-circuits.
            boolean anyMatched = !TextUtils.equals(logic, LOGIC_AND)
                    && isAnyConditionMatched(conditions, entity);
            boolean andMatched = TextUtils.equals(logic, LOGIC_AND)
                    && isAllConditionsMatched(conditions, entity);
            // 条件未配置时默认匹配
            boolean isNoConditions = conditions == null || conditions.isEmpty();

            if (isNoConditions || anyMatched || andMatched) {
                matchMap.put(TEXT_KEY, contentItem.getText());
                matchMap.put(ICON_KEY, contentItem.getIcon());
                return matchMap;
            }
        }
        return matchMap;
    }

    /**
     * Only the first quick-menu entry of the profile is used. The text is replaced by its resolved
     * form; if no content matched, TEXT_KEY becomes an empty string and ICON_KEY stays absent.
     */
    public static Map<String, String> getDeviceContent(HiLinkDeviceEntity entity) {
        if (entity == null || entity.getDeviceInfo() == null) {
            Log.warn(true, TAG, "getDeviceContent entity or deviceInfo is null");
            return CompatUtil.defaultSizeHashMap();
        }

        DeviceProfileConfig config = ProfileManager.getInstance().get(getProductId2(entity));
        if (config == null) {
            return CompatUtil.defaultSizeHashMap();
        }

        List<QuickMenuInfo> quickMenuInfoList = config.getQuickmenu();
        if (quickMenuInfoList == null || quickMenuInfoList.isEmpty()) {
            return CompatUtil.defaultSizeHashMap();
        }

        QuickMenuInfo quickMenuInfo = quickMenuInfoList.get(0);
        if (quickMenuInfo == null || quickMenuInfo.getContent() == null) {
            return CompatUtil.defaultSizeHashMap();
        }

        Map<String, String> map = getMatchedContent(quickMenuInfo.getContent(), entity);
        String textContent = resolveTemplate(map.get(TEXT_KEY), entity);
        map.put(TEXT_KEY, textContent);
        return map;
    }

    /**
     * Only the first service whose id is "deviceList" is read; the count is the size of the "list"
     * array in its JSON data, and 0 when there is no such service, array or valid JSON.
     */
    public static int getDeviceListCount(HiLinkDeviceEntity entity) {
        if (entity == null) {
            return 0;
        }

        List<ServiceEntity> services = entity.getServices();
        if (services == null || services.isEmpty()) {
            return 0;
        }

        for (ServiceEntity serviceEntity : services) {
            if (serviceEntity == null) {
                continue;
            }

            if (TextUtils.equals(serviceEntity.getServiceId(), DEVICE_LIST_SERVICE)) {
                return getJsonArraySize(serviceEntity.getData(), "list");
            }
        }

        return 0;
    }

    /**
     * Returns 0 when the payload does not parse to an object or when the property cannot be
     * converted to a JSONArray; the property name is looked up at the top level only.
     */
    public static int getJsonArraySize(String payload, String property) {
        JSONObject jsonObject = JsonUtil.parseObject(payload);
        if (jsonObject == null) {
            return 0;
        }

        Object objArray = jsonObject.get(property);
        JSONArray jsonArray = CompatUtil.convertToGenerics(objArray, JSONArray.class);
        if (jsonArray != null) {
            return jsonArray.size();
        }

        return 0;
    }

    /**
     * Returns the first characteristic whose name equals propertyName exactly, or null.
     * serviceInfo is dereferenced directly, so it must not be null.
     */
    public static CharacteristicInfo findCharacteristic(ServiceInfo serviceInfo, String propertyName) {
        List<CharacteristicInfo> characteristics = serviceInfo.getCharacteristics();
        if (characteristics == null || characteristics.isEmpty()) {
            return null;
        }
        for (CharacteristicInfo characteristicInfo : characteristics) {
            if (characteristicInfo == null) {
                continue;
            }
            if (TextUtils.equals(propertyName, characteristicInfo.getCharacteristicName())) {
                return characteristicInfo;
            }
        }
        return null;
    }

    /**
     * Returns "" when the entity or its device info is missing, but passes a null product id
     * through unchanged.
     */
    public static String getProductId2(HiLinkDeviceEntity entity) {
        if (entity != null && entity.getDeviceInfo() != null) {
            return entity.getDeviceInfo().getProductId();
        }
        return "";
    }

    /**
     * Reads the switch settings from the first quick-menu entry of the product's profile; a
     * missing profile, empty menu list or null first entry gives null.
     */
    public static SwitchInfo getSwitchInfo(String productId) {
        DeviceProfileConfig config = ProfileManager.getInstance().get(productId);
        if (config != null) {
            List<QuickMenuInfo> menuInfoList = config.getQuickmenu();
            if (menuInfoList != null && !menuInfoList.isEmpty()) {
                QuickMenuInfo quickMenuInfo = CompatUtil.getFirstElement(menuInfoList);
                if (quickMenuInfo != null) {
                    return quickMenuInfo.getSwitchInfo();
                }
            }
        }
        return null;
    }

    /**
     * Quick control needs a non-empty product id, a switch configured in the profile, and the
     * visibility rule of shouldShowQuickMenu, checked in that order.
     */
    public static boolean isSupportQuickControl(HiLinkDeviceEntity entity) {
        if (entity == null || entity.getDeviceInfo() == null) {
            return false;
        }

        String productId = entity.getDeviceInfo().getProductId();
        if (TextUtils.isEmpty(productId)) {
            return false;
        }

        SwitchInfo switchInfo = getSwitchInfo(productId);
        if (switchInfo == null) {
            return false;
        }

        if (!shouldShowQuickMenu(entity)) {
            return false;
        }

        return true;
    }

    /**
     * Splits the switch path into service id and field. "switch/on" gives ["switch", "on"];
     * "switch/" gives ["switch"], because split drops trailing empty strings, so the empty array
     * is returned. Deeper paths keep all segments, but callers use only the first two.
     */
    public static String[] splitSwitchPath(SwitchInfo switchInfo) {
        if (switchInfo == null || TextUtils.isEmpty(switchInfo.getPath()) || !switchInfo.getPath().contains(PATH_SEPARATOR)) {
            return CompatUtil.emptyStringArray();
        }

        String[] path = switchInfo.getPath().split(PATH_SEPARATOR);
        if (path.length < 2) {
            return CompatUtil.emptyStringArray();
        }
        return path;
    }

    /**
     * Toggles the switch into command under the field name path[1] and returns the id of the
     * service it read, or "" when no service gave a value. For example, with on 1, off 0 and data
     * {"on":1}, the current value "1" equals String.valueOf(on), so command gets on=0.
     */
    public static String applySwitchValue(HiLinkDeviceEntity entity, Map<String, Object> command, SwitchInfo switchInfo) {
        if (entity == null || command == null) {
            return "";
        }

        String[] path = splitSwitchPath(switchInfo);
        if (path.length < 2) {
            return "";
        }

        boolean isOldDevice = isLegacyDevice(entity);
        List<ServiceEntity> services = entity.getServices();
        if (services == null || services.isEmpty()) {
            return "";
        }

        String currentOnValue = "";
        String serviceId = "";

        for (ServiceEntity serviceEntity : services) {
            if (serviceEntity == null || TextUtils.isEmpty(serviceEntity.getData())) {
                continue;
            }
            // Legacy devices read the "on" field from any service, regardless of its id; other
            // devices read the configured field only from the service whose id matches path[0].
            if (isOldDevice) {
                currentOnValue = JsonUtil.getString(serviceEntity.getData(), ON_KEY);
            } else if (path[0].equals(serviceEntity.getServiceId())) {
                currentOnValue = JsonUtil.getString(serviceEntity.getData(), path[1]);
            } else {
                continue;
            }

            // A service without the field is passed over so later services are still tried, which
            // matters for legacy devices scanning every service.
            if (TextUtils.isEmpty(currentOnValue)) {
                continue;
            }

            if (TextUtils.equals(currentOnValue, String.valueOf(switchInfo.getOn()))) {
                command.put(path[1], switchInfo.getOff());
            } else {
                command.put(path[1], switchInfo.getOn());
            }
            serviceId = serviceEntity.getServiceId();
            // Stop at the first service that gave a value, so at most one toggle entry is written
            // per call.
            break;
        }
        return serviceId;
    }

    /**
     * Fills command with the toggled switch value from the device's profile and returns the
     * service id to send it to, or "" when the product has no switch configured or no current
     * value is found.
     */
    public static String getQuickControlInfo(HiLinkDeviceEntity entity, Map<String, Object> command) {
        SwitchInfo switchInfo = getSwitchInfo(getProductId2(entity));
        if (switchInfo == null) {
            return "";
        }

        return applySwitchValue(entity, command, switchInfo);
    }

    /**
     * A null or empty list counts as matched; a null condition inside the list fails, because
     * isConditionMatched returns false for it.
     */
    public static boolean isAllConditionsMatched(List<ConditionInfo> conditions, HiLinkDeviceEntity entity) {
        if (conditions == null || conditions.isEmpty()) {
            return true;
        }

        for (ConditionInfo conditionInfo : conditions) {
            if (!isConditionMatched(conditionInfo, entity)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null or empty list counts as matched here too, unlike a plain any-of; otherwise the first
     * matching condition ends the scan.
     */
    public static boolean isAnyConditionMatched(List<ConditionInfo> conditions, HiLinkDeviceEntity entity) {
        if (conditions == null || conditions.isEmpty()) {
            return true;
        }

        for (ConditionInfo conditionInfo : conditions) {
            if (isConditionMatched(conditionInfo, entity)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The path is a "service/field" reference into the device data. A value of ANY_VALUE with "="
     * matches without reading the device, even when the field is absent; both comparisons ignore
     * case.
     */
    public static boolean isConditionMatched(ConditionInfo conditionInfo, HiLinkDeviceEntity entity) {
        if (conditionInfo == null || entity == null) {
            return false;
        }

        String path = conditionInfo.getPath();
        String operator = conditionInfo.getOperator();
        String value = conditionInfo.getValue();

        if (path == null || operator == null || value == null) {
            Log.warn(true, TAG, "isMatchedCondition conditionInfo null");
            return false;
        }

        // 条件值为 ANY_VALUE 且操作符为 = 时直接视为满足
        if (ANY_VALUE.equalsIgnoreCase(value) && OPERATOR_EQUAL.equalsIgnoreCase(operator)) {
            return true;
        }

        Object serviceData = getServiceData2(path, entity);
        if (serviceData == null) {
            return false;
        }

        return isValueMatched(serviceData, operator, value);
    }

    /**
     * serviceData is the device's value and value is the configured one. Integer data supports =,
     * >, < and !=, so data 30 with ">" and "25" matches. String data supports only = and !=,
     * ignoring case. Any other data type, unknown operator or non-integer config value gives
     * false.
     */
    public static boolean isValueMatched(Object serviceData, String operator, String value) {
        boolean isMatched;
        if (serviceData instanceof Integer) {
            Integer conditionValue = (Integer) serviceData;
            Integer inputValue = null;
            try {
                inputValue = Integer.valueOf(value);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "isConditionMatched NumberFormatException");
            }

            if (inputValue == null) {
                return false;
            }

            boolean isEqual = TextUtils.equals(operator, OPERATOR_EQUAL)
                    && conditionValue.equals(inputValue);

            boolean isGreater = TextUtils.equals(operator, OPERATOR_GREATER)
                    && conditionValue > inputValue;

            boolean isSmaller = TextUtils.equals(operator, OPERATOR_LESS)
                    && conditionValue < inputValue;

            boolean isNotEqual = TextUtils.equals(operator, OPERATOR_NOT_EQUAL)
                    && !conditionValue.equals(inputValue);

            isMatched = isEqual || isGreater || isSmaller || isNotEqual;
        } else if (serviceData instanceof String) {
            String conditionValue = (String) serviceData;

            boolean isEqual = TextUtils.equals(operator, OPERATOR_EQUAL)
                    && conditionValue.equalsIgnoreCase(value);

            boolean isNotEqual = TextUtils.equals(operator, OPERATOR_NOT_EQUAL)
                    && !conditionValue.equalsIgnoreCase(value);

            isMatched = isEqual || isNotEqual;
        } else {
            Log.info(true, TAG, "other type");
            return false;
        }
        return isMatched;
    }

    /**
     * A legacy device must pass BaseDeviceUtil.isOldDevice and, when device info exists, have
     * product id exactly "100g" or "100h", compared case-sensitively; without device info the
     * first test alone decides.
     */
    public static boolean isLegacyDevice(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(true, TAG, "isOldDevice : entity == null");
            return false;
        }

        if (entity.getDeviceInfo() == null) {
            return BaseDeviceUtil.isOldDevice(entity);
        }
        return BaseDeviceUtil.isOldDevice(entity)
                && (TextUtils.equals(entity.getDeviceInfo().getProductId(), PRODUCT_ID_100G)
                || TextUtils.equals(entity.getDeviceInfo().getProductId(), PRODUCT_ID_100H));
    }

    /**
     * The serviceId argument is a full "service/field" path and must not be null. Non-legacy
     * devices read the field from the service whose id is the part before "/". Legacy devices read
     * it from the first service whose raw data contains "on" in quotes, whatever its id. The value
     * is whatever JsonUtil.getObject returns for the remaining path.
     */
    public static Object getServiceData2(String serviceId, HiLinkDeviceEntity entity) {
        if (entity == null || entity.getDeviceInfo() == null) {
            Log.info(true, TAG, "getServiceData entity or deviceInfo is null");
            return null;
        }
        List<ServiceEntity> services = entity.getServices();
        if (services == null || services.isEmpty()) {
            Log.info(true, TAG, "getServiceData services is null");
            return null;
        }
        String serviceIdResult = getServiceIdFromPath(serviceId);
        String conditionsEntityPath = getConditionValuePath(serviceId);
        if (serviceIdResult == null || conditionsEntityPath == null) {
            Log.info(true, TAG, "getServiceData conditionsEntityPath is null");
            return null;
        }

        boolean isOldDevice = isLegacyDevice(entity);

        for (ServiceEntity serviceEntity : services) {
            if (serviceEntity == null || TextUtils.isEmpty(serviceEntity.getData())) {
                continue;
            }
            if (isOldDevice) {
                // This is a plain text search on the raw JSON, so "on" in quotes counts whether it
                // appears as a key or as a string value.
                if (!serviceEntity.getData().contains(ON_QUOTED)) {
                    continue;
                }
                Log.info(true, TAG, "getServiceData() old device serviceId = ",
                        serviceEntity.getServiceId());
            } else if (!TextUtils.equals(serviceIdResult, serviceEntity.getServiceId())) {
                continue;
            }

            return JsonUtil.getObject(serviceEntity.getData(), conditionsEntityPath);
        }
        return null;
    }

    /**
     * Returns the text before the first "/", or "" when there is no "/" or it is the first
     * character: "switch/on" gives "switch", and "$name" or "/on" gives "". The argument must not
     * be null.
     */
    public static String getServiceIdFromPath(String serviceId) {
        int indexOfPathSeparator = serviceId.indexOf(PATH_SEPARATOR);
        return indexOfPathSeparator <= 0 ? EMPTY: serviceId.substring(0, indexOfPathSeparator);
    }

    /**
     * Returns everything after the first "/", or "" when there is none: "a/b/c" gives "b/c", and
     * "switch/on%10" gives "on%10".
     */
    public static String getConditionValuePath(String serviceId) {
        int indexOfPathSeparator = serviceId.indexOf(PATH_SEPARATOR);
        return indexOfPathSeparator >= 0 ? serviceId.substring(indexOfPathSeparator + 1) : EMPTY;
    }

    /**
     * Returns null when the menu should be hidden, the product id is empty, or a configured switch
     * has no current value. Without a switch in the profile, text and icon are still returned and
     * the open status is left unset.
     */
    public static QuickMenuShowEntity getQuickMenuStatus(HiLinkDeviceEntity entity) {
        if (!shouldShowQuickMenu(entity)) {
            return null;
        }

        String productId = getProductId2(entity);
        if (TextUtils.isEmpty(productId)) {
            return null;
        }

        SwitchInfo switchInfo = getSwitchInfo(productId);
        Map<String, Object> command = new HashMap<>(1);

        String serviceId = EMPTY;
        if (switchInfo != null) {
            serviceId = applySwitchValue(entity, command, switchInfo);
            // Both checks are needed: a blank service id means no current value was found, and an
            // empty command means nothing was toggled.
            if (TextUtils.isEmpty(serviceId) || command.isEmpty()) {
                return null;
            }
        }

        // 获取主控文案
        Map<String, String> mainContent = getDeviceContent(entity);
        // On a cache miss getContentKeys builds a new set, which gets the switch service id before
        // being stored, so the switch service is included for later lookups. Once an entry exists,
        // later calls change nothing.
        synchronized (LOCK) {
            Set<String> ids = CONTENT_KEYS_CACHE.get(productId);
            if (ids == null) {
                ids = getContentKeys(productId);
                if (!TextUtils.isEmpty(serviceId)) {
                    ids.add(serviceId);
                }
                CONTENT_KEYS_CACHE.put(productId, ids);
            }
        }

        QuickMenuShowEntity quickMenuShowEntity = new QuickMenuShowEntity();
        if (switchInfo != null) {
            // command holds only the toggle written by applySwitchValue, which is the off value
            // when the device currently reads as on. So open status is 1 when that value is the
            // switch's off value, meaning the device is on, and 0 otherwise.
            Object currentOnValue = CompatUtil.getFirstElement(command.values());
            quickMenuShowEntity.setOpenStatus(currentOnValue == switchInfo.getOff() ? 1 : 0);
        }
        quickMenuShowEntity.setText(mainContent.get(TEXT_KEY));
        quickMenuShowEntity.setIcon(mainContent.get(ICON_KEY));
        return quickMenuShowEntity;
    }

    /**
     * Every product except "115J" shows the menu once device info exists; "115J" shows it only
     * while its deviceList service holds a non-empty "list" array.
     */
    public static boolean shouldShowQuickMenu(HiLinkDeviceEntity entity) {
        if (entity == null || entity.getDeviceInfo() == null) {
            Log.warn(true, TAG, "isSpecialDeviceShowQuickMenu entity or deviceInfo is null");
            return false;
        }

        if (!TextUtils.equals(entity.getDeviceInfo().getProductId(), PRODUCT_ID_115J)) {
            return true;
        }

        int deviceListCount = getDeviceListCount(entity);
        return deviceListCount != 0;
    }

    /**
     * The argument is the text template, not a service id. It is split on single spaces, and each
     * word's result from appendTemplate is appended to one builder in order, with nothing added
     * between words.
     */
    public static String resolveTemplate(String serviceId, HiLinkDeviceEntity entity) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(serviceId)) {
            return stringBuilder.toString();
        }

        String[] putIds = serviceId.split(SPACE);

        for (String id : putIds) {
            stringBuilder = appendTemplate(id, entity, stringBuilder);
        }
        return stringBuilder.toString();
    }

    /**
     * Appends one word with its placeholders replaced. For "{$name}:{switch/on}" with name "Lamp"
     * and on=1, the first pass appends "Lamp", cuts the word to ":{switch/on}", then appends ":"
     * and "1", giving "Lamp:1". A word without both braces is appended unchanged.
     */
    public static StringBuilder appendTemplate(String serviceId, HiLinkDeviceEntity entity, StringBuilder stringBuilder) {
        if (serviceId.contains(PLACEHOLDER_START) && serviceId.contains(PLACEHOLDER_END)) {
            // 文案中有多个使用Service点位或者name的占位符
            int number = serviceId.length() - serviceId.replaceAll(PLACEHOLDER_START_REGEX, EMPTY).length();
            String tsubChar = "";
            for (int i=0; i < number; i++) {
                if (i == number - 1) {
                    tsubChar = serviceId;
                } else {
                    // Before the last placeholder, tsubChar ends at the first "}", so the text
                    // after it is left for the next pass.
                    tsubChar = serviceId.substring(0, serviceId.indexOf(PLACEHOLDER_END) + 1);
                }
                // tsubChar：存在多个占位符时的字符串，提取出待处理的一个占位符字符串
                stringBuilder.append(tsubChar.substring(0, serviceId.indexOf(PLACEHOLDER_START)));
                int start = serviceId.indexOf(PLACEHOLDER_START);
                int end = serviceId.indexOf(PLACEHOLDER_END);
                // An empty "{}" gives an empty placeholder, which resolves to nothing.
                String placeholder = (start + 1) < end ? tsubChar.substring(start + 1, end) : EMPTY;
                String resolvedValue = parseDeviceCharacteristic(placeholder, entity);
                if (!TextUtils.isEmpty(resolvedValue)) {
                    stringBuilder.append(resolvedValue);
                }
                int endOf = serviceId.indexOf(PLACEHOLDER_END);
                // Text after the last "}" is appended only when the last placeholder resolved to a
                // non-empty value, so a trailing unit disappears along with an unresolved value.
                if (!TextUtils.isEmpty(resolvedValue) && (i == number - 1) && (endOf < serviceId.length() - 1)) {
                    stringBuilder.append(tsubChar.substring(endOf + 1));
                }
                if (i < number - 1) {
                    // Drop everything up to and including the current "}", so the next pass's
                    // indexOf calls find the next placeholder.
                    serviceId = serviceId.substring(serviceId.indexOf(PLACEHOLDER_END) + 1);
                }
            }
        } else {
            stringBuilder.append(serviceId);
        }
        return stringBuilder;
    }

    /**
     * A content with "/" is a data path: with "%" it goes through parseFormulaValue, otherwise the
     * raw value's toString is used. Without "/", any content containing "$name" gives the device
     * name. The "/" test comes first, so "$name/x" is treated as a path; anything else gives "".
     */
    public static String parseDeviceCharacteristic(String content, HiLinkDeviceEntity entity) {
        if (TextUtils.isEmpty(content) || entity == null) {
            return EMPTY;
        }

        String enumDescription = EMPTY;
        if (content.contains(PATH_SEPARATOR)) {
            if (content.contains(FORMULA_SEPARATOR)) {
                enumDescription = parseFormulaValue(content, entity);
            } else {
                Object value = getServiceData2(content, entity);
                if (value != null) {
                    enumDescription = value.toString();
                } else {
                    Log.info(true, TAG, "parseDeviceCharacteristic getServiceData error");
                    enumDescription = EMPTY;
                }
            }
        } else if (content.contains(DEVICE_NAME_PLACEHOLDER)) {
            enumDescription = entity.getDeviceName();
        }
        return enumDescription;
    }

    /**
     * serviceId is the full "service/field" path. The part before "/" must equal a profile service
     * id and the part after must equal a characteristic name exactly. The description of the first
     * enum entry with an equal value is returned; no match gives "".
     */
    public static String getEnumDescription(String serviceId, HiLinkDeviceEntity entity, int value) {
        if (TextUtils.isEmpty(serviceId) || entity == null || entity.getDeviceInfo() == null) {
            return "";
        }

        String serviceName = getServiceIdFromPath(serviceId);
        String conditionsEntityPath = getConditionValuePath(serviceId);
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(conditionsEntityPath)) {
            return "";
        }
        // 获取到productId，取对应的profile
        String productId = entity.getDeviceInfo().getProductId();
        DeviceProfileConfig config = ProfileManager.getInstance().get(productId);
        if (config == null) {
            return "";
        }

        ServiceInfo serviceInfo = findService(config, serviceName);
        if (serviceInfo == null) {
            return "";
        }

        CharacteristicInfo characteristicInfo = findCharacteristic(serviceInfo, conditionsEntityPath);
        if (characteristicInfo == null) {
            return "";
        }

        List<EnumInfo> enumList = characteristicInfo.getEnumList();
        if (enumList == null || enumList.isEmpty()) {
            return "";
        }

        String enumDescription = "";
        for (EnumInfo enumInfo : enumList) {
            if (enumInfo == null) {
                continue;
            }
            if (value == enumInfo.getEnumValue()) {
                enumDescription = enumInfo.getChineseDesc();
                break;
            }
        }
        Log.info(true, TAG, "enumDescription ", enumDescription);
        return enumDescription;
    }

    /**
     * Returns the first profile service whose id equals serviceName, or null; config must not be
     * null.
     */
    public static ServiceInfo findService(DeviceProfileConfig config, String serviceName) {
        List<ServiceInfo> services = config.getServices();
        if (services == null || services.isEmpty()) {
            return null;
        }
        for (ServiceInfo serviceInfo : services) {
            if (serviceInfo == null) {
                continue;
            }
            if (TextUtils.equals(serviceName, serviceInfo.getServiceId())) {
                return serviceInfo;
            }
        }
        return null;
    }

    /**
     * content is "service/field%formula" with an optional "%scale". Formula "E" maps an integer
     * value through the profile enums. Otherwise a nonzero number divides the value: 235 with
     * "%10" gives Math.round(23.5f) = 24, and 235 with "%10%1" gives BigDecimal 23.5 at scale 1,
     * "23.5". Four or more parts give "".
     */
    public static String parseFormulaValue(String content, HiLinkDeviceEntity entity) {
        String[] split = content.split(FORMULA_SEPARATOR);
        if (split.length <= 1) {
            return "";
        }

        String serviceId = split[0];
        String formula = split[1];
        // 根据“/”截取到serviceId和value：IoTPlaySpeaker/isMicOpen%10
        Object value = getServiceData2(serviceId, entity);
        if (value == null) {
            return "";
        }

        String enumDescription = "";
        try {
            // 匹配枚举值
            if (TextUtils.equals(formula, ENUM_FORMAT_FLAG)) {
                // The whole "service/field" part, not just the service id, is passed, because
                // getEnumDescription splits it again.
                enumDescription = getEnumDescription(serviceId, entity, Integer.parseInt(value.toString()));
            } else if (split.length == 2 && Math.abs(Float.parseFloat(formula)) > EPSILON) {
                // 使用上面取到的value除以formula，取整得到所需值
                int valueNum = Integer.parseInt(value.toString());
                float formulaNum = Float.parseFloat(formula);
                enumDescription = String.valueOf(Math.round(valueNum / formulaNum));
            } else if (split.length == 3 && Math.abs(Float.parseFloat(formula)) > EPSILON) {
                // 保留几位小数
                String suffix = split[2];
                if (TextUtils.isEmpty(suffix)) {
                    int valueNum = Integer.parseInt(value.toString());
                    float formulaNum = Float.parseFloat(formula);
                    enumDescription = String.valueOf(Math.round(valueNum / formulaNum));
                } else {
                    enumDescription = new BigDecimal(Integer.parseInt(value.toString()) * FLOAT_ONE
                            / Float.parseFloat(formula))
                            .setScale(Integer.parseInt(suffix), BigDecimal.ROUND_HALF_UP).toString();
                }
            }
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "parseDeviceCharacteristic NumberFormatException");
        }
        return enumDescription;
    }
}
