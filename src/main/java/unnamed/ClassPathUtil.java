/*
 * Lists the URLs a class loader searches and renders a loader as text. Only URLClassLoader
 * instances report URLs; any other loader, null included, yields EMPTY_URLS or plain
 * Objects.toString text.
 */
package unnamed;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Objects;

public class ClassPathUtil {
    public static final URL[] EMPTY_URLS = new URL[0];

    public static URL[] systemClassPathUrls() {
        return urlsOf(ClassLoader.getSystemClassLoader());
    }

    public static URL[] contextClassPathUrls() {
        return urlsOf(Thread.currentThread().getContextClassLoader());
    }

    public static URL[] urlsOf(ClassLoader classLoader) {
        if (classLoader instanceof URLClassLoader) {
            return ((URLClassLoader) classLoader).getURLs();
        }
        return EMPTY_URLS;
    }

    public static String describeLoader(ClassLoader classLoader) {
        if (classLoader instanceof URLClassLoader) {
            return describeUrlLoader((URLClassLoader) classLoader);
        }
        // Objects.toString gives "null" for a null loader, the same text describeUrlLoader returns
        // for null.
        return Objects.toString(classLoader);
    }

    public static String describeUrlLoader(URLClassLoader classLoader) {
        // Produces the loader's own text followed by the bracketed URL list from Arrays.toString.
        return classLoader != null ? classLoader + Arrays.toString(classLoader.getURLs()) : "null";
    }
}
