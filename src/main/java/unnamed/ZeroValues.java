/*
 * Maps a value type's basicType code to a shared zero constant. Codes 1–8 give false or the zero
 * of byte, char, double, float, int, long and short, and code 9 gives the known-null value.
 */
package unnamed;

public final class ZeroValues {
    // Returns the zero value for the given type, or throws if the type has none.
    public static AnnotationValue zeroFor(ValueType valueType) {

        switch (valueType.basicType) {

            case 1:
                return BooleanValue.FALSE;

            case 2:
                return ByteValue.ZERO;

            case 3:
                return CharValue.ZERO;

            case 4:
                return DoubleValue.ZERO;

            case 5:
                return FloatValue.FLOAT_ZERO;

            case 6:
                return IntegerValue.ZERO;

            case 7:
                return LongValue.ZERO;

            case 8:
                return ShortValue.ZERO;

            case 9:
                return KnownNullValue.INSTANCE;

            default:

                // Any other code, for example 0 or 10, raises an exception that names the type in
                // its toHuman form.
                throw new UnsupportedOperationException("no zero for type: " + valueType.toHuman());
        }

    }

}
