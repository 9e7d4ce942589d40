/*
 * Drives the list-card form of a reversal control, where a tap flips a characteristic between the
 * two values of its command. initViews takes the ReversalModel and its command, bindListeners
 * finds the container and display item in the inflated card, and initData attaches the click
 * handler to that item. A tap checks the disabled flag, the device's online state and the network,
 * then sends a command carrying the opposite value. refreshModel rebuilds the display item's
 * texts, icon, status and voice hot words from the model's text and pic JSON.
 */
package com.huawei.hilink.framework.templateui.dsl.template.reversal.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.ReversalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.model.ReversalModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;
import unnamed.ToastUtils;

/**
 * Description: card取反卡片逻辑处理
 *
 */
public class CardReversalViewModel extends BaseViewModel {
    public static final String TAG = CardReversalViewModel.class.getSimpleName();

    /**
     * getReversalCommandModel needs the command's first two actions, so a list with fewer yields
     * no command.
     */
    public static final int ACTION_COUNT = 2;

    public ViewGroup container;

    public CardDisplayItemView displayItemView;

    /**
     * 数据
     */
    public ReversalModel reversalModel;

    /**
     * Taken from the model in initViews together with reversalModel; both stay null if the model
     * is not a ReversalModel, and the click and refresh paths then return early.
     */
    public ReversalCommand command;

