package unnamed;

import java.util.function.Predicate;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Static helper methods for objects that implement <code>Comparable</code>.
 */
public class ComparableHelper {

    /**
     * Wraps a value and compares it against other values with
     * <code>Comparable#compareTo(T)</code>.
     */
    public static class Bound<A extends Comparable<A>> {
        /**
         * Compared through its own compareTo, so every test on a Bound wrapping null throws
         * NullPointerException.
         */
        public final A bound;

        public Bound(final A bound) {
            this.bound = bound;
        }

        /**
         * Tests if the bound lies between <em>from</em> and <em>to</em> inclusive, in either order.
         *
         * @param from The "from" comparison value.
         * @param to The "to" comparison value.
         * @return <code>true</code> if the bound is between from and to inclusive.
         */
        public boolean isBetween(final A from, final A to) {
            // Trying both orders means callers need not sort the ends: 5 with (10, 1) fails the
            // first test and passes the second.
            return isInclusiveRange(from, to) || isInclusiveRange(to, from);
        }

        /**
         * Tests if the bound lies strictly between <em>from</em> and <em>to</em>, in either order.
         *
         * @param from The "from" comparison value.
         * @param to The "to" comparison value.
         * @return <code>true</code> if the bound is between from and to exclusive.
         */
        public boolean isBetweenExclusive(final A from, final A to) {
            // Same for the exclusive test: 5 is between (10, 1), but 1 is not, because the ends
            // are excluded.
            return isExclusiveRange(from, to) || isExclusiveRange(to, from);
        }

        /**
         * Assumes from <= to; with the ends reversed nothing matches, e.g. 5 in (10, 1) is false.
         */
        public final boolean isInclusiveRange(final A from, final A to) {
            return isGreaterThanOrEqual(from) && isLessThanOrEqual(to);
        }

        /**
         * Same ordering rule as isInclusiveRange: 5 in (10, 1) is false here too.
         */
        public final boolean isExclusiveRange(final A from, final A to) {
            return isGreaterThan(from) && isLessThan(to);
        }

        /**
         * Tests the bound for equality using <code>Comparable#compareTo(T)</code>.
         *
         * @param other The comparison value.
         * @return <code>true</code> if the bound is equal to the other object.
         */
        public boolean isEqualTo(final A other) {
            // Equality is by compareTo, which can differ from equals; BigDecimal 1.0 and 1.00
            // count as equal here.
            return bound.compareTo(other) == 0;
        }

        /**
         * Tests the bound for being greater than the other object.
         *
         * @param other The comparison value.
         * @return <code>true</code> if the bound is greater than the other object.
         */
        public boolean isGreaterThan(final A other) {
            return bound.compareTo(other) > 0;
        }

        /**
         * Tests the bound for being greater than or equal to the other object.
         *
         * @param other The comparison value.
         * @return <code>true</code> if the bound is greater than or equal to the other object.
         */
        public boolean isGreaterThanOrEqual(final A other) {
            return bound.compareTo(other) >= 0;
        }

        /**
         * Tests the bound for being less than the other object.
         *
         * @param other The comparison value.
         * @return <code>true</code> if the bound is less than the other object.
         */
        public boolean isLessThan(final A other) {
            return bound.compareTo(other) < 0;
        }

        /**
         * Tests the bound for being less than or equal to the other object.
         *
         * @param other The comparison value.
         * @return <code>true</code> if the bound is less than or equal to the other object.
         */
        public boolean isLessThanOrEqual(final A other) {
            return bound.compareTo(other) <= 0;
        }
    }

    /**
     * Returns a predicate that indicates if its argument is between {@code from} and {@code to} inclusive.
     *
     * @param from The "from" comparison value.
     * @param to The "to" comparison value.
     * @param <A> the type of the comparable predicate, extends {@link Comparable}{@code <A>}
     * @return a predicate which indicates if its argument is between {@code from} and {@code to} inclusive.
     */
    public static <A extends Comparable<A>> Predicate<A> betweenInclusivePredicate(final A from, final A to) {
        // from and to are captured once, so the predicate can be reused; their order does not
        // matter.
        return value -> isBetweenInclusive(from, to, value);
    }

    /**
     * Returns a predicate that indicates if its argument is between {@code from} and {@code to} exclusive.
     *
     * @param from The "from" comparison value.
     * @param to The "to" comparison value.
     * @param <A> the type of the comparable predicate, extends {@link Comparable}{@code <A>}
     * @return a predicate which indicates if its argument is between {@code from} and {@code to} exclusive.
     */
    public static <A extends Comparable<A>> Predicate<A> betweenExclusivePredicate(final A from, final A to) {
        // The ends never match, so with (1, 10) the values 1 and 10 both fail.
        return value -> isBetweenExclusive(from, to, value);
    }

