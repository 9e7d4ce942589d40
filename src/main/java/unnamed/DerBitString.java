package unnamed;

import java.io.IOException;

/**
 * DER bit string written with universal tag 3 (BIT STRING). It is always primitive, never
 * constructed.
 */
public class DerBitString
        extends SignatureValue {
    /**
     * Writes a range of bytes with tag 3.
     *
     * @param os     output stream
     * @param length number of bytes
     */
    public static void encodeTagged(
            Asn1OutputStream os,
            boolean isExplicit,
            byte[] bytes,
            int pad,
            int length)
            throws IOException {
        os.writeEncoding(isExplicit, 3, bytes, pad, length);
    }

    /**
     * Writes a leading byte and a range of bytes with tag 3.
     *
     * @param os     output stream
     * @param length number of bytes
     */
    public static void encodeTaggedWithTag(
            Asn1OutputStream os,
            boolean isExplicit,
            byte tag,
            byte[] bytes,
            int pad,
            int length)
            throws IOException {
        os.writeEncoding(isExplicit, 3, tag, bytes, pad, length);
    }

    public static int encodedLengthOf(boolean isExplicit, int length) {
        return Asn1OutputStream.getLengthOfEncoding(isExplicit, length);
    }

    /**
     * @param data    data
     * @param isValid isValid
     * @param m       not used
     */
    public DerBitString(byte[] data,
                        boolean isValid, int m) {
        super(data, isValid);
    }

    /**
     * @param data    data
     * @param padBits padBits
     */
    public DerBitString(
            byte[] data, int padBits) {
        super(data, padBits);
    }

    /**
     * @param data    data
     * @param isValid isValid
     */
    public DerBitString(
            byte[] data, boolean isValid) {
        super(data, isValid);
    }

    /**
     * @param paramInt paramInt
     */
    public DerBitString(
            int paramInt) {
        super(getBytes(paramInt), getPadBits(paramInt));
    }

    /**
     * @param obj obj
     * @throws IOException IOException
     */
    public DerBitString(
            Asn1Encodable obj)
            throws IOException {
        // The whole DER encoding of obj becomes the bit contents, with zero pad bits.
        this(obj.toAsn1Primitive().getEncoded("DER"));
    }

    /**
     * @param data data
     */
    public DerBitString(
            byte[] data) {
        // Zero pad bits, so every bit of the last byte counts.
        super(data, 0);
    }

    public DerBitString(byte obj, int length) {
        super(obj, length);
    }

    @Override
    public int encodedLength(boolean isExplicit) {
        // Must agree with what encode writes for the same contents.
        return encodedLengthOf(isExplicit, contents.length);
    }

    @Override
    public void encode(Asn1OutputStream os, boolean isValid)
            throws IOException {
        os.writeEncoding(isValid, 3, contents);
    }

    @Override
    public Asn1Primitive toDERObject() {
        return this;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }
}
