/*
 * Shows a dialog for an offline device and sends the user on to one of several follow-up screens.
 * onCreate reads the launch extras into the public fields, builds the buttons and registers a
 * login callback. NFC launches and launches without a BLE MAC then check location access and start
 * a device scan; other launches go straight to the Bluetooth reconnect button. A successful scan
 * either switches the dialog to a reconnect prompt through startBleConnect or opens
 * ReConfigureDialogActivity through startBleReconfig. The login callback fetches the device list,
 * and a missing device either gets an offline prompt (Wi-Fi-configured) or closes the dialog;
 * scanManager is shared by all these paths and is stopped and cleared before leaving and in
 * onDestroy.
 */
package com.huawei.hilink.framework.template.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.deviceaddui.activity.ReConfigureDialogActivity;
import com.huawei.hilink.framework.deviceaddui.activity.WifiSettingDialogActivity;
import com.huawei.hilink.framework.deviceaddui.utils.LauncherServiceUtil;
import com.huawei.hilink.framework.deviceaddui.utils.LocationPermissionUtils;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.fa.manager.PackageManager;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.PermissionManager;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.manager.DeviceScanManager;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;

import java.util.List;

import unnamed.ActivityStarter;
import unnamed.IntentLogger;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 设备离线弹窗proxy页面
 *
 */
public class DeviceOfflineDialogActivity extends BaseEmuiDialogActivity
{
    /**
     * log类型
     */
    public static final String TAG = DeviceOfflineDialogActivity.class.getSimpleName();

    public static final String HI_LINK_BLE_CONFIG = "hiLinkBleConfig";

    /**
     * Read from the "deviceId" extra. startBleConnect may replace it with the id of a matching
     * local device. It is used by startSmartHome, by the existence check in getDevicesOnResult and
     * by the Wi-Fi setting intent.
     */
    public String deviceId;

    public String prodId;

    public String apMac;

    /**
     * An empty value makes onCreate scan first. Together with configTypeWifi it decides, after a
     * successful scan, whether to reconnect or to reconfigure.
     */
    public String bleMac;

    public String pin;

    public String subModelId;

    /**
     * False when the "isConfigTypeWifi" extra is absent. It gates the reconnect button,
     * onConnectButtonClick and the branch taken in showDeviceHadDeleted.
     */
    public boolean configTypeWifi;

    /**
     * Holds the DeviceScanManager singleton only while a scan may be running. Every path that
     * leaves the dialog stops it and sets it to null, so onDestroy does not stop it a second time.
     */
    public DeviceScanManager scanManager;

    // 蓝牙发现事件
    public int event;

    /**
     * An NFC launch always goes through the location check and scan, with reconnect forced to
     * false.
     */
    public boolean isNfc = false;

    public TextView nameView;

    /**
     * Starts true. It becomes false for NFC launches and after a Wi-Fi-configured device is found
     * deleted, and true again when startBleConnect sees event 3. It is passed on as the
     * "reconnect" extra to WifiSettingDialogActivity.
     */
    public boolean reconnect = true;

    public String sn;

    /**
     * 位置权限提示回调
     */
    public BaseCallback<Integer> locationPromptCallback = new BaseCallback<Integer>()
    {
        // Called by locationUtils to show the location permission prompt with its title and reason
        // strings. It returns without showing anything if the helper or the resources are missing.
        @Override
        public void onResult(int errCode, String errorMsg, Integer data)
        {
            if (null == locationUtils)
            {
                return;
            }
            Resources resources = getResources();
            if (null == resources)
            {
                return;
            }
            locationUtils.showLocationPermissionPrompt(
                resources.getString(R.string.app_permission_content_location_title),
                resources.getString(R.string.app_permission_content_location_reason));
        }
    };

