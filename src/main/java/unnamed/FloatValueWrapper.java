/*
 * Holds one AnimatableFloatValue fixed at construction and returns it unchanged.
 */
package unnamed;

public class FloatValueWrapper {
   public final AnimatableFloatValue value;

   public FloatValueWrapper(AnimatableFloatValue value) {
      this.value = value;
   }

   public AnimatableFloatValue getValue() {
      return this.value;
   }
}
