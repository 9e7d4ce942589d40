/*
 * Shows a dialog-style screen that explains one device fault. onCreate reads the product id, fault
 * code, service id and characteristic id from the launching intent before building any views.
 * initViews sets up the title bars, then initFaultDescription loads the product's profile config
 * and adds up to three items to faultContainer: the fault reason, the suggested solution and a
 * hotline. Each item is read from a characteristic under the same service and is skipped on its
 * own when a lookup fails, so the screen can show any subset of the three. Back hot words are
 * registered on the app bar under the "DeviceFault" tag, which is set as the top tag on resume and
 * cleared on destroy.
 */
package com.huawei.hilink.framework.templateui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.deviceprofile.CharacteristicInfo;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.entity.deviceprofile.EnumInfo;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.HwAppBar;
import com.huawei.hilink.framework.templateui.database.ProfileManager;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.CardTemplateUtils;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.util.List;

/**
 * Runs as a dialog-style panel and finishes itself whenever it stops, so it never stays behind
 * other screens.
 */
public class DeviceFaultInfoActivity extends BaseActivity {
    public static final String LOG_TAG = "DeviceFaultInfoActivity";

    /**
     * Top spacing in dp, converted to pixels inside addFaultItem for each item whose position is 1
     * or more.
     */
    public static final int ITEM_TOP_MARGIN_DP = 12;

    public LinearLayout faultContainer;

    /**
     * Defaults to 0 when the intent carries no "code" extra. It selects the reason and solution
     * entries but is not used for the hotline.
     */
    public int faultCode;

    public String prodId;

    public String serviceId;

    public String characteristicId;

