/*
 * Describes a gradient fill shape as a set of final values that are fixed at construction.
 * createLayer turns it into a GradientFillContent bound to the given drawable, composition and
 * layer, and passes this object in so the content can read the settings. The fields are public,
 * and most of them also have getters.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import android.graphics.Path;

import com.airbnb.lottie.model.content.GradientType;
import androidx.annotation.Nullable;

/**
 * Settings of a gradient fill.
 */
public class GradientFillData implements LayerFactory {
    public final GradientType gradientType;
    public final Path.FillType fillType;
    public final PointKeyframeContainer startPoint;
    public final PointKeyframeContainer endPoint;
    public final AnimatableGradientColor gradientColor;
    public final AnimatableIntegerValue opacity;
    public final String name;
    /**
     * The highlight values may be null, and since no getter returns them, they can be read only
     * through these fields.
     */
    @Nullable
    public final FloatKeyframeAnimation highlightStart;
    @Nullable
    public final FloatKeyframeAnimation highlightEnd;
    public final boolean hidden;

    /**
     * The argument order differs from the field order: type comes second and the points follow
     * opacity. The values are stored as given, with no null checks.
     */
    public GradientFillData(String name, GradientType type, Path.FillType fillType,
                     AnimatableGradientColor gradientColor, AnimatableIntegerValue opacity,
                     PointKeyframeContainer startPoint, PointKeyframeContainer endPoint,
                     FloatKeyframeAnimation highlightStart, FloatKeyframeAnimation highlightEnd, boolean hidden) {
        this.gradientType = type;
        this.fillType = fillType;
        this.gradientColor = gradientColor;
        this.opacity = opacity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.name = name;
        this.highlightStart = highlightStart;
        this.highlightEnd = highlightEnd;
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    @Override
    public NamedNode createLayer(LottieDrawable drawable,LottieComposition composition, com.airbnb.lottie.model.layer.BaseLayer layer) {
        // Each call makes a new content object, and all of them share this same data object.
        return new GradientFillContent(drawable, composition, layer, this);
    }

    public GradientType getGradientType() {
        return gradientType;
    }

    public Path.FillType getFillType() {
        return fillType;
    }

    public AnimatableGradientColor getGradientColor() {
        return gradientColor;
    }

    public AnimatableIntegerValue getOpacity() {
        return opacity;
    }

    public PointKeyframeContainer getStartPoint() {
        return startPoint;
    }

    public PointKeyframeContainer getEndPoint() {
        return endPoint;
    }

    public boolean isHidden() {
        return hidden;
    }
}
