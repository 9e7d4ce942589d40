/*
 * Shows a modal loading indicator, a progress bar with a message line, inflated from
 * view_loading_dialog in the constructor. The back key and outside touches cannot close it, so
 * only dismiss does. show and dismiss ignore repeated calls, show or hide the progress bar along
 * with the window, and log instead of throwing when the window cannot be shown or removed.
 */
package com.huawei.hilink.framework.deviceaddui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class LoadDialog extends Dialog {
    public static final String LOG_TAG = LoadDialog.class.getSimpleName();
    public ProgressBar mProgressBar;
    public TextView mMessageView;

    /**
     * Constructor of LoadDialog.
     *
     * @param context context
     */
    public LoadDialog(Context context) {
        // Uses the CustomDialog style.
        this(context, R.style.CustomDialog);
    }


    public LoadDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    /**
     * setMessage
     *
     * @param id id
     */
    public void setMessage(int id) {
        if (mMessageView != null) {
            mMessageView.setText(id);
        }
    }

    /**
     * setMessage
     *
     * @param message message
     */
    public void setMessage(String message) {
        if (mMessageView != null) {
            mMessageView.setText(message);
        }
    }

    /**
     * Called from the constructor, so the message and progress views exist before any setMessage
     * call.
     */
    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_loading_dialog, null);
        mMessageView = view.findViewById(R.id.load_dialog_msg);
        mProgressBar = view.findViewById(R.id.load_dialog_progress_bar);
        addContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT));
        setCancelable(false);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        DensityUtils.setDialogAttributes(getWindow(), getContext());
    }

    @Override
    public void dismiss() {
        // A repeated dismiss does nothing, and so does a dismiss when the layout had no progress
        // bar.
        if (!isShowing() || mProgressBar == null) {
            return;
        }

        try {
            super.dismiss();
            // The bar is hidden only if super.dismiss did not throw.
            mProgressBar.setVisibility(View.INVISIBLE);
        } catch (IllegalArgumentException exception) {
            Log.error(true, LOG_TAG, "dismiss(),IllegalArgumentException");
        } catch (WindowManager.BadTokenException exception) {
            Log.error(true, LOG_TAG, "dismiss(),badTokenException");
        }
    }

    @Override
    public void show() {
        // If the layout had no progress bar, the dialog is never shown.
        if (isShowing() || mProgressBar == null) {
            return;
        }
        try {
            super.show();
            mProgressBar.setVisibility(View.VISIBLE);
        } catch (IllegalArgumentException exception) {
            Log.error(true, LOG_TAG, "show(),IllegalArgumentException");
        } catch (WindowManager.BadTokenException exception) {
            Log.error(true, LOG_TAG, "show(),badTokenException");
        } catch (IllegalStateException exception) {
            Log.error(true, LOG_TAG, "show(),IllegalStateException");
        }
    }
}
