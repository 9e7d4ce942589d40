/*
 * Holds the start/stop card's commands and, on each device-state update, turns them into two
 * parallel lists: display items and the single commands those items send. initModel copies the
 * commands, divider and gravity from a StartStopCard. updateModelValue then walks each multiple
 * command and reads the device value at its path from the given services. It picks a variation
 * command for that value and keeps the first target's display item and command. View models read
 * uiList and singleCommands by index, so both lists are filled together and have equal length
 * after an update.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstop.model;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.StartStopCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.Multiple;
import com.huawei.hilink.framework.templateui.dsl.material.command.MultipleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.VariationCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 启停模板控制类
 */
public class StartStopModel extends BaseModel {
    /**
     * Display items built by updateModelValue; entry i is shown for the command at index i of
     * singleCommands.
     */
    public List<DisplayItemModel> uiList;
    public String divider;
    public String gravity;
    public MultipleCommand[] multipleCommands;
    public StartStopCard startStopCard;
    public List<SingleCommand> singleCommands;

    public StartStopModel(Card card, HiLinkDeviceEntity deviceEntity, Relation[] relation) {
        super(card, deviceEntity, relation);
    }

    public String getDivider() {
        return divider;
    }

    public String getGravity() {
        return gravity;
    }

    public MultipleCommand[] getMultipleCommands() {
        return multipleCommands;
    }

    public List<SingleCommand> getSingleCommands() {
        return singleCommands;
    }

    public List<DisplayItemModel> getUiList() {
        return uiList;
    }

    @Override
    public void initModel(Card card, HiLinkDeviceEntity deviceEntity) {
        // A card of another type or a missing device leaves every field unchanged, so
        // multipleCommands stays null and updateModelValue later does nothing.
        if (!(card instanceof StartStopCard) || deviceEntity == null) {
            return;
        }
        startStopCard = (StartStopCard) card;
        multipleCommands = startStopCard.getCommand();
        divider = startStopCard.getDivider();
        gravity = startStopCard.getGravity();
    }

    public void setDivider(String divider) {
        this.divider = divider;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public void setMultipleCommands(MultipleCommand[] multipleCommands) {
        this.multipleCommands = multipleCommands;
    }

    public void setSingleCommands(List<SingleCommand> singleCommands) {
        this.singleCommands = singleCommands;
    }

    public void setUiList(List<DisplayItemModel> uiList) {
        this.uiList = uiList;
    }

    @Override
    public String toString() {
        // Labels and values are joined with no separators, and uiList and singleCommands are not
        // included.
        return "StartStopModel{" + super.toString()
                + "mDivider" + divider + "mGravity" + gravity + "mMultipleCommands" + Arrays.toString(multipleCommands) + "}";
    }

    @Override
    public void updateModelValue(List<ServiceEntity> serviceEntityList) {
        // With no commands the previous uiList and singleCommands are kept rather than cleared.
        if (multipleCommands == null || multipleCommands.length == 0) {
            return;
        }

        List<DisplayItemModel> temUiList = new ArrayList<>(1);
        List<SingleCommand> temSingleCommands = new ArrayList<>(1);
        Action single;

        for (MultipleCommand multipleCommand : multipleCommands) {
            if (multipleCommand == null || multipleCommand.getMultiple() == null) {
                continue;
            }

            Multiple multiple = multipleCommand.getMultiple();

            // A new entity is made for each command only to carry the service list, so ModelParser
            // can resolve the path against the current values.
            HiLinkDeviceEntity entity = new HiLinkDeviceEntity();
            entity.setServices(serviceEntityList);

            String path = ModelParser.getValueByPath(multiple.getPath(), entity);
            VariationCommand variationCommand = ModelParser.getVariationActionByValue(multiple.getValue(), path);
            // A command whose value yields no variation, or a variation with no targets, adds
            // nothing, so the result lists can be shorter than multipleCommands.
            if (variationCommand == null || variationCommand.getTarget() == null || variationCommand.getTarget().size() == 0) {
                continue;
            }

            // Only the first target is used; later targets of the same variation are ignored.
            single = variationCommand.getTarget().get(0).getSingle();
            if (single == null) {
                continue;
            }

            DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(single.getDisplayContent(), serviceEntityList);
            // Both lists grow only here, and always together, keeping their sizes equal; for
            // example, three commands where the second has no variation give two entries in each
            // list.
            if (displayItemModel != null) {
                temUiList.add(displayItemModel);
                temSingleCommands.add(variationCommand.getTarget().get(0));
            }
        }

        // New list objects replace the old ones, so lists captured earlier by click listeners are
        // not modified by this update.
        setUiList(temUiList);
        setSingleCommands(temSingleCommands);
    }
}