    /**
     * Returns a predicate that indicates if its argument is greater than or equal to {@code other}.
     *
     * @param other The comparison value.
     * @param <A> the type of the comparable predicate, extends {@link Comparable}{@code <A>}
     * @return a predicate which indicates if its argument is greater than or equal to {@code other}.
     */
    public static <A extends Comparable<A>> Predicate<A> greaterThanOrEqualPredicate(final A other) {
        // other <= argument
        return value -> compareLessOrEqual(other, value);
    }

    /**
     * Returns a predicate that indicates if its argument is greater than {@code other}.
     *
     * @param other The comparison value.
     * @param <A> the type of the comparable predicate, extends {@link Comparable}{@code <A>}
     * @return a predicate which indicates if its argument is greater than {@code other}.
     */
    public static <A extends Comparable<A>> Predicate<A> greaterThanPredicate(final A other) {
        // other < argument
        return value -> compareLess(other, value);
    }

    /**
     * Returns a predicate that indicates if its argument is less than or equal to {@code other}.
     *
     * @param other The comparison value.
     * @param <A> the type of the comparable predicate, extends {@link Comparable}{@code <A>}
     * @return a predicate which indicates if its argument is less than or equal to {@code other}.
     */
    public static <A extends Comparable<A>> Predicate<A> lessThanOrEqualPredicate(final A other) {
        // other >= argument
        return value -> compareGreaterOrEqual(other, value);
    }

    /**
     * Returns a predicate that indicates if its argument is less than {@code other}.
     *
     * @param other The comparison value.
     * @param <A> the type of the comparable predicate, extends {@link Comparable}{@code <A>}
     * @return a predicate which indicates if its argument is less than {@code other}.
     */
    public static <A extends Comparable<A>> Predicate<A> lessThanPredicate(final A other) {
        // other > argument
        return value -> compareGreater(other, value);
    }

    /**
     * Wraps a value for comparisons.
     *
     * @param value the value to wrap
     * @param <A> the type of the comparable, extends {@link Comparable}{@code <A>}
     * @return a {@link Bound} around {@code value}
     */
    public static <A extends Comparable<A>> Bound<A> is(final A value) {
        // The value is not checked for null; a null only fails later, when one of the Bound tests
        // runs.
        return new Bound<>(value);
    }

    /**
     * Returns {@code true} if the subject is between {@code from} and {@code to} inclusive.
     *
     * @param from The "from" comparison value.
     * @param to The "to" comparison value.
     * @param subject The subject to evaluate.
     * @return {@code true} if the subject is between {@code from} and {@code to} inclusive.
     */
    public static boolean isBetweenInclusive(final Comparable from, final Comparable to, final Comparable subject) {
        // Raw types give no compile-time check that the three values are comparable with each
        // other; a mismatch only shows at run time, inside compareTo.
        return new Bound(subject).isBetween(from, to);
    }

    /**
     * Returns {@code true} if the subject is between {@code from} and {@code to} exclusive.
     *
     * @param from The "from" comparison value.
     * @param to The "to" comparison value.
     * @param subject The subject to evaluate.
     * @return {@code true} if the subject is between {@code from} and {@code to} exclusive.
     */
    public static boolean isBetweenExclusive(final Comparable from, final Comparable to, final Comparable subject) {
        // Endpoints are excluded: neither 1 nor 10 is strictly between 1 and 10, in either order
        // of the ends.
        return new Bound(subject).isBetweenExclusive(from, to);
    }

    /**
     * Returns {@code true} if the first argument is less than or equal to the second argument.
     *
     * @param a the first {@link Comparable}
     * @param b the second {@link Comparable}
     * @return {@code true} if {@code a <= b}
     */
    public static boolean compareLessOrEqual(final Comparable a, final Comparable b) {
        // a <= b
        return new Bound(b).isGreaterThanOrEqual(a);
    }

    /**
     * Returns {@code true} if the first argument is less than the second argument.
     *
     * @param a the first {@link Comparable}
     * @param b the second {@link Comparable}
     * @return {@code true} if {@code a < b}
     */
    public static boolean compareLess(final Comparable a, final Comparable b) {
        // a < b
        return new Bound(b).isGreaterThan(a);
    }

    /**
     * Returns {@code true} if the first argument is greater than or equal to the second argument.
     *
     * @param a the first {@link Comparable}
     * @param b the second {@link Comparable}
     * @return {@code true} if {@code a >= b}
     */
    public static boolean compareGreaterOrEqual(final Comparable a, final Comparable b) {
        // a >= b
        return new Bound(b).isLessThanOrEqual(a);
    }

