/*
 * Builds the data model for an enum list card, which offers a set of selectable enum actions for
 * one service characteristic. initModel must run first: it takes the card's command, drops actions
 * the device's mode mask does not allow, and keeps the remaining actions in mEnumActions. Each
 * later updateModelValue call filters the command again from that kept list. It then reads the
 * characteristic's current value from the reported services, matches it to an action, and rebuilds
 * the DisplayItemModel shown for the card.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumListCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片数据model，用来收集卡片用户要操作的特征，和用户展示的类型。
 */
public class EnumListModel extends BaseModel {
    public static final String TAG = EnumListModel.class.getSimpleName();

    /**
     * Set only by initModel; updateModelValue reads its name without a null check, so initModel
     * must have run first.
     */
    public EnumListCard mEnumListCard;

    public boolean mIsDivider;

    public EnumCommand mEnumCommand;

    public DisplayItemModel mDisplayItemModel;

    /**
     * Actions that passed the mode filter, before enable-value filtering, so each update can
     * filter again from the full set rather than from an already-reduced list.
     */
    public List<EnumAction> mEnumActions;

    public EnumListModel() {
        super();
    }

    public EnumListModel(Card card, HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations) {
        super(card, hiLinkDeviceEntity, relations);
    }

    /**
     * 初始化模型数据
     *
     * @param card        设置的卡片
     * @param hiLinkDeviceEntity 设备实体
     */
    @Override
    public void initModel(Card card, HiLinkDeviceEntity hiLinkDeviceEntity) {
        // Any other card type or a missing device leaves the model untouched.
        if (!(card instanceof EnumListCard) || hiLinkDeviceEntity == null) {
            return;
        }
        mEnumListCard = (EnumListCard) card;
        preCommand = mEnumListCard.getPreCommand();
        mEnumCommand = mEnumListCard.getCommand();
        if (mEnumCommand != null) {
            setServiceId(mEnumCommand.getServiceId());
            setCharacterId(mEnumCommand.getCharacterId());
            mEnumCommand = filterEnumByMode(mEnumCommand, hiLinkDeviceEntity);
            // New actions are appended, not replacing existing entries, so the list keeps whatever
            // it held before.
            if (mEnumActions == null) {
                mEnumActions = new ArrayList<>(1);
            }
            if (mEnumCommand.getEnum() != null) {
                mEnumActions.addAll(mEnumCommand.getEnum());
                Log.info(true, TAG, "mEnumCommand.getEnum() = " + mEnumCommand.getEnum().size());
            }
            mEnumCommand = filterEnumActionByEnableValues(mEnumCommand, mEnumActions);
        }
    }

    /**
     * Rewrites the command's enum list in place and recurses into each kept action's child
     * command. The mask and offset are read from the mEnumCommand field, so the same mask applies
     * at every nesting depth.
     */
    private EnumCommand filterEnumByMode(EnumCommand enumCommand, HiLinkDeviceEntity hiLinkDeviceEntity) {
        if (enumCommand == null || hiLinkDeviceEntity == null) {
            return enumCommand;
        }
        String modeSet = mEnumCommand.getModeSet();
        int modeSetOffset = mEnumCommand.getModeSetOffset();
        String modeSetValue = ModelParser.getValueByPath(modeSet, hiLinkDeviceEntity);
        List<EnumAction> actionList = new ArrayList<>(1);
        List<EnumAction> enumActions = enumCommand.getEnum();
        if (enumActions == null) {
            return enumCommand;
        }
        for (EnumAction action : enumActions) {
            if (action == null) {
                continue;
            }
            // With an empty modeSet every non-null action is kept. Otherwise the action's value
            // minus the offset indexes the mask string. For example, mask "0110" with offset 1
            // keeps value 2 (index 1 is '1'), drops value 1 (index 0 is '0'), and drops values 0
            // and 5, whose indexes -1 and 4 fall outside the string.
            if (!TextUtils.isEmpty(modeSet)
                && (action.getValue() - modeSetOffset < 0
                || modeSetValue.length() <= action.getValue() - modeSetOffset
                || modeSetValue.charAt(action.getValue() - modeSetOffset) != '1')) {
                continue;
            }
            EnumCommand endCommand = action.getChild();
            if (endCommand != null) {
                endCommand = filterEnumByMode(endCommand, hiLinkDeviceEntity);
                action.setChild(endCommand);
            }
            actionList.add(action);
        }
        Log.info(true, TAG, "actionList.size " + actionList.size());
        enumCommand.setEnum(actionList);
        return enumCommand;
    }

