/*
 * IntPredicate that accepts every int; both constructors do nothing and ignore their argument.
 */
package unnamed;

public final class AlwaysTrueIntPredicate implements java.util.function.IntPredicate {
   public AlwaysTrueIntPredicate() {
   }

   @Override
   public final boolean test(int value) {
      return true;
   }

   public AlwaysTrueIntPredicate(int i) {
   }
}
