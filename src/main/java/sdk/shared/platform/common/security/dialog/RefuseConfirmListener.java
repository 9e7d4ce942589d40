/*
 * Confirm button of the refuse dialog; the base class closes the dialog and its host, then calls
 * onConfirm.
 */
package sdk.shared.platform.common.security.dialog;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Confirm button of the dialog shown for DialogOwnerActivity.REFUSE_DIALOG.
 */
public class RefuseConfirmListener extends DialogButtonListener {
    public RefuseConfirmListener(DialogOwnerActivity activity) {
        super(activity, DialogOwnerActivity.REFUSE_DIALOG, true);
    }

    @Override
    protected void clearDialog() {
        // Only the refuse dialog slot is cleared here.
        DialogOwnerActivity.setRefuseDialog(null);
    }
}