    public EnumCommand getCommand() {
        return mEnumCommand;
    }

    public DisplayItemModel getDisplayItemModel() {
        return mDisplayItemModel;
    }

    public boolean getIsDivider() {
        return mIsDivider;
    }

    @Override
    public String toString() {
        return "EnumModel{" + "mCardId='" + cardId + '\'' + ", mName='" + name + '\'' + ", mUiType='" + uiType
            + '\'' + ", mPriority='" + priority + '\'' + ", mIsDisable='" + isDisable + '\'' + ", mIsLock='"
            + isLock + '\'' + ", mIsHide='" + isHide + '\'' + ", mIsDivider='" + mIsDivider + '\''
            + ", mPreCommand='" + preCommand + '\'' + ", mEnumCommand='" + mEnumCommand + '\''
            + ", mDisplayItemModel='" + mDisplayItemModel + '\'' + '}';
    }

    @Override
    public void updateModelValue(List<ServiceEntity> list) {
        // This runs before the null-list check, so enable filtering is refreshed even when no
        // service data arrives.
        mEnumCommand = filterEnumActionByEnableValues(mEnumCommand, mEnumActions);
        Log.info(true, TAG, "updateModelValue mEnumCommand = " + mEnumCommand.getEnum().size());
        if (list == null) {
            return;
        }
        // A throwaway entity wraps the reported services so the parser can look up the value by
        // service and characteristic ids.
        HiLinkDeviceEntity hiLinkDeviceEntity = new HiLinkDeviceEntity();
        hiLinkDeviceEntity.setServices(list);

        // 获取Value
        String value = ModelParser.getValueBySidAndCharacteristicAndEntity(serviceId, characterId, hiLinkDeviceEntity);

        // 获取目标Action
        EnumAction enumAction = findEnumActionByValue(value);
        if (enumAction == null) {
            Log.warn(true, TAG, "enumAction == null serviceId = ", serviceId, " characteristic = ", characterId,
                " value = ", value);
        }
        // -1 is stored when the reported value matches no current action.
        int newValue = -1;
        if (enumAction != null) {
            newValue = enumAction.getValue();
        }
        setValue(newValue);

        // The display item is rebuilt on every update. View status 2 is used with a matched
        // action's icon and second text, and status 1 when no action matches.
        DisplayItemModel displayItemModel = new DisplayItemModel();
        displayItemModel.setDisplayType("iconTextVertical");
        displayItemModel.setText(mEnumListCard.getName());
        if (enumAction != null) {
            String icon = ModelParser.getPicValueByAction(enumAction, list);
            displayItemModel.setIcon(icon);
            displayItemModel.setSecondText(ModelParser.getTextValueByAction(enumAction, list, "false"));
            displayItemModel.setViewStatus(2);
        } else {
            displayItemModel.setViewStatus(1);
        }
        setDisplayItemModel(displayItemModel);
    }

    /**
     * Returns null for a missing command, an empty action list, an empty string, or a non-numeric
     * string. Otherwise it parses the string and returns the first non-null action with that
     * value, so "3" gives the earliest action whose value is 3.
     */
    public final EnumAction findEnumActionByValue(String valueString) {
        if (mEnumCommand == null) {
            return null;
        }
        List<EnumAction> actions = mEnumCommand.getEnum();
        if (actions == null || actions.size() == 0 || TextUtils.isEmpty(valueString)) {
            return null;
        }
        int changeValue;
        try {
            changeValue = Integer.parseInt(valueString);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "getEnumActionByValue fail");
            return null;
        }
        for (EnumAction enumAction : actions) {
            if (enumAction == null) {
                continue;
            }
            if (enumAction.getValue() == changeValue) {
                return enumAction;
            }
        }
        return null;
    }

    /**
     * Replaces the command directly, without the mode or enable filtering that initModel applies.
     */
    public void setCommand(EnumCommand enumCommand) {
        mEnumCommand = enumCommand;
    }

    public void setDisplayItemModel(DisplayItemModel displayItemModel) {
        mDisplayItemModel = displayItemModel;
    }

    public void setIsDivider(boolean isDivider) {
        mIsDivider = isDivider;
    }
}
