package unnamed;

import com.huawei.hilink.framework.controlcenter.util.ToastUtil;

/**
 * Takes the shown control center toast off the screen when its time is up.
 */
public final class ClearToastTask implements Runnable {
    public ClearToastTask() {
    }

    public ClearToastTask(int ignored) {
    }

    @Override
    public void run() {
        ToastUtil.clearToastView();
    }
}
