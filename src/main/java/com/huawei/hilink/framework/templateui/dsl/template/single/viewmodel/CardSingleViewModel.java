/*
 * Drives a card that shows one device display item and sends one control command when tapped.
 * refreshModel fills the first DisplayItemModel into the view that bindListeners found, and binds
 * a click that sends the first SingleCommand; it needs initViews to have set singleModel first. A
 * successful result is posted to the UI thread, where the model's second line becomes the done
 * text. A task on the main-looper handler then puts the saved text back after DELAY_MILLIS and
 * refreshes. mPendingRunnable, mOriginalSecondText and mFillingPending carry state across these
 * steps, so repeat clicks and device reports neither overwrite the done text nor lose the saved
 * text.
 */
package com.huawei.hilink.framework.templateui.dsl.template.single.viewmodel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.template.single.model.SingleModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

import androidx.annotation.Nullable;
import unnamed.ToastUtils;

public class CardSingleViewModel extends BaseViewModel {
    public static final String TAG = "CardSingleViewModel";
    /**
     * 成功文案停留时长：1.5 秒后再被替换回设备第二行数据。
     */
    public static final int DELAY_MILLIS = 1500;
    /** 主线程 Handler：用于执行短延时回退任务 */
    public final android.os.Handler mHandler = new android.os.Handler(android.os.Looper.getMainLooper());
    /**
     * Stays null until initViews sees a SingleModel; refreshModel then returns at once.
     */
    public SingleModel singleModel;

    public ViewGroup reversalContainer;
    /**
     * Found in bindListeners; refreshModel and the click path fill this view, not the clicked view
     * they are handed.
     */
    public CardDisplayItemView displayItemView;

    /**
     * 首次绑定标记
     */
    public boolean mFillingPending;
    /**
     * 延时回退的待执行任务
     */
    public Runnable mPendingRunnable;
    /**
     * 显示“完成”前模型中的第二行文案
     */
    private String mOriginalSecondText;

    /**
     * 构造器
     *
     * @param context context
     * @param card card
     * @param entity entity
     * @param relations relations
     */
    public CardSingleViewModel(Context context, Card card, HiLinkDeviceEntity entity, Relation[] relations) {
        super(context, card, entity, relations);
    }

    /**
     * 构造器
     *
     * @param param param
     */
    public CardSingleViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public View createCardView() {
        // The card layout is chosen from the card's UI type alone.
        return CardBuilder.createCard(context, card.getUiType());
    }

    /**
     * 根据禁用状态更新 DisplayItem 的前景与可点击性。
     */
    @Override
    public void onDisable() {
        super.onDisable();
        // When the card is enabled again, only clickability is restored here.
        if (model.getIsDisable()) {
            displayItemView.setForegroundWithTransparent();
            displayItemView.setClickable(false);
        } else {
            displayItemView.setClickable(true);
        }
    }

    @Override
    public void initViews() {
        if (!(model instanceof SingleModel)) {
            return;
        }
        this.singleModel = (SingleModel) model;
    }

    @Override
    public void bindListeners() {
        // 查找子View
        this.reversalContainer = view.findViewById(R.id.template_reversal_container);
        this.displayItemView = view.findViewById(R.id.template_reversal_display);
        // Set on each bind so that the next refreshModel fills the view even while a restore task
        // is still queued.
        this.mFillingPending = true;
        updateDisplayItemVisibleTag(this.displayItemView);
        this.displayItemView.setForegroundWithColor(true);
    }

    @Override
    public void initData() {
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        CardDisplayItemView cardDisplayItemView = new CardDisplayItemView(context);
        updateDisplayItemVisibleTag(cardDisplayItemView);
        return cardDisplayItemView;
    }

    @Override
    public void refreshModel() {
        if (singleModel == null
                || singleModel.getDisplayItemModel() == null) {
            return;
        }
        // 刷新时禁止清空“完成”：
        // 若处在“完成→延时恢复”的过程中且当前不是首次绑定（mFillingPending=false），
        // 则不刷新第二行，避免被设备上报覆盖掉“完成”。
        if (!mFillingPending && mPendingRunnable != null && mHandler.hasCallbacks(mPendingRunnable)) {
            return;
        }
        List<DisplayItemModel> itemModels = singleModel.getDisplayItemModel();
        List<SingleCommand> commands = singleModel.getSingleCommand();
        // 数组判空
        if (itemModels == null || itemModels.isEmpty()) {
            return;
        }
        // Only the first display item is shown, and only the first command at index 0 is bound
        // below.
        DisplayItemModel itemModel = itemModels.get(0);
        if (itemModel == null) {
            return;
        }
        // 使用 fillingCardItemView 填充
        DisplayItemUtils.fillingCardItemView(context,
                itemModel,
                displayItemView,
                deviceControlItemModel.isSingleLine());
        // 清除首次绑定标记
        mFillingPending = false;
        // 绑定点击以发送控制指令
        if (commands == null || commands.isEmpty()) {
            return;
        }
        SingleCommand singleCommand = commands.get(0);
        // The listener is replaced on every full refresh, so a click always sends with the latest
        // itemModel.
        displayItemView.setOnClickListener(v -> sendCommandOnClick(singleCommand, itemModel, v));
    }

