/*
 * Lists the online devices and lets the user pick one, then opens either an FA detail page in this
 * app or an LCD control service in another package. Setup waits for the privacy consent callback:
 * on refusal the activity finishes, otherwise views, data and listeners are set up in that order,
 * since the later two use listView. The list is filled first from the local device cache, then
 * replaced after the HMS login callback fetches devices again, with up to three attempts. The
 * selection lives in the adapter's checked position, and dealOnClick copies it into the
 * prodId/deviceId fields before it checks and launches. A Bluetooth device only becomes selected
 * once a valid MAC has been entered in a dialog.
 */
package com.huawei.hilink.framework.dsl.demo;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.huawei.hilink.framework.deviceaddui.dialog.BaseDialogFragment;
import com.huawei.hilink.framework.deviceaddui.dialog.DialogFactoryUtil;
import com.huawei.hilink.framework.deviceaddui.dialog.EditDialogInfo;
import com.huawei.hilink.framework.deviceaddui.dialog.EditTextDialogFragment;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.dsl.database.entity.DetailConfigTableEntity;
import com.huawei.hilink.framework.dsl.manager.ConfigManager;
import com.huawei.hilink.framework.dsl.semimodal.DeviceDetailActivity;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.IotPlatformManager;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.iotplatform.utils.AdaptationUtils;
import com.huawei.hilink.framework.iotplatform.utils.CompatUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorResolver;
import unnamed.DeviceEnvironment;

/**
 * DSL的demo界面，可跳转到LCD或FA详情页。
 */
public class DslDemoActivity extends BaseActivity {
    public static final String TAG = DslDemoActivity.class.getSimpleName();

    public static final String DSL_DEMO_NAME = "DSL";
    public static final String DEMO_FLAG_KEY = "key_dsl_demo_flag";
    public static final int MAX_RETRY_COUNT = 3;
    /**
     * Wait between failed device fetches, in milliseconds: 3 * 1000 = 3000.
     */
    public static final long RETRY_DELAY_MS = 3 * 1000;
    /**
     * Means "refresh the template only": launchByFlag starts nothing for this value.
     */
    public static final int FLAG_NONE = -1;
    public static final int FLAG_LCD = 0;
    public static final int FLAG_FA = 1;

    /**
     * The LCD target is addressed by explicit package and class name and is started as a service,
     * not an activity.
     */
    public static final String HILINK_PACKAGE = "com.huawei.hilink.framework";
    public static final String CONTROL_DISPATCH_CLASS =
            "com.huawei.hilink.framework.devicecontrol.ControlDispatch";

    public static final String EXTRA_DEVICE_ID = "deviceId";
    public static final String EXTRA_PROD_ID = "prodId";
    public static final String EXTRA_DEVICE_TYPE = "deviceType";
    public static final String TEMPLATE_CONFIG_KEY = "deviceTemplateConfig";

    public HwButton lcdButton;
    public HwButton faButton;

    public DslDemoListAdapter adapter;
    public ListView listView;

    public String prodId;
    public String deviceName;
    public String deviceId;
    public String deviceType;
    public String bleMac;

    /**
     * The adapter gets this same list object through setData, so clearing or filling it here
     * changes what the adapter shows once it is notified. Row positions therefore index this list
     * directly.
     */
    public List<HiLinkDeviceEntity> devices = new ArrayList<>();
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Log.info(true, TAG, "onCreate()");
        setContentView(R.layout.activity_dsl_demo);
        DeviceEnvironment.setStatusBarColor(this, ColorResolver.getColor(this, R.color.fa_card_bg));
        AdaptationUtils.initDisplayMode(this);

