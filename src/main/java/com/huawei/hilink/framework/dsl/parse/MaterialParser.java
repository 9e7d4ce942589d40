/*
 * Static helpers that turn material command definitions into CommandModel objects for sending, and
 * that look up enum actions, multi-level variations, cards and display text. The sid/cid
 * createCommandModel overloads build a Command and pass it to the varargs overload, which puts an
 * optional NormalCommand's service id, characteristic id and value in front of the given commands.
 * The lookups that go by current device state wrap a ServiceEntity list in a HiLinkDeviceEntity
 * and ask ModelParser for a value, then match it against enum actions or multiple-command
 * variations. Nothing is kept between calls, and bad input mostly yields null or an empty result,
 * often with a warning log.
 */
package com.huawei.hilink.framework.dsl.parse;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.material.command.Action;
import com.huawei.hilink.framework.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.dsl.material.command.MultipleCommand;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.dsl.material.command.VariationCommand;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.Group;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * 材质解析器
 *
 */
public class MaterialParser {
    /**
     * Log tag passed to every Log call in this class.
     */
    public static final String TAG = "MaterialParser";

    /**
     * createCommandModel
     *
     * @param command command
     * @param sid sid
     * @param cid cid
     * @param value value
     * @return CommandModel
     */
    public static CommandModel createCommandModel(@Nullable NormalCommand command, String sid, String cid, int value) {
        // Both ids are required: if either is null or empty, the method returns null before any
        // Command is built, so the NormalCommand is dropped as well.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(cid)) {
            Log.warn(true, TAG, "createCommandModel param null");
            return null;
        }
        CommandModel.Command param = new CommandModel.Command();
        param.setServiceId(sid);
        param.setCharacterId(cid);
        param.setValue(value);
        // Because of the varargs overload, a non-null command ends up first and this sid/cid/value
        // entry second.
        return createCommandModel(command, param);
    }

    /**
     * 获取枚举动作指令
     *
     * @param enumCommand enumCommand
     * @param enumAction enumAction
     * @return Command
     */
    public static CommandModel.Command createCommandModelItem(EnumCommand enumCommand, EnumAction enumAction) {
        if (enumCommand == null || enumAction == null) {
            Log.warn(true, TAG, "createEnumCommand enumCommand == null || enumAction == null");
            return null;
        }
        // The command supplies the ids that all its actions share, and the chosen action's int
        // value fills the Object value slot.
        return createCommandModelItem(
            enumCommand.getServiceId(), enumCommand.getCharacterId(), enumAction.getValue());
    }

    /**
     * 根据下标获取枚举动作
     *
     * @param enumCommand enumCommand
     * @param index index
     * @return EnumAction
     */
    public static EnumAction getEnumActionByIndex(EnumCommand enumCommand, int index) {
        if (enumCommand == null) {
            return null;
        }

        // The bounds check is left to the array overload, so index 3 on a three-action enum
        // returns null.
        return getEnumActionByIndex(enumCommand.getEnum(), index);
    }

    /**
     * 根据属性值获取枚举动作
     *
     * @param enumCommand enumCommand
     * @param value value
     * @return EnumAction
     */
    public static EnumAction getEnumActionByValue(EnumCommand enumCommand, String value) {
        // Only a null command is handled here; a null or empty value is rejected by the array
        // overload.
        if (enumCommand == null) {
            Log.warn(true, TAG, "getEnumActionByValue TextUtils.isEmpty(value)");
            return null;
        }

        return getEnumActionByValue(enumCommand.getEnum(), value);
    }

    /**
     * 获取多档动作
     *
     * @param multipleCommand multipleCommand
     * @param value value
     * @return VariationCommand
     */
    public static VariationCommand getMultipleAction(MultipleCommand multipleCommand, int value) {
        if (multipleCommand == null || multipleCommand.getMultiple() == null) {
            Log.warn(true, TAG, "getMultipleAction mMultipleCommand == null");
            return null;
        }

        // ModelParser picks the variation that matches value from the multiple block's value list.
        return ModelParser.getVariationActionByValue(multipleCommand.getMultiple().getValue(), value);
    }

    /**
     * 创建CommandModel
     *
     * @param command 注意：NormalCommand放在第一位
     * @param param CommandModel
     * @return CommandModel
     */
    public static CommandModel createCommandModel(@Nullable NormalCommand command, CommandModel.Command... param) {
        // A call with only the NormalCommand and no further commands returns null, so a
        // NormalCommand alone never produces a model.
        if (param == null || param.length == 0) {
            Log.warn(true, TAG, "createCommandModel param null");
            return null;
        }

        CommandModel.Command mCommand = null;
        // The NormalCommand's ids and value are copied into a new Command rather than adding the
        // material object itself.
        if (command != null) {
            mCommand = new CommandModel.Command();
            mCommand.setServiceId(command.getServiceId());
            mCommand.setCharacterId(command.getCharacterId());
            mCommand.setValue(command.getValue());
        }
        CommandModel commandModel = new CommandModel();
        if (mCommand != null) {
            // The capacity of length + 1 fits the prefix plus every param; a command with two
            // params gives [normal, p0, p1]. Null entries in param are kept.
            List<CommandModel.Command> list = new ArrayList<>(param.length + 1);
            list.add(mCommand);
            list.addAll(Arrays.asList(param));
            commandModel.setCommands(list.toArray(new CommandModel.Command[0]));
        } else {
            // Without a NormalCommand, the caller's array is handed to setCommands as is.
            commandModel.setCommands(param);
        }
        Log.info(true, TAG, "createCommandModel = ", commandModel);
        return commandModel;
    }

    /**
     * createCommandModelItem
     *
     * @param serviceId serviceId
     * @param characterId characterId
     * @param value value
     * @return CommandModel.Command
     */
    public static CommandModel.Command createCommandModelItem(String serviceId, String characterId, Object value) {
        // Only the ids are checked; value may be any object, including null.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characterId)) {
            Log.warn(true, TAG, "createCommandModelItem serviceId or characterId empty");
            return null;
        }
        CommandModel.Command command = new CommandModel.Command();
        command.setServiceId(serviceId);
        command.setCharacterId(characterId);
        command.setValue(value);
        return command;
    }

    /**
     * getEnumActionByIndex
     *
     * @param enumActions enumActions
     * @param index index
     * @return EnumAction
     */
    public static EnumAction getEnumActionByIndex(EnumAction[] enumActions, int index) {
        // A negative or out-of-range index returns null instead of throwing.
        if (enumActions == null || index < 0 || index >= enumActions.length) {
            return null;
        }

        return enumActions[index];
    }

    /**
     * getEnumActionByValue
     *
     * @param enumActions enumActions
     * @param value value
     * @return EnumAction
     */
    public static EnumAction getEnumActionByValue(EnumAction[] enumActions, String value) {
        if (enumActions == null || enumActions.length == 0 || TextUtils.isEmpty(value)) {
            Log.warn(true, TAG, "getEnumActionByValue enumActions == null");
            return null;
        }
        // The value is parsed as a decimal int, so a non-numeric string such as "on" logs an error
        // and returns null.
        int param;
        try {
            param = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Log.error(true, TAG, "getEnumActionByValue fail");
            return null;
        }
        // The first non-null action whose int value equals the parsed number wins: with values [0,
        // 1, 1] and "1", the action at index 1 is returned and the later duplicate is never
        // reached.
        for (EnumAction action : enumActions) {
            if (action != null && action.getValue() == param) {
                return action;
            }
        }
        return null;
    }

    /**
     * 获取多档档位对应的指令
     *
     * @param multipleCommand multipleCommand
     * @param targetPath 档位对应的属性
     * @param serviceList 数据
     * @return VariationCommand
     */
    public static VariationCommand getMultipleAction(
        MultipleCommand multipleCommand, String targetPath, List<ServiceEntity> serviceList) {
        // The service list is wrapped in a fresh device entity only so that ModelParser can
        // resolve targetPath; the resulting int goes to the int overload.
        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(serviceList);

        return getMultipleAction(multipleCommand, ModelParser.getValueIntByPath(targetPath, deviceEntity));
    }

    /**
     * createCommandModel
     *
     * @param sid sid
     * @param cid cid
     * @param param value
     * @return CommandModel
     */
    public static CommandModel createCommandModel(String sid, String cid, int param) {
        // Passing a null NormalCommand makes the model hold just this one command, or makes the
        // method return null if either id is empty.
        return createCommandModel(null, sid, cid, param);
    }

    /**
     * 根据属性值获取枚举动作
     *
     * @param actions enumActions顺序
     * @param serviceList serviceList来源数据
     * @param sid sid
     * @param cid cid
     * @return EnumAction
     */
    public static EnumAction getEnumActionByValue(
        EnumAction[] actions, List<ServiceEntity> serviceList, String sid, String cid) {
        // A null or empty list returns null before any entity is built. A missing or non-numeric
        // value is then rejected by the string overload.
        if (serviceList == null || serviceList.isEmpty()) {
            return null;
        }
        return getEnumActionByValue(actions,
            ModelParser.getValueBySidAndCharacteristicAndEntity(sid, cid,
                ModelParser.createHiLinkDeviceEntity(serviceList)));
    }

    /**
     * 复制数组
     *
     * @param mData 要复制的数组
     * @param <T> 数据类型
     * @param index 下标位置
     * @return 数组
     */
    public static <T> T[] copyArray(T[] mData, int index) {
        // The same array comes back unchanged when index is zero or negative, or not smaller than
        // the length. With length 5, index 2 gives a new array of elements 0 and 1, while index 5
        // returns the original array.
        if (mData == null || mData.length <= index || index <= 0) {
            return mData;
        }
        return Arrays.copyOfRange(mData, 0, index);
    }

    /**
     * createServiceListByCommands
     *
     * @param commands 下发指令
     * @return 下发参数对应的服务列表
     */
    public static List<ServiceEntity> createServiceListByCommands(CommandModel.Command... commands) {
        // A list is returned on every path, never null, so callers can iterate it; it is empty
        // when no commands are given.
        List<ServiceEntity> train = new ArrayList<>(1);
        if (commands == null || commands.length == 0) {
            Log.warn(true, TAG, "createCommandModel param null");
            return train;
        }
        for (CommandModel.Command command : commands) {
            if (command == null) {
                continue;
            }
            // Each non-null command becomes a ServiceEntity with one characteristic, which
            // updateService merges into the growing list.
            ServiceDataParser.updateService(train,
                ServiceDataParser.createServiceEntity(command.getServiceId(), command.getCharacterId(),
                    command.getValue()));
        }
        return train;
    }

    /**
     * 获取枚举字符属性名称
     *
     * @param enumActions 枚举动作
     * @return String[]
     */
    public static String[] getEnumStringList(EnumAction[] enumActions) {
        // A null or empty input gives an empty array rather than null.
        if (enumActions == null || enumActions.length == 0) {
            Log.warn(true, TAG, "enumActions.length == 0");
            return new String[0];
        }

        List<String> nameList = new ArrayList<>(enumActions.length);
        for (Action action : enumActions) {
            if (action == null) {
                continue;
            }
            // Only the "NORMAL" text of each action's display content is used. Actions without it
            // are skipped, so the result can be shorter than enumActions, and its positions then
            // no longer match those used by getEnumActionByIndex.
            JSONObject obj = ModelParser.getTextByDisplayContent(action.getDisplayContent(), "NORMAL");
            if (obj != null) {
                nameList.add(obj.getString("value"));
            }
        }

        return nameList.toArray(new String[0]);
    }

    /**
     * 根据卡片ID获取对应的卡片
     *
     * @param groups 分组
     * @param cardId 卡片ID
     * @return 对应的Card
     */
    public static Card getTargetCard(Group[] groups, String cardId) {
        if (groups == null || groups.length <= 0) {
            Log.warn(true, TAG, "getTargetCard() groups == null");
            return null;
        }
        // Groups are searched in order and the first card with a matching id is returned; if no
        // group has one, null is returned.
        Card targetCard = null;
        for (Group group : groups) {
            if (group == null) {
                continue;
            }
            targetCard = getCard(group.getCards(), cardId);
            if (targetCard != null) {
                return targetCard;
            }
        }
        return targetCard;
    }

    /**
     * Null cards are skipped. TextUtils.equals lets a null cardId match a card whose id is also
     * null.
     */
    private static Card getCard(Card[] cards, String cardId) {
        if (cards == null) {
            return null;
        }
        for (Card card : cards) {
            if (card == null) {
                continue;
            }
            if (TextUtils.equals(card.getCardId(), cardId)) {
                return card;
            }
        }
        return null;
    }

    /**
     * updateTextSize
     *
     * @param displayContent displayContent
     * @param needDealDps needDealDps
     */
    public static void updateTextSize(JSONObject displayContent, String needDealDps) {
        // A null or empty object, or an empty dps string, leaves displayContent untouched.
        // Otherwise "size" is overwritten in place with the string as given.
        if (displayContent == null || displayContent.isEmpty() || TextUtils.isEmpty(needDealDps)) {
            return;
        }
        displayContent.put("size", needDealDps);
    }
}
