/*
 * Holds big-integer helpers: roundedShiftMultiply scales a value by a fixed-point factor,
 * splitScalar uses it twice to break a scalar into two parts from ScalarSplitParams, and
 * withEndomorphism caches a mapped counterpart of a curve point for each Connection under the
 * "bc_endo" key.
 */
package unnamed;

import java.math.BigInteger;

public abstract class EndoUtils {
    public static final String ENDO_KEY = "bc_endo";

    // Computes (value * |factor|) >> bits, rounded to nearest, carrying the sign of factor.
    public static BigInteger roundedShiftMultiply(BigInteger value, BigInteger factor, int bits) {
        byte negative = 0;
        if (factor.signum() < 0) {
            negative = 1;
        }

        BigInteger product = value.multiply(factor.abs());
        BigInteger result;
        // Rounding comes from bit bits-1, the highest bit shifted out; e.g. value 5, factor 3,
        // bits 2 gives product 15, bit 1 is set, so 15>>2=3 becomes 4 (15/4=3.75). bits must be at
        // least 1, since testBit with a negative index throws ArithmeticException.
        if (product.testBit(bits - 1)) {
            result = product.shiftRight(bits).add(BigConstants.ONE);
        } else {
            result = product.shiftRight(bits);
        }

        if (negative == 0) {
            return result;
        } else {
            return result.negate();
        }
    }

    public static BigInteger[] splitScalar(ScalarSplitParams params, BigInteger scalar) {
        int bits = params.getBits();
        BigInteger first = roundedShiftMultiply(scalar, params.getG1(), bits);
        BigInteger second = roundedShiftMultiply(scalar, params.getG2(), bits);
        // The first part is scalar minus (first*V1A + second*V2A); the second is the negation of
        // first*V1B + second*V2B.
        return new BigInteger[]{scalar.subtract(first.multiply(params.getV1A()).add(second.multiply(params.getV2A()))), first.multiply(params.getV1B()).add(second.multiply(params.getV2B())).negate()};
    }

    public static CurvePoint withEndomorphism(final Connection connection, final CurvePoint point) {
        PrimaryBinding result = (PrimaryBinding) point.getCurve().precompute(point, "bc_endo", new ComputeFunction() {
            public final boolean isMatching(PrimaryBinding binding, Connection expected) {
                boolean matches;
                // Matches only when the cached binding holds the very same Connection instance
                // (reference equality) and already has a mapped point.
                if (binding != null && binding.getPrimary() == expected && binding.getSecondary() != null) {
                    matches = true;
                } else {
                    matches = false;
                }

                return matches;
            }

            @Override
            public DataItem apply(DataItem existing) {
                PrimaryBinding binding;
                if (existing instanceof PrimaryBinding) {
                    binding = (PrimaryBinding) existing;
                } else {
                    binding = null;
                }

                if (this.isMatching(binding, connection)) {
                    existing = binding;
                } else {
                    // On a miss the point is mapped through the connection's transport, and the
                    // new binding replaces whatever was stored before.
                    CurvePoint mapped = connection.getTransport().map(point);
                    binding = new PrimaryBinding();
                    binding.primary = connection;
                    binding.secondary = mapped;
                    existing = binding;
                }

                return existing;
            }
        });
        return result.getSecondary();
    }
}
