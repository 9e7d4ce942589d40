/*
 * Holds the shared constants of the proxy API: integer flag bits in ProxyFeature, key strings in
 * ProxyFeature and Scenario, and several enums that each wrap one int code. Source, Type,
 * ShareType, RuleCategory and NotifyType can turn a code back into a constant through intToEnum,
 * which returns null for any unknown code. WeatherSource, SubsystemSource and
 * SubsystemControlChannel only convert from constant to code. The same number means different
 * things in different enums, for example 2 is FROM_AUTO in Source but FROM_HUB in WeatherSource
 * and SubsystemSource, so a code must be read together with its enum.
 */
package com.huawei.hilink.framework.kit.constants;

/**
 * ApiConstants
 *
 */
public class ApiConstants {

    /**
     * ProxyFeature
     *
     */
    public static class ProxyFeature {
        /**
         * Bit 0; together with LOCAL_SERVICE_SELECT_FLAG on bit 1 it fills the low two bits, which
         * ALL_FLAG includes and ALL_ABILITY_FLAG leaves out.
         */
        public static final int HILINK_SERVICE_SELECT_FLAG = 1;

        public static final int LOCAL_SERVICE_SELECT_FLAG = 2;

        /**
         * The ability flags use single bits 4, 5, 6, 8, 9 and 10, so they combine with bitwise OR
         * without overlapping; bits 2, 3 and 7 are not assigned here.
         */
        public static final int LOCAL_CONTROL_FLAG = 1 << 5;

        public static final int USE_LOCAL_DATA_FLAG = 1 << 4;

        public static final int CLOUD_CONTROL_FLAG = 1 << 6;

        public static final int ADD_DEVICE_FLAG = 1 << 8;

        public static final int E2E_SECURITY_FLAG = 1 << 9;

        public static final int REQUEST_CLOUD_FLAG = 1 << 10;

        /**
         * Equals the OR of the six ability bits: 0x10 + 0x20 + 0x40 = 0x70 and 0x100 + 0x200 +
         * 0x400 = 0x700, giving 0x770. A new ability bit is not picked up automatically and would
         * have to be added to this literal by hand.
         */
        public static final int ALL_ABILITY_FLAG = 0x770;

        /**
         * ALL_ABILITY_FLAG plus the two service-select bits: 0x770 | 0x1 | 0x2 = 0x773.
         */
        public static final int ALL_FLAG = 0x773;

        public static final String FLAG_FIELD_NAME = "flag";

        public static final String FLAG_FIELD_CLIENT_VERSION = "clientVersion";
    }

    /**
     * Scenario
     *
     */
    public static class Scenario {

        public static final String HOME_ID = "homeId";

        public static final String FIELDS = "fields";
    }

    public enum Source {
        /**
         * SOURCE_LOCAL
         */
        FROM_LOCAL(0),

        /**
         * SOURCE_CLOUD
         */
        FROM_CLOUD(1),

        /**
         * SOURCE_AUTO
         */
        FROM_AUTO(2);

        /**
         * The int code passed to the constructor; getSource returns it unchanged.
         */
        private final int mSource;

        private Source(int type) {
            mSource = type;
        }

        /**
         * Inverse of getSource for the codes 0 to 2. Any other value, such as -1 or 3, yields
         * null, so callers must check the result before using it.
         */
        public static Source intToEnum(int source) {
            switch (source) {
                case 0:
                    return FROM_LOCAL;
                case 1:
                    return FROM_CLOUD;
                case 2:
                    return FROM_AUTO;
                default:
                    return null;
            }
        }

        public int getSource() {
            return mSource;
        }
    }

    /**
     * FORM_AUTO carries code 0 here, whereas the automatic choice is 2 in Source and 3 in
     * SubsystemSource.
     */
    public enum WeatherSource {
        /**
         * SOURCE_AUTO
         */
        FORM_AUTO(0),

        /**
         * SOURCE_CLOUD
         */
        FROM_CLOUD(1),

        /**
         * SOURCE_HUB
         */
        FROM_HUB(2);

        /**
         * WeatherSource has no intToEnum, so mapping a code back means comparing it against
         * getSource of each constant.
         */
        private int mSource;

