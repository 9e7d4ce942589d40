/*
 * Holds the identity and client fields sent with cloud requests and copies them into a header map.
 * Objects come from one of the constructors or from AuthInfoBuilder, whose build() passes itself
 * to the builder constructor, which copies each builder field across. isValid checks only
 * deviceId, accessToken and clientId. fillHeaders needs just deviceId and writes the other header
 * fields that are non-null, then the extra headers. getRootType fills in rootType lazily on first
 * read when it is empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class AuthInfo {
    public static final String TAG = "AuthInfo";
    public static final String DEFAULT_SENDER = "pdk";
    public static final String DEFAULT_LOCATE = "CN";
    public static final String DEFAULT_APP_VERSION = "11-1";
    /**
     * Upper bound on extra header entries: setExtraHeaders and withExtraHeaders ignore a larger
     * map, so a map of 100 entries is accepted and one of 101 is dropped.
     */
    public static final int MAX_EXTRA_HEADERS = 100;
    public String receiver;
    public String accessToken;
    public String deviceId;
    /**
     * sender, locate and appVersion start with the DEFAULT_ values. Every constructor except the
     * builder one leaves them as they are, so fillHeaders writes them unless they are later set to
     * null.
     */
    public String sender = "pdk";
    public String locate = "CN";
    public String appVersion = "11-1";
    public String language;
    public String appName;
    public String deviceCategory;
    public String rootType;
    public String clientId;
    /**
     * Held by reference as given, and at most MAX_EXTRA_HEADERS entries when set through
     * setExtraHeaders or the builder, since larger maps are ignored.
     */
    public Map<String, String> extraHeaders;

    public AuthInfo(String deviceId, String clientId, String accessToken) {
        // Leaves receiver, appName and deviceCategory null; the sender, locate and appVersion
        // defaults from the field initializers still apply.
        this(null, deviceId, clientId, accessToken, null, null);
    }

    public AuthInfo(String receiver, String deviceId, String clientId, String accessToken, String appName, String deviceCategory) {
        this.receiver = receiver;
        this.deviceId = deviceId;
        this.clientId = clientId;
        this.accessToken = accessToken;
        this.appName = appName;
        this.deviceCategory = deviceCategory;
    }

    public AuthInfo() {
        this(null, null, null, null, null, null);
    }

    public AuthInfo(AuthInfoBuilder builder) {
        // A null builder leaves every field at its initializer value, which is null except for the
        // three defaults. A non-null builder overwrites all of them, including sender, locate and
        // appVersion, so a builder given withSender(null) yields a null sender.
        if (builder != null) {
            this.receiver = AuthInfoBuilder.getReceiver(builder);
            this.deviceId = AuthInfoBuilder.getDeviceId(builder);
            this.sender = AuthInfoBuilder.getSender(builder);
            this.locate = AuthInfoBuilder.getLocate(builder);
            this.appVersion = AuthInfoBuilder.getAppVersion(builder);
            this.language = AuthInfoBuilder.getLanguage(builder);
            this.appName = AuthInfoBuilder.getAppName(builder);
            this.deviceCategory = AuthInfoBuilder.getDeviceCategory(builder);
            this.rootType = AuthInfoBuilder.getRootType(builder);
            this.clientId = AuthInfoBuilder.getClientId(builder);
            this.accessToken = AuthInfoBuilder.getAccessToken(builder);
            this.extraHeaders = AuthInfoBuilder.getExtraHeaders(builder);
        }
    }

    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so each of the three fields must hold at
        // least one character; receiver, sender and the other fields are not checked.
        return !TextUtils.isEmpty(this.deviceId) && !TextUtils.isEmpty(this.accessToken) && !TextUtils.isEmpty(this.clientId);
    }

    public String getClientId() {
        return this.clientId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getDeviceCategory() {
        return this.deviceCategory;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public Map<String, String> getExtraHeaders() {
        return this.extraHeaders;
    }

    public String getRootType() {
        // The chosen value is stored, so later calls return it without consulting DeviceProfile2
        // again; setting rootType back to null or "" makes the next call choose again.
        if (TextUtils.isEmpty(this.rootType)) {
            this.rootType = DeviceProfile2.isTv() ? "ROOTMASTERTV" : "ROOT";
        }

        return this.rootType;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getLocate() {
        return this.locate;
    }

    public String getSender() {
        return this.sender;
    }

    public String getReceiver() {
        return this.receiver;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceCategory(String deviceCategory) {
        this.deviceCategory = deviceCategory;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtraHeaders(Map<String, String> extraHeaders) {
        // A null map, or one with more than MAX_EXTRA_HEADERS entries, is dropped without notice
        // and the earlier map stays. An accepted map is not copied, so later edits by the caller
        // show up in fillHeaders.
        if (extraHeaders != null && extraHeaders.size() <= MAX_EXTRA_HEADERS) {
            this.extraHeaders = extraHeaders;
        }
    }

    public void setRootType(String rootType) {
        this.rootType = rootType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocate(String locate) {
        this.locate = locate;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Returns false and leaves headMap unchanged when the map is null or deviceId is empty,
     * logging the reason. Otherwise it writes deviceId, then each listed field that is non-null
     * (an empty string is still written). rootType, clientId and accessToken are never written
     * here.
     */
    public boolean fillHeaders(Map<String, String> headMap) {
        if (headMap == null) {
            HiAiLog.error(TAG, "headMap is null");
            return false;
        } else if (TextUtils.isEmpty(this.deviceId)) {
            HiAiLog.error(TAG, "device error");
            return false;
        } else {
            headMap.put("deviceId", this.deviceId);
            if (this.sender != null) {
                headMap.put("sender", this.sender);
            }

            if (this.receiver != null) {
                headMap.put("receiver", this.receiver);
            }

            if (this.locate != null) {
                headMap.put("locate", this.locate);
            }

            if (this.appVersion != null) {
                headMap.put("appVersion", this.appVersion);
            }

            if (this.language != null) {
                headMap.put("language", this.language);
            }

            if (this.appName != null) {
                headMap.put("appName", this.appName);
            }

            if (this.deviceCategory != null) {
                headMap.put("deviceCategory", this.deviceCategory);
            }

            // Extra headers go in last, so a key that matches a field header replaces it: with
            // extraHeaders {sender=x}, headMap ends with sender=x rather than the default sender.
            if (this.extraHeaders != null && !this.extraHeaders.isEmpty()) {
                headMap.putAll(this.extraHeaders);
            }

            return true;
        }
    }

    /**
     * Starts with the same sender, locate and appVersion defaults as AuthInfo, so build() keeps
     * them unless overridden.
     */
    public static class AuthInfoBuilder {
        public String receiver;
        public String deviceId;
        public String sender = "pdk";
        public String locate = "CN";
        public String appVersion = "11-1";
        public String language;
        public String appName;
        public String deviceCategory;
        public String rootType;
        public String clientId;
        public String accessToken;
        public Map<String, String> extraHeaders;

        public AuthInfoBuilder() {
        }

        /**
         * These static getters are what AuthInfo(AuthInfoBuilder) reads to copy the builder's
         * fields.
         */
        public static String getSender(AuthInfoBuilder builder) {
            return builder.sender;
        }

        public static String getLocate(AuthInfoBuilder builder) {
            return builder.locate;
        }

        public static String getAppVersion(AuthInfoBuilder builder) {
            return builder.appVersion;
        }

        public static String getLanguage(AuthInfoBuilder builder) {
            return builder.language;
        }

        public static String getAppName(AuthInfoBuilder builder) {
            return builder.appName;
        }

        public static String getDeviceCategory(AuthInfoBuilder builder) {
            return builder.deviceCategory;
        }

        public static String getRootType(AuthInfoBuilder builder) {
            return builder.rootType;
        }

        /**
         * Returns the raw Map type, so the assignment in AuthInfo(AuthInfoBuilder) is an unchecked
         * conversion to Map<String, String>.
         */
        public static Map getExtraHeaders(AuthInfoBuilder builder) {
            return builder.extraHeaders;
        }

        public static String getAccessToken(AuthInfoBuilder builder) {
            return builder.accessToken;
        }

        public static String getDeviceId(AuthInfoBuilder builder) {
            return builder.deviceId;
        }

        public static String getReceiver(AuthInfoBuilder builder) {
            return builder.receiver;
        }

        public static String getClientId(AuthInfoBuilder builder) {
            return builder.clientId;
        }

        /**
         * Each with* method sets one field and returns this so calls can be chained; null is
         * accepted and stored as is.
         */
        public AuthInfoBuilder withSender(String sender) {
            this.sender = sender;
            return this;
        }

        public AuthInfoBuilder withLocate(String locate) {
            this.locate = locate;
            return this;
        }

        public AuthInfoBuilder withAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public AuthInfoBuilder withLanguage(String language) {
            this.language = language;
            return this;
        }

        public AuthInfoBuilder withAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public AuthInfoBuilder withDeviceCategory(String deviceCategory) {
            this.deviceCategory = deviceCategory;
            return this;
        }

        public AuthInfoBuilder withRootType(String rootType) {
            this.rootType = rootType;
            return this;
        }

        public AuthInfoBuilder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public AuthInfoBuilder withAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public AuthInfoBuilder withDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public AuthInfoBuilder withExtraHeaders(Map<String, String> extraHeaders) {
            // Same limit as setExtraHeaders: a null or oversize map is ignored and the chain
            // continues with the previous value.
            if (extraHeaders != null && extraHeaders.size() <= MAX_EXTRA_HEADERS) {
                this.extraHeaders = extraHeaders;
            }

            return this;
        }

        public AuthInfo build() {
            // Copies the builder's current values into a new AuthInfo. The builder can be changed
            // and built again without affecting earlier results, except that any extraHeaders map
            // stays shared between them.
            return new AuthInfo(this);
        }
    }
}
