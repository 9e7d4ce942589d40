/*
 * Shows a confirmation dialog before sending the user out of this app, either to a web link or to
 * a system privacy screen, and remembers per preference key whether the user has already agreed.
 * The five-argument constructor opens links: car devices go straight to PrivacyCarWebViewActivity,
 * while others show the agreement dialog or, once agreed, toast the tip and open the link. The
 * one-argument constructor does the same for the privacy screen, deferring the jump through a
 * main-thread Handler so the toast appears first. Agreeing in a dialog clears the stored flag, so
 * later calls skip the dialog.
 */
package com.huawei.hilink.framework.app.privacy;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.utils.PrivacyUtil;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;

public class JumpOtherAppDialog {
    public static final String logTag = JumpOtherAppDialog.class.getSimpleName();

    public static final String SYSTEM_MANAGER_PACKAGE = "com.huawei.systemmanager";
    public static final String DATA_PRIVACY_ACTIVITY = "com.huawei.dataprivacycenter.MainActivity";
    public static final String PRIVILEGE_MANAGER_PACKAGE = "com.huawei.security.privilegemanager";
    public static final String PRIVACY_ACTIVITY = "com.huawei.security.privacy.MainActivity";
    public static final String PREFERENCE_KEY_JUMP_PHONE_MANAGER = "jumpToPrivacyPhoneManagerTag";
    public static final int MSG_JUMP_PHONE_MANAGER = 1000;
    public static final int JUMP_DELAY_MS = 500;

