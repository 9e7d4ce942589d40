/*
 * Declares an indexed, name-searchable collection of Item values with a size, an emptiness test
 * and a version number.
 */
package unnamed;

public interface ItemCollection {
    boolean isEmpty();

    int getVersion();

    Item get(int index);

    Item add(Item item);

    Item find(String name);

    int size();
}
