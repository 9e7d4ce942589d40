/*
 * Holds fixed int identifiers grouped by kind into nested classes, plus Styleable arrays that list
 * identifiers alongside int constants giving each entry's position. Nothing here computes or
 * changes state. Code reads a constant by name, or reads a Styleable array and picks an entry with
 * one of the index constants that follow it. Several Styleable entries repeat values from Ids, so
 * an Ids value and any array that lists it must change together.
 */
package unnamed;

/**
 * Each int field is static final with a literal initializer, so it is a compile-time constant that
 * javac inlines into callers; changing a number means recompiling every user, not just this class,
 * while the arrays are read at run time.
 */
public final class AppResourceIds {
    /**
     * Ids values rise with the field suffix, from id01 at 2114191403 to id22 at 2114192371, with
     * uneven gaps between neighbours such as id01 to id02.
     */
    public static final class Ids {
        public static final int id01 = 2114191403;
        public static final int id02 = 2114191601;
        public static final int id03 = 2114191602;
        public static final int id04 = 2114191603;
        public static final int id05 = 2114191604;
        public static final int id06 = 2114191605;
        public static final int id07 = 2114191626;
        public static final int id08 = 2114191628;
        public static final int id09 = 2114191629;
        public static final int id10 = 2114191630;
        public static final int id11 = 2114191631;
        public static final int id12 = 2114191632;
        public static final int id13 = 2114191633;
        public static final int id14 = 2114191635;
        public static final int id15 = 2114191636;
        public static final int id16 = 2114191637;
        public static final int id17 = 2114192025;
        public static final int id18 = 2114192225;
        public static final int id19 = 2114192234;
        public static final int id20 = 2114192263;
        public static final int id21 = 2114192281;
        public static final int id22 = 2114192371;
    }

    /**
     * Four values in two adjacent pairs; no Styleable array lists any of them.
     */
    public static final class Colors {
        public static final int color01 = 2114323488;
        public static final int color02 = 2114323489;
        public static final int color03 = 2114323525;
        public static final int color04 = 2114323530;
    }

    /**
     * Source order is not numeric order here: dimen27 and dimen28 are declared first but hold the
     * two largest values, directly after dimen26, so sorting by name and sorting by value agree
     * while the declaration order does not.
     */
    public static final class Dimens {
        public static final int dimen27 = 2114388978;
        public static final int dimen28 = 2114388979;
        public static final int dimen01 = 2114388093;
        public static final int dimen02 = 2114388094;
        public static final int dimen03 = 2114388095;
        public static final int dimen04 = 2114388096;
        public static final int dimen05 = 2114388097;
        public static final int dimen06 = 2114388098;
        public static final int dimen07 = 2114388099;
        public static final int dimen08 = 2114388317;
        public static final int dimen09 = 2114388318;
        public static final int dimen10 = 2114388319;
        public static final int dimen11 = 2114388897;
        public static final int dimen12 = 2114388898;
        public static final int dimen13 = 2114388899;
        public static final int dimen14 = 2114388965;
        public static final int dimen15 = 2114388966;
        public static final int dimen16 = 2114388967;
        public static final int dimen17 = 2114388968;
        public static final int dimen18 = 2114388969;
        public static final int dimen19 = 2114388970;
        public static final int dimen20 = 2114388971;
        public static final int dimen21 = 2114388972;
        public static final int dimen22 = 2114388973;
        public static final int dimen23 = 2114388974;
        public static final int dimen24 = 2114388975;
        public static final int dimen25 = 2114388976;
        public static final int dimen26 = 2114388977;
    }

    /**
     * Layout values are consecutive, from 2114454789 for layout01 to 2114454800 for layout12, each
     * one more than the last.
     */
    public static final class Layouts {
        public static final int layout01 = 2114454789;
        public static final int layout02 = 2114454790;
        public static final int layout03 = 2114454791;
        public static final int layout04 = 2114454792;
        public static final int layout05 = 2114454793;
        public static final int layout06 = 2114454794;
        public static final int layout07 = 2114454795;
        public static final int layout08 = 2114454796;
        public static final int layout09 = 2114454797;
        public static final int layout10 = 2114454798;
        public static final int layout11 = 2114454799;
        public static final int layout12 = 2114454800;
    }

