/*
 * Integer error codes from 10001 to 10050, declared as interface fields and so implicitly public,
 * static and final.
 */
package unnamed;

/**
 * 错误码
 */
public interface ErrorCodes3 {
    /**
     * The CODE_ constants cover every value from 10001 to 10050 with no gaps, though they are not
     * declared in numeric order.
     */
    int CODE_10025 = 10025;
    int CODE_10026 = 10026;
    int CODE_10027 = 10027;
    int CODE_10028 = 10028;
    int CODE_10029 = 10029;
    int CODE_10030 = 10030;
    int CODE_10031 = 10031;
    int CODE_10032 = 10032;
    int CODE_10033 = 10033;
    int CODE_10034 = 10034;
    int CODE_10035 = 10035;
    int CODE_10036 = 10036;
    int CODE_10037 = 10037;
    int CODE_10038 = 10038;
    int CODE_10039 = 10039;
    int CODE_10040 = 10040;
    int CODE_10041 = 10041;
    int CODE_10042 = 10042;
    int CODE_10043 = 10043;
    int CODE_10044 = 10044;
    int CODE_10045 = 10045;
    int CODE_10046 = 10046;
    int CODE_10047 = 10047;
    int CODE_10048 = 10048;
    int CODE_10049 = 10049;
    int CODE_10050 = 10050;
    /**
     * FIRST_CODE and LAST_CODE mark the ends of the range and equal CODE_10001 and CODE_10050.
     */
    int FIRST_CODE = 10001;
    /**
     * Each ALT_CODE_ constant holds the same value as the CODE_ constant with the same number, and
     * only some codes have one. Using both names as labels in one switch would fail to compile as
     * a duplicate case label.
     */
    int ALT_CODE_10024 = 10024;
    int LAST_CODE = 10050;
    int ALT_CODE_10034 = 10034;
    int CODE_10001 = 10001;
    int ALT_CODE_10001 = 10001;
    int CODE_10002 = 10002;
    int ALT_CODE_10038 = 10038;
    int CODE_10003 = 10003;
    int ALT_CODE_10002 = 10002;
    int CODE_10004 = 10004;
    int ALT_CODE_10029 = 10029;
    int CODE_10005 = 10005;
    int ALT_CODE_10006 = 10006;
    int CODE_10006 = 10006;
    int ALT_CODE_10035 = 10035;
    int CODE_10007 = 10007;
    int ALT_CODE_10026 = 10026;
    int CODE_10008 = 10008;
    int ALT_CODE_10032 = 10032;
    int CODE_10009 = 10009;
    int ALT_CODE_10008 = 10008;
    int CODE_10010 = 10010;
    int ALT_CODE_10003 = 10003;
    int CODE_10011 = 10011;
    int ALT_CODE_10007 = 10007;
    int CODE_10012 = 10012;
    int ALT_CODE_10025 = 10025;
    int CODE_10013 = 10013;
    int ALT_CODE_10039 = 10039;
    int CODE_10014 = 10014;
    int ALT_CODE_10005 = 10005;
    int CODE_10015 = 10015;
    int ALT_CODE_10004 = 10004;
    int CODE_10016 = 10016;
    int ALT_CODE_10009 = 10009;
    int CODE_10017 = 10017;
    int CODE_10018 = 10018;
    int CODE_10019 = 10019;
    int CODE_10020 = 10020;
    int CODE_10021 = 10021;
    int CODE_10022 = 10022;
    int CODE_10023 = 10023;
    int CODE_10024 = 10024;
}
