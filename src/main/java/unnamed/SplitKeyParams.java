/*
 * Keeps a key's encoding as two arrays, a 32-byte head and the remaining tail, and rebuilds the
 * joined form on request.
 */
package unnamed;

public class SplitKeyParams extends KemKeyParameters
{

    public final byte[] head;
    public final byte[] tail;

    // The first 32 bytes form the head, the remaining bytes the tail.
    public SplitKeyParams(KemParameters params, byte[] encoded)
    {
        super(false, params);
        head = ByteUtils.copyOfRange(encoded, 0, 32);
        tail = ByteUtils.copyOfRange(encoded, head.length, encoded.length);
    }

    public SplitKeyParams(KemParameters params, byte[] headBytes, byte[] tailBytes)
    {
        super(false, params);
        head = ByteUtils.copy(headBytes);
        tail = ByteUtils.copy(tailBytes);
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this object's tail.
     */
    public byte[] getTail()
    {
        return tail;
    }

    public byte[] getEncoded()
    {
        // The length comes from the parameters, not the parts. With size 64 and a 32-byte head,
        // the tail fills bytes 32 to 63. Parts longer than the size make arraycopy throw.
        byte aByte[] = new byte[getParameters().getPublicKeySize()];
        System.arraycopy(head, 0, aByte, 0, head.length);
        System.arraycopy(tail, 0, aByte, head.length, tail.length);
        return aByte;
    }

    public byte[] getHead()
    {
        return head;
    }
}
