package sdk.shared.platform.common.security.dialog;

import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

/**
 * Opens the offline dialog; its buttons report to the given info.
 */
public class OfflineTask extends DialogTask {
    private final DialogInfo dialogInfo;

    public OfflineTask(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    @Override
    public void run() {
        DialogOwnerActivity.setInfo(dialogInfo);
        startDialog(DialogOwnerActivity.OFFLINE_DIALOG, null);
    }
}
