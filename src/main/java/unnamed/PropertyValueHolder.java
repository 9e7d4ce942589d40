/*
 * Holds a value for an animated property, either fixed or computed per frame when a subclass
 * overrides evaluate. interpolate packs the frame data through keyframes.create and hands the
 * result to evaluate. setValue notifies any attached animation of the change.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class PropertyValueHolder<T> {
    @Nullable
    public BaseKeyframeAnimation<?, ?> animator;
    public final FrameInfo<T> keyframes = new FrameInfo<>(0);
    @Nullable
    public T value = null;

    public PropertyValueHolder() {
    }

    public PropertyValueHolder(@Nullable T value) {
        this.value = value;
    }

    @Nullable
    public T evaluate(FrameInfo<T> frameInfo) {
        // Subclasses override this to derive a value from the frame data; the base ignores
        // frameInfo and returns the fixed value.
        return this.value;
    }

    @RestrictTo(value = {RestrictTo.Scope.LIBRARY})
    @Nullable
    public final T interpolate(float startFrame, float endFrame, T startValue, T endValue,
            float linearProgress, float interpolatedProgress, float overallProgress) {
        return evaluate(this.keyframes.create(startFrame, endFrame, startValue, endValue,
                linearProgress, interpolatedProgress, overallProgress));
    }

    @RestrictTo(value = {RestrictTo.Scope.LIBRARY})
    public final void setAnimator(@Nullable BaseKeyframeAnimation<?, ?> baseKeyframeAnimation) {
        this.animator = baseKeyframeAnimation;
    }

    public final void setValue(@Nullable T value) {
        this.value = value;
        // The animator set through setAnimator is told of the change; with none attached, nothing
        // is notified.
        if (this.animator != null) {
            this.animator.onValueChanged();
        }
    }
}
