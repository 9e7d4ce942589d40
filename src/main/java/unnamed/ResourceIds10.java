/*
 * Holds integer id constants grouped into nested classes by the resource category each name gives,
 * plus styleable index constants and attribute-id arrays. There is no logic, only literal values.
 * The arrays reuse several AttrIds values, and each run of index constants counts positions within
 * one of those arrays.
 */
package unnamed;

/**
 * The nested classes act only as namespaces. Values are literals, not derived from one another, so
 * editing one does not shift the others.
 */
public final class ResourceIds10 {

    /**
     * Some of these values are repeated literally in the StyleableIndexes arrays, so a change here
     * must match the copy there: attrIdA is in attrArrayA, attrIdC to attrIdH are in attrArrayG,
     * and attrIdB and attrIdI to attrIdL are in attrArrayO.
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

    /**
     * None of these color values appears in the StyleableIndexes arrays.
     */
    public static final class ColorIds {
        public static final int colorIdA = 2114323488;
        public static final int colorIdB = 2114323489;
        public static final int colorIdC = 2114323525;
        public static final int colorIdD = 2114323530;
    }

    /**
     * stringIdA to stringIdG are consecutive values, and so are stringIdH to stringIdV.
     */
    public static final class StringIds {
        public static final int stringIdA = 2114388093;
        public static final int stringIdB = 2114388094;
        public static final int stringIdC = 2114388095;
        public static final int stringIdD = 2114388096;
        public static final int stringIdE = 2114388097;
        public static final int stringIdF = 2114388098;
        public static final int stringIdG = 2114388099;
        public static final int stringIdH = 2114388965;
        public static final int stringIdI = 2114388966;
        public static final int stringIdJ = 2114388967;
        public static final int stringIdK = 2114388968;
        public static final int stringIdL = 2114388969;
        public static final int stringIdM = 2114388970;
        public static final int stringIdN = 2114388971;
        public static final int stringIdO = 2114388972;
        public static final int stringIdP = 2114388973;
        public static final int stringIdQ = 2114388974;
        public static final int stringIdR = 2114388975;
        public static final int stringIdS = 2114388976;
        public static final int stringIdT = 2114388977;
        public static final int stringIdU = 2114388978;
        public static final int stringIdV = 2114388979;
    }

    /**
     * dimenIdA to dimenIdL are consecutive values.
     */
    public static final class DimenIds {
        public static final int dimenIdA = 2114454789;
        public static final int dimenIdB = 2114454790;
        public static final int dimenIdC = 2114454791;
        public static final int dimenIdD = 2114454792;
        public static final int dimenIdE = 2114454793;
        public static final int dimenIdF = 2114454794;
        public static final int dimenIdG = 2114454795;
        public static final int dimenIdH = 2114454796;
        public static final int dimenIdI = 2114454797;
        public static final int dimenIdJ = 2114454798;
        public static final int dimenIdK = 2114454799;
        public static final int dimenIdL = 2114454800;
    }

    /**
     * layoutIdUpper2 and layoutIdUpper1 are declared first but hold the two largest values; the
     * rest ascend from layoutIdA to layoutIdZ.
     */
    public static final class LayoutIds {
        public static final int layoutIdUpper2 = 2114586085;
        public static final int layoutIdUpper1 = 2114586031;
        public static final int layoutIdA = 2114584645;
        public static final int layoutIdB = 2114584647;
        public static final int layoutIdC = 2114584648;
        public static final int layoutIdD = 2114584654;
        public static final int layoutIdE = 2114584655;
        public static final int layoutIdF = 2114584731;
        public static final int layoutIdG = 2114584763;
        public static final int layoutIdH = 2114584884;
        public static final int layoutIdI = 2114585207;
        public static final int layoutIdJ = 2114585451;
        public static final int layoutIdK = 2114585452;
        public static final int layoutIdL = 2114585467;
        public static final int layoutIdM = 2114585471;
        public static final int layoutIdN = 2114585547;
        public static final int layoutIdO = 2114585548;
        public static final int layoutIdP = 2114585642;
        public static final int layoutIdQ = 2114585644;
        public static final int layoutIdR = 2114585645;
        public static final int layoutIdS = 2114585646;
        public static final int layoutIdT = 2114585736;
        public static final int layoutIdU = 2114585737;
        public static final int layoutIdV = 2114585917;
        public static final int layoutIdW = 2114585918;
        public static final int layoutIdX = 2114585919;
        public static final int layoutIdY = 2114586009;
        public static final int layoutIdZ = 2114586011;
    }

