/*
 * Immutable record of one broadcast's arguments: endpoint name, service ID, app callback and
 * option, held exactly as passed to the constructor.
 */
package com.huawei.hms.nearby.discovery.internal;

import com.huawei.hms.nearby.discovery.BroadcastOption;
import com.huawei.hms.nearby.discovery.ConnectCallback;

/**
 * A running broadcast, kept so that it can be restarted when the service comes back.
 */
public class BroadcastSession {
    private final String name;

    private final String serviceId;

    private final ConnectCallback callback;

    private final BroadcastOption option;

    /**
     * No argument is checked or copied, so null values are kept and the getters return them as
     * given.
     */
    public BroadcastSession(String name, String serviceId, ConnectCallback callback, BroadcastOption option) {
        this.name = name;
        this.serviceId = serviceId;
        this.callback = callback;
        this.option = option;
    }

    public String getName() {
        return name;
    }

    public String getServiceId() {
        return serviceId;
    }

    public ConnectCallback getCallback() {
        return callback;
    }

    public BroadcastOption getOption() {
        return option;
    }
}
