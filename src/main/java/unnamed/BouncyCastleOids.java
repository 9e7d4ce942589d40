/*
 * Declares a tree of object identifier constants. Most are derived from one root string through
 * chained branch calls, and a few are built directly from full dotted strings. Each field name
 * mirrors the arcs passed to reach it, so oidArc2_5_17 comes from oidArc2_5.branch("17").
 * Interface fields are implicitly static and are initialized in declaration order, so every parent
 * must appear above the children that branch from it. Callers use the values by name; nothing here
 * looks them up or computes them at run time.
 */
package unnamed;

public interface BouncyCastleOids {

    /**
     * Sole anchor for the branched constants: changing this string moves every oidArc field below.
     * It does not move the oidExt or oidVendor fields, which are spelled out in full.
     */
    public static final ObjectIdentifier oidRoot = new ObjectIdentifier("1.3.6.1.4.1.22554");

    /**
     * Top of the first branch group. An initializer may only read fields declared above it, so
     * moving this line below its children would stop the interface compiling.
     */
    public static final ObjectIdentifier oidArc1 = oidRoot.branch("1");

    /**
     * The only child of oidArc1 made with a single-arc suffix; its siblings below use two-arc
     * suffixes.
     */
    public static final ObjectIdentifier oidArc1_1 = oidArc1.branch("1");
    /**
     * Here a two-arc suffix is passed in one call, so no oidArc1_2 constant exists, and the four
     * siblings oidArc1_2_1 to oidArc1_2_4 hang directly off oidArc1.
     */
    public static final ObjectIdentifier oidArc1_2_1 = oidArc1.branch("2.1");
    public static final ObjectIdentifier oidArc1_2_2 = oidArc1.branch("2.2");
    public static final ObjectIdentifier oidArc1_2_3 = oidArc1.branch("2.3");
    public static final ObjectIdentifier oidArc1_2_4 = oidArc1.branch("2.4");

    /**
     * Second level under oidArc1_1 and oidArc1_2_1; these two pairs are the parents of the longer
     * names that follow.
     */
    public static final ObjectIdentifier oidArc1_1_1 = oidArc1_1.branch("1");
    public static final ObjectIdentifier oidArc1_1_2 = oidArc1_1.branch("2");
    public static final ObjectIdentifier oidArc1_2_1_1 = oidArc1_2_1.branch("1");
    public static final ObjectIdentifier oidArc1_2_1_2 = oidArc1_2_1.branch("2");
    /**
     * The three suffixes 1.2, 1.22 and 1.42 each add two arcs at once. So oidArc1_1_2_1_2 sits
     * four branch calls from oidRoot: oidArc1, oidArc1_1, oidArc1_1_2, then this one.
     */
    public static final ObjectIdentifier oidArc1_1_2_1_2 = oidArc1_1_2.branch("1.2");
    public static final ObjectIdentifier oidArc1_1_2_1_22 = oidArc1_1_2.branch("1.22");
    public static final ObjectIdentifier oidArc1_1_2_1_42 = oidArc1_1_2.branch("1.42");
    /**
     * The same three suffixes are repeated under oidArc1_2_1_2, so the two trios differ only in
     * their parent.
     */
    public static final ObjectIdentifier oidArc1_2_1_2_1_2 = oidArc1_2_1_2.branch("1.2");
    public static final ObjectIdentifier oidArc1_2_1_2_1_22 = oidArc1_2_1_2.branch("1.22");
    public static final ObjectIdentifier oidArc1_2_1_2_1_42 = oidArc1_2_1_2.branch("1.42");

