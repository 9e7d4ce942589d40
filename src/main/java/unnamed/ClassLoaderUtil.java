/*
 * Loads a class by name through the class loader of a given class, falls back to the system
 * loader, and returns null instead of throwing when the class is not found.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ClassLoaderUtil {

    /**
     * 根据当前类的loader 加载类，无loader时用系统loader，失败返回null
     */
    public static Class loadClass2(Class fromClass, final String className) {
        try {
            ClassLoader loader = fromClass.getClassLoader();
            if (loader != null) {
                return loader.loadClass(className);
            }
            // Reached when fromClass has no loader, as with bootstrap classes; any exception
            // inside the privileged action also yields null.
            return (Class) AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    try {
                        return ClassLoader.getSystemClassLoader().loadClass(className);
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
        } catch (ClassNotFoundException e2) {
            return null;
        }
    }
}
