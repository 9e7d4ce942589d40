/*
 * Static helpers that build, but do not throw, an IOException, IllegalArgumentException or
 * IllegalStateException carrying a message and a cause; callers must throw the result themselves.
 */
package unnamed;

import java.io.IOException;

public class ExceptionFactory
{
    public static IOException ioException(String message, Throwable t)
    {
        return new IOException(message, t);
    }

    public static IllegalArgumentException illegalArgument(String message, Throwable t)
    {
        return new IllegalArgumentException(message, t);
    }

    public static IllegalStateException illegalState(String message, Throwable t)
    {
        return new IllegalStateException(message, t);
    }
}
