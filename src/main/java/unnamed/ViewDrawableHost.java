/*
 * Declares the view operations a drawable-handling component needs: press and visibility state,
 * padding, background, size and its drawable. Callers work against this interface and reach the
 * underlying View through getView.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 抽象View
 *
 */
public interface ViewDrawableHost {
    public boolean isPressed();

    public void setPadding(int left, int top, int right, int bottom);

    public void setBackground(Drawable drawable);

    public boolean isShown();

    public Drawable getDrawable();

    public void setSize(int width, int height);

    /**
     * 获取实际的View
     *
     * @return View
     */
    public View getView();

}
