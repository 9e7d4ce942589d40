/*
 * Confirm button of the request-tip dialog; the base class closes the dialog and its host, then
 * calls onConfirm.
 */
package sdk.shared.platform.common.security.dialog;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Confirm button of the dialog shown for DialogOwnerActivity.REQUEST_TIP_DIALOG.
 */
public class RequestAuthorListener extends DialogButtonListener {
    public RequestAuthorListener(DialogOwnerActivity activity) {
        super(activity, DialogOwnerActivity.REQUEST_TIP_DIALOG, true);
    }

    @Override
    protected void clearDialog() {
        // Shares its slot with RequestCancelListener.
        DialogOwnerActivity.setRequestTipDialog(null);
    }
}
