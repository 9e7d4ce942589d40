/*
 * Float-valued keyframe data whose createAnimation wraps its keyframe list in a
 * FloatKeyframeAnimator for playback.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimation extends ValuesHolder<Float, Float> {

   public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
      super(keyframes);
   }

   @Override
   public BaseKeyframeAnimation<Float, Float> createAnimation() {
      return new FloatKeyframeAnimator(this.values, 0);
   }

   @Override
   public List getKeyframes() {
      return this.values;
   }

   /**
    * The int argument is not used, so this builds the same object as the single-argument
    * constructor.
    */
   public FloatKeyframeAnimation(List keyframes, int i) {
      super(keyframes);
   }
}
