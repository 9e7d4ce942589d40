package unnamed;

import com.huawei.hilink.framework.templateui.buildview.view.multifunctionview.MultifunctionViewModel;

/**
 * Task that runs the multifunction view model's delayed operation.
 */
public final class MultifunctionUpdateTask implements Runnable {
    public MultifunctionUpdateTask() {}

    @Override
    public final void run() {
        MultifunctionViewModel.delayCurrentOperation();
    }

    /**
     * The int argument is ignored; this behaves like the no-arg constructor.
     */
    public MultifunctionUpdateTask(int i) {}
}
