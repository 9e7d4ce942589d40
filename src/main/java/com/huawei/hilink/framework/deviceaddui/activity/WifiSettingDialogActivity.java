/*
 * Shows a dialog where the user confirms or picks the Wi-Fi network and password that a newly
 * found device should join, then hands off to the next step of adding that device. Startup reads
 * device details either from the routing intent or, when launched with is_from_fa, from the intent
 * held by DeviceEnvironment. It then prefills the current SSID and any stored password it can
 * read, and arms a 90-second timer for local NAN devices. Confirming goes through actionMakeSure,
 * which picks one of three routes. A NAN flow scans Wi-Fi and builds a JSON config for a template
 * or room-select page; a third-party variant sends that config and starts an external ability;
 * otherwise the activity hands off to DeviceAddDialogActivity or the location setting. Fields such
 * as currentBssid, isOpenNetwork, nanWaitTimeout and jumpedToNext are shared between the UI
 * callbacks and these flows.
 */
package com.huawei.hilink.framework.deviceaddui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.huawei.hilink.framework.deviceaddui.bean.AccessPoint;
import com.huawei.hilink.framework.deviceaddui.manager.HomeGetManager;
import com.huawei.hilink.framework.deviceaddui.presenter.QuickLinkPresenter;
import com.huawei.hilink.framework.deviceaddui.utils.BaseUtils;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LottieUtil;
import com.huawei.hilink.framework.deviceaddui.utils.WifiUtils;
import com.huawei.hilink.framework.dsl.semimodal.DeviceDetailActivity;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.thirdparty.media.entity.DeviceDiscoveredInfo;
import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.CommonUtils;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.kit.entity.deviceadd.AddBleDeviceInfo;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.hilink.framework.template.view.SafeEditText;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.AesCbcCryptUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.deviceadd.api.DeviceAddApi;
import com.huawei.iotplatform.appcommon.deviceadd.api.entity.DeviceConfigEntity;
import com.huawei.iotplatform.appcommon.deviceadd.device.WifiApInfo;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AbilityUtils;
import unnamed.ActivityStarter;
import unnamed.ColorResolver;
import unnamed.DeviceEnvironment;
import unnamed.JsonUtils;
import unnamed.BaseLocaleUtil;
import androidx.annotation.Nullable;

/**
 * wifi设置页面
 */
public class WifiSettingDialogActivity extends BaseEmuiDialogActivity implements View.OnClickListener
{
    public static final String TAG = "WifiSettingDialogActivity";
    /**
     * Thickness in dp of an active or filled underline; DensityUtils converts it to pixels before
     * it is set as a layout height.
     */
    public static final float DIVIDER_HEIGHT_DP = 0.5f;
    /**
     * Longest password accepted; handlePasswordChanged trims anything beyond 64 characters and
     * shows a toast that quotes this value.
     */
    public static final int MAX_PASSWORD_LENGTH = 64;
    /**
     * Shortest password that enables the OK button on a secured network, as checked in
     * updateOkButtonState.
     */
    public static final int MIN_PASSWORD_LENGTH = 8;

    /**
     * Duration of the toast shown when the current network uses WPA3 but the product does not
     * support it.
     */
    public static final int TOAST_DURATION_MS = 3000;
    /**
     * Upper bound in dp for the outline layout height, applied once per resume in
     * adjustHeightOnPreDraw.
     */
    public static final int DEFAULT_DIALOG_HEIGHT_DP = 464;
    public static final int REQUEST_CODE_SCAN = 1;
    /**
     * Used when the routing intent carries no businessType, and always sent to the room-select
     * page in the NAN flow.
     */
    public static final int BUSINESS_TYPE_DEFAULT = 0;
    public static final int PROTOCOL_DEFAULT = 0;
    public static final int MIN_PASSWORD_LENGTH_ALT = 8;
    public static final int MAX_SSID_RETRY = 3;
    /**
     * Top and bottom margin in dp given to the use-other-wifi link when big fonts are on.
     */
    public static final int MARGIN_DP = 20;
    /**
     * 90000 ms, so the handler marks the NAN wait as timed out 90 seconds after onCreate.
     */
    public static final int NAN_WAIT_TIMEOUT_MS = 90000;
    /**
     * The only message code the handler acts on; it is removed again in cancelNanConnect and
     * onDestroy.
     */
    public static final int MSG_NAN_TIMEOUT = 1;
    public static final int FLAG_FROM_FA = 1;
    /**
     * Top padding passed to the untitled timeout dialog.
     */
    public static final int DIALOG_PADDING_TOP = 16;
    /**
     * Both context and activity refer to this activity; context is set in onCreate and activity in
     * initViews, and later code uses them interchangeably.
     */
    public Context context;
    public Activity activity;
    public View rootView;
    public View wifiNameUnderline;
    public View passwordUnderline;

    public RelativeLayout passwordLayout;
    public TextView wifiNameView;
    public TextView wifiNoticeView;
    public SafeEditText passwordEdit;
    public ImageView passwordSwitchImage;
    public Button cancelButton;
    public Button skipButton;
    public Button okButton;
    public LottieAnimationView animationView;
    public TextView useOtherWifiView;
    public LinearLayout outlineLayout;

    public Map<String, LinkedHashMap<String, Long>> timeRecordMap = new ConcurrentHashMap<>();
    public Map<String, String> stringMap = new ConcurrentHashMap<>();

    /**
     * True while the selected network needs no password; hidePasswordLayout and showPasswordLayout
     * set it, and updateOkButtonState then enables OK without looking at the password text.
     */
    public boolean isOpenNetwork = false;
    /**
     * Whether the password is masked; togglePasswordVisibility flips it and onAccessPointSelected
     * resets it to masked.
     */
    public boolean passwordHidden = true;
    public String productId;
    // 子产品ID
    public String subProductId;
    /**
     * These device descriptors are filled by parseFaIntent or parseRoutingIntent and forwarded as
     * extras to whichever page comes next; fields the FA path never sets keep their Java defaults.
     */
    public String source;
    public String serviceType;
    public String bleMac;
    public String apMac;
    public String sn;
    public int businessType;
    public boolean reconnect;
    public int bleEventId;
    public AddBleDeviceInfo bleDeviceInfo;
    public String deviceId;
    public boolean isConfigTypeWifi = false;
    /**
     * Holds the launch intent, or DeviceEnvironment's intent on the FA path; startDeviceAddDialog
     * retargets and reuses it, so once clearReferences nulls it that route stops early.
     */
    public Intent intent;
    /**
     * Set by the first NAN scan result that moves on, so a later callback cannot start a second
     * template or room-select page.
     */
    public boolean jumpedToNext = false;
    public int protocolId;
    /**
     * BSSID of the network in the name field; CommonUtils.sha of it serves as the wifiApId that is
     * matched against scan results and placed in the NAN config.
     */
    public String currentBssid;
    /**
     * Together with nanDeviceId, identifies the NAN link; a non-empty nanDeviceId selects the NAN
     * animation, and CommonUtils.isLocalNanDevice on it selects the NAN confirm routes.
     */
    public String nanSessionId;
    public String nanDeviceId;
    /**
     * Set only by the handler after the timeout; actionMakeSure then disconnects and shows the
     * timeout dialog instead of configuring the device.
     */
    public boolean nanWaitTimeout = false;
    public String homeId; // 家庭id

