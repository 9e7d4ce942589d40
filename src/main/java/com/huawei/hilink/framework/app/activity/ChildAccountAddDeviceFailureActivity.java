/*
 * Shows a dialog-style screen telling a child-account user that adding a device failed, with a
 * cancel button that closes it and a switch-account button that opens the account center. onCreate
 * registers an account-removal receiver, reads the product and sub-model ids from the launching
 * intent, and then builds the views. The ids must be read before initView, because initView uses
 * them to look up the device icon. The receiver stays registered until onDestroy, and the icon
 * animation runs only between onStart and onStop.
 */
package com.huawei.hilink.framework.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

/**
 * 儿童账号添加设备失败界面
 */
public class ChildAccountAddDeviceFailureActivity extends BaseEmuiDialogActivity {

    public static final String TAG = ChildAccountAddDeviceFailureActivity.class.getSimpleName();

    public LinearLayout contentLayout;

    public View rootView;

    public String prodId;

    public String subModelId;

    public LottieAnimationView failureIcon;

    public TextView msgTv;

    public TextView nameTv;

    /**
     * Ignores null input and any action other than account removal. A removal broadcast is acted
     * on only if the Huawei ID check says no account is logged in; otherwise it is logged and
     * dropped. It then passes rootView and this activity to onAccountRemoved.
     */
    public BroadcastReceiver accountRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(action)) {
                // 仍处于登录状态时视为伪造广播
                if (AccountHelper.getInstance().isHuaweiIdLogined(context, true)) {
                    Log.warn(true, TAG, "Spoofing broadcast");
                    return;
                }
                onAccountRemoved(rootView, ChildAccountAddDeviceFailureActivity.this);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_child_add_device_failure_layout;
    }

    private void initView() {
        rootView = findView(R.id.activity_add_device_failure_root);
        contentLayout = (LinearLayout) findView(R.id.activity_add_device_failure_layout);

        failureIcon = (LottieAnimationView) findView(R.id.device_add_failure_icon);
        // The icon URL comes from the product id plus sub-model id. When the lookup gives an empty
        // string, the icon view keeps whatever the layout assigned.
        String deviceIconUrl = TemplateUtils.getDeviceIconUrlByProductId(prodId, subModelId);
        if (!TextUtils.isEmpty(deviceIconUrl)) {
            PicassoUtil.setImageViewByUrl(failureIcon, deviceIconUrl);
        }

        nameTv = (TextView) findView(R.id.device_add_failure_name_tv);
        nameTv.setText(R.string.speaker_connect_fail);

        msgTv = (TextView) findView(R.id.device_add_failure_msg_tv);
        msgTv.setVisibility(View.VISIBLE);
        msgTv.setText(R.string.hilinksvc_child_account_login_dialog_message);

        //取消按钮
        Button cancelBtn = (Button) findView(R.id.device_add_failure_cancel_btn);
        cancelBtn.setText(R.string.hw_common_ui_custom_dialog_btn_cancle);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //切换账号按钮
        Button switchAccountBtn = (Button) findView(R.id.switch_account_btn);
        switchAccountBtn.setText(R.string.hilinksvc_child_account_login_switch_account);
        switchAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.info(true, TAG, "jumpToAccountCenter");
                AccountHelper.getInstance().jumpToAccountCenter();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // With no intent, prodId and subModelId stay null, and initView still runs with them.
        if (intent == null) {
            Log.warn(true, TAG, "initData intent is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        prodId = safeIntent.getStringExtra("prodId");
        subModelId = safeIntent.getStringExtra("subModelId");
    }

    private void registerAccountReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
        registerReceiver(accountRemovedReceiver, filter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info(true, TAG, "onCreate()");
        // Registered first so removal broadcasts are caught for the whole life of the screen. This
        // pairs with the unregister in onDestroy.
        registerAccountReceiver();
        initData();
        initView();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown, matching the registration made in onCreate.
        unregisterReceiver(accountRemovedReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // failureIcon is only set once initView has run, so this guard avoids calling into a view
        // that was never found.
        if (failureIcon == null) {
            return;
        }
        failureIcon.playAnimation();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing rather than cancelling lets onStart resume the same animation when the screen
        // becomes visible again.
        if (failureIcon == null) {
            return;
        }
        failureIcon.pauseAnimation();
    }
}
