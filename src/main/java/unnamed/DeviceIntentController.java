/*
 * Answers queries and sends control commands for named device intents, using intent definitions
 * from DeviceIntentHelpMgr and device records from the device manager. A read goes from
 * getDeviceIntentValue to a pooled thread, then to collectServiceData, buildServiceData and
 * createServiceData. There a product-specific custom rule is tried before the standard rule, and
 * resolveRule either reads a "serviceId/key" path from the device's service data or evaluates a
 * "{path}op number" expression. A send goes from sendIntentCommands or sendSwitchCommands through
 * the command builders to a list of POST DeviceMessages, which BatchDeviceControlTask runs in
 * parallel. getDeviceIntents lists, per device, the intent names that are not disabled for its
 * product id or device type; the controller instance holds no fields of its own.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.DeviceIntentHelpMgr;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceIntentHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceIntentHelpEntity.Content;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceIntentHelpEntity.DisableDevice;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ServiceDataEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity.ChildrenDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DeviceIntentController {
    /**
     * Tag passed to every Log call in this class.
     */
    public static final String logTag = "soa";

    public static DeviceIntentController getInstance() {
        return SingletonHolder.getInstance();
    }

    public DeviceIntentController() {
    }

    /**
     * Holder idiom: the JVM creates the instance when this nested class is first initialised, on
     * the first getInstance call, and class initialisation is thread-safe.
     */
    public static class SingletonHolder {
        public static final DeviceIntentController instance = new DeviceIntentController();

        public static DeviceIntentController getInstance() {
            return instance;
        }
    }

    /**
     * Validates the bundle's "devices" JSON array of ids and its "deviceIntentName", then looks
     * the intent up. For modal 0 it collects values on a pooled thread, so the callback fires from
     * that thread; any other modal is refused. A null callback is only logged, and every other
     * failure answers -4 with an empty list.
     */
    public void getDeviceIntentValue(int modal, Bundle bundle, final BaseCallback<List<ServiceDataEntity>> callback) {

        if (null == callback) {
            Log.warn(true, logTag, "getDeviceIntentValue callback is null");
            return;
        }
        if (bundle == null) {
            callback.onResult(-4, "parameter invalid", CompatUtil.emptyList());
            return;
        }
        final String deviceJson = bundle.getString("devices", "");
        if (TextUtils.isEmpty(deviceJson)) {
            callback.onResult(-4, "device id list is empty", CompatUtil.emptyList());
            return;
        }
        final List<String> deviceIds = JsonUtil.parseArray(deviceJson, String.class);
        if (deviceIds == null || deviceIds.isEmpty()) {
            callback.onResult(-4, "device list is empty", CompatUtil.emptyList());
            return;
        }
        final String intentName = bundle.getString("deviceIntentName", "");
        if (TextUtils.isEmpty(intentName)) {
            callback.onResult(-4, "intent info is empty", CompatUtil.emptyList());
            return;
        }
        // Intent definitions are looked up by name, and an unknown name is rejected here, before
        // any thread is started.
        final DeviceIntentHelpEntity deviceIntent = DeviceIntentHelpMgr.getInstance().get(intentName);
        if (null == deviceIntent) {
            Log.warn(true, logTag, "getDeviceIntentValue device intent is null");
            callback.onResult(-4, "device intent is null", CompatUtil.emptyList());
            return;
        }
        // Only the local path exists; the work goes to ThreadPoolUtil, so this call returns before
        // any device is read.
        if (modal == 0) {
            // 执行本地的
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    collectServiceDataAsync(deviceIds, deviceIntent, callback);
                }
            });
        } else {
            callback.onResult(-4, "only support local intent value", CompatUtil.emptyList());
        }
    }

    /**
     * Reads the same bundle keys as getDeviceIntentValue, plus an optional "customData" JSON
     * string whose fields fill "{key}" placeholders in characteristic values. It builds at most
     * one command per resolvable device and sends them all in parallel. An unknown intent name
     * answers -1 rather than -4, and a null callback returns silently.
     */
    public void sendIntentCommands(Bundle bundle, BaseCallback<String> callback) {
        if (null == callback) {
            return;
        }
        if (bundle == null) {
            callback.onResult(-4, "parameter invalid", "");
            return;
        }
        final String deviceJson = bundle.getString("devices", "");
        if (TextUtils.isEmpty(deviceJson)) {
            callback.onResult(-4, "deviceJson list is empty", "");
            return;
        }
        final List<String> deviceIds = JsonUtil.parseArray(deviceJson, String.class);
        if (deviceIds == null || deviceIds.isEmpty()) {
            callback.onResult(-4, "device list is empty", "");
            return;
        }
        final String intentName = bundle.getString("deviceIntentName", "");
        if (TextUtils.isEmpty(intentName)) {
            callback.onResult(-4, "intent info is empty", "");
            return;
        }
        final DeviceIntentHelpEntity deviceIntent = DeviceIntentHelpMgr.getInstance().get(intentName);
        if (null == deviceIntent) {
            Log.info(true, logTag, "device intent not find");
            callback.onResult(-1, "device not support this intent", "");
            return;
        }
        final String customData = bundle.getString("customData", "");
        // Unknown devices, and devices that match no custom entry when no standard entry exists,
        // contribute no message, so this list can be empty even for a valid id list.
        final List<DeviceMessage> deviceMessages = buildCommandsForDevices(deviceIds, customData, deviceIntent);
        new BatchDeviceControlTask(deviceMessages, "device", callback)
                .executeParallel();
    }

    /**
     * Runs collectServiceData synchronously on the calling thread; it only runs off the caller's
     * thread because getDeviceIntentValue submits it to ThreadPoolUtil. The raw BaseCallback is
     * passed through unchecked.
     */
    public final void collectServiceDataAsync(final List<String> deviceIds,
                                              final DeviceIntentHelpEntity deviceIntent, final BaseCallback callback) {
        collectServiceData(deviceIds, deviceIntent, callback);
    }

    /**
     * Resolves one ServiceDataEntity per device, skipping ids that DeviceMgrOpenApi cannot find
     * and devices whose rules yield no value. It always reports code 0 with the list, even an
     * empty one. Devices come from DeviceMgrOpenApi here, whereas the command builders use
     * DeviceManager.
     */
    public final void collectServiceData(List<String> deviceIds, final DeviceIntentHelpEntity deviceIntent,
                                         final BaseCallback<List<ServiceDataEntity>> callback) {
        List<ServiceDataEntity> serviceDataEntities = new ArrayList<>();
        for (String deviceId: deviceIds) {
            HiLinkDeviceEntity deviceEntity = DeviceMgrOpenApi.getDevice(deviceId);
            if (deviceEntity == null) {
                continue;
            }
            ServiceDataEntity serviceDataEntity = buildServiceData(deviceEntity, deviceIntent);
            if (null != serviceDataEntity) {
                serviceDataEntities.add(serviceDataEntity);
            }
        }
        Log.info(true, logTag, "serviceDataEntities size : ", serviceDataEntities.size());
        callback.onResult(0, "success", serviceDataEntities);
    }

    /**
     * A device whose node type is missing or anything other than "GROUP" (in any case) goes
     * straight to createServiceData. For a group, the product id of its first child, read from
     * DeviceManager, is written into the group's device info before the rules run. A group with no
     * children, or with an unknown first child, yields null.
     */
    public final ServiceDataEntity buildServiceData(HiLinkDeviceEntity deviceEntity,
                                                    DeviceIntentHelpEntity deviceIntent) {
        String nodeType = deviceEntity.getNodeType();
        if (TextUtils.isEmpty(nodeType) || !nodeType.equalsIgnoreCase("GROUP")) {
            return createServiceData(deviceEntity, deviceIntent);
        }
        List<ChildrenDeviceEntity> childrenDeviceIdsList = deviceEntity.getChildrenDeviceIds();
        if (null == childrenDeviceIdsList || childrenDeviceIdsList.isEmpty()) {
            return null;
        }
        // 群组使用第一个子设备的产品ID
        ChildrenDeviceEntity firstEntity = childrenDeviceIdsList.get(0);
        HiLinkDeviceEntity localFirstEntityDevice = DeviceManager.getInstance().get(firstEntity.getDeviceId());
        if (null == localFirstEntityDevice) {
            return null;
        }
        DeviceInfoEntity deviceInfoEntity = deviceEntity.getDeviceInfo();
        if (null != deviceInfoEntity) {
            // This sets the product id on the group entity's own device info; when getDeviceInfo
            // returns null, the rules run without it.
            deviceInfoEntity.setProductId(localFirstEntityDevice.getProdId());
        }
        ServiceDataEntity serviceDataEntity = createServiceData(deviceEntity, deviceIntent);
        if (null != serviceDataEntity) {
            serviceDataEntity.setDeviceId(deviceEntity.getDeviceId());
        }
        return serviceDataEntity;
    }

    /**
     * Builds a single-field POST command whose data is {CharacterName: value}, with a fresh random
     * UUID as request id so each message in a batch differs. For example, serviceId "switch",
     * CharacterName "on" and value 1 give data {"on": 1}.
     */
    public final DeviceMessage buildIntCommand(HiLinkDeviceEntity deviceEntity, String serviceId,
                                               String CharacterName, int value) {
        DeviceMessage deviceMessage = new DeviceMessage();
        deviceMessage.devId = deviceEntity.getDeviceId();
        deviceMessage.sid = serviceId;
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(CharacterName, value);
        deviceMessage.data = dataMap;
        deviceMessage.requestId = UUID.randomUUID().toString();
        deviceMessage.operation = Method.POST;
        return deviceMessage;
    }

    /**
     * The custom rule for the device's product wins and the standard rule is the fallback; the
     * result is stored under the intent's name, so intent "brightness" resolving to 50 gives data
     * {"brightness": 50}. If neither rule yields a non-null value the JSON stays empty and null is
     * returned, so collectServiceData drops the device. deviceIntent must be non-null; only a null
     * device is handled.
     */
    public final ServiceDataEntity createServiceData(HiLinkDeviceEntity deviceEntity,
                                                     DeviceIntentHelpEntity deviceIntent) {
        if (null == deviceEntity) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        Object value = resolveCustomRule(deviceEntity, deviceIntent.getCustoms());
        if (null == value) {
            // Reached when no custom entry matched the product, or when every matching entry's
            // rule resolved to null.
            value = resolveStandardRule(deviceEntity, deviceIntent.getStandard());
        }
        if (null != value) {
            jsonObject.put(deviceIntent.getIntentName(), value);
        }
        if (jsonObject.isEmpty()) {
            Log.info(true, logTag, "getServiceData jsonObject is empty");
            return null;
        }
        ServiceDataEntity serviceDataEntity = new ServiceDataEntity();
        serviceDataEntity.setDeviceId(deviceEntity.getDeviceId());
        serviceDataEntity.setDeviceName(deviceEntity.getDeviceName());
        serviceDataEntity.setRoomId(String.valueOf(deviceEntity.getRoomId()));
        serviceDataEntity.setRoomName(deviceEntity.getRoomName());
        serviceDataEntity.setData(jsonObject);
        serviceDataEntity.setRole(deviceEntity.getRole());
        serviceDataEntity.setStatus(deviceEntity.getStatus());
        return serviceDataEntity;
    }

    /**
     * Walks the custom entries in order and evaluates the rule of each entry whose product id list
     * contains the device's product id; the first non-null result wins. A matching entry whose
     * rule gives null does not stop the search, so a later entry for the same product can still
     * supply the value. Null entries, entries without product ids and devices without a product id
     * match nothing.
     */
    public final Object resolveCustomRule(HiLinkDeviceEntity deviceEntity,
                                          List<Content> customs) {
        if (null == customs || customs.isEmpty()) {
            return null;
        }
        Object value = null;
        if (null == deviceEntity) {
            return value;
        }
        for (Content prodConfig : customs) {
            if (null == prodConfig) {
                continue;
            }
            List<String> productIds = prodConfig.getProdIds();
            if (null == productIds || productIds.isEmpty()) {
                continue;
            }
            String devicePid = deviceEntity.getProdId();
            if (!TextUtils.isEmpty(devicePid) && productIds.contains(devicePid)) {
                value = resolveRule(deviceEntity, prodConfig.getRule());
                if (null != value) {
                    return value;
                }
            }
        }
        return value;
    }

    public final Object resolveStandardRule(HiLinkDeviceEntity deviceEntity,
                                            Content standard) {
        if (null == standard) {
            return null;
        }
        return resolveRule(deviceEntity, standard.getRule());
    }

    /**
     * Picks the evaluation by the rule's text. If the rule contains both braces anywhere, it is an
     * expression such as "{light/level}/10"; otherwise it is a plain path such as "light/level". A
     * null device or an empty rule gives null.
     */
    public final Object resolveRule(HiLinkDeviceEntity deviceEntity, String rule) {
        if (null == deviceEntity || TextUtils.isEmpty(rule)) {
            return null;
        }
        if (rule.contains("{") && rule.contains("}")) {
            // 输出格式转换处理
            return computeExpressionValue(deviceEntity, rule);
        }
        return getServiceValue(deviceEntity, rule);
    }

    /**
     * For each non-empty id known to DeviceManager, a matching custom entry produces the device's
     * command and the standard entry is skipped; otherwise the standard entry, if present, is
     * used. So each device yields at most one message, in input order, and repeated ids give
     * repeated commands.
     */
    public final List<DeviceMessage> buildCommandsForDevices(final List<String> deviceIds,
                                                             final String customData,
                                                             final DeviceIntentHelpEntity deviceIntent) {
        List<DeviceMessage> lstControlMessages = new ArrayList<>();
        if (deviceIds == null || deviceIds.isEmpty()) {
            return lstControlMessages;
        }

        for (String deviceId : deviceIds) {
            if (TextUtils.isEmpty(deviceId)) {
                continue;
            }
            HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
            if (deviceEntity == null) {
                continue;
            }
            List<Content> customs = deviceIntent.getCustoms();
            if (customs != null && !customs.isEmpty()) {
                List<DeviceMessage> customCommands = buildCustomCommands(deviceEntity, customs, customData);
                if (!customCommands.isEmpty()) {
                    Log.info(true, logTag, "custom command prodId : ", deviceEntity.getProdId());
                    lstControlMessages.addAll(customCommands);
                    continue;
                }
            }
            Content standard = deviceIntent.getStandard();
            if (standard != null) {
                DeviceMessage deviceMessage = buildCharacteristicCommand(deviceEntity, standard, customData);
                Log.info(true, logTag, "standard command prodId : ", deviceEntity.getProdId());
                lstControlMessages.add(deviceMessage);
            }
        }
        return lstControlMessages;
    }

    /**
     * Returns at most one command, built from the first non-null entry whose product ids contain
     * the device's product id. An empty list tells buildCommandsForDevices to fall back to the
     * standard entry.
     */
    public final List<DeviceMessage> buildCustomCommands(HiLinkDeviceEntity deviceEntity,
                                                         List<Content> customs, String param) {
        List<DeviceMessage> lstControlMessages = new ArrayList<>();
        if (customs == null || customs.isEmpty()) {
            return lstControlMessages;
        }
        for (Content prodConfig : customs) {
            if (prodConfig == null) {
                continue;
            }
            List<String> devConfigProdIds = prodConfig.getProdIds();
            String prodId = deviceEntity.getProdId();
            if (!TextUtils.isEmpty(prodId) && devConfigProdIds != null
                    && devConfigProdIds.contains(prodId)) {
                lstControlMessages.add(buildCharacteristicCommand(deviceEntity, prodConfig, param));
                return lstControlMessages;
            }
        }
        return lstControlMessages;
    }

    /**
     * Serves both custom and standard entries despite the parameter name. The command targets the
     * entry's service id and maps its characteristic name to the value from
     * resolveCharacteristicValue.
     */
    public final DeviceMessage buildCharacteristicCommand(HiLinkDeviceEntity deviceEntity,
                                                          Content standard, String customData) {
        DeviceMessage deviceMessage = new DeviceMessage();
        deviceMessage.devId = deviceEntity.getDeviceId();
        deviceMessage.sid = standard.getServiceId();

        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put(standard.getCharacteristicName(), resolveCharacteristicValue(standard, customData));
        deviceMessage.data = dataMap;
        deviceMessage.requestId = UUID.randomUUID().toString();
        deviceMessage.operation = Method.POST;
        return deviceMessage;
    }

    /**
     * Non-string configured values are sent unchanged. A string containing braces is a template:
     * its key is read from customData and the value is optionally adjusted by applyOperator. Any
     * other string is parsed as an Integer and sent as the string itself if that fails, so "1"
     * becomes 1 while "on" stays "on".
     */
    public final Object resolveCharacteristicValue(final Content standard, final String customData) {
        Object object = standard.getCharacteristicValue();
        if (!(object instanceof String)) {
            Log.warn(true, logTag, "object not is string");
            return object;
        }
        String characterString = (String) object;
        Log.info(true, logTag, "getCharacteristicValue, characterString = ", characterString);
        // 输出格式转换处理
        if (characterString.contains("{") && characterString.contains("}")) {
            int firstIndexOfRightCurlyBrace = characterString.indexOf("}");
            if (firstIndexOfRightCurlyBrace < 0) {
                Log.warn(true, logTag, "getCharacteristicValue return object");
                return object;
            }
            // "{throttle_state}+1" => throttle_state
            String key = characterString.substring(1, firstIndexOfRightCurlyBrace);
            // 对应json对应的值
            object = JsonUtil.getObject(customData, key);
            // The key is the text from index 1 up to the first "}", which assumes the template
            // starts with "{". With nothing after the brace, the looked-up value is sent as is, so
            // "{level}" sends customData's level field.
            if (characterString.length() <= firstIndexOfRightCurlyBrace + 1) {
                Log.warn(true, logTag, "getCharacteristicValue return originalValue");
                return object;
            }
            // 获取 "{}" 之外的运算符 "{throttle_state}+1" => "+"
            char operator = characterString.charAt(firstIndexOfRightCurlyBrace + 1);
            // 获取运算数  "{throttle_state}+1" => 1
            int operand = CompatUtil.getInteger(
                    characterString.substring(firstIndexOfRightCurlyBrace + 2));
            // Example: "{throttle_state}+1" with an Integer throttle_state of 3 in customData
            // gives operator '+', operand 1 and the result 4. The operator is the single character
            // right after "}", and the rest of the string is the operand text.
            return applyOperator(object, operator, operand);
        }
        try {
            object = Integer.valueOf(characterString);
        } catch (NumberFormatException e) {
            Log.error(true, logTag, "catch NumberFormatException");
            return object;
        }
        return object;
    }

    /**
     * Evaluates a read rule of the form "{serviceId/key}", optionally followed by one operator
     * character and a number, such as "{light/level}*2". The braced part is a path for
     * getServiceValue, and with nothing after "}" the raw value is returned. Arithmetic applies
     * only when the stored value is an Integer, and then returns a Float: a stored 20 with "+5"
     * gives 25.0. A null value or any non-Integer value comes back unchanged.
     */
    public final Object computeExpressionValue(HiLinkDeviceEntity deviceEntity, String rule) {
        if (null == deviceEntity || TextUtils.isEmpty(rule)) {
            return null;
        }
        int firstIndexOfRightCurlyBrace = rule.indexOf("}");
        if (firstIndexOfRightCurlyBrace < 0) {
            return null;
        }
        // "{mode}/1" => mode
        String serviceNodeValue = rule.substring(1, firstIndexOfRightCurlyBrace);
        if (rule.length() <= firstIndexOfRightCurlyBrace + 1) {
            return getServiceValue(deviceEntity, serviceNodeValue);
        }
        // 获取 "{}" 之外的运算符 "{throttle_state}+1" => "+"
        char operator = rule.charAt(firstIndexOfRightCurlyBrace + 1);
        // 获取运算的值  "{throttle_state}+1" => 1
        float dividend = CompatUtil.parseFloat(rule.substring(firstIndexOfRightCurlyBrace + 2));

        Object originalValue = getServiceValue(deviceEntity, serviceNodeValue);
        if (null == originalValue) {
            return originalValue;
        }
        // The Integer is re-read through its text as a float, so the branches below compute in
        // float precision.
        float operand = CompatUtil.parseFloat(originalValue.toString());
        if (originalValue instanceof Integer) {
            if (operator == '+') {
                return operand + dividend;
            } else if (operator == '-') {
                return operand - dividend;
            } else if (operator == '*') {
                return operand * dividend;
            } else if (operator == '/') {
                // The quotient from CompatUtil.floatDiv, given the operand's integer part as its
                // third argument, is rounded to two decimals HALF_UP with trailing zeros stripped:
                // 25.5 stays 25.5 and 3.333 becomes 3.33.
                int scale = (int) operand;
                operand = CompatUtil.floatDiv(operand, dividend, scale);
                return new BigDecimal(operand).setScale(2, RoundingMode.HALF_UP)
                        .stripTrailingZeros().floatValue();
            }
            // An operator other than + - * / returns the stored value as a Float, with no
            // arithmetic applied.
            return operand;
        }
        return originalValue;
    }

    /**
     * Applies integer arithmetic to an Integer from customData and returns any other type
     * untouched. Addition, subtraction and multiplication wrap on int overflow. Division rounds to
     * the nearest integer through float, so 7 / 2 gives Math.round(3.5f) = 4. A zero divisor or an
     * unknown operator returns the original value.
     */
    public final Object applyOperator(Object param1, char operator, int param2) {
        if (!(param1 instanceof Integer)) {
            return param1;
        }
        if (operator == '+') {
            return (int) param1 + param2;
        } else if (operator == '-') {
            return (int) param1 - param2;
        } else if (operator == '*') {
            return (int) param1 * param2;
        } else if (operator == '/') {
            if (param2 != 0) {
                return Math.round((float) (int) param1 / param2);
            }
        }
        return param1;
    }

    /**
     * Reads a value from the device's reported service data through a path of exactly two
     * segments, such as "operation/mode"; any other segment count returns null. Only the first
     * service whose id equals the first segment is consulted, and its JSON data string is queried
     * for the second segment. A later service with the same id is never read.
     */
    public final Object getServiceValue(HiLinkDeviceEntity deviceEntity, String
            serviceNodeValue) {
        if (null == deviceEntity || TextUtils.isEmpty(serviceNodeValue)) {
            return null;
        }
        String[] serviceNodes = serviceNodeValue.split("/"); // set/m or operation/mode
        if (serviceNodes.length != 2) {
            return null;
        }
        List<ServiceEntity> services = deviceEntity.getServices();
        if (null == services || services.isEmpty()) {
            return null;
        }
        for (ServiceEntity service : services) {
            if (null == service) {
                continue;
            }
            if (TextUtils.equals(service.getServiceId(), serviceNodes[0])) {
                String data = service.getData();
                return JsonUtil.getObject(data, serviceNodes[1]);
            }
        }
        return null;
    }

    /**
     * Sends the same switch value to every listed device without consulting any intent definition.
     * The bundle's "serviceId" and "characterId" default to empty strings and "switchStatus" to 0,
     * and none is validated, so a missing status sends 0.
     */
    public void sendSwitchCommands(Bundle bundle, BaseCallback<String> callback) {
        if (null == callback) {
            return;
        }
        if (bundle == null) {
            callback.onResult(-4, "device parameter invalid", "");
            return;
        }
        String deviceJson = bundle.getString("devices", "");
        if (TextUtils.isEmpty(deviceJson)) {
            callback.onResult(-4, "device deviceJson list is empty", "");
            return;
        }
        List<String> deviceIds = JsonUtil.parseArray(deviceJson, String.class);
        if (deviceIds == null || deviceIds.isEmpty()) {
            callback.onResult(-4, "devices is empty", "");
            return;
        }
        String serviceId = bundle.getString("serviceId", "");
        String characterId = bundle.getString("characterId", "");
        int switchStatus = bundle.getInt("switchStatus", 0);

        List<DeviceMessage> deviceMessageList = buildSwitchCommands(deviceIds, serviceId, characterId, switchStatus);
        new BatchDeviceControlTask(deviceMessageList, "device", callback)
                .executeParallel();
    }

    /**
     * Makes one buildIntCommand message per non-empty id known to DeviceManager, in input order.
     * Unknown ids are dropped silently, so the batch may be smaller than the request, or empty.
     */
    public final List<DeviceMessage> buildSwitchCommands(List<String> deviceIds, String serviceId, String characterId, int switchStatus) {
        List<DeviceMessage> deviceMessageList = new ArrayList<>();
        if (null == deviceIds || deviceIds.isEmpty()) {
            return deviceMessageList;
        }
        for (String deviceId : deviceIds) {
            if (TextUtils.isEmpty(deviceId)) {
                continue;
            }
            HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
            if (deviceEntity == null) {
                continue;
            }
            DeviceMessage message = buildIntCommand(deviceEntity, serviceId, characterId, switchStatus);
            deviceMessageList.add(message);
        }
        return deviceMessageList;
    }

    /**
     * 获取设备意图命令集
     *
     * @param bundle   参数
     * @param callback 回调
     */
    public void getDeviceIntents(Bundle bundle, final BaseCallback<Map<String, List<String>>> callback) {
        // A null callback is only logged; each validation failure below answers -4 with an empty
        // map.
        if (callback == null) {
            Log.warn(true, logTag, "getDeviceIntents callback is null");
            return;
        }
        if (bundle == null) {
            callback.onResult(-4, "getDeviceIntents parameter invalid", CompatUtil.defaultSizeHashMap());
            return;
        }
        String deviceJson = bundle.getString("devices", "");
        if (TextUtils.isEmpty(deviceJson)) {
            callback.onResult(-4, "getDeviceIntents device id list is empty", CompatUtil.defaultSizeHashMap());
            return;
        }
        final List<String> deviceIds = JsonUtil.parseArray(deviceJson, String.class);
        if (deviceIds == null || deviceIds.isEmpty()) {
            callback.onResult(-4, "getDeviceIntents device list is empty", CompatUtil.defaultSizeHashMap());
            return;
        }
        // Intents are loaded and matched on a pooled thread, so the result arrives off the calling
        // thread.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                loadIntentsForDevices(callback, deviceIds);
            }
        });
    }

    /**
     * Fetches every known intent definition. If there are none, the callback gets -1 and an empty
     * map; otherwise matching is left to mapIntentsToDevices.
     */
    public final void loadIntentsForDevices(final BaseCallback<Map<String, List<String>>> callBack, List<String> deviceIds) {
        List<DeviceIntentHelpEntity> deviceIntents = DeviceIntentHelpMgr.getInstance().getAllDeviceIntent();
        if (deviceIntents == null || deviceIntents.isEmpty()) {
            callBack.onResult(-1, "getDeviceIntents is empty", CompatUtil.defaultSizeHashMap());
            return;
        }
        mapIntentsToDevices(deviceIds, deviceIntents, callBack);
    }

    /**
     * Maps each device id to the names of the intents enabled for it, in the order
     * getAllDeviceIntent returns them. Ids unknown to DeviceManager, and devices with every intent
     * disabled, get no key at all rather than an empty list. A repeated id appends its names again
     * to the same list, and the result code is always 0.
     */
    public final void mapIntentsToDevices(List<String> deviceIds, List<DeviceIntentHelpEntity> deviceIntents, BaseCallback<Map<String, List<String>>> callBack) {
        Map<String, List<String>> data = new HashMap<>();
        for (String deviceId : deviceIds) {
            HiLinkDeviceEntity deviceEntity = DeviceManager.getInstance().get(deviceId);
            if (deviceEntity == null) {
                continue;
            }
            for (DeviceIntentHelpEntity deviceIntent : deviceIntents) {
                if (!isIntentEnabledFor(deviceIntent, deviceEntity)) {
                    continue;
                }
                List<String> intentNames = data.get(deviceId);
                if (intentNames == null) {
                    intentNames = new ArrayList<>();
                    data.put(deviceId, intentNames);
                }
                intentNames.add(deviceIntent.getIntentName());
            }
        }
        Log.info(true, logTag, "getDeviceIntents success");
        callBack.onResult(0, "getDeviceIntents success", data);
    }

    /**
     * An intent is enabled unless its disable block lists the device's product id or its device
     * type. With no disable block every device is allowed, and a device whose product id or type
     * is empty cannot be excluded by the matching list.
     */
    public final boolean isIntentEnabledFor(DeviceIntentHelpEntity intentHelpEntity, HiLinkDeviceEntity devEntity) {
        DisableDevice disableDevice = intentHelpEntity.getDisableDevice();
        if (disableDevice == null) {
            return true;
        }
        List<String> disabledProdId = disableDevice.getDisableDeviceProdIds();
        List<String> disabledPerType = disableDevice.getDisableDevTypes();

        final String prodId = devEntity.getProdId();
        if (disabledProdId != null && !TextUtils.isEmpty(prodId) && disabledProdId.contains(prodId)) {
            return false;
        }
        final String devType = devEntity.getDeviceType();
        // 屏蔽指定设备类型集
        if (disabledPerType != null && !TextUtils.isEmpty(devType) && disabledPerType.contains(devType)) {
            return false;
        }
        return true;
    }
}
