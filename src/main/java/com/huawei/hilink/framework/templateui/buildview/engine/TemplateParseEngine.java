/*
 * Adapts UI template entities to one device profile: entities that refer to a service or
 * characteristic the profile lacks are dropped, and enum-driven icons and labels are filled in
 * from the profile. updateDeviceTemplateEntityList is the entry point. It passes each entity to
 * reviseTemplateEntity, which dispatches on the uiType string to a type-specific revise method and
 * falls back to reviseOtherTemplateEntity; a null result removes the entity. Display items run in
 * one of two modes chosen by their reviseType: "fill" rewrites dynamic text JSON with enum labels
 * from the profile, while any other value only checks that every referenced path resolves. All
 * methods are static and mutate the passed entities in place, re-serializing nested dynamic text
 * to JSON strings; filterDeviceTemplateEntityList is a separate pass that hides entities whose
 * invisible condition holds for a device.
 */
package com.huawei.hilink.framework.templateui.buildview.engine;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.CharacteristicInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.entity.deviceprofile.EnumInfo;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ColorProgressTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ColorProgressTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicContentEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicTextEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumFunctionTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumFunctionTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumInfoEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.FunctionCommandTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.IncreaseDecreaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.IncreaseDecreaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.NormalTextEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.RecordInfo;
import com.huawei.hilink.framework.templateui.buildview.entity.RecordTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ReversalTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ReversalTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.TextDisplayEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ValueEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateOperationUtils;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.database.NameConvertManager;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.EnumValueComparator;
import unnamed.EnumValueFilter;

/**
 * 设备模板解析
 */
public class TemplateParseEngine {
    /**
     * Tag passed to every Log call in this class, so logs from this engine are found by this exact
     * string rather than by the class name.
     */
    public static final String LOG_TAG = "DeviceTypeParsesEngine";

    /**
     * Widest min-to-max span a "PROGRESS" command keeps unscaled. reviseProgressEntity scales a
     * wider span down to this many units with a ratio, so a span of 400 gives 100 / 400 = 0.25.
     */
    public static final float MAX_PROGRESS_RANGE = 100F;

    /**
     * 根据枚举值创建动态内容实体
     *
     * @param characteristicInfo characteristicInfo
     * @param path               path
     * @return DynamicContentEntity DynamicContentEntity
     */
    public static DynamicContentEntity createDynamicContentEntity(CharacteristicInfo characteristicInfo, String path) {
        // A missing characteristic or enum list returns null, so callers must handle a null
        // content entity.
        if (characteristicInfo == null || characteristicInfo.getEnumList() == null) {
            Log.warn(true, LOG_TAG, "characteristicInfo == null ");
            return null;
        }

        // The day and night lists are built in parallel with one entry each per non-null enum, so
        // both keep the enum list's order and always have the same length.
        ArrayList<ValueEntity> valueEntities = new ArrayList<>(1);
        ArrayList<ValueEntity> valueNightEntities = new ArrayList<>(1);
        for (EnumInfo enumInfo : characteristicInfo.getEnumList()) {
            if (enumInfo == null) {
                continue;
            }

            // Image names come from the enum's Chinese description, mapped through
            // NameConvertManager for the current device type. If the converted name is "abc" and
            // the value is 2, the day entry gets "abc.png", "abc_default.png", "abc_disable.png"
            // and scope "2".
            int value = enumInfo.getEnumValue();
            String name = enumInfo.getChineseDesc();
            String convertName = NameConvertManager.getInstance().getConvertName(DeviceTemplateMgr.getDeviceType(), name);

            ValueEntity valueEntity = new ValueEntity();
            valueEntity.setTarget(convertName + ".png");
            valueEntity.setDefaultTarget(convertName + "_default.png");
            valueEntity.setDisableTarget(convertName + "_disable.png");
            valueEntity.setScope(value + "");

            // The night entry reuses the converted name with "_night" after any state suffix, such
            // as "abc_default_night.png", and has the same scope, so day and night entries pair by
            // enum value.
            ValueEntity valueNightEntity = new ValueEntity();
            valueNightEntity.setTarget(convertName + "_night.png");
            valueNightEntity.setDefaultTarget(convertName + "_default_night.png");
            valueNightEntity.setDisableTarget(convertName + "_disable_night.png");
            valueNightEntity.setScope(value + "");

            valueEntities.add(valueEntity);
            valueNightEntities.add(valueNightEntity);
        }

        // The path is stored as given without any check. An enum list whose entries are all null
        // still yields an entity with two empty lists rather than null.
        DynamicContentEntity dynamicContentEntity = new DynamicContentEntity();
        dynamicContentEntity.setValueEntities(valueEntities);
        dynamicContentEntity.setValueNightEntities(valueNightEntities);
        dynamicContentEntity.setPath(path);

        Log.info(true, LOG_TAG, "createDynamicContentEntity dynamicContent = ",
            JsonUtil.toJsonString(dynamicContentEntity));
        return dynamicContentEntity;
    }

    /**
     * 根据设备的枚举值创建enum类型的图片动态内容
     *
     * @param info info
     * @param path path
     * @return DynamicContentEntity DynamicContentEntity
     */
    public static DynamicContentEntity createEnumDynamicContentEntity(EnumInfo info, String path) {
        // Unlike createDynamicContentEntity, this method also rejects an empty path, and it builds
        // content for only the single enum it is given.
        if (info == null || TextUtils.isEmpty(path)) {
            Log.warn(true, LOG_TAG, "createEnumDynamicContentEntity info == null ");
            return null;
        }

        int value = info.getEnumValue();
        String name = info.getChineseDesc();
        String convertName = NameConvertManager.getInstance().getConvertName(DeviceTemplateMgr.getDeviceType(), name);

        Log.info(true, LOG_TAG, "convertName:", convertName);
        // Scope is the literal "-" instead of the enum value, because the entity holds exactly one
        // day entry and one night entry for this enum. File names follow the same suffix pattern
        // as createDynamicContentEntity.
        ValueEntity valueEntity = new ValueEntity();
        valueEntity.setTarget(convertName + ".png");
        valueEntity.setDefaultTarget(convertName + "_default.png");
        valueEntity.setDisableTarget(convertName + "_disable.png");
        valueEntity.setScope("-");

        ValueEntity valueNightEntity = new ValueEntity();
        valueNightEntity.setTarget(convertName + "_night.png");
        valueNightEntity.setDefaultTarget(convertName + "_default_night.png");
        valueNightEntity.setDisableTarget(convertName + "_disable_night.png");
        valueNightEntity.setScope("-");

        ArrayList<ValueEntity> valueEntities = new ArrayList<>(1);
        valueEntities.add(valueEntity);

        ArrayList<ValueEntity> valueNightEntities = new ArrayList<>(1);
        valueNightEntities.add(valueNightEntity);

        DynamicContentEntity dynamicContentEntity = new DynamicContentEntity();
        dynamicContentEntity.setValueEntities(valueEntities);
        dynamicContentEntity.setValueNightEntities(valueNightEntities);
        dynamicContentEntity.setPath(path);

        Log.info(true, LOG_TAG, "createEnumDynamicContentEntity dynamicContent = ",
            JsonUtil.toJsonString(dynamicContentEntity));
        return dynamicContentEntity;
    }

