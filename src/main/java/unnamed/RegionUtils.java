/*
 * Resolves the device's country code from a chain of sources and checks whether it is China.
 * getProductCountry tries the region system property first, then the part after the last
 * underscore of the locale property, and finally the country of the default Locale. isChinaRegion
 * compares that result with "CN".
 */
package unnamed;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 用于判断手机是否为中国区域
 *
 */
public class RegionUtils {
    private static final String LANG_TAG = "RegionUtils";

    /**
     * 获取设备的国家代码
     *
     * @return ProductCountry，获取不到时返回空字符串
     */
    public static String getProductCountry() {
        InfoLogUtil.log(LANG_TAG, "getProductCountry start.", true);
        String productCountry = "";

        // 优先使用系统属性 ro.product.locale.region
        String countryByProp = SystemPropertyAccess.getSystemProperty("ro.product.locale.region", "");
        if (!TextUtils.isEmpty(countryByProp)) {
            return countryByProp;
        } else {
            // 取 ro.product.locale 中最后一个“_”之后的部分
            String productLocal = SystemPropertyAccess.getSystemProperty("ro.product.locale", "");
            if (!TextUtils.isEmpty(productLocal)) {
                // For example, "zh_CN" gives index 2, so substring(3) returns "CN". A value with
                // no underscore falls through to the default Locale.
                int index = productLocal.lastIndexOf("_");
                if (index != -1) {
                    return productLocal.substring(index + 1);
                }
            }
        }

        // 最后使用系统默认 Locale 中的国家信息
        Locale defaultLocale = Locale.getDefault();
        productCountry = defaultLocale.getCountry();
        InfoLogUtil.log(LANG_TAG, "productCountry is " + productCountry, false);

        // The Locale's country is empty when it has no region set, so callers get "" rather than a
        // missing value.
        if (TextUtils.isEmpty(productCountry)) {
            return "";
        } else {
            return productCountry;
        }
    }

    /**
     * 判断手机幅员国家是否为中国
     *
     * @return 国家是否为中国 true：国家是中国
     * false：国家非中国
     */
    public static boolean isChinaRegion() {
        boolean isChinaCountry = false;
        final String CHINA_COUNTRY_CODE = "CN";

        String productCountry = getProductCountry();
        // Calling equalsIgnoreCase on the constant means a lowercase "cn" also matches.
        if (CHINA_COUNTRY_CODE.equalsIgnoreCase(productCountry)) {
            isChinaCountry = true;
        }

        return isChinaCountry;
    }
}
