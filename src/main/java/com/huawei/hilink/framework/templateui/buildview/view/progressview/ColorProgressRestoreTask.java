/*
 * Runnable posted to the main looper after a failed control result; it clears the view model's
 * pending flag and redraws the bar from the model's last known color.
 */
package com.huawei.hilink.framework.templateui.buildview.view.progressview;

class ColorProgressRestoreTask implements Runnable {
    public final ColorProgressViewModel viewModel;

    public ColorProgressRestoreTask(ColorProgressViewModel model) {
        this.viewModel = model;
    }

    @Override
    public void run() {
        ColorProgressViewModel.setUpdatePending(this.viewModel, false);
        this.viewModel.updateUi();
    }
}
