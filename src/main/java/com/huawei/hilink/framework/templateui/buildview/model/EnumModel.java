/*
 * Builds the view model for an enumeration control from a template entity and the device's current
 * state. initTemplateModel stores the EnumTemplateEntity, then initTemplateCommands picks the main
 * ACTION_ENUM command and records its service id, characteristic, the left and right display items
 * and the mode-set path and offset. updateDisplayItemModel then narrows the command's enum options
 * using a mode string read from the device, and applies the option that matches the device's
 * current value. updateTemplateModel repeats both steps after the parent update, so later calls
 * work from the filtered list written back onto the command.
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
import java.util.Collections;
import java.util.List;

public class EnumModel extends EnumButtonModel {
    /**
     * Log tag for this class, assigned in the static block below.
     */
    public static final String TAG;

    /**
     * 模式设置项
     */
    public String modeSet;

    /**
     * 模式偏移
     */
    public int modeSetOffset;

    /**
     * 展示项模型
     */
    public DisplayItemModel selectDisplayItemModel;

    static {
        TAG = "EnumModel";
    }

    /**
     * 构造方法
     */
    public EnumModel() {
    }

    public EnumModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        super(templateEntity, deviceEntity);
    }

    /**
     * Used when the device's current value matches no offered option: value becomes -1, the value
     * string and every icon field become empty, and the lock list and disable state become null.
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
        setDefaultIcon("");
        setDisableIcon("");
        setIconText("");
        setIconTextColor("");
    }

    /**
     * Returns null when TemplateUtils cannot build a model. Otherwise the template's height type
     * is copied on, but only if a template entity has already been stored.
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
        // Needs mEnumTemplateEntity to be set first, as initTemplateModel does; if it is null this
        // line throws NullPointerException.
        List<EnumTemplateCommand> enumTemplateCommandList = mEnumTemplateEntity.getEnumTemplateCommandList();
        if (enumTemplateCommandList == null || enumTemplateCommandList.isEmpty()) {
            Log.warn(true, TAG, "enumTemplateCommandList == null");
            return;
        }

        mNormalTemplateCommands = TemplateUtils.getNormalTemplateCommandList(enumTemplateCommandList);

        BaseTemplateCommand baseTemplateCommand = TemplateUtils.getMainTemplateCommand(
            enumTemplateCommandList, "ACTION_ENUM");
        // With no ACTION_ENUM command of the enum type, the method returns after setting the
        // normal commands, leaving the display models, mode-set fields and command from any
        // earlier call unchanged.
        if (!(baseTemplateCommand instanceof EnumTemplateCommand)) {
            return;
        }

        mLeftDisplayModel = TemplateUtils.getDisplayItemModel(mEnumTemplateEntity.getDisplayItemLeft(), deviceEntity);
        mRightDisplayModel = TemplateUtils.getDisplayItemModel(mEnumTemplateEntity.getDisplayItemRight(), deviceEntity);
        // modeSet is a path into the device data; filterEnumInfoList reads a character string from
        // it and uses modeSetOffset to index that string.
        modeSet = mEnumTemplateEntity.getModeSet();
        modeSetOffset = mEnumTemplateEntity.getModeSetOffset();
        mEnumTemplateCommand = (EnumTemplateCommand) baseTemplateCommand;
        setServiceId(mEnumTemplateCommand.getServiceId());
        setCharacteristic(mEnumTemplateCommand.getCharacteristic());
    }

    /**
     * 获取 模式设项
     *
     * @return 模式设项
     */
    public String getModeSet() {
        return modeSet;
    }

    /**
     * 获取 模式偏移
     *
     * @return 模式偏移
     */
    public int getModeSetOffset() {
        return modeSetOffset;
    }

    /**
     * 获取 展示选择项目
     *
     * @return 展示选择项目
     */
    public DisplayItemModel getSelectDisplayItemModel() {
        return selectDisplayItemModel;
    }

    @Override
    public boolean isLegalTemplateEntity(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        // Accepts only enum template entities, and only when a device is present.
        return (templateEntity instanceof EnumTemplateEntity) && (deviceEntity != null);
    }

    /**
     * 过滤枚举信息列表
     *
     * @param deviceEntity 设备实体对象
     * @return 实体对象列表 {@link List<EnumInfoEntity>}
     */
    public List<EnumInfoEntity> filterEnumInfoList(HiLinkDeviceEntity deviceEntity) {
        // These early returns leave the UI list and the command's option list untouched.
        if (mEnumTemplateCommand == null || deviceEntity == null) {
            return Collections.emptyList();
        }

        List<EnumInfoEntity> enumInfoEntityList = mEnumTemplateCommand.getEnumInfoEntityList();
        if (enumInfoEntityList == null || enumInfoEntityList.isEmpty()) {
            return Collections.emptyList();
        }

        List<DisplayItemModel> displayItemModelList = new ArrayList<>(enumInfoEntityList.size());
        // An empty or missing mode string means no filtering: every option with a display model is
        // kept.
        String modeStr = TemplateUtils.getValueByPath(modeSet, deviceEntity);

        // Holds the options that pass the filter, in the same order as the display models
        // collected alongside them.
        List<EnumInfoEntity> filterEnumList = new ArrayList<>(1);

        for (EnumInfoEntity enumInfoEntity : enumInfoEntityList) {
            if (enumInfoEntity == null) {
                continue;
            }

            DisplayItemModel model = createDisplayItemModel(enumInfoEntity.getDisplayItem(), deviceEntity);

            if (model == null) {
                continue;
            }

            try {
                // The option's value minus the offset indexes the mode string. Example: mode
                // "0110" with offset 1 keeps value 2 (index 1 is '1') and drops value 1 (index 0
                // is '0'). Value 5 gives index 4 and a negative result gives a negative index;
                // both throw, are logged below, and drop the option.
                if (TextUtils.isEmpty(modeStr)
                    || (modeStr.charAt(enumInfoEntity.getValue() - modeSetOffset) == '1')) {
                    displayItemModelList.add(model);
                    filterEnumList.add(enumInfoEntity);
                }
            } catch (IndexOutOfBoundsException exception) {
                Log.warn(true, TAG, "ModeSet and enumInfo not match ModeSet = ", modeStr, ",Value = ",
                    enumInfoEntity.getValue());
            }
        }

        // The command now holds only the surviving options, so later lookups and filters see the
        // reduced list.
        mEnumTemplateCommand.setEnumInfoEntityList(filterEnumList);
        // The UI list and the returned list correspond entry for entry.
        setUiList(displayItemModelList);
        return filterEnumList;
    }

    @Override
    public void initTemplateModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        if (!(templateEntity instanceof EnumTemplateEntity)) {
            return;
        }

        // The entity must be stored before initTemplateCommands, which reads it without a null
        // check.
        mEnumTemplateEntity = (EnumTemplateEntity) templateEntity;
        setGravity(mEnumTemplateEntity.getGravity());
        initTemplateCommands(deviceEntity);

        // Filters the options and selects the current one right after the commands are set up.
        updateDisplayItemModel(deviceEntity);
    }

    /**
     * enumInfoEntity must not be null. The option's state and value are copied onto this model,
     * and its display item, if one can be built, supplies the icons and text.
     */
    public final void applyEnumInfo(EnumInfoEntity enumInfoEntity, HiLinkDeviceEntity deviceEntity) {
        setLockList(enumInfoEntity.getLockList());
        setDisable(enumInfoEntity.getDisable());
        setValue(enumInfoEntity.getValue());
        setValueString(enumInfoEntity.getValueString());

        selectDisplayItemModel = createDisplayItemModel(enumInfoEntity.getDisplayItem(), deviceEntity);
        // With no display item model, the icons are cleared so values from a previous option are
        // not left in place.
        if (selectDisplayItemModel == null) {
            resetIcons();
        } else {
            setIcon(selectDisplayItemModel.getIcon());
            setDefaultIcon(selectDisplayItemModel.getDefaultIcon());
            setDisableIcon(selectDisplayItemModel.getDisableIcon());
            setIconText(selectDisplayItemModel.getIconText());
            setIconTextColor(selectDisplayItemModel.getIconTextColor());
        }
    }

    /**
     * 设置模式设项
     *
     * @param modeSet 模式设项
     */
    public void setModeSet(String modeSet) {
        this.modeSet = modeSet;
    }

    /**
     * 设置模式偏移
     *
     * @param modeSetOffset 模式偏移
     */
    public void setModeSetOffset(int modeSetOffset) {
        this.modeSetOffset = modeSetOffset;
    }

    /**
     * this is override toString method
     *
     * @return 模型的字符串描述
     */
    @Override
    public String toString() {
        // Lists the icon fields, the mode-set values, the left and right display models and the UI
        // list.
        return "EnumModel{" + "mIcon='" + getIcon() + '\'' + ", mDefaultIcon='" + getDefaultIcon() + '\''
            + ", mDisableIcon='" + getDisableIcon() + '\'' + ", mIconText='" + getIconText() + '\''
            + ", mIconTextColor='" + getIconTextColor() + '\'' + ", mDefaultDisplayModel='" + getDefaultDisplayModel()
            + '\'' + ", mModeSet='" + modeSet + '\'' + ", mModeSetOffset='" + modeSetOffset + '\''
            + ", mLeftDisplayModel='" + mLeftDisplayModel + '\'' + ", mRightDisplayModel='" + mRightDisplayModel + '\''
            + ", mUiList='" + getUiList() + '\'' + '}';
    }

    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity deviceEntity) {
        // Filtering also refreshes the UI list, so it runs even though an empty result ends the
        // method here with the current value left unchanged.
        List<EnumInfoEntity> enumInfoEntityList = filterEnumInfoList(deviceEntity);

        if (enumInfoEntityList == null || enumInfoEntityList.isEmpty()) {
            return;
        }

        // Reads the device's current value for this model's service id and characteristic; it
        // selects among the filtered options only.
        mValueOfModel = TemplateUtils.getValueBySidAndCharacteristicAndEntity(getServiceId(),
            getCharacteristic(), deviceEntity);
        EnumInfoEntity enumInfoEntity = TemplateUtils.getEnumInfoEntityByValue(enumInfoEntityList, mValueOfModel);

        // A value that is not among the filtered options resets the model instead of keeping the
        // previous selection.
        if (enumInfoEntity == null) {
            resetState();
            return;
        }

        applyEnumInfo(enumInfoEntity, deviceEntity);
    }

    @Override
    public void updateTemplateModel(HiLinkDeviceEntity deviceEntity) {
        // The parent update runs first, then the commands and the selected option are rebuilt from
        // the new device state.
        super.updateTemplateModel(deviceEntity);

        initTemplateCommands(deviceEntity);
        updateDisplayItemModel(deviceEntity);
    }
}
