package com.huawei.hilink.framework.dsl.template.timer.callback;

import android.view.View;

/**
 * Timer list click callback
 */
public interface TimerListClickCallback {
    /**
     * List item click callback.
     *
     * @param triggerView Trigger view.
     * @param parentId Parent id.
     * @param currentClickItemPosition Current click item position.
     */
    void onItemClick(View triggerView, String parentId, int currentClickItemPosition);
}
