/*
 * Orders ResponsePacket items ascending by getOrder().
 */
package unnamed;

import java.util.Comparator;

public class ItemOrderComparator implements Comparator {

  public final SpeakerConnector sorter;

  public ItemOrderComparator(SpeakerConnector sorter) {
    this.sorter = sorter;
  }

  public int compareItems(ResponsePacket item1, ResponsePacket item2) {
    // A missing item on either side compares as equal.
    if (item1 == null || item2 == null) return 0;
    // For orders 3 and 5 the result is -2, so item1 sorts first.
    return item1.getOrder() - item2.getOrder();
  }

  @Override
  public int compare(Object o1, Object o2) {
    // Raw comparator: arguments that are not ResponsePacket throw ClassCastException.
    return compareItems((ResponsePacket) o1, (ResponsePacket) o2);
  }
}