    /**
     * Handed to locationUtils. When it fires, it sets up a fresh scan with the same result
     * handling that checkDeviceLocation uses.
     */
    public BaseCallback<Integer> scanCallback = new BaseCallback<Integer>()
    {
        @Override
        public void onResult(int errCode, String errorMsg, Integer event)
        {
            scanManager = DeviceScanManager.getInstance();
            scanManager.init(bleMac, apMac, prodId, (errorCode, subErrorMsg, subInfo) -> {
                switch (errorCode)
                {
                    // Result code 0 means the scan succeeded. Any other code falls to default and
                    // is ignored, so the dialog stays as it is.
                    case 0:
                        // With a known BLE MAC on a Wi-Fi-configured device, subInfo becomes the
                        // event and the reconnect prompt is shown; otherwise the device is sent to
                        // reconfiguration.
                        if (!TextUtils.isEmpty(bleMac) && configTypeWifi)
                        {
                            DeviceOfflineDialogActivity.this.event = subInfo;
                            DeviceOfflineDialogActivity.this.startBleConnect();
                        }
                        else
                        {
                            DeviceOfflineDialogActivity.this.startBleReconfig();
                        }
                        break;
                    default:
                        break;
                }
            });
        }
    };

    /**
     * Built at field initialisation with this activity and both callbacks.
     * onRequestPermissionsResult and onActivityResult forward their results to this helper.
     */
    public LocationPermissionUtils locationUtils = new LocationPermissionUtils(
        this,
        scanCallback,
        locationPromptCallback);

    public View rootView;

    /**
     * Set to this in initView and passed to finishWithoutBackground when the dialog closes.
     */
    public Activity activity;

    public LinearLayout dialogLayout;

    /**
     * Stops any running scan first, then checks in order: the network is available, the companion
     * app is installed, and its version code meets the minimum. The first check that fails shows a
     * toast or download hint and returns. Example: an installed app with a version code below
     * 2001013140 gets the download hint with false; at or above that value, startSmartHome runs.
     */
    private void onOkButtonClick()
    {
        Log.info(true, TAG, "onOkButtonClick()");
        if (scanManager != null)
        {
            scanManager.stopScan();
            scanManager = null;
        }

        if (!NetworkUtil.isNetworkAvailable())
        {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
            Log.warn(TAG, "onOkButtonClick() !isAvailable");
            return;
        }

        if (!PackageManager.getInstance().isPackageInstalled(this,
            "com.huawei.smarthome"))
        {
            Log.warn(true, TAG, "onOkButtonClick() !isExitIntelligentApp");
            // true here marks the app-missing case, unlike the outdated-version call below, which
            // passes false.
            TemplateUtils.showHintDownload(this, true);
            return;
        }
        long packageVersionCode =  PackageManager.getInstance().getPackageVersionCode(this, "com.huawei.smarthome");
        Log.info(true, TAG, "checkStartSmartHome() versionCode = ", packageVersionCode);
        if (packageVersionCode >= 2001013140L)
        {
            startSmartHome();
        }
        else
        {
            Log.warn(true, TAG, "checkStartSmartHome() versionCode fail");
            TemplateUtils.showHintDownload(this, false);
        }
    }

    private void startSmartHome()
    {
        Log.info(true, TAG, "startSmartHome()");
        if (!TextUtils.isEmpty(deviceId))
        {
            try
            {
                StringBuilder uriBuilder = new StringBuilder();
                uriBuilder.append("hilink://smarthome.huawei.com?type=fa&action=device_info")
                    .append("&para=").append("devId")
                    .append("&extra=").append("devId")
                    .append("&para=").append("prodId")
                    .append("&extra=").append("prodId")
                    .append("&para=").append("devType")
                    .append("&extra=").append("devType")
                    .append("&currentTime=").append(System.currentTimeMillis());
                String uriString = uriBuilder.toString();
                if (TextUtils.isEmpty(uriString))
                {
                    return;
                }
                Uri hilinkUri = Uri.parse(uriString);
                if (hilinkUri == null)
                {
                    return;
                }
                // 通过隐式启动方式拉起smarthome
                Intent hilinkIntent = new Intent(Intent.ACTION_VIEW);
                hilinkIntent.setData(hilinkUri);
                hilinkIntent.putExtra("devId", deviceId);
                hilinkIntent.putExtra("prodId", prodId);

                MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(prodId);
                // Falls back to an empty type id when no help entity exists for prodId.
                String typeId = mainHelpEntity != null ? mainHelpEntity.getDeviceTypeId() : "";

                hilinkIntent.putExtra("devType", typeId);
                // FLAG_ACTIVITY_NEW_TASK puts the target in its own task, separate from this
                // dialog's.
                hilinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityStarter.startActivity(this, hilinkIntent);
                finishWithoutBackground(this.rootView, activity);
            }
            catch (ActivityNotFoundException e)
            {
                Log.error(true, TAG, "ActivityNotFound fail");
                ToastUtil.showShortToast(R.string.hilinksvc_hint_download_ai_life);
            }

        }
        else
        {
            Log.warn(true, TAG, "startSmartHome() TextUtils.isEmpty(mDeviceId)");
        }
    }

