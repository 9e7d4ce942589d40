/*
 * Holds the state of a two-state reversal control. initModel takes the command from a ReversalCard
 * and records its service and characteristic ids. updateModelValue later reads that characteristic
 * from fresh service data, stores it as an int value, and picks an action from which it fills the
 * pic, picValue and text JSON fields. Views and view models read those fields through the getters,
 * and toString is used to log the result of an update.
 */
package com.huawei.hilink.framework.templateui.dsl.template.reversal.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ReversalCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.ReversalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

/**
 * Description: reversal模型类
 *
 */
public class ReversalModel extends BaseModel {
    public static final String TAG = ReversalModel.class.getSimpleName();

    /**
     * A reversal switches between two actions, so updateModelValue does nothing when the command
     * lists fewer than two.
     */
    public static final int MIN_ACTION_COUNT = 2;

    /**
     * 取反
     */
    @JSONField(name = "command")
    public ReversalCommand command;

    /**
     * 图标
     */
    public String pic;

    /**
     * 图标地址
     */
    public String picValue;

    /**
     * 文案
     */
    public String text;

    /**
     * 数据
     */
    public ReversalCard reversalCard;

    public ReversalModel(Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(card, deviceEntity, relations);
    }

    @Override
    public void initModel(Card card, HiLinkDeviceEntity deviceEntity) {
        // Any other card type, or a missing device, leaves reversalCard and command null, so every
        // later updateModelValue call returns at once.
        if (!(card instanceof ReversalCard) || deviceEntity == null) {
            return;
        }
        reversalCard = (ReversalCard) card;
        command = reversalCard.getCommand();
        // A null command skips the id setup, and updateModelValue then returns early because
        // command is null.
        if (command != null) {
            setServiceId(command.getServiceId());
            setCharacterId(command.getCharacterId());
        }
    }

    @Override
    public void updateModelValue(List<ServiceEntity> serviceEntities) {
        if (reversalCard == null || command == null) {
            return;
        }
        List<Action> actions = command.getReversal();
        if (actions == null || actions.size() < MIN_ACTION_COUNT) {
            return;
        }
        // The service list is rebuilt into a device entity so the value can be looked up by the
        // ids recorded in initModel.
        HiLinkDeviceEntity deviceEntity = ModelParser.createHiLinkDeviceEntity(serviceEntities);
        String value = ModelParser.getValueBySidAndCharacteristicAndEntity(getServiceId(), getCharacterId(),
            deviceEntity);

        // An empty or non-numeric value keeps the previous int value. For example, "1" becomes 1,
        // while "on" is logged and ignored, and the action lookup below then uses the old value.
        if (!TextUtils.isEmpty(value)) {
            try {
                setValue(Integer.parseInt(value));
            } catch (NumberFormatException ex) {
                Log.error(true, TAG, "getStepModel setValue fail value = ", value);
            }
        }
        Action action = ModelParser.getActionByValue(actions, getValue());
        // When no action is found for the current value, pic, picValue and text keep whatever an
        // earlier update set.
        if (action == null) {
            Log.warn(true, TAG, "no fund action serviceId = ", getServiceId(), " characterId = ", getCharacterId(),
                " value = ", getValue());
            return;
        }
        // The order matters: picValue is resolved from the pic JSON stored just before, using the
        // same service data.
        setPic(ModelParser.getPicJsonByAction(action));
        setPicValue(ModelParser.getValueByPicJson(getPic(), serviceEntities));
        setText(ModelParser.getTextJsonByAction(action));
        Log.info(true, TAG, "mReversalModel = ", toString());
    }

    /**
     * 获取command data
     *
     * @return ReversalCommand
     */
    @JSONField(name = "command")
    public ReversalCommand getCommand() {
        return command;
    }

    @JSONField(name = "command")
    public void setCommand(ReversalCommand command) {
        this.command = command;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicValue() {
        return picValue;
    }

    public void setPicValue(String picValue) {
        this.picValue = picValue;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "ReversalModel{" + "mCardId='" + cardId + '\'' + ", mName='" + name + '\'' + ", mUiType='" + uiType
            + '\'' + ", mPriority='" + priority + '\'' + ", mRank='" + rank + '\'' + ", mServiceId='" + serviceId
            + '\'' + ", mCharacterId='" + characterId + '\'' + ", mValue='" + value + '\'' + ", mIsDisable='"
            + isDisable + '\'' + ", mIsLock='" + isLock + '\'' + ", mIsHide='" + isHide + '\'' + ", mCommand='" + command
            + '\'' + ", mPic='" + pic + '\'' + ", mText='" + text + '\'' + '}';
    }
}
