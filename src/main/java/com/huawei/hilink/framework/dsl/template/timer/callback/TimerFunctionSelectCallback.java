package com.huawei.hilink.framework.dsl.template.timer.callback;

import com.huawei.hilink.framework.dsl.template.timer.model.FunctionItemModel;

/**
 * Timing interface function callback
 */
public interface TimerFunctionSelectCallback {
    /**
     * Select the timing feature. The click event for the capability item is triggered.
     *
     * @param selectedFunction FunctionItemModel
     */
    void onSelected(FunctionItemModel selectedFunction);
}
