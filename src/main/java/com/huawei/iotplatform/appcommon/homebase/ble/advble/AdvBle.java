/*
 * Holds the shared vocabulary of the advertise channel. The ServiceType enum pairs each service
 * name with a one-byte index, and the other members are constants and byte codes. Request classes
 * pick a ServiceType for their AdvServiceInfo, and getServiceTypeByName maps a name back to its
 * entry. The scan interval of 160 counts 0.625 ms units, so 160 × 0.625 gives the stated 100 ms.
 */
package com.huawei.iotplatform.appcommon.homebase.ble.advble;

/**
 * 广播信道基础类。
 *
 */
public class AdvBle {
    // Advertise服务列表
    public enum ServiceType {
        /**
         * Advertise"ota"服务。
         */
        ADV_SERVICE_OTA("ota", 0X40),
        /**
         * Advertise"sts"服务。
         */
        ADV_SERVICE_STS("sts", 0X41),
        /**
         * Advertise"speakPin"服务。
         */
        ADV_SERVICE_SPEAK_PIN("speakPin", 0X42),
        /**
         * Advertise"speke"服务。
         */
        ADV_SERVICE_SPEKE("speke", 0X43),
        /**
         * Advertise"netCfg"服务。
         */
        ADV_SERVICE_NET_CONFIG("netCfg", 0X44),
        /**
         * Advertise"upnp"服务。
         */
        ADV_SERVICE_UPNP("upnp", 0X45),
        /**
         * Advertise"smartspeaker"服务。
         */
        ADV_SERVICE_SMART_SPEAKER("smartspeaker", 0X46),
        /**
         * Advertise"acousticsAbility"服务。
         */
        ADV_SERVICE_ACOUSTICS_ABILITY("acousticsAbility", 0X47),
        /**
         * Advertise"customSecData"服务。
         */
        ADV_SERVICE_SEC_CUSTOM_DATA("customSecData", 0X4F),
        /**
         * Advertise"netCfgVer"服务。
         */
        ADV_SERVICE_NET_CONFIG_VERSION("netCfgVer", 0X50),
        /**
         * Advertise"deviceInfo"服务。
         */
        ADV_SERVICE_DEVICE_INFO("deviceInfo", 0X51),
        /**
         * Advertise"customData"服务。
         */
        ADV_SERVICE_CUSTOM_DATA("customData", 0X52),

        /**
         * Advertise"authSetup" services.
         */
        ADV_SERVICE_GET_PRIVATE_KEY("authSetup", 0X53),

        /**
         * Advertise"createSession" services.
         */
        ADV_SERVICE_CREATE_SESSION("createSession", 0X54),

        /**
         * Advertise"clearDevRegInfo" services.
         */
        ADV_SERVICE_CLEAR_REG("clearDevRegInfo", 0X55),

        /**
         * Advertise"getRevokeInfo" services.
         */
        ADV_SERVICE_GET_REVOKE_INFO("getRevokeInfo", 0X56),

        /**
         * Advertise"hichainInfo" services.
         */
        ADV_SERVICE_CREATE_HICHAIN_INFO("hichainInfo", 0X57),

        /**
         * Advertise"syncAccountInfo" services.
         */
        ADV_SERVICE_GET_ACCOUNT_SYNC_INFO("syncAccountInfo", 0X58),

        /**
         * Advertise"activeInfo" services.
         */
        ADV_SERVICE_ACTIVE_DEVICE("activeInfo", 0X59),

        /**
         * Advertise"getKitAuthInfo" services.
         */
        ADV_SERVICE_GET_KIT_AUTH_INFO("getKitAuthInfo", 0X5A),

        /**
         * Advertise"putKitAuthInfo" services.
         */
        ADV_SERVICE_PUT_KIT_AUTH_INFO("putKitAuthInfo", 0X5B),

        /**
         * Advertise"hibeaconData" services.
         */
        ADV_SERVICE_HIBEACON_DATA("hibeaconData", 0X5C);

        /**
         * All names are distinct and are matched case-sensitively, so each name maps to at most
         * one entry.
         */
        private String mServiceName;

