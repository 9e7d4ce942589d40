/*
 * Declares a block size and a method wrapping an input stream with an allocator.
 */
package unnamed;

import java.io.InputStream;

public interface InputStreamFilter extends DataFilter
{
    int getBlockSize();

    InputStream filter(InputStream in, BufferAllocator allocator);
}
