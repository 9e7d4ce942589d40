package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import org.bouncycastle.asn1.ASN1ParsingException;

/**
 * asn1 enumeration
 *
 */
public class Asn1ObjectEnumeration implements Enumeration {
    public Asn1InputStream parser;
    /**
     * Holds one object read ahead; a null from readObject marks the end, which is all
     * hasMoreElements checks.
     */
    public Object nextObject;

    /**
     * create enumeration
     *
     * @param encoding encoded ASN.1 objects to enumerate
     */
    public Asn1ObjectEnumeration(byte[] encoding) {
        this.parser = new Asn1InputStream(encoding, true);

        // Read the next object
        this.nextObject = readNextObject();
    }

    /**
     * Read the next object
     *
     * @return Next object
     */
    public final Object readNextObject() {
        try {
            return parser.readObject();
        } catch (IOException ex) {
            // Enumeration methods cannot throw checked exceptions, so IOException is rethrown as
            // unchecked ASN1ParsingException.
            throw new ASN1ParsingException(IoErrorMessages.format("malformed ASN.1: ", ex), ex);
        }
    }

    @Override
    public boolean hasMoreElements() {
        return (this.nextObject != null);
    }

    @Override
    public Object nextElement() {
        Object obj = nextObject;

        // Because of the read-ahead, a malformed object surfaces from the constructor or the
        // previous nextElement call, not the call that would return it.
        if (nextObject == null) {
            throw new NoSuchElementException();
        }

        // Read the next object
        nextObject = readNextObject();

        return obj;
    }
}
