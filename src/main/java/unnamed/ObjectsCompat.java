package unnamed;

import androidx.annotation.RequiresApi;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import java.util.Objects;

/**
 * Helper for accessing features in {@link java.util.Objects}.
 */
public class ObjectsCompat {

    /**
     * Compares two objects for equality. This method also allows null values
     * for either {@code o1} and {@code o2}.
     *
     * @param o1 an object
     * @param o2 another object
     *
     * @see java.util.Objects#equals(Object, Object)
     */
    public static boolean equals(@Nullable Object o1, @Nullable Object o2) {
        // Returns true when both are null and never calls o1.equals on a null o1.
        return ObjectsApi19.equals(o1, o2);
    }

    /**
     * Generates a hash code for a sequence of values. The sequence
     * should be passed as an Object array whose element values are incorporated
     * in the generated hash code in the array order.
     *
     * @param values values containing elements to participate in the hash code,
     *               passed as an array.
     * @see Object#hashCode()
     */
    public static int hash(@Nullable Object... values) {
        // Order matters. hash("a") is 31 * 1 + 97 = 128, and hash() with no values gives 1.
        return ObjectsApi19.hash(values);
    }

    /**
     * Returns the hash code of a non-null argument and 0 for a null argument.
     *
     * @param o an object
     *
     * @return the hash code of a non-null argument and 0 for a null argument
     *
     * @see java.util.Objects#hashCode(Object)
     */
    public static int hashCode(@Nullable Object o) {
        // Null maps to 0, so a null element and an element whose hash is 0 cannot be told apart.
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Checks that the specified object reference is not null.
     *
     * @param obj the object reference to check for nullity
     * @param <T> the type of the reference
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     * @see java.util.Objects#requireNonNull(Object)
     */
    @NonNull
    public static <T> T requireNonNull(@Nullable T obj) {
        // Throws NullPointerException with no message; use the two-argument form to name the
        // value.
        return java.util.Objects.requireNonNull(obj);
    }

    /**
     * Checks that the specified object reference is not null and
     * throws a customized {@link java.lang.NullPointerException} if
     * it is.
     *
     * @param obj     the object reference to check for nullity
     * @param message the exception message to use if the check fails
     * @param <T>     the type of the reference
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     * @see java.util.Objects#requireNonNull(Object, String)
     */
    @NonNull
    public static <T> T requireNonNull(@Nullable T obj, @NonNull String message) {
        // message is used only when obj is null.
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * Returns the result of calling {@code toString} for a non-null argument and {@code nullString} for a null argument.
     *
     * @param obj        an object
     * @param nullString string to return if {@code obj} is {@code null}
     *
     * @return the result of calling {@code toString} for a non-null argument and {@code nullString} for a null argument
     *
     * @see java.util.Objects#toString(Object, String)
     */
    @Nullable
    public static String toString(@Nullable Object obj, @Nullable String nullString) {
        // If nullString is itself null, a null obj yields null.
        return obj != null ? obj.toString() : nullString;
    }

    /**
     * java.util.Objects exists from API 19 on. equals and hash above call these methods
     * unconditionally, so ObjectsCompat needs API 19 as well.
     */
    @RequiresApi(19)
    public static class ObjectsApi19 {

        @DoNotInline
        public static boolean equals(Object o1, Object o2) {
            return Objects.equals(o1, o2);
        }

        @DoNotInline
        public static int hash(Object... objects) {
            return Objects.hash(objects);

        }
    }
}
