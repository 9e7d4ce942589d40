package unnamed;

import java.nio.charset.Charset;

/**
 * Common interface to objects which have a Charset.
 */
public interface CharsetProvider {

    /**
     * The Charset associated with the object.
     *
     * @return the Charset of the object.
     */
    public Charset getCharset();
}
