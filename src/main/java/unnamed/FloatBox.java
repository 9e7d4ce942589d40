/*
 * Holds four float edges and returns two midpoints, each the average of a pair of edges: top 2 and
 * right 4 give 3.
 */
package unnamed;

public class FloatBox {

    public float left;

    public float top;

    public float right;

    public float bottom;

    public FloatBox() {
    }

    public final float getTopRightMean(){
        return (this.top + this.right) * 0.5F;
    }

    public final float getBottomLeftMean() {
        return (this.bottom + this.left) * 0.5F;
    }

    /**
     * Leaves every edge at zero, as the no-argument constructor does; the int is not read.
     */
    public FloatBox(int ignored) {
    }

}
