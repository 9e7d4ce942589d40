/*
 * Evaluates one infix expression string over numbers held as BigDecimal, booleans, quoted strings
 * and null, and returns the resulting value object. parseAndRun checks that the parentheses
 * balance, then calls next repeatedly to turn characters into Word tokens and passes each to
 * handleOneWord. Values go onto valueStack; operators go through handleSignWord, which uses the
 * precedence table from initSymbolPriority to pop and apply pending operators that bind at least
 * as tightly before stacking the new one. The '=' that the constructor appends flushes every
 * pending operator, so one value should be left. parseAndRun resets only pos, not the two stacks
 * or lastWord.
 */
package com.huawei.wisefunction.model.parser.expression;

import com.huawei.wisefunction.model.parser.StringParser;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Expression parser
 *
 */
public class ExpressionParser extends StringParser {
    /**
     * Number of decimal places used when a division has no exact decimal result, for example 1/3
     * gives 0.3333333333333333.
     */
    int scale = 16;
    /**
     * Operand stack: values waiting for an operator, plus the results that applied operators push
     * back.
     */
    Stack<Word<Object>> valueStack = new Stack<>();
    /**
     * Pending operators, including open "(" markers that stay until their ")" arrives.
     */
    Stack<String> symbolStack = new Stack<>();

    /**
     * Maps each operator to its row index in initSymbolPriority; a lower number binds tighter.
     */
    Map<String, Integer> symbolPriorityMap;

    /**
     * Most recent token from next, read by buildWordFromDash to decide whether a '-' is a sign or
     * subtraction.
     */
    Word<Object> lastWord;

    /**
     * Trims the input and adds a terminating '=' unless one is already there. Inputs of one
     * character get none, yet "5" still evaluates, because with no operator the lone value is the
     * result.
     */
    public ExpressionParser(String input) {
        super(input);
        this.input = this.input.trim();
        if (this.input.length() > 1) {
            // the expression is terminated by '='
            if (this.input.charAt(this.input.length() - 1) != '=') {
                this.input += '=';
            }
        }

        // Recomputed after the '=' may have been appended, so the parse loop also reads the
        // terminator.
        this.inputLength = this.input.length();
        this.initSymbolPriority();
    }

    /**
     * Operators in one row share a priority equal to the row index. "(" gets 0, so it never forces
     * a reduction when it arrives, and "=" gets 8, so it reduces everything still pending.
     */
    private void initSymbolPriority() {
        List<List<String>> priority = Arrays.asList(
                // (
                Collections.singletonList("("),
                // !
                Collections.singletonList("!"),
                // * / %
                Arrays.asList("*", "/", "%"),
                // + -
                Arrays.asList("+", "-"),
                // <, >, >=, <=
                Arrays.asList(">", "<", ">=", "<="),
                // ==, ===, !=, !==
                Arrays.asList("==", "===", "!=", "!=="),
                // &&, ||
                Arrays.asList("&&", "||"),
                // )
                Collections.singletonList(")"),
                // =
                Collections.singletonList("=")
        );

        this.symbolPriorityMap = new HashMap<>();
        for (int i = 0; i < priority.size(); i++) {
            for (int j = 0; j < priority.get(i).size(); j++) {
                this.symbolPriorityMap.put(priority.get(i).get(j), i);
            }
        }
    }

    /**
     * Skips whitespace, then dispatches on the code point at pos. The resulting token is stored so
     * that the next '-' can see what came before it.
     */
    private Word<Object> next() {
        skipSpace();
        int codePoint = this.input.codePointAt(this.pos);
        this.lastWord = this.buildWordFromCode(codePoint);
        return this.lastWord;
    }

    /**
     * Reached on 'n' or 'N'. Read failures become ERROR tokens, which parseAndRun turns back into
     * an ExpressionException.
     */
    private Word<Object> buildNullWord() {
        try {
            String keyword = this.readNull();
            if ("null".equals(keyword) || "NULL".equals(keyword) || "Null".equals(keyword)) {
                return new Word<>(TokenType.NULL, keyword);
            }
            return new Word<>(TokenType.ERROR, "expression is invalid, position "
                    + this.pos + " is not null or Null or NULL, but start with n or N");
        } catch (ExpressionException e) {
            return new Word<>(TokenType.ERROR, e.getMessage());
        }
    }

