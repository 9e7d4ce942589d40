/*
 * Drives the location-permission flow for a host activity: checkLocationAblity checks the system
 * location switch first, then the runtime permission, and starts a dialog or a permission request
 * for whichever is missing. Dialog buttons lead to the system location settings, the app details
 * page or a new permission request. Results come back only when the host activity forwards its
 * onActivityResult and onRequestPermissionsResult calls to this object. Those paths end in
 * successCallback, failureCallback or the optional cancelCallback, though some error branches only
 * log, and every dialog is built with CommCustomDialog.Builder and shown on the main thread
 * through showDialogOnMainLooper.
 */
package com.huawei.hilink.framework.deviceaddui.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.view.BaseCustomDialog;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.iotplatform.PermissionManager;
import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * Location permission Utils
 *
 */
public class LocationPermissionUtils {
    /**
     * appSettingsRequestCode
     */
    public static final int appSettingsRequestCode = 3001;

    /**
     * locationSettingsRequestCode
     */
    public static final int locationSettingsRequestCode = 3002;

    /**
     * MARSHMALLOW_API_LEVEL
     */
    public static final int MARSHMALLOW_API_LEVEL = 23;

    /**
     * locationPermissionRequestCode
     */
    public static final int locationPermissionRequestCode = 3000;

    public static final String logTag = LocationPermissionUtils.class.getSimpleName();

    /**
     * cancelCallback
     */
    public BaseCallback<String> cancelCallback;

    /**
     * Host activity used to start settings screens, request permissions and build dialogs. It must
     * be the activity that forwards its results back into this object, because the request codes
     * are matched only here.
     */
    public Activity activity;

    /**
     * Called with (0, "success", 0) from onPermissionSuccess once the location permission is
     * confirmed granted.
     */
    public BaseCallback<Integer> successCallback;

    /**
     * Called with (-1, "fail", -1) from onPermissionFailed when a permission request is denied and
     * the system reports no rationale for at least one of the two location permissions.
     */
    public BaseCallback<Integer> failureCallback;

    public LocationPermissionUtils(Activity activity, BaseCallback<Integer> successCallback,
        BaseCallback<Integer> failureCallback) {
        this.activity = activity;
        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * A full grant reports success. Otherwise the failure callback fires if
     * shouldShowRequestPermissionRationale is false for either fine or coarse location. When both
     * still allow a rationale, only onPermissionError runs, which just logs.
     */
    public final void handlePermissionResult(int[] grantResults) {
        if (PermissionManager.getInstance().isAllRightsGranted(grantResults)) {
            onPermissionSuccess();
            return;
        }
        Log.warn(true, logTag, "handleLocationPermissionResult not right permission are granted");
        // One permission without a rationale is enough to take the failure path, so the else
        // branch is reached only when both permissions would still allow a rationale, and it fires
        // no callback.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)
            || !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            onPermissionFailed();
        } else {
            onPermissionError();
            Log.warn(true, logTag, "handleLocationPermissionResult not all right permission are granted");
        }
    }

    /**
     * Checks whether the location switch is on and the location permission is granted,
     * prompting the user when either is missing
     *
     * @return true if location can be used
     */
    public boolean checkLocationAblity() {
        // Starts true and is cleared by either missing prerequisite. A false return only means a
        // dialog or permission request has been started, and the real outcome arrives later
        // through the callbacks.
        boolean isLocationAbility = true;
        if (!isLocationSwitchOn()) {
            Log.warn(true, logTag, "addDeviceProcess location service turn off");
            isLocationAbility = false;
            showDefaultLocationSwitchDialog();
        } else {
            if (!PermissionManager.getInstance().isLocationGranted()) {
                Log.warn(true, logTag, "addDeviceProcess location granted false");
                isLocationAbility = false;
                // When DeviceEnvironment.isPolicyAllowed() is true, the system permission prompt
                // is shown directly. Otherwise the reason dialog comes first, and its allow button
                // makes the same request.
                if (DeviceEnvironment.isPolicyAllowed()) {
                    this.requestLocationPermission();
                } else {
                    this.showLocationPermissionReasonDialog();
                }
            }
        }
        return isLocationAbility;
    }

