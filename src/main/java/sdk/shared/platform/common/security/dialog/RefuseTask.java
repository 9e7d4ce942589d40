package sdk.shared.platform.common.security.dialog;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Opens the refuse dialog; its buttons report to the given info.
 */
public class RefuseTask extends DialogTask {
    private final DialogInfo dialogInfo;

    public RefuseTask(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    @Override
    public void run() {
        DialogOwnerActivity.setInfo(dialogInfo);
        startDialog(DialogOwnerActivity.REFUSE_DIALOG, null);
    }
}
