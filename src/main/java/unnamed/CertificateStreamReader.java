package unnamed;

import java.util.Collection;

import org.bouncycastle.x509.util.StreamParsingException;

/**
 * Reads parsed objects from a stream.
 *
 */
public interface CertificateStreamReader {

    /**
     * Read a single object.
     *
     * @throws StreamParsingException - the exception throw.
     * @return the object read
     */
    Object read() throws StreamParsingException;

    /** Return all objects from the stream.
     *
     * @throws StreamParsingException - the exception throw.
     * @return all objects of stream
     */
    Collection getCertificates() throws StreamParsingException;

}
