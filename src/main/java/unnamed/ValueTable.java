/*
 * Holds only int constants and no methods. Each lowercase letter name has a bare value and a 0
 * variant, and A through Q also have a 1 variant; each uppercase name has a bare value and a 0
 * variant. No two of the constants share a value, so any one of them can be told apart from all
 * the others.
 */
package unnamed;

public class ValueTable {
    /**
     * Bare lowercase A, B and C are 1, 2 and 3 times 65536, and D, E and F sit 1, 3 and 5 above C.
     */
    public static final int VALUE_LOWER_A    = 65536;
    /**
     * A0 through J0 run consecutively from 659509 to 659518; K0, L0 and M0 break the run at
     * 659556, 659566 and 659567.
     */
    public static final int VALUE_LOWER_A0    = 659509;
    /**
     * A1, B1 and C1 step by 10 from 656445, and D1 and E1 follow C1 one apart; F1 jumps to 661505,
     * one above VALUE_UPPER_A.
     */
    public static final int VALUE_LOWER_A1    = 656445;
    public static final int VALUE_LOWER_B    = 131072;
    public static final int VALUE_LOWER_B0    = 659510;
    public static final int VALUE_LOWER_B1    = 656455;
    public static final int VALUE_LOWER_C    = 196608;
    public static final int VALUE_LOWER_C0    = 659511;
    public static final int VALUE_LOWER_C1    = 656465;
    public static final int VALUE_LOWER_D    = 196609;
    public static final int VALUE_LOWER_D0    = 659512;
    public static final int VALUE_LOWER_D1    = 656466;
    public static final int VALUE_LOWER_E    = 196611;
    public static final int VALUE_LOWER_E0    = 659513;
    public static final int VALUE_LOWER_E1    = 656467;
    public static final int VALUE_LOWER_F    = 196613;
    public static final int VALUE_LOWER_F0    = 659514;
    public static final int VALUE_LOWER_F1    = 661505;
    /**
     * G through K continue the multiples of 65536 at 4 to 8 times, and L and M add 1024 and 2048
     * to K.
     */
    public static final int VALUE_LOWER_G    = 262144;
    public static final int VALUE_LOWER_G0    = 659515;
    public static final int VALUE_LOWER_G1    = 656475;
    public static final int VALUE_LOWER_H    = 327680;
    public static final int VALUE_LOWER_H0    = 659516;
    /**
     * H1 through M1 run consecutively from 662529 to 662534, starting one above VALUE_UPPER_B.
     */
    public static final int VALUE_LOWER_H1    = 662529;
    public static final int VALUE_LOWER_I    = 393216;
    public static final int VALUE_LOWER_I0    = 659517;
    public static final int VALUE_LOWER_I1    = 662530;
    public static final int VALUE_LOWER_J    = 458752;
    public static final int VALUE_LOWER_J0    = 659518;
    public static final int VALUE_LOWER_J1    = 662531;
    public static final int VALUE_LOWER_K    = 524288;
    public static final int VALUE_LOWER_K0    = 659556;
    public static final int VALUE_LOWER_K1    = 662532;
    public static final int VALUE_LOWER_L    = 525312;
    public static final int VALUE_LOWER_L0    = 659566;
    public static final int VALUE_LOWER_L1    = 662533;
    public static final int VALUE_LOWER_M    = 526336;
    public static final int VALUE_LOWER_M0    = 659567;
    public static final int VALUE_LOWER_M1    = 662534;
    /**
     * N is 9 times 65536, O is 11 times with P one above it, and Q is 12 times.
     */
    public static final int VALUE_LOWER_N    = 589824;
    /**
     * The N0 through S0 values lie between 657409 and 657438, the lowest of the lowercase 0
     * variants.
     */
    public static final int VALUE_LOWER_N0    = 657409;
    public static final int VALUE_LOWER_N1    = 656485;
    public static final int VALUE_LOWER_O    = 720896;
    public static final int VALUE_LOWER_O0    = 657418;
    /**
     * O1 through Q1 run from 664578 to 664580, starting two above VALUE_UPPER_C.
     */
    public static final int VALUE_LOWER_O1    = 664578;
    public static final int VALUE_LOWER_P    = 720897;
    public static final int VALUE_LOWER_P0    = 657419;
    public static final int VALUE_LOWER_P1    = 664579;
    public static final int VALUE_LOWER_Q    = 786432;
    public static final int VALUE_LOWER_Q0    = 657428;
    public static final int VALUE_LOWER_Q1    = 664580;
    /**
     * R, S and T are 15, 17 and 14 times 65536, out of letter order; from R onward there is no 1
     * variant.
     */
    public static final int VALUE_LOWER_R    = 983040;
    public static final int VALUE_LOWER_R0    = 657429;
    public static final int VALUE_LOWER_S    = 1114112;
    public static final int VALUE_LOWER_S0    = 657438;
    public static final int VALUE_LOWER_T    = 917504;
    /**
     * T0 through Z0 lie between 658433 and 658464.
     */
    public static final int VALUE_LOWER_T0    = 658433;
    /**
     * U is 10 times 65536, and V through Z step up from it by 1024 each, ending at 660480.
     */
    public static final int VALUE_LOWER_U    = 655360;
    public static final int VALUE_LOWER_U0    = 658443;
    public static final int VALUE_LOWER_V    = 656384;
    public static final int VALUE_LOWER_V0    = 658453;
    public static final int VALUE_LOWER_W    = 657408;
    public static final int VALUE_LOWER_W0    = 658454;
    public static final int VALUE_LOWER_X    = 658432;
    public static final int VALUE_LOWER_X0    = 658455;
    public static final int VALUE_LOWER_Y    = 659456;
    public static final int VALUE_LOWER_Y0    = 658463;
    public static final int VALUE_LOWER_Z    = 660480;
    public static final int VALUE_LOWER_Z0    = 658464;

