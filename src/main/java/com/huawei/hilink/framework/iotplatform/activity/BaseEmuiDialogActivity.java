package com.huawei.hilink.framework.iotplatform.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;

/**
 * Base of the activities that show themselves as a dialog: onCreate shows the content layout in a
 * dialog laid out for the screen (at the bottom on phones, centred on pads); closing the dialog
 * closes the activity, and back closes both.
 */
public class BaseEmuiDialogActivity extends FragmentActivity {
    /**
     * The dialog that holds the content layout; null until onCreate.
     */
    protected Dialog dialog;

    private View dialogContent;

    /**
     * Layout shown in the dialog.
     *
     * @return layout id, or 0 for none
     */
    public int getContentLayoutId() {
        return getLayoutId();
    }

    /**
     * Layout shown in the dialog, for subclasses that name it so.
     *
     * @return layout id, or 0 for none
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = getContentLayoutId();
        if (layoutId != 0) {
            dialogContent = getLayoutInflater().inflate(layoutId, null);
            dialog.setContentView(dialogContent);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                onBackPressed();
            }
        });
        dialog.show();
        DensityUtils.setDialogAttributes(dialog.getWindow(), this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateDialog(dialog);
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishWithoutBackground(dialogContent, this);
    }

    /**
     * Finds a view of the dialog's content.
     *
     * @param id view id
     * @param <T> the view's type
     * @return the view, or null
     */
    public <T extends View> T findDialogView(int id) {
        return dialogContent == null ? null : dialogContent.findViewById(id);
    }

    /**
     * Finds a view of the dialog's content, as findDialogView does.
     *
     * @param id view id
     * @return the view, or null
     */
    public <T extends View> T findView(int id) {
        return findDialogView(id);
    }

    /**
     * Closes the dialog and the given activity at once, without the exit transition.
     *
     * @param rootView the dialog's root view
     * @param activity the activity to close
     */
    public void finishWithoutBackground(View rootView, Activity activity) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        BaseActivity.closeActivity(rootView, activity);
    }

    /**
     * Closes the dialog and the activity, as finishWithoutBackground does.
     *
     * @param rootView the dialog's root view
     * @param activity the activity to close
     */
    public void closeDialog(View rootView, Activity activity) {
        finishWithoutBackground(rootView, activity);
    }

    /**
     * Closes the dialog and the activity once the account that it served is gone.
     *
     * @param rootView the dialog's root view
     * @param activity the activity to close
     */
    public void onAccountRemoved(View rootView, Activity activity) {
        finishWithoutBackground(rootView, activity);
    }

    /**
     * Lays a shown dialog out again for the current configuration (width and gravity).
     *
     * @param shownDialog the dialog
     */
    public void updateDialog(Dialog shownDialog) {
        if (shownDialog != null && shownDialog.isShowing()) {
            DensityUtils.setDialogAttributes(shownDialog.getWindow(), this);
        }
    }
}
