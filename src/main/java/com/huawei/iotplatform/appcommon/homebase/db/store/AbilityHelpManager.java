/*
 * Keeps per-type configuration rules in a cache and database table keyed by type, and uses them to
 * turn a device's raw service data into named, computed values. A rule is either a plain
 * "serviceId/key" path or a braced path followed by one arithmetic operator and a number.
 * getServiceDataList and getPath read the cached rules, and getCharacterValueByRule applies a
 * rule's arithmetic to a value the caller supplies. UpdateAbilityHelpTask fills the cache in the
 * background, first from a bundled asset and then from the cloud. The data version lives both in
 * shared preferences and in the singleton's mVersion field, which the task reads and writes.
 */
package com.huawei.iotplatform.appcommon.homebase.db.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;
import com.huawei.iotplatform.appcommon.homebase.db.BaseCache;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.HomeBaseDbHelper;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ProfileDataHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ProfileDataHelpEntity.ServiceDataConfig;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ProfileDataHelpEntity.ServiceValue;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ProfileDataHelpEntity.SupportDevice;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.ServiceDataEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseDeviceEnvironment;
import unnamed.RegionCodeUtils;
import unnamed.ServerPaths;
import unnamed.StreamUtils;

/**
 * 扩展能力管理类
 */
public class AbilityHelpManager extends BaseCache<ProfileDataHelpEntity> {
    /**
     * Log tag shared by the manager's own log calls and returned by getTag for the base cache.
     */
    private static final String TAG = AbilityHelpManager.class.getSimpleName();

    // 数据库表名
    private static final String TABLE_NAME = "AbilityHelp";

    // 版本号
    private static final String ABILITY_HELP_VERSION = "profile_help_data_version";

    /**
     * Asset bundled with the app, read once on first run so rules exist before any cloud download
     * succeeds.
     */
    private static final String PROFILE_DATA_FILE_NAME = "profileDataHelp.json";

    /**
     * Branch passed both to the version-summary request and to the data request, so the version
     * compared locally belongs to the same data set that is downloaded.
     */
    private static final String PROFILE_DATA_HELP_BRANCH = "homeskill/v1/profileDataHelp/202109";

    /**
     * Version stamped on data loaded from the bundled asset; loadLocalConfig skips the asset once
     * the stored version is at least this value.
     */
    private static final int LOCAL_VERSION = 1;

    /**
     * Returned by getSwitchStatus whenever no usable integer "on" value is found.
     */
    private static final int UNKNOWN_SWITCH_STATUS = -1;

    private static final String SWITCH_SERVICE_ID = "switch";

    private static final String SWITCH_CHAR_NAME = "on";

    /**
     * The four operators recognised as the single character right after the closing brace of a
     * rule; any other character leaves the value unchanged.
     */
    private static final char OPERATOR_ADD = '+';

    private static final char OPERATOR_SUBTRACT = '-';

    private static final char OPERATOR_MULTIPLICATION = '*';

    private static final char OPERATOR_DIVISION = '/';

    // 获取字符串中大括号中的数据，例如：对于 {on}>0 这个字符串，需要获取大括号中的on
    private static final Pattern PATH_PATTERN = Pattern.compile("\\{([^}]*)\\}");

    /**
     * In-memory copy of the stored version; -1 means not read yet, so getLocalVersion falls back
     * to shared preferences, and clear resets it to that state.
     */
    private int mVersion = -1;

    /**
     * Private so that the holder's INSTANCE is the only instance and all callers share one
     * mVersion.
     */
    private AbilityHelpManager() {
    }

    /**
     * Holder idiom: INSTANCE is created when the holder class is first initialised, which the JVM
     * does once and in a thread-safe way on the first getInstance call.
     */
    public static class AbilityHelpManagerHolder {
        private static final AbilityHelpManager INSTANCE = new AbilityHelpManager();

