/*
 * Holds a key as two byte arrays: the first 32 bytes and the rest, so a 64-byte input splits into
 * two 32-byte parts. The constructors and getters work on copies, and getEncoded joins the two
 * parts back in their original order.
 */
package unnamed;

public class KeyParts
    extends ResultWrapper
{
    public final byte[] firstPart;
    public final byte[] secondPart;

    public KeyParts(ResultValue kdfInfo, byte[] encPrivate)
    {
        super(false, kdfInfo);
        this.firstPart = ByteUtils4.copyRange(encPrivate, 0, 32);
        this.secondPart = ByteUtils4.copyRange(encPrivate, 32, encPrivate.length);
    }

    public KeyParts(ResultValue kdfInfo, byte[] firstPart, byte[] secondPart)
    {
        super(false, kdfInfo);
        this.firstPart = ByteUtils4.copy(firstPart);
        this.secondPart = ByteUtils4.copy(secondPart);
    }

    public static byte[] concatenate(byte[] a, byte[] b)
    {
        return ByteUtils4.concat(a, b);
    }

    public byte[] getEncoded()
    {
        return concatenate(firstPart, secondPart);
    }

    public byte[] getFirstPart()
    {
        return ByteUtils4.copy(firstPart);
    }

    public byte[] getSecondPart()
    {
        return ByteUtils4.copy(secondPart);
    }
}
