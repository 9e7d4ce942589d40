/*
 * Shows a non-cancelable, themed alert dialog with the child account login prompt as soon as this
 * fragment's view is created. Confirming or pressing back dismisses the dialog, calls cancelAgree
 * on the core manager, and finishes the host activity. The dialog lives in a shared field:
 * showDialog creates it only when the field is empty, and onDestroyView dismisses it and clears
 * the field, so the next showDialog builds a fresh one.
 */
package com.huawei.hilink.framework.app.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.utils.PrivacyUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

/**
 * Shows the child account login prompt dialog
 *
 */
public class OverseaNormalDialogFragment extends Fragment {
    /**
     * Tag passed to every log call in this class.
     */
    public static final String logTag = "OverseaPrivacyDialogFragment";

    /**
     * request a code
     */
    public static final int REQUEST_CODE = 12;

    /**
     * Set by showDialog and cleared by onDestroyView.
     */
    public AlertDialog dialog = null;

    /**
     * finish the host activity
     */
    private void finishActivity() {
        Activity activity = getActivity();
        // The fragment may be detached, leaving no activity to finish.
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    private View createDialogView() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Log.warn(true, logTag, "activity is null");
            return null;
        }
        // Inflated with a null root because the builder, not a parent view group, hosts the view.
        View view = View.inflate(activity, R.layout.oversea_normal_dialog, null);
        TextView signTitle = view.findViewById(R.id.dialog_title);
        String loginPrompt = getString(R.string.hilinksvc_child_account_login_prompt);
        signTitle.setText(loginPrompt);
        return view;
    }

    /**
     * Dismisses the dialog before cancelling agreement and finishing the activity.
     */
    public final void onPositiveClicked(DialogInterface dialog, int which) {
        if (dialog == null) {
            Log.error(logTag, "positive dialog is null");
            return;
        }
        dialog.dismiss();
        AiLifeCoreManager.getInstance().cancelAgree();
        finishActivity();
    }

    public final boolean onBackKeyPressed(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true only for the back key with a non-null dialog, consuming it; any other key
        // returns false and gets default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog == null) {
                Log.error(logTag, "positive dialog is null");
                return false;
            }
            dialog.dismiss();
            AiLifeCoreManager.getInstance().cancelAgree();
            finishActivity();
            return true;
        }
        return false;
    }

    public final void showDialog() {
        // Looks the theme up by name at runtime; getIdentifier returns 0 when no such style
        // exists.
        int resource = getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        Context newContext = new ContextThemeWrapper(getActivity(), resource);
        AlertDialog.Builder builder = new AlertDialog.Builder(newContext);
        // Back therefore does not cancel on its own; the key listener below handles it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.profile_confirm, (dialog, which) -> onPositiveClicked(dialog, which));

        View view = createDialogView();
        // With no host activity nothing is shown.
        if (view == null) {
            return;
        }
        builder.setView(view);
        builder.setOnKeyListener((dialog, keyCode, event) -> onBackKeyPressed(dialog, keyCode, event));
        // An existing dialog is reused as is, so this builder's settings do not reach it.
        if (dialog == null) {
            dialog = builder.create();
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        PrivacyUtil.setDialogLeftRightMargin(dialog, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog appears as a side effect; the fragment adds no view of its own.
        showDialog();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Dismisses and clears the dialog so it does not outlive the view.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroyView();
    }
}
