/*
 * Forwards every pair passed to accept straight to ConsumerHelper.handlePair and keeps no state of
 * its own.
 */
package unnamed;

public final class BiConsumerAdapter implements PairConsumer {
   public BiConsumerAdapter() {
   }

   @Override
   public final void accept(Object first, Object second) {
      ConsumerHelper.handlePair(first, second);
   }

   public BiConsumerAdapter(int unused) {
   }
}
