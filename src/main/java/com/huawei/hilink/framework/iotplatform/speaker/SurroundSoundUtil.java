/*
 * Reads surround-sound (stereo pair) state from a device entity's service data and decides whether
 * a paired speaker should be filtered out of a device list. getServiceDataMap is the base reader:
 * it flattens one service's JSON data into a string map, and the mode, role, type, name, pair-list
 * and voltage getters all look up keys in that map. The pair list, parsed from the "pair" field,
 * gives the master and slave device ids, which are checked against the current user's devices from
 * DeviceMgrOpenApi. isNeedFilterSurroundSound chains these checks and also renames the entity when
 * it is in surround-sound mode.
 */
package com.huawei.hilink.framework.iotplatform.speaker;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.iotplatform.R;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;

/**
 * 环绕立体声工具类
 *
 */
public class SurroundSoundUtil {
    /**
     * Service ids matched against ServiceEntity.getServiceId(); the key constants below are field
     * names inside those services' JSON data.
     */
    public static final String surroundSoundService = "surroundSound";

    public static final String batteryService = "battery";

    public static final String speakerService = "speaker";

    public static final String typeKey = "type";

    public static final String modeKey = "mode";

    public static final String roleKey = "role";

    public static final String pairKey = "pair";

    public static final String voltageKey = "voltage";

    public static final String nameKey = "name";

    /**
     * Length of the array from getSurroundVoltages: index 0 holds the left channel and index 1 the
     * right.
     */
    public static final int channelCount = 2;

    public static final String logTag = "SurroundSoundUtil";

    /**
     * 扬声器的模式
     *
     */
    public enum SpeakerMode {
        /**
         * Only SURROUND_SOUND is used here, compared by constant name against the speaker
         * service's "mode" value.
         */
        MONO, SURROUND_SOUND, ATMOS
    }

    /**
     * 扬声器的环绕立体声的类型
     *
     */
    public enum Type {
        /**
         * Compared by constant name with the surroundSound "type" value; any other value makes
         * isNeedFilterSurroundSoundForVer2 return false.
         */
        WIFI, TWS
    }

    /**
     * 扬声器的环绕立体声的角色
     *
     */
    public enum Role {
        /**
         * Compared by constant name both with this device's own "role" field and with the role of
         * each entry in the pair list.
         */
        MASTER, SLAVE
    }

    /**
     * 扬声器的环绕立体声的声道
     *
     */
    public enum Channel {
        /**
         * LEFT_CENTER fills index 0 and RIGHT_CENTER index 1 of the getSurroundVoltages result;
         * other channel strings are ignored.
         */
        LEFT_CENTER, RIGHT_CENTER
    }

    /**
     * 获取“环绕立体声”的默认名称
     *
     * @return 默认名称，无上下文时返回空字符串
     */
    public static String getStereoCombinationName() {
        // With no application context the resource cannot be resolved, so callers get "" instead
        // of a localized name.
        Context context = DeviceEnvironment.getAppContext();
        if (context == null) {
            return "";
        }
        return context.getString(R.string.speaker_stereo_combination);
    }

    /**
     * 根据环绕立体声类型判断是否需要过滤：TWS类型时主设备属于当前用户则过滤，WIFI类型总是过滤
     *
     * @param entity 设备对应的实体
     * @param deviceId 设备的设备id
     * @return 是否需要过滤
     */
    public static boolean isNeedFilterSurroundSoundForVer2(HiLinkDeviceEntity entity, String deviceId) {
        // deviceId is only checked for emptiness; the decision itself depends on the entity's
        // surroundSound type and pair list alone.
        if (entity == null || TextUtils.isEmpty(deviceId)) {
            Log.warn(logTag, "isNeedFilterSurroundSoundForVer2::entity is null or deviceId is empty");
            return false;
        }

        String type = getSurroundSoundType(entity);
        if (TextUtils.isEmpty(type)) {
            Log.warn(logTag, "isNeedFilterSurroundSoundForVer2::type is empty");
            return false;
        }

        Log.info(logTag, "type=", type);

        // For TWS the result depends on the pair list: true only if its MASTER device id appears
        // in the current user's device list from DeviceMgrOpenApi.
        if (TextUtils.equals(type, Type.TWS.toString())) {
            if (isBelongToSameUserAsMaster(entity)) {
                return true;
            }
            Log.warn(logTag, "isNeedFilterSurroundSoundForVer2::not belong to same user as master");
            return false;
        }

        if (TextUtils.equals(type, Type.WIFI.toString())) {
            return true;
        }

        Log.warn(logTag, "isNeedFilterSurroundSoundForVer2::unknown type, type=", type);
        return false;
    }

