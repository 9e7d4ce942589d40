package com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces;

/**
 * Fired when the timer list dialog closes, whether by back icon, cancel or a blank-area click.
 */
public interface DialogDismissListener {
    /**
     * Notify the outside world that the onDismiss event has occurred.
     */
    void onDialogDismiss();
}
