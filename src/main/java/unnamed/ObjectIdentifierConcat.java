/*
 * Concatenates a prefix with the identifier's string form; a null identifier appends "null".
 */
package unnamed;

public final class ObjectIdentifierConcat {

    public static String appendObjectId(String prefix, ObjectIdentifier id) {
        return new StringBuilder(prefix).append(id).toString();
    }

}
