/*
 * Returns a copy of the octet-string bytes at one index of an ASN.1 sequence.
 */
package unnamed;

public final class ProtoUtils {
    public static byte[] readBytes(final ASN1Sequence seq, final int pos) {
        final ASN1OctetString oct = ASN1OctetString.getInstance(seq.getObjectAt(pos));
        return ArrayUtils.copy(oct.getOctets());
    }
}
