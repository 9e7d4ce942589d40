/*
 * Builds the view model for an enum card. initModel takes the card's enum command and drops
 * actions whose mode bit is not set in the device's mode string. It keeps the survivors in
 * allEnumActions and narrows them by enable values into enumActionList. Each updateModelValue call
 * narrows again from allEnumActions and reads the current enum value from the updated service
 * entities. It then turns the actions into display items, collapsing any overflow into one
 * trailing more item, and relies on the command and allEnumActions stored by initModel.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumCard;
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

import unnamed.ListFormatUtil;
import unnamed.PairFormatter;

/**
 * 枚举卡片的数据模型
 *
 */
public class EnumModel extends BaseModel {
    /**
     * Number of slots in a row. When there are more actions than this, the last slot becomes the
     * more item, so only three actions are shown individually.
     */
    public static final int MAX_VISIBLE_COUNT = 4;
    public static final String TAG = EnumModel.class.getSimpleName();

    /**
     * Set by initModel from the card. enumCommand is replaced by the filtered command, and
     * normalCommand is the card's pre-command, which is only stored here.
     */
    public EnumCard enumListCard;
    public EnumCommand enumCommand;
    public NormalCommand normalCommand;

    /**
     * 当前用于展示的枚举项
     */
    public List<EnumAction> enumActionList;
    /**
     * Rebuilt on each updateModelValue call and never holds more than MAX_VISIBLE_COUNT items.
     */
    public List<DisplayItemModel> displayItemModelList;

    // 初始化时保存的完整枚举项，刷新时基于它重新筛选
    public List<EnumAction> allEnumActions;

    /**
     * 构造方法。
     */
    public EnumModel() {
    }

    /**
     * 带参数的构造方法
     *
     * @param enumListCard enumListCard
     * @param deviceEntity deviceEntity
     * @param relations    relations
     */
    public EnumModel(Card enumListCard, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(enumListCard, deviceEntity, relations);
    }

    /**
     * 过滤模式不可用的项
     *
     * @param enumCommand  enumCommand
     * @param deviceEntity deviceEntity
     * @return EnumCommand
     */
    private EnumCommand filterActionsByMode(EnumCommand enumCommand, HiLinkDeviceEntity deviceEntity) {
        if (enumCommand == null) {
            return enumCommand;
        }
        if (deviceEntity == null) {
            return enumCommand;
        }
        // The mode set path and offset come from the model's own command field even while
        // recursing into child commands, so initModel must assign enumCommand before calling this.
        String modeSet = this.enumCommand.getModeSet();
        int modeSetOffset = this.enumCommand.getModeSetOffset();
        String modeValue = ModelParser.getValueByPath(modeSet, deviceEntity);
        List<EnumAction> newEnumActionList = new ArrayList<>(1);
        List<EnumAction> enums = enumCommand.getEnum();
        if (enums == null) {
            return enumCommand;
        }
        for (EnumAction enumAction : enums) {
            if (enumAction == null) {
                continue;
            }
            // modeSet为空时保留全部项，否则只保留模式值中对应位为'1'的项
            int currentModeValue = enumAction.getValue();
            // Example with offset 1 and mode string "0110": value 2 checks index 1, which is '1',
            // so it stays. Value 1 checks index 0 and is dropped. Value 5 checks index 4, past the
            // end, and is dropped. Value 0 gives a negative index and is dropped.
            if (TextUtils.isEmpty(modeSet) || (currentModeValue - modeSetOffset >= 0
                && modeValue.length() > currentModeValue - modeSetOffset
                && modeValue.charAt(currentModeValue - modeSetOffset) == '1')) {
                // Kept actions have their child commands filtered recursively against the same
                // mode string.
                EnumCommand enumCommand1 = enumAction.getChild();
                if (enumCommand1 != null) {
                    enumAction.setChild(this.filterActionsByMode(enumCommand1, deviceEntity));
                }
                newEnumActionList.add(enumAction);
            }
        }
        // The command is changed in place and also returned. A null action list leaves it
        // untouched.
        enumCommand.setEnum(newEnumActionList);
        return enumCommand;
    }

    /**
     * Returns null when the action or its parsed item is null, and updateModelValue skips null
     * results.
     */
    private DisplayItemModel createDisplayItem(EnumAction displayAction, List<ServiceEntity> updateEntities) {
        if (displayAction == null) {
            return null;
        }

        DisplayItemModel item = ModelParser.getDisplayItemModel(displayAction, updateEntities);
        if (item == null) {
            return null;
        }

        EnumCommand child = displayAction.getChild();
        if (child == null) {
            // 如果该项等于当前值
            if (displayAction.getValue() == value) {
                // Status 2 with the darker text colours marks the selected item, and status 1
                // marks an unselected one.
                item.setViewStatus(2);
                item.setTextColor("#E5000000");
                item.setSecondTextColor("#99000000");
            } else {
                item.setViewStatus(1);
            }
        } else {
            // An action with a child command starts unselected. applySelectedAction upgrades it to
            // selected only if one of the child actions matches the current value.
            item.setViewStatus(1);
            applySelectedAction(item, child, updateEntities);
            item.setIsMoreItem(true);
        }
        return item;
    }

