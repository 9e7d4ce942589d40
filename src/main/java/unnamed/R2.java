/*
 * Holds integer resource identifiers grouped by resource type, plus attribute arrays with index
 * constants into them. Code elsewhere looks resources up through these compile-time fields. Each
 * styleable array is paired with a run of index fields named by the letters that follow the
 * array's own name.
 */
package unnamed;

public final class R2 {
    /**
     * Attribute identifiers. In this class and in each identifier class below, values rise with
     * letter order, so a later letter never has a smaller value.
     */
    public static final class attr {
        /**
         * attr.a is also entry 3 of styleable.a.
         */
        public static final int a = 2114191403;
        public static final int b = 2114191534;
        /**
         * attr.c, attr.j, attr.k, attr.l and attr.u supply entries 5 to 9 of styleable.z.
         */
        public static final int c = 2114191626;
        /**
         * attr.d through attr.i are entries 0 to 5 of styleable.r.
         */
        public static final int d = 2114191628;
        public static final int e = 2114191629;
        public static final int f = 2114191630;
        public static final int g = 2114191631;
        public static final int h = 2114191632;
        public static final int i = 2114191633;
        public static final int j = 2114191635;
        public static final int k = 2114191636;
        public static final int l = 2114191637;
        /**
         * attr.m and attr.t, in that order, make up all of styleable.g.
         */
        public static final int m = 2114192019;
        /**
         * attr.n through attr.s fill entries 1 to 6 of styleable.j.
         */
        public static final int n = 2114192026;
        public static final int o = 2114192027;
        public static final int p = 2114192028;
        public static final int q = 2114192075;
        public static final int r = 2114192085;
        public static final int s = 2114192086;
        public static final int t = 2114192285;
        public static final int u = 2114192371;
    }

    public static final class bool {
        public static final int a = 2114323488;
        public static final int b = 2114323489;
        public static final int c = 2114323525;
        public static final int d = 2114323530;
    }

    /**
     * Twenty-two colour identifiers; a to g and h to v each form a run of consecutive values.
     */
    public static final class color {
        public static final int a = 2114388093;
        public static final int b = 2114388094;
        public static final int c = 2114388095;
        public static final int d = 2114388096;
        public static final int e = 2114388097;
        public static final int f = 2114388098;
        public static final int g = 2114388099;
        public static final int h = 2114388965;
        public static final int i = 2114388966;
        public static final int j = 2114388967;
        public static final int k = 2114388968;
        public static final int l = 2114388969;
        public static final int m = 2114388970;
        public static final int n = 2114388971;
        public static final int o = 2114388972;
        public static final int p = 2114388973;
        public static final int q = 2114388974;
        public static final int r = 2114388975;
        public static final int s = 2114388976;
        public static final int t = 2114388977;
        public static final int u = 2114388978;
        public static final int v = 2114388979;
    }

    /**
     * Twelve dimension identifiers with consecutive values, so a to l map to one unbroken block.
     */
    public static final class dimen {
        public static final int a = 2114454789;
        public static final int b = 2114454790;
        public static final int c = 2114454791;
        public static final int d = 2114454792;
        public static final int e = 2114454793;
        public static final int f = 2114454794;
        public static final int g = 2114454795;
        public static final int h = 2114454796;
        public static final int i = 2114454797;
        public static final int j = 2114454798;
        public static final int k = 2114454799;
        public static final int l = 2114454800;
    }

    /**
     * Thirty-five view identifiers, named a to z and then A to I, still in ascending value order.
     */
    public static final class id {
        public static final int a = 2114584645;
        public static final int b = 2114584647;
        public static final int c = 2114584648;
        public static final int d = 2114584654;
        public static final int e = 2114584655;
        public static final int f = 2114584731;
        public static final int g = 2114584763;
        public static final int h = 2114584768;
        public static final int i = 2114584884;
        public static final int j = 2114585151;
        public static final int k = 2114585207;
        public static final int l = 2114585451;
        public static final int m = 2114585452;
        public static final int n = 2114585467;
        public static final int o = 2114585471;
        public static final int p = 2114585538;
        public static final int q = 2114585547;
        public static final int r = 2114585548;
        public static final int s = 2114585641;
        public static final int t = 2114585642;
        public static final int u = 2114585644;
        public static final int v = 2114585645;
        public static final int w = 2114585646;
        public static final int x = 2114585733;
        public static final int y = 2114585736;
        public static final int z = 2114585737;
        public static final int A = 2114585864;
        public static final int B = 2114585917;
        public static final int C = 2114585918;
        public static final int D = 2114585919;
        public static final int E = 2114586009;
        public static final int F = 2114586011;
        public static final int G = 2114586031;
        public static final int H = 2114586085;
        public static final int I = 2114586098;
    }

