/*
 * Groups int resource identifiers into nested classes named by kind, in the shape of an Android R
 * class, read as ResourceIds3.ViewIds.viewIdA and so on. Every int field here is a compile-time
 * constant, so Java copies its value into each class that reads it when that class is compiled; a
 * changed value takes effect there only after a recompile. StyleableIds pairs int[] attribute
 * lists with plain int constants that each pick a position inside such a list.
 */
package unnamed;

public final class ResourceIds3 {

    /**
     * Values ascend with the letters. attrIdC through attrIdH are consecutive, 2114191628 to
     * 2114191633, and several of these values reappear inside the StyleableIds arrays.
     */
    public static final class AttrIds {
        public static final int attrIdA = 2114191403;
        public static final int attrIdB = 2114191626;
        public static final int attrIdC = 2114191628;
        public static final int attrIdD = 2114191629;
        public static final int attrIdE = 2114191630;
        public static final int attrIdF = 2114191631;
        public static final int attrIdG = 2114191632;
        public static final int attrIdH = 2114191633;
        public static final int attrIdI = 2114191635;
        public static final int attrIdJ = 2114191636;
        public static final int attrIdK = 2114191637;
        public static final int attrIdL = 2114192371;
    }

    public static final class LayoutIds {
        public static final int layoutIdA = 2114323488;
        public static final int layoutIdB = 2114323489;
        public static final int layoutIdC = 2114323525;
        public static final int layoutIdD = 2114323530;
    }

    /**
     * Two consecutive runs: viewIdA to viewIdG cover 2114388093 to 2114388099, and viewIdH to
     * viewIdV cover 2114388965 to 2114388979.
     */
    public static final class ViewIds {
        public static final int viewIdA = 2114388093;
        public static final int viewIdB = 2114388094;
        public static final int viewIdC = 2114388095;
        public static final int viewIdD = 2114388096;
        public static final int viewIdE = 2114388097;
        public static final int viewIdF = 2114388098;
        public static final int viewIdG = 2114388099;
        public static final int viewIdH = 2114388965;
        public static final int viewIdI = 2114388966;
        public static final int viewIdJ = 2114388967;
        public static final int viewIdK = 2114388968;
        public static final int viewIdL = 2114388969;
        public static final int viewIdM = 2114388970;
        public static final int viewIdN = 2114388971;
        public static final int viewIdO = 2114388972;
        public static final int viewIdP = 2114388973;
        public static final int viewIdQ = 2114388974;
        public static final int viewIdR = 2114388975;
        public static final int viewIdS = 2114388976;
        public static final int viewIdT = 2114388977;
        public static final int viewIdU = 2114388978;
        public static final int viewIdV = 2114388979;
    }

    /**
     * stringIdA to stringIdL form one consecutive run of twelve values, 2114454789 to 2114454800,
     * in letter order.
     */
    public static final class StringIds {
        public static final int stringIdA = 2114454789;
        public static final int stringIdB = 2114454790;
        public static final int stringIdC = 2114454791;
        public static final int stringIdD = 2114454792;
        public static final int stringIdE = 2114454793;
        public static final int stringIdF = 2114454794;
        public static final int stringIdG = 2114454795;
        public static final int stringIdH = 2114454796;
        public static final int stringIdI = 2114454797;
        public static final int stringIdJ = 2114454798;
        public static final int stringIdK = 2114454799;
        public static final int stringIdL = 2114454800;
    }

