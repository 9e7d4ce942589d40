/*
 * Shows a privacy statement in a WebView, or, on a watch, a styled text description with a button
 * that passes the statement address to the phone. onCreate chooses the device path and records
 * whether boot is still incomplete. It then inflates either a car dialog layout or a full-screen
 * web layout, builds the address with getPrivacyUrl and loads it. During incomplete boot the page
 * comes from bundled assets picked by region and language, and the WebView gets no client or
 * JavaScript bridge. Otherwise a cloud address with country, language, version, branch and tag
 * query parameters is loaded through CustWebViewClient, which swaps the WebView for a no-network
 * view when the current page fails; restoreWebView swaps it back.
 */
package com.huawei.hilink.framework.app.privacy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.security.SecurityWebViewClient;
import com.huawei.hilink.framework.app.utils.DarkModeUtils;
import com.huawei.hilink.framework.app.utils.HealthClientUtil;
import com.huawei.hilink.framework.app.utils.MainUtils;
import com.huawei.hilink.framework.app.utils.PrivacyJsUtil;
import com.huawei.hilink.framework.app.utils.PrivacyUtil;
import com.huawei.hilink.framework.iotplatform.CountryManager;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;
import com.huawei.hilink.framework.iotplatform.utils.AdaptationUtils;
import com.huawei.hilink.framework.iotplatform.utils.ToastUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.watch.hwarcbutton.widget.HwArcButton;

import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.ActivityStarter;
import unnamed.ColorResolver;
import unnamed.CountryCodeNormalizer;
import unnamed.DeviceEnvironment;
import unnamed.StringBuilderFactory;
import unnamed.TaskRunner;
import androidx.core.os.ConfigurationCompat;
import androidx.annotation.Nullable;

