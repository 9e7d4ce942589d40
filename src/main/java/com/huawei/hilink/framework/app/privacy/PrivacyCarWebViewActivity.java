/*
 * Shows a privacy page for the car domain in a WebView. onCreate inflates the layout with the
 * context from PrivacyUtil.getNormalContext, wires the views, reads the start URL from the intent
 * extra PRIVACY_WEB_URL, and loads it only if UrlUtils.isValidUrl accepts it. A boot-not-completed
 * flag, read once in onCreate before the views are set up, decides three things: hiding the
 * navigation bar, blocking long clicks, and whether the custom client and the JavaScript interface
 * are installed. When a load error hits the page being shown, the client replaces the WebView in
 * the services layout with a no-network view, whose button opens system settings. Tapped http and
 * https links are not loaded in place but are passed to a jump dialog.
 */
package com.huawei.hilink.framework.app.privacy;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.app.R;
import com.huawei.hilink.framework.app.security.SecurityWebViewClient;
import com.huawei.hilink.framework.app.utils.DarkModeUtils;
import com.huawei.hilink.framework.app.utils.MainUtils;
import com.huawei.hilink.framework.app.utils.PrivacyJsUtil;
import com.huawei.hilink.framework.app.utils.PrivacyUtil;
import com.huawei.hilink.framework.iotplatform.activity.BaseActivity;
import com.huawei.hilink.framework.iotplatform.utils.AdaptationUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.hilink.framework.controlcenter.util.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import unnamed.DeviceEnvironment;
import unnamed.UrlUtils;

/**
 * 车域隐私用的webview
 */