    /**
     * Wraps the entity list in a temporary device entity so the parser's device lookup can be
     * reused. Returns -1 for a null list, a missing or empty value, or a non-numeric value; for
     * example "3" gives 3 and "abc" gives -1.
     */
    private int readEnumValue(String serviceId, String characterId, List<ServiceEntity> entities) {
        if (entities == null) {
            return -1;
        }
        int enumValue = -1;
        HiLinkDeviceEntity entity = new HiLinkDeviceEntity();
        entity.setServices(entities);
        String value = ModelParser.getValueBySidAndCharacteristicAndEntity(serviceId, characterId, entity);
        if (TextUtils.isEmpty(value)) {
            return enumValue;
        }
        try {
            enumValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "updateEnumValue fail");
        }
        return enumValue;
    }

    /**
     * True when the command targets the same service and characteristic as this model, so its
     * current value is already held in value.
     */
    private boolean isModeCommand(EnumCommand enumCommand) {
        if (enumCommand == null) {
            return false;
        }
        return TextUtils.equals(serviceId, enumCommand.getServiceId())
            && TextUtils.equals(characterId, enumCommand.getCharacterId());
    }

    private void applySelectedAction(DisplayItemModel item, EnumCommand enumCommand,
        List<ServiceEntity> updateEntities) {
        if (item == null || enumCommand == null) {
            return;
        }

        List<EnumAction> enumActions = enumCommand.getEnum();
        if (enumActions == null || enumActions.isEmpty()) {
            return;
        }

        // For the mode command the model's value is reused instead of reading the entities again.
        // Other child commands read their own characteristic.
        int currentValue = isModeCommand(enumCommand)
            ? this.value : readEnumValue(enumCommand.getServiceId(), enumCommand.getCharacterId(), updateEntities);

        for (EnumAction enumAction : enumActions) {
            if (enumAction == null) {
                continue;
            }

            // Only the first matching action is applied. With no match the item keeps its
            // unselected status and its own text.
            if (enumAction.getValue() == currentValue) {
                String value = ModelParser.getTextValueByAction(enumAction, updateEntities, "false");
                if (!TextUtils.isEmpty(value)) {
                    item.setSecondText(value);
                }
                item.setIcon(ModelParser.getPicValueByAction(enumAction, updateEntities));
                item.setViewStatus(2);
                item.setTextColor("#E5000000");
                item.setSecondTextColor("#99000000");
                item.setIsMoreItem(true);
                return;
            }
        }
    }

    /**
     * 获得展示Item的列表
     *
     * @return List<DisplayItemModel>
     */
    public List<DisplayItemModel> getDisplayItemModelList() {
        return displayItemModelList;
    }

    /**
     * 获得枚举列表
     *
     * @return List<EnumAction>
     */
    public List<EnumAction> getEnumActionList() {
        return enumActionList;
    }

    /**
     * 获得枚举命令
     *
     * @return EnumCommand
     */
    public EnumCommand getEnumCommand() {
        return enumCommand;
    }

    /**
     * 获得枚举列表卡片
     *
     * @return EnumCard
     */
    public EnumCard getEnumListCard() {
        return enumListCard;
    }

    /**
     * 获得前置命令
     *
     * @return NormalCommand
     */
    public NormalCommand getNormalCommand() {
        return normalCommand;
    }

    @Override
    public void initModel(Card card, HiLinkDeviceEntity deviceEntity) {
        // A card that is not an EnumCard, or a null device, leaves the model unchanged.
        if (!(card instanceof EnumCard) || deviceEntity == null) {
            return;
        }
        enumListCard = (EnumCard) card;
        enumCommand = enumListCard.getCommand();
        normalCommand = enumListCard.getPreCommand();
        if (enumCommand == null) {
            return;
        }

        /**
         * 过滤掉模式不可用的枚举项，后面所有的枚举命令处理，初始化处理，都基于该筛完的新 enumCommand
         */
        setServiceId(enumCommand.getServiceId());
        // serviceId and characterId name the characteristic that updateModelValue reads and that
        // isModeCommand compares against.
        setCharacterId(enumCommand.getCharacterId());
        // The unfiltered command is already in the field at this point, which filterActionsByMode
        // relies on to read its mode set.
        enumCommand = filterActionsByMode(enumCommand, deviceEntity);
        if (allEnumActions == null) {
            allEnumActions = new ArrayList<>(1);
        }

        if (enumCommand.getEnum() != null) {
            Log.info(true, TAG, "mEnumCommand.getEnum() = " + enumCommand.getEnum().size());

            // Appends rather than replaces, so allEnumActions holds the mode-allowed actions for
            // later refreshes.
            allEnumActions.addAll(enumCommand.getEnum());
        }

        // 基于完整枚举项筛选出显示项，更新该 enumCommand
        enumCommand = filterEnumActionByEnableValues(this.enumCommand, allEnumActions);
        // The displayed list is the enable-filtered subset, while allEnumActions keeps the wider
        // list.
        enumActionList = enumCommand.getEnum();
    }

    /**
     * Builds the single trailing item for the overflow actions. If one of them equals the current
     * value, that action is shown selected. Otherwise the first overflow action is shown with the
     * more display type. Returns null for an empty list or when the parser yields no item.
     */
    public final DisplayItemModel createMoreItem(List<EnumAction> enumActions, List<ServiceEntity> updateEntities) {
        if (enumActions == null || enumActions.isEmpty()) {
            return null;
        }
        for (EnumAction action : enumActions) {
            if (action == null) {
                continue;
            }
            // 如果更多项中有某项的值等于当前值，则更多项显示为此项的图标文字
            if (action.getValue() == getValue()) {
                DisplayItemModel item = ModelParser.getDisplayItemModel(action, updateEntities);
                if (item == null) {
                    continue;
                }
                item.setViewStatus(2);
                item.setTextColor("#E5000000");
                item.setSecondTextColor("#99000000");
                item.setIsMoreItem(true);
                return item;
            }
        }

        DisplayItemModel item = ModelParser.getDisplayItemModel(enumActions.get(0), updateEntities);
        if (item == null) {
            return null;
        }
        item.setDisplayType("moreIconTextsVerticalLocal");
        return item;
    }

    /**
     * 设置Item展示信息。
     *
     * @param displayItemModelList 展示Item的信息列表
     */
    public void setDisplayItemModelList(List<DisplayItemModel> displayItemModelList) {
        this.displayItemModelList = displayItemModelList;
    }

    /**
     * setEnumActionList
     *
     * @param enumActionList enumActionList
     */
    public void setEnumActionList(List<EnumAction> enumActionList) {
        this.enumActionList = enumActionList;
    }

    /**
     * setEnumCommand
     *
     * @param enumCommand enumCommand
     */
    public void setEnumCommand(EnumCommand enumCommand) {
        this.enumCommand = enumCommand;
    }

    /**
     * setEnumListCard
     *
     * @param enumListCard enumListCard
     */
    public void setEnumListCard(EnumCard enumListCard) {
        this.enumListCard = enumListCard;
    }

    /**
     * setNormalCommand
     *
     * @param normalCommand normalCommand
     */
    public void setNormalCommand(NormalCommand normalCommand) {
        this.normalCommand = normalCommand;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("EnumListModel{").append(super.toString())
            .append("', mEnumActionList ='").append(enumActionList).append("', mDisplayItemModelList ='");
        // ListFormatUtil appends the item list and the closing text to the builder.
        return ListFormatUtil.format(stringBuilder, displayItemModelList, "'}");
    }

    @Override
    public void updateModelValue(List<ServiceEntity> updateEntities) {
        // Filters again from the full list saved by initModel rather than from the previous
        // result, so the shown set is recomputed on every refresh.
        enumCommand = filterEnumActionByEnableValues(this.enumCommand, allEnumActions);
        if (enumCommand != null) {
            enumActionList = enumCommand.getEnum();
            Log.info(true, TAG, "updateModelValue mEnumActionList = " + enumActionList.size());
        }
        if (enumActionList == null || enumActionList.isEmpty()) {
            Log.warn(true, TAG, "Invalid actionList when update model value.");
            return;
        }
        // Stored before any items are built, because createDisplayItem, createMoreItem and
        // applySelectedAction compare actions against it. It is -1 when the value cannot be read.
        int currentValue = readEnumValue(serviceId, characterId, updateEntities);
        setValue(currentValue);

        List<DisplayItemModel> displayItemModels = new ArrayList<DisplayItemModel>(enumActionList.size());
        int size = enumActionList.size();
        Log.info(true, TAG, PairFormatter.concatPair("mEnumActionList size = ", size, "mode value = ", currentValue));
        boolean isNeedMore = size > MAX_VISIBLE_COUNT;
        for (int index = 0; index < size; index++) {
            final EnumAction displayAction = enumActionList.get(index);
            if (displayAction != null) {
                // Example: six actions exceed the limit, so indices 0 to 2 become items, and at
                // index 3 the sublist of actions 3 to 5 becomes one more item, giving four slots.
                // With exactly four actions, all four are shown.
                if (isNeedMore && index >= (MAX_VISIBLE_COUNT - 1)) {
                    // 如果超出最大展示项
                    displayItemModels.add(createMoreItem(enumActionList.subList(index, size), updateEntities));
                    break;
                }
                DisplayItemModel item = createDisplayItem(displayAction, updateEntities);
                if (item != null) {
                    // Only individually shown items get this type here; the more item keeps
                    // whatever createMoreItem gave it.
                    item.setDisplayType("iconTextVertical");
                    displayItemModels.add(item);
                }
            }
        }
        setDisplayItemModelList(displayItemModels);
    }
}