    /**
     * Names and values do not share an order. string01 to string26 rise with the name. From
     * string27 on, the fields alternate between a low run (string27 is 2114584600, string29 is
     * 2114584601, and so on) and a high run that continues after string26 (string28 is
     * 2114585645). The low run then carries on from string59 to string68, ending at 2114584625,
     * one below string01.
     */
    public static final class Strings {
        public static final int string01 = 2114584626;
        public static final int string02 = 2114584627;
        public static final int string03 = 2114584628;
        public static final int string04 = 2114584629;
        public static final int string05 = 2114584630;
        public static final int string06 = 2114584631;
        public static final int string07 = 2114584632;
        public static final int string08 = 2114584645;
        public static final int string09 = 2114584647;
        public static final int string10 = 2114584648;
        public static final int string11 = 2114584654;
        public static final int string12 = 2114584655;
        public static final int string13 = 2114584731;
        public static final int string14 = 2114584763;
        public static final int string15 = 2114584884;
        public static final int string16 = 2114585039;
        public static final int string17 = 2114585207;
        public static final int string18 = 2114585451;
        public static final int string19 = 2114585452;
        public static final int string20 = 2114585467;
        public static final int string21 = 2114585471;
        public static final int string22 = 2114585484;
        public static final int string23 = 2114585547;
        public static final int string24 = 2114585548;
        public static final int string25 = 2114585642;
        public static final int string26 = 2114585644;
        public static final int string27 = 2114584600;
        public static final int string28 = 2114585645;
        public static final int string29 = 2114584601;
        public static final int string30 = 2114585646;
        public static final int string31 = 2114584602;
        public static final int string32 = 2114585736;
        public static final int string33 = 2114584603;
        public static final int string34 = 2114585737;
        public static final int string35 = 2114584604;
        public static final int string36 = 2114585908;
        public static final int string37 = 2114584605;
        public static final int string38 = 2114585909;
        public static final int string39 = 2114584606;
        public static final int string40 = 2114585910;
        public static final int string41 = 2114584607;
        public static final int string42 = 2114585911;
        public static final int string43 = 2114584608;
        public static final int string44 = 2114585915;
        public static final int string45 = 2114584609;
        public static final int string46 = 2114585917;
        public static final int string47 = 2114584610;
        public static final int string48 = 2114585918;
        public static final int string49 = 2114584611;
        public static final int string50 = 2114585919;
        public static final int string51 = 2114584612;
        public static final int string52 = 2114586009;
        public static final int string53 = 2114584613;
        public static final int string54 = 2114586011;
        public static final int string55 = 2114584614;
        public static final int string56 = 2114586031;
        public static final int string57 = 2114584615;
        public static final int string58 = 2114586085;
        public static final int string59 = 2114584616;
        public static final int string60 = 2114584617;
        public static final int string61 = 2114584618;
        public static final int string62 = 2114584619;
        public static final int string63 = 2114584620;
        public static final int string64 = 2114584621;
        public static final int string65 = 2114584622;
        public static final int string66 = 2114584623;
        public static final int string67 = 2114584624;
        public static final int string68 = 2114584625;
    }

    /**
     * A single style value; no Styleable array refers to it.
     */
    public static final class Styles {
        public static final int style01 = 2114650143;
    }

    /**
     * Theme values rise with the name but are not consecutive, for example theme01 at 2114781268
     * then theme02 at 2114781541.
     */
    public static final class Themes {
        public static final int theme01 = 2114781268;
        public static final int theme02 = 2114781541;
        public static final int theme03 = 2114781542;
        public static final int theme04 = 2114781549;
        public static final int theme05 = 2114781550;
        public static final int theme06 = 2114781554;
        public static final int theme07 = 2114781555;
    }

    public static final class Fractions {
        public static final int fraction01 = 2115044238;
    }

