/*
 * Declares index-based access to CurvePoint entries plus their count.
 */
package unnamed;

public interface PointTable {
    CurvePoint getPoint(int index);

    CurvePoint getPointCopy(int index);

    int getSize();
}
