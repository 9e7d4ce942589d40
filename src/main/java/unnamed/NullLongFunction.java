/*
 * Maps every long key to null; the int constructor ignores its argument.
 */
package unnamed;

public final class NullLongFunction implements LongToObjectFunction {
  public NullLongFunction() {
  }

  @Override // unnamed.LongToObjectFunction
  public final Object getValue(long key) {
    return null;
  }

  public NullLongFunction(int i) {
  }
}
