/*
 * Confirm button of the over-limit dialog; the base class closes the dialog and its host, then
 * calls onConfirm.
 */
package sdk.shared.platform.common.security.dialog;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Confirm button of the dialog shown for DialogOwnerActivity.OVER_LIMIT_DIALOG.
 */
public class OverLimitOkListener extends DialogButtonListener {
    public OverLimitOkListener(DialogOwnerActivity activity) {
        super(activity, DialogOwnerActivity.OVER_LIMIT_DIALOG, true);
    }

    @Override
    protected void clearDialog() {
        // Only the over-limit dialog slot is cleared here.
        DialogOwnerActivity.setOverLimitDialog(null);
    }
}
