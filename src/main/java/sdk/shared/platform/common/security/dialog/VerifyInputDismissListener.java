/*
 * Cleans up after the code input dialog is dismissed and closes the host activity.
 */
package sdk.shared.platform.common.security.dialog;

import android.content.DialogInterface;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Closes the host activity when its authorization-code input dialog goes away.
 */
public class VerifyInputDismissListener implements DialogInterface.OnDismissListener {
    private final DialogOwnerActivity activity;

    public VerifyInputDismissListener(DialogOwnerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the field only if it still holds this dialog, so a newer dialog on the same host
        // keeps its reference.
        if (activity.currentDialog == dialog) {
            activity.currentDialog = null;
        }
        // Clears the shared entry only while it still points at this host, so another host
        // registered later under the key keeps its entry.
        if (DialogOwnerActivity.getActivities().get(DialogOwnerActivity.VERIFY_INPUT_DIALOG) == activity) {
            DialogOwnerActivity.getActivities().remove(DialogOwnerActivity.VERIFY_INPUT_DIALOG);
            DialogOwnerActivity.setVerifyInputDialog(null);
        }
        // The host may already be closing, for instance after a button press; this avoids a second
        // finish.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
