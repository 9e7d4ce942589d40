/*
 * Shows a prompt to bind a newly found cast device with its image, name and brand. Extras are read
 * once in onCreate, the image URL is built from the CDN host, the guide path and the product id,
 * and the views are wired. Each button stores the "never remind" checkbox state in shared
 * preferences, logs a "key_cast_plus_find_device" event and finishes. Connect first opens a
 * thirdBind deep link in a fixed package, and onDestroy stops the "CastPlus" service through
 * AiLifeCoreServiceManager.
 */
package com.huawei.hilink.framework.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.utils.ScreenUtils;
import com.huawei.hilink.framework.bi.BiApi;
import com.huawei.hilink.framework.fa.utils.PicassoUtil;
import com.huawei.hilink.framework.iotplatform.AiLifeCoreServiceManager;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;

import androidx.annotation.Nullable;

import unnamed.ActivityStarter;
import unnamed.DeviceEnvironment;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 发现未绑定的Cast类型设备进行的弹窗
 * 提示是否绑定、机器图片、品牌信息等
 */
public class CastDiscoverDialogActivity extends BaseActivity {
    public static final String TAG = CastDiscoverDialogActivity.class.getSimpleName();

    public static final String OK_SUB_OPER = "ok";

    public static final String CANCEL_SUB_OPER = "cancel";

    public static final String CHECKED_VALUE = "checked";

    public static final String NOT_CHECKED_VALUE = "notChecked";

    public String thirdPartyId;

    public String uniqueId;

    public String productId;

    public String imageUrl;

    public String deviceName;

    public String brandName;

    /**
     * Kept in step with the checkbox by its listener and read when either button is clicked.
     */
    public boolean isChecked = false;

    public CheckBox remindCheckBox;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cast_discovery_layout);
        // Color 0 is fully transparent, and the layout flags draw the content behind the status
        // and navigation bars; initViews pads the bottom to make up for this.
        applyWindowColor(0);
        loadIntentData();
        initViews();
    }

    @Override
    public void onDestroy() {
        AiLifeCoreServiceManager.getInstance().stop("CastPlus", null);
        super.onDestroy();
    }

    private void applyWindowColor(int color) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }

    private void loadIntentData() {
        Intent data = getIntent();
        SafeIntent safeIntent = new SafeIntent(data);
        thirdPartyId = safeIntent.getStringExtra("thirdPartyId");
        uniqueId = safeIntent.getStringExtra("uniqueId");
        productId = safeIntent.getStringExtra("productId");
        String cdnUrl = IotHostManager.getInstance().getCdn(DeviceEnvironment.getAppContext(),
            DeviceEnvironment.getAppContext().getString(R.string.domain_ailife_smarthome_drcn));
        String device = IotHostManager.getInstance().getEnvironment(DeviceEnvironment.getAppContext(), "/device/guide/");
        // Example: productId "P1" gives cdnUrl + device path + "P1/iconB.png"; a missing productId
        // is joined as the text "null".
        imageUrl = cdnUrl + device + productId + "/iconB.png";
        deviceName = safeIntent.getStringExtra("deviceName");
        brandName = safeIntent.getStringExtra("brandName");
    }

    private void initViews() {
        ImageView deviceImageView = findViewById(R.id.device_image_view);
        PicassoUtil.setImageViewByUrl(deviceImageView, imageUrl);

        String remindMessagePattern = getResources().getString(R.string.find_device_description);
        // The pattern gets deviceName and then brandName in that order; Locale.ENGLISH keeps the
        // formatting independent of the device locale.
        String remindMessage = String.format(Locale.ENGLISH, remindMessagePattern, deviceName, brandName);
        TextView textView = findViewById(R.id.dialog_message);
        textView.setText(remindMessage);

        remindCheckBox = findViewById(R.id.checkbox_remind);
        remindCheckBox.setOnCheckedChangeListener((buttonView, checked) -> isChecked = checked);

        Button connectButton = findViewById(R.id.device_discovery_connect_btn);
        connectButton.setOnClickListener(v -> onConnectClick());

        Button cancelButton = findViewById(R.id.device_discovery_cancel_btn);
        cancelButton.setOnClickListener(v -> onCancelClick());

        RelativeLayout actLayout = findViewById(R.id.activity_layout);
        int paddingLeft = actLayout.getPaddingLeft();
        int paddingTop = actLayout.getPaddingTop();
        int paddingRight = actLayout.getPaddingRight();
        int paddingBottom = actLayout.getPaddingBottom();
        int navigationBarHeight = ScreenUtils.getNavigationBarHeight(CastDiscoverDialogActivity.this);
        // Adds the navigation bar height to the existing bottom padding, e.g. 24 + 126 = 150, so
        // the buttons stay above the transparent bar.
        actLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + navigationBarHeight);
    }

    private void onCancelClick() {
        Log.info(true, TAG, "onCancelButtonClick, mIsChecked=", isChecked);
        SharedPreferencesUtil.setBoolean("neverRemindChecked", isChecked);
        // Insertion order puts never_remind before sub_oper_id in the event parameters.
        LinkedHashMap<String, String> biParams = new LinkedHashMap<>(5);
        biParams.put("never_remind", isChecked ? CHECKED_VALUE : NOT_CHECKED_VALUE);
        biParams.put("sub_oper_id", CANCEL_SUB_OPER);
        BiApi.getInstance().onEvent("key_cast_plus_find_device", biParams);
        finish();
    }

    private void onConnectClick() {
        Log.info(true, TAG, "onConnectButtonClick, mIsChecked=", isChecked);
        Intent intent = new Intent();
        // Pinning the package means only that app can resolve the deep link; the ids are appended
        // to the query string as given.
        intent.setPackage("com.huawei.smarthome");
        intent.setData(
            Uri.parse("hilink://smarthome.huawei.com/device?type=cast&action=thirdBind&thirdPartyId=" + thirdPartyId
                + "&uniqueId=" + uniqueId + "&productId=" + productId));
        ActivityStarter.startActivity(this, intent);
        // Stored after the deep link starts, so the choice is saved whether or not the target
        // handles it.
        SharedPreferencesUtil.setBoolean("neverRemindChecked", isChecked);
        LinkedHashMap<String, String> biParams = new LinkedHashMap<>(5);
        biParams.put("never_remind", isChecked ? CHECKED_VALUE :
            NOT_CHECKED_VALUE);
        biParams.put("sub_oper_id", OK_SUB_OPER);
        BiApi.getInstance().onEvent("key_cast_plus_find_device", biParams);
        finish();
    }
}
