/*
 * Abstract holder for a fixed 256-byte state array whose usable length, size, is checked at
 * construction; position starts at zero.
 */
package unnamed;

public abstract class ByteStateBuffer
{
    public static final int MIN_SIZE = 1;

    public static final int MAX_SIZE = 256;

    public static final int MAX_INDEX_MASK = 255;

    public final byte[] state = new byte[MAX_SIZE];

    public final int size;

    public int position = 0;

    public ByteStateBuffer(int size)
    {
        // The accepted range is 1 to 256 inclusive, so size 0 or 257 throws, while 256 uses the
        // whole state array.
        if (size < MIN_SIZE || size > MAX_SIZE)
        {
            throw new IllegalArgumentException();
        }
        this.size = size;
    }
}
