/*
 * Drives a two-item enum mode card. initViews flattens the model's enum actions, sorts them, keeps
 * the first two as the left and right items, and remembers the parent each one came from.
 * bindListeners then looks up the two item views. refreshModel builds a display model per item,
 * marks the item that matches the device state, binds it and registers voice hot words. A tap
 * sends a command for that item, first sending the parent's value as a pre-command when the item
 * belongs to a child command on another characteristic. refreshModel needs the actions from
 * initViews and the views from bindListeners, so those must run first.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.viewmodel;

import android.content.Context;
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
import com.huawei.hilink.framework.templateui.dsl.material.card.EnumModeCard;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.template.enumview.model.EnumModeModel;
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
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import unnamed.ToastUtils;

/**
 * 卡片枚举模板模式类型ViewModel
 *
 */
public class CardEnumModeViewModel extends BaseViewModel {
    /**
     * TAG
     */
    public static final String TAG = CardEnumModeViewModel.class.getSimpleName();

    /**
     * EnumItem 的container
     */
    public LinearLayout container;

    /**
     * 上下两项EnumItem view
     */
    public CardDisplayItemView leftView;

    /**
     * Found by id card_right in bindListeners and shows rightAction.
     */
    public CardDisplayItemView rightView;

    /**
     * 上下两项action
     */
    public EnumAction leftAction;

    /**
     * Second entry after sorting in initActions; leftAction is the first.
     */
    public EnumAction rightAction;

    /**
     * 上下两项actions的父enumAction
     */
    public EnumAction leftParentAction;

    /**
     * Top-level action whose child enum list contains rightAction; stays null when rightAction is
     * itself top-level.
     */
    public EnumAction rightParentAction;

    /**
     * action list
     */
    public List<EnumAction> actionList;

    /**
     * Set in initViews only when both the card and the model have the enum-mode types; while it is
     * null, the bind, refresh and command-building methods below return early.
     */
    public EnumModeModel enumModeModel;

    /**
     * 构造函数
     *
     * @param context   context
     * @param enumCard  enumListCard
     * @param entity    设备实体类
     * @param relations 设备关系对
     */
    public CardEnumModeViewModel(Context context, Card enumCard, HiLinkDeviceEntity entity, Relation[] relations) {
        super(context, enumCard, entity, relations);
    }

    public CardEnumModeViewModel(@Nullable ViewModeProduceParam params) {
        super(params);
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // Disabled: both items get a transparent foreground and stop taking taps. The enabled
        // branch only restores clickability and leaves the foreground alone. Both views come from
        // bindListeners.
        if (model.getIsDisable()) {
            rightView.setForegroundWithTransparent();
            rightView.setClickable(false);
            leftView.setForegroundWithTransparent();
            leftView.setClickable(false);
        } else {
            leftView.setClickable(true);
            rightView.setClickable(true);
        }
    }

    @Override
    public View createCardView() {
        return CardBuilder.createCard(context, card.getUiType());
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        CardDisplayItemView view = new CardDisplayItemView(context);
        view.setVisibleTag(getVisibleTag());
        view.setViewType(model.getUiType());
        return view;
    }

    @RequiresApi(api = 24)
    @Override
    public void initViews() {
        // Only an enum-mode card with an enum-mode model gets actions; otherwise enumModeModel
        // stays null.
        if (card instanceof EnumModeCard && model instanceof EnumModeModel) {
            enumModeModel = (EnumModeModel) model;
            actionList = enumModeModel.getEnumActionList();
            initActions();
        }
    }