    /**
     * Reached only on 'f' or 't', so only lowercase true and false are accepted.
     */
    private Word<Object> buildTrueOrFalseWord(int codePoint) {
        try {
            String keyword = "";
            if (codePoint == 'f') {
                keyword = this.readFalse();
            } else if (codePoint == 't') {
                keyword = this.readTrue();
            }

            if ("true".equals(keyword)) {
                return new Word<>(TokenType.BOOL, true);
            } else if ("false".equals(keyword)) {
                return new Word<>(TokenType.BOOL, false);
            }

            return new Word<>(TokenType.ERROR,
                    "expression is invalid, position " + this.pos + " is not false, but start with f");
        } catch (ExpressionException e) {
            return new Word<>(TokenType.ERROR, e.getMessage());
        }
    }

    private Word<Object> buildAndOrWord(int codePoint) {
        String orAnd = "";
        if (codePoint == '|') {
            orAnd = this.readVerticalBar();
        } else if (codePoint == '&') {
            orAnd = this.readAmpersand();
        }

        // Only a two-character reading is valid, that is "&&" or "||"; a lone '&' or '|' produces
        // an error token.
        if (orAnd.length() == 2) {
            this.pos++;
            return new Word<>(TokenType.SIGN, orAnd);
        }

        return new Word<>(TokenType.ERROR,
                "position " + this.pos + " can not be " + orAnd);
    }

    /**
     * Chooses a token builder from the first character of the token. Digits, and any character not
     * listed here, fall through to buildDigitWord, which rejects everything except digits.
     */
    public Word<Object> buildWordFromCode(int codePoint) {
        switch (codePoint) {
            case '(':
            case ')':
            case '+':
            case '*':
            case '%':
            case '/':
            case '^':
                // Consumes the single character, then reads it back at pos - 1 as the operator
                // text.
                this.pos++;
                return new Word<>(TokenType.SIGN, String.valueOf(this.input.charAt(this.pos - 1)));
            case '-':
                return this.buildWordFromDash();
            case 'n':
            case 'N':
                return this.buildNullWord();
            case 'f':
            case 't':
                return this.buildTrueOrFalseWord(codePoint);
            case '|':
            case '&':
                return this.buildAndOrWord(codePoint);
            case '"':
            case '\'':
                return this.buildStringWord(codePoint);
            case '<':
                return new Word<>(TokenType.SIGN, this.readLessThan());
            case '>':
                return new Word<>(TokenType.SIGN, this.readGreaterThan());
            case '=':
                return this.buildEqualWord();
            case '!':
                return this.buildExclamationMarkWord();
            default:
                return this.buildDigitWord(codePoint);
        }
    }

    /**
     * A '-' is read as part of a number when there is no previous token or the previous token is
     * any sign other than ')'. For example, "3*-2" multiplies by -2, while in "3-2" it means subtraction.
     */
    public Word<Object> buildWordFromDash() {
        // date = -10
        // if lastWord.type = -, build number -10
        // else if lastWord.type = number, build sign
        if (this.lastWord == null
                || (this.lastWord.type == TokenType.SIGN && !")".equals(this.lastWord.value))) {
            // This is a unary minus, so the '-' is read together with the digits that follow it as
            // one negative number.
            try {
                return new Word<>(TokenType.NUMBER, this.readNumber(true));
            } catch (ExpressionException e) {
                return new Word<>(TokenType.ERROR, e.getMessage());
            }
        }

        // After a value or a ")", the '-' is a binary subtraction operator and consumes only its
        // own character.
        this.pos++;
        return new Word<>(TokenType.SIGN, String.valueOf(this.input.charAt(this.pos - 1)));
    }

    /**
     * A lone "!" is logical not; "!=" and "!==" are inequality; any other reading is rejected.
     */
    public Word<Object> buildExclamationMarkWord() {
        String equalTo = this.readExclamationMark();
        if ("!".equals(equalTo) || "!=".equals(equalTo) || "!==".equals(equalTo)) {
            this.pos++;
            return new Word<>(TokenType.SIGN, equalTo);
        }

        return new Word<>(TokenType.ERROR,
                "position " + this.pos + " can not be '" + equalTo + "', length: " + this.input.length());
    }

