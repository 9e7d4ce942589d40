/*
 * Named codec contract in which writeTo and readFrom each take a maxSize bound, return an int and
 * may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamCodec
{
    public String getName();

    public int writeTo(OutputStream output, long maxSize)
        throws IOException;

    public int readFrom(InputStream input, long maxSize)
        throws IOException;
}
