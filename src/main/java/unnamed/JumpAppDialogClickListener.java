package unnamed;

import android.content.DialogInterface;

import com.huawei.hilink.framework.app.privacy.JumpOtherAppDialog;

public final class JumpAppDialogClickListener implements DialogInterface.OnClickListener {
    public JumpAppDialogClickListener() {
    }

    /**
     * Every click, whichever button, goes to JumpOtherAppDialog.handleDismissClick.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        JumpOtherAppDialog.handleDismissClick(dialog, which);
    }

    // The argument is not used.
    public JumpAppDialogClickListener(int i) {
    }
}