    /**
     * 初始化业务数据
     */
    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        if (enumModeModel == null) {
            return;
        }
        // Looked up only once the model is set; refreshModel and onDisable use these fields
        // afterwards.
        container = view.findViewById(R.id.template_enum_container);
        rightView = view.findViewById(R.id.card_right);
        leftView = view.findViewById(R.id.card_left);
        updateDisplayItemVisibleTag(rightView);
        updateDisplayItemVisibleTag(leftView);
    }

    /**
     * 刷新状态
     */
    @Override
    public void refreshModel() {
        // All three are required. initActions leaves both actions null when fewer than two items
        // remain after flattening.
        if (enumModeModel == null || leftAction == null || rightAction == null) {
            Log.warn(true, TAG, "mModeListModel,mLeftAction,mRightAction is null");
            return;
        }
        // A chosen action without a parent is a top-level action and is refreshed on its own.
        if (leftParentAction == null || rightParentAction == null) {
            Log.warn(true, TAG, "mLeftParentAction,mRightParentAction is null");
        }
        // An empty display item list is treated as nothing to show, even though the item models
        // below come from each action's display content.
        List<DisplayItemModel> itemModels = enumModeModel.getDisplayItemModelList();
        if (itemModels == null || itemModels.isEmpty()) {
            return;
        }
        List<ServiceEntity> serviceEntityList = enumModeModel.getUiUpdateTrustList();
        DisplayItemModel leftItemModel = ModelParser.getDisplayItemModel(leftAction.getDisplayContent(),
                serviceEntityList);
        DisplayItemModel rightItemModel = ModelParser.getDisplayItemModel(rightAction.getDisplayContent(),
                serviceEntityList);
        DisplayItemModel leftParentModel = leftParentAction == null ? null
                : ModelParser.getDisplayItemModel(leftParentAction.getDisplayContent(), serviceEntityList);
        DisplayItemModel rightParentModel = rightParentAction == null ? null
                : ModelParser.getDisplayItemModel(rightParentAction.getDisplayContent(), serviceEntityList);
        // A parent's text becomes the main label and the child's own text moves to the second
        // line, e.g. parent "Heat" with child "High" shows "Heat" over "High"; an item without a
        // parent keeps its own text.
        copyText(leftParentModel, leftItemModel);
        copyText(rightParentModel, rightItemModel);
        // Status is marked before binding so the filled view and its foreground reflect the
        // selected item.
        updateStatus(leftParentAction, leftAction, leftItemModel);
        updateStatus(rightParentAction, rightAction, rightItemModel);
        bindItemView(leftView, leftItemModel, true);
        bindItemView(rightView, rightItemModel, false);
        // Hot words use the texts after copyText, so a child item also answers to its parent's
        // name.
        setHotWords(leftView, leftItemModel.getText(), leftItemModel.getSecondTex());
        setHotWords(rightView, rightItemModel.getText(), rightItemModel.getSecondTex());
    }

    /**
     * 单击
     */
    public static void onItemClick(CardEnumModeViewModel model, boolean isLeft) {
        model.handleClick(isLeft);
    }

    private void handleClick(boolean isLeft) {
        // Checks run in order: an offline device shows a toast, a missing network goes to
        // handleErrorCode with -3, and only then is a command built and sent.
        if (!isOnline()) {
            Log.warn(true, TAG, "CardEnumMode click offline");
            ToastUtils.showToastRes(context, R.string.house_device_offline);
            return;
        }
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "EnumViewModel isNetworkAvailable = ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            handleErrorCode(-3);
            return;
        }
        CommandModel commandModel = getCommandModel(isLeft);
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        command(commandModel);
    }

    /**
     * 获取指定位置的EnumAction
     *
     * @param position int
     * @return EnumAction
     */
    public final EnumAction getActionAt(int position) {
        // Returns null before initViews has set the model, or for an out-of-range index; e.g. with
        // three actions, positions 0 to 2 are valid and 3 gives null. Positions index the
        // unflattened top-level list, not the two sorted items.
        if (enumModeModel == null || actionList == null || position < 0 || position >= actionList.size()) {
            return null;
        }
        return actionList.get(position);
    }

    /**
     * 获取最终的command的commandModel
     *
     * @return commandModel
     */
    public final CommandModel getCommandModel(boolean isLeft) {
        if (enumModeModel == null) {
            Log.warn(true, TAG, "getReversalCommandModel mReversalModel == null");
            return null;
        }
        EnumAction parentAction = isLeft ? leftParentAction : rightParentAction;
        Action action = isLeft ? leftAction : rightAction;
        // Direct case: after the model's pre-command, the item's value is written to the card's
        // own service and characteristic. This covers top-level items and children whose command
        // targets the same characteristic as the card.
        if (parentAction == null || isChildMatched(parentAction)) {
            return createCommandModel(enumModeModel.getPreCommand(), enumModeModel.getServiceId(),
                    enumModeModel.getCharacterId(), action.getValue());
        }
        // Nested case: the pre-command sets the card's characteristic to the parent's value, and
        // then the item's value goes to the child command's service and characteristic. E.g.
        // parent value 2 and item value 5 set the card characteristic to 2, then the child
        // characteristic to 5.
        NormalCommand preCommand = new NormalCommand();
        preCommand.setServiceId(enumModeModel.getServiceId());
        preCommand.setCharacterId(enumModeModel.getCharacterId());
        preCommand.setValue(parentAction.getValue());
        EnumCommand command = parentAction.getChild();
        if (command == null) {
            return null;
        }
        return createCommandModel(preCommand, command.getServiceId(),
                command.getCharacterId(), action.getValue());
    }

    /**
     * A parent with no child command counts as matched; otherwise both the service id and the
     * characteristic id must equal the card's, compared null-safely by TextUtils.equals. Needs
     * enumModeModel to be set.
     */
    public final boolean isChildMatched(EnumAction enumAction) {
        EnumCommand command = enumAction.getChild();
        if (command == null) {
            return true;
        }
        return TextUtils.equals(command.getServiceId(), enumModeModel.getServiceId())
                && TextUtils.equals(command.getCharacterId(), enumModeModel.getCharacterId());
    }

    /**
     * TemplateModel getModel
     *
     * @return EnumModeModel
     */
    public static EnumModeModel getModel(CardEnumModeViewModel model) {
        return model.enumModeModel;
    }

    /**
     * TAG
     *
     * @return String
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * 数据绑定
     *
     * @param view      CardDisplayItemView
     * @param itemModel DisplayItemModel
     * @param isLeft    boolean
     */
    public final void bindItemView(CardDisplayItemView view, DisplayItemModel itemModel, boolean isLeft) {
        // Fills the item using the device-level single-line setting, then updates its foreground
        // from the item model. Each call sets a fresh listener, and the captured isLeft decides
        // which action is sent.
        DisplayItemUtils.fillingCardItemView(context, itemModel, view, deviceControlItemModel.isSingleLine());
        updateForegroundState(view, itemModel);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getModel(CardEnumModeViewModel.this) == null) {
                    return;
                }
                // A disabled card ignores taps here as well, on top of onDisable making the views
                // unclickable; the lock state is only logged.
                if (enumModeModel.getIsDisable()) {
                    Log.warn(true, TAG, "getIsDisable: ", enumModeModel.getIsDisable(), " getIsLock: ",
                            enumModeModel.getIsLock());
                    return;
                }
                onItemClick(CardEnumModeViewModel.this, isLeft);
            }
        });
    }

    public final void setHotWords(View view, String text, String secondText) {
        // Collects up to three words: the text, the second text, and their concatenation when both
        // exist; e.g. "Heat" and "High" give Heat, High and HeatHigh. The list passes through
        // updateHotWords before it is registered.
        ArrayList<String> originWords = new ArrayList<>(1);
        if (!TextUtils.isEmpty(text)) {
            originWords.add(text);
        }
        if (!TextUtils.isEmpty(secondText)) {
            originWords.add(secondText);
        }
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(secondText)) {
            originWords.add(text + secondText);
        }
        List<String> hotWords = updateHotWords(originWords);
        BaseVisibleAdapter adapter = DeviceTemplateMgr.getVisibleAdapter();
        // Without a visible adapter nothing is registered. Otherwise the words go out under the
        // "settingMode" scene, with speech enabled and no click sound.
        if (adapter == null) {
            return;
        }
        HotWordParam.Builder builder = new HotWordParam.Builder();
        builder.tag(getVisibleTag()).view(view).hotWords(hotWords).isSpeakSound(true).isClickActionSound(false)
                .isCommit(true).scene("settingMode");
        adapter.setHotWord(builder.build());
    }

    @RequiresApi(api = 24)
    private void initActions() {
        // Flattening: a top-level action whose child command has a non-empty enum list is replaced
        // by those child actions; any other action is kept as is. Null entries are skipped.
        if (actionList == null || actionList.isEmpty()) {
            return;
        }
        List<EnumAction> sortedActions = new ArrayList<>();
        for (EnumAction action : actionList) {
            if (action == null) {
                continue;
            }
            EnumCommand enumCommand = action.getChild();
            if (enumCommand == null) {
                sortedActions.add(action);
                continue;
            }
            List<EnumAction> enumActions = enumCommand.getEnum();
            if (enumActions == null || enumActions.isEmpty()) {
                sortedActions.add(action);
                continue;
            }
            sortedActions.addAll(enumActions);
        }
        // EnumActionRank(0) supplies the int sort key. Collections.sort is stable, so equal keys
        // keep their flattening order. Only the two lowest-keyed entries become the left and right
        // items.
        Collections.sort(sortedActions, Comparator.comparingInt(new EnumActionRank(0)));
        // With fewer than two items, leftAction and rightAction stay null and refreshModel returns
        // early.
        if (sortedActions.size() < 2) {
            return;
        }
        leftAction = sortedActions.get(0);
        rightAction = sortedActions.get(1);
        // A second pass finds each chosen item's parent through list membership (equals). If
        // several parents list the same action, the last one in actionList wins. Items that were
        // already top-level keep a null parent.
        for (EnumAction action : actionList) {
            if (action == null) {
                continue;
            }
            EnumCommand enumCommand = action.getChild();
            if (enumCommand == null) {
                continue;
            }
            List<EnumAction> enumActions = enumCommand.getEnum();
            if (enumActions == null || enumActions.isEmpty()) {
                continue;
            }
            if (enumActions.contains(leftAction)) {
                leftParentAction = action;
            }
            if (enumActions.contains(rightAction)) {
                rightParentAction = action;
            }
        }
    }

    public final void copyText(DisplayItemModel src, DisplayItemModel dst) {
        // No parent, or a parent without text, leaves dst unchanged; dst must not be null.
        if (src == null || TextUtils.isEmpty(src.getText())) {
            return;
        }
        String dstText = dst.getText();
        dst.setText(src.getText());
        dst.setSecondText(dstText);
    }

    public final void updateStatus(EnumAction parentAction, EnumAction action, DisplayItemModel model) {
        // Status 2 is only ever set here on a match and never cleared. In the direct case, the
        // item's value must equal the card's current value.
        final int value = enumModeModel.getValue();
        if (parentAction == null || isChildMatched(parentAction)) {
            if (action.getValue() == value) {
                model.setViewStatus(2);
            }
        } else {
            EnumCommand enumCommand = parentAction.getChild();
            if (enumCommand == null) {
                return;
            }
            // The nested case reads the child characteristic from the trusted service list. The
            // item is selected only when the card holds the parent's value and the child reading
            // equals the item's value; e.g. card value 3, parent value 3, reading "1" and item
            // value 1 give status 2. A reading that is not an integer becomes -1.
            String serviceId = enumCommand.getServiceId();
            String characterId = enumCommand.getCharacterId();
            List<ServiceEntity> serviceEntityList = enumModeModel.getUiUpdateTrustList();
            String valueStr = ModelParser.getValueBySidAndCharacteristicAndEntity(
                    serviceId, characterId, serviceEntityList);
            int childValue;
            try {
                childValue = Integer.parseInt(valueStr);
            } catch (NumberFormatException ex) {
                Log.error(true, TAG, "getEnumActionByValue fail");
                childValue = -1;
            }
            if (parentAction.getValue() == value && action.getValue() == childValue) {
                model.setViewStatus(2);
            }
        }
        // Runs whether or not the item was marked selected.
        CardTemplateUtils.setEnumItemActionText(context, model);
    }
}