    /**
     * 点击发送控制指令，成功后下方文案先变为“完成”，随后在延时后恢复。
     */
    public final void sendCommandOnClick(SingleCommand singleCommand, DisplayItemModel itemModel, View v) {
        // 早退：命令为空，结束流程
        if (singleCommand == null || singleCommand.getSingle() == null) {
            return;
        }
        // 离线时提示并不发送控制
        if (!isOnline()) {
            // When offline, the device gets no command and no callback runs, so the second line
            // keeps its current text.
            Log.warn(true, TAG, "CardSingle click offline");
            ToastUtils.showToastRes(context, R.string.house_device_offline);
            return;
        }
        // 发送控制指令（返回即刷新）
        commandAndCallBack(createCommandModel(singleCommand.getServiceId(), singleCommand.getCharacterId(),
                        singleCommand.getSingle().getValue()),
                new BaseCallback<ControlResponse>() {
                    @Override
                    public void onResult(int errCode, String msg, ControlResponse data) {
                        // The text is changed only after the device answers, never when the tap
                        // happens.
                        refreshDownText(errCode, itemModel, displayItemView);
                    }
                });
    }

    /**
     * 控制结果返回后刷新显示。
     *
     * @param errCode 控制返回码（0=成功）
     * @param model   当前的DisplayItemModel
     * @param view    当前的DisplayItemView
     */
    public final void refreshDownText(int errCode, DisplayItemModel model, DisplayItemView view) {
        Log.info(true, TAG, "refreshDownText() errCode:", errCode);
        if (errCode != 0) {
            // 失败保持显示服务数据，不暂时显示完成
            return;
        }
        // 主线程执行
        reversalContainer.post(() -> showDoneThenClear(model, view));
    }

    /**
     * 显示“完成”，并在 DELAY_MILLIS 后尝试恢复为模型中的真实文案。
     *
     * @param model   当前的DisplayItemModel
     * @param view    当前的DisplayItemView
     */
    public final void showDoneThenClear(DisplayItemModel model, DisplayItemView view) {
        // 显示成功文案
        String done = context.getString(R.string.dsl_single_done);
        // The done text is written into the model itself, not only into the view;
        // fillWithoutSecondText puts the saved text back.
        if (mPendingRunnable == null || !mHandler.hasCallbacks(mPendingRunnable)) {
            // A queued restore means the model already holds the done text, so saving now would
            // store it as the original. For example, if successes arrive at 0 ms and 1000 ms, the
            // first saves the device text and the second keeps it.
            mOriginalSecondText = model.getSecondTex();
        }
        model.setSecondText(done);
        DisplayItemUtils.fillingCardItemView(context,
                model,
                view,
                deviceControlItemModel.isSingleLine());

        // 清理旧任务（防止快速连点叠加）
        if (mPendingRunnable != null) {
            // The older restore is cancelled without running. With the example above, the text
            // stays done until 2500 ms.
            mHandler.removeCallbacks(mPendingRunnable);
        }
        // 几秒后恢复为“控制前”的内容（不二次发指令）
        Runnable r = () -> {
            fillWithoutSecondText(model, view);
            // This runs from inside the posted task, which the handler has already taken off its
            // queue. The guard in refreshModel therefore lets this refresh through, and the card
            // shows current device data.
            refreshModel();
        };
        mPendingRunnable = r;
        // This handler posts on the main looper, the same thread that reversalContainer.post uses,
        // so the shared fields are only touched there.
        mHandler.postDelayed(r, DELAY_MILLIS);
    }

    /**
     * 延时恢复到控制前文案（还原“完成”前的第二行文案后重新填充，不触发控制）。
     *
     * @param model   当前的DisplayItemModel
     * @param view    当前的DisplayItemView
     */
    public final void fillWithoutSecondText(DisplayItemModel model, DisplayItemView view) {
        // Restoring the saved text drops the done text, then the model is filled again without
        // sending any command.
        model.setSecondText(mOriginalSecondText);
        // The saved text is written back into the model itself before refilling, so a later
        // refreshModel does not show the done text again.
        DisplayItemUtils.fillingCardItemView(context,
                model,
                view,
                deviceControlItemModel.isSingleLine());
    }
}
