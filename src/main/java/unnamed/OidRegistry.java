/*
 * Constant interface with six identifiers numbered 1 to 6 under 0.4.0.1862.1, and three more taken
 * from OID_6 by branch with 1, 2 and 3. Interface fields are implicitly public, static and final,
 * so the explicit modifiers change nothing.
 */
package unnamed;

public interface OidRegistry {

    public final static ObjectIdentifier OID_1 =
            new ObjectIdentifier("0.4.0.1862.1.1");
    public final static ObjectIdentifier OID_2 =
            new ObjectIdentifier("0.4.0.1862.1.2");
    public final static ObjectIdentifier OID_3 =
            new ObjectIdentifier("0.4.0.1862.1.3");
    public final static ObjectIdentifier OID_4 =
            new ObjectIdentifier("0.4.0.1862.1.4");
    public final static ObjectIdentifier OID_5 =
            new ObjectIdentifier("0.4.0.1862.1.5");
    public final static ObjectIdentifier OID_6 =
            new ObjectIdentifier("0.4.0.1862.1.6");
    public final static ObjectIdentifier OID_6_1 = OID_6.branch("1");
    public final static ObjectIdentifier OID_6_2 = OID_6.branch("2");
    public final static ObjectIdentifier OID_6_3 = OID_6.branch("3");
}
