/*
 * Defines a fixed tree of object identifiers as interface constants. A category is branched from
 * the root with arc 1, and a sub-category sits one level lower with arc 1. The item identifiers
 * all branch from that sub-category. Every constant is built from an earlier one, so the static
 * fields form a chain evaluated in declaration order when the interface is first initialized.
 */
package unnamed;

public interface ObjectIdentifiers5
{
    /**
     * Every other constant descends from this root, and its text is the only literal dotted value
     * in the interface.
     */
    public static final ObjectIdentifier rootOid = new ObjectIdentifier("1.2.410.200046");
    /**
     * Parents are referenced by qualified name, which the compiler does not treat as a forward
     * reference. Moving a line above its parent would therefore still compile, but the parent
     * would be null and the branch call would throw NullPointerException while the interface
     * initializes.
     */
    public static final ObjectIdentifier categoryOid = ObjectIdentifiers5.rootOid.branch("1");
    /**
     * Arc 1 under categoryOid; every itemOid constant hangs one level below this one.
     */
    public static final ObjectIdentifier subCategoryOid = ObjectIdentifiers5.categoryOid.branch("1");
    /**
     * Siblings of subCategoryOid under categoryOid, using arcs 2 and 0.
     */
    public static final ObjectIdentifier categoryTwoOid = ObjectIdentifiers5.categoryOid.branch("2");
    public static final ObjectIdentifier categoryZeroOid = ObjectIdentifiers5.categoryOid.branch("0");
    /**
     * Uses the same parent and the same arc as subCategoryOid, so both constants denote one
     * identifier.
     */
    public static final ObjectIdentifier categoryOneAliasOid = ObjectIdentifiers5.categoryOid.branch("1");
    /**
     * itemOid1 is reached from the root through arcs 1, 1 and 1, and each item's last arc matches
     * the number in its name.
     */
    public static final ObjectIdentifier itemOid1 = ObjectIdentifiers5.subCategoryOid.branch("1");
    public static final ObjectIdentifier itemOid2 = ObjectIdentifiers5.subCategoryOid.branch("2");
    public static final ObjectIdentifier itemOid3 = ObjectIdentifiers5.subCategoryOid.branch("3");
    public static final ObjectIdentifier itemOid4 = ObjectIdentifiers5.subCategoryOid.branch("4");
    public static final ObjectIdentifier itemOid5 = ObjectIdentifiers5.subCategoryOid.branch("5");
    public static final ObjectIdentifier itemOid6 = ObjectIdentifiers5.subCategoryOid.branch("6");
    public static final ObjectIdentifier itemOid7 = ObjectIdentifiers5.subCategoryOid.branch("7");
    public static final ObjectIdentifier itemOid8 = ObjectIdentifiers5.subCategoryOid.branch("8");
    public static final ObjectIdentifier itemOid9 = ObjectIdentifiers5.subCategoryOid.branch("9");
    public static final ObjectIdentifier itemOid10 = ObjectIdentifiers5.subCategoryOid.branch("10");
    public static final ObjectIdentifier itemOid11 = ObjectIdentifiers5.subCategoryOid.branch("11");
    public static final ObjectIdentifier itemOid12 = ObjectIdentifiers5.subCategoryOid.branch("12");
    public static final ObjectIdentifier itemOid13 = ObjectIdentifiers5.subCategoryOid.branch("13");
    public static final ObjectIdentifier itemOid14 = ObjectIdentifiers5.subCategoryOid.branch("14");
    public static final ObjectIdentifier itemOid15 = ObjectIdentifiers5.subCategoryOid.branch("15");
    /**
     * Arcs jump from 15 to 21 and from 23 to 31, and no constants exist for the numbers in
     * between.
     */
    public static final ObjectIdentifier itemOid21 = ObjectIdentifiers5.subCategoryOid.branch("21");
    public static final ObjectIdentifier itemOid22 = ObjectIdentifiers5.subCategoryOid.branch("22");
    public static final ObjectIdentifier itemOid23 = ObjectIdentifiers5.subCategoryOid.branch("23");
    public static final ObjectIdentifier itemOid31 = ObjectIdentifiers5.subCategoryOid.branch("31");
    public static final ObjectIdentifier itemOid32 = ObjectIdentifiers5.subCategoryOid.branch("32");
    public static final ObjectIdentifier itemOid33 = ObjectIdentifiers5.subCategoryOid.branch("33");
    public static final ObjectIdentifier itemOid34 = ObjectIdentifiers5.subCategoryOid.branch("34");
    public static final ObjectIdentifier itemOid35 = ObjectIdentifiers5.subCategoryOid.branch("35");
    public static final ObjectIdentifier itemOid36 = ObjectIdentifiers5.subCategoryOid.branch("36");
    public static final ObjectIdentifier itemOid37 = ObjectIdentifiers5.subCategoryOid.branch("37");
    public static final ObjectIdentifier itemOid38 = ObjectIdentifiers5.subCategoryOid.branch("38");
    public static final ObjectIdentifier itemOid39 = ObjectIdentifiers5.subCategoryOid.branch("39");
    public static final ObjectIdentifier itemOid40 = ObjectIdentifiers5.subCategoryOid.branch("40");
    public static final ObjectIdentifier itemOid41 = ObjectIdentifiers5.subCategoryOid.branch("41");
    public static final ObjectIdentifier itemOid42 = ObjectIdentifiers5.subCategoryOid.branch("42");
    public static final ObjectIdentifier itemOid43 = ObjectIdentifiers5.subCategoryOid.branch("43");
    public static final ObjectIdentifier itemOid44 = ObjectIdentifiers5.subCategoryOid.branch("44");
    public static final ObjectIdentifier itemOid45 = ObjectIdentifiers5.subCategoryOid.branch("45");
}
