package unnamed;

import java.lang.reflect.Method;

/**
 * Looks up a public method of a class by name and parameter types.
 */
public final class ReflectionHelper {
    private ReflectionHelper() {
    }

    public static Method findMethod(Class<?> owner, String name, Class<?>... parameterTypes)
            throws ClassNotFoundException, NoSuchMethodException {
        if (owner == null) {
            throw new ClassNotFoundException("no class to look up " + name + " in");
        }
        return owner.getMethod(name, parameterTypes);
    }
}
