package unnamed;

import java.io.InputStream;

/**
 * Supplies input streams.
 *
 */
public interface InputStreamSupplier {
    /**
     * Returns an input stream.
     *
     * @return an input stream.
     */
    InputStream get();
}
