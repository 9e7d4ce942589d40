package unnamed;

import android.content.DialogInterface;

import com.huawei.hilink.framework.app.privacy.JumpOtherAppDialog;

public final class JumpAppDialogClickListener implements DialogInterface.OnClickListener {
    public JumpAppDialogClickListener() {
    }

    /**
     * Every click, whichever button, goes to JumpOtherAppDialog.dismissDialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JumpOtherAppDialog.dismissDialog(dialog, which);
    }

    // The argument is not used.
    public JumpAppDialogClickListener(int i) {
    }
}