    /**
     * 获取设备指定服务的数据表
     *
     * @param deviceEntity 设备表
     * @param serviceId 服务id
     * @return 设备指定服务的数据表
     */
    public static Map<String, String> getServiceDataMap(HiLinkDeviceEntity deviceEntity, String serviceId) {
        // Never returns null: every early exit hands back this map, empty.
        Map<String, String> serviceMap = new HashMap<>(8192);
        if (deviceEntity == null || TextUtils.isEmpty(serviceId)) {
            Log.warn(logTag, " deviceEntity or serviceId is null");
            return serviceMap;
        }
        List<ServiceEntity> serviceEntities = deviceEntity.getServices();
        if (serviceEntities == null) {
            Log.warn(logTag, " serviceEntities is null");
            return serviceMap;
        }
        // Only the first matching service whose data parses is used; if a matching entry's data
        // fails to parse, the loop moves on to the next service with the same id.
        for (ServiceEntity iterator : serviceEntities) {
            if (iterator == null || !TextUtils.equals(serviceId, iterator.getServiceId())) {
                continue;
            }
            JSONObject speakerServiceObject = JsonUtil.parseObject(iterator.getData());
            if (speakerServiceObject == null) {
                continue;
            }
            for (Map.Entry<String, Object> entry : speakerServiceObject.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                Object value = entry.getValue();
                // Each value is turned into its string form, so a nested JSON array such as "pair"
                // is kept as JSON text for getSurroundSoundPairs to parse again.
                serviceMap.put(key, value == null ? null : value.toString());
            }
            break;
        }
        return serviceMap;
    }

    /**
     * 获取立体声对信息
     *
     * @param entity 设备表
     * @return 立体声对信息
     */
    public static List<Pair> getSurroundSoundPairs(HiLinkDeviceEntity entity) {
        // Each failure path returns this fresh empty list rather than null, so callers such as
        // getSurroundVoltages can iterate the result directly.
        List<Pair> pairs = new ArrayList<>();
        if (entity == null) {
            Log.warn(logTag, "getSurroundSoundPair::entity is null");
            return pairs;
        }

        Map<String, String> serviceMap = getServiceDataMap(entity, surroundSoundService);
        if (serviceMap == null) {
            Log.warn(logTag, "getSurroundSoundPair::serviceMap is null");
            return pairs;
        }

        String value = serviceMap.get(pairKey);
        if (TextUtils.isEmpty(value)) {
            Log.warn(logTag, "getSurroundSoundPair::value is empty");
            return pairs;
        }

        // The "pair" string is expected to be a JSON array whose elements map to Pair; a missing,
        // unparsable or empty array yields an empty list.
        List<Pair> tempPairs = JsonUtils.parseJsonArrayAs(value, Pair.class);
        if (tempPairs == null || tempPairs.isEmpty()) {
            Log.warn(logTag, "getSurroundSoundPair::pairs is empty");
            return pairs;
        }

        return tempPairs;
    }