        private AbilityHelpManagerHolder() {
        }
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public Class<ProfileDataHelpEntity> getDataClass() {
        return ProfileDataHelpEntity.class;
    }

    /**
     * Returns null when no context is set or when opening the helper's database throws
     * SQLiteException; the error is logged rather than rethrown.
     */
    @Override
    public SQLiteDatabase getDatabase() {
        Context context = BaseDeviceEnvironment.getContext();
        if (context == null) {
            Log.error(true, TAG, "base appcontext is null");
            return null;
        }

        SQLiteDatabase database = null;
        try {
            database = HomeBaseDbHelper.getInstance(BaseDeviceEnvironment.appContext).getDatabase();
        } catch (SQLiteException e) {
            Log.error(true, TAG, "getDatabase error");
        }
        return database;
    }

    /**
     * The profile type is the key field, which is why get(type) in getPath and getServiceDataList
     * finds the rule set for a device type; a null entity yields "".
     */
    @Override
    public String getKeyField(ProfileDataHelpEntity object) {
        if (object == null) {
            return "";
        }

        return object.getType();
    }

    /**
     * Tries the entries in list order and returns the first non-null value from an entry whose
     * device filter matches, so earlier entries take priority. Example: if the first matching
     * entry's path is absent in the device data, the next matching entry is tried. The result is
     * null when nothing matches.
     */
    private Object calculateServiceValue(HiLinkDeviceEntity deviceEntity,
                                         List<ServiceValue> serviceValues) {
        if (serviceValues == null || serviceValues.isEmpty()) {
            return null;
        }

        Object result = null;
        for (ServiceValue value : serviceValues) {
            if (value == null || !isDeviceSupport(deviceEntity, value.getDevice())) {
                continue;
            }

            result = getData(deviceEntity, value.getRule());
            if (result != null) {
                break;
            }
        }

        return result;
    }

    /**
     * Chooses the evaluation path. A rule containing both braces goes through the arithmetic path;
     * anything else is treated as a bare "serviceId/key" path.
     */
    private Object getData(HiLinkDeviceEntity deviceEntity, String rule) {
        if (deviceEntity == null || TextUtils.isEmpty(rule)) {
            return null;
        }

        if (rule.contains("{") && rule.contains("}")) {
            return getDataByRule(deviceEntity, rule);
        }

        return getDataByServiceId(deviceEntity, rule);
    }

    /**
     * Expects the rule to start with "{": the path is taken from index 1 up to the first "}".
     * Example "{a/b}/10": indexInt is 4, path "a/b", operator '/', operand 10. With no text after
     * the brace, the raw value is returned.
     */
    private Object getDataByRule(HiLinkDeviceEntity deviceEntity, String rule) {
        if (deviceEntity == null || TextUtils.isEmpty(rule)) {
            return null;
        }

        int indexInt = rule.indexOf("}");
        if (indexInt < 0) {
            return null;
        }

        String serviceId = rule.substring(1, indexInt);
        if (indexInt + 1 >= rule.length()) {
            return getDataByServiceId(deviceEntity, serviceId);
        }
        char operator = rule.charAt(indexInt + 1);
        float value = CompatUtil.parseFloat(rule.substring(indexInt + 2)); // operator之后的字段为value

        Object object = getDataByServiceId(deviceEntity, serviceId);
        if (object == null) {
            return null;
        }
        // Parsed before the type check, but it is only used in the Integer branch below.
        float dataFloatValue = CompatUtil.parseFloat(object.toString());

        // Arithmetic applies only when the stored value is an Integer, and the result comes back
        // as a float. Any other type, such as a string or decimal, is returned as stored and the
        // operator is ignored.
        if (object instanceof Integer) {
            switch (operator) {
                case OPERATOR_ADD:
                    return dataFloatValue + value;
                case OPERATOR_SUBTRACT:
                    return dataFloatValue - value;
                case OPERATOR_MULTIPLICATION:
                    return dataFloatValue * value;
                case OPERATOR_DIVISION:
                    // The division result is rounded to two decimals HALF_UP and trailing zeros
                    // are stripped. For example, a quotient of 23.456 becomes 23.46.
                    dataFloatValue = CompatUtil.floatDiv(dataFloatValue, value, (int) dataFloatValue);
                    BigDecimal decimal = new BigDecimal(dataFloatValue);
                    decimal = decimal.setScale(2, RoundingMode.HALF_UP);
                    decimal = decimal.stripTrailingZeros();
                    return decimal.floatValue();
                default:
                    return dataFloatValue;
            }
        }

        return object;
    }

