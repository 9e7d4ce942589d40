/*
 * Declares object identifiers as a tree rooted at BASE, with each child derived from its parent
 * through branch. Each field's name follows the dotted arcs passed to branch below BASE. Interface
 * fields are implicitly public static final and are initialized in declaration order, so every
 * parent must be declared above its children.
 */
package unnamed;

public interface OidConstants {
    ObjectIdentifier BASE = new ObjectIdentifier("0.4.0.127.0.7");

    ObjectIdentifier GROUP_2_2_1 = BASE.branch("2.2.1");

    ObjectIdentifier GROUP_2_2_1_1 = GROUP_2_2_1.branch("1");
    ObjectIdentifier GROUP_2_2_1_2 = GROUP_2_2_1.branch("2");


    ObjectIdentifier GROUP_2_2_3 = BASE.branch("2.2.3");
    ObjectIdentifier GROUP_2_2_3_1 = GROUP_2_2_3.branch("1");
    ObjectIdentifier GROUP_2_2_3_1_1 = GROUP_2_2_3_1.branch("1");
    ObjectIdentifier GROUP_2_2_3_2 = GROUP_2_2_3.branch("2");
    ObjectIdentifier GROUP_2_2_3_2_1 = GROUP_2_2_3_2.branch("1");


    /**
     * Declared after the 2.2.3 group; only parent-before-child order matters here, not numeric
     * order.
     */
    ObjectIdentifier GROUP_2_2_2 = BASE.branch("2.2.2");
    ObjectIdentifier GROUP_2_2_2_1 = GROUP_2_2_2.branch("1");
    ObjectIdentifier GROUP_2_2_2_1_1 = GROUP_2_2_2_1.branch("1");
    ObjectIdentifier GROUP_2_2_2_1_2 = GROUP_2_2_2_1.branch("2");
    ObjectIdentifier GROUP_2_2_2_1_3 = GROUP_2_2_2_1.branch("3");
    ObjectIdentifier GROUP_2_2_2_1_4 = GROUP_2_2_2_1.branch("4");
    ObjectIdentifier GROUP_2_2_2_1_5 = GROUP_2_2_2_1.branch("5");
    ObjectIdentifier GROUP_2_2_2_1_6 = GROUP_2_2_2_1.branch("6");



    ObjectIdentifier GROUP_2_2_2_2 = GROUP_2_2_2.branch("2");
    ObjectIdentifier GROUP_2_2_2_2_1 = GROUP_2_2_2_2.branch("1");
    ObjectIdentifier GROUP_2_2_2_2_2 = GROUP_2_2_2_2.branch("2");
    ObjectIdentifier GROUP_2_2_2_2_3 = GROUP_2_2_2_2.branch("3");
    ObjectIdentifier GROUP_2_2_2_2_4 = GROUP_2_2_2_2.branch("4");
    ObjectIdentifier GROUP_2_2_2_2_5 = GROUP_2_2_2_2.branch("5");

    /**
     * Derived directly from BASE with no intermediate group constants.
     */
    ObjectIdentifier GROUP_3_1_2_1 = BASE.branch("3.1.2.1");

    /**
     * These two are built from full identifiers, independent of BASE; the explicit public static
     * final repeats what the interface already implies.
     */
    public static final ObjectIdentifier OID_1 = new ObjectIdentifier("1.3.6.1.5.5.7.11.1");
    public static final ObjectIdentifier OID_2 = new ObjectIdentifier("1.3.6.1.5.5.7.11.2");
}
