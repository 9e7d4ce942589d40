/*
 * Iterable whose only member redeclares iterator() with element type T.
 */
package unnamed;

import java.util.Iterator;

public interface TypedIterable<T> extends Iterable<T> {
   @Override
   Iterator<T> iterator();
}
