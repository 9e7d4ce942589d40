/*
 * Holds a log message with its arguments and throwable, and format decides which throwable to
 * keep: an explicit one wins, otherwise a Throwable in the last argument slot is moved out of the
 * arguments. fromException applies the same rule to a log event's fields.
 */
package unnamed;

public class FormattedMessage {
    public final String message;

    public final Object[] argArray;

    public final Throwable throwable;

    public FormattedMessage(String message, Object[] arguments, Throwable throwable) {
        this.message = message;
        this.argArray = arguments;
        this.throwable = throwable;
    }

    /**
     * Leaves the throwable null without inspecting the arguments.
     */
    public FormattedMessage(String message, Object[] arguments) {
        this(message, arguments, null);
    }

    public static Throwable getThrowableCandidate(Object[] argArray) {
        if (argArray == null || argArray.length == 0) {
            return null;
        }

        final Object lastEntry = argArray[argArray.length - 1];
        if (lastEntry instanceof Throwable) {
            return (Throwable) lastEntry;
        }
        return null;
    }

    public static FormattedMessage fromException(LogEvent event) {
        return format(event.getMessage(), event.getArguments(), event.getThrowable());
    }

    public static FormattedMessage format(String message, Object[] arguments, Throwable throwable) {
        // With an explicit throwable the arguments are kept whole, even if the last one is also a
        // Throwable.
        if (throwable != null) {
            return new FormattedMessage(message,arguments, throwable);
        }

        if (arguments == null || arguments.length == 0) {
            return new FormattedMessage(message, arguments, throwable);
        }

        Throwable candidate = getThrowableCandidate(arguments);
        // For arguments ["a", ex] the result has arguments ["a"] and throwable ex.
        if (candidate != null) {
            Object[] trimmedCopy = trimLastArg(arguments);
            return new FormattedMessage(message, trimmedCopy, candidate);
        } else {
            return new FormattedMessage(message, arguments, null);
        }
    }

    /**
     * Returns a new array without the last element; a one-element array gives an empty array, and
     * null or empty input throws IllegalStateException.
     */
    public static Object[] trimLastArg(Object[] argArray) {
        if ((argArray == null) || (argArray.length == 0)) {
            throw new IllegalStateException("non-sensical empty or null argument array");
        }

        final int trimmedLength = argArray.length - 1;
        Object[] trimmed = new Object[trimmedLength];
        if (trimmedLength > 0) {
            System.arraycopy(argArray, 0, trimmed, 0, trimmedLength);
        }
        return trimmed;
    }

    public Object[] getArgArray() {
        return argArray;
    }

    public String getMessage() {
        return message;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