    /**
     * Holds the dialog most recently built by showPrivacyDialog or showPhoneManagerDialog; each of
     * those calls replaces it.
     */
    public AlertDialog dialog = null;
    /**
     * Assigned only by the one-argument constructor; the handler and getJumpDescription read it,
     * so both depend on that constructor having run with a non-null context.
     */
    public Context context;
    /**
     * Bound to the main looper so the delayed jump runs on the UI thread; it reads the context
     * field when the message arrives, not when it was posted.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            if (message.what == MSG_JUMP_PHONE_MANAGER) {
                jumpPhoneManagerApp(context);
            }
        }
    };

    /**
     * 显示跳转其他app页面的对话框
     * @param context 上下文参数
     * @param openType 打开类型
     * @param url 打开链接
     * @param spareUrl 跳转提示文本
     * @param key 是否显示对话框的存储标记
     */
    public JumpOtherAppDialog(Context context, int openType, String url, String spareUrl, String key) {
        // A null context ends construction with nothing shown and no jump started.
        if (context == null) {
            Log.warn(logTag, "JumpOtherAppDialog context is null");
            return;
        }
        // On car devices the link opens in an in-app web page regardless of openType or the stored
        // flag, and no dialog is shown.
        if (DeviceEnvironment.isCarDevice()) {
            // 车机通过应用内部页面打开链接
            Intent intent = new Intent();
            intent.setClass(context, PrivacyCarWebViewActivity.class);
            intent.putExtra("webUrl", url);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.error(true, logTag, "activity not found exception");
            }
            return;
        }
        // Only openType 0 is handled on non-car devices; any other value leaves the object
        // constructed with no visible effect.
        if (openType == 0) {
            // The flag defaults to true, so the first call for a key shows the dialog; after the
            // user agrees it is false, and later calls toast spareUrl and open the link directly.
            if (SharedPreferencesUtil.getBoolean(key, true)) {
                showPrivacyDialog(context, url, spareUrl, key);
                return;
            }
            ToastUtil.showShortToast(context, spareUrl);
            openUrl(context, url);
        }
    }

    /**
     * 跳转手机管家或者隐私中心
     * @param context 上下文参数
     */
    public JumpOtherAppDialog(Context context) {
        this.context = context;
        if (context == null) {
            Log.warn(logTag, "JumpOtherAppDialog one param context is null");
            return;
        }
        // Same pattern as the link flow: the default true shows the dialog; after agreement, for
        // example on the second call, the toast shows and the jump follows 500 ms later via
        // MSG_JUMP_PHONE_MANAGER.
        if (SharedPreferencesUtil.getBoolean(PREFERENCE_KEY_JUMP_PHONE_MANAGER, true)) {
            showPhoneManagerDialog(context);
            return;
        }
        ToastUtil.showShortToast(context, getJumpDescription());
        handler.sendEmptyMessageDelayed(MSG_JUMP_PHONE_MANAGER, JUMP_DELAY_MS);
    }

    /**
     * Home panels get the privacy-data description and every other device the phone-manager one;
     * this requires the context field to be set.
     */
    public final String getJumpDescription() {
        if (DeviceEnvironment.isHomePanel()) {
            return context.getResources().getString(R.string.jump_privacy_data_app_des);
        }
        return context.getResources().getString(R.string.jump_phone_manager_app_des);
    }

    /**
     * Inflates with a null parent, so the layout takes its size from the dialog once it is set as
     * the dialog's view; the tip fills the description TextView.
     */
    public final View createDialogView(Context context, String tip) {
        View view = LayoutInflater.from(context).inflate(R.layout.jump_other_app_dialog, null);
        ((TextView) view.findViewById(R.id.jump_to_other_app_des)).setText(tip);
        return view;
    }

    /**
     * Uri.parse does no validation, so a bad url fails only when no activity can handle it, and
     * that ActivityNotFoundException is swallowed without a log.
     */
    public final void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // 没有可打开链接的应用时忽略
        }
    }

    /**
     * 跳转手机管家或者隐私中心
     * @param context 上下文参数
     */
    public void jumpPhoneManagerApp(Context context) {
        if (context == null) {
            Log.error(true, logTag, "jumpPhoneManagerApp context is null");
            return;
        }
        try {
            Log.info(true, logTag, "findMorePrivacy ");
            Intent intent = new Intent();
            // NEW_TASK allows starting the activity from a non-Activity context such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Car devices open the privilege-manager privacy activity; all others open the
            // system-manager data privacy activity.
            if (DeviceEnvironment.isCarDevice()) {
                intent.setClassName(PRIVILEGE_MANAGER_PACKAGE, PRIVACY_ACTIVITY);
            } else {
                intent.setClassName(SYSTEM_MANAGER_PACKAGE, DATA_PRIVACY_ACTIVITY);
            }
            context.startActivity(new SafeIntent(intent));
        } catch (ActivityNotFoundException e) {
            Log.error(true, logTag, "findMorePrivacy error");
        }
    }

    /**
     * Clears the key before opening, so the next request with the same key skips the dialog; the
     * which argument is ignored.
     */
    public final void onAgreeOpenUrl(String key, Context context, String spareUrl, DialogInterface dialog, int which) {
        if (dialog == null) {
            Log.warn(logTag, "positive dialog is null.");
            return;
        }
        dialog.dismiss();
        SharedPreferencesUtil.setBoolean(key, false);
        openUrl(context, spareUrl);
    }

    public final void onAgreeJumpPhoneManager(Context context, DialogInterface dialog, int which) {
        if (dialog == null) {
            Log.warn(true, logTag, "positive dialog is null.");
            return;
        }
        dialog.dismiss();
        SharedPreferencesUtil.setBoolean(PREFERENCE_KEY_JUMP_PHONE_MANAGER, false);
        jumpPhoneManagerApp(context);
    }

    /**
     * Static so it can serve as a method reference for the negative button; a null dialog is only
     * logged.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        if (dialog == null) {
            Log.warn(logTag, "positive dialog is null.");
            return;
        }
        dialog.dismiss();
    }

    /**
     * Consumes the back key by dismissing the dialog and returning true; other keys return false
     * and pass through to the dialog.
     */
    public static boolean handleBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog == null) {
                Log.warn(logTag, "positive dialog is null.");
                return false;
            }
            dialog.dismiss();
            return true;
        }
        return false;
    }

    public final void showPrivacyDialog(Context context, String url, String spareUrl, String key) {
        // Looks the dialog theme up by name at runtime; getIdentifier yields 0 if the style does
        // not exist.
        int resource = context.getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        Context newContext = new ContextThemeWrapper(context, resource);
        AlertDialog.Builder builder = new AlertDialog.Builder(newContext);
        // Cancel is disabled on the builder, so back presses are left to the key listener, which
        // dismisses explicitly.
        builder.setCancelable(false);
        // The url argument is passed into onAgreeOpenUrl's spareUrl parameter, so agreeing opens
        // the link, while spareUrl serves only as the displayed tip.
        builder.setPositiveButton(R.string.agree, (dialog, which) -> onAgreeOpenUrl(key, context, url, dialog, which));
        builder.setNegativeButton(R.string.hilinksvc_blue_config_cancel, JumpOtherAppDialog::dismissDialog);
        builder.setOnKeyListener(JumpOtherAppDialog::handleBackKey);
        View view = createDialogView(context, spareUrl);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Runs after show() so that it acts on the dialog as displayed.
        PrivacyUtil.setDialogLeftRightMargin(dialog, context);
    }

    /**
     * Identical to dismissDialog except for the Log.warn overload it calls; the phone-manager
     * dialog uses this one.
     */
    public static void dismissDialogLogged(DialogInterface dialog, int which) {
        if (dialog == null) {
            Log.warn(true, logTag, "positive dialog is null.");
            return;
        }
        dialog.dismiss();
    }

    /**
     * Identical to handleBackKey except for the Log.warn overload it calls; the phone-manager
     * dialog uses this one.
     */
    public static boolean handleBackKeyLogged(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dialog == null) {
                Log.warn(true, logTag, "positive dialog is null.");
                return false;
            }
            dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Mirrors showPrivacyDialog, but the tip comes from getJumpDescription, and agreeing clears
     * PREFERENCE_KEY_JUMP_PHONE_MANAGER and jumps at once, without the delayed message.
     */
    public final void showPhoneManagerDialog(Context context) {
        int resource = context.getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
        Context newContext = new ContextThemeWrapper(context, resource);
        AlertDialog.Builder builder = new AlertDialog.Builder(newContext);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.agree, (dialog, which) -> onAgreeJumpPhoneManager(context, dialog, which));
        builder.setNegativeButton(R.string.hilinksvc_blue_config_cancel, JumpOtherAppDialog::dismissDialogLogged);
        builder.setOnKeyListener(JumpOtherAppDialog::handleBackKeyLogged);
        View view = createDialogView(context, getJumpDescription());
        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        PrivacyUtil.setDialogLeftRightMargin(dialog, context);
    }
}
