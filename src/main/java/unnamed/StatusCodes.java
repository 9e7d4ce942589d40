/*
 * Collects string status codes and a small set of int type levels as shared constants. The class
 * has no behavior, and the string values appear in declaration order rather than numeric order.
 */
package unnamed;

public class StatusCodes {
    /**
     * Codes are digit strings, so they match only through String.equals on identical text; "304"
     * and "0304" are different codes.
     */
    public static final String CODE_304 = "304";

    public static final String CODE_500 = "500";

    public static final String CODE_600 = "600";

    public static final String CODE_601 = "601";

    public static final String CODE_900 = "900";

    public static final String CODE_401 = "401";

    public static final String CODE_7 = "7";

    public static final String CODE_700 = "700";

    public static final String CODE_751 = "751";

    public static final String CODE_801 = "801";

    public static final String CODE_802 = "802";

    public static final String CODE_805 = "805";

    public static final String CODE_808 = "808";

    public static final String CODE_807 = "807";

    public static final String CODE_809 = "809";

    public static final String CODE_810 = "810";

    public static final String CODE_811 = "811";

    public static final String CODE_812 = "812";

    public static final String CODE_901 = "901";

    /**
     * Type levels are consecutive ints from 0 to 3.
     */
    public static final int TYPE_NONE = 0;

    public static final int TYPE_FIRST = 1;

    public static final int TYPE_SECOND = 2;

    public static final int TYPE_THIRD = 3;

    /**
     * Refers to TYPE_THIRD rather than repeating the literal, so its value is 3 and it follows
     * that constant if it changes.
     */
    public static final int DEFAULT_TYPE = StatusCodes.TYPE_THIRD;

    /**
     * The 1xx codes are not declared in numeric order: CODE_106 comes before CODE_105, and
     * CODE_116 comes before CODE_115.
     */
    public static final String CODE_100 = "100";

    public static final String CODE_101 = "101";

    public static final String CODE_102 = "102";

    public static final String CODE_103 = "103";

    public static final String CODE_104 = "104";

    public static final String CODE_106 = "106";

    public static final String CODE_105 = "105";

    public static final String CODE_107 = "107";

    public static final String CODE_108 = "108";

    public static final String CODE_109 = "109";

    public static final String CODE_110 = "110";

    public static final String CODE_112 = "112";

    public static final String CODE_113 = "113";

    public static final String CODE_114 = "114";

    public static final String CODE_116 = "116";

    public static final String CODE_115 = "115";

    public static final String CODE_117 = "117";

    public static final String CODE_118 = "118";

    public static final String CODE_200 = "200";

    public static final String CODE_201 = "201";

    public static final String CODE_202 = "202";

    public static final String CODE_300 = "300";

    public static final String CODE_301 = "301";

    public static final String CODE_303 = "303";

    public static final String CODE_302 = "302";
}
