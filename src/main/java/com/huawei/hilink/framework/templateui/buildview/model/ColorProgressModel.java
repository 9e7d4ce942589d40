/*
 * Models a color-ring progress card. From a ColorProgressTemplateEntity it takes the main command
 * that TemplateUtils selects for "ACTION_COLOUR" and copies that command's service id, default
 * value, disable and lock data. It then reads the red, green and blue characteristics of that
 * service from the device. Setup runs from the BaseModel constructor through isLegalTemplateEntity
 * and then initTemplateModel, which calls initTemplateCommands, updateDisplayItemModel and
 * updateColorValues in that order. Every refresh through updateTemplateModel, including the one
 * after revertEntityModel, recomputes the disabled flag, the colors and the left and right display
 * items, whose text is trimmed before storing.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ColorProgressTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ColorProgressTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

/**
 * 【视图模板布局服务】视色环进度条模版模型<br>
 */
public class ColorProgressModel extends BaseModel {
    /**
     * the default value(s) of TAG
     */
    public static final String TAG = ColorProgressModel.class.getSimpleName();
    /**
     * the value(s) of red key
     */
    public static final String RED_KEY = "red";
    /**
     * the value(s) of green key
     */
    public static final String GREEN_KEY = "green";
    /**
     * the value(s) of blue key
     */
    public static final String BLUE_KEY = "blue";
    /**
     * 左边显示模型
     */
    public DisplayItemModel leftDisplayModel;
    /**
     * 右边显示模型
     */
    public DisplayItemModel rightDisplayModel;
    /**
     * 默认值
     */
    public int defaultValue;
    /**
     * 色环进度条模板实体
     */
    public ColorProgressTemplateEntity templateEntity;
    /**
     * 主进度条命令
     */
    public ColorProgressTemplateCommand templateCommand;

    /**
     * 除去主进度条的卡片
     */
    public List<BaseTemplateCommand> normalTemplateCommands;

    /**
     * 红色分量
     */
    public int colorRed;
    /**
     * 绿色分量
     */
    public int colorGreen;
    /**
     * 蓝色分量
     */
    public int colorBlue;

    public ColorProgressModel() {
    }

    /**
     * All setup happens inside super through the overridden hooks; the fields those hooks set
     * carry no initializers, so their values survive after super returns.
     */
    public ColorProgressModel(BaseTemplateEntity baseTemplateEntity, HiLinkDeviceEntity deviceEntity) {
        super(baseTemplateEntity, deviceEntity);
    }

    /**
     * initTemplateModel
     *
     * @param baseTemplateEntity baseTemplateEntity
     * @param deviceEntity deviceEntity
     */
    @Override
    public void initTemplateModel(BaseTemplateEntity baseTemplateEntity, HiLinkDeviceEntity deviceEntity) {
        // The type check is repeated because this public method can also be called outside the
        // constructor with any entity type.
        if (!(baseTemplateEntity instanceof ColorProgressTemplateEntity)) {
            return;
        }
        // templateEntity must be set before initTemplateCommands, which reads it without a null
        // check. The commands must come before updateColorValues, because getColorValue reads the
        // service id and default value they set.
        templateEntity = (ColorProgressTemplateEntity) baseTemplateEntity;
        initTemplateCommands(deviceEntity);
        // display items
        updateDisplayItemModel(deviceEntity);
        updateColorValues(deviceEntity);
    }

