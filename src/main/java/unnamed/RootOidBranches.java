/*
 * Declares a set of j2 constants under one shared dotted root. ROOT_OID is built from a string,
 * and every other constant passes a relative dotted suffix to ROOT_OID.I. Each constant's name
 * mirrors its suffix with dots turned into underscores, so OID_13_0 comes from "13.0".
 */
package unnamed;

public interface RootOidBranches {
    public static final j2 ROOT_OID = new j2("1.2.643.2.2");
    public static final j2 OID_9 = RootOidBranches.ROOT_OID.I("9");
    public static final j2 OID_10 = RootOidBranches.ROOT_OID.I("10");
    public static final j2 OID_13_0 = RootOidBranches.ROOT_OID.I("13.0");
    public static final j2 OID_13_1 = RootOidBranches.ROOT_OID.I("13.1");
    public static final j2 OID_21 = RootOidBranches.ROOT_OID.I("21");
    public static final j2 OID_31_0 = RootOidBranches.ROOT_OID.I("31.0");
    public static final j2 OID_31_1 = RootOidBranches.ROOT_OID.I("31.1");
    public static final j2 OID_31_2 = RootOidBranches.ROOT_OID.I("31.2");
    public static final j2 OID_31_3 = RootOidBranches.ROOT_OID.I("31.3");
    public static final j2 OID_31_4 = RootOidBranches.ROOT_OID.I("31.4");
    /**
     * Declaration order is not numeric (20 follows 31.4); only ROOT_OID's position matters for
     * initialisation.
     */
    public static final j2 OID_20 = RootOidBranches.ROOT_OID.I("20");
    public static final j2 OID_19 = RootOidBranches.ROOT_OID.I("19");
    public static final j2 OID_4 = RootOidBranches.ROOT_OID.I("4");
    public static final j2 OID_3 = RootOidBranches.ROOT_OID.I("3");
    public static final j2 OID_30_1 = RootOidBranches.ROOT_OID.I("30.1");
    public static final j2 OID_32_2 = RootOidBranches.ROOT_OID.I("32.2");
    public static final j2 OID_32_3 = RootOidBranches.ROOT_OID.I("32.3");
    public static final j2 OID_32_4 = RootOidBranches.ROOT_OID.I("32.4");
    public static final j2 OID_32_5 = RootOidBranches.ROOT_OID.I("32.5");
    public static final j2 OID_33_1 = RootOidBranches.ROOT_OID.I("33.1");
    public static final j2 OID_33_2 = RootOidBranches.ROOT_OID.I("33.2");
    public static final j2 OID_33_3 = RootOidBranches.ROOT_OID.I("33.3");
    public static final j2 OID_35_1 = RootOidBranches.ROOT_OID.I("35.1");
    public static final j2 OID_35_2 = RootOidBranches.ROOT_OID.I("35.2");
    public static final j2 OID_35_3 = RootOidBranches.ROOT_OID.I("35.3");
    public static final j2 OID_36_0 = RootOidBranches.ROOT_OID.I("36.0");
    public static final j2 OID_36_1 = RootOidBranches.ROOT_OID.I("36.1");
    public static final j2 OID_96 = RootOidBranches.ROOT_OID.I("96");
    public static final j2 OID_98 = RootOidBranches.ROOT_OID.I("98");
}
