/*
 * Connects an enum progress card to its device. initViews keeps the EnumProgressModel,
 * bindListeners takes the title, bar and label row from an LcdEnumProgressView, initData attaches
 * the release listener, and refreshModel writes the name, one bar step per enum action, the
 * current progress and one label per display item. On release, the step index picks an enum
 * action, and its value is sent through command with the enum command's service and characteristic
 * ids.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumprogress.viewmode;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumprogress.mode.EnumProgressModel;
import com.huawei.hilink.framework.templateui.dsl.template.enumprogress.view.lcd.LcdEnumProgressView;

import java.util.List;

/**
 * 枚举进度组件: each step of the bar is one enum action of the card; releasing the bar sends the value of
 * the action under it.
 */
public class EnumProgressViewModel extends BaseViewModel {
    public EnumProgressModel enumProgressModel;

    public TextView titleView;

    public SeekBar seekBar;

    public LinearLayout labelLayout;

    public EnumProgressViewModel(Context context, Card card, HiLinkDeviceEntity deviceInfo, Relation[] relations) {
        super(context, card, deviceInfo, relations);
    }

    public EnumProgressViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public void initViews() {
        // With any other model, enumProgressModel stays null, and refreshModel and sendAction
        // return early.
        if (model instanceof EnumProgressModel) {
            enumProgressModel = (EnumProgressModel) model;
        }
    }

    @Override
    public void bindListeners() {
        // With any other view type, the fields stay null, and initData and refreshModel return
        // early.
        if (!(view instanceof LcdEnumProgressView)) {
            return;
        }
        LcdEnumProgressView progressView = (LcdEnumProgressView) view;
        titleView = progressView.titleView;
        seekBar = progressView.seekBar;
        labelLayout = progressView.labelLayout;
    }

    @Override
    public void initData() {
        // The listener can only be attached once bindListeners has set seekBar.
        if (seekBar == null) {
            return;
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Only a release sends a value; dragging alone sends nothing.
                sendAction(bar.getProgress());
            }
        });
    }

    @Override
    public void refreshModel() {
        if (enumProgressModel == null || seekBar == null) {
            return;
        }
        titleView.setText(enumProgressModel.getName());
        List<EnumAction> actions = enumProgressModel.getEnumActionList();
        // Steps run from 0 to n−1, one per action: 4 actions give max 3. An empty or missing list
        // gives max 0, a bar with a single position.
        seekBar.setMax(actions == null || actions.isEmpty() ? 0 : actions.size() - 1);
        // The progress is set after the max so it is not clamped to the old max.
        seekBar.setProgress(enumProgressModel.getProgress());
        // The row is cleared first so that repeated refreshes don't stack labels.
        labelLayout.removeAllViews();
        List<DisplayItemModel> items = enumProgressModel.getDisplayItemModelList();
        if (items == null) {
            return;
        }
        for (DisplayItemModel item : items) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setText(getDisplayText(item));
            // Each label gets width 0 and weight 1, so n labels share the row in n equal slices.
            labelLayout.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void onDisable() {
        super.onDisable();
        if (seekBar != null && model != null) {
            seekBar.setEnabled(!model.getIsDisable());
        }
    }

    /**
     * Sends the value of the enum action at the given step; offline, error -3 is reported instead.
     *
     * @param index the step of the bar
     */
    public final void sendAction(int index) {
        if (enumProgressModel == null) {
            return;
        }
        List<EnumAction> actions = enumProgressModel.getEnumActionList();
        EnumCommand enumCommand = enumProgressModel.getEnumCommand();
        // An index outside the list, such as 5 with 4 actions, sends nothing.
        if (actions == null || enumCommand == null || index < 0 || index >= actions.size()) {
            return;
        }
        if (!isNetworkAvailable()) {
            handleErrorCode(-3);
            return;
        }
        // This sends the value of the action at the index: with actions [a, b, c], step 1 sends
        // b's value.
        command(createCommandModel(enumProgressModel.getNormalCommand(), enumCommand.getServiceId(),
            enumCommand.getCharacterId(), actions.get(index).getValue()));
    }
}
