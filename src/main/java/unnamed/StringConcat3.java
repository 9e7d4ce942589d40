/*
 * Returns str followed by fVar's string form; a null fVar appends "null".
 */
package unnamed;

public final class StringConcat3 {
    public static String concat(String str, okio.f fVar) {
        return new StringBuilder(str).append(fVar).toString();
    }
}
