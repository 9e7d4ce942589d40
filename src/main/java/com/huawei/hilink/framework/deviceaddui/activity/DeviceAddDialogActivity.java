/*
 * Drives one device add through a dialog: onCreate reads the launch extras, builds the scan and
 * add presenters, then either shows failure at once or calls startAdd. startAdd binds directly
 * when an AddDeviceInfo came in, and otherwise starts a scan whose discovery callbacks hand the
 * first hit to a bind or a speaker registration. foundDeviceInfo is the shared guard: the first
 * hit sets it, and doFailure clears it so the retry button, which runs startAdd, can accept a new
 * hit. Success opens the location setting once, guarded by isFinished.
 */
package com.huawei.hilink.framework.deviceaddui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.hilink.framework.deviceaddui.manager.SpeakerNetConfigManager;
import com.huawei.hilink.framework.deviceaddui.presenter.DeviceAddPresenter;
import com.huawei.hilink.framework.deviceaddui.presenter.DeviceScanPresenter;
import com.huawei.hilink.framework.deviceaddui.presenter.QuickLinkPresenter;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.entity.ScanDeviceEntity;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddBleDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddDeviceInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.BleConfigInfo;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceBindEntity;
import com.huawei.hilink.framework.kit.entity.deviceadd.DeviceRegisterResult;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;

import unnamed.ActivityStarter;

/**
 * Adds one device: finds it (unless the caller already found it), binds it with the Wi-Fi name and
 * password handed in, and on success opens the home and room setting for the new device. The
 * scan and bind results come back through DeviceScanPresenter and DeviceAddPresenter.
 */
public class DeviceAddDialogActivity extends BaseMessageDialogActivity {
    public static final String TAG = "DeviceAddDialogActivity";

    /**
     * The home and room setting that follows a successful add.
     */
    public static final String LOCATION_SETTING_ACTIVITY =
        "com.huawei.hilink.framework.deviceaddui.activity.AddDeviceLocationSettingActivity";

    public String productId;

    public String subModelId;

    public String sn;

    public String bleMac;

    public String apMac;

    public String pin;

    public String wifiName;

    /**
     * Plain text after parseIntent; an empty or missing extra gives "" without decrypting.
     */
    public String wifiPassword;

    public String source;

    public String serviceType;

    /**
     * Starts from the extra and is replaced by the registered id when a success result carries a
     * non-empty one; sent on to the location setting.
     */
    public String deviceId;

    /**
     * Falls back to FaUtils.getHomeId() when the extra is empty; used in the bind and sent on as
     * fromHomeId.
     */
    public String homeId;

    public int businessType;

    public int protocol;

    public boolean isReconnect;

    public boolean supportSle;

    /**
     * True sends onCreate straight to the failure view, so no scan or bind runs until the user
     * retries.
     */
    public boolean isConnectFailed;

    /**
     * Handed to the scan presenter together with the scan entity.
     */
    public byte[] specData;

    /**
     * Set by the NFC extra or by the first scan hit, and cleared by doFailure; while it is set,
     * later hits are dropped.
     */
    public AddDeviceInfo foundDeviceInfo;

    /**
     * Set once by onAddSuccess and never cleared, so repeated success callbacks open the next
     * screen only once.
     */
    public boolean isFinished;

    public DeviceAddPresenter deviceAddPresenter;

    public DeviceScanPresenter deviceScanPresenter;

    public TextView stateText;

    public View progressBar;

