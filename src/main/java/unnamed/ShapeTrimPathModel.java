/*
 * Holds the fixed settings of a trim-path shape (name, start and end animations, offset and a
 * hidden flag) and turns them into a TrimPathContent for a layer on request. All fields are final
 * and set once in the constructor, so the getters return the same objects for the model's
 * lifetime.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import androidx.annotation.Nullable;

public class ShapeTrimPathModel implements ShapeContentModel {
    public final String name;
    public final FloatKeyframeAnimation start;
    public final FloatKeyframeAnimation end;
    public final AnimatableFloat offset;
    public final boolean hidden;

    public ShapeTrimPathModel(String n, FloatKeyframeAnimation s, FloatKeyframeAnimation e,
                             AnimatableFloat o, boolean h) {
        this.name = n;
        this.start = s;
        this.end = e;
        this.offset = o;
        this.hidden = h;
    }

    /**
     * Passes this model itself into the content, so the content works from the same start, end and
     * offset objects that the getters expose.
     */
    @Nullable
    @Override
    public AnimationContent toContent(LottieDrawable lottieDrawable, LottieComposition composition, com.airbnb.lottie.model.layer.BaseLayer layer) {

        // Builds a new content object for the given layer on every call.
        return new TrimPathContent(layer, this);
    }

    public FloatKeyframeAnimation getStart() { return start; }

    public String getName() { return name; }

    public FloatKeyframeAnimation getEnd() { return end; }

    public AnimatableFloat getOffset() { return offset; }

    public boolean isHidden() { return hidden; }
}
