package unnamed;

import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;

/**
 * Has the view model that ControlStatus holds as the new one run its delayed operation.
 */
public final class TitleRunnable implements Runnable {
    public TitleRunnable() {}

    @Override
    public final void run() {
        BaseViewModel viewModel = ControlStatus.getInstance().getNewViewModel();
        if (viewModel != null) {
            viewModel.operationDelay();
        }
    }

    public TitleRunnable(int variant) {}
}
