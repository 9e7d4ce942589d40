/*
 * Int resource identifiers grouped by kind in nested classes, plus attribute arrays and index
 * constants for reading them. An identifier's name ends in its value written in hexadecimal, and
 * the upper sixteen bits are shared within a group: every Bool value starts with 0x7E06 and every
 * Dimen value with 0x7E08. Styleable ties the groups together: its arrays list attribute ids, some
 * of them Attr values and some starting with 0x0101, and its index constants give positions in
 * those arrays. Every member except the int arrays is a compile-time constant, which Java inlines
 * into the classes that use it, so changing a value means recompiling those users.
 */
package unnamed;

public final class ResourceIds9 {
    /**
     * ANIM_7E03001B is 0x7E030000 (2114125824) + 0x1B (27) = 2114125851.
     */
    public static final class Animation2 {
        public static final int ANIM_7E03001B = 2114125851;
    }

    /**
     * Attribute ids in the 0x7E04 block: ATTR_7E04010A = 0x7E040000 (2114191360) + 0x10A (266) =
     * 2114191626. Several appear in Styleable arrays; for example, ATTR_7E04002B's value
     * 2114191403 is element 3 of ATTRS_7E04002B.
     */
    public static final class Attr{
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
         * These three values make up ATTRS_7E04027D in the same order, at indices 0, 1 and 2.
         */
        public static final int ATTR_7E04027D = 2114191997;
        public static final int ATTR_7E04027E = 2114191998;
        public static final int ATTR_7E04027F = 2114191999;
        /**
         * ATTR_7E0403F3 (2114192371) is the last element of ATTRS_7E04010A, at index 9.
         */
        public static final int ATTR_7E0403F3 = 2114192371;
    }

    /**
     * Boolean ids in the 0x7E06 block: BOOL_7E06001E = 0x7E060000 (2114322432) + 0x1E (30) =
     * 2114322462.
     */
    public static final class Bool{
        public static final int BOOL_7E06001E = 2114322462;
        public static final int BOOL_7E06001F = 2114322463;
        public static final int BOOL_7E060148 = 2114322760;
        public static final int BOOL_7E060149 = 2114322761;
        public static final int BOOL_7E06014F = 2114322767;
        /**
         * Values jump from 0x7E06014F to 0x7E060308, so ids here are not consecutive, and a new
         * constant needs an unused value rather than its neighbour plus one.
         */
        public static final int BOOL_7E060308 = 2114323208;
        public static final int BOOL_7E060309 = 2114323209;
        public static final int BOOL_7E06030A = 2114323210;
        public static final int BOOL_7E06030B = 2114323211;
        public static final int BOOL_7E06030C = 2114323212;
        public static final int BOOL_7E06030D = 2114323213;
        public static final int BOOL_7E06030E = 2114323214;
        public static final int BOOL_7E06030F = 2114323215;
        public static final int BOOL_7E060310 = 2114323216;
        public static final int BOOL_7E060311 = 2114323217;
        public static final int BOOL_7E060312 = 2114323218;
        public static final int BOOL_7E060313 = 2114323219;
        public static final int BOOL_7E060314 = 2114323220;
        /**
         * BOOL_7E060420 = 2114322432 + 0x420 (1056) = 2114323488, the highest Bool value.
         */
        public static final int BOOL_7E060420 = 2114323488;
        public static final int BOOL_7E060421 = 2114323489;
    }

