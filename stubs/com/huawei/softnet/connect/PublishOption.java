// Stand-in for the softnet publish options (com.huawei.softnet.connect): filters, strategy, mode.
package com.huawei.softnet.connect;

import java.util.List;

public class PublishOption {
    private final List<ServiceFilter> serviceFilters;

    private final Strategy strategy;

    private final int publishMode;

    private PublishOption(Builder builder) {
        this.serviceFilters = builder.serviceFilters;
        this.strategy = builder.strategy;
        this.publishMode = builder.publishMode;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public static class Builder {
        private List<ServiceFilter> serviceFilters;

        private Strategy strategy;

        private int publishMode;

        public Builder serviceFilters(List<ServiceFilter> serviceFilters) {
            this.serviceFilters = serviceFilters;
            return this;
        }

        public Builder strategy(Strategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public Builder publishMode(int publishMode) {
            this.publishMode = publishMode;
            return this;
        }

        public PublishOption build() {
            return new PublishOption(this);
        }
    }
}
