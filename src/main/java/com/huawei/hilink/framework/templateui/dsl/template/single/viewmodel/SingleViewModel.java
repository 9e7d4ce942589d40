package com.huawei.hilink.framework.templateui.dsl.template.single.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.single.model.SingleModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;

/**
 * Adds one display item view per item model to a LinearLayout and pairs item i with command i for
 * clicks. A successful click shows the done text for DELAY_MILLIS.
 */
public class SingleViewModel extends BaseViewModel {
    /**
     * 日志 TAG
     */
    public static final String TAG = "SingleViewModel";
    /**
     * 成功文案停留时长：1.5 秒后再被替换回设备第二行数据。
     */
    public static final int DELAY_MILLIS = 1500;

    /**
     * 自定义数据
     */
    public SingleModel singleModel;

    public LinearLayout container;
    /**
     * 显示项视图列表
     */
    public List<DisplayItemView> itemViews;

    /**
     * 首次绑定标记
     */
    public boolean mFillingPending;

    /**
     * 构造器
     * @param context context
     * @param card card
     * @param entity entity
     * @param relations relations
     */
    public SingleViewModel(Context context, Card card, HiLinkDeviceEntity entity, Relation[] relations) {
        super(context, card, entity, relations);
    }

    /**
     * 构造器
     *
     * @param context context
     * @param card card
     * @param baseModel baseModel
     * @param entity entity
     * @param relations relations
     */
    public SingleViewModel(Context context, Card card, BaseModel baseModel, HiLinkDeviceEntity entity, Relation[] relations) {
        super(context, card, baseModel, entity, relations);
    }

    /**
     * 构造器
     *
     * @param param param
     */
    public SingleViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public void initViews() {
        // With any other model type singleModel stays null, and refreshModel returns without
        // filling anything.
        if (!(model instanceof SingleModel)) {
            return;
        }
        this.singleModel = (SingleModel) model;
    }

    @Override
    public void bindListeners() {
        // 查找子View
        this.container = view.findViewById(R.id.template_enum_container);
        // 首次绑定标记
        this.mFillingPending = true;
    }

    @Override
    public void initData() {
    }

    @Override
    public void refreshModel() {
        // 仅在首次绑定时刷新
        if (!mFillingPending) {
            return;
        }

        if (singleModel == null
                || singleModel.getDisplayItemModel() == null ) {
            return;
        }

        List<DisplayItemModel> itemModels = singleModel.getDisplayItemModel();
        List<SingleCommand> commands = singleModel.getSingleCommand();
        // 数组判空
        if (itemModels == null || itemModels.isEmpty()) {
            return;
        }

        // itemViews is kept across a new bindListeners, so views created in an earlier pass are
        // reused and refilled rather than added again.
        if (itemViews == null) {
            itemViews = new ArrayList<>(itemModels.size());
        }
        for (int i = 0, size = itemModels.size(); i < size; i++) {
            DisplayItemModel itemModel = itemModels.get(i);
            if (itemModel == null) {
                continue;
            }

            // Gravity and display type are written into the model before filling, so the fill
            // reflects the card size.
            updateDisplayStyle(itemModel);
            // Only this path, which creates, fills, adds and possibly binds a new view, clears
            // mFillingPending. If every view already exists the flag stays true, so the next
            // refresh fills again.
            if (i >= itemViews.size()) {
                DisplayItemView displayItemView = createDisplayItemView();
                itemViews.add(displayItemView);
                // 填充布局
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Weight 1 on every item gives each one an equal share of the container's spare
                // space.
                layoutParams.weight = 1.0f;
                // 填充显示数据
                DisplayItemUtils.fillingItemView(itemModel, displayItemView);
                container.addView(displayItemView, layoutParams);
                // 清除首次绑定标记
                mFillingPending = false;
                if ((commands == null) || commands.isEmpty()) {
                    continue;
                }

                // Commands pair with items by index. With three items and two commands, the third
                // view gets no click listener.
                if (commands.size() > i) {
                    SingleCommand singleCommand = commands.get(i);
                    bindClickListener(singleCommand, itemModel, displayItemView);
                }
            } else {
                // An existing view keeps its original click listener and the model that listener
                // captured; only its display is refilled.
                DisplayItemView itemView = itemViews.get(i);
                // 填充显示数据
                DisplayItemUtils.fillingItemView(itemModel, itemView);
            }
        }
    }