    /**
     * Filled asynchronously by onPersonalDeviceResult and false until the query answers; in the
     * NAN flow, true opens the template page and false opens room selection.
     */
    public boolean isPersonalDevice = false;

    /**
     * When true and a stored password is found at startup, setCurrentWifi confirms the network
     * without waiting for a tap.
     */
    public boolean nanIsIdentified;

    /**
     * Lets setCurrentWifi accept the current network even when it is not 2.4 GHz.
     */
    public boolean is5GSupported = false;

    /**
     * Bound to the main looper, so the timeout flag is written on the same thread as the click
     * handlers that read it.
     */
    public Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            // A null message is ignored rather than dereferenced.
            if (msg == null)
            {
                return;
            }
            Log.info(true, TAG, "handleMessage msg ", msg.what);
            switch (msg.what)
            {
                // The timeout only sets the flag; the dialog stays open and the effect appears
                // when the user next confirms.
                case MSG_NAN_TIMEOUT:
                    nanWaitTimeout = true;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getContentLayoutId()
    {
        return R.layout.activity_wifi_setting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        context = this;
        super.onCreate(savedInstanceState);
        Log.info(true, TAG, "onCreate");
        // parseIntent must run first because initViews reads productId, nanDeviceId and
        // is5GSupported, and bindListeners needs the views that initViews looks up.
        parseIntent();
        initViews();
        bindListeners();
        // The 90-second timer is armed only for local NAN devices; other devices never set
        // nanWaitTimeout.
        if (CommonUtils.isLocalNanDevice(nanDeviceId))
        {
            Log.info(true, TAG, "start nan timer");
            handler.sendEmptyMessageDelayed(MSG_NAN_TIMEOUT, NAN_WAIT_TIMEOUT_MS);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Animation is restarted on every start and paused in onStop.
        if (animationView != null)
        {
            animationView.playAnimation();
        }
    }

    /**
     * 解析intent
     */
    public void parseIntent()
    {
        intent = getIntent();
        // Without an intent, every device field stays null or zero, and homeId, is5GSupported and
        // the personal-device query are skipped as well.
        if (intent == null)
        {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        // 判断是否是FA的调起
        if (safeIntent.getBooleanExtra("is_from_fa", false))
        {
            SafeIntent faIntent = DeviceEnvironment.getIntent();
            intent = faIntent;
            parseFaIntent(faIntent);
        }
        else
        {
            parseRoutingIntent(safeIntent);
        }
        homeId = FaUtils.getHomeId();
        // If FaUtils gives no home id, HomeGetManager is the fallback.
        if (TextUtils.isEmpty(homeId))
        {
            homeId = HomeGetManager.getHomeId();
        }
        // Computed only after parsing, because it depends on productId.
        is5GSupported = DeviceUtils.isSupportWifiCapacity5G(productId);
        queryPersonalDevice();
    }

    private void queryPersonalDevice()
    {
        Log.info(true, TAG, "queryPersonInfo ");
        // Asynchronous; the result lands in onPersonalDeviceResult, possibly after initViews has
        // already run.
        DeviceUtils.queryIsPersonalDevice(productId, this::onPersonalDeviceResult);
    }

    public final void onPersonalDeviceResult(int errorCode, String msg, Boolean isPersonalDevice)
    {
        // A null answer leaves isPersonalDevice at its previous value, which is false unless an
        // earlier answer set it.
        if (isPersonalDevice == null)
        {
            Log.warn(true, TAG, "isPersonalDevicee is null");
            return;
        }
        this.isPersonalDevice = isPersonalDevice;
        Log.info(true, TAG, "mIsPersonalDevice  is", this.isPersonalDevice);
    }

    private void parseFaIntent(SafeIntent intent)
    {
        if (intent == null)
        {
            Log.warn(true, TAG, "parseFaIntent intent is null");
            return;
        }

        // On this path the device is described by one JSON string extra; if it parses to null,
        // every device field stays unset, including the NAN ids below.
        DeviceDiscoveredInfo deviceDiscoveredInfo =
                JsonUtils.parseJsonObjectAs(intent.getStringExtra("deviceDiscoveredInfo"),
                        DeviceDiscoveredInfo.class);
        if (deviceDiscoveredInfo == null)
        {
            Log.warn(true, TAG,
                    "startThirdPartyFa deviceDiscoveredInfo is null");
            return;
        }
        productId = deviceDiscoveredInfo.getProductId();
        subProductId = deviceDiscoveredInfo.getSubProductId();
        source = deviceDiscoveredInfo.getSource();
        serviceType = deviceDiscoveredInfo.getServiceType();
        bleMac = deviceDiscoveredInfo.getBleMac();
        apMac = deviceDiscoveredInfo.getApMac();
        bleEventId = deviceDiscoveredInfo.getEventId();
        sn = deviceDiscoveredInfo.getSn();
        protocolId = deviceDiscoveredInfo.getProtocolId();
        // NAN ids and the identified flag are plain extras on the same intent, not part of the
        // JSON.
        nanSessionId = intent.getStringExtra("nanSessionId");
        nanDeviceId = intent.getStringExtra("nanDeviceId");
        nanIsIdentified = intent.getBooleanExtra("nanIsIdentified", false);
        Serializable serializableExtra = intent.getSerializableExtra("bleAddDeviceInfo");
        // The instanceof test drops a missing or differently typed extra instead of failing the
        // cast.
        if (serializableExtra instanceof AddBleDeviceInfo)
        {
            bleDeviceInfo = ((AddBleDeviceInfo) serializableExtra);
        }
        Log.info(true, TAG, "parseFaIntent productId = ", productId);
    }

    private void parseRoutingIntent(SafeIntent safeIntent)
    {
        // On the routing path each value arrives as its own extra; missing strings stay null,
        // while the numeric extras fall back to the constants or to -1 for bleEvent.
        productId = safeIntent.getStringExtra("prodId");
        subProductId = safeIntent.getStringExtra("subModelId");
        nanDeviceId = safeIntent.getStringExtra("nanDeviceId");
        nanSessionId = safeIntent.getStringExtra("nanSessionId");
        nanIsIdentified = safeIntent.getBooleanExtra("nanIsIdentified", false);
        source = safeIntent.getStringExtra("source");
        serviceType = safeIntent.getStringExtra("serviceType");
        businessType = safeIntent.getIntExtra("businessType", BUSINESS_TYPE_DEFAULT);
        reconnect = safeIntent.getBooleanExtra("reconnect", false);
        bleMac = safeIntent.getStringExtra("bleMac");
        apMac = safeIntent.getStringExtra("apMac");
        bleEventId = safeIntent.getIntExtra("bleEvent", -1);
        sn = safeIntent.getStringExtra("sn");
        deviceId = safeIntent.getStringExtra("deviceId");
        isConfigTypeWifi = safeIntent.getBooleanExtra("isConfigTypeWifi", false);
        protocolId = safeIntent.getIntExtra("protocol", PROTOCOL_DEFAULT);
        Serializable serializableExtra = safeIntent.getSerializableExtra("bleAddDeviceInfo");
        if (serializableExtra instanceof AddBleDeviceInfo)
        {
            bleDeviceInfo = ((AddBleDeviceInfo) serializableExtra);
        }
        Log.info(true, TAG, "productId=", productId);
    }

    /**
     * Looks up the dialog's views, fills the Wi-Fi name from the current connection, chooses the
     * device image and sets the button states; it relies on parseIntent having already set
     * productId, nanDeviceId and is5GSupported.
     */
    public void initViews()
    {
        activity = this;
        rootView = findDialogView(R.id.activity_wifi_setting_root);
        outlineLayout = (LinearLayout) findDialogView(R.id.ll_outline);
        wifiNameView = (TextView) findDialogView(R.id.add_device_wifi_name);
        wifiNoticeView = (TextView) findDialogView(R.id.wifi_notice);
        // The overseas notice text replaces the layout's default unless the locale uses a special
        // script.
        if (!BaseLocaleUtil.isSpecialScriptLanguage())
        {
            wifiNoticeView.setText(getString(R.string.wifi_warn_notice_new_oversea));
        }
        passwordLayout = (RelativeLayout) findDialogView(R.id.add_device_wifi_password_layout);
        passwordEdit = (SafeEditText) findDialogView(R.id.add_device_wifi_password);
        passwordUnderline = findDialogView(R.id.add_device_wifi_underline);
        wifiNameUnderline = findDialogView(R.id.add_device_wifiname_underline);
        updateWifiNameUnderline();
        // Quotes are stripped from the SSID, and an SSID longer than 32 UTF-8 bytes is passed on
        // as an empty string.
        String ssid = WifiUtils.replaceQuotation(WifiUtils.getCurrentSsid(this), "");
        setCurrentWifi(isSsidWithinLimit(ssid) ? ssid : "");
        animationView = (LottieAnimationView) findDialogView(R.id.device_info_img);
        // Devices without a NAN id get the static product icon; NAN devices get a Lottie animation
        // whose load error falls back to the same icon.
        if (TextUtils.isEmpty(nanDeviceId))
        {
            loadDeviceIcon();
        }
        else
        {
            LottieUtil.loadAnimation(animationView,
                    LottieUtil.getNanAnimationUrl(productId, LottieUtil.NanAnimationAction.NOTIFICATION), false,
                    this::onAnimationLoadError);
        }
        cancelButton = (Button) findDialogView(R.id.cancel_button);
        okButton = (Button) findDialogView(R.id.ok_button);

        // The skip button and its divider appear only for products whose net config type asks for
        // both markers; after layout, its text size is copied to OK and Cancel.
        if (isBleStdAgentNeedWifi(productId))
        {
            skipButton = (Button) findDialogView(R.id.skip_button);
            skipButton.setVisibility(View.VISIBLE);
            findDialogView(R.id.btn_slip_view_two).setVisibility(View.VISIBLE);
            skipButton.post(this::adjustSkipButtonTextSize);
        }

        useOtherWifiView = (TextView) findDialogView(R.id.use_other_wifi);
        RelativeLayout relativeLayout = (RelativeLayout) findDialogView(R.id.rl_bottom);
        // With big fonts, the link gets wider margins and the bottom bar is adjusted through
        // DensityUtils.
        if (DensityUtils.isBigFont())
        {
            updateUseOtherWifiMargin();
            DensityUtils.updateButtonViewForBigFont(relativeLayout, relativeLayout.getLayoutParams());
        }

        passwordSwitchImage = (ImageView) findDialogView(R.id.add_device_wifi_password_switch_img);
        // Sets the initial OK state from whatever password setCurrentWifi prefilled.
        updateOkButtonState();
    }

    /**
     * Returns true only when the product's net config string contains both bleStdAgentActive and
     * needWifi; an empty config gives false.
     */
    public final boolean isBleStdAgentNeedWifi(String bleProductId)
    {
        String netConfig = DeviceUtils.getNetConfigTypeByProductId(bleProductId);
        if (TextUtils.isEmpty(netConfig))
        {
            return false;
        }
        return netConfig.contains("bleStdAgentActive") && netConfig.contains("needWifi");
    }

    /**
     * Runs after layout through post, so the sizes are final; where OK or Cancel differ from the
     * skip button's pixel size, they are set to that size, converted with pxToDip because
     * setTextSize(float) does not take pixels.
     */
    public final void adjustSkipButtonTextSize()
    {
        float skipBtnSize = skipButton.getTextSize();
        Log.info(true, TAG, "adjustSkipButtonTextSize size ", skipButton.getTextSize(), ", ", okButton.getTextSize(),
                ", ", cancelButton.getTextSize());
        if (Float.compare(skipBtnSize, okButton.getTextSize()) != 0)
        {
            okButton.setTextSize(DensityUtils.pxToDip(WifiSettingDialogActivity.this, skipBtnSize));
        }
        if (Float.compare(skipBtnSize, cancelButton.getTextSize()) != 0)
        {
            cancelButton.setTextSize(DensityUtils.pxToDip(WifiSettingDialogActivity.this, skipBtnSize));
        }
    }

    /**
     * Sets a 20 dp top and bottom margin on the use-other-wifi link; if its layout params carry no
     * margins, nothing changes.
     */
    public final void updateUseOtherWifiMargin()
    {
        ViewGroup.LayoutParams layoutParams = useOtherWifiView.getLayoutParams();
        ViewGroup.MarginLayoutParams params = null;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams)
        {
            params = (ViewGroup.MarginLayoutParams) layoutParams;
        }
        if (params == null)
        {
            Log.warn(true, TAG, "params is null");
            return;
        }
        params.setMargins(0, DensityUtils.dipToPx(MARGIN_DP), 0, DensityUtils.dipToPx(MARGIN_DP));
    }

    /**
     * The 32-byte limit is counted in UTF-8 bytes, not characters: 32 ASCII letters pass, but 11
     * characters of three bytes each make 33 bytes and fail.
     */
    public final boolean isSsidWithinLimit(String ssid)
    {
        int ssidLength = ssid.getBytes(StandardCharsets.UTF_8).length;
        if (ssidLength > 32)
        {
            Log.info(true, TAG, "ssid length exceeds 32 bytes. length = ", ssidLength);
            return false;
        }
        return true;
    }

    /**
     * All clicks go to onClick, which dispatches by view id; the skip button is bound only when
     * initViews created it, and Optional skips it when it is null.
     */
    private void bindListeners()
    {
        wifiNameView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        Optional.ofNullable(skipButton).ifPresent(this::bindClickListener);
        okButton.setOnClickListener(this);
        useOtherWifiView.setOnClickListener(this);
        passwordSwitchImage.setOnClickListener(this);

        setupPasswordTouchListener();
        setupPasswordTextWatcher();
    }

    public final void bindClickListener(Button button)
    {
        button.setOnClickListener(this);
    }

    /**
     * On finger lift, the handler shows the cursor, darkens the underline and switches the window
     * to resize mode so the keyboard can push the layout; returning false lets the EditText still
     * handle the touch.
     */
    public final void setupPasswordTouchListener()
    {
        passwordEdit.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event == null)
                {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    passwordEdit.setCursorVisible(true);
                    updatePasswordUnderline();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
                return false;
            }
        });
    }

    /**
     * Active style: black color and a 0.5 dp height, applied only when the underline sits in a
     * RelativeLayout.
     */
    public final void updatePasswordUnderline()
    {
        passwordUnderline.setBackgroundColor(ColorResolver.getColor(context, R.color.emui_black));
        ViewGroup.LayoutParams layoutParams = passwordUnderline.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.height = DensityUtils.dipToPx(context, DIVIDER_HEIGHT_DP);
            passwordUnderline.setLayoutParams(params);
        }
    }

    /**
     * Keeps the text reported by onTextChanged and passes it, with the Editable, to
     * handlePasswordChanged after every change.
     */
    public final void setupPasswordTextWatcher()
    {
        passwordEdit.addTextChangedListener(new TextWatcher()
        {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                handlePasswordChanged(editable, temp);
            }
        });
    }

    /**
     * Refreshes OK first, then trims over-long input: with 65 characters and the cursor at 65,
     * delete(64, 65) removes the last character, the text is set back and the cursor moves to the
     * end. The setText call runs this watcher again, but 64 characters no longer exceed the limit,
     * so the recursion stops.
     */
    public final void handlePasswordChanged(Editable editable, CharSequence temp)
    {
        if (editable == null)
        {
            Log.warn(true, TAG, "afterTextChanged() editable = null");
            return;
        }
        int selectionStart = passwordEdit.getSelectionStart();
        int selectionEnd = passwordEdit.getSelectionEnd();
        updateOkButtonState();
        if (temp != null && temp.length() > MAX_PASSWORD_LENGTH && selectionStart > 1)
        {
            ToastUtil.showShortToast(getBaseContext(),
                    getString(R.string.smarthome_activity_password_limit, MAX_PASSWORD_LENGTH));
            editable.delete(selectionStart - 1, selectionEnd);
            String text = editable.toString();
            text = new String(text.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            passwordEdit.setText(text);
            passwordEdit.setSelection(text.length());
        }
    }

    /**
     * Returns the stored password only when WifiUtils says the product allows it and the WifiUtils
     * cipher lookup fills the builder; otherwise it returns an empty string.
     */
    public final String getWifiCipher(String bssid)
    {
        boolean isSupport = WifiUtils.isSupportForEmui(getApplicationContext(), bssid, productId);
        StringBuilder password = new StringBuilder();
        if (isSupport && WifiUtils.canGetWifiCipherByEmui(bssid, password))
        {
            return password.toString();
        }
        return "";
    }

    /**
     * An open network enables OK whatever is typed; otherwise 7 characters leave OK disabled in
     * the disabled color and 8 enable it in blue.
     */
    public final void updateOkButtonState()
    {
        if (isOpenNetwork)
        {
            okButton.setEnabled(true);
            okButton.setTextColor(ColorResolver.getColor(this, R.color.emui_functional_blue));
            return;
        }
        String password = passwordEdit.getText().toString();
        if (password != null && password.length() >= MIN_PASSWORD_LENGTH)
        {
            okButton.setEnabled(true);
            okButton.setTextColor(ColorResolver.getColor(this, R.color.emui_functional_blue));
        }
        else
        {
            okButton.setEnabled(false);
            okButton.setTextColor(ColorResolver.getColor(this, R.color.blue_disable));
        }
    }

    /**
     * An empty name gets a 1 px divider in the input color, while a filled name gets a 0.5 dp
     * black underline; the state is read from the current text each time it is called.
     */
    public final void updateWifiNameUnderline()
    {
        ViewGroup.LayoutParams layoutParams = wifiNameUnderline.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;

            if (TextUtils.isEmpty(wifiNameView.getText()))
            {
                params.height = 1;
                wifiNameUnderline.setBackgroundColor(
                        ColorResolver.getColor(context, R.color.emui_color_input_divider));
            }
            else
            {
                params.height = DensityUtils.dipToPx(context, DIVIDER_HEIGHT_DP);
                wifiNameUnderline.setBackgroundColor(ColorResolver.getColor(context, R.color.emui_black));
            }
            wifiNameUnderline.setLayoutParams(params);
        }
    }

    /**
     * 显示选中的wifi热点，并重置密码输入
     *
     * @param accessPoint access point to connect
     */
    public final void onAccessPointSelected(AccessPoint accessPoint)
    {
        wifiNameView.setText(accessPoint.getSsid());
        wifiNoticeView.setVisibility(View.GONE);
        // The BSSID comes from the access point's scan result and is empty when there is none; it
        // later feeds the hashed wifiApId.
        currentBssid = accessPoint.getResult() != null ? accessPoint.getResult().BSSID : "";
        updateWifiNameUnderline();
        // Clears the previous password and re-enables the field, since showUnsupportedWifi may
        // have disabled it; masking is reset to hidden as well.
        passwordEdit.setText("");
        passwordEdit.setEnabled(true);
        passwordHidden = true;
        passwordSwitchImage.setSelected(false);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

        // isOpenNetwork is set here, so updateOkButtonState must run after this branch to see the
        // new value.
        if (isOpenSecurity(accessPoint))
        {
            hidePasswordLayout();
        }
        else
        {
            showPasswordLayout();
        }
        updateOkButtonState();
    }

    /**
     * Security code 0 counts as open; any other value shows the password field.
     */
    public final boolean isOpenSecurity(AccessPoint accessPoint)
    {
        return accessPoint.getSecurity() == 0;
    }

    /**
     * Switches between plain and masked text, with the icon's selected state meaning plain, then
     * puts the cursor at the end of the text.
     */
    public final void togglePasswordVisibility()
    {
        if (passwordHidden)
        {
            passwordSwitchImage.setSelected(true);
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else
        {
            passwordSwitchImage.setSelected(false);
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        passwordHidden = !passwordHidden;
        moveCursorToEnd();
    }

    public final void moveCursorToEnd()
    {
        Editable editable = passwordEdit.getText();
        if (editable instanceof Spannable)
        {
            Selection.setSelection((Spannable) editable, editable.length());
        }
    }

    /**
     * The Cancel path clears references, disconnects the NAN channel for this session, closes the
     * dialog and drops the pending timeout; scan callbacks that arrive later find wifiNameView
     * null and stop.
     */
    public final void cancelNanConnect()
    {
        clearReferences();
        CommonUtils.disconnectNanChannel(nanSessionId, getPackageName());
        finishWithoutBackground(rootView, activity);
        handler.removeMessages(MSG_NAN_TIMEOUT);
    }

    /**
     * Nulling wifiNameView is the signal both scan callbacks test for a cancel, and nulling intent
     * makes startDeviceAddDialog return early.
     */
    public final void clearReferences()
    {
        wifiNameView = null;
        passwordEdit = null;
        intent = null;
    }

    /**
     * Marks the network as secured and shows the password row; hidePasswordLayout does the
     * reverse, and both only change the flag, so callers refresh the OK state.
     */
    public final void showPasswordLayout()
    {
        isOpenNetwork = false;
        passwordLayout.setVisibility(View.VISIBLE);
    }

    public final void hidePasswordLayout()
    {
        isOpenNetwork = true;
        passwordLayout.setVisibility(View.GONE);
    }

    /**
     * 确认wifi信息，并启动对应的配网流程
     */
    public final void actionMakeSure()
    {
        Log.warn(true, TAG, "actionMakeSure ", source, " ,mIsNanWaitTimeout = ", nanWaitTimeout);
        boolean isNanDevice = CommonUtils.isLocalNanDevice(nanDeviceId);
        // After the 90-second NAN wait, nothing is configured: the channel is disconnected, the
        // timeout dialog is shown and this activity closes.
        if (isNanDevice && nanWaitTimeout)
        {
            CommonUtils.disconnectNanChannel(nanSessionId, getPackageName());
            showWaitNetworkTimeoutDialog();
            finishWithoutBackground(rootView, activity);
            return;
        }
        String wifiName = wifiNameView.getText().toString();
        String wifiPwd = passwordEdit.getText().toString();

        // An empty name makes confirm do nothing; the dialog stays open.
        if (TextUtils.isEmpty(wifiName))
        {
            Log.warn(true, TAG, "wifi info is empty");
            return;
        }

        // A missing password on a secured network is only logged, and the flow continues with an
        // empty password.
        if (!isOpenNetwork && TextUtils.isEmpty(wifiPwd))
        {
            Log.warn(true, TAG, "wifi password is empty");
        }

        if (isNanDevice)
        {
            // serviceType "0" selects the third-party route; any other value, including null,
            // takes the regular NAN route.
            if ("0".equals(serviceType))
            {
                startThirdFactoryNanFlow(wifiName, wifiPwd);
            }
            else
            {
                startNanFlow(wifiName, wifiPwd);
            }
            return;
        }
        // Non-NAN devices go straight to the device-add hand-off.
        startDeviceAddDialog(wifiName, wifiPwd);
    }

    /**
     * Built on the application context with an overlay window type, so it is not tied to this
     * activity, which actionMakeSure finishes right after showing it.
     */
    public final void showWaitNetworkTimeoutDialog()
    {
        Log.info(true, TAG, "showUltraShortDistanceWaitNetworkTimeoutDialog");

        String msg = getResources().getString(R.string.add_device_wifi_aware_wait_network_timeout_tip);
        CommCustomDialog.Builder builder = new CommCustomDialog.Builder(getApplicationContext());
        CommCustomDialog msgDialog = builder.setCancelable(true)
                .setMsg(msg)
                .setNoTitlePaddingTop(DIALOG_PADDING_TOP)
                .setTextGravity(Gravity.CENTER)
                .setIsCancelButtonCenter(true)
                .setCancelButtonColor(ColorResolver.getColor(getApplicationContext(), R.color.emui_control_highlight))
                .setCancelButtonClickListener(R.string.hw_common_ui_custom_dialog_btn_i_know,
                        WifiSettingDialogActivity::onTimeoutDialogCancel)
                .create();
        Window msgDialogWindow = msgDialog.getWindow();
        if (msgDialogWindow != null)
        {
            msgDialogWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        // Outside touches and back are both disabled, so only the button closes the dialog.
        msgDialog.setCanceledOnTouchOutside(false);
        msgDialog.setCancelable(false);
        msgDialog.show();
    }

    public static void onTimeoutDialogCancel(Dialog dialog, View v, String arg)
    {
        Log.info(true, TAG, "showUltraShortDistanceWaitNetworkTimeoutDialog cancel.");
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }

    /**
     * Sets the beta flag, requests the device profile (whose result is only logged) and scans
     * Wi-Fi; the name and password are captured in the lambda and passed on to
     * onNanWifiScanResult.
     */
    public final void startNanFlow(String wifiName, String wifiPwd)
    {
        Log.info(true, TAG, "startFaTemplateActivityForNan");
        DeviceConfigApi.setIsBetaVersion(DeviceEnvironment.isFeatureDisabled());
        DeviceConfigApi.getDeviceProfile(productId, WifiSettingDialogActivity::onNanProfileCallback);
        DeviceAddApi.scanWifiList(
                (errorCode, errorMsg, resultData) -> onNanWifiScanResult(wifiName, wifiPwd, errorCode, errorMsg,
                        resultData));
    }

    /**
     * Quick-link products go to the location setting instead; others reuse the launch intent,
     * retargeted to DeviceAddDialogActivity, so its original extras travel along with the ones
     * added here.
     */
    private void startDeviceAddDialog(String wifiName, String wifiPwd)
    {
        if (QuickLinkPresenter.getInstance().isSupportQuickLink(productId))
        {
            startLocationSetting(wifiName, wifiPwd);
            return;
        }
        // The intent is null when parseIntent found none or after clearReferences has run.
        if (intent == null)
        {
            Log.warn(true, TAG, "intent is empty");
            return;
        }
        intent.setClassName(getPackageName(), DeviceAddDialogActivity.class.getName());
        intent.putExtra("prodId", productId);
        intent.putExtra("subModelId", subProductId);
        intent.putExtra("bleMac", bleMac);
        intent.putExtra("apMac", apMac);
        intent.putExtra("sn", sn);
        intent.putExtra("wifiname", wifiName);
        // The password is forwarded only encrypted with AesCbcCryptUtils, so the receiving page
        // must decrypt it with the same utility.
        String encryptStr = AesCbcCryptUtils.encrypt(wifiPwd);
        intent.putExtra("wifipwd", encryptStr);
        intent.putExtra("source", source);
        intent.putExtra("serviceType", serviceType);
        intent.putExtra("businessType", businessType);
        intent.putExtra("reconnect", reconnect);
        intent.putExtra("bleEvent", bleEventId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isConfigTypeWifi", isConfigTypeWifi);
        intent.putExtra("protocol", protocolId);
        intent.putExtra("bleAddDeviceInfo", bleDeviceInfo);
        // For speaker products, every activity tracked by ActivityTaskManager is popped before the
        // next one starts.
        if (DeviceUtils.isSpeakerDevice(productId))
        {
            ActivityTaskManager.getInstance().popAllActivity();
        }
        ActivityStarter.startActivity(this, intent);
        finishWithoutBackground(rootView, activity);
    }

    /**
     * Ignores results after a cancel, looks for the matching access point only when errorCode is
     * 0, then lets only the first result through jumpedToNext; personal devices go to the template
     * page and others to room selection, both carrying the config JSON.
     */
    public final void onNanWifiScanResult(String wifiName, String wifiPwd, int errorCode, String msg,
            String resultData)
    {
        Log.info(true, TAG, "scanWifiList ", errorCode);
        if (wifiNameView == null)
        {
            Log.warn(true, TAG, "scanWifiList views cleared, connection cancelled");
            return;
        }
        // A failed scan leaves this null, so buildDeviceConfigJson keeps the hashed current BSSID
        // as the access point id.
        WifiApInfo wifiApInfo = null;
        if (errorCode == 0)
        {
            wifiApInfo = findMatchingWifiAp(resultData);
        }
        // This check comes after the match search, so a repeated callback still parses its scan
        // data before it is dropped.
        if (jumpedToNext)
        {
            Log.info(true, TAG, "already jump to room select view or template view");
            return;
        }
        jumpedToNext = true;
        if (isPersonalDevice)
        {
            startTemplateActivity(buildDeviceConfigJson(wifiName, wifiPwd, wifiApInfo));
        }
        else
        {
            startRoomAndHomeSelect(buildDeviceConfigJson(wifiName, wifiPwd, wifiApInfo));
        }
    }

    public static void onNanProfileCallback(int errorCode, String msg, String resultData)
    {
        Log.info(true, TAG, "getDeviceProfile ", errorCode);
    }

    /**
     * Builds the NAN registration JSON from connect type 0, the register flag, the NAN ids, the
     * product, the device cloud URL resolved from a cached CDN domain, and the home id. The
     * network part holds the SSID, the password and sha(currentBssid), which is replaced by the
     * scan match's id and default-password flag when that id is non-empty.
     */
    public final String buildDeviceConfigJson(String wifiName, String wifiPwd, WifiApInfo wifiApInfo)
    {
        DeviceConfigEntity deviceConfigEntity = new DeviceConfigEntity();
        deviceConfigEntity.setConnectType(0);
        deviceConfigEntity.setIsNeedRegister(true);
        // 需要填的数据：sessionId,wifiName, pwd,wifiBssid的sha信息
        deviceConfigEntity.setSessionId(nanSessionId);
        deviceConfigEntity.setDeviceId(nanDeviceId);
        // 需要填的数据 productId
        deviceConfigEntity.setProductId(productId);
        String origin = GrsCacheUtils.getUrlFromCommercialCdn(getApplicationContext(),
                "domain_ailife_commercial_device_cloud_default");
        String deviceCloudUrl = IotHostManager.getInstance()
                .getDeviceCloudUrl(this, origin, "device_cloud");
        deviceConfigEntity.setDeviceUrl(deviceCloudUrl);

        DeviceConfigEntity.NetConfigInfo networkInfo = new DeviceConfigEntity.NetConfigInfo();
        // 需要填的数据 wifiName, pwd
        networkInfo.setPassword(wifiPwd);
        networkInfo.setSsid(wifiName);
        networkInfo.setWifiApId(CommonUtils.sha(currentBssid));
        if (wifiApInfo != null && !TextUtils.isEmpty(wifiApInfo.getWifiApId()))
        {
            networkInfo.setWifiApId(wifiApInfo.getWifiApId());
            networkInfo.setIsDefaultPassword(wifiApInfo.isHasDefaultPassword());
        }
        deviceConfigEntity.setNetworkConfig(networkInfo);
        deviceConfigEntity.setHomeId(homeId);
        return JSON.toJSONString(deviceConfigEntity);
    }

    /**
     * Never returns null: it returns an empty WifiApInfo when the hash or data is empty, when
     * parsing yields null, or when nothing matches. An entry matches only when its SSID equals the
     * name field and its wifiApId equals the hashed currentBssid, and the first such entry wins.
     */
    public final WifiApInfo findMatchingWifiAp(String resultData)
    {
        String bssidSha = CommonUtils.sha(currentBssid);
        WifiApInfo wifiApInfo = new WifiApInfo();
        if (TextUtils.isEmpty(bssidSha) || TextUtils.isEmpty(resultData))
        {
            Log.warn(true, TAG, "processScanWifiList input null");
            return wifiApInfo;
        }

        List<WifiApInfo> deviceList =
                JsonUtils.parseJsonArrayAs(resultData, WifiApInfo.class);
        if (deviceList == null)
        {
            return wifiApInfo;
        }
        for (WifiApInfo member : deviceList)
        {
            if (member == null)
            {
                continue;
            }
            // Reads wifiNameView, so this must not run after clearReferences; both callers check
            // it for null first.
            if (TextUtils.equals(wifiNameView.getText(), member.getSsid())
                    && TextUtils.equals(bssidSha, member.getWifiApId()))
            {
                Log.info(true, TAG, "find the wifiAp");
                wifiApInfo = member;
                break;
            }
        }
        return wifiApInfo;
    }

    /**
     * Products on the new template open DeviceDetailActivity, and all others open
     * FaTemplateActivity; both receive the NAN ids and the registration JSON.
     */
    public final void startTemplateActivity(String registerInfo)
    {
        Intent intent = new Intent();
        if (TemplateUtil.isDealNewTemplate(productId))
        {
            intent.setClass(this, DeviceDetailActivity.class);
        }
        else
        {
            intent.setClass(this, FaTemplateActivity.class);
        }
        intent.putExtra("prodId", productId);
        intent.putExtra("nanDeviceId", nanDeviceId);
        intent.putExtra("nanSessionId", nanSessionId);
        intent.putExtra("nanRegisterInfo", registerInfo);
        ActivityStarter.startActivity(this, intent);
        finishWithoutBackground(rootView, activity);
    }

    /**
     * Room and home selection for NAN registration: businessType is always the default,
     * isNanRegister is true, and the config JSON goes in nanRegisterInfo.
     */
    public final void startRoomAndHomeSelect(String bodyInfo)
    {
        Log.info(true, TAG, "startRoomAndHomeSelectActivity");
        Intent intent = new Intent();
        intent.setClass(this, AddDeviceLocationSettingActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("prodId", productId);
        intent.putExtra("businessType", BUSINESS_TYPE_DEFAULT);
        intent.putExtra("apMac", apMac);
        intent.putExtra("bleMac", bleMac);
        intent.putExtra("sn", sn);
        intent.putExtra("protocol", protocolId);
        intent.putExtra("fromHomeId", homeId);
        intent.putExtra("serviceType", serviceType);
        intent.putExtra("isNanRegister", true);
        intent.putExtra("nanDeviceId", nanDeviceId);
        intent.putExtra("nanSessionId", nanSessionId);
        intent.putExtra("nanRegisterInfo", bodyInfo);
        ActivityStarter.startActivity(this, intent);
        finishWithoutBackground(rootView, activity);
    }

    /**
     * Quick-link products skip the device-add dialog; only the product, BLE MAC, encrypted
     * password, Wi-Fi name, sub model and home id are forwarded.
     */
    public final void startLocationSetting(String wifiName, String wifiPwd)
    {
        Intent intent = new Intent();
        intent.setClass(this, AddDeviceLocationSettingActivity.class);
        intent.putExtra("prodId", productId);
        intent.putExtra("bleMac", bleMac);
        intent.putExtra("wifiname", wifiName);
        intent.putExtra("wifipwd", AesCbcCryptUtils.encrypt(wifiPwd));
        intent.putExtra("subModelId", subProductId);
        intent.putExtra("fromHomeId", homeId);
        ActivityStarter.startActivity(this, intent);
        finishWithoutBackground(rootView, activity);
    }

    /**
     * runOnUiThread makes the fallback icon load run on the UI thread, whichever thread reports
     * the Lottie error.
     */
    public final void onAnimationLoadError(Throwable e)
    {
        runOnUiThread(this::reloadDeviceIcon);
    }

    public final void reloadDeviceIcon()
    {
        loadDeviceIcon();
    }

    /**
     * Loads the product's static icon into the animation view through Picasso, keyed by product
     * and sub product id.
     */
    public final void loadDeviceIcon()
    {
        String iconUrl = TemplateUtils.getDeviceIconUrlByProductId(productId, subProductId);
        PicassoUtil.setImageViewByUrl(animationView, iconUrl);
    }

    /**
     * Third-party NAN route: same beta flag, profile request and Wi-Fi scan as startNanFlow, but
     * with its own scan handler.
     */
    public final void startThirdFactoryNanFlow(String wifiName, String wifiPwd)
    {
        Log.info(true, TAG, "startThirdFactoryFaActivityForNan");
        DeviceConfigApi.setIsBetaVersion(DeviceEnvironment.isFeatureDisabled());
        DeviceConfigApi.getDeviceProfile(productId, WifiSettingDialogActivity::onThirdFactoryProfileCallback);
        DeviceAddApi.scanWifiList(
                (errorCode, errorMsg, resultData) -> onThirdFactoryWifiScanResult(wifiName, wifiPwd, errorCode,
                        errorMsg, resultData));
    }

    /**
     * Unlike the regular NAN flow, there is no jumpedToNext gate and no personal-device branch:
     * the config JSON is sent through DeviceAddApi and the external FA starts at once.
     */
    public final void onThirdFactoryWifiScanResult(String wifiName, String wifiPwd, int errorCode, String msg,
            String resultData)
    {
        Log.info(true, TAG, "scanWifiList ", errorCode);
        if (wifiNameView == null)
        {
            Log.warn(true, TAG, "scanWifiList views cleared, connection cancelled");
            return;
        }
        WifiApInfo wifiApInfo = null;
        if (errorCode == 0)
        {
            wifiApInfo = findMatchingWifiAp(resultData);
        }
        configNetworkDevice(buildDeviceConfigJson(wifiName, wifiPwd, wifiApInfo));
        startThirdPartyFa();
    }

    public static void onThirdFactoryProfileCallback(int errorCode, String msg, String resultData)
    {
        Log.info(true, TAG, "getDeviceProfile ", errorCode);
    }

    /**
     * Its result is only logged, and startThirdPartyFa runs right after without waiting for it.
     */
    public final void configNetworkDevice(String configInfo)
    {
        DeviceAddApi.configNetworkDevice(configInfo, WifiSettingDialogActivity::onConfigNetworkCallback);
    }

    /**
     * resultData is passed through fuzzyData before logging rather than logged as received.
     */
    public static void onConfigNetworkCallback(int errorCode, String msg, String resultData)
    {
        Log.info(true, TAG, "configNetworkDevice errorCode ", errorCode, ", msg ", msg, ", result ",
                CommonLibUtil.fuzzyData(resultData));
    }

    /**
     * Reads the FA package and ability names and the discovery JSON from DeviceEnvironment's
     * intent, not from the parsed fields. It starts that ability in a new, cleared task that is
     * excluded from recents and marked for install on demand, then closes this dialog. If the
     * intent or its JSON is missing, nothing starts and the dialog stays open.
     */
    private void startThirdPartyFa()
    {
        Intent intentFa = new Intent();
        SafeIntent nfcSafeIntent = DeviceEnvironment.getIntent();
        if (nfcSafeIntent == null)
        {
            Log.warn(true, TAG, "startThirdPartyFa nfcSafeIntent is null");
            return;
        }

        String packageNameFa = nfcSafeIntent.getStringExtra("FaPackageName");
        String abilityNameFa = nfcSafeIntent.getStringExtra("FaAbilityName");
        String deviceDiscoveredInfo = nfcSafeIntent.getStringExtra("deviceDiscoveredInfo");

        DeviceDiscoveredInfo deviceInfo = JsonUtils.parseJsonObjectAs(deviceDiscoveredInfo,
                DeviceDiscoveredInfo.class);
        if (deviceInfo == null)
        {
            Log.warn(true, TAG, "startThirdPartyFa deviceDiscoveredInfo is null");
            return;
        }

        intentFa.setComponent(new ComponentName(packageNameFa, abilityNameFa));
        intentFa.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentFa.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);
        // productInfo is plain string concatenation, so product "A1" with sub product "01" gives
        // "A101".
        intentFa.putExtra("productInfo", deviceInfo.getProductId() + deviceInfo.getSubProductId());
        Bundle businessInfoBundle = new Bundle();
        // The raw business info bytes are stored under the key "91" in a nested bundle.
        businessInfoBundle.putByteArray("91", deviceInfo.getBusinessInfo());
        intentFa.putExtra("businessInfo", businessInfoBundle);

        intentFa.putExtra("deviceId", deviceId);
        intentFa.putExtra("nanSessionId", nanSessionId);
        intentFa.putExtra("bleMac", deviceInfo.getBleMac());
        intentFa.putExtra("sn", deviceInfo.getSn());
        // extendInfo is forwarded only when the source intent has a non-empty value.
        String extendInfoFromHag = nfcSafeIntent.getStringExtra("extendInfo");
        if (!TextUtils.isEmpty(extendInfoFromHag))
        {
            intentFa.putExtra("extendInfo", extendInfoFromHag);
        }
        else
        {
            Log.info(true, TAG, "startThirdPartyFa extendInfoFromHag is empty");
        }
        intentFa.putExtra("ProtocolID", deviceInfo.getProtocolId());
        intentFa.putExtra("source", deviceInfo.getSource());
        intentFa.putExtra("fastControl", true);
        AbilityUtils.startAbility(getApplicationContext(), intentFa);
        finishWithoutBackground(rootView, activity);
    }

    /**
     * Opens WifiSelectDialogActivity for a result with request code 0 and SINGLE_TOP; the chosen
     * network comes back through onActivityResult.
     */
    public final void openWifiSelect()
    {
        Intent intent = new Intent();
        intent.setClassName(getPackageName(), WifiSelectDialogActivity.class.getName());
        intent.putExtra("prodId", productId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ActivityStarter.startActivityForResult(this, intent, 0);
    }

    /**
     * Only resultCode 0 is acted on, whatever the request code. On Android 13 and later the
     * AccessPoint is read with the typed API; earlier versions use an instanceof check, and a
     * missing or wrong extra is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        com.huawei.secure.android.common.intent.SafeIntent intent =
                new com.huawei.secure.android.common.intent.SafeIntent(data);
        Log.info(true, TAG, "resultCode=", resultCode);
        switch (resultCode)
        {
            case 0:
            {
                AccessPoint accessPoint = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    accessPoint = intent.getParcelableExtra("key_access_point", AccessPoint.class);
                }
                else
                {
                    Parcelable parcelableExtra = intent.getParcelableExtra("key_access_point");
                    if (parcelableExtra instanceof AccessPoint)
                    {
                        accessPoint = (AccessPoint) parcelableExtra;
                    }
                }
                if (accessPoint != null)
                {
                    onAccessPointSelected(accessPoint);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Back closes the dialog and disconnects the NAN channel, but it keeps the references; the
     * pending timeout is removed later in onDestroy.
     */
    @Override
    public void onBackPressed()
    {
        finishWithoutBackground(rootView, activity);
        CommonUtils.disconnectNanChannel(nanSessionId, getPackageName());
    }

    @Override
    public void onClick(View view)
    {
        Log.info(true, TAG, "onClick");
        if (view == null)
        {
            Log.warn(true, TAG, "view is null");
            return;
        }
        int id = view.getId();
        if (id == R.id.ok_button)
        {
            // The keyboard is hidden before confirming or opening the network list, so it does not
            // stay over the next page.
            BaseUtils.hideKeyboard(activity, passwordEdit);
            actionMakeSure();
        }
        else if (id == R.id.cancel_button)
        {
            cancelNanConnect();
        }
        else if (id == R.id.add_device_wifi_name || id == R.id.use_other_wifi)
        {
            BaseUtils.hideKeyboard(activity, passwordEdit);
            openWifiSelect();
        }
        else if (id == R.id.add_device_wifi_password_switch_img)
        {
            togglePasswordVisibility();
        }
        else if (id == R.id.skip_button)
        {
            // Skip passes an empty name and password straight to the hand-off, bypassing the
            // empty-name check in actionMakeSure.
            startDeviceAddDialog("", "");
        }
        else
        {
            Log.warn(true, TAG, "view Id is invalid");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // The dialog height is recomputed from the current content before the base class handles
        // the change.
        setScrollViewMaxHeight();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume()
    {
        // Each resume turns on blur, shows the outline, sets up screen-capture handling and
        // registers a one-shot height adjustment for the next draw.
        DeviceEnvironment.setBlurEnabledIfSupported(outlineLayout, true);
        outlineLayout.setVisibility(View.VISIBLE);
        com.huawei.hilink.framework.deviceaddui.utils.CommonLibUtil.handleScreenCapture(this, true);
        adjustHeightOnPreDraw();
        super.onResume();
    }

    /**
     * On the next pre-draw, caps the root height at 464 dp and applies it to the outline layout;
     * at density 3 the cap is 1392 px, so a 1500 px root becomes 1392 while 1200 stays. The
     * listener removes itself, and returning false cancels that frame so the next draw uses the
     * new height.
     */
    public final void adjustHeightOnPreDraw()
    {
        if (rootView == null)
        {
            Log.warn(false, TAG, "getScreenHeight view is invalid.");
            return;
        }
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        if (observer == null)
        {
            Log.warn(false, TAG, "getScreenHeight observer is invalid.");
            return;
        }
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                int height = rootView.getHeight();
                int defaultHeight = DensityUtils.dipToPx(activity, DEFAULT_DIALOG_HEIGHT_DP);
                Log.info(true, TAG, "height = ", height, " defaultHeight = ", defaultHeight);

                ViewTreeObserver observer1 = rootView.getViewTreeObserver();
                if (observer1 != null)
                {
                    observer1.removeOnPreDrawListener(this);
                }
                height = height >= defaultHeight ? defaultHeight : height;
                ViewGroup.LayoutParams layoutParams = outlineLayout.getLayoutParams();
                layoutParams.height = height;
                outlineLayout.setLayoutParams(layoutParams);
                return false;
            }
        });
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Pauses the animation; the screen-capture setting is reset only inside this null check.
        if (animationView != null)
        {
            animationView.pauseAnimation();
            com.huawei.hilink.framework.deviceaddui.utils.CommonLibUtil.handleScreenCapture(this, false);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // 移除nan连接超时msg
        handler.removeMessages(MSG_NAN_TIMEOUT);
    }

    /**
     * 根据内容设置对话框高度，不超过屏幕最大高度
     */
    public final void setScrollViewMaxHeight()
    {
        FrameLayout.LayoutParams params;
        Log.info(true, TAG, "setScrollViewMaxHeight");
        if (rootView == null || outlineLayout == null)
        {
            Log.warn(true, TAG, "mActivityView or mLinearLayout is null");
            return;
        }
        RelativeLayout linearBottom = (RelativeLayout) findDialogView(R.id.rl_bottom);
        RelativeLayout scrollLayout = (RelativeLayout) findDialogView(R.id.scroll_layout);
        if (linearBottom == null || scrollLayout == null)
        {
            return;
        }
        if (!(scrollLayout.getLayoutParams() instanceof ViewGroup.LayoutParams))
        {
            return;
        }
        params = (FrameLayout.LayoutParams) scrollLayout.getLayoutParams();
        // Total height is the bottom bar plus the scroll area plus its margins; for example, 200 +
        // 900 + 32 = 1132 px against a 1000 px screen limit gives 1000 px. The result goes to both
        // the dialog window attributes and the outline's first child.
        int height = linearBottom.getHeight() + scrollLayout.getHeight() + params.bottomMargin + params.topMargin;
        int maxHeight = DensityUtils.getMaxScreenHeight(rootView.getContext());
        if (height > maxHeight)
        {
            dialog.getWindow().getAttributes().height = maxHeight;
            outlineLayout.getChildAt(0).getLayoutParams().height = maxHeight;
        }
        else
        {
            dialog.getWindow().getAttributes().height = height;
            outlineLayout.getChildAt(0).getLayoutParams().height = height;
        }
    }

    /**
     * set and check current wifi.
     *
     * @param ssid current wifi ssid
     */
    public final void setCurrentWifi(String ssid)
    {
        // "<unknown ssid>" is the placeholder Android reports when the SSID cannot be read, so the
        // fields are left empty for the user to pick a network.
        if (TextUtils.equals(ssid, "<unknown ssid>"))
        {
            Log.warn(true, TAG, "unknown ssid");
            wifiNameView.setText("");
            passwordEdit.setText("");
            return;
        }

        boolean currentWifiIsWpa3 = WifiUtils.isWpa3Wifi(ssid, this);
        boolean protocolSupportWpa3 = DeviceUtils.isSupportWifiCapacityWPA3(productId);
        // A WPA3 network on a product without WPA3 support leaves the name empty but still records
        // the BSSID, and a toast explains why for 3 seconds.
        if (currentWifiIsWpa3 && !protocolSupportWpa3)
        {
            Log.info(true, TAG, "current wifi is wpa3 while device not support");
            wifiNameView.setText("");
            currentBssid = WifiUtils.getCurrentWifiBssid(this);
            passwordEdit.setText("");
            ToastUtil.showToastWithFixedDuration(this, getString(R.string.add_soft_ap_device_not_support_wpa3),
                    TOAST_DURATION_MS);
            return;
        }
        // A network is accepted when it is 2.4 GHz or the product supports 5 GHz; anything else is
        // shown as unsupported.
        if (WifiUtils.isConnectWifi2Dot4G(context) || is5GSupported)
        {
            wifiNameView.setText(ssid);
            currentBssid = WifiUtils.getCurrentWifiBssid(this);
            String password = "";
            // Sources marked speaker_nfc use the speaker-specific password lookup; all others use
            // getWifiCipher.
            if ("speaker_nfc".equals(source))
            {
                password = WifiUtils.getNetworkCipherForSpeaker(this, ssid);
            }
            else
            {
                password = getWifiCipher(ssid);
            }
            passwordEdit.setText(password);
            // Auto-confirm depends on a second getWifiCipher call, even on the speaker path where
            // the field was filled another way.
            boolean isEmptyPwd = TextUtils.isEmpty(getWifiCipher(ssid));
            Log.info(true, TAG, "isEmptyPwd:", isEmptyPwd, ",mIsIdentified", nanIsIdentified);
            // With a stored password and an identified NAN device, confirm runs at once inside
            // initViews, before any listener is bound.
            if (!isEmptyPwd && nanIsIdentified)
            {
                actionMakeSure();
            }
            // A network that needs no password hides the row and marks the network open, so OK
            // becomes enabled later.
            if (!WifiUtils.isNeedPwd(this, ssid))
            {
                hidePasswordLayout();
            }
        }
        else
        {
            showUnsupportedWifi(ssid);
        }
    }

    /**
     * Keeps the name visible but clears and disables the password and shows the notice; with an
     * empty password and isOpenNetwork false, the later updateOkButtonState call leaves OK
     * disabled.
     */
    public final void showUnsupportedWifi(String ssid)
    {
        Log.info(true, TAG, "current wifi is not support device");
        wifiNameView.setText(ssid);
        passwordEdit.setText("");
        wifiNoticeView.setVisibility(View.VISIBLE);
        passwordEdit.setEnabled(false);
    }
}
