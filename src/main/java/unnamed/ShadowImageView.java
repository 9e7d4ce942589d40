/*
 * A circular ImageView whose background is an oval ShapeDrawable filled with the given color. Its
 * shadow comes from view elevation or, in the other branch, from a drawn ShadowShape with padding
 * and an enlarged measured size. It forwards the view's animation start and end to an optional
 * AnimationListener. setBackgroundColor recolors the oval instead of replacing the background.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

public class ShadowImageView extends ImageView {
    // 阴影颜色
    public static final int SHADOW_COLOR = 503316480;
    // 图层渐变色
    public static final int GRADIENT_START_COLOR = 1023410176;
    // 偏移量
    public static final float SHADOW_DX = 0.0F;
    public static final float SHADOW_DY = 1.75F;
    public static final float SHADOW_RADIUS = 3.5F;
    // 阴影高度
    public static final int ELEVATION = 4;

    public int shadowRadius;
    public Animation.AnimationListener animationListener;

    public ShadowImageView(Context context, int color) {
        super(context);
        // Shadow sizes are in dp and are truncated to pixels: at density 2, the 1.75 offset gives
        // 3 px and the 3.5 radius gives 7 px.
        float density = getContext().getResources().getDisplayMetrics().density;
        int shadowDy = (int) (SHADOW_DY * density);
        int shadowDx = (int) (SHADOW_DX * density);
        shadowRadius = (int) (SHADOW_RADIUS * density);
        ShapeDrawable shapeDrawable;
        if (supportsElevation()) {
            shapeDrawable = new ShapeDrawable(new OvalShape());
            // Elevation is 4 dp, for example 12 px at density 3.
            ViewCompat.setElevation(this, ELEVATION * density);
        } else {
            ShadowShape shadowShape = new ShadowShape(shadowRadius);
            shapeDrawable = new ShapeDrawable(shadowShape);
            // 开启图层渲染
            setLayerType(1, shapeDrawable.getPaint());
            // 设置内外阴影
            shapeDrawable.getPaint().setShadowLayer(shadowRadius, shadowDx, shadowDy, SHADOW_COLOR);
            // Padding of one shadow radius on each side keeps the image inside the drawn shadow
            // ring.
            setPadding(shadowRadius, shadowRadius, shadowRadius, shadowRadius);
        }
        // 背景色
        shapeDrawable.getPaint().setColor(color);
        ViewCompat.setBackground(this, shapeDrawable);
    }

    /**
     * Returns true, so the constructor takes the elevation branch and onMeasure adds nothing.
     */
    public final boolean supportsElevation() {
        return true;
    }

    public void setAnimationListener(Animation.AnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setBackgroundColorRes(int colorRes) {
        // Resolves the resource and goes through the overridden setBackgroundColor, so only the
        // oval's paint color changes.
        setBackgroundColor(ColorResolver.getColor(getContext(), colorRes));
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            // Passes getAnimation(), the view's current animation, to the listener.
            animationListener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!supportsElevation()) {
            // Grows each dimension by twice the shadow radius; a measured 100 px with a radius of
            // 7 becomes 114 px.
            setMeasuredDimension(getMeasuredWidth() + (shadowRadius * 2), getMeasuredHeight() + (shadowRadius * 2));
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // A background that is not a ShapeDrawable is left unchanged, and the call never replaces
        // it.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    /**
     * Draws a radial shadow circle behind a smaller filled circle, using the enclosing view's
     * shadowRadius.
     */
    public class ShadowShape extends OvalShape {
        public Paint shadowPaint;
        public RadialGradient gradient;

        public ShadowShape(int radius) {
            shadowPaint = new Paint();
            // Writes the enclosing view's shadowRadius, the same value the constructor has already
            // computed.
            shadowRadius = radius;
            // The shape's rect is still empty at construction, so this first gradient is built for
            // size 0 and is rebuilt in onResize.
            updateGradient((int) rect().width());
        }

        /**
         * Centers the gradient at half the size, with the shadow radius as its radius, fading from
         * GRADIENT_START_COLOR to transparent; integer halving turns size 101 into center 50.
         */
        public final void updateGradient(int size) {
            // 径向渐变
            gradient = new RadialGradient((float) (size / 2), (float) (size / 2), (float) shadowRadius, new int[]{GRADIENT_START_COLOR, 0}, null, Shader.TileMode.CLAMP);
            shadowPaint.setShader(gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            // Uses the view's own size rather than the shape's bounds: width 114 and radius 7 give
            // an outer radius of 57 and an inner radius of 50, both centered at half width and
            // half height.
            int width = ShadowImageView.this.getWidth();
            int height = ShadowImageView.this.getHeight();
            float halfWidth = (float) (width / 2);
            // 绘制阴影圆
            canvas.drawCircle(halfWidth, (float) (height / 2), halfWidth, shadowPaint);
            // 绘制内圆
            canvas.drawCircle((float) (width / 2), (float) (height / 2), (float) ((width / 2) - shadowRadius), paint);
        }

        @Override
        public void onResize(float width, float height) {
            super.onResize(width, height);
            // Rebuilds the gradient on each resize so it stays centered on the new width.
            updateGradient((int) width);
        }
    }
}
