/*
 * Holds the settings for one image upload or delete request: auth data, access token, endpoint
 * URLs, region, channel, caller identity, data labels and an upload mode. Builder collects the
 * values through chained setters, and build copies them into a new config. ImageUploadHelper reads
 * a config when it resolves the endpoint and token and fills each UploadInfo it sends. The config
 * has no validation of its own, so any field may stay null.
 */
package com.huawei.hiai.pdk.dataupload.bean;

import unnamed.AuthInfo;

public class DataUploadConfig {
    /**
     * Supplies the device id for uploads and deletes; deleteCloudData rejects a config where it is
     * null.
     */
    public AuthInfo authInfo;
    /**
     * Passed with authInfo to DataUploadAuthManager, which returns the token actually sent; an
     * empty result stops the upload.
     */
    public String accessToken;
    public String appId;
    public String channel;
    public String dataType;
    /**
     * When empty, ImageUploadHelper.resolveUploadUrl falls back to a GRS service URL and then
     * appends the upload or delete path. The raw value is also copied into each UploadInfo.
     */
    public String dataUrl;
    public String region;
    public String rootUrl;
    /**
     * Chooses which cached batch DataCacheManager.readData returns during uploads.
     */
    public UploadMode uploadMode;
    public String sceneName;
    public String serviceName;
    public String userId;

    /**
     * Fields default to null, so any value never set stays null in the built config.
     */
    public static class Builder {
        public AuthInfo authInfo;
        public UploadMode uploadMode;
        public String dataType;
        public String sceneName;
        public String serviceName;
        public String userId;
        public String dataUrl;
        public String rootUrl;
        public String channel;
        public String region;
        public String appId;
        public String accessToken;

        /**
         * These static accessors only read the given builder's fields and check nothing.
         */
        public static AuthInfo getAuthInfo(Builder builder) {
            return builder.authInfo;
        }

        public static UploadMode getUploadMode(Builder builder) {
            return builder.uploadMode;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getAccessToken(Builder builder) {
            return builder.accessToken;
        }

        public static String getSceneName(Builder builder) {
            return builder.sceneName;
        }

        public static String getDataType(Builder builder) {
            return builder.dataType;
        }

        public static String getUserId(Builder builder) {
            return builder.userId;
        }

        public static String getServiceName(Builder builder) {
            return builder.serviceName;
        }

        public static String getDataUrl(Builder builder) {
            return builder.dataUrl;
        }

        public static String getRootUrl(Builder builder) {
            return builder.rootUrl;
        }

        public static String getChannel(Builder builder) {
            return builder.channel;
        }

        public static String getRegion(Builder builder) {
            return builder.region;
        }

        /**
         * Each call makes a new config from the current values, so setters used after build do not
         * change configs already built. Referenced objects such as authInfo are shared, not
         * copied.
         */
        public DataUploadConfig build() {
            return new DataUploadConfig(this);
        }

        /**
         * Each setter overwrites the field and returns the same builder for chaining; a null
         * argument clears the value.
         */
        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public Builder setSceneName(String sceneName) {
            this.sceneName = sceneName;
            return this;
        }

        public Builder setDataType(String dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setAuthInfo(AuthInfo authInfo) {
            this.authInfo = authInfo;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setDataUrl(String dataUrl) {
            this.dataUrl = dataUrl;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setRootUrl(String rootUrl) {
            this.rootUrl = rootUrl;
            return this;
        }

        public Builder setUploadMode(UploadMode uploadMode) {
            this.uploadMode = uploadMode;
            return this;
        }
    }

    /**
     * A null builder yields a config with every field null instead of throwing.
     */
    public DataUploadConfig(Builder builder) {
        if (builder != null) {
            this.authInfo = builder.authInfo;
            this.uploadMode = builder.uploadMode;
            this.sceneName = builder.sceneName;
            this.dataType = builder.dataType;
            this.userId = builder.userId;
            this.serviceName = builder.serviceName;
            this.dataUrl = builder.dataUrl;
            this.rootUrl = builder.rootUrl;
            this.channel = builder.channel;
            this.region = builder.region;
            this.appId = builder.appId;
            this.accessToken = builder.accessToken;
        }
    }

    public String getUserId() {
        return this.userId;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public String getSceneName() {
        return this.sceneName;
    }

    public String getDataType() {
        return this.dataType;
    }

    public AuthInfo getAuthInfo() {
        return this.authInfo;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public String getDataUrl() {
        return this.dataUrl;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getRegion() {
        return this.region;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getRootUrl() {
        return this.rootUrl;
    }

    public UploadMode getUploadMode() {
        return this.uploadMode;
    }

    /**
     * Passed to DataCacheManager.readData as the key for which cached data to upload.
     */
    public enum UploadMode {
        EFFICIENCY,
        POWER_CONSUMPTION
    }
}
