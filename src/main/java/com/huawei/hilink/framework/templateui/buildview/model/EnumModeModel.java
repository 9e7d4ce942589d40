/*
 * Specialises the enum model for a mode template: the main command is the one with the
 * ACTION_ENUM_MODE action, and the selected enum entry is shown through a single display model.
 * updateDisplayItemModel filters the entries with the inherited mode-string filter and rebuilds
 * the default display model. It then reads the device value for the model's service and
 * characteristic and passes the matching entry to applyEnumInfo2. When no entry matches,
 * applyEnumInfo2 takes the icons and the shown item from the default display model.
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

import java.util.List;

public class EnumModeModel extends EnumModel {
    public static final String TAG;

    /**
     * 展示项模型
     */
    public DisplayItemModel displayItemModel;

    static {
        TAG = "EnumModeModel";
    }

    /**
     * 构造方法
     */
    public EnumModeModel() {
    }

    public EnumModeModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        super(templateEntity, deviceEntity);
    }

    /**
     * Mirrors the private helper in EnumModel, which this subclass cannot reach: it applies the
     * template's height type when both the display model and the template entity exist.
     */
    private DisplayItemModel createDisplayItemModel(DisplayItemEntity displayItemEntity,
        HiLinkDeviceEntity deviceEntity) {
        DisplayItemModel displayItemModel = TemplateUtils.getDisplayItemModel(displayItemEntity, deviceEntity);
        if (displayItemModel != null) {
            if (mEnumTemplateEntity != null) {
                displayItemModel.setHeightType(mEnumTemplateEntity.getHeightType());
            }
        }
        return displayItemModel;
    }

    @Override
    public void initTemplateCommands(HiLinkDeviceEntity deviceEntity) {
        // mEnumTemplateEntity must be set before this runs, because it is read with no null check;
        // a null or empty command list logs a warning and keeps the earlier command state.
        List<EnumTemplateCommand> enumTemplateCommandList = mEnumTemplateEntity.getEnumTemplateCommandList();
        if (enumTemplateCommandList == null || enumTemplateCommandList.isEmpty()) {
            Log.warn(true, TAG, "enumTemplateCommandList == null");
            return;
        }

        mNormalTemplateCommands = TemplateUtils.getNormalTemplateCommandList(enumTemplateCommandList);

        BaseTemplateCommand baseTemplateCommand = TemplateUtils.getMainTemplateCommand(
            enumTemplateCommandList, "ACTION_ENUM_MODE");
        // Without an EnumTemplateCommand for ACTION_ENUM_MODE, the mode set, offset, main command
        // and ids keep their earlier values; unlike EnumModel, no left or right display model is
        // built here.
        if (!(baseTemplateCommand instanceof EnumTemplateCommand)) {
            return;
        }

        modeSet = mEnumTemplateEntity.getModeSet();
        modeSetOffset = mEnumTemplateEntity.getModeSetOffset();
        mEnumTemplateCommand = (EnumTemplateCommand) baseTemplateCommand;

        setServiceId(mEnumTemplateCommand.getServiceId());
        setCharacteristic(mEnumTemplateCommand.getCharacteristic());
    }

    /**
     * 获取显示项模型
     *
     * @return 展示模型项 {@link DisplayItemModel}
     */
    public DisplayItemModel getDisplayItemModel() {
        return displayItemModel;
    }

    @Override
    public boolean isLegalTemplateEntity(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        return (templateEntity instanceof EnumTemplateEntity) && (deviceEntity != null);
    }

    public final void applyEnumInfo2(EnumInfoEntity enumInfoEntity, HiLinkDeviceEntity deviceEntity) {
        // A null device makes this a no-op, including the default fallback.
        if (deviceEntity == null) {
            return;
        }

        // With no matching entry, only the icon fields and the shown item come from the default
        // display model, while lock, disable and value fields stay as they were; with no default
        // model, nothing changes.
        if (enumInfoEntity == null) {
            DisplayItemModel defaultModel = getDefaultDisplayModel();
            if (defaultModel != null) {
                setIcon(defaultModel.getIcon());
                setDefaultIcon(defaultModel.getDefaultIcon());
                setDisableIcon(defaultModel.getDisableIcon());
                setIconText(defaultModel.getIconText());
                setIconTextColor(defaultModel.getIconTextColor());
                setDisplayItemModel(defaultModel);
            }

            return;
        }

        setLockList(enumInfoEntity.getLockList());
        setDisable(enumInfoEntity.getDisable());
        setValue(enumInfoEntity.getValue());
        setValueString(enumInfoEntity.getValueString());

        // The icon fields are copied only when the entry's display item resolves, but
        // displayItemModel is set to the result even when it is null.
        DisplayItemModel model = createDisplayItemModel(enumInfoEntity.getDisplayItem(), deviceEntity);

        if (model != null) {
            setIcon(model.getIcon());
            setDefaultIcon(model.getDefaultIcon());
            setDisableIcon(model.getDisableIcon());
            setIconText(model.getIconText());
            setIconTextColor(model.getIconTextColor());
        }

        setDisplayItemModel(model);
    }

    /**
     * 设置显示项的Model
     *
     * @param displayItemModel 显示项目Model {@link DisplayItemModel}
     */
    public void setDisplayItemModel(DisplayItemModel displayItemModel) {
        this.displayItemModel = displayItemModel;
    }

    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity deviceEntity) {
        // This call also narrows the main command's entries to those the mode string allows and
        // sets the UI list; an empty result stops the update and keeps the previous display state.
        List<EnumInfoEntity> enumInfoEntityList = filterEnumInfoList(deviceEntity);

        if (enumInfoEntityList == null || enumInfoEntityList.isEmpty()) {
            return;
        }

        // DefaultDisplayEntity对应的Model
        DisplayItemEntity defaultDisplayItemEntity = mEnumTemplateCommand.getDefaultDisplayEntity();
        if (defaultDisplayItemEntity != null) {
            Log.warn(true, TAG, "DeviceTypeParsesEngine defaultDisplayEntity = ", defaultDisplayItemEntity);
            DisplayItemModel defaultModel = createDisplayItemModel(defaultDisplayItemEntity, deviceEntity);
            Log.warn(true, TAG, "DeviceTypeParsesEngine defaultModel = ", defaultModel);
            setDefaultDisplayModel(defaultModel);
        }

        // The device value picks the entry and is stored as the model's value only after that
        // entry has been applied.
        String value = TemplateUtils.getValueBySidAndCharacteristicAndEntity(getServiceId(),
            getCharacteristic(), deviceEntity);
        EnumInfoEntity enumInfoEntity = TemplateUtils.getEnumInfoEntityByValue(enumInfoEntityList, value);
        applyEnumInfo2(enumInfoEntity, deviceEntity);
        setValueOfModel(value);
    }
}
