/*
 * Abstract base for a dialog-style activity that shows one discovered device and lets the user
 * start connecting to it. In onCreate it registers an account-removal receiver, starts a core
 * service session and lets the subclass fill the public fields through parseIntent. It then checks
 * the in-car parking rules and device support, binds the views and calls doConnect when the
 * network is up. Pressing the config button runs checkLoginAndConnect, which either shows a
 * child-account dialog or hands off to the subclass's prepareLogin and waits for a login update.
 * The owner-authorization helpers retry on a 300 ms main-thread delay until success or until the
 * try counter runs out, and onDestroy undoes the registrations made in onCreate.
 */
package com.huawei.hilink.framework.easyconnect.activity;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hilink.framework.app.activity.ChildAccountAddDeviceFailureActivity;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.deviceaddui.utils.LottieUtil;
import com.huawei.hilink.framework.deviceaddui.utils.WifiUtils;
import com.huawei.hilink.framework.easyconnect.R;
import com.huawei.hilink.framework.easyconnect.utils.OneStepUtils;
import com.huawei.hilink.framework.easyconnect.utils.SupportUtils;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.fa.utils.BluetoothApiUtil;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.fa.view.BaseCustomDialog;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.InCarDeviceBleConnectMgr;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginInfo;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.AdaptationUtils;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.FontScaleUtils;
import com.huawei.hilink.framework.iotplatform.utils.SharedPreferencesUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.kit.AiLifeProxy;
import com.huawei.hilink.framework.template.manager.DeviceScanManager;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import java.util.Locale;

import unnamed.ActivityStarter;
import unnamed.DeviceEnvironment;
import unnamed.IntentFilterFactory;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import unnamed.ParkingUtils;

/**
 * 基类
 *
 */
public abstract class BaseDeviceDiscoveryDialogActivity extends BaseEmuiDialogActivity {
    public static final String TAG = "BaseDeviceDiscoveryDialogActivity";
    /**
     * Lower bound, in sp, for the uniform auto-size range that autoSizeButton applies.
     */
    public static final int MIN_TEXT_SIZE = 9;
    /**
     * Upper bound, in sp, for that same auto-size range; text starts here and shrinks toward
     * MIN_TEXT_SIZE.
     */
    public static final int MAX_TEXT_SIZE = 16;
    public static final int TEXT_SIZE_STEP = 1;
    /**
     * Holds the child-account dialog's OK button from the last showChildAccountDialog call, so
     * that autoSizeButton can fit its label.
     */
    public TextView okButton;
    public static final int HW_WINDOW_FLAG = 128;
    /**
     * 无授权设备分享
     */
    public static final int SHARE_NO_AUTH_TYPE = 3;
    // 默认不是设备分享
    public int shareType = -1;

    /**
     * Not assigned anywhere in this class; bindViews reads the message view into a local instead.
     */
    public TextView msgTextView;
    public HwProgressBar progressBar;

    /**
     * The whole dialog's root view; finishBackground hides it, onConfigurationChanged resets its
     * height, and exitActivity passes it on.
     */
    public View rootView;
    public LinearLayout discoveryRootLayout;
    public LinearLayout contentLayout;
    public TextView nameTextView;
    /**
     * Set by the subclass in parseIntent before bindViews runs; it selects the icon, name,
     * template download, SLE views and the support check.
     */
    public String productId;
    public String subModelId;

    /**
     * Compared against the in-car device list in isParkingRestricted and updateDeviceName, so
     * parseIntent must set it before either runs.
     */
    public String deviceMac;
    public ViewGroup descRoot;
    public Button configButton;

    /**
     * Set true by checkLoginAndConnect so that hmsLoginCallback acts only on a login that followed
     * a user's connect press.
     */
    public boolean connectButtonClicked = false;
    /**
     * Only assigned in bindViews; exitActivity passes it on, so it is still null if onCreate
     * returned before binding.
     */
    public Activity activity;
    // 分割线
    public View slipView;

    public String deviceId;
    public String devId;
    public String apMac;
    public String pin;
    public String bleOrApMac;
    public String bssId;
    public boolean nanSupported;
    public byte[] payload;
    public boolean nfcOnlyNeedRegister;

    /**
     * Started through the application context by startDeviceService once owner authorization
     * succeeds, so it must be set before that point.
     */
    public Intent serviceIntent;
    // coap使用
    public String deviceIp;

