/*
 * Handles seek bar events for a PanelProgressViewModel. It clamps progress at zero, updates the
 * value text only for user changes, and on release hands the bar to the model's onSeekBarStopped.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.widget.SeekBar;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

class PanelSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final PanelProgressViewModel model;

    public PanelSeekBarChangeListener(PanelProgressViewModel panelProgressViewModel) {
        this.model = panelProgressViewModel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.info(true, PanelProgressViewModel.getTag(), new Object[]{"onProgressChanged progress : ", Integer.valueOf(progress)});
        if (progress <= 0) {
            progress = 0;
        }
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
        // Programmatic changes leave the text alone, and unlike the Lcd listener no minimum value
        // is applied to the text.
        if (fromUser && this.model.rightText != null) {
            this.model.rightText.setText(this.model.formatValueText(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        PanelProgressViewModel.getTag();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PanelProgressViewModel.getTag();
        this.model.onSeekBarStopped(seekBar);
    }
}
