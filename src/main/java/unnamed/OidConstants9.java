/*
 * Defines a tree of ObjectIdentifier constants under one fixed root, each built with branch from
 * its parent, so CATEGORY_1 is a child of ROOT and CATEGORY_2 a child of CATEGORY_1. As interface
 * fields they are static and final and are initialized in declaration order, so each parent must
 * be declared before its children.
 */
package unnamed;

/**
 * 该接口用于封装 OID 列表。
 *
 */
public interface OidConstants9 {

    /**
     * ROOT OID 的 ROOT。
     */
    ObjectIdentifier ROOT = new ObjectIdentifier("1.2.410.200046");

    ObjectIdentifier CATEGORY_1 = ROOT.branch("1");

    ObjectIdentifier CATEGORY_2 = CATEGORY_1.branch("1");
    //    CATEGORY_1 的第二层
    ObjectIdentifier ARC_1_2 = CATEGORY_1.branch("2");
    /**
     * ARC_1_2 is declared before ARC_1_0; the order among siblings does not change their values,
     * since each depends only on CATEGORY_1.
     */
    ObjectIdentifier ARC_1_0 = CATEGORY_1.branch("0");
    /**
     * Built by the same CATEGORY_1.branch("1") call as CATEGORY_2, so it names the same arc.
     */
    ObjectIdentifier ARC_1_1 = CATEGORY_1.branch("1");
//  CATEGORY_2 的第二层

    ObjectIdentifier ARC_2_1 = CATEGORY_2.branch("1");
    ObjectIdentifier ARC_2_2 = CATEGORY_2.branch("2");
    ObjectIdentifier ARC_2_3 = CATEGORY_2.branch("3");
    ObjectIdentifier ARC_2_4 = CATEGORY_2.branch("4");
    ObjectIdentifier ARC_2_5 = CATEGORY_2.branch("5");
    ObjectIdentifier ARC_2_6 = CATEGORY_2.branch("6");
    ObjectIdentifier ARC_2_7 = CATEGORY_2.branch("7");
    ObjectIdentifier ARC_2_8 = CATEGORY_2.branch("8");
    ObjectIdentifier ARC_2_9 = CATEGORY_2.branch("9");
    ObjectIdentifier ARC_2_10 = CATEGORY_2.branch("10");
    ObjectIdentifier ARC_2_11 = CATEGORY_2.branch("11");
    ObjectIdentifier ARC_2_12 = CATEGORY_2.branch("12");
    ObjectIdentifier ARC_2_13 = CATEGORY_2.branch("13");
    ObjectIdentifier ARC_2_14 = CATEGORY_2.branch("14");
    ObjectIdentifier ARC_2_15 = CATEGORY_2.branch("15");
    /**
     * The numbering under CATEGORY_2 jumps from 15 to 21 and from 23 to 31; the arcs in between
     * are not defined here.
     */
    ObjectIdentifier ARC_2_21 = CATEGORY_2.branch("21");
    ObjectIdentifier ARC_2_22 = CATEGORY_2.branch("22");
    ObjectIdentifier ARC_2_23 = CATEGORY_2.branch("23");
    ObjectIdentifier ARC_2_31 = CATEGORY_2.branch("31");
    ObjectIdentifier ARC_2_32 = CATEGORY_2.branch("32");
    ObjectIdentifier ARC_2_33 = CATEGORY_2.branch("33");
    ObjectIdentifier ARC_2_34 = CATEGORY_2.branch("34");
    ObjectIdentifier ARC_2_35 = CATEGORY_2.branch("35");
    ObjectIdentifier ARC_2_36 = CATEGORY_2.branch("36");
    ObjectIdentifier ARC_2_37 = CATEGORY_2.branch("37");
    ObjectIdentifier ARC_2_38 = CATEGORY_2.branch("38");
    ObjectIdentifier ARC_2_39 = CATEGORY_2.branch("39");
    ObjectIdentifier ARC_2_40 = CATEGORY_2.branch("40");
    ObjectIdentifier ARC_2_41 = CATEGORY_2.branch("41");
    ObjectIdentifier ARC_2_42 = CATEGORY_2.branch("42");
    ObjectIdentifier ARC_2_43 = CATEGORY_2.branch("43");
    ObjectIdentifier ARC_2_44 = CATEGORY_2.branch("44");
    ObjectIdentifier ARC_2_45 = CATEGORY_2.branch("45");

}
