/*
 * Mutable holder for an owner point, a target table and an index, with plain getters and setters
 * and no checks.
 */
package unnamed;

public class SessionSlot implements DataItem {
    public CurvePoint owner = null;
    public PointTable target = null;
    /**
     * 0xFFFFFFFF is -1 as an int, the value until setIndex is called.
     */
    public int index = 0xFFFFFFFF;

    public PointTable getTarget() {
        return target;
    }

    public CurvePoint getOwner() {
        return owner;
    }

    public int getIndex() {
        return index;
    }

    public void setTarget(PointTable object) {
        target = object;
    }

    public void setOwner(CurvePoint nodeObject) {
        owner = nodeObject;
    }

    public void setIndex(int newIndex) {
        index = newIndex;
    }
}
