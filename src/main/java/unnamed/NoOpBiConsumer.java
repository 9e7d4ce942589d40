/*
 * A BiConsumer that ignores both arguments, whichever constructor made it.
 */
package unnamed;

public final class NoOpBiConsumer implements java.util.function.BiConsumer {
   public NoOpBiConsumer() {
   }

   @Override
   public final void accept(Object obj, Object obj2) {
   }

   public NoOpBiConsumer(int i) {
   }
}
