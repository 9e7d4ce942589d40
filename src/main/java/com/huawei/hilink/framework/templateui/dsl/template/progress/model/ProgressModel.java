/*
 * Holds the state of a progress card. initModel copies the range, ratio, step, scale, display and
 * default from the card's ProgressCommand, then reads the current value from the device entity.
 * updateEnableValues and updateLockState narrow min and max from enable values or from locked
 * linked services, and fall back to the command's range when that data is missing or malformed.
 * updateModelValue re-reads the value from a service update and rebuilds the label and info
 * display models. getProgress turns a raw value into UI progress using min and ratio, reversed for
 * the curtain UI type.
 */
package com.huawei.hilink.framework.templateui.dsl.template.progress.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ProgressCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.ProgressCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

public class ProgressModel extends BaseModel {
    public static final String TAG = ProgressModel.class.getSimpleName();

    /**
     * Used only to reverse the progress for the "PROGRESS_CURTAINS" UI type.
     */
    public static final int PROGRESS_MAX = 100;

    /**
     * A range has exactly two parts, min then max, both in enableValues and in the split linked
     * value.
     */
    public static final int RANGE_LENGTH = 2;

    public int min;

    public int max;

    public float minF;

    /**
     * Float.MIN_VALUE in maxF marks that no float range exists, and isValueInRange then checks the
     * int min and max.
     */
    public float maxF;

    public int defaultValue;

    public int step;

    public float stepF;

    public int scale;

    /**
     * Multiplies (value - min) in getProgress; initModel replaces a zero ratio with 1.
     */
    public float ratio;

    public JSONObject display;

    public ProgressCard card2;

    public DisplayItemModel cardInfo;

    public DisplayItemModel cardLabel;

    public ProgressCommand command;

    public float valueF;

    public ProgressModel(Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(card, deviceEntity, relations);
    }

    @Override
    public void updateEnableValues(List<ServiceEntity> serviceList) {
        super.updateEnableValues(serviceList);
        // For example, enable values ["16", "30"] give min 16 and max 30; any other length
        // restores the command's range.
        if (enableValues == null || enableValues.length != RANGE_LENGTH) {
            resetRangeToCommand();
            return;
        }
        try {
            setMin(Integer.parseInt(enableValues[0]));
            setMax(Integer.parseInt(enableValues[1]));
        } catch (NumberFormatException e) {
            // 重置最大最小值
            resetRangeToCommand();
            Log.error(true, TAG, "updateIsLockValue fail");
        }
    }

    public DisplayItemModel getCardInfo() {
        return cardInfo;
    }

    public DisplayItemModel getCardLabel() {
        return cardLabel;
    }

    @JSONField(name = "command")
    public ProgressCommand getCommand() {
        return command;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public JSONObject getDisplay() {
        return display;
    }

    public int getMax() {
        return max;
    }

    public float getMaxF() {
        return maxF;
    }

    public int getMin() {
        return min;
    }

    public float getMinF() {
        return minF;
    }

    public float getRatio() {
        return ratio;
    }

    public int getScale() {
        return scale;
    }

    public int getStep() {
        return step;
    }

    public float getStepF() {
        return stepF;
    }

    public float getValueF() {
        return valueF;
    }

    @Override
    public void updateLockState() {
        super.updateLockState();

        // 联动存在的时候，取联动的值
        if (lockedServiceList.isEmpty()) {
            resetRangeToCommand();
            return;
        }
        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(lockedServiceList);
        String enableValues = ModelParser.getValueBySidAndCharacteristicAndEntity(serviceId, characterId, deviceEntity);
        // The linked value has the form "min-max", for example "10-50" gives min 10 and max 50.
        if (TextUtils.isEmpty(enableValues) || !enableValues.contains("-")) {
            resetRangeToCommand();
            return;
        }

        String[] strings = enableValues.split("-");
        // A negative bound such as "-5-10" splits into three parts ("", "5", "10"), so it falls
        // back to the command's range.
        if (strings.length != RANGE_LENGTH) {
            resetRangeToCommand();
            return;
        }
        try {
            setMin(Integer.parseInt(strings[0]));
            setMax(Integer.parseInt(strings[1]));
        } catch (NumberFormatException e) {
            // 重置最大最小值
            resetRangeToCommand();
            Log.error(true, TAG, "updateIsLockValue fail");
        }
    }

    @Override
    public void initModel(Card card, HiLinkDeviceEntity deviceEntity) {
        // The fields keep their defaults unless the card is a ProgressCard and a device entity is
        // given.
        if (!(card instanceof ProgressCard) || deviceEntity == null) {
            return;
        }
        card2 = (ProgressCard) this.card;
        command = card2.getCommand();
        preCommand = card2.getPreCommand();
        setServiceId(command.getServiceId());
        setCharacterId(command.getCharacterId());
        setMax(command.getMax());
        setMin(command.getMin());
        // 设置真实值和UI值之间的比例，默认值为1
        if (Float.floatToIntBits(command.getRatio()) == 0) {
            command.setRatio(1);
        }
        setRatio(command.getRatio());
        // 替换float浮点型的range
        if (command.getMaxF() == 0) {
            setMaxF(Float.MIN_VALUE);
            setMinF(Float.MIN_VALUE);
            setStepF(Float.MIN_VALUE);
        } else {
            setMaxF(command.getMaxF());
            setMinF(command.getMinF());
            setStepF(command.getStepF());
        }
        setStep(command.getStep());
        setScale(command.getScale());
        setDisplay(command.getDisplay());
        // The default starts as the command's min and is replaced only when defaultValue parses as
        // an int; a parse failure keeps min.
        setDefaultValue(command.getMin());
        if (!TextUtils.isEmpty(command.getDefaultValue())) {
            try {
                setDefaultValue(Integer.parseInt(command.getDefaultValue()));
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "setDefaultValue fail");
            }
        }

        Float modelValue = ModelParser.getObjectValueBySidAndCharacteristic(serviceId, characterId, deviceEntity);
        // valueF keeps the device's float value only when it lies in the active range (the float
        // range if set, otherwise the int range), and otherwise uses the default.
        setValueF(isValueInRange(modelValue) ? modelValue : getDefaultValue());

        int value = ModelParser.getValueBySidAndCharacteristic(serviceId, characterId, deviceEntity);
        // 解析为null时用默认值
        setValue(value == -1 ? getDefaultValue() : value);
    }

