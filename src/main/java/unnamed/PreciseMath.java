/*
 * Does double arithmetic through BigDecimal values built from each number's decimal string,
 * rounding sums, differences, products and quotients half-up to 13 decimal places before
 * converting back.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class PreciseMath {
    public static final int SCALE = 13;

    public static final DecimalFormat INTEGER_FORMAT = new DecimalFormat("#");

    static {
        INTEGER_FORMAT.setRoundingMode(RoundingMode.HALF_UP);
    }

    public static double add2(double v1, double v2) {
        // Going through String.valueOf keeps 0.1 as exactly 0.1, so add2(0.1, 0.2) gives 0.3
        // rather than 0.30000000000000004.
        return new BigDecimal(String.valueOf(v1)).add(new BigDecimal(String.valueOf(v2))).setScale(13, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    public static double divide2(double v1, double v2) {
        // Throws ArithmeticException when v2 is zero.
        return new BigDecimal(String.valueOf(v1)).divide(new BigDecimal(String.valueOf(v2)), 13,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static long roundToLong(double value) {
        BigDecimal formatValue = new BigDecimal(String.valueOf(value));
        // DecimalFormat is not thread-safe, so the shared instance is locked; half-up rounding
        // turns 2.5 into 3 and -2.5 into -3.
        synchronized (INTEGER_FORMAT) {
            return Long.parseLong(INTEGER_FORMAT.format(formatValue));
        }
    }

    public static double multiply2(double v1, double v2) {
        return new BigDecimal(String.valueOf(v1)).multiply(new BigDecimal(String.valueOf(v2))).setScale(13, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    public static double product(double[] reduceOperands) {
        // Null input gives 0, while an empty array gives 1.
        if (reduceOperands == null) {
            return 0;
        }
        double result = 1;
        for (double element : reduceOperands) {
            result = multiply2(result, element);
        }
        return result;
    }

    public static double subtract2(double v1, double v2) {
        return new BigDecimal(String.valueOf(v1)).subtract(new BigDecimal(String.valueOf(v2))).setScale(13, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }
}