    /**
     * Colour ids in the 0x7E07 block: COLOR_7E07007D = 0x7E070000 (2114387968) + 0x7D (125) =
     * 2114388093.
     */
    public static final class Color2{
        public static final int COLOR_7E07007D = 2114388093;
        public static final int COLOR_7E07007E = 2114388094;
        public static final int COLOR_7E07007F = 2114388095;
        public static final int COLOR_7E070080 = 2114388096;
        public static final int COLOR_7E070081 = 2114388097;
        public static final int COLOR_7E070082 = 2114388098;
        public static final int COLOR_7E070083 = 2114388099;
        public static final int COLOR_7E07014C = 2114388300;
        /**
         * A second run begins at 0x3E5 (997), giving 2114387968 + 997 = 2114388965, and continues
         * up to 0x3F3 (2114388979).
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

    /**
     * Dimension ids in the 0x7E08 block: DIMEN_7E0802FE = 0x7E080000 (2114453504) + 0x2FE (766) =
     * 2114454270.
     */
    public static final class Dimen {
        public static final int DIMEN_7E0802FE = 2114454270;
        public static final int DIMEN_7E0802FF = 2114454271;
        public static final int DIMEN_7E080300 = 2114454272;
        public static final int DIMEN_7E080301 = 2114454273;
        public static final int DIMEN_7E080302 = 2114454274;
        public static final int DIMEN_7E080303 = 2114454275;
        public static final int DIMEN_7E080304 = 2114454276;
        public static final int DIMEN_7E080305 = 2114454277;
        public static final int DIMEN_7E080306 = 2114454278;
        /**
         * A second run starts at 0x505 (1285), so DIMEN_7E080505 = 2114453504 + 1285 = 2114454789.
         */
        public static final int DIMEN_7E080505 = 2114454789;
        public static final int DIMEN_7E080506 = 2114454790;
        public static final int DIMEN_7E080507 = 2114454791;
        public static final int DIMEN_7E080508 = 2114454792;
        public static final int DIMEN_7E080509 = 2114454793;
        public static final int DIMEN_7E08050A = 2114454794;
        public static final int DIMEN_7E08050B = 2114454795;
        public static final int DIMEN_7E08050C = 2114454796;
        public static final int DIMEN_7E08050D = 2114454797;
        public static final int DIMEN_7E08050E = 2114454798;
        public static final int DIMEN_7E08050F = 2114454799;
        public static final int DIMEN_7E080510 = 2114454800;
    }

    /**
     * View ids in the 0x7E0A block: ID_7E0A0018 = 0x7E0A0000 (2114584576) + 0x18 (24) =
     * 2114584600. Values rise strictly through the class, so no two constants share an id.
     */
    public static final class Id {
        public static final int ID_7E0A0018 = 2114584600;
        public static final int ID_7E0A0019 = 2114584601;
        public static final int ID_7E0A001A = 2114584602;
        public static final int ID_7E0A001B = 2114584603;
        public static final int ID_7E0A001C = 2114584604;
        public static final int ID_7E0A001D = 2114584605;
        public static final int ID_7E0A001E = 2114584606;
        public static final int ID_7E0A001F = 2114584607;
        public static final int ID_7E0A0020 = 2114584608;
        public static final int ID_7E0A0021 = 2114584609;
        public static final int ID_7E0A0022 = 2114584610;
        public static final int ID_7E0A0023 = 2114584611;
        public static final int ID_7E0A0024 = 2114584612;
        public static final int ID_7E0A0025 = 2114584613;
        public static final int ID_7E0A0026 = 2114584614;
        public static final int ID_7E0A0027 = 2114584615;
        public static final int ID_7E0A0028 = 2114584616;
        public static final int ID_7E0A0029 = 2114584617;
        public static final int ID_7E0A002A = 2114584618;
        public static final int ID_7E0A002B = 2114584619;
        public static final int ID_7E0A002C = 2114584620;
        public static final int ID_7E0A002D = 2114584621;
        public static final int ID_7E0A002E = 2114584622;
        public static final int ID_7E0A002F = 2114584623;
        public static final int ID_7E0A0030 = 2114584624;
        public static final int ID_7E0A0031 = 2114584625;

