/*
 * Holds a pair of BooleanParameter values in public, mutable fields, with a getter for each.
 */
package unnamed;

/**
 * SlotPair类，用于存储一对参数对象。
 *
 * @see CipherParameters
 * @see BooleanParameter
 */
public class SlotPair {
    /**
     * 第一个参数对象。
     */
    public BooleanParameter first;
    /**
     * 第二个参数对象。
     */
    public BooleanParameter second;

    public SlotPair(BooleanParameter first, BooleanParameter second) {
        this.first = first;
        this.second = second;
    }

    public SlotPair(CipherParameters first, CipherParameters second) {
        // Casts both arguments to BooleanParameter, so any other CipherParameters type fails here
        // with ClassCastException, while null passes through.
        this((BooleanParameter)first,(BooleanParameter) second);
    }

    public BooleanParameter getSecond() {
        return second;
    }

    public BooleanParameter getFirst() {
        return first;
    }
}
