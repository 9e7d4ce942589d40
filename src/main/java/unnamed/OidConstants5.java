/*
 * Constant ObjectIdentifier values forming a tree: one root is built from a dotted string, and
 * every other constant is made by calling branch on an earlier constant with a relative dotted
 * suffix. Interface fields are implicitly public static final and are initialised in declaration
 * order, so a parent must be declared above the constants derived from it.
 */
package unnamed;

public interface OidConstants5 {
    ObjectIdentifier OID_1_2_643_7 = new ObjectIdentifier("1.2.643.7");
    ObjectIdentifier OID_1_2_643_7_1 = OID_1_2_643_7.branch("1");
    ObjectIdentifier OID_1_2_643_7_1_1_2_2 = OID_1_2_643_7_1.branch("1.2.2");
    ObjectIdentifier OID_1_2_643_7_1_1_2_3 = OID_1_2_643_7_1.branch("1.2.3");
    ObjectIdentifier OID_1_2_643_7_1_1_4_1 = OID_1_2_643_7_1.branch("1.4.1");
    ObjectIdentifier OID_1_2_643_7_1_1_4_2 = OID_1_2_643_7_1.branch("1.4.2");
    ObjectIdentifier OID_1_2_643_7_1_1_1_1 = OID_1_2_643_7_1.branch("1.1.1");
    ObjectIdentifier OID_1_2_643_7_1_1_1_2 = OID_1_2_643_7_1.branch("1.1.2");
    ObjectIdentifier OID_1_2_643_7_1_1_3_2 = OID_1_2_643_7_1.branch("1.3.2");
    ObjectIdentifier OID_1_2_643_7_1_1_3_3 = OID_1_2_643_7_1.branch("1.3.3");
    /**
     * This is a value in its own right and also the parent of the next two constants; moving it
     * below them would be an illegal forward reference.
     */
    ObjectIdentifier OID_1_2_643_7_1_1_6 = OID_1_2_643_7_1.branch("1.6");
    ObjectIdentifier OID_1_2_643_7_1_1_6_1 = OID_1_2_643_7_1_1_6.branch("1");
    ObjectIdentifier OID_1_2_643_7_1_1_6_2 = OID_1_2_643_7_1_1_6.branch("2");
    ObjectIdentifier OID_1_2_643_7_1_2_1_1 = OID_1_2_643_7_1.branch("2.1.1");
    ObjectIdentifier OID_1_2_643_7_1_2_1_1_1 = OID_1_2_643_7_1_2_1_1.branch("1");
    ObjectIdentifier OID_1_2_643_7_1_2_1_1_2 = OID_1_2_643_7_1_2_1_1.branch("2");
    ObjectIdentifier OID_1_2_643_7_1_2_1_1_3 = OID_1_2_643_7_1_2_1_1.branch("3");
    ObjectIdentifier OID_1_2_643_7_1_2_1_1_4 = OID_1_2_643_7_1_2_1_1.branch("4");
    ObjectIdentifier OID_1_2_643_7_1_2_1_2 = OID_1_2_643_7_1.branch("2.1.2");
    ObjectIdentifier OID_1_2_643_7_1_2_1_2_1 = OID_1_2_643_7_1_2_1_2.branch("1");
    ObjectIdentifier OID_1_2_643_7_1_2_1_2_2 = OID_1_2_643_7_1_2_1_2.branch("2");
    ObjectIdentifier OID_1_2_643_7_1_2_1_2_3 = OID_1_2_643_7_1_2_1_2.branch("3");
    ObjectIdentifier OID_1_2_643_7_1_2_5_1_1 = OID_1_2_643_7_1.branch("2.5.1.1");
}