    /**
     * 填充显示项信息
     *
     * @param displayItemEntity displayItemEntity
     * @param deviceProfile     deviceProfile
     * @return DisplayItemEntity DisplayItemEntity
     */
    public static DisplayItemEntity fillDisplayItemEntity(DisplayItemEntity displayItemEntity,
                                                          DeviceProfileConfig deviceProfile) {
        // Fill mode for one display item: each text slot that holds dynamic text JSON is parsed,
        // filled with enum labels and written back as JSON. The first slot that fails makes the
        // whole item null, so the caller drops it. Slots rewritten before that failure stay
        // rewritten on the passed object.
        if (displayItemEntity == null || deviceProfile == null) {
            return null;
        }

        // fillTextDisplayEntity treats a null text display as success, so an item without one goes
        // on to the remaining slots.
        TextDisplayEntity textDisplayEntity = displayItemEntity.getTextDisplay();
        // 文本显示
        if (!fillTextDisplayEntity(textDisplayEntity, deviceProfile)) {
            return null;
        }

        // This sets back the same instance, because fillTextDisplayEntity already changed its
        // strings in place; no object is swapped.
        displayItemEntity.setTextDisplay(textDisplayEntity);

        String upRight = displayItemEntity.getUpRight();
        DynamicTextEntity upRightDynamicTextEntity;
        // Empty slots and strings that isDynamicTextEntity rejects are left untouched. If the JSON
        // parses to null, fillDynamicTextEntity returns false and the item is dropped.
        if (!TextUtils.isEmpty(upRight)) {
            if (TemplateUtils.isDynamicTextEntity(upRight)) {
                upRightDynamicTextEntity = JsonUtil.parseObject(upRight, DynamicTextEntity.class);
                if (!fillDynamicTextEntity(deviceProfile, upRightDynamicTextEntity)) {
                    return null;
                }
                // 文本信息：右上角小字
                displayItemEntity.setUpRight(JsonUtil.toJsonString(upRightDynamicTextEntity));
            }
        }

        // The upper left text goes through the same parse, fill and re-serialize step, with the
        // same failure rule.
        String upLeftText = displayItemEntity.getUpLeftText();
        DynamicTextEntity upLeftTextDynamicTextEntity;
        if (!TextUtils.isEmpty(upLeftText)) {
            if (TemplateUtils.isDynamicTextEntity(upLeftText)) {
                upLeftTextDynamicTextEntity = JsonUtil.parseObject(upLeftText, DynamicTextEntity.class);
                if (!fillDynamicTextEntity(deviceProfile, upLeftTextDynamicTextEntity)) {
                    return null;
                }
                displayItemEntity.setUpLeftText(JsonUtil.toJsonString(upLeftTextDynamicTextEntity));
            }
        }

        // The down text is handled the same way; if it fails, the item is dropped even though the
        // upper slots were already rewritten.
        String downText = displayItemEntity.getDownText();
        DynamicTextEntity downTextDynamicTextEntity;
        if (!TextUtils.isEmpty(downText)) {
            if (TemplateUtils.isDynamicTextEntity(downText)) {
                downTextDynamicTextEntity = JsonUtil.parseObject(downText, DynamicTextEntity.class);
                if (!fillDynamicTextEntity(deviceProfile, downTextDynamicTextEntity)) {
                    return null;
                }
                displayItemEntity.setDownText(JsonUtil.toJsonString(downTextDynamicTextEntity));
            }
        }

        // The icon text is the last slot filled; only after all four slots pass is the item
        // returned.
        String iconText = displayItemEntity.getIconText();
        DynamicTextEntity iconTextDynamicTextEntity;
        if (!TextUtils.isEmpty(iconText)) {
            if (TemplateUtils.isDynamicTextEntity(iconText)) {
                iconTextDynamicTextEntity = JsonUtil.parseObject(iconText, DynamicTextEntity.class);
                if (!fillDynamicTextEntity(deviceProfile, iconTextDynamicTextEntity)) {
                    return null;
                }
                displayItemEntity.setIconText(JsonUtil.toJsonString(iconTextDynamicTextEntity));
            }
        }
        Log.info(true, LOG_TAG, "fillDisplayEntity displayItemEntity = ", displayItemEntity);
        return displayItemEntity;
    }

    /**
     * 填充动态文本
     *
     * @param deviceProfile     deviceProfile
     * @param dynamicTextEntity dynamicTextEntity
     * @return boolean
     */
    public static boolean fillDynamicTextEntity(DeviceProfileConfig deviceProfile,
                                                DynamicTextEntity dynamicTextEntity) {
        // Rebuilds the description's value entities from the enum list of the characteristic that
        // the description's path names. A dynamic text with no description needs nothing and
        // returns true. A path that does not split into exactly two parts, or a characteristic
        // with no enum list, returns false.
        if (deviceProfile == null || dynamicTextEntity == null) {
            return false;
        }
        Log.info(true, LOG_TAG, " before fillDynamicTextEntity dynamicTextEntity = ", dynamicTextEntity.toString());

        DynamicContentEntity dynamicContentEntity = dynamicTextEntity.getDescription();
        if (dynamicContentEntity == null) {
            return true;
        }

        Log.warn(true, LOG_TAG, "fillDynamicTextEntity dynamicTextEntity patch ", dynamicContentEntity.getPath());
        // The first part of the split is the service id and the second is the characteristic; both
        // are then looked up together in the profile.
        String[] valueS = TemplateUtils.getSidAndCharacteristicByPath(dynamicContentEntity.getPath());
        if (valueS.length != 2) {
            return false;
        }

        String sid = valueS[0];
        String characteristic = valueS[1];
        CharacteristicInfo characteristicInfo = TemplateUtils.getServiceCharacteristicInfo(deviceProfile, sid,
            characteristic);
        if (characteristicInfo == null || characteristicInfo.getEnumList() == null) {
            Log.warn(true, LOG_TAG, "fillDynamicTextEntity no match service = ", sid, " ,or characteristic = ",
                characteristic);
            return false;
        }

        // One value entity is made per non-null enum, with the enum value as a string for scope.
        // The target is the Chinese description in a Chinese locale and the English one otherwise;
        // an empty English description falls back to Chinese.
        ArrayList<ValueEntity> valueEntities = new ArrayList<>(1);
        for (EnumInfo enumInfo : characteristicInfo.getEnumList()) {
            if (enumInfo == null) {
                continue;
            }
            ValueEntity valueEntity = new ValueEntity();
            valueEntity.setScope(enumInfo.getEnumValue() + "");
            valueEntity.setTarget(
                DeviceTemplateMgr.isChineseLocale() ? enumInfo.getChineseDesc() : enumInfo.getEnglishDesc());
            if (TextUtils.isEmpty(valueEntity.getTarget())) {
                valueEntity.setTarget(enumInfo.getChineseDesc());
            }

            valueEntities.add(valueEntity);
        }

        // Any value entities from the template are replaced, not merged, and the color and value
        // fields of the dynamic text stay as they were. The description set here is the same
        // object read above.
        dynamicContentEntity.setValueEntities(valueEntities);
        dynamicTextEntity.setDescription(dynamicContentEntity);

        Log.info(true, LOG_TAG, " after fillDynamicTextEntity dynamicTextEntity = ", dynamicTextEntity.toString());
        return true;
    }

    public static boolean reviseEnumTemplateFill(String uiType, DeviceProfileConfig deviceProfile,
                                                 EnumTemplateCommand enumTemplateCommand) {
        // Fill mode for an enum command: the display item of the first EnumInfoEntity serves as a
        // pattern, and one item is generated from it per device enum. It returns false and leaves
        // the command unchanged when the revise type is not "fill", the pattern list is null or
        // empty, or the characteristic has no enums.
        if (enumTemplateCommand == null) {
            return false;
        }

        if (!TextUtils.equals(enumTemplateCommand.getReviseType(), "fill")) {
            return false;
        }

        if (enumTemplateCommand.getEnumInfoEntityList() == null || enumTemplateCommand.getEnumInfoEntityList()
            .isEmpty()) {
            return false;
        }

        Log.info(true, LOG_TAG, "reviseEnumTemplateEntity service = ", enumTemplateCommand.getServiceId(),
            " ,characteristic = ", enumTemplateCommand.getCharacteristic());

        String sid = enumTemplateCommand.getServiceId();
        String characteristic = enumTemplateCommand.getCharacteristic();
        CharacteristicInfo characteristicInfo = TemplateUtils.getServiceCharacteristicInfo(deviceProfile, sid,
            characteristic);
        if (characteristicInfo == null || characteristicInfo.getEnumList() == null || characteristicInfo.getEnumList()
            .isEmpty()) {
            Log.warn(true, LOG_TAG, "reviseEnumTemplateEntity no match service = ", sid, " ,or characteristic = ",
                characteristic);
            return false;
        }

        // Only index 0 is read; any further template entries are discarded when the list is
        // replaced below.
        EnumInfoEntity enumInfoEntity = enumTemplateCommand.getEnumInfoEntityList().get(0);
        if (enumInfoEntity == null || enumInfoEntity.getDisplayItem() == null) {
            Log.warn(true, LOG_TAG, "reviseEnumTemplateEntity infoEntity empty ");
            return false;
        }
        // The pattern is serialized once, so updateTextDisplayItemEntityForEnum can parse a new
        // DisplayItemEntity from the same JSON for every enum instead of editing the pattern
        // object itself.
        String toJsonString = JsonUtil.toJsonString(enumInfoEntity.getDisplayItem());
        // Device enums pass through the EnumValueFilter and EnumValueComparator objects, then are
        // capped by UI type: 3 for "ENUM_BUTTON", 5 for "ENUM" and 7 for any other type. For
        // example, "ENUM_MODE" with ten enums yields at most seven items.
        List<EnumInfo> enumInfoList = characteristicInfo.getEnumList()
            .stream()
            .filter(new EnumValueFilter(0))
            .sorted(Comparator.comparingInt(new EnumValueComparator(0)))
            .limit(TextUtils.equals(uiType, "ENUM_BUTTON") ? 3
                : TextUtils.equals(uiType, "ENUM") ? 5 : 7)
            .collect(Collectors.toList());

        ArrayList<EnumInfoEntity> enumInfoEntityList = new ArrayList<>(1);
        // The path has the form "serviceId/characteristic" and is passed to
        // createEnumDynamicContentEntity for every generated icon.
        String path = enumTemplateCommand.getServiceId() + "/" + enumTemplateCommand.getCharacteristic();
        for (EnumInfo info : enumInfoList) {
            // 根据枚举值信息替换图标以及文字信息
            DisplayItemEntity createTextDisplayItemEntity = updateTextDisplayItemEntityForEnum(uiType, info,
                toJsonString, path);
            // An enum whose item cannot be built is skipped, so one bad enum does not fail the
            // whole command.
            if (createTextDisplayItemEntity == null) {
                continue;
            }
            Log.warn(true, LOG_TAG, "createTextDisplayItemEntity = ", createTextDisplayItemEntity);
            EnumInfoEntity enumInfoEntityNew = new EnumInfoEntity();
            enumInfoEntityNew.setValue(info.getEnumValue());
            enumInfoEntityNew.setDisplayItem(createTextDisplayItemEntity);
            enumInfoEntityList.add(enumInfoEntityNew);
            Log.warn(true, LOG_TAG, "find enumInfo value = ", info.getEnumValue());
        }

        Log.warn(true, LOG_TAG, "enumInfoEntities size = ", enumInfoEntityList.size());
        // The command's list is replaced even when it is empty; the false return that follows then
        // makes reviseEnumTemplateEntity drop the entity.
        enumTemplateCommand.setEnumInfoEntityList(enumInfoEntityList);
        Log.warn(true, LOG_TAG, "fill enumInfo size = ", enumInfoEntityList.size());

        return !enumInfoEntityList.isEmpty();
    }

