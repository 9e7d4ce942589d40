/*
 * Confirm button of the offline dialog; the base class closes the dialog and its host, then calls
 * onConfirm.
 */
package sdk.shared.platform.common.security.dialog;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Confirm button of the dialog shown for DialogOwnerActivity.OFFLINE_DIALOG.
 */
public class OfflineOkListener extends DialogButtonListener {
    public OfflineOkListener(DialogOwnerActivity activity) {
        super(activity, DialogOwnerActivity.OFFLINE_DIALOG, true);
    }

    @Override
    protected void clearDialog() {
        // Only the offline dialog slot is cleared here.
        DialogOwnerActivity.setOfflineDialog(null);
    }
}
