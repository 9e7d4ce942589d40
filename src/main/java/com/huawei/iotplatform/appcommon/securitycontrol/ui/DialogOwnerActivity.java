/*
 * Shows a family of security dialogs and tracks them in static state that all instances share. The
 * static show methods log, sometimes close every open dialog first, and post a task to the main
 * thread after a one-second delay. onCreate reads the launching intent's action, stores this
 * instance in the activities map under that action, and builds the matching dialog. Each built
 * dialog is kept in a static field for its kind and in currentDialog, which is re-laid-out when
 * the configuration changes. The dismiss and result handlers close dialogs, null the shared
 * references and finish the stored activities.
 */
package com.huawei.iotplatform.appcommon.securitycontrol.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import androidx.core.content.ContextCompat;

import sdk.shared.platform.common.security.R;
import sdk.shared.platform.common.security.dialog.AppDialog;
import sdk.shared.platform.common.security.dialog.ConfirmDialog;
import sdk.shared.platform.common.security.dialog.DialogInfo;
import sdk.shared.platform.common.security.dialog.OfflineOkListener;
import sdk.shared.platform.common.security.dialog.OfflineTask;
import sdk.shared.platform.common.security.dialog.OverLimitOkListener;
import sdk.shared.platform.common.security.dialog.OverLimitTask;
import sdk.shared.platform.common.security.dialog.RefuseConfirmListener;
import sdk.shared.platform.common.security.dialog.RefuseTask;
import sdk.shared.platform.common.security.dialog.RequestAuthorListener;
import sdk.shared.platform.common.security.dialog.RequestCancelListener;
import sdk.shared.platform.common.security.dialog.RequestTipTask;
import sdk.shared.platform.common.security.dialog.VerifyInputDismissListener;
import sdk.shared.platform.common.security.dialog.VerifyInputDialog;
import sdk.shared.platform.common.security.dialog.VerifyInputTask;
import sdk.shared.platform.common.security.dialog.VerifyRequestDialog;
import sdk.shared.platform.common.security.dialog.VerifyRequestDismissListener;
import sdk.shared.platform.common.security.dialog.VerifyRequestTask;
import sdk.shared.platform.common.core.app.ApplicationHolder;
import sdk.shared.platform.common.core.ui.DialogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Dialog view control class, manage / control dialog display
 */
public class DialogOwnerActivity extends Activity {
    /**
     * Log tag passed to every Log.info call in this class.
     */
    public static final String TAG = "DialogOwnerActivity";

    /**
     * Intent actions that onCreate switches on. The same strings are the keys of activities, so a
     * dismiss method can find the activity showing a given dialog by its action.
     */
    public static final String VERIFY_REQUEST_DIALOG = "verify_request_dialog";

    public static final String VERIFY_INPUT_DIALOG = "verify_input_dialog";

    public static final String REFUSE_DIALOG = "refuse_dialog";

    public static final String OFFLINE_DIALOG = "offline_dialog";

    public static final String REQUEST_TIP_DIALOG = "request_tip_dialog";

    public static final String OVER_LIMIT_DIALOG = "over_limit_dialog";

    /**
     * Intent extra holding the subtitle. onCreate reads it only for the verify input and verify
     * request dialogs.
     */
    public static final String SUB_TITLE = "sub_title";

    /**
     * Filled into the over-limit tip by String.format in showOverLimitDialogView.
     */
    public static final int OVER_LIMIT_NUMBER = 13;

    /**
     * Delay each static show method waits before its task runs on the main thread: 1000 ms, or one
     * second.
     */
    public static final long DIALOG_DELAY_MS = 1000;

    /**
     * Static dialog references shared by every instance. Null means none is tracked, and the
     * getters and dismiss methods check for null before use.
     */
    public static VerifyInputDialog verifyInputDialog;

    public static VerifyRequestDialog verifyRequestDialog;

    public static ConfirmDialog refuseDialog;

    public static ConfirmDialog overLimitDialog;

    public static ConfirmDialog offlineDialog;

    public static ConfirmDialog requestTipDialog;

    /**
     * Set through setInfo, returned by getInfo and reset to null by dismissAllDialogs.
     */
    public static DialogInfo info;

    /**
     * Maps an intent action to the activity that registered under it, with initial capacity 10. A
     * second instance with the same action replaces the earlier entry.
     */
    public static HashMap<String, Activity> activities = new HashMap<>(10);