    /**
     * Second top-level arc and the largest group here. It holds sub-arcs 1 through 9 declared in
     * order, with unrelated full-string constants interleaved.
     */
    public static final ObjectIdentifier oidArc2 = oidRoot.branch("2");
    /**
     * Sub-arc 1 with children 1 to 3; throughout this arc a parent is declared immediately before
     * its run of children.
     */
    public static final ObjectIdentifier oidArc2_1 = oidArc2.branch("1");
    public static final ObjectIdentifier oidArc2_1_1 = oidArc2_1.branch("1");
    public static final ObjectIdentifier oidArc2_1_2 = oidArc2_1.branch("2");
    public static final ObjectIdentifier oidArc2_1_3 = oidArc2_1.branch("3");
    /**
     * Ten numbered children, 1 through 10, each one branch call from oidArc2_2.
     */
    public static final ObjectIdentifier oidArc2_2 = oidArc2.branch("2");
    public static final ObjectIdentifier oidArc2_2_1 = oidArc2_2.branch("1");
    public static final ObjectIdentifier oidArc2_2_2 = oidArc2_2.branch("2");
    public static final ObjectIdentifier oidArc2_2_3 = oidArc2_2.branch("3");
    public static final ObjectIdentifier oidArc2_2_4 = oidArc2_2.branch("4");
    public static final ObjectIdentifier oidArc2_2_5 = oidArc2_2.branch("5");
    public static final ObjectIdentifier oidArc2_2_6 = oidArc2_2.branch("6");
    public static final ObjectIdentifier oidArc2_2_7 = oidArc2_2.branch("7");
    public static final ObjectIdentifier oidArc2_2_8 = oidArc2_2.branch("8");
    public static final ObjectIdentifier oidArc2_2_9 = oidArc2_2.branch("9");
    public static final ObjectIdentifier oidArc2_2_10 = oidArc2_2.branch("10");
    /**
     * Same ten-child layout as oidArc2_2, so oidArc2_3_10 and oidArc2_2_10 differ only in the
     * second arc after the root.
     */
    public static final ObjectIdentifier oidArc2_3 = oidArc2.branch("3");
    public static final ObjectIdentifier oidArc2_3_1 = oidArc2_3.branch("1");
    public static final ObjectIdentifier oidArc2_3_2 = oidArc2_3.branch("2");
    public static final ObjectIdentifier oidArc2_3_3 = oidArc2_3.branch("3");
    public static final ObjectIdentifier oidArc2_3_4 = oidArc2_3.branch("4");
    public static final ObjectIdentifier oidArc2_3_5 = oidArc2_3.branch("5");
    public static final ObjectIdentifier oidArc2_3_6 = oidArc2_3.branch("6");
    public static final ObjectIdentifier oidArc2_3_7 = oidArc2_3.branch("7");
    public static final ObjectIdentifier oidArc2_3_8 = oidArc2_3.branch("8");
    public static final ObjectIdentifier oidArc2_3_9 = oidArc2_3.branch("9");
    public static final ObjectIdentifier oidArc2_3_10 = oidArc2_3.branch("10");
    /**
     * Children 1 to 5, then 11 and 12; the numbering jumps from 5 to 11 under this arc.
     */
    public static final ObjectIdentifier oidArc2_4 = oidArc2.branch("4");
    public static final ObjectIdentifier oidArc2_4_1 = oidArc2_4.branch("1");
    public static final ObjectIdentifier oidArc2_4_2 = oidArc2_4.branch("2");
    public static final ObjectIdentifier oidArc2_4_3 = oidArc2_4.branch("3");
    public static final ObjectIdentifier oidArc2_4_4 = oidArc2_4.branch("4");
    public static final ObjectIdentifier oidArc2_4_5 = oidArc2_4.branch("5");
    /**
     * The jump shows in the names as well as the strings: oidArc2_4_11 is branch("11") directly
     * off oidArc2_4.
     */
    public static final ObjectIdentifier oidArc2_4_11 = oidArc2_4.branch("11");
    public static final ObjectIdentifier oidArc2_4_12 = oidArc2_4.branch("12");
    /**
     * Thirty-six children numbered 1 to 36, the longest run in this interface. Each is three
     * branch calls below oidRoot; for example, oidArc2_5_36 is reached via oidArc2, then
     * oidArc2_5, then branch("36").
     */
    public static final ObjectIdentifier oidArc2_5 = oidArc2.branch("5");
    public static final ObjectIdentifier oidArc2_5_1 = oidArc2_5.branch("1");
    public static final ObjectIdentifier oidArc2_5_2 = oidArc2_5.branch("2");
    public static final ObjectIdentifier oidArc2_5_3 = oidArc2_5.branch("3");
    public static final ObjectIdentifier oidArc2_5_4 = oidArc2_5.branch("4");
    public static final ObjectIdentifier oidArc2_5_5 = oidArc2_5.branch("5");
    public static final ObjectIdentifier oidArc2_5_6 = oidArc2_5.branch("6");
    public static final ObjectIdentifier oidArc2_5_7 = oidArc2_5.branch("7");
    public static final ObjectIdentifier oidArc2_5_8 = oidArc2_5.branch("8");
    public static final ObjectIdentifier oidArc2_5_9 = oidArc2_5.branch("9");
    public static final ObjectIdentifier oidArc2_5_10 = oidArc2_5.branch("10");
    public static final ObjectIdentifier oidArc2_5_11 = oidArc2_5.branch("11");
    public static final ObjectIdentifier oidArc2_5_12 = oidArc2_5.branch("12");
    public static final ObjectIdentifier oidArc2_5_13 = oidArc2_5.branch("13");
    public static final ObjectIdentifier oidArc2_5_14 = oidArc2_5.branch("14");
    public static final ObjectIdentifier oidArc2_5_15 = oidArc2_5.branch("15");
    public static final ObjectIdentifier oidArc2_5_16 = oidArc2_5.branch("16");
    public static final ObjectIdentifier oidArc2_5_17 = oidArc2_5.branch("17");
    public static final ObjectIdentifier oidArc2_5_18 = oidArc2_5.branch("18");
    public static final ObjectIdentifier oidArc2_5_19 = oidArc2_5.branch("19");
    public static final ObjectIdentifier oidArc2_5_20 = oidArc2_5.branch("20");
    public static final ObjectIdentifier oidArc2_5_21 = oidArc2_5.branch("21");
    public static final ObjectIdentifier oidArc2_5_22 = oidArc2_5.branch("22");
    public static final ObjectIdentifier oidArc2_5_23 = oidArc2_5.branch("23");
    public static final ObjectIdentifier oidArc2_5_24 = oidArc2_5.branch("24");
    public static final ObjectIdentifier oidArc2_5_25 = oidArc2_5.branch("25");
    public static final ObjectIdentifier oidArc2_5_26 = oidArc2_5.branch("26");
    public static final ObjectIdentifier oidArc2_5_27 = oidArc2_5.branch("27");
    public static final ObjectIdentifier oidArc2_5_28 = oidArc2_5.branch("28");
    public static final ObjectIdentifier oidArc2_5_29 = oidArc2_5.branch("29");
    public static final ObjectIdentifier oidArc2_5_30 = oidArc2_5.branch("30");
    public static final ObjectIdentifier oidArc2_5_31 = oidArc2_5.branch("31");
    public static final ObjectIdentifier oidArc2_5_32 = oidArc2_5.branch("32");
    public static final ObjectIdentifier oidArc2_5_33 = oidArc2_5.branch("33");
    public static final ObjectIdentifier oidArc2_5_34 = oidArc2_5.branch("34");
    public static final ObjectIdentifier oidArc2_5_35 = oidArc2_5.branch("35");
    public static final ObjectIdentifier oidArc2_5_36 = oidArc2_5.branch("36");