    /**
     * Must run before initViews, because initFaultDescription and its helpers read these fields
     * while building the items.
     */
    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        prodId = intent.getStringExtra("prodId");
        faultCode = intent.getIntExtra("code", 0);
        serviceId = intent.getStringExtra("serviceId");
        characteristicId = intent.getStringExtra("characteristicId");
    }

    private void initViews() {
        HwAppBar hwAppBar = findViewById(R.id.activity_app_bar);
        hwAppBar.setTitleLayoutCenter();
        String title = getString(R.string.device_fault_info);
        hwAppBar.setCenterTitle(title);

        hwAppBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                DeviceFaultInfoActivity.this.finish();
            }
        });

        LinearLayout activityAppBarMini = findViewById(R.id.activity_app_bar_mini);
        ImageView backButtonMini = findViewById(R.id.back_button_mini);
        final TextView dslRight = findViewById(R.id.dsl_device_name);
        dslRight.setText(title);
        // The mini bar's back button and the full bar's left icon both just finish the activity.
        backButtonMini.setOnClickListener(v -> onBackClick(v));

        // On 4-inch screens only the compact bar is shown; on all other screens only the full
        // HwAppBar is visible.
        if (DensityUtils.is4InchesScreen(this)) {
            activityAppBarMini.setVisibility(View.VISIBLE);
            hwAppBar.setVisibility(View.GONE);
        } else {
            activityAppBarMini.setVisibility(View.GONE);
            hwAppBar.setVisibility(View.VISIBLE);
        }

        faultContainer = findViewById(R.id.root_fault_description);
        initFaultDescription();

        // Hot words are built from the same title shown in both bars, so they stay in step with
        // the visible heading.
        setupBackHotWords(hwAppBar, title);
    }

    @Override
    public boolean isDialogStyle() {
        return true;
    }

    @Override
    public int getPanelThemeStyle() {
        // Picks the panel style with the same 4-inch check used for the bars, so the theme and the
        // visible bar always agree.
        if (DensityUtils.is4InchesScreen(this)) {
            return 1;
        }
        return 3;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        Window window = getWindow();
        // On larger screens the window wraps its content in width and is capped at 90% of the
        // screen height. For example, 2000 px gives Math.round(1800.0) = 1800 px. On 4-inch
        // screens the default layout is kept.
        if (window != null && !DensityUtils.is4InchesScreen(this)) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = Math.round(displayMetrics.heightPixels * 0.9F);
            window.setLayout(width, height);
        }
        // The content view must be set before initViews calls findViewById, and the extras must be
        // read before the fault items are looked up.
        setContentView(R.layout.device_fault_info_activity);
        readIntentExtras();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            // Removes the hot words that setupBackHotWords registered under the "DeviceFault" tag.
            visibleAdapter.clearHotWord("DeviceFault");
        }
    }

    @Override
    public boolean shouldFinishOnStop() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            // Makes "DeviceFault" the top tag again each time the screen comes back to the front.
            visibleAdapter.setTopTag("DeviceFault");
        }
    }

    public final void initFaultDescription() {
        String proid = prodId;
        if (TextUtils.isEmpty(proid)) {
            Log.warn(true, LOG_TAG, "initFaultDescription proid is empty.");
            return;
        }
        DeviceProfileConfig deviceProfileConfig = ProfileManager.getInstance().get(proid);
        if (deviceProfileConfig == null) {
            Log.warn(true, LOG_TAG, "initFaultDescription profileConfig is not exists.");
            return;
        }

        // Clears any earlier items, so calling this again rebuilds the list instead of adding
        // duplicates.
        faultContainer.removeAllViews();

        // The call order sets the display order, and each helper passes a fixed position (0, 1,
        // 2). The top margin depends on that fixed position, not on the real child index. For
        // example, if the reason is missing, the solution is the first child but still gets the
        // 12dp margin.
        addFaultReason(deviceProfileConfig);
        addFaultSolution(deviceProfileConfig);
        addHotLine(deviceProfileConfig);
    }

    public final void addFaultReason(DeviceProfileConfig deviceProfileConfig) {
        // All three helpers need a service id. Without one, that item is skipped with a warning
        // and nothing is added.
        if (TextUtils.isEmpty(serviceId)) {
            Log.warn(true, LOG_TAG, "addFaultReason mServiceId is invalid.");
            return;
        }

        // The reason comes from the characteristic named by the intent. The solution and hotline
        // use the fixed characteristic names "suggestion" and "phone" under the same service.
        CharacteristicInfo serviceCodeInfo = TemplateUtils.getServiceCharacteristicInfo(deviceProfileConfig,
                serviceId, characteristicId);
        if (serviceCodeInfo == null) {
            Log.warn(true, LOG_TAG, "addFaultReason serviceCodeInfo is not exists.");
            return;
        }

        // The entry whose code matches faultCode supplies the reason text. If none matches, no
        // reason item is added.
        EnumInfo enumInfo = CardTemplateUtils.findEnumInfoByCode(serviceCodeInfo.getEnumList(), faultCode);
        if (enumInfo == null) {
            Log.warn(true, LOG_TAG, "addFaultReason no enum info find.");
            return;
        }

        String title = getString(R.string.device_fault_reason);
        // Shows the Chinese description when the device language is Chinese and the English one
        // otherwise.
        addFaultItem(0, title, BaseDeviceUtil.isChinese() ? enumInfo.getChineseDesc() : enumInfo.getEnglishDesc());
        Log.info(true, LOG_TAG, "addFaultReason success.");
    }

    public final void addFaultSolution(DeviceProfileConfig deviceProfileConfig) {
        if (TextUtils.isEmpty(serviceId)) {
            Log.warn(true, LOG_TAG, "addFaultSolution mServiceId is invalid.");
            return;
        }

        CharacteristicInfo serviceSuggestionInfo = TemplateUtils.getServiceCharacteristicInfo(deviceProfileConfig,
                serviceId, "suggestion");
        if (serviceSuggestionInfo == null) {
            Log.warn(true, LOG_TAG, "addFaultSolution serviceSuggestionInfo is not exists.");
            return;
        }

        // Solutions use the same fault-code lookup as reasons, so a code missing from the
        // "suggestion" list hides only the solution.
        EnumInfo enumInfo = CardTemplateUtils.findEnumInfoByCode(serviceSuggestionInfo.getEnumList(), faultCode);
        if (enumInfo == null) {
            Log.warn(true, LOG_TAG, "addFaultSolution no enum info find.");
            return;
        }

        String title = getString(R.string.device_fault_solution);
        addFaultItem(1, title, BaseDeviceUtil.isChinese() ? enumInfo.getChineseDesc() : enumInfo.getEnglishDesc());
        Log.info(true, LOG_TAG, "addFaultSolution success.");
    }

    public final void addHotLine(DeviceProfileConfig deviceProfileConfig) {
        if (TextUtils.isEmpty(serviceId)) {
            Log.warn(true, LOG_TAG, "addHotLine mServiceId is invalid.");
            return;
        }

        CharacteristicInfo servicePhoneInfo = TemplateUtils.getServiceCharacteristicInfo(deviceProfileConfig,
                serviceId, "phone");
        if (servicePhoneInfo == null) {
            Log.warn(true, LOG_TAG, "addHotLine servicePhoneInfo is not exists.");
            return;
        }

        List<EnumInfo> enumList = servicePhoneInfo.getEnumList();
        if (enumList == null || enumList.isEmpty()) {
            Log.warn(true, LOG_TAG, "addHotLine enumList is empty.");
            return;
        }

        // The hotline always uses the first "phone" entry, whatever the fault code is; an empty or
        // null list or a null first entry skips it.
        EnumInfo enumInfo = enumList.get(0);
        if (null == enumInfo) {
            Log.warn(true, LOG_TAG, "addHotLine no enum info find.");
            return;
        }

        String title = getString(R.string.device_hot_line);
        addFaultItem(2, title,
                BaseDeviceUtil.isChinese() ? enumInfo.getChineseDesc() : enumInfo.getEnglishDesc());
        Log.info(true, LOG_TAG, "addHotLine success.");
    }

    public final void addFaultItem(int position, String title, String describe) {
        // Null or empty text becomes "", so the TextViews never receive null.
        title = TextUtils.isEmpty(title) ? "" : title;
        describe = TextUtils.isEmpty(describe) ? "" : describe;

        // The item is inflated with no parent, so its layout params come only from lp below.
        View itemView = View.inflate(this, R.layout.device_fault_info_item_layout, null);
        TextView tvTitle = itemView.findViewById(R.id.tv_fault_title);
        TextView tvDescribe = itemView.findViewById(R.id.tv_fault_description);
        tvTitle.setText(title);
        tvDescribe.setText(describe);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // every item after the first gets a top margin
        if (position >= 1) {
            lp.topMargin = DensityUtilsBase.dipToPx(ITEM_TOP_MARGIN_DP);
        }

        // Items are appended in call order, so the order in which initFaultDescription calls the
        // helpers sets the order on screen.
        faultContainer.addView(itemView, lp);
    }

    /**
     * Used by the mini back button; the view argument is ignored.
     */
    public final void onBackClick(View view) {
        finish();
    }

    public final void setupBackHotWords(HwAppBar hwAppBar, String title) {
        // When the title is empty, null is passed as the hot word list. Otherwise the list is
        // formatted from the back string array using the title.
        List<String> hotWords = null;
        if (!TextUtils.isEmpty(title)) {
            hotWords = BaseVisibleAdapter.getFormatArrays(hwAppBar, R.array.hotword_dsl_back_strings, title);
        }
        hwAppBar.setBackHotWords("DeviceFault", hotWords);
    }
}
