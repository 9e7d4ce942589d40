/*
 * Lists integer resource ids grouped by kind in nested classes, plus styleable tables that gather
 * attribute ids into arrays with index constants. The values of each group lie in a numeric band
 * that no other group shares. The styleable arrays reuse many AttrIds values alongside ids that no
 * constant here defines. Each run of index constants names positions in the array declared just
 * above it, so an array and its indexes must change together.
 */
package unnamed;

public final class ResourceIds11 {

    /**
     * Attribute ids. Most of them reappear in the styleable arrays below; for example, attrH
     * through attrM are the first six entries of styleableAttrsG.
     */
    public static final class AttrIds {

        public static final int attrA = 2114191403;

        public static final int attrB = 2114191601;

        public static final int attrC = 2114191602;

        public static final int attrD = 2114191603;

        public static final int attrE = 2114191604;

        public static final int attrF = 2114191605;

        public static final int attrG = 2114191626;

        public static final int attrH = 2114191628;

        public static final int attrI = 2114191629;

        public static final int attrJ = 2114191630;

        public static final int attrK = 2114191631;

        public static final int attrL = 2114191632;

        public static final int attrM = 2114191633;

        public static final int attrN = 2114191635;

        public static final int attrO = 2114191636;

        public static final int attrP = 2114191637;

        /**
         * attrQ, attrS, attrT and attrU close out styleableAttrsP, after attrB through attrF.
         */
        public static final int attrQ = 2114192025;

        public static final int attrR = 2114192225;

        public static final int attrS = 2114192234;

        public static final int attrT = 2114192263;

        public static final int attrU = 2114192281;

        public static final int attrV = 2114192371;
    }

    /**
     * Color ids come as two neighbouring pairs, colorA/colorB and colorC/colorD, followed by two
     * separate values.
     */
    public static final class ColorIds {

        public static final int colorA = 2114322462;

        public static final int colorB = 2114322463;

        public static final int colorC = 2114323488;

        public static final int colorD = 2114323489;

        public static final int colorE = 2114323525;

        public static final int colorF = 2114323530;
    }

    /**
     * Style ids form four runs of consecutive values: styleA to styleG, styleH to styleJ, styleK
     * to styleM, and styleN through styleUpperB. After styleZ the names continue as styleUpperA
     * and styleUpperB instead of starting over.
     */
    public static final class StyleIds {

        public static final int styleA = 2114388093;

        public static final int styleB = 2114388094;

        public static final int styleC = 2114388095;

        public static final int styleD = 2114388096;

        public static final int styleE = 2114388097;

        public static final int styleF = 2114388098;

        public static final int styleG = 2114388099;

        public static final int styleH = 2114388317;

        public static final int styleI = 2114388318;

        public static final int styleJ = 2114388319;

        public static final int styleK = 2114388897;

        public static final int styleL = 2114388898;

        public static final int styleM = 2114388899;

        public static final int styleN = 2114388965;

        public static final int styleO = 2114388966;

        public static final int styleP = 2114388967;

        public static final int styleQ = 2114388968;

        public static final int styleR = 2114388969;

        public static final int styleS = 2114388970;

        public static final int styleT = 2114388971;

        public static final int styleU = 2114388972;

        public static final int styleV = 2114388973;

        public static final int styleW = 2114388974;

        public static final int styleX = 2114388975;

        public static final int styleY = 2114388976;

        public static final int styleZ = 2114388977;

        public static final int styleUpperA = 2114388978;

        public static final int styleUpperB = 2114388979;
    }

    /**
     * The twelve layout ids are consecutive, from layoutA at 2114454789 to layoutL at 2114454800.
     * Each one is layoutA plus its letter's position counted from zero, so layoutD is 2114454789 +
     * 3.
     */
    public static final class LayoutIds {

        public static final int layoutA = 2114454789;

        public static final int layoutB = 2114454790;

        public static final int layoutC = 2114454791;

        public static final int layoutD = 2114454792;

        public static final int layoutE = 2114454793;

        public static final int layoutF = 2114454794;

        public static final int layoutG = 2114454795;

        public static final int layoutH = 2114454796;

        public static final int layoutI = 2114454797;

        public static final int layoutJ = 2114454798;

        public static final int layoutK = 2114454799;

        public static final int layoutL = 2114454800;
    }

    /**
     * Drawable names run A to Z, then UpperA to UpperZ, then A0 to P0, always in ascending value.
     * Only drawableA through drawableUpperG (2114584600 to 2114584632, 33 values) are consecutive;
     * after that the values skip ahead with gaps.
     */
    public static final class DrawableIds {

