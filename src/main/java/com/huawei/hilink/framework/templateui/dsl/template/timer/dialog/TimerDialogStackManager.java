/*
 * Coordinates the chain of timer dialogs (list, create, frequency, custom frequency, function and
 * function mode) for one activity. Each dialog is wrapped by a controller that is created on first
 * show and then reused. Controllers report through the DataChangedListener callbacks:
 * onStatusChanged records the new Status and shows the matching dialog, and the other callbacks
 * push a value into the matching controller when it exists. The timer model and the view model
 * come from the TimerViewModel given at construction. onDestroyed, the lifecycle end, dismisses
 * and releases all controllers and references, after which every show method returns early because
 * activity is null.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.dialog;

import android.app.Activity;

import com.huawei.hilink.framework.templateui.callback.LifeCycleCallback;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller.AbsDialogController;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller.TimerCreateDialogController;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller.TimerCustomFrequencyDialogController;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller.TimerFrequencyDialogController;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller.TimerFunctionDialogController;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller.TimerFunctionModeDialogController;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller.TimerListDialogController;
import com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.DataChangedListener;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.FunctionItem;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerInfo;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerModel;
import com.huawei.hilink.framework.templateui.dsl.template.timer.viewmodel.TimerViewModel;

import java.util.List;

/**
 * 定时弹窗管理者
 */

public class TimerDialogStackManager implements LifeCycleCallback, DataChangedListener {
    /**
     * Null after onDestroyed; every show method checks this field first.
     */
    public Activity activity;
    public TimerListDialogController listController;
    public TimerCreateDialogController createController;
    public TimerFrequencyDialogController frequencyController;
    public TimerCustomFrequencyDialogController customFrequencyController;
    public TimerFunctionDialogController functionController;
    public TimerFunctionModeDialogController functionModeController;
    /**
     * Taken from viewModel in the constructor; it is null when viewModel was null, and then the
     * list and create dialogs start without model data.
     */
    public TimerModel timerModel;
    public TimerViewModel viewModel;
    /**
     * The last status received in onStatusChanged; it starts at the list.
     */
    public Status status = Status.STATUS_TIMER_LIST;

    /**
     * 弹窗状态
     */
    public enum Status {
        STATUS_TIMER_LIST,
        STATUS_TIMER_CREATE,
        STATUS_SELECT_FREQUENCY,
        STATUS_CUSTOM_FREQUENCY,
        STATUS_SELECT_FUNCTION,
        STATUS_SELECT_MODE
    }

    /**
     * 构造方法
     *
     * @param activity  activity
     * @param viewModel viewModel
     */
    public TimerDialogStackManager(Activity activity, TimerViewModel viewModel) {
        this.activity = activity;
        this.viewModel = viewModel;
        if (viewModel != null) {
            timerModel = viewModel.getTimerModel();
        }
    }

    /**
     * Dismisses first, then tells the controller it is destroyed; null controllers are skipped.
     */
    public final void dismissController(AbsDialogController controller) {
        if (controller == null) {
            return;
        }
        controller.dismiss();
        controller.onDestroyed();
    }

    public final void showCreateDialog() {
        if (activity == null) {
            return;
        }

        // The step is applied only when the controller is first built, so a later change of the
        // model's step does not reach an existing controller.
        if (createController == null) {
            createController = new TimerCreateDialogController(activity);
            createController.setStatusListener(this);
            if (timerModel != null) {
                createController.setTimerStep(timerModel.getTimerStep());
            }
        }

        // Entering this status again while the dialog is up does nothing, so no duplicate dialog
        // is shown.
        if (createController.isShowing()) {
            return;
        }
        createController.show();
    }

    public final void showCustomFrequencyDialog() {
        if (activity == null) {
            return;
        }

        if (customFrequencyController == null) {
            customFrequencyController = new TimerCustomFrequencyDialogController(activity);
            customFrequencyController.setStatusListener(this);
        }

        if (customFrequencyController.isShowing()) {
            return;
        }
        customFrequencyController.show();
    }

    public final void showFrequencyDialog() {
        if (activity == null) {
            return;
        }

        if (frequencyController == null) {
            frequencyController = new TimerFrequencyDialogController(activity);
            frequencyController.setStatusListener(this);
        }

        if (frequencyController.isShowing()) {
            return;
        }
        frequencyController.show();
    }

    public final void showFunctionDialog() {
        if (activity == null) {
            return;
        }

        if (functionController == null) {
            functionController = new TimerFunctionDialogController(activity);
            functionController.setStatusListener(this);
        }

        if (functionController.isShowing()) {
            return;
        }
        functionController.show();
    }

