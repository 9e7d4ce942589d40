/*
 * Groups resource id constants by kind (attributes, dimensions, colors, styles, ids, booleans,
 * integers, arrays and plurals), plus attribute arrays with their index constants. Each named
 * constant's value is the hex number in its name written in decimal; for example ATTR_7E04002B is
 * 0x7E04002B, which is 2114191403. The styleable arrays repeat values from AttrIds as literals,
 * and their index constants are positions in those arrays, so an array and its indices must change
 * together.
 */
package unnamed;

public final class ResourceIds13 {

    public static final class AttrIds {

        /**
         * Name and value must agree: 0x7E04010A is 2114191626, and changing one without the other
         * makes the hex name misleading.
         */
        public static final int ATTR_7E04002B = 2114191403;
        public static final int ATTR_7E04010A = 2114191626;
        public static final int ATTR_7E04010C = 2114191628;
        public static final int ATTR_7E04010D = 2114191629;
        public static final int ATTR_7E04010E = 2114191630;
        public static final int ATTR_7E04010F = 2114191631;
        public static final int ATTR_7E040110 = 2114191632;
        public static final int ATTR_7E040111 = 2114191633;
        public static final int ATTR_7E040113 = 2114191635;
        public static final int ATTR_7E040114 = 2114191636;
        public static final int ATTR_7E040115 = 2114191637;
        /**
         * The last entry of ATTRS_7E0403F3 holds the same value as a literal, so changing it here
         * does not change that array.
         */
        public static final int ATTR_7E0403F3 = 2114192371;
    }

    /**
     * Four dimension ids; only the first two are adjacent, and 0x7E060420 is 2114323488.
     */
    public static final class DimenIds {

        public static final int DIMEN_7E060420 = 2114323488;
        public static final int DIMEN_7E060421 = 2114323489;
        public static final int DIMEN_7E060445 = 2114323525;
        public static final int DIMEN_7E06044A = 2114323530;
    }

    public static final class ColorIds {

        /**
         * The first seven run from 0x7E07007D to 0x7E070083, one apart, which is 2114388093 to
         * 2114388099 in decimal.
         */
        public static final int COLOR_7E07007D = 2114388093;
        public static final int COLOR_7E07007E = 2114388094;
        public static final int COLOR_7E07007F = 2114388095;
        public static final int COLOR_7E070080 = 2114388096;
        public static final int COLOR_7E070081 = 2114388097;
        public static final int COLOR_7E070082 = 2114388098;
        public static final int COLOR_7E070083 = 2114388099;
        /**
         * A second run, 0x7E0703E5 to 0x7E0703F3, again one apart.
         */
        public static final int COLOR_7E0703E5 = 2114388965;
        public static final int COLOR_7E0703E6 = 2114388966;
        public static final int COLOR_7E0703E7 = 2114388967;
        public static final int COLOR_7E0703E8 = 2114388968;
        public static final int COLOR_7E0703E9 = 2114388969;
        public static final int COLOR_7E0703EA = 2114388970;
        public static final int COLOR_7E0703EB = 2114388971;
        public static final int COLOR_7E0703EC = 2114388972;
        public static final int COLOR_7E0703ED = 2114388973;
        public static final int COLOR_7E0703EE = 2114388974;
        public static final int COLOR_7E0703EF = 2114388975;
        public static final int COLOR_7E0703F0 = 2114388976;
        public static final int COLOR_7E0703F1 = 2114388977;
        public static final int COLOR_7E0703F2 = 2114388978;
        public static final int COLOR_7E0703F3 = 2114388979;
    }

    public static final class StyleIds {