    /**
     * The retry button, wired to startAdd; hidden while working and shown by doFailure.
     */
    public Button configButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so every field is set before the presenters, views and startAdd use them.
        parseIntent(new SafeIntent(getIntent()));
        deviceAddPresenter = new DeviceAddPresenter(this);
        deviceScanPresenter = new DeviceScanPresenter(this);
        initViews();
        // Checked after initViews so doFailure finds the state text and retry button.
        if (isConnectFailed) {
            doFailure();
            return;
        }
        startAdd();
    }

    /**
     * Reads the extras that the discovery, Wi-Fi setting and template screens put in. The Wi-Fi
     * password arrives AES-CBC encrypted when it is set.
     *
     * @param intent launch intent
     */
    public void parseIntent(SafeIntent intent) {
        productId = intent.getStringExtra("prodId");
        subModelId = intent.getStringExtra("subModelId");
        sn = intent.getStringExtra("sn");
        bleMac = intent.getStringExtra("bleMac");
        apMac = intent.getStringExtra("apMac");
        pin = intent.getStringExtra("pin");
        wifiName = intent.getStringExtra("wifiname");
        String encryptedPassword = intent.getStringExtra("wifipwd");
        wifiPassword = TextUtils.isEmpty(encryptedPassword) ? "" : AesCbcCryptUtils.decrypt(encryptedPassword);
        source = intent.getStringExtra("source");
        serviceType = intent.getStringExtra("serviceType");
        deviceId = intent.getStringExtra("deviceId");
        homeId = intent.getStringExtra("homeId");
        // An empty extra falls back to the current home, so the bind always gets FaUtils' home
        // when none was passed.
        if (TextUtils.isEmpty(homeId)) {
            homeId = FaUtils.getHomeId();
        }
        businessType = intent.getIntExtra("businessType", 0);
        protocol = intent.getIntExtra("protocol", 0);
        isReconnect = intent.getBooleanExtra("reconnect", false);
        supportSle = intent.getBooleanExtra("isSupportSle", false);
        isConnectFailed = intent.getBooleanExtra("isConnectFailed", false);
        specData = intent.getByteArrayExtra("specData");
        // Only an AddDeviceInfo counts; another type or a missing extra leaves foundDeviceInfo
        // null, so startAdd scans.
        Object nfcInfo = intent.getSerializableExtra("nfcAddDeviceInfo");
        if (nfcInfo instanceof AddDeviceInfo) {
            foundDeviceInfo = (AddDeviceInfo) nfcInfo;
        }
    }

    public void initViews() {
        stateText = findView(R.id.device_discovery_name_tv);
        progressBar = findView(R.id.device_connect_progress_bar);
        // The retry action is non-null, so initButtons shows the button; it is hidden again here
        // until a failure.
        configButton = initButtons(this::startAdd);
        if (configButton != null) {
            configButton.setVisibility(View.GONE);
        }
    }

    /**
     * Binds at once when the device is already known, and scans for it otherwise.
     */
    public void startAdd() {
        // Resets the view to waiting with progress shown and retry hidden, also on a retry.
        showState(R.string.connect_wating, true);
        // After doFailure this is null even when the info came from NFC, so a retry always scans.
        if (foundDeviceInfo != null) {
            startBind(foundDeviceInfo);
            return;
        }
        ScanDeviceEntity scanDeviceEntity = new ScanDeviceEntity();
        scanDeviceEntity.setProductId(productId);
        scanDeviceEntity.setSn(sn);
        // The BLE MAC wins; the AP MAC is used only when the BLE MAC is empty, e.g. bleMac "" and
        // apMac set gives apMac.
        scanDeviceEntity.setMac(TextUtils.isEmpty(bleMac) ? apMac : bleMac);
        scanDeviceEntity.setSource(source);
        scanDeviceEntity.setProtocolId(protocol);
        deviceScanPresenter.startDeviceScan(scanDeviceEntity, specData);
    }

    public void startBind(AddDeviceInfo addDeviceInfo) {
        // The entity comes from the found device; the Wi-Fi, pin and home from the launch extras
        // are laid over it.
        DeviceBindEntity bindEntity = QuickLinkPresenter.getInstance().buildBindEntity(addDeviceInfo);
        bindEntity.setSsid(wifiName);
        bindEntity.setPassword(wifiPassword);
        bindEntity.setDevicePin(pin);
        bindEntity.setHomeId(homeId);
        // Uses the package name that onDestroy also passes when it stops the bind.
        deviceAddPresenter.startDeviceBind(bindEntity, getPackageName());
    }

    public boolean isSupportSle() {
        return supportSle;
    }

    public void onDeviceDiscovered(AddDeviceInfo addDeviceInfo) {
        onTargetFound(addDeviceInfo);
    }

    public void onBleDeviceDiscovered(AddBleDeviceInfo addBleDeviceInfo) {
        onTargetFound(addBleDeviceInfo);
    }

    /**
     * A speaker is configured over its own BLE channel with the speaker configuration and the
     * Wi-Fi handed in.
     *
     * @param addBleDeviceInfo the speaker found
     */
    public void onSpeakerDeviceDiscovered(AddBleDeviceInfo addBleDeviceInfo) {
        // Same first-hit guard as onTargetFound, so a speaker hit after another hit is ignored.
        if (foundDeviceInfo != null || addBleDeviceInfo == null) {
            return;
        }
        foundDeviceInfo = addBleDeviceInfo;
        deviceScanPresenter.stopDeviceScan();
        // The speaker configuration comes from SpeakerNetConfigManager; a null config gets no
        // Wi-Fi set and is passed on as it is.
        BleConfigInfo bleConfigInfo = SpeakerNetConfigManager.getInstance().getSpeakerBleConfig();
        if (bleConfigInfo != null) {
            bleConfigInfo.setWifiName(wifiName);
            bleConfigInfo.setWifiPsd(wifiPassword);
        }
        deviceAddPresenter.startRegisterSpeakerDevice(bleConfigInfo, addBleDeviceInfo);
    }

    private void onTargetFound(AddDeviceInfo addDeviceInfo) {
        // Only the first hit is bound; later hits of the same scan are dropped.
        if (foundDeviceInfo != null || addDeviceInfo == null) {
            return;
        }
        foundDeviceInfo = addDeviceInfo;
        // The target is found, so the scan is stopped before binding.
        deviceScanPresenter.stopDeviceScan();
        startBind(addDeviceInfo);
    }

    public void onScanFailure(String message) {
        Log.warn(true, TAG, "scan failed ", message);
        doFailure();
    }

    /**
     * A scan that ends after a hit is not a failure; the bind or registration result decides then.
     */
    public void onScanFinished() {
        if (foundDeviceInfo == null) {
            Log.warn(true, TAG, "scan finished without the target device");
            doFailure();
        }
    }

    /**
     * The status is only logged; the view stays in the waiting state.
     */
    public void doUpdateStatus(int status) {
        Log.info(true, TAG, "add status ", status);
        showState(R.string.connect_wating, true);
    }

    public void doSuccess(DeviceRegisterResult deviceRegisterResult) {
        // Keeps the id from the launch intent when the result carries none.
        if (deviceRegisterResult != null && !TextUtils.isEmpty(deviceRegisterResult.getDeviceId())) {
            deviceId = deviceRegisterResult.getDeviceId();
        }
        onAddSuccess();
    }

    public void doSuccess(String message) {
        Log.info(true, TAG, "add success ", message);
        onAddSuccess();
    }

    private void onAddSuccess() {
        if (isFinished) {
            return;
        }
        isFinished = true;
        // The view change and the navigation are posted to the UI thread.
        runOnUiThread(() -> {
            showState(R.string.connected, false);
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), LOCATION_SETTING_ACTIVITY);
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("prodId", productId);
            intent.putExtra("subModelId", subModelId);
            intent.putExtra("fromHomeId", homeId);
            intent.putExtra("source", source);
            intent.putExtra("businessType", businessType);
            intent.putExtra("reconnect", isReconnect);
            intent.putExtra("apMac", apMac);
            intent.putExtra("bleMac", bleMac);
            intent.putExtra("sn", sn);
            intent.putExtra("protocol", protocol);
            intent.putExtra("serviceType", serviceType);
            ActivityStarter.startActivity(this, intent);
            // Closes this dialog once the location setting has been started.
            finishWithoutBackground(null, this);
        });
    }

    public void doFailure() {
        // Cleared so that a retry, or a later scan hit, can be accepted.
        foundDeviceInfo = null;
        runOnUiThread(() -> {
            showState(R.string.device_add_common_connect_fail, false);
            if (configButton != null) {
                configButton.setVisibility(View.VISIBLE);
            }
        });
    }

    public void doNfcRegisterFail() {
        doFailure();
    }

    /**
     * Unlike doFailure, leaves the retry button as it was and does not clear foundDeviceInfo.
     */
    public void showForbiddenView() {
        runOnUiThread(() -> showState(R.string.deviceadd_ui_sdk_add_device_forbidden, false));
    }

    /**
     * With isWorking true it shows progress and hides retry; with false it hides progress and
     * leaves the retry button to the caller.
     */
    private void showState(int textId, boolean isWorking) {
        if (stateText != null) {
            stateText.setText(textId);
        }
        if (progressBar != null) {
            progressBar.setVisibility(isWorking ? View.VISIBLE : View.GONE);
        }
        if (isWorking && configButton != null) {
            configButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any running scan and bind before the activity goes, each only if its presenter was
        // created.
        if (deviceScanPresenter != null) {
            deviceScanPresenter.stopDeviceScan();
        }
        if (deviceAddPresenter != null) {
            deviceAddPresenter.stopDeviceBind(getPackageName());
        }
        super.onDestroy();
    }
}
