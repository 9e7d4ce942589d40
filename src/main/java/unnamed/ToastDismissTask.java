/*
 * Runnable whose only action is calling ToastUtil.removeToastView; the int constructor argument is
 * ignored.
 */
package unnamed;

import com.huawei.hiscenario.hiplay.util.ToastUtil;

public final class ToastDismissTask implements Runnable {
    public ToastDismissTask() {
        super();
    }

    @Override
    public final void run() {
        ToastUtil.removeToastView();
    }

    public ToastDismissTask(int unused) {
        super();
    }
}
