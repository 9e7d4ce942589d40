/*
 * Maps service names to domain URLs in one shared instance, and turns a stored URL into the host
 * string that requests use. Entries come from addDomains or from a properties asset read by
 * loadProperties; both merge into domainMap, so later loads overwrite equal keys and keep all
 * others. Lookups go getDeviceRequestDomain → getRequestDomain → getDomainUrl. Each step returns
 * "" on empty input or a missing entry, so the map must be filled before any lookup can succeed.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DomainConfig {
    /**
     * TAG
     */
    public static final String TAG = "tna";

    public static final String SMART_HOME = "smarthome";

    public static final String IOM_PLATFORM = "iomplatform";

    /**
     * ConcurrentHashMap lets lookups run while entries are added; it rejects null keys and values,
     * so a putAll whose input map holds a null throws NullPointerException.
     */
    public volatile Map<String, String> domainMap = new ConcurrentHashMap<String, String>();

    public static DomainConfig INSTANCE = new DomainConfig();

    /**
     * get instance
     *
     * @return DomainConfig
     */
    public static DomainConfig getInstance() {
        return INSTANCE;
    }

    /**
     * 获取设备请求的域名
     *
     * @param inDomainName input domain name
     * @return output domain name
     */
    public String getDeviceRequestDomain(String inDomainName) {
        if (TextUtils.isEmpty(inDomainName)) {
            return "";
        }

        String domainName = getRequestDomain(inDomainName);
        if (TextUtils.isEmpty(domainName)) {
            Log.error(true, TAG, "getDeviceRequestDomain empty");
            return "";
        }

        if (domainName.contains(SMART_HOME)) {
            domainName = domainName.replace(SMART_HOME, IOM_PLATFORM);
        }

        return domainName;
    }

    /**
     * 增加域名
     *
     * @param serviceAndDomainMap 域名键值对
     */
    public void addDomains(Map<String, String> serviceAndDomainMap) {
        if (serviceAndDomainMap == null || serviceAndDomainMap.isEmpty()) {
            return;
        }

        // Existing keys are overwritten and absent keys are kept; nothing is ever removed.
        domainMap.putAll(serviceAndDomainMap);
    }

    /**
     * 获取请求域名
     *
     * @param serviceName 服务/资源名称
     * @return 域名
     */
    public String getRequestDomain(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return "";
        }

        // An unknown name gives null from the map, and isEmpty treats that like "", so callers
        // never see null.
        String url = getDomainUrl(serviceName);
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        if (url.startsWith("https://")) {
            url = url.substring("https://".length());
        }

        return url;
    }

    /**
     * 获取请求域名URL，含协议前缀
     *
     * @param serviceName 服务/资源名称
     * @return URL，含协议前缀
     */
    public String getDomainUrl(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return "";
        }

        return domainMap.get(serviceName);
    }

    /**
     * load properties
     *
     * @param propertiesName properties name
     */
    public void loadProperties(String propertiesName) {
        Context context = BaseDeviceEnvironment.getContext();
        if (context == null) {
            return;
        }

        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            return;
        }

        // If opening or reading the asset fails, the properties stay empty and the loop below adds
        // nothing, so the map keeps its earlier entries.
        Properties properties = new Properties();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(propertiesName);
            if (inputStream != null) {
                properties.load(inputStream);
                Log.info(true, TAG, "loadProperties finished");
            }
        } catch (IOException ioException) {
            Log.error(true, TAG, "loadProperties found exception");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                    Log.error(true, TAG, "loadProperties found exception when close");
                }
            }
        }

        Set<Entry<Object, Object>> set = properties.entrySet();
        for (Entry<Object, Object> entry : set) {
            if (entry == null) {
                continue;
            }

            // Keys or values that are not strings are skipped rather than cast, so the map only
            // ever receives String pairs.
            if (!(entry.getKey() instanceof String)) {
                continue;
            }

            if (!(entry.getValue() instanceof String)) {
                continue;
            }

            domainMap.put((String) entry.getKey(), (String) entry.getValue());
        }

        domainMap.size();
    }

}