    public static final class AnimIds {
        public static final int animIdA = 2114650143;
    }

    public static final class BoolIds {
        public static final int boolIdA = 2114781541;
        public static final int boolIdB = 2114781542;
        public static final int boolIdC = 2114781549;
        public static final int boolIdD = 2114781550;
        public static final int boolIdE = 2114781554;
        public static final int boolIdF = 2114781555;
    }

    public static final class IntegerIds {
        public static final int integerIdA = 2115044238;
    }

    public static final class StyleIds {
        public static final int styleIdA = 2115109124;
        public static final int styleIdB = 2115109125;
        public static final int styleIdC = 2115109127;
        public static final int styleIdD = 2115109130;
        public static final int styleIdE = 2115109132;
        public static final int styleIdF = 2115109282;
        public static final int styleIdG = 2115109283;
    }

    /**
     * Index constants come in runs that each restart at 0, and each run's length matches one array
     * below: indexA to indexL (12) for attrArrayZ, indexLowerB to indexLowerF (5) for attrArrayA,
     * indexN and indexO (2) for attrArrayM, indexH2 to indexN2 (7) for attrArrayG, and indexP to
     * indexY (10) for attrArrayO.
     */
    public static final class StyleableIndexes {
        public static final int indexA = 0;
        public static final int indexB = 1;
        public static final int indexC = 2;
        public static final int indexD = 3;
        public static final int indexE = 4;
        public static final int indexF = 5;
        public static final int indexG = 6;
        public static final int indexH = 7;
        public static final int indexI = 8;
        public static final int indexJ = 9;
        public static final int indexK = 10;
        public static final int indexL = 11;

        public static final int indexLowerB = 0;
        public static final int indexLowerC = 1;
        public static final int indexLowerD = 2;
        public static final int indexLowerE = 3;
        public static final int indexLowerF = 4;

        public static final int indexN = 0;
        public static final int indexO = 1;

        public static final int indexH2 = 0;
        public static final int indexI2 = 1;
        public static final int indexJ2 = 2;
        public static final int indexK2 = 3;
        public static final int indexL2 = 4;
        public static final int indexM2 = 5;
        public static final int indexN2 = 6;

        public static final int indexP = 0;
        public static final int indexQ = 1;
        public static final int indexR = 2;
        public static final int indexS = 3;
        public static final int indexT = 4;
        public static final int indexU = 5;
        public static final int indexV = 6;
        public static final int indexW = 7;
        public static final int indexX = 8;
        public static final int indexY = 9;

        /**
         * Five entries at positions 0 to 4, matching indexLowerB to indexLowerF. The fourth entry
         * equals attrIdA; the fifth has no named constant here.
         */
        public static final int[] attrArrayA = {
                16843173, 16843551, 16844359, 2114191403, 2114192020
        };

        /**
         * Seven entries. The first six equal attrIdC through attrIdH in order, so indexH2 = 0
         * lines up with attrIdC and indexM2 = 5 with attrIdH; the last value has no constant in
         * AttrIds.
         */
        public static final int[] attrArrayG = {
                2114191628, 2114191629, 2114191630, 2114191631,
                2114191632, 2114191633, 2114191634
        };

        /**
         * Ten entries: five literal values followed by attrIdB, attrIdI, attrIdJ, attrIdK and
         * attrIdL. With indexP to indexY, for example, indexU = 5 lands on attrIdB's value.
         */
        public static final int[] attrArrayO = {
                16844082, 16844083, 16844095, 16844143, 16844144,
                2114191626, 2114191635, 2114191636, 2114191637, 2114192371
        };

        /**
         * Twelve literal entries with no AttrIds counterparts, the same count as indexA to indexL.
         */
        public static final int[] attrArrayZ = {
                16843165, 16843166, 16843169, 16843170, 16843171,
                16843172, 16843265, 16843275, 16844048, 16844049,
                16844050, 16844051
        };

        /**
         * Two entries; the first value is also the first entry of attrArrayA.
         */
        public static final int[] attrArrayM = {
                16843173, 16844052
        };
    }
}
