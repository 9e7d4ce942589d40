/*
 * Builds the state behind an enumerated progress control from an enum card and a device. initModel
 * takes the card's command and pre-command, prunes the command's action tree against the device's
 * mode set, and keeps the surviving top-level actions. Each later updateModelValue call reads the
 * current enum value from service data. It then turns every kept action into a display item,
 * marking the item whose action value matches. The matching item's position becomes progress, so
 * initModel must run first or updates do nothing.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumprogress.mode;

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

/**
 * 模板类型的model
 *
 */
public class EnumProgressModel extends BaseModel {
    public static final String TAG = EnumProgressModel.class.getSimpleName();

    /**
     * Top-level actions left after filterEnumCommand; updateModelValue returns early while this is
     * null or empty.
     */
    public List<EnumAction> enumActionList;

    public List<DisplayItemModel> displayItemModelList;

    public EnumCommand enumCommand;

    public NormalCommand normalCommand;

    public EnumCard enumListCard;

    /**
     * Position in enumActionList of the action matching the current value; keeps its previous
     * number when nothing matches.
     */
    public int progress;

    public EnumProgressModel() {
        // default
    }

    public EnumProgressModel(Card card, HiLinkDeviceEntity deviceInfo, Relation[] relations) {
        super(card, deviceInfo, relations);
    }

    public List<DisplayItemModel> getDisplayItemModelList() {
        return displayItemModelList;
    }

    public List<EnumAction> getEnumActionList() {
        return enumActionList;
    }

    public EnumCommand getEnumCommand() {
        return enumCommand;
    }

    public EnumCard getEnumListCard() {
        return enumListCard;
    }

    public NormalCommand getNormalCommand() {
        return normalCommand;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void initModel(Card card, HiLinkDeviceEntity deviceInfo) {
        // Any other card type or a missing device leaves every field untouched.
        if (!(card instanceof EnumCard) || deviceInfo == null) {
            return;
        }
        enumListCard = (EnumCard) card;
        enumCommand = enumListCard.getCommand();
        normalCommand = enumListCard.getPreCommand();

        // Service and characteristic ids are taken before filtering; readEnumValue later uses them
        // to look up the value.
        if (enumCommand != null) {
            setServiceId(enumCommand.getServiceId());
            setCharacterId(enumCommand.getCharacterId());
            // The field must already hold the command here, because filterEnumCommand reads the
            // mode set from the field rather than from its argument.
            enumCommand = filterEnumCommand(enumCommand, deviceInfo);
            enumActionList = enumCommand.getEnum();
        }
    }

    /**
     * Prunes the given command in place and returns the same object, recursing into each kept
     * action's child command. Null actions are dropped. Nested commands are also judged by the
     * top-level command's mode set.
     */
    public final EnumCommand filterEnumCommand(EnumCommand command, HiLinkDeviceEntity deviceInfo) {
        if (command == null || deviceInfo == null || command.getEnum() == null) {
            return command;
        }

        // the mode set of the top-level command decides which actions are supported
        String modeSet = enumCommand.getModeSet();
        int modeSetOffset = enumCommand.getModeSetOffset();
        String modeSetValue = ModelParser.getValueByPath(modeSet, deviceInfo);
        ArrayList<EnumAction> actionList = new ArrayList<>(1);

        for (EnumAction action : command.getEnum()) {
            if (action == null) {
                continue;
            }
            // An empty mode set keeps every action. Otherwise the action value minus the offset
            // indexes a character of the device's mode string, and only a '1' keeps it. With
            // offset 1 and string "0110", value 2 reads index 1 ('1') and is kept. Value 4 reads
            // index 3 ('0') and value 0 falls below the offset, so both are dropped.
            if (TextUtils.isEmpty(modeSet) || (action.getValue() >= modeSetOffset
                && modeSetValue.length() > action.getValue() - modeSetOffset && modeSetValue
                .charAt(action.getValue() - modeSetOffset) == '1')) {
                EnumCommand enumCommand = action.getChild();
                if (enumCommand != null) {
                    action.setChild(filterEnumCommand(enumCommand, deviceInfo));
                }
                actionList.add(action);
            }
        }
        // The command's action list is replaced by the filtered copy.
        command.setEnum(actionList);
        return command;
    }

    public final DisplayItemModel createDisplayItemModel(EnumAction action, List<ServiceEntity> serviceEntityList) {
        if (action == null) {
            return null;
        }
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(action, serviceEntityList);
        if (displayItemModel == null) {
            return null;
        }

        // Compares against the value last stored by setValue: 2 marks the selected action, 1 any
        // other.
        int status = (action.getValue() == value) ? 2 : 1;
        displayItemModel.setViewStatus(status);
        return displayItemModel;
    }

    /**
     * Returns -1 when the list is null, the value is empty or it is not an integer, so -1 never
     * matches a real action only if no action uses it.
     */
    public final int readEnumValue(String serviceId, String characterId, List<ServiceEntity> serviceEntityList) {
        if (serviceEntityList == null) {
            return -1;
        }
        // A throwaway entity wraps the given services so the device-based lookup can be reused.
        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(serviceEntityList);
        String value = ModelParser.getValueBySidAndCharacteristicAndEntity(serviceId, characterId, deviceEntity);
        if (TextUtils.isEmpty(value)) {
            Log.info(true, TAG, "ModelParser.getValueBySidAndCharacteristicAndEntity is empty");
            return -1;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "updateEnumValue fail");
                return -1;
            }
        }
    }

    public void setDisplayItemModelList(List<DisplayItemModel> displayItemModelList) {
        this.displayItemModelList = displayItemModelList;
    }

    public void setEnumActionList(List<EnumAction> enumActionList) {
        this.enumActionList = enumActionList;
    }

    public void setEnumCommand(EnumCommand enumCommand) {
        this.enumCommand = enumCommand;
    }

    public void setEnumListCard(EnumCard enumListCard) {
        this.enumListCard = enumListCard;
    }

    public void setNormalCommand(NormalCommand normalCommand) {
        this.normalCommand = normalCommand;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("EnumListModel{").append(super.toString()).append("', mDisplayItemModelList='").append(displayItemModelList)
            .append("', mEnumActionList='");
        return ListFormatUtil.format(stringBuilder, enumActionList, "'}");
    }

    @Override
    public void updateModelValue(List<ServiceEntity> serviceEntityList) {
        if (enumActionList == null || enumActionList.isEmpty()) {
            return;
        }
        // The value is refreshed before building items so that createDisplayItemModel marks
        // selection against current data.
        setValue(readEnumValue(serviceId, characterId, serviceEntityList));
        ArrayList<DisplayItemModel> itemModelList = new ArrayList<>(enumActionList.size());
        int enumActionListSize = enumActionList.size();
        for (int index = 0; index < enumActionListSize; index++) {
            EnumAction action = enumActionList.get(index);
            if (action == null) {
                continue;
            }
            DisplayItemModel displayItemModel = createDisplayItemModel(action, serviceEntityList);

            if (displayItemModel == null) {
                continue;
            }
            if (displayItemModel.getViewStatus() == 2) {
                // Uses the index in the action list, which still counts skipped null actions, not
                // the position in the built item list.
                progress = index;
            }
            displayItemModel.setDisplayType("iconTextVertical");
            itemModelList.add(displayItemModel);
        }
        // The whole item list is replaced on each update rather than edited in place.
        setDisplayItemModelList(itemModelList);
    }
}
