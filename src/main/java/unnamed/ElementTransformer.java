/*
 * Maps each BlockInfo of a ValueSequence or DynamicList through the subclass's transform into a
 * new collection marked immutable, and subclasses also choose the new list's capacity.
 */
package unnamed;

public abstract class ElementTransformer {
  public ElementTransformer() {}

  public abstract int capacity();
  public abstract BlockInfo transform(BlockInfo element);
  
  public final ValueSequence transformArray(ValueSequence array) {
    BlockInfo originalObject;
    int length = array.elements.length;
    ValueSequence newObject = new ValueSequence(length, 0);
    for(int i=0; i < length; i++) {
      originalObject = (BlockInfo) array.get(i);
      newObject.set(i, transform(originalObject));
    }
    newObject.mutable = false;
    // Returns the input itself when the result is equal, so callers can spot an unchanged
    // collection by identity.
    return newObject.equals(array) ? array : newObject;
  }
  
  public final DynamicList transformList(DynamicList list) {
    BlockInfo originalObject;
    
    int length = list.elements.length;
    DynamicList newObject = new DynamicList(capacity());
    for(int i=0; i < length; i++) {
      originalObject = list.get(i);
      // Null entries are dropped, so the new list can be shorter.
      if (originalObject != null)
        newObject.add(transform(originalObject));
    }
    newObject.mutable = false;
    return newObject.equals(list) ? list : newObject;
  }

  public ElementTransformer(int i) {}
}