    private Word<Object> buildEqualWord() {
        String equalTo = this.readEqualsTo();
        // A single '=' is accepted only as the final terminator, so in "1=2" the first '=' is not
        // at the last index and produces an error token.
        if (equalTo.length() == 1 && this.pos != this.input.length() - 1) {
            return new Word<>(TokenType.ERROR,
                    "position " + this.pos + " can not be " + equalTo + " length : " + this.input.length());
        }

        // Runs of four or more '=' are rejected; "==" and "===" pass through as comparison
        // operators.
        if (equalTo.length() > 3) {
            return new Word<>(TokenType.ERROR,
                    "position " + this.pos + " can not be " + equalTo + ", length : " + this.input.length());
        }

        this.pos++;
        return new Word<>(TokenType.SIGN, equalTo);
    }

    private Word<Object> buildStringWord(int codePoint) {
        try {
            return new Word<>(TokenType.STRING, this.readString(codePoint));
        } catch (ExpressionException e) {
            return new Word<>(TokenType.ERROR, e.getMessage());
        }
    }

    /**
     * A number token has to start with a digit; a leading '-' is handled by buildWordFromDash
     * instead.
     */
    private Word<Object> buildDigitWord(int codePoint) {
        switch (codePoint) {
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                try {
                    return new Word<>(TokenType.NUMBER, this.readNumber(false));
                } catch (ExpressionException exception) {
                    return new Word<>(TokenType.ERROR, exception.getMessage());
                }
            default:
                return new Word<>(TokenType.ERROR,
                        "position " + this.pos + " can not be " + this.input.charAt(this.pos));
        }
    }

    /**
     * Scans the raw characters, so a parenthesis inside a quoted string is counted as well. For
     * "(1+2))" the second ')' finds the stack empty and throws; for "((1)" a '(' is left over and
     * throws. Empty input throws before any scanning.
     */
    private void checkValid(String input) throws ExpressionException {
        if (input == null || input.isEmpty()) {
            throw new ExpressionException("expression can not be null");
        }

        Stack<Character> openParens = new Stack<>();
        for (int i = 0; i < input.length(); i++) {
            char code = input.charAt(i);
            if (code == '(') {
                openParens.push(code);
            }

            if (code == ')') {
                if (openParens.isEmpty()) {
                    throw new ExpressionException("The parentheses in the expression are not closed");
                }

                char lastAnchor = openParens.pop();
                if (lastAnchor != '(') {
                    throw new ExpressionException("The parentheses in the expression are not closed");
                }
            }
        }

        if (!openParens.isEmpty()) {
            throw new ExpressionException("The parentheses in the expression are not closed");
        }
    }

    /**
     * Returns true when the incoming symbol should be stacked without first reducing the top one.
     * With "+" on top and "*" arriving, 2 < 3 gives true, so "1+2*3" multiplies first. Either
     * symbol missing from the priority map throws, except when the stack is empty.
     */
    public boolean comparePriority(String symbol) throws ExpressionException {
        if (this.symbolStack.size() == 0) {
            return true;
        }

        String lastSymbol = this.symbolStack.get(this.symbolStack.size() - 1);
        if (!this.symbolPriorityMap.containsKey(lastSymbol)) {
            throw new ExpressionException("not supported sign: " + lastSymbol);
        }

        if (!this.symbolPriorityMap.containsKey(symbol)) {
            throw new ExpressionException("not supported sign: " + symbol);
        }

        // Anything arriving on top of an open parenthesis is stacked, so reductions inside a group
        // never pop past its "(".
        if ("(".equals(lastSymbol)) {
            return true;
        }
        Integer currentSymbolPriority = this.symbolPriorityMap.get(symbol);
        Integer lastSymbolPriority = this.symbolPriorityMap.get(lastSymbol);

        if (currentSymbolPriority == null || lastSymbolPriority == null) {
            return false;
        }

        // Strict comparison makes equal priorities reduce first, which gives left associativity:
        // "8-3-2" evaluates as (8-3)-2 = 3.
        return currentSymbolPriority < lastSymbolPriority;
    }