        public static final int drawableA = 2114584600;

        public static final int drawableB = 2114584601;

        public static final int drawableC = 2114584602;

        public static final int drawableD = 2114584603;

        public static final int drawableE = 2114584604;

        public static final int drawableF = 2114584605;

        public static final int drawableG = 2114584606;

        public static final int drawableH = 2114584607;

        public static final int drawableI = 2114584608;

        public static final int drawableJ = 2114584609;

        public static final int drawableK = 2114584610;

        public static final int drawableL = 2114584611;

        public static final int drawableM = 2114584612;

        public static final int drawableN = 2114584613;

        public static final int drawableO = 2114584614;

        public static final int drawableP = 2114584615;

        public static final int drawableQ = 2114584616;

        public static final int drawableR = 2114584617;

        public static final int drawableS = 2114584618;

        public static final int drawableT = 2114584619;

        public static final int drawableU = 2114584620;

        public static final int drawableV = 2114584621;

        public static final int drawableW = 2114584622;

        public static final int drawableX = 2114584623;

        public static final int drawableY = 2114584624;

        public static final int drawableZ = 2114584625;

        public static final int drawableUpperA = 2114584626;

        public static final int drawableUpperB = 2114584627;

        public static final int drawableUpperC = 2114584628;

        public static final int drawableUpperD = 2114584629;

        public static final int drawableUpperE = 2114584630;

        public static final int drawableUpperF = 2114584631;

        public static final int drawableUpperG = 2114584632;

        public static final int drawableUpperH = 2114584645;

        public static final int drawableUpperI = 2114584647;

        public static final int drawableUpperJ = 2114584648;

        public static final int drawableUpperK = 2114584654;

        public static final int drawableUpperL = 2114584655;

        public static final int drawableUpperM = 2114584731;

        public static final int drawableUpperN = 2114584763;

        public static final int drawableUpperO = 2114584884;

        public static final int drawableUpperP = 2114585039;

        public static final int drawableUpperQ = 2114585207;

        public static final int drawableUpperR = 2114585451;

        public static final int drawableUpperS = 2114585452;

        public static final int drawableUpperT = 2114585467;

        public static final int drawableUpperU = 2114585471;

        public static final int drawableUpperV = 2114585484;

        public static final int drawableUpperW = 2114585547;

        public static final int drawableUpperX = 2114585548;

        public static final int drawableUpperY = 2114585642;

        public static final int drawableUpperZ = 2114585644;

        /**
         * The 0-suffix series carries on above drawableUpperZ, starting at the very next value,
         * 2114585645.
         */
        public static final int drawableA0 = 2114585645;

        public static final int drawableB0 = 2114585646;

        public static final int drawableC0 = 2114585736;

        public static final int drawableD0 = 2114585737;

        public static final int drawableE0 = 2114585908;

        public static final int drawableF0 = 2114585909;

        public static final int drawableG0 = 2114585910;

        public static final int drawableH0 = 2114585911;

        public static final int drawableI0 = 2114585915;

        public static final int drawableJ0 = 2114585917;

        public static final int drawableK0 = 2114585918;

        public static final int drawableL0 = 2114585919;

        public static final int drawableM0 = 2114586009;

        public static final int drawableN0 = 2114586011;

        public static final int drawableO0 = 2114586031;

        public static final int drawableP0 = 2114586085;
    }

    /**
     * Single-entry group. It still gets its own class, so each resource kind keeps its own nested
     * name.
     */
    public static final class DimenIds {

        public static final int dimenA = 2114650143;
    }

    /**
     * String ids: stringA stands apart, and stringB/stringC, stringD/stringE and stringF/stringG
     * are neighbouring pairs.
     */
    public static final class StringIds {

        public static final int stringA = 2114781268;

        public static final int stringB = 2114781541;

        public static final int stringC = 2114781542;

        public static final int stringD = 2114781549;

        public static final int stringE = 2114781550;

        public static final int stringF = 2114781554;

        public static final int stringG = 2114781555;
    }

    public static final class IntegerIds {

        public static final int integerA = 2115044238;
    }

    /**
     * Bool ids: boolA and boolB are neighbours, boolC to boolE are spaced by three and then two,
     * and boolF/boolG pair up higher.
     */
    public static final class BoolIds {

        public static final int boolA = 2115109124;

        public static final int boolB = 2115109125;

        public static final int boolC = 2115109127;

        public static final int boolD = 2115109130;