    /**
     * Returns {@code true} if the first argument is greater than to the second argument.
     *
     * @param a the first {@link Comparable}
     * @param b the second {@link Comparable}
     * @return {@code true} if {@code a > b}
     */
    public static boolean compareGreater(final Comparable a, final Comparable b) {
        // a > b
        return new Bound(b).isLessThan(a);
    }

    /**
     * Returns {@code true} if this subject is <em>less than</em> or <em>equal</em> to {@code b}.
     *
     * @param a the subject to compare.
     * @param b the object to compare {@code a} to.
     * @return {@code true} if this subject is <em>less than</em> or <em>equal</em> to {@code b}.
     */
    public static boolean isLessThanOrEqual(final Comparable a, final Comparable b) {
        // a is less than or equal to b
        return compareLessOrEqual(a, b);
    }

    /**
     * Returns {@code true} if this subject is <em>less than</em> {@code b}.
     *
     * @param a the subject to compare.
     * @param b the object to compare {@code a} to.
     * @return {@code true} if this subject is <em>less than</em> {@code b}.
     */
    public static boolean isLessThan(final Comparable a, final Comparable b) {
        // a is less than b
        return compareLess(a, b);
    }

    /**
     * Returns {@code true} if this subject is <em>greater than or equal to</em> {@code b}.
     *
     * @param a the subject to compare.
     * @param b the object to compare {@code a} to.
     * @return {@code true} if this subject is <em>greater than or equal to</em> {@code b}.
     */
    public static boolean isGreaterThanOrEqual(final Comparable a, final Comparable b) {
        // a is greater than or equal to b
        return compareGreaterOrEqual(a, b);
    }

    /**
     * Returns {@code true} if this subject is <em>greater than</em> {@code b}.
     *
     * @param a the subject to compare.
     * @param b the object to compare {@code a} to.
     * @return {@code true} if this subject is <em>greater than</em> {@code b}.
     */
    public static boolean isGreaterThan(final Comparable a, final Comparable b) {
        // a is greater than b
        return compareGreater(a, b);
    }

    /**
     * Returns {@code true} if the subject is between {@code from} and {@code to} inclusive.
     *
     * @param a the "from" comparison value
     * @param b the "to" comparison value
     * @param c the subject to evaluate
     * @return {@code true} if the subject is between {@code from} and {@code to} inclusive.
     */
    public static boolean isWithin(final Comparable a, final Comparable b, final Comparable c) {
        // Argument order is from, to, subject; the subject comes last.
        return isBetweenInclusive(a, b, c);
    }

    /**
     * Returns {@code true} if the subject is <em>strictly between</em> {@code from} and {@code to}.
     *
     * @param a the "from" comparison value
     * @param b the "to" comparison value
     * @param c the subject to evaluate
     * @return {@code true} if the subject is <em>strictly between</em> {@code from} and {@code to}
     */
    public static boolean isStrictlyBetween(final Comparable a, final Comparable b, final Comparable c) {
        // Argument order is from, to, subject; the ends are excluded and may be given in either
        // order.
        return isBetweenExclusive(a, b, c);
    }

    /**
     * Returns the maximum value of the two specified values; {@code null} counts as smaller.
     *
     * <p>
     * If the values compare as equal, then the second value is returned.
     * </p>
     *
     * @param a the first value
     * @param b the second value
     * @param <A> the type of {@code Comparable}s, extends {@link Comparable}{@code <A>}
     * @return the maximum value in {@code a} and {@code b}
     */
    public static <A extends Comparable<A>> A max(final A a, final A b) {
        // With nullGreater false, null ranks below every value, so max(null, x) is x; a tie does
        // not exceed 0, so b is returned.
        return ObjectUtils.compare(a, b, false) > 0 ? a : b;
    }

    /**
     * Returns the minimum value of the two specified values; {@code null} counts as greater.
     *
     * <p>
     * If the values compare as equal, then the second value is returned.
     * </p>
     *
     * @param a the first value
     * @param b the second value
     * @param <A> the type of {@code Comparable}s, extends {@link Comparable}{@code <A>}
     * @return the minimum value in {@code a} and {@code b}
     */
    public static <A extends Comparable<A>> A min(final A a, final A b) {
        // With nullGreater true, null ranks above every value, so min(null, x) is x; a tie is not
        // below 0, so b is returned.
        return ObjectUtils.compare(a, b, true) < 0 ? a : b;
    }
}
