/*
 * Builds the header maps sent with cloud requests. Each map is filled from the same sources:
 * PackageUtil for the system and app version, BaseDeviceEnvironment for the app id and user id,
 * LanguageUtil for the language, and a fresh random UUID per call as the request or trace id. Both
 * genAiLifeHeaders variants add the remote-help flag, read through SharedPreferencesUtil with a
 * false default, and getHomeIdHeader adds it only when a domain is given. genScenarioHeaders uses
 * lower-case home id, trace id and uid header names and never adds the flag. Every call returns a
 * new map.
 */
package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import unnamed.BaseDeviceEnvironment;

public class SyncCloudApiUtil
{
    public static final String TAG = SyncCloudApiUtil.class.getSimpleName();

    public static final String HOME_ID_HEADER = "x-homeId";

    public static final String PHONE_OS_HEADER = "x-phoneOs";

    public static final String APP_VERSION_HEADER = "x-appVersion";

    public static final String REQUEST_ID_HEADER = "x-requestId";

    public static final String APP_ID_HEADER = "x-appId";

    public static final String LANGUAGE_HEADER = "x-language";

    public static final String DOMAIN_HEADER = "x-domain";

    public static final String REMOTE_HELP_HEADER = "x-remoteHelp";

    public static final String HUID_HEADER = "x-huid";

    public static final String TRUE_STRING = "true";

    public static final String UID_HEADER = "x-uid";

    public static final String TRACE_ID_HEADER = "x-traceid";

    public static final String HOME_ID_LOWER_HEADER = "x-homeid";

    /**
     * This is only the starting size of each HashMap; a map that receives more entries, such as
     * the up to eight in genAiLifeHeaders(String), grows on its own.
     */
    public static final int INITIAL_HEADER_CAPACITY = 7;

    public static Map<String, String> genAiLifeHeaders()
    {
        Map<String, String> headers = new HashMap<>(INITIAL_HEADER_CAPACITY);
        headers.put(PHONE_OS_HEADER, PackageUtil.getSpecialSystemVersion());
        headers.put(APP_VERSION_HEADER, PackageUtil.getVersionName());
        headers.put(REQUEST_ID_HEADER, UUID.randomUUID().toString());
        headers.put(APP_ID_HEADER, BaseDeviceEnvironment.getAppId());
        // A null or empty user id is sent as an empty header value rather than left out.
        String huid = BaseDeviceEnvironment.userId;
        huid = TextUtils.isEmpty(huid) ? "" : huid;
        headers.put(HUID_HEADER, huid);
        String currentLanguage = LanguageUtil.getCurrentLanguage();
        Log.info(true, TAG, "genAiLifeHeaders currentLanguage is ", currentLanguage);
        headers.put(LANGUAGE_HEADER, currentLanguage);
        // Reading this flag also refreshes the shared sp and editor fields in
        // SharedPreferencesUtil.
        if (SharedPreferencesUtil.getBoolean("remoteHelp", false))
        {
            Log.info(true, TAG, "REMOTE_HELP is true");
            headers.put(REMOTE_HELP_HEADER, TRUE_STRING);
        }
        return headers;
    }

    public static Map<String, String> genAiLifeHeaders(String homeId)
    {
        // Without a home id, an empty map is returned rather than a partial set of headers.
        if (TextUtils.isEmpty(homeId))
        {
            return new HashMap<>();
        }
        Map<String, String> headers = new HashMap<>(INITIAL_HEADER_CAPACITY);
        headers.put(HOME_ID_HEADER, homeId);
        headers.put(PHONE_OS_HEADER, PackageUtil.getSpecialSystemVersion());
        headers.put(APP_VERSION_HEADER, PackageUtil.getVersionName());
        headers.put(REQUEST_ID_HEADER, UUID.randomUUID().toString());
        headers.put(APP_ID_HEADER, BaseDeviceEnvironment.getAppId());
        String huid = BaseDeviceEnvironment.userId;
        huid = TextUtils.isEmpty(huid) ? "" : huid;
        headers.put(HUID_HEADER, huid);
        String currentLanguage = LanguageUtil.getCurrentLanguage();
        Log.info(true, TAG, "genAiLifeHeaders currentLanguage is ", currentLanguage);
        headers.put(LANGUAGE_HEADER, currentLanguage);
        if (SharedPreferencesUtil.getBoolean("remoteHelp", false))
        {
            Log.info(true, TAG, "REMOTE_HELP is true");
            headers.put(REMOTE_HELP_HEADER, TRUE_STRING);
        }
        return headers;
    }

    public static Map<String, String> genScenarioHeaders(String homeId)
    {
        Map<String, String> headers = new HashMap<>(INITIAL_HEADER_CAPACITY);
        headers.put(PHONE_OS_HEADER, PackageUtil.getSpecialSystemVersion());
        headers.put(APP_VERSION_HEADER, PackageUtil.getVersionName());
        // Here an empty home id only omits x-homeid, and the remaining headers are still built.
        if(!TextUtils.isEmpty(homeId))
        {
            headers.put(HOME_ID_LOWER_HEADER, homeId);
        }
        headers.put(TRACE_ID_HEADER, UUID.randomUUID().toString());
        headers.put(APP_ID_HEADER, BaseDeviceEnvironment.getAppId());
        String uid = BaseDeviceEnvironment.userId;
        uid = TextUtils.isEmpty(uid) ? "" : uid;
        headers.put(UID_HEADER, uid);
        String currentLanguage = LanguageUtil.getCurrentLanguage();
        Log.info(true, TAG, "genScenarioHeaders currentLanguage is ", currentLanguage);
        headers.put(LANGUAGE_HEADER, currentLanguage);
        return headers;
    }

    public static Map<String, String> getHomeIdHeader(String domain)
    {
        Map<String, String> homeIdHeader = new HashMap<>(INITIAL_HEADER_CAPACITY);
        homeIdHeader.put(APP_ID_HEADER, BaseDeviceEnvironment.getAppId());
        String huid = BaseDeviceEnvironment.userId;
        huid = TextUtils.isEmpty(huid) ? "" : huid;
        homeIdHeader.put(HUID_HEADER, huid);
        homeIdHeader.put(PHONE_OS_HEADER, PackageUtil.getSpecialSystemVersion());
        homeIdHeader.put(APP_VERSION_HEADER, PackageUtil.getVersionName());
        homeIdHeader.put(REQUEST_ID_HEADER, UUID.randomUUID().toString());
        // With no domain, x-domain falls back to the package name from the appContext field and is
        // left out when that field is null; remote help is never added on this branch.
        if(TextUtils.isEmpty(domain))
        {
            Context context = BaseDeviceEnvironment.appContext;
            if (context != null)
            {
                String appPckName = context.getPackageName();
                homeIdHeader.put(DOMAIN_HEADER, appPckName);
            }
        }
        else
        {
            // Only an explicit domain gets the remote-help flag.
            homeIdHeader.put(DOMAIN_HEADER, domain);
            if (SharedPreferencesUtil.getBoolean("remoteHelp", false))
            {
                Log.info(true, TAG, "REMOTE_HELP is true");
                homeIdHeader.put(REMOTE_HELP_HEADER, TRUE_STRING);
            }
        }
        return homeIdHeader;
    }
}
