package com.huawei.iotplatform.appcommon.base.openapi;

import android.content.Context;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.security.whitebox.openapi.WhiteBox;

import unnamed.BaseDeviceEnvironment;
import androidx.annotation.NonNull;
import unnamed.SdkInitializer;

/**
 * HwIotSdk
 * The SDK initialization
 **/
public class HwIotSdk {

    public static final String TAG = "HwIotSdk";

    /**
     * get SDK configuration
     *
     * @return configuration object
     */
    public static CommonConfig getConfig() {
        // This returns a copy, so changing the result does not alter the stored config. Pass it
        // back through setConfig to apply changes.
        return new CommonConfig(BaseDeviceEnvironment.getCommonConfig());
    }

    /**
     * initialise information with application context
     *
     * @param context context
     */
    public static void init(@NonNull Context context) {
        // A null context is logged and ignored, and nothing is stored.
        if (context == null) {
            Log.error(true, TAG, "context is null");
            return;
        }
        // The application context is stored instead of the argument, so an Activity passed in is
        // not retained.
        BaseDeviceEnvironment.setContext(context.getApplicationContext());
    }

    /**
     * push token
     *
     * @param token push token
     */
    public static void setPushToken(String token) {
        BaseDeviceEnvironment.setPushToken(token);
    }

    /**
     * initialise information with application context and an init parameter,
     * then run the initializer task in the thread pool
     *
     * @param context    context
     * @param initParam  init parameter
     */
    public static void init(@NonNull Context context, String initParam) {
        if (context == null) {
            Log.error(true, TAG, "context is null");
            return;
        }
        BaseDeviceEnvironment.setContext(context.getApplicationContext());
        // initParam is set before the task is queued so that the task can read it. The task runs
        // on the pool, so init returns before it finishes.
        BaseDeviceEnvironment.initParam = initParam;

        ThreadPoolUtil.execute(new SdkInitializer(0));
    }

    /**
     * enable push
     *
     * @param flag flag
     */
    public static void setPushToken(boolean flag) {
        BaseDeviceEnvironment.setNeedPushToken(flag);
    }

    /**
     * initWhiteBox
     */
    public static void initWhiteBoxWithDefaultContext() {
        // This delegates to initWhiteBoxWithSavedContext and uses whatever context init stored.
        initWhiteBoxWithSavedContext();
    }

    /**
     * init WhiteBox with the saved application context
     */
    public static void initWhiteBoxWithSavedContext() {
        // When this yields null, initWhiteBox only logs and returns.
        initWhiteBox(BaseDeviceEnvironment.getContext());
    }

    /**
     * initialize white box
     *
     * @param context context
     */
    public static void initWhiteBox(Context context) {
        try {
            // The context is checked only for null; it is not passed to WhiteBox.init.
            if (context == null) {
                Log.error(true, TAG, "context is null");
                return;
            }

            // The catch below handles a failure to load the native library. It is logged and not
            // rethrown, so callers continue without the white box.
            WhiteBox.init();
        } catch (UnsatisfiedLinkError e) {
            Log.error(true, TAG, "init WhiteBox cause exception");
        }
    }

    /**
     * set access token
     *
     * @param accessToken access token
     */
    public static void setAccessToken(String accessToken) {
        BaseDeviceEnvironment.setAccessToken(accessToken);
    }

    /**
     * set account name
     *
     * @param accountName account name
     */
    public static void setAccountName(String accountName) {
        BaseDeviceEnvironment.setAccountName(accountName);
    }

    /**
     * set CommonConfig
     *
     * @param commonConfig config
     */
    public static void setConfig(CommonConfig commonConfig) {
        // A null config is ignored with a warning, and the previously stored config stays in
        // place.
        if (commonConfig == null) {
            Log.warn(true, TAG, "setConfig config is null");
            return;
        }
        BaseDeviceEnvironment.setCommonConfig(commonConfig);
    }

    /**
     * set current home id
     *
     * @param homeId current home id
     */
    public static void setCurrentHomeId(String homeId) {
        BaseDeviceEnvironment.setCurrentHomeId(homeId);
    }

    /**
     * SetUserInfo
     *
     * @param displayName display name
     */
    public static void setDisplayName(String displayName) {
        BaseDeviceEnvironment.setDisplayName(displayName);
    }

    /**
     * SetUserInfo
     *
     * @param granteeId grantee id
     */
    public static void setGranteeId(String granteeId) {
        BaseDeviceEnvironment.setGranteeId(granteeId);
    }

    /**
     * SetUserInfo
     *
     * @param language language
     */
    public static void setLanguage(String language) {
        BaseDeviceEnvironment.setLanguage(language);
    }

    /**
     * set phoneAccountId
     *
     * @param phoneAccountId phone account id
     */
    public static void setPhoneAccountId(String phoneAccountId) {
        BaseDeviceEnvironment.setPhoneAccountId(phoneAccountId);
    }

    /**
     * SetUserInfo
     *
     * @param region region
     */
    public static void setRegion(String region) {
        BaseDeviceEnvironment.setRegion(region);
    }

    /**
     * SetUserInfo
     *
     * @param userId user id
     */
    public static void setUserId(String userId) {
        BaseDeviceEnvironment.setUserId(userId);
    }
}