        /**
         * Twelve consecutive values, 2114454789 to 2114454800, matching the hex suffixes 505 to
         * 510.
         */
        public static final int STYLE_7E080505 = 2114454789;
        public static final int STYLE_7E080506 = 2114454790;
        public static final int STYLE_7E080507 = 2114454791;
        public static final int STYLE_7E080508 = 2114454792;
        public static final int STYLE_7E080509 = 2114454793;
        public static final int STYLE_7E08050A = 2114454794;
        public static final int STYLE_7E08050B = 2114454795;
        public static final int STYLE_7E08050C = 2114454796;
        public static final int STYLE_7E08050D = 2114454797;
        public static final int STYLE_7E08050E = 2114454798;
        public static final int STYLE_7E08050F = 2114454799;
        public static final int STYLE_7E080510 = 2114454800;
    }

    /**
     * Twenty-eight ids with gaps between them.
     */
    public static final class IdIds {

        /**
         * 0x7E0A0045 is 2114584645, and 0x7E0A05E5 at the end is 2114586085.
         */
        public static final int ID_7E0A0045 = 2114584645;
        public static final int ID_7E0A0047 = 2114584647;
        public static final int ID_7E0A0048 = 2114584648;
        public static final int ID_7E0A004E = 2114584654;
        public static final int ID_7E0A004F = 2114584655;
        public static final int ID_7E0A009B = 2114584731;
        public static final int ID_7E0A00BB = 2114584763;
        public static final int ID_7E0A0134 = 2114584884;
        public static final int ID_7E0A0277 = 2114585207;
        public static final int ID_7E0A036B = 2114585451;
        public static final int ID_7E0A036C = 2114585452;
        public static final int ID_7E0A037B = 2114585467;
        public static final int ID_7E0A037F = 2114585471;
        public static final int ID_7E0A03CB = 2114585547;
        public static final int ID_7E0A03CC = 2114585548;
        public static final int ID_7E0A042A = 2114585642;
        public static final int ID_7E0A042C = 2114585644;
        public static final int ID_7E0A042D = 2114585645;
        public static final int ID_7E0A042E = 2114585646;
        public static final int ID_7E0A0488 = 2114585736;
        public static final int ID_7E0A0489 = 2114585737;
        public static final int ID_7E0A053D = 2114585917;
        public static final int ID_7E0A053E = 2114585918;
        public static final int ID_7E0A053F = 2114585919;
        public static final int ID_7E0A0599 = 2114586009;
        public static final int ID_7E0A059B = 2114586011;
        public static final int ID_7E0A05AF = 2114586031;
        public static final int ID_7E0A05E5 = 2114586085;
    }

    public static final class BoolIds {

        /**
         * The only boolean id in this file.
         */
        public static final int BOOL_7E0B001F = 2114650143;
    }

    public static final class IntegerIds {

        /**
         * Three pairs of adjacent values: 165 and 166, 16D and 16E, then 172 and 173 in hex.
         */
        public static final int INTEGER_7E0D0165 = 2114781541;
        public static final int INTEGER_7E0D0166 = 2114781542;
        public static final int INTEGER_7E0D016D = 2114781549;
        public static final int INTEGER_7E0D016E = 2114781550;
        public static final int INTEGER_7E0D0172 = 2114781554;
        public static final int INTEGER_7E0D0173 = 2114781555;
    }

    public static final class ArrayIds {

        /**
         * 0x7E110060 is 2115043424; the other two follow the same rule.
         */
        public static final int ARRAY_7E110060 = 2115043424;
        public static final int ARRAY_7E1102B4 = 2115044020;
        public static final int ARRAY_7E11038E = 2115044238;
    }

    public static final class PluralIds {

        /**
         * Seven plural ids; 0x7E120104 is 2115109124.
         */
        public static final int PLURAL_7E120104 = 2115109124;
        public static final int PLURAL_7E120105 = 2115109125;
        public static final int PLURAL_7E120107 = 2115109127;
        public static final int PLURAL_7E12010A = 2115109130;
        public static final int PLURAL_7E12010C = 2115109132;
        public static final int PLURAL_7E1201A2 = 2115109282;
        public static final int PLURAL_7E1201A3 = 2115109283;
    }

    // Attribute arrays, each followed by the indices of its entries.
    public static final class StyleableIds {