        /**
         * The run continues past the blank line: 0x7E0A0032 = 2114584626 follows 0x7E0A0031
         * directly.
         */
        public static final int ID_7E0A0032 = 2114584626;
        public static final int ID_7E0A0033 = 2114584627;
        public static final int ID_7E0A0034 = 2114584628;
        public static final int ID_7E0A0035 = 2114584629;
        public static final int ID_7E0A0036 = 2114584630;
        public static final int ID_7E0A0037 = 2114584631;
        public static final int ID_7E0A0038 = 2114584632;
        /**
         * After 0x7E0A0038 the values jump to 0x45 (69), so ID_7E0A0045 = 2114584576 + 69 =
         * 2114584645.
         */
        public static final int ID_7E0A0045 = 2114584645;
        public static final int ID_7E0A0047 = 2114584647;
        public static final int ID_7E0A0048 = 2114584648;
        public static final int ID_7E0A004E = 2114584654;
        public static final int ID_7E0A004F = 2114584655;
        public static final int ID_7E0A009B = 2114584731;
        public static final int ID_7E0A00BB = 2114584763;
        public static final int ID_7E0A0134 = 2114584884;
        public static final int ID_7E0A01CF = 2114585039;
        public static final int ID_7E0A01D9 = 2114585049;
        public static final int ID_7E0A023D = 2114585149;
        public static final int ID_7E0A0277 = 2114585207;
        public static final int ID_7E0A02E3 = 2114585315;
        public static final int ID_7E0A02E4 = 2114585316;
        public static final int ID_7E0A02E5 = 2114585317;
        public static final int ID_7E0A02E6 = 2114585318;
        public static final int ID_7E0A02E7 = 2114585319;
        public static final int ID_7E0A02E8 = 2114585320;
        public static final int ID_7E0A02E9 = 2114585321;
        public static final int ID_7E0A02EA = 2114585322;
        public static final int ID_7E0A02EB = 2114585323;
        public static final int ID_7E0A02EC = 2114585324;
        public static final int ID_7E0A02ED = 2114585325;
        public static final int ID_7E0A02EE = 2114585326;
        public static final int ID_7E0A02EF = 2114585327;
        public static final int ID_7E0A02F0 = 2114585328;
        public static final int ID_7E0A02F1 = 2114585329;
        public static final int ID_7E0A02F2 = 2114585330;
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
        public static final int ID_7E0A0534 = 2114585908;
        public static final int ID_7E0A0535 = 2114585909;
        public static final int ID_7E0A0536 = 2114585910;
        public static final int ID_7E0A0537 = 2114585911;
        public static final int ID_7E0A053B = 2114585915;

        /**
         * ID_7E0A053D (0x53D = 1341) comes after a skipped 0x53C: 2114584576 + 1341 = 2114585917.
         */
        public static final int ID_7E0A053D = 2114585917;
        public static final int ID_7E0A053E = 2114585918;
        public static final int ID_7E0A053F = 2114585919;
        public static final int ID_7E0A0599 = 2114586009;
        public static final int ID_7E0A059A = 2114586010;
        public static final int ID_7E0A059B = 2114586011;
        public static final int ID_7E0A05AF = 2114586031;
        public static final int ID_7E0A05E5 = 2114586085;
    }

    /**
     * LAYOUT_7E0B001F = 0x7E0B0000 (2114650112) + 0x1F (31) = 2114650143.
     */
    public static final class Layout2{
        public static final int LAYOUT_7E0B001F = 2114650143;
    }

    /**
     * Drawable ids in the 0x7E0D block: DRAWABLE_7E0D0024 = 0x7E0D0000 (2114781184) + 0x24 (36) =
     * 2114781220.
     */
    public static final class Drawable2{
        public static final int DRAWABLE_7E0D0024 = 2114781220;
        public static final int DRAWABLE_7E0D0054 = 2114781268;
        public static final int DRAWABLE_7E0D00C5 = 2114781381;
        public static final int DRAWABLE_7E0D00C6 = 2114781382;
        public static final int DRAWABLE_7E0D013F = 2114781503;
        public static final int DRAWABLE_7E0D0165 = 2114781541;
        public static final int DRAWABLE_7E0D0166 = 2114781542;
        public static final int DRAWABLE_7E0D016D = 2114781549;
        public static final int DRAWABLE_7E0D016E = 2114781550;
        public static final int DRAWABLE_7E0D0172 = 2114781554;
        public static final int DRAWABLE_7E0D0173 = 2114781555;
    }

