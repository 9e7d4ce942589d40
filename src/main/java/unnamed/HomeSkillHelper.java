/*
 * Serves home skills and their intents on top of the local skill and intent-action stores. Skills
 * are read either from the local store or through a SkillQueryTask, then filtered by type. An
 * intent is run by loading its configured commands: device commands pick devices by block list,
 * chosen ids and room, and cloud commands start one cloud task per cloud parameter. Intent
 * execution data is merged into the skill's stored skillData, saved locally and uploaded.
 * Block-list changes are saved locally first, then synced to the cloud on a pool thread. Every
 * result goes through BaseCallback.onResult(code, msg, data), where 0 means success.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.SyncResult;
import com.huawei.iotplatform.appcommon.base.openapi.task.BaseTask;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HomeSkillDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.IntentActionDbManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeSkill;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.IntentActionHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.SkillDataEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HomeSkillHelper {
    /**
     * Command type that executeIntent routes to executeCloudCommand; a command whose type matches
     * neither this nor DEVICE_TYPE is reported as a config error.
     */
    public static final String CLOUD_TYPE = "cloud";

    public static final String DEVICE_TYPE = "device";

    /**
     * Intent id for which filterSkillDevices ignores the skill's block list.
     */
    public static final String ONE_KEY_ALERT_TYPE = "one_key_alert";

    /**
     * Intent ids whose filtered devices are passed through mergeDeviceGroups before control.
     */
    public static final String LIGHT_INTENT_OPEN = "light_intent_open";
    public static final String LIGHT_INTENT_OPEN_REVERSE = "light_intent_open_reverse";

    /**
     * Matches a brace-delimited placeholder and captures the text inside it, which cannot contain
     * a closing brace; for example "{temp}" captures "temp".
     */
    public static final String PLACEHOLDER_REGEX = "\\{([^}]*)\\}";

    public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile(PLACEHOLDER_REGEX);

    public static final String TAG = "gub";


    // 静态内部类实现单例
    public static class InstanceHolder {
        /**
         * Class initialization of the holder creates the shared instance the first time
         * getInstance is called.
         */
        public static final HomeSkillHelper INSTANCE = new HomeSkillHelper();

        public static HomeSkillHelper getInstance() {
            return INSTANCE;
        }
    }

    public HomeSkillHelper() {
    }

    public static HomeSkillHelper getInstance() {
        return HomeSkillHelper.InstanceHolder.getInstance();
    }

    /**
     * Reads "source", "skillType" (a JSON array string) and "homeSkillId" from the bundle. Source
     * 0 reads the local store and source 1 queries remotely; any other source never calls the
     * callback. A null callback returns with no work done.
     */
    public void getHomeSkill(String authToken, Bundle data, BaseCallback<String> callback) {
        if (callback == null) {
            return;
        }
        if (data == null) {
            callback.onResult(-1, "param invalid", "");
            return;
        }

        int source = data.getInt("source", 0);
        List<String> skillType = JsonUtil.parseArray(data.getString("skillType"), String.class);

        String homeSkillId = data.getString("homeSkillId");
        Log.info(true, TAG, "get home skill source :", source);
        switch (source) {
            // 从本地数据库中查询
            case 0:
                // When a type filter is given, getSkillsByType already reports the filtered list
                // through the callback, so the result is reported here only when no filter was
                // given; this avoids a second callback.
                List<HomeSkill> localSkills = getSkillsByType(skillType, callback);
                if (skillType == null || skillType.isEmpty()) {
                    callback.onResult(0, "success", JsonUtil.toJsonString(localSkills));
                }
                break;

            // 通过任务查询
            case 1:
                fetchHomeSkills(authToken, homeSkillId, skillType, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Without a type filter, returns every stored skill and does not call the callback. With a
     * filter, keeps only the non-null skills whose type is in the list and reports them through
     * the callback if one is given. For example, filter ["a"] over skills typed a, b and null
     * yields only the "a" skill.
     */
    public final List<HomeSkill> getSkillsByType(List<String> skillType, BaseCallback<String> callback) {
        List<HomeSkill> homeSkillList = HomeSkillDbManager.getInstance().get();
        if (skillType != null && !skillType.isEmpty()) {
            List<HomeSkill> resultSkill = new ArrayList<>();

            // 按照skillType过滤
            for (HomeSkill s : homeSkillList) {
                if (s == null) {
                    continue;
                }
                if (skillType.contains(s.getType())) {
                    resultSkill.add(s);
                }
            }

            if (callback != null) {
                callback.onResult(0, "success", JsonUtil.toJsonString(resultSkill));
            }
            return resultSkill;
        }

        return homeSkillList;
    }

    /**
     * Same type filter as getSkillsByType, but it never calls a callback. A null or empty skill
     * list gives an empty list, and a null or empty filter returns the input list itself.
     */
    public final List<HomeSkill> filterSkillsByType(List<HomeSkill> skillList, List<String> skillType) {
        if (skillList == null || skillList.isEmpty()) {
            return CompatUtil.<HomeSkill>emptyList();
        }

        if (skillType == null || skillType.isEmpty()) {
            return skillList;
        }

        // 按照skillType过滤
        List<HomeSkill> resultSkill = new ArrayList<>();
        for (HomeSkill s : skillList) {
            if (s == null) {
                continue;
            }
            if (skillType.contains(s.getType())) {
                resultSkill.add(s);
            }
        }

        return resultSkill;
    }

    /**
     * The query runs in parallel and its lambda calls the callback without a null check, so
     * callers must pass a non-null callback; getHomeSkill checks this before it gets here. A
     * non-zero code is passed on with empty data.
     */
    public final void fetchHomeSkills(String authToken, String homeSkillId, List<String> skillType, BaseCallback<String> callback) {
        new SkillQueryTask(authToken, homeSkillId,
                (code, msg, data) -> {
                    Log.info(true, TAG, "get home skill:", code, "; ", msg);
                    if (code != 0) {
                        callback.onResult(code, msg, "");
                    } else {
                        // 按照skillType过滤
                        List<HomeSkill> resultSkill = filterSkillsByType(data, skillType);
                        callback.onResult(0, "success", JsonUtil.toJsonString(resultSkill));
                    }
                })
                .executeParallel();
    }

    /**
     * Each non-null command is sent down its own path, so the callback can be called once per
     * command. An unknown type reports an error but the loop goes on to the rest of the commands.
     * Null commands are skipped with no result.
     */
    public void executeIntent(Bundle data, String intentId, String authType, BaseCallback<String> callback) {
        if (callback == null) {
            Log.info(true, TAG, "execute intent callback is null");
            return;
        }
        if (data == null) {
            callback.onResult(-1, "invalid param", "");
            return;
        }
        Log.info(true, TAG, "execute intent start");
        // 获取intent具体行为
        IntentActionHelpEntity intentAction = IntentActionDbManager.getInstance().get(intentId);
        if (intentAction == null) {
            callback.onResult(-1, "intent not found", "");
            return;
        }

        List<IntentActionHelpEntity.Command> command = intentAction.getCommand();
        // 检查command字段
        if (command == null || command.isEmpty()) {
            callback.onResult(-1, "intent config error", "");
            return;
        }
        // The intent type is passed on as the skill type for device control.
        String skillType = intentAction.getIntentType();

        for (IntentActionHelpEntity.Command c : command) {
            if (c == null) {
                continue;
            }
            // 设备控制
            if (TextUtils.equals(DEVICE_TYPE, c.getType())) {
                executeDeviceCommand(c, intentId, skillType, data, callback);
                continue;
            }
            // 调用云端接口
            if (TextUtils.equals(CLOUD_TYPE, c.getType())) {
                executeCloudCommand(intentId, c, authType, data, callback);
                continue;
            }
            Log.info(true, TAG, "unknown type");
            callback.onResult(-1, "intent config error", "");
        }
    }

    /**
     * Returns silently if the callback, bundle or command is null. The optional "devices" JSON
     * array limits control to those service ids. No matching device is reported as success with
     * empty data, not as an error.
     */
    public final void executeDeviceCommand(IntentActionHelpEntity.Command command, String intentId, String skillType, Bundle data, BaseCallback<String> callback) {
        if (callback == null || data == null || command == null) {
            return;
        }
        String homeSkillId = data.getString("homeSkillId", "");
        String roomId = data.getString("roomId", "");
        String devicesStr = data.getString("devices", "");
        // 指定的设备serviceId
        List<String> devicesId = JsonUtil.parseArray(devicesStr, String.class);

        // 抽取控制参数
        IntentActionHelpEntity.ControlParam controlParam = command.getControlParam();
        if (controlParam ==  null) {
            callback.onResult(-1, "deviceControlParams config error", "");
            return;
        }

        // 筛选设备
        List<String> control = filterSkillDevices(homeSkillId, intentId, roomId, devicesId);

        if (control == null || control.isEmpty()) {
            Log.info(true, TAG, "no device matched");
            callback.onResult(0, "success", "");
            return;
        }
        Log.info(true, TAG, "device control intent device size:", control.size());

        String customData = data.getString("customData", "");
        SkillDeviceHelper.getInstance().executeControl(control, customData, controlParam, skillType, callback);
    }

    /**
     * Starts from the stored skill's device list, drops block-listed devices unless the intent is
     * the one-key alert, and applies the chosen-id and room filters. For the two light-open
     * intents it then merges device groups. An unknown skill id gives an empty list.
     */
    public final List<String> filterSkillDevices(String homeSkillId, String intentId, String roomId, List<String> devicesId) {
        HomeSkill homeSkill = HomeSkillDbManager.getInstance().get(homeSkillId);
        if (homeSkill == null) {
            return CompatUtil.<String>emptyList();
        }

        // 初始化全部
        List<String> devicesServiceId = homeSkill.getDevices();

        // 根据黑名单过滤, 一键告警意图不过滤黑名单
        List<String> blockDevice = CompatUtil.<String>emptyList();
        if (!TextUtils.equals(intentId, ONE_KEY_ALERT_TYPE)) {
            blockDevice = homeSkill.getBlockDevices();
        }

        List<String> intermediateDevices = filterDevices(devicesServiceId, blockDevice, roomId, devicesId);

        if (TextUtils.equals(intentId, LIGHT_INTENT_OPEN_REVERSE)
                || TextUtils.equals(intentId, LIGHT_INTENT_OPEN)) {
            return SkillDeviceHelper.getInstance().mergeDeviceGroups(intermediateDevices);
        }

        return intermediateDevices;

    }

    /**
     * Returns the input itself when it is null or empty. For each non-empty service id, the order
     * of checks is: block list, explicit id list, known device, then room match. The room check
     * compares String.valueOf(device.getRoomId()) with roomId. Example: devices [s1, s2, s3],
     * block [s2], no id list, roomId "5": s1 in room 5 is kept and s3 in room 7 is dropped, which
     * gives [s1].
     */
    public final List<String> filterDevices(List<String> devicesServiceId, List<String> blockDevice, String roomId, List<String> devicesId) {
        if (devicesServiceId == null || devicesServiceId.isEmpty()) {
            return devicesServiceId;
        }
        List<String> result = new ArrayList<>();

        for (String service : devicesServiceId) {
            if (TextUtils.isEmpty(service)) {
                continue;
            }
            // 获取设备信息
            HiLinkDeviceEntity device = DeviceManager.getInstance().get(service);
            // 是否在黑名单中
            if (blockDevice != null && blockDevice.contains(service)) {
                continue;
            }
            // 指定了设备列表时只保留列表中的设备
            if (devicesId != null && !devicesId.isEmpty() && !devicesId.contains(service)) {
                continue;
            }
            if (device == null) {
                continue;
            }
            // 房间过滤
            if (!TextUtils.isEmpty(roomId)) {
                if (TextUtils.equals(String.valueOf(device.getRoomId()), roomId)) {
                    result.add(service);
                }
            } else {
                result.add(service);
            }
        }
        return result;
    }

    /**
     * Iterates command.getCloudParam() and reads the bundle without null checks, so both must be
     * non-null. Each non-null cloud parameter starts its own parallel task, and all tasks share
     * the one callback. A null task from the factory is skipped and does not call the callback.
     */
    public final void executeCloudCommand(String intentId, IntentActionHelpEntity.Command command, String authType,
                                     Bundle data, BaseCallback<String> callback) {
        String customData = data.getString("customData", "");
        String homeSkillId = data.getString("homeSkillId", "");
        for (IntentActionHelpEntity.CloudParam cloudParam : command.getCloudParam()) {
            if (cloudParam == null) {
                continue;
            }
            CloudTask.Builder builder = new CloudTask.Builder(0);
            builder.authType = authType;
            builder.intentId = intentId;
            builder.customData = customData;
            builder.homeSkillId = homeSkillId;
            builder.method = cloudParam.getMethod();
            builder.cloudUrl = cloudParam.getUrl();
            builder.cloudTag = cloudParam.getCloudTag();
            BaseTask task = CloudTaskFactory.create(builder, callback);
            if (task != null) {
                task.executeParallel();
            }
        }
    }

    /**
     * The data string is parsed as a JSON array of SkillInfo; a null or empty result reports -4 if
     * a callback is given, and nothing is uploaded.
     */
    public void sendSkillCloudData(String skillDataStr, String data, BaseCallback<String> callback) {
        List<SkillInfo> skillInfo = JsonUtil.parseArray(data, SkillInfo.class);
        if (skillInfo == null || skillInfo.isEmpty()) {
            if (callback != null) {
                callback.onResult(-4, "invalid param", "");
            }
            return;
        }
        new SkillDataUploader(skillDataStr, skillInfo, callback).executeParallel();
    }

    /**
     * Returns silently if the intent, its exeDataConfig or the skill is missing. For each config
     * item, the resolved value is merged into the map already stored under that item's skillKey.
     * Each item is saved to the store at once, and all items are then uploaded together as one
     * SkillInfo with no callback.
     */
    public void executeIntentData(String skillDataStr, String serviceId, String intentId, String deviceKey, String data) {
        IntentActionHelpEntity intentAction = IntentActionDbManager.getInstance().get(intentId);
        if (intentAction == null) {
            return;
        }
        List<SkillDataEntity> exeDataConfig = intentAction.getExeDataConfig();
        if (exeDataConfig == null || exeDataConfig.isEmpty()) {
            return;
        }

        // 查询技能信息
        HomeSkill skill = HomeSkillDbManager.getInstance().get(serviceId);
        if (skill == null) {
            return;
        }

        // 待上报的skillData
        List<Map<String, String>> skillData = new ArrayList<>();

        for (SkillDataEntity item : exeDataConfig) {
            if (item == null) {
                continue;
            }
            // 查询是否已经存在
            Map<String, Object> skillDataValue = getSkillDataValue(skill, item);
            // 没有则新建
            if (skillDataValue ==  null) {
                skillDataValue = new HashMap<>();
            }
            String key = item.getDataKey();
            // With a deviceKey, the key gets that suffix, so values from different devices sit
            // side by side in one map; for example dataKey "data" and deviceKey "d1" give
            // "data-d1".
            if (!TextUtils.isEmpty(deviceKey)) {
                // data-xxxx
                key = TwoStringConcat.concat(TwoStringConcat.concat(key, "-"), deviceKey);
            }
            // 增量添加dataValue数据
            skillDataValue.put(key, resolvePlaceholder(data, item.getDataValue()));
            // 加入缓存列表
            Map<String, String> skillDataItem = new HashMap<>();
            // key使用配置中的skillKey
            skillDataItem.put("key", item.getSkillKey());
            // 序列化存储值
            skillDataItem.put("value", JsonUtil.toJsonString(skillDataValue));
            // 增量保存到skill
            addSkillData(skill, skillDataItem);

            // 放入skillData上报数组
            skillData.add(skillDataItem);
        }

        SkillInfo skillInfo = new SkillInfo();
        skillInfo.serviceId = serviceId;
        skillInfo.skillData = skillData;

        List<SkillInfo> uploadData = new ArrayList<>();
        uploadData.add(skillInfo);

        // 发送skillData
        new SkillDataUploader(skillDataStr, uploadData, null).executeParallel();
    }

    /**
     * Returns an empty map for null inputs or when the skill has no skillData. Returns null when
     * no entry's "key" equals the item's skillKey. Otherwise parses the matching entry's JSON
     * "value".
     */
    public final Map<String, Object> getSkillDataValue(HomeSkill skill, SkillDataEntity item) {
        if (skill == null || item == null) {
            return new HashMap<>();
        }

        List<Map<String, String>> skillData = skill.getSkillData();
        if (skillData == null) {
            return new HashMap<>();
        }

        for (Map<String, String> value : skillData) {
            if (value == null) {
                continue;
            }
            String key = value.get("key");
            if (TextUtils.equals(key, item.getSkillKey())) {
                return JsonUtil.fromJsonObject(value.get("value"));
            }
        }
        return null;
    }

    /**
     * An empty or missing list gets the item appended. A non-empty list has only the entries with
     * a matching key updated, so an item whose key is not already present is not added there. The
     * skill is written to the local store on every call.
     */
    public final void addSkillData(HomeSkill skill, Map<String, String> skillDataItem) {
        List<Map<String, String>> skillData = skill.getSkillData();
        if (skillData == null) {
            skillData = new ArrayList<>();
        }
        // 如果为空, 直接把自己加进去
        if (skillData.isEmpty()) {
            skillData.add(skillDataItem);
        } else {
            // 根据key更新值
            updateSkillData(skillDataItem, skillData);
        }
        skill.setSkillData(skillData);
        // 保存到本地
        HomeSkillDbManager.getInstance().put(skill);
    }

    /**
     * Updates every non-empty entry whose non-empty "key" equals the item's key. An empty new
     * value leaves the stored value unchanged.
     */
    public final void updateSkillData(Map<String, String> skillDataItem, List<Map<String, String>> skillData) {
        for (Map<String, String> stringStringMap : skillData) {
            if (stringStringMap == null || stringStringMap.isEmpty()) {
                continue;
            }
            String key = stringStringMap.get("key");
            if (!TextUtils.isEmpty(key) && TextUtils.equals(key, skillDataItem.get("key"))) {
                String value = skillDataItem.get("value");
                if (!TextUtils.isEmpty(value)) {
                    stringStringMap.put("value", value);
                }
            }
        }
    }

    /**
     * Returns non-strings, and strings without both "{" and "}", unchanged. Otherwise the whole
     * string is replaced by the value for the last placeholder key in data, not filled in place.
     * For example "{a}-{b}" leaves the loop with key "b". An empty key (as in "{}", or "}{" with
     * no match), empty data or a missing value all give "".
     */
    public final Object resolvePlaceholder(String data, Object originalValue) {
        // 判断是否是占位符
        if (!(originalValue instanceof String)) {
            return originalValue;
        }

        String strVal = (String) originalValue;
        if (!strVal.contains("{") || !strVal.contains("}")) {
            return originalValue;
        }

        Matcher matcher = PLACEHOLDER_PATTERN.matcher(strVal);
        // 占位符内容
        String placeholderKey = "";
        while (matcher.find()) {
            placeholderKey = matcher.group(1);
        }

        // 如果占位符内容为空, 返回空串
        if (TextUtils.isEmpty(placeholderKey)) {
            return "";
        }

        // json字符串为空返回空串
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        // 获取占位符对应的值
        Object actualValue = JsonUtil.getObject(data, placeholderKey);

        // 如果取不到值, 返回空串
        if (actualValue == null) {
            return "";
        }

        return actualValue;
    }

    //================================设备选择相关==================================================

    public void setBlockDevices(String authType, String skillServiceID, List<String> blockDeviceList,
                                BaseCallback<String> callback) {
        // 从数据库查询HomeSkill
        HomeSkill homeSkillDb = HomeSkillDbManager.getInstance().get(skillServiceID);

        // The callback is used here without a null check. The block list is saved locally before
        // the cloud sync starts, and the sync runs on a pool thread, so the callback is called
        // from that thread.
        if (homeSkillDb == null) {
            Log.info(true, TAG, "device service not found");
            callback.onResult(-1, "device service not found", "");
            return;
        }

        // 更新黑名单
        homeSkillDb.setBlockDevices(blockDeviceList);
        HomeSkillDbManager.getInstance().put(homeSkillDb);
        Map<String, Object> params = new HashMap<>();
        params.put("skillServiceId", skillServiceID);
        params.put("blockDevices", blockDeviceList);
        ThreadPoolUtil.execute(
                () -> sendSyncRequest(authType, params, callback)
        );
    }

    /**
     * The cloud call returns its result directly, which is why setBlockDevices runs it on the
     * pool. A null result skips the callback, so the caller then gets no result.
     */
    public static void sendSyncRequest(String authToken, Map<String, Object> params, BaseCallback<String> callback) {
        SyncResult<String> result = CloudApi.setBlockDevices(authToken, JsonUtil.toJsonString(params));
        if (callback != null && result != null) {
            callback.onResult(result.getCode(), result.getMsg(), result.getData());
        }
    }
}
