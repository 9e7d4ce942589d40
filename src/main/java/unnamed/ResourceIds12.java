/*
 * Holds int constants grouped into nested classes, plus five int arrays in StyleableIds with index
 * constants that point into them. Each constant's name spells its own value as eight hex digits:
 * 2114191403 is 0x7E04002B, so it is named id_7e04002b. A value and its name must therefore change
 * together. All values stay below 0x80000000, so every one is a positive int. These static final
 * ints are compile-time constants that Java inlines at each use, so callers must be recompiled
 * after a value changes.
 */
package unnamed;

public final class ResourceIds12 {

//@formatter:off
    public static final class AttrIds {


        /**
         * Every value in this group lies between 0x7E040000 and 0x7E04FFFF, and only the low 16
         * bits vary. For example, 0x7E040000 + 0x2B = 2114191360 + 43 = 2114191403. Several of
         * these values reappear as elements of the StyleableIds arrays.
         */
        public static final int id_7e04002b = 2114191403;


        public static final int id_7e04010a = 2114191626;

        public static final int id_7e04010c = 2114191628;

        public static final int id_7e04010d = 2114191629;

        public static final int id_7e04010e = 2114191630;

        public static final int id_7e04010f = 2114191631;

        public static final int id_7e040110 = 2114191632;

        public static final int id_7e040111 = 2114191633;

        public static final int id_7e040113 = 2114191635;

        public static final int id_7e040114 = 2114191636;

        public static final int id_7e040115 = 2114191637;

        public static final int id_7e0403f3 = 2114192371;
    }

    /**
     * This group shares the high half 0x7E06: 0x7E06001E = 2114322432 + 30 = 2114322462.
     */
    public static final class BoolIds {


        public static final int id_7e06001e = 2114322462;

        public static final int id_7e06001f = 2114322463;

        public static final int id_7e060420 = 2114323488;

        public static final int id_7e060421 = 2114323489;
    }

    /**
     * This group shares the high half 0x7E07 and forms two unbroken runs, 0x7D to 0x83 and 0x3E5
     * to 0x3F3, so 0x7E07007D = 2114387968 + 125 = 2114388093.
     */
    public static final class ColorIds {
        public static final int id_7e07007d = 2114388093;

        public static final int id_7e07007e = 2114388094;

        public static final int id_7e07007f = 2114388095;

        public static final int id_7e070080 = 2114388096;

        public static final int id_7e070081 = 2114388097;

        public static final int id_7e070082 = 2114388098;

        public static final int id_7e070083 = 2114388099;


        public static final int id_7e0703e5 = 2114388965;

        public static final int id_7e0703e6 = 2114388966;

        public static final int id_7e0703e7 = 2114388967;

        public static final int id_7e0703e8 = 2114388968;

        public static final int id_7e0703e9 = 2114388969;

        public static final int id_7e0703ea = 2114388970;

        public static final int id_7e0703eb = 2114388971;

        public static final int id_7e0703ec = 2114388972;

        public static final int id_7e0703ed = 2114388973;

        public static final int id_7e0703ee = 2114388974;

        public static final int id_7e0703ef = 2114388975;

        public static final int id_7e0703f0 = 2114388976;

        public static final int id_7e0703f1 = 2114388977;

        public static final int id_7e0703f2 = 2114388978;

        public static final int id_7e0703f3 = 2114388979;

    }

    /**
     * This group shares the high half 0x7E08 and forms one unbroken run of twelve, 0x505 to 0x510:
     * 0x7E080505 = 2114453504 + 1285 = 2114454789.
     */
    public static final class DimenIds {
        public static final int id_7e080505 = 2114454789;

        public static final int id_7e080506 = 2114454790;

        public static final int id_7e080507 = 2114454791;

        public static final int id_7e080508 = 2114454792;

        public static final int id_7e080509 = 2114454793;

        public static final int id_7e08050a = 2114454794;

        public static final int id_7e08050b = 2114454795;

        public static final int id_7e08050c = 2114454796;

        public static final int id_7e08050d = 2114454797;

        public static final int id_7e08050e = 2114454798;

        public static final int id_7e08050f = 2114454799;

        public static final int id_7e080510 = 2114454800;

    }

    /**
     * This group shares the high half 0x7E0A. Values rise with gaps after 0x38, so neighbouring
     * names are not always one apart. The first is 0x7E0A0018 = 2114584576 + 24 = 2114584600.
     */
    public static final class DrawableIds {

        public static final int id_7e0a0018 = 2114584600;

