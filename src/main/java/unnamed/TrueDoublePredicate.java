/*
 * DoublePredicate that accepts every value, NaN included; the constructors ignore their arguments.
 */
package unnamed;

public final class TrueDoublePredicate implements java.util.function.DoublePredicate {
   public TrueDoublePredicate() {
   }

   @Override
   public final boolean test(double d) {
      return true;
   }

   public TrueDoublePredicate(int i) {
   }
}