    /**
     * 填充文本显示信息
     *
     * @param textDisplayEntity textDisplayEntity
     * @param deviceProfile     deviceProfile
     * @return boolean boolean
     */
    public static boolean fillTextDisplayEntity(TextDisplayEntity textDisplayEntity,
                                                DeviceProfileConfig deviceProfile) {
        // A null text display counts as nothing to fill and returns true. The down, upper left and
        // upper right strings are each parsed, filled and written back when they hold dynamic
        // text. The first failure returns false, and slots rewritten before it stay rewritten.
        if (textDisplayEntity == null) {
            return true;
        }

        DynamicTextEntity dynamicTextEntity;
        if (!TextUtils.isEmpty(textDisplayEntity.getDown()) && TemplateUtils.isDynamicTextEntity(
            textDisplayEntity.getDown())) {
            Log.info(true, LOG_TAG, "before fillTextDisplayEntity down = ", textDisplayEntity.getDown());
            dynamicTextEntity = JsonUtil.parseObject(textDisplayEntity.getDown(), DynamicTextEntity.class);
            if (!fillDynamicTextEntity(deviceProfile, dynamicTextEntity)) {
                return false;
            }

            Log.info(true, LOG_TAG, "after fillTextDisplayEntity UpLeft = ", dynamicTextEntity);
            textDisplayEntity.setDown(JsonUtil.toJsonString(dynamicTextEntity));
        }

        if (!TextUtils.isEmpty(textDisplayEntity.getUpLeft()) && TemplateUtils.isDynamicTextEntity(
            textDisplayEntity.getUpLeft())) {
            Log.info(true, LOG_TAG, "before fillTextDisplayEntity UpLeft = ", textDisplayEntity.getUpLeft());
            dynamicTextEntity = JsonUtil.parseObject(textDisplayEntity.getUpLeft(), DynamicTextEntity.class);
            if (!fillDynamicTextEntity(deviceProfile, dynamicTextEntity)) {
                return false;
            }

            Log.info(true, LOG_TAG, "after fillTextDisplayEntity UpLeft = ", dynamicTextEntity);
            textDisplayEntity.setUpLeft(JsonUtil.toJsonString(dynamicTextEntity));
        }

        if (!TextUtils.isEmpty(textDisplayEntity.getUpRight()) && TemplateUtils.isDynamicTextEntity(
            textDisplayEntity.getUpRight())) {
            Log.info(true, LOG_TAG, "before fillTextDisplayEntity UpRight = ", textDisplayEntity.getUpRight());
            dynamicTextEntity = JsonUtil.parseObject(textDisplayEntity.getUpRight(), DynamicTextEntity.class);
            if (!fillDynamicTextEntity(deviceProfile, dynamicTextEntity)) {
                return false;
            }

            Log.info(true, LOG_TAG, "after fillTextDisplayEntity UpRight = ", dynamicTextEntity);
            textDisplayEntity.setUpRight(JsonUtil.toJsonString(dynamicTextEntity));
        }

        return true;
    }

    /**
     * 过滤不可显示的item项
     *
     * @param templateEntityList templateEntityList
     * @param hiLinkDeviceEntity hiLinkDeviceEntity
     * @return List<BaseTemplateEntity> List<BaseTemplateEntity>
     */
    public static List<BaseTemplateEntity> filterDeviceTemplateEntityList(List<BaseTemplateEntity> templateEntityList,
                                                                          HiLinkDeviceEntity hiLinkDeviceEntity) {
        // This visibility pass is separate from profile revision: it keeps each non-null entity
        // whose invisible condition does not hold for the given device. Null or empty input
        // returns null rather than an empty list, and null entries are dropped.
        if (templateEntityList == null || templateEntityList.isEmpty()) {
            Log.warn(true, LOG_TAG, "filterDeviceTemplateEntityList invalid input ");
            return null;
        }

        Log.info(true, LOG_TAG, "before filterDeviceTemplateEntityList size ", templateEntityList.size());
        ArrayList<BaseTemplateEntity> newTemplateEntityList = new ArrayList<>(1);
        for (BaseTemplateEntity entity : templateEntityList) {
            if (entity == null) {
                continue;
            }

            if (!TemplateOperationUtils.isConditionEstablished(entity.getInvisibleCondition(), hiLinkDeviceEntity)) {
                newTemplateEntityList.add(entity);
            }
        }

        Log.info(true, LOG_TAG, "after filterDeviceTemplateEntityList size ", newTemplateEntityList.size());
        return newTemplateEntityList;
    }

    /**
     * 识别枚举功能模板命令指令
     *
     * @param deviceProfile                 deviceProfile
     * @param functionCommandTemplateEntity functionCommandTemplateEntity
     * @return boolean boolean
     */
    public static boolean reviseEnumFunctionCommand(DeviceProfileConfig deviceProfile,
                                                    FunctionCommandTemplateEntity functionCommandTemplateEntity) {
        // This only checks that the command's service and characteristic exist in the profile and
        // leaves the command unchanged. A null command returns false, so a missing default or
        // target command makes reviseEnumFunctionEntity drop its entity.
        if (deviceProfile == null || functionCommandTemplateEntity == null) {
            return false;
        }

        Log.info(true, LOG_TAG, "reviseEnumFunctionEntity service = ", functionCommandTemplateEntity.getServiceId(),
            " ,characteristic = ", functionCommandTemplateEntity.getCharacteristic());

        if (TemplateUtils.getServiceCharacteristicInfo(deviceProfile, functionCommandTemplateEntity.getServiceId(),
            functionCommandTemplateEntity.getCharacteristic()) == null) {
            Log.warn(true, LOG_TAG, "reviseEnumFunctionEntity no match service = ",
                functionCommandTemplateEntity.getServiceId(), " ,or characteristic = ",
                functionCommandTemplateEntity.getCharacteristic());
            return false;
        }

        return true;
    }

    /**
     * reviseRecordEntity uses this check, so a record that names only a service is kept when that
     * service exists; otherwise the service and characteristic must resolve as a pair.
     */
    public static boolean isServiceOrCharacteristicMatch(String sid, String characteristic,
                                                         DeviceProfileConfig deviceProfile) {
        // 特征为空时只匹配服务
        if (TextUtils.isEmpty(characteristic)) {
            return TemplateUtils.getServiceInfo(deviceProfile, sid) != null;
        } else {
            return TemplateUtils.getServiceCharacteristicInfo(deviceProfile, sid, characteristic) != null;
        }
    }

