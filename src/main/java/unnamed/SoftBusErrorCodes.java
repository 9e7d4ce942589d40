/*
 * Keeps a per-thread error code together with a table of integer error code constants. A caller
 * stores a code with setErrorCode, reads it with getErrorCode and drops it with clearErrorCode.
 * All three go through one ThreadLocal, so a code set on one thread is never seen by another.
 * getErrorCode answers 0 when nothing is stored, and no method checks that a stored value is one
 * of the constants declared here.
 */
package unnamed;

import android.util.Log;

/**
 * 软总线错误码集合
 */
public class SoftBusErrorCodes {
    /**
     * This is the log tag for the info message that getErrorCode writes when no code is stored.
     */
    public static final String TAG = "SoftBusErrCode";

    /* 为0时表示无错误 **/
    public static final int errCode0 = 0;

    /**
     * Nothing in this class returns -1 on its own, so this value only appears if a caller stores
     * it with setErrorCode.
     */
    public static final int errCodeNeg1 = -1;

    /**
     * Each thread has its own slot. No initial value is supplied, so get returns null until
     * setErrorCode runs on that thread. On a reused thread, a stored code stays until
     * clearErrorCode runs, so later work on that thread would read it.
     */
    public static ThreadLocal<Integer> errorCodeHolder = new ThreadLocal<>();

    /**
     * 获取错误码
     * @return 0:无错误码
     */
    public static int getErrorCode(){
        Integer oriErrCode = errorCodeHolder.get();
        // Null means nothing was set on this thread, or the code was cleared. Because that case
        // returns 0, a stored 0 cannot be told apart from no code.
        if (oriErrCode == null) {
            Log.i(TAG, "getErrCode: none error code obtained");
            return errCode0;
        }
        // This is auto-unboxed. For example, after setErrorCode(401005) this returns 401005 until
        // another set or a clear on the same thread.
        return oriErrCode;
    }

    /**
     * 存放错误码，如果已经存在，会覆盖原来错误码
     * @param errorCode 错误码
     */
    public static void setErrorCode(int errorCode){
        // The int is boxed and replaces any earlier value. For example, set(400001) followed by
        // set(410002) leaves 410002.
        errorCodeHolder.set(errorCode);
    }


    /**
     * After this runs, getErrorCode on this thread falls back to 0, while other threads keep their
     * codes.
     */
    public static void clearErrorCode() {
        // The null check skips remove when nothing is stored, and either way the slot ends up
        // empty.
        if (errorCodeHolder.get() != null) {
            errorCodeHolder.remove();
        }
    }

    /**
     * Final int constants are inlined into the code that uses them at compile time, so changing a
     * value means recompiling those callers. This value has five digits, so a range test from
     * 100000 to 199999 does not include it.
     */
    public static final int errCode20000 = 20000;

    /**
     * In each pair that shares a first digit, such as 100000 and 199999, the values are the
     * smallest and largest six-digit numbers starting with that digit.
     */
    public static final int errCode100000 = 100000;

    public static final int errCode199999 = 199999;

    public static final int errCode200000 = 200000;

    public static final int errCode299999 = 299999;

    public static final int errCode300000 = 300000;

    public static final int errCode399999 = 399999;

    /**
     * The constants from here to 409999 form runs of consecutive values: 400000 to 400009, then
     * 401000 to 401023, followed by 401999.
     */
    public static final int errCode400000 = 400000;

    public static final int errCode400001 = 400001;

    public static final int errCode400002 = 400002;

    public static final int errCode400003 = 400003;

    public static final int errCode400004 = 400004;

    public static final int errCode400005 = 400005;

    public static final int errCode400006 = 400006;

    public static final int errCode400007 = 400007;

    public static final int errCode400008 = 400008;

    public static final int errCode400009 = 400009;

    public static final int errCode401000 = 401000;

    public static final int errCode401001 = 401001;

    public static final int errCode401002 = 401002;

    public static final int errCode401003 = 401003;

    public static final int errCode401004 = 401004;

    public static final int errCode401005 = 401005;

    public static final int errCode401006 = 401006;

    public static final int errCode401007 = 401007;

    public static final int errCode401008 = 401008;

    public static final int errCode401009 = 401009;

    public static final int errCode401010 = 401010;

    public static final int errCode401011 = 401011;

    public static final int errCode401012 = 401012;

    public static final int errCode401013 = 401013;

    public static final int errCode401014 = 401014;

    public static final int errCode401015 = 401015;

    public static final int errCode401016 = 401016;

    public static final int errCode401017 = 401017;

    public static final int errCode401018 = 401018;

    public static final int errCode401019 = 401019;

    public static final int errCode401020 = 401020;

    public static final int errCode401021 = 401021;

    public static final int errCode401022 = 401022;

    public static final int errCode401023 = 401023;

    /**
     * This is the largest value listed in the 401xxx thousand, and 402999 plays the same part for
     * 402xxx.
     */
    public static final int errCode401999 = 401999;

    /**
     * In the 402xxx thousand only 402000, 402013, 402016 and 402999 are defined, so the numbers
     * between them have no constant here.
     */
    public static final int errCode402000 = 402000;

    public static final int errCode402013 = 402013;

    public static final int errCode402016 = 402016;

    public static final int errCode402999 = 402999;

    /**
     * The run from 403000 to 403011 is followed by a gap before 403099.
     */
    public static final int errCode403000 = 403000;

    public static final int errCode403001 = 403001;

    public static final int errCode403002 = 403002;

    public static final int errCode403003 = 403003;

    public static final int errCode403004 = 403004;

    public static final int errCode403005 = 403005;

    public static final int errCode403006 = 403006;

    public static final int errCode403007 = 403007;

