/*
 * Builds a device's quick-menu view by joining its product profile, fetched from
 * DeviceConfigManager by product id, with the JSON data each reported service carries. Paths of
 * the form serviceId/key link the two: the switch path, condition paths and {…} placeholders in
 * content text are all read against reported services. buildQuickMenuShowEntity and
 * getDeviceContent pick the first content entry whose conditions hold and fill its text template
 * from reported values. applySwitchStatus reads the current switch state and writes the value that
 * toggles it. A static map keyed by product id caches the paths a profile refers to, for
 * hasMatchingPath.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.entity.QuickMenuShowEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.CommonDbEnumInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.ConditionInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.DeviceProfile;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.OfflineInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.QuickMenuInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.QuickMenuInfo.ContentInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.QuickMenuInfo.SwitchInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.ServiceInfo;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.deviceprofile.ServiceInfo.CharacteristicInfo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QuickMenuUtil {
    public static final String TAG = "QuickMenuUtil";

    public static final String KEY_TEXT = "text";

    public static final String KEY_ICON = "icon";

    public static final String SEPARATOR_SLASH = "/"; // 路径分隔符

    public static final String SUFFIX_NAME = "$name"; // 上报设备的name

    public static final String SEPARATOR_PERCENT = "%"; // 路径中的%分隔符

    public static final String ENUM_TEXT = "E";

    public static final String LOGIC_AND = "and";

    public static final String ANY_VALUE = "ANY_VALUE";

    public static final String SIGN_EQUAL = "=";

    public static final String SIGN_NOT_EQUAL = "!=";

    public static final String SIGN_GREATER = ">";

    public static final String SIGN_LESS = "<";

    /**
     * Kept with its quotes so the substring test in getServiceValue searches the raw JSON text. An
     * occurrence anywhere in that text counts, whether as a key or as a value.
     */
    public static final String CHARACTERISTIC_ON = "\"on\"";

    /**
     * Regex form of the opening brace. Removing every match and comparing lengths gives the number
     * of placeholders in a word.
     */
    public static final String REGEX_TEMPLATE = "\\{";

    public static final String TEMPLATE_START = "{";

    public static final String TEMPLATE_END = "}";

    public static final String SPACE = " ";

    /**
     * Scale factors whose absolute value is at or below this are treated as zero, and
     * resolveScaledValue then produces no scaled value.
     */
    public static final float EXP = 0.000001f;

    public static final float ONE = 1.0f;

    /**
     * Shared per-product cache filled by getPathsForProduct. Nothing in this class removes
     * entries. Callers receive the cached set itself, so changing it changes later lookups.
     */
    public static Map<String, Set<String>> pathCache = new HashMap<>();

    /**
     * 获取上报的某个路径的值
     */
    public static Object getServiceValue(String path, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Returns the raw JSON value stored under the characteristic part of the path, read from
        // the first fitting service. It returns null when the device, its info, its services or a
        // fitting service is missing. For on/off devices the serviceId in the path is ignored, and
        // the first service whose data contains the quoted on key is used instead.
        if (hiLinkDeviceEntity == null || hiLinkDeviceEntity.getDeviceInfo() == null) {
            return null;
        }

        List<ServiceEntity> serviceList = hiLinkDeviceEntity.getServices();
        if (serviceList == null || serviceList.isEmpty()) {
            return null;
        }

        String serviceId = getServiceIdPart(path);
        String characterId = getCharacteristicPart(path);
        if (serviceId == null || characterId == null) {
            return null;
        }

        boolean isControlSwitch = isOnOffDevice(hiLinkDeviceEntity);
        for (ServiceEntity entity : serviceList) {
            if (entity == null) {
                continue;
            }
            if (TextUtils.isEmpty(entity.getData())) {
                continue;
            }

            // 开关类设备取包含on属性的服务
            if (isControlSwitch) {
                if (!entity.getData().contains(CHARACTERISTIC_ON)) {
                    continue;
                }
                serviceId = entity.getServiceId();
            } else {
                // serviceId不匹配则跳过
                if (!TextUtils.equals(serviceId, entity.getServiceId())) {
                    continue;
                }
            }

            // Only the first fitting service is read; later services with the same id are never
            // consulted.
            return JsonUtil.getObject(entity.getData(), characterId);
        }

        return null;
    }

    /**
     * 获取“/”后的属性名
     *
     * @param path 路径
     * @return String 属性名
     */
    public static String getCharacteristicPart(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }

        // Splits at the first slash, so 'a/b/c' gives 'b/c'. A path without a slash gives an empty
        // string, not null.
        int index = path.indexOf(SEPARATOR_SLASH);
        String propertyPath = "";
        if (index >= 0) {
            propertyPath = path.substring(index + 1);
        }
        return propertyPath;
    }

    /**
     * 产品115J需要有子设备时才展示快捷菜单
     */
    public static boolean isSpecialDeviceShowQuickMenu(HiLinkDeviceEntity hiLinkDevice) {
        if (hiLinkDevice == null || hiLinkDevice.getDeviceInfo() == null) {
            Log.warn(true, TAG, "isSpecialDeviceShowQuickMenu entity or deviceInfo is null");
            return false;
        }

        // Returns false only for product id 115J when the list count is zero; every other product
        // that has device info passes.
        return !(TextUtils.equals(hiLinkDevice.getDeviceInfo().getProductId(), "115J") && getDeviceListSize(hiLinkDevice) == 0);
    }

    // 获取deviceList服务中list属性的元素个数
    public static int getDeviceListSize(HiLinkDeviceEntity hiLinkDevice) {
        if (hiLinkDevice == null) {
            return 0;
        }
        List<ServiceEntity> serviceList = hiLinkDevice.getServices();
        if (serviceList == null || serviceList.isEmpty()) {
            return 0;
        }
        // The first service with id deviceList decides the count; if no such service exists, the
        // count is zero.
        for (ServiceEntity entity : serviceList) {
            if (entity == null) {
                continue;
            }
            if (TextUtils.equals(entity.getServiceId(), "deviceList")) {
                // 获取list属性的列表的个数
                return JsonUtil.getJsonObjectArraySize(entity.getData(), "list");
            }
        }
        return 0;
    }

    /**
     * 获取开关控制和状态路径
     *
     * @return switchInfo
     */
    public static SwitchInfo getSwitchInfo(String productId) {
        DeviceProfile deviceProfile = DeviceConfigManager.getInstance().getProfileEntity(productId);
        if (deviceProfile == null) {
            return null;
        }
        List<QuickMenuInfo> quickMenuInfoList = deviceProfile.getQuickmenu();
        if (quickMenuInfoList == null || quickMenuInfoList.isEmpty()) {
            return null;
        }
        // Only the first quick-menu entry of the profile supplies the switch description.
        QuickMenuInfo quickMenuInfo = CompatUtil.getFirstElement(quickMenuInfoList);
        return quickMenuInfo != null ? quickMenuInfo.getSwitchInfo() : null;
    }

    public static String getProductId3(HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (hiLinkDeviceEntity != null && hiLinkDeviceEntity.getDeviceInfo() != null) {
            return hiLinkDeviceEntity.getDeviceInfo().getProductId();
        }
        return null;
    }

    public static boolean isOnOffDevice(HiLinkDeviceEntity hiLinkDevice) {
        if (hiLinkDevice == null) {
            return false;
        }
        // Without device info, controllability alone decides. With device info, the product id
        // must also be 100g or 100h.
        if (hiLinkDevice.getDeviceInfo() == null) {
            return DeviceUtil.isControllable(hiLinkDevice);
        }
        return DeviceUtil.isControllable(hiLinkDevice)
                && (TextUtils.equals(hiLinkDevice.getDeviceInfo().getProductId(), "100g")
                || TextUtils.equals(hiLinkDevice.getDeviceInfo().getProductId(), "100h"));
    }

    /**
     * 封装快捷菜单展示实体
     *
     * @return QuickMenuShowEntity
     */
    public static QuickMenuShowEntity buildQuickMenuShowEntity(HiLinkDeviceEntity hiLinkDevice) {
        // Returns null, not an empty entity, when the product check fails or no product id is
        // known. Past those checks an entity is always returned, possibly without switch status or
        // text.
        QuickMenuShowEntity entity = null;
        if (!isSpecialDeviceShowQuickMenu(hiLinkDevice)) {
            return entity;
        }

        String productId = getProductId3(hiLinkDevice);
        if (TextUtils.isEmpty(productId)) {
            return entity;
        }
        SwitchInfo switchInfo = getSwitchInfo(productId);

        // applySwitchStatus fills this with at most one entry: the switch characteristic name
        // mapped to the value that would toggle the current state.
        Map<String, Object> serviceIdAndType = new HashMap<>(1);
        // 获取服务id和需要下发的命令内容
        if (switchInfo != null) {
            applySwitchStatus(hiLinkDevice, serviceIdAndType, switchInfo);
        }
        entity = new QuickMenuShowEntity();
        if (switchInfo != null) {
            entity.setSwitchStatus(
                    CompatUtil.getFirstElement(serviceIdAndType.values()) != switchInfo.getOff() ? 0 : 1);
        }
        // Text and icon come from the first matching content entry, with its template filled in.
        // An empty map sets both to null.
        Map<String, String> content = getDeviceContent(hiLinkDevice);
        if (content != null) {
            entity.setText(content.get(KEY_TEXT));
            entity.setIcon(content.get(KEY_ICON));
        }
        return entity;
    }

    // 根据characterName 查找特征
    public static CharacteristicInfo findCharacteristic(ServiceInfo service, String characterName) {
        // The service must be non-null. Null entries are skipped, and the first characteristic
        // with an equal name is returned.
        List<CharacteristicInfo> characteristicInfoList = service.getCharacteristics();
        if (characteristicInfoList == null || characteristicInfoList.isEmpty()) {
            return null;
        }
        for (CharacteristicInfo info : characteristicInfoList) {
            if (info == null) {
                continue;
            }
            if (TextUtils.equals(characterName, info.getCharacteristicName())) {
                return info;
            }
        }
        return null;
    }

    // 根据serviceId 查找服务
    public static ServiceInfo findService(DeviceProfile deviceProfile, String serviceId) {
        // The profile must be non-null. Null entries are skipped, and the first service with an
        // equal id is returned.
        List<ServiceInfo> serviceInfoList = deviceProfile.getServices();
        if (serviceInfoList == null || serviceInfoList.isEmpty()) {
            return null;
        }
        for (ServiceInfo service : serviceInfoList) {
            if (service == null) {
                continue;
            }
            if (TextUtils.equals(serviceId, service.getServiceId())) {
                return service;
            }
        }
        return null;
    }

    /**
     * 根据设备获取服务ID，并写入需要下发的命令内容
     *
     * @param param key: 属性名, value: 需要下发的命令内容
     */
    public static String getQuickControlInfo(HiLinkDeviceEntity entity, final Map<String, Object> param) {
        // Looks up the switch description for the device's product and delegates to
        // applySwitchStatus. As a result, param receives the toggle command, and the return value
        // is the service id to send it to, or null.
        String productId = getProductId3(entity);
        SwitchInfo switchInfo = QuickMenuUtil.getSwitchInfo(productId);
        if (switchInfo == null) {
            Log.warn(true, TAG, "getQuickControlInfo switchInfo is null");
            return null;
        }
        return applySwitchStatus(entity, param, switchInfo);
    }

    public static String applySwitchStatus(HiLinkDeviceEntity entity,
                                           Map<String, Object> serviceIdAndType,
                                           SwitchInfo switchInfo) {
        // A switch path 'switch/on' yields service id 'switch' and characteristic 'on'. A longer
        // path such as 'a/b/c' still uses only the first two parts.
        String[] names = getSwitchPathParts(switchInfo);
        if (names.length < 2) {
            return null;
        }
        if (entity == null) {
            return null;
        }

        boolean isControlSwitch = isOnOffDevice(entity);
        List<ServiceEntity> serviceEntityList = entity.getServices();
        if (serviceEntityList == null || serviceEntityList.isEmpty()) {
            Log.warn(true, TAG, "entity services  is null");
            return null;
        }
        for (ServiceEntity serviceEntity : serviceEntityList) {
            if (serviceEntity == null) {
                continue;
            }
            if (TextUtils.isEmpty(serviceEntity.getData())) {
                continue;
            }
            String onOffState = null;
            // On/off devices read the key on from any service that has data, whatever the switch
            // path names. Other devices read names[1] only from the service whose id equals
            // names[0].
            if (isControlSwitch) {
                onOffState = JsonUtil.getString(serviceEntity.getData(), "on");
            } else {
                if (names[0].equals(serviceEntity.getServiceId())) {
                    onOffState = JsonUtil.getString(serviceEntity.getData(), names[1]);
                } else {
                    continue;
                }
            }

            // A service with a missing or empty state is skipped, so a later service can still
            // supply the state.
            if (TextUtils.isEmpty(onOffState)) {
                continue;
            }
            // Toggles by text comparison: a current state equal to the on value maps names[1] to
            // the off value; anything else maps it to the on value. Example: with on 1 and off 0,
            // a reported "1" puts names[1]→0.
            if (TextUtils.equals(onOffState, String.valueOf(switchInfo.getOn()))) {
                serviceIdAndType.put(names[1], switchInfo.getOff());
            } else {
                serviceIdAndType.put(names[1], switchInfo.getOn());
            }
            // Returns the id of the service that was read; for on/off devices this can differ from
            // names[0].
            return serviceEntity.getServiceId();
        }
        Log.warn(true, TAG, "getQuickControlInfo services  is null");

        return null;
    }

    /**
     * 解析模板
     *
     * @param textTemplate 文本模板
     * @return String
     */
    public static String resolveTextTemplate(String textTemplate, HiLinkDeviceEntity entity) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(textTemplate)) {
            // Each space-separated word is expanded on its own by appendTemplate into the same
            // builder.
            String[] words = textTemplate.split(SPACE);
            for (String word : words) {
                sb = appendTemplate(word, entity, sb);
            }
        }
        return sb.toString();
    }

    /**
     * 根据路径获取枚举描述
     *
     * @param pathWithSwitch 需要获取枚举的路径
     * @param enumValue      需要获取枚举的值
     * @return String
     */
    public static String getEnumDescription(String pathWithSwitch, HiLinkDeviceEntity entity, int enumValue) {
        // Resolves serviceId/characteristic against the product profile. It returns getDescCh of
        // the first enum entry whose value equals enumValue; any missing step gives an empty
        // string.
        if (TextUtils.isEmpty(pathWithSwitch) || entity == null || entity.getDeviceInfo() == null) {
            return "";
        }
        String serviceId = getServiceIdPart(pathWithSwitch);
        String characterName = getCharacteristicPart(pathWithSwitch);
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characterName)) {
            return "";
        }
        String productId = entity.getDeviceInfo().getProductId();
        DeviceProfile deviceProfile = DeviceConfigManager.getInstance().getProfileEntity(productId);
        if (deviceProfile == null) {
            return "";
        }
        ServiceInfo serviceInfo = findService(deviceProfile, serviceId);
        if (serviceInfo == null) {
            return "";
        }
        CharacteristicInfo characteristicInfo = findCharacteristic(serviceInfo, characterName);
        if (characteristicInfo == null) {
            return "";
        }

        List<CommonDbEnumInfo> enumList = characteristicInfo.getEnumList();
        if (enumList == null || enumList.isEmpty()) {
            return "";
        }
        for (CommonDbEnumInfo enumInfo : enumList) {
            if (enumInfo == null) {
                continue;
            }
            if (enumValue == enumInfo.getEnumVal()) {
                return enumInfo.getDescCh();
            }
        }
        return "";
    }

    // 解析文本模板
    public static StringBuilder appendTemplate(String textTemplate, HiLinkDeviceEntity thirdDeviceLog,
                                               StringBuilder sb) {
        if (textTemplate != null && textTemplate.contains(TEMPLATE_START) && textTemplate.contains(TEMPLATE_END)) {
            String temp = textTemplate;
            String propertyValue = "";
            String characterPath = "";
            // Counts placeholders as the number of opening braces: remove them all and take the
            // length difference.
            int countTemplate = textTemplate.length() - textTemplate.replaceAll(REGEX_TEMPLATE, "").length();
            // Each pass handles the leading placeholder, then cuts textTemplate past its closing
            // brace. Example: 'a{s/c}b{$name}c' has 2 braces. Pass 0 appends 'a' plus the value of
            // s/c and leaves 'b{$name}c'. Pass 1 appends 'b', the device name and the trailing
            // 'c'.
            for (int i = 0; i < countTemplate; i++) {
                if (i == countTemplate - 1) {
                    temp = textTemplate;
                } else {
                    temp = textTemplate.substring(0, textTemplate.indexOf(TEMPLATE_END) + 1);
                }
                // The indices come from textTemplate, and temp is a prefix of textTemplate, so the
                // text before the brace is cut correctly.
                sb.append(temp.substring(0, textTemplate.indexOf(TEMPLATE_START)));
                int startindex = textTemplate.indexOf(TEMPLATE_START) + 1;
                int endIndex = textTemplate.indexOf(TEMPLATE_END);
                characterPath = "";
                // Empty braces '{}' give an empty path, which resolveTemplateValue turns into an
                // empty value.
                if (startindex < endIndex) {
                    characterPath = temp.substring(startindex, endIndex);
                }
                propertyValue = resolveTemplateValue(characterPath, thirdDeviceLog);
                if (!TextUtils.isEmpty(propertyValue)) {
                    sb.append(propertyValue);
                }
                int closeKuoIndex = textTemplate.indexOf(TEMPLATE_END);
                // 获取{}后面内容
                if (i == countTemplate - 1 && closeKuoIndex < textTemplate.length() - 1) {
                    sb.append(temp.substring(closeKuoIndex + 1));
                }
                if (i < countTemplate - 1) {
                    textTemplate = textTemplate.substring(textTemplate.indexOf(TEMPLATE_END) + 1);
                }
            }
        } else {
            sb.append(textTemplate);
        }
        return sb;
    }

    public static Map<String, String> matchContentText(List<ContentInfo> contentList, HiLinkDeviceEntity entity) {
        Map<String, String> retMap = new HashMap<>();
        if (contentList == null || contentList.isEmpty() || entity == null) {
            return retMap;
        }
        for (ContentInfo content : contentList) {
            if (content == null) {
                continue;
            }
            String logic = content.getLogic();
            List<ConditionInfo> conditionList = content.getConditions();
            // An entry whose logic is 'and' needs every condition to hold. Any other logic,
            // including null, needs just one.
            boolean isMatchedConditionAny = !TextUtils.equals(logic, LOGIC_AND) && matchAnyCondition(conditionList, entity);
            boolean isMatchedCondition = TextUtils.equals(logic, LOGIC_AND) && matchAllConditions(conditionList, entity);
            // An entry with no conditions always matches, so placed last it acts as the fallback.
            if ((conditionList != null && !conditionList.isEmpty())
                    && !isMatchedConditionAny && !isMatchedCondition) {
                continue;
            }
            retMap.put(KEY_TEXT, content.getText());
            retMap.put(KEY_ICON, content.getIcon());
            // The first matching entry wins; later entries are not examined.
            break;
        }
        return retMap;
    }

    /**
     * Builds 'serviceId/key' for each top-level key of the service's JSON data. Data that does not
     * parse gives an empty set. The service must be non-null.
     */
    public static Set<String> collectServicePaths(ServiceEntity service) {
        Set<String> paths = new HashSet<>();
        String serviceId = service.getServiceId();
        JSONObject jsonObject = JsonUtil.parseObject(service.getData());
        if (jsonObject == null) {
            return paths;
        }
        Set<String> attrs = jsonObject.keySet();
        if (attrs == null || attrs.isEmpty()) {
            return paths;
        }
        for (String attr : attrs) {
            String path = serviceId + SEPARATOR_SLASH + attr;
            paths.add(path);
        }
        return paths;
    }

    public static Set<String> getPathsForProduct(String productId) {
        // Results are cached only when a profile with a quick-menu list exists. A missing profile
        // or list is looked up again on every call.
        Set<String> cached = pathCache.get(productId);
        if (cached != null) {
            return cached;
        }

        Set<String> paths = new HashSet<>();
        DeviceProfile deviceProfile = DeviceConfigManager.getInstance().getProfileEntity(productId);
        if (deviceProfile == null) {
            return paths;
        }

        List<QuickMenuInfo> quickMenuInfoList = deviceProfile.getQuickmenu();
        if (quickMenuInfoList == null) {
            return paths;
        }
        for (QuickMenuInfo quickMenuInfo : quickMenuInfoList) {
            if (quickMenuInfo == null) {
                continue;
            }
            // Collects the switch path of every quick-menu entry, not just the first.
            addSwitchPath(quickMenuInfo.getSwitchInfo(), paths);

            List<ContentInfo> contentInfoList = quickMenuInfo.getContent();
            if (contentInfoList == null) {
                continue;
            }

            for (ContentInfo contentInfo : contentInfoList) {
                if (contentInfo == null) {
                    continue;
                }
                // An entry with empty text contributes neither template paths nor condition paths.
                if (TextUtils.isEmpty(contentInfo.getText())) {
                    continue;
                }

                collectTemplatePaths(contentInfo.getText(), paths);
                collectConditionPaths(contentInfo.getConditions(), paths);
            }
        }
        pathCache.put(productId, paths);
        return paths;
    }

    public static void addSwitchPath(SwitchInfo switchInfo, Set<String> paths) {
        if (switchInfo == null || paths == null) {
            return;
        }
        paths.add(switchInfo.getPath());
    }

    /**
     * Walks placeholders the same way as appendTemplate but only records paths. For example,
     * '{leak/leak%10}' adds 'leak/leak', while '{$name}' adds nothing because it has no slash.
     */
    public static void collectTemplatePaths(String textTemplate, Set<String> paths) {
        if (TextUtils.isEmpty(textTemplate)) {
            return;
        }
        String[] words = textTemplate.split(SPACE);
        for (String word : words) {
            if (!word.contains(TEMPLATE_START) || !word.contains(TEMPLATE_END)) {
                continue;
            }
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            // Placeholder count for this word, used to step through each {…} in turn.
            int countTemplate = word.length() - word.replaceAll(REGEX_TEMPLATE, "").length();
            for (int i = 0; i < countTemplate; i++) {
                String temp = i == countTemplate - 1 ? word : word.substring(0, word.indexOf(TEMPLATE_END) + 1);
                String characterPath = "";
                int startindex = word.indexOf(TEMPLATE_START) + 1;
                int endIndex = word.indexOf(TEMPLATE_END);
                if (startindex < endIndex) {
                    characterPath = temp.substring(startindex, endIndex);
                }
                String path = resolvePathPrefix(characterPath);
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
                if (i < countTemplate - 1) {
                    // Drops the handled placeholder so the next pass finds the next brace pair at
                    // the start.
                    word = word.substring(word.indexOf(TEMPLATE_END) + 1);
                }
            }
        }
    }

    public static void collectConditionPaths(List<ConditionInfo> conditionList, Set<String> paths) {
        if (conditionList == null || paths == null) {
            return;
        }
        for (ConditionInfo conditionInfo : conditionList) {
            if (conditionInfo == null) {
                continue;
            }
            // Only non-empty condition paths are kept.
            if (TextUtils.isEmpty(conditionInfo.getPath())) {
                continue;
            }
            paths.add(conditionInfo.getPath());
        }
    }

    /**
     * A null condition, a null device, or a null path, operator or value fails the match.
     */
    public static boolean isConditionMatched(ConditionInfo conditionInfo, HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (conditionInfo == null || hiLinkDeviceEntity == null) {
            return false;
        }

        String path = conditionInfo.getPath();
        String operator = conditionInfo.getOperator();
        String value = conditionInfo.getValue();
        if (path == null || operator == null || value == null) {
            Log.warn(true, TAG, "isMatchedCondition conditionInfo null");
            return false;
        }

        // 条件为“= ANY_VALUE”时直接视为匹配
        if (SIGN_EQUAL.equalsIgnoreCase(operator) && ANY_VALUE.equalsIgnoreCase(value)) {
            return true;
        }

        // A missing reported value fails every operator, including !=.
        Object serviceValue = getServiceValue(path, hiLinkDeviceEntity);
        if (serviceValue == null) {
            return false;
        }
        return compareValue(serviceValue, operator, value);
    }

    public static boolean compareValue(Object serviceValue, String operator, String value) {
        // Only Integer and String reported values are compared; any other type, such as a decimal,
        // yields false. Example: a reported 30 with '>' and '25' is true. A non-numeric condition
        // value is logged and yields false.
        if (serviceValue instanceof Integer) {
            Integer value1 = (Integer) serviceValue;
            Integer value2 = null;
            try {
                value2 = Integer.valueOf(value); // 转换失败报错
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "isConditionMatched NumberFormatException");
            }
            if (value2 == null) {
                return false;
            }
            boolean equalResult = TextUtils.equals(operator, SIGN_EQUAL) && value1.equals(value2);
            boolean greaterResult = TextUtils.equals(operator, SIGN_GREATER) && value1.intValue() > value2.intValue();
            boolean lessResult = TextUtils.equals(operator, SIGN_LESS) && value1.intValue() < value2.intValue();
            boolean notEqualResult = TextUtils.equals(operator, SIGN_NOT_EQUAL) && !value1.equals(value2);
            return equalResult || greaterResult || lessResult || notEqualResult;
        } else if (serviceValue instanceof String) {
            String value1 = (String) serviceValue;
            boolean equalResult = TextUtils.equals(operator, SIGN_EQUAL) && value1.equalsIgnoreCase(value);
            boolean notEqualResult = TextUtils.equals(operator, SIGN_NOT_EQUAL) && !value1.equalsIgnoreCase(value);
            return equalResult || notEqualResult;
        }
        return false;
    }

    /**
     * 判断设备的服务是否有显示快捷菜单的path
     *
     * @param services  设备的服务数据
     * @param productId 产品id
     * @return boolean
     */
    public static boolean hasMatchingPath(final List<ServiceEntity> services, String productId) {
        if (services == null || services.isEmpty()) {
            return false;
        }
        if (TextUtils.isEmpty(productId)) {
            return false;
        }

        // Profile paths come from the shared cache; reported paths are rebuilt on each call.
        Set<String> paths = getPathsForProduct(productId);
        // 设备上报的所有path
        Set<String> pathsTemp = new HashSet<>();
        for (ServiceEntity service : services) {
            pathsTemp.addAll(collectServicePaths(service));
        }

        // Returns true on the first reported path that the profile refers to.
        for (String path : pathsTemp) {
            if (paths.contains(path)) {
                return true;
            }
        }

        return false;
    }

    public static String[] getSwitchPathParts(SwitchInfo switchInfo) {
        // Returns an empty array instead of null for a missing path, a path without a slash, or
        // one that splits into fewer than two parts such as 'a/'. Callers therefore test the
        // length.
        if (switchInfo == null || TextUtils.isEmpty(switchInfo.getPath())) {
            return CompatUtil.emptyStringArray();
        }
        String path = switchInfo.getPath();
        if (!path.contains(SEPARATOR_SLASH)) {
            return CompatUtil.emptyStringArray();
        }
        String[] names = path.split(SEPARATOR_SLASH);
        if (names.length < 2) {
            return CompatUtil.emptyStringArray();
        }

        return names;
    }

    // 获取“/”前的部分，即serviceId
    public static String getServiceIdPart(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int index = path.indexOf(SEPARATOR_SLASH);
        String service = "";
        // Requires the index to be above zero, so a leading slash such as '/on' gives an empty
        // service id.
        if (index > 0) {
            service = path.substring(0, index);
        }
        return service;
    }

    public static String resolvePathPrefix(String characterPath) {
        // Strips the scale suffix: 'leak/leak%10' gives 'leak/leak'. A path without a slash gives
        // an empty string. So does one with % but nothing after it, because split drops trailing
        // empty parts.
        if (TextUtils.isEmpty(characterPath) || !characterPath.contains(SEPARATOR_SLASH)) {
            return "";
        }
        String path = characterPath;
        // 若路径中有%则截取对应的path
        if (characterPath.contains(SEPARATOR_PERCENT)) {
            String[] split = characterPath.split(SEPARATOR_PERCENT);
            if (split.length <= 1) {
                return "";
            }
            path = split[0];
        }
        return path;
    }

    public static String resolveTemplateValue(String path, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Chooses by shape: a slash with % goes to resolveScaledValue, a slash alone returns the
        // raw reported value as text, and the $name marker returns the device name.
        if (TextUtils.isEmpty(path) || hiLinkDeviceEntity == null) {
            Log.warn(true, TAG, "serviceContent is null or entity is null");
            return "";
        }
        String propertyValue = "";
        if (path.contains(SEPARATOR_SLASH)) {
            if (path.contains(SEPARATOR_PERCENT)) {
                propertyValue = resolveScaledValue(path, hiLinkDeviceEntity);
            } else {
                Object value = getServiceValue(path, hiLinkDeviceEntity);
                if (value != null) {
                    propertyValue = value.toString();
                }
            }
        } else if (path.contains(SUFFIX_NAME)) {
            propertyValue = hiLinkDeviceEntity.getDeviceName();
        }
        return propertyValue;
    }

    // 判断设备是否支持快捷菜单
    public static boolean isQuickMenuSupported(HiLinkDeviceEntity hiLinkDevice) {
        // Requires device info, a non-empty product id and a switch description in the profile
        // before the product-specific check in isSpecialDeviceShowQuickMenu.
        if (hiLinkDevice == null || hiLinkDevice.getDeviceInfo() == null) {
            return false;
        }
        String productId = hiLinkDevice.getDeviceInfo().getProductId();
        if (TextUtils.isEmpty(productId)) {
            return false;
        }
        SwitchInfo switchInfo = getSwitchInfo(productId);
        if (switchInfo == null) {
            return false;
        }

        return isSpecialDeviceShowQuickMenu(hiLinkDevice);
    }

    /**
     * 判断any数据节点是否匹配上报数据的条件值
     *
     * @param conditionList 条件列表
     * @return boolean
     */
    public static boolean matchAnyCondition(List<ConditionInfo> conditionList, HiLinkDeviceEntity entity) {
        // An empty or null list counts as matched, as in matchAllConditions.
        if (conditionList == null || conditionList.isEmpty()) {
            return true;
        }
        for (ConditionInfo conditionInfo : conditionList) {
            if (isConditionMatched(conditionInfo, entity)) {
                return true;
            }
        }
        return false;
    }

    // 解析数据中的变量,例如：{switch/switch%10}%
    public static String resolveScaledValue(String path, HiLinkDeviceEntity entity) {
        // Interprets what follows the path: 'E' means enum lookup, one number divides and rounds
        // to an integer, and two numbers divide and keep the given decimal places. Four or more
        // parts, a scale at or near zero, or any parse failure leave an empty string.
        String[] split = path.split(SEPARATOR_PERCENT);
        if (split.length <= 1) {
            return "";
        }
        String propertyValue = "";
        String propertyPath = split[0];
        String scaleValue = split[1];
        Object value = getServiceValue(propertyPath, entity);
        if (value == null) {
            return "";
        }
        try {
            // The enum branch parses the reported value as an int; a non-integer value is caught
            // below.
            if (TextUtils.equals(scaleValue, ENUM_TEXT)) {
                return getEnumDescription(propertyPath, entity, Integer.parseInt(value.toString()));
            }
            // 若path为leak/leak%10，取leak值为11，需要转换为11/10后四舍五入取整
            if (split.length == 2 && Math.abs(Float.parseFloat(scaleValue)) > EXP) {
                // Math.round()四舍五入取整
                propertyValue = String.valueOf(Math.round(Integer.parseInt(value.toString()) / Float.parseFloat(scaleValue)));
            } else if (split.length == 3 && Math.abs(Float.parseFloat(scaleValue)) > EXP) { // leak/leak%10%2
                // The third part is the number of decimal places kept after division.
                String fraction = split[2];
                if (TextUtils.isEmpty(fraction)) {
                    propertyValue = String.valueOf(Math.round(Integer.parseInt(value.toString()) / Float.parseFloat(scaleValue)));
                } else {
                    // Worked example: path x/y%10%2 with a reported 1234 gives 1234 / 10 = 123.4
                    // in decimal arithmetic, rounded half-up to 2 places, giving
                    // "123.40".
                    propertyValue = new BigDecimal(Integer.parseInt(value.toString())).divide(
                            new BigDecimal(Float.toString(Float.parseFloat(scaleValue))),
                            Integer.parseInt(fraction), BigDecimal.ROUND_HALF_UP).toString();
                }
            }

        } catch (NumberFormatException e) {
            // Each assignment happens after all parsing succeeds, so a parse failure returns the
            // empty string.
            Log.error(TAG, "parseDeviceCharacteristic NumberFormatException");
        }

        return propertyValue;
    }

    // 获取快捷菜单展示的文本和图标
    public static Map<String, String> getDeviceContent(HiLinkDeviceEntity entity) {
        // Uses only the first quick-menu entry. An offline device whose entry has offline text
        // gets that text alone, with no icon. Otherwise the first matching content entry supplies
        // the text and icon, and the text template is filled from reported data.
        Map<String, String> resultMap = CompatUtil.defaultSizeHashMap();
        if (entity == null || entity.getDeviceInfo() == null) {
            Log.warn(true, TAG, "getDeviceContent entity or deviceInfo is null");
            return resultMap;
        }
        String productId = getProductId3(entity);
        DeviceProfile deviceProfile = DeviceConfigManager.getInstance().getProfileEntity(productId);
        if (deviceProfile == null) {
            Log.warn(true, TAG, "getDeviceContent deviceProfile is null");
            return resultMap;
        }
        List<QuickMenuInfo> quickMenuInfoList = deviceProfile.getQuickmenu();
        if (quickMenuInfoList == null || quickMenuInfoList.isEmpty()) {
            return resultMap;
        }
        QuickMenuInfo quickMenuInfo = quickMenuInfoList.get(0);
        if (quickMenuInfo == null) {
            return resultMap;
        }
        if ("offline".equals(entity.getStatus())) {
            OfflineInfo offlineInfo = quickMenuInfo.getOfflineInfo();
            if (offlineInfo != null && !TextUtils.isEmpty(offlineInfo.getText())) {
                resultMap.put(KEY_TEXT, offlineInfo.getText());
                return resultMap;
            }
        }

        if (quickMenuInfo.getContent() == null) {
            return resultMap;
        }
        // When no entry matches, the text key is absent and resolves to an empty string, so the
        // map ends up holding only an empty text.
        resultMap = matchContentText(quickMenuInfo.getContent(), entity);
        String textContent =
                resolveTextTemplate(resultMap.get(KEY_TEXT), entity);
        resultMap.put(KEY_TEXT, textContent);
        return resultMap;
    }

    /**
     * 判断all数据节点是否匹配上报数据的条件值
     *
     * @param conditionList 条件列表
     * @return boolean
     */
    public static boolean matchAllConditions(List<ConditionInfo> conditionList, HiLinkDeviceEntity entity) {
        // An empty or null list counts as matched. Otherwise every condition must hold, and the
        // loop stops at the first that fails.
        if (conditionList == null || conditionList.isEmpty()) {
            return true;
        }
        for (ConditionInfo conditionInfo : conditionList) {
            if (!isConditionMatched(conditionInfo, entity)) {
                return false;
            }
        }
        return true;
    }
}
