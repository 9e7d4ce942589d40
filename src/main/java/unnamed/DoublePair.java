/*
 * Mutable holder of two doubles, x and y, set at construction and writable afterwards.
 */
package unnamed;

public class DoublePair {
    public double x;
    public double y;

    public DoublePair(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
