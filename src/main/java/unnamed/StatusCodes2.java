/*
 * Declares integer code constants and two text prefixes, grouped by blank lines, with no behavior
 * of its own.
 */
package unnamed;

public class StatusCodes2 {

    /**
     * Every int field here is static final with a constant initializer, so the compiler copies its
     * value into any code that reads it. Changing a value therefore requires recompiling that code
     * too.
     */
    public final static int CODE_304 = 304;
    public final static int CODE_305 = 305;
    public final static int CODE_306 = 306;
    public final static int CODE_307 = 307;
    public final static int CODE_309 = 309;
    public final static int CODE_308 = 308;

    public final static int CODE_310 = 310;
    public final static int CODE_311 = 311;
    public final static int CODE_501 = 501;
    public final static int CODE_312 = 312;
    public final static int CODE_502 = 502;
    public final static int CODE_505 = 505;
    public final static int CODE_504 = 504;
    public final static int CODE_601 = 601;

    /**
     * This group lies within 500001 to 500007 and is declared out of numeric order, as are some
     * earlier pairs, such as 309 declared before 308.
     */
    public final static int CODE_500002 = 500002;
    public final static int CODE_500001 = 500001;
    public final static int CODE_500003 = 500003;
    public final static int CODE_500005 = 500005;
    public final static int CODE_500004 = 500004;
    public final static int CODE_500006 = 500006;
    public final static int CODE_500007 = 500007;



    /**
     * CODE_1 and CODE_1_ALT both hold 1, so a lookup by value cannot tell them apart, and one
     * switch cannot use both as case labels.
     */
    public final static int CODE_1 = 1;
    public final static int CODE_40 = 40;
    public final static int CODE_50 = 50;
    public final static int CODE_80 = 80;
    public final static int CODE_100 = 100;
    public final static int CODE_1_ALT = 1;
    /**
     * PREFIX_19 and PREFIX_20 are Strings, unlike the int codes around them, so they must be
     * compared with equals rather than ==.
     */
    public final static String PREFIX_19 = "19";
    public final static int CODE_3 = 3;
    public final static String PREFIX_20 = "20";
    public final static int CODE_101 = 101;
    public final static int CODE_1000 = 1000;
    public final static int CODE_103 = 103;
    public final static int CODE_1001 = 1001;
    public final static int CODE_105 = 105;
    public final static int CODE_1002 = 1002;
    public final static int CODE_199 = 199;
    public final static int CODE_1003 = 1003;
    public final static int CODE_121 = 121;
    public final static int CODE_201 = 201;
    public final static int CODE_202 = 202;
    public final static int CODE_204 = 204;
    public final static int CODE_206 = 206;
    public final static int CODE_208 = 208;
    public final static int CODE_207 = 207;
    public final static int CODE_221 = 221;
    public final static int CODE_222 = 222;
    public final static int CODE_223 = 223;
    public final static int CODE_226 = 226;
    public final static int CODE_227 = 227;
    public final static int CODE_228 = 228;
    public final static int CODE_229 = 229;
    public final static int CODE_231 = 231;
    public final static int CODE_230 = 230;
    public final static int CODE_232 = 232;
    public final static int CODE_301 = 301;
    public final static int CODE_302 = 302;
    public final static int CODE_303 = 303;

}
