/*
 * Runs ExpressionParser end to end. Each expression is parsed and evaluated in one call, and the
 * result is checked as a Boolean or a BigDecimal. The tests cover operator precedence with mixed
 * operand types, subtraction right after a closing parenthesis, and inputs that must fail with
 * ExpressionException.
 */
package com.huawei.wisefunction.model.parser.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

/**
 * The scenario engine checks a condition by evaluating its expression once values are filled in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExpressionParserTest {
    private static Object run(String expression) throws ExpressionException {
        return new ExpressionParser(expression).parseAndRun();
    }

    @Test
    public void evaluatesConditionWithPrecedenceAndMixedTypes() throws ExpressionException {
        // (2 + 3) * 4 is 20, which is greater than 19. The double-quoted and single-quoted "on"
        // must compare equal, and !false is true, so the whole && chain is TRUE.
        assertEquals(Boolean.TRUE, run("(2 + 3) * 4 > 19 && \"on\" == 'on' && !false"));
        // The || gives FALSE only if both sides are false. So 25 === "25" must not coerce the
        // string, and null != null is false.
        assertEquals(Boolean.FALSE, run("25 === \"25\" || null != null"));
        // Subtraction groups to the left: (10 - 4) - 3 is 3, while 10 - (4 - 3) would be 9.
        // compareTo is used because BigDecimal.equals also compares scale.
        assertEquals(0, new BigDecimal("3").compareTo((BigDecimal) run("10 - 4 - 3")));
        assertEquals(0, new BigDecimal("-6").compareTo((BigDecimal) run("3 * -2")));
    }

    @Test
    public void subtractsAfterClosingParenthesis() throws ExpressionException {
        // (1 + 2) - 1 must give 2, so a minus after ')' is binary subtraction.
        assertEquals(0, new BigDecimal("2").compareTo((BigDecimal) run("(1 + 2) - 1")));
    }

    @Test
    public void rejectsDivisionByZeroAndUnclosedParentheses() {
        // Division by zero, an unclosed parenthesis and two numbers with no operator between them
        // must each throw.
        assertThrows(ExpressionException.class, () -> run("1 / 0"));
        assertThrows(ExpressionException.class, () -> run("(1 + 2"));
        assertThrows(ExpressionException.class, () -> run("1 2"));
    }
}
