/*
 * Matches a home's cached devices against skill configurations to find which devices, or the
 * groups they belong to, support each skill, and turns configured intent actions into device
 * control messages. On the query side, queryServices hands work to a thread pool;
 * queryDeviceServices parses the Bundle; respondDeviceServices picks a per-room or whole-home
 * report. Those reports run matchSkillDevices, which fills a group-to-intents map and an
 * intent-to-groups map through collectSupportedDevices. On the control side, executeSkill walks
 * the configured commands, buildControlCommands creates one DeviceMessage per matching profile
 * parameter, and executeControl dispatches them. Much of this reads the shared device list in
 * DeviceManager, and callers reach it through the singleton from getInstance.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.net.Method;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.db.DeviceManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.HomeSkillHelpDbManager;
import com.huawei.iotplatform.appcommon.homebase.db.store.IntentActionDbManager;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.HomeSkillHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.IntentActionHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Skill Helper
 *
 */
public class SkillDeviceHelper {
    /**
     * Log tag passed to every Log.info call in this class.
     */
    public static final String TAG = "gpb";
    /**
     * Node type that marks a device as a group. resolveGroupId compares it case-sensitively, while
     * mergeDeviceGroups uses equalsIgnoreCase.
     */
    public static final String NODE_TYPE_GROUP = "GROUP";
    public static final String DEVICE_TYPE = "device";
    /**
     * Skill ids for which executeSkill first replaces child devices with their group through
     * mergeDeviceGroups.
     */
    public static final String LIGHT_INTENT_OPEN = "light_intent_open";
    public static final String LIGHT_INTENT_OPEN_REVERSE = "light_intent_open_reverse";
    /**
     * Operator characters that resolveCharacteristicValue reads right after the closing brace of a
     * "{key}" template.
     */
    public static final char OP_ADD = '+';
    public static final char OP_SUB = '-';
    public static final char OP_MUL = '*';
    public static final char OP_DIV = '/';

    /**
     * The class has no instance fields, so an instance made here behaves the same as the shared
     * one.
     */
    public SkillDeviceHelper() {
        // empty
    }

    /**
     * Returns the one instance held by InstanceHolder; that instance is created when the holder
     * class is first initialized.
     */
    public static SkillDeviceHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 依据ProodId 决定
     *
     * @param prodId        prodId
     * @param trustProdIds  trustProdIds
     * @return 是否支持
     */
    public final boolean matchProdId(String prodId, List<String> trustProdIds) {
        // A device without a prodId never matches, even when the skill sets no prodId restriction.
        if (TextUtils.isEmpty(prodId)) {
            return false;
        }

        // 如果没有prodId约束，则prodId符合关系
        if ((trustProdIds == null) || trustProdIds.isEmpty()) {
            return true;
        }

        // Exact, case-sensitive membership test against the trusted list.
        return trustProdIds.contains(prodId);
    }

    /**
     * &分割时需判断是否包含所有Service
     * |分割时，包含一个即可
     *
     * @param services      设备的服务列表
     * @param serviceIds    服务id满足的条件，可以是|分割或&分割，
     *                      其中&需求设备的所有的service符合
     * @return true 包含，false 不包含
     */
    public final boolean matchServices(List<ServiceEntity> services, String serviceIds) {
        // A device with no services never matches, even when the condition string is empty.
        if (services == null || services.isEmpty()) {
            return false;
        }
        // An empty condition places no service requirement, so any device that has services
        // passes.
        if (TextUtils.isEmpty(serviceIds)) {
            return true;
        }
        String[] array = null;
        // Any '&' switches the whole string to all-mode and '|' is then not split. For example
        // "a&b|c" yields the ids "a" and "b|c".
        boolean isAll = serviceIds.contains("&");
        boolean ret = false;
        if (isAll) {
            array = serviceIds.split("&");
        } else {
            array = serviceIds.split("\\|");
        }

        // split never returns null. A string made only of separators, such as "&", does yield a
        // zero-length array and is treated as no requirement.
        if (array == null || array.length == 0) {
            return true;
        }
        // Example: for "s1&s2" and a device with services s1 and s3, containsAllServices misses s2
        // and returns false. For "s1|s2" containsAnyService finds s1 and returns true.
        List<String> deviceServices = Arrays.asList(array);
        if (isAll) {
            ret = containsAllServices(deviceServices, services);
        } else {
            ret = containsAnyService(deviceServices, services);
        }
        return ret;
    }

