/*
 * Reads X.509 certificates one after another from a stream, each parsed as an ASN.1 sequence and
 * wrapped in a CertificateWrapper. engineInit must run first and ensures mark/reset support, which
 * engineRead uses to peek one byte for end of stream before parsing. engineReadAll repeats
 * engineRead until it returns null. Any failure while reading becomes a StreamParsingException.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateParsingException;
import java.util.ArrayList;
import java.util.Collection;

import org.bouncycastle.x509.util.StreamParsingException;

public class X509CertificateStreamParser extends StreamParserSpi {
    public InputStream input = null;

    public X509CertificateStreamParser() {
    }

    @Override
    public void engineInit(InputStream in) {
        this.input = in;
        // Without mark support the one-byte peek in engineRead could not be undone, so the stream
        // is wrapped in a BufferedInputStream.
        if (!this.input.markSupported()) {
            this.input = new BufferedInputStream(this.input);
        }

    }

    public final CertificateWrapper readCertificate(InputStream in) throws IOException, CertificateParsingException {
        Asn1InputStream din = new Asn1InputStream(in);
        Asn1Sequence seq = (Asn1Sequence) din.readObject();
        return new CertificateWrapper(CertificateParser.getInstance(seq));
    }

    @Override
    public Object engineRead() throws StreamParsingException {
        try {
            // A read limit of 10 covers the single peeked byte, and reset rewinds so the parser
            // sees the tag byte again.
            this.input.mark(10);
            int tag = this.input.read();
            if (tag == -1) {
                return null;
            } else {
                this.input.reset();
                return this.readCertificate(this.input);
            }
        } catch (Exception e) {
            throw new StreamParsingException(e.toString(), e);
        }
    }

    @Override
    public Collection engineReadAll() throws StreamParsingException {
        ArrayList col = new ArrayList();

        CertificateWrapper obj;
        // Stops at the first null, which means end of input. A parse failure propagates as an
        // exception, and certificates already collected are not returned.
        while ((obj = (CertificateWrapper) this.engineRead()) != null) {
            col.add(obj);
        }

        return col;
    }
}
