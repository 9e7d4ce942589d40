package unnamed;

import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;

/**
 * Runnable that replays the pending BaseViewModel operation after a command result; the int
 * constructor does nothing.
 */
public final class ViewModelRunner implements Runnable {
    public ViewModelRunner() {}

    @Override
    public final void run() {
        BaseViewModel.runTriggerPendingOperation();
    }

    public ViewModelRunner(int i) {}
}
