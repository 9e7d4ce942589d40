/*
 * Sequence contract exposing size, emptiness, a current index and a ValueType per position.
 */
package unnamed;

public interface TypedList {
    boolean isEmpty();

    int getIndex();

    TypedList withType(ValueType type);

    ValueType getType(int index);

    int size();
}
