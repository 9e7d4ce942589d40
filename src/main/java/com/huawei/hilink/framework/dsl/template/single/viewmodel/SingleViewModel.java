/*
 * bindEvents takes the card's commands and copies them, with gravity and divider settings, into
 * the SingleModel, then refreshes data and layout. updateLiveData rebuilds the model's list with
 * one display item per command, in command order. setupLayout draws that list into the
 * SemiSingleView row and routes each click to sendCommand. sendCommand builds a command model
 * directly from the clicked command's service id, characteristic id and action value.
 */
package com.huawei.hilink.framework.dsl.template.single.viewmodel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.command.Action;
import com.huawei.hilink.framework.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.SingleCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.SemiCardViewModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.single.model.SingleModel;
import com.huawei.hilink.framework.dsl.template.single.view.semimodal.SemiSingleView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Single card view model: one display item per command, built from the icon and text of the command's
 * action. A click on item i sends command i once.
 */
public class SingleViewModel extends SemiCardViewModel {
    public static final String TAG = "SingleViewModel";

    public SingleCard singleCard;

    public SingleModel singleModel;

    public SingleCommand[] commands;

    public SingleViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, view, card, deviceEntity, relations);
    }

    public SingleViewModel(ViewModelProduceParam param) {
        super(param);
    }

    @Override
    public void bindEvents() {
        // For a card of another type, commands and singleModel stay null, so no data or layout
        // work happens.
        if (!(card instanceof SingleCard)) {
            return;
        }
        singleCard = (SingleCard) card;
        commands = singleCard.getCommand();
        // commands is kept even when the base model has another type, but singleModel stays null,
        // so updateLiveData and setupLayout return at once.
        if (!(baseModel instanceof SingleModel)) {
            return;
        }
        singleModel = (SingleModel) baseModel;
        singleModel.setCommand(commands);
        singleModel.setGravity(singleCard.getGravity());
        singleModel.setIsDivider(singleCard.getIsDivider());
        updateLiveData(getServices());
        refreshLayout();
    }

    @Override
    public Card getCardModel() {
        return singleModel;
    }

    /**
     * Item i always belongs to command i; a command whose action shows nothing gets an empty item.
     */
    @Override
    public void updateLiveData(List<ServiceEntity> services) {
        if (singleModel == null || commands == null) {
            return;
        }
        // The list is sized to the command count. For example, three commands with a null second
        // one give three items, the middle one EMPTY.
        List<DisplayItemModel> uiList = new ArrayList<>(commands.length);
        for (SingleCommand command : commands) {
            DisplayItemModel itemModel = null;
            // A null command has no action to show and falls through to the EMPTY item below.
            if (command != null) {
                itemModel = ModelParser.getDisplayItemModelByAction(context, command.getSingle(), services);
            }
            if (itemModel == null) {
                itemModel = new DisplayItemModel();
                itemModel.setDisplayType("EMPTY");
            }
            uiList.add(itemModel);
        }
        // The whole list is replaced on each update, so items from an earlier state do not linger.
        singleModel.setUiList(uiList);
        Log.info(true, TAG, "mSingleModel = ", singleModel);
    }

    @Override
    public void setupLayout() {
        if (!(view instanceof SemiSingleView) || singleModel == null || singleModel.getUiList() == null) {
            return;
        }
        // The list is copied because the default gravity may insert an empty placeholder item; click
        // positions still match command indices.
        RenderUtils.updateCenterContainer(((SemiSingleView) view).displayContainer,
            new ArrayList<>(singleModel.getUiList()), singleModel.getGravity(), singleModel.getIsDivider(),
            (clickView, position) -> sendCommand(position));
    }

    /**
     * Sends the command at this position when control is allowed.
     *
     * @param position item index
     */
    public final void sendCommand(int position) {
        // With control off, the click is only logged.
        if (!isControlEnable()) {
            Log.warn(true, TAG, "!isControlEnable return!");
            return;
        }
        // Guards both the index range and null entries, so an out-of-range position or a null
        // command is logged and skipped.
        if (commands == null || position < 0 || position >= commands.length || commands[position] == null) {
            Log.warn(true, TAG, "sendCommand no command at ", position);
            return;
        }
        SingleCommand command = commands[position];
        Action action = command.getSingle();
        // A command without an action has no value to send.
        if (action == null) {
            Log.warn(true, TAG, "sendCommand action == null");
            return;
        }
        // No pre-command is involved; the action value goes to the command's own service and
        // characteristic ids.
        CommandModel commandModel =
            MaterialParser.createCommandModel(command.getServiceId(), command.getCharacterId(), action.getValue());
        sendCommandModel(commandModel, "single");
    }
}
