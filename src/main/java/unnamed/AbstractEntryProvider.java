/*
 * Supplies getPointCopy by returning getPoint's result for the same index.
 */
package unnamed;

public abstract class AbstractEntryProvider implements PointTable {
    @Override
    public CurvePoint getPointCopy(int i) {
        return getPoint(i);
    }

}
