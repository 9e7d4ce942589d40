package sdk.shared.platform.common.security.dialog;

import android.content.Context;
import android.content.Intent;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.securitycontrol.ui.DialogOwnerActivity;

import sdk.shared.platform.common.core.app.ApplicationHolder;

/**
 * Main-thread task that opens a {@link DialogOwnerActivity} showing one kind of dialog.
 */
public abstract class DialogTask implements Runnable {
    private static final String TAG = "DialogTask";

    /**
     * Starts the host activity with the dialog kind as its action.
     *
     * @param action one of the DialogOwnerActivity dialog keys
     * @param subTitle sub title of a code dialog, or null
     */
    protected static void startDialog(String action, String subTitle) {
        Context context = ApplicationHolder.getContext();
        if (context == null) {
            Log.warn(true, TAG, "startDialog failed, context is null");
            return;
        }
        Intent intent = new Intent(context, DialogOwnerActivity.class);
        intent.setAction(action);
        if (subTitle != null) {
            intent.putExtra(DialogOwnerActivity.SUB_TITLE, subTitle);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
