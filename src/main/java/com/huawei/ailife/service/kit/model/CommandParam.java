/*
 * Command assembled through its Builder. build passes the Builder's collected mode, type, ids,
 * extra Bundle and characteristic values into final fields. The built command holds the Builder's
 * own map, so later addCharastic calls on the same Builder show up in it.
 */
package com.huawei.ailife.service.kit.model;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A control command for HiLinkDevice.sendCommand: mode, type (0 characteristics of a service, 1 a
 * service group's settings), service id and the characteristic values.
 */
public class CommandParam {
    private final int mode;

    private final int type;

    private final String serviceId;

    private final String serviceGroupId;

    private final Map<String, Object> charasticMap;

    private final Bundle extraParams;

    /**
     * Only the Builder can construct a CommandParam. Fields left unset there arrive as 0 or null,
     * except the map, which is never null.
     */
    private CommandParam(Builder builder) {
        this.mode = builder.mode;
        this.type = builder.type;
        this.serviceId = builder.serviceId;
        this.serviceGroupId = builder.serviceGroupId;
        this.charasticMap = builder.charasticMap;
        this.extraParams = builder.extraParams;
    }

    public int getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceGroupId() {
        return serviceGroupId;
    }

    public Map<String, Object> getCharasticMap() {
        return charasticMap;
    }

    public Bundle getExtraParams() {
        return extraParams;
    }

    /**
     * Builds a CommandParam.
     */
    public static class Builder {
        private int mode;

        private int type;

        private String serviceId;

        private String serviceGroupId;

        /**
         * Starts empty, so a command with no addCharastic calls carries an empty map, not null.
         */
        private final Map<String, Object> charasticMap = new HashMap<>();

        private Bundle extraParams;

        /**
         * Each setter returns this so calls can chain, and a later call to the same setter
         * replaces the earlier value.
         */
        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder serviceGroupId(String serviceGroupId) {
            this.serviceGroupId = serviceGroupId;
            return this;
        }

        public Builder extraParams(Bundle extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        /**
         * Plain HashMap put. For example, addCharastic("on", 0) followed by addCharastic("on", 1)
         * leaves on=1. A null key or value is accepted.
         */
        public Builder addCharastic(String characteristic, Object value) {
            charasticMap.put(characteristic, value);
            return this;
        }

        public CommandParam build() {
            return new CommandParam(this);
        }
    }
}
