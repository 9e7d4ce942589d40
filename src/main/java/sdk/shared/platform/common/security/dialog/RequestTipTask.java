package sdk.shared.platform.common.security.dialog;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Opens the request-tip dialog; its buttons report to the given info.
 */
public class RequestTipTask extends DialogTask {
    private final DialogInfo dialogInfo;

    public RequestTipTask(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    @Override
    public void run() {
        DialogOwnerActivity.setInfo(dialogInfo);
        startDialog(DialogOwnerActivity.REQUEST_TIP_DIALOG, null);
    }
}
