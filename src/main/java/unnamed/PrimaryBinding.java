/*
 * A mutable DataItem that pairs a Connection with a CurvePoint, both null until their setters are
 * called.
 */
package unnamed;

public class PrimaryBinding implements DataItem {
    public Connection primary;
    public CurvePoint secondary;

    public Connection getPrimary() {
        return this.primary;
    }

    public CurvePoint getSecondary() {
        return this.secondary;
    }

    public void setPrimary(Connection connection) {
        this.primary = connection;
    }

    public void setSecondary(CurvePoint curvePoint) {
        this.secondary = curvePoint;
    }
}
