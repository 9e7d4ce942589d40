/*
 * Model for a colour card that holds an RGB triple. initModel takes the colour command from the
 * card and sets a fallback of 150. It then replaces the service id, characteristic id and fallback
 * with those of the first colour command. Each status update through updateModelValue wraps the
 * reported service list in a temporary device entity and reads the red, green and blue
 * characteristics of that one service. Any channel that is absent or not numeric gets the
 * fallback, and the text label showing the card name is rebuilt. Callers read the results through
 * the getters.
 */
package com.huawei.hilink.framework.templateui.dsl.template.colour.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ColourCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.ColourCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

/**
 * ClassName：ColourModel
 * Description：ColourModel
 */

public class ColourModel extends BaseModel {
    public static final String TAG = ColourModel.class.getSimpleName();

    public static final String RED_KEY = "red";

    public static final String GREEN_KEY = "green";

    public static final String BLUE_KEY = "blue";

    /**
     * Fallback kept when the card has no colour command; otherwise the first command's value
     * replaces it.
     */
    public static final int DEFAULT_VALUE = 150;

    // RGB默认值
    public int defaultValue;

    public ColourCard colourCard;

    public ColourCommand command;

    public int red;

    public int green;

    public int blue;

    /**
     * Rebuilt as a new object on every non-null status update.
     */
    public DisplayItemModel cardLabel;

    /**
     * Only assigned through its setter; no update path in this class touches it.
     */
    public DisplayItemModel cardInfo;

    public ColourModel(Card card, HiLinkDeviceEntity device, Relation[] relationArray) {
        super(card, device, relationArray);
    }

    @Override
    public void initModel(final Card card, final HiLinkDeviceEntity device) {
        // A non-colour card or a null device leaves every field unset, so defaultValue stays 0
        // rather than 150.
        if (!(card instanceof ColourCard) || device == null) {
            return;
        }

        colourCard = (ColourCard) card;
        command = colourCard.getCommand();
        preCommand = colourCard.getPreCommand();
        // Set before the list check so that an empty or missing list still yields 150.
        setDefaultValue(DEFAULT_VALUE);
        // 目前只处理单个属性命令
        List<NormalCommand> commandList = command.getColour();
        if (commandList == null || commandList.isEmpty()) {
            return;
        }
        // Only the first entry is used; any further colour commands are ignored.
        NormalCommand normalControlCommand = commandList.get(0);
        setServiceId(normalControlCommand.getServiceId());
        setCharacterId(normalControlCommand.getCharacterId());
        // For example, a first command with value 200 makes 200 the fallback in place of 150.
        setDefaultValue(normalControlCommand.getValue());
    }

    /**
     * readColourValue
     *
     * @param ColourCharacter ColourCharacter
     * @param device          device
     * @return Value
     */
    public final int readColourValue(final String ColourCharacter, final HiLinkDeviceEntity device) {
        // The service id from initModel is paired with the given characteristic name, so all three
        // channels are read from the same service.
        String valueString = TemplateUtils.getValueBySidAndCharacteristicAndEntity(
            getServiceId(), ColourCharacter, device);
        Integer valueInt = null;
        if (!TextUtils.isEmpty(valueString)) {
            try {
                valueInt = Integer.valueOf(valueString);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, " NumberFormat fail valueString = ", valueString);
            }
        }
        // Null covers both a missing or empty string and a parse failure. For example, "abc" logs
        // an error and returns the fallback, and "80" returns 80. The parsed number is returned
        // without range clamping.
        if (valueInt == null) {
            return getDefaultValue();
        } else {
            return valueInt;
        }
    }

    /**
     * updateColourValues
     *
     * @param device device
     */
    public final void updateColourValues(final HiLinkDeviceEntity device) {
        // Each channel is read independently, so a single missing channel falls back without
        // affecting the other two.
        red = readColourValue(RED_KEY, device);
        green = readColourValue(GREEN_KEY, device);
        blue = readColourValue(BLUE_KEY, device);
    }

    @Override
    public void updateModelValue(final List<ServiceEntity> serviceList) {
        // A null list keeps the previous colour values and label.
        if (serviceList == null) {
            return;
        }
        // A fresh entity carrying only the service list lets the entity-based lookup in
        // readColourValue be reused.
        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(serviceList);
        updateColourValues(deviceEntity);
        updateDisplayLeftModel();
    }

    /**
     * 更新左边信息显示
     */
    private void updateDisplayLeftModel() {
        // 左边出现
        DisplayItemModel displayItemModel = new DisplayItemModel();
        displayItemModel.setDisplayType("text");
        TextDisplayModel textDisplayModel = new TextDisplayModel();
        // card is the inherited base field; only the upper-left text slot is filled, with the
        // card's name.
        textDisplayModel.setUpLeft(card.getName());
        displayItemModel.setTextDisplay(textDisplayModel);
        setCardLabel(displayItemModel);
    }

    @Override
    public String toString() {
        // Only the base model's fields appear; the RGB values are not included.
        return "ColourModel{" + super.toString() + '}';
    }

    public int getBlue() {
        return blue;
    }

    public DisplayItemModel getCardInfo() {
        return cardInfo;
    }

    public DisplayItemModel getCardLabel() {
        return cardLabel;
    }

    public ColourCard getColourCard() {
        return colourCard;
    }

    public ColourCommand getCommand() {
        return command;
    }

    public int getDefaultValue() {
        return defaultValue;
    }

    public int getGreen() {
        return green;
    }

    public int getRed() {
        return red;
    }

    public void setBlue(final int blueValue) {
        this.blue = blueValue;
    }

    public void setCardInfo(final DisplayItemModel cardInfo) {
        this.cardInfo = cardInfo;
    }

    public void setCardLabel(final DisplayItemModel cardLabel) {
        this.cardLabel = cardLabel;
    }

    public void setColourCard(final ColourCard colourCard) {
        this.colourCard = colourCard;
    }

    public void setCommand(final ColourCommand command) {
        this.command = command;
    }

    public void setDefaultValue(final int defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setGreen(final int green) {
        this.green = green;
    }

    public void setRed(final int red) {
        this.red = red;
    }
}