        // Nothing else is set up until consent is given, so listView and adapter stay null if the
        // callback reports an error.
        AiLifeCoreManager.getInstance().startSignPrivacy(0, (errorCode, msg, obj) -> {
            Log.info(true, TAG, "startSignPrivacy errorCode ", errorCode);
            if (errorCode != 0) {
                Log.info(true, TAG, "user don't agree privacy");
                finish();
            } else {
                initViews();
                initData();
                initListeners();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // listView is still null before consent is granted, so a rotation at that point only runs
        // the super call.
        if (listView != null) {
            // Posting defers the width read until the list has been laid out again for the new
            // configuration.
            listView.post(new Runnable() {
                @Override
                public void run() {
                    BaseDialogFragment.setDialogWidth(listView.getWidth());
                }
            });
        }
    }

    private void initData() {
        FaHmsManager.getInstance().init();
        boolean isAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "initData() isAvailable = ", isAvailable);
        if (isAvailable) {
            startAiLifeService();
            // fa login hms
            FaHmsManager.getInstance().hmsLoginManagerConnect();
        }
        // 先获取一次当前设备列表
        List<HiLinkDeviceEntity> cache = DeviceMgrOpenApi.getDevices();
        // 先从列表过滤出在线的，没有就显示为空
        devices.clear();
        // Only entries whose status is "online" are shown; an empty or null cache leaves an empty
        // list.
        devices.addAll(filterOnlineDevices(cache));
        adapter = new DslDemoListAdapter(this);
        // 设置数据
        adapter.setData(devices);
        listView.setAdapter(adapter);
        // Registers the callback that runs when the HMS login answers, and that callback triggers
        // the second, network-backed device fetch.
        initHmsLogin(); // 设置hms登录回调
    }

    private void initListeners() {
        // 列表条目点击事件监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dealOnItemClick(position);
            }
        });
        lcdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealOnClick(FLAG_LCD);
            }
        });
        faButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealOnClick(FLAG_FA);
            }
        });
    }

    private void initViews() {
        lcdButton = findViewById(R.id.dsl_go_device_lcd_activity);
        faButton = findViewById(R.id.dsl_go_device_fa_activity);
        listView = findViewById(R.id.dsl_device_list_view);
        listView.post(new Runnable() {
            @Override
            public void run() {
                // 对话框根据列表宽度设置
                BaseDialogFragment.setDialogWidth(listView.getWidth());
            }
        });
    }

    public final void dealOnItemClick(int position) {
        Log.info(true, TAG, "dealOnItemClick position = ", position);
        HiLinkDeviceEntity deviceEntity = CompatUtils.getListElement(devices, position);
        // A position with no device behind it is ignored and does not change the selection.
        if (deviceEntity == null) {
            Log.warn(true, TAG, "dealOnItemClick deviceEntity == null!");
            return;
        }
        // 判断设备是否为蓝牙设备
        String prodId = deviceEntity.getProdId();
        // A non-Bluetooth device is selected at once. A Bluetooth device is only selected later,
        // in onBleMacInput, after a valid MAC is entered.
        if (!isBleDevice(prodId)) {
            setCheckedItem(position);
        } else {
            Log.info(true, TAG, "isBlueDevice prodId : ", prodId);
            // 展示输入蓝牙MAC框
            showBleMacDialog(position, prodId + " | " + deviceEntity.getDeviceName());
        }
    }

    public final void dealOnClick(int demoFlag) {
        Log.info(true, TAG, "dealOnClick demoFlag = ", demoFlag);
        // Re-reads the checked row on every click. With nothing checked (position -1) the fields
        // become empty and the first check shows the hint.
        updateDeviceData(); // 每次点击都需要获取一次prodId相关数据
        if (TextUtils.isEmpty(prodId) || TextUtils.isEmpty(deviceId)) {
            ToastUtil.showLongToast(getString(R.string.dsl_demo_valid_device_hint));
            return;
        }
        if (!TemplateUtil.isDealNewTemplate(prodId)) {
            ToastUtil.showLongToast(getString(R.string.dsl_demo_valid_mainhelp_hint));
            return;
        }
        // bleMac keeps the last valid entry, so it is checked again here against the current
        // device type.
        if (isBleDevice(prodId) && (TextUtils.isEmpty(bleMac) || !BluetoothAdapter.checkBluetoothAddress(bleMac))) {
            ToastUtil.showLongToast(getResources().getString(R.string.dsl_demo_ble_mac_wrong));
            return;
        }
        // Sets up ConfigManager on first use so that getDetailConfig below has a context and CDN
        // root to work from.
        if (ConfigManager.getAppContext() == null) {
            ConfigManager.init(DeviceEnvironment.getAppContext(), "default", IotPlatformManager.getCdnRootUrl(
                    DeviceEnvironment.getAppContext()));
        }
        DetailConfigTableEntity detailTableEntity = ConfigManager.getDetailConfig(prodId);
        Log.info(true, TAG,
                "startDetailActivity demoFlag = ", demoFlag, " mProdId = ",
                prodId, " mDeviceId = ", CommonLibUtil.fuzzyData(deviceId),
                " mDeviceName = ", CommonLibUtil.fuzzyData(deviceName),
                " mDeviceType = ", deviceType, " mMac = ", CommonLibUtil.fuzzyData(bleMac));
        // Without a cached config, navigation waits until the template update succeeds. With one,
        // the page opens at once and the template is refreshed in the background with FLAG_NONE,
        // so it does not open a second time.
        if (detailTableEntity == null) {
            // 没有缓存配置时先更新模板，成功后再跳转
            updateTemplateConfig(demoFlag);
        } else {
            // 已有缓存数据则直接根据按钮点击内容进行跳转
            if (demoFlag == FLAG_FA) {
                startFaDetailActivity();
            } else {
                startLcdDetailActivity();
            }
            // 仅更新模板配置，不再跳转
            updateTemplateConfig(FLAG_NONE);
        }
    }

    /**
     * 检测设备是否为蓝牙设备
     *
     * @param prodId 设备prodId
     * @return true：是蓝牙设备，false：非蓝牙设备
     */
    public final boolean isBleDevice(String prodId) {
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(prodId);
        // Both conditions must hold: the product must need a BLE connection, and its main-help
        // entry must carry Bluetooth device info.
        return DeviceUtils.isNeedBleConnect(prodId) && mainHelpEntity != null
                && mainHelpEntity.getBtDevInfo() != null;
    }

    public final void initHmsLogin() {
        FaHmsManager.getInstance().setHmsLoginCallback(
                (errorCode, msg, accountInfo) -> hmsConnectOnResult(errorCode, msg, accountInfo), TAG);
    }

    /**
     * The device list is fetched again whatever the login result is; errorCode and msg are only
     * logged.
     */
    public final void hmsConnectOnResult(final int errorCode, final String msg, AccountInfo accountInfo) {
        Log.info(true, TAG, "hmsConnectOnResult onResult errorCode = ", errorCode, " msg = ", msg);
        getDevices(MAX_RETRY_COUNT);
    }

    public final void getDevices(final int retryCount) {
        FaTemplateManager.getDevices((errCode, msg, deviceList) -> getDevicesOnResult(errCode, msg, deviceList, retryCount));
    }

    public final void getDevicesOnResult(int errCode, String msg, List<HiLinkDeviceEntity> deviceList, final int retryCount) {
        Log.info(true, TAG, " getDevices errCode = ", errCode, " msg = ", msg);
        if (errCode == 0) {
            refreshDeviceList(deviceList);
        } else {
            // Trace with MAX_RETRY_COUNT 3: a failure with 3 schedules a retry with 2, then with
            // 1. A failure with 1 gives count 0 and stops, so there are at most three attempts in
            // all.
            int count = retryCount - 1;
            if (count > 0) {
                // The retry is posted on the main looper, so a callback on any thread still
                // schedules a working delay.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    retryGetDevices(count);
                }, RETRY_DELAY_MS);
            }
        }
    }

    public final void refreshDeviceList(List<HiLinkDeviceEntity> devices) {
        refreshListView(devices);
    }

    public final void refreshListView(List<HiLinkDeviceEntity> devices) {
        // The fetch callback may arrive off the UI thread, so the shared list and the adapter are
        // only changed on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outer field is cleared, not the parameter, which shadows it. The adapter
                // holds the same list, so clearing and refilling it keeps both in step.
                DslDemoActivity.this.devices.clear();
                Log.info(true, TAG, "refreshListView enter size = ",
                        (devices != null ? devices.size() : 0)
                );
                List<HiLinkDeviceEntity> onlineDevices = filterOnlineDevices(devices);
                Log.info(true, TAG, "refreshListView onlineDevices size = ", onlineDevices.size());
                DslDemoActivity.this.devices.addAll(onlineDevices);
                adapter.setData(DslDemoActivity.this.devices);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public final void updateTemplateConfig(int demoFlag) {
        boolean precondition = true;
        // On failure only a network-error toast is shown and nothing opens. On success the chosen
        // page opens on the UI thread.
        TemplateUtil.updateConfig(precondition, prodId, new ResponseCallback() {
            @Override
            public void onRequestFailure(int errorCode, Object obj) {
                Log.warn(TAG, "update template profile failed");
                // 网络连接异常
                ToastUtil.showLongToast(DslDemoActivity.this.getString(R.string.hilinksvc_net_error));
            }

            @Override
            public void onRequestSuccess(int result, Object obj) {
                Log.info(TAG, "update template profile success");
                launchOnUiThread(demoFlag);
            }
        });
    }

    public final void launchOnUiThread(final int demoFlag) {
        runOnUiThread(() -> launchByFlag(demoFlag));
    }

    public final void launchByFlag(int demoFlag) {
        // 按照用户选择的FA/LCD进行跳转
        if (demoFlag == FLAG_FA) {
            startFaDetailActivity();
        } else if (demoFlag == FLAG_LCD) {
            startLcdDetailActivity();
        }
    }

    /**
     * 跳转到FA详情页。
     */
    public final void startFaDetailActivity() {
        Intent intent = new Intent();
        // The FA detail page lives in this app's own package, addressed by its class name.
        intent.setClassName(context.getPackageName(), DeviceDetailActivity.class.getName());
        intent.putExtra(EXTRA_PROD_ID, prodId);
        intent.putExtra("bleMac", bleMac);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra("isFirstFaTemp", false);
        intent.putExtra("isConfigTypeWifi", false);
        // NEW_TASK is added because the start goes through the stored context field rather than a
        // call on the activity itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "startFaDetailActivity fail");
        }
        // The demo closes even if the start failed, since the exception is only logged.
        finish();
    }

    public final void startLcdDetailActivity() {
        Intent intent = new Intent();
        intent.setClassName(HILINK_PACKAGE, CONTROL_DISPATCH_CLASS);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_PROD_ID, prodId);
        intent.putExtra(EXTRA_DEVICE_TYPE, deviceType);
        intent.putExtra(TEMPLATE_CONFIG_KEY, DSL_DEMO_NAME);
        intent.putExtra(DEMO_FLAG_KEY, true);
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            Log.error(TAG, "startLcdDetailActivity fail");
        }
        // As with the FA path, the activity finishes whether or not the service start threw.
        finish();
    }

    public final void startAiLifeService() {
        AiLifeCoreServiceManager.getInstance().start(TAG,
                null,
                null);
    }

    /**
     * 更新设备信息。
     */
    public final void updateDeviceData() {
        // The adapter returns -1 when no row has been checked.
        int position = adapter.getCheckedPosition();
        Log.info(true, TAG, "updateDeviceData checkedPosition = ", position);
        HiLinkDeviceEntity deviceEntity = CompatUtils.getListElement(devices, position);
        // The fields are reset first, so a missing entity leaves them empty instead of holding the
        // previous device's values.
        prodId = "";
        deviceId = "";
        deviceName = "";
        deviceType = "";
        if (deviceEntity != null) {
            prodId = deviceEntity.getProdId();
            deviceId = deviceEntity.getDeviceId();
            deviceName = deviceEntity.getDeviceName();
            deviceType = deviceEntity.getDeviceType();
        }
    }

    public final List<HiLinkDeviceEntity> filterOnlineDevices(List<HiLinkDeviceEntity> devices) {
        // Always returns a new list, never null. Null entries and any status other than exactly
        // "online" are left out.
        ArrayList<HiLinkDeviceEntity> onlineDevices = new ArrayList<>(10);
        if (devices == null) {
            return onlineDevices;
        }
        for (HiLinkDeviceEntity deviceEntity : devices) {
            if (deviceEntity != null && TextUtils.equals(deviceEntity.getStatus(), "online")) {
                onlineDevices.add(deviceEntity);
            }
        }
        return onlineDevices;
    }

    public final void showBleMacDialog(final int position, String title) {
        if (TextUtils.isEmpty(title) || getResources() == null) {
            Log.warn(true, TAG, "param is null");
            return;
        }
        final EditDialogInfo info =
                new EditDialogInfo(title, null,
                        getResources().getString(R.string.dsl_demo_input_ble_mac));
        final EditTextDialogFragment dialogFragment = EditTextDialogFragment.newInstance();
        DialogFactoryUtil.setEditDialog(info, dialogFragment);
        dialogFragment.setTitleTextBoldType(
                Typeface.create(getResources().getString(R.string.emui_text_font_family_medium),
                        Typeface.NORMAL));
        dialogFragment.setOkBtnText(getResources().getString(R.string.dialog_ok));
        dialogFragment.setIsNeedToCheck(false);
        // The row position is captured so that a valid entry selects the row that opened the
        // dialog.
        dialogFragment.setOnClickListener((text) -> onBleMacInput(position, text));
        dialogFragment.show(getSupportFragmentManager(), TAG);
    }

    public final void setCheckedItem(int position) {
        // The ListView check state and the adapter's position are kept in sync. The adapter's
        // position is the one that draws the check mark and that updateDeviceData reads.
        if (listView != null) {
            listView.setItemChecked(position, true);
        }
        if (adapter != null) {
            adapter.setCheckedPosition(position);
            adapter.notifyDataSetChanged();
        }
    }

    public final void retryGetDevices(int retryCount) {
        getDevices(retryCount);
    }

    public final void onBleMacInput(int position, String textInput) {
        Log.info(true, TAG, "setOnClickListener");
        // checkBluetoothAddress accepts only the colon-separated form with upper-case hex, for
        // example "00:11:22:AA:BB:CC"; "00:11:22:aa:bb:cc" is rejected. A rejected entry leaves
        // both the selection and bleMac as they were.
        if (!TextUtils.isEmpty(textInput) && BluetoothAdapter.checkBluetoothAddress(textInput)) {
            bleMac = textInput;
            setCheckedItem(position);
        } else {
            // 蓝牙MAC地址格式不对，弹toast
            ToastUtil.showLongToast(getResources().getString(R.string.dsl_demo_ble_mac_wrong));
        }
    }
}