        private WeatherSource(int type) {
            mSource = type;
        }

        public int getSource() {
            return this.mSource;
        }
    }

    /**
     * Adds a hub source at code 2, which moves FROM_AUTO to code 3.
     */
    public enum SubsystemSource {
        /**
         * SOURCE_LOCAL
         */
        FROM_LOCAL(0),

        /**
         * SOURCE_CLOUD
         */
        FROM_CLOUD(1),

        /**
         * SOURCE_HUB
         */
        FROM_HUB(2),

        /**
         * SOURCE_AUTO
         */
        FROM_AUTO(3);

        private int mSource;

        private SubsystemSource(int type) {
            mSource = type;
        }

        public int getSource() {
            return this.mSource;
        }
    }

    /**
     * Codes start with CLOUD at 0, unlike the source enums, where 0 is local or automatic.
     */
    public enum SubsystemControlChannel {
        /**
         * CHANNEL_CLOUD
         */
        CLOUD(0),

        /**
         * CHANNEL_HUB
         */
        HUB(1),

        /**
         * CHANNEL_AUTO
         */
        AUTO(2);

        private int mChannel;

        private SubsystemControlChannel(int type) {
            mChannel = type;
        }

        public int getChannel() {
            return this.mChannel;
        }
    }

    public enum Type {
        /**
         * TYPE_USER
         */
        USER(0),

        /**
         * TYPE_DEVICE
         */
        DEVICE(1);

        private final int mType;

        private Type(int type) {
            mType = type;
        }

        /**
         * Returns USER for 0, DEVICE for 1 and null for anything else.
         */
        public static Type intToEnum(int type) {
            switch (type) {
                case 0:
                    return USER;
                case 1:
                    return DEVICE;
                default:
                    return null;
            }
        }

        public int getType() {
            return mType;
        }
    }

    public enum ShareType {
        /**
         * SHARE_TO_MEMBER
         */
        SHARE_TO_MEMBER(0),

        /**
         * SHARE_TO_HUAWEI_ACCOUNT
         */
        SHARE_TO_HUAWEI_ACCOUNT(1);

        private final int mShareType;

        ShareType(int type) {
            mShareType = type;
        }

        public static ShareType intToEnum(int type) {
            switch (type) {
                case 0:
                    return SHARE_TO_MEMBER;
                case 1:
                    return SHARE_TO_HUAWEI_ACCOUNT;
                default:
                    return null;
            }
        }

        public int getShareType() {
            return mShareType;
        }
    }

    public enum RuleCategory {
        /**
         * AUTO_RULE_CATEGORY
         */
        AUTO_RULE_CATEGORY(0),

        /**
         * MANUAL_RULE_CATEGORY
         */
        MANUAL_RULE_CATEGORY(1),

        /**
         * ALL_RULE_CATEGORY
         */
        ALL_RULE_CATEGORY(2);

        private final int mRuleCategory;

        RuleCategory(int category) {
            mRuleCategory = category;
        }

        public static RuleCategory intToEnum(int category) {
            switch (category) {
                case 0:
                    return AUTO_RULE_CATEGORY;
                case 1:
                    return MANUAL_RULE_CATEGORY;
                case 2:
                    return ALL_RULE_CATEGORY;
                default:
                    return null;
            }
        }

        public int getRuleCategory() {
            return mRuleCategory;
        }
    }

    public enum NotifyType {
        /**
         * CLOSE
         */
        CLOSE(0),

        /**
         * OPEN_NOTIFY
         */
        OPEN_NOTIFY(1),

        /**
         * OPEN_INDICATOR
         */
        OPEN_INDICATOR(2);

        private final int mNotifyType;

        NotifyType(int type) {
            mNotifyType = type;
        }

        /**
         * Unknown codes return null rather than CLOSE, so an unrecognised value stays distinct
         * from code 0.
         */
        public static NotifyType intToEnum(int type) {
            switch (type) {
                case 0:
                    return CLOSE;
                case 1:
                    return OPEN_NOTIFY;
                case 2:
                    return OPEN_INDICATOR;
                default:
                    return null;
            }
        }

        public int getNotifyType() {
            return mNotifyType;
        }
    }
}
