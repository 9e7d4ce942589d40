package unnamed;

/**
 * Accepts every double, NaN included. The int constructor ignores its argument.
 */
public final class TrueDoublePredicate implements DoubleCondition {
   public TrueDoublePredicate() {
   }

   @Override
   public final boolean test(double d) {
      return true;
   }

   public TrueDoublePredicate(int i) {
   }
}
