/*
 * Forwards each control result's error code, description and response unchanged to
 * AlarmListAdapter.AlarmItemView.logPluginAlarmError, and keeps no state of its own.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import com.huawei.hilink.framework.kit.callback.BaseCallback;

/**
 * 将回调结果转交给告警条目处理
 *
 */
public final class AlarmItemResultCallback implements BaseCallback {
    public AlarmItemResultCallback() {
    }

    public AlarmItemResultCallback(int ignored) {
    }

    @Override
    public void onResult(int errorCode, String description, Object response) {
        AlarmListAdapter.AlarmItemView.logPluginAlarmError(errorCode, description, response);
    }
}
