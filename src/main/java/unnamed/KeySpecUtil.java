/*
 * Appends a key spec's class and then a suffix to the builder, returning all its text.
 */
package unnamed;

import java.security.spec.KeySpec;

public final class KeySpecUtil {
    public static String appendSpecClass(KeySpec keySpec, StringBuilder sb, String suffix) {
        sb.append(keySpec.getClass());
        sb.append(suffix);
        return sb.toString();
    }
}
