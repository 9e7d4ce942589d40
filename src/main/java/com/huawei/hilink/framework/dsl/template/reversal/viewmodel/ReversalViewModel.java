/*
 * Drives a template card whose icon switches a device characteristic between two values.
 * bindEvents reads the ReversalCard and its ReversalCommand and copies the command's service and
 * characteristic ids into the ReversalModel. It then derives the current value, picture and text
 * from the device services. updateUiByChange repeats that derivation from reported data, and
 * setupLayout renders the text and the icon. createView must run first so that loadData has an
 * icon to attach its click listener to. bindEvents must succeed before setupLayout,
 * updateReversalModel or a click can do anything, because each of them returns early while
 * reversalModel is null.
 */
package com.huawei.hilink.framework.dsl.template.reversal.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.manager.StateManager;
import com.huawei.hilink.framework.dsl.material.command.Action;
import com.huawei.hilink.framework.dsl.material.command.ReversalCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.ReversalCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.reversal.model.ReversalModel;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

import androidx.annotation.Nullable;

public class ReversalViewModel extends BaseViewModel {

    private static final String TAG = ReversalViewModel.class.getSimpleName();

    /**
     * The reversal command must list at least two actions, and the first two are the pair the icon
     * switches between; with fewer, the model is left unchanged, and getReversalCommandModel
     * checks the same count using a literal 2.
     */
    private static final int MIN_ACTION_COUNT = 2;

    /**
     * Set in bindEvents only when baseModel is a ReversalModel; it holds the current integer value
     * and the picture and text chosen for that value.
     */
    private ReversalModel reversalModel;

    private ReversalCard reversalCard;

    /**
     * Taken from the card in bindEvents and may be null, in which case the model keeps its own
     * ids, no value is derived and no command is built.
     */
    private ReversalCommand reversalCommand;

    private ViewGroup container;

    private DisplayItemView displayItemView;

    private ImageView icon;

    public ReversalViewModel(Context context, View view, Card card,
        HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations) {
        super(context, view, card, hiLinkDeviceEntity, relations);
    }

    public ReversalViewModel(ViewModelProduceParam produceParam) {
        super(produceParam);
    }

    @Override
    public void createView() {
        // Without an inflated view the fields stay null, so loadData later returns without
        // attaching a click listener.
        if (view == null) {
            return;
        }
        container = view.findViewById(R.id.template_reversal_container);
        displayItemView = view.findViewById(R.id.template_reversal_display);
        icon = view.findViewById(R.id.template_reversal_icon);
    }

    @Override
    public void onDisable() {
        super.onDisable();

        updateDisableState();
    }

    /**
     * The picture JSON chosen by updateReversalModel is resolved against uiUpdateTrustList to a
     * value, and the image at the URL built from that value and the current icon subdirectory is
     * loaded into icon.
     */
    private void updateDisableState() {
        if (reversalModel == null) {
            return;
        }

        String value = ModelParser.getValueByPicJson(reversalModel.getPic(), uiUpdateTrustList);
        String iconSubDirectory = RenderUtils.getIconSubDirectory();
        RenderUtils.loadImage(icon, RenderUtils.getIconUrl(context, iconSubDirectory, value));
    }

    @Override
    public void bindEvents() {
        Card card = this.card;
        // Both casts must succeed or the view model stays unbound: a card of another type leaves
        // reversalCard and reversalCommand null, and a baseModel of another type leaves
        // reversalModel null.
        if (!(card instanceof ReversalCard)) {
            return;
        }
        reversalCard = (ReversalCard) card;
        reversalCommand = reversalCard.getCommand();
        Log.info(true, TAG, "mReversalCard = ", reversalCard);

        Card baseModel = this.baseModel;
        if (!(baseModel instanceof ReversalModel)) {
            return;
        }

        reversalModel = (ReversalModel) baseModel;
        // The command's ids replace whatever the model held, so the value lookup reads the same
        // characteristic that a click will write.
        reversalModel.setCommand(reversalCommand);
        if (reversalCommand != null) {
            reversalModel.setServiceId(reversalCommand.getServiceId());
            reversalModel.setCharacterId(reversalCommand.getCharacterId());
        }

        // Passing null makes updateReversalModel read the device's current services through
        // getServices().
        updateReversalModel(null);

        refreshLayout();
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> mReportList) {
        super.updateUiByChange(mReportList);

        // Reports that touch no characteristic in uiUpdateTrustList are ignored; otherwise their
        // values are merged into that list first, so the model is derived from the merged state
        // rather than from the partial report.
        if (ServiceDataParser.isContainsCharacters(uiUpdateTrustList, mReportList)) {
            ServiceDataParser.updateServicesValue(uiUpdateTrustList, mReportList);
            updateReversalModel(uiUpdateTrustList);

            setupLayout();
        }
    }

    /**
     * Reads the characteristic named by serviceId and characterId from the services, parses it as
     * an integer, matches it to one of the reversal actions, and copies that action's picture and
     * text into the model.
     */
    private void updateReversalModel(List<ServiceEntity> mReportList) {
        if (reversalModel == null || reversalCommand == null) {
            return;
        }

        if (mReportList == null) {
            mReportList = getServices();
        }

        Action[] actions = reversalCommand.getReversal();
        if (actions == null || actions.length < MIN_ACTION_COUNT) {
            return;
        }

        String serviceId = reversalModel.getServiceId();
        String characterId = reversalModel.getCharacterId();

        HiLinkDeviceEntity entity = ModelParser.createHiLinkDeviceEntity(mReportList);
        String value = ModelParser.getValueBySidAndCharacteristicAndEntity(serviceId,
            characterId,
            entity);
        // An empty or non-numeric reading keeps the previous value; for example "on" logs an
        // error, and the action is then matched against the old integer.
        if (!TextUtils.isEmpty(value)) {
            try {
                reversalModel.setValue(Integer.parseInt(value));
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "getStepModel setValue fail value = ", value);
            }
        }

