/*
 * Holds only int constants grouped in nested classes, with class j adding five int arrays and runs
 * of small index constants. Several array entries in j repeat constants from class a. Each run of
 * index constants counts from 0 up to one less than the length of one array, so an index constant
 * picks a position in that array.
 */
package unnamed;

public final class b57
{
    /**
     * Values rise in letter order. a reappears in j.a, c through h in j.g, and b and i through l
     * in j.o.
     */
    public static final class a
    {

        public static final int a = 2114191403;
        public static final int b = 2114191626;
        public static final int c = 2114191628;
        public static final int d = 2114191629;
        public static final int e = 2114191630;
        public static final int f = 2114191631;
        public static final int g = 2114191632;
        public static final int h = 2114191633;
        public static final int i = 2114191635;
        public static final int j = 2114191636;
        public static final int k = 2114191637;
        public static final int l = 2114192371;

    }

    /**
     * a and b are consecutive, while c and d follow with gaps.
     */
    public static final class b
    {

        public static final int a = 2114323488;
        public static final int b = 2114323489;
        public static final int c = 2114323525;
        public static final int d = 2114323530;

    }

    /**
     * Two runs of consecutive values: a through g, then h through v.
     */
    public static final class c
    {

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
     * One unbroken run of consecutive values from a through l.
     */
    public static final class d
    {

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
     * Values rise from a through z and continue with A and B, which are the largest.
     */
    public static final class e
    {

        public static final int A = 2114586031;
        public static final int B = 2114586085;
        public static final int a = 2114584645;
        public static final int b = 2114584647;
        public static final int c = 2114584648;
        public static final int d = 2114584654;
        public static final int e = 2114584655;
        public static final int f = 2114584731;
        public static final int g = 2114584763;
        public static final int h = 2114584884;
        public static final int i = 2114585207;
        public static final int j = 2114585451;
        public static final int k = 2114585452;
        public static final int l = 2114585467;
        public static final int m = 2114585471;
        public static final int n = 2114585547;
        public static final int o = 2114585548;
        public static final int p = 2114585642;
        public static final int q = 2114585644;
        public static final int r = 2114585645;
        public static final int s = 2114585646;
        public static final int t = 2114585736;
        public static final int u = 2114585737;
        public static final int v = 2114585917;
        public static final int w = 2114585918;
        public static final int x = 2114585919;
        public static final int y = 2114586009;
        public static final int z = 2114586011;

    }

    public static final class f
    {

        public static final int a = 2114650143;

    }

    /**
     * Three pairs of consecutive values: a and b, c and d, e and f.
     */
    public static final class g
    {

        public static final int a = 2114781541;
        public static final int b = 2114781542;
        public static final int c = 2114781549;
        public static final int d = 2114781550;
        public static final int e = 2114781554;
        public static final int f = 2114781555;

    }

    public static final class h
    {

        public static final int a = 2115044238;

    }

    /**
     * Values rise with the letters; a and b are consecutive, and so are f and g.
     */
    public static final class i
    {

        public static final int a = 2115109124;
        public static final int b = 2115109125;
        public static final int c = 2115109127;
        public static final int d = 2115109130;
        public static final int e = 2115109132;
        public static final int f = 2115109282;
        public static final int g = 2115109283;

    }

    /**
     * Each array is in ascending order. b to f are 0 to 4 for a, h to n are 0 to 6 for g, p to y
     * are 0 to 9 for o, A to L are 0 to 11 for z, and N and O are 0 and 1 for M.
     */
    public static final class j
    {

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
        public static final int K = 10;
        public static final int L = 11;
        public static final int N = 0;
        public static final int O = 1;
        public static final int b = 0;
        public static final int c = 1;
        public static final int d = 2;
        public static final int e = 3;
        public static final int f = 4;
        public static final int h = 0;
        public static final int i = 1;
        public static final int j = 2;
        public static final int k = 3;
        public static final int l = 4;
        public static final int m = 5;
        public static final int n = 6;
        public static final int p = 0;
        public static final int q = 1;
        public static final int r = 2;
        public static final int s = 3;
        public static final int t = 4;
        public static final int u = 5;
        public static final int v = 6;
        public static final int w = 7;
        public static final int x = 8;
        public static final int y = 9;
        /**
         * j.a[j.d] is j.a[2], which is 16844359, and j.a[3] equals a.a.
         */
        public static final int a[] = {
            16843173, 16843551, 16844359, 2114191403, 2114192020
        };
        /**
         * Entries 0 to 5 equal a.c through a.h in order, so j.g[j.h] is a.c.
         */
        public static final int g[] = {
            2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633,
            2114191634
        };
        /**
         * The last five entries are a.b and a.i through a.l, so j.o[j.u] is j.o[5], which equals
         * a.b.
         */
        public static final int o[] = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635,
            2114191636, 2114191637, 2114192371
        };
        /**
         * No entry here matches a constant in the nested classes. Its positions run from j.A to
         * j.L.
         */
        public static final int z[] = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051
        };
        /**
         * Indexed by j.N and j.O; j.M[j.N] repeats j.a[j.b], the value 16843173.
         */
        public static final int M[] = {
            16843173, 16844052
        };

    }

}