    @Override
    public void updateModelValue(List<ServiceEntity> updateServiceEntityList) {
        if (updateServiceEntityList == null) {
            return;
        }
        // A temporary entity that wraps only the updated services means values absent from this
        // update are not found here.
        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(updateServiceEntityList);
        Float modelValue = ModelParser.getObjectValueBySidAndCharacteristic(serviceId, characterId, deviceEntity);
        setValueF(isValueInRange(modelValue) ? modelValue : getDefaultValue());

        int value = ModelParser.getValueBySidAndCharacteristic(serviceId, characterId, deviceEntity);
        // 解析为null时用默认值
        setValue(value == -1 ? getDefaultValue() : value);
        // Both display models are rebuilt after value, so the right text reflects the new value.
        updateDisplayLeftModel();
        updateDisplayRightModel(updateServiceEntityList);
    }

    /**
     * 将值转换为进度文本
     *
     * @return 返回UI显示字符串
     */
    public String formatProgressText(int value) {
        // The int result of getProgress is returned as its decimal string.
        return getProgress(value) + "";
    }

    public final int getProgress(int value) {
        int max = getMax();
        int min = getMin();
        float ratio = getRatio();

        // A zero or reversed range, or a non-positive ratio, gives 0 progress.
        if ((max - min) * ratio <= 0) {
            Log.warn(true, TAG, " <= 0 return");
            return 0;
        }
        // For example, min 0, max 200, ratio 0.5 and value 150 give round(75.0) = 75; max only
        // enters the guard above, so the result is not clamped to it.
        int progress = Math.round((value - min) * ratio);

        Log.info(true, TAG, "getProgress max = ", max, " min = ", min, " ratio = ", ratio, " progress = ", progress,
                " value = ", value);
        // For curtains, a progress of 30 is shown as 100 - 30 = 70.
        return TextUtils.equals(this.uiType, "PROGRESS_CURTAINS") ? (PROGRESS_MAX - progress) : progress;
    }

    /**
     * 检查值是否在范围内
     *
     * @param value 需要检查的值
     * @return true 在范围内，false 不在范围内。
     */
    public final boolean isValueInRange(Float value) {
        // The float bounds are used only when initModel found a non-zero maxF; otherwise the value
        // is compared against the int min and max.
        if (Float.compare(getMaxF(), Float.MIN_VALUE) != 0) {
            return !(value < getMinF() || value > getMaxF());
        } else {
            return !(value < getMin() || value > getMax());
        }
    }

    public final void resetRangeToCommand() {
        // With no command, the current bounds stay as they are.
        if (command == null) {
            return;
        }
        setMax(command.getMax());
        setMin(command.getMin());
    }

    public void setCardInfo(DisplayItemModel cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCardLabel(DisplayItemModel cardLabel) {
        this.cardLabel = cardLabel;
    }

    @JSONField(name = "command")
    public void setCommand(ProgressCommand command) {
        this.command = command;
    }

    public void setDefaultValue(int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDisplay(JSONObject display) {
        this.display = display;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMaxF(float maxF) {
        this.maxF = maxF;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMinF(float minF) {
        this.minF = minF;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStepF(float stepF) {
        this.stepF = stepF;
    }

    public void setValueF(float valueF) {
        this.valueF = valueF;
    }

    @Override
    public String toString() {
        return "ProgressModel{" + super.toString() + ", mCommand='" + command + '\'' + ", mMax='" + max + '\''
                + ", mMin='" + min + '\'' + ", mRatio='" + ratio + '\'' + ", mStep='" + step + '\''
                + ", mDefaultValue='" + defaultValue + '\'' + ", mScale='" + scale + '\'' + ", mDisplay='" + display
                + '\'' + '}';
    }

    /**
     * The label is a text item with the card name in its upper-left slot, rebuilt on every model
     * update.
     */
    public void updateDisplayLeftModel() {
        // 设置展示信息1 文本框 左上
        DisplayItemModel leftUpModel = new DisplayItemModel();
        leftUpModel.setDisplayType("text");
        TextDisplayModel textDisplayModel = new TextDisplayModel();
        textDisplayModel.setUpLeft(card.getName());
        leftUpModel.setTextDisplay(textDisplayModel);
        setCardLabel(leftUpModel);
    }

    public void updateDisplayRightModel(List<ServiceEntity> updateServiceEntityList) {
        if (command == null) {
            return;
        }
        JSONObject display = command.getDisplay();
        DisplayItemModel rightUpModel;
        // A display JSON on the command is resolved against the updated services; otherwise the
        // info shows the formatted progress, for example value 30 with min 0 and ratio 1 gives
        // "30".
        if (display != null) {
            rightUpModel = ModelParser.getDisplayItemModel(display, updateServiceEntityList);
        } else {
            rightUpModel = new DisplayItemModel();
            rightUpModel.setDisplayType("text");
            TextDisplayModel textDisplayModel = new TextDisplayModel();
            textDisplayModel.setUpLeft(formatProgressText(value));
            rightUpModel.setTextDisplay(textDisplayModel);
        }
        setCardInfo(rightUpModel);
    }
}
