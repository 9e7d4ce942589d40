/*
 * Static helpers that hand out one shared default supplier and resolve a supplier to its value,
 * giving null when the supplier itself is null.
 */
package unnamed;

import java.util.function.Supplier;

public class NullSuppliers {

    public static Supplier defaultSupplier = new NullSupplier(0);

    public static <T> T resolve(Supplier<T> supplier){
        return supplier == null? null:supplier.get();
    }

    public static <T> Supplier<T> getSupplier(){
        return defaultSupplier;
    }

    public static Object getNullObject(){
        return null;
    }

    public static Object getNullValue(){
        return null;
    }
}
