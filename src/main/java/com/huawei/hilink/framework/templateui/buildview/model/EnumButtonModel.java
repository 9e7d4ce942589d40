/*
 * Builds the state of an enum button template from an EnumTemplateEntity and the device entity.
 * initTemplateModel stores the entity and its gravity, then initTemplateCommands picks the
 * "ACTION_ENUM_BUTTON" main command, builds the left and right display items, and copies the
 * service id and characteristic. updateDisplayItemModel builds one ui-list slot per enum entry and
 * reads the device value for that service id and characteristic. If an enum entry matches the
 * value, its lock list, disable flag, value, value string and icon fields are copied; if none
 * matches, they are reset. updateTemplateModel repeats this on later device updates.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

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
import java.util.List;

/**
 * 对应模板 enum_button
 *
 */
public class EnumButtonModel extends BaseModel {
    public static final String TAG = EnumButtonModel.class.getSimpleName();

    /**
     * Main command. While it is null, updateDisplayItemModel returns at once and changes nothing.
     */
    public EnumTemplateCommand mEnumTemplateCommand;

    public EnumTemplateEntity mEnumTemplateEntity;
    /**
     * 普通的BaseTemplateCommand列表
     */
    public List<BaseTemplateCommand> mNormalTemplateCommands;
    /**
     * 当前的值对应的Icon
     */
    public String mIcon;

    /**
     * 当前的值对应的IconText
     */
    public String mIconText;

    /**
     * 当前的值对应的IconTextColor
     */
    public String mIconTextColor;

    /**
     * 当前的值对应的DefaultIcon
     */
    public String mDefaultIcon;

    /**
     * 当前的值对应的DisableIcon
     */
    public String mDisableIcon;

    /**
     * 默认的显示
     */
    public DisplayItemModel mDefaultDisplayModel;

    /**
     * 对应 "ui_list"
     */
    public List<DisplayItemModel> mUiList;

    /**
     * Built once in initTemplateCommands straight through TemplateUtils, so unlike the ui-list
     * items they do not get the template's height type.
     */
    public DisplayItemModel mLeftDisplayModel;

    public DisplayItemModel mRightDisplayModel;

    /**
     * Raw device value for the model's service id and characteristic. It is refreshed each time
     * updateDisplayItemModel gets past its guards, even when no enum entry matches.
     */
    public String mValueOfModel;

    /**
     * Leaves every field null. initTemplateModel must run before updateDisplayItemModel can
     * produce any state.
     */
    public EnumButtonModel() {
    }

