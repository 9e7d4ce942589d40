/*
 * Scans an expression string one character at a time and turns the text at a shared cursor, pos,
 * into tokens. Each read method starts at pos and returns the literal, number, quoted text or
 * operator run found there. Malformed literals, bad numbers and unclosed quotes raise
 * ExpressionException. The readers leave pos in different places: the literal, number, string,
 * greater-than and less-than readers leave it just past the token, while the ampersand, equals,
 * exclamation and vertical-bar readers leave it on the token's last character. skipSpace moves pos
 * past whitespace and line breaks so that the next read starts on a token.
 */
package com.huawei.wisefunction.model.parser;

import android.text.TextUtils;

import com.huawei.wisefunction.model.parser.expression.ExpressionException;

import java.math.BigDecimal;
import java.util.ArrayList;

public class StringParser {

    private static final String EMPTY_SOURCE = "";

    /**
     * The text being scanned; the constructor replaces null or empty text with an empty string, so
     * it never stores null.
     */
    protected String input;

    protected int pos;

    protected int inputLength;

    public StringParser(final String text) {
        this.input = (TextUtils.isEmpty(text) ? EMPTY_SOURCE : text);
        this.inputLength = input.length();
    }

    public boolean hasEscapeBefore(String expression, int pos) {
        // True only when pos has a preceding character and that character is a backslash; a pos of
        // 0 or out of range gives false, as does a null or one-char expression.
        return expression != null && expression.length() > 1 && pos >= 1
                && pos < expression.length() && expression.charAt(pos - 1) == '\\';
    }

    public boolean isWhitespace(int code) {
        // Matches tab, vertical tab, form feed, space, no-break space, the other Unicode space
        // separators and the byte-order mark; line feed and carriage return are not in this set
        // and are handled in skipSpace.
        return code == 0x09 || code == 0x000B || code == 0x000C ||
                code == 0x0020 || code == 0x00A0 || code == 0x1680 ||
                code == 0x2000 || code == 0x2001 ||
                code == 0x2002 || code == 0x2003 || code == 0x2004 ||
                code == 0x2005 || code == 0x2006 || code == 0x2007 ||
                code == 0x2008 || code == 0x2009 || code == 0x200A ||
                code == 0x202F || code == 0x205F || code == 0x3000 ||
                code == 0xFEFF;
    }

    public String readFalse() throws ExpressionException {
        // With fewer than five chars remaining, the match fails and ExpressionException is thrown,
        // and the same holds for the four-char literals below. On
        // success pos lands just past the literal.
        if (!input.startsWith("false", this.pos)) {
            throw new ExpressionException("expression is invalid, position ".concat(String.valueOf(this.pos).concat(" is not false, but start with f")));
        } else {
            this.pos += 5;
            return "false";
        }
    }

    public String readTrue() throws ExpressionException {
        if (!input.startsWith("true", this.pos)) {
            throw new ExpressionException("expression is invalid, position ".concat(String.valueOf(this.pos).concat(" is not true, but start with t")));
        } else {
            this.pos += 4;
            return "true";
        }
    }

    public String readNull() throws ExpressionException {
        String valueByNull;
        // Only these three casings are accepted, so a mixed form such as "nUll" is rejected.
        if (input.startsWith("null", this.pos)) {
            valueByNull = "null";
        } else if (input.startsWith("Null", this.pos)) {
            valueByNull = "Null";
        } else if (input.startsWith("NULL", this.pos)) {
            valueByNull = "NULL";
        } else {
            throw new ExpressionException("expression is invalid, position ".concat(String.valueOf(this.pos).concat(" is not null or Null or NULL, but start with n or N")));
        }
        this.pos += 4;
        return valueByNull;
    }

    public Object readNumber(boolean negative) throws ExpressionException {
        String numberText;
        // A negative read expects pos to sit on the minus sign, which is consumed here without
        // being checked.
        if (negative) {
            this.pos += 1;
            numberText = "-";
        } else {
            numberText = "";
        }
        int i = this.pos;
        while (true) {
            if (i >= this.input.length()) {
                break;
            }
            int codePoint = this.input.codePointAt(i);
            // Digits 0-9 (48-57) and '.' (46) are taken; pos tracks the last taken character, so
            // after the loop it still points at the last digit.
            if ((codePoint < 48 || codePoint > 57) && codePoint != 46) {
                break;
            }
            numberText = numberText + this.input.charAt(i);
            this.pos = i;
            i++;
        }
        if (numberText.endsWith(".")) {
            throw new ExpressionException("expression is invalid, position ".concat(String.valueOf(this.pos).concat(", can no be .")));
        } else {
            // Steps past the last digit: for "12.5+3" from pos 0, pos ends the loop at 3 and
            // becomes 4, the '+'. With no digit read, numberText is "" or "-", pos still moves by
            // one, and BigDecimal rejects the text.
            this.pos += 1;
            // Text with two dots, e.g. "1.2.3", passes the trailing-dot check and is reported as
            // an invalid expression.
            try {
                return new BigDecimal(numberText);
            } catch (NumberFormatException e) {
                throw new ExpressionException("expression is invalid, position ".concat(String.valueOf(this.pos).concat(", is not a number")));
            }
        }
    }

