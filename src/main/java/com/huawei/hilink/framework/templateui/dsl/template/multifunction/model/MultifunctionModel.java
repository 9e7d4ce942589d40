/*
 * Holds the state of a multifunction card and works out again which commands, images and display
 * text apply each time device service data changes. initModel takes the card's MultipleCommand and
 * its Multiple, which holds a watched path and the value data for choosing an action.
 * updateModelValue then reads the current value at that path, picks the matching VariationCommand
 * and stores that action's target SingleCommand list. From this list, updateDisplayItem builds the
 * text display from the first command, and updateImages takes the left and right picture names
 * from the first two. initModel has to run first, because until it sets multiple every update
 * returns early.
 */
package com.huawei.hilink.framework.templateui.dsl.template.multifunction.model;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.MultifunctionCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.Multiple;
import com.huawei.hilink.framework.templateui.dsl.material.command.MultipleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.VariationCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

public class MultifunctionModel extends BaseModel {
    /**
     * Multifunction card data
     */
    public MultifunctionCard multifunctionCard;

    /**
     * The card's own pre-command, read by initModel. It is kept apart from preCommand2, which is
     * the value getPreCommand returns.
     */
    public NormalCommand multifunctionPreCommand;

    public MultipleCommand multipleCommand;

    /**
     * Targets of the variation action that matched the last update. Index 0 drives the left (or
     * only) icon and the text display; index 1 drives the right icon.
     */
    public List<SingleCommand> singleCommandList;

    /**
     * Picture name for the left icon. Each image refresh resets it to an empty string, and an
     * empty name means no icon is shown.
     */
    public String leftImage;

    public String rightImage;

    /**
     * Watched path plus the value data used to choose a variation action. While it is null,
     * updateModelValue does nothing.
     */
    public Multiple multiple;

    /**
     * Pre-command stored through setPreCommand and handed out by getPreCommand.
     */
    public NormalCommand preCommand2;

    public DisplayItemModel displayItemModel;

    /**
     * No method in this class derives it. It is held for callers through its accessors and printed
     * by toString.
     */
    public String statusPath;

    public int statusValue;

    public MultifunctionModel(Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(card, deviceEntity, relations);
    }

    @Override
    public void initModel(Card card, HiLinkDeviceEntity deviceEntity) {
        // A card of another type, or a missing device, leaves every field unset, so later updates
        // do nothing.
        if (!(card instanceof MultifunctionCard) || deviceEntity == null) {
            return;
        }

        multifunctionCard = (MultifunctionCard) card;
        // Get the path and numerical value to be listened to
        multipleCommand = multifunctionCard.getCommand();
        // multipleCommand stays assigned even when its Multiple is missing, but multiple and the
        // pre-command stay null, so updateModelValue exits early.
        if (multipleCommand == null || multipleCommand.getMultiple() == null) {
            return;
        }
        // Get the command of the multifunction card
        multifunctionPreCommand = multifunctionCard.getPreCommand();
        // Get Multiple
        multiple = multipleCommand.getMultiple();
    }

    @Override
    public void setPreCommand(NormalCommand normalCommand) {
        this.preCommand2 = normalCommand;
    }

    @Override
    public NormalCommand getPreCommand() {
        return preCommand2;
    }

    public void setCommand(MultipleCommand multipleCommand) {
        this.multipleCommand = multipleCommand;
    }

    public MultipleCommand getCommand() {
        return multipleCommand;
    }

    public void setSingleCommandList(List<SingleCommand> singleCommandList) {
        this.singleCommandList = singleCommandList;
    }

    public List<SingleCommand> getSingleCommandList() {
        return singleCommandList;
    }

    public void setStatusPath(String statusPath) {
        this.statusPath = statusPath;
    }

