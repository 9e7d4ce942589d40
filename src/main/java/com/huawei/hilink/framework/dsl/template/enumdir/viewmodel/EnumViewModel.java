/*
 * The view model reads the enum card's pre-command and command in bindEvents. It copies them, with
 * the command's service and characteristic ids, into the EnumModel, then refreshes data and
 * layout. updateLiveData looks up the device value for those ids, stores the matching option in
 * the model, and rebuilds uiList with one display item per option. setupLayout renders uiList into
 * the SemiEnumView row and routes each item click through sendCommandByIndex. That method combines
 * the pre-command and the clicked option into one command model.
 */
package com.huawei.hilink.framework.dsl.template.enumdir.viewmodel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.EnumCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.SemiCardViewModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.enumdir.model.EnumModel;
import com.huawei.hilink.framework.dsl.template.enumdir.view.semimodal.SemiEnumView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Enum card view model: every option of the enum command is one item in a row; a click on an item
 * sends that option's value, after the pre-command when the card has one. The option that matches
 * the device's current value is kept in the model.
 */
public class EnumViewModel extends SemiCardViewModel {
    public static final String TAG = "EnumViewModel";

    public EnumCard enumCard;

    public EnumModel enumModel;

    public NormalCommand preCommand;

    public EnumCommand command;

    public List<DisplayItemModel> uiList;

    public EnumViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, view, card, deviceEntity, relations);
    }

    public EnumViewModel(ViewModelProduceParam param) {
        super(param);
    }

    @Override
    public void bindEvents() {
        // Returns before any field is set, so for a card of another type command and enumModel
        // stay null and updateLiveData and setupLayout return at once.
        if (!(card instanceof EnumCard)) {
            return;
        }
        enumCard = (EnumCard) card;
        preCommand = enumCard.getPreCommand();
        command = enumCard.getCommand();
        // When the base model is not an EnumModel, the commands are kept but enumModel stays null,
        // so the later steps do nothing.
        if (!(baseModel instanceof EnumModel)) {
            return;
        }
        enumModel = (EnumModel) baseModel;
        enumModel.setPreCommand(preCommand);
        enumModel.setCommand(command);
        enumModel.setIsDivider(enumCard.getIsDivider());
        // Without a command the ids are left unset on the model, and updateLiveData returns at its
        // null check anyway.
        if (command != null) {
            enumModel.setServiceId(command.getServiceId());
            enumModel.setCharacterId(command.getCharacterId());
        }
        updateLiveData(getServices());
        refreshLayout();
    }

    @Override
    public Card getCardModel() {
        return enumModel;
    }

    @Override
    public void updateLiveData(List<ServiceEntity> services) {
        if (enumModel == null || command == null) {
            return;
        }
        // A device entity is built from the services just passed in, and the value is read by the
        // ids copied into the model in bindEvents.
        HiLinkDeviceEntity entity = ModelParser.createHiLinkDeviceEntity(services);
        String value = ModelParser.getValueBySidAndCharacteristicAndEntity(enumModel.getServiceId(),
            enumModel.getCharacterId(), entity);
        EnumAction findAction = MaterialParser.getEnumActionByValue(command, value);
        enumModel.setEnumAction(findAction);
        // With no matching option, such as a device value not listed in the command's enum, the
        // model value becomes -1 and the stored option is null.
        enumModel.setValue(findAction != null ? findAction.getValue() : -1);
        EnumAction[] actions = command.getEnum();
        // Items keep option order, and an option that yields no display item gets an EMPTY item,
        // so item i always belongs to option i. A null enum array leaves the list empty.
        List<DisplayItemModel> items = new ArrayList<>(10);
        if (actions != null) {
            for (EnumAction action : actions) {
                DisplayItemModel itemModel = ModelParser.getDisplayItemModelByAction(context, action, services);
                if (itemModel == null) {
                    itemModel = new DisplayItemModel();
                    itemModel.setDisplayType("EMPTY");
                }
                items.add(itemModel);
            }
        }
        uiList = items;
        Log.info(true, TAG, "mEnumModel = ", enumModel);
    }

    @Override
    public void setupLayout() {
        // Before bindEvents has produced a model and updateLiveData a list, there is nothing to
        // draw.
        if (!(view instanceof SemiEnumView) || enumModel == null || uiList == null) {
            return;
        }
        // Centre gravity keeps item positions equal to option indices.
        RenderUtils.updateCenterGravityUi(((SemiEnumView) view).displayContainer, uiList, enumModel.getIsDivider(),
            (clickView, position) -> sendCommandByIndex(position));
    }

    /**
     * Sends the option at this position when control is allowed.
     *
     * @param position option index
     */
    public final void sendCommandByIndex(int position) {
        // With control off, the click is only logged and nothing is sent.
        if (!isControlEnable()) {
            Log.warn(true, TAG, "!isControlEnable return!");
            return;
        }
        // The click position is taken as the index into the command's enum array.
        EnumAction clickAction = MaterialParser.getEnumActionByIndex(command, position);
        CommandModel.Command clickCommand = MaterialParser.createCommandModelItem(command, clickAction);
        // If no command item can be built for this option, nothing is sent.
        if (clickCommand == null) {
            Log.warn(true, TAG, "Enum clickCommand == null");
            return;
        }
        // The pre-command may be null. The command model is built from it and the clicked option
        // together, and it is sent under the "Enum" label.
        CommandModel commandModel = MaterialParser.createCommandModel(preCommand, clickCommand);
        sendCommandModel(commandModel, "Enum");
    }
}
