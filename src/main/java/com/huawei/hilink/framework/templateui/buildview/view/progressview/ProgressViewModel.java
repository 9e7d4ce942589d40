/*
 * Draws a PROGRESS template card and sends the value the user drags to. prepareData finds the
 * views and initViews takes the ProgressModel and its commands; until both have run, updateUi
 * returns early. updateUi draws the texts and the bar from the model, and it also restores the bar
 * when a send cannot go out. The bar's change listener moves the thumb marker on every change, but
 * it rewrites the right text only for user drags. When a touch ends, onSeekBarStopped sends the
 * value, raised to the model's minimum.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.ProgressModel;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

/**
 * Card of a PROGRESS template: a seek bar whose progress is the device value (bar maximum = the
 * command's maximum, the minimum is kept in the text and in the value sent), the left and right
 * texts, and a thumb marker (vertical bar) that follows the progress.
 */
public class ProgressViewModel extends BaseViewModel {
    public static final String TAG = ProgressViewModel.class.getSimpleName();

    public ViewGroup containerView;

    public SeekBar seekBar;

    public TextView leftText;

    public TextView rightText;

    public View bottomTextLayout;

    public View verticalBar;

    /**
     * Stays 0 until the posted read in bindListeners runs after layout, so until then
     * updateVerticalBarPosition puts the marker at 0.
     */
    public int seekBarWidth = 0;

    public ProgressModel progressModel;

    public ProgressTemplateCommand templateCommand;

    /**
     * Stays empty until updateUnit finds a right text, and then formatValueText gives the bare
     * number.
     */
    public String unitText = "";

    public ProgressViewModel(Context context, View view) {
        this(context, null, view);
    }

    public ProgressViewModel(Context context, String name, View view) {
        super(context, name, view);
    }

    @Override
    public void prepareData() {
        if (hostView == null) {
            return;
        }
        // Any view missing from the layout stays null. The other methods check the views they use
        // before touching them.
        containerView = hostView.findViewById(R.id.template_progress_container);
        leftText = hostView.findViewById(R.id.template_progress_display_left);
        rightText = hostView.findViewById(R.id.template_progress_display_right);
        seekBar = hostView.findViewById(R.id.template_progress_bar);
        verticalBar = hostView.findViewById(R.id.vertical_bar);
        bottomTextLayout = hostView.findViewById(R.id.layout_weight_bottom);
    }

    @Override
    public void initViews() {
        // For any other model type, progressModel stays null, so updateUi and getMinValue fall
        // back.
        if (!(baseModel instanceof ProgressModel)) {
            return;
        }
        progressModel = (ProgressModel) baseModel;
        templateCommands = progressModel.getNormalTemplateCommands();
        templateCommand = progressModel.getProgressTemplateCommand();
    }

    @Override
    public void bindListeners() {
        if (seekBar == null) {
            return;
        }
        seekBar.post(() -> seekBarWidth = seekBar.getWidth());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean isFromUser) {
                updateVerticalBarPosition(progress);
                if (isFromUser && rightText != null) {
                    // The bar can sit below the minimum, but the text never shows less. With
                    // minimum 10 and progress 3, the bar shows 3 and the text "10" plus the unit.
                    rightText.setText(formatValueText(Math.max(progress, getMinValue())));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                onSeekBarStopped(bar);
            }
        });
    }

    @Override
    public void refreshDisableState() {
        if (seekBar != null && baseModel != null) {
            seekBar.setEnabled(!baseModel.getIsDisable());
        }
    }

    @Override
    public void refreshComponents() {
    }

    @Override
    public void updateUi() {
        if (hostView == null || seekBar == null || progressModel == null) {
            return;
        }
        layoutContainer(progressModel, containerView);
        DisplayItemModel leftModel = progressModel.getLeftDisplayModel();
        if (leftText != null && leftModel != null) {
            leftText.setText(getDisplayText(leftModel));
        }
        DisplayItemModel rightModel = progressModel.getRightDisplayModel();
        // The unit is taken before the right text is set, so later drag labels use the current
        // unit.
        updateUnit(rightModel);
        if (rightText != null && rightModel != null) {
            rightText.setText(getDisplayText(rightModel));
        }
        // The maximum is set before the progress because SeekBar clamps progress to its current
        // max. With an old max of 50, a value of 80 would show as 50.
        seekBar.setMax(progressModel.getMax());
        setSeekBarProgress(progressModel.getValue());
        refreshDisableState();
    }

    /**
     * Moves the bar to the device value.
     *
     * @param progress the value
     */
    public void setSeekBarProgress(int progress) {
        // Callers must have set seekBar; updateUi checks it before calling.
        seekBar.setProgress(progress);
        updateVerticalBarPosition(progress);
    }

    /**
     * Places the thumb marker over the progress.
     *
     * @param progress the progress
     */
    public void updateVerticalBarPosition(int progress) {
        if (verticalBar == null || seekBar == null || seekBar.getMax() <= 0) {
            return;
        }
        // The marker position is the progress fraction times the width. With max 100, width 600
        // and progress 40 it is 240. In RTL layouts it is mirrored to 600 - 240 = 360.
        float position = (float) progress / seekBar.getMax() * seekBarWidth;
        verticalBar.setX(DensityUtils.isRtl() ? seekBarWidth - position : position);
    }

    public int getMinValue() {
        return progressModel == null ? 0 : progressModel.getMin();
    }

    /**
     * The value with the unit of the right text: "40%" for 40.
     *
     * @param value the value
     * @return the text
     */
    public String formatValueText(int value) {
        return value + unitText;
    }

    /**
     * Keeps the unit of the right text ("40%" gives "%").
     *
     * @param rightModel the right text's model
     */
    public void updateUnit(DisplayItemModel rightModel) {
        if (rightModel == null || rightModel.getTextDisplay() == null
                || TextUtils.isEmpty(rightModel.getTextDisplay().getDown())) {
            return;
        }
        // The regex removes every integer or decimal number and keeps the rest. "40%" gives "%",
        // and "12.5 kg" gives " kg".
        unitText = rightModel.getTextDisplay().getDown().replaceAll("([1-9]+[0-9]*|0)(\\.[\\d]+)?", "");
    }

    /**
     * Sends the value the bar was left at, raised to the minimum.
     *
     * @param bar the bar
     */
    public void onSeekBarStopped(SeekBar bar) {
        if (bar == null || templateCommand == null) {
            return;
        }
        // With no network, nothing is sent. handleErrorCode gets -3, and updateUi puts the bar
        // back to the model's value.
        if (!isNetworkAvailable()) {
            handleErrorCode(-3);
            updateUi();
            return;
        }
        // With minimum 10 and the bar left at 3, the value sent is 10.
        int value = Math.max(bar.getProgress(), getMinValue());
        Log.info(true, TAG, "onSeekBarStopped value = ", value);
        onOperation(value, "", templateCommand.getLockList());
    }

    /**
     * Sets the card height in dp.
     *
     * @param height the height
     */
    public void setContainerHeight(int height) {
        TemplateUtils.setContainerHeightByHeightType(context, containerView, height);
    }

    @Override
    public String getViewModeType() {
        return "PROGRESS";
    }
}
