package sdk.shared.platform.common.security.dialog;

import android.app.Activity;
import android.view.View;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Dialog where the user enters the authorization code. It closes once a button is pressed.
 */
public class VerifyInputDialog extends AppDialog {
    public VerifyInputDialog(Activity activity) {
        super(activity);
    }

    /**
     * Creates the dialog for its host; the host of a DialogOwnerActivity gets each result.
     */
    public static VerifyInputDialog create(Activity activity) {
        VerifyInputDialog dialog = new VerifyInputDialog(activity);
        if (activity instanceof DialogOwnerActivity) {
            DialogOwnerActivity owner = (DialogOwnerActivity) activity;
            dialog.setResultCallback((appDialog, view, inputText) ->
                DialogOwnerActivity.notifyVerifyInputResult(owner, appDialog, view, inputText));
        }
        return dialog;
    }

    @Override
    protected void onButtonClick(View view) {
        super.onButtonClick(view);
        dismiss();
    }
}