        // If no action carries the current value, the picture, picture value and text keep
        // whatever they held before.
        Action action = ModelParser.getActionByValue(actions, reversalModel.getValue());
        if (action == null) {
            Log.warn(true, TAG, "no fund action serviceId = ", serviceId, " characterId = ",
                characterId, " value = ", reversalModel.getValue());
            return;
        }

        reversalModel.setPic(ModelParser.getPicJsonByAction(action));
        // The picture value is resolved against the same service list the value was read from.
        reversalModel
            .setPicValue(ModelParser.getValueByPicJson(reversalModel.getPic(), mReportList));
        reversalModel.setText(ModelParser.getTextJsonByAction(action));

        Log.info(true, TAG, "mReversalModel = ", reversalModel);
    }

    @Override
    public void setupLayout() {
        if (view == null || reversalModel == null) {
            return;
        }

        updateText();

        updateDisableState();
    }

    private void updateText() {
        String textJson = reversalModel.getText();
        if (TextUtils.isEmpty(textJson)) {
            Log.warn(true, TAG, "updateText textJson is empty!");
            return;
        }

        // A label is shown only for non-switch types that define one
        JSONObject labelContent = null;
        if (!TextUtils.equals(reversalModel.getUiType(), "SWITCH")
            && !TextUtils.isEmpty(reversalModel.getLabel())) {
            labelContent = ModelParser
                .createNormalText(reversalModel.getLabel(), "MEDIUM");
        }
        JSONObject displayContent = JsonUtil.parseObject(textJson);

        // The display item is filled only on phone clients; on other client types setupLayout
        // updates only the icon.
        if (RenderUtils.isClientTypePhone()) {
            updateDisplayItem(labelContent, displayContent);
        }
    }

    @Override
    public void loadData() {
        if (icon == null) {
            return;
        }

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.info(true, TAG, "onClick()");
                // Clicks are ignored until an image has been set on the icon and control is
                // enabled.
                if (icon.getDrawable() == null) {
                    Log.warn(true, TAG, "mIcon.getDrawable() == null");
                    return;
                }

                if (!isControlEnable()) {
                    Log.warn(true, TAG, "!isControlEnable return!");
                    return;
                }

                updateLockState();
            }
        });
    }

    private void updateLockState() {
        CommandModel commandModel = getReversalCommandModel();
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }

        // The controlling flag in StateManager is cleared on every result, whatever resultCode is,
        // after handleErrorCode has processed it.
        command(commandModel, new BaseCallback<Object>() {
            @Override
            public void onResult(int resultCode, String resultDesc, @Nullable Object data) {
                Log.info(true, TAG, "resultCode = ", resultCode);
                handleErrorCode(resultCode);

                StateManager.getInstance().setIsControlling(false);
            }
        });
    }

    /**
     * Builds the command that flips the characteristic, or returns null when the model or command
     * is missing, fewer than two actions exist, or either of the first two actions is null.
     */
    public final CommandModel getReversalCommandModel() {
        if (reversalModel == null || reversalCommand == null) {
            Log.warn(true, TAG, "getReversalCommandModel mReversalModel == null");
            return null;
        }

        Action[] actions = reversalCommand.getReversal();
        if (actions == null || actions.length < 2) {
            Log.warn(true, TAG, "getReversalCommandModel actions == null");
            return null;
        }

        Action onAction = actions[0];
        Action offAction = actions[1];
        if (onAction == null || offAction == null) {
            Log.warn(true, TAG, "getReversalEntity reversalEntity == null");
            return null;
        }

        // Toggle to the other of the two actions
        int value = reversalModel.getValue();
        // If actions[0] has value 1 and actions[1] has value 0, a current value of 1 sends 0,
        // while 0 or any other value such as 5 sends 1.
        int actionValue =
            value == onAction.getValue() ? offAction.getValue() : onAction.getValue();

        return MaterialParser.createCommandModel(reversalModel.getServiceId(),
            reversalModel.getCharacterId(), actionValue);
    }

    private void updateDisplayItem(JSONObject labelContent, JSONObject valueContent) {
        // Cards whose group type is "6" leave their display item untouched.
        if (isSpecialGroupType()) {
            return;
        }

        JSONObject displayContent = null;
        // Without a label the display holds only the value text; with a label, the label and the
        // value are combined into one display content.
        if (labelContent == null) {
            displayContent = ModelParser.createTextDisplayContent(valueContent);
        } else {
            displayContent = ModelParser.createTextDisplayContent(labelContent, valueContent);
        }

        DisplayItemModel display =
            ModelParser.getDisplayItemModel(context, displayContent, uiUpdateTrustList);
        Log.info(true, TAG, "update() reversal displayItemModel = ", display);

        // The text is aligned to the start before the model is rendered into displayItemView.
        RenderUtils.setDisplayItemModelGravity(display, "start");
        RenderUtils.fillingItemView(context, display, displayItemView);
    }

    private boolean isSpecialGroupType() {
        return card != null && TextUtils.equals(card.getGroupType(), "6");
    }

}
