package sdk.shared.platform.common.security.dialog;

import android.content.DialogInterface;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

import unnamed.DialogCallback;

/**
 * Button of a security message dialog: closes the dialog and its host activity, and on confirm
 * tells the callback of the current dialog info.
 */
public abstract class DialogButtonListener implements DialogInterface.OnClickListener {
    private final DialogOwnerActivity activity;

    private final String action;

    private final boolean isConfirm;

    protected DialogButtonListener(DialogOwnerActivity activity, String action, boolean isConfirm) {
        this.activity = activity;
        this.action = action;
        this.isConfirm = isConfirm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogInfo info = DialogOwnerActivity.getInfo();
        if (dialog != null) {
            dialog.dismiss();
        }
        clearDialog();
        DialogOwnerActivity.getActivities().remove(action);
        activity.finish();
        if (isConfirm && info != null) {
            DialogCallback callback = info.getCallback();
            if (callback != null) {
                callback.onConfirm();
            }
        }
    }

    /**
     * Drops the host's reference to the closed dialog.
     */
    protected abstract void clearDialog();
}
