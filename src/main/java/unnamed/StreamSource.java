/*
 * Source of Asn1Primitive values, one per call; reads may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface StreamSource {
    Asn1Primitive readPrimitive() throws IOException;
}
