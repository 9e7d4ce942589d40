package sdk.shared.platform.common.security.dialog;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Opens the over-limit dialog; its buttons report to the given info.
 */
public class OverLimitTask extends DialogTask {
    private final DialogInfo dialogInfo;

    public OverLimitTask(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    @Override
    public void run() {
        DialogOwnerActivity.setInfo(dialogInfo);
        startDialog(DialogOwnerActivity.OVER_LIMIT_DIALOG, null);
    }
}