    /**
     * 按卡片大小设置显示项的对齐方式与显示类型。
     *
     * @param itemModel 当前的DisplayItemModel
     */
    private void updateDisplayStyle(DisplayItemModel itemModel) {
        // Big cards get "center" with the vertical icon-text type; other cards get "start" with
        // the horizontal one.
        String displayType;
        if (bigCard) {
            RenderUtils.setDisplayItemModelGravity(itemModel, "center");
            displayType = "iconTextVertical";
        } else {
            RenderUtils.setDisplayItemModelGravity(itemModel, "start");
            displayType = "iconTextHorizontal";
        }
        itemModel.setDisplayType(displayType);
    }

    /** 补充：点击控制，下方文案变完成，并在一段时间后恢复 */
    public Runnable mPendingRunnable;

    public final void bindClickListener(SingleCommand singleCommand, DisplayItemModel itemModel, DisplayItemView displayItemView) {
        // The listener captures this item's own command, model and view.
        displayItemView.setOnClickListener(v -> sendCommandOnClick(singleCommand, itemModel, displayItemView, v));
    }

    /**
     * 控制点击：发送该 item 对应的控制指令。
     *
     * @param singleCommand 控制命令
     * @param itemModel 当前的DisplayItemModel
     * @param displayItemView 当前的DisplayItemView
     * @param v 被点击的视图
     */
    public final void sendCommandOnClick(SingleCommand singleCommand, DisplayItemModel itemModel,
        DisplayItemView displayItemView, View v) {
        // 早退：命令为空，结束流程
        if (singleCommand == null || singleCommand.getSingle() == null) {
            return;
        }

        // 发送控制指令（返回即刷新）
        commandAndCallBack(createCommandModel(singleCommand.getServiceId(), singleCommand.getCharacterId(),
                        singleCommand.getSingle().getValue()),
                new BaseCallback<ControlResponse>() {
                    @Override
                    public void onResult(int errCode, String msg, ControlResponse data) {
                        // Runs for every result; refreshDownText itself drops non-zero codes.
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
    private void refreshDownText(int errCode, DisplayItemModel model, DisplayItemView view) {
        Log.info(true, TAG, "errCode:", errCode);
        // The callback thread is not assumed, so the done text is posted to container to run on
        // the UI thread.
        if (errCode != 0) {
            // 失败暂不处理
            return;
        }
        // 主线程执行
        container.post(() -> showDoneThenClear(model, view));
    }

    /**
     * 显示“完成”，并在 DELAY_MILLIS 后尝试恢复为模型中的真实文案。
     *
     * @param model   当前的DisplayItemModel
     * @param view    当前的DisplayItemView
     */
    private void showDoneThenClear(DisplayItemModel model, DisplayItemView view) {
        // 清理旧任务（防止快速连点叠加）
        if (mPendingRunnable != null) {
            // Posting and removing both go through container, so the earlier task can be found,
            // cancelled and run at once to restore its item. For example, successes on the same
            // item at 0 ms and 1000 ms restore at 2500 ms.
            container.removeCallbacks(mPendingRunnable);
            mPendingRunnable.run();
        }
        // 显示成功文案
        String done = context.getString(R.string.dsl_single_done);
        // The done text is written into the model itself, not only into the view;
        // fillWithoutSecondText puts the saved text back.
        String secondText = model.getSecondTex();
        model.setSecondText(done);
        DisplayItemUtils.fillingItemView(model, view);
        // 几秒后恢复为“控制前”的内容（不二次发指令）
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (mPendingRunnable == this) {
                    mPendingRunnable = null;
                }
                fillWithoutSecondText(model, view, secondText);
            }
        };
        // Stored so the next success can cancel this restore.
        mPendingRunnable = r;
        container.postDelayed(r, DELAY_MILLIS);
    }

    /**
     * 延时恢复到控制前文案（还原“完成”前的第二行文案后重新填充，不触发控制）。
     *
     * @param displayItemModel   当前的DisplayItemModel
     * @param displayItemView    当前的DisplayItemView
     * @param secondText         显示“完成”前的第二行文案
     */
    private static void fillWithoutSecondText(DisplayItemModel displayItemModel, DisplayItemView displayItemView,
        String secondText) {
        // Restoring the saved text drops the done text before the refill. Being static, this method
        // touches only the given model and view.
        displayItemModel.setSecondText(secondText);
        DisplayItemUtils.fillingItemView(displayItemModel, displayItemView);
    }
}
