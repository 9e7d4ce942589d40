/*
 * Holds two shared object identifier constants that differ only in their second-to-last arc, 13
 * versus 14.
 */
package unnamed;

public interface ObjectIdentifiers {
    public static final ObjectIdentifier ALG_OID_13 = new ObjectIdentifier("0.4.0.127.0.15.1.1.13.0");
    public static final ObjectIdentifier ALG_OID_14 = new ObjectIdentifier("0.4.0.127.0.15.1.1.14.0");
}
