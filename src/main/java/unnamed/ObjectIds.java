/*
 * Holds object identifier constants built from a few dotted-string roots; the rest come from
 * calling branch on an already declared constant with a relative suffix. Interface fields are
 * implicitly static and final and are initialized in textual order, so every parent must be
 * declared above its children, or branch would be called on null. Each constant's name spells its
 * parent's arcs followed by the suffix.
 */
package unnamed;

public interface ObjectIds {
    /**
     * First root; the eight constants after it branch from it with single-arc suffixes.
     */
    public static final ObjectIdentifier OID_NETSCAPE = new ObjectIdentifier("2.16.840.1.113730.1");
    public static final ObjectIdentifier OID_NETSCAPE_1 = OID_NETSCAPE.branch("1");
    public static final ObjectIdentifier OID_NETSCAPE_2 = OID_NETSCAPE.branch("2");
    public static final ObjectIdentifier OID_NETSCAPE_3 = OID_NETSCAPE.branch("3");
    public static final ObjectIdentifier OID_NETSCAPE_4 = OID_NETSCAPE.branch("4");
    public static final ObjectIdentifier OID_NETSCAPE_7 = OID_NETSCAPE.branch("7");
    public static final ObjectIdentifier OID_NETSCAPE_8 = OID_NETSCAPE.branch("8");
    public static final ObjectIdentifier OID_NETSCAPE_12 = OID_NETSCAPE.branch("12");
    public static final ObjectIdentifier OID_NETSCAPE_13 = OID_NETSCAPE.branch("13");
    /**
     * Separate root whose arcs differ from OID_NETSCAPE, not a branch of it; its six children take
     * two-arc suffixes such as "6.3".
     */
    public static final ObjectIdentifier OID_NETSCAPE_EXT = new ObjectIdentifier("2.16.840.1.113733.1");
    public static final ObjectIdentifier OID_NETSCAPE_EXT_6_3 = OID_NETSCAPE_EXT.branch("6.3");
    public static final ObjectIdentifier OID_NETSCAPE_EXT_6_9 = OID_NETSCAPE_EXT.branch("6.9");
    public static final ObjectIdentifier OID_NETSCAPE_EXT_6_11 = OID_NETSCAPE_EXT.branch("6.11");
    public static final ObjectIdentifier OID_NETSCAPE_EXT_6_13 = OID_NETSCAPE_EXT.branch("6.13");
    public static final ObjectIdentifier OID_NETSCAPE_EXT_6_15 = OID_NETSCAPE_EXT.branch("6.15");
    public static final ObjectIdentifier OID_NETSCAPE_EXT_8_1 = OID_NETSCAPE_EXT.branch("8.1");
    /**
     * Root with a single child whose suffix adds four arcs at once.
     */
    public static final ObjectIdentifier OID_VENDOR_113719 = new ObjectIdentifier("2.16.840.1.113719");
    public static final ObjectIdentifier OID_VENDOR_113719_1_9_4_1 = OID_VENDOR_113719.branch("1.9.4.1");
    /**
     * Root for the two constants below it, each branching with a two-arc suffix.
     */
    public static final ObjectIdentifier OID_NAI = new ObjectIdentifier("1.2.840.113533.7");
    public static final ObjectIdentifier OID_NAI_65_0 = OID_NAI.branch("65.0");
    public static final ObjectIdentifier OID_NAI_66_10 = OID_NAI.branch("66.10");
    /**
     * Standalone identifiers with no children, written out in full.
     */
    public static final ObjectIdentifier OID_PKIX_8_1_2 = new ObjectIdentifier("1.3.6.1.5.5.8.1.2");
    public static final ObjectIdentifier OID_VENDOR_188_7_1_1_2 = new ObjectIdentifier("1.3.6.1.4.1.188.7.1.1.2");
    /**
     * Three-level chain: this root, a one-arc child, and four grandchildren branched from that
     * child rather than from the root.
     */
    public static final ObjectIdentifier OID_PRIVATE_3029 = new ObjectIdentifier("1.3.6.1.4.1.3029");
    public static final ObjectIdentifier OID_PRIVATE_3029_1 = OID_PRIVATE_3029.branch("1");
    public static final ObjectIdentifier OID_PRIVATE_3029_1_1 = OID_PRIVATE_3029_1.branch("1.1");
    public static final ObjectIdentifier OID_PRIVATE_3029_1_2 = OID_PRIVATE_3029_1.branch("1.2");
    public static final ObjectIdentifier OID_PRIVATE_3029_1_3 = OID_PRIVATE_3029_1.branch("1.3");
    public static final ObjectIdentifier OID_PRIVATE_3029_1_4 = OID_PRIVATE_3029_1.branch("1.4");
    /**
     * Root with eight two-arc children plus one one-arc child, OID_PRIVATE_1722_12_2_3, which is
     * itself a parent.
     */
    public static final ObjectIdentifier OID_PRIVATE_1722_12_2 = new ObjectIdentifier("1.3.6.1.4.1.1722.12.2");
    public static final ObjectIdentifier OID_PRIVATE_1722_12_2_1_5 = OID_PRIVATE_1722_12_2.branch("1.5");
    public static final ObjectIdentifier OID_PRIVATE_1722_12_2_1_8 = OID_PRIVATE_1722_12_2.branch("1.8");
    public static final ObjectIdentifier OID_PRIVATE_1722_12_2_1_12 = OID_PRIVATE_1722_12_2.branch("1.12");
    public static final ObjectIdentifier OID_PRIVATE_1722_12_2_1_16 = OID_PRIVATE_1722_12_2.branch("1.16");
    public static final ObjectIdentifier OID_PRIVATE_1722_12_2_2_4 = OID_PRIVATE_1722_12_2.branch("2.4");
    public static final ObjectIdentifier OID_PRIVATE_1722_12_2_2_5 = OID_PRIVATE_1722_12_2.branch("2.5");
    public static final ObjectIdentifier OID_PRIVATE_1722_12_2_2_7 = OID_PRIVATE_1722_12_2.branch("2.7");
    public static final ObjectIdentifier OID_PRIVATE_1722_12_2_2_8 = OID_PRIVATE_1722_12_2.branch("2.8");
    public static final ObjectIdentifier OID_PRIVATE_1722_12_2_3 = OID_PRIVATE_1722_12_2.branch("3");
    /**
     * Branches from OID_PRIVATE_1722_12_2_3, so that parent must stay declared above it.
     */
    public static final ObjectIdentifier OID_PRIVATE_1722_12_2_3_8 = OID_PRIVATE_1722_12_2_3.branch("8");
    /**
     * Four standalone identifiers given in full, none used as a parent.
     */
    public static final ObjectIdentifier OID_PRIVATE_11591_4_11 = new ObjectIdentifier("1.3.6.1.4.1.11591.4.11");
    public static final ObjectIdentifier OID_PRIVATE_18227_2_1 = new ObjectIdentifier("1.3.6.1.4.1.18227.2.1");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_4_1 = new ObjectIdentifier("2.16.840.1.114027.80.4.1");
    public static final ObjectIdentifier OID_PRIVATE_113894_746875_1_1 = new ObjectIdentifier("2.16.840.1.113894.746875.1.1");
    /**
     * Root of sixteen children numbered 1 through 16, each a one-arc branch.
     */
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1 = new ObjectIdentifier("2.16.840.1.114027.80.8.1");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_1 = OID_PRIVATE_114027_80_8_1.branch("1");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_2 = OID_PRIVATE_114027_80_8_1.branch("2");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_3 = OID_PRIVATE_114027_80_8_1.branch("3");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_4 = OID_PRIVATE_114027_80_8_1.branch("4");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_5 = OID_PRIVATE_114027_80_8_1.branch("5");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_6 = OID_PRIVATE_114027_80_8_1.branch("6");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_7 = OID_PRIVATE_114027_80_8_1.branch("7");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_8 = OID_PRIVATE_114027_80_8_1.branch("8");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_9 = OID_PRIVATE_114027_80_8_1.branch("9");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_10 = OID_PRIVATE_114027_80_8_1.branch("10");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_11 = OID_PRIVATE_114027_80_8_1.branch("11");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_12 = OID_PRIVATE_114027_80_8_1.branch("12");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_13 = OID_PRIVATE_114027_80_8_1.branch("13");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_14 = OID_PRIVATE_114027_80_8_1.branch("14");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_15 = OID_PRIVATE_114027_80_8_1.branch("15");
    public static final ObjectIdentifier OID_PRIVATE_114027_80_8_1_16 = OID_PRIVATE_114027_80_8_1.branch("16");
}
