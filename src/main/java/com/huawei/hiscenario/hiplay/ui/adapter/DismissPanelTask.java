package com.huawei.hiscenario.hiplay.ui.adapter;

/**
 * Closes and folds the control panel
 */
public final class DismissPanelTask implements Runnable {
    public DismissPanelTask() {}

    /**
     * The int argument is ignored; both constructors act the same.
     */
    public DismissPanelTask(int i) {}

    /**
     * Close panel
     */
    @Override
    public final void run() {
        ExecuteSceneCallback.dismissPanelAndFold();
    }
}
