/*
 * X.509 distinguished name that also serves as a Principal. Its constructors accept another name,
 * a string, OID and value collections or encoded bytes, and all of them pass the work to KeyInfo.
 * Encoded input is first checked to be an ASN.1 sequence by parseSequence. getEncoded and getName
 * expose the DER form and the string form.
 */
package unnamed;

import java.io.IOException;
import java.security.Principal;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The distinguished name of the X509 version.
 */
public class DistinguishedName extends KeyInfo implements Principal {

    public static Asn1Sequence parseSequence(Asn1InputStream src) throws IOException {
        try {
            // A non-sequence object makes fromObject throw IllegalArgumentException, which is
            // turned into the IOException declared by the byte constructor.
            return Asn1Sequence.fromObject(src.readObject());
        } catch (IllegalArgumentException exception) {
            throw new IOException("not an ASN.1 Sequence: " + exception);
        }
    }

    public DistinguishedName(X500Name x500Name) {
        super((Asn1Sequence) x500Name.toPrimitive());
    }

    public DistinguishedName(KeyInfo x500Name) {
        super((Asn1Sequence)x500Name.toPrimitive());
    }

    public DistinguishedName(String x500Name) {
        super(x500Name);
    }

    public DistinguishedName(Hashtable attributes) {
        // Passing null for the OID vector leaves the attribute order to KeyInfo.
        super(null, attributes);
    }

    public DistinguishedName(Vector oids, Hashtable attributes) {
        super(oids, attributes);
    }

    public DistinguishedName(Vector oids, Vector values) {
        super(oids, values);
    }

    public DistinguishedName(boolean reverse, String dirName) {
        super(reverse, dirName);
    }

    public DistinguishedName(boolean reverse, Hashtable attributes, String dirName) {
        super(reverse, attributes, dirName);
    }

    public DistinguishedName(byte[] src) throws IOException {
        // The bytes are parsed before the superclass runs, so malformed input fails with
        // IOException and no object is built.
        super(parseSequence(new Asn1InputStream(src)));
    }

    @Override
    public byte[] getEncoded() {
        try {
            return getEncoded("DER");
        } catch (IOException exception) {
            // getEncoded declares no checked exception, so an encoding failure comes out as an
            // unchecked RuntimeException that carries the original message.
            throw new RuntimeException(exception.toString());
        }
    }

    @Override
    public String getName() {
        return toString();
    }
}