    /**
     * Inside ResourceIds9, a bare Integer refers to this nested class rather than
     * java.lang.Integer, so code here must qualify the wrapper type. INTEGER_7E110001 = 0x7E110000
     * (2115043328) + 1.
     */
    public static final class Integer {
        public static final int INTEGER_7E110001 = 2115043329;
        public static final int INTEGER_7E110002 = 2115043330;
        public static final int INTEGER_7E110003 = 2115043331;
        /**
         * A jump from 0x7E110003 to 0x24C (588): 2115043328 + 588 = 2115043916.
         */
        public static final int INTEGER_7E11024C = 2115043916;
        public static final int INTEGER_7E11024D = 2115043917;
        public static final int INTEGER_7E11024E = 2115043918;
        public static final int INTEGER_7E11024F = 2115043919;
        public static final int INTEGER_7E110250 = 2115043920;
        public static final int INTEGER_7E110254 = 2115043924;
        public static final int INTEGER_7E110273 = 2115043955;
        public static final int INTEGER_7E110274 = 2115043956;
        public static final int INTEGER_7E110275 = 2115043957;
        public static final int INTEGER_7E110276 = 2115043958;
        public static final int INTEGER_7E110277 = 2115043959;
        public static final int INTEGER_7E110278 = 2115043960;
        public static final int INTEGER_7E110279 = 2115043961;
        public static final int INTEGER_7E11027A = 2115043962;
        public static final int INTEGER_7E11027B = 2115043963;
        public static final int INTEGER_7E11027C = 2115043964;
        public static final int INTEGER_7E11027D = 2115043965;
        public static final int INTEGER_7E11027E = 2115043966;
        public static final int INTEGER_7E1102B4 = 2115044020;
        public static final int INTEGER_7E11038B = 2115044235;
        public static final int INTEGER_7E11038C = 2115044236;
        public static final int INTEGER_7E11038D = 2115044237;
        public static final int INTEGER_7E11038E = 2115044238;
    }

    /**
     * Mipmap ids in the 0x7E12 block: MIPMAP_7E1200A7 = 0x7E120000 (2115108864) + 0xA7 (167) =
     * 2115109031.
     */
    public static final class Mipmap{
        public static final int MIPMAP_7E1200A7 = 2115109031;
        public static final int MIPMAP_7E120104 = 2115109124;
        public static final int MIPMAP_7E120105 = 2115109125;
        public static final int MIPMAP_7E120107 = 2115109127;
        public static final int MIPMAP_7E12010A = 2115109130;
        public static final int MIPMAP_7E12010C = 2115109132;
        public static final int MIPMAP_7E1201A2 = 2115109282;
        public static final int MIPMAP_7E1201A3 = 2115109283;
    }

    // Attribute arrays; each ARRAY_ATTR constant is the index of ATTR within ARRAY
    public static final class Styleable{
        /**
         * Index 0 holds 16843173 = 0x01010000 (16842752) + 0x1A5 (421), matching
         * ATTRS_7E04002B_010101A5 = 0. Index 4 holds 2114192020 = 0x7E040294, which has no Attr
         * constant. Every array here is sorted ascending; inserting an id shifts all later
         * positions, so every index constant after it must change with it.
         */
        public static final int[] ATTRS_7E04002B = new int[]{16843173, 16843551, 16844359, 2114191403, 2114192020};
        public static final int ATTRS_7E04002B_010101A5 = 0;
        public static final int ATTRS_7E04002B_0101031F = 1;
        public static final int ATTRS_7E04002B_01010647 = 2;
        public static final int ATTRS_7E04002B_7E04002B = 3;
        public static final int ATTRS_7E04002B_7E040294 = 4;