        /**
         * Entries ascend, as in every array here; index 3 holds 2114191403, the same value as
         * ATTR_7E04002B.
         */
        public static final int[] ATTRS_7E040294 = {16843173, 16843551, 16844359, 2114191403, 2114192020};
        /**
         * Each INDEX_n names position n in the array above, so inserting an entry shifts every
         * later index constant.
         */
        public static final int ATTRS_7E040294_INDEX_0 = 0;
        public static final int ATTRS_7E040294_INDEX_1 = 1;
        public static final int ATTRS_7E040294_INDEX_2 = 2;
        public static final int ATTRS_7E040294_INDEX_3 = 3;
        public static final int ATTRS_7E040294_INDEX_4 = 4;

        /**
         * Seven consecutive values; indices 0 to 5 hold the values of ATTR_7E04010C to
         * ATTR_7E040111.
         */
        public static final int[] ATTRS_7E040112 = {2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633, 2114191634};
        public static final int ATTRS_7E040112_INDEX_0 = 0;
        public static final int ATTRS_7E040112_INDEX_1 = 1;
        public static final int ATTRS_7E040112_INDEX_2 = 2;
        public static final int ATTRS_7E040112_INDEX_3 = 3;
        public static final int ATTRS_7E040112_INDEX_4 = 4;
        public static final int ATTRS_7E040112_INDEX_5 = 5;
        /**
         * INDEX_6 selects 2114191634, the last of the seven.
         */
        public static final int ATTRS_7E040112_INDEX_6 = 6;

        /**
         * Indices 5 to 9 hold the values of ATTR_7E04010A, ATTR_7E040113, ATTR_7E040114,
         * ATTR_7E040115 and ATTR_7E0403F3; indices 0 to 4 hold smaller literal values.
         */
        public static final int[] ATTRS_7E0403F3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635, 2114191636, 2114191637, 2114192371};
        public static final int ATTRS_7E0403F3_INDEX_0 = 0;
        public static final int ATTRS_7E0403F3_INDEX_1 = 1;
        public static final int ATTRS_7E0403F3_INDEX_2 = 2;
        public static final int ATTRS_7E0403F3_INDEX_3 = 3;
        public static final int ATTRS_7E0403F3_INDEX_4 = 4;
        public static final int ATTRS_7E0403F3_INDEX_5 = 5;
        public static final int ATTRS_7E0403F3_INDEX_6 = 6;
        public static final int ATTRS_7E0403F3_INDEX_7 = 7;
        public static final int ATTRS_7E0403F3_INDEX_8 = 8;
        /**
         * INDEX_9 selects 2114192371, the last and largest entry.
         */
        public static final int ATTRS_7E0403F3_INDEX_9 = 9;

        /**
         * Twelve entries, matching INDEX_0 through INDEX_11; none of them equals a value in
         * AttrIds.
         */
        public static final int[] ATTRS_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172,
                16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int ATTRS_01010513_INDEX_0 = 0;
        public static final int ATTRS_01010513_INDEX_1 = 1;
        public static final int ATTRS_01010513_INDEX_2 = 2;
        public static final int ATTRS_01010513_INDEX_3 = 3;
        public static final int ATTRS_01010513_INDEX_4 = 4;
        public static final int ATTRS_01010513_INDEX_5 = 5;
        public static final int ATTRS_01010513_INDEX_6 = 6;
        public static final int ATTRS_01010513_INDEX_7 = 7;
        public static final int ATTRS_01010513_INDEX_8 = 8;
        public static final int ATTRS_01010513_INDEX_9 = 9;
        public static final int ATTRS_01010513_INDEX_10 = 10;
        /**
         * INDEX_11 selects 16844051, the last entry.
         */
        public static final int ATTRS_01010513_INDEX_11 = 11;

        /**
         * Its first entry, 16843173, is also the first entry of ATTRS_7E040294.
         */
        public static final int[] ATTRS_01010514 = {16843173, 16844052};
        public static final int ATTRS_01010514_INDEX_0 = 0;
        public static final int ATTRS_01010514_INDEX_1 = 1;
    }
}
