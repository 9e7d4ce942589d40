/*
 * Holds the data for a remote-controller template card: the ControllerCard, its command set, a
 * free-form display object and one display item model for each of the four corner buttons.
 * initModel fills these from the card's command, resolving each corner button's display against
 * the device's service list through ModelParser. The view model later reads the corner item models
 * to load the button icons. The command getter and setter map to the JSON key "command" for
 * fastjson.
 */
package com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.ControllerCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.controller.ControllerCommandUnion;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;

import java.util.List;

/**
 * 遥控器模板数据模型
 */
public class ControllerModel extends BaseModel {
    public static final String TAG = "ControllerModel";

    /**
     * Set by initModel only when the card passed in is a ControllerCard; null until then.
     */
    public ControllerCard mControllerCard;

    /**
     * 配置信息
     */
    public ControllerCommandUnion mCommand;

    /**
     * 展示信息
     */
    public JSONObject mDisplay;

    /**
     * 左上按钮
     */
    public DisplayItemModel mLeftTopItemModel;

    /**
     * 右上按钮
     */
    public DisplayItemModel mRightTopItemModel;

    /**
     * 左下按钮
     */
    public DisplayItemModel mLeftBottomItemModel;

    /**
     * 右下按钮
     */
    public DisplayItemModel mRightBottomItemModel;

    /**
     * Passes card, device and relations to BaseModel; the fields declared here are filled only by
     * initModel or the setters.
     */
    public ControllerModel(Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(card, deviceEntity, relations);
    }

    /**
     * 获取Command属性
     *
     * @return 返回Command对象
     */
    @JSONField(name = "command")
    public ControllerCommandUnion getCommand() {
        return mCommand;
    }

    /**
     * 获取Display属性
     *
     * @return 返回Display对象
     */
    public JSONObject getDisplay() {
        return mDisplay;
    }

    /**
     * The four corner getters return what initModel resolved; each is null before initModel has
     * run with a ControllerCard and a non-null device.
     */
    public DisplayItemModel getLeftBottomItemModel() {
        return mLeftBottomItemModel;
    }

    public DisplayItemModel getLeftTopItemModel() {
        return mLeftTopItemModel;
    }

    public DisplayItemModel getRightBottomItemModel() {
        return mRightBottomItemModel;
    }

    public DisplayItemModel getRightTopItemModel() {
        return mRightTopItemModel;
    }

    @Override
    public void updateLockState() {
        super.updateLockState();
    }

    /**
     * Init Model
     * 如需必要的初始化Model数据，则重写该函数
     * 若无需初始化Model，则不需要实现该函数
     */
    @Override
    public void initModel(Card card, HiLinkDeviceEntity deviceEntity) {
        // Any other card type, or a missing device, leaves every field as it was.
        if (!(card instanceof ControllerCard) || deviceEntity == null) {
            return;
        }
        mControllerCard = (ControllerCard) card;
        // The display of each of the four corner buttons is read next and matched against the
        // device's services, so the command must define all four corner buttons for initModel to
        // complete.
        mCommand = mControllerCard.getCommand();

        // 赋值displayModel
        setLeftTopItemModel(
            ModelParser.getDisplayItemModel(mCommand.getLeftTopButton().getDisplay(), deviceEntity.getServices()));
        setRightTopItemModel(
            ModelParser.getDisplayItemModel(mCommand.getRightTopButton().getDisplay(), deviceEntity.getServices()));
        setLeftBottomItemModel(
            ModelParser.getDisplayItemModel(mCommand.getLeftBottomButton().getDisplay(), deviceEntity.getServices()));
        setRightBottomItemModel(
            ModelParser.getDisplayItemModel(mCommand.getRightBottomButton().getDisplay(), deviceEntity.getServices()));
    }

    /**
     * 设置Command属性
     *
     * @param command 参数值Command
     */
    @JSONField(name = "command")
    public void setCommand(ControllerCommandUnion command) {
        this.mCommand = command;
    }

    /**
     * 设置Display属性
     *
     * @param display 参数值Display
     */
    public void setDisplay(JSONObject display) {
        this.mDisplay = display;
    }

    public void setLeftBottomItemModel(DisplayItemModel mLeftBottomItemModel) {
        this.mLeftBottomItemModel = mLeftBottomItemModel;
    }

    public void setLeftTopItemModel(DisplayItemModel mLeftTopItemModel) {
        this.mLeftTopItemModel = mLeftTopItemModel;
    }

    public void setRightBottomItemModel(DisplayItemModel mRightBottomItemModel) {
        this.mRightBottomItemModel = mRightBottomItemModel;
    }

    public void setRightTopItemModel(DisplayItemModel mRightTopItemModel) {
        this.mRightTopItemModel = mRightTopItemModel;
    }

    @Override
    public String toString() {
        return "ProgressModel{" + super.toString() + ", mCommand='" + mCommand + '\'' + ", mDisplay='" + mDisplay + '\'' + '}';
    }

    /**
     * Leaves the model unchanged when device services update; the corner display models are
     * computed only once, in initModel.
     */
    @Override
    public void updateModelValue(List<ServiceEntity> serviceEntityList) {

    }
}
