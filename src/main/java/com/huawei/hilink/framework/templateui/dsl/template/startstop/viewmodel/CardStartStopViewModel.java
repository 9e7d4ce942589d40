/*
 * Drives a two-button start/stop card, where the model's first two display items fill a left and a
 * right item view and a tap sends that item's single command. initViews takes the StartStopModel,
 * and bindListeners looks up both views in the inflated layout. refreshModel then fills the views,
 * binds click handlers and registers hot words, returning early until the model has non-empty
 * lists of equal size. Taps are refused with a toast while the device is offline. onDisable makes
 * both views transparent and unclickable while the model is disabled.
 */
package com.huawei.hilink.framework.templateui.dsl.template.startstop.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.model.StartStopModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;
import unnamed.ToastUtils;

/**
 * 启停VM
 *
 */
public class CardStartStopViewModel extends BaseViewModel {
    public static final String TAG = "CardStartStopViewModel";

    public LinearLayout templateContainer;
    public CardDisplayItemView leftView;
    public CardDisplayItemView rightView;
    public StartStopModel startStopModel;

    public CardStartStopViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relation) {
        super(context, card, deviceEntity, relation);
    }

    public CardStartStopViewModel(@Nullable ViewModeProduceParam produceParam) {
        super(produceParam);
    }

    @Override
    public void refreshModel() {
        if (startStopModel == null) {
            return;
        }
        List<DisplayItemModel> uiModels = startStopModel.getUiList();
        List<SingleCommand> singleCommands;
        // Both lists must be non-empty; the assignment inside the condition runs only after uiList
        // has passed its checks.
        if (uiModels == null || uiModels.isEmpty() || (singleCommands = startStopModel.getSingleCommands()) == null
                || singleCommands.isEmpty()) {
            return;
        }

        // Items and commands are paired by index, so a size mismatch leaves the views as they
        // were.
        if (uiModels.size() != singleCommands.size()) {
            return;
        }

        int uiSize = uiModels.size();
        Log.info(true, TAG, "uiSize:", uiSize);
        // Only indexes 0 and 1 are used; a model with three or more items still fills just these
        // two views.
        DisplayItemUtils.fillingCardItemView(context, uiModels.get(0), leftView, deviceControlItemModel.isSingleLine());
        bindLeftClick(singleCommands);
        // With a single item, the right view keeps its previous content but loses its click
        // handler, and no hot words are registered for either view.
        if (uiSize <= 1) {
            rightView.setOnClickListener(null);
            return;
        }
        DisplayItemUtils.fillingCardItemView(context, uiModels.get(1), rightView, deviceControlItemModel.isSingleLine());
        bindRightClick(singleCommands);
        // Hot words are registered only when both sides were filled; a null item skips its own
        // side.
        if (uiModels.get(0) != null) {
            applyHotWords(leftView, uiModels.get(0).getText());
        }
        if (uiModels.get(1) != null) {
            applyHotWords(rightView, uiModels.get(1).getText());
        }
    }

    /**
     * Reads index 0 of the list captured when the listener was bound, not the model's current
     * list; if the device is offline, the user sees a toast and no command is sent.
     */
    public final void onLeftClick(List<SingleCommand> finalSingleCommands, View view) {
        if (finalSingleCommands.get(0) == null || finalSingleCommands.get(0).getSingle() == null) {
            return;
        }
        if (!isOnline()) {
            Log.warn(true, TAG, new Object[] {"mLeftView click offline"});
            ToastUtils.showToastRes(context, R.string.house_device_offline);
            return;
        }
        // The single's value is converted with Integer.valueOf and sent with the command's service
        // id and character id.
        command(createCommandModel(finalSingleCommands.get(0).getServiceId(),
                finalSingleCommands.get(0).getCharacterId(),
                Integer.valueOf(finalSingleCommands.get(0).getSingle().getValue())));

    }

    /**
     * Same as onLeftClick but for index 1; it is bound only after refreshModel has seen at least
     * two items, so that index exists.
     */
    public final void onRightClick(List<SingleCommand> finalSingleCommands, View view) {
        if (finalSingleCommands.get(1) == null || finalSingleCommands.get(1).getSingle() == null) {
            return;
        }
        if (!isOnline()) {
            Log.warn(true, TAG, new Object[] {"mRightView click offline"});
            ToastUtils.showToastRes(context, R.string.house_device_offline);
            return;
        }
        command(createCommandModel(finalSingleCommands.get(1).getServiceId(),
                finalSingleCommands.get(1).getCharacterId(),
                Integer.valueOf(finalSingleCommands.get(1).getSingle().getValue())));

    }

    // 绑定左边按钮
    public final void bindLeftClick(List<SingleCommand> finalSingleCommands) {
        // The lambda captures this list, so new model lists take effect only when refreshModel
        // binds the listener again.
        leftView.setOnClickListener(v -> onLeftClick(finalSingleCommands, v));
    }

    // 绑定右边按钮
    public final void bindRightClick(List<SingleCommand> finalSingleCommands) {
        rightView.setOnClickListener(v -> onRightClick(finalSingleCommands, v));
    }

    public final void applyHotWords(View view, String hotWord) {
        // The single hot word goes through updateHotWords first; without a visible adapter the
        // result is computed but not registered.
        ArrayList<String> hotwords = new ArrayList<>(1);
        hotwords.add(hotWord);
        List<String> list = this.updateHotWords(hotwords);
        BaseVisibleAdapter baseVisibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (baseVisibleAdapter == null) {
            return;
        }
        // Registered under this view model's visible tag in the settingMode scene, with commit set
        // to true.
        HotWordParam hotWordParam =
                new HotWordParam.Builder().tag(getVisibleTag()).view(view).hotWords(list).isCommit(true)
                        .scene("settingMode").build();
        baseVisibleAdapter.setHotWord(hotWordParam);
    }

    @Override
    public View createCardView() {
        return CardBuilder.createCard(context, card.getUiType());
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // When disabled, both views get a transparent foreground and stop taking taps; when
        // enabled, only clickability is restored and the foreground is not reset here.
        if (model.getIsDisable()) {
            rightView.setForegroundWithTransparent();
            leftView.setForegroundWithTransparent();
            rightView.setClickable(false);
            leftView.setClickable(false);
            return;
        }
        leftView.setClickable(true);
        rightView.setClickable(true);
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        CardDisplayItemView displayItemView = new CardDisplayItemView(context);
        updateDisplayItemVisibleTag(displayItemView);
        return displayItemView;
    }

    @Override
    public void initViews() {
        // A model of another type leaves startStopModel null, which makes refreshModel return at
        // once.
        if (!(model instanceof StartStopModel)) {
            return;
        }
        this.startStopModel = (StartStopModel) model;
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindListeners() {
        // 获取控件节点
        templateContainer = view.findViewById(R.id.template_enum_container);
        // leftView and rightView must be found here before refreshModel or onDisable use them.
        leftView = view.findViewById(R.id.card_left);
        rightView = view.findViewById(R.id.card_right);
        updateDisplayItemVisibleTag(leftView);
        updateDisplayItemVisibleTag(rightView);
        leftView.setForegroundWithColor(true);
        rightView.setForegroundWithColor(true);
    }
}
