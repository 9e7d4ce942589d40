/*
 * Reads the app's statement version from manifest meta-data and a comma-separated status string
 * from secure settings, then uses them at startup to seed the stored agreement flag and to open
 * the privacy update activity. initPrivacyData drives the flow: it reads the settings string once
 * and passes it to initPrivacyState, then to checkPrivacyVersion. checkPrivacyVersion records the
 * manifest version under the secure setting "updatePrivacyVersion", so the update page is
 * considered only once per new version. It then compares dash-separated segments of the two
 * versions to pick the page type. All methods are static and the class keeps no state of its own.
 */
package com.huawei.hilink.framework.app.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * for watch privacy initialization
 *
 */
public class WatchUtil {
    public static final String TAG = WatchUtil.class.getSimpleName();

    // privacy statement
    public static final String WATCH_STATEMENT_VERSION_KEY = "watch_statement_hilinksvc_statement_version";

    /**
     * Secure settings key whose value is split on commas: index 1 is read as the agreement flag
     * and index 2 as the shown version.
     */
    public static final String PRIVACY_STATEMENT_KEY = "hilinksvc_statement";

    /**
     * Only this value at comma index 1 makes initPrivacyState store the privacy as agreed; any
     * other value, or no value, stores it as not agreed.
     */
    public static final String AGREED_VALUE = "1";

    public static final String SEPARATOR_COMMA = ",";

    public static final String SEPARATOR_DASH = "-";

    public static final String PRIVACY_UPDATE_ACTIVITY =
        "com.huawei.hilink.framework.app.privacy.PrivacyUpdateActivity";

    /**
     * Sent as the htmlType extra. showPrivacyDialogIfNeeded also uses TYPE_PRIVACY_STATEMENT and
     * TYPE_THIRD as segment indexes 2 and 3 of a dash-split version.
     */
    public static final int TYPE_USER_AGREEMENT = 1;

    public static final int TYPE_PRIVACY_STATEMENT = 2;

    public static final int VERSION_INDEX_SECOND = 2;

    public static final int TYPE_THIRD = 3;

