/*
 * Holds the parameters for a web-view sign-in and turns them into an Intent for WebViewActivity.
 * getSignInIntent2 reports an entry event, then calls checkParams. checkParams validates the
 * activity and the required strings, and also fills in operation and, for any sign-in type other
 * than 1, appId. Only after that are the fields copied into intent extras. A transaction id
 * generated per call links the entry report to any error report.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hms.utils.Util;
import com.huawei.hwidauth.datatype.DeviceInfo;
import com.huawei.hwidauth.ui.WebViewActivity;

public class HuaweiIdSignInParams {
    public static final String TAG = "HuaweiIdAuthParams";

    public String appId;

    public String operation;

    public String scopes;

    public String redirectUri;

    public String extendsParam;

    public int signInType;

    public String cpLoginUrl;

    public String callerPackage;

    public String grsAppName;

    public HuaweiIdSignInParams() {
    }

    public HuaweiIdSignInParams(String scopes, String redirectUri, String extendsParam, int signInType,
        String cpLoginUrl, String callerPackage, String grsAppName) {
        this.scopes = scopes;
        this.redirectUri = redirectUri;
        this.extendsParam = extendsParam;
        this.signInType = signInType;
        this.cpLoginUrl = cpLoginUrl;
        this.callerPackage = callerPackage;
        this.grsAppName = grsAppName;

    }

    /**
     * Returns null when the activity or parameters are invalid, or when filling extras throws a
     * RuntimeException or other Exception. An IllegalArgumentException is reported with the same
     * 404 code but does not return, so the method still returns the intent with whatever extras
     * were set before the throw.
     */
    public Intent getSignInIntent2(Activity activity) {
        InfoLogUtil.info(TAG, "getWebViewActivity start.", true);
        String transId = BiReportUtils.generateTransId();
        ModuleBiReportUtils.report3(activity, 907115001, 0, "getSignInIntent",
            transId, "accountPickerH5.signIn_v3", "api_entry");
        if (!checkParams(activity)) {
            return null;
        }
        // Every extra is put even when its field is null or empty, for example extendsParam. Only
        // the fields checked in checkParams are required.
        Intent intent = new Intent(activity, WebViewActivity.class);
        try {
            intent.putExtra("key_redirecturi", redirectUri);
            intent.putExtra("key_app_id", appId);
            intent.putExtra("key_scopes", scopes);
            intent.putExtra("key_oper", operation);
            intent.putExtra("key_cp_login_url", cpLoginUrl);
            intent.putExtra("key_device_info", DeviceInfo.a(activity, callerPackage));
            intent.putExtra("key_extends_param", extendsParam);
            intent.putExtra("grs_app_name", grsAppName);
        } catch (IllegalArgumentException e) {
            ModuleBiReportUtils.report3(activity, 907115001, 404,
                ArgumentErrorMessages.build(e,
                    MessageBuilder2.logAndBuild(TAG, "IllegalArgumentException", true, "IllegalArgumentException")),
                transId, "accountPickerH5.signIn_v3", "api_ret");
        } catch (RuntimeException e) {
            ModuleBiReportUtils.report3(activity, 907115001, 404,
                MessageBuilder2.logAndBuild(TAG, "RuntimeException", true, "RuntimeException").append(e.getMessage()).toString(),
                transId, "accountPickerH5.signIn_v3", "api_ret");
            return null;
        } catch (Exception e) {
            ModuleBiReportUtils.report3(activity, 907115001, 404,
                ErrorMessages.build(e, MessageBuilder2.logAndBuild(TAG, "Exception", true, "Exception")),
                transId, "accountPickerH5.signIn_v3", "api_ret");
            return null;
        }
        return intent;
    }

    /**
     * Checks in order: the activity exists and isn't finishing, redirectUri and grsAppName are
     * non-empty, then the type-specific part. signInType 1 needs cpLoginUrl and sets operation to
     * from_other_app_signin without touching appId. Any other type reads appId from the activity,
     * fails if it is empty, and otherwise sets operation to from_v3_signin. Because fields change
     * as a side effect, call this before reading operation or appId.
     */
    public final boolean checkParams(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (TextUtils.isEmpty(redirectUri)) {
                InfoLogUtil.error(TAG, "getWebViewActivity redirectUri is null", true);
                return false;
            } else if (TextUtils.isEmpty(grsAppName)) {
                InfoLogUtil.error(TAG, "getWebViewActivity grsAppName is empty", true);
                return false;
            } else if (this.signInType == 1) {
                if (TextUtils.isEmpty(cpLoginUrl)) {
                    InfoLogUtil.error(TAG, "getWebViewActivity url is null", true);
                    return false;
                }
                operation = "from_other_app_signin";
                return true;
            } else {
                appId = Util.getAppId(activity);
                if (TextUtils.isEmpty(appId)) {
                    InfoLogUtil.error(TAG, "getWebViewActivity app id error", true);
                    return false;
                } else {
                    operation = "from_v3_signin";
                    return true;
                }
            }
        } else {
            InfoLogUtil.error(TAG, "getWebViewActivity Activity status invalid", true);
            return false;
        }
    }

    public HuaweiIdSignInParams(int i) {
    }
}
