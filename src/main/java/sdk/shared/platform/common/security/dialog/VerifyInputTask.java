/*
 * Stores the input callback on DialogOwnerActivity, then starts the host activity for the code
 * input dialog.
 */
package sdk.shared.platform.common.security.dialog;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Opens the authorization-code input dialog.
 */
public class VerifyInputTask extends DialogTask {
    private final String subTitle;

    private final AppDialog.AppDialogCallback callback;

    public VerifyInputTask(String subTitle, AppDialog.AppDialogCallback callback) {
        this.subTitle = subTitle;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Stored before the start request, so the callback is in place before the new host exists.
        DialogOwnerActivity.setVerifyInputCallback(callback);
        startDialog(DialogOwnerActivity.VERIFY_INPUT_DIALOG, subTitle);
    }
}
