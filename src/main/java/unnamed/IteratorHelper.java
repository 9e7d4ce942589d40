/*
 * Checks the collection and function through Preconditions3, then returns the collection's
 * iterator. The function is never called here.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorHelper
{
    public static Iterator iteratorOf(final SourceCollection collection, final String name, final Function2 func, final String funcName) {
        Preconditions3.validateInputSize(collection, name);
        Preconditions3.validateInputSize(func, funcName);
        return collection.iterator();
    }
}
