/*
 * Reads the octet string at a sequence position and returns its bytes.
 */
package unnamed;

public final class Asn1Utils
{
    public static byte[] extractBytes(org.bouncycastle.asn1.ASN1Sequence target, int position) {
        return org.bouncycastle.asn1.ASN1OctetString.getInstance(target.getObjectAt(position)).getOctets();
    }
}
