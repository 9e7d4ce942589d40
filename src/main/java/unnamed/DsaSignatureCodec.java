package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Arrays;

public class DsaSignatureCodec
    implements SignatureEncoding
{
    public static final DsaSignatureCodec INSTANCE = new DsaSignatureCodec(0);

    public DsaSignatureCodec()
    {
    }

    @Override
    public BigInteger[] decodeSignature(BigInteger i, byte[] signature)
        throws IOException
    {
        // A top-level object that is not a sequence fails the cast with ClassCastException, not
        // with the message below.
        Asn1Sequence s = (Asn1Sequence)Asn1Primitive.fromBytes(signature);

        if (s.size() == 2)
        {
            BigInteger r = readComponent(i, s, 0);
            BigInteger s2 = readComponent(i, s, 1);

            // Re-encoding and comparing bytes rejects any input that differs from its DER form,
            // even when both numbers decode.
            if (Arrays.equals(encodeSignature(i, r, s2), signature))
            {
                return new BigInteger[]{r, s2};
            }
        }

        throw new IllegalArgumentException("Malformed signature");
    }

    @Override
    public byte[] encodeSignature(BigInteger i, BigInteger r, BigInteger s)
        throws IOException
    {
        Asn1EncodableVector v = new Asn1EncodableVector();

        writeComponent(i, v, r);
        writeComponent(i, v, s);

        return new DerSequence(v).encode("DER");
    }

    /**
     * Check the given value is in the required range of [0,max). If max is null then
     * only the lower limit check is applied.
     *
     * @param max maximum value. If null only a lower limit check is applied.
     * @param value value to be checked.
     * @return value if it is in range.
     */
    public BigInteger checkRange(BigInteger max, BigInteger value)
    {
        // i is passed as the exclusive bound: with max 7, values 0 to 6 pass, while 7 and -1
        // throw.
        if (value.signum() < 0 || (max != null && value.compareTo(max) >= 0))
        {
            throw new IllegalArgumentException("Value out of range");
        }

        return value;
    }

    public BigInteger readComponent(BigInteger i, Asn1Sequence s, int idx)
    {
        return checkRange(i, ((Asn1Integer)s.getElement(idx)).getValue());
    }

    public void writeComponent(BigInteger i, Asn1EncodableVector v, BigInteger r)
    {
        v.add(new Asn1Integer(checkRange(i, r)));
    }

    public DsaSignatureCodec(int i)
    {
    }

}
