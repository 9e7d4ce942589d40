/*
 * Reads CRLs one at a time from a stream. The first byte of each object decides the path: a DER
 * SEQUENCE tag is parsed directly, and anything else goes to CRL_FACTORY as text. When a sequence
 * carries the pm6.A5 identifier, its CRL set is buffered in pendingCrls and handed out one per b()
 * call. a() must set the stream before b() or c() is used, and c() calls b() until it returns
 * null.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bouncycastle.x509.util.StreamParsingException;

public class CrlStreamParser
    extends bx9
{
    public static final xl6 CRL_FACTORY = new xl6("CRL");

    public s2 pendingCrls = null;
    public int pendingIndex = 0;
    public InputStream currentStream = null;

    @Override
    public void a(InputStream input) {
        currentStream = input;
        pendingCrls = null;
        pendingIndex = 0;

        // b() marks and resets the stream, so a stream without mark support is wrapped to gain it.
        if (!currentStream.markSupported()) {
            currentStream = new BufferedInputStream(currentStream);
        }
    }

    @Override
    public Object b()
            throws StreamParsingException {
        try {
            // Once the buffered set is used up, the state is cleared and null is returned once,
            // which also ends a c() loop at that point.
            if (pendingCrls != null) {
                if (pendingIndex != pendingCrls.size()) {
                    return nextPendingCrl();
                } else {
                    pendingCrls = null;
                    pendingIndex = 0;
                    return null;
                }
            }

            // The mark lets the single tag byte read below be pushed back, so each parser sees the
            // object from its start.
            currentStream.mark(10);
            int tag = currentStream.read();

            if (tag == -1) {
                return null;
            }

            // 0x30 is the DER tag for SEQUENCE.
            if (tag != 0x30) // assume ascii PEM encoded.
            {
                currentStream.reset();
                return readRawCrl(currentStream);
            }
            else {
                currentStream.reset();
                return readSequenceCrl(currentStream);
            }
        }
        catch (Exception e) {
            // Any failure, whether from I/O or CRL parsing, surfaces as a StreamParsingException
            // with the cause attached.
            throw new StreamParsingException(e.toString(), e);
        }
    }

    @Override
    public Collection c()
            throws org.bouncycastle.x509.util.StreamParsingException
    {
        List certs = new ArrayList();
        Object obj;

        while ((obj = this.b()) != null)
        {
            certs.add(obj);
        }

        return certs;
    }

    public final CRL nextPendingCrl()
            throws CRLException
    {
        if (pendingCrls != null && pendingIndex < pendingCrls.size()) {
            // The post-increment advances the cursor, so repeated calls walk the buffered set in
            // order.
            return new mv9(mq0.A(pendingCrls.L(pendingIndex++)));
        }
        return null;
    }

    public final CRL readSequenceCrl(InputStream input)
            throws IOException, CRLException {
        q2 seq = (q2) new d2(input).z();

        // The set is taken only when the first element is an identifier equal to pm6.A5; element 1
        // is then read as an explicitly tagged set.
        if (seq.size() > 1
                && seq.M(0) instanceof j2) {

            if (seq.M(0).equals(pm6.A5)) {
                pendingCrls = (new lb8(
                        q2.K((y2) seq.M(1), true))).e;
                return nextPendingCrl();
            }
        }

        return new mv9(mq0.A(seq));
    }

    public final CRL readRawCrl(InputStream input)
            throws IOException, CRLException
    {
        q2 seq = CRL_FACTORY.b(input);
        if (seq != null) {
            return new mv9(mq0.A(seq));
        }
        // If the factory yields no sequence, null is returned, and b() passes that on as the end
        // of the stream.
        return null;
    }
}
