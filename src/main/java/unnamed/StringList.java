/*
 * An iterable list of strings with indexed access, appending and array views.
 */
package unnamed;

public interface StringList extends TypedIterable<String> {

    String[] toArray();

    String[] subArray(int start, int end);

    int size();

    boolean add(String str);

    String get(int index);

}
