/*
 * Fixed-capacity list of DeviceInfo2 entries on top of ArgArray: addAt stores through setElement,
 * and get casts the stored element back.
 */
package unnamed;

public final class DeviceInfoList extends ArgArray implements ElementList {
    public DeviceInfoList(int capacity) {
        super(capacity);
    }

    public void addAt(int index, DeviceInfo2 info) {
        this.setElement(index, info);
    }

    @Override
    public DeviceInfo2 get(int index) {
        return (DeviceInfo2) this.getElement(index);
    }

    public DeviceInfoList(int capacity, int ignored) {
        super(capacity);
    }
}