    public String readString(int quoteCode) throws ExpressionException {
        StringBuilder sb = new StringBuilder();
        // Scanning starts after the opening quote at pos; quoteCode picks which quote closes the
        // string, so the other kind may appear inside unescaped.
        for (int i = this.pos + 1; i < this.input.length(); i++) {
            if (this.input.codePointAt(i) != quoteCode || hasEscapeBefore(this.input, i)) {
                // An escaped quote of either kind drops the backslash already appended: for 'a\'b'
                // the result is a'b.
                if ((this.input.codePointAt(i) == 34 || this.input.codePointAt(i) == 39) && hasEscapeBefore(this.input, i)) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                sb.append(this.input.charAt(i));
                this.pos = i;
            } else {
                // pos sits on the last content character, or on the opening quote if the string is
                // empty, so adding two lands just past the closing quote.
                this.pos += 2;
                return sb.toString();
            }
        }
        throw new ExpressionException("expression is invalid, the operator ['] or [\"] is not closed.");
    }

    public String readAmpersand() {
        String token;
        int i = this.pos;
        // Collects the run of '&'; with none at pos the token is empty and pos is unchanged,
        // otherwise pos stays on the last '&' and one more step is needed to pass it.
        for (token = ""; i < this.input.length() && this.input.codePointAt(i) == 38; i++) {
            token = token + this.input.charAt(i);
            this.pos = i;
        }
        return token;
    }

    public String readEqualsTo() {
        String token;
        int i = this.pos;
        // Same pattern for '=': "==" yields "==" with pos on the second '='.
        for (token = ""; i < this.input.length() && this.input.codePointAt(i) == 61; i++) {
            token = token + this.input.charAt(i);
            this.pos = i;
        }
        return token;
    }

    public String readExclamationMark() {
        String token;
        int i = this.pos;
        // Takes any mix of '!' and '=', so "!=" comes back as one token.
        for (token = ""; i < this.input.length(); i++) {
            int codePoint = this.input.codePointAt(i);
            if (codePoint != 61 && codePoint != 33) {
                break;
            }
            token = token + this.input.charAt(i);
            this.pos = i;
        }
        return token;
    }

    public String readGreaterThan() {
        int i = this.pos;
        String token = "";
        while (true) {
            if (i >= this.input.length()) {
                break;
            }
            int codePoint = this.input.codePointAt(i);
            // Takes '>' and '=' so ">=" is one token; the increment after the loop moves pos past
            // it, and moves it one character even when nothing matched.
            if (codePoint != 62 && codePoint != 61) {
                break;
            }
            token = token + this.input.charAt(i);
            this.pos = i;
            i++;
        }
        this.pos++;
        return token;
    }

    public String readLessThan() {
        String token;
        int i = this.pos;
        for (token = ""; i < this.input.length(); i++) {
            int codePoint = this.input.codePointAt(i);
            // Mirrors readGreaterThan for '<' and '=', leaving pos past the token.
            if (codePoint != 60 && codePoint != 61) {
                break;
            }
            token = token + this.input.charAt(i);
            this.pos = i;
        }
        this.pos++;
        return token;
    }

    public String readVerticalBar() {
        String token;
        int i = this.pos;
        // Collects the run of '|', leaving pos on its last bar as readAmpersand does.
        for (token = ""; i < this.input.length() && this.input.codePointAt(i) == 124; i++) {
            token = token + this.input.charAt(i);
            this.pos = i;
        }
        return token;
    }

    public void skipSpace() {
        new ArrayList();
        while (this.pos < this.inputLength) {
            int codePoint = this.input.codePointAt(this.pos);
            // Tab and line feed are skipped directly; space, no-break space and the line and
            // paragraph separators (8232, 8233) are checked before falling back to isWhitespace.
            if (codePoint == 9 || codePoint == 10) {
                this.pos++;
            } else if (codePoint != 13) {
                if (codePoint != 32 && codePoint != 160 && codePoint != 8232) {
                    if (codePoint != 8233 && !isWhitespace(codePoint)) {
                        // Stops on the first non-space and leaves pos on it; at end of input the
                        // loop ends with pos equal to inputLength.
                        return;
                    }
                }
                this.pos++;
            } else {
                // a CR followed by LF is skipped as one line break
                if (this.pos + 1 < this.inputLength && this.input.codePointAt(this.pos + 1) == 10) {
                    this.pos++;
                }
                this.pos++;
            }
        }
    }

}