    /**
     * Full-string constant outside the root tree. None of the fields below uses it as a parent;
     * each repeats its prefix in its own string.
     */
    public static final ObjectIdentifier oidExt6 = new ObjectIdentifier("1.3.9999.6");

    /**
     * Under sub-arcs 4 and 7 the final arcs are 13 and 16, and under 5, 6, 8 and 9 they are 10 and
     * 12, giving twelve constants in pairs.
     */
    public static final ObjectIdentifier oidExt6_4_13 = new ObjectIdentifier("1.3.9999.6.4.13");
    public static final ObjectIdentifier oidExt6_4_16 = new ObjectIdentifier("1.3.9999.6.4.16");
    public static final ObjectIdentifier oidExt6_5_10 = new ObjectIdentifier("1.3.9999.6.5.10");
    public static final ObjectIdentifier oidExt6_5_12 = new ObjectIdentifier("1.3.9999.6.5.12");

    /**
     * Because each string is complete, editing one of these affects that constant alone; there is
     * no shared parent to keep in step.
     */
    public static final ObjectIdentifier oidExt6_6_10 = new ObjectIdentifier("1.3.9999.6.6.10");
    public static final ObjectIdentifier oidExt6_6_12 = new ObjectIdentifier("1.3.9999.6.6.12");
    public static final ObjectIdentifier oidExt6_7_13 = new ObjectIdentifier("1.3.9999.6.7.13");
    public static final ObjectIdentifier oidExt6_7_16 = new ObjectIdentifier("1.3.9999.6.7.16");
    public static final ObjectIdentifier oidExt6_8_10 = new ObjectIdentifier("1.3.9999.6.8.10");
    public static final ObjectIdentifier oidExt6_8_12 = new ObjectIdentifier("1.3.9999.6.8.12");
    public static final ObjectIdentifier oidExt6_9_10 = new ObjectIdentifier("1.3.9999.6.9.10");
    public static final ObjectIdentifier oidExt6_9_12 = new ObjectIdentifier("1.3.9999.6.9.12");

