/*
 * Holds the data for the start/stop press template. initModel takes the command list from a
 * StartStopPressCard, and updateModelValue later turns it, with the device's service entities,
 * into a left and a right press display item plus an info text item from the card name. Until
 * initModel succeeds, startStopPressCard is null and updates do nothing. Views read the results
 * through the getters.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstoppress.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.StartStopPressCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.StartStopCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;

import java.util.List;

import unnamed.StringBuilderAppender;

/**
 * 开始结束按压模板model类
 */
public class StartStopPressModel extends BaseModel {
    /**
     * updateModelValue needs exactly this many commands; a list of any other size leaves all
     * display items as they were.
     */
    public static final int COMMAND_COUNT = 2;
    public static final int LEFT_INDEX = 0;
    public static final int RIGHT_INDEX = 1;

    /**
     * Set only when initModel receives a StartStopPressCard and a non-null device.
     */
    public StartStopPressCard startStopPressCard;

    /**
     * 开始结束按压模板左按压命令index为0，右按压命令index为1
     */
    public List<StartStopCommand> startStopCommands;

    public DisplayItemModel leftDisplayItemModel;

    public DisplayItemModel rightDisplayItemModel;

    public DisplayItemModel infoDisplayItemModel;

    public StartStopPressModel(Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(card, deviceEntity, relations);
    }

    public DisplayItemModel getInfoDisplayItemModel() {
        return infoDisplayItemModel;
    }

    public DisplayItemModel getLeftDisplayItemModel() {
        return leftDisplayItemModel;
    }

    public DisplayItemModel getRightDisplayItemModel() {
        return rightDisplayItemModel;
    }

    public List<StartStopCommand> getStartStopCommands() {
        return startStopCommands;
    }

    @Override
    public void initModel(Card card, HiLinkDeviceEntity deviceEntity) {
        // Returning here leaves both the card and the commands unset.
        if (!(card instanceof StartStopPressCard)) {
            return;
        }
        if (deviceEntity == null) {
            return;
        }
        this.startStopPressCard = ((StartStopPressCard) card);
        // Index 0 later feeds the left item and index 1 the right item.
        startStopCommands = (this.startStopPressCard).getCommand();
    }

    /**
     * Returns null for a null or empty text. Otherwise it builds a "text" display item with the
     * text in the up-left slot.
     */
    public final DisplayItemModel createTextItem(String infoText) {
        if (TextUtils.isEmpty(infoText)) {
            return null;
        }
        DisplayItemModel model = new DisplayItemModel();
        TextDisplayModel textDisplayModel = new TextDisplayModel();
        textDisplayModel.setUpLeft(infoText);
        model.setTextDisplay(textDisplayModel);
        model.setDisplayType("text");
        return model;
    }

    /**
     * Follows command to press to single action and returns null if any link is null. Otherwise
     * ModelParser builds the item from the action's display content resolved against the given
     * entities.
     */
    public final DisplayItemModel createPressItem(StartStopCommand startStopCommand, List<ServiceEntity> entities) {
        if (startStopCommand == null || startStopCommand.getPress() == null) {
            return null;
        }
        Action action = startStopCommand.getPress().getSingle();
        if (action == null) {
            return null;
        }
        return ModelParser.getDisplayItemModel(action.getDisplayContent(), entities);
    }

    public void setInfoDisplayItemModel(DisplayItemModel infoDisplayItemModel) {
        this.infoDisplayItemModel = infoDisplayItemModel;
    }

    public void setLeftDisplayItemModel(DisplayItemModel leftDisplayItemModel) {
        this.leftDisplayItemModel = leftDisplayItemModel;
    }

    public void setRightDisplayItemModel(DisplayItemModel rightDisplayItemModel) {
        this.rightDisplayItemModel = rightDisplayItemModel;
    }

    public void setStartStopCommands(List<StartStopCommand> startStopCommands) {
        this.startStopCommands = startStopCommands;
    }

    @Override
    public String toString() {
        // Prints the base model's fields followed by the command list, closed with '}'.
        return StringBuilderAppender.appendListAndChar(new StringBuilder("StartStopPressModel{")
            .append(super.toString())
            .append("mStartStopCommands"), startStopCommands, '}');
    }

    @Override
    public void updateModelValue(List<ServiceEntity> entities) {
        if (startStopPressCard == null) {
            return;
        }
        // For example, a list of three commands returns here and the previous display items stay
        // in place.
        if (startStopCommands == null || startStopCommands.size() != COMMAND_COUNT) {
            return;
        }
        // The info item is rebuilt on every update, so an empty card name resets it to null.
        infoDisplayItemModel = createTextItem(startStopPressCard.getName());
        setLeftDisplayItemModel(createPressItem(startStopCommands.get(LEFT_INDEX), entities));
        setRightDisplayItemModel(createPressItem(startStopCommands.get(RIGHT_INDEX), entities));
    }
}