        public static final int boolE = 2115109132;

        public static final int boolF = 2115109282;

        public static final int boolG = 2115109283;
    }

    /**
     * Each int[] lists attribute ids in ascending order. It is followed by constants that name the
     * position of every entry, from 0 up to the array length minus one.
     */
    public static final class StyleableIds {
        /**
         * Five entries. attrA sits at index 3 (styleableD), and the last entry, 2114192020,
         * matches no AttrIds constant.
         */
        public static final int[] styleableAttrsA = new int[] { 16843173, 16843551, 16844359, 2114191403, 2114192020 };
        /**
         * styleableA through styleableE are positions in styleableAttrsA, not attribute ids. For
         * example, styleableA is 0.
         */
        public static final int styleableA = 0;
        public static final int styleableB = 1;
        public static final int styleableC = 2;
        public static final int styleableD = 3;
        public static final int styleableE = 4;

        /**
         * Seven entries indexed by styleableH through styleableN. The first six equal attrH to
         * attrM; the seventh, 2114191634, falls in the gap between attrM and attrN, so styleableN
         * points at an id with no constant here.
         */
        public static final int[] styleableAttrsG = new int[] { 2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633, 2114191634 };
        public static final int styleableH = 0;
        public static final int styleableI = 1;
        public static final int styleableJ = 2;
        public static final int styleableK = 3;
        public static final int styleableL = 4;
        public static final int styleableM = 5;
        public static final int styleableN = 6;

        /**
         * Ten entries. Five ids not defined here come first, then attrG, attrN, attrO, attrP and
         * attrV at indexes 5 through 9 (styleableU to styleableY).
         */
        public static final int[] styleableAttrsO = new int[] {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2114191626,
                2114191635,
                2114191636,
                2114191637,
                2114192371 };
        public static final int styleableP = 0;
        public static final int styleableQ = 1;
        public static final int styleableR = 2;
        public static final int styleableS = 3;
        public static final int styleableT = 4;
        public static final int styleableU = 5;
        public static final int styleableV = 6;
        public static final int styleableW = 7;
        public static final int styleableX = 8;
        public static final int styleableY = 9;

        /**
         * Twelve entries, none of which matches a constant in this class. Their indexes 0 to 11
         * are named styleableUpperA to styleableUpperL; no constant styleableZ is declared.
         */
        public static final int[] styleableAttrsZ = new int[] {
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051 };
        public static final int styleableUpperA = 0;
        public static final int styleableUpperB = 1;
        public static final int styleableUpperC = 2;
        public static final int styleableUpperD = 3;
        public static final int styleableUpperE = 4;
        public static final int styleableUpperF = 5;
        public static final int styleableUpperG = 6;
        public static final int styleableUpperH = 7;
        public static final int styleableUpperI = 8;
        public static final int styleableUpperJ = 9;
        public static final int styleableUpperK = 10;
        public static final int styleableUpperL = 11;

        /**
         * Despite its M suffix, this array is indexed by styleableUpperN and styleableUpperO, not
         * by styleableM, which belongs to styleableAttrsG. Its first value also opens
         * styleableAttrsA.
         */
        public static final int[] styleableAttrsM = new int[] { 16843173, 16844052 };
        public static final int styleableUpperN = 0;
        public static final int styleableUpperO = 1;

        /**
         * Twelve entries: three ids not defined here, then attrB to attrF at indexes 3 to 7
         * (styleableUpperT to styleableUpperX). attrQ, attrS, attrT and attrU follow at indexes 8
         * to 11.
         */
        public static final int[] styleableAttrsP = new int[] {
                16842948,
                16842987,
                16842993,
                2114191601,
                2114191602,
                2114191603,
                2114191604,
                2114191605,
                2114192025,
                2114192234,
                2114192263,
                2114192281 };
        public static final int styleableUpperQ = 0;
        public static final int styleableUpperR = 1;
        public static final int styleableUpperS = 2;
        public static final int styleableUpperT = 3;
        public static final int styleableUpperU = 4;
        public static final int styleableUpperV = 5;
        public static final int styleableUpperW = 6;
        public static final int styleableUpperX = 7;
        public static final int styleableUpperY = 8;
        public static final int styleableUpperZ = 9;
        /**
         * After styleableUpperZ the names switch to a 0 suffix. These two still index
         * styleableAttrsP at 10 and 11 and are unrelated to styleableA, which is 0 in
         * styleableAttrsA.
         */
        public static final int styleableA0 = 10;
        public static final int styleableB0 = 11;
    }
}
