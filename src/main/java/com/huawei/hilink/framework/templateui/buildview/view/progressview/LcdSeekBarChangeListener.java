/*
 * Relays seek bar events to an LcdProgressViewModel. Progress changes are clamped at zero and
 * mirrored to the vertical bar, and also to the value text for user drags. A touch stops any
 * running animation, and release is handed to the model.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.widget.SeekBar;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

class LcdSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final LcdProgressViewModel model;

    public LcdSeekBarChangeListener(LcdProgressViewModel lcdProgressViewModel) {
        this.model = lcdProgressViewModel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.info(true, LcdProgressViewModel.getTag(), new Object[]{"onProgressChanged progress = ", Integer.valueOf(progress)});
        // Negative progress is shown as 0 on both the seek bar and the vertical bar.
        int clamped = progress > 0 ? progress : 0;
        if (seekBar != null) {
            seekBar.setProgress(clamped);
        }
        this.model.updateVerticalBarPosition(clamped);
        if (fromUser && this.model.rightText != null) {
            // Only the text is raised to the minimum: with min 10 and progress 4, the bar stays at
            // 4 but the text formats 10.
            int minValue = this.model.getMinValue();
            if (clamped < minValue) {
                clamped = minValue;
            }
            this.model.rightText.setText(this.model.formatValueText(clamped));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        LcdProgressViewModel.getTag();
        if (LcdProgressViewModel.getAnimController(this.model) != null) {
            LcdProgressViewModel.getAnimController(this.model).stopAnim();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        LcdProgressViewModel.getTag();
        this.model.onSeekBarStopped(seekBar);
    }
}
