package unnamed;

/**
 * A rectangle given by its top-left corner and its size.
 */

public class Rect2
{
    /**
     * Check if the point is inside the rectangle bounds.
     *
     * @param x the X coordinate of the point
     * @param y the Y coordinate of the point
     * @return true if the point (x,y) is inside the rectangle and false otherwise.
     */
    public boolean containsPoint(int x, int y)
    { return x >= left && x < left + width && y >= top && y < top + height; }

    /**
     * Returns left + width / 2.
     */
    public int getCenterX()
    { return left + width / 2; }

    /**
     * Returns top + height / 2.
     */
    public int getCenterY()
    { return top + height / 2; }

    /**
     * Enlarges the rectangle by dx and dy.
     */
    public void inflate(int dx, int dy)
    { left -= dx; top -= dy; width += 2*dx; height += 2*dy; }

    /**
     * Check if the top-left corner of this rectangle is inside the given rectangle.
     */
    public boolean containsCorner(Rect2 rect)
    { return (left >= rect.left && left < rect.left + rect.width) &&
        (top >= rect.top && top < rect.top + rect.height); }

    /**
     * Set the top-left corner and the size.
     */
    public void set(int _left, int _top, int _width, int _height)
    {
        // No check is made for negative sizes. In this class the right and bottom edges are
        // exclusive. getCenterX gives 20 for left 10, width 20, and inflate(2, 3) turns (10, 10,
        // 20, 20) into (8, 7, 24, 26).
        left = _left;
        top = _top;
        width = _width;
        height = _height;
    }

    /**
     * X coordinate of the rectangle's top-left corner.
     */
    public int left;

    /**
     * Y coordinate of the rectangle's top-left corner.
     */
    public int top;

    /**
     * Width of the rectangle.
     */
    public int width;

    /**
     * Height of the rectangle.
     */
    public int height;
}
