/*
 * Holds the parsed state of a single-command card. initModel keeps the card's command list when it
 * gets a SingleCard and a non-null device. updateModelValue then rebuilds one display item per
 * non-null command from the latest service data. View models read both lists through
 * getDisplayItemModel and getSingleCommand. updateModelValue must follow initModel, or it finds no
 * commands and returns without touching the display list.
 */
package com.huawei.hilink.framework.templateui.dsl.template.single.model;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.SingleCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;

import java.util.ArrayList;
import java.util.List;

public class SingleModel extends BaseModel {
    /**
     * Null until initModel accepts a card; afterwards it is cleared and refilled in place, with
     * its order matching the non-null entries of singleCommands.
     */
    public List<DisplayItemModel> displayItemModels;

    public List<SingleCommand> singleCommands;

    public SingleCard singleCard;

    public SingleModel(Card card, HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations) {
        super(card, hiLinkDeviceEntity, relations);
    }

    public List<DisplayItemModel> getDisplayItemModel() {
        return displayItemModels;
    }

    public List<SingleCommand> getSingleCommand() {
        return singleCommands;
    }

    @Override
    public void initModel(Card card, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Any other card type, or a null device, leaves all three fields unset, so every later
        // updateModelValue call returns at its null checks.
        if (card instanceof SingleCard && hiLinkDeviceEntity != null) {
            singleCard = (SingleCard) card;
            singleCommands = singleCard.getCommand();
            displayItemModels = new ArrayList<>(1);
        }
    }

    public void setDisplayItemModel(List<DisplayItemModel> models) {
        displayItemModels = models;
    }

    public void setSingleCommand(List<SingleCommand> commands) {
        singleCommands = commands;
    }

    @Override
    public void updateModelValue(List<ServiceEntity> services) {
        if (services == null) {
            return;
        }

        if ((singleCommands == null) || singleCommands.isEmpty() || (displayItemModels == null)) {
            return;
        }

        // Clearing first stops the list from growing across updates: two commands give two entries
        // after every update, not four after the second.
        displayItemModels.clear();

        for (SingleCommand singleCommand : singleCommands) {
            if (singleCommand == null) {
                continue;
            }
            Action action = singleCommand.getSingle();
            // One entry is added per non-null command, whatever ModelParser returns, so positions
            // stay paired with the command list minus its null entries.
            DisplayItemModel itemModel = ModelParser.getDisplayItemModel(action, services);
            displayItemModels.add(itemModel);
        }
    }
}
