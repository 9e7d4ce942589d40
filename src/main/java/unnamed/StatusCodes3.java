/*
 * Holds int status codes as public static final constants that other code compares against.
 * Several names share one value, so equality checks cannot tell them apart. As compile-time
 * constants, these values are copied into calling classes when those classes are compiled, so
 * changing a value here means recompiling every class that uses it.
 */
package unnamed;

/**
 * Status codes
 */
public final class StatusCodes3 {

    /**
     * Zero is also the value of CODE_0_M and CODE_0_L0, so a single switch cannot use more than
     * one of these three as case labels.
     */
    public static final int CODE_0_A = 0;

    /**
     * Shares the value 1 with CODE_1_L, CODE_1_P and CODE_1_M0.
     */
    public static final int CODE_1_B = 1;

    public static final int CODE_NEG_1_C = -1;

    public static final int CODE_NEG_2_D = -2;

    public static final int CODE_NEG_3_E = -3;

    public static final int CODE_NEG_4_F = -4;

    public static final int CODE_NEG_5_G = -5;

    public static final int CODE_101 = 101;

    public static final int CODE_102 = 102;

    /**
     * Equal to CODE_NEG_10_E and CODE_NEG_10_X.
     */
    public static final int CODE_NEG_10_J = -10;

    public static final int CODE_200 = 200;

    public static final int CODE_201 = 201;

    public static final int CODE_210 = 210;

    public static final int CODE_211 = 211;

    public static final int CODE_500 = 500;

    public static final int CODE_521 = 521;

    public static final int CODE_522 = 522;

    public static final int CODE_600 = 600;

    public static final int CODE_601 = 601;

    public static final int CODE_602 = 602;

    public static final int CODE_700 = 700;

    public static final int CODE_1001 = 1001;

    public static final int CODE_2002 = 2002;

    public static final int CODE_3000 = 3000;

    public static final int CODE_3001 = 3001;

    public static final int CODE_3002 = 3002;

    /**
     * From here through CODE_NEG_11_F, the values -6 to -11 continue the run that ends at
     * CODE_NEG_5_G, and -10 repeats CODE_NEG_10_J.
     */
    public static final int CODE_NEG_6_A = -6;

    public static final int CODE_NEG_7_B = -7;

    public static final int CODE_NEG_8_C = -8;

    public static final int CODE_NEG_9_D = -9;

    public static final int CODE_NEG_10_E = -10;

    public static final int CODE_NEG_11_F = -11;

    public static final int CODE_NEG_13 = -13;

    public static final int CODE_NEG_14 = -14;

    public static final int CODE_NEG_15 = -15;

    public static final int CODE_NEG_16 = -16;

    public static final int CODE_10 = 10;

    /**
     * From here through CODE_NEG_11_Y, the names repeat the values 1 and 0 to -11 already defined
     * above.
     */
    public static final int CODE_1_L = 1;

    public static final int CODE_0_M = 0;

    public static final int CODE_NEG_1 = -1;

    public static final int CODE_NEG_2 = -2;

    public static final int CODE_1_P = 1;

    public static final int CODE_NEG_3 = -3;

    public static final int CODE_NEG_4_R = -4;

    public static final int CODE_NEG_5 = -5;

    public static final int CODE_NEG_6_T = -6;

    public static final int CODE_NEG_7_U = -7;

    public static final int CODE_NEG_8_V = -8;

    public static final int CODE_NEG_9_W = -9;

    public static final int CODE_NEG_10_X = -10;

    public static final int CODE_NEG_11_Y = -11;

    public static final int CODE_NEG_401 = -401;

    public static final int CODE_NEG_402 = -402;

    public static final int CODE_NEG_403 = -403;

    public static final int CODE_NEG_404 = -404;

    public static final int CODE_NEG_405 = -405;

    public static final int CODE_NEG_406 = -406;

    public static final int CODE_NEG_500 = -500;

    public static final int CODE_NEG_1900 = -1900;

    public static final int CODE_NEG_1910 = -1910;

    public static final int CODE_NEG_2600 = -2600;

    public static final int CODE_NEG_2601 = -2601;

    public static final int CODE_1000 = 1000;

    public static final int CODE_0_L0 = 0;

    public static final int CODE_1_M0 = 1;

}
