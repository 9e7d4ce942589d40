package sdk.shared.platform.common.security.dialog;

import android.app.Activity;
import android.view.View;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Dialog where the user asks the owner for an authorization code. It stays open after a button
 * press; its host closes it.
 */
public class VerifyRequestDialog extends AppDialog {
    private final VerifyRequestListener requestListener;

    /**
     * Told when the user asks for a verification code (the positive button).
     */
    public interface VerifyRequestListener {
        void onRequestCode(String inputText);
    }

    public VerifyRequestDialog(Activity activity, VerifyRequestListener listener) {
        super(activity);
        requestListener = listener;
    }

    /**
     * Creates the dialog for its host; the host of a DialogOwnerActivity gets each result.
     */
    public static VerifyRequestDialog create(Activity activity, VerifyRequestListener listener) {
        VerifyRequestDialog dialog = new VerifyRequestDialog(activity, listener);
        if (activity instanceof DialogOwnerActivity) {
            DialogOwnerActivity owner = (DialogOwnerActivity) activity;
            dialog.setResultCallback((appDialog, view, inputText) ->
                DialogOwnerActivity.notifyVerifyRequestResult(owner, appDialog, view, inputText));
        }
        return dialog;
    }

    @Override
    protected void onButtonClick(View view) {
        if (requestListener != null && view.getId() == android.R.id.button1) {
            requestListener.onRequestCode(getInputText());
        }
        super.onButtonClick(view);
    }
}
