/*
 * Holds integer identifiers as compile-time constants, grouped by kind in nested classes, plus
 * tables of attribute values in Styleable whose ATTR_ constants record positions within those
 * tables. No code runs here; other classes only read the values. Because static final int fields
 * are inlined where they are used, changing a value means recompiling every class that reads it.
 */
package unnamed;

public final class AppResources {
    /**
     * Every value lies between 2114191403 and 2114192371. Several ATTRS_ arrays in Styleable
     * repeat these numbers literally, so a change here has to be made there as well.
     */
    public static final class ThemeIds {
        public static final int ID_0 = 2114191403;
        public static final int ID_1 = 2114191534;
        public static final int ID_2 = 2114191626;
        public static final int ID_3 = 2114191628;
        public static final int ID_4 = 2114191629;
        public static final int ID_5 = 2114191630;
        public static final int ID_6 = 2114191631;
        public static final int ID_7 = 2114191632;
        public static final int ID_8 = 2114191633;
        public static final int ID_9 = 2114191635;
        public static final int ID_10 = 2114191636;
        public static final int ID_11 = 2114191637;
        public static final int ID_12 = 2114192019;
        public static final int ID_13 = 2114192026;
        public static final int ID_14 = 2114192027;
        public static final int ID_15 = 2114192028;
        public static final int ID_16 = 2114192075;
        public static final int ID_17 = 2114192085;
        public static final int ID_18 = 2114192086;
        public static final int ID_19 = 2114192285;
        public static final int ID_20 = 2114192371;
    }

    /**
     * Four values starting 2114323, a range apart from every other group.
     */
    public static final class AnimIds {
        public static final int ID_0 = 2114323488;
        public static final int ID_1 = 2114323489;
        public static final int ID_2 = 2114323525;
        public static final int ID_3 = 2114323530;
    }

    /**
     * Consecutive values except for the jump between ID_6 and ID_7.
     */
    public static final class StringIds {
        public static final int ID_0 = 2114388093;
        public static final int ID_1 = 2114388094;
        public static final int ID_2 = 2114388095;
        public static final int ID_3 = 2114388096;
        public static final int ID_4 = 2114388097;
        public static final int ID_5 = 2114388098;
        public static final int ID_6 = 2114388099;
        public static final int ID_7 = 2114388965;
        public static final int ID_8 = 2114388966;
        public static final int ID_9 = 2114388967;
        public static final int ID_10 = 2114388968;
        public static final int ID_11 = 2114388969;
        public static final int ID_12 = 2114388970;
        public static final int ID_13 = 2114388971;
        public static final int ID_14 = 2114388972;
        public static final int ID_15 = 2114388973;
        public static final int ID_16 = 2114388974;
        public static final int ID_17 = 2114388975;
        public static final int ID_18 = 2114388976;
        public static final int ID_19 = 2114388977;
        public static final int ID_20 = 2114388978;
        public static final int ID_21 = 2114388979;
    }

    /**
     * Twelve consecutive values, counting up by one from ID_0 to ID_11.
     */
    public static final class DimenIds {
        public static final int ID_0 = 2114454789;
        public static final int ID_1 = 2114454790;
        public static final int ID_2 = 2114454791;
        public static final int ID_3 = 2114454792;
        public static final int ID_4 = 2114454793;
        public static final int ID_5 = 2114454794;
        public static final int ID_6 = 2114454795;
        public static final int ID_7 = 2114454796;
        public static final int ID_8 = 2114454797;
        public static final int ID_9 = 2114454798;
        public static final int ID_10 = 2114454799;
        public static final int ID_11 = 2114454800;
    }

    /**
     * Not in numeric order: ID_9 through ID_34 are all lower than ID_0, so the number in a name
     * says nothing about relative value.
     */
    public static final class LayoutIds {
        public static final int ID_0 = 2114585864;
        public static final int ID_1 = 2114585917;
        public static final int ID_2 = 2114585918;
        public static final int ID_3 = 2114585919;
        public static final int ID_4 = 2114586009;
        public static final int ID_5 = 2114586011;
        public static final int ID_6 = 2114586031;
        public static final int ID_7 = 2114586085;
        public static final int ID_8 = 2114586098;
        public static final int ID_9 = 2114584645;
        public static final int ID_10 = 2114584647;
        public static final int ID_11 = 2114584648;
        public static final int ID_12 = 2114584654;
        public static final int ID_13 = 2114584655;
        public static final int ID_14 = 2114584731;
        public static final int ID_15 = 2114584763;
        public static final int ID_16 = 2114584768;
        public static final int ID_17 = 2114584884;
        public static final int ID_18 = 2114585151;
        public static final int ID_19 = 2114585207;
        public static final int ID_20 = 2114585451;
        public static final int ID_21 = 2114585452;
        public static final int ID_22 = 2114585467;
        public static final int ID_23 = 2114585471;
        public static final int ID_24 = 2114585538;
        public static final int ID_25 = 2114585547;
        public static final int ID_26 = 2114585548;
        public static final int ID_27 = 2114585641;
        public static final int ID_28 = 2114585642;
        public static final int ID_29 = 2114585644;
        public static final int ID_30 = 2114585645;
        public static final int ID_31 = 2114585646;
        public static final int ID_32 = 2114585733;
        public static final int ID_33 = 2114585736;
        public static final int ID_34 = 2114585737;
    }

