/*
 * Works out the device's region as a two-letter country code by trying sources in order: the
 * account's country code, the SIM country, two system properties, then the default locale.
 * isChinaRegion treats an empty result, CN or ZH as China, ignoring case.
 */
package unnamed;

import android.content.Context;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.RefSystemProperties;

import java.util.Locale;

public class RegionCodeUtils {
    public static final int ANDROID_N_SDK_INT = 24;
    public static final String COUNTRY_CN = "CN";
    public static final int COUNTRY_CODE_LENGTH = 2;
    public static final String COUNTRY_EU = "EU";
    public static final String COUNTRY_LA = "LA";
    public static final int INVALID_COUNTRY_CODE = 0;
    public static final String LANGUAGE_ZH = "ZH";
    public static final String PROPERTY_HW_COUNTRY = "ro.hw.country";
    public static final String PROPERTY_LOCALE_REGION = "ro.product.locale.region";
    public static final String TAG = "skb";

    public static boolean isChinaRegion() {
        String countryCode = getRegionCode();
        // A region that cannot be found counts as China.
        if (TextUtils.isEmpty(countryCode)) {
            return true;
        }
        if (countryCode.equalsIgnoreCase(COUNTRY_CN) || countryCode.equalsIgnoreCase(LANGUAGE_ZH)) {
            return true;
        }
        return false;
    }

    /**
     * Same rule as isChinaRegion, applied to a code the caller supplies.
     */
    public static boolean isChinaRegionCode(String countryCodeAnaly) {
        if (TextUtils.isEmpty(countryCodeAnaly)) {
            return true;
        }
        if (countryCodeAnaly.equalsIgnoreCase(COUNTRY_CN) || countryCodeAnaly.equalsIgnoreCase(LANGUAGE_ZH)) {
            return true;
        }
        return false;
    }

    public static String getRegionCode() {
        String countryCode = AccountFacade.getCountryCode();
        // A non-empty account code wins and is returned without any case or length check.
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode;
        }
        return getRegionFromProperties();
    }

    public static String getRegionFromProperties() {
        String resionCode = getRegionFromSim();
        if (!TextUtils.isEmpty(resionCode)) {
            return resionCode;
        }
        String resionCode2 = getRegionFromLocale();
        if (!TextUtils.isEmpty(resionCode2)) {
            return resionCode2;
        }
        return "";
    }

    public static String getRegionFromSim() {
        Context context = BaseDeviceEnvironment.getAppContext();
        String countryCodeAnaly = "";
        if (context != null) {
            // "phone" is the value of Context.TELEPHONY_SERVICE; the instanceof check leaves the
            // manager null when the service is missing or of another type.
            Object service = context.getSystemService("phone");
            TelephonyManager telephonyManager = null;
            if (service instanceof TelephonyManager) {
                telephonyManager = (TelephonyManager) service;
            }
            if (telephonyManager != null) {
                countryCodeAnaly = telephonyManager.getSimCountryIso();
            }
        }
        // Only a two-character code passes, e.g. "fr" becomes "FR"; anything else returns empty,
        // and the caller then tries the locale sources.
        if (TextUtils.isEmpty(countryCodeAnaly) || countryCodeAnaly.length() != 2) {
            return "";
        }
        Log.info(true, TAG, " getMccCountryCode countryCode is ", countryCodeAnaly);
        return countryCodeAnaly.toUpperCase(Locale.ENGLISH);
    }

    public static String getRegionFromLocale() {
        String countryCodeAnaly = RefSystemProperties.get(PROPERTY_HW_COUNTRY, "");
        // ro.hw.country is used only when it has two characters and is neither EU nor LA, e.g.
        // "EU" moves on to the next property.
        if (!TextUtils.isEmpty(countryCodeAnaly) && countryCodeAnaly.length() == 2 && !countryCodeAnaly.equalsIgnoreCase(COUNTRY_EU) && !countryCodeAnaly.equalsIgnoreCase(COUNTRY_LA)) {
            return countryCodeAnaly;
        }
        String countryCodeAnaly2 = RefSystemProperties.get(PROPERTY_LOCALE_REGION, "");
        // This property settles the result only when it equals CN; any other value falls through
        // to the locale.
        if (!TextUtils.isEmpty(countryCodeAnaly2) && countryCodeAnaly2.equalsIgnoreCase(COUNTRY_CN)) {
            return COUNTRY_CN;
        }
        // First entry of the locale list; an empty country there yields an empty result.
        Locale locale = LocaleList.getDefault().get(0);
        if (locale == null || locale.getCountry() == null) {
            return "";
        }
        countryCodeAnaly = locale.getCountry().toUpperCase(Locale.ENGLISH);
        Log.info(TAG, " locale.getCountry() is ", countryCodeAnaly);
        return countryCodeAnaly;
    }
}
