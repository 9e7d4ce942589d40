/*
 * Dialog key listener that passes every key event to JumpOtherAppDialog.handleBackKey and returns
 * its result, which tells the dialog whether the key was consumed. The int constructor ignores its
 * argument.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.huawei.hilink.framework.app.privacy.JumpOtherAppDialog;

public final class JumpDialogKeyListener
        implements DialogInterface.OnKeyListener {
    public JumpDialogKeyListener() {}

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return JumpOtherAppDialog.handleBackKey(dialog, keyCode, event);
    }

    public JumpDialogKeyListener(int i) {}
}
