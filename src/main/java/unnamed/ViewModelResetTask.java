/*
 * Runnable whose run calls the static BaseViewModel.triggerOperationDelay; both constructors do
 * nothing, and the int argument is ignored.
 */
package unnamed;

import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;

/**
 * 调用 BaseViewModel.triggerOperationDelay 的任务。
 *
 */
public final class ViewModelResetTask implements Runnable{
    public ViewModelResetTask() {}

    public ViewModelResetTask(int i) {}

    @Override
    public final void run() {
        BaseViewModel.triggerOperationDelay();
    }
}
