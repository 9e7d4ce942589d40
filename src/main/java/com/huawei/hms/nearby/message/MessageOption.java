package com.huawei.hms.nearby.message;

import com.huawei.hms.api.Api;

/**
 * Options of a message engine: the permission flags sent with its puts and gets.
 */
public class MessageOption implements Api.ApiOptions {
    private final int permissions;

    private MessageOption(int permissions) {
        this.permissions = permissions;
    }

    public int getPermissions() {
        return permissions;
    }

    /**
     * Builder of {@link MessageOption}.
     */
    public static final class Builder {
        private int permissions;

        public Builder setPermissions(int permissions) {
            this.permissions = permissions;
            return this;
        }

        public MessageOption build() {
            return new MessageOption(permissions);
        }
    }
}
