/*
 * Shows the discovery dialog for a Bluetooth LE device and reports the user's choice through a
 * permission-guarded broadcast carrying an event id (dismiss, cancel or connect). The base-class
 * hooks drive it: parseIntent loads the device extras, initContent registers three receivers, and
 * prepareLogin takes the connect action. For Wi-Fi config types, the Wi-Fi switch and location
 * checks gate handleConnectClick, which refreshes the template, opens WifiSettingDialogActivity
 * and closes. Other types stay in the dialog, show progress and open FaTemplateActivity once the
 * template download succeeds. Bluetooth turning off, a device-disappear broadcast, back, or cancel
 * each send a dismiss event.
 */
package com.huawei.hilink.framework.app.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity;
import com.huawei.hilink.framework.deviceaddui.utils.LocationPermissionUtils;
import com.huawei.hilink.framework.deviceaddui.utils.WifiUtils;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.fa.view.BaseCustomDialog;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * BLE device discovery dialog activity
 */
public class BleDeviceDiscoveryDialogActivity extends BaseDeviceDiscoveryDialogActivity {
    public static final String TAG = BleDeviceDiscoveryDialogActivity.class.getSimpleName();

    /**
     * 事件定义，弹窗消失
     */
    public static final int EVENT_DIAG_DISMISS = 1;

    /**
     * 事件定义，弹窗取消
     */
    public static final int EVENT_DIAG_DISMISS_CANCEL = 2;

    /**
     * 事件定义，弹窗连接
     */
    public static final int EVENT_DIAG_CONNECT = 3;

    /**
     * 消息定义，继续连接流程
     */
    public static final int MSG_WIFI_SETUP = 1;

    public static final String ACTION_DEVICE_UPDATE_RSP = "com.huawei.iconnect.action.DEVICE_UPDATE_RSP";

    public static final String PIPE_DELIMITER = "\\|";

    public static final int NO_VALUE = -1;

    public static final String PACKAGE_NAME_KEY = "PACKAGE_NAME";

    public static final String PARAM_CHANNEL_KEY = "PARAM_CHANNEL";

    public static final String EXTRA_REASON = "reason";

    public static final String REASON_HOME_KEY = "homekey";

    public static final String REASON_RECENT_APPS = "recentapps";

    /**
     * Set from the "isConfigTypeWifi" extra; chooses between the Wi-Fi check path and the
     * template-download path in prepareLogin.
     */
    public boolean isWifiConfigType;

