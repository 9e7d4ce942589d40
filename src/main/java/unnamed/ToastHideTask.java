/*
 * When run, dismisses the toast through ToastUtil.dismissToast. The int constructor argument is
 * ignored.
 */
package unnamed;

import com.huawei.hiscenario.hiplay.util.ToastUtil;

public final class ToastHideTask implements Runnable {
    public ToastHideTask() {}

    @Override
    public final void run() {
        ToastUtil.dismissToast();
    }

    public ToastHideTask(int i) {}
}