    /**
     * Obtaining the Privacy Statement Version.
     *
     * @param context Context
     * @return statement version
     */
    public static String getStatementVersion(Context context) {
        // Returns an empty string for a missing context or package manager, but null when the
        // meta-data entry is absent or the lookup throws; callers test the result with
        // TextUtils.isEmpty, which treats both alike.
        if (context == null) {
            return "";
        }
        String statementVersion = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return "";
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                statementVersion = applicationInfo.metaData.getString(WATCH_STATEMENT_VERSION_KEY);
            }
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            // A lookup failure is only logged and falls through to return what was read so far,
            // which is still null.
            Log.error(true, TAG, "init channel exception");
        }
        return statementVersion;
    }

    /**
     * Obtaining Privacy Data
     *
     * @param context Context
     * @return privacy data
     */
    public static String getPrivacyData(Context context) {
        if (context == null) {
            return "";
        }
        Log.info(true, TAG, "getPrivacyData");
        // Settings.Secure.getString returns null when the key has never been written, so callers
        // must accept null as well as an empty string.
        return Settings.Secure.getString(context.getContentResolver(), PRIVACY_STATEMENT_KEY);
    }

    /**
     * Obtaining the Version On the Device
     *
     * @param privacyData privacyData
     * @return device version
     */
    public static String getShownVersion(String privacyData) {
        if (privacyData == null || TextUtils.isEmpty(privacyData)) {
            return "";
        }
        // Example: "a,1,v1-2-3-4" splits into three parts and yields "v1-2-3-4"; "a,1" has only
        // two parts and yields an empty string.
        String[] privacyStatusArr = privacyData.split(SEPARATOR_COMMA);
        return privacyStatusArr.length > 2 ? privacyStatusArr[2] : "";
    }

    /**
     * Obtain the element at a specified position in an array, or an empty string if there is none.
     *
     * @param arr array arr
     * @param index array arr index
     * @return array data
     */
    public static String getSegmentOrEmpty(String[] arr, int index) {
        // A negative index or one past the end gives an empty string instead of throwing; arr
        // itself must not be null.
        if (index >= 0 && arr.length > index) {
            return arr[index];
        }
        return "";
    }

    /**
     * Version Comparison
     *
     * @param currentVersion currentVersion
     * @param context Context
     * @return boolean
     */
    public static boolean updatePrivacyVersion(Context context, String currentVersion) {
        if (context == null || TextUtils.isEmpty(currentVersion)) {
            Log.info(true, TAG, "context is null or currentVersion is empty!");
            return false;
        }

        // This secure setting remembers the last manifest version handled, so the same version is
        // not reported as new on later calls.
        String updateVersion = Settings.Secure.getString(context.getContentResolver(), "updatePrivacyVersion");

        // First run: nothing is stored yet, so the current version is saved and treated as new.
        if (TextUtils.isEmpty(updateVersion)) {
            Log.info(true, TAG, "updateVersion is empty!");
            Settings.Secure.putString(context.getContentResolver(), "updatePrivacyVersion", currentVersion);
            return true;
        }

        // An unchanged version returns false; a different one overwrites the stored value and
        // returns true, so the next call with that same version returns false.
        if (TextUtils.equals(currentVersion, updateVersion)) {
            Log.info(true, TAG, "currentVersion is equal to updateVersion!");
            return false;
        } else {
            Settings.Secure.putString(context.getContentResolver(), "updatePrivacyVersion", currentVersion);
        }
        return true;
    }

    /**
     * Jump to the Privacy Statement Update Page
     *
     * @param context Context
     * @param type Display the statement type.
     */
    public static void jumpToPrivacyUpdateActivity(Context context, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        // The target is named by class string within this app's package; FLAG_ACTIVITY_NEW_TASK
        // lets the start work from a non-activity context such as the application.
        intent.setClassName(context, PRIVACY_UPDATE_ACTIVITY);
        intent.putExtra("htmlType", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing activity is only logged, so the caller gets no signal that no page was
            // shown.
            Log.error(true, TAG, "ActivityNotFoundException jumpToPrivacyUpdateActivity exception");
        }
    }

    /**
     * Processing the Privacy Statement Update Version
     *
     * @param shownVersion shownVersion
     * @param context Context
     * @param currentVersion currentVersion
     */
    public static void showPrivacyDialogIfNeeded(Context context, String currentVersion, String shownVersion) {
        // Empty input on either side, or identical strings, shows nothing.
        if (context == null || TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(shownVersion)) {
            return;
        }
        if (TextUtils.equals(currentVersion, shownVersion)) {
            Log.info(true, TAG, "currentVersion is equal to shownVersion!");
            return;
        }
        // A missing segment reads as empty. For example, "1-0-5" against "1-0-5-7" differs only in
        // segment 3, while "1-0-5-7" against "1-0-6-7" differs only in segment 2.
        String[] currentVersionArr = currentVersion.split(SEPARATOR_DASH);
        String[] shownVersionArr = shownVersion.split(SEPARATOR_DASH);
        String currentVersionSecond = getSegmentOrEmpty(currentVersionArr, TYPE_PRIVACY_STATEMENT);
        String shownVersionSecond = getSegmentOrEmpty(shownVersionArr, TYPE_PRIVACY_STATEMENT);
        String currentVersionThird = getSegmentOrEmpty(currentVersionArr, TYPE_THIRD);
        String shownVersionThird = getSegmentOrEmpty(shownVersionArr, TYPE_THIRD);
        // Both segments changed sends type 4; only segment 2 changed sends TYPE_USER_AGREEMENT;
        // only segment 3 changed sends TYPE_PRIVACY_STATEMENT. If the strings differ only in
        // segments 0 or 1, no branch runs and nothing is shown.
        if (!TextUtils.equals(shownVersionSecond, currentVersionSecond)
            && !TextUtils.equals(shownVersionThird, currentVersionThird)) {
            jumpToPrivacyUpdateActivity(context, 4);
            Log.info(true, TAG, "show user agreement and privacy statement!");
        } else if (!TextUtils.equals(shownVersionSecond, currentVersionSecond)) {
            jumpToPrivacyUpdateActivity(context, TYPE_USER_AGREEMENT);
            Log.info(true, TAG, "show user agreement!");
        } else if (!TextUtils.equals(shownVersionThird, currentVersionThird)) {
            jumpToPrivacyUpdateActivity(context, TYPE_PRIVACY_STATEMENT);
            Log.info(true, TAG, "show privacy statement!");
        }
    }

    /**
     * Local Privacy Status Display Initialization
     *
     * @param context Context
     * @param privacyData privacyData
     */
    public static void initPrivacyState(Context context, String privacyData) {
        if (context == null || TextUtils.isEmpty(privacyData)) {
            Log.info(true, TAG, "context is null or privacyData is empty!");
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(),
            Context.MODE_PRIVATE);
        // The flag is seeded only when the preferences file has no "hilinksvc_privacy_state"
        // entry, so this method does not overwrite an existing stored choice.
        if (sharedPreferences == null || !sharedPreferences.contains("hilinksvc_privacy_state")) {
            String[] privacyStatusArr = privacyData.split(SEPARATOR_COMMA);
            boolean privacyStatus = false;
            // Example: "x,1,..." stores agreed, while "x,0" or a string without a comma stores not
            // agreed.
            String privacyStatusStatistic = getSegmentOrEmpty(privacyStatusArr, 1);
            if (TextUtils.equals(privacyStatusStatistic, AGREED_VALUE)) {
                privacyStatus = true;
            }
            PrivacyUtil.setPrivacyIsAgreed(context, privacyStatus);
            privacyStatusStatistic = getSegmentOrEmpty(privacyStatusArr, 1);
        }
    }

    /**
     * Shows the privacy update page when the statement version has changed
     *
     * @param context Context
     * @param privacyData privacyData
     */
    public static void checkPrivacyVersion(Context context, String privacyData) {
        if (context == null || TextUtils.isEmpty(privacyData)) {
            Log.info(true, TAG, "context is null or privacyData is empty!");
            return;
        }
        // The gates run in order: a missing manifest version stops first. Then
        // updatePrivacyVersion both checks and records the version, so once it returns true the
        // version counts as handled even if no page opens afterwards.
        String currentVersion = getStatementVersion(context);
        if (TextUtils.isEmpty(currentVersion)) {
            Log.info(true, TAG, "privacy current version is null!");
            return;
        }
        if (!updatePrivacyVersion(context, currentVersion)) {
            Log.info(true, TAG, "privacy update version has been presented!");
            return;
        }
        String shownVersion = getShownVersion(privacyData);
        // With no shown version in the settings string, the page opens with type 4, the same type
        // used when both version segments differ.
        if (TextUtils.isEmpty(shownVersion)) {
            jumpToPrivacyUpdateActivity(context, 4);
            Log.info(true, TAG, "privacy shown version is null!");
            return;
        }
        // The comparison in showPrivacyDialogIfNeeded only tests segments for inequality, so which
        // version goes in which argument does not change the page type chosen.
        showPrivacyDialogIfNeeded(context, shownVersion, currentVersion);
    }

    /**
     * Privacy Statement Data Initialization
     *
     * @param context Context
     */
    public static void initPrivacyData(Context context) {
        if (context == null) {
            return;
        }
        // The settings string is read once and shared, so both steps see the same value;
        // initPrivacyState runs first, and its result does not feed the version check.
        String privacyData = getPrivacyData(context);
        initPrivacyState(context, privacyData);
        checkPrivacyVersion(context, privacyData);
    }
}
