package unnamed;

import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;

/**
 * Runnable whose only action is pausing BaseViewModel operations; the int constructor does
 * nothing.
 */
public final class ViewModelRunner implements Runnable {
    public ViewModelRunner() {}

    @Override
    public final void run() {
        BaseViewModel.pauseOperation();
    }

    public ViewModelRunner(int i) {}
}