    public static boolean isMatchSidAndCharacteristicByDynamicText(String textJson,
                                                                   DeviceProfileConfig deviceProfile) {
        // Validates dynamic text JSON against the profile without changing it: the value config,
        // the color path and the description path must each resolve when present. Empty parts are
        // skipped, so a dynamic text with none of them passes, while JSON that parses to null
        // fails.
        if (TextUtils.isEmpty(textJson) || deviceProfile == null) {
            return false;
        }

        DynamicTextEntity dynamicTextEntity = JsonUtil.parseObject(textJson, DynamicTextEntity.class);
        if (dynamicTextEntity == null) {
            return false;
        }

        if (!TextUtils.isEmpty(dynamicTextEntity.getValue())) {
            if (!isMatchSidAndCharacteristicByValueConfig(dynamicTextEntity.getValue(), deviceProfile)) {
                return false;
            }
        }

        // The color content is held in a variable named description; its path is checked first,
        // then the path of the actual description.
        DynamicContentEntity description = dynamicTextEntity.getColor();
        if (description != null && !TextUtils.isEmpty(description.getPath())) {
            if (!isMatchSidAndCharacteristicByPath(description.getPath(), deviceProfile)) {
                Log.warn(true, LOG_TAG, "isMatchSidAndCharacteristicByDynamicText description false");
                return false;
            }
        }

        DynamicContentEntity dynamicContentEntity = dynamicTextEntity.getDescription();
        if (dynamicContentEntity != null && !TextUtils.isEmpty(dynamicContentEntity.getPath())) {
            if (!isMatchSidAndCharacteristicByPath(dynamicContentEntity.getPath(), deviceProfile)) {
                Log.warn(true, LOG_TAG, "isMatchSidAndCharacteristicByDynamicText dynamicContentEntity false");
                return false;
            }
        }

        return true;
    }

    public static boolean isMatchSidAndCharacteristicByPath(String path, DeviceProfileConfig deviceProfile) {
        // The path must split into exactly a service id and a characteristic, and that pair must
        // exist in the profile. A split of any other length fails before any lookup.
        String[] sidAndCharacteristic = TemplateUtils.getSidAndCharacteristicByPath(path);
        if (sidAndCharacteristic.length != 2) {
            return false;
        }

        String sid = sidAndCharacteristic[0];
        String characteristic = sidAndCharacteristic[1];

        if (TemplateUtils.getServiceCharacteristicInfo(deviceProfile, sid, characteristic) == null) {
            Log.warn(true, LOG_TAG, "isMatchSidAndCharacteristicByValueConfig no match service = ", sid,
                " ,or characteristic = ", characteristic);
            return false;
        }

        return true;
    }

    /**
     * 是否匹配字段
     *
     * @param valueConfig   valueConfig
     * @param deviceProfile deviceProfile
     * @return boolean boolean
     */
    public static boolean isMatchSidAndCharacteristicByValueConfig(String valueConfig,
                                                                   DeviceProfileConfig deviceProfile) {
        // Same check as isMatchSidAndCharacteristicByPath, except that the pair is taken from a
        // value config string by getSidAndCharacteristicByValueConfig.
        String[] sidAndCharacteristic = TemplateUtils.getSidAndCharacteristicByValueConfig(valueConfig);
        if (sidAndCharacteristic.length != 2) {
            return false;
        }

        String sid = sidAndCharacteristic[0];
        String characteristic = sidAndCharacteristic[1];

        if (TemplateUtils.getServiceCharacteristicInfo(deviceProfile, sid, characteristic) == null) {
            Log.warn(true, LOG_TAG, "isMatchSidAndCharacteristicByValueConfig no match service = ", sid,
                " ,or characteristic = ", characteristic);
            return false;
        }

        return true;
    }

    public static boolean isIconTextSubType(DisplayItemEntity displayItem) {
        // True for three subtypes that carry icon text. The item must be non-null because its
        // subtype is read without a check. "centerIconTextHorizontal" and "icon" are not included;
        // matchDisplayItemEntity tests them separately.
        return TextUtils.equals(displayItem.getSubType(), "iconTextHorizontal") || TextUtils.equals(
            displayItem.getSubType(), "iconTextVertical") || TextUtils.equals(displayItem.getSubType(),
            "textIconHorizontal");
    }

    /**
     * 匹配显示信息字段
     *
     * @param displayItemEntity displayItemEntity
     * @param deviceProfile     deviceProfile
     * @return DisplayItemEntity DisplayItemEntity
     */
    public static DisplayItemEntity matchDisplayItemEntity(DisplayItemEntity displayItemEntity,
                                                           DeviceProfileConfig deviceProfile) {
        // Match mode: "text" items are checked through their text display, and the icon subtypes
        // through their icon and text slots. Any other subtype is returned unchanged without
        // checks. A null return means the item refers to something the profile lacks.
        if (displayItemEntity == null || deviceProfile == null) {
            return null;
        }

        // 文本显示
        if (TextUtils.equals(displayItemEntity.getSubType(), "text")) {
            return matchTextDisplayEntity(displayItemEntity, deviceProfile);
        } else if (isIconTextSubType(displayItemEntity) || TextUtils.equals(displayItemEntity.getSubType(),
            "centerIconTextHorizontal") || TextUtils.equals(displayItemEntity.getSubType(), "icon")) {
            return matchIconDisplayEntity(displayItemEntity, deviceProfile);
        }

        return displayItemEntity;
    }

    /**
     * 匹配动态文本内容
     *
     * @param deviceProfile     deviceProfile
     * @param dynamicTextEntity dynamicTextEntity
     * @return boolean boolean
     */
    public static boolean matchDynamicTextEntity(DeviceProfileConfig deviceProfile,
                                                 DynamicTextEntity dynamicTextEntity) {
        // Checks one dynamic text in match mode. A present description has its path checked with
        // no test for emptiness, and a non-empty value config must resolve. Unlike
        // isMatchSidAndCharacteristicByDynamicText, this method does not check the color content.
        if (deviceProfile == null || dynamicTextEntity == null) {
            return false;
        }

        Log.info(true, LOG_TAG, " before matchDynamicTextEntity dynamicTextEntity = ", dynamicTextEntity.toString());
        DynamicContentEntity dynamicContentEntity = dynamicTextEntity.getDescription();
        if (dynamicContentEntity != null && !isMatchSidAndCharacteristicByPath(dynamicContentEntity.getPath(),
            deviceProfile)) {
            Log.warn(true, LOG_TAG, "matchDynamicTextEntity dynamicTextEntity match false");
            return false;
        }

        String value = dynamicTextEntity.getValue();
        if (!TextUtils.isEmpty(value)) {
            return isMatchSidAndCharacteristicByValueConfig(value, deviceProfile);
        }

        return true;
    }

    public static boolean matchEnumTemplateCommand(DeviceProfileConfig deviceProfile,
                                                   EnumTemplateCommand enumTemplateCommand) {
        // Match mode for an enum command: keeps the template entries whose value also appears in
        // the device's enum list, in template order. With template values 0, 1, 2 and device
        // values 1, 2, 3 the list becomes 1, 2 and the method returns true; no overlap gives an
        // empty list and false.
        if (enumTemplateCommand == null) {
            return false;
        }

        if (!TextUtils.equals(enumTemplateCommand.getReviseType(), "match")) {
            return false;
        }

        Log.info(true, LOG_TAG, "reviseEnumTemplateEntity service = ", enumTemplateCommand.getServiceId(),
            " ,characteristic = ", enumTemplateCommand.getCharacteristic());

        CharacteristicInfo characteristicInfo = TemplateUtils.getServiceCharacteristicInfo(deviceProfile,
            enumTemplateCommand.getServiceId(), enumTemplateCommand.getCharacteristic());
        if (characteristicInfo == null || characteristicInfo.getEnumList() == null || characteristicInfo.getEnumList()
            .isEmpty()) {
            Log.warn(true, LOG_TAG, "reviseEnumTemplateEntity no match service = ", enumTemplateCommand.getServiceId(),
                " ,or characteristic = ", enumTemplateCommand.getCharacteristic());
            return false;
        }
        List<EnumInfo> deviceEnumInfoList = characteristicInfo.getEnumList();

        List<EnumInfoEntity> enumInfoEntities = enumTemplateCommand.getEnumInfoEntityList();
        if (enumInfoEntities == null) {
            return false;
        }

        ArrayList<EnumInfoEntity> newEnumInfoEntities = new ArrayList<>(1);
        // The inner break adds each template entry at most once even if the device lists its value
        // twice, while duplicate template entries are each kept.
        for (EnumInfoEntity entity : enumInfoEntities) {
            if (entity == null) {
                continue;
            }

            for (EnumInfo deviceEnumInfo : deviceEnumInfoList) {
                if (deviceEnumInfo == null) {
                    continue;
                }
                if (entity.getValue() == deviceEnumInfo.getEnumValue()) {
                    Log.warn(true, LOG_TAG, "find enumInfo value = ", entity.getValue());
                    newEnumInfoEntities.add(entity);
                    break;
                }
            }
        }

        Log.warn(true, LOG_TAG, "enumInfoEntities size = ", newEnumInfoEntities.size());
        enumTemplateCommand.setEnumInfoEntityList(newEnumInfoEntities);
        Log.warn(true, LOG_TAG, "match enumInfo size = ", newEnumInfoEntities.size());
        return !newEnumInfoEntities.isEmpty();
    }

