/*
 * Models the JSON body of an intent request for fastjson as a tree of a header, an endpoint that
 * describes the device and region, and an inquire block that lists intents. Each level is built
 * with default values at construction, so a new IntentRequest already serializes as a full tree.
 * Only the Device2 identity and version fields start out null. Callers fill those fields before
 * serializing, and may swap any nested object through its setter. Fields and accessors carry
 * @JSONField names equal to their Java names, which fixes the JSON keys.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class IntentRequest {

    /**
     * Built eagerly, so a new request already has a header whose type is IntentRequest.
     */
    @JSONField(name = "header")
    public Header2 header = new Header2();

    /**
     * Eager default: an Endpoint with CN country codes, the zh-CN locale, and a Device2 that holds
     * only its net and timezone defaults.
     */
    @JSONField(name = "endpoint")
    public Endpoint endpoint = new Endpoint();

    /**
     * Eager default: an Inquire with selectMode DIRECT_EXECUTE and an empty intents list. Nothing
     * is added to the list here, so callers must append IntentItem entries for the request to name
     * any intent.
     */
    @JSONField(name = "inquire")
    public Inquire inquire = new Inquire();

    /**
     * The accessor annotations repeat the field names, so fastjson maps getters and setters to the
     * same JSON keys as the fields.
     */
    @JSONField(name = "endpoint")
    public Endpoint getEndpoint() {
        return endpoint;
    }

    @JSONField(name = "header")
    public Header2 getHeader() {
        return header;
    }

    @JSONField(name = "inquire")
    public Inquire getInquire() {
        return inquire;
    }

    @JSONField(name = "endpoint")
    public void setEndpoint(Endpoint endpoint) {
        this.endpoint = endpoint;
    }

    @JSONField(name = "header")
    public void setHeader(Header2 header) {
        this.header = header;
    }

    @JSONField(name = "inquire")
    public void setInquire(Inquire inquire) {
        this.inquire = inquire;
    }

    /**
     * Holds the selection-mode string and the list of intents to send.
     */
    public static class Inquire {

        @JSONField(name = "selectMode")
        public String selectMode = "DIRECT_EXECUTE";

        @JSONField(name = "intents")
        public List<IntentItem> intents = new ArrayList<>();

        @JSONField(name = "intents")
        public List<IntentItem> getIntents() {
            return intents;
        }

        @JSONField(name = "selectMode")
        public String getSelectMode() {
            return selectMode;
        }

        @JSONField(name = "intents")
        public void setIntents(List<IntentItem> intents) {
            this.intents = intents;
        }

        @JSONField(name = "selectMode")
        public void setSelectMode(String selectMode) {
            this.selectMode = selectMode;
        }

        /**
         * A single intent entry. Its abilities list starts empty, channel defaults to "3" and
         * intentSN to "0", and all of them are kept as strings rather than numbers.
         */
        public static class IntentItem {
            @JSONField(name = "intentAbilities")
            public List<Ability> intentAbilities = new ArrayList<>();
            @JSONField(name = "channel")
            public String channel = "3";

            @JSONField(name = "intentSN")
            public String intentSN = "0";

            @JSONField(name = "channel")
            public String getChannel() {
                return channel;
            }

            @JSONField(name = "intentAbilities")
            public List<Ability> getIntentAbilities() {
                return intentAbilities;
            }

            @JSONField(name = "intentSN")
            public String getIntentSN() {
                return intentSN;
            }

            @JSONField(name = "channel")
            public void setChannel(String channel) {
                this.channel = channel;
            }

            @JSONField(name = "intentAbilities")
            public void setIntentAbilities(List<Ability> intentAbilities) {
                this.intentAbilities = intentAbilities;
            }

            @JSONField(name = "intentSN")
            public void setIntentSN(String intentSN) {
                this.intentSN = intentSN;
            }

            /**
             * A single ability reference that defaults to apiKey logistics-mobileInfo with
             * abilityId BUILTIN_LOGISTICS. An Ability added without changes therefore names that
             * pair.
             */
            public static class Ability {
                @JSONField(name = "apiKey")
                public String apiKey = "logistics-mobileInfo";

                @JSONField(name = "abilityId")
                public String abilityId = "BUILTIN_LOGISTICS";

                @JSONField(name = "abilityId")
                public String getAbilityId() {
                    return abilityId;
                }

                @JSONField(name = "apiKey")
                public String getApiKey() {
                    return apiKey;
                }

                @JSONField(name = "abilityId")
                public void setAbilityId(String abilityId) {
                    this.abilityId = abilityId;
                }

                @JSONField(name = "apiKey")
                public void setApiKey(String apiKey) {
                    this.apiKey = apiKey;
                }

            }
        }
    }

    /**
     * Carries only the message type string, which defaults to IntentRequest.
     */
    public static class Header2 {

        @JSONField(name = "type")
        public String type = "IntentRequest";

        @JSONField(name = "type")
        public String getType() {
            return type;
        }

        @JSONField(name = "type")
        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * The region and locale strings default to CN, CN and zh-CN. roamingCountryCode and
     * countryCode are separate fields, and each is set on its own.
     */
    public static class Endpoint {
        @JSONField(name = "device")
        public Device2 device = new Device2();

        @JSONField(name = "roamingCountryCode")
        public String roamingCountryCode = "CN";

        @JSONField(name = "countryCode")
        public String countryCode = "CN";

        @JSONField(name = "locale")
        public String locale = "zh-CN";

        @JSONField(name = "countryCode")
        public String getCountryCode() {
            return countryCode;
        }

        @JSONField(name = "device")
        public Device2 getDevice() {
            return device;
        }

        @JSONField(name = "locale")
        public String getLocale() {
            return locale;
        }

        @JSONField(name = "roamingCountryCode")
        public String getRoamingCountryCode() {
            return roamingCountryCode;
        }

        @JSONField(name = "countryCode")
        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        @JSONField(name = "device")
        public void setDevice(Device2 device) {
            this.device = device;
        }

        @JSONField(name = "locale")
        public void setLocale(String locale) {
            this.locale = locale;
        }

        @JSONField(name = "roamingCountryCode")
        public void setRoamingCountryCode(String roamingCountryCode) {
            this.roamingCountryCode = roamingCountryCode;
        }

        /**
         * Only net (wifi) and timezone have defaults. deviceId, deviceType and the four version
         * strings stay null until set. deviceType is a boxed Integer, so it can also be left null.
         */
        public static class Device2 {
            @JSONField(name = "deviceId")
            public String deviceId;

            @JSONField(name = "deviceType")
            public Integer deviceType;

            @JSONField(name = "net")
            public String net = "wifi";

            @JSONField(name = "ohosApiVersion")
            public String ohosApiVersion;

            @JSONField(name = "ohosVersion")
            public String ohosVersion;

            @JSONField(name = "prdVer")
            public String prdVer;

            @JSONField(name = "sysVer")
            public String sysVer;

            /**
             * Stored as a GMT offset string, not as a TimeZone object; the default offset is
             * +08:00.
             */
            @JSONField(name = "timezone")
            public String timezone = "GMT+08:00";

            @JSONField(name = "deviceId")
            public String getDeviceId() {
                return deviceId;
            }

            @JSONField(name = "deviceType")
            public Integer getDeviceType() {
                return deviceType;
            }

            @JSONField(name = "net")
            public String getNet() {
                return net;
            }

            public String getOhosApiVersion() {
                return ohosApiVersion;
            }

            @JSONField(name = "ohosVersion")
            public String getOhosVersion() {
                return ohosVersion;
            }

            @JSONField(name = "prdVer")
            public String getPrdVer() {
                return prdVer;
            }

            @JSONField(name = "sysVer")
            public String getSysVer() {
                return sysVer;
            }

            @JSONField(name = "timezone")
            public String getTimezone() {
                return timezone;
            }

            @JSONField(name = "deviceId")
            public void setDeviceId(String deviceId) {
                this.deviceId = deviceId;
            }

            @JSONField(name = "deviceType")
            public void setDeviceType(Integer deviceType) {
                this.deviceType = deviceType;
            }

            @JSONField(name = "net")
            public void setNet(String net) {
                this.net = net;
            }

            public void setOhosApiVersion(String ohosApiVersion) {
                this.ohosApiVersion = ohosApiVersion;
            }

            @JSONField(name = "ohosVersion")
            public void setOhosVersion(String ohosVersion) {
                this.ohosVersion = ohosVersion;
            }

            @JSONField(name = "prdVer")
            public void setPrdVer(String prdVer) {
                this.prdVer = prdVer;
            }

            @JSONField(name = "sysVer")
            public void setSysVer(String sysVer) {
                this.sysVer = sysVer;
            }

            @JSONField(name = "timezone")
            public void setTimezone(String timezone) {
                this.timezone = timezone;
            }
        }
    }
}