    // 连接按钮点击事件
    private void onConnectButtonClick()
    {
        Log.info(true, TAG, "onConnectButtonClick");
        // Acts only for Wi-Fi-configured devices. The template refresh is asynchronous and its
        // result is only logged, so the settings screen opens without waiting for it. The intent
        // is built from the current fields before the dialog finishes.
        if (configTypeWifi)
        {
            updateTemplateConfig();
            Log.info(true, TAG, "onConnectButtonClick, mac = ", CommonLibUtil.fuzzyData(bleMac));
            startWifiSettingDialogActivity();
            finishWithoutBackground(rootView, activity);
        }
    }

    // 取消按钮点击事件
    private void onCancelButtonClick()
    {
        Log.info(true, TAG, "onCancelButtonClick()");
        finishWithoutBackground(rootView, activity);
    }

    @Override
    public int getContentLayoutId()
    {
        return R.layout.activity_device_dialog_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Log.info(true, TAG, "onCreate()");
        // Uses the same key as the stop call in onDestroy, so each start has a matching stop.
        AiLifeCoreServiceManager.getInstance().start("HiLinkSvc_FaTemplate_getMainHelp", null, null);
        Intent intent = getIntent();
        if (null == intent)
        {
            // Without an intent, no extras are parsed and no views are set up.
            return;
        }
        // The extras are read through the SafeIntent wrapper, not the raw intent.
        SafeIntent safeIt = new SafeIntent(intent);
        parseIntent(safeIt);
        initView();
        // Runs after initView so that, for plugin devices, it can override the title and buttons
        // that initView set.
        updateDeviceName();
        hmsConnect();
        // NFC goes to the location check and scan with reconnect off. A non-NFC launch without a
        // BLE MAC scans to find the device. A launch that has a BLE MAC shows the reconnect button
        // at once, but only for Wi-Fi-configured devices.
        if (isNfc)
        {
            reconnect = false;
            checkDeviceLocation();
        }
        else
        {
            // 没有bleMac时先进行蓝牙扫描
            if (TextUtils.isEmpty(bleMac))
            {
                checkDeviceLocation();
            }
            else
            {
                updateDeviceSwitchControlTemplate();
            }
        }

    }

    // 获取帮助信息
    public final void updateDeviceName()
    {
        // For the "PLUGIN" UI type, the title shows the product name instead of the offline text,
        // the cancel button and its divider are hidden, and the ok button is relabelled. Other UI
        // types keep initView's layout, and a missing help entity changes nothing.
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(prodId);
        if (mainHelpEntity == null)
        {
            Log.warn(true, TAG, "mainHelpEntity is null, so return");
            return;
        }
        Log.info(true, TAG, "ProductId: ", prodId, " uiType: ", mainHelpEntity.getUiType());
        if (TextUtils.equals(mainHelpEntity.getUiType(), "PLUGIN"))
        {
            TextView deviceNameView = (TextView) findDialogView(R.id.device_dialog_name_tv);
            if (deviceNameView != null)
            {
                deviceNameView.setText(TemplateUtils.getDeviceNameByProductId(prodId));
            }
            View slipView = findDialogView(R.id.device_dialog_btn_slip_view);
            Button cancelBtn = findDialogView(R.id.device_dialog_cancel_btn);

            if (slipView != null)
            {
                slipView.setVisibility(View.GONE);
            }
            if (cancelBtn != null)
            {
                cancelBtn.setVisibility(View.GONE);
            }

            Button okButton = findDialogView(R.id.device_dialog_ok_btn);
            if (okButton != null)
            {
                okButton.setText(R.string.hilinksvc_speaker_show_more);
            }
        }

    }

    // 解析intent
    private void parseIntent(SafeIntent intent)
    {
        deviceId = intent.getStringExtra("deviceId");
        prodId = intent.getStringExtra("prodId");
        apMac = intent.getStringExtra("apMac");
        bleMac = intent.getStringExtra("bleMac");
        pin = intent.getStringExtra("pin");
        subModelId = intent.getStringExtra("subModelId");
        // Missing boolean extras default to false, and a missing "bleEvent" becomes -1.
        configTypeWifi = intent.getBooleanExtra("isConfigTypeWifi", false);
        isNfc = intent.getBooleanExtra("NFC", false);
        sn = intent.getStringExtra("sn");
        event = intent.getIntExtra("bleEvent", -1);
    }

