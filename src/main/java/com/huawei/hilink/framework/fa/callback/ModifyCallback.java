/*
 * Handles the result of a device-modify request for the smart-speaker activity. The inherited
 * soft-reference lookup hands the activity to handleResult, which moves the work onto the UI
 * thread. There the error code picks one of four outcomes: a success update, a timeout toast, a
 * cloud-error toast, or a toast plus the failure UI.
 */
package com.huawei.hilink.framework.fa.callback;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.activity.FaSmartSpeakerActivity;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 更新device设备回调
 */
public class ModifyCallback extends ResultCallback<FaSmartSpeakerActivity> {
    public static final String TAG = "ModifyCallback";

    public ModifyCallback(FaSmartSpeakerActivity activity) {
        super(activity);
    }

    @Override
    public void handleResult(FaSmartSpeakerActivity activity, int errCode, String errDesc, Object result) {
        if (activity == null) {
            return;
        }
        // The toasts and UI updates below touch the activity, so they must run on the UI thread;
        // runOnUiThread runs the lambda at once when already on that thread and posts it
        // otherwise.
        activity.runOnUiThread(() -> handleModifyResult(errCode, result, activity, errDesc));
    }

    public final void handleModifyResult(int errCode, Object result, FaSmartSpeakerActivity activity,
                                         String errDesc) {
        if (errCode == 0) {
            // A zero code with a null result shows nothing and logs nothing.
            if (result != null) {
                // Modified successfully.
                activity.handleSuccessUi(activity, result.toString(), errDesc);
                Log.info(TAG, "modified success");
            }
        } else if (errCode == -2) {
            // "Network timed out. Please try again later."
            ToastUtil.showShortToast(activity, R.string.hilinksvc_hw_common_device_modify_location_time_out_tip);
            Log.info(TAG, "Network timed out. Please try again later.");
        } else if (errCode == -3) {
            // "Server connect error. Please try again later."
            showCloudError(activity);
        } else {
            // Any other code, including -1, also calls handleFailureUi, which the -3 branch does
            // not.
            Log.warn(true, TAG, "Failed to modify. errCode = ", errCode);
            showCloudError(activity);
            activity.handleFailureUi();
        }
    }

    public final void showCloudError(FaSmartSpeakerActivity activity) {
        Log.info(TAG, " Server connect error. Please try again later.");
        ToastUtil.showShortToast(activity, R.string.hilinksvc_msg_cloud_login_fail);
    }
}
