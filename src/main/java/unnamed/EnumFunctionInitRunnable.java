/*
 * Stateless Runnable whose run calls EnumFunctionViewModel.triggerDelayOperation; both
 * constructors, including the int one, do nothing.
 */
package unnamed;

import com.huawei.hilink.framework.templateui.buildview.view.enumfunction.EnumFunctionViewModel;

/**
 * EnumFunctionInitRunnable
 *
 */
public final class EnumFunctionInitRunnable implements Runnable {

    public EnumFunctionInitRunnable() {
    }

    @Override
    public final void run() {
        EnumFunctionViewModel.triggerDelayOperation();
    }

    public EnumFunctionInitRunnable(int ignored) {
    }
}
