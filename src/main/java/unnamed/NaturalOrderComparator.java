package unnamed;

import java.util.Comparator;

/**
 * A comparator that compares objects using their
 * {@link Comparable natural ordering}.
 */
public final class NaturalOrderComparator implements Comparator {

  public NaturalOrderComparator() {
  }

  /**
   * Compare the two {@link Comparable} arguments.
   * This method ignores the type parameter of the {@link Comparator} interface.
   * @param o1 first object
   * @param o2 second object
   * @return compare the two objects
   */
  @Override
  public final int compare(final Object o1, final Object o2) {
    // Both arguments must be Comparable or this throws ClassCastException; a null o1 throws
    // NullPointerException.
    return ((Comparable) o1).compareTo((Comparable) o2);
  }

  // The int argument is ignored.
  public NaturalOrderComparator(int i) {
  }
}