    /**
     * Sub-arc 6 resumes the root tree after the full-string group; its position matters only
     * relative to oidArc2 above and its own children below.
     */
    public static final ObjectIdentifier oidArc2_6 = oidArc2.branch("6");
    /**
     * Twelve children, 1 to 12, each four branch calls below oidRoot.
     */
    public static final ObjectIdentifier oidArc2_6_1 = oidArc2_6.branch("1");
    public static final ObjectIdentifier oidArc2_6_1_1 = oidArc2_6_1.branch("1");
    public static final ObjectIdentifier oidArc2_6_1_2 = oidArc2_6_1.branch("2");
    public static final ObjectIdentifier oidArc2_6_1_3 = oidArc2_6_1.branch("3");
    public static final ObjectIdentifier oidArc2_6_1_4 = oidArc2_6_1.branch("4");
    public static final ObjectIdentifier oidArc2_6_1_5 = oidArc2_6_1.branch("5");
    public static final ObjectIdentifier oidArc2_6_1_6 = oidArc2_6_1.branch("6");
    public static final ObjectIdentifier oidArc2_6_1_7 = oidArc2_6_1.branch("7");
    public static final ObjectIdentifier oidArc2_6_1_8 = oidArc2_6_1.branch("8");
    public static final ObjectIdentifier oidArc2_6_1_9 = oidArc2_6_1.branch("9");
    public static final ObjectIdentifier oidArc2_6_1_10 = oidArc2_6_1.branch("10");
    public static final ObjectIdentifier oidArc2_6_1_11 = oidArc2_6_1.branch("11");
    public static final ObjectIdentifier oidArc2_6_1_12 = oidArc2_6_1.branch("12");
    /**
     * Second sibling under oidArc2_6, with three children, 1 to 3.
     */
    public static final ObjectIdentifier oidArc2_6_2 = oidArc2_6.branch("2");
    public static final ObjectIdentifier oidArc2_6_2_1 = oidArc2_6_2.branch("1");
    public static final ObjectIdentifier oidArc2_6_2_2 = oidArc2_6_2.branch("2");
    public static final ObjectIdentifier oidArc2_6_2_3 = oidArc2_6_2.branch("3");
    /**
     * Declared here without children; it only needs to stay below oidArc2.
     */
    public static final ObjectIdentifier oidArc2_7 = oidArc2.branch("7");

    /**
     * Two more full-string constants that share a prefix with the oidExt6 group and, like it, are
     * built without branch.
     */
    public static final ObjectIdentifier oidExt3_6 = new ObjectIdentifier("1.3.9999.3.6");
    public static final ObjectIdentifier oidExt3_9 = new ObjectIdentifier("1.3.9999.3.9");