    public String getStatusPath() {
        return statusPath;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setLeftImage(String leftImage) {
        this.leftImage = leftImage;
    }

    public String getLeftImage() {
        return leftImage;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public String getRightImage() {
        return rightImage;
    }

    public void setDisplayItemModel(DisplayItemModel displayItemModel) {
        this.displayItemModel = displayItemModel;
    }

    public DisplayItemModel getDisplayItemModel() {
        return displayItemModel;
    }

    @Override
    public String toString() {
        return "MultifunctionModel{" + "mCardId='" + cardId + '\'' + ", mName='" + name + '\'' + ", mUiType='"
                + uiType + '\'' + ", mPriority='" + priority + '\'' + ", mServiceId='" + serviceId + '\''
                + ", mCharacterId='" + characterId + '\'' + ", mValue='" + value + '\'' + ", mIsDisable='" + isDisable
                + '\'' + ", mIsLock='" + isLock + '\'' + ", mIsHide='" + isHide + '\'' + ", mPreCommand='" + preCommand2
                + '\'' + ", mMultipleCommand='" + multipleCommand + '\'' + ", mStatusPath='" + statusPath + '\''
                + ", mStatusValue='" + statusValue + '\'' + '}';
    }

    @Override
    public void updateModelValue(List<ServiceEntity> serviceEntityList) {
        if (multiple == null) {
            return;
        }
        // The parser resolves paths against a device entity, so the new service list is wrapped in
        // a temporary entity and the card's own device is left untouched.
        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(serviceEntityList);
        // Get Multiple current path value
        String currentStatusValue = ModelParser.getValueByPath(multiple.getPath(), deviceEntity);

        // Get the corresponding VariationCommand object
        VariationCommand action = ModelParser.getVariationActionByValue(multiple.getValue(), currentStatusValue);
        // When no action matches or the action has no targets, the previous command list, images
        // and display item all stay unchanged.
        if (action == null || action.getTarget() == null) {
            return;
        }
        // The list is replaced before the two refresh calls because both of them read
        // singleCommandList and must see the newly chosen targets.
        singleCommandList = action.getTarget();
        // Refresh the display item and the left and right images
        updateDisplayItem(serviceEntityList);
        updateImages(serviceEntityList);
    }

    /**
     * Resolves each picture name by reading the picture JSON from a command's action and
     * evaluating it against the given services. Example: a one-command list gives a left image and
     * an empty right image, which the view model shows as one large icon. Two or more commands
     * fill both images, and any entries past index 1 are ignored.
     */
    public final void updateImages(List<ServiceEntity> serviceEntityList) {
        // Clearing first means an empty list or a null entry leaves empty names rather than stale
        // ones.
        leftImage = "";
        rightImage = "";
        if (singleCommandList == null || singleCommandList.isEmpty()) {
            return;
        }
        SingleCommand leftCommand = singleCommandList.get(0);
        SingleCommand rightCommand = null;
        if (singleCommandList.size() >= 2) {
            // Take the right command
            rightCommand = singleCommandList.get(1);
        }

        if (leftCommand != null) {
            this.leftImage = ModelParser.getValueByPicJson(ModelParser.getPicJsonByAction(leftCommand.getSingle()),
                    serviceEntityList);
        }

        if (rightCommand != null) {
            this.rightImage = ModelParser.getValueByPicJson(ModelParser.getPicJsonByAction(rightCommand.getSingle()),
                    serviceEntityList);
        }
    }

    // Rebuilds the display item from the first single command
    public final void updateDisplayItem(List<ServiceEntity> serviceEntityList) {
        // Resetting first means an empty list leaves no display item rather than an outdated one.
        displayItemModel = null;
        if (singleCommandList == null || singleCommandList.isEmpty()) {
            return;
        }
        // Only the first command feeds the text display. Its action supplies the main text JSON
        // and the down JSON, which are parsed, combined into display content and then filled with
        // values from the services.
        SingleCommand singleCommand = singleCommandList.get(0);
        String mainPanel = null;
        String subPanel = null;
        if (singleCommand != null) {
            mainPanel = ModelParser.getTextJsonByAction(singleCommand.getSingle());
            subPanel = ModelParser.getDownJsonByAction(singleCommand.getSingle());
        }
        displayItemModel = ModelParser.getDisplayItemModel(
                DisplayItemUtils.createTextDisplayContent(JsonUtil.parseObject(mainPanel),
                        JsonUtil.parseObject(subPanel)), serviceEntityList);
    }
}
