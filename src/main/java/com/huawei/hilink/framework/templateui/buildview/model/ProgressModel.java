/*
 * Turns a progress template entity and a device's data into a progress-bar view model.
 * initTemplateModel checks the entity type and then calls initTemplateCommands, which picks the
 * main ACTION_PROGRESS command. Once that command is found, it copies the command's service id,
 * characteristic, range, ratio, default, disable flag and lock list, reads the current value and
 * builds the four text slots. Later device updates go through updateTemplateModel, which refreshes
 * the disable state, the text slots and the value. progressTemplateEntity is shared state that
 * initTemplateCommands and updateDisplayItemModel dereference without a check, so it must be set
 * first.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

public class ProgressModel extends BaseModel {
    public static final String TAG = "ProgressModel";

    /**
     * Set by initTemplateModel or the setter; the command and display methods read it without a
     * null check.
     */
    public ProgressTemplateEntity progressTemplateEntity;
    /**
     * Main command chosen by initTemplateCommands; while it is null, initTemplateModel stops
     * before copying range fields or reading the value.
     */
    public ProgressTemplateCommand progressTemplateCommand;

    // 左下方文字显示
    public DisplayItemModel displayItemModelBottomLeft;
    // 右下方文字显示
    public DisplayItemModel displayItemModelBottomRight;
    /**
     * Left and right slots come from the entity's left and right items after their percent signs
     * are handled by trimDisplayItemPercent.
     */
    public DisplayItemModel leftDisplayModel;
    public DisplayItemModel rightDisplayModel;

    /**
     * Commands that TemplateUtils.getNormalTemplateCommandList picks out of the full progress
     * command list.
     */
    public List<BaseTemplateCommand> normalTemplateCommands;
    /**
     * max, min, ratio and defaultValue are copied from the main command in initTemplateModel and
     * stay unchanged if no main command is found.
     */
    public int max;
    public int min;
    public float ratio;
    public int defaultValue;

    public String valueOfModel;

    public ProgressModel() {
        super();
    }

    public ProgressModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        super(templateEntity, deviceEntity);
    }

    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity deviceEntity) {
        // Each of the four slots is built, trimmed and then stored; a null result is stored as
        // null because trimDisplayItemPercent skips null.
        DisplayItemModel tempLeftDisplayItemModel =
                buildDisplayItemModel(progressTemplateEntity.getDisplayItemLeft(), deviceEntity);
        trimDisplayItemPercent(tempLeftDisplayItemModel);
        setLeftDisplayModel(tempLeftDisplayItemModel);
        DisplayItemModel tempRightDisplayItemModel =
                buildDisplayItemModel(progressTemplateEntity.getDisplayItemRight(), deviceEntity);
        trimDisplayItemPercent(tempRightDisplayItemModel);
        setRightDisplayModel(tempRightDisplayItemModel);

        // 左下方文字显示
        DisplayItemModel displayTempItemModelBottomLeft =
                buildDisplayItemModel(progressTemplateEntity.getDisplayItemBottomLeft(), deviceEntity);
        trimDisplayItemPercent(displayTempItemModelBottomLeft);
        setDisplayItemModelBottomLeft(displayTempItemModelBottomLeft);
        // 右下方文字显示
        DisplayItemModel displayTempItemModelBottomRight =
                buildDisplayItemModel(progressTemplateEntity.getDisplayItemBottomRight(), deviceEntity);
        trimDisplayItemPercent(displayTempItemModelBottomRight);
        setDisplayItemModelBottomRight(displayTempItemModelBottomRight);
    }

    private DisplayItemModel buildDisplayItemModel(
            DisplayItemEntity displayItem, HiLinkDeviceEntity deviceEntity) {
        // May return null; the height type is copied only when both the model and the entity
        // exist.
        DisplayItemModel displayItemModel = TemplateUtils.getDisplayItemModel(displayItem, deviceEntity);

        if (displayItemModel != null && progressTemplateEntity != null) {
            displayItemModel.setHeightType(progressTemplateEntity.getHeightType());
        }

        return displayItemModel;
    }

    private void trimDisplayItemPercent(DisplayItemModel tempDisplayItemModel) {
        if (tempDisplayItemModel == null) {
            return;
        }

        // 右上方单独显示 % 时只把左上方的值整理为整数，否则去掉各段文字中的 %
        String upRight;
        // The icon text loses its percent sign in both branches below.
        tempDisplayItemModel.setIconText(TemplateUtil.getTrimPercentText(
                tempDisplayItemModel.getIconText()));
        TextDisplayModel textDisplayModel = tempDisplayItemModel.getTextDisplay();

        // 这个地方可能为null，所以加一个非空判断过滤吧。
        if (textDisplayModel != null) {
            upRight = textDisplayModel.getUpRight();

            // TextUtils.equals is null-safe, so a null upRight takes the else branch; when upRight
            // is "%", upRight and down are left untouched.
            if (TextUtils.equals(upRight, "%")) {
                textDisplayModel.setUpLeft(TemplateUtil.getTrimIntText(textDisplayModel.getUpLeft()));
            } else {
                textDisplayModel.setUpLeft(TemplateUtil.getTrimPercentText(textDisplayModel.getUpLeft()));
                textDisplayModel.setUpRight(TemplateUtil.getTrimPercentText(upRight));
                textDisplayModel.setDown(TemplateUtil.getTrimPercentText(textDisplayModel.getDown()));
            }
        }
    }

    @Override
    public void initTemplateModel(
            BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        // Same test as isLegalTemplateEntity; a rejected call changes no state.
        if (!(templateEntity instanceof ProgressTemplateEntity) || deviceEntity == null) {
            return;
        }

        progressTemplateEntity = (ProgressTemplateEntity) templateEntity;

        initTemplateCommands(deviceEntity);
        // Without a main command, the service id, range, value and display slots keep whatever
        // they held before.
        if (progressTemplateCommand == null) {
            return;
        }

        setServiceId(progressTemplateCommand.getServiceId());
        setCharacteristic(progressTemplateCommand.getCharacteristic());
        setMax(progressTemplateCommand.getMax());
        setMin(progressTemplateCommand.getMin());
        setRatio(progressTemplateCommand.getRatio());
        setDefaultValue(progressTemplateCommand.getDefaultValue());
        setDisable(progressTemplateCommand.getDisable());
        setLockList(progressTemplateCommand.getLockList());

        // The value is read here, after setServiceId and setCharacteristic, because the lookup
        // uses those two keys.
        updateValueFromDevice(deviceEntity);
        updateDisplayItemModel(deviceEntity);
    }

    @Override
    public boolean isLegalTemplateEntity(
            BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        return templateEntity instanceof ProgressTemplateEntity && deviceEntity != null;
    }

    @Override
    public void updateTemplateModel(HiLinkDeviceEntity deviceEntity) {
        // The base update runs first; the display slots are then rebuilt before the value is read,
        // the reverse of the order in initTemplateModel.
        super.updateTemplateModel(deviceEntity);

        updateDisableState(deviceEntity);

        updateDisplayItemModel(deviceEntity);
        updateValueFromDevice(deviceEntity);
    }

    /**
     * 从设备中读取进度条的数据，读不到时使用默认值
     *
     * @param deviceEntity 设备已有的数据
     */
    public final void updateValueFromDevice(HiLinkDeviceEntity deviceEntity) {
        // -1 means no data was found; for example, with no matching entry and a command default of
        // 30, setValue receives 30, and a real reading of -1 is replaced the same way.
        int value = TemplateUtils.getValueBySidAndCharacteristic(getServiceId(), getCharacteristic(), deviceEntity);
        if (value == -1) {
            // The command's default wins whenever a command exists; the field defaultValue is used
            // only when progressTemplateCommand is null.
            value = progressTemplateCommand != null ? progressTemplateCommand.getDefaultValue() : defaultValue;
        }
        setValue(value);
    }

    @Override
    public void initTemplateCommands(HiLinkDeviceEntity deviceEntity) {
        // Needs progressTemplateEntity to be set, as initTemplateModel does before calling this.
        List<ProgressTemplateCommand> commands = progressTemplateEntity.getProgressTemplateCommandList();
        if (commands == null || commands.isEmpty()) {
            // On an empty or null list, normalTemplateCommands and progressTemplateCommand keep
            // their earlier values.
            Log.warn(true, TAG, "progressTemplateCommandList == null");
            return;
        }

        setNormalTemplateCommands(TemplateUtils.getNormalTemplateCommandList(commands));
        // If the main command is missing or is not a ProgressTemplateCommand,
        // progressTemplateCommand is left as it was rather than cleared.
        BaseTemplateCommand baseTemplateCommand = TemplateUtils.getMainTemplateCommand(commands, "ACTION_PROGRESS");
        if (!(baseTemplateCommand instanceof ProgressTemplateCommand)) {
            return;
        }
        setProgressTemplateCommand((ProgressTemplateCommand) baseTemplateCommand);
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public DisplayItemModel getDisplayItemModelBottomLeft() {
        return displayItemModelBottomLeft;
    }

    public DisplayItemModel getDisplayItemModelBottomRight() {
        return displayItemModelBottomRight;
    }

    public DisplayItemModel getLeftDisplayModel() {
        return leftDisplayModel;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public List<BaseTemplateCommand> getNormalTemplateCommands() {
        return normalTemplateCommands;
    }

    public ProgressTemplateCommand getProgressTemplateCommand() {
        return progressTemplateCommand;
    }

    public ProgressTemplateEntity getProgressTemplateEntity() {
        return progressTemplateEntity;
    }

    public float getRatio() {
        return ratio;
    }

    public DisplayItemModel getRightDisplayModel() {
        return rightDisplayModel;
    }

    public String getValueOfModel() {
        return valueOfModel;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDisplayItemModelBottomLeft(DisplayItemModel displayItemModelBottomLeft) {
        this.displayItemModelBottomLeft = displayItemModelBottomLeft;
    }

    public void setDisplayItemModelBottomRight(DisplayItemModel displayItemModelBottomRight) {
        this.displayItemModelBottomRight = displayItemModelBottomRight;
    }

    public void setLeftDisplayModel(DisplayItemModel leftDisplayModel) {
        this.leftDisplayModel = leftDisplayModel;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setNormalTemplateCommands(List<BaseTemplateCommand> normalTemplateCommands) {
        this.normalTemplateCommands = normalTemplateCommands;
    }

    public void setProgressTemplateCommand(ProgressTemplateCommand progressTemplateCommand) {
        this.progressTemplateCommand = progressTemplateCommand;
    }

    public void setProgressTemplateEntity(ProgressTemplateEntity progressTemplateEntity) {
        this.progressTemplateEntity = progressTemplateEntity;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setRightDisplayModel(DisplayItemModel rightDisplayModel) {
        this.rightDisplayModel = rightDisplayModel;
    }

    public void setValueOfModel(String valueOfModel) {
        this.valueOfModel = valueOfModel;
    }

    @Override
    public String toString() {
        // Lists only the two upper display slots and the range fields; the bottom slots, value,
        // commands and valueOfModel are left out.
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("ProgressModel{");
        stringBuilder.append("mLeftDisplayModel='");
        stringBuilder.append(leftDisplayModel);
        stringBuilder.append("'");

        stringBuilder.append("mRightDisplayModel='");
        stringBuilder.append(rightDisplayModel);
        stringBuilder.append("'");

        stringBuilder.append(", mMax='");
        stringBuilder.append(max);
        stringBuilder.append("'");

        stringBuilder.append(", mMin='");
        stringBuilder.append(min);
        stringBuilder.append("'");

        stringBuilder.append(", mRatio='");
        stringBuilder.append(ratio);
        stringBuilder.append("'");

        stringBuilder.append(", mDefaultValue='");
        stringBuilder.append(defaultValue);
        stringBuilder.append("'");

        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