    /**
     * initTemplateCommands
     *
     * @param deviceEntity deviceEntity
     */
    @Override
    public void initTemplateCommands(HiLinkDeviceEntity deviceEntity) {
        List<ColorProgressTemplateCommand> progressTemplateCommandList = templateEntity
            .getProgressTemplateCommandList();
        // With no commands, the service id, default value, disable and lock fields keep their
        // earlier values, so getColorValue queries with whatever service id was already there,
        // null on first setup.
        if (progressTemplateCommandList == null || progressTemplateCommandList.isEmpty()) {
            Log.warn(true, TAG, "progressTemplateCommandList == null");
            return;
        }
        // 一般卡片
        normalTemplateCommands = TemplateUtils.getNormalTemplateCommandList(progressTemplateCommandList);
        // 基础信息
        BaseTemplateCommand baseTemplateCommand = TemplateUtils.getMainTemplateCommand(progressTemplateCommandList,
            "ACTION_COLOUR");
        // A missing or wrongly typed main command leaves the normal command list set but the
        // service fields unchanged.
        if (!(baseTemplateCommand instanceof ColorProgressTemplateCommand)) {
            return;
        }
        templateCommand = (ColorProgressTemplateCommand) baseTemplateCommand;
        setServiceId(templateCommand.getServiceId());
        setCharacteristic(templateCommand.getCharacteristic());
        setDefaultValue(templateCommand.getDefaultValue());
        setDisable(templateCommand.getDisable());
        setLockList(templateCommand.getLockList());
    }

    @Override
    public boolean isLegalTemplateEntity(BaseTemplateEntity baseTemplateEntity, HiLinkDeviceEntity deviceEntity) {
        return (baseTemplateEntity instanceof ColorProgressTemplateEntity) && deviceEntity != null;
    }

    /**
     * 更新设备
     *
     * @param deviceEntity deviceEntity
     */
    @Override
    public void updateTemplateModel(HiLinkDeviceEntity deviceEntity) {
        // The base call goes first so deviceEntity points at the new device. The three updates
        // then use the argument directly, and the disable state is evaluated before the colors and
        // display items.
        super.updateTemplateModel(deviceEntity);
        updateDisableState(deviceEntity);
        updateColorValues(deviceEntity);
        updateDisplayItemModel(deviceEntity);
    }

    /**
     * updateColorValues
     *
     * @param deviceEntity deviceEntity
     */
    public final void updateColorValues(HiLinkDeviceEntity deviceEntity) {
        colorRed = getColorValue(RED_KEY, deviceEntity);
        colorGreen = getColorValue(GREEN_KEY, deviceEntity);
        colorBlue = getColorValue(BLUE_KEY, deviceEntity);
    }