    public static DisplayItemEntity matchIconDisplayEntity(DisplayItemEntity displayItemEntity,
                                                           DeviceProfileConfig deviceProfile) {
        // Icon match: the icon's path and every dynamic text slot must resolve, while plain
        // strings, empty slots and a null icon are not checked. The item is returned unchanged on
        // success and null on the first mismatch.
        if (displayItemEntity == null || deviceProfile == null) {
            return null;
        }

        DynamicContentEntity dynamicContentEntity = displayItemEntity.getIcon();
        if (dynamicContentEntity != null && !TextUtils.isEmpty(dynamicContentEntity.getPath())) {
            if (!isMatchSidAndCharacteristicByPath(dynamicContentEntity.getPath(), deviceProfile)) {
                Log.warn(true, LOG_TAG, "matchIconDisplayEntity displayEntity path false");
                return null;
            }
        }

        String iconText = displayItemEntity.getIconText();
        if (!TextUtils.isEmpty(iconText)) {
            if (TemplateUtils.isDynamicTextEntity(iconText)) {
                if (!isMatchSidAndCharacteristicByDynamicText(iconText, deviceProfile)) {
                    return null;
                }
            }
        }

        String upLeftText = displayItemEntity.getUpLeftText();
        if (!TextUtils.isEmpty(upLeftText)) {
            if (TemplateUtils.isDynamicTextEntity(upLeftText)) {
                if (!isMatchSidAndCharacteristicByDynamicText(upLeftText, deviceProfile)) {
                    return null;
                }
            }
        }

        String downLeftText = displayItemEntity.getDownText();
        if (!TextUtils.isEmpty(downLeftText)) {
            if (TemplateUtils.isDynamicTextEntity(downLeftText)) {
                if (!isMatchSidAndCharacteristicByDynamicText(downLeftText, deviceProfile)) {
                    return null;
                }
            }
        }

        String upRight = displayItemEntity.getUpRight();
        if (!TextUtils.isEmpty(upRight)) {
            if (TemplateUtils.isDynamicTextEntity(upRight)) {
                if (!isMatchSidAndCharacteristicByDynamicText(upRight, deviceProfile)) {
                    return null;
                }
            }
        }

        return displayItemEntity;
    }

    public static DisplayItemEntity matchTextDisplayEntity(DisplayItemEntity displayItemEntity,
                                                           DeviceProfileConfig deviceProfile) {
        // Text match: unlike fill mode, a missing text display rejects the item. The down, upper
        // left and upper right dynamic texts must each pass matchDynamicTextEntity, and nothing is
        // rewritten, so the returned object is the input.
        if (displayItemEntity == null || deviceProfile == null) {
            return null;
        }

        if (displayItemEntity.getTextDisplay() == null) {
            return null;
        }

        TextDisplayEntity textDisplayEntity = displayItemEntity.getTextDisplay();
        DynamicTextEntity dynamicTextEntity;
        if (!TextUtils.isEmpty(textDisplayEntity.getDown()) && TemplateUtils.isDynamicTextEntity(
            textDisplayEntity.getDown())) {
            Log.info(true, LOG_TAG, "matchTextDisplayEntity down = ", textDisplayEntity.getDown());
            // JSON that parses to null fails matchDynamicTextEntity, which rejects the item.
            dynamicTextEntity = JsonUtil.parseObject(textDisplayEntity.getDown(), DynamicTextEntity.class);
            if (!matchDynamicTextEntity(deviceProfile, dynamicTextEntity)) {
                return null;
            }
        }

        if (!TextUtils.isEmpty(textDisplayEntity.getUpLeft()) && TemplateUtils.isDynamicTextEntity(
            textDisplayEntity.getUpLeft())) {
            Log.info(true, LOG_TAG, "matchTextDisplayEntity UpLeft = ", textDisplayEntity.getUpLeft());
            dynamicTextEntity = JsonUtil.parseObject(textDisplayEntity.getUpLeft(), DynamicTextEntity.class);
            if (!matchDynamicTextEntity(deviceProfile, dynamicTextEntity)) {
                return null;
            }
        }

        if (!TextUtils.isEmpty(textDisplayEntity.getUpRight()) && TemplateUtils.isDynamicTextEntity(
            textDisplayEntity.getUpRight())) {
            Log.info(true, LOG_TAG, "matchTextDisplayEntity UpRight = ", textDisplayEntity.getUpRight());
            dynamicTextEntity = JsonUtil.parseObject(textDisplayEntity.getUpRight(), DynamicTextEntity.class);
            if (!matchDynamicTextEntity(deviceProfile, dynamicTextEntity)) {
                return null;
            }
        }

        return displayItemEntity;
    }

    public static void setRatio(ProgressTemplateEntity progressTemplateEntity, float ratioS) {
        // Writes the ratio into the dynamic text JSON held in the down string of the right display
        // item's text display, then re-serializes it. Nothing happens when the right item or its
        // text display is absent. progressTemplateEntity must be non-null because it is read
        // without a check.
        if (progressTemplateEntity.getDisplayItemRight() == null
            || progressTemplateEntity.getDisplayItemRight().getTextDisplay() == null) {
            return;
        }

        Log.info(true, LOG_TAG, "setRatio = ", ratioS);
        TextDisplayEntity textDisplayEntity = progressTemplateEntity.getDisplayItemRight().getTextDisplay();
        DynamicTextEntity dynamicTextEntity = JsonUtil.parseObject(textDisplayEntity.getDown(),
            DynamicTextEntity.class);
        if (dynamicTextEntity != null) {
            dynamicTextEntity.setRatio(ratioS);
        }

        textDisplayEntity.setDown(JsonUtil.toJsonString(dynamicTextEntity));
    }

    public static ColorProgressTemplateEntity reviseColorProgressTemplateEntity(String uiType,
                                                                                ColorProgressTemplateEntity colorProgressTemplateEntity, DeviceProfileConfig deviceProfile) {
        // Color progress revision: a command whose characteristic is missing is dropped only when
        // its action is "ACTION_NORMAL", and any other missing command rejects the whole entity.
        // For commands A (ACTION_NORMAL, missing) and B (present) the list becomes just B. A null
        // or empty list, or an empty result, returns null.
        if (colorProgressTemplateEntity == null || deviceProfile == null) {
            Log.warn(true, LOG_TAG, "invalid input");
            return null;
        }

        Log.info(true, LOG_TAG, "before reviseColorProgressTemplateEntity entity = ", colorProgressTemplateEntity);

        List<ColorProgressTemplateCommand> templateCommandList = colorProgressTemplateEntity.getProgressTemplateCommandList();
        if (templateCommandList == null || templateCommandList.isEmpty()) {
            return null;
        }

        ArrayList<ColorProgressTemplateCommand> progressTemplateCommandArrayList = new ArrayList<>(1);
        for (ColorProgressTemplateCommand progressTemplateCommand : templateCommandList) {
            if (progressTemplateCommand == null) {
                continue;
            }
            Log.info(true, LOG_TAG, "reviseColorProgressTemplateEntity service = ",
                progressTemplateCommand.getServiceId(), " ,characteristic = ",
                progressTemplateCommand.getCharacteristic());

            CharacteristicInfo characteristicInfo = TemplateUtils.getServiceCharacteristicInfo(deviceProfile,
                progressTemplateCommand.getServiceId(), progressTemplateCommand.getCharacteristic());
            if (characteristicInfo == null) {
                Log.warn(true, LOG_TAG, "reviseColorProgressTemplateEntity no match service = ",
                    progressTemplateCommand.getServiceId(), " ,or characteristic = ",
                    progressTemplateCommand.getCharacteristic());
                if (!TextUtils.equals(progressTemplateCommand.getCommandAction(), "ACTION_NORMAL")) {
                    return null;
                }

                continue;
            }

            progressTemplateCommandArrayList.add(progressTemplateCommand);
        }

        if (progressTemplateCommandArrayList.isEmpty()) {
            return null;
        }

        // The original command list is replaced by the surviving commands, which keep their
        // original order.
        colorProgressTemplateEntity.setProgressTemplateCommandList(progressTemplateCommandArrayList);
        Log.info(true, LOG_TAG, "after reviseColorProgressTemplateEntity entity = ", colorProgressTemplateEntity);
        return colorProgressTemplateEntity;
    }

