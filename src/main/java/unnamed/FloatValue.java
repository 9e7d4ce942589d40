/*
 * Holds a float as its raw IEEE 754 bit pattern in the int value kept by IntOrderedKey, reports
 * the FLOAT type, and decodes the bits back to a float for display.
 */
package unnamed;

public final class FloatValue extends IntOrderedKey {
    /**
     * The stored value is the bit pattern, not the number; for example, 1f is stored as
     * 0x3F800000.
     */
    public static final FloatValue FLOAT_ZERO = new FloatValue(Float.floatToIntBits(0f), 0);
    public static final FloatValue FLOAT_ONE = new FloatValue(Float.floatToIntBits(1f), 0);
    public static final FloatValue FLOAT_TWO = new FloatValue(Float.floatToIntBits(2f), 0);

    public FloatValue(int bits) {
        super(bits);
    }

    public static FloatValue ofBits(int bits) {
        return new FloatValue(bits, 0);
    }

    @Override
    public ValueType getType() {
        return ValueType.FLOAT;
    }

    @Override
    public String typeName() {
        return "float";
    }

    public float getFloat() {
        return Float.intBitsToFloat(value);
    }

    @Override
    public String toHuman() {
        return Float.toString(Float.intBitsToFloat(value));
    }

    @Override
    public String toString() {
        // Shows both the hex bit pattern and the decoded float, so values that differ only in
        // bits, such as 0.0 and -0.0, can be told apart.
        return "float{0x" + HexFormatter.intToHex(value) + " / " + Float.intBitsToFloat(value) + "}";
    }

    // The second argument is not used
    public FloatValue(int bits, int unused) {
        super(bits);
    }
}
