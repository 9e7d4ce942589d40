package unnamed;

public final class Asn1Utils
{
    /**
     * Reads the element at position as an octet string and returns its bytes.
     */
    public static byte[] extractBytes(Asn1Sequence target, int position) {
        return ProtoReader.getInstance(target.getObjectAt(position)).getOctets();
    }
}