    /**
     * updateDisplayItemModel
     *
     * @param deviceEntity deviceEntity
     */
    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity deviceEntity) {
        // Both sides are rebuilt on every call, so a side whose entity yields no model replaces
        // any earlier model with null.
        if (templateEntity == null || deviceEntity == null) {
            return;
        }
        DisplayItemModel leftModel = createDisplayItemModel(templateEntity.getDisplayItemLeft(), deviceEntity);
        trimDisplayItemText(leftModel);
        setLeftDisplayModel(leftModel);
        DisplayItemModel rightModel = createDisplayItemModel(templateEntity.getDisplayItemRight(), deviceEntity);
        trimDisplayItemText(rightModel);
        setRightDisplayModel(rightModel);
    }

    /**
     * trimDisplayItemText
     *
     * @param model model
     */
    public final void trimDisplayItemText(DisplayItemModel model) {
        if (model == null) {
            return;
        }
        // Icon text is always percent-trimmed, whichever branch runs below.
        model.setIconText(TemplateUtil.getTrimPercentText(model.getIconText()));
        TextDisplayModel textDisplay = model.getTextDisplay();
        if (textDisplay == null) {
            return;
        }
        String upRight = textDisplay.getUpRight();
        // When the upper-right text is exactly "%", the upper-left text is trimmed as an integer
        // and the upper-right and lower texts stay unchanged. Any other value, including null,
        // sends all three through percent trimming.
        if (TextUtils.equals(upRight, "%")) {
            textDisplay.setUpLeft(TemplateUtil.getTrimIntText(textDisplay.getUpLeft()));
        } else {
            textDisplay.setUpLeft(TemplateUtil.getTrimPercentText(textDisplay.getUpLeft()));
            textDisplay.setUpRight(TemplateUtil.getTrimPercentText(upRight));
            textDisplay.setDown(TemplateUtil.getTrimPercentText(textDisplay.getDown()));
        }
    }

    /**
     * createDisplayItemModel
     *
     * @param entity entity
     * @param deviceEntity deviceEntity
     * @return DisplayItemModel
     */
    private DisplayItemModel createDisplayItemModel(DisplayItemEntity entity, HiLinkDeviceEntity deviceEntity) {
        DisplayItemModel displayModel = TemplateUtils.getDisplayItemModel(entity, deviceEntity);
        // Copies the card's height type onto the display item; a null model is returned as it
        // came.
        if (displayModel != null && templateEntity != null) {
            displayModel.setHeightType(templateEntity.getHeightType());
        }
        return displayModel;
    }

    /**
     * getColorValue
     *
     * @param key key
     * @param deviceEntity deviceEntity
     * @return int
     */
    public final int getColorValue(String key, HiLinkDeviceEntity deviceEntity) {
        // Reads the given color characteristic from the main command's service on the passed
        // device, not on the stored deviceEntity.
        String colorStr = TemplateUtils.getValueBySidAndCharacteristicAndEntity(getServiceId(),
            key, deviceEntity);
        // Parsing example: "128" gives 128 and "+7" gives 7, while "12.5" or "abc" logs an error
        // and falls back. No range check applies, so "300" is returned as 300.
        if (!TextUtils.isEmpty(colorStr)) {
            Integer colorValue = null;
            try {
                colorValue = Integer.valueOf(colorStr);
            } catch (NumberFormatException exception) {
                Log.error(true, TAG, new Object[]{" getColorValue NumberFormatException: ", colorStr});
            }
            if (colorValue != null) {
                return colorValue;
            }
        }
        // Empty, missing or unparseable values all yield the main command's default value, which
        // is 0 if initTemplateCommands never set it.
        return getDefaultValue();
    }

    public DisplayItemModel getLeftDisplayModel() {
        return leftDisplayModel;
    }

    public void setLeftDisplayModel(DisplayItemModel leftDisplayModel) {
        this.leftDisplayModel = leftDisplayModel;
    }

    public DisplayItemModel getRightDisplayModel() {
        return rightDisplayModel;
    }

    public void setRightDisplayModel(DisplayItemModel rightDisplayModel) {
        this.rightDisplayModel = rightDisplayModel;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public ColorProgressTemplateEntity getTemplateEntity() {
        return templateEntity;
    }

    public void setTemplateEntity(ColorProgressTemplateEntity templateEntity) {
        this.templateEntity = templateEntity;
    }

    public ColorProgressTemplateCommand getTemplateCommand() {
        return templateCommand;
    }

    public void setTemplateCommand(ColorProgressTemplateCommand templateCommand) {
        this.templateCommand = templateCommand;
    }

    public List<BaseTemplateCommand> getNormalTemplateCommands() {
        return normalTemplateCommands;
    }

    public void setNormalTemplateCommands(List<BaseTemplateCommand> normalTemplateCommands) {
        this.normalTemplateCommands = normalTemplateCommands;
    }

    public int getColorRed() {
        return colorRed;
    }

    public void setColorRed(int colorRed) {
        this.colorRed = colorRed;
    }

    public int getColorGreen() {
        return colorGreen;
    }

    public void setColorGreen(int colorGreen) {
        this.colorGreen = colorGreen;
    }

    public int getColorBlue() {
        return colorBlue;
    }

    public void setColorBlue(int colorBlue) {
        this.colorBlue = colorBlue;
    }

    @Override
    public String toString() {
        // Only the two display models and the default value are printed; the colors, the commands
        // and inherited fields are left out.
        return "ColorProgressModel{"
                + "mLeftDisplayModel='"
                + leftDisplayModel
                + '\''
                + "mRightDisplayModel='"
                + rightDisplayModel
                + '\''
                + ", mDefaultValue='"
                + defaultValue
                + '\''
                + '}';
    }
}