    /**
     * The path must split on "/" into exactly two parts, service id and data key. "switch/on"
     * works, but "on" or "a/b/c" give null. Only the first service with a matching id is read,
     * even if its data lacks the key.
     */
    private Object getDataByServiceId(HiLinkDeviceEntity deviceEntity, String path) {
        if (deviceEntity == null || TextUtils.isEmpty(path)) {
            return null;
        }

        String[] paths = path.split("/");
        if (paths == null || paths.length != 2) {
            return null;
        }

        List<ServiceEntity> serviceEntities = deviceEntity.getServices();
        if (serviceEntities == null || serviceEntities.isEmpty()) {
            return null;
        }

        for (ServiceEntity entity : serviceEntities) {
            if (entity == null || !TextUtils.equals(entity.getServiceId(), paths[0])) {
                continue;
            }

            return JsonUtil.getObject(entity.getData(), paths[1]);
        }
        return null;
    }

    /**
     * getInstance
     *
     * @return AbilityHelpManager
     */
    public static AbilityHelpManager getInstance() {
        return AbilityHelpManagerHolder.INSTANCE;
    }

    /**
     * Returns the text inside the first pair of braces. For example, "{switch/on}*2" gives
     * "switch/on". An empty string comes back if the braces are present but in the wrong order, so
     * the pattern finds no match.
     */
    private String getPathFromRule(String rule) {
        // 不含大括号的规则本身即为路径
        if (TextUtils.isEmpty(rule) || !rule.contains("{") || !rule.contains("}")) {
            return rule;
        }

        Matcher matcher = PATH_PATTERN.matcher(rule);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }

    /**
     * A node whose type is "GROUP" (in any letter case) is evaluated with its first child's
     * product id. That id is written into the group's own DeviceInfoEntity before the rules run.
     * The group itself, not the child, is then evaluated, and its id is set on the result. A group
     * with no children, or whose first child is not in DeviceManager, gives null.
     */
    private ServiceDataEntity getServiceData(HiLinkDeviceEntity deviceEntity, List<ServiceDataConfig> configs) {
        if (deviceEntity == null || configs == null || configs.isEmpty()) {
            return null;
        }

        String nodeType = deviceEntity.getNodeType();
        if (TextUtils.isEmpty(nodeType) || !nodeType.equalsIgnoreCase("GROUP")) {
            return getServiceDataByDevice(deviceEntity, configs);
        }

        List<HiLinkDeviceEntity.ChildrenDeviceEntity> entities = deviceEntity.getChildrenDeviceIds();
        if (entities == null || entities.isEmpty()) {
            return null;
        }
        HiLinkDeviceEntity.ChildrenDeviceEntity childrenDeviceEntity = entities.get(0);
        HiLinkDeviceEntity childrenDevice = DeviceManager.getInstance().get(childrenDeviceEntity.getDeviceId());
        if (childrenDevice == null) {
            return null;
        }
        DeviceInfoEntity deviceInfo = deviceEntity.getDeviceInfo();
        if (deviceInfo != null) {
            deviceInfo.setProductId(childrenDevice.getProdId());
        }
        ServiceDataEntity serviceData = getServiceDataByDevice(deviceEntity, configs);
        if (serviceData == null) {
            return serviceData;
        }
        serviceData.setDeviceId(deviceEntity.getDeviceId());

        return serviceData;
    }

