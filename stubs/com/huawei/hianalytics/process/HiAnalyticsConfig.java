// Stand-in for the analytics SDK's channel configuration (outside SDK): holds what the app sets.
package com.huawei.hianalytics.process;

/**
 * Builder copies its four settings into immutable fields on build(); unset strings stay empty and
 * encryption defaults to true, and no getter reads them back.
 */
public class HiAnalyticsConfig {
    private final String channel;
    private final String collectUrl;
    private final String udid;
    private final boolean isEncrypted;

    private HiAnalyticsConfig(Builder builder) {
        this.channel = builder.channel;
        this.collectUrl = builder.collectUrl;
        this.udid = builder.udid;
        this.isEncrypted = builder.isEncrypted;
    }

    public static class Builder {
        private String channel = "";
        private String collectUrl = "";
        private String udid = "";
        private boolean isEncrypted = true;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setCollectURL(String collectUrl) {
            this.collectUrl = collectUrl;
            return this;
        }

        public Builder setUdid(String udid) {
            this.udid = udid;
            return this;
        }

        public Builder setEncrypted(boolean isEncrypted) {
            this.isEncrypted = isEncrypted;
            return this;
        }

        public HiAnalyticsConfig build() {
            return new HiAnalyticsConfig(this);
        }
    }
}