    private void handleBigDecimalTokenWithDivide(BigDecimal left, BigDecimal right, String sign)
            throws ExpressionException {
        // compareTo treats 0, 0.0 and 0.00 alike, so every zero divisor is caught.
        if (right.compareTo(BigDecimal.ZERO) == 0) {
            throw new ExpressionException("expression is invalid, Division by zero for sign : '" + sign + "'");
        }

        // Exact division is tried first, so 1/4 yields 0.25 unrounded. A non-terminating quotient
        // such as 1/3 throws ArithmeticException and falls back to rounding at scale with
        // half-even.
        try {
            this.valueStack.push(new Word<>(TokenType.NUMBER, left.divide(right)));
        } catch (ArithmeticException e) {
            // non-terminating decimal expansion, round to the configured scale
            this.valueStack.push(new Word<>(TokenType.NUMBER, left.divide(right, this.scale, BigDecimal.ROUND_HALF_EVEN)));
        }
    }

    private void handleBigDecimalTokenWithDivideAndRemainder(BigDecimal left, BigDecimal right, String sign)
            throws ExpressionException {

        if (right.compareTo(BigDecimal.ZERO) == 0) {
            throw new ExpressionException("expression is invalid, '%' by zero for sign : '" + sign + "'");
        }

        // The remainder takes the sign of the dividend: -7 % 3 gives -1, and 7.5 % 2 gives 1.5.
        BigDecimal[] quotientAndRemainder = left.divideAndRemainder(right);
        if (quotientAndRemainder.length != 2) {
            throw new ExpressionException("expression is invalid, not supported : " + left + " % " + right);
        }
        this.valueStack.push(new Word<>(TokenType.NUMBER, quotientAndRemainder[1]));
    }

    /**
     * Comparisons use compareTo, which ignores scale, so 2.0 == 2 is true. "===" and "==" behave
     * the same for two numbers, as do "!==" and "!=".
     */
    private void handleBigDecimalToken(BigDecimal left, BigDecimal right, String sign) throws ExpressionException {
        switch (sign) {
            case ">":
                this.valueStack.push(new Word<>(TokenType.BOOL, left.compareTo(right) > 0));
                break;
            case "<":
                this.valueStack.push(new Word<>(TokenType.BOOL, left.compareTo(right) < 0));
                break;
            case "<=":
                this.valueStack.push(new Word<>(TokenType.BOOL, left.compareTo(right) <= 0));
                break;
            case ">=":
                this.valueStack.push(new Word<>(TokenType.BOOL, left.compareTo(right) >= 0));
                break;
            case "==":
            case "===":
                this.valueStack.push(new Word<>(TokenType.BOOL, left.compareTo(right) == 0));
                break;
            case "!=":
            case "!==":
                this.valueStack.push(new Word<>(TokenType.BOOL, left.compareTo(right) != 0));
                break;
            case "+":
                this.valueStack.push(new Word<>(TokenType.NUMBER, left.add(right)));
                break;
            case "-":
                this.valueStack.push(new Word<>(TokenType.NUMBER, left.subtract(right)));
                break;
            case "*":
                this.valueStack.push(new Word<>(TokenType.NUMBER, left.multiply(right)));
                break;
            case "/":
                this.handleBigDecimalTokenWithDivide(left, right, sign);
                break;
            case "%":
                this.handleBigDecimalTokenWithDivideAndRemainder(left, right, sign);
                break;
            default:
                throw new ExpressionException("not supported sign " + sign);
        }
    }

    /**
     * Strings support only equality, compared case-sensitively; "<", "+" and the like throw.
     */
    private void handleStringToken(String left, String right, String sign) throws ExpressionException {
        switch (sign) {
            case "!=":
            case "!==":
                this.valueStack.push(new Word<>(TokenType.BOOL, !left.equals(right)));
                break;
            case "===":
            case "==":
                this.valueStack.push(new Word<>(TokenType.BOOL, left.equals(right)));
                break;
            default:
                throw new ExpressionException("not supported sign " + sign);
        }
    }

