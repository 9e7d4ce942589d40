/*
 * bindEvents takes the card's multiple commands and copies them, with gravity and divider, into
 * StartStopModel, then updates data and layout. On each update, getTarget reads every command's
 * status from a device entity built from the services. The chosen target is kept in currentTargets
 * at the same index as its display item. setupLayout draws the items into the SemiStartStopView
 * row, and sendCommand sends the clicked item's stored target, so a click sends the command whose
 * icon and text that item shows.
 */
package com.huawei.hilink.framework.dsl.template.startstop.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.command.Action;
import com.huawei.hilink.framework.dsl.material.command.MultipleCommand;
import com.huawei.hilink.framework.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.dsl.material.command.VariationCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.StartStopCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.SemiCardViewModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.startstop.model.StartStopModel;
import com.huawei.hilink.framework.dsl.template.startstop.view.semimodal.SemiStartStopView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Start-stop card view model: each multiple command is one item. Its status is read from the
 * command's path, the variation whose scope holds the status gives the target command, and the
 * item shows that target's icon and text. A click sends the target, so a running item sends stop
 * and a stopped one start.
 */
public class StartStopViewModel extends SemiCardViewModel {
    public static final String TAG = "StartStopViewModel";

    public StartStopCard startStopCard;

    public StartStopModel startStopModel;

    public MultipleCommand[] commands;

    /**
     * Target command of each item for the current status, null where no variation matches.
     */
    public SingleCommand[] currentTargets;

    public StartStopViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, view, card, deviceEntity, relations);
    }

    public StartStopViewModel(ViewModelProduceParam param) {
        super(param);
    }

    @Override
    public void bindEvents() {
        // For a card of another type, commands and startStopModel stay null and nothing is
        // rendered.
        if (!(card instanceof StartStopCard)) {
            return;
        }
        startStopCard = (StartStopCard) card;
        commands = startStopCard.getCommand();
        // commands is kept even when the base model has another type, but startStopModel stays
        // null, so the later steps return early.
        if (!(baseModel instanceof StartStopModel)) {
            return;
        }
        startStopModel = (StartStopModel) baseModel;
        startStopModel.setCommand(commands);
        startStopModel.setGravity(startStopCard.getGravity());
        startStopModel.setIsDivider(startStopCard.getIsDivider());
        updateLiveData(getServices());
        refreshLayout();
    }

    @Override
    public Card getCardModel() {
        return startStopModel;
    }

    @Override
    public void updateLiveData(List<ServiceEntity> services) {
        if (startStopModel == null || commands == null) {
            return;
        }
        HiLinkDeviceEntity entity = ModelParser.createHiLinkDeviceEntity(services);
        // currentTargets and the item list are rebuilt together at the command count, so index i
        // of each refers to command i.
        currentTargets = new SingleCommand[commands.length];
        List<DisplayItemModel> items = new ArrayList<>(commands.length);
        for (int i = 0; i < commands.length; i++) {
            currentTargets[i] = getTarget(commands[i], entity);
            DisplayItemModel itemModel = null;
            // No target means nothing to show, so the item becomes EMPTY and sendCommand skips
            // that position.
            if (currentTargets[i] != null) {
                itemModel = ModelParser.getDisplayItemModelByAction(context, currentTargets[i].getSingle(), services);
            }
            if (itemModel == null) {
                itemModel = new DisplayItemModel();
                itemModel.setDisplayType("EMPTY");
            }
            items.add(itemModel);
        }
        startStopModel.setUiList(items);
        Log.info(true, TAG, "mStartStopModel = ", startStopModel);
    }

    /**
     * The status defaults to 0 when the path has no readable integer value.
     */
    private SingleCommand getTarget(MultipleCommand multipleCommand, HiLinkDeviceEntity entity) {
        // A null command or one without a multiple part has no status path, so it gets no target.
        if (multipleCommand == null || multipleCommand.getMultiple() == null) {
            return null;
        }
        int status = 0;
        // Without an entity the value is empty and the status stays 0.
        String value = entity == null ? "" : ModelParser.getValueByPath(multipleCommand.getMultiple().getPath(), entity);
        if (!TextUtils.isEmpty(value)) {
            try {
                // A value such as "2a" fails to parse, is logged, and leaves the status at 0.
                status = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "status value is not an integer: ", value);
            }
        }
        // The variation chosen for this status supplies the target list.
        VariationCommand variation = MaterialParser.getMultipleAction(multipleCommand, status);
        if (variation == null || variation.getTarget() == null || variation.getTarget().length == 0) {
            return null;
        }
        // Only the first target is used; any further ones are ignored.
        return variation.getTarget()[0];
    }

    @Override
    public void setupLayout() {
        if (!(view instanceof SemiStartStopView) || startStopModel == null || startStopModel.getUiList() == null) {
            return;
        }
        // The list is copied because the default gravity may insert an empty placeholder item; click
        // positions still match command indices.
        RenderUtils.updateCenterContainer(((SemiStartStopView) view).displayContainer,
            new ArrayList<>(startStopModel.getUiList()),
            startStopModel.getGravity(), startStopModel.getIsDivider(), (clickView, position) -> sendCommand(position));
    }

    /**
     * Sends the current target of the item at this position when control is allowed.
     *
     * @param position item index
     */
    public final void sendCommand(int position) {
        if (!isControlEnable()) {
            Log.warn(true, TAG, "!isControlEnable return!");
            return;
        }
        // Guards the range, a missing target and a target without an action, so any of these is
        // logged and nothing is sent.
        if (currentTargets == null || position < 0 || position >= currentTargets.length
            || currentTargets[position] == null || currentTargets[position].getSingle() == null) {
            Log.warn(true, TAG, "sendCommand no target at ", position);
            return;
        }
        SingleCommand target = currentTargets[position];
        Action action = target.getSingle();
        // The target's own ids and action value are sent with no pre-command.
        CommandModel commandModel =
            MaterialParser.createCommandModel(target.getServiceId(), target.getCharacterId(), action.getValue());
        sendCommandModel(commandModel, "StartStop");
    }
}
