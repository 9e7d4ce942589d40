package com.huawei.iotplatform.appcommon.base.openapi.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import unnamed.BaseDeviceEnvironment;

/**
 * Region helpers based on the user's selected country code
 */
public class CustCommUtil
{
    
    public static final String            COUNTRY_CODE_PREF     = "NewCountryCode";
    
    public static final String            COUNTRY_CODE_KEY      = "country_code";
    
    /**
     *
     * MethodName : isChinaRegion
     * Description : whether the user's region information is ZH
     *
     * @return boolean
     */
    public static boolean isChinaRegion()
    {
        // Matches only the exact stored value "ZH".
        return TextUtils.equals(getRegion(), "ZH");
    }
    
    /**
     *
     * MethodName : isGlobalRegion
     * Description : Determine if it belongs to a global version
     *
     * @return boolean
     */
    public static boolean isGlobalRegion()
    {
        return TextUtils.equals(getRegion(), "OVERSEA");
    }
    
    public static String region;
    
    /**
     * Method name: getRegion
     * Description: Get Region information
     *
     * @return String
     */
    public static String getRegion()
    {
        // A non-empty region is cached in the static field, so later changes to the stored code
        // are not seen. An empty result is not cached and is looked up again on the next call.
        if (TextUtils.isEmpty(region))
        {
            region = getUserSelectedCountryCode(BaseDeviceEnvironment.getAppContext());
        }
        return region;
    }
    
    /**
     * Method name: getUserSelectedCountryCode
     * Description: Obtain the country information from SP
     *
     * @param context
     *            Context
     * @return String
     */
    public static synchronized String getUserSelectedCountryCode(Context context)
    {
        if (context == null)
        {
            return "";
        }
        // The preferences handle comes from the first non-null context and is reused, so later
        // contexts are ignored.
        if (prefs == null)
        {
            prefs = context.getSharedPreferences(COUNTRY_CODE_PREF, Context.MODE_PRIVATE);
        }
        if (prefs == null)
        {
            return "";
        }
        // A missing key reads as "".
        return prefs.getString(COUNTRY_CODE_KEY, "");
    }
    
    public static volatile SharedPreferences prefs;
    
}