    /**
     * For each config the device-specific value list is tried first, and the general list only
     * when the first yields nothing. Values are keyed by service name, so a later config with the
     * same name overwrites an earlier one. If no config produced a value, null is returned rather
     * than an entity with empty data.
     */
    private ServiceDataEntity getServiceDataByDevice(HiLinkDeviceEntity deviceEntity, List<ServiceDataConfig> configs) {
        if (deviceEntity == null || configs == null || configs.isEmpty()) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        for (ServiceDataConfig config : configs) {
            if (config == null) {
                continue;
            }

            Object value = calculateServiceValue(deviceEntity, config.getServiceValue());
            if (value == null) {
                value = calculateServiceValue(deviceEntity, config.getGeneralServiceValue());
            }

            if (value != null) {
                jsonObject.put(config.getServiceName(), value);
            }
        }

        if (jsonObject.isEmpty()) {
            Log.info(true, TAG, "getServiceDataByDevice jsonObject is empty");
            return null;
        }

        ServiceDataEntity serviceDataEntity = new ServiceDataEntity();
        serviceDataEntity.setDeviceName(deviceEntity.getDeviceName());
        serviceDataEntity.setDeviceId(deviceEntity.getDeviceId());
        serviceDataEntity.setRoomName(deviceEntity.getRoomName());
        serviceDataEntity.setRoomId(String.valueOf(deviceEntity.getRoomId()));
        serviceDataEntity.setRole(deviceEntity.getRole());
        serviceDataEntity.setData(jsonObject);
        serviceDataEntity.setSwitchStatus(getSwitchStatus(deviceEntity));
        serviceDataEntity.setStatus(deviceEntity.getStatus());
        return serviceDataEntity;
    }

    /**
     * Only the first service whose id is "switch" is inspected. Its JSON data must hold an "on"
     * value that parses as an int, for example "1" gives 1. A missing or non-integer value, such
     * as "true", gives -1, and later "switch" services are not consulted.
     */
    private int getSwitchStatus(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return UNKNOWN_SWITCH_STATUS;
        }

        List<ServiceEntity> serviceEntities = deviceEntity.getServices();
        if (serviceEntities == null || serviceEntities.isEmpty()) {
            return UNKNOWN_SWITCH_STATUS;
        }

        for (ServiceEntity serviceEntity : serviceEntities) {
            if (serviceEntity != null && TextUtils.equals(SWITCH_SERVICE_ID, serviceEntity.getServiceId())) {
                JSONObject jsonObject = JSON.parseObject(serviceEntity.getData());
                if (jsonObject == null) {
                    return UNKNOWN_SWITCH_STATUS;
                }
                Object object = jsonObject.get(SWITCH_CHAR_NAME);
                if (object == null) {
                    Log.warn(true, TAG, "getSwitchStatus switchObj is null");
                    return UNKNOWN_SWITCH_STATUS;
                }
                if (!TextUtils.isEmpty(object.toString())) {
                    try {
                        return Integer.parseInt(object.toString());
                    } catch (NumberFormatException ee) {
                        Log.error(true, TAG, "getSwitchStatus parse switch failed");
                    }
                }
                return UNKNOWN_SWITCH_STATUS;
            }
        }

        return UNKNOWN_SWITCH_STATUS;
    }

    /**
     * A missing filter, or one whose product and device-type lists are both empty, matches every
     * device. Otherwise the device matches if its product id is in the product list or its device
     * type is in the type list. Either one is enough.
     */
    private boolean isDeviceSupport(HiLinkDeviceEntity deviceEntity, SupportDevice device) {
        if (deviceEntity == null) {
            return false;
        }

        if (device == null) {
            return true;
        }

        List<String> productList = device.getProductIds();
        List<String> deviceTypeList = device.getDeviceType();

        if ((productList == null || productList.isEmpty()) && (deviceTypeList == null || deviceTypeList
                .isEmpty())) {
            return true;
        }

        return (productList != null && productList.contains(deviceEntity.getProdId()))
                || (deviceTypeList != null && deviceTypeList.contains(deviceEntity.getDeviceType()));

    }

