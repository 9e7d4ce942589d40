package unnamed;

import com.huawei.hilink.framework.controlcenter.util.ToastUtil;

/**
 * Removes the control center's toast view; posted to ToastUtil's handler when a toast is cancelled.
 */
public final class RemoveToastTask implements Runnable {
    public RemoveToastTask(int i) {
    }

    @Override
    public final void run() {
        ToastUtil.clearToastView();
    }
}
