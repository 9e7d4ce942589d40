package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a descriptor string together with its StdTypeSet form. Equality and hash code use only the
 * descriptor string, so two instances built separately for the same descriptor are equal.
 */
public final class TypeDescriptor<T> {

    /** A descriptor of type {@code boolean}. */
    public static final TypeDescriptor<Boolean> BOOLEAN_TYPE = new TypeDescriptor<>(StdTypeSet.BOOLEAN);

    /** A descriptor of type {@code byte}. */
    public static final TypeDescriptor<Byte> BYTE_TYPE = new TypeDescriptor<>(StdTypeSet.BYTE);

    /** A descriptor of type {@code char}. */
    public static final TypeDescriptor<Character> CHAR_TYPE = new TypeDescriptor<>(StdTypeSet.CHAR);

    /** A descriptor of type {@code double}. */
    public static final TypeDescriptor<Double> DOUBLE_TYPE = new TypeDescriptor<>(StdTypeSet.DOUBLE);

    /** A descriptor of type {@code float}. */
    public static final TypeDescriptor<Float> FLOAT_TYPE = new TypeDescriptor<>(StdTypeSet.FLOAT);

    /** A descriptor of type {@code int}. */
    public static final TypeDescriptor<Integer> INT_TYPE = new TypeDescriptor<>(StdTypeSet.INT);

    /** A descriptor of type {@code long}. */
    public static final TypeDescriptor<Long> LONG_TYPE = new TypeDescriptor<>(StdTypeSet.LONG);

    /** A descriptor of type {@code short}. */
    public static final TypeDescriptor<Short> SHORT_TYPE = new TypeDescriptor<>(StdTypeSet.SHORT);

    /** A descriptor of type {@code void}. */
    public static final TypeDescriptor<Void> VOID_TYPE = new TypeDescriptor<>(StdTypeSet.VOID);

    /** A descriptor of type {@link Object}. */
    public static final TypeDescriptor<Object> OBJECT_TYPE = new TypeDescriptor<>(StdTypeSet.OBJECT);

    /** A descriptor of type {@link String}. */
    public static final TypeDescriptor<String> STRING_TYPE = new TypeDescriptor<>(StdTypeSet.STRING);

    /**
     * The static block below fills this map and must stay after the constant fields. Static
     * initializers run in textual order, so moving it earlier would store nulls.
     */
    public static final Map<Class<?>, TypeDescriptor<?>> PRIMITIVES_BY_CLASS = new HashMap<>();

    static {
        PRIMITIVES_BY_CLASS.put(boolean.class, BOOLEAN_TYPE);
        PRIMITIVES_BY_CLASS.put(byte.class, BYTE_TYPE);
        PRIMITIVES_BY_CLASS.put(char.class, CHAR_TYPE);
        PRIMITIVES_BY_CLASS.put(double.class, DOUBLE_TYPE);
        PRIMITIVES_BY_CLASS.put(float.class, FLOAT_TYPE);
        PRIMITIVES_BY_CLASS.put(int.class, INT_TYPE);
        PRIMITIVES_BY_CLASS.put(long.class, LONG_TYPE);
        PRIMITIVES_BY_CLASS.put(short.class, SHORT_TYPE);
        PRIMITIVES_BY_CLASS.put(void.class, VOID_TYPE);
    }

    /** The actual type of this descriptor as a standard internal type, never {@code null}. */
    public final StdTypeSet typeSignature;
    /** Derived from the type signature. */
    public final ConditionalJump typeMetadata;
    /** The type descriptor itself, never {@code null}. */
    public final String descriptor;

    public TypeDescriptor(String descriptor, StdTypeSet typeSignature) {
        if (descriptor == null || typeSignature == null) {
            // throw null raises a NullPointerException.
            throw null;
        }
        this.descriptor = descriptor;
        this.typeSignature = typeSignature;
        this.typeMetadata = ConditionalJump.intern(typeSignature);
    }

    public TypeDescriptor(StdTypeSet type) {
        // type is dereferenced before the other constructor's null check, so a null type fails
        // here with a NullPointerException.
        this(type.descriptor, type);
    }

    @SuppressWarnings("unchecked")
    public static <T> TypeDescriptor<T> forClass(Class<T> clazz) {
        // Primitives, void included, come from the shared map, so each call returns the same
        // instance.
        if (clazz.isPrimitive()) {
            return (TypeDescriptor<T>) PRIMITIVES_BY_CLASS.get(clazz);
        }
        // Array names are already in descriptor form apart from the dots. For example, String[]
        // gives "[Ljava/lang/String;" and String gives "Ljava/lang/String;".
        String name = clazz.getName().replace('.', '/');
        return forDescriptor(clazz.isArray() ? name : "L" + name + ";");
    }

    public static <T> TypeDescriptor<T> forDescriptor(String descriptor) {
        // This builds a new instance on every call, so compare results with equals, not ==.
        return new TypeDescriptor<>(descriptor, StdTypeSet.intern(descriptor));
    }

    public MethodSignature<T, Void> constructorRef(TypeDescriptor<?>... parameterTypes) {
        return new MethodSignature<>(this, VOID_TYPE, "<init>", new TypeList(parameterTypes));
    }

    public <V> CacheKey<T, V> fieldRef(TypeDescriptor<V> fieldType, String fieldName) {
        return new CacheKey<>(this, fieldType, fieldName);
    }

    public <R> MethodSignature<T, R> methodRef(TypeDescriptor<R> ret, String name, TypeDescriptor<?>... parameterTypes) {
        return new MethodSignature<>(this, ret, name, new TypeList(parameterTypes));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TypeDescriptor && ((TypeDescriptor<?>) o).descriptor.equals(descriptor);
    }

    /** Returns the descriptor of this type. */
    public String getDescriptor() {
        return descriptor;
    }

    /** Returns a handle to the static initializer. */
    public MethodSignature<T, Void> staticInitializerRef() {
        // The static initializer takes no parameters and returns void.
        return new MethodSignature<>(this, VOID_TYPE, "<clinit>", new TypeList(new TypeDescriptor<?>[0]));
    }

    @Override
    public int hashCode() {
        return descriptor.hashCode();
    }

    @Override
    public String toString() {
        return descriptor;
    }
}
