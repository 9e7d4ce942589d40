package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The class-reference constant of a type, interned per type; the owner part of the field and
 * method references that ClassBuilder records.
 */
public final class ConditionalJump {
    private static final ConcurrentHashMap<StdTypeSet, ConditionalJump> INTERNED = new ConcurrentHashMap<>();

    /** The referenced type, never {@code null}. */
    public final StdTypeSet type;

    private ConditionalJump(StdTypeSet type) {
        this.type = type;
    }

    public static ConditionalJump intern(StdTypeSet type) {
        return INTERNED.computeIfAbsent(type, ConditionalJump::new);
    }

    @Override
    public String toString() {
        return type.descriptor;
    }
}
