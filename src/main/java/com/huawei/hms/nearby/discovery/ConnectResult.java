package com.huawei.hms.nearby.discovery;

import com.huawei.hms.support.api.client.Status;

/**
 * Outcome of a connection: its status and the channel it runs on.
 */
public final class ConnectResult {
    private final Status status;

    private final ChannelPolicy channelPolicy;

    public ConnectResult(Status status, ChannelPolicy channelPolicy) {
        this.status = status;
        this.channelPolicy = channelPolicy;
    }

    public Status getStatus() {
        return status;
    }

    public ChannelPolicy getChannelPolicy() {
        return channelPolicy;
    }
}
