/*
 * Holds named int constants grouped into nested classes, plus int arrays and zero-based index runs
 * in Styleables; nothing is computed at run time. Every field is static final with a literal
 * initializer, so each int field is a compile-time constant that Java copies into any class
 * reading it, and a changed value reaches those classes only when they are recompiled. Several
 * array elements repeat GroupA values, so editing a GroupA number means editing the arrays by hand
 * too.
 */
package unnamed;

public final class ResourceIds {

    /**
     * Every GroupA value also appears in one Styleables array: ITEM_A in ATTRS_UPPER_A, ITEM_C to
     * ITEM_H in ATTRS_G, and ITEM_B with ITEM_I to ITEM_L in ATTRS_UPPER_O. Values rise with the
     * letters but leave gaps, such as 2114191634, which ATTRS_G holds without a field here.
     */
    public static final class GroupA {
        public static final int ITEM_A = 2114191403;
        public static final int ITEM_B = 2114191626;
        public static final int ITEM_C = 2114191628;
        public static final int ITEM_D = 2114191629;
        public static final int ITEM_E = 2114191630;
        public static final int ITEM_F = 2114191631;
        public static final int ITEM_G = 2114191632;
        public static final int ITEM_H = 2114191633;
        public static final int ITEM_I = 2114191635;
        public static final int ITEM_J = 2114191636;
        public static final int ITEM_K = 2114191637;
        public static final int ITEM_L = 2114192371;
    }

    /**
     * Four ascending values; none of the Styleables arrays contains them.
     */
    public static final class GroupB {
        public static final int ITEM_A = 2114323488;
        public static final int ITEM_B = 2114323489;
        public static final int ITEM_C = 2114323525;
        public static final int ITEM_D = 2114323530;
    }

    /**
     * Two consecutive runs: ITEM_A to ITEM_G step by one from 2114388093 to 2114388099, and ITEM_H
     * to ITEM_V from 2114388965 to 2114388979.
     */
    public static final class GroupC {
        public static final int ITEM_A = 2114388093;
        public static final int ITEM_B = 2114388094;
        public static final int ITEM_C = 2114388095;
        public static final int ITEM_D = 2114388096;
        public static final int ITEM_E = 2114388097;
        public static final int ITEM_F = 2114388098;
        public static final int ITEM_G = 2114388099;
        public static final int ITEM_H = 2114388965;
        public static final int ITEM_I = 2114388966;
        public static final int ITEM_J = 2114388967;
        public static final int ITEM_K = 2114388968;
        public static final int ITEM_L = 2114388969;
        public static final int ITEM_M = 2114388970;
        public static final int ITEM_N = 2114388971;
        public static final int ITEM_O = 2114388972;
        public static final int ITEM_P = 2114388973;
        public static final int ITEM_Q = 2114388974;
        public static final int ITEM_R = 2114388975;
        public static final int ITEM_S = 2114388976;
        public static final int ITEM_T = 2114388977;
        public static final int ITEM_U = 2114388978;
        public static final int ITEM_V = 2114388979;
    }

    /**
     * Twelve consecutive values, from 2114454789 for ITEM_A to 2114454800 for ITEM_L.
     */
    public static final class GroupD {
        public static final int ITEM_A = 2114454789;
        public static final int ITEM_B = 2114454790;
        public static final int ITEM_C = 2114454791;
        public static final int ITEM_D = 2114454792;
        public static final int ITEM_E = 2114454793;
        public static final int ITEM_F = 2114454794;
        public static final int ITEM_G = 2114454795;
        public static final int ITEM_H = 2114454796;
        public static final int ITEM_I = 2114454797;
        public static final int ITEM_J = 2114454798;
        public static final int ITEM_K = 2114454799;
        public static final int ITEM_L = 2114454800;
    }

    /**
     * ITEM_A to ITEM_Z rise strictly with the letter, from 2114584645 to 2114586011; the two
     * ITEM_UPPER fields come first but hold the largest values, so declaration order does not
     * follow value order.
     */
    public static final class GroupE {
        public static final int ITEM_UPPER_A = 2114586031;
        public static final int ITEM_UPPER_B = 2114586085;
        public static final int ITEM_A = 2114584645;
        public static final int ITEM_B = 2114584647;
        public static final int ITEM_C = 2114584648;
        public static final int ITEM_D = 2114584654;
        public static final int ITEM_E = 2114584655;
        public static final int ITEM_F = 2114584731;
        public static final int ITEM_G = 2114584763;
        public static final int ITEM_H = 2114584884;
        public static final int ITEM_I = 2114585207;
        public static final int ITEM_J = 2114585451;
        public static final int ITEM_K = 2114585452;
        public static final int ITEM_L = 2114585467;
        public static final int ITEM_M = 2114585471;
        public static final int ITEM_N = 2114585547;
        public static final int ITEM_O = 2114585548;
        public static final int ITEM_P = 2114585642;
        public static final int ITEM_Q = 2114585644;
        public static final int ITEM_R = 2114585645;
        public static final int ITEM_S = 2114585646;
        public static final int ITEM_T = 2114585736;
        public static final int ITEM_U = 2114585737;
        public static final int ITEM_V = 2114585917;
        public static final int ITEM_W = 2114585918;
        public static final int ITEM_X = 2114585919;
        public static final int ITEM_Y = 2114586009;
        public static final int ITEM_Z = 2114586011;
    }

    public static final class GroupF {
        public static final int ITEM_A = 2114650143;
    }

