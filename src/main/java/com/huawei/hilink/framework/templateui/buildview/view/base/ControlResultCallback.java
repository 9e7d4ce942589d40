/*
 * Handles the result of a quick switch command sent from TitleView.sendQuickCommand. Success is
 * only logged. A failure resets the title's switch icon and shows a control-failure toast.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.ToastUtils;

class ControlResultCallback implements BaseCallback<ControlResponse> {
    public final TitleView mTitleView;

    public ControlResultCallback(TitleView view) {
        mTitleView = view;
    }

    private void resetSwitchState() {
        mTitleView.mSwitchIcon.fail();
    }

    @Override
    public void onResult(int errorCode, String description, ControlResponse response) {
        if (errorCode == 0) {
            Log.info(true, TitleView.getLogTag(), "sendCommand ok");
        } else {
            Log.info(true, TitleView.getLogTag(), "sendCommand fail");
            // post queues the reset on the view's message queue, so mSwitchIcon.fail runs on the
            // UI thread whichever thread delivers the result.
            mTitleView.post(this::resetSwitchState);
            // The application context is used when the title has one; otherwise null is handed to
            // the toast helper.
            ToastUtils.showToastRes(mTitleView.context != null ? mTitleView.context.getApplicationContext() : null, R.string.device_control_fail);
        }
    }
}
