/*
 * An IOException that carries only a message; the int argument of the second constructor is
 * ignored, so both constructors behave alike.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class StreamException extends IOException {
    public StreamException(@Nullable String message) {
        super(message);
    }

    public StreamException(String message, int unused) {
        super(message);
    }
}
