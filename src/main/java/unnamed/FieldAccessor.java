/*
 * Reads a reflected field's value from the given object. A null field becomes a
 * NullPointerException with the message "field", and an access failure becomes an
 * IllegalArgumentException.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Objects;

public final class FieldAccessor {
  public static Object readField(Field field, Object fromWhat) {
    try {
      return Objects.requireNonNull(field, "field").get(fromWhat);
    } catch (IllegalAccessException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
