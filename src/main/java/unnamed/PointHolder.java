/*
 * Keeps a base point, normalized first when it has a curve, along with parameters handed to the
 * superclass.
 */
package unnamed;

public class PointHolder extends PointHolderBase {
    public CurvePoint base;

    public PointHolder(CurvePoint p, BaseKeyParameters params) {
        super(params);
        this.base = p.getCurve() != null ? p.normalize() : p;
    }

    public CurvePoint getBase() {
        return this.base;
    }
}
