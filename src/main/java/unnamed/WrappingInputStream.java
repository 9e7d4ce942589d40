/*
 * Input stream base that keeps a wrapped source and an int length that getLength reports, and
 * passes a flag to the source only when it is an hn4.
 */
package unnamed;

import java.io.InputStream;

public abstract class WrappingInputStream
    extends InputStream
{
    public final InputStream source;
    public int         length;

    public WrappingInputStream(InputStream source, int length)
    {
        this.source = source;
        this.length = length;
    }

    public int getLength()
    {
        return length;
    }

    // Passes the flag on only when the wrapped stream supports it.
    public void setWrappedFlag(boolean isWrapping)
    {
        // instanceof is false for a null source, so a null or any other source type makes this
        // call do nothing.
        if (source instanceof hn4)
        {
            ((hn4)source).w(isWrapping);
        }
    }
}