    /**
     * The argument is compared against the two request codes, because onActivityResult passes its
     * requestCode here. After the location settings screen, a switched-on location still needs the
     * permission check, so this can chain into a new request. After the app details screen, only
     * the permission is rechecked. Any other code is only logged.
     */
    public final void handleSettingsReturn(int resultCode) {
        if (resultCode == locationSettingsRequestCode) {
            if (isLocationSwitchOn()) {
                if (PermissionManager.getInstance().isLocationGranted()) {
                    onPermissionSuccess();
                } else {
                    if (DeviceEnvironment.isPolicyAllowed()) {
                        requestLocationPermission();
                    } else {
                        showLocationPermissionReasonDialog();
                    }
                }
            } else {
                // Coming back from location settings with the switch still off counts as a user
                // cancel, not as a failure.
                onUserCancelRequest();
            }
        } else {
            if (resultCode == appSettingsRequestCode) {
                if (PermissionManager.getInstance().isLocationGranted()) {
                    onPermissionSuccess();
                } else {
                    onUserCancelRequest();
                    Log.warn(true, logTag, "user didn't grant the permission");
                }
            } else {
                Log.warn(true, logTag, "requestCode invalid");
            }
        }
    }

    /**
     * Opens the system location settings
     */
    public void openLocationSettings() {
        // The result returns through onActivityResult with locationSettingsRequestCode. If no
        // activity handles the intent, or starting it is denied, only onPermissionError runs, so
        // no callback fires.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            activity.startActivityForResult(intent, locationSettingsRequestCode);
        } catch (ActivityNotFoundException e) {
            Log.error(true, logTag, "No Activity found to handle Intent");
            onPermissionError();
        } catch (SecurityException e) {
            Log.error(true, logTag, "moveToLocation permission denial exception");
            onPermissionError();
        }
    }

    /**
     * Opens the application details settings page
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI opens the settings page on this app's own details, where the user can
        // grant location by hand. The result returns with appSettingsRequestCode.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, appSettingsRequestCode);
        } catch (ActivityNotFoundException e) {
            Log.error(true, logTag, "No Activity found to handle Intent");
            onPermissionError();
        } catch (SecurityException e) {
            Log.error(true, logTag, "moveToSetting permission denial exception");
            onPermissionError();
        }
    }

    /**
     * Only logs: none of the success, failure or cancel callbacks is invoked on this path.
     */
    public void onPermissionError() {
        Log.info(true, logTag, "onGetPermissionError");
    }

    public void onPermissionFailed() {
        Log.info(true, logTag, "onGetPermissionFailed");
        failureCallback.onResult(-1, "fail", -1);
    }

    public boolean isLocationSwitchOn() {
        LocationManager locationManager = null;
        // The type check before the cast means an unexpected service object leaves locationManager
        // null instead of throwing ClassCastException. CommonUtils.isLocationSwitchOn then
        // receives that null.
        if (activity.getSystemService(Context.LOCATION_SERVICE) instanceof LocationManager) {
            locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        }
        return CommonUtils.isLocationSwitchOn(activity, locationManager);
    }

    public void onPermissionSuccess() {
        Log.info(true, logTag, "onGetPermissionSuccess");
        successCallback.onResult(0, "success", 0);
    }

    /**
     * On user cancel request
     */
    public void onUserCancelRequest() {
        Log.info(true, logTag, "onUserCancelRequest");
        // cancelCallback is optional and set only through setCancelCallback, so a cancel with no
        // callback registered is just logged.
        if (cancelCallback != null) {
            cancelCallback.onResult(-1, "cancel", "");
        }
    }

    /**
     * Requests the coarse and fine location permissions
     */
    public void requestLocationPermission() {
        // Both permissions go into one request. The grants arrive in onRequestPermissionsResult
        // with locationPermissionRequestCode, in the order of this array.
        // Activity.requestPermissions exists from API level 23, the value of
        // MARSHMALLOW_API_LEVEL.
        activity.requestPermissions(new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        }, locationPermissionRequestCode);
    }

    /**
     * Runs from the runnable posted by showDialogOnMainLooper. An IllegalArgumentException raised
     * while creating or showing the dialog is logged and swallowed, so it does not escape the
     * posted runnable.
     */
    public final void showDialogOnSubLooper(CommCustomDialog.Builder builder) {
        try {
            Log.info(getLogTag(), "showCommonCustomDialog sub looper");
            showDialogNow(builder);
        } catch (IllegalArgumentException e) {
            Log.error(getLogTag(), "showCommonCustomDialog Exception");
        }
    }

    /**
     * Dialog box
     *
     * @param msg
     *            msg
     * @param btn
     *            btn
     */
    public void showLocationPermissionPrompt(String msg, String btn) {
        // Both texts are required. If either is empty, no dialog is shown and no callback fires.
        if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(btn)) {
            Log.warn(true, logTag, "message or title is null");
            return;
        }

        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(activity);
        // Not cancelable, so the user can close the dialog only through its buttons: the OK button
        // opens app settings and the cancel button reports a user cancel.
        builder.setCancelable(false);
        builder.setMsg(msg);
        // The second string is shown as a second message line, not as a button label.
        builder.setMessageSecond(btn);

        builder.setOkButtonClickListener(R.string.app_go_to_setings, new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String data) {
                Log.info(true, getLogTag(), "app setting button click");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                openAppSettings();
            }
        });

        builder.setCancelButtonClickListener(R.string.app_cancel, new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String data) {
                Log.info(getLogTag(), "app cancel button click");
                if (dialog != null) {
                    dialog.dismiss();
                }
                onUserCancelRequest();
            }
        });

        showDialogOnMainLooper(builder);
    }

    /**
     * Permission prompt dialog box
     */
    public void showLocationPermissionReasonDialog() {
        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMsg(R.string.app_permission_location_reason_title);
        builder.setOkButtonClickListener(R.string.app_allow, new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String data) {
                Log.info(true, getLogTag(), "allow button click");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                requestLocationPermission();
            }
        });

        // The refuse button only dismisses. No cancel or failure callback fires, so the caller
        // hears nothing more after checkLocationAblity returned false.
        builder.setCancelButtonClickListener(R.string.app_refuse, new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String data) {
                Log.info(getLogTag(), "cancel button click");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        showDialogOnMainLooper(builder);
    }

    /**
     * showLocationSwitchDialog
     *
     * @param msg
     *            msg
     */
    public void showLocationSwitchDialog(String msg) {
        Log.info(true, logTag, "showLocationSwitchDialog start ", msg);
        // The activity field is public and non-final, so it can be null here. Without it there is
        // nothing to build the dialog from or to start settings with.
        if (activity == null) {
            Log.error(true, logTag, "showLocationSwitchDialog activity is null ");
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            Log.warn(true, logTag, "message is null");
            return;
        }

        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setMsg(msg);
        // OK opens the system location settings, whose return is handled by handleSettingsReturn.
        // Cancel reports a user cancel.
        builder.setOkButtonClickListener(R.string.add_device_open_location_setting, new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String data) {
                Log.info(true, getLogTag(), "ok button click");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                openLocationSettings();
            }
        });
        builder.setCancelButtonClickListener(R.string.hw_common_ui_custom_dialog_btn_cancle, new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String data) {
                Log.info(getLogTag(), "cancel button click");
                if (dialog != null) {
                    dialog.dismiss();
                }
                onUserCancelRequest();
            }
        });
        showDialogOnMainLooper(builder);
    }

    /**
     * showDefaultLocationSwitchDialog
     */
    public final void showDefaultLocationSwitchDialog() {
        // Tablets, detected by DensityUtils.isPad(), get their own message resource. Both messages
        // go through showLocationSwitchDialog, so the same buttons apply.
        int LOCATION_TEXT = R.string.add_device_location_setting_dialog_msg;
        if (DensityUtils.isPad()) {
            LOCATION_TEXT = R.string.add_device_location_setting_dialog_msg_pad;
        }
        showLocationSwitchDialog(activity.getResources().getString(LOCATION_TEXT));
    }

    /**
     * Permissions Callback
     *
     * @param requestCode
     *            requestCode
     * @param permissions
     *            permissions
     * @param grantResults
     *            grantResults
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        // Only locationPermissionRequestCode is handled. Any other code just logs through
        // onPermissionError, so the host may forward every permission result here.
        if (requestCode == locationPermissionRequestCode) {
            handlePermissionResult(grantResults);
        } else {
            onPermissionError();
            Log.warn(true, logTag, "onRequestPermissionsResult other result Code");
        }
    }

    /**
     * Intent
     *
     * @param requestCode
     *            requestCode
     * @param resultCode
     *            resultCode
     * @param data
     *            data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 0, the value of Activity.RESULT_CANCELED, re-checks the state. Any
        // other result for the two settings request codes is logged through onPermissionError, and
        // no callback fires.
        if (resultCode == 0) {
            handleSettingsReturn(requestCode);
            return;
        }
        if (requestCode == locationSettingsRequestCode || requestCode == appSettingsRequestCode) {
            onPermissionError();
            Log.warn(true, logTag, "onActivityResult Location result Code");
            return;
        }
        Log.warn(true, logTag, "onActivityResult other result Code");
    }

    /**
     * setCancelCallback
     *
     * @param cancelCallback
     *            cancelCallback
     */
    public void setCancelCallback(BaseCallback<String> cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public final void showDialogNow(CommCustomDialog.Builder builder) {
        // Sets the top padding used when the dialog has no title, then creates and shows it. A
        // Dialog has to be shown on the main thread.
        builder.setNoTitlePaddingTop(16);
        builder.create().show();
    }

    public final void showDialogOnMainLooper(CommCustomDialog.Builder builder) {
        // Compares the main looper with the calling thread's looper, and a background thread never
        // matches. In that case the builder is posted to the main thread and shown only after this
        // method has returned.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            Log.info(getLogTag(), "showCommonCustomDialog main looper");
            showDialogNow(builder);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                showDialogOnSubLooper(builder);
            });
        }
    }
}
