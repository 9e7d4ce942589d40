/*
 * Paints an action bar container's background by drawing drawables held on the container instead
 * of keeping any of its own. When the container's h flag is set, only g_3 is drawn. Otherwise e is
 * drawn, followed by f when i is also set. The outline follows the same choice, and alpha and
 * color-filter calls are ignored.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.ActionBarContainer;

public class ActionBarBackgroundDrawable extends Drawable{
    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer actionBarContainer){
        container = actionBarContainer;
    }

    @Override
    public void draw(Canvas canvas) {
        if(container.h){
            if(container.g_3 != null) {
                container.g_3.draw(canvas);
            }
            return;
        }
        if(container.e != null) {
            container.e.draw(canvas);
        }
        // f is drawn after e, so it is painted over e.
        if(container.f != null && container.i) {
            container.f.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Opacity depends on whichever delegate drawables are currently set, so no fixed pixel
        // format is reported.
        return PixelFormat.UNKNOWN;
    }

    @RequiresApi(api = 21)
    @Override
    public void getOutline(@NonNull Outline outline) {
        // Same branch as draw, but f never contributes to the outline.
        if(container.h) {
            if(container.g_3 != null) {
                OutlineHelper.applyOutline(container.g_3, outline);
            }
        } else if(container.e != null) {
            OutlineHelper.applyOutline(container.e, outline);
        }
    }

    @RequiresApi(api = 21)
    public static class OutlineHelper {

        /**
         * Copies the chosen drawable's outline into the given Outline.
         */
        public static void applyOutline(Drawable outline, Outline outline2) {
            outline.getOutline(outline2);
        }
    }
}
