/*
 * Reads ASN.1 data from a ByteSource2. parseDer and getObject build a DerParser over the vector
 * read from the source, while readObject hands the source's next element back directly.
 */
package unnamed;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ParsingException;

public class Asn1Reader
        implements Asn1Source {
    public ByteSource2 source;

    public Asn1Reader(ByteSource2 source) {
        this.source = source;
    }

    public static DerParser createDerParser(ByteSource2 in)
            throws IOException {
        return new DerParser(in.readVector(), false);
    }

    @Override
    public Asn1Primitive parseDer()
            throws IOException {
        return createDerParser(source);
    }

    @Override
    public Asn1Primitive getObject() {
        try {
            return parseDer();
        } catch (final IOException e) {
            // getObject declares no checked exceptions, so the IOException is wrapped in the
            // unchecked ASN1ParsingException, keeping its message and cause.
            throw new ASN1ParsingException(e.getMessage(), e);
        }
    }

    @Override
    public Asn1Element readObject()
            throws IOException {
        return source.readObject();
    }

}
