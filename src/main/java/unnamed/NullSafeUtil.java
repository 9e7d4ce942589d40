/*
 * Equality and hashing that accept nulls: two nulls are equal, and null hashes to 0.
 */
package unnamed;

public class NullSafeUtil
{

  public static boolean equalsNullSafe(Object o1, Object o2) {
    return (o1 == o2) || (o1 != null && o2 != null && o1.equals(o2));
  }

  public static int hashCodeNullSafe(Object o) {
    return (o == null) ? 0 : o.hashCode();
  }
}