        /**
         * Indices run from 0x40 to 0x47 and then from 0x4F to 0x5C, each used once; 0x48 to 0x4E
         * are not assigned.
         */
        private int mServiceIndex;

        ServiceType(String name, int index) {
            this.mServiceName = name;
            this.mServiceIndex = index;
        }

        /**
         * 根据Service名字获取枚举值。
         *
         * @param name String, ServiceName
         * @return ServiceType 返回值
         */
        public static ServiceType getServiceTypeByName(String name) {
            // Scans every entry in declaration order, and the first exact equals match wins; for
            // example, "netCfg" yields ADV_SERVICE_NET_CONFIG, while "netcfg" or "netCfgV" match
            // nothing.
            for (ServiceType me : ServiceType.values()) {
                if ((me != null) && (me.getServiceName().equals(name))) {
                    return me;
                }
            }
            // Null comes back for an unknown name and also for a null argument, since equals(null)
            // is false, so callers must check the result before using it.
            return null;
        }

        /**
         * 获取Service下标。
         *
         * @return int, 下标
         */
        public int getServiceIndex() {
            return mServiceIndex;
        }

        /**
         * 获取Service名字。
         *
         * @return String, 返回值
         */
        public String getServiceName() {
            return mServiceName;
        }
    }

    public static final int MAX_PAYLOAD_SIZE = 32;

    // 默认扫描的时间间隔为100ms（计算:1/((H<<8+L)*0.625)）
    public static final int SCAN_INTERVAL = 160;

    // 没有标志位
    public static final int NO_FLAGS = 0;

    public static final int TIMEOUT_MS = 500;

    /**
     * True only for the exact byte 0x01; any other value, including 0x03 with both low bits set,
     * gives false, so this is an equality test, not a bit test.
     */
    public static boolean isFlagOne(byte value) {
        return value == 0X01;
    }

    public static boolean isFlagTwo(byte value) {
        return value == 0X02;
    }

    /**
     * Field sizes in bytes. This class and the holders below are inner classes used only for their
     * compile-time constants, which Java permits as static members of an inner class, so they are
     * read as AdvBle.FieldLength.KEY_LEN without an instance.
     */
    public final class FieldLength {
        public static final int HEADER_LEN = 4;

        public static final int CHECKSUM_LEN = 4;

        public static final int ADDRESS_LEN = 8;

        public static final int NONCE_LEN = 8;

        public static final int KEY_LEN = 8;

        public static final int TOKEN_LEN = 8;

        public static final int SALT_LEN = 8;

        public static final int IV_LEN = 8;

        public static final int TAG_LEN = 7;

        public static final int COUNTER_LEN = 4;

        public static final int SEQ_LEN = 4;

        public static final int DIGEST_LEN = 8;

        public static final int BLOCK_LEN = 16;

        public static final int PREFIX_LEN = 4;
    }

    /**
     * ACTIVE and PAUSED share the bytes 0x01 and 0x02 that isFlagOne and isFlagTwo test for, so
     * those helpers also return true for these modes.
     */
    public final class Mode {
        public static final byte IDLE = 0X00;

        public static final byte ACTIVE = 0X01;

        public static final byte PAUSED = 0X02;
    }

    /**
     * OFF (0x00) and HOLD (0x03) are the two codes that neither isFlagOne nor isFlagTwo accepts.
     */
    public final class Direction {
        public static final byte OFF = 0X00;

        public static final byte ON = 0X01;

        public static final byte PULSE = 0X02;

        public static final byte HOLD = 0X03;

    }

    /**
     * READ, WRITE and NOTIFY take 0, 1 and 2, the same byte values as the Mode and Direction
     * codes, so a raw byte can only be read correctly once its field is known.
     */
    public final class Command {
        public static final byte READ = 0X00;

        public static final byte WRITE = 0X01;

        public static final byte NOTIFY = 0X02;

    }

    /**
     * Only two states, DISABLED 0 and ENABLED 1, so isFlagOne doubles as an enabled check for this
     * field.
     */
    public final class Status2 {
        public static final byte DISABLED = 0X00;

        public static final byte ENABLED = 0X01;

    }

}