    /**
     * Another childless arc under oidArc2, sitting between sub-arcs 7 and 9.
     */
    public static final ObjectIdentifier oidArc2_8 = oidArc2.branch("8");

    /**
     * Six full-string constants in two triplets: the 12 series and the 11 series end in the same
     * last two arcs, 4.4, 6.5 and 8.7.
     */
    public static final ObjectIdentifier oidVendor267_12_4_4 = new ObjectIdentifier("1.3.6.1.4.1.2.267.12.4.4");
    public static final ObjectIdentifier oidVendor267_12_6_5 = new ObjectIdentifier("1.3.6.1.4.1.2.267.12.6.5");
    public static final ObjectIdentifier oidVendor267_12_8_7 = new ObjectIdentifier("1.3.6.1.4.1.2.267.12.8.7");
    public static final ObjectIdentifier oidVendor267_11_4_4 = new ObjectIdentifier("1.3.6.1.4.1.2.267.11.4.4");
    public static final ObjectIdentifier oidVendor267_11_6_5 = new ObjectIdentifier("1.3.6.1.4.1.2.267.11.6.5");
    public static final ObjectIdentifier oidVendor267_11_8_7 = new ObjectIdentifier("1.3.6.1.4.1.2.267.11.8.7");

    /**
     * Sub-arc 9 with children 1 to 6, closing the oidArc2 group.
     */
    public static final ObjectIdentifier oidArc2_9 = oidArc2.branch("9");
    public static final ObjectIdentifier oidArc2_9_1 = oidArc2_9.branch("1");
    public static final ObjectIdentifier oidArc2_9_2 = oidArc2_9.branch("2");
    public static final ObjectIdentifier oidArc2_9_3 = oidArc2_9.branch("3");
    public static final ObjectIdentifier oidArc2_9_4 = oidArc2_9.branch("4");
    public static final ObjectIdentifier oidArc2_9_5 = oidArc2_9.branch("5");
    public static final ObjectIdentifier oidArc2_9_6 = oidArc2_9.branch("6");

    /**
     * The third and fourth top-level arcs are small: oidArc3 has one child, and oidArc4 has two.
     */
    public static final ObjectIdentifier oidArc3 = oidRoot.branch("3");
    public static final ObjectIdentifier oidArc3_1 = oidArc3.branch("1");

    public static final ObjectIdentifier oidArc4 = oidRoot.branch("4");
    public static final ObjectIdentifier oidArc4_1 = oidArc4.branch("1");
    public static final ObjectIdentifier oidArc4_2 = oidArc4.branch("2");

    /**
     * Fifth top-level arc, split into sub-arcs 1 to 9, each with its own numbered run of children.
     */
    public static final ObjectIdentifier oidArc5 = oidRoot.branch("5");
    /**
     * Ten children, 1 to 10, so oidArc5_1_10 is reached through three branch calls: "5", "1", then
     * "10".
     */
    public static final ObjectIdentifier oidArc5_1 = oidArc5.branch("1");
    public static final ObjectIdentifier oidArc5_1_1 = oidArc5_1.branch("1");
    public static final ObjectIdentifier oidArc5_1_2 = oidArc5_1.branch("2");
    public static final ObjectIdentifier oidArc5_1_3 = oidArc5_1.branch("3");
    public static final ObjectIdentifier oidArc5_1_4 = oidArc5_1.branch("4");
    public static final ObjectIdentifier oidArc5_1_5 = oidArc5_1.branch("5");
    public static final ObjectIdentifier oidArc5_1_6 = oidArc5_1.branch("6");
    public static final ObjectIdentifier oidArc5_1_7 = oidArc5_1.branch("7");
    public static final ObjectIdentifier oidArc5_1_8 = oidArc5_1.branch("8");
    public static final ObjectIdentifier oidArc5_1_9 = oidArc5_1.branch("9");
    public static final ObjectIdentifier oidArc5_1_10 = oidArc5_1.branch("10");

