/*
 * Holds a fixed set of object identifiers as constants, each built from a dotted-decimal string
 * under the shared prefix 1.3.6.1.4.1.11591, with deeper arcs repeating the full string of their
 * parent. As interface fields they are implicitly public, static and final, and they are created
 * once, in declaration order, when the interface is first initialized.
 */
package unnamed;

public interface GnuOids {
    static final ObjectIdentifier arc1 = new ObjectIdentifier("1.3.6.1.4.1.11591.1");
    static final ObjectIdentifier arc2 = new ObjectIdentifier("1.3.6.1.4.1.11591.2");
    static final ObjectIdentifier arc21 = new ObjectIdentifier("1.3.6.1.4.1.11591.2.1");
    static final ObjectIdentifier arc211 = new ObjectIdentifier("1.3.6.1.4.1.11591.2.1.1");
    static final ObjectIdentifier arc3 = new ObjectIdentifier("1.3.6.1.4.1.11591.3");
    static final ObjectIdentifier arc12 = new ObjectIdentifier("1.3.6.1.4.1.11591.12");
    static final ObjectIdentifier arc122 = new ObjectIdentifier("1.3.6.1.4.1.11591.12.2");
    static final ObjectIdentifier arc13 = new ObjectIdentifier("1.3.6.1.4.1.11591.13");
    static final ObjectIdentifier arc132 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2");
    static final ObjectIdentifier arc1321 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.1");
    static final ObjectIdentifier arc1322 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.2");
    static final ObjectIdentifier arc1323 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.3");
    static final ObjectIdentifier arc1324 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.4");
    /**
     * The name joins the components without separators, so arc13221 is 13.2.21 under the prefix,
     * not 13.2.2.1. Read the string, not the name, when picking a constant.
     */
    static final ObjectIdentifier arc13221 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.21");
    static final ObjectIdentifier arc13222 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.22");
    static final ObjectIdentifier arc13223 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.23");
    static final ObjectIdentifier arc13224 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.24");
    static final ObjectIdentifier arc13241 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.41");
    static final ObjectIdentifier arc13242 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.42");
    static final ObjectIdentifier arc13243 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.43");
    static final ObjectIdentifier arc13244 = new ObjectIdentifier("1.3.6.1.4.1.11591.13.2.44");
    static final ObjectIdentifier arc14 = new ObjectIdentifier("1.3.6.1.4.1.11591.14");
    static final ObjectIdentifier arc141 = new ObjectIdentifier("1.3.6.1.4.1.11591.14.1");
    static final ObjectIdentifier arc15 = new ObjectIdentifier("1.3.6.1.4.1.11591.15");
    /**
     * This one is derived from arc15 through branch instead of a literal, so it must stay declared
     * after arc15. Interface fields initialize top to bottom, and moving it earlier would call
     * branch on a still-null arc15.
     */
    static final ObjectIdentifier arcRoot1 = arc15.branch("1");
}
