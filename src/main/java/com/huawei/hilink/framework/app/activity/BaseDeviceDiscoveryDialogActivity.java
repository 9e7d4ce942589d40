/*
 * Shows a dialog for a discovered device and routes the user's connect choice through account
 * checks. onCreate registers an account-removal receiver, reads the launching intent through
 * SafeIntent and the subclass's parseIntent, and builds the dialog only when the product's
 * main-help configuration qualifies; otherwise the activity finishes. The connect button either
 * rejects a child account or calls the subclass's prepareLogin and, if login has not yet
 * succeeded, subscribes hmsLoginCallback. isConnectButtonClicked links the click to a later login
 * result, so a child account found after login opens the failure screen. onDestroy releases the
 * service, callbacks and receiver registered during onCreate.
 */
package com.huawei.hilink.framework.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.deviceaddui.utils.DeviceUtils;
import com.huawei.hilink.framework.deviceaddui.utils.LottieUtil;
import com.huawei.hilink.framework.fa.manager.FaHmsManager;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.fa.view.BaseCustomDialog;
import com.huawei.hilink.framework.fa.view.CommCustomDialog;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginInfo;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.hilink.framework.iotplatform.utils.ActivityTaskManager;
import com.huawei.hilink.framework.iotplatform.utils.AdaptationUtils;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.devicemanager.openapi.DeviceConfigApi;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.MainHelpEntity;
import com.huawei.iotplatform.appcommon.openapi.account.AccountInfo;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import unnamed.TypedResultCallback;

import java.util.Locale;

/**
 * 发现设备弹窗基类
 */
public abstract class BaseDeviceDiscoveryDialogActivity extends BaseEmuiDialogActivity {
    /**
     * 最小显示字号
     */
    public static final int MIN_TEXT_SIZE = 9;

    /**
     * 最大显示字号
     */
    public static final int MAX_TEXT_SIZE = 16;

    /**
     * 设置为单行
     */
    public static final int SINGLE_LINE = 1;

    /**
     * 半模配置标志
     */
    public static final String SEMI_MODAL_TAG = "semiModal";

    /**
     * 日志Tag
     */
    public static final String LOG_TAG = BaseDeviceDiscoveryDialogActivity.class.getSimpleName();

    /**
     * Null until initViews runs; updateOrientation uses this null as the sign that the dialog
     * views were never built.
     */
    public LinearLayout contentLayout;

    /**
     * Stays null when shouldShowDialog returns false, which is why onStart and onStop check it
     * before touching the animation.
     */
    public LottieAnimationView iconAnimationView;

    /**
     * Read by shouldShowDialog, the icon and name lookups and the failure intent, so it must be
     * set in parseIntent, the only hook that runs before shouldShowDialog in onCreate.
     */
    public String productId;

    /**
     * Paired with productId for the icon URL lookup and forwarded as an extra to the failure
     * activity.
     */
    public String subModelId;

    public View rootView;

    /**
     * Set to this in initViews and passed to closeDialog; null if the views were never built.
     */
    public Activity activity;

    public boolean connectFlag;

    /**
     * Set true by a connect click and reset by hmsLoginCallback, so the failure screen opens at
     * most once per click.
     */
    public boolean isConnectButtonClicked = false;

    public byte[] certificateData;

    public String accountId;

    public String userId;

    public String deviceId;

    public String deviceName;

    public String deviceType;

    public String deviceSn;

    /**
     * Holds the OK button of the most recently shown child-account dialog, after it has been
     * auto-sized.
     */
    public TextView okButton;