    public static DisplayTemplateEntity reviseDisplayEntity(String uiType,
                                                            DisplayTemplateEntity displayTemplateEntity, DeviceProfileConfig deviceProfile) {
        // Display revision: each item goes through reviseDisplayItemEntity, and only the items
        // that survive are kept, in order. If none survive, null is returned so the whole display
        // entity is removed.
        if (displayTemplateEntity == null || deviceProfile == null || displayTemplateEntity.getUiList() == null) {
            Log.warn(true, LOG_TAG, "reviseDisplayEntity invalid input");
            return null;
        }

        Log.info(true, LOG_TAG, "before reviseDisplayEntity entity = ", displayTemplateEntity);
        List<DisplayItemEntity> displayItems = displayTemplateEntity.getUiList();
        if (displayItems == null || displayItems.isEmpty()) {
            return null;
        }

        ArrayList<DisplayItemEntity> displayItemEntities = new ArrayList<>(1);
        for (DisplayItemEntity displayItem : displayItems) {
            DisplayItemEntity entity = reviseDisplayItemEntity(displayItem, deviceProfile);
            if (entity != null) {
                displayItemEntities.add(entity);
            }
        }

        if (displayItemEntities.isEmpty()) {
            return null;
        }

        displayTemplateEntity.setUiList(displayItemEntities);
        Log.info(true, LOG_TAG, "after reviseDisplayEntity entity = ", displayTemplateEntity);
        return displayTemplateEntity;
    }

    public static DisplayItemEntity reviseDisplayItemEntity(DisplayItemEntity displayItemEntity,
                                                            DeviceProfileConfig deviceProfile) {
        // reviseType "fill" selects fill mode, and any other value, including null, selects match
        // mode. Both modes return the same instance on success, so changes land on the passed
        // item.
        if (displayItemEntity == null || deviceProfile == null) {
            Log.warn(true, LOG_TAG, "invalid input");
            return null;
        }

        if (TextUtils.equals(displayItemEntity.getReviseType(), "fill")) {
            return fillDisplayItemEntity(displayItemEntity, deviceProfile);
        } else {
            return matchDisplayItemEntity(displayItemEntity, deviceProfile);
        }
    }

    public static EnumFunctionTemplateEntity reviseEnumFunctionEntity(String uiType,
                                                                      EnumFunctionTemplateEntity templateEntity, DeviceProfileConfig deviceProfile) {
        // Enum function revision: every non-null command needs a path that resolves, plus a
        // default and a target command whose service and characteristic exist; the first failure
        // drops the entity. A null command list returns the entity unchanged, and no command is
        // modified.
        if (templateEntity == null || deviceProfile == null) {
            Log.warn(true, LOG_TAG, "invalid input");
            return null;
        }

        Log.info(true, LOG_TAG, "before reviseEnumFunctionEntity entity = ", templateEntity);
        List<EnumFunctionTemplateCommand> templateCommands = templateEntity.getEnumTemplateCommandList();
        if (templateCommands == null) {
            Log.warn(true, LOG_TAG, "reviseEnumFunctionEntity templateCommands == null");
            return templateEntity;
        }

        for (EnumFunctionTemplateCommand templateCommand : templateCommands) {
            if (templateCommand == null) {
                continue;
            }

            if (!isMatchSidAndCharacteristicByPath(templateCommand.getPath(), deviceProfile)) {
                Log.info(true, LOG_TAG, "reviseEnumFunctionEntity match  false, filter entity");
                return null;
            }

            // defaultCommand 识别
            if (!reviseEnumFunctionCommand(deviceProfile, templateCommand.getDefaultCommand())) {
                Log.info(true, LOG_TAG, "reviseEnumFunctionEntity match  false, filter entity");
                return null;
            }

            // TargetCommand 识别
            if (!reviseEnumFunctionCommand(deviceProfile, templateCommand.getTargetCommand())) {
                Log.info(true, LOG_TAG, "reviseEnumFunctionEntity match  false, filter entity");
                return null;
            }
        }

        Log.info(true, LOG_TAG, "after reviseEnumFunctionEntity entity = ", templateEntity);
        return templateEntity;
    }

    public static EnumTemplateEntity reviseEnumTemplateEntity(String uiType, EnumTemplateEntity templateEntity,
                                                              DeviceProfileConfig deviceProfile) {
        // Enum template revision examines only the first non-null command, because the loop breaks
        // after it. That command's characteristic must exist, and then "fill" or "match" decides
        // how its enum list is rebuilt. Success returns the entity; any other revise type or a
        // failed rebuild returns null.
        if (templateEntity == null || deviceProfile == null) {
            Log.warn(true, LOG_TAG, "invalid input");
            return null;
        }

        List<EnumTemplateCommand> templateCommands = templateEntity.getEnumTemplateCommandList();
        // A null command list keeps the entity unchanged, but a list holding only null commands
        // ends the loop without a return and yields null.
        if (templateCommands == null) {
            Log.warn(true, LOG_TAG, "reviseEnumTemplateEntity templateCommands == null");
            return templateEntity;
        }

        for (EnumTemplateCommand enumTemplateCommand : templateCommands) {
            if (enumTemplateCommand == null) {
                continue;
            }

            Log.info(true, LOG_TAG, "reviseEnumTemplateEntity service = ", enumTemplateCommand.getServiceId(),
                " ,characteristic = ", enumTemplateCommand.getCharacteristic());

            CharacteristicInfo characteristicInfo = TemplateUtils.getServiceCharacteristicInfo(deviceProfile,
                enumTemplateCommand.getServiceId(), enumTemplateCommand.getCharacteristic());
            if (characteristicInfo == null) {
                Log.warn(true, LOG_TAG, "reviseEnumTemplateEntity no match service = ",
                    enumTemplateCommand.getServiceId(), " ,or characteristic = ",
                    enumTemplateCommand.getCharacteristic());
                return null;
            }

            if (TextUtils.equals(enumTemplateCommand.getReviseType(), "fill")) {
                if (reviseEnumTemplateFill(uiType, deviceProfile, enumTemplateCommand)) {
                    return templateEntity;
                }
            } else if (TextUtils.equals(enumTemplateCommand.getReviseType(), "match")) {
                if (matchEnumTemplateCommand(deviceProfile, enumTemplateCommand)) {
                    return templateEntity;
                }
            }

            break;
        }

        return null;
    }

    public static IncreaseDecreaseTemplateEntity reviseInCreaseDecreaseEntity(String uiType,
                                                                              IncreaseDecreaseTemplateEntity templateEntity, DeviceProfileConfig deviceProfile) {
        // Increase/decrease revision copies the profile's max, min and step into each command. A
        // bound of Integer.MIN_VALUE or a step of 0 in the profile keeps the template's own value.
        // Any command whose characteristic is missing drops the whole entity.
        if (templateEntity == null || deviceProfile == null) {
            Log.warn(true, LOG_TAG, "invalid input");
            return null;
        }

        List<IncreaseDecreaseTemplateCommand> templateCommands = templateEntity.getIncreaseDecreaseTemplateCommandList();
        if (templateCommands == null) {
            Log.warn(true, LOG_TAG, "ProgressTemplateCommand templateCommands == null");
            return templateEntity;
        }

        for (IncreaseDecreaseTemplateCommand progressTemplateCommand : templateCommands) {
            if (progressTemplateCommand == null) {
                continue;
            }
            Log.warn(true, LOG_TAG, "ProgressTemplateEntity command  service = ",
                progressTemplateCommand.getServiceId(), ",characteristic = ",
                progressTemplateCommand.getCharacteristic());
            CharacteristicInfo characteristicInfo = TemplateUtils.getServiceCharacteristicInfo(deviceProfile,
                progressTemplateCommand.getServiceId(), progressTemplateCommand.getCharacteristic());
            if (characteristicInfo == null) {
                Log.warn(true, LOG_TAG, "ProgressTemplateEntity command no match service = ",
                    progressTemplateCommand.getServiceId(), " ,or characteristic = ",
                    progressTemplateCommand.getCharacteristic());
                return null;
            }

            // For example, profile min 16, max 30 and step 0 with a template step of 1 leave the
            // command at 16, 30 and step 1.
            if (characteristicInfo.getMax() != Integer.MIN_VALUE) {
                progressTemplateCommand.setMax(characteristicInfo.getMax());
            }

            if (characteristicInfo.getMin() != Integer.MIN_VALUE) {
                progressTemplateCommand.setMin(characteristicInfo.getMin());
            }

            if (characteristicInfo.getStep() != 0) {
                progressTemplateCommand.setStep(characteristicInfo.getStep());
            }
        }

        return templateEntity;
    }

