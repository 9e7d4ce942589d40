package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A type as its descriptor string ("I", "Ljava/lang/String;", "[B" ...), interned so that one
 * descriptor always gives the same instance. Part of the small class-building stand-in
 * (see ClassBuilder).
 */
public final class StdTypeSet {
    private static final ConcurrentHashMap<String, StdTypeSet> INTERNED = new ConcurrentHashMap<>();

    public static final StdTypeSet BOOLEAN = intern("Z");

    public static final StdTypeSet BYTE = intern("B");

    public static final StdTypeSet CHAR = intern("C");

    public static final StdTypeSet DOUBLE = intern("D");

    public static final StdTypeSet FLOAT = intern("F");

    public static final StdTypeSet INT = intern("I");

    public static final StdTypeSet LONG = intern("J");

    public static final StdTypeSet SHORT = intern("S");

    public static final StdTypeSet VOID = intern("V");

    public static final StdTypeSet OBJECT = intern("Ljava/lang/Object;");

    public static final StdTypeSet STRING = intern("Ljava/lang/String;");

    /** The type descriptor, never {@code null}. */
    public final String descriptor;

    private StdTypeSet(String descriptor) {
        this.descriptor = descriptor;
    }

    /**
     * Returns the one instance for the descriptor. A descriptor that names no type (empty, an
     * unknown primitive letter, an unterminated class name) is rejected.
     */
    public static StdTypeSet intern(String descriptor) {
        if (descriptor == null) {
            throw new NullPointerException("descriptor == null");
        }
        if (!isValid(descriptor)) {
            throw new IllegalArgumentException("bad type descriptor: " + descriptor);
        }
        return INTERNED.computeIfAbsent(descriptor, StdTypeSet::new);
    }

    private static boolean isValid(String descriptor) {
        int dims = 0;
        while (dims < descriptor.length() && descriptor.charAt(dims) == '[') {
            dims++;
        }
        String element = descriptor.substring(dims);
        if (element.length() == 1) {
            return "ZBCDFIJSV".indexOf(element.charAt(0)) >= 0 && (dims == 0 || element.charAt(0) != 'V');
        }
        return element.length() > 2 && element.charAt(0) == 'L' && element.endsWith(";");
    }

    @Override
    public String toString() {
        return descriptor;
    }
}
