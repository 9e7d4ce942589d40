/*
 * Declares one method that supplies a collection of StreamCodec items.
 */
package unnamed;

import java.util.Collection;

public interface ItemSource {
    Collection<StreamCodec> getItems();
}