public class PrivacyDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = PrivacyDetailActivity.class.getSimpleName();

    public static final String SCHEME_MAILTO = "mailto";

    public static final String MAILTO = "mailto:";

    public static final String MAILTO_EMAIL_SPLIT = "%40";

    public static final String EMAIL_SPLIT = "@";

    public static final String CONTENT_ABOUT_BLANK = "about:blank";

    public static final String HTTP = "http";

    public static final String HTTPS = "https";

    public static final String COLON = ":";

    public static final String LOCAL_SERVICE_ROOT_DIR = "file:///android_asset/html/";

    public static final String CLOUD_SERVICE_ROOT_PATH = "/legal/hilinksvc/privacy-statement.htm";

    public static final String LOCAL_SERVICE_ROOT_PATH_OVERSEAS = "/hilinksvc_privacy_statement/privacy-statement-";

    public static final String DEFAULT_LANGUAGE = "en-us";

    public static final String HTM = ".htm";

    public static final String JS_INTERFACE_NAME = "checkMore";

    public static final int TEXT_ZOOM = 75;

    public static final String TRSP_PARAM = "&trsp=true";

    public static final String CODE_PARAM = "?code=";

    public static final String COUNTRY_CODE_CN = "CN";

    public static final String LANGUAGE_EN = "en";

    public static final String LANGUAGE_PARAM = "&language=";

    public static final String VERSION_PARAM = "&version=";

    public static final String BRANCH_PARAM = "&branchid=";

    public static final String CONTENT_TAG_PARAM = "&contenttag=";

    public static final String NETWORK_TYPE_HW = "hilink";

    public static final String DASH = "-";

    public static final String CONTACT_US = "contact-us";

    public static final Pattern URL_REGEX = Pattern.compile("^(file:///android_asset/legalInformation/)[a-z]+-?[a-zA-Z]*\\/\\w+.html$");

    /**
     * Only the starting capacity of the URL builders; longer URLs simply make the builder grow.
     */
    public static final int URL_BUILDER_CAPACITY = 100;

    /**
     * Assigned in initViews; on the watch path initViews is not called and this stays null, which
     * getCurrentUrl allows for.
     */
    public WebView webView = null;

    public Locale userLocale;

    public String defaultUrl;

    public LinearLayout servicesContainer;

    public View noNetworkView;

    public HwButton checkNetworkButton;

    public ImageView updateLogButton;

    public ImageView serviceSettingButton;

    /**
     * Set in onCreate before any layout setup. It selects the local or cloud URL, decides whether
     * the navigation bar is hidden and whether the WebView gets CustWebViewClient. The watch path
     * never sets it, so it stays false there.
     */
    public boolean isBootIncomplete;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.info(true, TAG, "onCreate");
        // Watches use a separate text-and-button screen with no WebView; everything in the else
        // branch runs only on other devices.
        if (DeviceEnvironment.isWatchDevice()) {
            initLegacyContent();
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            AdaptationUtils.initDisplayMode(this);
            DeviceEnvironment.setNavigationBarColor2(this, Color.TRANSPARENT);
            DeviceEnvironment.setStatusBarColor(this, Color.TRANSPARENT);
            DeviceEnvironment.setLightStatusBar(this, !DarkModeUtils.isDarkMode());
            // Returning here leaves the activity without any content view.
            Context context = PrivacyUtil.getNormalContext(this);
            if (context == null) {
                return;
            }
            // Must be read before hideNavigationBarIfNeeded, the init layout calls (through
            // configureWebView) and getPrivacyUrl, because each of them branches on it.
            isBootIncomplete = PrivacyUtil.isDeviceBootNotCompleted(context);
            hideNavigationBarIfNeeded();
            View contentView = null;
            // An inflation failure is only logged; contentView stays null and the check below ends
            // onCreate.
            try {
                if (DeviceEnvironment.isCarDevice()) {
                    contentView = LayoutInflater.from(context).inflate(R.layout.activity_privacy_car, null);
                } else {
                    contentView = LayoutInflater.from(context).inflate(R.layout.activity_privacy_webview, null);
                }
            } catch (InflateException e) {
                Log.error(true, TAG, "inflate exception");
            }

            if (contentView == null) {
                Log.error(true, TAG, "contentView is null");
                return;
            }
            // The content view has to be set before the init methods run, since their findViewById
            // calls search it.
            setContentView(contentView);
            if (DeviceEnvironment.isCarDevice()) {
                initDialogLayout(contentView);
            } else {
                initWebLayout();
            }
            // userLocale is set before getPrivacyUrl because buildCloudUrl returns an empty string
            // while it is null, and getUserLanguage reads it.
            userLocale = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
            defaultUrl = getPrivacyUrl();
            webView.loadUrl(defaultUrl);
        }
    }

    /**
     * Acts only during incomplete boot; car devices use their own hide call on the window.
     */
    private void hideNavigationBarIfNeeded() {
        if (isBootIncomplete) {
            if (DeviceEnvironment.isCarDevice()) {
                PrivacyUtil.hideX1NavigationBar(getWindow());
            } else {
                PrivacyUtil.hideNavigationBar(getWindow());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Car layout: a tap anywhere on the root finishes the activity. The dialog view has its own
     * listener that only logs, so taps inside the dialog are consumed there and do not close the
     * screen.
     */
    private void initDialogLayout(View contentView) {
        hideStatusBarIfFullScreen();
        initUpdateLogButton();
        initServiceSettingButton();
        initViews();
        // Transparent so the dialog's own background shows behind the page.
        webView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        configureWebView();
        contentView.setOnClickListener(v -> finish());
        View content = contentView.findViewById(R.id.dialog);
        content.setOnClickListener(PrivacyDetailActivity::onDialogClicked);
    }

    private void initWebLayout() {
        initAppBar();
        initUpdateLogButton();
        initServiceSettingButton();
        initViews();
        configureWebView();
    }

    private void initViews() {
        webView = findViewById(R.id.web_view);
        servicesContainer = findViewById(R.id.services);
        // Inflated detached with full-size layout parameters. It is added to servicesContainer
        // only after a load error in handleReceivedError, and this activity's onClick handles its
        // clicks.
        noNetworkView = LayoutInflater.from(this).inflate(R.layout.no_network_webview, null);
        if (noNetworkView != null) {
            noNetworkView.setOnClickListener(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            noNetworkView.setLayoutParams(params);
            checkNetworkButton = noNetworkView.findViewById(R.id.check_network);
            checkNetworkButton.setOnClickListener(this);
        }
    }

    private void onDialogCloseClick(View view) {
        finish();
    }

    private static void onDialogClicked(View view) {
        Log.info(true, TAG, "dialog clicked");
    }

    private static boolean alwaysConsumeTouch(View view) {
        return true;
    }

    /**
     * Styles only the first occurrence of des with the condensed font and the primary dark text
     * color; when indexOf returns -1 nothing changes. Example: span "Tap Open to read" with des
     * "Open" gives index 4, so characters 4 up to 8 are styled.
     */
    private void applySpans(SpannableString span, String des) {
        int index = span.toString().indexOf(des);
        if (index >= 0 && index < span.length()) {
            span.setSpan(new TypefaceSpan(getString(R.string.watch_text_font_family_condensed)), index,
                    index + des.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(ColorResolver.getColor(this,
                    R.color.emui_color_text_primary_dark)), index, index + des.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void configureWebView() {
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);

        // During incomplete boot, long presses are consumed by a listener that always returns
        // true, and no client or JavaScript interface is attached, so none of CustWebViewClient's
        // link or error handling applies.
        if (isBootIncomplete) {
            webView.setOnLongClickListener(PrivacyDetailActivity::alwaysConsumeTouch);
        } else {
            CustWebViewClient webViewClient = new CustWebViewClient();
            webView.setWebViewClient(webViewClient);
            // Registered under the same string as JS_INTERFACE_NAME, so page scripts reach
            // PrivacyJsUtil through that name.
            webView.addJavascriptInterface(new PrivacyJsUtil(this), "checkMore");
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // No cache, so each load asks the network again; text is shown at 75 percent, and file,
        // content and geolocation access are off.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextZoom(75);
        webSettings.setAllowContentAccess(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowFileAccess(false);
        if (DarkModeUtils.isDarkModeExtend()) {
            PrivacyUtil.setForceDarkOn(webSettings);
        }
    }

    /**
     * Falls back to defaultUrl when there is no WebView or it reports no address yet. This lets an
     * error on the very first load still match the requested URL in handleReceivedError.
     */
    private String getCurrentUrl() {
        if (webView == null || webView.getUrl() == null || webView.getUrl().length() == 0) {
            return defaultUrl;
        } else {
            return webView.getUrl();
        }
    }

    public final void initAppBar() {
        CommonAppBar appBar = findViewById(R.id.app_bar);
        appBar.setAppBarClickListener(new CommonAppBar.AppBarClickListener() {
            @Override
            public void onLeftIconClick() {
                // The back icon first walks the WebView history and leaves the activity only when
                // there is no earlier page.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        if (DeviceEnvironment.isHomeVision()) {
            appBar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens PrivacyUpdateMessageActivity in this package; the button is shown only when the
     * launching intent carries isShowNotes set to true.
     */
    public final void initUpdateLogButton() {
        updateLogButton = findViewById(R.id.update_log);
        updateLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent updateLogIntent = new Intent();
                SafeIntent intent = new SafeIntent(updateLogIntent);
                intent.setClassName(getPackageName(), PrivacyUpdateMessageActivity.class.getName());
                ActivityStarter.startActivity(PrivacyDetailActivity.this, intent);
            }
        });
        updateLogButton.setImageResource(R.drawable.hwnotes_ic_public_notes);
        if (!isShowUpdateNotes()) {
            updateLogButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the service settings activity in this package and finishes this one. If starting
     * throws ActivityNotFoundException, finish is skipped and the screen stays.
     */
    public final void initServiceSettingButton() {
        serviceSettingButton = findViewById(R.id.service_setting_button);
        serviceSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent serviceSettingIntent = new Intent();
                serviceSettingIntent.setClassName(getPackageName(), HiLinkSvcSettingActivity.class.getName());
                try {
                    ActivityStarter.startActivity(PrivacyDetailActivity.this, serviceSettingIntent);
                    finish();
                } catch (ActivityNotFoundException e) {
                    Log.error(true, TAG, "activity not found");
                }
            }
        });
        serviceSettingButton.setImageResource(R.drawable.hwbutton_ic_public_setting);
        // isShowServiceSetting returns false here, so the button stays hidden unless a subclass
        // overrides it.
        if (!isShowServiceSetting()) {
            serviceSettingButton.setVisibility(View.GONE);
        }
    }

    public boolean isShowServiceSetting() {
        return false;
    }

    /**
     * False when there is no intent or no isShowNotes extra.
     */
    public boolean isShowUpdateNotes() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        return new SafeIntent(intent).getBooleanExtra("isShowNotes", false);
    }

    /**
     * Reverses the swap made in handleReceivedError: both views are removed and the WebView is
     * re-added at the end of the container. If the page is still the about:blank placeholder,
     * going back returns to the history entry before it.
     */
    public final void restoreWebView() {
        if (servicesContainer == null || webView == null || noNetworkView == null) {
            return;
        }

        servicesContainer.removeView(webView);
        servicesContainer.removeView(noNetworkView);
        servicesContainer.addView(webView);
        if (TextUtils.equals(CONTENT_ABOUT_BLANK, this.webView.getUrl()) && webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * Handles clicks on the views registered in initViews: check_network opens the system
     * settings, and no_network_click restores the page only when the network is available,
     * otherwise it shows a toast.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.check_network) {
            Intent intent = new Intent("android.settings.SETTINGS");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.error(true, TAG, "ActivityNotFoundException");
            }
        } else if (viewId == R.id.no_network_click) {
            boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
            if (isNetworkAvailable) {
                restoreWebView();
            } else {
                ToastUtil.showSingletonShortToast(this, getString(R.string.msg_no_network));
            }
        }
    }

    /**
     * Local page while the device boot is not completed, cloud page otherwise.
     *
     * @return 初始网页地址String
     */
    public final String getPrivacyUrl() {
        if (isBootIncomplete) {
            return buildLocalUrl();
        } else {
            return buildCloudUrl();
        }
    }

    /**
     * Hides the status bar only when the intent carries isFullScreen set to true.
     */
    public final void hideStatusBarIfFullScreen() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        boolean fullScreen = new SafeIntent(intent).getBooleanExtra("isFullScreen", false);
        if (!fullScreen) {
            return;
        }
        MainUtils.hideStatusBar(this);
    }

    /**
     * Sends defaultUrl through TaskRunner. On the watch path, defaultUrl is set in
     * initLegacyContent before the button listener is attached.
     */
    public final void openHealthOnPhone() {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                HealthClientUtil.openOnPhone(DeviceEnvironment.getAppContext(), defaultUrl);
            }
        });
    }

    /**
     * Cloud address base: the host from PrivacyUtil followed by the fixed statement path.
     */
    public String getDefaultCloudUrl() {
        return PrivacyUtil.getPrivacyHost(this) + CLOUD_SERVICE_ROOT_PATH;
    }

    /**
     * Path fragment placed between region and language in buildLocalUrl; subclasses may return
     * another.
     */
    public String getDefaultLocalUrl() {
        return LOCAL_SERVICE_ROOT_PATH_OVERSEAS;
    }

    public String getContentTag() {
        return NETWORK_TYPE_HW;
    }

    /**
     * The version query value depends only on whether CountryManager reports China.
     */
    public int getPrivacyVersion() {
        if (CountryManager.getInstance().isCn()) {
            return 20230630;
        }
        return 20200915;
    }

    /**
     * 0 outside China and for home or car devices in China; every other device in China gets 999.
     */
    public int getPrivacyBranchId() {
        int branchId = 0;
        if (CountryManager.getInstance().isCn()) {
            if (DeviceEnvironment.isHomeDevice()) {
                branchId = 0;
            } else if (DeviceEnvironment.isCarDevice()) {
                branchId = 0;
            } else {
                branchId = 999;
            }
        }
        return branchId;
    }

    /**
     * The language resource is used as is, unless it equals "en". In that case it becomes the
     * locale language, a dash and the lowercased country, so en_GB gives "en-gb" and a locale with
     * no country gives "en-". Requires userLocale to be set.
     */
    public final String getUserLanguage() {
        String language = getString(R.string.about_user_language);
        if (language.equals(LANGUAGE_EN)) {
            language = userLocale.getLanguage()
                    + DASH
                    + userLocale.getCountry().toLowerCase(Locale.ENGLISH);
        }
        return language;
    }

    /**
     * get privacy statement url
     *
     * @return defaultUrl
     */
    public final String buildCloudUrl() {
        // An empty string is returned while userLocale is unset, which getUserLanguage needs.
        if (userLocale == null) {
            return "";
        }

        // Example for a phone in China whose language resource is zh-cn: host +
        // /legal/hilinksvc/privacy-statement.htm?code=CN&language=zh-cn&version=(China
        // version)&branchid=999&contenttag=hilink; car devices also get &trsp=true.
        StringBuilder builder = new StringBuilder(URL_BUILDER_CAPACITY);
        builder.append(getDefaultCloudUrl());
        builder.append(CODE_PARAM);
        builder.append(getCountryCodeParam());
        builder.append(LANGUAGE_PARAM);
        builder.append(getUserLanguage());
        builder.append(VERSION_PARAM);
        builder.append(getPrivacyVersion());
        builder.append(BRANCH_PARAM);
        builder.append(getPrivacyBranchId());
        builder.append(CONTENT_TAG_PARAM);
        builder.append(getContentTag());

        if (DeviceEnvironment.isCarDevice()) {
            builder.append(TRSP_PARAM);
        }
        return builder.toString();
    }

    public final String buildLocalUrl() {
        final StringBuilder builder = StringBuilderFactory.newBuilder(URL_BUILDER_CAPACITY, LOCAL_SERVICE_ROOT_DIR);
        // The code is uppercased with Locale.ROOT before normalization; the normalized value is
        // then compared with ZH, the region group name and RU.
        String countryCode = CountryCodeNormalizer.normalize(CountryManager.getInstance().getCountryCode().toUpperCase(Locale.ROOT));
        String language = getString(R.string.about_user_language);
        String region;
        // Each region has its own list of supported languages; a language outside that list falls
        // back to en-us. Example: normalized RU with an unlisted language appends
        // ru/hilinksvc_privacy_statement/privacy-statement-en-us.htm. Any code that matches none
        // of the branches is treated as eur.
        if (TextUtils.equals(countryCode, "ZH")) {
            region = "cn";
            if (!PrivacyConstants.CN_LANGUAGES.contains(language)) {
                language = DEFAULT_LANGUAGE;
            }
        } else if (TextUtils.equals(countryCode, "ASIA_AFRICA_LATIN_AMERICA")) {
            region = "asi";
            if (!PrivacyConstants.ASI_LANGUAGES.contains(language)) {
                language = DEFAULT_LANGUAGE;
            }
        } else if (TextUtils.equals(countryCode, "RU")) {
            region = "ru";
            if (!PrivacyConstants.RU_LANGUAGES.contains(language)) {
                language = DEFAULT_LANGUAGE;
            }
        } else {
            region = "eur";
            if (!PrivacyConstants.EUR_LANGUAGES.contains(language)) {
                language = DEFAULT_LANGUAGE;
            }
        }
        builder.append(region).append(getDefaultLocalUrl()).append(language).append(HTM);
        return builder.toString();
    }

    /**
     * China always sends CN; other countries send the CountryManager code uppercased with
     * Locale.ROOT, so the result does not depend on the device locale's casing rules.
     */
    public final String getCountryCodeParam() {
        if (CountryManager.getInstance().isCn()) {
            return COUNTRY_CODE_CN;
        } else {
            return CountryManager.getInstance().getCountryCode().toUpperCase(Locale.ROOT);
        }
    }

    public String getPrivacyDes() {
        return getString(R.string.hilinksvc_privacy).trim();
    }


    /**
     * Watch path: there is no WebView, only spanned text and a button that hands defaultUrl to the
     * phone.
     */
    public final void initLegacyContent() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.watch_activity_privacy_detail);

        userLocale = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);

        // Both parts are trimmed before being formatted into fullDes, so applySpans finds them
        // exactly as they appear inside it.
        String button = getString(R.string.watch_privacy_button_des).trim();
        String hilinksvcPrivacy = getPrivacyDes();
        String fullDes = getString(R.string.watch_privacy_des, button, hilinksvcPrivacy);
        // Computed here because openHealthOnPhone sends it; isBootIncomplete is still false on
        // this path, so this is the cloud address.
        defaultUrl = getPrivacyUrl();

        SpannableString span = new SpannableString(fullDes);
        applySpans(span, button);
        applySpans(span, hilinksvcPrivacy);

        TextView textView = findViewById(R.id.privacy_detail_hilinksvc_des);
        HwArcButton jumpButton = findViewById(R.id.privacy_hilinksvc_button);
        textView.setText(span);

        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHealthOnPhone();
            }
        });
    }

    /**
     * Error and link handling for the WebView after boot. As an inner class it works on the
     * activity's webView, servicesContainer and noNetworkView.
     */
    public class CustWebViewClient extends SecurityWebViewClient {
        private CustWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (error == null) {
                return;
            }
            handleReceivedError(request);
        }

        /**
         * Does nothing when the request or the container views are missing.
         */
        private void handleReceivedError(WebResourceRequest request) {
            if (request == null || request.getUrl() == null) {
                return;
            }
            if (servicesContainer == null || noNetworkView == null) {
                return;
            }

            // Only a failure of the current page triggers the swap; errors for sub-resources with
            // other URLs are ignored. The WebView loads about:blank and noNetworkView replaces it
            // in the container.
            if (TextUtils.equals(getCurrentUrl(), request.getUrl().toString())) {
                webView.loadUrl(CONTENT_ABOUT_BLANK);
                servicesContainer.removeView(webView);
                servicesContainer.removeView(noNetworkView);
                servicesContainer.addView(noNetworkView);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // A null view or request returns false, which leaves the load to the WebView; a
            // request with no URL is blocked.
            if (view == null || request == null) {
                return false;
            } else {
                if (request.getUrl() == null) {
                    return true;
                }
            }
            String url = request.getUrl().toString();
            // Contact links go to the jump dialog and stop here, before any other check.
            if (url.contains(CONTACT_US)) {
                showJumpDialog(url);
                return true;
            }

            // The checks below are independent and the method returns true for all of them. Only
            // asset pages matching URL_REGEX are loaded in this WebView, and any other URL is not
            // navigated to by the WebView itself.
            if (URL_REGEX.matcher(url).matches()) {
                view.loadUrl(url);
            }
            if (url.startsWith(HTTP + COLON) || url.startsWith(HTTPS + COLON)) {
                showJumpDialog(url);
            }
            // Matches the word anywhere in the URL, so a URL can reach both this branch and the
            // http branch above.
            if (url.contains(SCHEME_MAILTO)) {
                sendEmail(url);
            }
            return true;
        }

        /**
         * Removes every "mailto:" and turns %40 into @, so mailto:name%40host gives the single
         * recipient name@host. The intent's own data is a bare mailto URI, and the recipients
         * travel in EXTRA_EMAIL; an empty url sends an empty recipient array.
         */
        public final void sendEmail(String url) {
            String[] receivers = new String[0];
            if (!TextUtils.isEmpty(url)) {
                String mailToAddress = url.replace(MAILTO, "").replace(MAILTO_EMAIL_SPLIT, EMAIL_SPLIT);
                receivers = new String[]{mailToAddress.trim()};
            }
            Uri uri = Uri.parse("mailto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_EMAIL, receivers);
            // When no app handles SENDTO the exception is swallowed and nothing is shown.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no mail app available; the request is dropped
            }
        }

        /**
         * Builds a JumpOtherAppDialog for the URL with the jump description string and a fixed
         * tag.
         */
        public final void showJumpDialog(String url) {
            JumpOtherAppDialog jumpDialog = new JumpOtherAppDialog(PrivacyDetailActivity.this, 0, url, getString(R.string.jump_other_app_des), "jumpToPrivacyBrowserTag");
        }
    }

}
