/*
 * Raw Function that copies a TreeSet into an ArrayList in the set's sorted iteration order; any
 * other input throws ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.TreeSet;
import java.util.function.Function;

public final class TreeSetToListFunction implements Function {
    public TreeSetToListFunction() {}
    
    @Override
    public final Object apply(Object treeSet) {
        return new ArrayList<>((TreeSet<?>)treeSet);
    }

    public TreeSetToListFunction(int i) {}
}