    /**
     * Field order differs from value order. styleIdA to styleIdZ hold 2114584600 to 2114584625 and
     * styleIdCapA continues at 2114584626, so A to Z plus CapA to CapG form one run of 33
     * consecutive values. The later Cap letters jump in larger steps.
     */
    public static final class StyleIds {
        public static final int styleIdCapA = 2114584626;
        public static final int styleIdCapB = 2114584627;
        public static final int styleIdCapC = 2114584628;
        public static final int styleIdCapD = 2114584629;
        public static final int styleIdCapE = 2114584630;
        public static final int styleIdCapF = 2114584631;
        public static final int styleIdCapG = 2114584632;
        public static final int styleIdCapH = 2114584645;
        public static final int styleIdCapI = 2114584647;
        public static final int styleIdCapJ = 2114584648;
        public static final int styleIdCapK = 2114584654;
        public static final int styleIdCapL = 2114584655;
        public static final int styleIdCapM = 2114584731;
        public static final int styleIdCapN = 2114584763;
        public static final int styleIdCapO = 2114584884;
        public static final int styleIdCapP = 2114585039;
        public static final int styleIdCapQ = 2114585207;
        public static final int styleIdCapR = 2114585451;
        public static final int styleIdCapS = 2114585452;
        public static final int styleIdCapT = 2114585467;
        public static final int styleIdCapU = 2114585471;
        public static final int styleIdCapV = 2114585547;
        public static final int styleIdCapW = 2114585548;
        public static final int styleIdCapX = 2114585642;
        public static final int styleIdCapY = 2114585644;
        public static final int styleIdCapZ = 2114585645;
        public static final int styleIdA = 2114584600;
        /**
         * The names ending in 0 carry on after styleIdCapZ: 2114585645 is followed by 2114585646
         * here, and they rise up to styleIdO0 at 2114586085.
         */
        public static final int styleIdA0 = 2114585646;
        public static final int styleIdB = 2114584601;
        public static final int styleIdB0 = 2114585736;
        public static final int styleIdC = 2114584602;
        public static final int styleIdC0 = 2114585737;
        public static final int styleIdD = 2114584603;
        public static final int styleIdD0 = 2114585908;
        public static final int styleIdE = 2114584604;
        public static final int styleIdE0 = 2114585909;
        public static final int styleIdF = 2114584605;
        public static final int styleIdF0 = 2114585910;
        public static final int styleIdG = 2114584606;
        public static final int styleIdG0 = 2114585911;
        public static final int styleIdH = 2114584607;
        public static final int styleIdH0 = 2114585915;
        public static final int styleIdI = 2114584608;
        public static final int styleIdI0 = 2114585917;
        public static final int styleIdJ = 2114584609;
        public static final int styleIdJ0 = 2114585918;
        public static final int styleIdK = 2114584610;
        public static final int styleIdK0 = 2114585919;
        public static final int styleIdL = 2114584611;
        public static final int styleIdL0 = 2114586009;
        public static final int styleIdM = 2114584612;
        public static final int styleIdM0 = 2114586011;
        public static final int styleIdN = 2114584613;
        public static final int styleIdN0 = 2114586031;
        public static final int styleIdO = 2114584614;
        public static final int styleIdO0 = 2114586085;
        public static final int styleIdP = 2114584615;
        public static final int styleIdQ = 2114584616;
        public static final int styleIdR = 2114584617;
        public static final int styleIdS = 2114584618;
        public static final int styleIdT = 2114584619;
        public static final int styleIdU = 2114584620;
        public static final int styleIdV = 2114584621;
        public static final int styleIdW = 2114584622;
        public static final int styleIdX = 2114584623;
        public static final int styleIdY = 2114584624;
        public static final int styleIdZ = 2114584625;
    }

    public static final class ArrayIds {
        public static final int arrayIdA = 2114650143;
    }

    /**
     * itemIdB and itemIdC, itemIdD and itemIdE, and itemIdF and itemIdG are adjacent pairs;
     * itemIdA sits well below them.
     */
    public static final class ItemIds {
        public static final int itemIdA = 2114781268;
        public static final int itemIdB = 2114781541;
        public static final int itemIdC = 2114781542;
        public static final int itemIdD = 2114781549;
        public static final int itemIdE = 2114781550;
        public static final int itemIdF = 2114781554;
        public static final int itemIdG = 2114781555;
    }

    public static final class MenuIds {
        public static final int menuIdA = 2115044238;
    }

