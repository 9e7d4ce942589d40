/*
 * Turns an enum-mode card into one display item per top-level action and marks which item is
 * selected, based on the device's current reading. initModel caches the card, its command and its
 * pre-command, and takes the command's action list without filtering. updateModelValue then reads
 * the characteristic, stores it with setValue and rebuilds displayItemModelList. A leaf action is
 * selected when its value equals that reading. An action with a child command is selected when one
 * of the child's actions matches the child's own reading, which may come from a different service
 * or characteristic.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumModeCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * EnumModeModel
 */
public class EnumModeModel extends BaseModel {
    public static final String TAG = EnumModeModel.class.getSimpleName();

    public EnumModeCard enumModeCard;

    public NormalCommand normalCommand;

    public EnumCommand command;

    /**
     * Rebuilt by each updateModelValue call that finds actions; left as it is when the action list
     * is empty.
     */
    public List<DisplayItemModel> displayItemModelList;

    /**
     * Top-level actions taken as they are from the command in initModel; no mode or enable
     * filtering happens in this class.
     */
    public List<EnumAction> enumActionList;

    public EnumModeModel() {
        super();
    }

    public EnumModeModel(Card card, HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations) {
        super(card, hiLinkDeviceEntity, relations);
    }

    /**
     * 初始化逻辑
     *
     * @param card        设置的卡片
     * @param hiLinkDeviceEntity 设备实体
     */
    @Override
    public void initModel(Card card, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // A wrong card type or a missing device leaves all fields as they were.
        if (!(card instanceof EnumModeCard) || hiLinkDeviceEntity == null) {
            return;
        }

        enumModeCard = (EnumModeCard) card;
        command = enumModeCard.getCommand();
        normalCommand = enumModeCard.getPreCommand();
        if (command != null) {
            setServiceId(command.getServiceId());
            setCharacterId(command.getCharacterId());
            enumActionList = command.getEnum();
        }
    }

    /**
     * Returns null for a null action, or when ModelParser yields no item; the caller then skips
     * that action.
     */
    private DisplayItemModel buildDisplayItem(EnumAction enumAction, List<ServiceEntity> list) {
        if (enumAction == null) {
            return null;
        }
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(enumAction, list);
        if (displayItemModel == null) {
            return null;
        }
        // 存在子指令集合的节点，仅在某个子项被选中时显示为选中状态
        EnumCommand childCommand = enumAction.getChild();
        if (childCommand == null) {
            // 不存在子指令集合的节点，value值匹配时显示为选中状态
            if (enumAction.getValue() == value) {
                // Selected leaf: status 2 plus the selected text colors. This method sets no
                // colors on unselected items.
                displayItemModel.setViewStatus(2);
                displayItemModel.setTextColor("#E5000000");
                displayItemModel.setSecondTextColor("#99000000");
            } else {
                displayItemModel.setViewStatus(1);
            }
        } else {
            // Starts as unselected; applySelectedStyle upgrades the item only if a child action
            // matches. Only the direct child command is examined, not any deeper levels.
            displayItemModel.setViewStatus(1);
            applySelectedStyle(displayItemModel, childCommand, list);
        }
        return displayItemModel;
    }