    /**
     * Result callbacks for the two verify dialogs. handleVerifyInputResult and
     * handleVerifyRequestResult read them when a result arrives.
     */
    public static AppDialog.AppDialogCallback verifyInputCallback;

    public static AppDialog.AppDialogCallback verifyRequestCallback;

    public static VerifyRequestDialog.VerifyRequestListener verifyRequestListener;

    /**
     * Per-instance dialog built by this activity, re-adjusted in onConfigurationChanged.
     */
    public Dialog currentDialog;

    /**
     * show offline dialog
     *
     * @param dialogInfo DialogInfo
     */
    public static void showOfflineDialog(DialogInfo dialogInfo) {
        Log.info(true, TAG, new Object[] {"showOffLineDialog"});
        // Unlike showRefuseDialog and showVerifyInputDialog, this does not close open dialogs
        // before scheduling.
        ThreadPoolUtil.executeInMainThreadDelay(new OfflineTask(dialogInfo), DIALOG_DELAY_MS);
    }

    /**
     * show overLimit dialog
     *
     * @param dialogInfo DialogInfo
     */
    public static void showOverLimitDialog(DialogInfo dialogInfo) {
        Log.info(true, TAG, new Object[] {"showOverLimitDialog"});
        ThreadPoolUtil.executeInMainThreadDelay(new OverLimitTask(dialogInfo), DIALOG_DELAY_MS);
    }

    /**
     * show refuse dialog
     *
     * @param dialogInfo DialogInfo
     */
    public static void showRefuseDialog(DialogInfo dialogInfo) {
        Log.info(true, TAG, new Object[] {"showRefuseDialog"});
        // Closes every tracked dialog, finishes stored activities and clears callbacks and info
        // before scheduling. The task keeps its own dialogInfo reference, so clearing info here
        // does not affect it.
        dismissAllDialogs();
        ThreadPoolUtil.executeInMainThreadDelay(new RefuseTask(dialogInfo), DIALOG_DELAY_MS);
    }

    /**
     * show InputDialog
     *
     * @param wifiId sub title
     * @param callback AppDialogCallback
     */
    public static void showVerifyInputDialog(String wifiId, AppDialog.AppDialogCallback callback) {
        Log.info(true, TAG, new Object[] {"showVerifyInputDialog"});
        // Same clearing step as in showRefuseDialog, done synchronously before the delayed task is
        // posted.
        DialogOwnerActivity.dismissAllDialogs();
        ThreadPoolUtil.executeInMainThreadDelay(new VerifyInputTask(wifiId, callback), DIALOG_DELAY_MS);
    }

    /**
     * show request showVerifyCodeDialog
     *
     * @param wifiName sub title
     * @param callback AppDialogCallback
     * @param listener verifyRequestListener
     */
    public static void showVerifyRequestDialog(String wifiName,
        AppDialog.AppDialogCallback callback, VerifyRequestDialog.VerifyRequestListener listener) {
        Log.info(true, TAG, new Object[] {"showVerifyRequestDialog"});
        // Callback and listener go into the task; nothing is dismissed beforehand.
        ThreadPoolUtil.executeInMainThreadDelay(new VerifyRequestTask(wifiName, callback, listener),
            DIALOG_DELAY_MS);
    }

    /**
     * show requestTip Dialog
     *
     * @param dialogInfo DialogInfo
     */
    public static void showRequestTipDialog(DialogInfo dialogInfo) {
        Log.info(true, TAG, new Object[] {"showRequestTipDialog"});

        ThreadPoolUtil.executeInMainThreadDelay(new RequestTipTask(dialogInfo), DIALOG_DELAY_MS);
    }

    /**
     * getVerifyInputText
     * @return EditText inputText
     */
    public static String getVerifyInputText() {
        // Returns an empty string rather than null when no input dialog is tracked.
        if (verifyInputDialog != null) {
            return verifyInputDialog.getInputText();
        } else {
            return "";
        }
    }

    /**
     * getVerifyRequestText
     * @return EditText inputText
     */
    public static String getVerifyRequestText() {
        // Same empty-string fallback as getVerifyInputText, applied to the request dialog.
        if (verifyRequestDialog != null) {
            return verifyRequestDialog.getInputText();
        } else {
            return "";
        }
    }

    /**
     * getActivities
     *
     * @return HashMap Activities
     */
    public static HashMap getActivities() {
        // Returns the same map the class mutates, as a raw HashMap, so callers see later puts and
        // removals.
        return activities;
    }

