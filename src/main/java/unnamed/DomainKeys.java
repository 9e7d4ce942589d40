/*
 * Holds string keys that name domains for several cloud environments, along with the http and
 * https scheme names. Several environments come as a group: a main key plus default, primary and
 * standby keys for its device cloud. The class holds only these constant identifiers and no logic
 * that turns them into addresses.
 */
package unnamed;

public class DomainKeys {

    public static final String WISEDEVICE_SANDBOX_PRIMARY_DOMAIN = "domain_wisedevice_sandbox_primary";

    /**
     * Unlike the other constants, the two scheme names are plain protocol strings rather than
     * domain keys.
     */
    public static final String HTTP_SCHEME = "http";

    public static final String HTTPS_SCHEME = "https";

    public static final String COMMERCIAL_CLOUD_DEVICE_KEY_DOMAIN = "domain_commerical_cloud_for_device_key";

    public static final String AILIFE_HTTP_DOMAIN = "domain_ailife_http";

    public static final String HEALTH_COMMERCIAL_CLOUD_DOMAIN = "domain_health_commercial_cloud";

    public static final String HEALTH_DEVELOP_CLOUD_DOMAIN = "domain_health_develop_cloud";

    public static final String AILIFE_SMARTHOME_COMMERCIAL_DOMAIN = "domain_ailife_smarthome_commercial";

    /**
     * Default, primary and standby device-cloud keys for the commercial environment; the same trio
     * repeats for the WHSMARTHOME and WH2SMARTHOME groups.
     */
    public static final String AILIFE_COMMERCIAL_DEVICE_CLOUD_DEFAULT_DOMAIN = "domain_ailife_commercial_device_cloud_default";

    public static final String AILIFE_COMMERCIAL_DEVICE_CLOUD_PRIMARY_DOMAIN = "domain_ailife_commercial_device_cloud_primary";

    public static final String AILIFE_COMMERCIAL_DEVICE_CLOUD_STANDBY_DOMAIN = "domain_ailife_commercial_device_cloud_standby";

    // AILIFE SMART HOME QUALIFICATION
    public static final String AILIFE_SMARTHOME_QUALIFICATION_DOMAIN = "domain_ailife_smarthome_qualification";

    /**
     * The qualification group has only a default device-cloud key, with no primary or standby key.
     */
    public static final String AILIFE_QUALIFICATION_DEVICE_CLOUD_DEFAULT_DOMAIN = "domain_ailife_qualification_device_cloud_default";


    // AILIFE WHSMARTHOME
    public static final String AILIFE_WHSMARTHOME_DOMAIN = "domain_ailife_whsmarthome";

    public static final String AILIFE_WHSMARTHOME_DEVICE_CLOUD_DEFAULT_DOMAIN = "domain_ailife_whsmarthome_device_cloud_default";

    public static final String AILIFE_WHSMARTHOME_DEVICE_CLOUD_PRIMARY_DOMAIN = "domain_ailife_whsmarthome_device_cloud_primary";

    public static final String AILIFE_WHSMARTHOME_DEVICE_CLOUD_STANDBY_DOMAIN = "domain_ailife_whsmarthome_device_cloud_standby";

    // AILIFE WH2SMARTHOME
    public static final String AILIFE_WH2SMARTHOME_DOMAIN = "domain_ailife_wh2smarthome";

    public static final String AILIFE_WH2SMARTHOME_DEVICE_CLOUD_DEFAULT_DOMAIN = "domain_ailife_wh2smarthome_device_cloud_default";

    public static final String AILIFE_WH2SMARTHOME_DEVICE_CLOUD_PRIMARY_DOMAIN = "domain_ailife_wh2smarthome_device_cloud_primary";

    public static final String AILIFE_WH2SMARTHOME_DEVICE_CLOUD_STANDBY_DOMAIN = "domain_ailife_wh2smarthome_device_cloud_standby";

    public static final String BAIDU_MAP_URL_DOMAIN = "domain_baidu_map_url";

    /**
     * The CDN key and the general cloud key for the commercial environment, kept apart from its
     * device-cloud keys.
     */
    public static final String COMMERCIAL_CDN_DOMAIN = "domain_commercial_cdn";

    public static final String COMMERCIAL_CLOUD_DOMAIN = "domain_commercial_cloud";

    /**
     * Unlike the other keys, this key string does not begin with the domain_ prefix.
     */
    public static final String SPEAKER_CLOUD_COMMERCIAL_APP_DOMAIN = "speaker_cloud_commercial_app_domain";

    /**
     * Holds the same key string as BAIDU_MAP_URL_DOMAIN, so the two constants are equal and either
     * can be used.
     */
    public static final String BAIDU_MAP_URL_SECONDARY = "domain_baidu_map_url";

    public static final String AILIFE_SANDBOX_CDN_DOMAIN = "domain_ailife_sandbox_cdn";


}
