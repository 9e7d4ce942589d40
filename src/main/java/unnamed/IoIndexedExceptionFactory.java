/*
 * BiFunction that wraps an index and an IOException in an IOIndexedException.
 */
package unnamed;

import java.io.IOException;
import java.util.function.BiFunction;

import org.apache.commons.io.IOIndexedException;

public final class IoIndexedExceptionFactory implements BiFunction
{
    public IoIndexedExceptionFactory()
    {
    }

    public IoIndexedExceptionFactory(int unused)
    {
    }

    @Override
    public final Object apply(Object index, Object err)
    {
        // Arguments of any other type throw ClassCastException here.
        return new IOIndexedException((Integer) index, (IOException) err);
    }
}
