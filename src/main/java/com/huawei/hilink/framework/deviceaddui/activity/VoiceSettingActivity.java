/*
 * Shows the dialog that ends a speaker's network setup. It displays the device image, lets the
 * user choose whether to auto-connect Bluetooth audio, and on completion passes control to a
 * speaker screen. onCreate starts the core service under MODULE_NAME, which onDestroy stops, then
 * copies the intent extras into fields and builds the views; those fields feed every later step.
 * The complete button finds the device entity locally, or else after reloading the home's devices,
 * then either drives the installed smart home app through FaSpeakerManager or opens
 * FaSmartSpeakerActivity. The dialog height is fitted to its content and capped at the screen
 * height, once after first layout and again on every configuration change.
 */
package com.huawei.hilink.framework.deviceaddui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.activity.FaSmartSpeakerActivity;
import com.huawei.hilink.framework.fa.manager.BluetoothAudioCastManager;
import com.huawei.hilink.framework.fa.manager.FaSpeakerManager;
import com.huawei.hilink.framework.fa.manager.PackageManager;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceMgrOpenApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import unnamed.ActivityStarter;

/**
 * 音箱语音设置界面
 */
public class VoiceSettingActivity extends BaseEmuiDialogActivity {
    public static final String TAG = VoiceSettingActivity.class.getSimpleName();

    public static final String MODULE_NAME = "voice_setting";

    public static final int DEFAULT_TIMEOUT_MS = 3000;

    public static final int MAX_RETRY_COUNT = 8;

    public static final int STATUS_ZERO = 0;

    public static final int STATUS_ONE = 1;

    /**
     * 根视图
     */
    public View rootView;

    /**
     * 设备子型号
     */
    public String subModelId;

    /**
     * 设备id
     */
    public String deviceId;

    /**
     * 设备的BtMac地址
     */
    public String btMac;

    /**
     * 产品id
     */
    public String prodId;

    /**
     * 是否播放声音
     */
    public boolean autoConnectBluetooth = true;

    /**
     * 宿主Activity
     */
    public Activity hostActivity;

    /**
     * Guards the one-time height fit posted from initViews; it becomes true only if the root view
     * already had a non-zero height when that runnable ran.
     */
    public boolean layoutAdjusted = false;

    /**
     * Home whose device list is reloaded when deviceId is not known locally; it is also logged,
     * but only in masked form.
     */
    public String homeId;

    @Override
    public int getContentLayoutId() {
        return R.layout.device_voice_setting;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Refits the dialog height on every configuration change; the runnable posted in initViews
        // also calls this method to run the first fit.
        adjustScrollViewMaxHeight();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info(true, TAG, "onCreate");

        // 启动核心服务
        AiLifeCoreServiceManager.getInstance().start(MODULE_NAME, null, null);
        parseIntentExtras();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 停止核心服务
        AiLifeCoreServiceManager.getInstance().stop(MODULE_NAME, null);
    }

    /**
     * 解析传入参数
     */
    private void parseIntentExtras() {
        // Set before the intent check so that finishWithoutBackground has a host even when the
        // extras are missing.
        hostActivity = this;
        Intent intent = getIntent();
        // Without an intent all id fields stay null and view setup still goes ahead.
        if (intent == null) {
            Log.warn(true, TAG, "intent is null");
            return;
        }

        SafeIntent safeIntent = new SafeIntent(intent);
        deviceId = safeIntent.getStringExtra("deviceId");
        prodId = safeIntent.getStringExtra("prodId");
        subModelId = safeIntent.getStringExtra("subModelId");
        btMac = safeIntent.getStringExtra("btMac");
        homeId = safeIntent.getStringExtra("homeId");
    }

