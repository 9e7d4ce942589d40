/*
 * Installs a shared static helper that draws round rectangles with the canvas's own
 * rounded-rectangle call, using the same radius on both axes.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Paint圆角矩形背景
 */
@TargetClass(17)
public class RoundRectPainter extends CardViewDelegate {

    @Override
    public void initStatic() {
        RoundRectShadow.roundRectHelper = new RoundRectShadow.RoundRectHelper() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        };
    }
}
