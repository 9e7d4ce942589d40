package com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces;

/**
 * Confirmation dialog action listeners.
 */
public interface DialogRemindListener {
    /**
     * Called when the user accepts the confirmation dialog.
     */
    void onConfirm();

    /**
     * Called when the user declines the confirmation dialog.
     */
    void onCancel();
}