    public static ProgressTemplateEntity reviseProgressEntity(String uiType, ProgressTemplateEntity templateEntity,
                                                              DeviceProfileConfig deviceProfile) {
        // Progress revision: bounds come from the profile as in reviseInCreaseDecreaseEntity, a
        // zero default becomes half the max, and a "PROGRESS" span wider than 100 gets a scaling
        // ratio. A missing characteristic drops the entity, and a null command list returns it
        // unchanged.
        if (templateEntity == null || deviceProfile == null) {
            Log.warn(true, LOG_TAG, "invalid input");
            return null;
        }

        Log.info(true, LOG_TAG, "before reviseProgressEntity entity = ", templateEntity);
        List<ProgressTemplateCommand> templateCommands = templateEntity.getProgressTemplateCommandList();
        if (templateCommands == null) {
            Log.warn(true, LOG_TAG, "ProgressTemplateCommand templateCommands == null");
            return templateEntity;
        }

        // The ratio starts at 1.0 and keeps the last scaling computed across commands. setRatio
        // receives whatever value the loop leaves, which is 1.0 when no command needed scaling.
        float ratio = 1.0f;
        for (ProgressTemplateCommand progressTemplateCommand : templateCommands) {
            if (progressTemplateCommand == null) {
                continue;
            }

            Log.info(true, LOG_TAG, "reviseProgressEntity service = ", progressTemplateCommand.getServiceId(),
                " ,characteristic = ", progressTemplateCommand.getCharacteristic());
            CharacteristicInfo characteristicInfo = TemplateUtils.getServiceCharacteristicInfo(deviceProfile,
                progressTemplateCommand.getServiceId(), progressTemplateCommand.getCharacteristic());
            if (characteristicInfo == null) {
                Log.warn(true, LOG_TAG, "reviseProgressEntity no match service = ",
                    progressTemplateCommand.getServiceId(), " ,or characteristic = ",
                    progressTemplateCommand.getCharacteristic());
                return null;
            }

            if (characteristicInfo.getMax() != Integer.MIN_VALUE) {
                progressTemplateCommand.setMax(characteristicInfo.getMax());
            }

            if (characteristicInfo.getMin() != Integer.MIN_VALUE) {
                progressTemplateCommand.setMin(characteristicInfo.getMin());
            }

            // A zero default is replaced after the profile max is applied, so a max of 100 gives a
            // default of 50.
            if (progressTemplateCommand.getDefaultValue() == 0) {
                progressTemplateCommand.setDefaultValue(progressTemplateCommand.getMax() / 2);
            }

            // Only "PROGRESS" scales, and "COLOR_TEMPERATURE" never does. For min 0 and max 1000
            // the span is 1000 > 100, so the ratio is 100 / 1000 = 0.1; a span of exactly 100 is
            // not scaled.
            if (TextUtils.equals("PROGRESS", uiType) && progressTemplateCommand.getMax() - progressTemplateCommand.getMin() > MAX_PROGRESS_RANGE) {
                ratio = MAX_PROGRESS_RANGE / (progressTemplateCommand.getMax() - progressTemplateCommand.getMin());
                progressTemplateCommand.setRatio(ratio);
            }

            // A ratio still at 0, set neither by the template nor by the scaling above, is forced
            // to 1.0, so every command leaves with a non-zero ratio.
            if (progressTemplateCommand.getRatio() == 0f) {
                progressTemplateCommand.setRatio(1.0f);
            }
        }

        setRatio(templateEntity, ratio);
        Log.info(true, LOG_TAG, "after reviseProgressEntity entity = ", templateEntity);
        return templateEntity;
    }

    public static RecordTemplateEntity reviseRecordEntity(String uiType, RecordTemplateEntity templateEntity,
                                                          DeviceProfileConfig deviceProfile) {
        // Record revision keeps a record only when its service, or its service and characteristic,
        // exists and its display item passes fill or match; records without a display item are
        // dropped. Unlike the other revise methods, a null record list returns null, and an empty
        // result also returns null.
        if (templateEntity == null || deviceProfile == null) {
            Log.warn(true, LOG_TAG, "invalid input");
            return null;
        }

        Log.info(true, LOG_TAG, "before reviseRecordEntity entity = ", templateEntity);
        List<RecordInfo> recordInfoList = templateEntity.getRecordInfoList();
        if (recordInfoList == null) {
            Log.warn(true, LOG_TAG, "reviseRecordEntity templateCommands == null");
            return null;
        }

        ArrayList<RecordInfo> newRecordInfoList = new ArrayList<>();
        for (RecordInfo record : recordInfoList) {
            if (record == null) {
                continue;
            }

            if (!isServiceOrCharacteristicMatch(record.getServiceId(), record.getCharacteristic(), deviceProfile)) {
                continue;
            }

            // The revised item is not stored. Fill and match change the record's display item in
            // place, so the kept record already carries the changes.
            if (reviseDisplayItemEntity(record.getDisplayItem(), deviceProfile) != null) {
                newRecordInfoList.add(record);
            }
        }

        Log.info(true, LOG_TAG, "after reviseRecordEntity entity = ", templateEntity);
        if (newRecordInfoList.isEmpty()) {
            return null;
        }

        templateEntity.setRecordInfoList(newRecordInfoList);
        return templateEntity;
    }

    public static ReversalTemplateEntity reviseReversalEntity(String uiType,
                                                              ReversalTemplateEntity templateEntity, DeviceProfileConfig deviceProfile) {
        // Reversal revision only validates: the characteristic of every non-null command must
        // exist, otherwise the entity is dropped. Commands are not modified.
        if (templateEntity == null || deviceProfile == null) {
            Log.warn(true, LOG_TAG, "invalid input");
            return null;
        }

        Log.info(true, LOG_TAG, "before reviseReversalEntity entity = ", templateEntity);
        List<ReversalTemplateCommand> templateCommands = templateEntity.getReversalTemplateCommandList();
        if (templateCommands == null) {
            Log.warn(true, LOG_TAG, "reviseReversalEntity templateCommands == null");
            return templateEntity;
        }

        for (ReversalTemplateCommand reversalTemplateCommand : templateCommands) {
            if (reversalTemplateCommand == null) {
                continue;
            }

            Log.info(true, LOG_TAG, "reviseReversalEntity service = ", reversalTemplateCommand.getServiceId(),
                " ,characteristic = ", reversalTemplateCommand.getCharacteristic());
            CharacteristicInfo characteristicInfo = TemplateUtils.getServiceCharacteristicInfo(deviceProfile,
                reversalTemplateCommand.getServiceId(), reversalTemplateCommand.getCharacteristic());
            if (characteristicInfo == null) {
                Log.warn(true, LOG_TAG, "reviseReversalEntity no match service = ",
                    reversalTemplateCommand.getServiceId(), " ,or characteristic = ",
                    reversalTemplateCommand.getCharacteristic());
                return null;
            }
        }

        Log.info(true, LOG_TAG, "after reviseReversalEntity entity = ", templateEntity);
        return templateEntity;
    }

    public static String updateNormalTextEntity(EnumInfo info, String normalTextEntityJson) {
        // Sets the value of a normal text JSON to the enum's label for the current locale, falling
        // back to the Chinese description when that label is empty, and returns the new JSON.
        // Empty input or JSON that parses to null returns null, which
        // updateTextDisplayItemEntityForEnum treats as failure.
        if (info == null || TextUtils.isEmpty(normalTextEntityJson)) {
            Log.warn(true, LOG_TAG, "updateNormalTextEntity downText == null ");
            return null;
        }

        NormalTextEntity normalTextEntity = JsonUtil.parseObject(normalTextEntityJson, NormalTextEntity.class);
        if (normalTextEntity == null) {
            Log.warn(true, LOG_TAG, "updateTextDisplayItemEntityForEnum downText normalTextEntity == null ");
            return null;
        }

        normalTextEntity.setValue(
            DeviceTemplateMgr.isChineseLocale() ? info.getChineseDesc() : info.getEnglishDesc());

        if (TextUtils.isEmpty(normalTextEntity.getValue())) {
            normalTextEntity.setValue(info.getChineseDesc());
        }

        return JsonUtil.toJsonString(normalTextEntity);
    }

    /**
     * 过滤处理其他类型模板
     *
     * @param templateEntity templateEntity
     * @param deviceProfile  deviceProfile
     * @return BaseTemplateEntity BaseTemplateEntity
     */
    public static BaseTemplateEntity reviseOtherTemplateEntity(BaseTemplateEntity templateEntity,
                                                               DeviceProfileConfig deviceProfile) {
        // Second-level dispatch for types that reviseTemplateEntity does not handle: "DELAY" is
        // kept unchanged, and unknown types are removed by returning null. uiType must be
        // non-null, because a switch on a null String throws NullPointerException;
        // reviseTemplateEntity checks for this before calling.
        if (templateEntity == null) {
            return null;
        }

        String uiType = templateEntity.getUiType();
        switch (uiType) {
            case "ENUM_FUNCTION":
                // A known uiType whose object is of another class skips revision and is kept as it
                // is; the "COLOUR" and "RECORD" cases follow the same rule.
                if (templateEntity instanceof EnumFunctionTemplateEntity) {
                    templateEntity = reviseEnumFunctionEntity(uiType, (EnumFunctionTemplateEntity) templateEntity,
                        deviceProfile);
                }

                break;
            case "DELAY":
                break;
            case "COLOUR":
                if (templateEntity instanceof ColorProgressTemplateEntity) {
                    templateEntity = reviseColorProgressTemplateEntity(uiType,
                        (ColorProgressTemplateEntity) templateEntity, deviceProfile);
                }

                break;
            case "RECORD":
                if (templateEntity instanceof RecordTemplateEntity) {
                    templateEntity = reviseRecordEntity(uiType, (RecordTemplateEntity) templateEntity, deviceProfile);
                }

                break;
            default:
                Log.info(true, LOG_TAG, "Filtering Unknown uiType: ", uiType);
                templateEntity = null;
                break;
        }

        return templateEntity;
    }

