/*
 * Named drawable node: it draws onto a canvas under a matrix and alpha, and reports its bounds.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface OverlayLayer extends NamedNode {
    void drawContent(Canvas canvas, Matrix matrix, int alpha);

    void applyBounds(RectF bounds, Matrix containingMatrix, boolean applyParents);
}
