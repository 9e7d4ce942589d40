/*
 * Fills the combined outline of the path contents it collects, using an animated color and opacity
 * from the fill model, with optional layer blur, drop-shadow and color-filter effects. The
 * constructor registers itself as listener on each animation and adds it to the layer, so a value
 * change reaches a(), which invalidates the drawable. b() gathers the paths, then d() and h()
 * rebuild the same shared Path from them under their given matrix, for bounds and for drawing. f()
 * installs callbacks that override the animated values.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class LottieFillContent implements wa2, m20.b, k05 {
    public final com.airbnb.lottie.model.layer.BaseLayer layer;
    public final Paint paint = new g65(1, 0);
    public final Path path = new Path();
    public final List<vq6> paths = new ArrayList<>();
    public final m20<Integer, Integer> opacityAnimation;
    public final String name;
    public final m20<Integer, Integer> strokeColorAnimation;
    public final boolean hidden;
    public final zk5 lottieDrawable;
    @Nullable
    public m20<ColorFilter, ColorFilter> colorFilterAnimation;
    @Nullable
    public m20<Float, Float> blurAnimation;
    /**
     * Radius used on the last draw; it starts at 0, so the first non-zero radius always creates a
     * mask filter.
     */
    public float previousBlurRadius;
    @Nullable
    public bb2 blurMaskFilterHelper;

    public LottieFillContent(zk5 lottieDrawable, com.airbnb.lottie.model.layer.BaseLayer layer, p88 fillContent) {
        this.layer = layer;
        this.name = fillContent.d();
        this.hidden = fillContent.f();
        this.lottieDrawable = lottieDrawable;
        // The blur animation is attached before the fill check below, so it exists even when the
        // fill has no color or opacity.
        if (layer.getBlurEffect() != null) {
            this.blurAnimation = layer.getBlurEffect().a().a();
            this.blurAnimation.a(this);
            layer.addAnimation(this.blurAnimation);
        }
        if (layer.getDropShadowEffect() != null) {
            this.blurMaskFilterHelper = new bb2(this, layer, layer.getDropShadowEffect());
        }
        // Without both color and opacity the two animations stay null, and neither the fill type
        // nor the blend mode is applied to the path and paint.
        if (fillContent.b() == null || fillContent.e() == null) {
            this.strokeColorAnimation = null;
            this.opacityAnimation = null;
            return;
        }

        path.setFillType(fillContent.c());

        vo6.c(paint, layer.getBlendMode().toNativeBlendMode());

        this.strokeColorAnimation = fillContent.b().a();
        this.strokeColorAnimation.a(this);
        layer.addAnimation(this.strokeColorAnimation);

        this.opacityAnimation = fillContent.e().a();
        this.opacityAnimation.a(this);
        layer.addAnimation(this.opacityAnimation);
    }

    @Override
    public void a() {
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void b(List<n91> target, List<n91> list) {
        // Only entries of the second list that are vq6 are kept, in order; the first list is
        // ignored, and each call appends, so entries from earlier calls stay.
        for (int i = 0; i < list.size(); i++) {
            n91 next = list.get(i);
            if (next instanceof vq6) {
                paths.add((vq6) next);
            }
        }
    }

    @Override
    public void d(RectF boundsBuffer, Matrix transformationMatrix, boolean isElementWise) {
        path.reset();
        for (int i = 0; i < paths.size(); i++) {
            // Each path is transformed into the caller's space while being added, so the bounds
            // below are in that space too.
            path.addPath(paths.get(i).getPath(), transformationMatrix);
        }
        path.computeBounds(boundsBuffer, false);
        // Add padding to account for rounding errors.
        boundsBuffer.set(boundsBuffer.left - 1, boundsBuffer.top - 1, boundsBuffer.right + 1,
                boundsBuffer.bottom + 1);
    }

    @Override
    public <T> void f(T property, @Nullable zl5<T> callback) {
        if (property == ml5.a) {
            strokeColorAnimation.o((zl5<Integer>) callback);
        } else if (property == ml5.d) {
            opacityAnimation.o((zl5<Integer>) callback);
        } else if (property == ml5.K) {
            // The old color filter animation is detached from the layer first so the layer stops
            // updating the one being replaced.
            if (colorFilterAnimation != null) {
                layer.removeAnimation(colorFilterAnimation);
            }

            // A null callback clears the filter animation.
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new rh9<ColorFilter, ColorFilter>((zl5<ColorFilter>) callback, null);
                colorFilterAnimation.a(this);
                layer.addAnimation(colorFilterAnimation);
            }
        } else if (property == ml5.j) {
            // An existing blur animation just takes the new callback; otherwise a callback-only
            // animation is created and registered like the others.
            if (blurAnimation != null) {
                blurAnimation.o((zl5<Float>) callback);
            } else {
                blurAnimation = new rh9<Float, Float>((zl5<Float>) callback, null);
                blurAnimation.a(this);
                layer.addAnimation(blurAnimation);
            }
        } else if (property == ml5.e && blurMaskFilterHelper != null) {
            blurMaskFilterHelper.c((zl5) callback);
        } else if (property == ml5.G && blurMaskFilterHelper != null) {
            blurMaskFilterHelper.f((zl5) callback);
        } else if (property == ml5.H && blurMaskFilterHelper != null) {
            blurMaskFilterHelper.d((zl5) callback);
        } else if (property == ml5.I && blurMaskFilterHelper != null) {
            blurMaskFilterHelper.e((zl5) callback);
        } else if (property == ml5.J && blurMaskFilterHelper != null) {
            blurMaskFilterHelper.g((zl5) callback);
        }
    }

    @Override
    public void g(i05 keyPath, int depth, List<i05> accumulator, i05 parentKeyPath) {
        uw5.m(keyPath, depth, accumulator, parentKeyPath, this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void h(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Hidden fills return before the paired y45 calls, so neither is made.
        if (hidden) {
            return;
        }
        y45.b("FillContent#draw");
        // The cast requires the color animation to be a p11 instance.
        int color = ((p11) strokeColorAnimation).q();
        // Opacity is treated as a percentage scaled by the parent's 0 to 255 alpha: parentAlpha
        // 255 and opacity 50 give 255/255*50/100*255 = 127.5, truncated to 127.
        int alpha =
                (int)
                        (parentAlpha
                                / 255f
                                * opacityAnimation.h().intValue()
                                / 100f
                                * 255f);

        // The bounded alpha replaces the color's top byte: alpha 127 with color 0xFF00FF00 gives
        // 0x7F00FF00.
        paint.setColor((uw5.d(alpha, 0, 255) << 24) | (color & 0x00FFFFFF));

        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.h());
        }

        if (blurAnimation != null) {
            float blurRadius = blurAnimation.h().floatValue();
            // Radius 0 removes the mask filter; an unchanged non-zero radius keeps the current
            // one.
            if (blurRadius == 0f) {
                paint.setMaskFilter(null);
            } else if (blurRadius != previousBlurRadius) {
                // A mask filter's blur radius can't be changed, so a new one is created.
                BlurMaskFilter blurMaskFilter = layer.getBlurMaskFilter(blurRadius);
                paint.setMaskFilter(blurMaskFilter);
            }
            previousBlurRadius = blurRadius;
        }

        if (blurMaskFilterHelper != null) {
            blurMaskFilterHelper.b(paint);
        }

        // The path is rebuilt on every draw because d() also writes into it.
        path.reset();
        for (int i1 = 0; i1 < paths.size(); i1++) {
            path.addPath(paths.get(i1).getPath(), parentMatrix);
        }
        canvas.drawPath(path, paint);
        y45.c("FillContent#draw");
    }
}
