package com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces;

import androidx.annotation.Nullable;

import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.TimerDialogStackManager;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.FunctionItem;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerInfo;
import com.huawei.hilink.framework.templateui.dsl.template.timer.viewmodel.TimerViewModel;

/**
 * Define data change listeners on the fly.
 */
public interface DataChangedListener {
    /**
     * Called just before a delete or update command is sent, so the host can show a refreshing
     * state.
     */
    void onTimerDataRefreshing();

    /**
     * Customize the repetition period of timed tasks.
     *
     * @param oldWeek old week
     */
    void onCustomTimerFrequency(int oldWeek);

    /**
     * Modify the recurrence period of a timed task.
     *
     * @param newWeek new week
     */
    void onModifyTimerFrequency(int newWeek);

    /**
     * Modify the function item of a timed task.
     *
     * @param functionItem function item
     */
    void onModifyTimerFunction(FunctionItem functionItem);

    /**
     * Modify the function item model of a timed task.
     *
     * @param functionItem function item
     */
    void onModifyTimerFunctionMode(FunctionItem functionItem);

    /**
     * Get a timer ViewModel.
     *
     * @return the timer ViewModel
     */
    @Nullable
    TimerViewModel onGetTimerViewModel();

    /**
     * Carries the dialog stack page to switch to, for example STATUS_TIMER_CREATE.
     */
    void onStatusChanged(TimerDialogStackManager.Status status);

    /**
     * A null timerInfo means a new timer is being created; a non-null one means that timer is
     * being edited.
     */
    void onModifyTimerInfo(TimerInfo timerInfo);

    void onTimerFunctionModified(FunctionItem functionItem);

    void onTimerFrequencyModified(int week);
}