    public static final class DrawableIds {
        public static final int drawableIdA = 2115109124;
        public static final int drawableIdB = 2115109125;
        public static final int drawableIdC = 2115109127;
        public static final int drawableIdD = 2115109130;
        public static final int drawableIdE = 2115109132;
        public static final int drawableIdF = 2115109282;
        public static final int drawableIdG = 2115109283;
    }

    /**
     * Each int[] lists its values in ascending order, and each plain int is a position within such
     * a list. The lists mix values defined in AttrIds with values not defined in this file.
     */
    public static final class StyleableIds {
        /**
         * Five entries, positions 0 to 4. The fourth entry, 2114191403, equals AttrIds.attrIdA,
         * and the first, 16843173, also opens styleableAttrsCapM.
         */
        public static final int[] styleableAttrsA = {16843173, 16843551, 16844359, 2114191403, 2114192020};
        /**
         * styleableIndexA to styleableIndexE hold 0 to 4, one for each position here.
         * styleableIndexF and styleableIndexG carry on at 5 and 6, positions that exist only in a
         * list of at least seven entries, such as styleableAttrsG.
         */
        public static final int styleableIndexA = 0;
        public static final int styleableIndexB = 1;
        public static final int styleableIndexC = 2;
        public static final int styleableIndexD = 3;
        public static final int styleableIndexE = 4;
        /**
         * Seven entries. The first six equal attrIdC to attrIdH in order, and the seventh,
         * 2114191634, has no AttrIds constant.
         */
        public static final int[] styleableAttrsG = {2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633, 2114191634};
        public static final int styleableIndexF = 5;
        public static final int styleableIndexG = 6;
        /**
         * These restart at 0 and count up to 4 from the start of a list; position 2 of
         * styleableAttrsG, for example, is 2114191630, which is attrIdE.
         */
        public static final int styleableOffsetB = 0;
        public static final int styleableOffsetC = 1;
        public static final int styleableOffsetD = 2;
        public static final int styleableOffsetE = 3;
        public static final int styleableOffsetF = 4;
        /**
         * Ten entries, positions 0 to 9: five values not defined here, then attrIdB, attrIdI,
         * attrIdJ, attrIdK and attrIdL in that order.
         */
        public static final int[] styleableAttrsO = {16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635, 2114191636, 2114191637, 2114192371};
        /**
         * styleableIndexH to styleableIndexL carry the index count on from 7 to 11, while
         * styleableOffsetH to styleableOffsetN below restart at 0 and run to 6.
         */
        public static final int styleableIndexH = 7;
        public static final int styleableIndexI = 8;
        public static final int styleableIndexJ = 9;
        public static final int styleableIndexK = 10;
        public static final int styleableIndexL = 11;
        public static final int styleableOffsetH = 0;
        public static final int styleableOffsetI = 1;
        public static final int styleableOffsetJ = 2;
        public static final int styleableOffsetK = 3;
        public static final int styleableOffsetL = 4;
        public static final int styleableOffsetM = 5;
        public static final int styleableOffsetN = 6;
        /**
         * Twelve entries, positions 0 to 11, none defined in this file. styleableOffsetP to
         * styleableOffsetY below cover positions 0 to 9.
         */
        public static final int[] styleableAttrsZ = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int styleableIndexN = 0;
        public static final int styleableIndexO = 1;
        public static final int styleableOffsetP = 0;
        public static final int styleableOffsetQ = 1;
        public static final int styleableOffsetR = 2;
        public static final int styleableOffsetS = 3;
        public static final int styleableOffsetT = 4;
        public static final int styleableOffsetU = 5;
        public static final int styleableOffsetV = 6;
        public static final int styleableOffsetW = 7;
        public static final int styleableOffsetX = 8;
        public static final int styleableOffsetY = 9;
        /**
         * Two entries. The first, 16843173, is also the first entry of styleableAttrsA.
         */
        public static final int[] styleableAttrsCapM = {16843173, 16844052};

    }
}
