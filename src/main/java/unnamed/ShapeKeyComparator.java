/*
 * Raw Comparator that orders ShapeKey values by handing each pair to LayerComparators.compareKeys.
 */
package unnamed;

import java.util.Comparator;

public final class ShapeKeyComparator implements Comparator {
    public ShapeKeyComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Any argument that is not a ShapeKey makes the cast throw ClassCastException.
        return LayerComparators.compareKeys((ShapeKey) obj, (ShapeKey) obj2);
    }

    /**
     * The int argument is ignored, so this builds the same comparator as the no-argument
     * constructor.
     */
    public ShapeKeyComparator(int i) {
    }
}