    /**
     * 静默刷新能力扩展数据
     */
    public void checkUpdate(BaseCallback<Boolean> callback) {
        // Outside the region the check accepts, the callback gets code -1 and false, and no task
        // starts.
        if (!RegionCodeUtils.isChinaRegion()) {
            if (callback != null) {
                callback.onResult(-1, "country dont support", false);
            }
            Log.info(true, TAG, "country dont support profile data help");
            return;
        }

        // On this path the callback is not invoked at all, unlike the region check above.
        if (!BaseDeviceEnvironment.isSupportLocalSkill()) {
            Log.info(true, TAG, "not support local skill");
            return;
        }

        Log.info(true, TAG, "checkUpdate AbilityHelp");
        UpdateAbilityHelpTask task = new UpdateAbilityHelpTask(callback);
        task.executeParallel();
    }

    /**
     * clear
     */
    public void clear() {
        // Resets both copies of the version, so the next update task reloads the bundled asset and
        // then fetches cloud data regardless of the cloud version.
        SharedPreferencesUtil.removeString(ABILITY_HELP_VERSION);
        mVersion = -1;
        super.delete();
    }

    /**
     * 给定类型和service,返回设备对应的扩展能力配置
     *
     * @param type          设备类型或品类名
     * @param serviceName   service名字
     * @param deviceEntity  设备实体
     * @return 对应的配置
     */
    public AbilityConfig getPath(String type, String serviceName, HiLinkDeviceEntity deviceEntity) {
        // Every miss returns an empty AbilityConfig, never null. Only the config's device-specific
        // value list is searched here, not the general list that getServiceDataByDevice falls back
        // to. The first device-supported entry with a non-empty rule wins. For example,
        // "{switch/on}*2" gives sid "switch", character "on" and the full rule.
        if (TextUtils.isEmpty(type) || deviceEntity == null) {
            return new AbilityConfig();
        }

        ProfileDataHelpEntity profileDataHelpEntity = get(type);
        if (profileDataHelpEntity == null) {
            return new AbilityConfig();
        }

        List<ServiceDataConfig> abilityData = profileDataHelpEntity.getData();
        if (abilityData == null || abilityData.isEmpty()) {
            return new AbilityConfig();
        }

        ServiceDataConfig config = null;
        for (ServiceDataConfig temp : abilityData) {
            if (temp == null) {
                continue;
            }

            if (TextUtils.equals(temp.getServiceName(), serviceName)) {
                config = temp;
                break;
            }
        }
        if (config == null) {
            return new AbilityConfig();
        }

        List<ServiceValue> serviceValueList = config.getServiceValue();
        if (serviceValueList == null) {
            return new AbilityConfig();
        }
        for (ServiceValue serviceValue : serviceValueList) {
            if (serviceValue == null) {
                continue;
            }

            if (!isDeviceSupport(deviceEntity, serviceValue.getDevice())) {
                continue;
            }

            String rule = serviceValue.getRule();
            if (TextUtils.isEmpty(rule)) {
                continue;
            }

            return new AbilityConfig(getPathFromRule(rule), rule);
        }

        return new AbilityConfig();
    }