    public static final class GroupG {
        public static final int ITEM_A = 2114781541;
        public static final int ITEM_B = 2114781542;
        public static final int ITEM_C = 2114781549;
        public static final int ITEM_D = 2114781550;
        public static final int ITEM_E = 2114781554;
        public static final int ITEM_F = 2114781555;
    }

    public static final class GroupH {
        public static final int ITEM_A = 2115044238;
    }

    /**
     * ITEM_A to ITEM_E lie between 2115109124 and 2115109132, while ITEM_F and ITEM_G jump to
     * 2115109282 and 2115109283.
     */
    public static final class GroupI {
        public static final int ITEM_A = 2115109124;
        public static final int ITEM_B = 2115109125;
        public static final int ITEM_C = 2115109127;
        public static final int ITEM_D = 2115109130;
        public static final int ITEM_E = 2115109132;
        public static final int ITEM_F = 2115109282;
        public static final int ITEM_G = 2115109283;
    }

    /**
     * Each INDEX run restarts at 0 and climbs by one, and the run lengths 12, 2, 5, 7 and 10 equal
     * the lengths of ATTRS_Z, ATTRS_UPPER_M, ATTRS_UPPER_A, ATTRS_G and ATTRS_UPPER_O, so resizing
     * an array leaves its matching run out of step.
     */
    public static final class Styleables {
        /**
         * First run, 0 to 11: twelve positions, as many as ATTRS_Z holds.
         */
        public static final int INDEX_UPPER_A = 0;
        public static final int INDEX_UPPER_B = 1;
        public static final int INDEX_UPPER_C = 2;
        public static final int INDEX_UPPER_D = 3;
        public static final int INDEX_UPPER_E = 4;
        public static final int INDEX_UPPER_F = 5;
        public static final int INDEX_UPPER_G = 6;
        public static final int INDEX_UPPER_H = 7;
        public static final int INDEX_UPPER_I = 8;
        public static final int INDEX_UPPER_J = 9;
        public static final int INDEX_UPPER_K = 10;
        public static final int INDEX_UPPER_L = 11;
        /**
         * Second run restarts at 0: two positions, matching the two elements of ATTRS_UPPER_M.
         */
        public static final int INDEX_UPPER_N = 0;
        public static final int INDEX_UPPER_O = 1;
        /**
         * Third run, 0 to 4: five positions, as many as ATTRS_UPPER_A holds.
         */
        public static final int INDEX_B = 0;
        public static final int INDEX_C = 1;
        public static final int INDEX_D = 2;
        public static final int INDEX_E = 3;
        public static final int INDEX_F = 4;
        /**
         * Fourth run, 0 to 6: seven positions, as many as ATTRS_G holds.
         */
        public static final int INDEX_H = 0;
        public static final int INDEX_I = 1;
        public static final int INDEX_J = 2;
        public static final int INDEX_K = 3;
        public static final int INDEX_L = 4;
        public static final int INDEX_M = 5;
        public static final int INDEX_N = 6;
        /**
         * Fifth run, 0 to 9: ten positions, as many as ATTRS_UPPER_O holds.
         */
        public static final int INDEX_P = 0;
        public static final int INDEX_Q = 1;
        public static final int INDEX_R = 2;
        public static final int INDEX_S = 3;
        public static final int INDEX_T = 4;
        public static final int INDEX_U = 5;
        public static final int INDEX_V = 6;
        public static final int INDEX_W = 7;
        public static final int INDEX_X = 8;
        public static final int INDEX_Y = 9;
        /**
         * Each array lists its elements in ascending order; this one ends with GroupA.ITEM_A and
         * 2114192020, which no field names.
         */
        public static final int[] ATTRS_UPPER_A = {16843173, 16843551, 16844359, 2114191403, 2114192020};
        /**
         * Elements 0 to 5 equal GroupA.ITEM_C through ITEM_H; the last, 2114191634, fills the gap
         * GroupA leaves between ITEM_H and ITEM_I.
         */
        public static final int[] ATTRS_G = {2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633, 2114191634};
        /**
         * The first five elements match no field here; the last five are GroupA.ITEM_B, ITEM_I,
         * ITEM_J, ITEM_K and ITEM_L, in that order.
         */
        public static final int[] ATTRS_UPPER_O = {16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635, 2114191636, 2114191637, 2114192371};
        /**
         * Twelve ascending values, none equal to a field of this class.
         */
        public static final int[] ATTRS_Z = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Its first element, 16843173, is also the first element of ATTRS_UPPER_A.
         */
        public static final int[] ATTRS_UPPER_M = {16843173, 16844052};
    }

    public static final class Type06 {
        public static final int idFirst = 2114322760;
        public static final int idSecond = 2114322761;
        public static final int idThird = 2114322767;
    }

    /**
     * Lies numerically between GroupE.ITEM_H and ITEM_I, yet equals no GroupE value.
     */
    public static final class Type0A {
        public static final int id = 2114585149;
    }

    public static final class Type0D {
        public static final int id = 2114781220;
    }

    /**
     * idFirst to idFifth are consecutive, 2115043916 to 2115043920; idSixth skips to 2115043924.
     */
    public static final class Type11 {
        public static final int idFirst = 2115043916;
        public static final int idSecond = 2115043917;
        public static final int idThird = 2115043918;
        public static final int idFourth = 2115043919;
        public static final int idFifth = 2115043920;
        public static final int idSixth = 2115043924;
    }

    public static final class Type12 {
        public static final int id = 2115109031;
    }
}