    /**
     * 获取的角色信息
     *
     * @param entity 设备的实体
     * @return 设备的角色信息
     */
    public static String getSurroundSoundRole(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "entity is null");
            return "";
        }

        Map<String, String> serviceMap = getServiceDataMap(entity, surroundSoundService);
        if (serviceMap == null) {
            Log.warn(logTag, "serviceMap is null");
            return "";
        }

        // Can return null when the service exists but has no "role" key, so callers test with
        // TextUtils.isEmpty rather than equals on the result.
        return serviceMap.get(roleKey);
    }

    /**
     * 获取扬声器的模式
     *
     * @param entity 设备的实体
     * @return 设备的模式
     */
    public static String getSpeakerMode(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "entity is null");
            return "";
        }

        Map<String, String> speakerServiceMap = getSpeakerServiceMap(entity);
        if (speakerServiceMap == null) {
            Log.warn(logTag, "speakerServiceMap is null");
            return "";
        }

        // Reads "mode" from the speaker service, not the surroundSound service; null if the key is
        // absent.
        return speakerServiceMap.get(modeKey);
    }

    /**
     * 获取环绕立体声的类型(WIFI/TWS)
     *
     * @param entity 设备的实体
     * @return 环绕立体声的类型
     */
    public static String getSurroundSoundType(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "getSurroundSoundType::entity is null");
            return "";
        }

        Map<String, String> serviceMap = getServiceDataMap(entity, surroundSoundService);
        if (serviceMap == null) {
            Log.warn(logTag, "getSurroundSoundType::serviceMap is null");
            return "";
        }

        // An absent or empty "type" comes back as "", which the filter check treats as not needing
        // filtering.
        String value = serviceMap.get(typeKey);
        if (TextUtils.isEmpty(value)) {
            Log.warn(logTag, "getSurroundSoundType::value is empty");
            return "";
        }
        return value;
    }

    /**
     * 获取扬声器服务表
     *
     * @param entity 设备的实体
     * @return 扬声器服务表
     */
    public static Map<String, String> getSpeakerServiceMap(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "entity is null");
            // Returns an immutable empty map here, unlike getServiceDataMap, whose empty result is
            // a mutable HashMap.
            return Collections.emptyMap();
        }
        return getServiceDataMap(entity, speakerService);
    }
    /**
     * 获取“环绕立体声”主设备的设备id
     *
     * @param entity 设备的实体
     * @return “环绕立体声”主设备的设备id
     */
    public static String getSurroundSoundMasterDeviceId(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "getSurroundSoundMasterDeviceId::entity is null");
            return "";
        }

        List<Pair> pairs =  getSurroundSoundPairs(entity);
        if (pairs == null || pairs.isEmpty()) {
            Log.warn(logTag, "getSurroundSoundMasterDeviceId::pairs is null or empty");
            return "";
        }

        // Returns the devId of the first pair whose role is MASTER; for example [{role:SLAVE,
        // devId:B}, {role:MASTER, devId:A}] gives A. Null entries and pairs with an empty role are
        // skipped.
        for (Pair iterator : pairs) {
            if (iterator == null) {
                Log.warn(logTag, "getSurroundSoundMasterDeviceId::pair is null");
                continue;
            }

            String role = iterator.getRole();
            if (TextUtils.isEmpty(role)) {
                Log.warn(logTag, "getSurroundSoundMasterDeviceId::role is empty");
                continue;
            }

            if (TextUtils.equals(role, Role.MASTER.toString())) {
                return iterator.getDevId();
            }
        }

        return "";
    }

    /**
     * 获取环绕立体声的名称
     *
     * @param entity 设备的实体
     * @return 环绕立体声的名称
     */
    public static String getSurroundSoundName(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "entity is null");
            return "";
        }

        Map<String, String> serviceMap = getServiceDataMap(entity, surroundSoundService);
        if (serviceMap == null) {
            Log.warn(logTag, "serviceMap is null");
            return "";
        }

        // May be null or empty; isNeedFilterSurroundSound then uses the localized default name.
        return serviceMap.get(nameKey);
    }

    /**
     * 获取“环绕立体声”从设备的设备id
     *
     * @param entity 设备的实体
     * @return “环绕立体声”从设备的设备id
     */
    public static String getSurroundSoundSlaveDeviceId(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "getSurroundSoundSlaveDeviceId::entity is null");
            return "";
        }

        List<Pair> pairs =  getSurroundSoundPairs(entity);
        if (pairs == null || pairs.isEmpty()) {
            Log.warn(logTag, "getSurroundSoundSlaveDeviceId::pairs is null or empty");
            return "";
        }

        // Same scan as the master lookup but for the first SLAVE role; with no SLAVE entry the
        // result is "".
        for (Pair iterator : pairs) {
            if (iterator == null) {
                Log.warn(logTag, "getSurroundSoundSlaveDeviceId::pair is null");
                continue;
            }

            String role = iterator.getRole();
            if (TextUtils.isEmpty(role)) {
                Log.warn(logTag, "getSurroundSoundSlaveDeviceId::role is empty");
                continue;
            }

            if (TextUtils.equals(role, Role.SLAVE.toString())) {
                return iterator.getDevId();
            }
        }

        return "";
    }

    /**
     * 获取“环绕立体声”左右声道的电压数据
     *
     * @param entity 设备的实体对象
     * @return “环绕立体声”左右声道的电压数据
     */
    public static int[] getSurroundVoltages(HiLinkDeviceEntity entity) {
        // Channels not found in the pair list stay 0, and with no pairs both entries are 0.
        int[] iVoltages = new int[channelCount];

        if (entity == null) {
            return iVoltages;
        }

        List<Pair> pairs = getSurroundSoundPairs(entity);
        for (Pair iterator : pairs) {
            if (iterator == null) {
                continue;
            }

            // If two pairs report the same channel, the later one wins; for example LEFT_CENTER
            // 3700 followed by LEFT_CENTER 3800 leaves index 0 at 3800.
            if (TextUtils.equals(Channel.LEFT_CENTER.toString(), iterator.getChannel())) {
                iVoltages[0] = iterator.getVoltage();
                Log.info(logTag, "left : ", iVoltages[0]);
            }

            if (TextUtils.equals(Channel.RIGHT_CENTER.toString(), iterator.getChannel())) {
                iVoltages[1] = iterator.getVoltage();
                Log.info(logTag, "right : ", iVoltages[1]);
            }
        }
        return iVoltages;
    }

    /**
     * 获取扬声器电压数据
     *
     * @param entity 设备的实体对象
     * @return 扬声器电压数据
     */
    public static int[] getVoltage(HiLinkDeviceEntity entity) {
        int[] iVoltages = new int[1];
        if (entity == null) {
            return iVoltages;
        }

        // Reads the battery service, not the pair list, so this gives the voltage of a single
        // speaker.
        String voltageString = getServiceDataMap(entity, batteryService).get(voltageKey);
        Log.info(logTag, "voltageString : ", voltageString);

        try {
            // A missing key passes null here, which Integer.valueOf rejects with
            // NumberFormatException, so slot 0 keeps its 0 default, as it does for non-numeric
            // text.
            iVoltages[0] = Integer.valueOf(voltageString);
        } catch (NumberFormatException e) {
            Log.error(logTag, "getVoltage::not number");
        }

        return iVoltages;
    }

    /**
     * 判断从设备是否跟主设备属于同一个用户
     *
     * @param entity 设备的实体
     * @return true表示两个设备属于同一个用户，否则表示不属于同一个用户
     */
    public static boolean isBelongToSameUserAsMaster(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "isBelongToSameUserAsMaster::entity is null");
            return false;
        }

        String masterDeviceId = getSurroundSoundMasterDeviceId(entity);
        if (TextUtils.isEmpty(masterDeviceId)) {
            Log.warn(logTag, "isBelongToSameUserAsMaster::masterDeviceId is empty");
            return false;
        }

        // Ownership is decided only by whether the master's id is listed among the devices
        // returned to this app.
        return isBelongsToCurrentUser(masterDeviceId);
    }

    /**
     * 判断从设备是否属于当前用户
     *
     * @param entity 设备的实体
     * @return true表示从设备属于当前用户，否则表示不属于当前用户
     */
    public static boolean isBelongToSameUserAsSlave(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "isBelongToSameUserAsMaster::entity is null");
            return false;
        }

        // Same check as isBelongToSameUserAsMaster, but it uses the slave id from the pair list.
        String slaveDeviceId = getSurroundSoundSlaveDeviceId(entity);
        if (TextUtils.isEmpty(slaveDeviceId)) {
            Log.warn(logTag, "isBelongToSameUserAsMaster::masterDeviceId is empty");
            return false;
        }

        return isBelongsToCurrentUser(slaveDeviceId);
    }

    /**
     * 判断设备是否属于当前用户
     *
     * @param masterDeviceId 设备的id
     */
    public static boolean isBelongsToCurrentUser(String masterDeviceId) {
        // Any device id works here; despite the parameter name, isBelongToSameUserAsSlave passes a
        // slave id.
        if (TextUtils.isEmpty(masterDeviceId)) {
            Log.warn(logTag, "isBelongsToCurrentUser::deviceId is empty");
            return false;
        }

        // The device list comes from DeviceMgrOpenApi on each call; a null list counts as not
        // owned.
        List<HiLinkDeviceEntity> tables = DeviceMgrOpenApi.getDevices();
        if (tables == null) {
            Log.warn(logTag, "isBelongsToCurrentUser::tables is null");
            return false;
        }

        for (HiLinkDeviceEntity iterator : tables) {
            if (iterator == null) {
                continue;
            }

            String tableDeviceId = iterator.getDeviceId();
            // Matches only when a listed device id equals the given id exactly.
            if (!TextUtils.isEmpty(tableDeviceId) && TextUtils.equals(tableDeviceId, masterDeviceId)) {
                return true;
            }
        }

        // The id is passed through CommonLibUtil.fuzzyData before it is written to the log.
        Log.warn(logTag, "isBelongsToCurrentUser::not belongs to current user, masterDeviceId=",
                CommonLibUtil.fuzzyData(masterDeviceId));
        return false;
    }

    /**
     * 判断设备是否为环绕立体声模式下需要过滤的从设备；处于环绕立体声模式时会同时更新设备名称
     *
     * @param entity 设备的实体
     * @return true表示需要过滤
     */
    public static boolean isNeedFilterSurroundSound(HiLinkDeviceEntity entity) {
        if (entity == null) {
            return false;
        }

        // The rename below happens before the role check, so a surround-sound master is renamed
        // too, even though only a slave can make this return true.
        boolean isSurroundSoundMode = isSurroundSoundMode(entity);

        if (isSurroundSoundMode) {
            String surroundSoundName = getSurroundSoundName(entity);
            if (!TextUtils.isEmpty(surroundSoundName)) {
                // Mutates the caller's entity: its name becomes the pair name from the
                // surroundSound service or, if that is empty, the localized default, which can
                // itself be "" without an app context.
                entity.setDeviceName(surroundSoundName);
            } else {
                entity.setDeviceName(getStereoCombinationName());
            }
        }

        if (!isSurroundSoundMode || !isSurroundSoundSlave(entity)) {
            Log.warn(logTag, "isNeedFilterSurroundSoundSlave::The device is not surround sound mode or slave");
            return false;
        }

        // Example: mode SURROUND_SOUND, role SLAVE and type WIFI give true; with type TWS the
        // result is true only if the pair's master belongs to the current user.
        return isNeedFilterSurroundSoundForVer2(entity, entity.getDeviceId());
    }

    /**
     * 判断该设备是否为主设备
     *
     * @param entity 设备的实体
     * @return 此设备是否为主设备
     */
    public static boolean isSurroundSoundMaster(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "isSurroundSoundSlave::entity is null");
            return false;
        }

        String role = getSurroundSoundRole(entity);
        if (TextUtils.isEmpty(role)) {
            Log.warn(logTag, "isSurroundSoundSlave::role is empty");
            return false;
        }

        // Role comes from this device's own surroundSound "role" field, not from the pair list.
        return TextUtils.equals(role, Role.MASTER.toString());
    }

    /**
     * 判断该设备是否为环绕立体声模式
     *
     * @param entity 设备的实体
     * @return 此设备是否为环绕立体声模式
     */
    public static boolean isSurroundSoundMode(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "isSurroundSoundMode::entity is null");
            return false;
        }

        String modeValue = getSpeakerMode(entity);
        if (TextUtils.isEmpty(modeValue)) {
            Log.warn(logTag, "isSurroundSoundMode::value is empty");
            return false;
        }

        Log.info(logTag, "isSurroundSoundMode::value=", modeValue, ", expected value is SURROUND_SOUND");

        // Only the exact string SURROUND_SOUND counts; MONO, ATMOS or any other text give false.
        return TextUtils.equals(modeValue, SpeakerMode.SURROUND_SOUND.toString());
    }

    /**
     * 判断该设备是否为从设备
     *
     * @param entity 设备的实体
     * @return 此设备是否为从设备
     */
    public static boolean isSurroundSoundSlave(HiLinkDeviceEntity entity) {
        if (entity == null) {
            Log.warn(logTag, "isSurroundSoundSlave::entity is null");
            return false;
        }

        String role = getSurroundSoundRole(entity);
        if (TextUtils.isEmpty(role)) {
            Log.warn(logTag, "isSurroundSoundSlave::role is empty");
            return false;
        }

        // A device whose role is empty or absent is neither master nor slave, so
        // isNeedFilterSurroundSound will not filter it.
        return TextUtils.equals(role, Role.SLAVE.toString());
    }
}
