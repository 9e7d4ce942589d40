/*
 * Opens a named classpath resource through this class's loader, returning the stream or throwing
 * IllegalArgumentException that names the resource when it cannot be found.
 */
package unnamed;

import java.io.InputStream;

public class ClasspathResourceUtil {
    @Deprecated
    public ClasspathResourceUtil() {
    }

    public static InputStream openResource(String name) {
        InputStream resource = ClasspathResourceUtil.class.getClassLoader().getResourceAsStream(name);
        if (resource != null) {
            return resource;
        }
        throw new IllegalArgumentException(TwoStringBuilderConcat.concat("Unable to resolve required resource: ", name));
    }
}