    public static final class FlagIds {
        public static final int ID_0 = 2114650143;
    }

    /**
     * Six values in three pairs of neighbours.
     */
    public static final class BoolIds {
        public static final int ID_0 = 2114781541;
        public static final int ID_1 = 2114781542;
        public static final int ID_2 = 2114781549;
        public static final int ID_3 = 2114781550;
        public static final int ID_4 = 2114781554;
        public static final int ID_5 = 2114781555;
    }

    public static final class ArrayIds {
        public static final int ID_0 = 2115044238;
    }

    public static final class DrawableIds {
        public static final int ID_0 = 2115109124;
        public static final int ID_1 = 2115109125;
        public static final int ID_2 = 2115109127;
        public static final int ID_3 = 2115109130;
        public static final int ID_4 = 2115109132;
        public static final int ID_5 = 2115109282;
        public static final int ID_6 = 2115109283;
        public static final int ID_7 = 2115109568;
    }

    /**
     * Each ATTRS_ array is in ascending numeric order. The ATTR_ constants count positions in one
     * array at a time and restart from 0 for the next, so inserting an entry shifts every later
     * position in that array.
     */
    public static final class Styleable {
        /**
         * ATTR_0 to ATTR_9 count 0 to 9, ten positions, which matches ATTRS_4, the only ten-entry
         * array.
         */
        public static final int ATTR_0 = 0;
        public static final int ATTR_1 = 1;
        public static final int ATTR_2 = 2;
        public static final int ATTR_3 = 3;
        public static final int ATTR_4 = 4;
        public static final int ATTR_5 = 5;
        public static final int ATTR_6 = 6;
        public static final int ATTR_7 = 7;
        public static final int ATTR_8 = 8;
        public static final int ATTR_9 = 9;
        /**
         * ATTR_10 to ATTR_21 count 0 to 11, matching the twelve entries of ATTRS_5.
         */
        public static final int ATTR_10 = 0;
        public static final int ATTR_11 = 1;
        public static final int ATTR_12 = 2;
        public static final int ATTR_13 = 3;
        public static final int ATTR_14 = 4;
        public static final int ATTR_15 = 5;
        public static final int ATTR_16 = 6;
        public static final int ATTR_17 = 7;
        public static final int ATTR_18 = 8;
        public static final int ATTR_19 = 9;
        public static final int ATTR_20 = 10;
        public static final int ATTR_21 = 11;
        /**
         * Two positions, the length of ATTRS_1 and ATTRS_6.
         */
        public static final int ATTR_22 = 0;
        public static final int ATTR_23 = 1;
        /**
         * Five positions, the length of ATTRS_0.
         */
        public static final int ATTR_24 = 0;
        public static final int ATTR_25 = 1;
        public static final int ATTR_26 = 2;
        public static final int ATTR_27 = 3;
        public static final int ATTR_28 = 4;
        /**
         * Two positions again.
         */
        public static final int ATTR_29 = 0;
        public static final int ATTR_30 = 1;
        /**
         * ATTR_31 to ATTR_37 and ATTR_38 to ATTR_44 each count 0 to 6, the length of both ATTRS_2
         * and ATTRS_3.
         */
        public static final int ATTR_31 = 0;
        public static final int ATTR_32 = 1;
        public static final int ATTR_33 = 2;
        public static final int ATTR_34 = 3;
        public static final int ATTR_35 = 4;
        public static final int ATTR_36 = 5;
        public static final int ATTR_37 = 6;
        public static final int ATTR_38 = 0;
        public static final int ATTR_39 = 1;
        public static final int ATTR_40 = 2;
        public static final int ATTR_41 = 3;
        public static final int ATTR_42 = 4;
        public static final int ATTR_43 = 5;
        public static final int ATTR_44 = 6;
        /**
         * Holds ThemeIds.ID_0 at position 3, followed by 2114192020, which no constant in this
         * class names.
         */
        public static final int[] ATTRS_0 = {16843173, 16843551, 16844359, 2114191403, 2114192020};
        /**
         * Exactly ThemeIds.ID_12 and ThemeIds.ID_19.
         */
        public static final int[] ATTRS_1 = {2114192019, 2114192285};
        /**
         * After its first entry come ThemeIds.ID_13 to ID_18, in order.
         */
        public static final int[] ATTRS_2 = {16842931, 2114192026, 2114192027, 2114192028, 2114192075, 2114192085, 2114192086};
        /**
         * ThemeIds.ID_3 to ID_8, then 2114191634, which sits between ID_8 and ID_9 and has no
         * ThemeIds entry.
         */
        public static final int[] ATTRS_3 = {2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633, 2114191634};
        /**
         * Five entries below the ThemeIds range, then ThemeIds.ID_2, ID_9, ID_10, ID_11 and ID_20.
         */
        public static final int[] ATTRS_4 = {16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635, 2114191636, 2114191637, 2114192371};
        /**
         * Twelve entries, all below the ranges used by the nested classes.
         */
        public static final int[] ATTRS_5 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Shares its first value with ATTRS_0.
         */
        public static final int[] ATTRS_6 = {16843173, 16844052};
    }
}
