/*
 * Holds a signed 64-bit constant in the inherited bits field, reports its type as LONG, and
 * renders it in decimal or in hex and decimal. Both constructors only pass the value to the base
 * class; the int marker is ignored. The create factory and the ZERO and ONE constants use the
 * two-argument form.
 */
package unnamed;

/**
 * Representation of a (signed) long constant.
 */
public final class LongValue extends Literal64Constant{
    /** {@code long}: {@code 0}. */
    public static final LongValue ZERO = new LongValue(0L, 0);

    /** {@code long}: {@code 1}. */
    public static final LongValue ONE = new LongValue(1L, 0);

    public LongValue(long value) {
        super(value);
    }

    public static LongValue create(long value)
    {
        return new LongValue(value, 0);
    }
    @Override
    public ValueType getType() {
        return ValueType.LONG;
    }
    @Override
    public String typeName() {
        return "long";
    }

    public long getValue() {
        return bits;
    }

    @Override
    public String toHuman() {
        return Long.toString(bits);
    }

    @Override
    public String toString() {
        long value = bits;
        // Example: for 255 the output is "long{0x", then the HexFormatter text, then " / 255}".
        return "long{0x" + HexFormatter.toHexLong(value) + " / " + value + "}";
    }

    public LongValue(long value, int marker) {
        super(value);
    }
}
