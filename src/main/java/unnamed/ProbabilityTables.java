/*
 * Groups literal, distance and position probability arrays for a range coder, and passes false and
 * literalPosBits to RangeCoderBase. The arrays are stored and returned by reference, so changes
 * made through a getter alter the shared tables.
 */
package unnamed;

public class ProbabilityTables extends RangeCoderBase {

    public short[][] literalProbs;
    public short[][] distProbs;
    public short[] posProbs;

    public ProbabilityTables(int literalPosBits, short[][] literalProbs, short[][] distProbs, short[] posProbs) {
        super(false, literalPosBits);
        this.literalProbs = literalProbs;
        this.distProbs = distProbs;
        this.posProbs = posProbs;
    }

    public short[][] getLiteralProbs() {
        return literalProbs;
    }

    public short[] getPosProbs() {
        return posProbs;
    }

    public short[][] getDistProbs() {
        return distProbs;
    }
}
