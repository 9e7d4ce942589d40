/*
 * Pairs a CryptoParams source with its own copy of a byte range.
 */
package unnamed;

public class WrappedBytes
    implements CryptoParams
{
    public byte[] bytes;
    public CryptoParams source;

    public WrappedBytes(CryptoParams baseParams, byte[] bytes)
    {
        this(baseParams, bytes, 0, bytes.length);
    }

    public WrappedBytes(CryptoParams baseParams, byte[] buffer, int offset, int length)
    {
        this.source = baseParams;
        this.bytes = new byte[length];
        // Copies length bytes starting at offset; getBytes returns this copy itself.
        System.arraycopy(buffer, offset, bytes, 0, length);
    }

    public CryptoParams getSource()
    {
        return source;
    }

    public byte[] getBytes()
    {
        return bytes;
    }
}