    /**
     * Uppercase A, B and C are 661504, 662528 and 664576.
     */
    public static final int VALUE_UPPER_A    = 661504;
    /**
     * A0 through H0 lie between 658473 and 658503, just above the lowercase T0 to Z0 values.
     */
    public static final int VALUE_UPPER_A0    = 658473;
    public static final int VALUE_UPPER_B    = 662528;
    public static final int VALUE_UPPER_B0    = 658474;
    public static final int VALUE_UPPER_C    = 664576;
    public static final int VALUE_UPPER_C0    = 658483;
    /**
     * D and E sit at 660481 and 660491, the first one above VALUE_LOWER_Z.
     */
    public static final int VALUE_UPPER_D    = 660481;
    public static final int VALUE_UPPER_D0    = 658493;
    public static final int VALUE_UPPER_E    = 660491;
    public static final int VALUE_UPPER_E0    = 658494;
    /**
     * F through Z rise from 659457, one above VALUE_LOWER_Y, to 659508, one below VALUE_LOWER_A0,
     * and J through U are consecutive.
     */
    public static final int VALUE_UPPER_F    = 659457;
    public static final int VALUE_UPPER_F0    = 658495;
    public static final int VALUE_UPPER_G    = 659458;
    public static final int VALUE_UPPER_G0    = 658496;
    public static final int VALUE_UPPER_H    = 659467;
    public static final int VALUE_UPPER_H0    = 658503;
    public static final int VALUE_UPPER_I    = 659468;
    /**
     * I0 through N0 run from 656385 to 656390, starting one above VALUE_LOWER_V; O0 through Z0 lie
     * between 656405 and 656436.
     */
    public static final int VALUE_UPPER_I0    = 656385;
    public static final int VALUE_UPPER_J    = 659477;
    public static final int VALUE_UPPER_J0    = 656386;
    public static final int VALUE_UPPER_K    = 659478;
    public static final int VALUE_UPPER_K0    = 656387;
    public static final int VALUE_UPPER_L    = 659479;
    public static final int VALUE_UPPER_L0    = 656388;
    public static final int VALUE_UPPER_M    = 659480;
    public static final int VALUE_UPPER_M0    = 656389;
    public static final int VALUE_UPPER_N    = 659481;
    public static final int VALUE_UPPER_N0    = 656390;
    public static final int VALUE_UPPER_O    = 659482;
    public static final int VALUE_UPPER_O0    = 656405;
    public static final int VALUE_UPPER_P    = 659483;
    public static final int VALUE_UPPER_P0    = 656415;
    public static final int VALUE_UPPER_Q    = 659484;
    public static final int VALUE_UPPER_Q0    = 656416;
    public static final int VALUE_UPPER_R    = 659485;
    public static final int VALUE_UPPER_R0    = 656417;
    public static final int VALUE_UPPER_S    = 659486;
    public static final int VALUE_UPPER_S0    = 656418;
    public static final int VALUE_UPPER_T    = 659487;
    public static final int VALUE_UPPER_T0    = 656419;
    public static final int VALUE_UPPER_U    = 659488;
    public static final int VALUE_UPPER_U0    = 656420;
    public static final int VALUE_UPPER_V    = 659496;
    public static final int VALUE_UPPER_V0    = 656421;
    public static final int VALUE_UPPER_W    = 659497;
    public static final int VALUE_UPPER_W0    = 656425;
    public static final int VALUE_UPPER_X    = 659506;
    public static final int VALUE_UPPER_X0    = 656426;
    public static final int VALUE_UPPER_Y    = 659507;
    public static final int VALUE_UPPER_Y0   = 656435;
    public static final int VALUE_UPPER_Z    = 659508;
    public static final int VALUE_UPPER_Z0   = 656436;

}
