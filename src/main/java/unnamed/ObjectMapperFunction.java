/*
 * Casts its argument to MappableItem and returns MappableItem.map of it, so any other type throws
 * ClassCastException.
 */
package unnamed;

public final class ObjectMapperFunction implements IoPredicate {
  public ObjectMapperFunction() {
  }

  @Override // unnamed.IoPredicate
  public final Object apply(Object obj) {
    return MappableItem.map((MappableItem) obj);
  }

  public ObjectMapperFunction(int i) {
  }
}