    public CardReversalViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(context, card, deviceEntity, relations);
    }

    /**
     * CardReversalViewModel constructor
     *
     * @param viewModeProduceParam bean
     */
    public CardReversalViewModel(@Nullable ViewModeProduceParam viewModeProduceParam) {
        super(viewModeProduceParam);
    }

    /**
     * Builds a new item view tagged by updateDisplayItemVisibleTag and returns it; the
     * displayItemView field used by clicks and refreshes is found in bindListeners instead.
     */
    @Override
    public DisplayItemView createDisplayItemView() {
        CardDisplayItemView displayItemView = new CardDisplayItemView(context);
        updateDisplayItemVisibleTag(displayItemView);
        return displayItemView;
    }

    @Override
    public void initViews() {
        // A model of another type leaves reversalModel and command null and skips updateLayout.
        if (!(model instanceof ReversalModel)) {
            return;
        }
        reversalModel = (ReversalModel) model;
        command = reversalModel.getCommand();
        updateLayout();
    }

    @Override
    public void initData() {
        // The listener is attached only after bindListeners has found the display item; without
        // that item, taps are never handled.
        if (displayItemView == null) {
            return;
        }
        displayItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.info(true, TAG, "initListener onClick()");
                if (reversalModel == null) {
                    return;
                }
                // Disabled cards ignore taps here as well, on top of onDisable turning their
                // clickability off.
                if (reversalModel.getIsDisable()) {
                    Log.warn(true, TAG, "getIsDisable = ", reversalModel.getIsDisable(), " getIsLock = ",
                        reversalModel.getIsLock());
                    return;
                }
                sendReversalCommand();
            }
        });
    }

    private void sendReversalCommand() {
        // 离线时给出提示
        if (!isOnline()) {
            Log.warn(true, TAG, "ReversalViewModel click offline");
            ToastUtils.showToastRes(context, R.string.house_device_offline);
            return;
        }
        // The network is checked only after the device online check passes. With no network, the
        // base error handler receives code -3 and no command is built.
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "ReversalViewModel isNetworkAvailable = ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            handleErrorCode(-3);
            return;
        }
        // A null command model means the model or its actions are incomplete; this is logged and
        // the tap is dropped.
        CommandModel commandModel = getReversalCommandModel();
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        command(commandModel);
    }

    @Override
    public void bindListeners() {
        // Without an inflated card view both fields stay null, and initData then attaches no
        // listener.
        if (view == null) {
            return;
        }
        container = view.findViewById(R.id.template_reversal_container);
        displayItemView = view.findViewById(R.id.template_reversal_display);
    }

    /**
     * 刷新model
     */
    @Override
    public void refreshModel() {
        // Nothing is refreshed until the card view exists, initViews has set the model, and a
        // device is known.
        if (view == null || reversalModel == null || deviceEntity == null) {
            return;
        }
        updateDisplayItem();
    }

    /**
     * 获取取反后的命令模型
     *
     * @return 命令模型
     */
    public final CommandModel getReversalCommandModel() {
        if (reversalModel == null || command == null) {
            Log.warn(true, TAG, "getReversalCommandModel mReversalModel is null");
            return null;
        }
        List<Action> actions = command.getReversal();
        if (actions == null || actions.size() < ACTION_COUNT) {
            Log.warn(true, TAG, "getReversalCommandModel actions is null");
            return null;
        }
        // Only the first two actions are used; any further actions are ignored.
        Action firstAction = actions.get(0);
        Action secondAction = actions.get(1);
        if (firstAction == null || secondAction == null) {
            Log.warn(true, TAG, "getReversalEntity reversalEntity is null");
            return null;
        }
        int value;
        // The target is the other of the two values. With actions 0 and 1, a current value of 0
        // sends 1 and a current value of 1 sends 0. A current value matching neither, such as 5,
        // sends the first action's 0.
        if (firstAction.getValue() == reversalModel.getValue()) {
            value = secondAction.getValue();
        } else {
            value = firstAction.getValue();
        }
        // The service and characteristic ids come from the model, which copied them from the
        // command in initModel.
        return createCommandModel(reversalModel.getServiceId(), reversalModel.getCharacterId(), value);
    }

    private void updateDisplayItem() {
        // If the model has a label, it becomes an upLeft normal text at MEDIUM size and is
        // combined with the model's text JSON into the display content.
        JSONObject text = JsonUtil.parseObject(reversalModel.getText());
        JSONObject upLeft = null;
        if (!TextUtils.isEmpty(reversalModel.getLabel())) {
            upLeft = DisplayItemUtils.createNormalText(reversalModel.getLabel(), "MEDIUM");
        }
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(
            DisplayItemUtils.createTextDisplayContent(upLeft, text), reversalModel.getUiUpdateTrustList());
        Log.info(true, TAG, "update() reversal displayItemModel = ", displayItemModel);
        // fillDisplayItemModel runs before fillingCardItemView so that the texts, icon and status
        // it sets reach the view.
        fillDisplayItemModel(displayItemModel);
        DisplayItemUtils.fillingCardItemView(context, displayItemModel, displayItemView,
            deviceControlItemModel.isSingleLine());
        // A value of 1 calls setForegroundWithColor(false), and any other value calls it with
        // true.
        if (reversalModel.getValue() == 1) {
            displayItemView.setForegroundWithColor(false);
        } else {
            displayItemView.setForegroundWithColor(true);
        }
    }

    public final void fillDisplayItemModel(DisplayItemModel displayItemModel) {
        if (reversalModel == null) {
            return;
        }
        TextDisplayModel mTextDisplay = displayItemModel.getTextDisplay();
        if (mTextDisplay != null) {
            // Each line falls back from the left slot to the right one. For example, an empty
            // upLeft with upRight set makes upRight the first text.
            String first = TextUtils.isEmpty(mTextDisplay.getUpLeft()) ? mTextDisplay.getUpRight()
                    : mTextDisplay.getUpLeft();
            displayItemModel.setText(first);
            String second = TextUtils.isEmpty(mTextDisplay.getDownLeft()) ? mTextDisplay.getDownRight()
                    : mTextDisplay.getDownLeft();
            displayItemModel.setSecondText(second);
        }
        // 设置热词
        setHotWords(displayItemModel.getText());
        // The icon is resolved again from the pic JSON against the current services instead of
        // reusing the model's picValue.
        String icon = ModelParser.getValueByPicJson(reversalModel.getPic(), services);
        // Status is 2 only for an enabled card whose value is 1; a disabled card or any other
        // value gives 3, so an enabled card with value 0 gets 3.
        int status = reversalModel.getIsDisable() || reversalModel.getValue() != 1 ? 3 : 2;
        displayItemModel.setViewStatus(status);
        displayItemModel.setIcon(icon);
        displayItemModel.setDisplayType("iconTextTextVertical");
    }

    private void setHotWords(String mode) {
        // updateHotWords runs with the displayed first text even when no visible adapter is
        // registered; only the registration below is skipped.
        ArrayList<String> customHotWords = new ArrayList<>(1);
        customHotWords.add(mode);
        List<String> hotWords = updateHotWords(customHotWords);
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        ArrayList<String> actionsList = new ArrayList<>(1);
        // The action offered is "open" when the value is 0 and "close" for any other value.
        actionsList.add(reversalModel.getValue() == 0 ? "open" : "close");
        HotWordParam.Builder actionParam = new HotWordParam.Builder();
        actionParam.tag(getVisibleTag())
                .view(displayItemView)
                .scene("switch")
                .action(actionsList)
                .hotWords(hotWords)
                .isCommit(false);
        visibleAdapter.setHotWord(actionParam.build());

        // A second, committed entry with the same tag and view registers the hot words for the
        // page scene, after the uncommitted switch entry.
        HotWordParam.Builder commitParam = new HotWordParam.Builder();
        commitParam.tag(getVisibleTag()).view(displayItemView).hotWords(hotWords).isCommit(true)
            .scene("page");
        visibleAdapter.setHotWord(commitParam.build());
    }

    @Override
    public View createCardView() {
        // The card layout is chosen by the card's uiType.
        return CardBuilder.createCard(context, card.getUiType());
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // A disabled card gets a transparent foreground and loses clickability. Re-enabling only
        // restores clickability; the foreground is set again by updateDisplayItem on the next
        // refresh.
        if (model.getIsDisable()) {
            displayItemView.setForegroundWithTransparent();
            displayItemView.setClickable(false);
        } else {
            displayItemView.setClickable(true);
        }
    }
}