    /**
     * 获取profileDataHelp格式化数据
     *
     * @param type         品类名称
     * @param deviceEntity 设备实体
     * @return 格式化数据
     */
    public List<ServiceDataEntity> getServiceDataList(String type,
                                                      List<HiLinkDeviceEntity> deviceEntity) {
        // Devices that are null or yield no data are dropped, so the returned list can be shorter
        // than the input. All devices are evaluated against the single rule set stored for type.
        if (TextUtils.isEmpty(type) || deviceEntity == null || deviceEntity.isEmpty()) {
            return CompatUtil.emptyList();
        }

        ProfileDataHelpEntity profileDataHelpEntity = get(type);
        if (profileDataHelpEntity == null) {
            Log.info(true, TAG, "profile data help entity is empty");
            return CompatUtil.emptyList();
        }

        List<ServiceDataConfig> abilityData = profileDataHelpEntity.getData();
        if (abilityData == null || abilityData.isEmpty()) {
            Log.info(true, TAG, "abilityData is empty");
            return CompatUtil.emptyList();
        }

        List<ServiceDataEntity> serviceDataEntityList = new ArrayList<>();
        for (HiLinkDeviceEntity temp : deviceEntity) {
            if (temp == null) {
                continue;
            }

            // The device id is passed through fuzzyData before logging instead of being logged as
            // is.
            Log.info(true, TAG, "getServiceData device:", CommonLibUtil.fuzzyData(temp.getDeviceId()));
            ServiceDataEntity serviceDataEntity = getServiceData(temp, abilityData);
            if (serviceDataEntity != null) {
                serviceDataEntityList.add(serviceDataEntity);
            }
        }
        Log.info(true, TAG, "getServiceData serviceDataEntity:", serviceDataEntityList.size());
        return serviceDataEntityList;
    }

    /**
     * 获取扩展能力版本号
     *
     * @return 版本号
     */
    public int getVersion() {
        // Reads the persisted copy directly, without consulting or updating mVersion.
        String strVersion = SharedPreferencesUtil.getString(ABILITY_HELP_VERSION, "");
        return CompatUtil.getInteger(strVersion);
    }

    /**
     * 设置版本号
     *
     * @param version 版本号
     */
    public void setVersion(int version) {
        // Writes preferences and memory together so that getVersion and getLocalVersion agree
        // afterwards.
        SharedPreferencesUtil.setString(ABILITY_HELP_VERSION, String.valueOf(version));
        mVersion = version;
    }

    /**
     * 根据扩展能力规则计算属性值
     *
     * @param character 报文上的属性值
     * @param rule      扩展能力规则字符串
     * @return 计算过后的属性值
     */
    public float getCharacterValueByRule(String character, String rule) {
        // The rule's path part is ignored here; only the operator and operand after "}" are used
        // on the value the caller passes in. Example: character "20" with rule "{a/b}+5" gives 25.
        // A rule without braces returns the parsed value unchanged.
        float charValue = CompatUtil.parseFloat(character);
        if (TextUtils.isEmpty(rule) || !rule.contains("{") || !rule.contains("}")) {
            return charValue;
        }

        int indexInt = rule.indexOf("}");
        if (indexInt < 0) {
            return charValue;
        }

        // At least one character must follow the operator. "{a/b}+" is returned unchanged, unlike
        // getDataByRule, which does not check for this.
        if (indexInt + 2 >= rule.length()) {
            return charValue;
        }
        char operator = rule.charAt(indexInt + 1);
        float value = CompatUtil.parseFloat(rule.substring(indexInt + 2)); // operator之后的字段为value

        switch (operator) {
            case OPERATOR_ADD:
                return charValue + value;
            case OPERATOR_SUBTRACT:
                return charValue - value;
            case OPERATOR_MULTIPLICATION:
                return charValue * value;
            case OPERATOR_DIVISION:
                // Same two-decimal HALF_UP rounding as getDataByRule's division branch, so both
                // paths report divided values alike.
                charValue = CompatUtil.floatDiv(charValue, value, (int) charValue);
                BigDecimal decimal = new BigDecimal(charValue);
                decimal = decimal.setScale(2, RoundingMode.HALF_UP);
                decimal = decimal.stripTrailingZeros();
                return decimal.floatValue();
            default:
                return charValue;
        }
    }

    /**
     * 背景线程更新能力扩展规则
     */
    public static class UpdateAbilityHelpTask extends BaseTask<Boolean> {
        private static final String TAG = UpdateAbilityHelpTask.class.getSimpleName();