    /**
     * Six children, 1 to 6; the same count recurs under oidArc5_5, oidArc5_6 and both halves of
     * oidArc5_7.
     */
    public static final ObjectIdentifier oidArc5_2 = oidArc5.branch("2");
    public static final ObjectIdentifier oidArc5_2_1 = oidArc5_2.branch("1");
    public static final ObjectIdentifier oidArc5_2_2 = oidArc5_2.branch("2");
    public static final ObjectIdentifier oidArc5_2_3 = oidArc5_2.branch("3");
    public static final ObjectIdentifier oidArc5_2_4 = oidArc5_2.branch("4");
    public static final ObjectIdentifier oidArc5_2_5 = oidArc5_2.branch("5");
    public static final ObjectIdentifier oidArc5_2_6 = oidArc5_2.branch("6");

    /**
     * Eighteen children, 1 to 18, the largest run under oidArc5.
     */
    public static final ObjectIdentifier oidArc5_3 = oidArc5.branch("3");
    public static final ObjectIdentifier oidArc5_3_1 = oidArc5_3.branch("1");
    public static final ObjectIdentifier oidArc5_3_2 = oidArc5_3.branch("2");
    public static final ObjectIdentifier oidArc5_3_3 = oidArc5_3.branch("3");
    public static final ObjectIdentifier oidArc5_3_4 = oidArc5_3.branch("4");
    public static final ObjectIdentifier oidArc5_3_5 = oidArc5_3.branch("5");
    public static final ObjectIdentifier oidArc5_3_6 = oidArc5_3.branch("6");
    public static final ObjectIdentifier oidArc5_3_7 = oidArc5_3.branch("7");
    public static final ObjectIdentifier oidArc5_3_8 = oidArc5_3.branch("8");
    public static final ObjectIdentifier oidArc5_3_9 = oidArc5_3.branch("9");
    public static final ObjectIdentifier oidArc5_3_10 = oidArc5_3.branch("10");
    public static final ObjectIdentifier oidArc5_3_11 = oidArc5_3.branch("11");
    public static final ObjectIdentifier oidArc5_3_12 = oidArc5_3.branch("12");
    public static final ObjectIdentifier oidArc5_3_13 = oidArc5_3.branch("13");
    public static final ObjectIdentifier oidArc5_3_14 = oidArc5_3.branch("14");
    public static final ObjectIdentifier oidArc5_3_15 = oidArc5_3.branch("15");
    public static final ObjectIdentifier oidArc5_3_16 = oidArc5_3.branch("16");
    public static final ObjectIdentifier oidArc5_3_17 = oidArc5_3.branch("17");
    public static final ObjectIdentifier oidArc5_3_18 = oidArc5_3.branch("18");

    /**
     * Eight children, 1 to 8.
     */
    public static final ObjectIdentifier oidArc5_4 = oidArc5.branch("4");
    public static final ObjectIdentifier oidArc5_4_1 = oidArc5_4.branch("1");
    public static final ObjectIdentifier oidArc5_4_2 = oidArc5_4.branch("2");
    public static final ObjectIdentifier oidArc5_4_3 = oidArc5_4.branch("3");
    public static final ObjectIdentifier oidArc5_4_4 = oidArc5_4.branch("4");
    public static final ObjectIdentifier oidArc5_4_5 = oidArc5_4.branch("5");
    public static final ObjectIdentifier oidArc5_4_6 = oidArc5_4.branch("6");
    public static final ObjectIdentifier oidArc5_4_7 = oidArc5_4.branch("7");
    public static final ObjectIdentifier oidArc5_4_8 = oidArc5_4.branch("8");

