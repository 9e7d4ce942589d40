/*
 * Builds UncheckedIOException values from any object, using Objects.toString so that a null
 * message becomes the text "null". createUnchecked also supplies a new IOException with the same
 * message as the cause.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Objects;

public final class IoExceptions {

    public static UncheckedIOException createUnchecked(Object object) {
        String message = Objects.toString(object);
        IOException ioException = new IOException(message);
        return new UncheckedIOException(message, ioException);
    }

    public static UncheckedIOException createUncheckedWithCause(IOException exception, Object message) {
        return new UncheckedIOException(Objects.toString(message), exception);
    }
}
