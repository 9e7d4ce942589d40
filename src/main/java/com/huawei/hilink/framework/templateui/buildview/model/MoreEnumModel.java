/*
 * Builds the model for a multi-item enum control whose items can each link to the values of
 * another enum command. initTemplateCommands takes the ACTION_MORE_ENUM command as the main
 * command and binds the model to its service id and characteristic. It also indexes every
 * action-less enum command into three maps keyed by service id plus characteristic.
 * updateDisplayItemModel reads the device's current value and walks the main command's enum items,
 * building one GroupEnumData per item and recording which item or linked sub-value is selected. It
 * then copies that selection's state with applyEnumInfo, or clears the state with resetState when
 * nothing matches. The sub maps must be built before updateDisplayItemModel runs, because
 * addGroupEnumData reads them without null checks.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumInfoEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreEnumModel extends EnumModel {
    /**
     * 日志标签
     */
    public static final String TAG = MoreEnumModel.class.getSimpleName();

    /**
     * 子模块数据
     */
    public Map<String, EnumTemplateCommand> mSubEnumTemplateCommandMap;
    /**
     * Uses the same outer keys as mSubEnumTemplateCommandMap, then the enum value string, and
     * gives the display model for each value of a sub command.
     */
    public Map<String, Map<String, DisplayItemModel>> mSubDisplayItemModelMap;
    /**
     * Uses the same keys and gives the enum item itself. buildSubMaps fills both maps for the same
     * keys, so any key present in one map is present in the other.
     */
    public Map<String, Map<String, EnumInfoEntity>> mSubEnumInfoEntityMap;

    /**
     * 底部显示文字
     */
    public String mDownText;

    /**
     * 底部显示文字颜色值
     */
    public String mDownTextColor;

    /**
     * 选中的值
     */
    public EnumInfoEntity mSelectEnumInfoEntity;

    /**
     * 选中的item显示
     */
    public DisplayItemModel mSelectDisplayItemModel;
    /**
     * Rebuilt on every updateDisplayItemModel call, with one entry per non-null enum item of the
     * main command, in list order.
     */
    public List<GroupEnumData> mGroupUiList;

    public MoreEnumModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity templateDeviceEntity) {
        super(templateEntity, templateDeviceEntity);
    }

    public MoreEnumModel() {
    }

    @Override
    public void initTemplateCommands(HiLinkDeviceEntity hiLinkDeviceEntity) {
        List<EnumTemplateCommand> enumList = mEnumTemplateEntity.getEnumTemplateCommandList();
        // An empty or missing list leaves the sub maps, the main command and the binding unset.
        if (enumList == null || enumList.isEmpty()) {
            Log.warn(true, TAG, "enumList == null");
            return;
        }
        // Normal commands are stored before the main command is looked up, so they are kept even
        // when no ACTION_MORE_ENUM command is found.
        setNormalTemplateCommands(TemplateUtils.getNormalTemplateCommandList(enumList));
        BaseTemplateCommand baseTemplateCommand = TemplateUtils.getMainTemplateCommand(enumList,
                "ACTION_MORE_ENUM");
        // This also covers a null result. The side display items and sub maps are then not built.
        if (!(baseTemplateCommand instanceof EnumTemplateCommand)) {
            return;
        }
        setLeftDisplayModel(TemplateUtils.getDisplayItemModel(mEnumTemplateEntity.getDisplayItemLeft(),
                hiLinkDeviceEntity));
        setRightDisplayModel(TemplateUtils.getDisplayItemModel(mEnumTemplateEntity.getDisplayItemRight(),
                hiLinkDeviceEntity));
        mEnumTemplateCommand = (EnumTemplateCommand) baseTemplateCommand;
        buildSubMaps(enumList, hiLinkDeviceEntity);
        // This binding is what updateDisplayItemModel reads the current value by, and what
        // addGroupEnumData compares each item's contain id and characteristic against.
        setServiceId(mEnumTemplateCommand.getServiceId());
        setCharacteristic(mEnumTemplateCommand.getCharacteristic());
    }

    @Override
    public void initTemplateModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        super.initTemplateModel(templateEntity, deviceEntity);
    }

    @Override
    public boolean isLegalTemplateEntity(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        return (templateEntity instanceof EnumTemplateEntity) && (deviceEntity != null);
    }

    /**
     * 构建分组枚举数据，并记录当前选中的枚举项
     *
     * @param selectedValue  当前选中值
     * @param enumInfoEntity entityInfo
     * @param displayItem    model
     */
    public final void addGroupEnumData(String selectedValue, EnumInfoEntity enumInfoEntity,
                                       DisplayItemModel displayItem) {
        GroupEnumData groupData = new GroupEnumData();
        groupData.displayItemModel = displayItem;
        groupData.enumInfoEntity = enumInfoEntity;
        // Key rule: a non-empty valueString wins. Otherwise the int value is used, so value 2 with
        // valueString "" gives "2". putEnumMaps uses the same rule, so the keys line up.
        groupData.value = TextUtils.isEmpty(enumInfoEntity.getValueString()) ? String.valueOf(enumInfoEntity.getValue())
                : enumInfoEntity.getValueString();
        // For example, contain sid "s2" and characteristic "c2" give "s2c2". That is the key
        // buildSubMaps gives a sub command with service id "s2" and characteristic "c2".
        groupData.containId = enumInfoEntity.getContainSid() + enumInfoEntity.getContainCharacteristic();
        // Decides how selection works. When the item links to this model's own binding, the
        // selected value is matched against its contained values; otherwise it is matched against
        // the item's own value.
        boolean isContainSidAndCharacteristic = TextUtils.equals(enumInfoEntity.getContainSid(), getServiceId())
                && TextUtils.equals(enumInfoEntity.getContainCharacteristic(), getCharacteristic());
        // Later matches replace earlier ones during a walk, so the last matching item becomes the
        // selection.
        if (!isContainSidAndCharacteristic && TextUtils.equals(selectedValue, groupData.value)) {
            mSelectEnumInfoEntity = enumInfoEntity;
            mSelectDisplayItemModel = displayItem;
        }
        // Falls back to getContainValue only when the string list is null or empty.
        List<String> containValueList = enumInfoEntity.getContainValueString();
        if (containValueList == null || containValueList.isEmpty()) {
            containValueList = enumInfoEntity.getContainValue();
        }
        if (containValueList != null && !containValueList.isEmpty()) {
            for (String containValue : containValueList) {
                // Skips values when no sub command exists for this contain id. In that case the
                // group's containMap stays empty.
                if (mSubDisplayItemModelMap.get(groupData.getContainId()) == null) {
                    continue;
                }
                // The selection is taken from the sub maps. If the sub command has no entry for
                // the value, the selected entity becomes null, and updateDisplayItemModel then
                // resets the state.
                if (isContainSidAndCharacteristic && TextUtils.equals(selectedValue, containValue)) {
                    mSelectEnumInfoEntity
                            = mSubEnumInfoEntityMap.get(groupData.getContainId()).get(containValue);
                    mSelectDisplayItemModel
                            = mSubDisplayItemModelMap.get(groupData.getContainId()).get(containValue);
                }
                // containMap can hold null for a contained value that the sub command does not
                // define.
                groupData.containMap.put(containValue, mSubDisplayItemModelMap.get(groupData.getContainId())
                        .get(containValue));
            }
        }
        // Each group is added whether or not it was selected.
        mGroupUiList.add(groupData);
    }

    /**
     * 遍历命令的枚举项并回调
     *
     * @param enumTemplateCommand 实体
     * @param hiLinkDeviceEntity  设备
     * @param enumInfoConsumer    回调
     */
    public final void forEachEnumInfo(EnumTemplateCommand enumTemplateCommand, HiLinkDeviceEntity hiLinkDeviceEntity,
                                      GroupCallback enumInfoConsumer) {
        List<EnumInfoEntity> enumInfoEntityList = enumTemplateCommand.getEnumInfoEntityList();
        if (enumInfoEntityList == null || enumInfoEntityList.isEmpty()) {
            return;
        }
        // Null items are skipped. The callback still runs when the built display model is null.
        for (EnumInfoEntity enumInfoEntity : enumInfoEntityList) {
            if (enumInfoEntity == null) {
                continue;
            }
            DisplayItemEntity displayItemEntity = enumInfoEntity.getDisplayItem();
            DisplayItemModel displayItemModel = createDisplayItemModel(displayItemEntity, hiLinkDeviceEntity);
            enumInfoConsumer.onUpdate(enumInfoEntity, displayItemModel);
        }
    }

    /**
     * 图片和文字组合
     *
     * @param displayItemEntity  实体
     * @param hiLinkDeviceEntity 设备
     * @return 模型
     */
    private DisplayItemModel createDisplayItemModel(DisplayItemEntity displayItemEntity,
                                                    HiLinkDeviceEntity hiLinkDeviceEntity) {
        DisplayItemModel displayItemModel
                = TemplateUtils.getDisplayItemModel(displayItemEntity, hiLinkDeviceEntity);
        // Every item shares the template entity's height type.
        if (displayItemModel != null && mEnumTemplateEntity != null) {
            displayItemModel.setHeightType(mEnumTemplateEntity.getHeightType());
        }
        return displayItemModel;
    }

    /**
     * 模块关联数据维护
     *
     * @param templateCommandList 枚举命令列表
     * @param hiLinkDeviceEntity  设备
     */
    public final void buildSubMaps(List<EnumTemplateCommand> templateCommandList,
                                   HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Each call starts from fresh maps and discards earlier contents.
        mSubEnumTemplateCommandMap = new HashMap<>();
        mSubDisplayItemModelMap = new HashMap<>();
        mSubEnumInfoEntityMap = new HashMap<>();
        for (EnumTemplateCommand enumCommand : templateCommandList) {
            // Skips null commands and any command with a non-empty action, so only action-less
            // commands become sub commands.
            if (enumCommand == null || !TextUtils.isEmpty(enumCommand.getCommandAction())) {
                continue;
            }
            // If two commands share a key, the later one replaces the earlier one in all three
            // maps.
            String commandKey = enumCommand.getServiceId() + enumCommand.getCharacteristic();
            mSubEnumTemplateCommandMap.put(commandKey, enumCommand);
            Map<String, DisplayItemModel> subModelMap = new HashMap<>();
            Map<String, EnumInfoEntity> subEntityMap = new HashMap<>();
            forEachEnumInfo(enumCommand, hiLinkDeviceEntity, (enumInfoEntity, displayItemModel) -> {
                putEnumMaps(subModelMap, subEntityMap, enumInfoEntity, displayItemModel);
            });
            mSubDisplayItemModelMap.put(commandKey, subModelMap);
            mSubEnumInfoEntityMap.put(commandKey, subEntityMap);
        }
    }

    public static void putEnumMaps(Map<String, DisplayItemModel> subModelMap, Map<String, EnumInfoEntity> subEntityMap,
                                   EnumInfoEntity enumInfoEntity, DisplayItemModel displayItemModel) {
        // When two items produce the same key, the later item replaces the earlier one.
        subModelMap.put(TextUtils.isEmpty(enumInfoEntity.getValueString()) ? String.valueOf(enumInfoEntity.getValue())
                : enumInfoEntity.getValueString(), displayItemModel);
        subEntityMap.put(TextUtils.isEmpty(enumInfoEntity.getValueString()) ? String.valueOf(enumInfoEntity.getValue())
                : enumInfoEntity.getValueString(), enumInfoEntity);
    }

    public final void resetState() {
        setLockList(null);
        setDisable(null);
        // A value of -1 and empty strings mark the state where nothing is selected.
        setValue(-1);
        setValueString("");
        resetIcons();
    }

    public final void resetIcons() {
        setIcon("");
        setDefaultIcon("");
        setDisableIcon("");
        setIconText("");
        setIconTextColor("");
        mDownText = "";
        mDownTextColor = "";
    }

    public String getDownText() {
        return mDownText;
    }

    public String getDownTextColor() {
        return mDownTextColor;
    }

    public List<GroupEnumData> getGroupUiList() {
        return mGroupUiList;
    }

    @Override
    public DisplayItemModel getSelectDisplayItemModel() {
        return mSelectDisplayItemModel;
    }

    public EnumInfoEntity getSelectEnumInfoEntity() {
        return mSelectEnumInfoEntity;
    }

    public Map<String, Map<String, DisplayItemModel>> getSubDisplayItemModelMap() {
        return mSubDisplayItemModelMap;
    }

    public Map<String, Map<String, EnumInfoEntity>> getSubEnumInfoEntityMap() {
        return mSubEnumInfoEntityMap;
    }

    public Map<String, EnumTemplateCommand> getSubEnumTemplateCommandMap() {
        return mSubEnumTemplateCommandMap;
    }

    public void setDownText(String downText) {
        mDownText = downText;
    }

    public void setDownTextColor(String downTextColor) {
        mDownTextColor = downTextColor;
    }

    public void setGroupUiList(List<GroupEnumData> groupUiList) {
        mGroupUiList = groupUiList;
    }

    public void setSelectDisplayItemModel(DisplayItemModel selectDisplayItemModel) {
        mSelectDisplayItemModel = selectDisplayItemModel;
    }

    public void setSelectEnumInfoEntity(EnumInfoEntity selectEnumInfoEntity) {
        mSelectEnumInfoEntity = selectEnumInfoEntity;
    }

    public void setSubDisplayItemModelMap(Map<String, Map<String, DisplayItemModel>> subDisplayItemModelMap) {
        mSubDisplayItemModelMap = subDisplayItemModelMap;
    }

    public void setSubEnumInfoEntityMap(Map<String, Map<String, EnumInfoEntity>> subEnumInfoEntityMap) {
        mSubEnumInfoEntityMap = subEnumInfoEntityMap;
    }

    public void setSubEnumTemplateCommandMap(Map<String, EnumTemplateCommand> subEnumTemplateCommandMap) {
        mSubEnumTemplateCommandMap = subEnumTemplateCommandMap;
    }


    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity deviceEntity) {
        if (mEnumTemplateCommand == null || deviceEntity == null) {
            return;
        }
        // The list and selection are cleared before the walk, so a selection from a previous
        // update cannot survive.
        mGroupUiList = new ArrayList<>();
        mSelectEnumInfoEntity = null;
        mSelectDisplayItemModel = null;
        String contentValue = TemplateUtils.getValueBySidAndCharacteristicAndEntity(getServiceId(),
                getCharacteristic(), deviceEntity);
        forEachEnumInfo(mEnumTemplateCommand, deviceEntity, (enumInfoEntity, displayItemModel) -> {
            addGroupEnumData(contentValue, enumInfoEntity, displayItemModel);
        });
        // No item or contained value matched the device value.
        if (mSelectEnumInfoEntity == null) {
            resetState();
            return;
        }
        applyEnumInfo(mSelectEnumInfoEntity, mSelectDisplayItemModel);
    }

    public final void applyEnumInfo(EnumInfoEntity selectEnumInfoEntity, DisplayItemModel selectDisplayItemModel) {
        // Copies lock list, disable flag and both value forms from the selected item. The icons
        // and texts follow from its display model.
        setLockList(selectEnumInfoEntity.getLockList());
        setDisable(selectEnumInfoEntity.getDisable());
        setValue(selectEnumInfoEntity.getValue());
        setValueString(selectEnumInfoEntity.getValueString());
        // A null display model clears all icons and texts rather than keeping the previous ones.
        if (selectDisplayItemModel != null) {
            setIcon(selectDisplayItemModel.getIcon());
            setDefaultIcon(selectDisplayItemModel.getDefaultIcon());
            setDisableIcon(selectDisplayItemModel.getDisableIcon());
            setIconText(selectDisplayItemModel.getIconText());
            setIconTextColor(selectDisplayItemModel.getIconTextColor());
            mDownText = selectDisplayItemModel.getDownText();
            mDownTextColor = selectDisplayItemModel.getDownTextColor();
        } else {
            resetIcons();
        }
    }

    /**
     * more枚举条目
     */
    public static class GroupEnumData {
        /**
         * enumInfoEntity
         */
        public EnumInfoEntity enumInfoEntity;
        /**
         * Concatenation of contain sid and contain characteristic, used as the key into the sub
         * maps.
         */
        public String containId;
        /**
         * Normalized key of the item, using the same rule as putEnumMaps.
         */
        public String value;
        public DisplayItemModel displayItemModel;
        /**
         * Maps each contained value to the sub command's display model for it. Each instance
         * starts with its own empty map.
         */
        public Map<String, DisplayItemModel> containMap = new HashMap<>();

        public EnumInfoEntity getEnumInfoEntity() {
            return enumInfoEntity;
        }

        public void setContainMap(Map<String, DisplayItemModel> containMap) {
            this.containMap = containMap;
        }

        public String getContainId() {
            return containId;
        }

        public Map<String, DisplayItemModel> getContainMap() {
            return containMap;
        }

        public DisplayItemModel getDisplayItemModel() {
            return displayItemModel;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Receives each non-null enum item with its display model, which may be null. buildSubMaps and
     * updateDisplayItemModel pass lambdas for it.
     */
    public interface GroupCallback {
        /**
         * enumInfo
         *
         * @param enumInfoEntity   实体
         * @param displayItemModel display
         */
        void onUpdate(EnumInfoEntity enumInfoEntity, DisplayItemModel displayItemModel);
    }
}