        public static final int id_7e0a0019 = 2114584601;

        public static final int id_7e0a001a = 2114584602;

        public static final int id_7e0a001b = 2114584603;

        public static final int id_7e0a001c = 2114584604;

        public static final int id_7e0a001d = 2114584605;

        public static final int id_7e0a001e = 2114584606;

        public static final int id_7e0a001f = 2114584607;

        public static final int id_7e0a0020 = 2114584608;

        public static final int id_7e0a0021 = 2114584609;

        public static final int id_7e0a0022 = 2114584610;

        public static final int id_7e0a0023 = 2114584611;

        public static final int id_7e0a0024 = 2114584612;

        public static final int id_7e0a0025 = 2114584613;

        public static final int id_7e0a0026 = 2114584614;


        public static final int id_7e0a0027 = 2114584615;

        public static final int id_7e0a0028 = 2114584616;

        public static final int id_7e0a0029 = 2114584617;

        public static final int id_7e0a002a = 2114584618;

        public static final int id_7e0a002b = 2114584619;

        public static final int id_7e0a002c = 2114584620;

        public static final int id_7e0a002d = 2114584621;

        public static final int id_7e0a002e = 2114584622;

        public static final int id_7e0a002f = 2114584623;

        public static final int id_7e0a0030 = 2114584624;

        public static final int id_7e0a0031 = 2114584625;

        public static final int id_7e0a0032 = 2114584626;

        public static final int id_7e0a0033 = 2114584627;

        public static final int id_7e0a0034 = 2114584628;

        public static final int id_7e0a0035 = 2114584629;

        public static final int id_7e0a0036 = 2114584630;

        public static final int id_7e0a0037 = 2114584631;

        public static final int id_7e0a0038 = 2114584632;


        public static final int id_7e0a0045 = 2114584645;

        public static final int id_7e0a0047 = 2114584647;

        public static final int id_7e0a0048 = 2114584648;


        public static final int id_7e0a004e = 2114584654;

        public static final int id_7e0a004f = 2114584655;


        public static final int id_7e0a009b = 2114584731;


        public static final int id_7e0a00bb = 2114584763;


        public static final int id_7e0a0134 = 2114584884;


        public static final int id_7e0a01cf = 2114585039;


        public static final int id_7e0a0277 = 2114585207;


        public static final int id_7e0a036b = 2114585451;

        public static final int id_7e0a036c = 2114585452;


        public static final int id_7e0a037b = 2114585467;


        public static final int id_7e0a037f = 2114585471;


        public static final int id_7e0a03cb = 2114585547;


        public static final int id_7e0a03cc = 2114585548;


        public static final int id_7e0a042a = 2114585642;


        public static final int id_7e0a042c = 2114585644;

        public static final int id_7e0a042d = 2114585645;

        public static final int id_7e0a042e = 2114585646;


        public static final int id_7e0a0488 = 2114585736;


        public static final int id_7e0a0489 = 2114585737;


        public static final int id_7e0a0534 = 2114585908;

        public static final int id_7e0a0535 = 2114585909;

        public static final int id_7e0a0536 = 2114585910;

        public static final int id_7e0a0537 = 2114585911;


        public static final int id_7e0a053b = 2114585915;


        public static final int id_7e0a053d = 2114585917;


        public static final int id_7e0a053e = 2114585918;


        public static final int id_7e0a053f = 2114585919;


        public static final int id_7e0a0599 = 2114586009;


        public static final int id_7e0a059b = 2114586011;


        public static final int id_7e0a05af = 2114586031;


        public static final int id_7e0a05e5 = 2114586085;
    }

    /**
     * This group has a single value with high half 0x7E0B: 2114650112 + 0x1F (31) = 2114650143.
     */
    public static final class FractionIds {


        public static final int id_7e0b001f = 2114650143;
    }

    /**
     * This group shares the high half 0x7E0D and holds pairs of adjacent values, such as
     * 0x165/0x166 and 0x16D/0x16E.
     */
    public static final class IdIds {
        public static final int id_7e0d0054 = 2114781268;


        public static final int id_7e0d0165 = 2114781541;

        public static final int id_7e0d0166 = 2114781542;


        public static final int id_7e0d016d = 2114781549;

        public static final int id_7e0d016e = 2114781550;


        public static final int id_7e0d0172 = 2114781554;

        public static final int id_7e0d0173 = 2114781555;
    }

    /**
     * This group has a single value with high half 0x7E11: 2115043328 + 0x38E (910) = 2115044238.
     */
    public static final class IntegerIds {
        public static final int id_7e11038e = 2115044238;
    }

