/*
 * Reuses the function dialog to list the view model's mode functions instead of its switch
 * functions, under the mode title and without the extra mode entry. Picking a mode moves the
 * selected flag to it, reports it through statusListener and returns to timer creation. Switch
 * clicks are ignored.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller;

import android.app.Activity;
import android.content.res.Resources;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.TimerDialogStackManager;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.FunctionItem;
import com.huawei.hilink.framework.templateui.dsl.template.timer.viewmodel.TimerViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>多功能模式列表 弹窗 Controller
 *
 */
public class TimerFunctionModeDialogController extends TimerFunctionDialogController {
    public static final String TAG = "TimerFunctionDialogController";

    public TimerFunctionModeDialogController(Activity activity) {
        super(activity);
    }

    @Override
    public List<FunctionItem> buildFunctionList() {
        List<FunctionItem> list = new ArrayList<>(8);
        TimerViewModel timerViewModel = getTimerViewModel();
        if (timerViewModel == null) {
            return list;
        }
        // Unlike the parent, no mode entry is appended, and a missing view model gives an empty
        // list.
        List<FunctionItem> functionList = timerViewModel.getModeFunctionList();
        if (functionList != null) {
            list.addAll(functionList);
        }
        return list;
    }

    @Override
    public String getPageTitle() {
        Resources resources = getResources();
        if (resources != null) {
            return resources.getString(R.string.timer_function_mode);
        }
        return "";
    }

    @Override
    public void setSelectedFunction(FunctionItem selectedFunction) {
        super.setSelectedFunction(selectedFunction);
        // The parent call has already run refreshList, which creates the adapter, before the mode
        // flag is set.
        if (functionAdapter != null) {
            // 标明当前为模式列表
            functionAdapter.setIsFunctionMode(true);
        }
    }

    /**
     * Does nothing, so a switch item here neither closes the dialog nor reports anything.
     */
    @Override
    public void onFunctionSwitchClicked(FunctionItem functionItem) {
    }

    @Override
    public void onFunctionModeClicked(FunctionItem functionItem) {
        // Same selection hand-over as the parent's switch handling, but applied to modes.
        if (selectedFunction != null) {
            selectedFunction.setSelected(false);
        }
        if (functionItem != null) {
            functionItem.setSelected(true);
        }
        dismiss();
        notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
        if (statusListener != null) {
            statusListener.onTimerFunctionModified(functionItem);
        }
    }
}
