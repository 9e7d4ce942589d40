/*
 * Shows a discovery dialog for a found device and offers to connect it through an external
 * ability. onCreate wraps the launching intent, parseIntent copies its extras into fields and
 * keeps the intent in mIntent, initView builds the views with default images, and showDeviceInfo
 * then fills in either the certified icon and label or an uncertified fallback. Connect routes by
 * protocol and guest strategy to a Wi-Fi connect activity, a guest strategy alert dialog, or the
 * target component, reusing the original intent. Cancel records the prompt for the serial number,
 * and a close-system-dialogs receiver closes the dialog on the home or recent-apps key once
 * registerHomeKeyReceiver has run.
 */
package com.huawei.hilink.framework.deviceaddui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.fa.activity.FaConnectWifiActivity;
import com.huawei.hilink.framework.fa.manager.DevicePromptManager;
import com.huawei.hilink.framework.fa.manager.DevicePromptTimeManager;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.hilink.framework.iotplatform.utils.AdaptationUtils;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import unnamed.AbilityUtils;
import unnamed.ActivityStarter;
import unnamed.DeviceConnectReporter;
import unnamed.IntentLogger;

/**
 * service fa discovery page
 */
public class FaDiscoveryDialogActivity extends BaseEmuiDialogActivity {
    public static final String TAG = FaDiscoveryDialogActivity.class.getSimpleName();

    public static final int ICON_WIDTH_DP = 224;

    public static final int ICON_HEIGHT_DP = 224;

    public static final String REASON_KEY = "reason";

    public static final String HOME_KEY_REASON = "homekey";

    public static final String RECENT_APPS_REASON = "recentapps";

    public static final String SEMI_MODAL_KEY = "semiModal";

    /**
     * The first four characters of the "productInfo" extra become mProdId.
     */
    public static final int PRODUCT_ID_LENGTH = 4;

    /**
     * Only a "productInfo" of exactly this length also yields mSubModelId, from characters four
     * and five.
     */
    public static final int PRODUCT_INFO_LENGTH = 6;

    public static final int BUTTON_PADDING_DP = 8;

    public static final int BUTTON_PADDING_DP_ALT = 8;

    public String mIconUrl;

    public String mLabel;

    public String mBundleName;

    public String mAbilityName;

    public String mSn;

    public String mProdId;

    public View mRootView;

    /**
     * Set by registerHomeKeyReceiver and read by onDestroy, so the receiver is unregistered only
     * if it was registered.
     */
    public boolean mIsReceiverRegister = false;

    public String mSubModelId;

    /**
     * -1 when the extra is absent; onConnectClick sends values 2 and 3 to the guest strategy
     * dialog.
     */
    public int mGuestStrategy = -1;

    /**
     * The launch intent, kept so onConnectClick can forward it with its extras after changing its
     * target.
     */
    public Intent mIntent;

    public String mCode;

    public String mBleMac;

    public String mApMac;

    public Bundle mBusinessInfo;

    public Activity mActivity;

    public Context mContext;

    public String mDeviceId;

    public String mExtendInfo;

    public int mProtocol;

    public String mSource;

    public LinearLayout mDialogLayout;

    public LottieAnimationView mDeviceIconView;