    /**
     * 初始化界面
     */
    private void initViews(){
        rootView = findDialogView(R.id.voice_setting_root);
        // Posted so it runs after the first layout pass, when getHeight is meaningful; if the
        // height is still 0 then, no fit happens, the flag stays false, and fitting is left to
        // later configuration changes.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (rootView.getHeight() > 0 && !layoutAdjusted) {
                    onConfigurationChanged(getResources().getConfiguration());
                    layoutAdjusted = true;
                }
            }
        });
        ImageView imageView = findDialogView(R.id.voice_setting_device_img);
        // The icon URL is derived from the product and sub-model ids, with ic_device_noimage
        // passed as the fallback image.
        String imgUrl = TemplateUtils.getDeviceIconUrlByProductId(prodId, subModelId);
        PicassoUtil.setImageViewByUrl(imageView, imgUrl, R.drawable.ic_device_noimage);

        CheckBox playSoundCheckBox = findDialogView(R.id.play_sound_checkbox);
        // The listener only stores the flag; it is read later, when starting Bluetooth audio or
        // when building the speaker screen's bundle.
        playSoundCheckBox.setOnCheckedChangeListener(this::onPlaySoundChanged);
        // Tablets get tablet-specific wording for both the tip text and the checkbox label.
        if (DensityUtils.isPad()) {
            ((TextView) findDialogView(R.id.voice_setting_play_sound_tips)).setText(R.string.fa_device_add_ui_voice_setting_play_sound_pad);
            playSoundCheckBox.setText(R.string.fa_device_add_ui_voice_setting_play_sound_tips_pad);
        }

        View mCompleteButton = findDialogView(R.id.voice_setting_complete_btn);
        // Font scales above 1.44 get the big-font button layout; at exactly 1.44 or below, the
        // button keeps its default layout.
        if (DensityUtils.getSystemFontScale() > 1.44F) {
            DensityUtils.updateButtonViewForBigFont(mCompleteButton, mCompleteButton.getLayoutParams());
        }
        mCompleteButton.setOnClickListener(this::onCompleteClicked);
    }

    /**
     * 播放声音状态变化
     *
     * @param buttonView 按钮View
     * @param isChecked 是否播放声音
     */
    private void onPlaySoundChanged(CompoundButton buttonView, boolean isChecked) {
        autoConnectBluetooth = isChecked;
    }

    /**
     * 完成设置点击
     *
     * @param view 点击的View
     */
    private void onCompleteClicked(View view) {
        // The dialog is finished as soon as the launch call returns; when the device must be
        // fetched from the home list, the launch happens later in the callback, after this finish.
        Log.info(true, TAG, "[SPEAKER] startSpeakerFaTemplateActivity local");
        startSpeakerFaTemplate();
        finishWithoutBackground(rootView, hostActivity);
    }

    private void startSpeakerFaTemplate() {
        Log.info(true, TAG, "[SPEAKER] startSpeakerFaTemplateActivity enter[",
            CommonLibUtil.fuzzyHalfData(homeId),
            "]");

        // 非中国区的HiLink BLE注册设备直接结束
        if (!CountryManager.getInstance().isCn() && DeviceUtils.isHiLinkBleRegisterDevice(prodId)) {
            Log.info(true, TAG, "[SPEAKER] finish currently.");
            return;
        }

        // A locally known entity launches at once; otherwise the home's device list is reloaded
        // and the same lookup is repeated.
        HiLinkDeviceEntity tempEntity = DeviceMgrOpenApi.getDevice(deviceId);
        if (tempEntity != null) {
            Log.info(true, TAG, "[SPEAKER] startSpeakerFaTemplateActivity local");
            startSpeakerActivity();
        } else {
            DeviceMgrOpenApi.getDevices(homeId, (errCode, errMsg, deviceList) -> {
                // On a non-zero error code nothing is launched and the dialog is not closed again;
                // only a warning is logged.
                if (errCode != 0) {
                    Log.warn(true, TAG, "[SPEAKER] startSpeakerFaTemplateActivity errCode = ", errCode);
                    return;
                }
                // Second lookup by the same deviceId, made after getDevices has completed; if it
                // is still null the dialog is closed and nothing is launched.
                HiLinkDeviceEntity cloudEntity = DeviceMgrOpenApi.getDevice(deviceId);
                if (cloudEntity == null) {
                    Log.warn(true, TAG, "[SPEAKER] startSpeakerFaTemplateActivity tempEntity is null");
                    finishWithoutBackground(rootView, hostActivity);
                    return;
                } else {
                    Log.info(true, TAG, "[SPEAKER] startSpeakerFaTemplateActivity cloud");
                }
                startSpeakerActivity();
            });
        }
    }

    /**
     * Returns the MAC from the entity's device info, or an empty string when the entity or its
     * info is missing; the value is sent as br_mac and used for the Bluetooth audio connect.
     */
    public final String getBrMac(){
        HiLinkDeviceEntity tempEntity = DeviceMgrOpenApi.getDevice(deviceId);
        String unCeilingStr = "";
        if (tempEntity == null || tempEntity.getDeviceInfo() == null) {
            return unCeilingStr;
        }

        return tempEntity.getDeviceInfo().getMac();
    }

    private void startSpeakerActivity() {
        Log.info(true, TAG, "[SPEAKER] startSpeakerActivity");

        // With the smart home package installed, the speaker is handled through that app and
        // FaSmartSpeakerActivity is not started.
        if (PackageManager.getInstance().isPackageInstalled(this, "com.huawei.smarthome")) {
            connectSmartHomeSpeaker();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, FaSmartSpeakerActivity.class);

        // The extras travel inside one Bundle stored under the key "bundle", not as top-level
        // intent extras; isRandomMacAddress is always false here and auto_connect_bluetooth
        // carries the checkbox state.
        Bundle bundle = new Bundle();
        bundle.putString("btMac", btMac);
        bundle.putString("prodId", prodId);
        bundle.putString("subModelId", subModelId);
        bundle.putString("deviceId", deviceId);
        bundle.putString("source", "network_configure");
        bundle.putBoolean("isRandomMacAddress", false);
        bundle.putBoolean("auto_connect_bluetooth", autoConnectBluetooth);
        bundle.putString("br_mac", getBrMac());
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 音箱设备不保留当前界面
        if (DeviceUtils.isSpeakerDevice(prodId)) {
            ActivityTaskManager.getInstance().popActivity(this);
        }

        ActivityStarter.startActivity(this, intent);
    }

    private void connectSmartHomeSpeaker() {
        // The audio connect starts only if the checkbox is still checked (it defaults to true),
        // using the MAC from getBrMac.
        if (autoConnectBluetooth) {
            BluetoothAudioCastManager.getInstance().connectToAudioStart(getBrMac());
        }
        // Source and device id are stored on the shared FaSpeakerManager instance before
        // checkStartSmartHome is called; its callback only logs the error code.
        FaSpeakerManager.getInstance().setSource("network_configure");
        FaSpeakerManager.getInstance().setDeviceId(deviceId);
        FaSpeakerManager.getInstance().checkStartSmartHome(this, prodId, null,
            false, (errorCode, errorMessage, userData) -> logStartSpeakerError(errorCode, errorMessage, userData));

        // 音箱设备不保留当前界面
        if (DeviceUtils.isSpeakerDevice(prodId)) {
            ActivityTaskManager.getInstance().popActivity(this);
        }
    }

    /**
     * Fits the dialog to its content. needHeight adds the second child's height and vertical
     * margins, scroll_layout's height, the title layout's height, and 8 dp in big font, then is
     * capped at the screen maximum. Example: a 100 px child, margins of 10 and 10, a 400 px scroll
     * area and a 60 px title give 580; with a 500 px maximum, the window and root get 500 and the
     * first child gets 500 - 100 - 20 = 380.
     */
    public final void adjustScrollViewMaxHeight() {
        Log.info(true, TAG, "setScrollViewMaxHeight");
        // Nothing changes before initViews sets rootView, when the root is not a LinearLayout or
        // has fewer than two children, or when either looked-up view is missing.
        if (rootView == null) {
            return;
        }
        if (rootView instanceof LinearLayout) {
            LinearLayout rootView = (LinearLayout) this.rootView;
            if (rootView.getChildCount() <= 1) {
                return;
            }

            int topMargin = 0;
            int bottomMargin = 0;
            ViewGroup.LayoutParams params = rootView.getChildAt(1).getLayoutParams();
            // Margins count only when the second child's params are LinearLayout margins;
            // otherwise both stay 0.
            if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams nLayoutParams = (LinearLayout.LayoutParams) params;
                topMargin = nLayoutParams.topMargin;
                bottomMargin = nLayoutParams.bottomMargin;
            }

            int needHeight = rootView.getChildAt(1).getHeight() + topMargin + bottomMargin ;
            RelativeLayout scrollLayout = findDialogView(R.id.scroll_layout);
            if (scrollLayout == null) {
                return;
            }
            needHeight += scrollLayout.getHeight();
            View titleLayout = findDialogView(R.id.voice_setting_title_layout);
            if (titleLayout == null) {
                return;
            }
            needHeight += titleLayout.getHeight();
            if (DensityUtils.isBigFont()) {
                needHeight += DensityUtils.dipToPx(8.0F);
            }
            int maxHeight = DensityUtils.getMaxScreenHeight(rootView.getContext());
            int linearHeaderHeight = rootView.getChildAt(1).getHeight();

            // 对话框高度不超过屏幕最大高度
            if (maxHeight >= needHeight) {
                // The first child takes whatever height remains after the second child and its
                // margins.
                dialog.getWindow().getAttributes().height = needHeight;
                this.rootView.getLayoutParams().height = needHeight;
                rootView.getChildAt(0).getLayoutParams().height = needHeight - linearHeaderHeight - topMargin - bottomMargin ;
            } else {
                dialog.getWindow().getAttributes().height = maxHeight;
                this.rootView.getLayoutParams().height = maxHeight;
                rootView.getChildAt(0).getLayoutParams().height = maxHeight - linearHeaderHeight - topMargin - bottomMargin ;
            }
        }
    }

    /**
     * Static callback target for checkStartSmartHome; only errorCode is logged, while errorMessage
     * and userData are ignored.
     */
    public static void logStartSpeakerError(int errorCode, String errorMessage, Object userData) {
        Log.info(true, TAG, "[SPEAKER] startSpeakerActivity: errorCode = ", errorCode);
    }
}
