/*
 * Named integer code points for the characters an expression scanner compares against, grouped as
 * control and space characters, punctuation, digits and letters. Values are decimal Unicode code
 * points, so each compares directly with a String.codePointAt result or a char widened to int.
 */
package com.huawei.wisefunction.model.parser;

public class CharCodes {

    /**
     * Control characters from the ASCII range below SPACE.
     */
    public static final int BACK_SPACE = 8;
    public static final int TAB = 9;
    public static final int LINE_FEED = 10;
    public static final int SHIFT_OUT = 14;
    public static final int CARRIAGE_RETURN = 13;

    /**
     * Spaces and separators outside ASCII, written in decimal: 160 is U+00A0, 5760 is U+1680, 8232
     * is U+2028 and 8233 is U+2029, the same values StringParser tests as hex or decimal literals.
     */
    public static final int NON_BREAKING_SPACE = 160;
    public static final int LINE_SEPARATOR = 8232;
    public static final int PARAGRAPH_SEPARATOR = 8233;
    public static final int OGHAM_SPACE_MARK = 5760;

    /**
     * Printable ASCII punctuation spans 33 to 47, 58 to 64, 91 to 96 and 123 to 126, the gaps
     * being digits and letters; listing order does not follow value order, as NUMBER_SIGN 35 comes
     * after DOLLAR_SIGN 36.
     */
    public static final int EXCLAMATION_MARK = 33;
    /**
     * "
     */
    public static final int QUOTATION_MARK = 34;
    public static final int DOLLAR_SIGN = 36;
    public static final int NUMBER_SIGN = 35;
    public static final int PERCENT_SIGN = 37;
    public static final int AMPERSAND = 38;
    /**
     * '
     */
    public static final int APOSTROPHE = 39;
    public static final int LEFT_PARENTHESIS = 40;
    public static final int RIGHT_PARENTHESIS = 41;
    public static final int ASTERISK = 42;
    public static final int PLUS_SIGN = 43;
    public static final int COMMA = 44;
    /**
     * -
     */
    public static final int DASH = 45;
    public static final int DOT = 46;
    public static final int SLASH = 47;
    public static final int COLON = 58;
    public static final int SEMICOLON = 59;
    public static final int LESS_THAN = 60;
    public static final int EQUALS_TO = 61;
    public static final int GREATER_THAN = 62;
    public static final int QUESTION_MARK = 63;
    public static final int AT_SIGN = 64;
    public static final int LEFT_SQUARE_BRACKET = 91;
    public static final int BACKSLASH = 92;
    public static final int RIGHT_SQUARE_BRACKET = 93;
    public static final int CARET = 94;

    public static final int UNDERSCORE = 95;
    public static final int GRAVE_ACCENT = 96;
    public static final int LEFT_CURLY_BRACE = 123;
    public static final int VERTICAL_BAR = 124;
    public static final int RIGHT_CURLY_BRACE = 125;
    public static final int TILDE = 126;

    /**
     * Digits are consecutive, so a digit's value is its code minus DIGIT_0, e.g. DIGIT_7 - DIGIT_0
     * = 55 - 48 = 7, and a range test from DIGIT_0 to DIGIT_9 matches the literal 48 to 57 check
     * in StringParser.readNumber.
     */
    public static final int DIGIT_0 = 48;
    public static final int DIGIT_1 = 49;
    public static final int DIGIT_2 = 50;
    public static final int DIGIT_3 = 51;
    public static final int DIGIT_4 = 52;
    public static final int DIGIT_5 = 53;
    public static final int DIGIT_6 = 54;
    public static final int DIGIT_7 = 55;
    public static final int DIGIT_8 = 56;
    public static final int DIGIT_9 = 57;

    /**
     * Uppercase letters run without gaps from 65 to 90, so a letter's alphabet index is its code
     * minus UPPERCASE_A, e.g. UPPERCASE_C - UPPERCASE_A = 67 - 65 = 2.
     */
    public static final int UPPERCASE_A = 65;
    public static final int UPPERCASE_B = 66;
    public static final int UPPERCASE_C = 67;
    public static final int UPPERCASE_D = 68;
    public static final int UPPERCASE_E = 69;
    public static final int UPPERCASE_F = 70;
    public static final int UPPERCASE_G = 71;
    public static final int UPPERCASE_H = 72;
    public static final int UPPERCASE_I = 73;
    public static final int UPPERCASE_J = 74;
    public static final int UPPERCASE_K = 75;
    public static final int UPPERCASE_L = 76;
    public static final int UPPERCASE_M = 77;
    public static final int UPPERCASE_N = 78;
    public static final int UPPERCASE_O = 79;
    public static final int UPPERCASE_P = 80;
    public static final int UPPERCASE_Q = 81;
    public static final int UPPERCASE_R = 82;
    public static final int UPPERCASE_S = 83;
    public static final int UPPERCASE_T = 84;
    public static final int UPPERCASE_U = 85;
    public static final int UPPERCASE_V = 86;
    public static final int UPPERCASE_W = 87;
    public static final int UPPERCASE_X = 88;
    public static final int UPPERCASE_Y = 89;
    public static final int UPPERCASE_Z = 90;

    /**
     * Each lowercase letter is exactly 32 above its uppercase form, e.g. LOWERCASE_Q 113 =
     * UPPERCASE_Q 81 + 32, so adding or subtracting 32 switches case within A to Z.
     */
    public static final int LOWERCASE_A = 97;
    public static final int LOWERCASE_B = 98;
    public static final int LOWERCASE_C = 99;
    public static final int LOWERCASE_D = 100;
    public static final int LOWERCASE_E = 101;
    public static final int LOWERCASE_F = 102;
    public static final int LOWERCASE_G = 103;
    public static final int LOWERCASE_H = 104;
    public static final int LOWERCASE_I = 105;
    public static final int LOWERCASE_J = 106;
    public static final int LOWERCASE_K = 107;
    public static final int LOWERCASE_L = 108;
    public static final int LOWERCASE_M = 109;
    public static final int LOWERCASE_N = 110;
    public static final int LOWERCASE_O = 111;
    public static final int LOWERCASE_P = 112;
    public static final int LOWERCASE_Q = 113;
    public static final int LOWERCASE_R = 114;
    public static final int LOWERCASE_S = 115;
    public static final int LOWERCASE_T = 116;
    public static final int LOWERCASE_U = 117;
    public static final int LOWERCASE_V = 118;
    public static final int LOWERCASE_W = 119;
    public static final int LOWERCASE_X = 120;
    public static final int LOWERCASE_Y = 121;
    public static final int LOWERCASE_Z = 122;

    /**
     * SPACE is the lowest printable ASCII code, one below EXCLAMATION_MARK; the codes below it in
     * this class are control characters.
     */
    public static final int SPACE = 32;
}