public class PrivacyCarWebViewActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = PrivacyCarWebViewActivity.class.getSimpleName();

    public static final String ABOUT_BLANK_URL = "about:blank";

    public static final String HTTP_SCHEME = "http";

    public static final String HTTPS_SCHEME = "https";

    public static final String URL_SCHEME_SEPARATOR = ":";

    public static final String JS_INTERFACE_NAME = "checkMore";

    public static final int TEXT_ZOOM_PERCENT = 75;

    public WebView webView = null;

    public LinearLayout servicesLayout;

    public HwButton checkNetworkButton;

    public View noNetworkView;

    public String initUrl;

    public boolean deviceBootNotCompleted;

    @Override
    public void onClick(View view) {
        // Only the check-network button triggers an action and any other view id is ignored. A
        // missing settings activity is logged instead of crashing the page.
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.check_network) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.error(true, TAG, "activity not found exception");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取隐私页用的上下文
        Context context = PrivacyUtil.getNormalContext(this);
        // Returning here skips every window and view setup, so the activity shows no content of
        // its own.
        if (context == null) {
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        AdaptationUtils.initDisplayMode(this);
        DeviceEnvironment.setNavigationBarColor2(this, 0);
        DeviceEnvironment.setStatusBarColor(this, 0);
        DeviceEnvironment.setLightStatusBar(this, !DarkModeUtils.isDarkMode());
        // This has to be set before setupView runs, because configureWebView reads it and so does
        // hideNavigationBarIfNeeded on the next line.
        deviceBootNotCompleted = PrivacyUtil.isDeviceBootNotCompleted(context);
        hideNavigationBarIfNeeded();

        // 用该上下文创建 view
        View contentView = null;
        try {
            // The layout is inflated with the privacy context rather than the activity itself. An
            // InflateException leaves contentView null, and the null check below then stops setup.
            contentView = LayoutInflater.from(context)
                .inflate(R.layout.activity_privacy_car_webview, null);
        } catch (InflateException e) {
            Log.error(true, TAG, "inflate exception");
        }

        if (contentView == null) {
            Log.error(true, TAG, "contentView is null");
            return;
        }

        // The content view must be set before setupView, because initViews finds the web view and
        // the services layout through the activity's findViewById.
        setContentView(contentView);
        setupView(contentView);

        Intent intent = getIntent();

        if (intent == null) {
            Log.error(true, TAG, "intent is null");
            return;
        }

        // The URL is kept in initUrl so that getCurrentUrl can fall back to it until the WebView
        // reports a URL of its own. An invalid or missing URL leaves the page empty.
        initUrl = new SafeIntent(intent).getStringExtra(PrivacyConstants.PRIVACY_WEB_URL);
        if (!UrlUtils.isValidUrl(initUrl)) {
            Log.warn(TAG, "mInitUrl is null");
            return;
        }
        webView.loadUrl(initUrl);
    }

    /**
     * Returns the WebView's URL when it is non-null and non-empty, and otherwise the start URL,
     * which may itself be null. showNoNetworkView matches error requests against this value.
     */
    public final String getCurrentUrl() {
        if (webView != null && webView.getUrl() != null && webView.getUrl().length() != 0) {
            return webView.getUrl();
        }
        return initUrl;
    }

    public final void setupView(View contentView) {
        MainUtils.hideStatusBar(this);
        initViews();
        webView.setBackgroundColor(Color.TRANSPARENT);
        configureWebView();
        // A click on the root content closes the page. The dialog view has its own listener that
        // only logs, so taps inside the dialog are handled there and do not close it.
        contentView.setOnClickListener(this::onBackClicked);
        contentView.findViewById(R.id.dialog).setOnClickListener(PrivacyCarWebViewActivity::onDialogClicked);
    }

    public final void initViews() {
        webView = findViewById(R.id.web_view);
        servicesLayout = findViewById(R.id.services);
        // The no-network view is inflated but not attached here; showNoNetworkView adds it to the
        // services layout. If it is null, checkNetworkButton also stays null.
        View view = LayoutInflater.from(this).inflate(R.layout.no_network_webview, null);
        noNetworkView = view;
        if (noNetworkView == null) {
            return;
        }
        // 无网络页面及其检查网络按钮的点击监听
        noNetworkView.setOnClickListener(this);

        RelativeLayout.LayoutParams layoutParams =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        noNetworkView.setLayoutParams(layoutParams);
        checkNetworkButton = noNetworkView.findViewById(R.id.check_network);
        checkNetworkButton.setOnClickListener(this);
    }

    /**
     * Passes the tapped URL to JumpOtherAppDialog with the browser jump type, the jump description
     * string and the privacy-browser tag. The instance is not kept.
     */
    public final void showJumpDialog(String url) {
        new JumpOtherAppDialog(this, PrivacyConstants.JUMP_TYPE_BROWSER, url,
            getString(R.string.jump_other_app_des), PrivacyConstants.JUMP_TO_PRIVACY_BROWSER_TAG);
    }

    public final void onBackClicked(View v) {
        finish();
    }

    public final void configureWebView() {
        webView = findViewById(R.id.web_view);
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(false);
        // Before boot completes, long clicks are consumed by returning true, and no
        // CustWebViewClient or checkMore interface is registered. The no-network fallback and the
        // link interception below therefore do not apply in that state.
        if (deviceBootNotCompleted) {
            webView.setOnLongClickListener(view -> true);
        } else {
            // 设备启动完成后才注册 WebViewClient 和 JS 接口
            webView.setWebViewClient(new CustWebViewClient());
            PrivacyJsUtil mJsInterface = new PrivacyJsUtil(this);
            webView.addJavascriptInterface(mJsInterface, JS_INTERFACE_NAME);
        }
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled in both branches. Caching is off, so the page is fetched on every
        // load, text is scaled to 75 percent, and file, content and geolocation access are all
        // disabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setTextZoom(TEXT_ZOOM_PERCENT);
        webSettings.setAllowContentAccess(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // Force-dark is chosen by isDarkModeExtend, a separate check from the isDarkMode that sets
        // the status bar icons.
        if (DarkModeUtils.isDarkModeExtend()) {
            PrivacyUtil.setForceDarkOn(webSettings);
        }
    }

    private void hideNavigationBarIfNeeded() {
        if (deviceBootNotCompleted) {
            // 设备未完成启动时隐藏导航栏
            PrivacyUtil.hideX1NavigationBar(getWindow());
        }
    }

    /**
     * Only configureWebView creates this client, through the private constructor.
     */
    public class CustWebViewClient extends SecurityWebViewClient {
        private CustWebViewClient() {
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request,
            WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (error == null) {
                return;
            }
            showNoNetworkView(request);
        }

        public final void showNoNetworkView(WebResourceRequest request) {
            // Errors for any URL other than the current page are ignored. A failing image on the
            // page, for example, has a different URL and changes nothing.
            if (request == null || request.getUrl() == null || servicesLayout == null
                || noNetworkView == null || !TextUtils.equals(getCurrentUrl(),
                request.getUrl().toString())) {
                return;
            }

            // Loading about:blank clears the failed page before the WebView is detached. Removing
            // the no-network view before adding it stops a second error from adding a view that
            // already has a parent, which would throw.
            webView.loadUrl(ABOUT_BLANK_URL);
            servicesLayout.removeView(webView);
            servicesLayout.removeView(noNetworkView);
            servicesLayout.addView(noNetworkView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Null arguments return false and leave loading to the WebView. Every other request
            // returns true, so the WebView never navigates by itself: http and https links open
            // the jump dialog, and other schemes are dropped.
            if (view == null || request == null) {
                return false;
            }
            if (request.getUrl() != null) {
                String url = request.getUrl().toString();
                if (url.startsWith(HTTP_SCHEME + URL_SCHEME_SEPARATOR)
                    || url.startsWith(
                    HTTPS_SCHEME + URL_SCHEME_SEPARATOR)) {
                    showJumpDialog(url);
                }
            }
            return true;
        }
    }

    /**
     * This only logs, but registering it makes the dialog view consume its own taps.
     */
    public static void onDialogClicked(View view) {
        Log.info(true, TAG, "dialog clicked");
    }
}
