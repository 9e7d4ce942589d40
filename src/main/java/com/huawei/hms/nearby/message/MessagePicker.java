package com.huawei.hms.nearby.message;

import com.huawei.hms.nearby.common.message.NamespaceType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Which messages a get delivers: all of them, or those of the listed namespace types. The types
 * "_ibeacon_id" and "_eddystone_uid" select raw iBeacon and Eddystone beacons.
 */
public class MessagePicker {
    private final boolean includeAll;

    private final List<NamespaceType> msgType;

    private MessagePicker(boolean includeAll, List<NamespaceType> msgType) {
        this.includeAll = includeAll;
        this.msgType = msgType;
    }

    public boolean getIncludeAll() {
        return includeAll;
    }

    public List<NamespaceType> getMsgType() {
        return msgType == null ? Collections.emptyList() : msgType;
    }

    /**
     * Builder of {@link MessagePicker}.
     */
    public static final class Builder {
        private boolean includeAll;

        private final List<NamespaceType> msgType = new ArrayList<>();

        public Builder includeAll() {
            includeAll = true;
            return this;
        }

        public Builder includeNamespaceType(String namespace, String type) {
            msgType.add(new NamespaceType(namespace, type));
            return this;
        }

        public MessagePicker build() {
            return new MessagePicker(includeAll, new ArrayList<>(msgType));
        }
    }
}