    /**
     * Six children whose numbering matches oidArc5_6 just below.
     */
    public static final ObjectIdentifier oidArc5_5 = oidArc5.branch("5");
    public static final ObjectIdentifier oidArc5_5_1 = oidArc5_5.branch("1");
    public static final ObjectIdentifier oidArc5_5_2 = oidArc5_5.branch("2");
    public static final ObjectIdentifier oidArc5_5_3 = oidArc5_5.branch("3");
    public static final ObjectIdentifier oidArc5_5_4 = oidArc5_5.branch("4");
    public static final ObjectIdentifier oidArc5_5_5 = oidArc5_5.branch("5");
    public static final ObjectIdentifier oidArc5_5_6 = oidArc5_5.branch("6");

    public static final ObjectIdentifier oidArc5_6 = oidArc5.branch("6");
    public static final ObjectIdentifier oidArc5_6_1 = oidArc5_6.branch("1");
    public static final ObjectIdentifier oidArc5_6_2 = oidArc5_6.branch("2");
    public static final ObjectIdentifier oidArc5_6_3 = oidArc5_6.branch("3");
    public static final ObjectIdentifier oidArc5_6_4 = oidArc5_6.branch("4");
    public static final ObjectIdentifier oidArc5_6_5 = oidArc5_6.branch("5");
    public static final ObjectIdentifier oidArc5_6_6 = oidArc5_6.branch("6");

    /**
     * Unlike its siblings, sub-arc 7 has no leaf children of its own. Instead it has two
     * intermediate arcs, each with six children one level deeper.
     */
    public static final ObjectIdentifier oidArc5_7 = oidArc5.branch("7");
    public static final ObjectIdentifier oidArc5_7_1 = oidArc5_7.branch("1");
    /**
     * Four branch calls below oidRoot; for example, oidArc5_7_1_6 is reached via oidArc5,
     * oidArc5_7, oidArc5_7_1, then branch("6").
     */
    public static final ObjectIdentifier oidArc5_7_1_1 = oidArc5_7_1.branch("1");
    public static final ObjectIdentifier oidArc5_7_1_2 = oidArc5_7_1.branch("2");
    public static final ObjectIdentifier oidArc5_7_1_3 = oidArc5_7_1.branch("3");
    public static final ObjectIdentifier oidArc5_7_1_4 = oidArc5_7_1.branch("4");
    public static final ObjectIdentifier oidArc5_7_1_5 = oidArc5_7_1.branch("5");
    public static final ObjectIdentifier oidArc5_7_1_6 = oidArc5_7_1.branch("6");

    /**
     * Mirrors oidArc5_7_1 with children 1 to 6, so the two sets differ only at the third arc below
     * oidRoot.
     */
    public static final ObjectIdentifier oidArc5_7_2 = oidArc5_7.branch("2");
    public static final ObjectIdentifier oidArc5_7_2_1 = oidArc5_7_2.branch("1");
    public static final ObjectIdentifier oidArc5_7_2_2 = oidArc5_7_2.branch("2");
    public static final ObjectIdentifier oidArc5_7_2_3 = oidArc5_7_2.branch("3");
    public static final ObjectIdentifier oidArc5_7_2_4 = oidArc5_7_2.branch("4");
    public static final ObjectIdentifier oidArc5_7_2_5 = oidArc5_7_2.branch("5");
    public static final ObjectIdentifier oidArc5_7_2_6 = oidArc5_7_2.branch("6");

    /**
     * The last two sub-arcs each hold three children, 1 to 3.
     */
    public static final ObjectIdentifier oidArc5_8 = oidArc5.branch("8");
    public static final ObjectIdentifier oidArc5_8_1 = oidArc5_8.branch("1");
    public static final ObjectIdentifier oidArc5_8_2 = oidArc5_8.branch("2");
    public static final ObjectIdentifier oidArc5_8_3 = oidArc5_8.branch("3");

    /**
     * Declared last, so no other field in this interface depends on it or on its three children.
     */
    public static final ObjectIdentifier oidArc5_9 = oidArc5.branch("9");
    public static final ObjectIdentifier oidArc5_9_1 = oidArc5_9.branch("1");
    public static final ObjectIdentifier oidArc5_9_2 = oidArc5_9.branch("2");
    public static final ObjectIdentifier oidArc5_9_3 = oidArc5_9.branch("3");
}
