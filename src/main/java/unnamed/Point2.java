/*
 * Mutable pair of double coordinates; both constructors leave x and y at 0, ignoring any argument.
 */
package unnamed;

public class Point2 {
    public double x;
    public double y;

    public Point2() {}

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

    public Point2(int i) {}
}
