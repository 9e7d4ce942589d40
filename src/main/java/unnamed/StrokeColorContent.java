/*
 * Draws a Lottie shape stroke whose paint color is driven by a keyframe animation, with an
 * optional color filter supplied through a value callback. The constructor hands the stroke
 * settings to the base class, then registers the color animation with both this content and the
 * layer. setValueCallback replaces either animation at runtime, and draw copies the current color
 * and filter into the paint before the base class draws.
 */
package unnamed;

import com.airbnb.lottie.LottieDrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.model.content.ShapeStroke;

public class StrokeColorContent extends BaseStrokeContent {
  public final String name;
  public final boolean hidden;
  public final com.airbnb.lottie.model.layer.BaseLayer layer;
  public final BaseKeyframeAnimation<Integer, Integer> colorAnimation;

  @MaybeNull public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

  public StrokeColorContent(final LottieDrawable lottieDrawable, final com.airbnb.lottie.model.layer.BaseLayer layer, final ShapeStroke strokeShape) {
    super(lottieDrawable, layer, strokeShape.b().toPaintCap(), strokeShape.e().toPaintJoin(), strokeShape.g(), strokeShape.i(), strokeShape.j(), strokeShape.f(),
        strokeShape.d());
    this.layer = layer;
    this.name = strokeShape.h();
    this.hidden = strokeShape.k();

    colorAnimation = strokeShape.c().a();
    // Listening here and adding the animation to the layer lets layer progress change the color
    // and notify this content.
    colorAnimation.addUpdateListener(this);
    layer.addAnimation(colorAnimation);
  }

  @Override public <T> void setValueCallback(final T property, @MaybeNull final LottieValueCallback<T> callback) {
    super.setValueCallback(property, callback);
    if (property == LottieProperty.COLOR) {
      colorAnimation.setValueCallback((LottieValueCallback<Integer>) callback);
    } else if (property == LottieProperty.COLOR_FILTER) {
      // Detach the previous filter animation first so the layer stops advancing one that is no
      // longer used.
      if (colorFilterAnimation != null) {
        layer.removeAnimation(colorFilterAnimation);
      }

      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new ValueCallbackKeyframeAnimation<ColorFilter, ColorFilter>((LottieValueCallback<ColorFilter>) callback, null);
        colorFilterAnimation.addUpdateListener(this);
        layer.addAnimation(colorFilterAnimation);
      }
    }
  }

  @Override public String getName() {
    return name;
  }

  @Override public void draw(final Canvas canvas, final Matrix parentMatrix, final int parentAlpha) {
    // Hidden strokes skip the base draw entirely, so nothing is painted.
    if (hidden) {
      return;
    }
    // The cast assumes the color animation is an IntKeyframeAnimation; any other type throws
    // ClassCastException here.
    paint.setColor(((IntKeyframeAnimation) colorAnimation).getIntValue());
    if (colorFilterAnimation != null) {
      paint.setColorFilter(colorFilterAnimation.getValue());
    }
    super.draw(canvas, parentMatrix, parentAlpha);
  }
}