    public static final int errCode403008 = 403008;

    public static final int errCode403009 = 403009;

    public static final int errCode403010 = 403010;

    public static final int errCode403011 = 403011;


    public static final int errCode403099 = 403099;

    /**
     * 410000 to 410025 is an unbroken run of 26 values.
     */
    public static final int errCode410000 = 410000;

    public static final int errCode410001 = 410001;

    public static final int errCode410002 = 410002;

    public static final int errCode410003 = 410003;

    public static final int errCode410004 = 410004;

    public static final int errCode410005 = 410005;

    public static final int errCode410006 = 410006;

    public static final int errCode410007 = 410007;

    public static final int errCode410008 = 410008;

    public static final int errCode410009 = 410009;

    public static final int errCode410010 = 410010;

    public static final int errCode410011 = 410011;

    public static final int errCode410012 = 410012;

    public static final int errCode410013 = 410013;

    public static final int errCode410014 = 410014;

    public static final int errCode410015 = 410015;

    public static final int errCode410016 = 410016;

    public static final int errCode410017 = 410017;

    public static final int errCode410018 = 410018;

    public static final int errCode410019 = 410019;

    public static final int errCode410020 = 410020;

    public static final int errCode410021 = 410021;

    public static final int errCode410022 = 410022;

    public static final int errCode410023 = 410023;

    public static final int errCode410024 = 410024;

    public static final int errCode410025 = 410025;

    /**
     * The 421xxx values are grouped by their hundreds digit: 421001 to 421015, 421101 to 421111,
     * 421201 to 421212, then 421301 and 421302.
     */
    public static final int errCode421001 = 421001;

    public static final int errCode421002 = 421002;

    public static final int errCode421003 = 421003;

    public static final int errCode421004 = 421004;

    public static final int errCode421005 = 421005;

    public static final int errCode421006 = 421006;

    public static final int errCode421007 = 421007;

    public static final int errCode421008 = 421008;

    public static final int errCode421009 = 421009;

    public static final int errCode421010 = 421010;

    public static final int errCode421011 = 421011;

    public static final int errCode421012 = 421012;

    public static final int errCode421013 = 421013;

    public static final int errCode421014 = 421014;

    public static final int errCode421015 = 421015;

    public static final int errCode421101 = 421101;

    public static final int errCode421102 = 421102;

    public static final int errCode421103 = 421103;

    public static final int errCode421104 = 421104;

    public static final int errCode421105 = 421105;

    public static final int errCode421106 = 421106;

    public static final int errCode421107 = 421107;

    public static final int errCode421108 = 421108;

    public static final int errCode421109 = 421109;

    public static final int errCode421110 = 421110;

    public static final int errCode421111 = 421111;

    public static final int errCode421201 = 421201;

    public static final int errCode421202 = 421202;

    public static final int errCode421203 = 421203;

    public static final int errCode421204 = 421204;

    public static final int errCode421205 = 421205;

    public static final int errCode421206 = 421206;

    public static final int errCode421207 = 421207;

    public static final int errCode421208 = 421208;

    public static final int errCode421209 = 421209;

    public static final int errCode421210 = 421210;

    public static final int errCode421211 = 421211;

    public static final int errCode421212 = 421212;

    public static final int errCode421301 = 421301;

    public static final int errCode421302 = 421302;

    /**
     * This is the largest value in the span from 420000 to 429999.
     */
    public static final int errCode429999 = 429999;

    /**
     * This is larger than every other constant in this class that starts with 4.
     */
    public static final int errCode499999 = 499999;

    /**
     * Unlike its neighbours this field is not final, so it is not a compile-time constant. It
     * cannot be a switch case label, and readers see whatever value was last assigned to it.
     */
    public static int errCode900001 = 900001;

    /**
     * These 220xxx values are declared after the 4xxxxx ones but fall numerically between 200000
     * and 299999. They run 220100 to 220119, then 220150 to 220155, then 220201 to 220206, and
     * after that come single values.
     */
    public static final int errCode220100 = 220100;

    public static final int errCode220101 = 220101;

    public static final int errCode220102 = 220102;

    public static final int errCode220103 = 220103;

    public static final int errCode220104 = 220104;

    public static final int errCode220105 = 220105;

    public static final int errCode220106 = 220106;

    public static final int errCode220107 = 220107;

    public static final int errCode220108 = 220108;

    public static final int errCode220109 = 220109;

    public static final int errCode220110 = 220110;

    public static final int errCode220111 = 220111;

    public static final int errCode220112 = 220112;

    public static final int errCode220113 = 220113;

    public static final int errCode220114 = 220114;

    public static final int errCode220115 = 220115;

    public static final int errCode220116 = 220116;

    public static final int errCode220117 = 220117;

    public static final int errCode220118 = 220118;

    public static final int errCode220119 = 220119;

    public static final int errCode220150 = 220150;

    public static final int errCode220151 = 220151;

    public static final int errCode220152 = 220152;

    public static final int errCode220153 = 220153;

    public static final int errCode220154 = 220154;

    public static final int errCode220155 = 220155;

    public static final int errCode220201 = 220201;

    public static final int errCode220202 = 220202;

    public static final int errCode220203 = 220203;

    public static final int errCode220204 = 220204;

    public static final int errCode220205 = 220205;

    public static final int errCode220206 = 220206;

    public static final int errCode220401 = 220401;

    /**
     * This value starts with 240 rather than the 220 shared by its neighbours, though it still
     * lies between 200000 and 299999.
     */
    public static final int errCode240301 = 240301;

    public static final int errCode220501 = 220501;

    public static final int errCode220600 = 220600;

    public static final int errCode220700 = 220700;

}