    public EnumButtonModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity hilinkDeviceEntity) {
        super(templateEntity, hilinkDeviceEntity);
    }

    public EnumTemplateCommand getEnumTemplateCommand() {
        return mEnumTemplateCommand;
    }

    public void setEnumTemplateCommand(EnumTemplateCommand enumTemplateCommand) {
        mEnumTemplateCommand = enumTemplateCommand;
    }

    public List<BaseTemplateCommand> getNormalTemplateCommands() {
        return mNormalTemplateCommands;
    }

    public void setNormalTemplateCommands(List<BaseTemplateCommand> normalTemplateCommands) {
        mNormalTemplateCommands = normalTemplateCommands;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public String getIconText() {
        return mIconText;
    }

    public void setIconText(String iconText) {
        mIconText = iconText;
    }

    public String getIconTextColor() {
        return mIconTextColor;
    }

    public void setIconTextColor(String iconTextColor) {
        mIconTextColor = iconTextColor;
    }

    public EnumTemplateEntity getEnumTemplateEntity() {
        return mEnumTemplateEntity;
    }

    public void setEnumTemplateEntity(EnumTemplateEntity enumTemplateEntity) {
        mEnumTemplateEntity = enumTemplateEntity;
    }

    public DisplayItemModel getDefaultDisplayModel() {
        return mDefaultDisplayModel;
    }

    public void setDefaultDisplayModel(DisplayItemModel defaultDisplayModel) {
        mDefaultDisplayModel = defaultDisplayModel;
    }

    public String getDefaultIcon() {
        return mDefaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        mDefaultIcon = defaultIcon;
    }

    public String getDisableIcon() {
        return mDisableIcon;
    }

    public void setDisableIcon(String disableIcon) {
        mDisableIcon = disableIcon;
    }

    public List<DisplayItemModel> getUiList() {
        return mUiList;
    }

    public void setUiList(List<DisplayItemModel> uiList) {
        mUiList = uiList;
    }

    public DisplayItemModel getLeftDisplayModel() {
        return mLeftDisplayModel;
    }

    public void setLeftDisplayModel(DisplayItemModel leftDisplayModel) {
        mLeftDisplayModel = leftDisplayModel;
    }

    public DisplayItemModel getRightDisplayModel() {
        return mRightDisplayModel;
    }

    public void setRightDisplayModel(DisplayItemModel rightDisplayModel) {
        mRightDisplayModel = rightDisplayModel;
    }

    public String getValueOfModel() {
        return mValueOfModel;
    }

    public void setValueOfModel(String valueOfModel) {
        this.mValueOfModel = valueOfModel;
    }

    @Override
    public boolean isLegalTemplateEntity(BaseTemplateEntity templateEntity, HiLinkDeviceEntity hilinkDeviceEntity) {
        // Accepts only an enum template entity together with a non-null device entity.
        return templateEntity instanceof EnumTemplateEntity && hilinkDeviceEntity != null;
    }

    @Override
    public void initTemplateModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity hilinkDeviceEntity) {
        if (!(templateEntity instanceof EnumTemplateEntity)) {
            return;
        }
        mEnumTemplateEntity = (EnumTemplateEntity) templateEntity;
        // Gravity is taken from the entity here, once, before the commands are read.
        setGravity(mEnumTemplateEntity.getGravity());
        // Order: the commands must be resolved first, because updateDisplayItemModel needs the
        // main command, service id and characteristic they set.
        initTemplateCommands(hilinkDeviceEntity);
        updateDisplayItemModel(hilinkDeviceEntity);
    }

    @Override
    public void initTemplateCommands(HiLinkDeviceEntity hilinkDeviceEntity) {
        // Precondition: mEnumTemplateEntity is set, which initTemplateModel ensures before calling
        // this.
        List<EnumTemplateCommand> enumTemplateCommandList = mEnumTemplateEntity.getEnumTemplateCommandList();
        if (enumTemplateCommandList == null || enumTemplateCommandList.isEmpty()) {
            Log.warn(true, TAG, "enumTemplateCommandList is null");
            return;
        }
        // The normal commands are kept even when no enum main command is found below.
        mNormalTemplateCommands = TemplateUtils.getNormalTemplateCommandList(enumTemplateCommandList);
        BaseTemplateCommand mainTemplateCommand =
            TemplateUtils.getMainTemplateCommand(enumTemplateCommandList, "ACTION_ENUM_BUTTON");
        // A null or non-enum main command ends here, so the left and right items, service id and
        // characteristic stay unset.
        if (!(mainTemplateCommand instanceof EnumTemplateCommand)) {
            return;
        }
        // Both side items are built before the main command is stored. A missing display item spec
        // may yield null here.
        mLeftDisplayModel = TemplateUtils.getDisplayItemModel(mEnumTemplateEntity.getDisplayItemLeft(), hilinkDeviceEntity);
        mRightDisplayModel = TemplateUtils.getDisplayItemModel(mEnumTemplateEntity.getDisplayItemRight(), hilinkDeviceEntity);
        mEnumTemplateCommand = (EnumTemplateCommand) mainTemplateCommand;
        setServiceId(mEnumTemplateCommand.getServiceId());
        setCharacteristic(mEnumTemplateCommand.getCharacteristic());
    }

    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity hilinkDeviceEntity) {
        // 刷新状态，更新模板数据
        if (mEnumTemplateCommand == null || hilinkDeviceEntity == null) {
            return;
        }
        List<EnumInfoEntity> enumInfoEntityList = mEnumTemplateCommand.getEnumInfoEntityList();
        if (enumInfoEntityList == null || enumInfoEntityList.isEmpty()) {
            return;
        }
        // Unlike DisplayModel, a null display model is still added. mUiList therefore has one slot
        // per enum entry, in the same order, and a slot may be null.
        ArrayList<DisplayItemModel> displayItemModels = new ArrayList<DisplayItemModel>(enumInfoEntityList.size());
        for (EnumInfoEntity enumInfoEntity : enumInfoEntityList) {
            if (enumInfoEntity == null) {
                displayItemModels.add(null);
                continue;
            }
            DisplayItemModel uiListModel = createDisplayItemModel(enumInfoEntity.getDisplayItem(), hilinkDeviceEntity);
            displayItemModels.add(uiListModel);
        }
        setUiList(displayItemModels);
        // Uses the service id and characteristic copied from the main command in
        // initTemplateCommands.
        String valueBySidAndCharacteristicAndEntity = TemplateUtils.getValueBySidAndCharacteristicAndEntity(getServiceId(), getCharacteristic(), hilinkDeviceEntity);
        mValueOfModel = valueBySidAndCharacteristicAndEntity;
        // 寻找 enumInfoEntity 具体对象
        EnumInfoEntity enumInfoEntity =
            TemplateUtils.getEnumInfoEntityByValue(enumInfoEntityList, valueBySidAndCharacteristicAndEntity);
        // When no entry matches the device value, the value is set to -1 and the value string,
        // lock list, disable flag and icons are cleared.
        if (enumInfoEntity == null) {
            resetState(); // 初始化状态
            return;
        }
        applyEnumInfo(enumInfoEntity, hilinkDeviceEntity);
    }

    private void applyEnumInfo(EnumInfoEntity enumInfoEntity, HiLinkDeviceEntity hilinkDeviceEntity) {
        // Lock list and disable flag come from the matched enum entry, so each enum value can lock
        // or disable the button separately.
        setLockList(enumInfoEntity.getLockList());
        setDisable(enumInfoEntity.getDisable());
        // 更新icon
        setValue(enumInfoEntity.getValue());
        setValueString(enumInfoEntity.getValueString());
        // A separate display item is built for the matched entry. Only its icon fields are copied;
        // the item itself is not stored.
        DisplayItemModel displayItemModel = createDisplayItemModel(enumInfoEntity.getDisplayItem(),
            hilinkDeviceEntity);
        if (displayItemModel != null) {
            setIcon(displayItemModel.getIcon());
            setDefaultIcon(displayItemModel.getDefaultIcon());
            setDisableIcon(displayItemModel.getDisableIcon());
            setIconText(displayItemModel.getIconText());
            setIconTextColor(displayItemModel.getIconTextColor());
        } else {
            // With no display item, only the icons are cleared. The lock list, disable flag, value
            // and value string set above are kept.
            resetIcons();
        }
    }

    private DisplayItemModel createDisplayItemModel(DisplayItemEntity displayItemEntity,
        HiLinkDeviceEntity hilinkDeviceEntity) {
        DisplayItemModel itemModel = TemplateUtils.getDisplayItemModel(displayItemEntity, hilinkDeviceEntity);
        // The height type is copied only when a template entity is stored; otherwise the item
        // keeps whatever TemplateUtils gave it.
        if (itemModel != null && mEnumTemplateEntity != null) {
            itemModel.setHeightType(mEnumTemplateEntity.getHeightType());
        }
        return itemModel;
    }

    /**
     * Fallback state for an unmatched device value: value -1, empty value string, null lock list
     * and disable flag, empty icons.
     */
    private void resetState() {
        setLockList(null);
        setDisable(null);
        setValue(-1);
        setValueString("");
        resetIcons();
    }

    private void resetIcons() {
        setIcon("");
        setIconText("");
        setIconTextColor("");
        setDefaultIcon("");
        setDisableIcon("");
    }

    @Override
    public void updateTemplateModel(HiLinkDeviceEntity hilinkDeviceEntity) {
        // Order: the base update runs first, then the disable state, and then the ui list and
        // current enum state are rebuilt.
        super.updateTemplateModel(hilinkDeviceEntity);
        updateDisableState(hilinkDeviceEntity);
        updateDisplayItemModel(hilinkDeviceEntity);
    }

    @Override
    public String toString() {
        // Labelled "EnumModel". The device value, side items and template fields are not included.
        return "EnumModel{" + "mIcon='" + mIcon + '\'' + ", mIconText='" + mIconText + '\'' + ", mIconTextColor='" + mIconTextColor + '\'' + ", mDefaultIcon='" + mDefaultIcon + '\'' + ", mDisableIcon='" + mDisableIcon + '\'' + ", mDefaultDisplayModel='" + mDefaultDisplayModel + '\'' + ", mUiList='" + mUiList + '\'' + '}';
    }
}