    // view初始化
    private void initView()
    {
        // The cancel button always closes the dialog. The ok button is wired to onOkButtonClick
        // only when the companion app is installed; otherwise the ok button and its divider are
        // hidden.
        activity = this;
        rootView = findDialogView(R.id.activity_device_offline_root);
        dialogLayout = findDialogView(R.id.activity_device_dialog_layout);
        nameView = findDialogView(R.id.device_dialog_name_tv);
        // nameView starts with the offline text. startBleConnect later replaces it with the reset
        // text.
        nameView.setText(R.string.hilinksvc_device_is_offline);
        ImageView imageView = findDialogView(R.id.device_dialog_icon);
        String iconUrl = TemplateUtils.getDeviceIconUrlByProductId(prodId, subModelId);
        PicassoUtil.setImageViewByUrl(imageView, iconUrl);
        Button button;

        button = findDialogView(R.id.device_dialog_cancel_btn);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                onCancelButtonClick();
            }
        });

        button = findDialogView(R.id.device_dialog_ok_btn);
        View okBtnSlipView = findDialogView(R.id.device_dialog_btn_slip_view);
        if (PackageManager.getInstance().isPackageInstalled(this, "com.huawei.smarthome"))
        {
            if (button == null)
            {
                return;
            }
            button.setText(R.string.hilinksvc_read_help);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    onOkButtonClick();
                }
            });
        }
        else
        {
            if (button != null)
            {
                button.setVisibility(View.GONE);
            }
            if (okBtnSlipView != null)
            {
                okBtnSlipView.setVisibility(View.GONE);
            }
        }
    }

    // 启动WifiSettingDialogActivity
    private void startWifiSettingDialogActivity()
    {
        Intent startIntent = IntentLogger.logAndCreateIntent(true, TAG, new Object[]{"startWifiSettingDialogActivity"});
        // An explicit component in this app's own package, so no other app can answer the intent.
        startIntent.setClassName(getPackageName(), WifiSettingDialogActivity.class.getName());
        startIntent.putExtra("prodId", prodId);
        startIntent.putExtra("subModelId", subModelId);
        startIntent.putExtra("pin", pin);
        startIntent.putExtra("bleMac", bleMac);
        // Marks the launch as a BLE-sourced flow with business type 0. The reconnect state, event,
        // config type and deviceId are carried across as well.
        startIntent.putExtra("source", "BLE");
        startIntent.putExtra("businessType", 0);
        startIntent.putExtra("reconnect", this.reconnect);
        startIntent.putExtra("bleEvent", this.event);
        startIntent.putExtra("isConfigTypeWifi", this.configTypeWifi);
        startIntent.putExtra("deviceId", this.deviceId);
        ActivityStarter.startActivity(this, startIntent);
    }

    // 重配设备
    public final void startBleReconfig()
    {
        // Stops the scan before leaving, because the dialog finishes right after starting
        // ReConfigureDialogActivity.
        if (scanManager != null)
        {
            scanManager.stopScan();
            scanManager = null;
        }
        // 启动 ReConfigureDialogActivity
        Intent intent = new Intent(this, ReConfigureDialogActivity.class);
        intent.putExtra("prodId", prodId);
        intent.putExtra("subModelId", subModelId);
        intent.putExtra("apMac", apMac);
        intent.putExtra("pin", pin);
        ActivityStarter.startActivity(this, intent);
        finishWithoutBackground(rootView, this);
    }

    // 获取bleMac并根据mEvent判断重连
    public final void startBleConnect()
    {
        Log.info(true, TAG, "mEvent = ", this.event);

        // Only for event 3: reconnect is turned back on, and deviceId is replaced by the id of the
        // local device matching prodId, the formatted BLE MAC and sn, if one is found. Other
        // events leave both fields unchanged.
        if (this.event == 3)
        {
            this.reconnect = true;
            HiLinkDeviceEntity entity = LauncherServiceUtil.getLocalDevice(prodId, LauncherServiceUtil.formatMac(bleMac), this.sn);
            if (entity != null)
            {
                deviceId = entity.getDeviceId();
            }
        }

        // Called from the scan result callback, so the view changes are posted to the UI thread.
        this.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                nameView.setText(R.string.deviceadd_ui_sdk_device_reset);
                showBluetoothReconnectUi();
            }
        });
    }

    // 回调后 进行按钮展示
    public final void showBluetoothReconnectUi()
    {
        Button button;
        // Shows the second config button, labelled Bluetooth reconnect and wired to
        // onConnectButtonClick, together with its divider.
        button = findDialogView(R.id.device_discovery_config_btn2);
        if (button != null)
        {
            button.setText(R.string.hilinksvc_bluetooth_reconnect);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    onConnectButtonClick();
                }
            });
        }

        View okBtnSlipView = null;
        okBtnSlipView = findDialogView(R.id.device_discovery_btn_slip_view2);
        if (okBtnSlipView != null)
        {
            okBtnSlipView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults)
    {
        // Permission results are passed to locationUtils, whose callbacks lead to either the
        // prompt or a new scan.
        if (null == locationUtils)
        {
            return;
        }
        locationUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (null == locationUtils)
        {
            return;
        }
        locationUtils.onActivityResult(requestCode, resultCode, data);
    }

    private void updateTemplateConfig()
    {
        Log.info(true, TAG, "updateTemplate");
        // Without a network, only a toast is shown and no download is attempted. The caller
        // carries on either way.
        if (NetworkUtil.isNetworkAvailable())
        {
            TemplateUtil.updateConfig(true, prodId, new ResponseCallback()
            {
                @Override
                public void onRequestSuccess(int errCode, Object data)
                {
                    Log.info(true, TAG, "Download success");
                }

                @Override
                public void onRequestFailure(int errCode, Object data)
                {
                    Log.warn(true, TAG, "Fail to download, need to retry!");
                }
            });
        }
        else
        {
            ToastUtil.showShortToast(R.string.hilinksvc_net_error);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Closes through finishWithoutBackground and does not call super.
        finishWithoutBackground(rootView, activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Only an upgrade dialog held by TemplateUtils is re-laid out after a configuration
        // change.
        CommCustomDialog upgradeDialog = TemplateUtils.getUpgradeDialog();
        if (null != upgradeDialog)
        {
            updateDialog(upgradeDialog);
        }
    }

    // wifi配网设备展示蓝牙重连按钮
    public final void updateDeviceSwitchControlTemplate()
    {
        // Non-Wi-Fi devices get no reconnect button, so only the buttons set up in initView
        // remain.
        if (configTypeWifi)
        {
            showBluetoothReconnectUi();
        }
    }

    /**
     * 设备位置授权
     */
    private void checkDeviceLocation()
    {
        // Checks in order: the location switch, then the location permission, then the scan. Each
        // failing step shows a dialog and returns. The scan set up here uses the same result
        // handling as scanCallback.
        if (!locationUtils.isLocationSwitchOn())
        {
            Log.warn(true, TAG, "addDeviceProcess location service turn off");
            switchLocation();
            return;
        }
        if (!PermissionManager.getInstance().isLocationGranted())
        {
            Log.warn(true, TAG, "addDeviceProcess location granted false");
            locationUtils.showLocationPermissionReasonDialog();
            return;
        }
        Log.info(true, TAG, "start device scan.");
        scanManager = DeviceScanManager.getInstance();
        scanManager.init(bleMac, apMac, prodId, (errorCode, subErrorMsg, subInfo) -> {
            switch (errorCode)
            {
                case 0:
                    if (!TextUtils.isEmpty(bleMac) && configTypeWifi)
                    {
                        DeviceOfflineDialogActivity.this.event = subInfo;
                        DeviceOfflineDialogActivity.this.startBleConnect();
                    }
                    else
                    {
                        DeviceOfflineDialogActivity.this.startBleReconfig();
                    }
                    break;
                default:
                    break;
            }
        });
    }

    // 位置打开
    public final void switchLocation()
    {
        // Tablets get a different message in the location switch dialog.
        if (DensityUtils.isPad())
        {
            locationUtils.showLocationSwitchDialog(
                getResources().getString(R.string.add_device_location_setting_dialog_msg_pad));
        }
        else
        {
            locationUtils.showLocationSwitchDialog(
                getResources().getString(R.string.add_device_location_setting_dialog_msg));
        }
    }

    /**
     * 设置hms登录回调
     */
    private void hmsConnect()
    {
        // Registered under TAG. onDestroy clears it with the same TAG.
        FaHmsManager.getInstance().setHmsLoginCallback(this::hmsConnectOnResult, TAG);
    }

    /**
     * hms连接反馈处理
     *
     * @param errorCode error码
     * @param msg error信息
     * @param accountInfo    AccountInfo
     */
    private void hmsConnectOnResult(int errorCode, String msg, AccountInfo accountInfo)
    {
        Log.info(TAG, "hmsConnectOnResult onResult errorCode = ", errorCode, " msg = ", msg);
        // A result code of 0 with the message "error_msg_other_user" shows a toast and closes the
        // dialog. The device list is fetched whatever the result.
        if (errorCode == 0)
        {
            if (TextUtils.equals(msg, "error_msg_other_user"))
            {
                showToast(R.string.hilinksvc_user_change_hint);
            }
            else
            {
                Log.warn(true, TAG, "setHmsLoginCallback success.");
            }
        }
        getDevices();
    }

    /**
     * 在UI线程展示toast并关闭页面
     *
     * @param resId 提示文字资源id
     */
    private void showToast(int resId)
    {
        // Posted to the UI thread because it is called from the login callback, and the dialog
        // closes right after the toast.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                ToastUtil.showLongToast(DeviceOfflineDialogActivity.this, resId);
                finishWithoutBackground(rootView, activity);
            }
        });
    }

    /**
     * 拿设备列表 - 校验设备是否删除
     */
    private void getDevices()
    {
        FaTemplateManager.getDevices(this::getDevicesOnResult);
    }

    /**
     * 设备列表处理,检查当前设备是否存在
     *
     * @param errorCode error码
     * @param msg error信息
     * @param devices  设备列表
     */
    private void getDevicesOnResult(int errorCode, String msg, List devices)
    {
        Log.info(TAG, " getDevices errCode = ", errorCode);
        // A failed fetch leaves the dialog unchanged.
        if (errorCode != 0)
        {
            return;
        }
        // The check uses the deviceId held at callback time, which startBleConnect may already
        // have replaced.
        if (!FaUtils.isDeviceExist(deviceId, devices))
        {
            Log.warn(true, TAG, " getDevices !isDeviceExist.");
            showDeviceHadDeleted();
        }
    }

    /**
     * 展示toast,不同配网方式被删除 处理
     */
    public final void showDeviceHadDeleted()
    {
        // A Wi-Fi-configured device keeps the dialog open with the offline prompt, and sets
        // reconnect to false for any later WifiSettingDialogActivity launch. Any other device
        // shows the toast and closes.
        if (configTypeWifi)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ToastUtil.showLongToast(DeviceOfflineDialogActivity.this, R.string.hilinksvc_device_had_deleted);
                    showBluetoothOffLinePromptUi();
                    reconnect = false;
                }
            });
        }
        else
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ToastUtil.showLongToast(DeviceOfflineDialogActivity.this, R.string.hilinksvc_device_had_deleted);
                    finishWithoutBackground(rootView, activity);
                }
            });
        }
    }

    // 蓝牙离线信息
    public final void showBluetoothOffLinePromptUi()
    {
        Button okButton;
        View okBtnSlipView;
        // Hides the ok button and the second divider, then relabels the second config button
        // without changing its visibility.
        okButton = findDialogView(R.id.device_dialog_ok_btn);

        if (okButton != null)
        {
            okButton.setVisibility(View.GONE);
        }

        okBtnSlipView = findDialogView(R.id.device_discovery_btn_slip_view2);
        if (okBtnSlipView != null)
        {
            okBtnSlipView.setVisibility(View.GONE);
        }

        okButton = findDialogView(R.id.device_discovery_config_btn2);
        if (okButton != null)
        {
            okButton.setText(R.string.hilinksvc_blue_connect);
        }
    }

    @Override
    public void onDestroy()
    {
        // Reverses onCreate's setup: stops the service key, clears the login callback registered
        // under TAG and stops any scan still held.
        AiLifeCoreServiceManager.getInstance().stop("HiLinkSvc_FaTemplate_getMainHelp", null);
        FaHmsManager.getInstance().clearHmsLoginCallback(TAG);
        if (scanManager != null)
        {
            scanManager.stopScan();
            scanManager = null;
        }
        super.onDestroy();
    }
}
