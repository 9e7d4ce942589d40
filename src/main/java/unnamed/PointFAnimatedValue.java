package unnamed;

import androidx.annotation.NonNull;
import android.graphics.PointF;

/**
 * Implements {@link PropertyValueHolder} for {@link PointF} properties. The point interpolated
 * between the start and end values is offset by {@link #getStaticValue(FrameInfo)}.
 */
public class PointFAnimatedValue extends PropertyValueHolder<PointF> {


    /**
     * This single instance is returned by every evaluate call and overwritten by the next one.
     * Callers must copy it if they need to keep it.
     */
    public final PointF result = new PointF();


    public PointFAnimatedValue() {
        super();
    }
    public PointFAnimatedValue(@NonNull PointF value) {
        super(value);
    }

    /**
     * If there is a single static value, return it. Otherwise implementations
     * should override 'evaluate'.
     */
    public PointF getStaticValue(FrameInfo<PointF> frameInfo) {
        // Throws when no value was given and the method is not overridden.
        if (value == null) {
            throw new IllegalArgumentException("You must provide a static value in the constructor " +
                    ", call setValue, or override getValue.");
        }
        return value;
    }

    @Override
    public final PointF evaluate(FrameInfo<PointF> frameInfo) {
        // Linear interpolation, then offset by the static value. For example, start (0,0), end
        // (10,20) and progress 0.5 give (5,10), and a static value (1,1) moves it to (6,11).
        result.set(
                GeometryUtil.lerpFloat(frameInfo.getStartValue().x, frameInfo.getEndValue().x, frameInfo.getProgress()),
                GeometryUtil.lerpFloat(frameInfo.getStartValue().y, frameInfo.getEndValue().y, frameInfo.getProgress()));

        final PointF staticValue = getStaticValue(frameInfo);
        result.offset(
                staticValue.x,
                staticValue.y);
        return result;
    }
}
