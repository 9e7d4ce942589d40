package unnamed;

import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;

/**
 * Calls BaseViewModel.runResumePendingOperation when run; the int constructor ignores its argument.
 */
public final class ViewModelReleaser implements Runnable {
    public ViewModelReleaser() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        BaseViewModel.runResumePendingOperation();
    }

    public ViewModelReleaser(int unused) {
    }
}
