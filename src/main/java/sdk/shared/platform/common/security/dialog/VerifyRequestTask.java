/*
 * Stores the result callback and the request listener on DialogOwnerActivity, then starts the host
 * activity for the code request dialog.
 */
package sdk.shared.platform.common.security.dialog;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Opens the authorization-code request dialog.
 */
public class VerifyRequestTask extends DialogTask {
    private final String subTitle;

    private final AppDialog.AppDialogCallback callback;

    /**
     * Called on the positive button with the entered text, separately from the result callback.
     */
    private final VerifyRequestDialog.VerifyRequestListener listener;

    public VerifyRequestTask(String subTitle, AppDialog.AppDialogCallback callback,
        VerifyRequestDialog.VerifyRequestListener listener) {
        this.subTitle = subTitle;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Both are stored before the start request, so they are in place before the new host
        // exists.
        DialogOwnerActivity.setVerifyRequestCallback(callback);
        DialogOwnerActivity.setVerifyRequestListener(listener);
        // A null sub title adds no extra to the intent.
        startDialog(DialogOwnerActivity.VERIFY_REQUEST_DIALOG, subTitle);
    }
}