        /**
         * Seven consecutive ids from 0x7E04010C to 0x7E040112; each index is the suffix minus
         * 0x10C, for example ATTRS_7E04010C_7E040110 = 0x110 - 0x10C = 4.
         */
        public static final int[] ATTRS_7E04010C = new int[]{2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633, 2114191634};
        public static final int ATTRS_7E04010C_7E04010C = 0;
        public static final int ATTRS_7E04010C_7E04010D = 1;
        public static final int ATTRS_7E04010C_7E04010E = 2;
        public static final int ATTRS_7E04010C_7E04010F = 3;
        public static final int ATTRS_7E04010C_7E040110 = 4;
        public static final int ATTRS_7E04010C_7E040111 = 5;
        public static final int ATTRS_7E04010C_7E040112 = 6;
        /**
         * Ids beginning 0x0101 come first, then the 0x7E04 ids. For example,
         * ATTRS_7E04010A[ATTRS_7E04010A_0101053F] is ATTRS_7E04010A[2] = 16844095 = 16842752 +
         * 0x53F (1343).
         */
        public static final int[] ATTRS_7E04010A = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635, 2114191636, 2114191637, 2114192371};
        public static final int ATTRS_7E04010A_01010532 = 0;
        public static final int ATTRS_7E04010A_01010533 = 1;
        public static final int ATTRS_7E04010A_0101053F = 2;
        public static final int ATTRS_7E04010A_0101056F = 3;
        public static final int ATTRS_7E04010A_01010570 = 4;
        public static final int ATTRS_7E04010A_7E04010A = 5;
        public static final int ATTRS_7E04010A_7E040113 = 6;
        public static final int ATTRS_7E04010A_7E040114 = 7;
        public static final int ATTRS_7E04010A_7E040115 = 8;
        public static final int ATTRS_7E04010A_7E0403F3 = 9;
        /**
         * Twelve ids, all beginning 0x0101; position 6 holds 16843265 = 16842752 + 0x201 (513), as
         * ATTRS_0101019D_01010201 = 6 states.
         */
        public static final int[] ATTRS_0101019D = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int ATTRS_0101019D_0101019D = 0;
        public static final int ATTRS_0101019D_0101019E = 1;
        public static final int ATTRS_0101019D_010101A1 = 2;
        public static final int ATTRS_0101019D_010101A2 = 3;
        public static final int ATTRS_0101019D_010101A3 = 4;
        public static final int ATTRS_0101019D_010101A4 = 5;
        public static final int ATTRS_0101019D_01010201 = 6;
        public static final int ATTRS_0101019D_0101020B = 7;
        public static final int ATTRS_0101019D_01010510 = 8;
        public static final int ATTRS_0101019D_01010511 = 9;
        public static final int ATTRS_0101019D_01010512 = 10;
        public static final int ATTRS_0101019D_01010513 = 11;

        /**
         * A two-element array; index 1 holds 16844052 = 16842752 + 0x514 (1300).
         */
        public static final int[] ATTRS_010101A5 = new int[]{16843173, 16844052};
        public static final int ATTRS_010101A5_010101A5 = 0;
        public static final int ATTRS_010101A5_01010514 = 1;
        /**
         * These index constants come before ATTRS_7E04027D in the source; because they are
         * compile-time constants, the order of declaration has no effect.
         */
        public static final int ATTRS_7E04027D_7E04027D = 0;
        public static final int ATTRS_7E04027D_7E04027E = 1;
        public static final int ATTRS_7E04027D_7E04027F = 2;

        /**
         * Its elements are the values of Attr.ATTR_7E04027D, ATTR_7E04027E and ATTR_7E04027F in
         * that order, so ATTRS_7E04027D[ATTRS_7E04027D_7E04027F] is 2114191999.
         */
        public static final int[] ATTRS_7E04027D = new int[]{2114191997, 2114191998, 2114191999};
    }

    public static final class Strings {
        /**
         * STRING_7E140000 = 0x7E140000 = 2115239936; its low sixteen bits are zero.
         */
        public static final int STRING_7E140000 = 2115239936;
    }
}
