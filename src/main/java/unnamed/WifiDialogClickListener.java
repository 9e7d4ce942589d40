/*
 * Button-click listener for a custom dialog that forwards the dialog, the clicked view and the
 * entity string to WifiSettingDialogActivity.onTimeoutDialogCancel. It keeps no state, and the int
 * constructor ignores its argument.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity;
import com.huawei.hilink.framework.fa.view.BaseCustomDialog;

public final class WifiDialogClickListener implements BaseCustomDialog.OnButtonClickListener
{
    public WifiDialogClickListener()
    {
    }

    @Override
    public final void buttonClick(Dialog dialog, View view, String deviceEntity)
    {
        WifiSettingDialogActivity.onTimeoutDialogCancel(dialog, view, deviceEntity);
    }

    public WifiDialogClickListener(int i)
    {
    }
}
