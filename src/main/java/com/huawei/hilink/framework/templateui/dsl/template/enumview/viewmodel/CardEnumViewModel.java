/*
 * Drives a two-item enum card: it picks the two lowest-ranked options, shows each in its own side
 * view with its selected state, and sends a command when one is tapped. initViews must run first.
 * It flattens the model's actions, replacing any action whose child command lists options with
 * those options, then sorts them with EnumActionRank and keeps the first two as leftAction and
 * rightAction. For each of these it records, as leftChildAction or rightChildAction, the top-level
 * action whose options hold it. bindListeners then looks up the two views. refreshModel rebuilds
 * their display models from the trusted service list, marks the one matching the device state,
 * binds them and registers hot words. A tap checks online state and network, then sends the option
 * value, preceded by the holding action's value when that action's child targets another service
 * or characteristic.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.viewmodel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.model.EnumModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.CardTemplateUtils;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.EnumActionRank;
import androidx.annotation.RequiresApi;
import unnamed.ToastUtils;

public class CardEnumViewModel
    extends BaseViewModel
    implements ViewModelProduct
{
    public static final String TAG = CardEnumViewModel.class.getSimpleName();

    public EnumModel enumModel;

    public LinearLayout enumContainer;

    public CardDisplayItemView leftView;

    public CardDisplayItemView rightView;

    /**
     * Actions exactly as the model lists them, before initActionPair flattens child options into
     * the candidate list.
     */
    public List<EnumAction> enumActionList;

    public EnumCommand command;

    /**
     * 枚举主要是一对一对存在，这个是存储一对枚举使用
     */
    public EnumAction leftAction;

    public EnumAction rightAction;

    /**
     * Top-level action whose child command's option list contains leftAction; it stays null when
     * leftAction came straight from the model's own list.
     */
    public EnumAction leftChildAction;

    /**
     * Top-level action whose child command's option list contains rightAction; it stays null when
     * rightAction is itself a top-level action.
     */
    public EnumAction rightChildAction;

    public List<EnumAction> enumActions;

    public CardEnumViewModel(ViewModeProduceParam viewModeProduceParam)
    {
        super(viewModeProduceParam);
    }

    public CardEnumViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations)
    {
        super(context, card, deviceEntity, relations);
    }

    @Override
    public void initData()
    {
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initViews()
    {
        // Both checks must pass; otherwise enumModel stays null and bindListeners and refreshModel
        // return early.
        if (card instanceof EnumCard && model instanceof EnumModel) {
            enumModel = (EnumModel) model;
            enumActionList = enumModel.getEnumActionList();
            initActionPair();
        }
    }

    @Override
    public void bindListeners() {
        // Without an enum model nothing was paired, so the views are not looked up and leftView
        // and rightView stay null.
        if (enumModel == null) {
            return;
        }
        enumContainer = view.findViewById(R.id.template_enum_container);

        leftView = view.findViewById(R.id.card_left);
        updateDisplayItemVisibleTag(leftView);

        rightView = view.findViewById(R.id.card_right);
        updateDisplayItemVisibleTag(rightView);
    }


    @Override
    public void onDisable() {
        super.onDisable();
        // Both views stay clickable only while the model is enabled, and the transparent
        // foreground is applied only in the disabled state.
        boolean isDisable = model.getIsDisable();
        if (isDisable) {
            leftView.setForegroundWithTransparent();
            rightView.setForegroundWithTransparent();
        }
        rightView.setClickable(!isDisable);
        leftView.setClickable(!isDisable);
    }

    @Override
    public void refreshModel() {
        // Both sides need an action; initActionPair leaves them null when fewer than two options
        // exist, so the card is not refreshed.
        if (enumModel == null || leftAction == null || rightAction == null) {
            Log.warn(true, TAG, "mModeListModel,mLeftAction,mRightAction is null");
            return;
        }
        List<DisplayItemModel> displayItemModelList = enumModel.getDisplayItemModelList();
        if (displayItemModelList == null || displayItemModelList.isEmpty()) {
            return;
        }
        // Display models for each option and each holding action are resolved against the trusted
        // service list.
        List<ServiceEntity> serviceEntityList = enumModel.getUiUpdateTrustList();
        DisplayItemModel leftDisplayItemModel =
                ModelParser.getDisplayItemModel(leftAction.getDisplayContent(), serviceEntityList);
        DisplayItemModel rightDisplayItemModel =
                ModelParser.getDisplayItemModel(rightAction.getDisplayContent(), serviceEntityList);
        DisplayItemModel leftChildDisplayItemModel = null;
        DisplayItemModel rightChildDisplayItemModel = null;
        if (leftChildAction != null) {
            leftChildDisplayItemModel =
                    ModelParser.getDisplayItemModel(leftChildAction.getDisplayContent(), serviceEntityList);
        }
        if (rightChildAction != null) {
            rightChildDisplayItemModel =
                    ModelParser.getDisplayItemModel(rightChildAction.getDisplayContent(), serviceEntityList);
        }
        // The swap must happen before setItemStatus and binding, so that the bound view and the
        // hot words use the swapped first and second texts.
        swapTexts(leftChildDisplayItemModel, leftDisplayItemModel);
        swapTexts(rightChildDisplayItemModel, rightDisplayItemModel);

        setItemStatus(leftChildAction, leftAction, leftDisplayItemModel);
        setItemStatus(rightChildAction, rightAction, rightDisplayItemModel);
        bindDisplayItem(leftView, leftDisplayItemModel, true);
        bindDisplayItem(rightView, rightDisplayItemModel, false);
        // Hot words are taken after binding, from the possibly swapped first and second text.
        setHotWords(leftView, leftDisplayItemModel.getText(), leftDisplayItemModel.getSecondTex());
        setHotWords(rightView, rightDisplayItemModel.getText(), rightDisplayItemModel.getSecondTex());
    }

    /**
     * Collects each non-empty text and, when both are present, their concatenation; for example
     * "Mode" and "Eco" give "Mode", "Eco" and "ModeEco". The list passes through updateHotWords,
     * and nothing is registered when no visible adapter is installed.
     */
    public final void setHotWords(View itemView, String text, String secText) {
        String leftText = text;
        String rightText = secText;

        List<String> visibleText = new ArrayList<>(1);
        if (!TextUtils.isEmpty(leftText)) {
            visibleText.add(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            visibleText.add(rightText);
        }
        if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText)) {
            visibleText.add(leftText + rightText);
        }
        List<String> hotWords = updateHotWords(visibleText);

        BaseVisibleAdapter baseVisibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (baseVisibleAdapter == null) {
            return;
        }
        HotWordParam.Builder builder = new HotWordParam.Builder();
        builder
                .tag(getVisibleTag())
                .view(itemView)
                .hotWords(hotWords)
                .isCommit(true)
                .scene("settingMode");
        baseVisibleAdapter.setHotWord(builder.build());
    }

    /**
     * Fills the view, applies the foreground for its state and replaces its click listener; isLeft
     * is captured so that a tap resolves that side's actions at click time.
     */
    private void bindDisplayItem(CardDisplayItemView displayitemView, DisplayItemModel displayItemModel,
                                 boolean isLeft) {
        DisplayItemUtils.fillingCardItemView(context, displayItemModel, displayitemView,
                deviceControlItemModel.isSingleLine());
        updateForegroundState(displayitemView, displayItemModel);
        displayitemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when there is no model, and while the model is disabled they
                // are only logged.
                if (getEnumModel(CardEnumViewModel.this) == null) {
                    return;
                }
                if (enumModel.getIsDisable()) {
                    Log.warn(true, TAG,
                        "getIsDisable = ", enumModel.getIsDisable(),
                        " getIsLock = ", enumModel.getIsLock());
                    return;
                }
                handleItemClick(CardEnumViewModel.this, isLeft);
            }
        });
    }

    public static void handleItemClick(final CardEnumViewModel cardEnumViewModel,
                                       final boolean isLeft) {
        cardEnumViewModel.executeCommand(isLeft);
    }

    private EnumAction getEnumActionByIndex(int index) {
        if (enumModel == null || enumActionList == null) {
            return null;
        }

        if (index < 0 || index >= enumActionList.size()) {
            return null;
        }

        return enumActionList.get(index);
    }

    /**
     * With no holding action, or one whose child uses the model's own service and characteristic,
     * the option value is sent with the model's pre-command. Otherwise a new pre-command first
     * sets the model's characteristic to the holding action's value, and the option value goes to
     * the child's service and characteristic. For example, holding value 2 and option value 5 send
     * 2 to the model characteristic, then 5 to the child's.
     */
    private CommandModel buildCommandModel(boolean isLeft) {
        if (enumModel == null) {
            Log.warn(true, TAG, "getReversalCommandModel mReversalModel == null");
            return null;
        }
        EnumAction clickChildAction = isLeft ? leftChildAction : rightChildAction;
        EnumAction clickAction = isLeft ? leftAction : rightAction;
        CommandModel commandModel;
        if (clickChildAction == null || isSameAsDevice(clickChildAction)) {
            commandModel = createCommandModel(enumModel.getPreCommand(),
                    enumModel.getServiceId(),
                    enumModel.getCharacterId(),
                    clickAction.getValue());
        } else {
            NormalCommand preCommand = new NormalCommand();
            preCommand.setServiceId(enumModel.getServiceId());
            preCommand.setCharacterId(enumModel.getCharacterId());
            preCommand.setValue(clickChildAction.getValue());
            EnumCommand cmd = clickChildAction.getChild();
            if (cmd == null) {
                return null;
            }
            commandModel = createCommandModel(preCommand,
                    cmd.getServiceId(),
                    cmd.getCharacterId(), clickAction.getValue());
        }
        return commandModel;
    }

    /**
     * A missing child counts as the same device, so callers fall back to the model's own
     * characteristic; otherwise both the service id and the characteristic id must match the
     * model's.
     */
    private boolean isSameAsDevice(EnumAction enumAction) {
        EnumCommand enumCommand = enumAction.getChild();
        if (enumCommand == null) {
            return true;
        }
        return TextUtils.equals(enumCommand.getServiceId(),
                enumModel.getServiceId())
                && TextUtils.equals(enumCommand.getCharacterId(),
                enumModel.getCharacterId());
    }

    /**
     * Checks run in order: an offline device shows a toast, missing network reports error code -3
     * through handleErrorCode, and only then is the command built and sent; a null command is
     * logged and dropped.
     */
    private void executeCommand(boolean isLeft) {
        if (!isOnline()) {
            Log.warn(true, TAG, "CardEnumViewModel click offline");
            ToastUtils.showToastRes(context, R.string.house_device_offline);
            return;
        }
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "onChildOperation isNetworkAvailable = ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            handleErrorCode(-3);
            return;
        }
        CommandModel commandModel = buildCommandModel(isLeft);
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel is null");
            return;
        }
        command(commandModel);
    }

    // Shows the child action's text first and the item's own text as the second line.
    private void swapTexts(DisplayItemModel leftDisplayItemModel, DisplayItemModel rightDisplayItemModel) {
        // Nothing changes when the second argument has no text or the first argument is null.
        if (rightDisplayItemModel != null && !TextUtils.isEmpty(rightDisplayItemModel.getText())) {
            String textTmp = rightDisplayItemModel.getText();
            if (leftDisplayItemModel != null) {
                rightDisplayItemModel.setText(leftDisplayItemModel.getText());
                rightDisplayItemModel.setSecondText(textTmp);
            }
        }

    }

    /**
     * Gives the item view status 2 when it matches the device state. With no holding action, or
     * one on the model's own characteristic, the option value must equal the model value.
     * Otherwise the holding action's value must equal the model value, and the option value must
     * equal the child characteristic's current value from the trusted list. The action text is
     * then set through CardTemplateUtils.
     */
    private void setItemStatus(EnumAction enumAction, EnumAction action, DisplayItemModel displayItemModel) {
        int modelValue = enumModel.getValue();
        if (enumAction == null || isSameAsDevice(enumAction)) {
            if (action.getValue() == modelValue) {
                displayItemModel.setViewStatus(2);
            }
        } else {
            int modeValue;
            EnumCommand cmd = enumAction.getChild();
            if (cmd == null) {
                return;
            }
            String modeValueStr = ModelParser.getValueBySidAndCharacteristicAndEntity(cmd.getServiceId(),
                    cmd.getCharacterId(), enumModel.getUiUpdateTrustList());
            try {
                modeValue = Integer.parseInt(modeValueStr);
            } catch (NumberFormatException e) {
                // An unparsable or missing value becomes -1, so no option matches unless its value
                // is itself -1.
                modeValue = -1;
                Log.error(true, TAG, "getEnumActionByValue fail");
            }
            if (enumAction.getValue() == modelValue && action.getValue() == modeValue) {
                displayItemModel.setViewStatus(2);
            }
        }
        CardTemplateUtils.setEnumItemActionText(context, displayItemModel);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void initActionPair() {
        if (enumActionList == null || enumActionList.isEmpty()) {
            return;
        }

        // Flattened candidates: an action with no child command or an empty child option list
        // stays as itself, otherwise its child options replace it; null actions are skipped.
        List<EnumAction> infiniteList = new ArrayList<>();
        for (EnumAction enumAction : enumActionList) {
            if (enumAction == null) {
                continue;
            }
            EnumCommand enumCommand = enumAction.getChild();
            if (enumCommand == null) {
                infiniteList.add(enumAction);
                continue;
            }
            List<EnumAction> infiniteActionList = enumCommand.getEnum();
            if (infiniteActionList == null || infiniteActionList.isEmpty()) {
                infiniteList.add(enumAction);
            } else {
                infiniteList.addAll(infiniteActionList);
            }
        }
        // With fewer than two candidates, leftAction and rightAction stay null, which makes
        // refreshModel return early.
        if (infiniteList.size() < 2) {
            return;
        }
        // Sorted ascending by the key that EnumActionRank(0) extracts; the two lowest become the
        // left and right items.
        Collections.sort(infiniteList, Comparator.comparingInt(new EnumActionRank(0)));

        leftAction = infiniteList.get(0);
        rightAction = infiniteList.get(1);

        // This second pass finds the top-level action whose child options contain each chosen
        // item. If several contain it, the last one in list order wins, and an item that was
        // itself top-level keeps a null holding action.
        for (EnumAction enumAction : enumActionList) {
            if (enumAction == null) {
                continue;
            }
            EnumCommand enumCommand = enumAction.getChild();
            if (enumCommand == null) {
                continue;
            }
            List<EnumAction> infiniteActionList = enumCommand.getEnum();
            if (infiniteActionList == null || infiniteActionList.isEmpty()) {
                continue;
            }
            if (infiniteActionList.contains(leftAction)) {
                leftChildAction = enumAction;
            }
            if (infiniteActionList.contains(rightAction)) {
                rightChildAction = enumAction;
            }
        }
    }

    @Override
    public View createCardView()
    {
        return CardBuilder.createCard(context, card.getUiType());
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        // New item views are tagged through updateDisplayItemVisibleTag, in the same way as the
        // left and right views in bindListeners.
        CardDisplayItemView displayItemView = new CardDisplayItemView(context);
        updateDisplayItemVisibleTag(displayItemView);
        return displayItemView;
    }

    /**
     * Returns null until initViews has accepted an EnumModel.
     */
    public static EnumModel getEnumModel(CardEnumViewModel cardEnumViewModel) {
        return cardEnumViewModel.enumModel;
    }

    public static String getTag() {
        return TAG;
    }
}
