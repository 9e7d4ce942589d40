/*
 * Mutable pair of double coordinates with getters and setters; both constructors leave x and y at
 * 0.0.
 */
package unnamed;

public class DoublePoint {
    public double x;
    public double y;

    public DoublePoint() {}

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    /**
     * The int argument is ignored.
     */
    public DoublePoint(int i) {}
}
