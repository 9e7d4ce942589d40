/*
 * Abstract integral number value backed by one final int. It reports itself as integral and not
 * floating point, widens the int to long, and compares, equates and hashes by that int alone.
 */
package unnamed;

public abstract class IntOrderedKey extends NumberValue {
    public final int value;

    public IntOrderedKey(int value){
        this.value = value;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isIntegral(){
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isFloatingPoint(){
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public final long longValue(){
        return value;
    }

    /** {@inheritDoc} */
    @Override
    public final int intValue(){
        return value;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean equals(final Object object){
        // Requires the exact same runtime class, so two different subclasses holding equal ints
        // are not equal.
        return object != null && getClass() == object.getClass() && value == ((IntOrderedKey) object).value;
    }

    /** {@inheritDoc} */
    @Override
    public int compareTo(final AnnotationValue o){
        final int otherValue = ((IntOrderedKey) o).value;
        // The cast is unchecked, so comparing with an object that is not an IntOrderedKey throws
        // ClassCastException. The three-way test avoids the overflow that value minus otherValue
        // would hit, for example with MIN_VALUE and 1.
        return value < otherValue ? -1 : value > otherValue ? 1 : 0;
    }

    /** {@inheritDoc} */
    @Override
    public final int hashCode(){
        return value;
    }
}
