package unnamed;

/** Keeps a copy of a two-long value and multiplies later inputs by it in place. */
public class LongPairBuffer implements LongArrayConsumer {
  public final long[] buffer = new long[2];

  @Override
  public void consumeStart(long[] longs) {
    GhashMath.copy(longs, buffer);
  }

  @Override
  public void consumeEnd(long[] longs) {
    // Multiplies by what consumeStart last copied in and writes the product over the input array.
    GhashMath.multiply(longs, buffer, longs);
  }
}
