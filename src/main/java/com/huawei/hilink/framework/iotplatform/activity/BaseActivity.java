package com.huawei.hilink.framework.iotplatform.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;

/**
 * Base of the app's full screens: closes a screen without the exit transition and keeps a shown
 * dialog laid out for the current configuration.
 */
public class BaseActivity extends FragmentActivity {
    /**
     * Closes the given activity at once, without the exit transition.
     *
     * @param rootView the screen's root view, hidden first so that no frame of it stays behind
     * @param activity the activity to close
     */
    public void finishWithoutBackground(View rootView, Activity activity) {
        closeActivity(rootView, activity);
    }

    /**
     * Closes the given activity as finishWithoutBackground does.
     *
     * @param rootView the screen's root view
     * @param activity the activity to close
     */
    public void dismissActivity(View rootView, Activity activity) {
        closeActivity(rootView, activity);
    }

    /**
     * Lays a shown dialog out again for the current configuration (width and gravity).
     *
     * @param dialog the dialog
     */
    public void updateDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            DensityUtils.setDialogAttributes(dialog.getWindow(), this);
        }
    }

    static void closeActivity(View rootView, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
