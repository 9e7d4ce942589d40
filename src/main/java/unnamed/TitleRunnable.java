package unnamed;

import com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.viewmodel.TitleIncreaseDecreaseViewModel;

/**
 * Lets the static operationDelay2 call be passed wherever a Runnable is expected.
 */
public final class TitleRunnable implements Runnable {
    public TitleRunnable() {}

    @Override
    public final void run() {
        TitleIncreaseDecreaseViewModel.operationDelay2();
    }

    public TitleRunnable(int variant) {}
}