    /**
     * Both operands are null here, so they always count as equal.
     */
    private void handleNullToken(String sign) throws ExpressionException {
        switch (sign) {
            case "!=":
            case "!==":
                this.valueStack.push(new Word<>(TokenType.BOOL, false));
                break;
            case "===":
            case "==":
                this.valueStack.push(new Word<>(TokenType.BOOL, true));
                break;
            default:
                throw new ExpressionException("not supported sign " + sign);
        }
    }

    /**
     * Both operands have already been fully computed, so nothing short-circuits. In "false && (1/0
     * > 0)" the group is reduced when ")" arrives and throws division by zero before "&&" applies.
     */
    private void handleBooleanToken(Boolean left, Boolean right, String sign) throws ExpressionException {
        switch (sign) {
            case "&&":
                this.valueStack.push(new Word<>(TokenType.BOOL, left && right));
                break;
            case "||":
                this.valueStack.push(new Word<>(TokenType.BOOL, left || right));
                break;
            case "==":
            case "===":
                this.valueStack.push(new Word<>(TokenType.BOOL, left == right));
                break;
            case "!=":
            case "!==":
                this.valueStack.push(new Word<>(TokenType.BOOL, left != right));
                break;
            default:
                throw new ExpressionException("not supported sign " + sign);
        }
    }

    /**
     * left is the left operand and right the right.
     */
    private void handleTokenWithDiffType(String sign, Word<Object> left, Word<Object> right) throws ExpressionException {
        // prior deal with number " > < == <= =>
        // prior deal with '===' and '!==' and others
        if ((left.getType() == TokenType.NUMBER && right.getType() == TokenType.STRING)
                || (left.getType() == TokenType.STRING && right.getType() == TokenType.NUMBER)) {
            // Strict equality between a number and a string is false without conversion, so 5 ===
            // "5" is false while 5 == "5" is true.
            if ("===".equals(sign)) {
                this.valueStack.push(new Word<>(TokenType.BOOL, false));
                return;
            }

            if ("!==".equals(sign)) {
                this.valueStack.push(new Word<>(TokenType.BOOL, true));
                return;
            }

            BigDecimal leftNumber, rightNumber;
            try {
                // Both sides are converted through their text. "10" > 9 is true, but a non-numeric
                // string such as "abc" < 1 throws.
                leftNumber = new BigDecimal(String.valueOf(left.getValue()));
                rightNumber = new BigDecimal(String.valueOf(right.getValue()));
            } catch (Exception e) {
                throw new ExpressionException("can not compare value '" + left.getValue()
                        + "' with '" + right.getValue() + "'");
            }

            switch (sign) {
                case ">":
                    this.valueStack.push(new Word<>(TokenType.BOOL, leftNumber.compareTo(rightNumber) > 0));
                    break;
                case "<":
                    this.valueStack.push(new Word<>(TokenType.BOOL, leftNumber.compareTo(rightNumber) < 0));
                    break;
                case "<=":
                    this.valueStack.push(new Word<>(TokenType.BOOL, leftNumber.compareTo(rightNumber) <= 0));
                    break;
                case ">=":
                    this.valueStack.push(new Word<>(TokenType.BOOL, leftNumber.compareTo(rightNumber) >= 0));
                    break;
                case "==":
                    this.valueStack.push(new Word<>(TokenType.BOOL, leftNumber.compareTo(rightNumber) == 0));
                    break;
                case "!==":
                case "!=":
                    this.valueStack.push(new Word<>(TokenType.BOOL, leftNumber.compareTo(rightNumber) != 0));
                    break;
                default:
                    throw new ExpressionException("not supported sign " + sign);

            }
            return;
        }

        // Every other mixed pair, such as null with 0 or true with 1, supports only equality and
        // inequality.
        switch (sign) {
            // values of different types are never equal
            case "===":
            case "==":
                this.valueStack.push(new Word<>(TokenType.BOOL, false));
                break;
            case "!==":
            case "!=":
                this.valueStack.push(new Word<>(TokenType.BOOL, true));
                break;
            default:
                throw new ExpressionException("not supported sign " + sign);
        }
    }

