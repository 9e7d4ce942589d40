/*
 * Groups resource ids by kind in nested classes of static final int fields, which the Java
 * compiler copies into any code using them, so changing a value means rebuilding that code. The
 * styleable class adds int arrays of attribute ids, together with index constants that give the
 * position of one attribute within one array, so entries can be read by name rather than by a bare
 * number.
 */
package unnamed;

// Resource identifiers; each field name carries its resource id in hex.
public final class ResourceIds6 {
    /**
     * 21 attribute ids, several of which reappear in styleable arrays; attr_7e04002b's 2114191403,
     * for instance, is entry 3 of group_7e040294.
     */
    public static final class attr {
        public static final int attr_7e04002b = 2114191403;
        public static final int attr_7e0400ae = 2114191534;
        public static final int attr_7e04010a = 2114191626;
        public static final int attr_7e04010c = 2114191628;
        public static final int attr_7e04010d = 2114191629;
        public static final int attr_7e04010e = 2114191630;
        public static final int attr_7e04010f = 2114191631;
        /**
         * attr_7e04010f and attr_7e040110 hold 2114191631 and 2114191632, so consecutive name
         * suffixes carry consecutive values.
         */
        public static final int attr_7e040110 = 2114191632;
        public static final int attr_7e040111 = 2114191633;
        public static final int attr_7e040113 = 2114191635;
        public static final int attr_7e040114 = 2114191636;
        public static final int attr_7e040115 = 2114191637;
        public static final int attr_7e040293 = 2114192019;
        public static final int attr_7e04029a = 2114192026;
        public static final int attr_7e04029b = 2114192027;
        public static final int attr_7e04029c = 2114192028;
        public static final int attr_7e0402cb = 2114192075;
        public static final int attr_7e0402d5 = 2114192085;
        public static final int attr_7e0402d6 = 2114192086;
        public static final int attr_7e04039d = 2114192285;
        public static final int attr_7e0403f3 = 2114192371;
    }

    /**
     * 7 color ids. color_7e060422 (2114323490) and color_7e060432 (2114323506) differ by 16, as
     * the suffixes 422 and 432 do.
     */
    public static final class color {
        public static final int color_7e060420 = 2114323488;
        public static final int color_7e060421 = 2114323489;
        public static final int color_7e060422 = 2114323490;
        public static final int color_7e060432 = 2114323506;
        public static final int color_7e060445 = 2114323525;
        public static final int color_7e060449 = 2114323529;
        public static final int color_7e06044a = 2114323530;
    }

    /**
     * 26 dimension ids in three unbroken runs, the first being 2114388093 to 2114388099 for
     * suffixes 07d to 083.
     */
    public static final class dimen {
        public static final int dimen_7e07007d = 2114388093;
        public static final int dimen_7e07007e = 2114388094;
        public static final int dimen_7e07007f = 2114388095;
        public static final int dimen_7e070080 = 2114388096;
        public static final int dimen_7e070081 = 2114388097;
        public static final int dimen_7e070082 = 2114388098;
        public static final int dimen_7e070083 = 2114388099;
        public static final int dimen_7e0703e5 = 2114388965;
        public static final int dimen_7e0703e6 = 2114388966;
        public static final int dimen_7e0703e7 = 2114388967;
        public static final int dimen_7e0703e8 = 2114388968;
        public static final int dimen_7e0703e9 = 2114388969;
        public static final int dimen_7e0703ea = 2114388970;
        public static final int dimen_7e0703eb = 2114388971;
        public static final int dimen_7e0703ec = 2114388972;
        public static final int dimen_7e0703ed = 2114388973;
        public static final int dimen_7e0703ee = 2114388974;
        public static final int dimen_7e0703ef = 2114388975;
        public static final int dimen_7e0703f0 = 2114388976;
        public static final int dimen_7e0703f1 = 2114388977;
        public static final int dimen_7e0703f2 = 2114388978;
        public static final int dimen_7e0703f3 = 2114388979;
        public static final int dimen_7e070419 = 2114389017;
        public static final int dimen_7e07041a = 2114389018;
        public static final int dimen_7e07041b = 2114389019;
        public static final int dimen_7e07041c = 2114389020;
    }

    /**
     * 12 drawable ids in one unbroken run from 2114454789 to 2114454800.
     */
    public static final class drawable {
        public static final int drawable_7e080505 = 2114454789;
        public static final int drawable_7e080506 = 2114454790;
        public static final int drawable_7e080507 = 2114454791;
        public static final int drawable_7e080508 = 2114454792;
        public static final int drawable_7e080509 = 2114454793;
        public static final int drawable_7e08050a = 2114454794;
        public static final int drawable_7e08050b = 2114454795;
        public static final int drawable_7e08050c = 2114454796;
        public static final int drawable_7e08050d = 2114454797;
        public static final int drawable_7e08050e = 2114454798;
        public static final int drawable_7e08050f = 2114454799;
        public static final int drawable_7e080510 = 2114454800;
    }

