/*
 * A JsonElement singleton: equals accepts any DefaultKey and hashCode is the class hash, so every
 * instance acts as one key, while deepCopy and copy return INSTANCE.
 */
package unnamed;

import com.google.gson.JsonElement;

/**
 * Singleton element that equals every other instance of its class.
 */
public final class DefaultKey extends JsonElement {

    public static final DefaultKey INSTANCE = new DefaultKey();

    @Deprecated
    public DefaultKey() {
        super();
    }

    @Override
    public JsonElement deepCopy() {
        return INSTANCE;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof DefaultKey;
    }

    @Override
    public int hashCode() {
        return DefaultKey.class.hashCode();
    }

    public DefaultKey copy() {
        return INSTANCE;
    }
}
