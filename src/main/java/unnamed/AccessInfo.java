/*
 * Carries message-level request data on top of AuthInfo's base fields and writes it into a header
 * map. Builder collects the values, with preset platform, region and version, and build hands it
 * to the constructor, which copies them through the inherited setters and into this class's
 * fields. applyAccessHeaders runs the base fillHeaders first, then checks and writes its own keys,
 * so it needs an instance whose message name, receiver and token are already set. Tokens set
 * through either setBearerToken are stored with AUTH_PREFIX in front.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

/**
 * Request header data on top of AuthInfo. applyAccessHeaders writes these message fields after
 * the base headers.
 */
public class AccessInfo extends AuthInfo {
    public static final String TAG = "AccessInfo";
    /**
     * The trailing space separates the scheme from the token, so "abc" becomes "Bearer abc".
     */
    public static final String AUTH_PREFIX = "Bearer ";

    /**
     * Message 具体处理的 名称
     */
    public String messageName;

    public int person;

    public String token;

    public String sessionId;

    public String requestType;

    public String appName2;

    /**
     * Builder fields are renamed on the way in: platform goes to setSender, region to setLocate,
     * deviceModel to setRootType, osName to setClientId and appSecret to setAccessToken. appName
     * goes to the inherited setAppName, so appName2 stays null here.
     */
    public AccessInfo(Builder builder) {
        if (null != builder) {
            setReceiver2(builder.receiver);
            setDeviceId(builder.deviceId);
            setSender(builder.platform);
            setLocate(builder.region);
            setAppVersion(builder.version);
            setAppName(builder.appName);
            setDeviceCategory(builder.deviceType);
            setRootType(builder.deviceModel);
            setClientId(builder.osName);
            setAccessToken(builder.appSecret);
            setExtraHeaders(builder.extraHeaders);

            setMessageName(builder.messageName);
            setPerson(builder.person);
            // Assigned directly because Builder.setBearerToken already added AUTH_PREFIX, and
            // routing it through this class's setBearerToken would add the prefix a second time.
            this.token = builder.bearerToken;
            setSessionId(builder.sessionId);
            setRequestType(builder.requestType);
        }
    }

    /**
     * With a null builder every setter is skipped, so this class's fields keep Java defaults: null
     * strings and person 0.
     */
    public AccessInfo() {
        this(null);
    }

    public String getAppName2() {
        return this.appName2;
    }

    public String getMessageName() {
        return this.messageName;
    }

    public int getPerson() {
        return this.person;
    }

    /**
     * Reads receiver inherited from AuthInfo. setReceiver2 writes the same field.
     */
    public String getReceiver2() {
        return this.receiver;
    }

    public String getRequestType() {
        return this.requestType;
    }

    public String getToken() {
        return this.token;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setAppName2(String value) {
        this.appName2 = value;
    }

    @Deprecated
    public void setPersonLegacy(int value) {

    }

    public void setMessageName(String value) {
        this.messageName = value;
    }

    public void setPerson(int value) {
        this.person = value;
    }

    public void setReceiver2(String value) {
        this.receiver = value;
    }

    public void setRequestType(String value) {
        this.requestType = value;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Returns false without touching the map when it is null. It also returns false when the base
     * call fails, or when any of messageName, receiver or token is null or empty. Whatever
     * fillHeaders already put into the map stays there when the later check fails. sessionId and
     * appName2 are never written as headers.
     */
    public boolean applyAccessHeaders(Map<String, String> map) {
        AiDataLog.info(TAG, "setToAccessHead");
        if (map == null) {
            AiDataLog.error(TAG, "headMap is null");
            return false;
        }
        boolean fillHeaders = super.fillHeaders(map);
        if (!fillHeaders) {
            AiDataLog.error(TAG, "super error");
            return false;
        } else if (TextUtils.isEmpty(this.messageName) || TextUtils.isEmpty(this.receiver) || TextUtils.isEmpty(this.token)) {
            AiDataLog.error(TAG, "params check error");
            return false;
        } else {
            // requestType is optional, so an empty value leaves the key out entirely instead of
            // writing an empty header.
            if (!TextUtils.isEmpty(this.requestType)) {
                map.put("requestType", this.requestType);
            }
            map.put("messageName", this.messageName);
            map.put("receiver", this.receiver);
            // person is always written, even when it was never set, so an unset value gives "0".
            map.put("person", String.valueOf(this.person));
            map.put("token", this.token);
            return true;
        }
    }

    /**
     * Stores the join of AUTH_PREFIX and rawToken, not rawToken itself, so getToken returns the prefixed
     * form.
     */
    public void setBearerToken(String rawToken) {
        this.token = TwoStringBuilderConcat.concat(AUTH_PREFIX, rawToken);
    }

    public static class Builder {
        public String deviceId;
        public String appSecret;
        public String deviceType;
        public String deviceModel;
        public String sender;

        /**
         * These defaults apply unless the matching setter is called before build.
         */
        public String platform = "pdk";
        public String region = "CN";

        public String messageName;
        public String receiver;
        public int person;
        public String osName;
        public Map<String, String> extraHeaders;
        public String bearerToken;
        public String sessionId;
        public String requestType;
        public String appName;

        public String version = "11-1";

        public Builder setRegion(String value) {
            this.region = value;
            return this;
        }

        public Builder setMessageName(String value) {
            this.messageName = value;
            return this;
        }

        public Builder setPerson(int value) {
            this.person = value;
            return this;
        }

        public Builder setReceiver(String value) {
            this.receiver = value;
            return this;
        }

        public Builder setRequestType(String value) {
            this.requestType = value;
            return this;
        }

        public Builder setPlatform(String value) {
            this.platform = value;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setBearerToken(String token) {
            // The prefix is added here, so callers pass the raw token, and AccessInfo's
            // constructor must not prefix it again.
            this.bearerToken = TwoStringBuilderConcat.concat(AUTH_PREFIX, token);
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * Each call creates a new AccessInfo from the builder's current values, so one builder can
         * be reused after further setter calls.
         */
        public AccessInfo build() {
            return new AccessInfo(this);
        }

        public Builder setOsName(String osName) {
            this.osName = osName;
            return this;
        }


        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setVersion(String value) {
            this.version = value;
            return this;
        }

        public Builder setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Builder setSender(String sender) {
            this.sender = sender;
            return this;
        }

        public Builder setExtraHeaders(Map<String, String> map) {
            // Only a non-null map of at most 100 entries is kept: a map of 101 entries is ignored
            // silently and any earlier value stays. The map is stored by reference, so later
            // changes by the caller show through.
            if (null != map && 100 >= map.size()) {
                this.extraHeaders = map;
            }
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }
    }
}