    /**
     * 40 view ids not listed in numeric order, since 2114584634 comes after the run from
     * 2114585646; being separate constants, their order here has no effect.
     */
    public static final class id {
        public static final int id_7e0a042e = 2114585646;
        public static final int id_7e0a0485 = 2114585733;
        public static final int id_7e0a0488 = 2114585736;
        public static final int id_7e0a0489 = 2114585737;
        public static final int id_7e0a0508 = 2114585864;
        public static final int id_7e0a050e = 2114585870;
        public static final int id_7e0a053d = 2114585917;
        public static final int id_7e0a053e = 2114585918;
        public static final int id_7e0a053f = 2114585919;
        public static final int id_7e0a0599 = 2114586009;
        public static final int id_7e0a059b = 2114586011;
        public static final int id_7e0a05af = 2114586031;
        public static final int id_7e0a05e5 = 2114586085;
        public static final int id_7e0a05f2 = 2114586098;
        public static final int id_7e0a003a = 2114584634;
        public static final int id_7e0a0045 = 2114584645;
        public static final int id_7e0a0047 = 2114584647;
        public static final int id_7e0a0048 = 2114584648;
        public static final int id_7e0a004e = 2114584654;
        public static final int id_7e0a004f = 2114584655;
        public static final int id_7e0a009b = 2114584731;
        public static final int id_7e0a00bb = 2114584763;
        public static final int id_7e0a00c0 = 2114584768;
        public static final int id_7e0a0109 = 2114584841;
        public static final int id_7e0a0134 = 2114584884;
        public static final int id_7e0a023f = 2114585151;
        public static final int id_7e0a0241 = 2114585153;
        public static final int id_7e0a0277 = 2114585207;
        public static final int id_7e0a036b = 2114585451;
        public static final int id_7e0a036c = 2114585452;
        public static final int id_7e0a037b = 2114585467;
        public static final int id_7e0a037f = 2114585471;
        public static final int id_7e0a03c2 = 2114585538;
        public static final int id_7e0a03cb = 2114585547;
        public static final int id_7e0a03cc = 2114585548;
        public static final int id_7e0a0400 = 2114585600;
        public static final int id_7e0a0429 = 2114585641;
        public static final int id_7e0a042a = 2114585642;
        public static final int id_7e0a042c = 2114585644;
        public static final int id_7e0a042d = 2114585645;
    }

    /**
     * Two integer-resource ids.
     */
    public static final class integer {
        public static final int integer_7e0b0002 = 2114650114;
        public static final int integer_7e0b001f = 2114650143;
    }

    /**
     * 15 layout ids, 2114781541 to 2114781555 with no gaps.
     */
    public static final class layout {
        public static final int layout_7e0d0165 = 2114781541;
        public static final int layout_7e0d0166 = 2114781542;
        public static final int layout_7e0d0167 = 2114781543;
        public static final int layout_7e0d0168 = 2114781544;
        public static final int layout_7e0d0169 = 2114781545;
        public static final int layout_7e0d016a = 2114781546;
        public static final int layout_7e0d016b = 2114781547;
        public static final int layout_7e0d016c = 2114781548;
        public static final int layout_7e0d016d = 2114781549;
        public static final int layout_7e0d016e = 2114781550;
        public static final int layout_7e0d016f = 2114781551;
        public static final int layout_7e0d0170 = 2114781552;
        public static final int layout_7e0d0171 = 2114781553;
        public static final int layout_7e0d0172 = 2114781554;
        public static final int layout_7e0d0173 = 2114781555;
    }

    /**
     * A single string id.
     */
    public static final class string {
        public static final int string_7e11038e = 2115044238;
    }

    /**
     * 13 style ids in three runs: ten from 2115109124 to 2115109133, then 2115109282 and
     * 2115109283, then 2115109568.
     */
    public static final class style {
        public static final int style_7e120104 = 2115109124;
        public static final int style_7e120105 = 2115109125;
        public static final int style_7e120106 = 2115109126;
        public static final int style_7e120107 = 2115109127;
        public static final int style_7e120108 = 2115109128;
        public static final int style_7e120109 = 2115109129;
        public static final int style_7e12010a = 2115109130;
        public static final int style_7e12010b = 2115109131;
        public static final int style_7e12010c = 2115109132;
        public static final int style_7e12010d = 2115109133;
        public static final int style_7e1201a2 = 2115109282;
        public static final int style_7e1201a3 = 2115109283;
        public static final int style_7e1202c0 = 2115109568;
    }

