/*
 * Opens a URL in a browser activity from a script action. openBrowser reads string "type" and
 * "url" fields from the nested "inputParameter", normalises the URL and chooses the target by
 * type: "HW" names the fixed package and activity constants, while "SELECT" leaves the component
 * unset so the system resolves any browsable handler. launchBrowser builds an ACTION_VIEW,
 * BROWSABLE intent, resolves it with MATCH_DEFAULT_ONLY, and starts it in a new task only if the
 * resolved activity exists and is exported. Earlier failures are logged and return quietly; only
 * ActivityNotFoundException becomes an action exception, with code -422.
 */
package com.huawei.wisefunction.action;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.wisefunction.engine.AbstractAction;
import com.huawei.wisefunction.engine.Event;
import com.huawei.wisefunction.engine.JSObject;
import com.huawei.wisefunction.exception.FgcActionArgsException;
import com.huawei.wisefunction.exception.FgcActionException;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.Logger;

import unnamed.TwoStringBuilderConcat;

/**
 * Browser class
 */
public class Browser extends AbstractAction {
    public static final String TYPE_HW = "HW";
    public static final String TYPE_SELECT = "SELECT";
    public static final String HW_BROWSER_PACKAGE = "com.huawei.browser";
    public static final String HW_BROWSER_ACTIVITY = "com.huawei.browser.Main2";
    public static final String HTTPS_PREFIX = "https://";

    /**
     * launch Browser component
     * @param packageName package name
     * @param className class name
     * @param inUrl in url
     * @throws FgcActionException FgcActionException
     */
    public final void launchBrowser(String packageName, String className, String inUrl)
            throws FgcActionException {
        // Without an application context nothing is launched; the method logs and returns without
        // throwing, so the caller cannot tell it from success.
        Context context = AndroidUtil.getApplication();
        if (context == null) {
            Logger.error("FGC_Action", "openBrowserEx illegal context");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(inUrl));
            // An explicit component is set only when both names are given; otherwise the intent
            // stays implicit.
            if (packageName != null && className != null) {
                intent.setClassName(packageName, className);
            }
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                Logger.error("FGC_Action", "openBrowserEx#packageManager is null.");
                return;
            }

            // MATCH_DEFAULT_ONLY limits resolution to activities declaring CATEGORY_DEFAULT, which
            // are the ones startActivity can pick for an implicit intent.
            final int matchFlag = PackageManager.MATCH_DEFAULT_ONLY;
            ActivityInfo info = intent.resolveActivityInfo(packageManager, matchFlag);
            if (info == null) {
                Logger.error("FGC_Action", "openBrowserEx#activity info is null.");
                return;
            } else if (!info.exported) {
                Logger.error("FGC_Action", "openBrowserEx#activity not export");
                return;
            }
            // NEW_TASK is required because the activity is started from the Application context
            // rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException exp) {
            // Only this failure reaches the caller, as an action exception with code -422.
            throw ActionExceptionFactory.logAndCreateActionException(
                    "FGC_Action", "openBrowserEx Activity Not Found",
                    -422, "openBrowserEx Activity Not Found");
        }
    }

    /**
     * open Browser
     * @param event event
     * @param inputObject inputObject
     * @throws FgcActionArgsException FgcActionArgsException
     */
    public void openBrowser(Event event, JSObject inputObject) throws FgcActionArgsException {
        checkIllegalArgument(event, "illegal event");
        checkIllegalArgument(inputObject, "illegal action param");
        Object value;

        value = inputObject.get("inputParameter");
        checkIllegalArgument(JSObject.class, value, "illegal input param");
        JSObject innerObject = (JSObject) value;

        value = innerObject.get("type");
        checkIllegalArgument(String.class, value, "illegal type param");
        String qrType = (String) value;

        value = innerObject.get("url");
        checkIllegalArgument(String.class, value, "illegal url param");
        String url = (String) value;
        String inUrl = url;
        boolean isValidate = true;
        if (!UrlUtil.isHttpUrl(url) && !UrlUtil.isHttpsUrl(url)) {
            if (!UrlUtil.isValidUrl(url)) {
                inUrl = TwoStringBuilderConcat.concat(HTTPS_PREFIX, url);
            } else {
                isValidate = false;
            }
        }

        if (!isValidate) {
            throw ArgsExceptionFactory.logAndCreateArgsException(
                    "FGC_Action", "openBrowser input url is not valid", "illegal input url 'not valid'");
        }

        Logger.info("FGC_Action", "openBrowser type: " + qrType);
        // Matching is exact and case-sensitive. Any type other than "HW" or "SELECT" only logs an
        // error and returns without throwing, so no browser opens.
        switch (qrType) {
            case TYPE_HW:
                launchBrowser(HW_BROWSER_PACKAGE, HW_BROWSER_ACTIVITY, inUrl);
                break;
            case TYPE_SELECT:
                launchBrowser(null, null, inUrl);
                break;
            default:
                Logger.error("FGC_Action", "openBrowser unknown type");
        }
    }
}