    public LottieAnimationView mFaIconView;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fa_discovery_layout;
    }

    /**
     * Called when the activity is created.
     *
     * @param savedInstanceState Bundle Activity status data set at the last exit
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        Log.info(true, TAG, "start activity " + TAG);
        Intent intent = getIntent();
        // Returning here leaves every field and view null, which is why later callbacks test
        // mIntent and mDialogLayout.
        if (intent == null) {
            Log.warn(true, TAG, "intent is null, so return");
            return;
        }
        com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent wrapperIntent =
                new com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent(intent);
        // Order matters: initView reads mProdId set by parseIntent, and showDeviceInfo uses the
        // icon views created by initView.
        parseIntent(wrapperIntent);
        initView();
        showDeviceInfo();
        updateOrientation();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (mIsReceiverRegister) {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // hence the flag check.
            unregisterReceiver(mDeviceHomeKeyEventReceiver);
        }
        super.onDestroy();
    }

    public final boolean isSpecialProtocol() {
        // Reads the raw "ProtocolID" extra, not mProtocol from "protocol"; a missing extra
        // defaults to 0xFF, so only an explicit 0x09 is true.
        return (mIntent != null && mIntent.getIntExtra("ProtocolID", 0xFF) == 0x09);
    }

    public final void showDeviceInfo() {
        // Either value missing counts as uncertified: the label row is hidden and a fixed image
        // and text replace the device info.
        if (TextUtils.isEmpty(mIconUrl) || TextUtils.isEmpty(mLabel)) {
            Log.info(true, TAG, "mIconUrl is null or mLabel is null");
            LinearLayout linearLayout = (LinearLayout) findDialogView(R.id.fa_label);
            linearLayout.setVisibility(View.GONE);
            TextView deviceName = (TextView) findDialogView(R.id.device_name_tv);
            deviceName.setText(mContext.getString(R.string.fa_device_add_uncertification));

            // 无认证图片代码写死
            mDeviceIconView.setImageResource(R.drawable.ic_fa_certify);
        } else {
            // The device image comes from the template by product and sub-model id; an empty
            // result keeps the default set in initView.
            String iconUrl = TemplateUtils.getDeviceIconUrlByProductId(mProdId, mSubModelId);
            if (!TextUtils.isEmpty(iconUrl)) {
                PicassoUtil.setImageViewByUrl(mDeviceIconView, iconUrl);
            }
            Log.info(true, TAG, "mIconUrl is available");
            PicassoUtil.setImageViewByUrl(mFaIconView, mIconUrl);
            Log.info(true, TAG, "mLabel is available");
            // A different view from device_name_tv, which keeps the template name set in initView
            // on this path.
            TextView deviceName = (TextView) findDialogView(R.id.device_fa_name_tv);
            deviceName.setText(mLabel);
        }
    }

    private void initView() {
        Log.info(true, TAG, "initView()");
        mActivity = this;

        mRootView = findDialogView(R.id.activity_fa_dialog_root);
        mDialogLayout = (LinearLayout) findDialogView(R.id.activity_fa_dialog_layout);

        mDeviceIconView = (LottieAnimationView) findDialogView(R.id.fa_device_icon);
        mFaIconView = (LottieAnimationView) findDialogView(R.id.fa_icon);
        mDeviceIconView.setImageResource(R.drawable.ic_device_noimage);
        mFaIconView.setImageResource(R.drawable.ic_fa_default);
        final ViewGroup.LayoutParams layoutParams = mDeviceIconView.getLayoutParams();

        // Forces the device icon to a 224 by 224 dp square, converted to pixels for the current
        // density.
        layoutParams.height = DensityUtils.dipToPx(ICON_HEIGHT_DP);
        layoutParams.width = DensityUtils.dipToPx(ICON_WIDTH_DP);
        mDeviceIconView.setLayoutParams(layoutParams);
        // tempdevice uses productId
        TextView deviceName = (TextView) findDialogView(R.id.device_name_tv);
        deviceName.setText(TemplateUtils.getDeviceNameByProductId(mProdId));
        // init btn
        initButtons();
    }

    private void initButtons() {
        Button cancelButton = (Button) findDialogView(R.id.fa_dialog_cancel_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelClick();
            }
        });

        HwButton okButton = (HwButton) findDialogView(R.id.fa_dialog_ok_btn);

        if (DensityUtils.isBigFont()) {
            // Large fonts get 8 dp of vertical padding on the connect button.
            okButton.setPadding(0, DensityUtils.dipToPx(BUTTON_PADDING_DP), 0,
                DensityUtils.dipToPx(BUTTON_PADDING_DP_ALT));
        }

        okButton.setText(R.string.hilinksvc_blue_connect);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.info(true, TAG, "on Connect Button Click");
                onConnectClick();
                // Runs whatever onConnectClick did, including its early returns, so the dialog
                // closes even when nothing was launched.
                closeDialog();
            }
        });
    }

    /**
     * closeDialog
     */
    public void closeDialog() {
        finishWithoutBackground(mRootView, mActivity);
    }

    /**
     * 取消时记录弹出状态并关闭弹框
     */
    public void onCancelClick() {
        // Marks this serial number as already prompted and passes product id and serial number to
        // the prompt time manager before closing.
        DevicePromptManager.getInstance().updatePoppedRecord(mSn, true);
        DevicePromptTimeManager.getInstance().createRunnable(mProdId, mSn);
        closeDialog();
    }

    private void saveDeviceInfo(String packageName, String abilityName) {
        // Copies the target and product details into the shared reporter singleton, then reports
        // them once.
        DeviceConnectReporter.getInstance().setPackageName(packageName);
        DeviceConnectReporter.getInstance().setAbilityName(abilityName);
        DeviceConnectReporter.getInstance().setProdId(mProdId);
        DeviceConnectReporter.getInstance().setSubProdId(mSubModelId);
        DeviceConnectReporter.getInstance().setConfigSourceType(mSource);
        DeviceConnectReporter.getInstance().reportProductInfo();
    }

    private void updateOrientation() {
        // Null when onCreate returned before initView, so orientation is left unchanged.
        if (mDialogLayout == null) {
            return;
        }
        AdaptationUtils.updateDialogActivityOrientation(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    /**
     * parseIntent
     *
     * @param intent intent
     */
    public void parseIntent(com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent intent) {
        if (intent == null) {
            return;
        }

        String productInfo = intent.getStringExtra("productInfo");
        if (!TextUtils.isEmpty(productInfo)) {
            // For example, "ABCD12" gives mProdId "ABCD" and mSubModelId "12", "ABCDE" gives only
            // "ABCD", and "ABC" sets neither.
            if (productInfo.length() >= PRODUCT_ID_LENGTH) {
                mProdId = intent.getStringExtra("productInfo").substring(0, PRODUCT_ID_LENGTH);
            }
            if (productInfo.length() == PRODUCT_INFO_LENGTH) {
                mSubModelId = intent.getStringExtra("productInfo").substring(PRODUCT_ID_LENGTH, PRODUCT_INFO_LENGTH);
            }
        }
        Log.info(true, TAG, "parseIntent: mProdId =", mProdId, "mSubModelId = ", mSubModelId);
        mIconUrl = intent.getStringExtra("icon");
        mLabel = intent.getStringExtra("label");
        mBundleName = intent.getStringExtra("bundleName");
        mAbilityName = intent.getStringExtra("abilityName");
        mSn = intent.getStringExtra("sn");
        mGuestStrategy = intent.getIntExtra("guestStrategy", -1);
        mCode = intent.getStringExtra("code");
        mBleMac = intent.getStringExtra("bleMac");
        mApMac = intent.getStringExtra("apMac");
        mBusinessInfo = intent.getBundleExtra("businessInfo");
        mExtendInfo = intent.getStringExtra("extendInfo");
        // Defaults to 0xFF when absent; it is only forwarded to the guest strategy dialog, not
        // used for routing.
        mProtocol = intent.getIntExtra("protocol", 0xFF);
        mSource = intent.getStringExtra("source");
        mIntent = intent;
    }

    public void onConnectClick() {
        // Null when the activity started without an intent, in which case the connect button does
        // nothing.
        if (mIntent == null) {
            return;
        }

        // Checked first, so a special protocol always goes to Wi-Fi setup whatever the guest
        // strategy.
        if (isSpecialProtocol()) {
            jumpToConnectWifi();
            return;
        }
        if (mGuestStrategy == 2 || mGuestStrategy == 3) {
            gotoGuestStrategyAlertDialog();
            closeDialog();
        } else {
            // An empty target or one in this app's own package is refused, and nothing is launched
            // or reported.
            if (TextUtils.isEmpty(mBundleName) || TextUtils.isEmpty(mAbilityName)
                    || TextUtils.equals(mBundleName, getPackageName())) {
                Log.warn(true, TAG, "invalid ability target");
                return;
            }
            saveDeviceInfo(mBundleName, mAbilityName);
            // Clears any selector so that resolution uses the explicit component set next.
            mIntent.setSelector(null);
            mIntent.setComponent(new ComponentName(mBundleName, mAbilityName));
            // setFlags replaces every flag the incoming intent carried, rather than adding to
            // them.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            mIntent.putExtra("ohos.extra.param.key.INSTALL_ON_DEMAND", true);

            // Drops the extras that only this dialog used, while others such as "sn" and "code" go
            // on to the target ability.
            mIntent.removeExtra("icon");
            mIntent.removeExtra("label");
            mIntent.removeExtra("bundleName");
            mIntent.removeExtra("abilityName");
            mIntent.removeExtra("guestStrategy");
            Log.info(true, TAG, "bundleName: ", mBundleName, ", ability name: ", mAbilityName);
            AbilityUtils.startAbility(getApplicationContext(), mIntent);
        }
    }

    public final void jumpToConnectWifi() {
        Log.info(true, TAG, "jumpConnectWifi");
        // setClass retargets the original intent, so all of its extras reach the Wi-Fi activity
        // unchanged.
        mIntent.setClass(this, FaConnectWifiActivity.class);
        ActivityStarter.startActivity(this, mIntent);
    }

    private void gotoGuestStrategyAlertDialog() {
        // Builds a fresh intent, so only the fields listed below are passed to the guest strategy
        // dialog.
        Intent intent = IntentLogger.logAndCreateIntent(true, TAG, "gotoGuestStrategyAlertDialog() ");
        intent.setClass(mContext, GuestStrategyAlertDialogActivity.class);
        intent.putExtra("code", mCode);
        intent.putExtra("guestStrategy", mGuestStrategy);
        intent.putExtra("sn", mSn);
        intent.putExtra("prodId", mProdId);
        intent.putExtra("deviceId", mDeviceId);
        intent.putExtra("subModelId", mSubModelId);
        intent.putExtra("businessInfo", mBusinessInfo);
        intent.putExtra("bleMac", mBleMac);
        intent.putExtra("apMac", mApMac);
        intent.putExtra("sn", mSn);
        intent.putExtra("extendInfo", mExtendInfo);
        intent.putExtra("protocol", mProtocol);
        intent.putExtra("source", mSource);
        intent.putExtra("bundleName", mBundleName);
        intent.putExtra("abilityName", mAbilityName);
        // NEW_TASK lets the start work from mContext regardless of task context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "GuestStrategyAlertDialogActivity Not Found Exception");
        }
    }

    /**
     * 监听Home键和最近任务键，收到后关闭弹框
     */
    public BroadcastReceiver mDeviceHomeKeyEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                Log.warn(TAG, "mDeviceHomeKeyEventReceiver intent is invalid.");
                return;
            }
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            // Ignores any other action delivered to this receiver.
            if (!TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                return;
            }
            String reason = safeIntent.getStringExtra(REASON_KEY);
            Log.info(true, TAG, " onReceive reason = ", reason);

            // Other reasons for closing system dialogs leave this dialog open.
            if (TextUtils.equals(reason, HOME_KEY_REASON) || TextUtils.equals(reason, RECENT_APPS_REASON)) {
                closeDialog();
            }
        }
    };

    /**
     * listenForHomeKey
     */
    public void listenForHomeKey() {
        registerHomeKeyReceiver();
    }

    public final void registerHomeKeyReceiver() {
        // The flag is set before registering so that onDestroy unregisters the receiver.
        mIsReceiverRegister = true;
        this.registerReceiver(mDeviceHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