    /**
     * Finds the first action in the given command whose value equals the current reading, and
     * restyles the item as selected with that action's text, icon and colors. With no match, the
     * item is left unchanged. On a match, empty text does not overwrite the existing second text,
     * but the icon is replaced even if the lookup returns null.
     */
    public final void applySelectedStyle(DisplayItemModel displayItemModel, EnumCommand enumCommand,
                                    List<ServiceEntity> list) {
        if (displayItemModel == null || enumCommand == null) {
            return;
        }
        List<EnumAction> enumActions = enumCommand.getEnum();
        if (enumActions == null || enumActions.isEmpty()) {
            return;
        }

        // Reuses the stored value when the child targets this model's own service and
        // characteristic; otherwise it reads the child's ids from the list. Example: a child on
        // another characteristic reading "3" selects the child action whose value is 3, and a
        // missing reading gives -1.
        int currentValue = isCommandForService(enumCommand)
            ? value
            : readEnumValue(enumCommand.getServiceId(), enumCommand.getCharacterId(), list);
        for (EnumAction action : enumActions) {
            if (action == null || action.getValue() != currentValue) {
                continue;
            }

            // 选中级的标题也要显示选中的值
            String textValue = ModelParser.getTextValueByAction(action, list, "false");
            if (!TextUtils.isEmpty(textValue)) {
                displayItemModel.setSecondText(textValue);
            }

            // 选中级的图片也改为选中的值
            String icon = ModelParser.getPicValueByAction(action, list);
            displayItemModel.setIcon(icon);
            displayItemModel.setViewStatus(2);
            displayItemModel.setTextColor("#E5000000");
            displayItemModel.setSecondTextColor("#99000000");
            return;
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a command with null ids matches a model whose
     * ids are also null.
     */
    public final boolean isCommandForService(EnumCommand enumCommand) {
        if (enumCommand == null) {
            return false;
        }
        return TextUtils.equals(serviceId, enumCommand.getServiceId())
            && TextUtils.equals(characterId, enumCommand.getCharacterId());
    }

    /**
     * -1 means there is no usable reading: a null list, an empty string or non-numeric text. An
     * action whose value is -1 would therefore match such a reading.
     */
    private int readEnumValue(String targetServiceId, String targetCharacterId, List<ServiceEntity> serviceEntityList) {
        if (serviceEntityList == null) {
            Log.info(true, TAG, "serviceEntityList is null");
            return -1;
        }
        // Wraps the list in a temporary entity so that the ModelParser lookup by service and
        // characteristic id can be reused.
        HiLinkDeviceEntity hiLinkDeviceEntity = new HiLinkDeviceEntity();
        hiLinkDeviceEntity.setServices(serviceEntityList);
        String valueString = ModelParser.getValueBySidAndCharacteristicAndEntity(targetServiceId, targetCharacterId,
            hiLinkDeviceEntity);
        if (TextUtils.isEmpty(valueString)) {
            return -1;
        }
        try {
            return Integer.parseInt(valueString);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "updateEnumValue fail");
            return -1;
        }
    }

    public List<DisplayItemModel> getDisplayItemModelList() {
        return displayItemModelList;
    }

    public List<EnumAction> getEnumActionList() {
        return enumActionList;
    }

    public EnumCommand getEnumCommand() {
        return command;
    }

    public EnumModeCard getEnumListCard() {
        return enumModeCard;
    }

    public NormalCommand getNormalCommand() {
        return normalCommand;
    }

    @Override
    public String toString() {
        return "EnumListModel{" + super.toString() + "', mEnumActionList='" + enumActionList + "', mDisplayItemModelList='"
            + displayItemModelList + "'}";
    }

    @Override
    public void updateModelValue(List<ServiceEntity> list) {
        // With no actions, both the value and the display list keep their previous contents.
        if (enumActionList == null || enumActionList.isEmpty()) {
            return;
        }
        // The reading is stored before the loop because buildDisplayItem and applySelectedStyle
        // both compare against value.
        setValue(readEnumValue(serviceId, characterId, list));
        List<DisplayItemModel> displayItemModels = new ArrayList<>(enumActionList.size());
        for (EnumAction enumAction : enumActionList) {
            if (enumAction == null) {
                continue;
            }
            DisplayItemModel displayItemModel = buildDisplayItem(enumAction, list);
            if (displayItemModel == null) {
                continue;
            }
            // The display type is set after building, so it overrides whatever ModelParser gave
            // each item.
            displayItemModel.setDisplayType("iconTextVertical");
            displayItemModels.add(displayItemModel);
        }
        // The list is replaced rather than merged, so it holds only the items built in this call.
        setDisplayItemModelList(displayItemModels);
    }

    public void setDisplayItemModelList(List<DisplayItemModel> displayItemModelList) {
        this.displayItemModelList = displayItemModelList;
    }

    public void setEnumActionList(List<EnumAction> enumActionList) {
        this.enumActionList = enumActionList;
    }

    public void setEnumCommand(EnumCommand enumCommand) {
        command = enumCommand;
    }

    public void setEnumListCard(EnumModeCard enumModeCard) {
        this.enumModeCard = enumModeCard;
    }

    public void setNormalCommand(NormalCommand normalCommand) {
        this.normalCommand = normalCommand;
    }
}
