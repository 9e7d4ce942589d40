/*
 * Accepts an object only if it is an open SeekableByteChannel. Other types make test throw
 * ClassCastException, and null throws NullPointerException.
 */
package unnamed;

import java.nio.channels.SeekableByteChannel;
import java.util.function.Predicate;

public final class OpenChannelPredicate implements Predicate {
  public OpenChannelPredicate() {}

  @Override
  public final boolean test(Object object) {
    return ((SeekableByteChannel)object).isOpen();
  }

  public OpenChannelPredicate(int i) {}
}
