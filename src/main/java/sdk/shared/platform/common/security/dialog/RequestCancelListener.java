/*
 * Cancel button of the request-tip dialog; it closes the dialog and its host the same way as
 * confirm.
 */
package sdk.shared.platform.common.security.dialog;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Cancel button of the dialog shown for DialogOwnerActivity.REQUEST_TIP_DIALOG.
 */
public class RequestCancelListener extends DialogButtonListener {
    public RequestCancelListener(DialogOwnerActivity activity) {
        // false means the base class skips onConfirm, so the callback hears nothing.
        super(activity, DialogOwnerActivity.REQUEST_TIP_DIALOG, false);
    }

    @Override
    protected void clearDialog() {
        DialogOwnerActivity.setRequestTipDialog(null);
    }
}
