/*
 * Shows a dialog offering to open an NFC scene page for one device. onCreate reads the "deviceId"
 * extra, then initViews fills in the icon, the tip text and the two buttons. The OK button appends
 * the id to the fixed deep link and starts a VIEW activity for it, while cancel only closes. Both
 * paths end by closing the dialog through finishWithoutBackground.
 */
package com.huawei.hilink.framework.deviceaddui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.activity.BaseEmuiDialogActivity;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;

import androidx.annotation.Nullable;

/**
 * NFC场景弹框
 */
public class CustomNfcPlayAddDialogActivity extends BaseEmuiDialogActivity {
    public static final String TAG = CustomNfcPlayAddDialogActivity.class.getSimpleName();

    /**
     * Already holds a query string, so startCustomNfcPlay joins further parameters with "&" rather
     * than "?".
     */
    public static final String DEEP_LINK_URL = "hilink://smarthome.vendor.example?action=smartplay";

    public View mRootView;

    /**
     * Stays null when the activity was started without an intent or without the extra;
     * startCustomNfcPlay then skips the deep link.
     */
    public String mDeviceId;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_dialog_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.info(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        readDeviceId();
        initViews();
    }

    private void readDeviceId() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        SafeIntent wrapperIntent = new SafeIntent(intent);
        mDeviceId = wrapperIntent.getStringExtra("deviceId");
    }

    private void initViews() {
        mRootView = findDialogView(R.id.activity_device_offline_root);

        // With large system fonts the button row is resized through DensityUtils so the labels
        // still fit.
        if (DensityUtils.isBigFont()) {
            RelativeLayout btnLayout = findDialogView(R.id.button_layout);
            DensityUtils.updateButtonViewForBigFont(btnLayout, btnLayout.getLayoutParams());
        }
        // 设置图标
        ImageView deviceDialogIcon = findDialogView(R.id.device_dialog_icon);
        deviceDialogIcon.setImageResource(R.drawable.ic_nfc);

        //设置提示语
        TextView nfcAddPlayTips = (TextView) findDialogView(R.id.custom_nfc_add_play_waiting);
        nfcAddPlayTips.setVisibility(View.VISIBLE);
        nfcAddPlayTips.setGravity(Gravity.CENTER);
        nfcAddPlayTips.setText(R.string.hilinksvc_custom_nfc_add_play_tips);

        TextView deviceNameTextView = (TextView) findDialogView(R.id.device_dialog_name_tv);
        // The name line is hidden, so the dialog shows only the icon, the tip and the buttons.
        deviceNameTextView.setVisibility(View.GONE);

        // 设置取消按钮
        Button cancelButton = (Button) findDialogView(R.id.device_dialog_cancel_btn);
        cancelButton.setText(R.string.hilinksvc_custom_nfc_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancelButtonClick();
            }
        });

        // ok按钮
        Button okButton = (Button) findDialogView(R.id.device_dialog_ok_btn);
        okButton.setText(R.string.hilinksvc_custom_nfc_add_play);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCustomNfcPlay();
            }
        });
    }

    private void onCancelButtonClick() {
        Log.info(true, TAG, "onCancelButtonClick()");
        // Closes without launching anything; the device id is discarded.
        finishWithoutBackground(mRootView, this);
    }

    /**
     * 通过DeepLink跳转到智慧生活NFC场景页面
     */
    public final void startCustomNfcPlay() {
        Log.info(true, TAG, "startCustomNfcPlay to DeepLink");
        Intent intent;
        // 判断DeepLink参数是否合法，为了长度不为0
        if (!TextUtils.isEmpty(mDeviceId)) {
            try {
                StringBuilder stringBuilder = new StringBuilder(DEEP_LINK_URL);
                // 添加获取deviceId参数
                stringBuilder.append("&").append("deviceId").append("=").append(mDeviceId);
                Uri uri = Uri.parse(new String(stringBuilder));
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.error(true, TAG, "ActivityNotFound fail");
                ToastUtil.showShortToast(R.string.hilinksvc_hint_download_ai_life);
            }
        }
        // 进行finish操作
        finishWithoutBackground(mRootView, this);
    }
}
