/*
 * Forwards each button click on the dialog, with its view and tag, to the static
 * FaSmartSpeakerActivity.onDisconnectCancel handler.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.huawei.hilink.framework.fa.activity.FaSmartSpeakerActivity;
import com.huawei.hilink.framework.fa.view.BaseCustomDialog;

public final class SmartSpeakerDialogClickListener implements BaseCustomDialog.OnButtonClickListener {
    @Override // com.huawei.hilink.framework.fa.view.BaseCustomDialog.OnButtonClickListener
    public final void buttonClick(Dialog dialog, View view, String tag) {
        FaSmartSpeakerActivity.onDisconnectCancel(dialog, view, tag);
    }
}
