/*
 * bindEvents takes the pre-command and enum command from the card, copies them and the command's
 * ids into the model, then updates data and layout. updateLiveData finds the option matching the
 * device value and stores its index in currentIndex. setupLayout sizes the bar to the option
 * count, moves the thumb to that index and shows the option's text. loadData wires the bar so that
 * dragging previews options through showOption and releasing sends the option under the thumb
 * through sendCommandByIndex, which redraws the bar from the device value when nothing is sent.
 */
package com.huawei.hilink.framework.dsl.template.enumprogress.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.EnumProgressCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.SemiCardViewModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.enumprogress.view.semimodal.SemiEnumProgressView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

/**
 * Enum progress card view model: the enum options are the steps of a seek bar, in command order.
 * The bar shows the option that matches the device value; releasing the bar sends the option
 * under it, after the pre-command when the card has one.
 */
public class EnumProgressViewModel extends SemiCardViewModel {
    public static final String TAG = "EnumProgressViewModel";

    public EnumProgressCard enumProgressCard;

    /**
     * Holds baseModel when it is an EnumProgressCard; getCardModel returns it, and it stays null
     * otherwise.
     */
    public EnumProgressCard enumProgressModel;

    public NormalCommand preCommand;

    public EnumCommand command;

    /**
     * Index of the option matching the device value, -1 when none matches.
     */
    public int currentIndex;

    public EnumProgressViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, view, card, deviceEntity, relations);
    }

    public EnumProgressViewModel(ViewModelProduceParam param) {
        super(param);
    }

    @Override
    public void bindEvents() {
        if (!(card instanceof EnumProgressCard)) {
            return;
        }
        enumProgressCard = (EnumProgressCard) card;
        preCommand = enumProgressCard.getPreCommand();
        command = enumProgressCard.getCommand();
        // The commands are kept even when the base model has another type, but enumProgressModel
        // stays null, so the later steps return early.
        if (!(baseModel instanceof EnumProgressCard)) {
            return;
        }
        enumProgressModel = (EnumProgressCard) baseModel;
        enumProgressModel.setPreCommand(preCommand);
        enumProgressModel.setCommand(command);
        if (command != null) {
            enumProgressModel.setServiceId(command.getServiceId());
            enumProgressModel.setCharacterId(command.getCharacterId());
        }
        updateLiveData(getServices());
        refreshLayout();
    }

    @Override
    public Card getCardModel() {
        return enumProgressModel;
    }

    @Override
    public void updateLiveData(List<ServiceEntity> services) {
        // Reset first so that a failed lookup never leaves a stale index from an earlier update.
        currentIndex = -1;
        if (enumProgressModel == null || command == null || command.getEnum() == null) {
            return;
        }
        HiLinkDeviceEntity entity = ModelParser.createHiLinkDeviceEntity(services);
        String value = ModelParser.getValueBySidAndCharacteristicAndEntity(enumProgressModel.getServiceId(),
            enumProgressModel.getCharacterId(), entity);
        EnumAction findAction = MaterialParser.getEnumActionByValue(command, value);
        EnumAction[] actions = command.getEnum();
        // Options are compared by reference, so currentIndex is set only when the lookup returns
        // an element of this same array. For example, a value matching the third option gives 2.
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] != null && actions[i] == findAction) {
                currentIndex = i;
                break;
            }
        }
        // The model value is the matched option's own value, or -1 when nothing matches.
        enumProgressModel.setValue(findAction != null ? findAction.getValue() : -1);
        Log.info(true, TAG, "mEnumProgressModel = ", enumProgressModel, " index = ", currentIndex);
    }

    @Override
    public void loadData() {
        if (!(view instanceof SemiEnumProgressView)) {
            return;
        }
        ((SemiEnumProgressView) view).progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label. setProgress calls from setupLayout report
                // fromUser as false, and setupLayout already calls showOption itself.
                if (fromUser) {
                    showOption(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The thumb's final step is the option index to send; each step from 0 to max maps
                // to one option.
                sendCommandByIndex(seekBar.getProgress());
            }
        });
    }

    @Override
    public void setupLayout() {
        if (!(view instanceof SemiEnumProgressView) || enumProgressModel == null || command == null
            || command.getEnum() == null) {
            return;
        }
        SeekBar progressBar = ((SemiEnumProgressView) view).progressBar;
        // Max is the last option index, so n options give steps 0 to n-1. For example, 4 options
        // give max 3, and an empty enum gives max 0.
        progressBar.setMax(Math.max(command.getEnum().length - 1, 0));
        // The thumb cannot go below 0, so with no match it rests on the first step while
        // showOption still receives -1.
        progressBar.setProgress(Math.max(currentIndex, 0));
        showOption(currentIndex);
    }

    /**
     * Shows the card name followed by the text of the option at this index (name only for -1).
     */
    private void showOption(int index) {
        if (!(view instanceof SemiEnumProgressView) || enumProgressModel == null) {
            return;
        }
        // Without a card name the name part is left out, and the content holds the option text
        // alone.
        JSONObject nameJson = null;
        if (!TextUtils.isEmpty(enumProgressModel.getName())) {
            nameJson = ModelParser.createNormalText(enumProgressModel.getName(), "MEDIUM");
        }
        JSONObject optionJson = null;
        // The option text comes back as a JSON string; an empty result leaves optionJson null.
        String optionText = ModelParser.getTextJsonByAction(MaterialParser.getEnumActionByIndex(command, index));
        if (!TextUtils.isEmpty(optionText)) {
            optionJson = JSONObject.parseObject(optionText);
        }
        JSONObject displayContent = nameJson == null ? ModelParser.createTextDisplayContent(optionJson)
            : ModelParser.createTextDisplayContent(nameJson, optionJson);
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(context, displayContent, uiUpdateTrustList);
        // The label is set to start gravity before the item view is filled.
        RenderUtils.setDisplayItemModelGravity(displayItemModel, "start");
        RenderUtils.fillingItemView(context, displayItemModel, ((SemiEnumProgressView) view).displayItemView);
    }

    /**
     * Sends the option at this position when control is allowed; otherwise the bar goes back to
     * the device value.
     *
     * @param position option index
     */
    public final void sendCommandByIndex(int position) {
        if (!isControlEnable()) {
            Log.warn(true, TAG, "!isControlEnable return!");
            // The drag has already moved the thumb, so setupLayout puts it back on the step for
            // the device's current option.
            setupLayout();
            return;
        }
        EnumAction action = MaterialParser.getEnumActionByIndex(command, position);
        CommandModel.Command item = MaterialParser.createCommandModelItem(command, action);
        if (item == null) {
            Log.warn(true, TAG, "EnumProgress command item == null");
            // As above, the bar is returned to the device's option when no command can be built
            // for the chosen step.
            setupLayout();
            return;
        }
        // The bar is not reset after sending; it stays on the chosen step until setupLayout runs
        // again.
        sendCommandModel(MaterialParser.createCommandModel(preCommand, item), "EnumProgress");
    }
}