    // Attribute groups; each index constant is named after its group and the attribute id it points at.
    public static final class styleable {
        /**
         * Positions 0 to 9 in group_7e0403f3: index 5 names attr_7e04010a, and element 5 of that
         * array is 2114191626, attr_7e04010a's value.
         */
        public static final int group_7e0403f3_01010532 = 0;
        public static final int group_7e0403f3_01010533 = 1;
        public static final int group_7e0403f3_0101053f = 2;
        public static final int group_7e0403f3_0101056f = 3;
        public static final int group_7e0403f3_01010570 = 4;
        public static final int group_7e0403f3_7e04010a = 5;
        public static final int group_7e0403f3_7e040113 = 6;
        public static final int group_7e0403f3_7e040114 = 7;
        public static final int group_7e0403f3_7e040115 = 8;
        public static final int group_7e0403f3_7e0403f3 = 9;
        /**
         * Positions 0 to 11 in the 12-entry group_01010513. As in every group here, the last index
         * names the group itself.
         */
        public static final int group_01010513_0101019d = 0;
        public static final int group_01010513_0101019e = 1;
        public static final int group_01010513_010101a1 = 2;
        public static final int group_01010513_010101a2 = 3;
        public static final int group_01010513_010101a3 = 4;
        public static final int group_01010513_010101a4 = 5;
        public static final int group_01010513_01010201 = 6;
        public static final int group_01010513_0101020b = 7;
        public static final int group_01010513_01010510 = 8;
        public static final int group_01010513_01010511 = 9;
        public static final int group_01010513_01010512 = 10;
        public static final int group_01010513_01010513 = 11;
        /**
         * Positions 0 and 1 in group_01010514.
         */
        public static final int group_01010514_010101a5 = 0;
        public static final int group_01010514_01010514 = 1;
        /**
         * Positions 0 to 4 in group_7e040294; index 3 names attr_7e04002b, whose 2114191403 is
         * element 3 there.
         */
        public static final int group_7e040294_010101a5 = 0;
        public static final int group_7e040294_0101031f = 1;
        public static final int group_7e040294_01010647 = 2;
        public static final int group_7e040294_7e04002b = 3;
        public static final int group_7e040294_7e040294 = 4;
        /**
         * Positions 0 and 1 in group_7e04039d, which holds attr_7e040293's 2114192019 first.
         */
        public static final int group_7e04039d_7e040293 = 0;
        public static final int group_7e04039d_7e04039d = 1;
        /**
         * Positions 0 to 6 in group_7e0402d6; index 1 names attr_7e04029a, and element 1 is
         * 2114192026.
         */
        public static final int group_7e0402d6_010100b3 = 0;
        public static final int group_7e0402d6_7e04029a = 1;
        public static final int group_7e0402d6_7e04029b = 2;
        public static final int group_7e0402d6_7e04029c = 3;
        public static final int group_7e0402d6_7e0402cb = 4;
        public static final int group_7e0402d6_7e0402d5 = 5;
        public static final int group_7e0402d6_7e0402d6 = 6;
        /**
         * Positions 0 to 6 in group_7e040112; index 0 names attr_7e04010c, whose 2114191628 opens
         * that array.
         */
        public static final int group_7e040112_7e04010c = 0;
        public static final int group_7e040112_7e04010d = 1;
        public static final int group_7e040112_7e04010e = 2;
        public static final int group_7e040112_7e04010f = 3;
        public static final int group_7e040112_7e040110 = 4;
        public static final int group_7e040112_7e040111 = 5;
        public static final int group_7e040112_7e040112 = 6;
        /**
         * Each array lists its ids in ascending order and its index constants follow that order.
         * Inserting an id therefore shifts every later position, and those constants must be
         * renumbered to match.
         */
        public static final int[] group_7e040294 = {16843173, 16843551, 16844359, 2114191403, 2114192020};
        public static final int[] group_7e04039d = {2114192019, 2114192285};
        /**
         * Seven entries, one for each group_7e0402d6 index from 0 to 6.
         */
        public static final int[] group_7e0402d6 = {16842931, 2114192026, 2114192027, 2114192028, 2114192075,
                2114192085, 2114192086};
        public static final int[] group_7e040112 = {2114191628, 2114191629, 2114191630, 2114191631, 2114191632,
                2114191633, 2114191634};
        /**
         * Ten entries: five smaller ids first, then 2114191626 upward, matching indices 0 to 9.
         */
        public static final int[] group_7e0403f3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2114191626,
                2114191635, 2114191636, 2114191637, 2114192371};
        /**
         * Twelve entries, the longest array here, matching indices 0 to 11.
         */
        public static final int[] group_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] group_01010514 = {16843173, 16844052};
    }
}
