/*
 * Opens a named classpath resource through this class's class loader, throwing
 * IllegalArgumentException instead of returning null when it cannot be found.
 */
package unnamed;

import java.io.InputStream;

public class ResourceUtils2 {
    @Deprecated
    public ResourceUtils2() {
    }

    public static InputStream openResource(String name) {
        InputStream resource = ResourceUtils2.class.getClassLoader().getResourceAsStream(name);
        if (resource != null) {
            return resource;
        }
        throw new IllegalArgumentException(StringConcatUtil2.concat("Unable to resolve required resource: ", name));
    }
}
