/*
 * Collects object identifier constants in one interface. Some arcs are built from a literal dotted
 * string, child arcs are derived from a parent constant with branch, and many entries re-export
 * SharedOids constants, a few of them under a second ALIAS name. Interface fields are implicitly
 * public static final and are set once, when the interface initialises.
 */
package unnamed;

/**
 * Object identifiers of algorithm arcs, partly shared with {@link SharedOids}.
 */
public interface AlgorithmOids {

    /**
     * Parent of the five branch-derived constants below. Interface fields initialise in textual
     * order, so this must stay declared above them, or they would call branch on null.
     */
    ObjectIdentifier ARC_5_3_2 = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.5.3.2");

    ObjectIdentifier ARC_5_3_2_1 = AlgorithmOids.ARC_5_3_2.branch("1");

    ObjectIdentifier ARC_5_3_2_2 = AlgorithmOids.ARC_5_3_2.branch("2");

    ObjectIdentifier ARC_5_3_2_3 = AlgorithmOids.ARC_5_3_2.branch("3");

    ObjectIdentifier ARC_5_3_2_4 = AlgorithmOids.ARC_5_3_2.branch("4");

    ObjectIdentifier ARC_5_3_2_5 = AlgorithmOids.ARC_5_3_2.branch("5");

    /**
     * The same parent-before-children order applies to ARC_3 and its five branches.
     */
    ObjectIdentifier ARC_3 = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.3");

    ObjectIdentifier ARC_3_1 = AlgorithmOids.ARC_3.branch("1");

    ObjectIdentifier ARC_3_2 = AlgorithmOids.ARC_3.branch("2");

    ObjectIdentifier ARC_3_3 = AlgorithmOids.ARC_3.branch("3");

    ObjectIdentifier ARC_3_4 = AlgorithmOids.ARC_3.branch("4");

    ObjectIdentifier ARC_3_5 = AlgorithmOids.ARC_3.branch("5");

    /**
     * These arcs are written as full dotted strings rather than derived with branch, so they hold
     * no reference to a parent constant.
     */
    ObjectIdentifier ARC_4_1 = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.1");

    ObjectIdentifier ARC_4_2 = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2");

    ObjectIdentifier ARC_4_2_1 = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.1");

    ObjectIdentifier ARC_4_2_2 = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.2");

    ObjectIdentifier ARC_4_2_3 = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.3");

    /**
     * Each SHARED constant holds the same object as the matching SharedOids field. Reading it here
     * initialises SharedOids first; any read of this interface from SharedOids' own initialiser
     * would see null for fields not yet set.
     */
    ObjectIdentifier SHARED_01 = SharedOids.OID_01;

    ObjectIdentifier SHARED_02 = SharedOids.OID_02;

    ObjectIdentifier SHARED_03 = SharedOids.OID_03;

    ObjectIdentifier SHARED_04 = SharedOids.OID_04;

    ObjectIdentifier SHARED_05 = SharedOids.OID_05;

    ObjectIdentifier SHARED_06 = SharedOids.OID_06;

    ObjectIdentifier SHARED_07 = SharedOids.OID_07;

    ObjectIdentifier SHARED_08 = SharedOids.OID_08;

    ObjectIdentifier SHARED_09 = SharedOids.OID_09;

    ObjectIdentifier SHARED_10 = SharedOids.OID_10;

    ObjectIdentifier SHARED_11 = SharedOids.OID_11;

    ObjectIdentifier SHARED_12 = SharedOids.OID_12;

    ObjectIdentifier SHARED_13 = SharedOids.OID_13;

    ObjectIdentifier SHARED_14 = SharedOids.OID_14;

    ObjectIdentifier SHARED_15 = SharedOids.OID_15;

    ObjectIdentifier SHARED_16 = SharedOids.OID_16;

    ObjectIdentifier SHARED_17 = SharedOids.OID_17;

    ObjectIdentifier SHARED_18 = SharedOids.OID_18;

    ObjectIdentifier SHARED_19 = SharedOids.OID_19;

    ObjectIdentifier SHARED_20 = SharedOids.OID_20;

    ObjectIdentifier SHARED_21 = SharedOids.OID_21;

    ObjectIdentifier SHARED_22 = SharedOids.OID_22;

    ObjectIdentifier SHARED_23 = SharedOids.OID_23;

    /**
     * Each ALIAS points to the same instance as its SHARED field, so == between the two names
     * gives true. They must stay below those fields, or they would copy null.
     */
    ObjectIdentifier ALIAS_07 = AlgorithmOids.SHARED_07;

    ObjectIdentifier ALIAS_08 = AlgorithmOids.SHARED_08;

    ObjectIdentifier ALIAS_09 = AlgorithmOids.SHARED_09;

    ObjectIdentifier ALIAS_10 = AlgorithmOids.SHARED_10;

    ObjectIdentifier ALIAS_16 = AlgorithmOids.SHARED_16;

    ObjectIdentifier ALIAS_17 = AlgorithmOids.SHARED_17;

    ObjectIdentifier ALIAS_18 = AlgorithmOids.SHARED_18;

    ObjectIdentifier ALIAS_19 = AlgorithmOids.SHARED_19;

    ObjectIdentifier SHARED_24 = SharedOids.OID_24;

    ObjectIdentifier SHARED_25 = SharedOids.OID_25;

    ObjectIdentifier SHARED_26 = SharedOids.OID_26;

    /**
     * Ten sibling arcs, given as literal strings, that differ only in their final component, 1
     * through 10.
     */
    ObjectIdentifier ARC_80_5_1_1 = new ObjectIdentifier("2.16.840.1.114027.80.5.1.1");

    ObjectIdentifier ARC_80_5_1_2 = new ObjectIdentifier("2.16.840.1.114027.80.5.1.2");

    ObjectIdentifier ARC_80_5_1_3 = new ObjectIdentifier("2.16.840.1.114027.80.5.1.3");

    ObjectIdentifier ARC_80_5_1_4 = new ObjectIdentifier("2.16.840.1.114027.80.5.1.4");

    ObjectIdentifier ARC_80_5_1_5 = new ObjectIdentifier("2.16.840.1.114027.80.5.1.5");

    ObjectIdentifier ARC_80_5_1_6 = new ObjectIdentifier("2.16.840.1.114027.80.5.1.6");

    ObjectIdentifier ARC_80_5_1_7 = new ObjectIdentifier("2.16.840.1.114027.80.5.1.7");

    ObjectIdentifier ARC_80_5_1_8 = new ObjectIdentifier("2.16.840.1.114027.80.5.1.8");

    ObjectIdentifier ARC_80_5_1_9 = new ObjectIdentifier("2.16.840.1.114027.80.5.1.9");

    ObjectIdentifier ARC_80_5_1_10 = new ObjectIdentifier("2.16.840.1.114027.80.5.1.10");
}