    public static BaseTemplateEntity reviseTemplateEntity(BaseTemplateEntity templateEntity,
                                                          DeviceProfileConfig deviceProfile) {
        // Entities with a null or empty uiType are removed. Each known type goes to its revise
        // method, "MULTIFUNCTION" is kept unchanged, and any other type falls through to
        // reviseOtherTemplateEntity.
        if (templateEntity == null || TextUtils.isEmpty(templateEntity.getUiType())) {
            return null;
        }

        Log.info(true, LOG_TAG, "uiType ", templateEntity.getUiType());
        String uiType = templateEntity.getUiType();
        switch (uiType) {
            case "COLOR_TEMPERATURE":
            // "COLOR_TEMPERATURE" shares the progress path, but reviseProgressEntity only rescales
            // when the type is "PROGRESS".
            case "PROGRESS":
                if (templateEntity instanceof ProgressTemplateEntity) {
                    templateEntity = reviseProgressEntity(uiType, (ProgressTemplateEntity) templateEntity,
                        deviceProfile);
                }

                break;
            case "ENUM":
            // All three enum types share one method. uiType sets the item cap in
            // reviseEnumTemplateFill and, for "ENUM_BUTTON", where the label text goes.
            case "ENUM_MODE":
            case "ENUM_BUTTON":
                if (templateEntity instanceof EnumTemplateEntity) {
                    templateEntity = reviseEnumTemplateEntity(uiType, (EnumTemplateEntity) templateEntity,
                        deviceProfile);
                }

                break;
            case "DISPLAY":
                if (templateEntity instanceof DisplayTemplateEntity) {
                    templateEntity = reviseDisplayEntity(uiType, (DisplayTemplateEntity) templateEntity,
                        deviceProfile);
                }

                break;
            case "REVERSAL":
                if (templateEntity instanceof ReversalTemplateEntity) {
                    templateEntity = reviseReversalEntity(uiType, (ReversalTemplateEntity) templateEntity,
                        deviceProfile);
                }

                break;
            case "INCREASE_DECREASE":
                if (templateEntity instanceof IncreaseDecreaseTemplateEntity) {
                    templateEntity = reviseInCreaseDecreaseEntity(uiType,
                        (IncreaseDecreaseTemplateEntity) templateEntity, deviceProfile);
                }

                break;
            case "MULTIFUNCTION":
                break;
            default:
                templateEntity = reviseOtherTemplateEntity(templateEntity, deviceProfile);
                break;
        }

        return templateEntity;
    }

    /**
     * 处理设备模板
     *
     * @param list          list
     * @param deviceProfile deviceProfile
     * @return List<BaseTemplateEntity> List<BaseTemplateEntity>
     */
    public static List<BaseTemplateEntity> updateDeviceTemplateEntityList(List<BaseTemplateEntity> list,
                                                                          DeviceProfileConfig deviceProfile) {
        // Returns a new list of revised entities in the original order; the entities themselves
        // are revised in place, while null entries and entities revised to null are left out. A
        // null or empty list or a null profile returns null, but a result with every entity
        // removed is an empty list.
        if (list == null || list.isEmpty() || deviceProfile == null) {
            Log.warn(true, LOG_TAG, "updateDeviceTemplateEntityList invalid input ");
            return null;
        }

        Log.info(true, LOG_TAG, "before update templateEntityList size ", list.size());
        ArrayList<BaseTemplateEntity> newTemplateEntityList = new ArrayList<>(1);
        for (BaseTemplateEntity entity : list) {
            if (entity == null) {
                continue;
            }

            BaseTemplateEntity reviseTemplateEntity = reviseTemplateEntity(entity, deviceProfile);
            if (reviseTemplateEntity != null) {
                newTemplateEntityList.add(reviseTemplateEntity);
            }
        }

        Log.info(true, LOG_TAG, "after update templateEntityList size ", newTemplateEntityList.size());
        return newTemplateEntityList;
    }

    /**
     * 根据枚举值信息替换图标以及文字信息
     *
     * @param uiType          uiType
     * @param info            info
     * @param displayItemJson displayItemJson
     * @param path            path
     * @return DisplayItemEntity DisplayItemEntity
     */
    public static DisplayItemEntity updateTextDisplayItemEntityForEnum(String uiType, EnumInfo info,
                                                                       String displayItemJson, String path) {
        // Parses a new item from the pattern JSON, then replaces its icon with the single-enum
        // image content and its label text according to subType. Null info, empty JSON or a failed
        // parse returns null. Unsupported subtypes keep their text and only get the new icon.
        DisplayItemEntity createTextDisplayItemEntity = JsonUtil.parseObject(displayItemJson, DisplayItemEntity.class);
        if (info == null || TextUtils.isEmpty(displayItemJson) || createTextDisplayItemEntity == null) {
            Log.warn(true, LOG_TAG, "updateTextDisplayItemEntityForEnum displayItem empty ");
            return null;
        }
        Log.info(true, LOG_TAG, "before updateTextDisplayItemEntityForEnum displayItemEntity = ",
            createTextDisplayItemEntity);

        int enumKey = info.getEnumValue();
        EnumInfoEntity enumInfoEntityNew = new EnumInfoEntity();
        enumInfoEntityNew.setValue(enumKey);

        String subType = createTextDisplayItemEntity.getSubType();
        // The icon is set before the subtype test, so every subtype, supported or not, gets it.
        // createEnumDynamicContentEntity returns null for an empty path, so the icon is set to
        // null in that case.
        createTextDisplayItemEntity.setIcon(createEnumDynamicContentEntity(info, path));

        // A "text" item needs an upper left string in its text display; without one, null is
        // returned and reviseEnumTemplateFill skips this enum.
        if (TextUtils.equals(subType, "text")) {
            TextDisplayEntity textDisplayEntity = createTextDisplayItemEntity.getTextDisplay();
            if (textDisplayEntity == null || TextUtils.isEmpty(textDisplayEntity.getUpLeft())) {
                Log.warn(true, LOG_TAG, "updateTextDisplayItemEntityForEnum getUpLeft empty ");
                return null;
            }
            String textJsonValue = updateNormalTextEntity(info, textDisplayEntity.getUpLeft());
            if (TextUtils.isEmpty(textJsonValue)) {
                Log.warn(true, LOG_TAG, "updateTextDisplayItemEntityForEnum updateNormalTextEntity empty ");
                return null;
            }

            textDisplayEntity.setUpLeft(textJsonValue);
        } else if (TextUtils.equals(subType, "iconTextVertical") || TextUtils.equals(subType,
            "iconTextHorizontal")) {
            // Vertical and horizontal icon text both read the label JSON from the icon text slot
            // and write it back there.
            String textJsonValue = updateNormalTextEntity(info, createTextDisplayItemEntity.getIconText());
            if (TextUtils.isEmpty(textJsonValue)) {
                Log.warn(true, LOG_TAG, "updateTextDisplayItemEntityForEnum updateNormalTextEntity empty ");
                return null;
            }

            createTextDisplayItemEntity.setIconText(textJsonValue);
        } else if (TextUtils.equals(subType, "textIconHorizontal")) {
            // For "textIconHorizontal" the label JSON is built from the down text. For
            // "ENUM_BUTTON" the result goes to the upper left text instead, leaving the down text
            // as it was in the pattern.
            String textJsonValue = updateNormalTextEntity(info, createTextDisplayItemEntity.getDownText());
            if (TextUtils.isEmpty(textJsonValue)) {
                Log.warn(true, LOG_TAG, "updateTextDisplayItemEntityForEnum updateNormalTextEntity empty ");
                return null;
            }

            if (TextUtils.equals(uiType, "ENUM_BUTTON")) {
                createTextDisplayItemEntity.setUpLeftText(textJsonValue);
            } else {
                createTextDisplayItemEntity.setDownText(textJsonValue);
            }
        } else {
            Log.info(true, LOG_TAG, "updateTextDisplayItemEntityForEnum not support subType = ", subType);
        }

        Log.info(true, LOG_TAG, "after updateTextDisplayItemEntityForEnum displayItemEntity = ",
            createTextDisplayItemEntity);

        enumInfoEntityNew.setDisplayItem(createTextDisplayItemEntity);

        return createTextDisplayItemEntity;
    }
}
