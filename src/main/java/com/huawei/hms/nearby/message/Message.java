/*
 * Value object for a nearby message. Equality and hashing compare the content bytes by value,
 * together with type and namespace, so Messages built from separate but equal arrays match.
 */
package com.huawei.hms.nearby.message;

import java.util.Arrays;
import java.util.Objects;

/**
 * A message published or found nearby: its content, type and namespace.
 */
public class Message {
    private final byte[] content;

    private final String type;

    private final String namespace;

    public Message(byte[] content, String type) {
        // Leaves the namespace null. A null namespace equals only another null namespace, never a
        // set one.
        this(content, type, null);
    }

    public Message(byte[] content, String type, String namespace) {
        this.content = content;
        this.type = type;
        this.namespace = namespace;
    }

    public byte[] getContent() {
        // Returns the stored array itself, so writing into it changes this Message's equality and
        // hash.
        return content;
    }

    public String getType() {
        return type;
    }

    public String getNamespace() {
        return namespace;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Message)) {
            return false;
        }
        Message message = (Message) other;
        // Uses Arrays.equals because byte[] equals compares identity. With it, two separate arrays
        // both holding {1, 2} compare equal here.
        return Arrays.equals(content, message.content) && Objects.equals(type, message.type)
            && Objects.equals(namespace, message.namespace);
    }

    @Override
    public int hashCode() {
        // Hashes the array contents to stay consistent with equals. The array's own hashCode is an
        // identity hash.
        return Objects.hash(Arrays.hashCode(content), type, namespace);
    }
}