    public final void showFunctionModeDialog() {
        if (activity == null) {
            return;
        }

        if (functionModeController == null) {
            functionModeController = new TimerFunctionModeDialogController(activity);
            functionModeController.setStatusListener(this);
        }

        if (functionModeController.isShowing()) {
            return;
        }
        functionModeController.show();
    }

    @Override
    public void onCustomTimerFrequency(int step) {
        // A value that arrives before its controller exists is dropped, not stored; the same holds
        // for every forwarding callback below.
        if (customFrequencyController != null) {
            customFrequencyController.setCustomFrequency(step);
        }
    }

    @Override
    public void onDestroyed() {
        // These references are cleared first; the controllers are still reached through their own
        // fields below.
        activity = null;
        timerModel = null;
        viewModel = null;

        // 销毁控制器
        dismissController(listController);
        dismissController(createController);
        dismissController(frequencyController);
        dismissController(customFrequencyController);
        dismissController(functionController);
        dismissController(functionModeController);
        // After nulling, any later show would build a new controller, but with activity null the
        // show methods return before that.
        listController = null;
        createController = null;
        frequencyController = null;
        customFrequencyController = null;
        functionController = null;
        functionModeController = null;
    }

    @Override
    public TimerViewModel onGetTimerViewModel() {
        // Returns null after onDestroyed.
        return viewModel;
    }

    @Override
    public void onModifyTimerFrequency(int frequency) {
        if (frequencyController != null) {
            frequencyController.setTimerFrequency(frequency);
        }
    }

    @Override
    public void onModifyTimerFunction(FunctionItem item) {
        if (functionController != null) {
            functionController.setSelectedFunction(item);
        }
    }

    @Override
    public void onModifyTimerFunctionMode(FunctionItem item) {
        if (functionModeController != null) {
            functionModeController.setSelectedFunction(item);
        }
    }

    @Override
    public void onModifyTimerInfo(TimerInfo info) {
        if (createController != null) {
            createController.setCurrentTimerInfo(info);
        }
    }

    @Override
    public void onStatusChanged(Status status) {
        // The status is stored even when no dialog can be shown because activity is null. The
        // previously shown dialog is not dismissed here; e.g. STATUS_SELECT_FREQUENCY only calls
        // showFrequencyDialog.
        this.status = status;
        if (Status.STATUS_TIMER_LIST == status) {
            showTimerListDialog();
        } else if (Status.STATUS_TIMER_CREATE == status) {
            showCreateDialog();
        } else if (Status.STATUS_SELECT_FREQUENCY == status) {
            showFrequencyDialog();
        } else if (Status.STATUS_CUSTOM_FREQUENCY == status) {
            showCustomFrequencyDialog();
        } else if (Status.STATUS_SELECT_FUNCTION == status) {
            showFunctionDialog();
        } else if (Status.STATUS_SELECT_MODE == status) {
            showFunctionModeDialog();
        }
    }

    @Override
    public void onTimerDataRefreshing() {
        if (timerModel != null) {
            // Marks the model as refreshing; the controllers are not touched here.
            timerModel.setIsRefreshing();
        }
    }

    @Override
    public void onTimerFrequencyModified(int frequency) {
        // Values go into the create dialog, which owns the timer being edited.
        if (createController != null) {
            createController.setModifiedFrequency(frequency);
        }
    }

    @Override
    public void onTimerFunctionModified(FunctionItem item) {
        if (createController != null) {
            createController.setModifiedFunction(item);
        }
    }

    /**
     * 显示定时列表Dialog
     */
    public void showTimerListDialog() {
        if (activity == null) {
            return;
        }

        if (listController == null) {
            listController = new TimerListDialogController(activity);
            listController.setStatusListener(this);
            // The view model receives the list dialog's dismiss callback.
            listController.setDialogDismissListener(viewModel);
            if (timerModel != null) {
                // The initial list and the maximum count are loaded only when the controller is
                // created; later list changes arrive through updateTimerInfoList.
                listController.updateTimerInfoList(timerModel.getTimerInfoList());
                listController.setMaxTimerCount(timerModel.getMaxTimerCount());
            }
        }
        if (createController != null) {
            // Going back to the list clears the create dialog's current timer, so the next create
            // does not start from a previously set timer.
            createController.setCurrentTimerInfo(null);
        }

        // The current timer is reset above even when the list is already showing.
        if (listController.isShowing()) {
            return;
        }
        listController.show();
    }

    /**
     * 更新定时列表
     */
    public void updateTimerInfoList() {
        // With no model, which is the case after onDestroyed or when the view model was null,
        // nothing is updated.
        if (timerModel == null) {
            return;
        }
        // The same list reference is passed to both controllers when they exist.
        List<TimerInfo> list = timerModel.getTimerInfoList();
        if (listController != null) {
            listController.updateTimerInfoList(list);
        }
        if (createController != null) {
            createController.updateTimerInfoList(list);
        }
    }
}