        /**
         * Optional; onPostExecute skips it when null.
         */
        private BaseCallback<Boolean> mCallback;

        private UpdateAbilityHelpTask(BaseCallback<Boolean> callback) {
            mCallback = callback;
        }

        @Override
        public void onPostExecute(SyncResult<Boolean> result) {
            // Forwards the cloud step's code, message and data. The data is true on every path of
            // loadCloudAbilityHelp, so callers must look at the code to detect failure.
            if (mCallback != null && result != null) {
                mCallback.onResult(result.getCode(), result.getMsg(), result.getData());
            }
        }

        @Override
        public SyncResult<Boolean> doInBackground() {
            // The asset is loaded first so a fresh install has rules even if the cloud step fails.
            // The cloud step's version check then sees the asset's version and the non-empty
            // cache. The local step's result is discarded.
            loadLocalConfig();
            return loadCloudAbilityHelp();
        }

        // 获取本地配置文件
        private SyncResult<Boolean> loadLocalConfig() {
            // getLocalVersion is called twice, but the second call reuses the mVersion value
            // cached by the first.
            Log.info(true, TAG, "load local profile data help, local version", getLocalVersion());

            if (getLocalVersion() >= LOCAL_VERSION) {
                return new SyncResult<>(0, "no need load local config", true);
            }

            InputStream inputStream = null;
            try {
                inputStream = BaseDeviceEnvironment.getContext().getAssets()
                        .open(PROFILE_DATA_FILE_NAME);
                // available() is taken as the whole asset size, and reads repeat until the buffer
                // is full. The text is decoded as UTF-8.
                byte[] buffer = new byte[inputStream.available()];
                // Nothing is saved when zero bytes are read, so an empty asset leaves the version
                // below LOCAL_VERSION and the asset is retried on the next run.
                int total = StreamUtils.readFully(inputStream, buffer);
                if (total > 0) {
                    String result = new String(buffer, 0, total, StandardCharsets.UTF_8);
                    saveToDatabase(LOCAL_VERSION, result);
                }
            } catch (IOException e) {
                Log.error(true, TAG, "UpdateAbilityHelpTask exception");
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.error(true, TAG, "UpdateAbilityHelpTask inputStream close exception");
                    }
                }
            }
            // Returns success even after an IOException, which is only logged.
            return new SyncResult<>(0, "", true);
        }

        private SyncResult<Boolean> loadCloudAbilityHelp() {
            // 获取云端最新版本号
            SyncResult<String> versionResult = ServerPaths.getVersionSummary(PROFILE_DATA_HELP_BRANCH);
            if (!versionResult.isSuccess()) {
                Log.warn(true, TAG, "get ability help version failed:", versionResult.getMsg());
                return new SyncResult<>(-1, "Get ability help version fail", true);
            }
            // A version summary without an integer "versionCode" is treated as a failure, because
            // -1 is the default.
            int version = JsonUtil.getInt(versionResult.getData(), "versionCode", -1);
            if (version == -1) {
                Log.info(true, TAG, "get ability help version fail");
                return new SyncResult<>(-1, "Get ability help version fail.", true);
            }

            int localVersion = getLocalVersion();
            List<ProfileDataHelpEntity> localAbilityHelpEntityList = AbilityHelpManager.getInstance().get();

            // The download is skipped only when the cloud version is not newer and the cache holds
            // data. An empty cache forces a download even at an equal version, for example local 3
            // and cloud 3 with no rows.
            if (version <= localVersion && (localAbilityHelpEntityList != null && !localAbilityHelpEntityList
                    .isEmpty())) {
                Log.info(true, TAG, "no need to update ability help, local:", localVersion, " cloud: ", version);
                return new SyncResult<>(0, "No need to update ability help.", true);
            }

            SyncResult<String> result = ServerPaths.getProfileDataHelp(PROFILE_DATA_HELP_BRANCH);
            if (!result.isSuccess()) {
                Log.warn(true, TAG, "get ability help failed:", result.getMsg());
                return new SyncResult<>(-1, "get ability help fail", true);
            }

            // The cloud version number from the summary is stored with the data, not any version
            // inside the payload.
            saveToDatabase(version, result.getData());
            return new SyncResult<>(result.getCode(), result.getMsg(), true);
        }

        private int getLocalVersion() {
            // Reads preferences only while mVersion is -1. After the first read, or after
            // saveToDatabase, the in-memory value is used.
            if (AbilityHelpManager.getInstance().mVersion == -1) {
                AbilityHelpManager.getInstance().mVersion = AbilityHelpManager.getInstance().getVersion();
            }
            return AbilityHelpManager.getInstance().mVersion;
        }

        private void saveToDatabase(final int version, String abilityHelp) {
            long start = System.currentTimeMillis();
            // The payload must be a JSON array of profile entries. An empty or unparsable array
            // returns early, so neither the stored data nor the version changes.
            List<ProfileDataHelpEntity> abilityHelpList = JsonUtil.parseArray(abilityHelp,
                    ProfileDataHelpEntity.class);
            if (abilityHelpList == null || abilityHelpList.isEmpty()) {
                Log.warn(true, TAG, "save ability help to db, abilityHelpList is null");
                return;
            }

            AbilityHelpManager.getInstance().set(abilityHelpList, new BaseCallback<Object>() {
                @Override
                public void onResult(int result, String msg, Object data) {
                    // The persisted version is written whatever result code the cache reports.
                    AbilityHelpManager.getInstance().setVersion(version);
                }
            });
            // Assigned right after set returns, independent of the callback, so later
            // getLocalVersion calls in this process see the new version.
            AbilityHelpManager.getInstance().mVersion = version;
            Log.info(TAG, "parseArray and set cost: ", System.currentTimeMillis() - start);
        }
    }

    /**
     * 扩展能力配置类
     */
    public static class AbilityConfig {
        /**
         * Default "" rather than null, so an empty config can be read without null checks.
         */
        private String mSid = "";

        private String mCharacter = "";

        private String mRule = "";

        /**
         * 构造函数
         */
        public AbilityConfig() {
            this("", "");
        }

        /**
         * 构造函数
         *
         * @param sidChar 云端拼接的扩展规则，例如：switch/on
         * @param rule    扩展规则表达式
         */
        public AbilityConfig(String sidChar, String rule) {
            // Stores the rule even when sidChar cannot be split, so a config can carry a rule with
            // empty sid and character.
            if (!TextUtils.isEmpty(rule)) {
                mRule = rule;
            }

            if (TextUtils.isEmpty(sidChar)) {
                return;
            }

            // Exactly two parts are required. "switch/on" gives sid "switch" and character "on";
            // "on" or "a/b/c" leave both fields "".
            String[] picChar = sidChar.split("/");
            if (picChar == null || picChar.length != 2) {
                return;
            }

            mSid = picChar[0];
            mCharacter = picChar[1];
        }

        /**
         * 获取属性名
         *
         * @return 属性名
         */
        public String getCharacter() {
            return mCharacter;
        }

        /**
         * 获取规则
         *
         * @return 规则
         */
        public String getRule() {
            return mRule;
        }

        /**
         * 获取sid
         *
         * @return sid
         */
        public String getSid() {
            return mSid;
        }

        /**
         * 设置属性名
         *
         * @param character 属性名
         */
        public void setCharacter(String character) {
            mCharacter = character;
        }

        /**
         * 设置规则
         *
         * @param rule 规则
         */
        public void setRule(String rule) {
            mRule = rule;
        }

        /**
         * 设置sid
         *
         * @param sid sid
         */
        public void setSid(String sid) {
            mSid = sid;
        }
    }
}
