/*
 * Callback that receives a ListIterator over NamedNode items to process.
 */
package unnamed;

import java.util.ListIterator;

public interface ListItemVisitor {
    public void process(ListIterator<NamedNode> obj);
}