    public static final class integer {
        public static final int a = 2114650143;
    }

    public static final class layout {
        public static final int a = 2114781541;
        public static final int b = 2114781542;
        public static final int c = 2114781549;
        public static final int d = 2114781550;
        public static final int e = 2114781554;
        public static final int f = 2114781555;
    }

    public static final class plurals {
        public static final int a = 2115044238;
    }

    /**
     * Eight string identifiers, ascending like the other classes.
     */
    public static final class string {
        public static final int a = 2115109124;
        public static final int b = 2115109125;
        public static final int c = 2115109127;
        public static final int d = 2115109130;
        public static final int e = 2115109132;
        public static final int f = 2115109282;
        public static final int g = 2115109283;
        public static final int h = 2115109568;
    }

    /**
     * Attribute arrays and their index constants. Each array holds attribute identifiers in
     * ascending order, and the int fields give positions within one array. Inserting an entry
     * shifts every later position, so the matching index fields must be renumbered as well.
     */
    public static final class styleable {
        /**
         * b to f are positions 0 to 4 in array a.
         */
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int e = 3;

        public static final int f = 4;

        /**
         * h and i index array g.
         */
        public static final int h = 0;
        public static final int i = 1;
        /**
         * k to q are positions 0 to 6 in array j; for example, j[q] holds the value of attr.s.
         */
        public static final int k = 0;
        public static final int l = 1;
        public static final int m = 2;
        public static final int n = 3;
        public static final int o = 4;
        public static final int p = 5;
        public static final int q = 6;
        /**
         * s to y are positions 0 to 6 in array r; r[s] through r[x] hold attr.d through attr.i.
         */
        public static final int s = 0;
        public static final int t = 1;
        public static final int u = 2;
        public static final int v = 3;
        public static final int w = 4;
        public static final int x = 5;
        public static final int y = 6;
        /**
         * A to J index array z, so z[F] holds attr.c and z[J] holds attr.u.
         */
        public static final int A = 0;
        public static final int B = 1;
        public static final int C = 2;
        public static final int D = 3;
        public static final int E = 4;
        public static final int F = 5;
        public static final int G = 6;
        public static final int H = 7;
        public static final int I = 8;
        public static final int J = 9;
        /**
         * L to W are positions 0 to 11 in array K, whose twelve entries match no attr field here.
         */
        public static final int L = 0;
        public static final int M = 1;
        public static final int N = 2;
        public static final int O = 3;
        public static final int P = 4;
        public static final int Q = 5;
        public static final int R = 6;
        public static final int S = 7;
        public static final int T = 8;
        public static final int U = 9;
        public static final int V = 10;
        public static final int W = 11;
        /**
         * Y and Z index array X.
         */
        public static final int Y = 0;
        public static final int Z = 1;
        /**
         * Declared without values and filled in the static block below, so each is set once, when
         * the class is first initialised.
         */
        public static final int[] a;
        public static final int[] g;
        public static final int[] j;
        public static final int[] r;
        public static final int[] z;
        public static final int[] K;
        public static final int[] X;

        static {
            // Five entries, matching b to f; the first value is also X[0].
            a = new int[]{
                    16843173, 16843551, 16844359, 2114191403, 2114192020
            };
            g = new int[]{
                    2114192019, 2114192285
            };
            j = new int[]{
                    16842931, 2114192026, 2114192027, 2114192028, 2114192075, 2114192085, 2114192086
            };
            r = new int[]{
                    2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633, 2114191634
            };
            // Ten entries, one for each index field A to J.
            z = new int[]{
                    16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635, 2114191636, 2114191637, 2114192371
            };
            // Twelve entries, matching L to W.
            K = new int[]{
                    16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
            };
            // Two entries, indexed by Y and Z.
            X = new int[]{
                    16843173, 16844052
            };
        }
    }
}
