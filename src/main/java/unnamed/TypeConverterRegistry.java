/*
 * Maps the Java type that each validator class handles to that class, and resolves the validator
 * for a requested type. registerConverter indexes the converters passed to the constructor, and a
 * later one replaces an earlier one for the same type. getProcessorClass boxes primitives, tries
 * an Object catch-all and then an exact match, and after that walks superclasses and interfaces
 * through lookupClass and lookupType, which call each other. Results found by the walk are cached
 * back into converters.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry to manage mapping between java types and corresponding converters.
 */
public class TypeConverterRegistry<A extends Annotation> implements AnnotationProcessorResolver<A> {

    /**
     * Keyed by handled type; it also receives cached lookup results, so it grows as new types are
     * resolved.
     */
    public final Map<Type, Class<? extends Validator<A, ?>>> converters = new ConcurrentHashMap<>();

    /**
     * Keyed by the component type of array-typed converters; for example, an Object[] converter is
     * stored under Object.
     */
    public final Map<Type, Class<? extends Validator<A, ?>>> arrayConverters = new ConcurrentHashMap<>();

    public final Map<Class<?>, Class<?>> boxedTypes = new ConcurrentHashMap<Class<?>, Class<?>>() {{
        put(byte.class, Byte.class);
        put(short.class, Short.class);
        put(int.class, Integer.class);
        put(long.class, Long.class);
        put(float.class, Float.class);
        put(double.class, Double.class);
        put(char.class, Character.class);
        put(boolean.class, Boolean.class);
    }};

    public final Map<Class<?>, Class<?>> primitiveArrayTypes = new ConcurrentHashMap<Class<?>, Class<?>>() {{
        put(byte.class, byte[].class);
        put(short.class, short[].class);
        put(int.class, int[].class);
        put(long.class, long[].class);
        put(float.class, float[].class);
        put(double.class, double[].class);
        put(char.class, char[].class);
        put(boolean.class, boolean[].class);
    }};

    @SafeVarargs
    public TypeConverterRegistry(Class<? extends Validator<A, ?>>... converters) {
        for (Class<? extends Validator<A, ?>> converter : converters) {
            registerConverter(converter);
        }
    }

    @Override
    public Class<? extends Validator<A, ?>> getProcessorClass(Class<?> type) {
        // Needed before any map access, since ConcurrentHashMap throws NullPointerException on a
        // null key.
        if (type == null) {
            return null;
        }

        type = toBoxed(type);

        Class<? extends Validator<A, ?>> converterClass;
        // A converter registered for Object wins for every type, even over an exact match.
        if (converters.containsKey(Object.class)) {
            converterClass = converters.get(Object.class);
        } else if (converters.containsKey(type)) {
            converterClass = converters.get(type);
        } else {
            // Example: with only an Object[] converter registered, String[] looks up String in
            // arrayConverters and finds nothing. It then moves to the superclass Object and gets
            // the Object[] converter, which is cached under String[].
            if (type.isArray()) {
                converterClass = lookupType(arrayConverters, type.getComponentType());
            } else {
                converterClass = lookupType(converters, type);
            }
            // when found converter, just cache it
            if (converterClass != null) {
                converters.put(type, converterClass);
            }
        }
        return converterClass;
    }

    public final Class<? extends Validator<A, ?>> lookupClass(Map<Type, Class<? extends Validator<A, ?>>> registry,
                                                              Class<?> type) {
        if (registry.containsKey(type)) {
            return registry.get(type);
        }

        Class<? extends Validator<A, ?>> converter;
        // The whole superclass branch, including its interfaces, is searched before this class's
        // own interfaces. Object and interfaces have a null superclass, which lookupType turns
        // into null.
        converter = lookupType(registry, type.getGenericSuperclass());
        if (converter != null) {
            return converter;
        }

        for (Type pt : type.getGenericInterfaces()) {
            converter = lookupType(registry, pt);
            if (converter != null) {
                return converter;
            }
        }

        return null;
    }

    public final Class<? extends Validator<A, ?>> lookupType(Map<Type, Class<? extends Validator<A, ?>>> registry,
                                                             Type type) {
        if (type == null) {
            return null;
        }
        if (type instanceof Class) {
            Class<? extends Validator<A, ?>> converter = lookupClass(registry, (Class<?>) type);
            if (converter != null) {
                return converter;
            }
        }

        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            // Parameterized types such as List<String> are matched by their raw class; type
            // variables, wildcards and generic arrays give null.
            if (!(pt.getRawType() instanceof Class<?>)) {
                return null;
            }
            return lookupClass(registry, (Class<?>) pt.getRawType());
        }
        return null;
    }

    public final Class<?> toBoxed(Class<?> type) {
        return boxedTypes.containsKey(type) ? boxedTypes.get(type) : type;
    }

    public final void registerConverter(Class<? extends Validator<A, ?>> converter) {
        Type type = GenericTypeUtil.getSecondTypeArgument(converter);
        if (type instanceof Class) {
            Class<?> clazz = (Class<?>) type;
            // An array converter is also indexed by its component type, so arrays of subclasses
            // can reach it through the hierarchy walk.
            if (clazz.isArray()) {
                arrayConverters.put(clazz.getComponentType(), converter);
            }
            converters.put(type, converter);
            return;
        }
        if (type instanceof GenericArrayType) {
            GenericArrayType gat = (GenericArrayType) type;
            Class<?> componentType = (Class<?>) gat.getGenericComponentType();
            // Only a primitive component registers, under the matching primitive array class; any
            // other type argument registers nothing.
            if (primitiveArrayTypes.containsKey(componentType)) {
                converters.put(primitiveArrayTypes.get(componentType), converter);
            }
            return;
        }
    }
}
