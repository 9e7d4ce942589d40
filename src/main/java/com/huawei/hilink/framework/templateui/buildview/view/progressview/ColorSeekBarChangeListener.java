/*
 * Forwards seek bar events to a ColorProgressViewModel. Each progress change, whether from the
 * user or from code, repaints the thumb color and hex text; releasing the thumb sends the color,
 * and the start of a touch does nothing.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

import android.widget.SeekBar;

class ColorSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final ColorProgressViewModel viewModel;

    public ColorSeekBarChangeListener(ColorProgressViewModel model) {
        this.viewModel = model;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        ColorProgressViewModel.updateDisplayFromProgress(this.viewModel, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.viewModel.onSeekBarStopped(seekBar);
    }
}
