/*
 * Holds one shared ObjectIdentifier constant, built once from a dotted-decimal string.
 */
package unnamed;

public interface ProductOids {
    public static final ObjectIdentifier oid = new ObjectIdentifier("1.2.250.1.223.101.256.1");
}
