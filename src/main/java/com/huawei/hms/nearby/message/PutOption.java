package com.huawei.hms.nearby.message;

/**
 * Options of a put: its policy and the callback told when its time to live runs out.
 */
public final class PutOption {
    public static final PutOption DEFAULT = new Builder().build();

    private final Policy policy;

    private final GetCallback callback;

    private PutOption(Policy policy, GetCallback callback) {
        this.policy = policy;
        this.callback = callback;
    }

    public Policy getPolicy() {
        return policy;
    }

    public GetCallback getCallback() {
        return callback;
    }

    /**
     * Builder of {@link PutOption}; the policy defaults to {@link Policy#DEFAULT}.
     */
    public static final class Builder {
        private Policy policy = Policy.DEFAULT;

        private GetCallback callback;

        public Builder setPolicy(Policy policy) {
            this.policy = policy;
            return this;
        }

        public Builder setCallback(GetCallback callback) {
            this.callback = callback;
            return this;
        }

        public PutOption build() {
            return new PutOption(policy, callback);
        }
    }
}