    /**
     * getInfo
     *
     * @return DialogInfo DialogInfo
     */
    public static DialogInfo getInfo() {
        return info;
    }

    /**
     * getVerifyInputCallback
     *
     * @return AppDialog.AppDialogCallback AppDialogCallback
     */
    public static AppDialog.AppDialogCallback getVerifyInputCallback() {
        return verifyInputCallback;
    }

    /**
     * getVerifyRequestCallback
     *
     * @return AppDialog.AppDialogCallback AppDialogCallback
     */
    public static AppDialog.AppDialogCallback getVerifyRequestCallback() {
        return verifyRequestCallback;
    }

    /**
     * dismissVerifyInputDialog
     */
    public static void dismissVerifyInputDialog() {
        // Acts only when a dialog is tracked; if the field is already null, any
        // VERIFY_INPUT_DIALOG entry stays in activities.
        if (verifyInputDialog != null) {
            verifyInputDialog.dismiss();
            verifyInputDialog = null;
            verifyInputCallback = null;
            // Removes the entry before finishing, so the map no longer holds the finished
            // activity.
            Activity activity = activities.remove(VERIFY_INPUT_DIALOG);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * dismissVerifyRequestDialog
     */
    public static void dismissVerifyRequestDialog() {
        // A local copy with the field's name shadows it, so the field is written through the class
        // name below.
        VerifyRequestDialog verifyRequestDialog = DialogOwnerActivity.verifyRequestDialog;
        if (verifyRequestDialog != null) {
            verifyRequestDialog.dismiss();
            DialogOwnerActivity.verifyRequestDialog = null;
            DialogOwnerActivity.verifyRequestCallback = null;
            DialogOwnerActivity.verifyRequestListener = null;
            Activity activity = activities.remove(VERIFY_REQUEST_DIALOG);
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * dismissAllDialogs
     */
    public static void dismissAllDialogs() {
        // Dismisses each tracked dialog kind in turn and nulls its field, so a later call finds
        // nothing to dismiss.
        if (refuseDialog != null) {
            refuseDialog.dismiss();
            refuseDialog = null;
        }
        if (overLimitDialog != null) {
            overLimitDialog.dismiss();
            overLimitDialog = null;
        }
        if (offlineDialog != null) {
            offlineDialog.dismiss();
            offlineDialog = null;
        }
        if (verifyInputDialog != null) {
            verifyInputDialog.dismiss();
            verifyInputDialog = null;
        }
        VerifyRequestDialog verifyRequestDialog = DialogOwnerActivity.verifyRequestDialog;
        if (verifyRequestDialog != null) {
            verifyRequestDialog.dismiss();
            DialogOwnerActivity.verifyRequestDialog = null;
        }
        if (requestTipDialog != null) {
            requestTipDialog.dismiss();
            requestTipDialog = null;
        }
        // Finishes every stored activity, including ones whose dialog field was already null. The
        // map is cleared only after the loop because removing entries while iterating entrySet
        // would throw ConcurrentModificationException.
        for (Map.Entry<String, Activity> entry : activities.entrySet()) {
            Activity value = entry.getValue();
            if (value != null) {
                value.finish();
            }
        }
        // Drops the shared listener, callbacks and info so a later dialog cannot reach stale ones.
        verifyRequestListener = null;
        verifyRequestCallback = null;
        verifyInputCallback = null;
        info = null;
        activities.clear();
    }

    /**
     * Ignores null and hidden dialogs; only a showing dialog gets its window re-laid-out for the
     * current context.
     */
    private void adjustDialogWindow(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            DialogUtils.adjustDialogViewUi(dialog.getWindow(), dialog.getContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent or an empty action, the activity finishes without registering itself.
        if (intent == null) {
            finish();
            return;
        }

        // Extras are read through SafeIntent, while the action comes from the raw intent.
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            finish();
            return;
        }
        // Registration happens before the switch, so an unknown action is still stored under its
        // key when the default branch finishes.
        activities.put(action, this);
        switch (action) {
            case OFFLINE_DIALOG:
                showOfflineDialogView();
                break;
            case OVER_LIMIT_DIALOG:
                showOverLimitDialogView();
                break;
            case VERIFY_INPUT_DIALOG:
                showVerifyInputDialogView(safeIntent.getStringExtra(SUB_TITLE));
                break;
            case VERIFY_REQUEST_DIALOG:
                showVerifyRequestDialogView(safeIntent.getStringExtra(SUB_TITLE));
                break;
            case REFUSE_DIALOG:
                showRefuseDialogView();
                break;
            case REQUEST_TIP_DIALOG:
                showRequestTipDialogView();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the dialog layout after a configuration change such as rotation, using the
        // instance's currentDialog.
        adjustDialogWindow(currentDialog);
    }

    /**
     * Static bridges that let code outside the class holding a DialogOwnerActivity reach the
     * private result handlers.
     */
    public static void notifyVerifyInputResult(final DialogOwnerActivity dialogOwnerActivity,
        AppDialog appDialog, View view, String inputText) {
        dialogOwnerActivity.handleVerifyInputResult(appDialog, view, inputText);
    }

    public static void notifyVerifyRequestResult(final DialogOwnerActivity dialogOwnerActivity,
        AppDialog appDialog, View view, String inputText) {
        dialogOwnerActivity.handleVerifyRequestResult(appDialog, view, inputText);
    }

    /**
     * Runs the callback first, then unregisters and finishes this activity and clears the shared
     * references. The dialog object itself is not dismissed here.
     */
    private void handleVerifyInputResult(AppDialog dialog, View view, String inputText) {
        if (verifyInputCallback != null) {
            verifyInputCallback.onResult(dialog, view, inputText);
        }
        activities.remove(VERIFY_INPUT_DIALOG);
        finish();
        verifyInputCallback = null;
        verifyInputDialog = null;
    }

    /**
     * Unlike the input handler, this leaves the activity, the map entry and the static references
     * in place.
     */
    private void handleVerifyRequestResult(AppDialog dialog, View view, String inputText) {
        if (verifyRequestCallback != null) {
            verifyRequestCallback.onResult(dialog, view, inputText);
        }
    }

    /**
     * The dismiss listener receives this activity, so dismissing the dialog can reach its owner.
     */
    private void showVerifyInputDialogView(String wifiId) {
        String title = getString(R.string.security_guard_authorize_title);
        String confirmBtn = getString(R.string.button_ok);
        String cancelBtn = getString(R.string.security_guard_authorize_reject);
        VerifyInputDialog inputDialog = VerifyInputDialog.create(this);
        inputDialog.setDismissListener(new VerifyInputDismissListener(this));
        configureVerifyInputDialog(wifiId, title, confirmBtn, cancelBtn, inputDialog);
        // The same dialog is tracked both per instance and in the static field that
        // dismissVerifyInputDialog and getVerifyInputText read.
        currentDialog = inputDialog;
        verifyInputDialog = inputDialog;
    }

    private void configureVerifyInputDialog(String wifiId, String title, String confirmBtn, String cancelBtn,
        VerifyInputDialog verifyInputDialog) {
        verifyInputDialog.setTitleText(title);
        verifyInputDialog.setNegativeButtonText(cancelBtn);
        verifyInputDialog.setPositiveButtonText(confirmBtn);

        // Both buttons use the same color resource. The 8 dp corner radius is converted to pixels
        // with the application context.
        verifyInputDialog.setPositiveButtonColor(ContextCompat.getColor(this, R.color.custom_dialog_ok_text));
        verifyInputDialog.setNegativeButtonColor(ContextCompat.getColor(this, R.color.custom_dialog_ok_text));
        verifyInputDialog.setCornerRadius(DialogUtils.dipToPx(ApplicationHolder.getContext(), 8.0f));

        verifyInputDialog.setSubTitle(wifiId);
        verifyInputDialog.show();
    }

    private void showRefuseDialogView() {
        // Single-button confirm dialog; its listener gets this activity.
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setMessage(getString(R.string.security_guard_request_author_refuse))
            .setPositiveButton(R.string.button_ok, new RefuseConfirmListener(this));
        refuseDialog = builder.create();
        refuseDialog.show();
        currentDialog = refuseDialog;
        adjustDialogWindow(currentDialog);
    }

    private void showOverLimitDialogView() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        // Locale.ENGLISH keeps the formatted number in ASCII digits whatever the device locale.
        builder.setMessage(String.format(Locale.ENGLISH,
            getString(R.string.security_guard_over_limit_tip), OVER_LIMIT_NUMBER))
            .setPositiveButton(R.string.user_permission_know, new OverLimitOkListener(this));
        overLimitDialog = builder.create();
        overLimitDialog.show();
        currentDialog = overLimitDialog;
        adjustDialogWindow(currentDialog);
    }

    private void showOfflineDialogView() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        builder.setMessage(getString(R.string.security_guard_authorize_device_offline))
            .setPositiveButton(R.string.user_permission_know, new OfflineOkListener(this));
        offlineDialog = builder.create();
        offlineDialog.show();
        currentDialog = offlineDialog;
        adjustDialogWindow(currentDialog);
    }

    private void showRequestTipDialogView() {
        ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
        // Two-button dialog, with a cancel listener and a request listener that both receive this
        // activity.
        builder.setMessage(getString(R.string.security_guard_other_phone_authorize_positive_button))
            .setNegativeButton(R.string.button_cancle, new RequestCancelListener(this))
            .setPositiveButton(R.string.security_guard_request_author, new RequestAuthorListener(this));
        requestTipDialog = builder.create();
        requestTipDialog.show();
        currentDialog = requestTipDialog;
        adjustDialogWindow(currentDialog);
    }

    private void showVerifyRequestDialogView(String wifiName) {
        String title = getString(R.string.security_guard_authorize_owner_title);
        String confirmBtn = getString(R.string.security_guard_get_verification_code);
        String cancelBtn = getString(R.string.security_guard_cancel_request);
        // Reads the static listener at creation time, so setVerifyRequestListener must run before
        // this activity is created for the dialog to receive it.
        VerifyRequestDialog requestDialog = VerifyRequestDialog.create(this, verifyRequestListener);
        requestDialog.setDismissListener(new VerifyRequestDismissListener(this));

        requestDialog.setTitleText(title);
        requestDialog.setNegativeButtonText(cancelBtn);
        requestDialog.setPositiveButtonText(confirmBtn);

        requestDialog.setPositiveButtonColor(ContextCompat.getColor(this, R.color.custom_dialog_ok_text));
        requestDialog.setNegativeButtonColor(ContextCompat.getColor(this, R.color.custom_dialog_ok_text));
        requestDialog.setCornerRadius(DialogUtils.dipToPx(ApplicationHolder.getContext(), 8.0f));

        requestDialog.setSubTitle(wifiName);
        requestDialog.show();

        // Stored both per instance and in the static field that dismissVerifyRequestDialog and
        // getVerifyRequestText use.
        currentDialog = requestDialog;
        verifyRequestDialog = requestDialog;
    }

    /**
     * These setters replace the shared static state and return their argument, so they can be used
     * inside an expression.
     */
    public static VerifyInputDialog setVerifyInputDialog(VerifyInputDialog inputDialog) {
        verifyInputDialog = inputDialog;
        return inputDialog;
    }

    public static VerifyRequestDialog setVerifyRequestDialog(VerifyRequestDialog verifyRequest) {
        verifyRequestDialog = verifyRequest;
        return verifyRequest;
    }

    public static AppDialog.AppDialogCallback setVerifyInputCallback(AppDialog.AppDialogCallback appDialogCallback) {
        verifyInputCallback = appDialogCallback;
        return appDialogCallback;
    }

    public static AppDialog.AppDialogCallback setVerifyRequestCallback(
        AppDialog.AppDialogCallback appDialogCallback) {
        verifyRequestCallback = appDialogCallback;
        return appDialogCallback;
    }

    public static VerifyRequestDialog.VerifyRequestListener setVerifyRequestListener(
        VerifyRequestDialog.VerifyRequestListener verifyRequestListener1) {
        verifyRequestListener = verifyRequestListener1;
        return verifyRequestListener1;
    }

    public static ConfirmDialog setRequestTipDialog(ConfirmDialog requestTip) {
        requestTipDialog = requestTip;
        return requestTip;
    }

    public static ConfirmDialog setRefuseDialog(ConfirmDialog refuse) {
        refuseDialog = refuse;
        return refuse;
    }

    public static ConfirmDialog setOverLimitDialog(ConfirmDialog overLimitDialog1) {
        overLimitDialog = overLimitDialog1;
        return overLimitDialog1;
    }

    public static ConfirmDialog setOfflineDialog(ConfirmDialog offline) {
        offlineDialog = offline;
        return offline;
    }

    /**
     * Replaces the shared info that getInfo returns; dismissAllDialogs sets it back to null.
     */
    public static DialogInfo setInfo(DialogInfo dialogInfo) {
        info = dialogInfo;
        return dialogInfo;
    }
}
