/*
 * Holds two DoubleValueHolder references as a mutable public pair; the constructor stores them in
 * the given order.
 */
package unnamed;

public class CandidatePair {
    public DoubleValueHolder first;
    public DoubleValueHolder second;

    public CandidatePair(DoubleValueHolder doubleValueHolder, DoubleValueHolder doubleValueHolder2) {
        this.first = doubleValueHolder;
        this.second = doubleValueHolder2;
    }
}
