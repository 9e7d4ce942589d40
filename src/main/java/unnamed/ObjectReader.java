/*
 * Reads one object from the given PemObjectHolder.
 */
package unnamed;

import java.io.IOException;

public interface ObjectReader {
    public Object readObject(PemObjectHolder reader2) throws IOException;
}