    /**
     * Set before the receivers are registered and checked in onDestroy, so unregistering is
     * skipped when registration never ran; unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    public boolean receiversRegistered = false;

    public LocationPermissionUtils locationUtils;

    /**
     * Registered through LocalBroadcastManager, so only in-process "ble_device_disappear"
     * broadcasts reach it; it reports a dismiss and closes the dialog.
     */
    public BroadcastReceiver appDisappearReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.info(true, TAG, "receive app disappear broadcast");
            if (intent == null) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            if (TextUtils.equals(safeIntent.getAction(), "ble_device_disappear")) {
                sendBroadcastToiConnect(EVENT_DIAG_DISMISS);
                Log.info(true, TAG, "sendBroadcastToiConnect, selectResult = ", EVENT_DIAG_DISMISS);
                finishWithTransition();
            }
        }
    };

    public BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.warn(true, TAG, "mBluetoothReceiver: intent is null");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            if (TextUtils.equals(safeIntent.getAction(), BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // The -1 default cannot equal STATE_OFF, so an intent without the extra is
                // ignored; intermediate states such as turning off do not close the dialog either.
                int state = safeIntent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_OFF) {
                    sendBroadcastToiConnect(EVENT_DIAG_DISMISS);
                    Log.info(true, TAG, "sendBroadcastToiConnect, selectResult = ", EVENT_DIAG_DISMISS);
                    finishWithTransition();
                }
            }
        }
    };

    public BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            if (TextUtils.equals(safeIntent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Only the home-key and recent-apps reasons report a dismiss; other reasons are
                // ignored, and this receiver never finishes the activity.
                String reason = intent.getStringExtra(EXTRA_REASON);
                Log.info(true, TAG, " onReceive reason = ", reason);
                if (TextUtils.equals(reason, REASON_HOME_KEY) || TextUtils.equals(reason, REASON_RECENT_APPS)) {
                    sendBroadcastToiConnect(EVENT_DIAG_DISMISS);
                    Log.info(true, TAG, "sendBroadcastToiConnect, selectResult = ", EVENT_DIAG_DISMISS);
                }
            }
        }
    };

    /**
     * Bound to the main looper, so handleConnectClick queued from the Wi-Fi dialog runs on the UI
     * thread after the current click handling returns.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            Log.info(true, TAG, "handleMessage msg ", msg.what);

            if (msg.what == MSG_WIFI_SETUP) {
                handleConnectClick();
            }
        }
    };

    /**
     * Continues to handleConnectClick with whatever result code the location helper reports.
     */
    public BaseCallback<Integer> permissionCallback = new BaseCallback<Integer>() {
        @Override
        public void onResult(int resultCode, String message, Integer result) {
            handleConnectClick();
        }
    };

    /**
     * Reads the strings only when the helper invokes it, so resources are not touched while the
     * constructor runs.
     */
    public BaseCallback<Integer> locationPromptCallback = new BaseCallback<Integer>() {
        @Override
        public void onResult(int i, String s, Integer integer) {
            if (locationUtils == null) {
                return;
            }
            locationUtils.showLocationPermissionPrompt(
                    getResources().getString(
                            R.string.app_permission_content_location_title),
                    getResources().getString(
                            R.string.app_permission_content_location_reason));
        }
    };

    /**
     * Field initializers run before this body, so both callbacks are already non-null when they
     * are handed to the location helper.
     */
    public BleDeviceDiscoveryDialogActivity() {
        locationUtils = new LocationPermissionUtils(this, permissionCallback, locationPromptCallback);
    }

    @Override
    public void parseIntent(SafeIntent intent) {
        if (intent == null) {
            return;
        }
        productId = intent.getStringExtra("prodId");
        subModelId = intent.getStringExtra("subModelId");
        // The BLE MAC is kept in deviceName; later it is sent as DEVICE_ADDRESS and forwarded
        // again as "bleMac".
        deviceName = intent.getStringExtra("bleMac");
        isWifiConfigType = intent.getBooleanExtra(
                "isConfigTypeWifi", false);
        certificateData = intent.getByteArrayExtra("specData");
    }

    @Override
    public void initContent() {
        // Registers the receivers as soon as content is set up, so a Bluetooth-off or disappear
        // event closes the dialog even before the user acts.
        shouldShowDialog();
    }

    @Override
    public void onCancel() {
        sendBroadcastToiConnect(EVENT_DIAG_DISMISS_CANCEL);
        Log.info(true, TAG, "sendBroadcastToiConnect, selectResult = ", EVENT_DIAG_DISMISS_CANCEL);
        finishWithTransition();
    }

    @Override
    public void prepareLogin() {
        Log.info(true, TAG, "onConnectButtonClick");
        sendBroadcastToiConnect(EVENT_DIAG_CONNECT);
        Log.info(true, TAG, "sendBroadcastToiConnect, selectResult = ", EVENT_DIAG_CONNECT);
        if (isWifiConfigType) {
            if (checkBasicAbilities(false)) {
                handleConnectClick();
            }
        } else {
            initViews();
        }
    }

    /**
     * activity回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        回调参数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (locationUtils == null) {
            return;
        }
        // Forwarded so the location helper can finish a flow it started with its own activity
        // request.
        locationUtils.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Reported before the base class handles back, so the receiver learns of the dismiss even
        // though no transition-finish is used here.
        sendBroadcastToiConnect(EVENT_DIAG_DISMISS);
        Log.info(true, TAG, "sendBroadcastToiConnect, selectResult = ", EVENT_DIAG_DISMISS);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (receiversRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(appDisappearReceiver);
            unregisterReceiver(bluetoothStateReceiver);
            unregisterReceiver(systemDialogReceiver);
        }
        super.onDestroy();
    }

    /**
     * 权限申请回调结果
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
            @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (locationUtils == null) {
            return;
        }
        // The grant results go to the location helper, which reports back through
        // permissionCallback or locationPromptCallback.
        locationUtils.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    private void showDialog(CommCustomDialog.Builder builder) {
        // Applies a 16 top padding for the title-less dialog before it is built and shown.
        builder.setNoTitlePaddingTop(16);
        builder.create().show();
    }

    /**
     * 检查基本能力（Wifi开关、位置服务和权限）
     *
     * @param checkWifiOnly 为true时跳过Wifi开关检查
     * @return 是否支持，true-支持；false-未支持
     */
    private boolean checkBasicAbilities(boolean checkWifiOnly) {
        Log.info(true, TAG, "FaNfcActivity checkBasicAbilities ", productId);
        if (!checkWifiOnly) {
            // 判断Wifi是否开启
            boolean isWifiEnable = WifiUtils.isWifiEnable(getApplicationContext());
            if (!isWifiEnable) {
                // On Wi-Fi off, this shows the Wi-Fi prompt dialog and returns false, so the
                // caller must not continue; the dialog's OK path resumes the flow.
                registerHmsLoginCallback();
                return false;
            }
        }
        return locationUtils.checkLocationAblity();
    }

    /**
     * Builds a non-cancelable dialog asking to turn on Wi-Fi, so the user must pick OK or cancel.
     */
    private void registerHmsLoginCallback() {
        Log.info(true, TAG, "onWifiDisableDialog in");
        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMsg(R.string.hilinksvc_wifisetting_Content);
        builder.setOkButtonClickListener(R.string.hilinksvc_wifisetting_btn,
                new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String text) {
                Log.info(true, TAG, "onWifiDisableDialog ok");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Requests Wi-Fi on; the switch changes asynchronously, so the check below covers
                // location only.
                registerAccountReceiver();
                if (!checkBasicAbilities(true)) {
                    return;
                }
                if (handler != null) {
                    // Removing first keeps at most one MSG_WIFI_SETUP queued if OK somehow fires
                    // twice.
                    handler.removeMessages(MSG_WIFI_SETUP);
                    handler.sendEmptyMessage(MSG_WIFI_SETUP);
                }
            }
        });

        builder.setCancelButtonClickListener(R.string.hilinksvc_blue_config_cancel,
                new BaseCustomDialog.OnButtonClickListener() {
            @Override
            public void buttonClick(Dialog dialog, View view, String text) {
                Log.info(TAG, "onWifiDisableDialog cancel");
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Cancel closes with plain finish and sends no event broadcast, unlike the other
                // exits.
                finish();
            }
        });
        showDialog(builder);
    }

    /**
     * The order is fixed: start the background template refresh, launch the Wi-Fi setting dialog
     * with the device extras, then close this dialog.
     */
    private void handleConnectClick() {
        openFailureActivity();
        showRejectChildAccountDialog();
        finishWithTransition();
    }

    /**
     * Used for non-Wi-Fi config types. When offline it only shows a toast and leaves the dialog as
     * it was, so the user can tap again.
     */
    private void initViews() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            return;
        }

        final HwProgressBar progressBar = (HwProgressBar) findView(R.id.device_connect_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
        final TextView nameText = (TextView) findView(R.id.device_discovery_name_tv);
        nameText.setText(R.string.hilinksvc_bluetooth_connecting);
        final View slipView = findView(R.id.device_discovery_btn_slip_view);
        slipView.setVisibility(View.GONE);
        final Button configButton = (Button) findView(R.id.device_discovery_config_btn);
        configButton.setVisibility(View.GONE);

        // The failure callback may arrive off the UI thread, so the view changes are posted with
        // runOnUiThread; they hide the progress bar and show the button again with retry text.
        TemplateUtil.updateTemplateProfile(true, productId, new ResponseCallback() {
            @Override
            public void onRequestFailure(int errorCode, Object object) {
                Log.warn(true, TAG, "Fail to refreshUiAndUpdateTemplate, need to retry!");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        nameText.setText(R.string.hilinksvc_download_failed);
                        slipView.setVisibility(View.VISIBLE);
                        configButton.setVisibility(View.VISIBLE);
                        configButton.setText(R.string.hilinksvc_download_retry);
                    }
                });
            }

            @Override
            public void onRequestSuccess(int errorCode, Object object) {
                Log.info(true, TAG, "refreshUiAndUpdateTemplate success");
                // The new activity gets the same product, sub-model and MAC extras, plus
                // isFirstFaTemp=true; this dialog then closes.
                Intent toTemplateAct = new Intent();
                toTemplateAct.setClass(BleDeviceDiscoveryDialogActivity.this, FaTemplateActivity.class);
                toTemplateAct.putExtra("prodId", productId);
                toTemplateAct.putExtra("subModelId", subModelId);
                toTemplateAct.putExtra("bleMac", deviceName);
                toTemplateAct.putExtra("isFirstFaTemp", true);
                startActivity(toTemplateAct);
                finishWithTransition();
            }
        });
    }

    private void shouldShowDialog() {
        // Flag first, then three receivers: the local disappear action, the Bluetooth adapter
        // state and the system-dialog close.
        receiversRegistered = true;
        // 注册设备消失广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("ble_device_disappear");
        LocalBroadcastManager.getInstance(this).registerReceiver(appDisappearReceiver, filter);
        // 注册蓝牙状态监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, intentFilter);
        // 注册系统弹窗关闭广播接收器（Home键、最近任务键）
        registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    private void registerAccountReceiver() {
        WifiManager wifiManager = WifiUtils.getWifiManager(getApplicationContext());
        boolean isWifiOpen = false;
        if (wifiManager != null) {
            // setWifiEnabled returns whether the request was accepted, not the final state; a null
            // manager leaves this false and only the log reflects it.
            isWifiOpen = wifiManager.setWifiEnabled(true);
        }
        Log.info(true, TAG, "the wifi state is ", isWifiOpen);
    }

    private void showRejectChildAccountDialog() {
        Log.info(true, TAG, "startWifiSettingDialogActivity");
        final Intent intent = new Intent();
        // The class name is resolved in this app's own package; deviceId goes as "pin", the source
        // is "BLE", and the config type is passed on unchanged.
        intent.setClassName(getPackageName(), WifiSettingDialogActivity.class.getName());
        intent.putExtra("prodId", productId);
        intent.putExtra("subModelId", subModelId);
        intent.putExtra("pin", deviceId);
        intent.putExtra("bleMac", deviceName);
        intent.putExtra("source", "BLE");
        intent.putExtra("isConfigTypeWifi", isWifiConfigType);
        startActivity(intent);
    }

    /**
     * Starts a template refresh whose result is only logged; nothing waits for it. When the
     * network is down it shows the error toast and skips the request.
     */
    private void openFailureActivity() {
        Log.info(true, TAG, "updateTemplate");
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            return;
        }
        TemplateUtil.updateTemplateProfile(true, productId, new ResponseCallback() {
            @Override
            public void onRequestFailure(int errorCode, Object object) {
                Log.warn(true, TAG, "Fail to updateTemplate, need to retry!");
            }

            @Override
            public void onRequestSuccess(int errorCode, Object object) {
                Log.info(true, TAG, "updateTemplate success");
            }
        });
    }

    /**
     * The broadcast carries this app's package name, the "iconnect" channel, product, sub-model,
     * address and the event id (1 dismiss, 2 cancel, 3 connect). It names only an action, and only
     * receivers holding the given permission get it.
     */
    public void sendBroadcastToiConnect(int selectResult) {
        Log.info(true, TAG, "sendBroadcastToIConnect");
        final Intent intent = new Intent();
        intent.putExtra(PACKAGE_NAME_KEY, getPackageName());
        intent.putExtra(PARAM_CHANNEL_KEY, "iconnect");
        intent.putExtra("DEVICE_MODULE_ID", productId);
        intent.putExtra("DEVICE_SUB_MODULE_ID", subModelId);
        intent.putExtra("DEVICE_ADDRESS", deviceName);
        intent.putExtra("DEVICE_EVENT_ID", selectResult);
        intent.setAction(ACTION_DEVICE_UPDATE_RSP);
        sendBroadcast(intent, "com.huawei.iconnect.permission.SEND_BROADCAST");
    }
}