    /**
     * 接收华为账号移除广播
     */
    public BroadcastReceiver accountRemoveReceiver = new BroadcastReceiver() {
        // Runs for the account-removal action registered in registerAccountReceiver; null context
        // or intent is ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(intent.getAction())) {
                // If the account is still reported as logged in, the broadcast is treated as fake
                // and the dialog stays open.
                if (AccountHelper.getInstance().isHuaweiIdLogined(context, true)) {
                    // 伪造的广播，忽略
                    Log.warn(true, getLogTag(), "Spoofing broadcast");
                } else {
                    // Clears the cached age range and login flag before closing, so later checks
                    // see a logged-out state.
                    HmsLoginManager.getInstance().setAgeRange("");
                    HmsLoginManager.getInstance().setIsLoginSuccess(false);
                    finishWithTransition();
                }
            }
        }
    };

    /**
     * Subscribed only from handleConnectClick when login had not yet succeeded; failures just log
     * and keep the subscription.
     */
    public BaseCallback<HmsLoginInfo> hmsLoginCallback = new BaseCallback<HmsLoginInfo>() {
        @Override
        public void onResult(int resultCode, String retMsg, HmsLoginInfo hmsLoginInfo) {
            if (resultCode == 0 && hmsLoginInfo != null) {
                // Unsubscribes on the first successful result, so later login updates cannot
                // trigger the failure path again.
                HmsLoginManager.getInstance().unsubscribeUpdate(hmsLoginCallback);
                // Acts only if the user clicked connect; the flag is reset first so a repeated
                // result cannot open a second failure screen.
                if (HmsLoginManager.getInstance().isChildAccountLogin() && getIsConnectButtonClicked()) {
                    setIsConnectButtonClicked(false);
                    // Clears the tracked activity stack before starting the failure activity.
                    ActivityTaskManager.getInstance().popAllActivity();
                    openFailureActivity();
                }
            } else {
                Log.info(true, getLogTag(), "Subscribe, loginHms, fail");
            }
        }
    };

    /**
     * 初始化弹框内容
     */
    public abstract void initContent();

    /**
     * 点击连接按钮后的处理（非儿童账号）
     */
    public abstract void prepareLogin();

    /**
     * 点击取消按钮的回调
     */
    public abstract void onCancel();

    /**
     * 解析intent获取需要的参数
     */
    public abstract void parseIntent(SafeIntent safeIntent);

    /**
     * 加载动画，动画加载失败则加载设备图标
     *
     * @param fileName 动画名称
     * @param isLoop 是否循环
     */
    public void loadIconAnimation(String fileName, Boolean isLoop) {
        // The callback receives a Throwable and falls back to the static device icon by URL; an
        // empty URL leaves the view as it was.
        LottieUtil.loadAnimation(iconAnimationView, fileName, isLoop, new TypedResultCallback<Throwable>() {
            @Override
            public void onResult(Throwable throwable) {
                String imgUrl = TemplateUtils.getDeviceIconUrlByProductId(productId, subModelId);
                if (!TextUtils.isEmpty(imgUrl)) {
                    PicassoUtil.setImageViewByUrl(iconAnimationView, imgUrl);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_discovery_layout;
    }

    /**
     * 自动调整字体大小
     *
     * @param button 按钮
     */
    private void autoSizeButton(TextView button) {
        if (button == null) {
            Log.warn(true, LOG_TAG, "autoSizeButton is null");
            return;
        }
        // Forces one line so auto-sizing shrinks the label instead of wrapping it.
        button.setLines(SINGLE_LINE);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(button, SINGLE_LINE);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text scales between 9sp and 16sp in 1sp
        // steps.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(button, MIN_TEXT_SIZE, MAX_TEXT_SIZE, SINGLE_LINE, 2);
        // If the label still does not fit at 9sp, it is cut with a trailing ellipsis.
        button.setEllipsize(TextUtils.TruncateAt.END);
    }

    private void handleConnectClick() {
        // The flag is set before branching so that hmsLoginCallback can tell a login result that
        // follows this click.
        setIsConnectButtonClicked(true);
        if (HmsLoginManager.getInstance().isChildAccountLogin()) {
            Log.info(true, LOG_TAG, "This is child account");
            showRejectChildAccountDialog();
        } else {
            prepareLogin();
            // When login has already succeeded, prepareLogin alone handles the click and no
            // subscription is added.
            if (!HmsLoginManager.getInstance().getIsLoginSuccess()) {
                HmsLoginManager.getInstance().subscribeUpdate(hmsLoginCallback);
            }
        }
    }

    private void registerHmsLoginCallback() {
        // Registered under LOG_TAG, the same key that onDestroy passes to clearHmsLoginCallback.
        FaHmsManager.getInstance().setHmsLoginCallback(new BaseCallback<AccountInfo>() {
            @Override
            public void onResult(final int resultCode, String message, AccountInfo accountInfo) {
                Log.info(true, LOG_TAG, "hmsConnectOnResult onResult errorCode = ", resultCode, " msg = ", message);
                // Only result code 0 is handled; the message string then picks the case, and both
                // known error messages show a toast and finish.
                if (resultCode != 0) {
                    return;
                }
                if (TextUtils.equals(message, "error_msg_other_user")) {
                    showToastAndFinish(R.string.hilinksvc_user_change_hint);
                } else if (TextUtils.equals(message, "error_msg_oversea_user")) {
                    showToastAndFinish(R.string.hilinksvc_oversea_user_hint);
                } else {
                    Log.warn(true, LOG_TAG, "setHmsLoginCallback success");
                }
            }
        }, LOG_TAG);
    }

    private void initViews() {
        // Stores this activity for closeDialog in finishWithTransition.
        activity = this;
        rootView = findView(R.id.activity_device_discovery_root);
        contentLayout = (LinearLayout) findView(R.id.activity_device_discovery_layout);
        iconAnimationView = (LottieAnimationView) findView(R.id.device_discovery_icon);
        // Shows the static device icon right away; loadIconAnimation can later load an animation
        // into the same view.
        String imgUrl = TemplateUtils.getDeviceIconUrlByProductId(productId, subModelId);
        if (!TextUtils.isEmpty(imgUrl)) {
            PicassoUtil.setImageViewByUrl(iconAnimationView, imgUrl);
        }
        Button mCancelButton = (Button) findView(R.id.device_discovery_cancel_btn);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancel();
            }
        });
        // The progress bar starts hidden, and the config button is made visible as the connect
        // action.
        HwProgressBar progressBar = (HwProgressBar) findView(R.id.device_connect_progress_bar);
        progressBar.setVisibility(View.GONE);
        TextView deviceDiscoveryName = (TextView) findView(R.id.device_discovery_name_tv);
        String productName = TemplateUtils.getDeviceNameByProductId(productId);
        deviceDiscoveryName.setText(productName);
        Button configBtn = (Button) findView(R.id.device_discovery_config_btn);
        configBtn.setVisibility(View.VISIBLE);
        configBtn.setText(R.string.hilinksvc_blue_connect);
        configBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleConnectClick();
            }
        });
    }

    /**
     * Decides whether the product gets the dialog. With no main-help entity the answer is always
     * false, even for speakers. A speaker returns true regardless of template. Otherwise the
     * template must contain "semiModal", so "semiModal_card" gives true and an empty or null
     * template gives false.
     */
    private boolean shouldShowDialog() {
        // 功能描述：是否是半模设备
        MainHelpEntity mainHelpEntity = DeviceConfigApi.getDeviceMainHelp(productId);
        if (mainHelpEntity == null) {
            Log.warn(true, LOG_TAG, "mainHelpEntity == null, so return");
            return false;
        }
        if (DeviceUtils.isSpeakerDevice(productId)) {
            return true;
        }
        String template = mainHelpEntity.getTemplate();
        Log.info(true, LOG_TAG, "ProductId: ", productId, " Template: ", template);
        if (TextUtils.isEmpty(template)) {
            return false;
        }
        return template.contains(SEMI_MODAL_TAG);
    }

    /**
     * Registered before any early return in onCreate, so the unregisterReceiver call in onDestroy
     * always has a matching registration.
     */
    private void registerAccountReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
        registerReceiver(accountRemoveReceiver, intentFilter);
    }

    private void showRejectChildAccountDialog() {
        Log.info(true, LOG_TAG, "showRejectChildAccountLoginDialog");
        // Built from the application context, so the window type is set to
        // TYPE_APPLICATION_OVERLAY before showing.
        CommCustomDialog childAccountDialog = new CommCustomDialog.Builder(getApplicationContext())
            .setStyle(BaseCustomDialog.Style.NORMAL_TITLE)
            .setTitle(getResources().getString(R.string.common_prompt))
            .setMessage(getResources().getString(R.string.hilinksvc_child_account_login_dialog_message))
            .setButtonTextLength(getResources().getString(R.string.hilinksvc_child_account_login_switch_account)
                .length())
            .setOkButtonClickListener(getResources().getString(R.string.hilinksvc_child_account_login_switch_account)
                .toUpperCase(Locale.ENGLISH), new BaseCustomDialog.OnButtonClickListener() {
                @Override
                public void buttonClick(Dialog dialog, View view, String name) {
                    Log.info(true, LOG_TAG, "Jump to account center");
                    AccountHelper.getInstance().jumpToAccountCenter();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).setCancelButtonClickListener(getResources().getString(R.string.hw_common_ui_custom_dialog_btn_cancle)
                    .toUpperCase(Locale.ENGLISH), new BaseCustomDialog.OnButtonClickListener() {
                @Override
                public void buttonClick(Dialog dialog, View view, String name) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }).create();
        // A null dialog from the builder is logged and nothing is shown.
        if (childAccountDialog == null) {
            Log.warn(true, LOG_TAG, "childAccountDialog is null");
            return;
        }
        okButton = childAccountDialog.getOkButton();
        if (okButton != null) {
            autoSizeButton(okButton);
        }
        DensityUtils.setDialogAttributes(childAccountDialog.getWindow(), childAccountDialog.getContext());
        childAccountDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        // Not cancelable, so the user must press the switch-account or cancel button to dismiss
        // it.
        childAccountDialog.setCancelable(false);
        childAccountDialog.show();
    }

    private void openFailureActivity() {
        Intent intent = new Intent();
        // Carries productId as "prodId" and subModelId as extras for the failure screen.
        intent.setClass(this, ChildAccountAddDeviceFailureActivity.class);
        intent.putExtra("prodId", productId);
        intent.putExtra("subModelId", subModelId);
        startActivity(intent);
    }

    /**
     * Toast并关闭Activity
     *
     * @param strID 资源id
     */
    public void showToastAndFinish(final int strID) {
        // Posts to the UI thread so it can be called from the login callback; the toast is shown,
        // then the activity finishes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showLongToast(BaseDeviceDiscoveryDialogActivity.this, strID);
                finish();
            }
        });
    }

    /**
     * 关闭Activity
     */
    public void finishWithTransition() {
        // Delegates to closeDialog with rootView and activity, both of which stay null if
        // initViews never ran.
        closeDialog(rootView, activity);
    }

    private void updateOrientation() {
        // Skips the orientation update when the dialog views were not built.
        if (contentLayout == null) {
            return;
        }
        AdaptationUtils.updateDialogActivityOrientation(this);
    }

    @Override
    public void onBackPressed() {
        // Back press takes the same closing path as account removal.
        finishWithTransition();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateOrientation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.info(true, LOG_TAG, "onCreate()");

        // Done first, before any early return, to keep it paired with onDestroy.
        registerAccountReceiver();

        AdaptationUtils.initDisplayMode(this);
        // Started under this name; onDestroy stops the same name.
        AiLifeCoreServiceManager.getInstance().start("HiLinkSvc_FaTemplate_getMainHelp", null, null);
        final Intent intent = getIntent();
        if (intent == null) {
            Log.warn(true, LOG_TAG, "intent == null, so return");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        // An intent flagged "onlyData" finishes at once, before parseIntent runs.
        if (safeIntent.getBooleanExtra("onlyData", false)) {
            Log.warn(true, LOG_TAG, "isOnlyData return");
            finish();
            return;
        }
        // Must run before shouldShowDialog, which reads productId.
        parseIntent(safeIntent);
        if (shouldShowDialog()) {
            // initViews runs first, because updateOrientation needs contentLayout and initContent
            // fills the views it finds.
            initViews();
            updateOrientation();
            registerHmsLoginCallback();
            initContent();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the service, the FA login callback, the login subscription and the receiver, in
        // that order, before the superclass teardown.
        AiLifeCoreServiceManager.getInstance().stop("HiLinkSvc_FaTemplate_getMainHelp", null);
        FaHmsManager.getInstance().clearHmsLoginCallback(LOG_TAG);
        HmsLoginManager.getInstance().unsubscribeUpdate(hmsLoginCallback);
        unregisterReceiver(accountRemoveReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nothing is played when the dialog views were not built.
        if (iconAnimationView == null) {
            return;
        }
        iconAnimationView.playAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses rather than stops, so onStart can resume the animation.
        if (iconAnimationView == null) {
            return;
        }
        iconAnimationView.pauseAnimation();
    }

    /**
     * Read by hmsLoginCallback to check whether the login result follows a connect click.
     */
    public boolean getIsConnectButtonClicked() {
        return isConnectButtonClicked;
    }

    /**
     * Static so the anonymous receiver and callbacks can log under the same tag.
     */
    public static String getLogTag() {
        return LOG_TAG;
    }

    public void setIsConnectButtonClicked(boolean isConnectButtonClicked) {
        this.isConnectButtonClicked = isConnectButtonClicked;
    }
}
