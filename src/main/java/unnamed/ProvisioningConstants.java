/*
 * Holds string and numeric constants for the provisioning code: a mode name, a method name,
 * single-letter codes, model code strings, retry and timeout values, index bounds and a default
 * port. The nested CloudConfigKeys holds the key names for the cloud configuration fields.
 */
package unnamed;

public class ProvisioningConstants {

    public static final String SOFTAP_CONFIG_NET = "softapcfgnet";

    public static final String BLE_REGISTER_HIVOICE_METHOD = "bleRegisterHiVoiceCloud";

    public static final String DIRECT_MODE = "direct";

    public static final String CODE_G = "G";

    public static final String CODE_H = "H";

    public static final String CODE_I = "I";

    public static final String CODE_J = "J";

    public static final String CODE_K = "K";

    /**
     * The model codes share one prefix and differ only in their final digits, 0 to 12;
     * MODEL_CODE_0 is declared apart from the others but follows the same pattern.
     */
    public static final String MODEL_CODE_0 = "a0001000000";

    public static final int START_INDEX = 0;

    /**
     * Twenty attempts spaced by RETRY_INTERVAL_MS span 20 × 10000 ms = 200 s.
     */
    public static final int MAX_RETRY_COUNT = 20;

    public static final int RETRY_INTERVAL_MS = 10000;

    public static final String MODEL_CODE_1 = "a0001000001";

    public static final String MODEL_CODE_2 = "a0001000002";

    public static final String MODEL_CODE_3 = "a0001000003";

    public static final String MODEL_CODE_4 = "a0001000004";

    public static final String MODEL_CODE_5 = "a0001000005";

    public static final String MODEL_CODE_6 = "a0001000006";

    public static final String MODEL_CODE_7 = "a0001000007";

    public static final String MODEL_CODE_8 = "a0001000008";

    public static final String MODEL_CODE_9 = "a0001000009";

    public static final String MODEL_CODE_10 = "a0001000010";

    public static final String MODEL_CODE_11 = "a0001000011";

    public static final String MODEL_CODE_12 = "a0001000012";

    /**
     * Written as seconds times 1000, so these are 6 s and 30 s in milliseconds.
     */
    public static final int TIMEOUT_SHORT_MS = 6 * 1000;

    public static final int TIMEOUT_LONG_MS = 30 * 1000;

    public static final int MIN_INDEX = 0;

    public static final int DEFAULT_PORT = 55000;

    /**
     * Keys are case-sensitive and mix camelCase with upper-case abbreviations, so they must be
     * used exactly as written.
     */
    public static class CloudConfigKeys {
        public static final String KEY_DEV_ID = "devId";

        public static final String KEY_PIN_CODE = "pinCode";

        public static final String KEY_SSID = "ssid";

        public static final String KEY_CWC = "CWC";

        public static final String KEY_CSC = "CSC";

        public static final String KEY_APP_NAME = "appName";

        public static final String KEY_SERVICE_NAME = "serviceName";

        public static final String KEY_CODE = "code";

        public static final String KEY_PSK = "psk";

        public static final String KEY_CLOUD_URL = "cloudUrl";

        /**
         * The ...UrlKey names are separate keys from cloudPrimaryUrl and cloudStandbyUrl, so the
         * two pairs do not collide.
         */
        public static final String KEY_CLOUD_PRIMARY_URL_KEY = "cloudPrimaryUrlKey";

        public static final String KEY_CLOUD_STANDBY_URL_KEY = "cloudStandbyUrlKey";

        public static final String KEY_CLOUD_PRIMARY_URL = "cloudPrimaryUrl";

        public static final String KEY_CLOUD_STANDBY_URL = "cloudStandbyUrl";

        public static final String KEY_LOCALE = "locale";

        public static final String KEY_OSL = "OSL";

        public static final String KEY_OSC = "OSC";

        public static final String KEY_COUNTRY = "country";

        public static final String KEY_COUNTRY_CODE = "countryCode";

        public static final String KEY_TIME_ZONE = "timeZone";

        public static final String KEY_LANGUAGE = "language";

        public static final String KEY_PASS_PHRASE = "passPhrase";

        public static final String KEY_PWD = "pwd";
    }
}
