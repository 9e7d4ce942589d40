/*
 * Integer rounding helpers that split a coefficient into high and low parts, accepting gamma2 of
 * 261888 or 95232 only, and apply one-bit hints to move the high part.
 */
package unnamed;

public class PolyRounding {
    /**
     * Returns {low, high}. Example, gamma2 261888 and value 300000: 300127 >> 7 = 2344, (2344*1025
     * + 2097152) >> 22 = 1, low = 300000 - 523776 = -223776, no correction, giving {-223776, 1}.
     */
    public static int[] decompose(int value, int gamma2) {
        int high = value + 127 >> 7;
        if (gamma2 == 261888) {
            high = (high * 1025 + 2097152 >> 22) & 15;
        } else {
            if (gamma2 != 95232) {
                throw new RuntimeException("Wrong Gamma2!");
            }

            int rounded = high * 11275 + (1 << 23) >> 24;
            // wraps 44 back to 0
            rounded ^= (43 - rounded) >> 31 & rounded;
            high = rounded;
        }

        int low = value - high * 2 * gamma2;
        // subtract q when the remainder exceeds (q - 1) / 2
        int correction = (4190208 - low >> 31) & 8380417;
        low = low - correction;
        return new int[]{low, high};
    }

    /**
     * gamma2 is not validated here; the hint is 1 only when lowPart lies strictly between gamma2
     * and 8380417 - gamma2, or equals the upper bound with nonzero highPart.
     */
    public static int makeHint(int lowPart, int highPart, CoefficientSource source) {
        int gamma2 = source.getGamma2();
        return lowPart <= gamma2 || lowPart > 8380417 - gamma2 || lowPart == 8380417 - gamma2 && highPart == 0 ? 0 : 1;
    }

    /**
     * Returns {high, low}, the reverse order of decompose; low lies in (-4096, 4096], so 10000
     * gives {1, 1808}.
     */
    public static int[] power2Round(int value) {
        int[] parts = new int[2];
        parts[0] = value + 4095 >> 13;
        parts[1] = value - (parts[0] << 13);
        return parts;
    }

    /**
     * Hint 1 moves high up when low > 0 and down otherwise, wrapping within 0..15 or 0..43; gamma2
     * 95232, high 43 and low > 0 yield 0.
     */
    public static int useHint(int value, int hint, int gamma2) {
        int[] parts = decompose(value, gamma2);
        int low = parts[0];
        int high = parts[1];
        if (hint == 0) {
            return high;
        } else if (gamma2 == 261888) {
            return low > 0 ? (high + 1 & 15) : (high - 1 & 15);
        } else if (gamma2 != 95232) {
            throw new RuntimeException("Wrong Gamma2!");
        } else if (low > 0) {
            return high == 43 ? 0 : high + 1;
        } else {
            return high == 0 ? 43 : high - 1;
        }
    }
}
