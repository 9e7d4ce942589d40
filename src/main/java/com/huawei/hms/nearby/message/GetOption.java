package com.huawei.hms.nearby.message;

/**
 * Options of a get: its policy, the picker of wanted messages and the timeout callback.
 */
public final class GetOption {
    public static final GetOption DEFAULT = new Builder().build();

    private final Policy policy;

    private final MessagePicker picker;

    private final GetCallback callback;

    private GetOption(Policy policy, MessagePicker picker, GetCallback callback) {
        this.policy = policy;
        this.picker = picker;
        this.callback = callback;
    }

    public Policy getPolicy() {
        return policy;
    }

    public MessagePicker getPicker() {
        return picker;
    }

    public GetCallback getCallback() {
        return callback;
    }

    /**
     * Builder of {@link GetOption}; the policy defaults to {@link Policy#DEFAULT} and the picker
     * to all messages.
     */
    public static final class Builder {
        private Policy policy = Policy.DEFAULT;

        private MessagePicker picker = new MessagePicker.Builder().includeAll().build();

        private GetCallback callback;

        public Builder setPolicy(Policy policy) {
            this.policy = policy;
            return this;
        }

        public Builder setPicker(MessagePicker picker) {
            this.picker = picker;
            return this;
        }

        public Builder setCallback(GetCallback callback) {
            this.callback = callback;
            return this;
        }

        public GetOption build() {
            return new GetOption(policy, picker, callback);
        }
    }
}