    /**
     * Integer values rise with the name; integer06 and integer07 sit well apart from the first
     * five.
     */
    public static final class Integers {
        public static final int integer01 = 2115109124;
        public static final int integer02 = 2115109125;
        public static final int integer03 = 2115109127;
        public static final int integer04 = 2115109130;
        public static final int integer05 = 2115109132;
        public static final int integer06 = 2115109282;
        public static final int integer07 = 2115109283;
    }

    /**
     * Each attrsNN array is followed by index constants giving the position of its entries.
     * Positions restart at 0 for every array while the indexNN suffix keeps counting across
     * arrays, so index06 is position 0 of attrs02, not of attrs01. Every array is in ascending
     * order. Inserting or removing an entry shifts all later positions, so the index constants
     * after it must be renumbered to match.
     */
    public static final class Styleable {
        /**
         * Five entries read through index01 to index05; the fourth equals Ids.id01, and the last,
         * 2114192020, matches no Ids constant.
         */
        public static final int[] attrs01 = {16843173, 16843551, 16844359, 2114191403, 2114192020};
        public static final int index01 = 0;
        public static final int index02 = 1;
        public static final int index03 = 2;
        public static final int index04 = 3;
        public static final int index05 = 4;
        /**
         * Entries 0 to 5 equal Ids.id08 to Ids.id13 in order; the last, 2114191634, falls between
         * id13 and id14 and has no Ids constant.
         */
        public static final int[] attrs02 = {2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633, 2114191634};
        public static final int index06 = 0;
        public static final int index07 = 1;
        public static final int index08 = 2;
        public static final int index09 = 3;
        public static final int index10 = 4;
        public static final int index11 = 5;
        public static final int index12 = 6;
        /**
         * Five small values followed by the values of Ids.id07, id14, id15, id16 and id22, read
         * through index13 to index22.
         */
        public static final int[] attrs03 = {16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635, 2114191636, 2114191637, 2114192371};
        public static final int index13 = 0;
        public static final int index14 = 1;
        public static final int index15 = 2;
        public static final int index16 = 3;
        public static final int index17 = 4;
        /**
         * Example: index18 is 5, so attrs03[index18] yields 2114191626, the same value as
         * Ids.id07.
         */
        public static final int index18 = 5;
        public static final int index19 = 6;
        public static final int index20 = 7;
        public static final int index21 = 8;
        public static final int index22 = 9;
        /**
         * Twelve entries, all smaller than any value defined elsewhere in this class, read through
         * index23 to index34.
         */
        public static final int[] attrs04 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int index23 = 0;
        public static final int index24 = 1;
        public static final int index25 = 2;
        public static final int index26 = 3;
        public static final int index27 = 4;
        public static final int index28 = 5;
        public static final int index29 = 6;
        public static final int index30 = 7;
        public static final int index31 = 8;
        public static final int index32 = 9;
        public static final int index33 = 10;
        public static final int index34 = 11;
        /**
         * Two entries; the first, 16843173, is also the first entry of attrs01, so index35 and
         * index01 reach the same value through different arrays.
         */
        public static final int[] attrs05 = {16843173, 16844052};
        public static final int index35 = 0;
        public static final int index36 = 1;
        /**
         * Three small values, then Ids.id02 to id06, id17, id19, id20 and id21. id18 is skipped,
         * and it is the only Ids value absent from every Styleable array.
         */
        public static final int[] attrs06 = {16842948, 16842987, 16842993, 2114191601, 2114191602, 2114191603, 2114191604, 2114191605, 2114192025, 2114192234, 2114192263, 2114192281};
        public static final int index37 = 0;
        public static final int index38 = 1;
        public static final int index39 = 2;
        public static final int index40 = 3;
        public static final int index41 = 4;
        public static final int index42 = 5;
        public static final int index43 = 6;
        public static final int index44 = 7;
        public static final int index45 = 8;
        public static final int index46 = 9;
        public static final int index47 = 10;
        public static final int index48 = 11;
        /**
         * Single-entry array whose value also opens attrs06; index49, which is 0, is its only
         * valid position.
         */
        public static final int[] attrs07 = {16842948};
        public static final int index49 = 0;
    }
}