    /**
     * Every non-empty id must equal the serviceId of some non-null service. The caller must
     * guarantee that services is not null.
     */
    public final boolean containsAllServices(List<String> serviceIds, List<ServiceEntity> services) {
        boolean ret = true;
        if (serviceIds == null || serviceIds.isEmpty()) {
            return true;
        }
        for (String sid : serviceIds) {
            // Empty ids are skipped, so "a&&b" behaves like "a&b".
            if (TextUtils.isEmpty(sid)) {
                continue;
            }
            boolean find = false;
            for (ServiceEntity service : services) {
                if (service == null) {
                    continue;
                }
                if (TextUtils.equals(service.getServiceId(), sid)) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                ret = false;
                // The first id with no matching service decides the result as false, and the
                // remaining ids are not checked.
                break;
            }
        }

        return ret;
    }

    /**
     * The device's services are scanned instead of the ids, and the first service whose id is in
     * the list gives true. An empty id list counts as a match.
     */
    public final boolean containsAnyService(List<String> serviceIds, List<ServiceEntity> services) {
        boolean ret = false;
        if (serviceIds == null || serviceIds.isEmpty()) {
            return true;
        }

        for (ServiceEntity service : services) {
            if (service == null) {
                continue;
            }
            if (serviceIds.contains(service.getServiceId())) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 根据Skill匹配设备
     *
     * @param hiLinkDevices             所有的设备列表
     * @param homeSkillHelpEntity       技能配置信息
     * @return 设备组与意图之间的对应关系
     */
    public SkillSupportMaps matchSkillDevices(List<HiLinkDeviceEntity> hiLinkDevices,
        HomeSkillHelpEntity homeSkillHelpEntity) {
        // Missing input yields an empty SkillSupportMaps rather than null, so callers can always
        // read its maps.
        if (homeSkillHelpEntity == null || hiLinkDevices == null || hiLinkDevices.isEmpty()) {
            return new SkillSupportMaps();
        }

        SkillSupportMaps skillSupportMaps = new SkillSupportMaps();
        Map<String, List<String>> groupIntents = skillSupportMaps.groupIntents;
        Map<String, List<String>> intentGroups = skillSupportMaps.intentGroups;

        // Each device is checked against both the supportDevices list and the supportDeviceType
        // list, and both add to the same two maps. A device that matches entries in both lists
        // contributes twice.
        for (HiLinkDeviceEntity device : hiLinkDevices) {
            collectSupportedDevices(device, homeSkillHelpEntity.getSupportDevices(), groupIntents, intentGroups);
            collectSupportedDevices(device, homeSkillHelpEntity.getSupportDeviceType(), groupIntents, intentGroups);
        }
        return skillSupportMaps;
    }

    /**
     * For each matching support entry, this merges that entry's intents into groupIntents under
     * the device's group key and records the reverse links in intentGroups. Both maps are changed
     * in place.
     */
    public final void collectSupportedDevices(HiLinkDeviceEntity device,
            List<HomeSkillHelpEntity.SupportDevice> supportDevices, Map<String, List<String>> groupIntents,
            Map<String, List<String>> intentGroups) {
        if (supportDevices == null || supportDevices.isEmpty() || device == null || intentGroups == null
                || groupIntents == null) {
            return;
        }

        for (HomeSkillHelpEntity.SupportDevice supportDevice : supportDevices) {
            if (supportDevice == null) {
                continue;
            }
            // All three tests must pass: the device type equals the entry's type id, the services
            // condition holds, and the prodId is trusted.
            if (isDeviceTypeMatch(device, supportDevice.getDeviceTypeId())
                    && matchServices(device.getServices(), supportDevice.getServiceId())
                    && matchProdId(device.getProdId(), supportDevice.getTrustProdIds())) {
                // When the group already has a list, getSupportIntents appends to that same stored
                // list and returns it. The size check below then compares the list with itself and
                // skips the put, because the list has already grown.
                List<String> intents = getSupportIntents(groupIntents, device, supportDevice);
                // 统计所有的组的支持的意图，动作。意图和组之间的关系，用于获取设备列表 与语音意图比较使用
                String groupId = resolveGroupId(device);
                if (groupIntents.containsKey(groupId)) {
                    List<String> entity = groupIntents.get(groupId);
                    if (entity != null && entity.size() < intents.size()) {
                        groupIntents.put(groupId, intents);
                    }
                } else {
                    // A matched device whose entry lists no intents still registers its group with
                    // an empty list. That alone makes groupIntents non-empty, so callers treat the
                    // skill as supported.
                    groupIntents.put(groupId, intents);
                }

                List<String> supportDeviceIntents = supportDevice.getDeviceIntents();
                if (supportDeviceIntents == null) {
                    continue;
                }
                // The reverse map is only updated when the entry has an intent list; null intents
                // stop here.
                addDeviceIntents(intentGroups, groupId, supportDeviceIntents);
            }
        }
    }

    /**
     * Exact, case-sensitive comparison of the device's type. An empty type id never matches.
     */
    public final boolean isDeviceTypeMatch(HiLinkDeviceEntity device, String deviceTypeId) {
        if (device == null || TextUtils.isEmpty(deviceTypeId)) {
            return false;
        }
        return TextUtils.equals(deviceTypeId, device.getDeviceType());
    }

    /**
     * Builds the reverse index from intent to group ids. Example: intents ["open","close"] for
     * group g1 give {open:[g1], close:[g1]}; a later g2 with "open" turns open into [g1,g2].
     */
    public final void addDeviceIntents(Map<String, List<String>> intentGroups, String groupId, List<String> intents) {
        List<String> deviceIntents = new ArrayList<>();
        for (String intentId : intents) {
            if (TextUtils.isEmpty(intentId)) {
                continue;
            }
            List<String> entity = null;
            // The existing list is extended in place without duplicates. A missing key, or a key
            // with a null value, gets a fresh one-element list instead.
            if (intentGroups.containsKey(intentId) && (entity = intentGroups.get(intentId)) != null) {
                addIfAbsent(entity, groupId);
            } else {
                entity = SingletonListUtil.singletonArrayList(groupId);
            }
            // Putting the entry back is needed for the new-list branch; for an existing list it
            // stores the same object again.
            intentGroups.put(intentId, entity);
        }
    }

    /**
     * Returns the intents for the device's group key: the group's stored list extended with this
     * entry's intents, or a new list of this entry's intents when the group is unseen.
     */
    public final List<String> getSupportIntents(Map<String, List<String>> groupIntents, HiLinkDeviceEntity device,
        HomeSkillHelpEntity.SupportDevice supportDevice) {
        List<String> deviceIntents = new ArrayList<>();
        String groupId = resolveGroupId(device);
        if (groupIntents.containsKey(groupId)) {
            deviceIntents = groupIntents.get(groupId);
            if (deviceIntents == null) {
                return CompatUtil.emptyList();
            }

            if (supportDevice.getDeviceIntents() != null) {
                // Duplicates are not removed. Example: stored ["open"] plus entry ["open","close"]
                // becomes ["open","open","close"].
                deviceIntents.addAll(supportDevice.getDeviceIntents());
            }

        } else {
            // With no configured intents an unseen group gets an empty list, which
            // collectSupportedDevices still stores.
            if (supportDevice.getDeviceIntents() == null || supportDevice.getDeviceIntents().isEmpty()) {
                deviceIntents = CompatUtil.emptyList();
            } else {
                deviceIntents.addAll(supportDevice.getDeviceIntents());
            }
        }
        return deviceIntents;
    }

    /**
     * 根据设备名称解析Group id
     *
     * @param device    设备
     * @return 组id
     */
    public final String resolveGroupId(HiLinkDeviceEntity device) {
        // A null device maps to an empty key.
        if (device == null) {
            return "";
        }
        // Scans the cached device list for group nodes that list this device as a child. It runs
        // on every call, so the cost grows with the number of devices times the number of
        // children.
        List<HiLinkDeviceEntity> deviceEntities = DeviceManager.getInstance().get();
        if (deviceEntities == null || deviceEntities.isEmpty()) {
            // When the cache is empty, no group membership can be found, so the device's own id is
            // used.
            return device.getDeviceId();
        }
        for (HiLinkDeviceEntity hiLinkDeviceEntity : deviceEntities) {
            // 获取设备的结点类型，如为GROUP，则该设备为组设备；其他类型的设备为单设备
            if (hiLinkDeviceEntity == null) {
                continue;
            }
            if (!TextUtils.equals(hiLinkDeviceEntity.getNodeType(), NODE_TYPE_GROUP)) {
                // 如果不是group设备，则判断下一个设备
                continue;
            }
            List<HiLinkDeviceEntity.ChildrenDeviceEntity> childDevices = hiLinkDeviceEntity.getChildrenDeviceIds();
            if (childDevices == null || childDevices.isEmpty()) {
                continue;
            }
            // 判断此设备是否属于其中任意一个组设备
            for (HiLinkDeviceEntity.ChildrenDeviceEntity childrenDeviceEntity : childDevices) {
                if (childrenDeviceEntity == null) {
                    continue;
                }
                if (TextUtils.equals(childrenDeviceEntity.getDeviceId(), device.getDeviceId())) {
                    // The first group in cache order that contains the device wins. A device that
                    // belongs to several groups maps to only one of them.
                    return hiLinkDeviceEntity.getDeviceId();
                }
            }
        }
        // 此设备非组成员，返回自身设备id
        return device.getDeviceId();
    }

    /**
     * 生成控制意图
     *
     * @param deviceEntity      设备
     * @param profileParam      意图json配置信息
     * @param value             语音填槽值
     * @return 控制命令
     */
    public final DeviceMessage createControlCommand(HiLinkDeviceEntity deviceEntity,
        IntentActionHelpEntity.ProfileParam profileParam, String value) {
        // deviceEntity and profileParam are dereferenced without checks; buildDeviceCommands skips
        // null params before calling this.
        DeviceMessage command = new DeviceMessage();
        command.devId = deviceEntity.getDeviceId();
        command.sid = profileParam.getServiceId();
        HashMap<String, Object> paramsData = new HashMap<>();
        // Each message carries exactly one characteristic, so a profile needing several values
        // yields several messages.
        paramsData.put(profileParam.getCharacteristicName(), resolveCharacteristicValue(profileParam, value));
        command.data = paramsData;
        // Each message gets a fresh random request id, so messages built from the same profile
        // remain distinct.
        command.requestId = UUID.randomUUID().toString();
        command.operation = Method.POST;
        return command;
    }

    /**
     * Returns the configured value unchanged unless it is a "{key}" template. A template is filled
     * from the JSON in value and can be followed by an operator and an integer, as in "{level}*2".
     */
    public final Object resolveCharacteristicValue(IntentActionHelpEntity.ProfileParam profileParam, String value) {
        Object pValue = profileParam.getCharacteristicValue();
        if (pValue instanceof String && ((String) pValue).contains("{") && ((String) pValue).contains("}")) {
            String keyValue = (String) pValue;
            int endChar = keyValue.indexOf("}");
            if (endChar < 0) {
                return pValue;
            }
            // The key is taken from index 1, so the template is expected to start with '{'. Text
            // between '{' and the first '}' becomes the lookup key.
            String key = keyValue.substring(1, endChar);
            // The looked-up object replaces the template even when no expression follows.
            Object newValue = JsonUtil.getObject(value, key);
            pValue = newValue;
            // 看后面还有没有表达式
            if (keyValue.length() > endChar + 1) {
                char op = keyValue.charAt(endChar + 1);
                // The character right after '}' is the operator and the rest is parsed as the
                // integer operand. Example: "{level}+10" gives op '+' and baseValue "10".
                String baseValue = keyValue.substring(endChar + 2);
                int exp = CompatUtil.getInteger(baseValue);
                // Arithmetic applies only when the looked-up value is an Integer. Any other type
                // is returned as looked up and the expression is ignored.
                if (newValue instanceof Integer) {
                    int real = (int) newValue;
                    switch (op) {
                    // Example: with value {"level":30}, "{level}+10" gives 40, "{level}-10" gives
                    // 20 and "{level}*2" gives 60. int arithmetic wraps on overflow.
                    case OP_ADD:
                        real = real + exp;
                        break;
                    case OP_SUB:
                        real = real - exp;
                        break;
                    case OP_MUL:
                        real = real * exp;
                        break;
                    case OP_DIV:
                        if (exp != 0) {
                            // Division rounds to the nearest integer instead of truncating. For
                            // example 11 / 2 is 5.5 and gives 6, and 10 / 3 gives 3. A zero
                            // divisor leaves the looked-up value unchanged.
                            real = Math.round((float) real / exp);
                        }
                        break;
                    // An unknown operator character leaves the looked-up value unchanged.
                    default:
                        break;
                    }
                    return real;
                }
            }
        }

        // Non-template values, such as a fixed number or a string without braces, are sent exactly
        // as configured.
        return pValue;
    }

    /**
     * Builds one RoomSkillInfo for every key of roomInfo, including keys with no supported skills.
     * The list under each key holds the room id strings used to pick that entry's devices.
     * roomInfo and skillIds are dereferenced without null checks.
     */
    public final List<RoomSkillInfo> getRoomSkills(String homeId, List<String> skillIds,
            Map<String, List<String>> roomInfo) {
        List<HiLinkDeviceEntity> hiLinkDeviceEntityList = DeviceManager.getInstance().get();
        List<RoomSkillInfo> roomSkillInfos = new ArrayList<>();
        Set<String> roomIds = roomInfo.keySet();
        for (String roomId : roomIds) {
            RoomSkillInfo roomSkillInfo = new RoomSkillInfo(0);
            roomSkillInfo.roomId = roomId;
            roomSkillInfo.homeId = homeId;
            List<SkillDeviceInfo> skillDeviceInfoList = new ArrayList<>();
            List<HiLinkDeviceEntity> currentRoomDevices =
                filterDevicesByRoom(hiLinkDeviceEntityList, roomInfo.get(roomId));
            // 获取房间的设备列表
            for (String skillId : skillIds) {
                if (skillId == null) {
                    continue;
                }
                // The skill configuration is read again for every room entry, because the lookup
                // sits inside the room loop.
                HomeSkillHelpEntity homeSkillHelpEntity = HomeSkillHelpDbManager.getInstance().get(skillId);
                if (homeSkillHelpEntity == null) {
                    continue;
                }
                // 根据房间的设备信息，获取设备支持的意图
                // 如果没有设备，意图列表为空
                // 从设备列表中获取所有支持的intents
                SkillSupportMaps skillSupportMaps = matchSkillDevices(currentRoomDevices, homeSkillHelpEntity);
                // A skill is listed only when at least one group or device key was registered for
                // it.
                if (skillSupportMaps == null || skillSupportMaps.getGroupIntents() == null
                        || skillSupportMaps.getGroupIntents().isEmpty()) {
                    // 不支持该技能的设备
                    continue;
                }
                // 该技能列表有支持的设备
                SkillDeviceInfo skillDeviceInfo = createSkillDeviceInfo(homeId, skillId, skillSupportMaps);
                skillDeviceInfoList.add(skillDeviceInfo);
            }
            // Rooms with no supported skill are still added, with an empty skill list.
            roomSkillInfo.skillDeviceInfos = skillDeviceInfoList;
            roomSkillInfos.add(roomSkillInfo);
        }

        return roomSkillInfos;
    }

    /**
     * Whole-home counterpart of getRoomSkills: it matches every cached device against each skill
     * and returns one SkillDeviceInfo per supported skill.
     */
    public final List<SkillDeviceInfo> getDeviceSkills(String homeId, List<String> skillIds) {
        List<HiLinkDeviceEntity> hiLinkDeviceEntityList = DeviceManager.getInstance().get();

        List<SkillDeviceInfo> infoList = new ArrayList<>();
        for (String skillId : skillIds) {
            if (skillId == null) {
                continue;
            }
            HomeSkillHelpEntity homeSkillHelpEntity = HomeSkillHelpDbManager.getInstance().get(skillId);
            if (homeSkillHelpEntity == null) {
                continue;
            }
            // 如果没有设备，意图列表为空
            // 从设备列表中获取所有支持的intents
            SkillSupportMaps skillSupportMaps = matchSkillDevices(hiLinkDeviceEntityList, homeSkillHelpEntity);
            if (skillSupportMaps == null || skillSupportMaps.getGroupIntents() == null
                    || skillSupportMaps.getGroupIntents().isEmpty()) {
                // 不支持该技能的设备
                continue;
            }
            SkillDeviceInfo info = createSkillDeviceInfo(homeId, skillId, skillSupportMaps);
            infoList.add(info);
        }
        return infoList;
    }

    /**
     * Packs one skill's match result. intentKeys receives a copy of groupIntents' key set, which
     * holds the group ids, while both maps are stored by reference.
     */
    public final SkillDeviceInfo createSkillDeviceInfo(String homeId, String skillId,
            SkillSupportMaps skillSupportMaps) {
        SkillDeviceInfo info = new SkillDeviceInfo(0);
        info.skillName = skillId;
        info.homeId = homeId;
        info.intentKeys = new ArrayList<>(skillSupportMaps.getGroupIntents().keySet());
        info.groupIntents = skillSupportMaps.getGroupIntents();
        info.intentGroups = skillSupportMaps.getIntentGroups();
        return info;
    }

    public final List<HiLinkDeviceEntity> filterDevicesByRoom(List<HiLinkDeviceEntity> hiLinkDeviceEntityList,
            List<String> roomIds) {
        // Without room ids or devices, the result is empty and no skill can match.
        if (roomIds == null || roomIds.isEmpty()) {
            return CompatUtil.emptyList();
        }
        if (hiLinkDeviceEntityList == null || hiLinkDeviceEntityList.isEmpty()) {
            return CompatUtil.emptyList();
        }
        List<HiLinkDeviceEntity> currentRoomDevices = new ArrayList<>();
        for (HiLinkDeviceEntity device : hiLinkDeviceEntityList) {
            if (device == null) {
                continue;
            }
            // The device's room id is turned into a string with String.valueOf before it is
            // compared with the string list.
            if (roomIds.contains(String.valueOf(device.getRoomId()))) {
                currentRoomDevices.add(device);
            }
        }

        return currentRoomDevices;
    }

    /**
     * 获取设备在当前语音中能支持的语音意图
     * @param deviceEntity 设备
     * @return 设备在当前语音中能支持的语音意图
     */
    public List<String> getSupportedSkills(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return CompatUtil.emptyList();
        }
        List<HomeSkillHelpEntity> skillHelpEntities = HomeSkillHelpDbManager.getInstance().get();
        if (skillHelpEntities == null || skillHelpEntities.isEmpty()) {
            return CompatUtil.emptyList();
        }
        List<String> skillIds = new ArrayList<>();
        for (HomeSkillHelpEntity homeSkillHelpEntity : skillHelpEntities) {
            if (homeSkillHelpEntity == null) {
                continue;
            }
            List<HomeSkillHelpEntity.SupportDevice> supportDevices = homeSkillHelpEntity.getSupportDevices();
            if (supportDevices == null || supportDevices.isEmpty()) {
                continue;
            }
            for (HomeSkillHelpEntity.SupportDevice device : supportDevices) {
                if (device == null) {
                    continue;
                }
                if (!isDeviceTypeMatch(deviceEntity, device.getDeviceTypeId())) {
                    continue;
                }
                if (!matchServices(deviceEntity.getServices(), device.getServiceId())) {
                    continue;
                }
                if (!matchProdId(deviceEntity.getProdId(), device.getTrustProdIds())) {
                    continue;
                }
                // The break adds each skill type at most once, however many of its entries match.
                skillIds.add(homeSkillHelpEntity.getType());
                break;
            }
        }

        return skillIds;
    }

    /**
     * 根据roomid和技能类别列表为空，获取所有的房间信息，技能列表
     *
     * @param roomData 智能建议，房间对应设备信息的Bundle，
     *                 需要通过JsonUtil.parseMapList(roomInfo, String.class)去解析
     * @param homeId    家庭id
     * @param callback  回调
     */
    public void queryServices(String homeId, Bundle roomData, BaseCallback<String> callback) {
        if (callback == null) {
            return;
        }
        if (roomData == null) {
            callback.onResult(-1, "invalid param", "");
            return;
        }
        ThreadPoolUtil.execute(() -> queryDeviceServices(roomData, homeId, callback));
    }

    /**
     * Reads "roomInfo" as a JSON map, "serviceTypeList" as a JSON array of skill ids, and "type".
     * Only a type of 1 gives the per-device report; 0, the default, and every other value give the
     * per-room report.
     */
    public final void queryDeviceServices(Bundle roomInfoBundle, String homeId, BaseCallback<String> callback) {
        // 查询底层设备
        String roomInfoStr = roomInfoBundle.getString("roomInfo");
        Map<String, List<String>> roomInfo = JsonUtil.parseMapList(roomInfoStr, String.class);
        List<String> skillIds = JsonUtil.parseArray(roomInfoBundle.getString("serviceTypeList"), String.class);
        // 0 按房间，1按设备

        int type = roomInfoBundle.getInt("type", 0);

        // 要先检查本地是否有设备，如果有，直接返回
        List<HiLinkDeviceEntity> hiLinkDeviceEntityList = DeviceManager.getInstance().get();
        if (hiLinkDeviceEntityList == null || hiLinkDeviceEntityList.isEmpty()) {
            // 从底层获取一遍
            DeviceMgrOpenApi.getDevices(CompatUtil.emptyList(), (int resultCode, String resultMsg, List<HiLinkDeviceEntity> listDevices) -> {
                Log.info(true, TAG, "refresh device from cloud");
                respondDeviceServices(homeId, skillIds, roomInfo, type, callback);
            });
        } else {
            respondDeviceServices(homeId, skillIds, roomInfo, type, callback);
        }
    }

    /**
     * Always reports code 0 with "success". The payload is the JSON of the chosen list and may be
     * an empty list.
     */
    public final void respondDeviceServices(String homeId, List<String> skillIds, Map<String, List<String>> roomInfo,
            int type, BaseCallback<String> callback) {
        List<RoomSkillInfo> roomServiceInfos = new ArrayList<>();
        List<SkillDeviceInfo> deviceServiceInfos = new ArrayList<>();
        Log.info(true, TAG, "getDeviceService type:", type);
        if (type == 1) {
            deviceServiceInfos.addAll(getDeviceSkills(homeId, skillIds));
            Log.info(true, TAG, "get device service size:", deviceServiceInfos.size());
            callback.onResult(0, "success", JsonUtil.toJsonString(deviceServiceInfos));
        } else {
            roomServiceInfos.addAll(getRoomSkills(homeId, skillIds, roomInfo));
            Log.info(true, TAG, "get room device service size:", roomServiceInfos.size());
            callback.onResult(0, "success", JsonUtil.toJsonString(roomServiceInfos));
        }
    }

    /**
     * 执行具体的技能
     *
     * @param deviceIds   设备id列表
     * @param homeId      家庭id
     * @param skillId     技能id
     * @param value       填槽值
     * @param callback    回调
     */
    public void executeSkill(String homeId, String skillId, List<String> deviceIds, String value,
            BaseCallback<String> callback) {
        if (callback == null) {
            Log.info(true, TAG, "execute skill callback is null");
            return;
        }
        Log.info(true, TAG, "execute skill start");
        // 获取技能信息
        IntentActionHelpEntity intentActionHelpEntity = IntentActionDbManager.getInstance().get(skillId);
        if (intentActionHelpEntity == null) {
            callback.onResult(-1, "skill not found", "");
            return;
        }
        // 直接遍历执行
        List<IntentActionHelpEntity.Command> commands =
            intentActionHelpEntity.getCommand();
        if (commands == null || commands.isEmpty()) {
            callback.onResult(-1, "skill config error1", "");
            return;
        }

        List<String> currentDeviceIds = deviceIds;
        // 如果是开灯，合并group设备到个人设备列表里
        if (TextUtils.equals(skillId, LIGHT_INTENT_OPEN_REVERSE)
                || TextUtils.equals(skillId, LIGHT_INTENT_OPEN)) {
            // For light-on skills, child devices are swapped for their group, so one group command
            // replaces several device commands.
            currentDeviceIds = mergeDeviceGroups(deviceIds);
        }

        for (IntentActionHelpEntity.Command command : commands) {
            if (command == null) {
                continue;
            }

            IntentActionHelpEntity.ControlParam controlParam = command.getControlParam();
            if (controlParam == null) {
                continue;
            }

            // Each command's control parameters are turned into messages and dispatched
            // separately.
            executeControl(currentDeviceIds, value, controlParam, DEVICE_TYPE, callback);
        }
    }

    /**
     * 执行单个技能控制
     *
     * @param deviceIds         设备id
     * @param value             填槽值
     * @param controlParam      控制参数
     * @param serviceType       服务类型
     * @param callback          回调
     */
    public void executeControl(List<String> deviceIds, String value,
            IntentActionHelpEntity.ControlParam controlParam, String serviceType, BaseCallback<String> callback) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            callback.onResult(0, "success", "");
            return;
        }
        // 根据设备id，判断能不能匹配productId,productId优先于deviceTypeId
        List<DeviceMessage> messages = buildControlCommands(deviceIds, value, controlParam);
        // 判断拓扑类型
        int topoType = TopoManager.getInstance().updateTopoType();
        Log.info(true, TAG, "getTopoType:", topoType, ";command:", messages != null ? messages.size() : 0);
        // A topology value of 2 sends the batch through HubDeviceManager; any other value runs a
        // BatchDeviceControlTask.
        if (topoType == 2) {
            HubDeviceManager.getInstance().batchControlHubDevices(messages, callback);
        } else {
            new BatchDeviceControlTask(messages, serviceType, callback).executeParallel();
        }
    }

    /**
     * For each non-empty device id, the product-id commands are tried first. The device-type
     * commands are used only when those produce no message for that device, and a device that
     * matches neither is dropped.
     */
    public final List<DeviceMessage> buildControlCommands(List<String> deviceIds, String value,
            IntentActionHelpEntity.ControlParam controlParam) {
        List<DeviceMessage> messages = new ArrayList<>();
        if (deviceIds == null || deviceIds.isEmpty()) {
            return messages;
        }

        List<IntentActionHelpEntity.CustomDeviceCommand> productIdCommands = controlParam.getCustomDeviceCommand();
        List<IntentActionHelpEntity.CustomDeviceCommand> deviceTypeCommands =
            controlParam.getCustomDeviceTypeCommand();

        for (String deviceid : deviceIds) {
            if (TextUtils.isEmpty(deviceid)) {
                continue;
            }
            // 遍历productId列表，看看是否有合适的productid，如果有匹配的，按产品id制定，否则，按设备类型制定
            List<DeviceMessage> result = buildDeviceCommands(productIdCommands, deviceid, value);
            if (result != null && !result.isEmpty()) {
                // 根据prodid能找到指令，那么直接使用产品id的指令映射
                Log.info(true, TAG, "control command productid matched");
                messages.addAll(result);
            } else {
                result = buildDeviceCommands(deviceTypeCommands, deviceid, value);
                if (result != null && !result.isEmpty()) {
                    Log.info(true, TAG, "control command deviceType matched");
                    messages.addAll(result);
                }
            }
        }

        return messages;
    }

    /**
     * Despite the parameter name, this serves both the product-id and the device-type command
     * lists. Every matching command adds one message per non-null ProfileParam, so several
     * commands can target one device.
     */
    public final List<DeviceMessage> buildDeviceCommands(
            List<IntentActionHelpEntity.CustomDeviceCommand> productIdCommands, String deviceid, String value) {
        List<DeviceMessage> messages = new ArrayList<>();
        if (productIdCommands == null || productIdCommands.isEmpty()) {
            return messages;
        }
        for (IntentActionHelpEntity.CustomDeviceCommand customDeviceCommand : productIdCommands) {
            if (customDeviceCommand == null) {
                continue;
            }
            List<String> currentProdId = customDeviceCommand.getProductIds();
            List<String> currentDeviceTypeList = customDeviceCommand.getDeviceTypes();
            // The device is looked up in the cache for each command; an id that is not cached
            // produces no messages.
            HiLinkDeviceEntity device = DeviceManager.getInstance().get(deviceid);
            if (device == null) {
                continue;
            }

            // A null or empty type list accepts any device type. Example: types [lamp] with
            // prodIds null accepts every lamp, while an empty non-null prodId list accepts no
            // device.
            if ((currentDeviceTypeList == null || currentDeviceTypeList.isEmpty())
                    || currentDeviceTypeList.contains(device.getDeviceType())) {
                if (currentProdId == null || currentProdId.contains(device.getProdId())) {
                    // 匹配成功，生成控制命令,根据请求参数个数生成控制命令
                    List<IntentActionHelpEntity.ProfileParam> profileParamList =
                        customDeviceCommand.getProfileParam();
                    for (IntentActionHelpEntity.ProfileParam param : profileParamList) {
                        if (param == null) {
                            continue;
                        }
                        messages.add(createControlCommand(device, param, value));
                    }
                }
            }
        }
        return messages;
    }

    /**
     * 获取设备列表对应的设备组id，如果设备属于组id，则过滤掉
     *
     * @param orginIds  原设备id列表
     * @return          已经合并的设备id，可以直接发送请求
     */
    public List<String> mergeDeviceGroups(List<String> orginIds) {
        if (orginIds == null || orginIds.isEmpty()) {
            return orginIds;
        }
        List<HiLinkDeviceEntity> deviceEntities = DeviceManager.getInstance().get();
        if (deviceEntities == null || deviceEntities.isEmpty()) {
            // 直接返回
            return orginIds;
        }
        List<String> result = new ArrayList<>();
        // Works on a copy, so the caller's list is not modified.
        result.addAll(orginIds);
        for (HiLinkDeviceEntity deviceEntity : deviceEntities) {
            if (deviceEntity == null) {
                continue;
            }
            String groupId = deviceEntity.getDeviceId();
            if (TextUtils.isEmpty(groupId)) {
                continue;
            }
            // 如果是组设备，则判断是否在组设备中
            String nodeType = deviceEntity.getNodeType();
            if (TextUtils.isEmpty(nodeType) || !NODE_TYPE_GROUP.equalsIgnoreCase(nodeType)) {
                // 不是组设备
                continue;
            }
            List<HiLinkDeviceEntity.ChildrenDeviceEntity> childrenDeviceIds = deviceEntity.getChildrenDeviceIds();
            if (childrenDeviceIds == null || childrenDeviceIds.isEmpty()) {
                continue;
            }

            // 如果组设备的子设备在输入参数中，将其剔除
            boolean isGroupSearched = false;
            List<String> removeChild = new ArrayList<>();
            for (HiLinkDeviceEntity.ChildrenDeviceEntity childElement : childrenDeviceIds) {
                if (childElement == null) {
                    continue;
                }

                if (TextUtils.isEmpty(childElement.getDeviceId())) {
                    continue;
                }

                // Membership is tested against the original ids, not the shrinking result, so a
                // child listed in two groups brings both groups in.
                if (orginIds.contains(childElement.getDeviceId())) {
                    isGroupSearched = true;
                    removeChild.add(childElement.getDeviceId());
                }
            }

            // 将组设备加入设备列表，将所有的子设备从控制列表中剔除
            if (isGroupSearched) {
                // Example: input [a,b,c] and a group G with children [a,b] gives [c,G]. Input [a]
                // alone also becomes [G], so the command reaches every child of G.
                result.add(groupId);
                result.removeAll(removeChild);
            }
        }

        Log.info(true, TAG, "mergeDeviceGroup:", orginIds.size(), ",", result.size());
        return result;
    }

    /**
     * Appends val only when it is non-null and not already present; a null list is ignored. The
     * check is a linear scan of the list.
     */
    public final void addIfAbsent(List<String> orgins, String val) {
        if (orgins == null) {
            return;
        }
        if (val == null) {
            return;
        }
        if (orgins.contains(val)) {
            return;
        }
        orgins.add(val);
    }

    /**
     * Holder for the shared instance. JVM class initialization creates INSTANCE once and safely
     * across threads, the first time the holder class is initialized.
     */
    public static class InstanceHolder {
        public static final SkillDeviceHelper INSTANCE = new SkillDeviceHelper();

        public static SkillDeviceHelper getInstance() {
            return INSTANCE;
        }
    }
}
