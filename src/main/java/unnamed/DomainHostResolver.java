/*
 * Chooses cloud endpoints for adding devices and for other services by taking the host of the
 * current cloud URL and comparing it with request domains from DomainConfig. On a match it returns
 * the configured domain URL for that environment. Anything unmatched falls back to the commercial
 * entry. Each method reads BaseDeviceEnvironment.getCloudUrl at call time, so the result follows
 * the current environment. The three add-device methods log the compared host and the chosen URL
 * through fuzzyData. Products flagged by DeviceScanHelper.isPadUnsupported get a separate health
 * domain from the default method and an empty string from the primary and standby methods.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

public class DomainHostResolver
{
    /**
     * The methods below append their ports as string literals, so changing these constants does
     * not change any returned URL.
     */
    public static final int SPEAKER_PORT = 5443;
    public static final int ALT_HTTPS_PORT = 6443;
    public static final int DEFAULT_HTTPS_PORT = 8443;
    public static final int SECONDARY_HTTPS_PORT = 443;
    public static final int STANDARD_HTTPS_PORT = 8443;
    public static final int OTHER_HTTPS_PORT = 8443;
    public static final int TERTIARY_HTTPS_PORT = 443;
    /**
     * Log tag passed to every Log.info call in this class.
     */
    public static final String TAG = "w8";

    public static String getAddDeviceCloudHost(String productId)
    {
        // Flagged products skip the environment comparison and pick the commercial or develop
        // health domain from CloudEnvUtil.isCommercialDomain. Unlike the other branches, this one
        // returns getRequestDomain rather than getDomainUrl.
        if (!TextUtils.isEmpty(productId) && DeviceScanHelper.isPadUnsupported(productId))
        {
            boolean isCommercialDomain = CloudEnvUtil.isCommercialDomain();
            Log.info(true, TAG, "getAddDeviceCloudHost health device: ", productId, ", ", Boolean.valueOf(isCommercialDomain));
            String healthDomain = isCommercialDomain ? "domain_health_commercial_cloud" : "domain_health_develop_cloud";
            return DomainConfig.getInstance().getRequestDomain(healthDomain);
        }
        String cloudServer = BaseDeviceEnvironment.getCloudUrl();
        String cloudHostServer = CloudEnvUtil.getHostFromUrl(cloudServer);
        String cloudUrl = "";
        // Checks run in order whsmarthome, qualification, wh2smarthome, then sandbox; the first
        // equal host wins, and any other host falls through to the commercial default.
        if ((TextUtils.equals(cloudHostServer, DomainConfig.getInstance().getRequestDomain("domain_ailife_whsmarthome")))) {
            cloudUrl = DomainConfig.getInstance().getDomainUrl("domain_ailife_whsmarthome_device_cloud_default");
        } else if ((TextUtils.equals(cloudHostServer, DomainConfig.getInstance().getRequestDomain("domain_ailife_smarthome_qualification")))) {
            cloudUrl = DomainConfig.getInstance().getDomainUrl("domain_ailife_qualification_device_cloud_default");
        } else if ((TextUtils.equals(cloudHostServer, DomainConfig.getInstance().getRequestDomain("domain_ailife_wh2smarthome")))) {
            cloudUrl = DomainConfig.getInstance().getDomainUrl("domain_ailife_wh2smarthome_device_cloud_default");
        } else if ((TextUtils.equals(cloudHostServer, DomainConfig.getInstance().getRequestDomain("domain_ailife_sandbox_cdn")))) {
            cloudUrl = DomainConfig.getInstance().getDomainUrl("domain_wisedevice_sandbox_primary");
        } else {
            cloudUrl = DomainConfig.getInstance().getDomainUrl("domain_ailife_commercial_device_cloud_default");
        }
        Object[] logArgs = new Object[4];
        logArgs[0] = "getAddDeviceCloudHost cloudHostServer: ";
        // Both values pass through fuzzyData before logging, so the log carries a masked form
        // rather than the raw host and URL.
        logArgs[1] = CommonLibUtil.fuzzyData(cloudHostServer);
        logArgs[2] = ", ";
        logArgs[3] = CommonLibUtil.fuzzyData(cloudUrl);
        Log.info(true, TAG, logArgs);
        return cloudUrl;
    }

    public static String getAddDeviceCloudPrimaryHost(String productId)
    {
        String cloudServer = BaseDeviceEnvironment.getCloudUrl();
        String cloudHostServer = CloudEnvUtil.getHostFromUrl(cloudServer);
        // The empty string is what the method returns for flagged products, so callers must treat
        // "" as "no primary host".
        String cloudUrl = "";
        if (!TextUtils.isEmpty(productId) && DeviceScanHelper.isPadUnsupported(productId)) {
            return cloudUrl;
        }
        // Only two environments are distinguished here; a qualification or sandbox host gets the
        // commercial primary URL, unlike getAddDeviceCloudHost.
        if ((TextUtils.equals(cloudHostServer, DomainConfig.getInstance().getRequestDomain("domain_ailife_whsmarthome")))) {
            cloudUrl = DomainConfig.getInstance().getDomainUrl("domain_ailife_whsmarthome_device_cloud_primary");
        } else if ((TextUtils.equals(cloudHostServer, DomainConfig.getInstance().getRequestDomain("domain_ailife_wh2smarthome")))) {
            cloudUrl = DomainConfig.getInstance().getDomainUrl("domain_ailife_wh2smarthome_device_cloud_primary");
        } else {
            cloudUrl = DomainConfig.getInstance().getDomainUrl("domain_ailife_commercial_device_cloud_primary");
        }
        Object[] logArgs = new Object[4];
        logArgs[0] = "getAddDeviceCloudPrimaryHost cloudHostServer: ";
        logArgs[1] = CommonLibUtil.fuzzyData(cloudHostServer);
        logArgs[2] = ", ";
        logArgs[3] = CommonLibUtil.fuzzyData(cloudUrl);
        Log.info(true, TAG, logArgs);
        return cloudUrl;
    }

    public static String getAddDeviceCloudStandbyHost(String productId)
    {
        String cloudUrl = "";
        // The product check comes before reading the cloud URL, so flagged products return ""
        // without touching the environment or logging.
        if (!TextUtils.isEmpty(productId) && DeviceScanHelper.isPadUnsupported(productId)) {
            return cloudUrl;
        }
        String cloudServer = BaseDeviceEnvironment.getCloudUrl();
        String cloudHostServer = CloudEnvUtil.getHostFromUrl(cloudServer);
        // This uses the same two-environment split as the primary lookup, but with standby keys,
        // and falls back to commercial standby.
        if ((TextUtils.equals(cloudHostServer, DomainConfig.getInstance().getRequestDomain("domain_ailife_whsmarthome")))) {
            cloudUrl = DomainConfig.getInstance().getDomainUrl("domain_ailife_whsmarthome_device_cloud_standby");
        } else if ((TextUtils.equals(cloudHostServer, DomainConfig.getInstance().getRequestDomain("domain_ailife_wh2smarthome")))) {
            cloudUrl = DomainConfig.getInstance().getDomainUrl("domain_ailife_wh2smarthome_device_cloud_standby");
        } else {
            cloudUrl = DomainConfig.getInstance().getDomainUrl("domain_ailife_commercial_device_cloud_standby");
        }
        Object[] logArgs = new Object[4];
        logArgs[0] = "getAddDeviceCloudStandbyHost cloudHostServer: ";
        logArgs[1] = CommonLibUtil.fuzzyData(cloudHostServer);
        logArgs[2] = ", ";
        logArgs[3] = CommonLibUtil.fuzzyData(cloudUrl);
        Log.info(true, TAG, logArgs);
        return cloudUrl;
    }

    /**
     * Builds "domain URL:port" per environment. For example, a host equal to the whsmarthome
     * request domain yields that domain's URL plus ":8443", while qualification and any unmatched
     * host get ":443". Unlike the add-device methods, this one writes no log.
     */
    public static String getCloudHostWithPort()
    {
        StringBuilder cloudBuilder = new StringBuilder("");
        String cloudServer = BaseDeviceEnvironment.getCloudUrl();
        String cloudHostServer = CloudEnvUtil.getHostFromUrl(cloudServer);
        if ((TextUtils.equals(cloudHostServer, DomainConfig.getInstance().getRequestDomain("domain_ailife_whsmarthome")))) {
            cloudBuilder.append(DomainConfig.getInstance().getDomainUrl("domain_ailife_whsmarthome"));
            cloudBuilder.append(":8443");
        } else if ((TextUtils.equals(cloudHostServer, DomainConfig.getInstance().getRequestDomain("domain_ailife_smarthome_qualification")))) {
            cloudBuilder.append(DomainConfig.getInstance().getDomainUrl("domain_ailife_smarthome_qualification"));
            cloudBuilder.append(":443");
        } else if ((TextUtils.equals(cloudHostServer, DomainConfig.getInstance().getRequestDomain("domain_ailife_wh2smarthome")))) {
            cloudBuilder.append(DomainConfig.getInstance().getDomainUrl("domain_ailife_wh2smarthome"));
            cloudBuilder.append(":8443");
        } else {
            cloudBuilder.append(DomainConfig.getInstance().getDomainUrl("domain_ailife_smarthome_commercial"));
            cloudBuilder.append(":443");
        }
        return cloudBuilder.toString();
    }

    public static String getSpeakerCloudPort5443()
    {
        // This takes the fixed commercial speaker domain with no environment comparison.
        StringBuilder cloudBuilder = new StringBuilder(DomainConfig.getInstance().getDomainUrl("speaker_cloud_commercial_app_domain"));
        cloudBuilder.append(":5443");
        return cloudBuilder.toString();
    }

    public static String getHttpsHostPort()
    {
        String cloudServer = BaseDeviceEnvironment.getCloudUrl();
        String cloudHostServer = CloudEnvUtil.getHostFromUrl(cloudServer);
        StringBuilder builder = new StringBuilder();
        builder.append("https://");
        builder.append(cloudHostServer);
        builder.append(":8443");
        return builder.toString();
    }

    public static String getBaiduMapUrl()
    {
        // Plain DomainConfig lookup of a map service URL, independent of the cloud environment.
        return DomainConfig.getInstance().getDomainUrl("domain_baidu_map_url");
    }

    public static String getSpeakerCloudPort6443()
    {
        // Same commercial speaker domain as getSpeakerCloudPort5443, differing only in the
        // appended port.
        StringBuilder cloudBuilder = new StringBuilder(DomainConfig.getInstance().getDomainUrl("speaker_cloud_commercial_app_domain"));
        cloudBuilder.append(":6443");
        return cloudBuilder.toString();
    }
}
