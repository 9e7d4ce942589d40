/*
 * Wraps a reflected Method as an instance of a functional interface. Each as method passes the
 * interface class to asInterface, which unreflects the method into a MethodHandle and lets
 * MethodHandleProxies build a proxy that calls it. The lookup uses this class's access, and an
 * IllegalAccessException is rethrown unchecked.
 */
package unnamed;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandleProxies;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.lang3.exception.UncheckedIllegalAccessException;

public final class MethodHandleAdapters {
    public static <T, U> BiConsumer<T, U> asBiConsumer(Method method) {
        return asInterface(BiConsumer.class, method);
    }

    /**
     * For an instance method the receiver comes first, so asBiFunction fits an instance method
     * with one parameter or a static method with two.
     */
    public static <T, U, R> BiFunction<T, U, R> asBiFunction(Method method) {
        return asInterface(BiFunction.class, method);
    }

    public static <T, U> BiConsumerCallback<T, U, Throwable> asFailableBiConsumer(Method method) {
        return asInterface(BiConsumerCallback.class, method);
    }

    public static <T, U, R> ThrowingBiFunction<T, U, R, Throwable> asFailableTriFunction(Method method) {
        return asInterface(ThrowingBiFunction.class, method);
    }

    public static <T, R> ThrowingFunction<T, R, Throwable> asFailableBiFunction(Method method) {
        return asInterface(ThrowingFunction.class, method);
    }

    public static <R> ThrowingSupplier<R, Throwable> asFailableSupplier(Method method) {
        return asInterface(ThrowingSupplier.class, method);
    }

    public static <T, R> Function<T, R> asFunction(Method method) {
        return asInterface(Function.class, method);
    }

    /**
     * cls must be a public interface with a single abstract method; MethodHandleProxies throws
     * IllegalArgumentException otherwise.
     */
    public static <T> T asInterface(Class<T> cls, Method method) {
        Objects.requireNonNull(cls, "interfaceClass");
        return MethodHandleProxies.asInterfaceInstance(cls, toMethodHandleUnchecked(method));
    }

    public static <R> Supplier<R> asSupplier(Method method) {
        return asInterface(Supplier.class, method);
    }

    public static Method requireMethod(Method method) {
        Objects.requireNonNull(method, "method");
        return method;
    }

    public static MethodHandle toMethodHandle(Method method) throws IllegalAccessException {
        MethodHandles.Lookup lookup = MethodHandles.lookup();
        // The lookup is created first, but a null method still fails here with a
        // NullPointerException naming method, before unreflect runs.
        Objects.requireNonNull(method, "method");
        return lookup.unreflect(method);
    }

    /**
     * Keeps the checked exception out of asInterface and all the as methods that build on it.
     */
    public static MethodHandle toMethodHandleUnchecked(Method method) {
        try {
            return toMethodHandle(method);
        } catch (IllegalAccessException e) {
            throw new UncheckedIllegalAccessException(e);
        }
    }
}