    /**
     * Returns true when it has applied "!", which takes one operand; false tells the caller to pop
     * a left operand for a binary operator.
     */
    private boolean handleOcularSignWord(String sign, Word<Object> operand) throws ExpressionException {
        if ("!".equals(sign)) {
            if (operand.getType() == TokenType.BOOL) {
                this.valueStack.push(new Word<>(TokenType.BOOL, !(Boolean) operand.getValue()));
            } else {
                throw new ExpressionException("'!' not supported value type " + operand.type.getName());
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending operators while the incoming one does not bind strictly tighter than the top
     * of the stack, then stacks the incoming one. Each binary step pops the right operand first,
     * then the left.
     */
    private void handleSignWord(Word<Object> word) throws ExpressionException {
        if (word.type != TokenType.SIGN) {
            return;
        }

        // comparePriority returns true on an empty stack, so the loop also ends once every pending
        // operator has been applied.
        while (!this.comparePriority((String) word.value) && this.symbolStack.size() != 0) {
            String sign = this.symbolStack.pop();

            if (this.valueStack.isEmpty()) {
                throw new ExpressionException("expression is invalid, the operator is not closed.");
            }
            Word<Object> rightWord = this.valueStack.pop();
            Object right = rightWord.getValue();

            // Unary "!" has its result pushed already; skip the binary handling.
            if (this.handleOcularSignWord(sign, rightWord)) {
                continue;
            }

            if (this.valueStack.isEmpty()) {
                throw new ExpressionException("expression is invalid, the operator is not closed.");
            }
            Word<Object> leftWord = this.valueStack.pop();
            Object left = leftWord.getValue();

            // A null pair is checked before the type test; null against any other type goes to the
            // mixed-type rules.
            if (leftWord.type == TokenType.NULL && rightWord.type == TokenType.NULL) {
                this.handleNullToken(sign);
                continue;
            }

            // Operands of different token types use the mixed-type rules, such as number against
            // string or boolean against null.
            if (leftWord.getType() != rightWord.getType()) {
                this.handleTokenWithDiffType(sign, leftWord, rightWord);
                continue;
            }

            if (left instanceof BigDecimal && right instanceof BigDecimal) {
                this.handleBigDecimalToken((BigDecimal) left, (BigDecimal) right, sign);
            } else if (left instanceof Boolean && right instanceof Boolean) {
                this.handleBooleanToken((Boolean) left, (Boolean) right, sign);
            } else if (left instanceof String && right instanceof String) {
                this.handleStringToken((String) left, (String) right, sign);
            } else {
                throw new ExpressionException("not supported sign " + sign);
            }
        }

        // The terminating '=' is never stacked. A ")" is pushed and then popped together with the
        // "(" left on top, because the loop stopped there. For "(1+2)*3", ")" reduces 1+2 to 3 and
        // removes both parentheses, leaving 3 for "*".
        if (!"=".equals(word.value)) {
            this.symbolStack.push((String) word.value);
            if (")".equals(word.value)) {
                this.symbolStack.pop();
                this.symbolStack.pop();
            }
        }
    }

    /**
     * Literal tokens go straight onto the operand stack; every other token goes through the
     * operator logic.
     */
    public void handleOneWord(Word<Object> word) throws ExpressionException {
        // value
        if (word.type == TokenType.NUMBER || word.type == TokenType.BOOL || word.type == TokenType.STRING
                || word.type == TokenType.NULL) {
            this.valueStack.push(word);
            return;
        }

        // sign
        this.handleSignWord(word);
    }

    /**
     * Throws on unbalanced parentheses, on the first error token, or when evaluation leaves
     * anything but one value.
     */
    public Object parseAndRun() throws ExpressionException {
        this.checkValid(this.input);
        this.pos = 0;
        // Tokens are read until pos reaches inputLength; the appended '=' is the last token and
        // flushes the operator stack.
        while (this.pos < this.inputLength) {
            Word<Object> word = this.next();
            if (word.type == TokenType.ERROR) {
                throw new ExpressionException((String) word.value);
            }
            this.handleOneWord(word);
        }

        // Catches leftover operands, for example "1 2" leaves two values, and an empty operand
        // set.
        if (this.valueStack.size() != 1) {
            throw new ExpressionException("expression is invalid, the operator is not closed.");
        }

        return this.valueStack.pop().getValue();
    }
}