    /**
     * This group shares the high half 0x7E12 and has gaps, for example 0x105 then 0x107.
     */
    public static final class InterpolatorIds {

        public static final int id_7e120104 = 2115109124;

        public static final int id_7e120105 = 2115109125;

        public static final int id_7e120107 = 2115109127;

        public static final int id_7e12010a = 2115109130;

        public static final int id_7e12010c = 2115109132;

        public static final int id_7e1201a2 = 2115109282;

        public static final int id_7e1201a3 = 2115109283;
    }

    /**
     * Each int[] here has int constants named as the array name, an underscore and the hex of one
     * element, whose value is that element's position. For example, attrs_7e040294_7e04002b = 3
     * because attrs_7e040294[3] is 2114191403 = 0x7E04002B. Every array is in ascending order and
     * ends with the value its own name spells. final fixes only the array reference, so elements
     * can still be written, and reordering an array means renumbering its index constants.
     */
    public static final class StyleableIds {
        /**
         * The elements are 0x010101A5, 0x0101031F, 0x01010647, 0x7E04002B and 0x7E040294. The
         * three below 0x7E000000 come first because of the ascending order.
         */
        public static final int[] attrs_7e040294 = {16843173, 16843551, 16844359, 2114191403, 2114192020};

        public static final int attrs_7e040294_010101a5 = 0;

        public static final int attrs_7e040294_0101031f = 1;

        public static final int attrs_7e040294_01010647 = 2;

        public static final int attrs_7e040294_7e04002b = 3;

        public static final int attrs_7e040294_7e040294 = 4;

        /**
         * Holds seven consecutive values, 0x7E04010C to 0x7E040112, so each index equals the low
         * byte minus 0x0C; for example, 0x110 gives 4.
         */
        public static final int[] attrs_7e040112 = {2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633
                , 2114191634};

        public static final int attrs_7e040112_7e04010c = 0;

        public static final int attrs_7e040112_7e04010d = 1;

        public static final int attrs_7e040112_7e04010e = 2;

        public static final int attrs_7e040112_7e04010f = 3;

        public static final int attrs_7e040112_7e040110 = 4;

        public static final int attrs_7e040112_7e040111 = 5;

        public static final int attrs_7e040112_7e040112 = 6;

        /**
         * Five 0x0101xxxx values come before five 0x7E04xxxx values, and the array ends with
         * 0x7E0403F3 at index 9.
         */
        public static final int[] attrs_7e0403f3 = {16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635
                , 2114191636, 2114191637, 2114192371};

        public static final int attrs_7e0403f3_01010532 = 0;

        public static final int attrs_7e0403f3_01010533 = 1;

        public static final int attrs_7e0403f3_0101053f = 2;

        public static final int attrs_7e0403f3_0101056f = 3;

        public static final int attrs_7e0403f3_01010570 = 4;

        public static final int attrs_7e0403f3_7e04010a = 5;

        public static final int attrs_7e0403f3_7e040113 = 6;

        public static final int attrs_7e0403f3_7e040114 = 7;

        public static final int attrs_7e0403f3_7e040115 = 8;

        public static final int attrs_7e0403f3_7e0403f3 = 9;

        /**
         * Holds twelve elements, all 0x0101xxxx. Index 8 holds 16844048 = 16842752 + 1296 =
         * 0x01010510, matching attrs_01010513_01010510 = 8.
         */
        public static final int[] attrs_01010513 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};

        public static final int attrs_01010513_0101019d = 0;


        public static final int attrs_01010513_0101019e = 1;

        public static final int attrs_01010513_010101a1 = 2;

        public static final int attrs_01010513_010101a2 = 3;

        public static final int attrs_01010513_010101a3 = 4;

        public static final int attrs_01010513_010101a4 = 5;

        public static final int attrs_01010513_01010201 = 6;

        public static final int attrs_01010513_0101020b = 7;

        public static final int attrs_01010513_01010510 = 8;

        public static final int attrs_01010513_01010511 = 9;

        public static final int attrs_01010513_01010512 = 10;

        public static final int attrs_01010513_01010513 = 11;

        /**
         * Holds two elements: 16843173 = 0x010101A5 at index 0, the same value that opens
         * attrs_7e040294, and 16844052 = 0x01010514 at index 1.
         */
        public static final int[] attrs_01010514 = {16843173, 16844052};

        public static final int attrs_01010514_010101a5 = 0;

        public static final int attrs_01010514_01010514 = 1;
    }
//@formatter:on
}