    public ViewGroup buttonLayout;
    public ViewGroup discoveryLayout;

    public TextView nearlinkTipsTv;
    public ImageView nearlinkLogo;

    /**
     * Null until bindViews runs; onStart and onStop check for that because onCreate can return
     * early without binding.
     */
    public LottieAnimationView iconView;
    public Button cancelButton;

    /**
     * Handles the account-removal broadcast: if the account check still reports a logged-in user,
     * the broadcast is logged as spoofed and ignored, otherwise cached login state is cleared and
     * the dialog exits.
     */
    public BroadcastReceiver accountRemoveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            // Other actions are ignored, though only this action is registered in
            // registerAccountReceiver.
            if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(action)) {
                boolean isHuaweiIdLogined = AccountHelper.getInstance().isHuaweiIdLogined(context, true);
                if (isHuaweiIdLogined) {
                    Log.warn(true, TAG, "Spoofing broadcast");
                    return;
                }
                // Resets the age range and the login flag so that a later checkLoginAndConnect
                // does not treat the removed account as logged in.
                HmsLoginManager.getInstance().setAgeRange("");
                HmsLoginManager.getInstance().setIsLoginSuccess(false);
                exitActivity();
            }
        }
    };

    /**
     * hmsLoginCallback回调
     */
    public BaseCallback<HmsLoginInfo> hmsLoginCallback = new BaseCallback<HmsLoginInfo>() {
        @Override
        public void onResult(int errorCode, String errorStr, HmsLoginInfo result) {
            // A failed or empty result keeps the subscription in place, so a later successful
            // update can still arrive.
            if (errorCode != 0 || result == null) {
                Log.info(true, TAG, "Subscribe, loginHms, fail");
                return;
            }

            // Unsubscribes on the first successful result, so the callback acts once per
            // subscription made in checkLoginAndConnect.
            HmsLoginManager.getInstance().unsubscribeUpdate(hmsLoginCallback);

            if (HmsLoginManager.getInstance().isChildAccountLogin()) {
                // A child account login only leads to the failure screen when the user had pressed
                // connect; the flag is cleared first so a repeated update cannot start the screen
                // twice.
                if (getIsConnectButtonClicked()) {
                    setIsConnectButtonClicked(false);
                    // Clears every tracked activity before the failure screen is launched, so the
                    // flow does not return to this dialog.
                    ActivityTaskManager.getInstance().popAllActivity();
                    startChildAccountFailure();
                }
            }
        }
    };

    private void initViews() {
        // Registers under TAG; onDestroy clears the same tag, so the registration lasts as long as
        // this activity.
        FaHmsManager
            .getInstance()
            .setHmsLoginCallback((errorCode, errorStr, result) -> {
                onHmsConnectResult(errorCode, errorStr, result);
            }, TAG);
    }

    private void bindViews() {
        // Keeps a reference for exitActivity; the lookups below need the layout from
        // getContentLayoutId to be inflated.
        activity = BaseDeviceDiscoveryDialogActivity.this;

        rootView = findView(R.id.activity_device_discovery_root);
        discoveryRootLayout = (LinearLayout) findView(R.id.activity_device_discovery_layout);
        iconView = findView(R.id.device_discovery_icon);
        descRoot = findView(R.id.device_desc_root);
        buttonLayout = findView(R.id.button_layout);
        discoveryLayout = findView(R.id.device_discovery_layout);

        // The cancel button is looked up before updateDeviceName, because the in-car branch of
        // adjustInCarLayout changes its text.
        cancelButton = findView(R.id.device_discovery_cancel_btn);
        configButton = findView(R.id.device_discovery_config_btn);
        progressBar = findView(R.id.device_connect_progress_bar);
        nameTextView = findView(R.id.device_discovery_name_tv);

        slipView = findView(R.id.device_discovery_btn_slip_view);
        nearlinkTipsTv = findView(R.id.device_nearlink_tips);
        nearlinkLogo = findView(R.id.device_nearlink_logo);
        // Must follow the nearlink lookups above, since it sets the visibility of those two views
        // from productId.
        updateNearlinkViews();
        updateDeviceName();

        // With the no-authorization share type (3) an extra short message is shown; the default -1
        // leaves it hidden.
        if (shareType == SHARE_NO_AUTH_TYPE) {
            TextView msgView = findView(R.id.device_discovery_msg_tv);
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(R.string.request_for_share_no_auth_short);
        }

        setupCancelListener();

        // Starts in the "ready to connect" state: progress hidden and config button shown with the
        // connect label.
        progressBar.setVisibility(View.GONE);
        configButton.setVisibility(View.VISIBLE);
        configButton.setText(R.string.hilinksvc_blue_connect);
        setupConfigListener();

        setupNoBiCancelButton();
    }

    /**
     * Skips adaptation until bindViews has set discoveryRootLayout, which onCreate may skip on
     * early returns.
     */
    private void adjustOrientation() {
        if (discoveryRootLayout == null) {
            return;
        }
        AdaptationUtils.updateDialogActivityOrientation(BaseDeviceDiscoveryDialogActivity.this);
    }


    /**
     * Sets the clicked flag first so that hmsLoginCallback can tell the login came from this
     * press.
     */
    public final void checkLoginAndConnect() {
        setIsConnectButtonClicked(true);
        if (HmsLoginManager.getInstance().isChildAccountLogin()) {
            Log.info(true, TAG, "This is child account");
            showChildAccountDialog();
            return;
        }
        // The subclass starts login; if login has not yet succeeded, the callback is subscribed to
        // catch the result and handle child accounts.
        prepareLogin();
        if (!HmsLoginManager.getInstance().getIsLoginSuccess()) {
            HmsLoginManager.getInstance().subscribeUpdate(hmsLoginCallback);
        }
    }

    /**
     * A non-zero error code is only logged; the "error_msg_other_user" message shows a toast and
     * finishes the activity.
     */
    private void onHmsConnectResult(int errorCode, String message, AccountInfo result) {
        Log.info(true, TAG, "hmsConnectOnResult onResult errorCode = ", errorCode, " msg = ", message);
        if (errorCode != 0) {
            return;
        }
        if (TextUtils.equals(message, "error_msg_other_user")) {
            showToastAndFinish(R.string.hilinksvc_user_change_hint);
            return;
        }
        Log.warn(true, TAG, "setHmsLoginCallback success");
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_discovery_layout;
    }

    @Override
    public void onBackPressed() {
        // Back uses the same exit path as account removal instead of the default finish.
        exitActivity();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies orientation adaptation after a configuration change and forces the root view
        // to fill the height again.
        adjustOrientation();
        if (rootView != null) {
            rootView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the session started in onCreate under the same name, then removes the login
        // callback, the subscription and the receiver.
        AiLifeCoreServiceManager.getInstance().stop("HiLinkSvc_FaTemplate_getMainHelp", null);
        FaHmsManager.getInstance().clearHmsLoginCallback(TAG);
        HmsLoginManager.getInstance().unsubscribeUpdate(hmsLoginCallback);
        unregisterReceiver(accountRemoveReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null == iconView) {
            return;
        }
        // The Lottie icon plays only while the activity is visible; onStop pauses it.
        iconView.playAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null == iconView) {
            return;
        }
        iconView.pauseAnimation();
    }

    public abstract void doConnect();

    public abstract void prepareLogin();

    public abstract void parseIntent(SafeIntent safeIntent);

    public abstract void onCancelClicked();

    public abstract void onDeviceDiscoveryStart();

    /**
     * Loads a Lottie animation into the icon; on a load error onIconLoadError falls back to the
     * static template icon.
     */
    public void loadAnimation(String url, boolean autoPlay) {
        LottieUtil.loadAnimation(iconView, url, autoPlay, throwable -> {
            onIconLoadError(throwable);
        });
    }

    public abstract void onNoBiCancelClicked();

    /**
     * Makes the text a single line with uniform auto-size: type 1 is uniform and unit 2 is sp, so
     * a long label shrinks in 1 sp steps from 16 down to 9, and text still too long at 9 sp ends
     * with an ellipsis.
     */
    public final void autoSizeButton(TextView textView) {
        if (textView == null) {
            Log.warn(true, TAG, "autoSizeButton is null");
            return;
        }
        textView.setLines(1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, 1);
        TextViewCompat
            .setAutoSizeTextTypeUniformWithConfiguration(textView, MIN_TEXT_SIZE, MAX_TEXT_SIZE, TEXT_SIZE_STEP, 2);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * The no-BI cancel button is always hidden here but still forwards clicks to the subclass, so
     * a subclass can show it later.
     */
    public final void setupNoBiCancelButton() {
        Button noBiCancel = findView(R.id.device_discovery_no_bi_cancel_btn);
        noBiCancel.setVisibility(View.GONE);
        noBiCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNoBiCancelClicked();
            }
        });
    }

    public final void setupCancelListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan is stopped before the subclass's cancel handling runs.
                DeviceScanManager.getInstance().stopScan();
                // 关闭扫描
                onCancelClicked();
            }
        });
    }

    public final void setupConfigListener() {
        configButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLoginAndConnect();
            }
        });
    }

    public boolean getIsConnectButtonClicked() {
        return connectButtonClicked;
    }

    public void setIsConnectButtonClicked(boolean flag) {
        connectButtonClicked = flag;
    }

    /**
     * Hides the root view only; the activity keeps running.
     */
    public void finishBackground() {
        if (rootView != null) {
            Log.info(true, TAG, "finishBackGround success productId =", productId);
            rootView.setVisibility(View.GONE);
        }
    }

    public abstract void onCoapReady(String deviceName);

    public abstract void onDeviceStartFailed();

    /**
     * For a custom NFC product the name and icon are fixed resources; otherwise the icon URL and
     * the name come from the template by productId and subModelId.
     */
    public final void updateDeviceName() {
        TextView deviceName = findView(R.id.device_discovery_name_tv);
        // In a car, for a device on the in-car list, the icon is enlarged and the cancel text is
        // changed before the name is set.
        if (DeviceEnvironment.isInCarEnvironment() && InCarDeviceBleConnectMgr.isInCardDevice(deviceMac)) {
            adjustInCarLayout();
        }

        if (OneStepUtils.isCustomNfcDevice(productId)) {
            deviceName.setText(R.string.hilinksvc_custom_nfc);
            iconView.setImageResource(R.drawable.ic_nfc);
        } else {
            String icon = TemplateUtils.getDeviceIconUrlByProductId(productId, subModelId);
            // With no template icon URL the current icon is left unchanged.
            if (!TextUtils.isEmpty(icon)) {
                PicassoUtil.setImageViewByUrl(iconView, icon);
            }
            String deviceNameStr = TemplateUtils.getDeviceNameByProductId(productId);
            // The device name is fuzzed before logging.
            Log.info(true, TAG, "deviceName = ", CommonLibUtil.fuzzyData(deviceNameStr));
            deviceName.setText(deviceNameStr);
        }
    }

    /**
     * Resizes the icon to 192 dp square only when its parent layout uses LinearLayout params, then
     * sets the car wait text on the cancel button.
     */
    public final void adjustInCarLayout() {
        ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) layoutParams;
            layoutParam.height = DensityUtils.dipToPx(this, 192);
            layoutParam.width = DensityUtils.dipToPx(this, 192);
            iconView.setLayoutParams(layoutParam);
        }
        cancelButton.setText(R.string.text_connect_wait_car);
    }

    /**
     * Posts to the UI thread so it can be called from callbacks on any thread; the toast is shown
     * before finishing.
     */
    public void showToastAndFinish(int msgId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showLongToast(BaseDeviceDiscoveryDialogActivity.this, msgId);
                finish();
            }
        });
    }

    public void exitActivity() {
        // Passes the root view and the stored activity to the inherited finishWithoutBackground.
        finishWithoutBackground(rootView, activity);
    }

    public boolean isWifiEnabled() {
        boolean wifiState;
        wifiState = WifiUtils.isWifiEnable(getApplicationContext());
        Log.info(true, TAG, "the wifi state is ", wifiState);
        return wifiState;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothApiUtil.getBluetoothAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * The result of setWifiEnabled is only logged, and it stays false when no WifiManager is
     * available.
     */
    public void enableWifi() {
        WifiManager wifiManager = WifiUtils.getWifiManager(getApplicationContext());
        boolean wifiState = false;
        if (wifiManager != null) {
            wifiState = wifiManager.setWifiEnabled(true);
        }
        Log.info(true, TAG, "the wifi state is ", wifiState);
    }

    /**
     * Returns without action when there is no Bluetooth adapter; otherwise the result of enable()
     * is only logged.
     */
    public void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothApiUtil.getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            Log.warn(true, TAG, "fail to get BluetoothAdapter");
            return;
        }
        boolean bleState = bluetoothAdapter.enable();
        Log.info(true, TAG, "the ble state is ", bleState);
    }

    /**
     * The error itself is not used; the fallback icon is loaded on the UI thread, since views may
     * only be touched there.
     */
    private void onIconLoadError(Throwable error) {
        runOnUiThread(() -> loadDeviceIcon());
    }

    private void loadDeviceIcon() {
        String iconName = TemplateUtils.getDeviceIconUrlByProductId(productId, subModelId);
        if (!TextUtils.isEmpty(iconName)) {
            PicassoUtil.setImageViewByUrl(iconView, iconName);
        }
    }

    /**
     * The config button and the discovery layout are shown one at a time; this method and
     * showDiscoveryLayout switch between them.
     */
    public final void showConfigButton() {
        configButton.setVisibility(View.VISIBLE);
        discoveryLayout.setVisibility(View.GONE);
    }

    public void showDiscoveryLayout() {
        configButton.setVisibility(View.GONE);
        discoveryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Wrapper for callers off the main thread, because showConfigButton changes views.
     */
    public void showConfigButtonInMainThread() {
        ThreadPoolUtil.executeInMainThread(() -> showConfigButton());
    }

    /**
     * Needs deviceIp and productId from parseIntent; result code 0 goes to onCoapReady with the
     * found name, and any other code goes to onDeviceStartFailed.
     */
    public void startCoapScan() {
        DeviceScanManager.getInstance().initCoap(deviceIp, productId,
            (resultCode, msg, deviceName) -> onCoapScanResult(resultCode, msg, deviceName));
    }

    private void onCoapScanResult(int resultCode, String msg, String deviceName) {
        if (resultCode == 0) {
            onCoapReady(deviceName);
        } else {
            Log.warn(true, TAG, "startDeviceCoapScan fail");
            onDeviceStartFailed();
        }
    }

    public void downloadTemplateProfile() {
        // Speaker products skip the template refresh; for others the callback only logs success or
        // failure.
        if (DeviceUtils.isSpeakerDevice(productId)) {
            return;
        }
        ResponseCallback updateTemplateCallback = new ResponseCallback() {
            @Override
            public void onRequestSuccess(int resultCode, Object result) {
                Log.info(true, TAG, "downloadTemplateProfile success productId =", productId);
            }

            @Override
            public void onRequestFailure(int errorCode, Object errorMsg) {
                Log.warn(true, TAG, "downloadTemplateProfile fail productId =", productId);
            }
        };
        TemplateUtil.updateConfig(true, productId, updateTemplateCallback);
    }

    /**
     * maxTryNum counts the attempts left, and each retry lowers it by one. With 3 the method runs
     * with 3, 2 and 1, and the call with 0 shows the bind error toast and exits. A missing proxy
     * also uses up an attempt.
     */
    public void requestOwnerAuthorization(int maxTryNum, String deviceId, String connectedDeviceId, String modelId,
        String subModelId) {
        if (maxTryNum <= 0) {
            Log.warn(true, TAG, "requestOwnerAuthorization: overtime");
            ToastUtil.showShortToast(R.string.get_device_bind_error_warn);
            exitActivity();
            return;
        }

        AiLifeCoreServiceManager instance = AiLifeCoreServiceManager.getInstance();
        AiLifeProxy proxy = instance.getAiLifeProxy();
        if (proxy == null) {
            Log.warn(true, TAG, "requestOwnerAuthorization: proxy is null");
            // The core proxy may not be ready yet, so the attempt is repeated on the main thread
            // 300 ms later.
            ThreadPoolUtil.executeInMainThreadDelay(() -> {
                retryAuthorization(maxTryNum, deviceId, connectedDeviceId, modelId, subModelId);
            }, 300L);
            return;
        }

        // This check comes after the proxy check, so missing IDs exit at once without using
        // retries, but only when a proxy is available.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(modelId)) {
            Log.warn(true, TAG, "requestOwnerAuthorization: uniqueId or prodId is null");
            exitActivity();
            return;
        }

        proxy.requestOwnerAuthorization(deviceId, connectedDeviceId, modelId, subModelId,
            (errCode, s, o) -> {
                onOwnerAuthorizationResult(
                    maxTryNum, deviceId, connectedDeviceId, modelId, subModelId,
                    errCode, s, o);
            });
    }

    private void onOwnerAuthorizationResult(
        int maxTryNum, String deviceId, String connectedDeviceId, String modelId, String subModelId,
        int errCode, String s, Object o) {
        Log.info(true, TAG, "requestOwnerAuthorization: error code = ", errCode, " message = ", s);
        // On success the service start is delayed 300 ms on the main thread while the exit runs
        // now; startDeviceService uses the application context, not this activity.
        if (errCode == 0) {
            ThreadPoolUtil.executeInMainThreadDelay(() -> startDeviceService(), 300L);
            runOnUiThread(() -> exitActivity());
        } else {
            Log.warn(true, TAG, "requestOwnerAuthorization failed");
            // A failed request is retried after 300 ms with one fewer attempt left.
            ThreadPoolUtil.executeInMainThreadDelay(() -> {
                retryAuthorizationOnFailure(
                    maxTryNum, deviceId, connectedDeviceId, modelId, subModelId);
            }, 300L);
        }
    }

    /**
     * Same decrement as retryAuthorization, used for the failure path instead of the missing-proxy
     * path.
     */
    private void retryAuthorizationOnFailure(int maxTryNum, String deviceId, String connectedDeviceId, String modelId, String subModelId) {
        int remain = maxTryNum - 1;
        requestOwnerAuthorization(remain, deviceId, connectedDeviceId, modelId, subModelId);
    }

    private void retryAuthorization(int maxTryNum, String deviceId, String connectedDeviceId, String modelId, String subModelId) {
        int remain = maxTryNum - 1;
        requestOwnerAuthorization(remain, deviceId, connectedDeviceId, modelId, subModelId);
    }

    private void startDeviceService() {
        Context context = DeviceEnvironment.getAppContext();
        context.startService(serviceIntent);
    }

    /**
     * Opens the child-account failure screen with the product and sub-model IDs, so it can show
     * the device that was refused.
     */
    public final void startChildAccountFailure() {
        Intent intent = new Intent();
        intent.setClass(BaseDeviceDiscoveryDialogActivity.this, ChildAccountAddDeviceFailureActivity.class);
        intent.putExtra("prodId", productId);
        intent.putExtra("subModelId", subModelId);
        ActivityStarter.startActivity(BaseDeviceDiscoveryDialogActivity.this, intent);
    }

    public final void registerAccountReceiver() {
        // Registering can throw IllegalStateException; it is logged and caught so onCreate goes
        // on.
        IntentFilter intentFilter = IntentFilterFactory.create("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
        try {
            registerReceiver(accountRemoveReceiver, intentFilter);
        } catch (IllegalStateException e) {
            Log.warn(true, TAG, "registerReceiver error!");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info(true, TAG, "[Performance] discovery dialog onCreate");
        // 注册华为账号变更监听
        registerAccountReceiver();
        AdaptationUtils.initDisplayMode(this);
        // Opens the core service session that onDestroy stops under the same name.
        AiLifeCoreServiceManager.getInstance().start("HiLinkSvc_FaTemplate_getMainHelp", null, null);
        Intent intent = getIntent();
        if (intent == null) {
            Log.warn(true, TAG, "intent == null, so return");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        // An "onlyData" launch finishes at once, before parseIntent or any view binding.
        boolean isOnlyData = safeIntent.getBooleanExtra("onlyData", false);
        if (isOnlyData) {
            Log.warn(true, TAG, "isOnlyData return");
            finish();
            return;
        }
        // parseIntent has to run first, because the parking and support checks and bindViews all
        // read the fields it sets.
        parseIntent(safeIntent);
        if (isParkingRestricted()) {
            return;
        }
        if (!SupportUtils.isStateAvailable(productId)) {
            finish();
            return;
        }
        // Starts the dialog UI: views are bound, large-font handling is applied, then orientation
        // and the login callback are set up.
        LauncherServiceUtil.getAllHome(3);
        bindViews();
        FontScaleUtils
            .largeFontScaleProcess(this, descRoot, buttonLayout, cancelButton, configButton);
        adjustOrientation();
        initViews();
        // Without a network only a toast is shown; the dialog stays open but doConnect is never
        // called.
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            return;
        }
        doConnect();
    }

    /**
     * Applies only to in-car devices: outside park gear, or before a stored end time, the activity
     * finishes and true is returned. For example, a stored end time of 1,000,000 ms with a current
     * time of 999,000 ms finishes the dialog.
     */
    public final boolean isParkingRestricted() {
        if (DeviceEnvironment.isInCarEnvironment() && InCarDeviceBleConnectMgr.isInCardDevice(deviceMac)) {
            if (!ParkingUtils.isParkGear()) {
                Log.warn(true, TAG, "not park gear");
                finish();
                return true;
            }
            String key = DeviceEnvironment.buildEndTimeKey(deviceId, productId);
            String endTimeStr = SharedPreferencesUtils.getString(DeviceEnvironment.getAppContext(), key, "");
            long endTime;
            try {
                endTime = Long.parseLong(endTimeStr);
            } catch (NumberFormatException e) {
                Log.error(TAG, "parser offset error");
                endTime = Long.MIN_VALUE;
            }
            if (System.currentTimeMillis() < endTime) {
                Log.warn(true, TAG, "endTime = ", endTimeStr);
                finish();
                return true;
            }
        }
        return false;
    }

    public final void showChildAccountDialog() {
        Log.info(true, TAG, "showRejectChildAccountLoginDialog");
        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(BaseDeviceDiscoveryDialogActivity.this).setStyle(BaseCustomDialog.Style.NORMAL_TITLE)
            .setTitle(getResources().getString(R.string.hilinksvc_child_account_login_prompt))
            .setMessage(getResources().getString(R.string.hilinksvc_child_account_login_dialog_message));
        // The button text length is taken from the switch-account label before it is upper-cased
        // with Locale.ENGLISH.
        CommCustomDialog childAccountDialog = builder.setButtonTextLength(
            getResources().getString(R.string.hilinksvc_child_account_login_switch_account).length())
            .setOkButtonClickListener(
                getResources().getString(R.string.hilinksvc_child_account_login_switch_account)
                    .toUpperCase(Locale.ENGLISH), new BaseCustomDialog.OnButtonClickListener() {
                    @Override
                    public void buttonClick(Dialog dialog, View view, String textButton) {
                        Log.info(true, TAG, "Jump to account center");
                        // The OK button opens the account center so the user can switch away from
                        // the child account; cancel only dismisses the dialog.
                        AccountHelper.getInstance().jumpToAccountCenter();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
            .setCancelButtonClickListener(
                getResources().getString(R.string.hw_common_ui_custom_dialog_btn_cancle).toUpperCase(Locale.ENGLISH),
                new BaseCustomDialog.OnButtonClickListener() {
                    @Override
                    public void buttonClick(Dialog dialog, View view, String textButton) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
            .create();
        if (childAccountDialog == null) {
            Log.warn(true, TAG, "childAccountDialog is null");
            return;
        }
        // The OK label is auto-sized to fit the dialog button and is kept in okButton.
        okButton = childAccountDialog.getOkButton();
        if (okButton != null) {
            autoSizeButton(okButton);
        }
        DensityUtils.setDialogAttributes(childAccountDialog.getWindow(), childAccountDialog.getContext());
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = WindowManager.LayoutParams.TYPE_STATUS_BAR;
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(lp);
        layoutParamsEx.addHwFlags(HW_WINDOW_FLAG);
        // The dialog cannot be dismissed by back or outside touch, so the user has to pick one of
        // the two buttons.
        childAccountDialog.setCancelable(false);
        childAccountDialog.show();
    }

    public void setNearlinkTipsVisible(boolean visible) {
        if (visible) {
            nearlinkTipsTv.setVisibility(View.VISIBLE);
        } else {
            nearlinkTipsTv.setVisibility(View.GONE);
        }
    }

    public final void updateNearlinkViews() {
        // The tip is shown only for an SLE product on a device that supports SLE but has it turned
        // off; the logo needs only the product and support checks.
        if (DeviceUtils.isSleDevice(productId) && DeviceEnvironment.isSleSupported() && !DeviceEnvironment.isSleEnabled()) {
            nearlinkTipsTv.setVisibility(View.VISIBLE);
        } else {
            nearlinkTipsTv.setVisibility(View.GONE);
        }
        if (DeviceUtils.isSleDevice(productId) && DeviceEnvironment.isSleSupported()) {
            nearlinkLogo.setVisibility(View.VISIBLE);
        } else {
            nearlinkLogo.setVisibility(View.GONE);
        }
    }
}
